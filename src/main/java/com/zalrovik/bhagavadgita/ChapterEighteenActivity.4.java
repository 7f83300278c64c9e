package com.zalrovik.bhagavadgita;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import app.verses.VersePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import java.util.Objects;

/**
 * Screen for chapter 18. It also holds the preference fields through which the last-viewed tab and
 * favorite verse keys are stored.
 */
public class ChapterEighteenActivity extends AppCompatActivity {
    public VersePagerAdapter verseAdapter;
    public TabLayout         tabLayout;
    public LinearLayout      rootLayout;

    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public int language, currentVerse;

    /**
     * Records this chapter (18) and the given tab together, so a later launch can tell which
     * chapter's tab position was saved. Requires preferences to be set first, or edit() throws a
     * NullPointerException.
     */
    public final void saveCurrentTab(int tabPosition) {
        // A fresh editor is taken on every call, so the field only ever holds the most recent one.
        preferencesEditor = preferences.edit();
        preferencesEditor.putInt("LastActivity", 18);
        preferencesEditor.putInt("CurrentTab", tabPosition);
        // apply() writes both keys in one batch to the in-memory preferences right away and saves
        // them to disk in the background. This avoids blocking the UI thread, but it gives no
        // result if the disk write fails.
        preferencesEditor.apply();
    }

    /**
     * Recolors the background, tab strip, action bar and status bar. Requires rootLayout and
     * tabLayout to be bound before it runs.
     */
    public final void applyNightTheme() {
        rootLayout.setBackgroundResource(R.drawable.back_5);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
        // Throws a NullPointerException here if the activity's theme provides no support action
        // bar. The status bar is not recolored in that case.
        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));
    }

    // Preference key for a verse of this chapter; verses are numbered across the whole book.
    public String getFavoriteVerseKey(int verseNumber) {
        // Each key encodes the book-wide verse number, which is this chapter's verse number plus
        // 622. For example, verse 1 maps to key 623 and verse 78 maps to key 700. Any number
        // outside 1 to 78, including zero and negatives, gets an empty string instead of a key.
        if (verseNumber == 1) return "favoriteVerseSixHundredTwentyThree";
        else if (verseNumber == 2) return "favoriteVerseSixHundredTwentyFour";
        else if (verseNumber == 3) return "favoriteVerseSixHundredTwentyFive";
        else if (verseNumber == 4) return "favoriteVerseSixHundredTwentySix";
        else if (verseNumber == 5) return "favoriteVerseSixHundredTwentySeven";
        else if (verseNumber == 6) return "favoriteVerseSixHundredTwentyEight";
        else if (verseNumber == 7) return "favoriteVerseSixHundredTwentyNine";
        else if (verseNumber == 8) return "favoriteVerseSixHundredThirty";
        else if (verseNumber == 9) return "favoriteVerseSixHundredThirtyOne";
        else if (verseNumber == 10) return "favoriteVerseSixHundredThirtyTwo";
        else if (verseNumber == 11) return "favoriteVerseSixHundredThirtyThree";
        else if (verseNumber == 12) return "favoriteVerseSixHundredThirtyFour";
        else if (verseNumber == 13) return "favoriteVerseSixHundredThirtyFive";
        else if (verseNumber == 14) return "favoriteVerseSixHundredThirtySix";
        else if (verseNumber == 15) return "favoriteVerseSixHundredThirtySeven";
        else if (verseNumber == 16) return "favoriteVerseSixHundredThirtyEight";
        else if (verseNumber == 17) return "favoriteVerseSixHundredThirtyNine";
        else if (verseNumber == 18) return "favoriteVerseSixHundredForty";
        else if (verseNumber == 19) return "favoriteVerseSixHundredFortyOne";
        else if (verseNumber == 20) return "favoriteVerseSixHundredFortyTwo";
        else if (verseNumber == 21) return "favoriteVerseSixHundredFortyThree";
        else if (verseNumber == 22) return "favoriteVerseSixHundredFortyFour";
        else if (verseNumber == 23) return "favoriteVerseSixHundredFortyFive";
        else if (verseNumber == 24) return "favoriteVerseSixHundredFortySix";
        else if (verseNumber == 25) return "favoriteVerseSixHundredFortySeven";
        else if (verseNumber == 26) return "favoriteVerseSixHundredFortyEight";
        else if (verseNumber == 27) return "favoriteVerseSixHundredFortyNine";
        else if (verseNumber == 28) return "favoriteVerseSixHundredFifty";
        else if (verseNumber == 29) return "favoriteVerseSixHundredFiftyOne";
        else if (verseNumber == 30) return "favoriteVerseSixHundredFiftyTwo";
        else if (verseNumber == 31) return "favoriteVerseSixHundredFiftyThree";
        else if (verseNumber == 32) return "favoriteVerseSixHundredFiftyFour";
        else if (verseNumber == 33) return "favoriteVerseSixHundredFiftyFive";
        else if (verseNumber == 34) return "favoriteVerseSixHundredFiftySix";
        else if (verseNumber == 35) return "favoriteVerseSixHundredFiftySeven";
        else if (verseNumber == 36) return "favoriteVerseSixHundredFiftyEight";
        else if (verseNumber == 37) return "favoriteVerseSixHundredFiftyNine";
        else if (verseNumber == 38) return "favoriteVerseSixHundredSixty";
        else if (verseNumber == 39) return "favoriteVerseSixHundredSixtyOne";
        else if (verseNumber == 40) return "favoriteVerseSixHundredSixtyTwo";
        else if (verseNumber == 41) return "favoriteVerseSixHundredSixtyThree";
        else if (verseNumber == 42) return "favoriteVerseSixHundredSixtyFour";
        else if (verseNumber == 43) return "favoriteVerseSixHundredSixtyFive";
        else if (verseNumber == 44) return "favoriteVerseSixHundredSixtySix";
        else if (verseNumber == 45) return "favoriteVerseSixHundredSixtySeven";
        else if (verseNumber == 46) return "favoriteVerseSixHundredSixtyEight";
        else if (verseNumber == 47) return "favoriteVerseSixHundredSixtyNine";
        else if (verseNumber == 48) return "favoriteVerseSixHundredSeventy";
        else if (verseNumber == 49) return "favoriteVerseSixHundredSeventyOne";
        else if (verseNumber == 50) return "favoriteVerseSixHundredSeventyTwo";
        else if (verseNumber == 51) return "favoriteVerseSixHundredSeventyThree";
        else if (verseNumber == 52) return "favoriteVerseSixHundredSeventyFour";
        else if (verseNumber == 53) return "favoriteVerseSixHundredSeventyFive";
        else if (verseNumber == 54) return "favoriteVerseSixHundredSeventySix";
        else if (verseNumber == 55) return "favoriteVerseSixHundredSeventySeven";
        else if (verseNumber == 56) return "favoriteVerseSixHundredSeventyEight";
        else if (verseNumber == 57) return "favoriteVerseSixHundredSeventyNine";
        else if (verseNumber == 58) return "favoriteVerseSixHundredEighty";
        else if (verseNumber == 59) return "favoriteVerseSixHundredEightyOne";
        else if (verseNumber == 60) return "favoriteVerseSixHundredEightyTwo";
        else if (verseNumber == 61) return "favoriteVerseSixHundredEightyThree";
        else if (verseNumber == 62) return "favoriteVerseSixHundredEightyFour";
        else if (verseNumber == 63) return "favoriteVerseSixHundredEightyFive";
        else if (verseNumber == 64) return "favoriteVerseSixHundredEightySix";
        else if (verseNumber == 65) return "favoriteVerseSixHundredEightySeven";
        else if (verseNumber == 66) return "favoriteVerseSixHundredEightyEight";
        else if (verseNumber == 67) return "favoriteVerseSixHundredEightyNine";
        else if (verseNumber == 68) return "favoriteVerseSixHundredNinety";
        else if (verseNumber == 69) return "favoriteVerseSixHundredNinetyOne";
        else if (verseNumber == 70) return "favoriteVerseSixHundredNinetyTwo";
        else if (verseNumber == 71) return "favoriteVerseSixHundredNinetyThree";
        else if (verseNumber == 72) return "favoriteVerseSixHundredNinetyFour";
        else if (verseNumber == 73) return "favoriteVerseSixHundredNinetyFive";
        else if (verseNumber == 74) return "favoriteVerseSixHundredNinetySix";
        else if (verseNumber == 75) return "favoriteVerseSixHundredNinetySeven";
        else if (verseNumber == 76) return "favoriteVerseSixHundredNinetyEight";
        else if (verseNumber == 77) return "favoriteVerseSixHundredNinetyNine";
        else if (verseNumber == 78) return "favoriteVerseSevenHundred";
        else return "";
    }
}
