/*
 * Lists a chapter heading and twenty verse labels, with language and background taken from stored
 * preferences, and opens ChapterTwelveActivity for the tapped row. onCreateView reads the
 * preferences, fills verseEntries and attaches VerseAdapter, which renders rows straight from that
 * list. The tapped position goes out as the "Verse Selected" extra, so 0 is the heading and 1 to
 * 20 are the verses.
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

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;
import com.zalrovik.bhagavadgita.R;

import java.util.ArrayList;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

public class ChapterVersesFragment237 extends Fragment {

    public ListView verseListView;
    /**
     * Rows come from verseEntries by position; the click listener below also works from the
     * position, not from getItem or getItemId.
     */
    public class VerseAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return verseEntries.size();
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
        public View getView(int postion, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and the recycled view argument is ignored,
            // which is what the suppressed ViewHolder lint check flags.
            view = getLayoutInflater().inflate(R.layout.custom_list, null);
            TextView verseView = view.findViewById(R.id.chapterTextView);
            verseView.setText(verseEntries.get(postion));
            return view;
        }
    }
    public ArrayList<String> verseEntries = new ArrayList<>();
    /**
     * Devanagari numerals for 1 to 20; index i holds the numeral for i + 1, matching the
     * zero-based loop below.
     */
    public String devanagariNumerals[] = {"१","२","३","४","५","६","७","८","९","१०","११","१२","१३","१४","१५","१६","१७","१८","१९","२०"};
    public ConstraintLayout chapterLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chapter_listview_fragment, container, false);
        verseListView = view.findViewById(R.id.listView);
        chapterLayout = view.findViewById(R.id.chaptersListLayout);

        // The list is a field, so without this a second onCreateView on the same instance would
        // append another set of 21 entries.
        verseEntries.clear();

        SharedPreferences preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int language = preferences.getInt("SelectLanguage", 1);
        int bck = preferences.getInt("Background", 1);
        boolean mode = preferences.getBoolean("IsNightMode", false);
        // Night mode, off when unset, overrides the chosen background. Otherwise Background values
        // 1, 2 and 3 select back_1 to back_3, and any other value, such as 0 or 7, selects back_4.
        if (mode) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
        }
        else {
            if (bck == 1) {
                chapterLayout.setBackgroundResource(R.drawable.back_1);
            }
            else if (bck == 2) {
                chapterLayout.setBackgroundResource(R.drawable.back_2);
            }
            else if (bck == 3) {
                chapterLayout.setBackgroundResource(R.drawable.back_3);
            }
            else
                chapterLayout.setBackgroundResource(R.drawable.back_4);
        }

        // Languages 1 and 2 each get their own Devanagari heading; every other value, including 0,
        // falls through to English.
        if (language == 1) {
            verseEntries.add("इस अध्याय के बारे में");
        } else if (language == 2) {
            verseEntries.add("या अध्याय बद्दल");
        } else {
            verseEntries.add("About This Chapter");
        }


        // Both branches add twenty labels at positions 1 to 20. The Devanagari loop at i = 4 uses
        // devanagariNumerals[4], the fifth numeral, and the English loop at i = 5 writes "Verse
        // 5", each at position 5.
        if (language == 1 || language == 2) {
            for (int i = 0; i < 20; i++) {
                verseEntries.add("श्लोक " + devanagariNumerals[i]);
            }
        }
        else {
            for (int i = 1; i < 21; i++) {
                verseEntries.add("Verse " + i);
            }
        }
        ChapterVersesFragment237.VerseAdapter verseAdapter = new ChapterVersesFragment237.VerseAdapter();
        verseListView.setAdapter(verseAdapter);

        verseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 21) {
                    ChapterVersesFragment237 chapterVersesFragment = new ChapterVersesFragment237();
                    FragmentManager manager = getFragmentManager();
                    if (manager != null) {
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.replace(R.id.chaptersListLayout, chapterVersesFragment, chapterVersesFragment.getClass().getSimpleName());
                        transaction.commit();
                    }
                }
                else {
                    Intent activity = new Intent(getContext(), ChapterTwelveActivity.class);
                    // The raw position is sent, so the heading sends 0 and the row for verse 6
                    // sends 6.
                    activity.putExtra("Verse Selected", i);
                    startActivity(activity);
                }
            }
        });
        return view;
    }
}
