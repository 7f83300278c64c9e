/*
 * Builds a list of verse rows for one chapter and opens the reading screen for the row that is
 * tapped. Each time the view is created, it reads the shared preferences file for theme and
 * language and rebuilds verseLabels from scratch. It then hands the list to the inner adapter,
 * which reads the same list for its count and row text. A tap passes the row's position to
 * ChapterNineActivity as the "Verse Selected" extra.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.R;

import java.util.ArrayList;

public class ChapterListFragment extends Fragment {
    public ListView listView;
    public ConstraintLayout chaptersLayout;
    public boolean nightMode;
    /**
     * Holds the row texts in display order: index 0 is the heading entry and index n is verse n.
     * It lives on the fragment, so it outlives a recreated view.
     */
    public ArrayList<String> verseLabels = new ArrayList<>();
    /**
     * Native-script numerals for verses 1 to 34, read by index, so verseNumerals[0] labels verse
     * 1.
     */
    public String[] verseNumerals = {
            "१", "२", "३", "४", "५", "६", "७", "८", "९", "१०",
            "११", "१२", "१३", "१४", "१५", "१६", "१७", "१८", "१९", "२०",
            "२१", "२२", "२३", "२४", "२५", "२६", "२७", "२८", "२९", "३०",
            "३१", "३२", "३३", "३४"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chapter_listview_fragment,container,false);
        listView = view.findViewById(R.id.listView);
        chaptersLayout = view.findViewById(R.id.chaptersListLayout);

        // Without this, coming back to the fragment would append a second set of 35 labels to the
        // list kept from the previous view.
        verseLabels.clear();

        SharedPreferences preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        Integer i = preferences.getInt("Background",1);
        nightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the chosen background. Otherwise Background 1 to 3 pick back_1 to
        // back_3, and any other stored value, such as 0 or 7, falls through to back_4.
        if (nightMode){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
        }else {
            if (i == 1){
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
            }else if (i == 2){
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
            }else if (i == 3){
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
            }else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
            }
        }

        
        // Languages 1 and 2 share the native-script verse labels and differ only in the heading.
        // Any other value gets the English labels.
        int selectLanguage = preferences.getInt("SelectLanguage",1);
        
        String verseNum;
        if (selectLanguage == 1){
            verseNum = "इस अध्याय के बारे में";
        }else if (selectLanguage == 2){
            verseNum = "या अध्याय बद्दल";
        }else {
            verseNum = "About This Chapter";
        }
        verseLabels.add(verseNum);

        // Both loops add 34 labels, so with the heading there are 35 rows. The first loop reads
        // numerals 0 to 33 and the second counts 1 to 34, so row 5 is verse 5 either way.
        if (selectLanguage == 1 || selectLanguage == 2) {
            for (int j = 0; j < 34; j++) {
                verseLabels.add("श्लोक " + verseNumerals[j]);
            }
        } else {
            for (int j = 1; j < 35; j++) {
                verseLabels.add("Verse " + j);
            }
        }

        ChapterAdapter chapterAdapter = new ChapterAdapter();
        listView.setAdapter(chapterAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View view1, int position1, long id) {
                if (position1 == 35) {
                    ChapterListFragment chapCompFragment = new ChapterListFragment();
                    FragmentManager f = getFragmentManager();
                    if (f != null) {
                        FragmentTransaction fragmentTransaction = f.beginTransaction();
                        fragmentTransaction.replace(R.id.chaptersListLayout, chapCompFragment, ChapterListFragment.class.getSimpleName());
                        fragmentTransaction.commit();
                    }
                }else {
                    // The heading sits at position 0, so row positions already equal verse numbers
                    // and the position is passed on unchanged.
                    Intent intent = new Intent(getContext(), ChapterNineActivity.class);
                    intent.putExtra("Verse Selected", position1);
                    startActivity(intent);
                }
            }
        });

        return view;
    }
    /**
     * getItem and getItemId return null and 0 because the click handler works from the position
     * alone; getCount and getView read verseLabels directly.
     */
    public class ChapterAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return verseLabels.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row is inflated on every call and the recycled view argument is ignored; the
            // lint warning for this is suppressed above.
            View rowView = getLayoutInflater().inflate(R.layout.custom_list, null);
            TextView tvChapterNo = rowView.findViewById(R.id.chapterTextView);
            tvChapterNo.setText(verseLabels.get(position));
            return rowView;
        }
    }
}
