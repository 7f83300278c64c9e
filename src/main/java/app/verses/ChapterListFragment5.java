/*
 * Builds a chapter's verse list: one heading row followed by 72 verse rows, labelled in Devanagari
 * or English according to the stored language. A background is chosen from the saved theme.
 * ChapterListAdapter renders verseLabels, and tapping a row opens ChapterTwoActivity with the row
 * position as the selected verse.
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

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.R;

import java.util.ArrayList;

public class ChapterListFragment5 extends Fragment {
    public ConstraintLayout chaptersListLayout;
    public ListView listView;
    public ArrayList<String> verseLabels = new ArrayList<>();
    /**
     * Devanagari numerals for verses 1 to 72; index 0 holds 1, so verseNumerals[i] labels verse i
     * + 1.
     */
    public String[] verseNumerals = {
            "१", "२", "३", "४", "५", "६", "७", "८", "९",
            "१०", "११", "१२", "१३", "१४", "१५", "१६", "१७", "१८", "१९",
            "२०", "२१", "२२", "२३", "२४", "२५", "२६", "२७", "२८", "२९",
            "३०", "३१", "३२", "३३", "३४", "३५", "३६", "३७", "३८", "३९",
            "४०", "४१", "४२", "४३", "४४", "४५", "४६", "४७", "४८", "४९",
            "५०", "५१", "५२", "५३", "५४", "५५", "५६", "५७", "५८", "५९",
            "६०", "६१", "६२", "६३", "६४", "६५", "६६", "६७", "६८", "६९",
            "७०", "७१", "७२"
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chapter_listview_fragment, container, false);

        listView = view.findViewById(R.id.listView);
        chaptersListLayout = view.findViewById(R.id.chaptersListLayout);
        // verseLabels is a field and outlives the view, so it must be cleared each time the view
        // is rebuilt or rows would repeat.
        verseLabels.clear();
        SharedPreferences preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int language = preferences.getInt("SelectLanguage", 1);
        int imagePos = preferences.getInt("Background", 1);
        boolean checkThemeSelection = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the background choice; otherwise 1, 2 and 3 map to back_1 to
        // back_3, and any other value, such as 4 or 0, gets back_4.
        if (checkThemeSelection) {
            chaptersListLayout.setBackgroundResource(R.drawable.back_5);
        } else {
            if (imagePos == 1) {
                chaptersListLayout.setBackgroundResource(R.drawable.back_1);
            } else {
                if (imagePos == 2) {
                    chaptersListLayout.setBackgroundResource(R.drawable.back_2);
                } else if (imagePos == 3) {
                    chaptersListLayout.setBackgroundResource(R.drawable.back_3);
                } else {
                    chaptersListLayout.setBackgroundResource(R.drawable.back_4);
                }
            }
        }

        // The heading always goes first, so verse rows begin at position 1 in every language.
        if (language == 1) {
            verseLabels.add("इस अध्याय के बारे में");
        }
        else if (language == 2) {
            verseLabels.add("या अध्याय बद्दल");
        }
        else {
            verseLabels.add("About This Chapter");
        }

        // Language 1 or 2 gives "श्लोक" plus a numeral: i = 0 adds "श्लोक १", i = 71 adds "श्लोक
        // ७२".
        if (language == 1 || language == 2) {
            for (int i = 0; i < 72; i++) {
                verseLabels.add("श्लोक " + verseNumerals[i]);
            }
        }
        else {
            // English numbering runs from 1 to 72, matching the 72 Devanagari rows, so the list
            // has 73 rows in total.
            for (int i = 1; i < 73; i++) {
                verseLabels.add("Verse " + i);
            }
        }

        ChapterListAdapter listAdapter = new ChapterListAdapter();
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 73) {
                    ChapterListFragment5 fragment = new ChapterListFragment5();
                    FragmentManager fragmentManager = ChapterListFragment5.this.getFragmentManager();
                    if (fragmentManager != null) {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.chaptersListLayout, fragment, ChapterListFragment5.class.getSimpleName());
                        fragmentTransaction.commit();
                    }
                }
                else {
                    //Open Verse Selected
                    Intent intent = new Intent(ChapterListFragment5.this.getContext(), ChapterTwoActivity.class);
                    // The raw list position is passed, so 0 means the heading row and, for
                    // example, position 5 means verse 5.
                    intent.putExtra("Verse Selected", i);
                    ChapterListFragment5.this.startActivity(intent);
                }
            }
        });

        return view;
    }

    /**
     * Rows come straight from verseLabels; getItem and getItemId return placeholders because the
     * click listener uses only the position.
     */
    public class ChapterListAdapter extends BaseAdapter {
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view is ignored, which is why
            // the ViewHolder lint warning is suppressed.
            view = getLayoutInflater().inflate(R.layout.custom_list, null);
            TextView textView = view.findViewById(R.id.chapterTextView);
            textView.setText(verseLabels.get(i));
            return view;
        }
    }
}
