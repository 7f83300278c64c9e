/*
 * Builds the verse list for chapter three: a heading row followed by 43 verse rows, labelled with
 * Devanagari numerals or in English according to the saved language, over a background taken from
 * preferences. onCreateView reads the preferences, refills verseTitles and then attaches the inner
 * adapter, which renders rows directly from that list. Tapping a row starts ChapterThreeActivity
 * with the row position as the selected verse.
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

import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.R;

import java.util.ArrayList;

public class ChapterThreeListFragment extends Fragment {
    /**
     * Titles shared with the adapter. After onCreateView, index 0 is the heading and index n is
     * verse n, 44 entries in all.
     */
    public ArrayList<String> verseTitles = new ArrayList<>();
    public ListView verseList;
    public ConstraintLayout chaptersLayout;

    /**
     * Labels for verses 1 to 43 in Devanagari script, indexed from 0, so entry i labels verse i +
     * 1. The loop below reads all 43 entries.
     */
    public String[] devanagariNumbers = {
            "१", "२", "३", "४", "५", "६", "७", "८", "९",
            "१०", "११", "१२", "१३", "१४", "१५", "१६", "१७", "१८", "१९",
            "२०", "२१", "२२", "२३", "२४", "२५", "२६", "२७", "२८", "२९",
            "३०", "३१", "३२", "३३", "३४", "३५", "३६", "३७", "३८", "३९",
            "४०", "४१", "४२", "४३"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.chapter_listview_fragment, container, false);
        verseList = view.findViewById(R.id.listView);
        chaptersLayout = view.findViewById(R.id.chaptersListLayout);

        // This list is a field, and onCreateView can run more than once on the same fragment
        // instance, so without clearing, the titles would be duplicated.
        verseTitles.clear();

        boolean nightMode;

        // Missing keys default to language 1, background 1 and night mode off.
        SharedPreferences preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int language = preferences.getInt("SelectLanguage", 1);
        int backgroundType = preferences.getInt("Background", 1);
        nightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode always uses back_5. Otherwise 1, 2 and 3 select back_1 to back_3, and any
        // other value, for example 0 or 9, selects back_4.
        if (nightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
        } else {
            if (backgroundType == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
            } else if (backgroundType == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
            } else if (backgroundType == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
            }
        }

        // Adding the heading first puts it at position 0. Languages 1 and 2 get their own heading
        // and every other value gets English.
        if (language == 1) {
            verseTitles.add("इस अध्याय के बारे में");
        } else if (language == 2) {
            verseTitles.add("या अध्याय बद्दल");
        } else {
            verseTitles.add("About This Chapter");
        }

        // Both Devanagari languages use the same numerals, with i = 0 giving verse 1. The English
        // loop runs i from 1 to 43, so each path adds 43 rows for a total of 44.
        if (language == 1 || language == 2) {
            for (int i = 0; i < 43; i++) {
                verseTitles.add(new StringBuilder("श्लोक ").append(devanagariNumbers[i]).toString());
            }
        } else {
            for (int i = 1; i < 44; i++) {
                verseTitles.add("Verse " + i);
            }
        }

        ChapterThreeListFragment.ChapterThreeVerseAdapter chapterAdapter = new ChapterThreeListFragment.ChapterThreeVerseAdapter();
        // The adapter reads verseTitles live, so the list is fully built before being attached.
        verseList.setAdapter(chapterAdapter);

        verseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 44) {
                    ChapterThreeListFragment chapterThreeAboutFragment = new ChapterThreeListFragment();

                    FragmentManager fragmentManager = ChapterThreeListFragment.this.getFragmentManager();
                    if (fragmentManager != null) {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.chaptersListLayout, chapterThreeAboutFragment, ChapterThreeListFragment.class.getSimpleName());
                        fragmentTransaction.commit();
                    }
                } else {
                    Intent intent = new Intent(getContext(), ChapterThreeActivity.class);
                    // The raw list position is passed on. With the heading at position 0, the row
                    // for verse 5 sends 5 and the heading row sends 0.
                    intent.putExtra("Verse Selected", position);
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Adapter that reads verseTitles from the enclosing fragment. Its item and id methods return
     * placeholder values since the click handler uses only the position.
     */
    public class ChapterThreeVerseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return verseTitles.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new custom_list row is inflated on every call rather than reusing the passed-in
            // view, as the ViewHolder lint suppression allows, and shows the title at the matching
            // position.
            view = getLayoutInflater().inflate(R.layout.custom_list, null);
            TextView textView = view.findViewById(R.id.chapterTextView);
            textView.setText(verseTitles.get(position));
            return view;
        }
    }
}
