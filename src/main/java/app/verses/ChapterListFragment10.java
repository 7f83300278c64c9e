/*
 * Builds a chapter's verse menu as a ListView: one "about this chapter" row followed by 34 verse
 * rows. onCreateView reads the language, background and night-mode preferences, fills the items
 * list and hands it to the inner adapter, which reads items by position. Language setting 1 or 2
 * labels the rows with Devanagari numerals, and any other value uses English. A tap starts
 * ChapterThirteenActivity with the tapped position as the "Verse Selected" extra.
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

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.R;

import java.util.ArrayList;

public class ChapterListFragment10 extends Fragment {

    public ListView verseListView;
    /**
     * Rows shown by the adapter. The list lives as long as the fragment instance, so it is cleared
     * before each refill.
     */
    public ArrayList<String> items = new ArrayList<>();
    public ConstraintLayout chaptersListLayout;
    /**
     * Devanagari numerals for 1 to 34; index i labels verse i + 1.
     */
    public String[] verseNumerals = {"१", "२", "३", "४", "५", "६","७", "८", "९", "१०",
            "११", "१२", "१३", "१४", "१५", "१६", "१७", "१८", "१९", "२०",
            "२१", "२२", "२३", "२४", "२५", "२६", "२७", "२८", "२९", "३०",
            "३१", "३२", "३३", "३४"};

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = layoutInflater.inflate(R.layout.chapter_listview_fragment, container, false);

        verseListView = rootView.findViewById(R.id.listView);
        chaptersListLayout = rootView.findViewById(R.id.chaptersListLayout);

        // Without this, a recreated view would append a second copy of every row to the same list.
        items.clear();

        SharedPreferences preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        int bgDrawable = preferences.getInt("Background", 1);

        // Night mode overrides the chosen background. Otherwise 1, 2 and 3 pick back_1 to back_3,
        // and any other stored value falls back to back_4.
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        if (isNightMode) {
            chaptersListLayout.setBackgroundResource(R.drawable.back_5);
        } else {
            if (bgDrawable == 1) {
                chaptersListLayout.setBackgroundResource(R.drawable.back_1);
            } else if (bgDrawable == 2) {
                chaptersListLayout.setBackgroundResource(R.drawable.back_2);
            } else if (bgDrawable == 3) {
                chaptersListLayout.setBackgroundResource(R.drawable.back_3);
            } else {
                chaptersListLayout.setBackgroundResource(R.drawable.back_4);
            }
        }

        // Language 1 gives the Hindi heading, 2 the Marathi one, and anything else English.
        if (selectedLanguage == 1) {
            items.add("इस अध्याय के बारे में");
        } else if (selectedLanguage == 2) {
            items.add("या अध्याय बद्दल");
        } else {
            items.add("About This Chapter");
        }
        // Both branches add 34 verse rows, so the list has 35 entries. For example, position 5
        // reads "श्लोक ५" or "Verse 5".
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            for (int i = 0; i < 34; i++) {
                items.add("श्लोक " + verseNumerals[i]);
            }
        } else {
            for (int i = 1; i < 35; i++) {
                items.add("Verse " + i);
            }
        }

        ChapterListAdapter chapterListAdapter = new ChapterListAdapter();
        verseListView.setAdapter(chapterListAdapter);
        verseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 35) {
                    ChapterListFragment10 fragment = new ChapterListFragment10();
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager != null) {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.chaptersListLayout, fragment, ChapterListFragment10.class.getSimpleName());
                        fragmentTransaction.commit();
                    }
                } else {
                    // The position doubles as the verse number because the heading sits at
                    // position 0, so tapping the heading passes 0.
                    Intent intent = new Intent(getContext(), ChapterThirteenActivity.class);
                    intent.putExtra("Verse Selected", i);
                    startActivity(intent);
                }
            }
        });

        return rootView;
    }

    /**
     * Adapter over items. getItem and getItemId carry no data because the click listener works
     * from the position alone.
     */
    public class ChapterListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A fresh row is inflated on every call; the recycled view passed in is not reused.
            view = getLayoutInflater().inflate(R.layout.custom_list, null);
            TextView chapters = view.findViewById(R.id.chapterTextView);
            chapters.setText(items.get(position));
            return view;
        }
    }
}
