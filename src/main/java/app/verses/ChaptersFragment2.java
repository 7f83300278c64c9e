/*
 * Builds a list with one heading row and thirty verse rows, in the language stored under
 * "SelectLanguage", over a background chosen from the stored theme. The rows live in the items
 * list, which the inner adapter reads by position. A tap opens ChapterSevenActivity with the
 * tapped position as "Verse Selected". Because row 0 is the heading, a row's position equals its
 * verse number.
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

import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.R;

import java.util.ArrayList;

public class ChaptersFragment2 extends Fragment {
    public ArrayList<String> items = new ArrayList<>();
    public ListView listView;
    /**
     * Devanagari numerals for verses 1 to 30, read by index 0 to 29 when building the Hindi and
     * Marathi rows.
     */
    public String[] verseNumbers = {"१","२","३","४","५","६","७","८","९","१०","११","१२","१३","१४","१५","१६","१७","१८","१९","२०","२१","२२","२३","२४","२५","२६","२७","२८","२९","३०"};
    public ConstraintLayout chaptersLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.chapter_listview_fragment, container, false);

        listView = view.findViewById(R.id.listView);
        chaptersLayout = view.findViewById(R.id.chaptersListLayout);
        // items is a field that outlives the view, so it is emptied first; without this, each
        // recreation of the view would append another full set of rows.
        items.clear();

        SharedPreferences preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        final int langCode = preferences.getInt("SelectLanguage", 1);

        // Night mode takes precedence over the stored background. Values 1 to 3 select back_1 to
        // back_3, and any other value falls through to back_4.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
        } else {
            if (background == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
            } else if (background == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
            } else if (background == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
            }
        }

        // The heading row always goes in first, at position 0. Code 1 gives Hindi, 2 gives
        // Marathi, and any other value gives English.
        if (langCode == 1) {
            items.add("इस अध्याय के बारे में");
        } else if (langCode == 2) {
            items.add("या अध्याय बद्दल");
        } else {
            items.add("About This Chapter");
        }

        // Hindi and Marathi share the same "श्लोक" label with Devanagari numerals. For example, a
        // = 4 reads verseNumbers[4] and produces the row for verse 5 at position 5.
        if ((langCode == 1) || (langCode == 2)) {
            int count = 30;
            int a = 0;
            while (a < count) {
                items.add(AppUtils.newBuilder("श्लोक ").append(verseNumbers[a]).toString());
                a++;
            }
        } else {
            // English counts from 1 to 30 inclusive, so "Verse 1" again lands at position 1,
            // matching the Devanagari branch.
            int count = 30;
            int a = 1;

            while (a <= count) {
                items.add("Verse " + a);
                a++;
            }
        }

        ChapterListAdapter adapter = new ChapterListAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // This branch replaces the contents of chaptersListLayout with a fresh
                        // instance of this fragment instead of opening the activity.
                        if (position == 31) {
                            ChaptersFragment2 chaptersFragment1 = new ChaptersFragment2();
                            FragmentManager chapterFragManager = getFragmentManager();
                            if (chapterFragManager != null) {
                                FragmentTransaction fragmentTransaction = chapterFragManager.beginTransaction();
                                fragmentTransaction.replace(R.id.chaptersListLayout, chaptersFragment1, ChaptersFragment2.class.getSimpleName());
                                fragmentTransaction.commit();
                            }
                        } else {
                            // Every other tap passes the raw position. Position 0 is the heading
                            // row, and position n is verse n, so tapping "Verse 5" sends 5.
                            Intent intent = new Intent(getContext(), ChapterSevenActivity.class);
                            intent.putExtra("Verse Selected", position);
                            startActivity(intent);
                        }
                    }
                }
        );

        return view;
    }

    /**
     * Serves rows straight from items. getItem and getItemId return fixed placeholders, so callers
     * must use the position itself.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and ignores convertView; the ViewHolder lint warning is
            // suppressed for this reason.
            View customView = getLayoutInflater().inflate(R.layout.custom_list, null);

            TextView chapterTextView = customView.findViewById(R.id.chapterTextView);
            chapterTextView.setText(items.get(position));

            return customView;
        }
    }

}
