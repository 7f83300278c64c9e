package com.zalrovik.bhagavadgita;

import android.content.SharedPreferences;

import app.verses.VersePagerAdapter;
import b.b.c.k;

public class ChapterThirteenActivity extends k {

    /**
     * Must be assigned before saveCurrentTab runs, or the edit call throws a NullPointerException.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public VersePagerAdapter adapter;
    public int language;

    // Remembers this chapter and the selected tab so they can be restored later.
    public final void saveCurrentTab(int position) {
        // A fresh editor is made on every call, and the field keeps only the latest one.
        editor = prefs.edit();
        editor.putInt("LastActivity", 13);
        editor.putInt("CurrentTab", position);
        // Both values go out in one batch. apply updates memory at once and writes to disk in the
        // background, reporting no failure.
        editor.apply();
    }

    // Maps a verse number of this chapter to its favorite-verse preference key; empty when out of range.
    public String getVerseKey(int verseNumber) {
        String key = "";

        // Keys number verses across the whole book, spelled in words: the key number is 489 plus
        // the verse, so verse 1 gives 490 and verse 34 gives 523. Renaming a key leaves favorites
        // already stored under it unreachable.
        if (verseNumber == 1) key = "favoriteVerseFourHundredNinety";
        else if (verseNumber == 2) key = "favoriteVerseFourHundredNinetyOne";
        else if (verseNumber == 3) key = "favoriteVerseFourHundredNinetyTwo";
        else if (verseNumber == 4) key = "favoriteVerseFourHundredNinetyThree";
        else if (verseNumber == 5) key = "favoriteVerseFourHundredNinetyFour";
        else if (verseNumber == 6) key = "favoriteVerseFourHundredNinetyFive";
        else if (verseNumber == 7) key = "favoriteVerseFourHundredNinetySix";
        else if (verseNumber == 8) key = "favoriteVerseFourHundredNinetySeven";
        else if (verseNumber == 9) key = "favoriteVerseFourHundredNinetyEight";
        else if (verseNumber == 10) key = "favoriteVerseFourHundredNinetyNine";
        else if (verseNumber == 11) key = "favoriteVerseFiveHundred";
        else if (verseNumber == 12) key = "favoriteVerseFiveHundredOne";
        else if (verseNumber == 13) key = "favoriteVerseFiveHundredTwo";
        else if (verseNumber == 14) key = "favoriteVerseFiveHundredThree";
        else if (verseNumber == 15) key = "favoriteVerseFiveHundredFour";
        else if (verseNumber == 16) key = "favoriteVerseFiveHundredFive";
        else if (verseNumber == 17) key = "favoriteVerseFiveHundredSix";
        else if (verseNumber == 18) key = "favoriteVerseFiveHundredSeven";
        else if (verseNumber == 19) key = "favoriteVerseFiveHundredEight";
        else if (verseNumber == 20) key = "favoriteVerseFiveHundredNine";
        else if (verseNumber == 21) key = "favoriteVerseFiveHundredTen";
        else if (verseNumber == 22) key = "favoriteVerseFiveHundredEleven";
        else if (verseNumber == 23) key = "favoriteVerseFiveHundredTwelve";
        else if (verseNumber == 24) key = "favoriteVerseFiveHundredThirteen";
        else if (verseNumber == 25) key = "favoriteVerseFiveHundredFourteen";
        else if (verseNumber == 26) key = "favoriteVerseFiveHundredFifteen";
        else if (verseNumber == 27) key = "favoriteVerseFiveHundredSixteen";
        else if (verseNumber == 28) key = "favoriteVerseFiveHundredSeventeen";
        else if (verseNumber == 29) key = "favoriteVerseFiveHundredEighteen";
        else if (verseNumber == 30) key = "favoriteVerseFiveHundredNineteen";
        else if (verseNumber == 31) key = "favoriteVerseFiveHundredTwenty";
        else if (verseNumber == 32) key = "favoriteVerseFiveHundredTwentyOne";
        else if (verseNumber == 33) key = "favoriteVerseFiveHundredTwentyTwo";
        else if (verseNumber == 34) key = "favoriteVerseFiveHundredTwentyThree";

        return key;
    }
}
