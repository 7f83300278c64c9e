/*
 * Builds a chapter list with one intro row and 28 verse rows, using the language and background
 * stored in shared preferences, and opens the verse screen for the tapped row. onCreateView fills
 * the items field, themes the layout and attaches ChapterAdapter, an inner adapter that reads
 * items directly. A tap passes the row position to the chapter activity, so row 0 stands for the
 * intro and row n for verse n.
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

import app.common.util.text.AppUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.R;

import java.util.ArrayList;

public class ChapterListFragment2 extends Fragment {

    public ListView listView;
    public ConstraintLayout chaptersListLayout;
    /**
     * Holds the row labels in display order. It is filled in onCreateView before the adapter is
     * attached, and the adapter's count and text come straight from it.
     */
    public ArrayList<String> items = new ArrayList<>();
    public boolean isNightMode;

    /**
     * Display Devanagari Sanskrit Numerals instead of English numerals
     */
    public String[] sanskritNumerals = {
            "\u0967", "\u0968", "\u0969", "\u096A", "\u096B", "\u096C", "\u096D", "\u096E", "\u096F", "\u0967\u0966",
            "\u0967\u0967", "\u0967\u0968", "\u0967\u0969", "\u0967\u096A", "\u0967\u096B", "\u0967\u096C", "\u0967\u096D",
            "\u0967\u096E", "\u0967\u096F", "\u0968\u0966", "\u0968\u0967", "\u0968\u0968", "\u0968\u0969", "\u0968\u096A",
            "\u0968\u096B", "\u0968\u096C", "\u0968\u096D", "\u0968\u096E"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.chapter_listview_fragment, container, false);

        listView = rootView.findViewById(R.id.listView);

        chaptersListLayout = rootView.findViewById(R.id.chaptersListLayout);

        // The list is a field, so without clearing it a recreated view of the same fragment would
        // append a second set of rows.
        items.clear();

        SharedPreferences preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Language codes 1 and 2 get Devanagari labels and any other value gets the English ones;
        // 1 is used when nothing is stored.
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        int backgroundColor = preferences.getInt("Background", 1);
        isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode overrides the chosen background; background values 1 to 3 map to their own
        // drawables and every other value falls to back_4.
        if (isNightMode) {
            chaptersListLayout.setBackgroundResource(R.drawable.back_5);
        } else {
            if (backgroundColor == 1) {
                chaptersListLayout.setBackgroundResource(R.drawable.back_1);
            } else if (backgroundColor == 2) {
                chaptersListLayout.setBackgroundResource(R.drawable.back_2);
            } else if (backgroundColor == 3) {
                chaptersListLayout.setBackgroundResource(R.drawable.back_3);
            } else {
                chaptersListLayout.setBackgroundResource(R.drawable.back_4);
            }
        }

        if (selectLanguage == 1) {
            items.add("इस अध्याय के बारे में");
        } else if (selectLanguage == 2) {
            items.add("या अध्याय बद्दल");
        } else {
            items.add("About This Chapter");
        }

        if (selectLanguage == 1 || selectLanguage == 2) {
            // For i from 0 to 27 a row is the prefix followed by numeral i, so index 0 labels
            // verse 1.
            for (int i = 0; i < 28; i++) {
                items.add(AppUtils.newBuilder("श्लोक ").append(sanskritNumerals[i]).toString());
            }
        } else {
            // English rows count 1 to 28 directly, giving the same 28 rows as the other branch.
            for (int i = 1; i < 29; i++) {
                items.add("Verse " + i);
            }
        }

        ChapterAdapter chapterAdapter = new ChapterAdapter();
        listView.setAdapter(chapterAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 29) {
                    ChapterListFragment2 newFragment = new ChapterListFragment2();
                    FragmentManager manager = getFragmentManager();
                    if (manager != null) {
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.replace(R.id.chaptersListLayout, newFragment, ChapterListFragment2.class.getSimpleName());
                        transaction.commit();
                    }
                } else {
                    // The position is sent unchanged as the verse index; because the intro sits at
                    // row 0, tapping "Verse 5" sends 5.
                    Intent intent = new Intent(getContext(), ChapterEightActivity.class);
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
            // A new row is inflated on every call and the recycled view argument is not used; the
            // row shows only the label at position.
            View v1 = getLayoutInflater().inflate(R.layout.custom_list, null);
            TextView textView = v1.findViewById(R.id.chapterTextView);
            textView.setText(items.get(position));
            return v1;
        }
    }
}
