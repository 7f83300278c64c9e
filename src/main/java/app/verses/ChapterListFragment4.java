/*
 * Builds the chapter 5 verse list shown inside a pager. onCreateView reads the language,
 * background and night-mode settings. It paints the layout, fills chapterTitles with an
 * introduction row followed by 29 verse rows, and attaches VerseListAdapter, an inner adapter that
 * reads that same field. Tapping a row starts ChapterFiveActivity and passes the row position as
 * the "Verse Selected" extra. The list order must therefore match that activity's tab order.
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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.R;

import java.util.ArrayList;

/**
 * The chapter 5 verse list that ChaptersListActivity pages, written as the other verse lists are:
 * an "about" row and one row per verse; a row opens ChapterFiveActivity at that tab.
 */
public class ChapterListFragment4 extends Fragment {
    /**
     * Shared between onCreateView and the adapter with no copy taken, so the rows shown are
     * whatever this list holds when they are drawn.
     */
    public ArrayList<String> chapterTitles = new ArrayList<>();
    public boolean nightMode;
    public ListView listView;
    public ConstraintLayout chaptersLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to its
        // container.
        View v = inflater.inflate(R.layout.chapter_listview_fragment, container, false);


        listView = v.findViewById(R.id.listView);

        chaptersLayout = v.findViewById(R.id.chaptersListLayout);
        // chapterTitles is a field, so clearing it keeps entries from doubling when the view is
        // built again.
        chapterTitles.clear();


        // Missing keys fall back to language 1, background 1 and day mode.
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int selectedLanguage = sharedPreferences.getInt("SelectLanguage", 1);
        int selectedBackground = sharedPreferences.getInt("Background", 1);
        nightMode = sharedPreferences.getBoolean("IsNightMode", false);

        // Night mode overrides the chosen background, and any background value outside 1 to 3
        // shows back_4.
        if (nightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
        } else {
            if (selectedBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
            } else if (selectedBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
            } else if (selectedBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
            }
        }
        String introduction;
        // Any language value other than 1 or 2, such as 3, takes the English label. The same split
        // picks the verse row text below.
        if (selectedLanguage == 1) {
            introduction = "इस अध्याय के बारे में";
        } else if (selectedLanguage == 2) {
            introduction = "या अध्याय बद्दल";
        } else {
            introduction = "About This Chapter";
        }
        // Position 0 is always the introduction, so verse n sits at position n.
        chapterTitles.add(introduction);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // Both loops add 29 rows, for 30 in all, so verseNumerals must hold at least 29
            // entries.
            for (int i = 0; i < 29; i++) {
                // Row text is built from index i + 1: i = 0 reads verseNumerals[0], the first
                // entry, so the row at position 1 is verse 1, as in the English loop.
                chapterTitles.add(AppUtils.stringBuilderOf("श्लोक ")
                        .append(verseNumerals[i]).toString());
            }
        } else {
            // Starting at 1 keeps the numbers equal to the positions: i = 29 adds "Verse 29" at
            // position 29.
            for (int i = 1; i < 30; i++) {
                chapterTitles.add("Verse " + i);
            }
        }

        // A new adapter is set on each view build, so it always reads the just-refilled
        // chapterTitles.
        VerseListAdapter adapter = new VerseListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 30) {
                    ChapterListFragment4 fragment = new ChapterListFragment4();
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager != null) {
                        FragmentTransaction p = fragmentManager.beginTransaction();
                        p.replace(R.id.chaptersListLayout, fragment, ChapterListFragment4.class.getSimpleName());
                        p.commit();
                    }
                } else {
                    // The tapped position is passed as is: 0 for the introduction, 5 for verse 5.
                    Intent intent = new Intent(getContext(), ChapterFiveActivity.class);
                    // Extras are matched by their exact key, so a reader of this value must use
                    // "Verse Selected", including the space.
                    intent.putExtra("Verse Selected", i);
                    startActivity(intent);
                }
            }
        });
        return v;
    }

    // Devanagari verse numbers shown for the Hindi and Marathi lists
    public String[] verseNumerals = {"१", "२", "३", "४", "५", "६", "७", "८", "९", "१०", "११", "१२", "१३", "१४", "१५", "१६", "१७", "१८", "१९", "२०", "२१", "२२", "२३", "२४", "२५", "२६", "२७", "२८", "२९"};

    /**
     * The rows mirror chapterTitles, and getCount follows its size after each rebuild.
     */
    public class VerseListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // After a normal build this returns 30: the introduction plus 29 verses.
            return chapterTitles.size();
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, and the recycled view passed in is ignored.
            @SuppressLint({"ViewHolder", "InflateParams"}) View verseListView = getLayoutInflater().inflate(R.layout.custom_list, null);
            TextView verseText = verseListView.findViewById(R.id.chapterTextView);


            // position runs from 0 to getCount() - 1, so this lookup stays inside the list.
            verseText.setText(chapterTitles.get(position));
            return verseListView;
        }

        /**
         * The click handler reads only the position, not the item or the id.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; the click listener receives it as l and does not read it.
            return 0;
        }
    }
}
