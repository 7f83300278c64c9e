/*
 * Shows a list with a heading row followed by 27 verse rows, and opens ChapterFourteenActivity for
 * whichever row is tapped. onCreateView reads the language, background and night-mode settings
 * from shared preferences, builds verseLabels, and attaches VerseAdapter, which reads that same
 * list when drawing each row. The click listener passes the tapped position straight through as
 * the "Verse Selected" extra, so the row order built here must match what the activity expects.
 */
package app.verses;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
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

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

import java.util.ArrayList;

public class ChapterVerseListFragment extends Fragment {
    public ListView listView;
    public boolean nightMode;
    public ConstraintLayout chaptersLayout;
    /**
     * The only data source for the adapter. Its size is the list's row count, and its order maps
     * directly to click positions.
     */
    public ArrayList<String> verseLabels = new ArrayList<>();
    /**
     * Holds 27 labels. The numbered-label loop reads indices 0 through 26, so the loop bound and
     * this array's length must stay equal.
     */
    public String[] romanNumerals = {"१","२","३","४","५","६","७","८","९","१०","११","१२","१३","१४","१५","१६","१७","१८","१९","२०","२१","२२","२३","२४","२५","२६","२७"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View chapterLayout = inflater.inflate(com.zalrovik.bhagavadgita.R.layout.chapter_listview_fragment,container,false);
        listView = chapterLayout.findViewById(com.zalrovik.bhagavadgita.R.id.listView);
        chaptersLayout = chapterLayout.findViewById(com.zalrovik.bhagavadgita.R.id.chaptersListLayout);
        // verseLabels is a field, so it is cleared first; otherwise running onCreateView again on the same
        // instance would duplicate every row.
        verseLabels.clear();
        // Missing keys fall back to language 1, background 1 and night mode off.
        SharedPreferences preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        int selectedBackground = preferences.getInt("Background", 1);
        nightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode takes priority over the chosen background. Any background value other than 1,
        // 2 or 3, including unexpected ones, falls through to back_4.
        if (nightMode) {
            chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_5);
        }else {
            if (selectedBackground == 1) {
                chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_1);
            }else if (selectedBackground == 2) {
                chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_2);
            }else if (selectedBackground == 3) {
                chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_3);
            }else {
                chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_4);
            }
        }

        // The heading row always takes position 0, so verse rows start at position 1. Languages 1
        // and 2 have their own heading text, and every other value gets the English one.
        if (selectedLanguage==1){
            verseLabels.add("इस अध्याय के बारे में");
        } else if (selectedLanguage==2){
            verseLabels.add("या अध्याय बद्दल");
        }else {
            verseLabels.add("About This Chapter");
        }
        // Both branches add 27 rows, giving 28 in total. For example, languages 1 and 2 pair index
        // 0 with the array's first label, while the English loop counts i from 1 to 27, producing
        // "Verse 1" through "Verse 27".
        if (selectedLanguage==1 || selectedLanguage==2){
            for (int i=0; i<=26; i++){
                verseLabels.add("श्लोक "+romanNumerals[i]);
            }
        }else {
            for (int i=1; i<28; i++){
                verseLabels.add("Verse "+i);
            }
        }
        VerseAdapter adapter = new VerseAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (position==28){
                    ChapterVerseListFragment fragment = new ChapterVerseListFragment();
                    FragmentManager fManager = getFragmentManager();
                    if (fManager!=null) {
                        FragmentTransaction transaction = fManager.beginTransaction();
                        transaction.replace(com.zalrovik.bhagavadgita.R.id.chaptersListLayout, fragment, ChapterVerseListFragment.class.getSimpleName());
                        transaction.commit();
                    }
                }else{
                    // Tapping the heading sends 0. Tapping a verse row sends its position, which
                    // equals its verse number because of the heading row at position 0.
                    Intent intent = new Intent(getContext(), ChapterFourteenActivity.class);
                    intent.putExtra("Verse Selected",position);
                    startActivity(intent);
                }
            }
        });
        return chapterLayout;
    }

    /**
     * Inner class, so getCount and getView read the fragment's current verseLabels. Changing the
     * list after setAdapter needs notifyDataSetChanged for the rows to update.
     */
    public class VerseAdapter extends BaseAdapter {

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
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new row view is inflated on every call and the recycled view argument is ignored;
            // the ViewHolder lint warning is suppressed for this.
            view = getLayoutInflater().inflate(com.zalrovik.bhagavadgita.R.layout.custom_list, null);
            TextView textView = view.findViewById(com.zalrovik.bhagavadgita.R.id.chapterTextView);
            textView.setText(verseLabels.get(position));
            return view;
        }
    }
}
