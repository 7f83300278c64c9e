package com.zalrovik.bhagavadgita;

import android.content.SharedPreferences;

import app.verses.VersePagerAdapter;
import b.b.c.k;

public class ChapterSixActivity extends k {

    public int selectedLanguage;
    public VersePagerAdapter contentLoader;

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    /**
     * preferences must be assigned before this runs, or edit() fails on null.
     */
    public final void saveCurrentTab(int position) {
        // A fresh editor on each call means earlier unapplied edits are not carried into this one.
        editor = preferences.edit();

        // The stored 6 identifies this chapter's screen, so it must stay distinct from the values
        // other chapters write.
        editor.putInt("LastActivity", 6); // 6 for ChapterSixActivity
        editor.putInt("CurrentTab", position); // save the current tab position
        // apply() commits in memory at once and writes to disk in the background, so the caller
        // does not block.
        editor.apply();
    }

    /**
     * Maps a 1-based tab position to a favorite key whose spelled-out number is 233 + position, so
     * 1 gives TwoHundredThirtyFour and 47 gives TwoHundredEighty. Position 0 and anything past 47
     * get no key.
     */
    public String getFavoriteVerseKey(int position) {
        // These strings name stored entries, so changing a spelling would stop the lookup from
        // finding values saved under the old name.
        return position == 1 ? "favoriteVerseTwoHundredThirtyFour" :
                position == 2 ? "favoriteVerseTwoHundredThirtyFive" :
                position == 3 ? "favoriteVerseTwoHundredThirtySix" :
                position == 4 ? "favoriteVerseTwoHundredThirtySeven" :
                position == 5 ? "favoriteVerseTwoHundredThirtyEight" :
                position == 6 ? "favoriteVerseTwoHundredThirtyNine" :
                position == 7 ? "favoriteVerseTwoHundredForty" :
                position == 8 ? "favoriteVerseTwoHundredFortyOne" :
                position == 9 ? "favoriteVerseTwoHundredFortyTwo" :
                position == 10 ? "favoriteVerseTwoHundredFortyThree" :
                position == 11 ? "favoriteVerseTwoHundredFortyFour" :
                position == 12 ? "favoriteVerseTwoHundredFortyFive" :
                position == 13 ? "favoriteVerseTwoHundredFortySix" :
                position == 14 ? "favoriteVerseTwoHundredFortySeven" :
                position == 15 ? "favoriteVerseTwoHundredFortyEight" :
                position == 16 ? "favoriteVerseTwoHundredFortyNine" :
                position == 17 ? "favoriteVerseTwoHundredFifty" :
                position == 18 ? "favoriteVerseTwoHundredFiftyOne" :
                position == 19 ? "favoriteVerseTwoHundredFiftyTwo" :
                position == 20 ? "favoriteVerseTwoHundredFiftyThree" :
                position == 21 ? "favoriteVerseTwoHundredFiftyFour" :
                position == 22 ? "favoriteVerseTwoHundredFiftyFive" :
                position == 23 ? "favoriteVerseTwoHundredFiftySix" :
                position == 24 ? "favoriteVerseTwoHundredFiftySeven" :
                position == 25 ? "favoriteVerseTwoHundredFiftyEight" :
                position == 26 ? "favoriteVerseTwoHundredFiftyNine" :
                position == 27 ? "favoriteVerseTwoHundredSixty" :
                position == 28 ? "favoriteVerseTwoHundredSixtyOne" :
                position == 29 ? "favoriteVerseTwoHundredSixtyTwo" :
                position == 30 ? "favoriteVerseTwoHundredSixtyThree" :
                position == 31 ? "favoriteVerseTwoHundredSixtyFour" :
                position == 32 ? "favoriteVerseTwoHundredSixtyFive" :
                position == 33 ? "favoriteVerseTwoHundredSixtySix" :
                position == 34 ? "favoriteVerseTwoHundredSixtySeven" :
                position == 35 ? "favoriteVerseTwoHundredSixtyEight" :
                position == 36 ? "favoriteVerseTwoHundredSixtyNine" :
                position == 37 ? "favoriteVerseTwoHundredSeventy" :
                position == 38 ? "favoriteVerseTwoHundredSeventyOne" :
                position == 39 ? "favoriteVerseTwoHundredSeventyTwo" :
                position == 40 ? "favoriteVerseTwoHundredSeventyThree" :
                position == 41 ? "favoriteVerseTwoHundredSeventyFour" :
                position == 42 ? "favoriteVerseTwoHundredSeventyFive" :
                position == 43 ? "favoriteVerseTwoHundredSeventySix" :
                position == 44 ? "favoriteVerseTwoHundredSeventySeven" :
                position == 45 ? "favoriteVerseTwoHundredSeventyEight" :
                position == 46 ? "favoriteVerseTwoHundredSeventyNine" :
                position == 47 ? "favoriteVerseTwoHundredEighty" :
                ""; // return empty string if position is out of range
    }
}
