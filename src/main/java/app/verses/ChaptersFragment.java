/*
 * Builds the chapter list screen. onCreateView reads the saved language, night mode and background
 * choice from shared preferences, fills the chapters field with twenty titles in Devanagari or
 * Roman script, and adds one blank row while a network connection is active. The inner
 * ChapterAdapter reads that same list by position to draw each row. Tapping position 20 swaps in a
 * new ChaptersFragment in the f_layout container, and any other position opens
 * ChaptersListActivity with the tapped position as the chapter_selected extra. Each view creation
 * also stores 20 under LastActivity and sets MainActivity.currentFragmentName.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import com.zalrovik.bhagavadgita.ChaptersListActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import java.util.ArrayList;
import java.util.Objects;

public class ChaptersFragment extends Fragment {
    public View rootView;
    /**
     * Row titles in display order: index 0 is the preface, 1 to 18 are the chapters, 19 is the
     * conclusion, and 20 is the blank row that exists only when online. Both the adapter and the
     * click listener index into this list.
     */
    public ArrayList<String> chapters = new ArrayList<>();
    public ListView listView;
    public int language;
    public boolean nightMode;
    public SharedPreferences preferences;
    public ConstraintLayout layout;

    public ChaptersFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chapters, container, false);

        MainActivity.currentFragmentName = "ChaptersFragment";
        listView = rootView.findViewById(R.id.chaptersListView);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // A missing key defaults to 1, so the Devanagari titles are used until a language is
        // saved. Any value other than 1 or 2 gets the Roman titles.
        int language = preferences.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2) {
            chapters.add("प्रस्तावना");
            chapters.add("अध्याय १-अर्जुनविषाद योग");
            chapters.add("अध्याय २-सांख्य योग");
            chapters.add("अध्याय ३- कर्म योग");
            chapters.add("अध्याय ४- ज्ञानकर्मसंन्यास योग");
            chapters.add("अध्याय ५-कर्मसंन्यास योग");
            chapters.add("अध्याय ६-ध्यान योग");
            chapters.add("अध्याय ७-ज्ञानविज्ञान योग");
            chapters.add("अध्याय ८-अक्षरब्रह्म योग");
            chapters.add("अध्याय ९-राजविद्या राजगृह्य योग");
            chapters.add("अध्याय १०-विभूती योग");
            chapters.add("अध्याय ११-विश्वरूप दर्शन योग");
            chapters.add("अध्याय १२-भक्तियोग");
            chapters.add("अध्याय १३-क्षेत्रक्षेत्रज्ञविभाग योग");
            chapters.add("अध्याय १४-गुणत्रयविभाग योग");
            chapters.add("अध्याय १५-पुरुषोत्तम योग");
            chapters.add("अध्याय १६-दैवासुरसंपदविभाग योग");
            chapters.add("अध्याय १७-श्रद्धात्रयविभाग योग");
            chapters.add("अध्याय १८-मोक्षसंन्यास योग");
            chapters.add("निष्कर्ष");
        } else {
            chapters.add("Preface");
            chapters.add("Chapter 1-Arjun Viṣhād Yog");
            chapters.add("Chapter 2-Sānkhya Yog");
            chapters.add("Chapter 3-Karm Yog");
            chapters.add("Chapter 4-Jñāna Karm Sanyās Yog");
            chapters.add("Chapter 5-Karm Sanyās Yog");
            chapters.add("Chapter 6-Dhyān Yog");
            chapters.add("Chapter 7-Jñāna Vijñāna Yog");
            chapters.add("Chapter 8-Akṣhar Brahma Yog");
            chapters.add("Chapter 9-Rāja Vidyā Rāja Gruhyā Yog");
            chapters.add("Chapter 10-Vibhūti Yog");
            chapters.add("Chapter 11-Viśhwarūp Darśhan Yog");
            chapters.add("Chapter 12-Bhakti Yog");
            chapters.add("Chapter 13-KṣhetraKṣhetrajña Vibhāg Yog");
            chapters.add("Chapter 14-Guṇa Traya Vibhāg Yog");
            chapters.add("Chapter 15-Puruṣhottam Yog");
            chapters.add("Chapter 16-DaivāsuraSampad Vibhāg Yog");
            chapters.add("Chapter 17-Śhraddhā Traya Vibhāg Yog");
            chapters.add("Chapter 18-Mokṣha Sanyās Yog");
            chapters.add("Conclusion");
        }
        // getActiveNetworkInfo returns null when no network is active. The null check below makes
        // that case count as offline rather than throwing.
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = (activeNetwork != null) && (activeNetwork.isConnected());
        // An extra empty row at position 20 appears only while online
        if (isConnected) {
            chapters.add("");
        }
        // Background defaults to 1. Values 1 to 3 pick back_1 to back_3, and any other value, such
        // as 7, falls through to back_4. Night mode is tested first and uses back_5 whatever this
        // value is.
        int background = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE).getInt("Background", 1);

        layout = rootView.findViewById(R.id.chaptersLayout);
        // This field copy holds the same stored value as the local language read earlier. The
        // title switch below reads that local variable.
        this.language = preferences.getInt("SelectLanguage", 1);
        nightMode = preferences.getBoolean("IsNightMode", false);

        if (nightMode) {
            layout.setBackgroundResource(R.drawable.back_5);
        } else {
            if (background == 1) {
                layout.setBackgroundResource(R.drawable.back_1);
            } else if (background == 2) {
                layout.setBackgroundResource(R.drawable.back_2);
            } else if (background == 3) {
                layout.setBackgroundResource(R.drawable.back_3);
            } else
                layout.setBackgroundResource(R.drawable.back_4);
        }

        // Unlike the list, the title tells languages 1 and 2 apart. Both share the Devanagari
        // chapter titles, but each gets its own heading, and any other value gets the English
        // heading.
        if (language == 1) {
            Objects.requireNonNull(getActivity()).setTitle("अध्यायों की सूची");
        } else if (language == 2) {
            Objects.requireNonNull(getActivity()).setTitle("अध्यायांची यादी");
        } else {
            Objects.requireNonNull(getActivity()).setTitle("Chapters List");
        }


        // apply() writes asynchronously, so the view is returned without waiting for the
        // preference to reach disk.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("LastActivity", 20);    //Last Activity ID
        editor.apply();

        ChapterAdapter chapterAdapter = new ChapterAdapter();
        listView.setAdapter(chapterAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Position 20 exists only when the blank row was added, so an offline list never
                // reaches this branch. It replaces the current fragment with a fresh
                // ChaptersFragment, which rebuilds the list and checks connectivity again.
                if (position == 20) {
                    ChaptersFragment chaptersFragment = new ChaptersFragment();
                    FragmentManager fragmentManager = ChaptersFragment.this.getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.f_layout, chaptersFragment, ChaptersFragment.class.getSimpleName());
                    fragmentTransaction.commit();
                } else {
                    // The row position is passed through unchanged as the chapter index, so 0
                    // means the preface and 19 the conclusion for the receiving activity.
                    Intent intent = new Intent(getContext(), ChaptersListActivity.class);
                    intent.putExtra("chapter_selected", position);
                    startActivity(intent);
                }

            }
        });
        return rootView;
    }

    /**
     * Draws rows directly from the outer chapters list, so its row count follows that list,
     * including the optional blank row.
     */
    public class ChapterAdapter extends BaseAdapter {
        public SharedPreferences preferences;

        public ChapterAdapter() {

            preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
            preferences.getInt("SelectLanguage", 1);
        }

        @Override
        public int getCount() {
            return chapters.size();
        }

        /**
         * getItem and getItemId return null and 0 for every position, so rows can only be
         * identified by position, as the click listener does.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // A new row is inflated on every call and the passed-in view is never reused.
            // Inflating with a null parent is what the InflateParams suppression above covers.
            view = getLayoutInflater().inflate(R.layout.custom_list, null);
            TextView chapterTextView = view.findViewById(R.id.chapterTextView);
            chapterTextView.setText(chapters.get(position));


            return view;
        }
    }
}
