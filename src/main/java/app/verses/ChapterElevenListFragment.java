/*
 * Builds the verse list for chapter eleven: a heading row followed by 55 verse rows, labelled with
 * Devanagari numerals or in English according to the saved language, over a background chosen from
 * saved preferences. onCreateView reads the preferences, refills verseTitles and then attaches the
 * inner adapter. The adapter renders each row straight from that same list, so the list has to be
 * complete before the adapter is set. Tapping a row opens ChapterElevenActivity and passes the row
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

import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.R;

import java.util.ArrayList;

public class ChapterElevenListFragment extends Fragment {

    public ListView verseList;
    public ConstraintLayout chaptersLayout;
    /**
     * Read from the IsNightMode preference in onCreateView; when true it overrides whatever
     * Background value is saved.
     */
    public boolean nightMode;
    /**
     * Row titles shared with the adapter. After onCreateView, index 0 holds the heading and index
     * n holds verse n, 56 entries in all.
     */
    public ArrayList<String> verseTitles = new ArrayList<>();

    /**
     * Labels for verses 1 to 55 in Devanagari script, indexed from 0, so entry i labels verse i +
     * 1. The loop below reads all 55 entries, and a shorter array would throw
     * ArrayIndexOutOfBoundsException.
     */
    public String[] devanagariNumbers = {
            "१", "२", "३", "४", "५", "६", "७", "८", "९",
            "१०", "११", "१२", "१३", "१४", "१५", "१६", "१७", "१८", "१९",
            "२०", "२१", "२२", "२३", "२४", "२५", "२६", "२७", "२८", "२९",
            "३०", "३१", "३२", "३३", "३४", "३५", "३६", "३७", "३८", "३९",
            "४०", "४१", "४२", "४३", "४४", "४५", "४६", "४७", "४८", "४९",
            "५०", "५१", "५२", "५३", "५४", "५५"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.chapter_listview_fragment, container, false);

        verseList = view.findViewById(R.id.listView);
        chaptersLayout = view.findViewById(R.id.chaptersListLayout);

        // The list is a field that outlives the view, and onCreateView can run again on the same
        // fragment instance, so without this clear every title would be appended a second time.
        verseTitles.clear();

        // Missing keys fall back to defaults: language 1, background 1 and night mode off.
        SharedPreferences preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int language = preferences.getInt("SelectLanguage", 1);
        int backgroundType = preferences.getInt("Background", 1);
        nightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode always takes back_5. Otherwise the values 1 to 3 pick back_1 to back_3, and
        // any other value, such as 0 or 7, picks back_4.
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

        // The heading is added first so that it sits at position 0. Languages 1 and 2 each get
        // their own heading, and any other value gets English.
        if (language == 1) {
            verseTitles.add("इस अध्याय के बारे में");
        } else if (language == 2) {
            verseTitles.add("या अध्याय बद्दल");
        } else {
            verseTitles.add("About This Chapter");
        }

        // Both Devanagari languages share the same numeral labels; at i = 0 the row uses
        // devanagariNumbers[0], the label for verse 1. The English loop counts 1 to 55 directly,
        // so either path adds 55 rows.
        if (language == 1 || language == 2) {
            for (int i = 0; i < 55; i++) {
                verseTitles.add(new StringBuilder("श्लोक ").append(devanagariNumbers[i]).toString());
            }
        } else {
            for (int i = 1; i <= 55; i++) {
                verseTitles.add("Verse " + i);
            }
        }

        ChapterElevenListFragment.ChapterElevenVerseAdapter chapterAdapter = new ChapterElevenListFragment.ChapterElevenVerseAdapter();
        // The adapter reads verseTitles live, which is why the list is filled before this call.
        verseList.setAdapter(chapterAdapter);

        verseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 56) {
                    ChapterElevenListFragment chapterElevenAboutFragment = new ChapterElevenListFragment();

                    FragmentManager fragmentManager = ChapterElevenListFragment.this.getFragmentManager();
                    if (fragmentManager != null) {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.chaptersListLayout, chapterElevenAboutFragment, ChapterElevenListFragment.class.getSimpleName());
                        fragmentTransaction.commit();
                    }
                } else {
                    Intent intent = new Intent(getContext(), ChapterElevenActivity.class);
                    // The raw list position is sent. Because the heading occupies position 0, the
                    // row for verse 3 sends 3 and the heading row sends 0.
                    intent.putExtra("Verse Selected", position);
                    startActivity(intent);
                }
            }
        });

        return view;
    }

    /**
     * Row adapter backed directly by the enclosing fragment's verseTitles. getItem and getItemId
     * return placeholder values because the click listener works from the position alone.
     */
    public class ChapterElevenVerseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return verseTitles.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Inflates a new custom_list row on every call instead of reusing the passed-in view,
            // which the ViewHolder lint suppression permits, and shows the title stored at the
            // same position.
            view = getLayoutInflater().inflate(R.layout.custom_list, null);
            TextView textView = view.findViewById(R.id.chapterTextView);
            textView.setText(verseTitles.get(position));
            return view;
        }
    }
}
