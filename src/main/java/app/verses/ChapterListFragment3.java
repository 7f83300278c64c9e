/*
 * Builds the verse index for a chapter with 78 verses. It reads language, background and
 * night-mode settings from shared preferences, fills items with an introduction entry followed by
 * one label per verse, and shows them through ChapterAdapter. Tapping a row starts
 * ChapterEighteenActivity with the row position as the "Verse Selected" extra. onCreateView fills
 * items and the adapter reads it by position, so the position of a row always matches its place in
 * the list.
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

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.R;

import java.util.ArrayList;

public class ChapterListFragment3 extends Fragment {
    public ListView verseListView;

    /**
     * Row labels in display order. Index 0 is the chapter introduction and index n is verse n, so
     * the list holds 79 entries after onCreateView.
     */
    public ArrayList<String> items = new ArrayList<>();

    /**
     * Verse numbers 1 to 78 written in Devanagari digits; element i labels verse i + 1.
     */
    public String[] devanagariNumbers = {
            "१", "२", "३", "४", "५", "६", "७", "८", "९",
            "१०", "११", "१२", "१३", "१४", "१५", "१६", "१७", "१८", "१९",
            "२०", "२१", "२२", "२३", "२४", "२५", "२६", "२७", "२८", "२९",
            "३०", "३१", "३२", "३३", "३४", "३५", "३६", "३७", "३८", "३९",
            "४०", "४१", "४२", "४३", "४४", "४५", "४६", "४७", "४८", "४९",
            "५०", "५१", "५२", "५३", "५४", "५५", "५६", "५७", "५८", "५९",
            "६०", "६१", "६२", "६३", "६४", "६५", "६६", "६७", "६८", "६९",
            "७०", "७१", "७२", "७३", "७४", "७५", "७६", "७७", "७८"
    };

    public ConstraintLayout chaptersListLayout;
    public boolean isNightMode;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.chapter_listview_fragment, container, false);

        // Initialize UI elements
        verseListView = rootView.findViewById(R.id.listView);
        chaptersListLayout = rootView.findViewById(R.id.chaptersListLayout);

        // Cleared first because the field outlives the view. Without this, recreating the view
        // would append a second set of 79 labels to the first.
        items.clear();
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences(
                "com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Language code: 1 and 2 select two Devanagari-script label sets, and every other value
        // falls through to English. It is 1 when the key is unset.
        int selectedItem = sharedPreferences.getInt("SelectLanguage", 1);

        int backgroundEffects = sharedPreferences.getInt("Background", 1);

        isNightMode = sharedPreferences.getBoolean("IsNightMode", false);
        // Night mode overrides the chosen background. Otherwise, values 1 to 3 pick back_1 to
        // back_3, and any other value, including out-of-range ones, picks back_4.
        if (isNightMode) {
            chaptersListLayout.setBackgroundResource(R.drawable.back_5);
        } else {
            if (backgroundEffects == 1) {
                chaptersListLayout.setBackgroundResource(R.drawable.back_1);
            } else if (backgroundEffects == 2) {
                chaptersListLayout.setBackgroundResource(R.drawable.back_2);
            } else if (backgroundEffects == 3) {
                chaptersListLayout.setBackgroundResource(R.drawable.back_3);
            } else {
                chaptersListLayout.setBackgroundResource(R.drawable.back_4);
            }
        }

        items.add(selectedItem == 1 ? "इस अध्याय के बारे में" : selectedItem == 2 ? "या अध्याय बद्दल" :  "About This Chapter");
        if (selectedItem == 1 || selectedItem == 2) {
            // The index starts at 0 here because it indexes the array, so verse 1 reads
            // devanagariNumbers[0]. The English loop starts at 1 because it prints the number
            // itself.
            for (int i = 0; i < 78; i++) {
                items.add("श्लोक " + devanagariNumbers[i]);
            }
        } else {
            for (int i = 1; i <= 78; i++) {
                items.add("Verse " + i);
            }
        }

        ChapterAdapter adapter = new ChapterAdapter();
        verseListView.setAdapter(adapter);

        verseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(position == 79){
                    Fragment chapterListFragment2 = new ChapterListFragment3();
                    FragmentManager fm = getFragmentManager();
                    if (fm != null) {
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.replace(R.id.chaptersListLayout, chapterListFragment2, ChapterListFragment3.class.getSimpleName());
                        transaction.commit();
                    }
                } else {
                    // The position is passed unchanged, so 0 means the introduction row and 5
                    // means verse 5, matching the order in which items was filled.
                    Intent intent = new Intent(getContext(), ChapterEighteenActivity.class);
                    intent.putExtra("Verse Selected", position);
                    startActivity(intent);
                }
            }
        });

        return rootView;
    }

    public class ChapterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count tracks items directly, giving 79 rows once onCreateView has filled the
            // list.
            return items.size();
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused, hence the
            // ViewHolder lint suppression above.
            convertView = getLayoutInflater().inflate(R.layout.custom_list, null);

            TextView chapterTextView = convertView.findViewById(R.id.chapterTextView);

            chapterTextView.setText(items.get(position));

            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
}
