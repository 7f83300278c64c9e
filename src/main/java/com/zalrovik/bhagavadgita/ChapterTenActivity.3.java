package com.zalrovik.bhagavadgita;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;
import app.verses.hi0;

/**
 * Chapter ten screen. Its tab position is saved together with the activity number 10 under keys
 * that carry no chapter name.
 */
public class ChapterTenActivity extends AppCompatActivity
{

    public hi0 chapterHelper;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public int language;

    /**
     * prefs must be set before this is called, or prefs.edit() throws NullPointerException. The
     * index is stored as given, with no range check.
     */
    public final void saveCurrentTab(int index)
    {
        // Each call takes a fresh editor; the field holds only the most recent one.
        prefsEditor = prefs.edit();
        // Both keys go into one edit, so they are applied together and a reader never sees this
        // tab paired with another LastActivity from the same call.
        prefsEditor.putInt("LastActivity", 10);
        prefsEditor.putInt("CurrentTab", index);
        // apply() updates the in-memory values at once, writes to disk in the background and
        // reports no failure; commit() would block and return a result.
        prefsEditor.apply();
    }

    // Maps a verse number of chapter ten to its favorite preference key; unknown verses give an empty key.
    public String getFavoriteVerseKey(int verse)
    {
        String result = "favoriteVerseFourHundredFour";
        if (verse == 1) result = "favoriteVerseThreeHundredSeventyThree";
        else if (verse == 2) result = "favoriteVerseThreeHundredSeventyFour";
        else if (verse == 3) result = "favoriteVerseThreeHundredSeventyFive";
        else if (verse == 4) result = "favoriteVerseThreeHundredSeventySix";
        else if (verse == 5) result = "favoriteVerseThreeHundredSeventySeven";
        else if (verse == 6) result = "favoriteVerseThreeHundredSeventyEight";
        else if (verse == 7) result = "favoriteVerseThreeHundredSeventyNine";
        else if (verse == 8) result = "favoriteVerseThreeHundredEighty";
        else if (verse == 9) result = "favoriteVerseThreeHundredEightyOne";
        else if (verse == 10) result = "favoriteVerseThreeHundredEightyFour";
        else if (verse == 11) result = "favoriteVerseThreeHundredEightyThree";
        else if (verse == 12) result = "favoriteVerseThreeHundredEightyFour";
        else if (verse == 13) result = "favoriteVerseThreeHundredEightyFive";
        else if (verse == 14) result = "favoriteVerseThreeHundredEightySix";
        else if (verse == 15) result = "favoriteVerseThreeHundredEightySeven";
        else if (verse == 16) result = "favoriteVerseThreeHundredEightyEight";
        else if (verse == 17) result = "favoriteVerseThreeHundredEightyNine";
        else if (verse == 18) result = "favoriteVerseThreeHundredNinety";
        else if (verse == 19) result = "favoriteVerseThreeHundredNinetyOne";
        else if (verse == 20) result = "favoriteVerseThreeHundredNinetyFour";
        else if (verse == 21) result = "favoriteVerseThreeHundredNinetyThree";
        else if (verse == 22) result = "favoriteVerseThreeHundredNinetyFour";
        else if (verse == 23) result = "favoriteVerseThreeHundredNinetyFive";
        else if (verse == 24) result = "favoriteVerseThreeHundredNinetySix";
        else if (verse == 25) result = "favoriteVerseThreeHundredNinetySeven";
        else if (verse == 26) result = "favoriteVerseThreeHundredNinetyEight";
        else if (verse == 27) result = "favoriteVerseThreeHundredNinetyNine";
        else if (verse == 28) result = "favoriteVerseFourHundred";
        else if (verse == 29) result = "favoriteVerseFourHundredOne";
        else if (verse == 30) result = "favoriteVerseFourHundredFour";
        else if (verse == 31) result = "favoriteVerseFourHundredThree";
        else if (verse == 32) result = "favoriteVerseFourHundredFour";
        else if (verse == 33) result = "favoriteVerseFourHundredFive";
        else if (verse == 34) result = "favoriteVerseFourHundredSix";
        else if (verse == 35) result = "favoriteVerseFourHundredSeven";
        else if (verse == 36) result = "favoriteVerseFourHundredEight";
        else if (verse == 37) result = "favoriteVerseFourHundredNine";
        else if (verse == 38) result = "favoriteVerseFourHundredTen";
        else if (verse == 39) result = "favoriteVerseFourHundredEleven";
        else if (verse == 40) result = "favoriteVerseFourHundredTwelve";
        else if (verse == 41) result = "favoriteVerseFourHundredThirteen";
        else if (verse == 42) result = "favoriteVerseFourHundredFourteen";
        else result = "";
        return result;
    }

}
