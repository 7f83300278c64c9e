/*
 * Builds the verse list for a chapter: one introductory row followed by 47 verse rows, labelled in
 * Hindi, Marathi or English according to the stored language, over a background chosen from the
 * stored theme. Rows are kept in items and drawn by the inner adapter, which reads that list
 * directly. A tap passes the row position to ChapterSixActivity as "Verse Selected", so position 0
 * is the introduction and position n is verse n.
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

import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.R;

import java.util.ArrayList;

import app.util.AppUtils;

public class ChapterVersesFragment261 extends Fragment {
    public ListView listView;
    /**
     * Row texts in display order; the adapter's count and labels come straight from this list.
     */
    public ArrayList<String> items = new ArrayList<>();
    public ConstraintLayout listLayout;
    /**
     * Devanagari numerals for verses 1 to 47; entry i-1 labels verse i.
     */
    public String[] verseNumberLabels = {"१",    "२",    "३",    "४",    "५",    "६",    "७",    "८",    "९",    "१०",   "११",   "१२",   "१३",   "१४",   "१५",   "१६",   "१७",   "१८",   "१९",   "२०",
            "२१",   "२२",   "२३",   "२४",   "२५",   "२६",   "२७",   "२८",   "२९",   "३०",   "३१",   "३२",   "३३",   "३४",   "३५",   "३६",   "३७",   "३८",   "३९",   "४०",   "४१",   "४२",   "४३",   "४४",   "४५",   "४६",   "४७"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chapter_listview_fragment, container, false);
        listView = view.findViewById(R.id.listView);
        listLayout = view.findViewById(R.id.chaptersListLayout);
        // onCreateView runs again whenever the view is recreated on the same fragment instance,
        // and without clearing, the rows would be appended twice.
        items.clear();
        SharedPreferences prefs = requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);
        // Language 1 or 2 picks Hindi or Marathi text, and any other value picks English; 1 is the
        // default.
        int language = prefs.getInt("SelectLanguage", 1);
        int background = prefs.getInt("Background", 1);
        // Night mode overrides the background choice, and any value other than 1, 2 or 3 falls to
        // the fourth background.
        if (prefs.getBoolean("IsNightMode", false))
            listLayout.setBackgroundResource(R.drawable.back_5);
        else if (background == 1)
            listLayout.setBackgroundResource(R.drawable.back_1);
        else if (background == 2)
            listLayout.setBackgroundResource(R.drawable.back_2);
        else if (background == 3)
            listLayout.setBackgroundResource(R.drawable.back_3);
        else
            listLayout.setBackgroundResource(R.drawable.back_4);
        if (language == 1)
            items.add("इस अध्याय के बारे में");
        else if (language == 2)
            items.add("या अध्याय बद्दल");
        else
            items.add("About This Chapter");
        if (language == 1 || language == 2) {
            // Both branches add 47 rows: here i runs 0 to 46 and indexes the numeral array, below
            // i runs 1 to 47 and is printed directly, giving 48 rows with the introduction.
            for (int i = 0; i < 47; i++)
                items.add(AppUtils.newBuilder("श्लोक ").append(verseNumberLabels[i]).toString());
        }
        else {
            for (int i = 1; i < 48; i++)
                items.add("Verse " + i);
        }
        VerseAdapter adapter = new VerseAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
                if (position == 48) {
                    ChapterVersesFragment261 fragment = new ChapterVersesFragment261();
                    FragmentManager fm = getFragmentManager();
                    if (fm != null) {
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.replace(R.id.chaptersListLayout, fragment, ChapterVersesFragment261.class.getSimpleName());
                        ft.commit();
                    }
                }
                else {
                    Intent intent = new Intent(getContext(), ChapterSixActivity.class);
                    // getItemId returns 0 for every row, so the position is the only identifier
                    // available here.
                    intent.putExtra("Verse Selected", position);
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    public class VerseAdapter extends BaseAdapter {

        @Override
        public int getCount() { return items.size(); }

        @Override
        public Object getItem(int position) { return null; }

        @Override
        public long getItemId(int position) { return 0; }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row instead of reusing convertView.
            View v = getLayoutInflater().inflate(R.layout.custom_list,null);
            TextView textView = v.findViewById(R.id.chapterTextView);
            textView.setText(items.get(position));
            return v;
        }
    }
}
