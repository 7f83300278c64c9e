/*
 * Builds the tappable list of entries for one chapter and routes taps on it. onCreateView reads
 * settings from SharedPreferences, paints the layout background, and fills verseLabels with a
 * header followed by verse labels. VerseAdapter renders straight from that shared list. The click
 * listener turns a tapped position into either a fresh copy of this fragment or a
 * ChapterOneActivity launch carrying that position.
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

import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.R;

import java.util.ArrayList;

public class ChapterListFragment12 extends Fragment {
    public ListView listView;
    public ArrayList<String> verseLabels = new ArrayList<>();
    public ConstraintLayout chaptersLayout;
    public boolean nightMode;

    /**
     * Index i holds the numeral for verse i + 1, so the 47 entries cover verses 1 through 47 and
     * the loop below reads them by zero-based index.
     */
    public String[] devanagariNumerals = {"१", "२", "३", "४", "५", "६", "७", "८", "९",
            "१०", "११", "१२", "१३", "१४", "१५", "१६", "१७", "१८", "१९", "२०", "२१", "२२", "२३", "२४", "२५", "२६", "२७", "२८", "२९", "३०",
            "३१", "३२", "३३", "३४", "३५", "३६", "३७", "३८", "३९", "४०", "४१", "४२", "४३", "४४", "४५", "४६", "४७"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chapter_listview_fragment, container, false);
        listView = view.findViewById(R.id.listView);
        chaptersLayout = view.findViewById(R.id.chaptersListLayout);
        // The list is a field that outlives the view, so it is emptied first; otherwise each
        // recreation of the view would append a second copy of every label.
        verseLabels.clear();

        SharedPreferences sharedPref = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int lang = sharedPref.getInt("SelectLanguage", 1);
        int backNo = sharedPref.getInt("Background", 1);
        nightMode = sharedPref.getBoolean("IsNightMode", false);
        // Night mode wins over the saved background, and any background number other than 1, 2 or
        // 3 falls through to back_4.
        if (nightMode == true) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
        } else if (backNo == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
        } else if (backNo == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
        } else if (backNo == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
        }

        // Entry 0 is the chapter header; languages 1 and 2 each get their own Devanagari text and
        // any other value gets English.
        verseLabels.add(lang == 1 ? "इस अध्याय के बारे में" : (lang == 2 ? "या अध्याय बद्दल" : "About This Chapter"));

        // Verses 21-22 and 29-30 are listed together as a single entry
        if (lang == 1 || lang == 2) {
            // At i = 20 this adds the label for verses २१,२२ and skips index 21, and i = 28 does
            // the same for २९,३०, leaving 45 verse entries after the header.
            for (int i = 0; i < 47; i++) {
                if (i == 20 || i == 28) {
                    verseLabels.add("श्लोक " + devanagariNumerals[i] + "," + devanagariNumerals[i + 1]);
                    i++;
                } else {
                    verseLabels.add("श्लोक " + devanagariNumerals[i]);
                }
            }
        } else {
            // Same grouping with one-based numbers, so i = 21 yields "Verse 21,22" and i = 29
            // yields "Verse 29,30".
            for (int i = 1; i < 48; i++) {
                if (i == 21 || i == 29) {
                    verseLabels.add("Verse " + i + "," + (i + 1));
                    i++;
                } else {
                    verseLabels.add("Verse " + i);
                }
            }
        }

        VerseAdapter adapter = new VerseAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Swaps a new instance of this fragment into chaptersListLayout, tagged by class
                // name; if getFragmentManager returns null the tap does nothing.
                if (position == 46){
                    Fragment fragment = new ChapterListFragment12();
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager != null) {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.chaptersListLayout, fragment, ChapterListFragment12.class.getSimpleName());
                        fragmentTransaction.commit();
                    }
                }
                else {
                    // The position is passed unchanged, so the header sends 0 and the first verse
                    // sends 1.
                    Intent intent = new Intent(getContext(), ChapterOneActivity.class);
                    intent.putExtra("Verse Selected", position);
                    startActivity(intent);
                }
            }
        });

        return view;
    }

    /**
     * getItem and getItemId return placeholders because the click listener works only from the
     * position.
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and the recycled view argument is ignored,
            // which the ViewHolder lint suppression covers.
            View view1 = getLayoutInflater().inflate(R.layout.custom_list, null);
            TextView textView = view1.findViewById(R.id.chapterTextView);
            textView.setText(verseLabels.get(i));

            return view1;
        }
    }
}
