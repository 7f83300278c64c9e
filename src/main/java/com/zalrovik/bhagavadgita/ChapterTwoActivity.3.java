package com.zalrovik.bhagavadgita;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import app.verses.VersePagerAdapter;

/**
 * Activity that keeps its current tab and per-verse favorite keys in SharedPreferences.
 */
public class ChapterTwoActivity extends AppCompatActivity {

    public VersePagerAdapter chapterAdapter;
    public SharedPreferences preferences;
    public SharedPreferences.Editor prefsEditor;
    public int languageCode;


    /**
     * notchPosition is stored as given, with no range check.
     */
    public final void saveCurrentTab(int notchPosition) {
        // Requires preferences to be assigned before the first call, and each call replaces
        // prefsEditor with a fresh editor.
        prefsEditor = preferences.edit();

        // LastActivity and CurrentTab go through one editor, so the single apply commits both
        // together and they never hold values from different calls.
        prefsEditor.putInt("LastActivity", 2);
        prefsEditor.putInt("CurrentTab", notchPosition);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this call already sees the new values.
        prefsEditor.apply();

    }

    /**
     * Maps a tab position to the preference key for that verse's favorite. These strings are
     * stored keys, so renaming one leaves a favorite saved earlier under the old key, where this
     * method no longer finds it.
     */
    public String getFavoriteVerseKey(int position){
        /* Get the prefs key to get saved favorite verse number */
        String prefsKey = "";
        // Position 1 to 72 maps to verse number 48 to 119, always position plus 47: position 1
        // gives "favoriteVerseFortyEight" and position 72 gives "favoriteVerseOneHundredNineteen".
        if (position == 1){
            prefsKey = "favoriteVerseFortyEight";
        } else if (position == 2){
            prefsKey = "favoriteVerseFortyNine";
        } else if(position == 3) {
            prefsKey = "favoriteVerseFifty";
        } else if (position == 4){
            prefsKey = "favoriteVerseFiftyOne";
        } else if (position == 5){
            prefsKey = "favoriteVerseFiftyTwo";
        } else if (position == 6){
            prefsKey = "favoriteVerseFiftyThree";
        } else if (position == 7){
            prefsKey = "favoriteVerseFiftyFour";
        } else if (position == 8){
            prefsKey = "favoriteVerseFiftyFive";
        } else if (position == 9) {
            prefsKey = "favoriteVerseFiftySix";
        } else if (position == 10){
            prefsKey = "favoriteVerseFiftySeven";
        } else if (position == 11){
            prefsKey = "favoriteVerseFiftyEight";
        } else if (position == 12){
            prefsKey = "favoriteVerseFiftyNine";
        } else if (position == 13){
            prefsKey = "favoriteVerseSixty";
        } else if (position == 14){
            prefsKey = "favoriteVerseSixtyOne";
        } else if (position == 15){
            prefsKey = "favoriteVerseSixtyTwo";
        } else if (position == 16){
            prefsKey = "favoriteVerseSixtyThree";
        } else if (position == 17){
            prefsKey = "favoriteVerseSixtyFour";
        } else if (position == 18){
            prefsKey = "favoriteVerseSixtyFive";
        } else if (position == 19){
            prefsKey = "favoriteVerseSixtySix";
        } else if (position == 20){
            prefsKey = "favoriteVerseSixtySeven";
        } else if (position == 21){
            prefsKey = "favoriteVerseSixtyEight";
        } else if (position == 22){
            prefsKey = "favoriteVerseSixtyNine";
        } else if (position == 23){
            prefsKey = "favoriteVerseSeventy";
        } else if (position == 24){
            prefsKey = "favoriteVerseSeventyOne";
        } else if (position == 25){
            prefsKey = "favoriteVerseSeventyTwo";
        } else if (position == 26){
            prefsKey = "favoriteVerseSeventyThree";
        } else if (position == 27){
            prefsKey = "favoriteVerseSeventyFour";
        } else if (position == 28){
            prefsKey = "favoriteVerseSeventyFive";
        } else if (position == 29){
            prefsKey = "favoriteVerseSeventySix";
        } else if (position == 30){
            prefsKey = "favoriteVerseSeventySeven";
        } else if (position == 31){
            prefsKey = "favoriteVerseSeventyEight";
        } else if (position == 32){
            prefsKey = "favoriteVerseSeventyNine";
        } else if (position == 33){
            prefsKey = "favoriteVerseEighty";
        } else if (position == 34){
            prefsKey = "favoriteVerseEightyOne";
        } else if (position == 35){
            prefsKey = "favoriteVerseEightyTwo";
        } else if (position == 36){
            prefsKey = "favoriteVerseEightyThree";
        } else if (position == 37){
            prefsKey = "favoriteVerseEightyFour";
        } else if (position == 38){
            prefsKey = "favoriteVerseEightyFive";
        } else if (position == 39){
            prefsKey = "favoriteVerseEightySix";
        } else if (position == 40){
            prefsKey = "favoriteVerseEightySeven";
        } else if (position == 41){
            prefsKey = "favoriteVerseEightyEight";
        } else if (position == 42){
            prefsKey = "favoriteVerseEightyNine";
        } else if (position == 43){
            prefsKey = "favoriteVerseNinety";
        } else if (position == 44){
            prefsKey = "favoriteVerseNinetyOne";
        } else if (position == 45){
            prefsKey = "favoriteVerseNinetyTwo";
        } else if (position == 46){
            prefsKey = "favoriteVerseNinetyThree";
        } else if (position == 47){
            prefsKey = "favoriteVerseNinetyFour";
        } else if (position == 48){
            prefsKey = "favoriteVerseNinetyFive";
        } else if (position == 49){
            prefsKey = "favoriteVerseNinetySix";
        } else if (position == 50){
            prefsKey = "favoriteVerseNinetySeven";
        } else if (position == 51){
            prefsKey = "favoriteVerseNinetyEight";
        } else if (position == 52){
            prefsKey = "favoriteVerseNinetyNine";
        } else if (position == 53){
            prefsKey = "favoriteVerseOneHundred";
        } else if (position == 54){
            prefsKey = "favoriteVerseOneHundredOne";
        } else if (position == 55){
            prefsKey = "favoriteVerseOneHundredTwo";
        } else if (position == 56){
            prefsKey = "favoriteVerseOneHundredThree";
        } else if (position == 57){
            prefsKey = "favoriteVerseOneHundredFour";
        } else if (position == 58){
            prefsKey = "favoriteVerseOneHundredFive";
        } else if (position == 59){
            prefsKey = "favoriteVerseOneHundredSix";
        } else if (position == 60){
            prefsKey = "favoriteVerseOneHundredSeven";
        } else if (position == 61){
            prefsKey = "favoriteVerseOneHundredEight";
        } else if (position == 62){
            prefsKey = "favoriteVerseOneHundredNine";
        } else if (position == 63){
            prefsKey = "favoriteVerseOneHundredTen";
        } else if (position == 64){
            prefsKey = "favoriteVerseOneHundredEleven";
        } else if (position == 65){
            prefsKey = "favoriteVerseOneHundredTwelve";
        } else if (position == 66){
            prefsKey = "favoriteVerseOneHundredThirteen";
        } else if (position == 67){
            prefsKey = "favoriteVerseOneHundredFourteen";
        } else if (position == 68){
            prefsKey = "favoriteVerseOneHundredFifteen";
        } else if (position == 69){
            prefsKey = "favoriteVerseOneHundredSixteen";
        } else if (position == 70){
            prefsKey = "favoriteVerseOneHundredSeventeen";
        } else if (position == 71){
            prefsKey = "favoriteVerseOneHundredEighteen";
        } else if (position == 72){
            prefsKey = "favoriteVerseOneHundredNineteen";
        }

        // Any position outside 1 to 72, including 0 and negatives, matches no branch and returns
        // the initial empty string, so callers need to check for it before reading or writing
        // preferences.
        return prefsKey;
    }

}
