package com.zalrovik.bhagavadgita;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Objects;

public class MainActivity extends AppCompatActivity{

    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Static, so it is shared across instances; the options menu compares it with
     * "TodayVerseFragment".
     */
    public static String currentFragmentName = "";
    public ArrayList<String> chapterNames = new ArrayList<>();
    public ColorStateList disabledColors;
    public ColorStateList darkColors;
    public NavigationView navigationView;
    public SharedPreferences prefs;
    public FrameLayout backgroundFrame;
    public static SwitchCompat themeSwitch;
    public static boolean isTodayVerse;
    public String chapterTitle;

    /**
     * Any touch hides the soft keyboard while a view holds focus, then is passed on through super
     * so normal touch handling is unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent( ev );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share action appears only when both the fragment name matches and the today-verse
        // flag is set; otherwise the menu stays empty, and returning true still lets it be shown.
        if (currentFragmentName.equals("TodayVerseFragment") && isTodayVerse) {
            getMenuInflater().inflate(R.menu.verse_action_menu_share, menu);
        }
        return true;
    }
    /**
     * Resets the drawer to its white style on every call, then themes the rest by chapter.
     */
    public void applyChapterTheme(int chapterNumber) {
        navigationView.setBackgroundResource(R.color.white);
        navigationView.setItemTextColor(darkColors);
        navigationView.setItemIconTintList(disabledColors);
        // Only chapters 1 to 3 have their own theme; any other number, including 0 or a negative
        // one, gets the fourth theme.
        if(chapterNumber == 1) {
            backgroundFrame.setBackgroundResource(R.drawable.back_1);
            // requireNonNull throws if this activity has no support action bar.
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }else if(chapterNumber == 2) {
            backgroundFrame.setBackgroundResource(R.drawable.back_2);
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));
        }else if(chapterNumber == 3) {
            backgroundFrame.setBackgroundResource(R.drawable.back_3);
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));
        }else{
        backgroundFrame.setBackgroundResource(R.drawable.back_4);
        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));
        }
    }

    // Sets chapterTitle for the verse id: Hindi for languages 1 and 2, English otherwise.
    // Verse ids outside the known ranges leave the title unchanged.
    public final void updateChapterTitle(int verseId) {
        // With no stored choice the language defaults to 1, so the Hindi title is used.
        int language = prefs.getInt("SelectLanguage", 1);
        // The ranges are contiguous from 1 to 200, so each id maps to one title; for example
        // verseId 150 falls in 146 to 159 and gives Chapter 8.
        if (verseId >= 1 && verseId <= 10)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय १, अर्जुनविषाद योग" : "Chapter 1, Arjun Viṣhād Yog";
        else if (verseId >= 11 && verseId <= 60)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
        else if (verseId >= 61 && verseId <= 81)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
        else if (verseId >= 82 && verseId <= 103)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय ४, ज्ञानकर्मसंन्यास योग " : "Chapter 4, Jñāna Karm Sanyās Yog";
        else if (verseId >= 104 && verseId <= 124)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय ५, कर्मसंन्यास योग " : "Chapter 5, Karm Sanyās Yog";
        else if (verseId >= 125 && verseId <= 142)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय ६, ध्यान योग" : "Chapter 6, Dhyān Yog";
        else if (verseId >= 143 && verseId <= 145)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय ७, ज्ञानविज्ञान योग" : "Chapter 7, Jñāna Vijñāna Yog";
        else if (verseId >= 146 && verseId <= 159)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय ८, अक्षरब्रह्म योग" : "Chapter 8, Akṣhar Brahma Yog";
        else if (verseId >= 160 && verseId <= 168)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय ९, राजविद्या राजगृह्य योग" : "Chapter 9, Rāja Vidyā Rāja Gruhyā Yog";
        else if (verseId >= 169 && verseId <= 171)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय १०, विभूती योग" : "Chapter 10, Vibhūti Yog";
        else if (verseId >= 172 && verseId <= 184)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय १२, भक्ति योग" : "Chapter 12, Bhakti Yog";
        else if (verseId >= 185 && verseId <= 188)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय १३, क्षेत्रक्षेत्रज्ञविभाग योग" : "Chapter 13, KṣhetraKṣhetrajña Vibhāg Yog";
        else if (verseId == 189 || verseId == 190)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय १४, गुणत्रयविभाग योग" : "Chapter 14, Guṇa Traya Vibhāg Yog";
        else if (verseId == 191 || verseId == 192)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय १६, दैवासुरसंपविभाग योग" : "Chapter 16, DaivāsuraSampad Vibhāg Yog";
        else if (verseId >= 193 && verseId <= 200)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय १८ मोक्षसंन्यास योग" : "Chapter 18 Mokṣha Sanyās Yog";
    }

    // Lists the chapter names in the drawer.
    public class ChapterAdapter extends BaseAdapter {
        public ChapterAdapter(ChapterAdapterOwner owner) {}

        @Override
        public int getCount() {
            // getView indexes chapterNames with the same positions, so the count must follow that
            // list.
            return chapterNames.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * The lint warning is silenced because every row is inflated fresh instead of reusing
         * convertView.
         */
        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null parent means the row's layout parameters come from the list when it is added.
            View view = getLayoutInflater().inflate(R.layout.custom_list, null);
            TextView versesTextView = view.findViewById(R.id.chapterTextView);
            versesTextView.setText(chapterNames.get(position));
            return view;
        }
    }

}
