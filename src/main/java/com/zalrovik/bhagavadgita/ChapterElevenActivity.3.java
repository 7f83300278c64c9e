package com.zalrovik.bhagavadgita;

import android.content.SharedPreferences;

import b.b.c.k;
import app.verses.hi0;

/**
 * Screen for chapter eleven. It records itself under the number 11 when saving the last opened
 * activity.
 */
public class ChapterElevenActivity extends k {

    public int currentTab;

    public hi0 helper;
    /**
     * Must be assigned before saveCurrentTab runs, since that method calls edit() on it without a
     * null check.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;

    // Remembers this chapter as the last opened activity, together with the selected tab.
    public final void saveCurrentTab(int tab) {
        // A fresh editor is taken on every call, so the field only ever holds the editor from the
        // most recent save.
        preferencesEditor = preferences.edit();
        // Both values go through the same editor, so they are applied together and a reader never
        // sees this chapter paired with another chapter's tab.
        preferencesEditor.putInt("LastActivity", 11);
        preferencesEditor.putInt("CurrentTab", tab);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the caller is not blocked and gets no success result.
        preferencesEditor.apply();
    }

    // Maps a verse number of this chapter to its favorite-verse preference key.
    public String getFavoriteVerseKey(int verseNumber) {
        // Verse n maps to the key spelled out as 414 + n, so verse 1 gives FourHundredFifteen
        // (415) and verse 55 gives FourHundredSixtyNine (469). Keep that offset if verses are
        // added or renumbered, or stored favorites stop matching.
        if (verseNumber == 1) {
            return "favoriteVerseFourHundredFifteen";
        } else if (verseNumber == 2) {
            return "favoriteVerseFourHundredSixteen";
        } else if (verseNumber == 3) {
            return "favoriteVerseFourHundredSeventeen";
        } else if (verseNumber == 4) {
            return "favoriteVerseFourHundredEighteen";
        } else if (verseNumber == 5) {
            return "favoriteVerseFourHundredNineteen";
        } else if (verseNumber == 6) {
            return "favoriteVerseFourHundredTwenty";
        } else if (verseNumber == 7) {
            return "favoriteVerseFourHundredTwentyOne";
        } else if (verseNumber == 8) {
            return "favoriteVerseFourHundredTwentyTwo";
        } else if (verseNumber == 9) {
            return "favoriteVerseFourHundredTwentyThree";
        } else if (verseNumber == 10) {
            return "favoriteVerseFourHundredTwentyFour";
        } else if (verseNumber == 11) {
            return "favoriteVerseFourHundredTwentyFive";
        } else if (verseNumber == 12) {
            return "favoriteVerseFourHundredTwentySix";
        } else if (verseNumber == 13) {
            return "favoriteVerseFourHundredTwentySeven";
        } else if (verseNumber == 14) {
            return "favoriteVerseFourHundredTwentyEight";
        } else if (verseNumber == 15) {
            return "favoriteVerseFourHundredTwentyNine";
        } else if (verseNumber == 16) {
            return "favoriteVerseFourHundredThirty";
        } else if (verseNumber == 17) {
            return "favoriteVerseFourHundredThirtyOne";
        } else if (verseNumber == 18) {
            return "favoriteVerseFourHundredThirtyTwo";
        } else if (verseNumber == 19) {
            return "favoriteVerseFourHundredThirtyThree";
        } else if (verseNumber == 20) {
            return "favoriteVerseFourHundredThirtyFour";
        } else if (verseNumber == 21) {
            return "favoriteVerseFourHundredThirtyFive";
        } else if (verseNumber == 22) {
            return "favoriteVerseFourHundredThirtySix";
        } else if (verseNumber == 23) {
            return "favoriteVerseFourHundredThirtySeven";
        } else if (verseNumber == 24) {
            return "favoriteVerseFourHundredThirtyEight";
        } else if (verseNumber == 25) {
            return "favoriteVerseFourHundredThirtyNine";
        } else if (verseNumber == 26) {
            return "favoriteVerseFourHundredForty";
        } else if (verseNumber == 27) {
            return "favoriteVerseFourHundredFortyOne";
        } else if (verseNumber == 28) {
            return "favoriteVerseFourHundredFortyTwo";
        } else if (verseNumber == 29) {
            return "favoriteVerseFourHundredFortyThree";
        } else if (verseNumber == 30) {
            return "favoriteVerseFourHundredFortyFour";
        } else if (verseNumber == 31) {
            return "favoriteVerseFourHundredFortyFive";
        } else if (verseNumber == 32) {
            return "favoriteVerseFourHundredFortySix";
        } else if (verseNumber == 33) {
            return "favoriteVerseFourHundredFortySeven";
        } else if (verseNumber == 34) {
            return "favoriteVerseFourHundredFortyEight";
        } else if (verseNumber == 35) {
            return "favoriteVerseFourHundredFortyNine";
        } else if (verseNumber == 36) {
            return "favoriteVerseFourHundredFifty";
        } else if (verseNumber == 37) {
            return "favoriteVerseFourHundredFiftyOne";
        } else if (verseNumber == 38) {
            return "favoriteVerseFourHundredFiftyTwo";
        } else if (verseNumber == 39) {
            return "favoriteVerseFourHundredFiftyThree";
        } else if (verseNumber == 40) {
            return "favoriteVerseFourHundredFiftyFour";
        } else if (verseNumber == 41) {
            return "favoriteVerseFourHundredFiftyFive";
        } else if (verseNumber == 42) {
            return "favoriteVerseFourHundredFiftySix";
        } else if (verseNumber == 43) {
            return "favoriteVerseFourHundredFiftySeven";
        } else if (verseNumber == 44) {
            return "favoriteVerseFourHundredFiftyEight";
        } else if (verseNumber == 45) {
            return "favoriteVerseFourHundredFiftyNine";
        } else if (verseNumber == 46) {
            return "favoriteVerseFourHundredSixty";
        } else if (verseNumber == 47) {
            return "favoriteVerseFourHundredSixtyOne";
        } else if (verseNumber == 48) {
            return "favoriteVerseFourHundredSixtyTwo";
        } else if (verseNumber == 49) {
            return "favoriteVerseFourHundredSixtyThree";
        } else if (verseNumber == 50) {
            return "favoriteVerseFourHundredSixtyFour";
        } else if (verseNumber == 51) {
            return "favoriteVerseFourHundredSixtyFive";
        } else if (verseNumber == 52) {
            return "favoriteVerseFourHundredSixtySix";
        } else if (verseNumber == 53) {
            return "favoriteVerseFourHundredSixtySeven";
        } else if (verseNumber == 54) {
            return "favoriteVerseFourHundredSixtyEight";
        } else if (verseNumber == 55) {
            return "favoriteVerseFourHundredSixtyNine";
        } else {
            return "";
        }
    }
}
