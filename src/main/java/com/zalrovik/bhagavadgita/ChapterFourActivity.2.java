package com.zalrovik.bhagavadgita;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import app.verses.VersePagerAdapter;

public class ChapterFourActivity extends AppCompatActivity {

    public VersePagerAdapter pageAdapter;

    public int language;

    /**
     * Must be assigned before saveCurrentTab runs, since that method calls edit() on it without a
     * null check.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    // Remembers this chapter and the selected tab so they can be restored later.
    public final void saveCurrentTab( int tab ) {
        // A fresh editor is taken on every call, so the editor field only ever holds the one from
        // the latest save.
        editor = preferences.edit();
        // The 4 is this chapter's number, and the tab stored next to it is only meaningful
        // together with it.
        editor.putInt("LastActivity", 4);
        editor.putInt( "CurrentTab", tab );
        // apply() updates the in-memory values at once and writes them to disk in the background,
        // so the UI thread never waits on storage.
        editor.apply();
    }

    // Maps a verse position in this chapter to its favorite preference key; empty when out of range.
    public String getFavoriteVerseKey( int verse ) {
        String key = "";
        // Keys spell out the verse's number across the whole book, which is this chapter's
        // position plus 162. For example, verse 42 gives TwoHundredFour (42 + 162 = 204). Renaming
        // a key would orphan favorites already saved under the old one.
        if (verse == 1) { key = "favoriteVerseOneHundredSixtyThree"; }
        else if (verse == 2) { key = "favoriteVerseOneHundredSixtyFour"; }
        else if (verse == 3) { key = "favoriteVerseOneHundredSixtyFive"; }
        else if (verse == 4) { key = "favoriteVerseOneHundredSixtySix"; }
        else if (verse == 5) { key = "favoriteVerseOneHundredSixtySeven"; }
        else if (verse == 6) { key = "favoriteVerseOneHundredSixtyEight"; }
        else if (verse == 7) { key = "favoriteVerseOneHundredSixtyNine"; }
        else if (verse == 8) { key = "favoriteVerseOneHundredSeventy"; }
        else if (verse == 9) { key = "favoriteVerseOneHundredSeventyOne"; }
        else if (verse == 10) { key = "favoriteVerseOneHundredSeventyTwo"; }
        else if (verse == 11) { key = "favoriteVerseOneHundredSeventyThree"; }
        else if (verse == 12) { key = "favoriteVerseOneHundredSeventyFour"; }
        else if (verse == 13) { key = "favoriteVerseOneHundredSeventyFive"; }
        else if (verse == 14) { key = "favoriteVerseOneHundredSeventySix"; }
        else if (verse == 15) { key = "favoriteVerseOneHundredSeventySeven"; }
        else if (verse == 16) { key = "favoriteVerseOneHundredSeventyEight"; }
        else if (verse == 17) { key = "favoriteVerseOneHundredSeventyNine"; }
        else if (verse == 18) { key = "favoriteVerseOneHundredEighty"; }
        else if (verse == 19) { key = "favoriteVerseOneHundredEightyOne"; }
        else if (verse == 20) { key = "favoriteVerseOneHundredEightyTwo"; }
        else if (verse == 21) { key = "favoriteVerseOneHundredEightyThree"; }
        else if (verse == 22) { key = "favoriteVerseOneHundredEightyFour"; }
        else if (verse == 23) { key = "favoriteVerseOneHundredEightyFive"; }
        else if (verse == 24) { key = "favoriteVerseOneHundredEightySix"; }
        else if (verse == 25) { key = "favoriteVerseOneHundredEightySeven"; }
        else if (verse == 26) { key = "favoriteVerseOneHundredEightyEight"; }
        else if (verse == 27) { key = "favoriteVerseOneHundredEightyNine"; }
        else if (verse == 28) { key = "favoriteVerseOneHundredNinety"; }
        else if (verse == 29) { key = "favoriteVerseOneHundredNinetyOne"; }
        else if (verse == 30) { key = "favoriteVerseOneHundredNinetyTwo"; }
        else if (verse == 31) { key = "favoriteVerseOneHundredNinetyThree"; }
        else if (verse == 32) { key = "favoriteVerseOneHundredNinetyFour"; }
        else if (verse == 33) { key = "favoriteVerseOneHundredNinetyFive"; }
        else if (verse == 34) { key = "favoriteVerseOneHundredNinetySix"; }
        else if (verse == 35) { key = "favoriteVerseOneHundredNinetySeven"; }
        else if (verse == 36) { key = "favoriteVerseOneHundredNinetyEight"; }
        else if (verse == 37) { key = "favoriteVerseOneHundredNinetyNine"; }
        else if (verse == 38) { key = "favoriteVerseTwoHundred"; }
        else if (verse == 39) { key = "favoriteVerseTwoHundredOne"; }
        else if (verse == 40) { key = "favoriteVerseTwoHundredTwo"; }
        else if (verse == 41) { key = "favoriteVerseTwoHundredThree"; }
        else if (verse == 42) { key = "favoriteVerseTwoHundredFour"; }
        // Positions outside 1 to 42, including 0 and negatives, fall through every branch and
        // return the empty string.
        return key;
    }
}
