package com.zalrovik.bhagavadgita;

import android.content.SharedPreferences;

import b.b.c.k;

/**
 * Chapter two screen that saves verse favourites through prefsEditor. Each of the 72 verse ids has
 * its own preference key, so toggling one verse never touches another verse's stored state.
 */
public class ChapterTwoActivity extends k {

    /**
     * This must be assigned before saveFavoriteVerse runs, since every matching case dereferences
     * it. An unassigned editor makes the first matched call throw NullPointerException.
     */
    public SharedPreferences.Editor prefsEditor;

    public String chapterSubtitle;

    // Stores the verse id under its favourite key, or "701" when the verse is no longer a favourite.
    public final void saveFavoriteVerse(String verse, boolean favorite) {
        // Ids are the chapter digit followed by the verse number with no padding, so verse 1 is
        // "21" and verse 72 is "272". Matching is exact string equality, so " 21" or "021" hit no
        // case. Anything outside "21" to "272" passes through silently, with nothing put and no
        // apply. A null verse throws NullPointerException here, because a String switch calls its
        // hashCode.
        switch (verse) {
            // Each key spells out the verse number plus 47. Verse 1 gives FortyEight, "215" gives
            // SixtyTwo and "272" gives OneHundredNineteen. A new case has to keep this offset, or
            // two verses end up sharing a key and overwriting each other. A renamed key leaves any
            // value already saved under the old name where it is.
            case "21":
                // Unfavouriting writes a value rather than removing the key. After any toggle the
                // key therefore exists, holding either its own case label or "701".
                if (favorite)
                    prefsEditor.putString("favoriteVerseFortyEight", verse);
                else
                    prefsEditor.putString("favoriteVerseFortyEight", "701");
                // apply() updates the in-memory preferences immediately and writes to disk in the
                // background. A read right after sees the new value, but a failed disk write is
                // not reported here. apply() also commits every other edit still pending on this
                // shared editor, not only the key put above.
                prefsEditor.apply();
                // Without this break the next case would also run and write this verse's id, or
                // "701", into the following verse's key.
                break;
            case "22":
                if (favorite)
                    prefsEditor.putString("favoriteVerseFortyNine", verse);
                else
                    prefsEditor.putString("favoriteVerseFortyNine", "701");
                prefsEditor.apply();
                break;
            case "23":
                if (favorite)
                    prefsEditor.putString("favoriteVerseFifty", verse);
                else
                    prefsEditor.putString("favoriteVerseFifty", "701");
                prefsEditor.apply();
                break;
            case "24":
                if (favorite)
                    prefsEditor.putString("favoriteVerseFiftyOne", verse);
                else
                    prefsEditor.putString("favoriteVerseFiftyOne", "701");
                prefsEditor.apply();
                break;
            case "25":
                if (favorite)
                    prefsEditor.putString("favoriteVerseFiftyTwo", verse);
                else
                    prefsEditor.putString("favoriteVerseFiftyTwo", "701");
                prefsEditor.apply();
                break;
            case "26":
                if (favorite)
                    prefsEditor.putString("favoriteVerseFiftyThree", verse);
                else
                    prefsEditor.putString("favoriteVerseFiftyThree", "701");
                prefsEditor.apply();
                break;
            case "27":
                if (favorite)
                    prefsEditor.putString("favoriteVerseFiftyFour", verse);
                else
                    prefsEditor.putString("favoriteVerseFiftyFour", "701");
                prefsEditor.apply();
                break;
            case "28":
                if (favorite)
                    prefsEditor.putString("favoriteVerseFiftyFive", verse);
                else
                    prefsEditor.putString("favoriteVerseFiftyFive", "701");
                prefsEditor.apply();
                break;
            case "29":
                if (favorite)
                    prefsEditor.putString("favoriteVerseFiftySix", verse);
                else
                    prefsEditor.putString("favoriteVerseFiftySix", "701");
                prefsEditor.apply();
                break;
            // From verse 10 on, the id is three characters long. "210" is verse 10, and it never
            // collides with "21" because the whole string is compared.
            case "210":
                if (favorite)
                    prefsEditor.putString("favoriteVerseFiftySeven", verse);
                else
                    prefsEditor.putString("favoriteVerseFiftySeven", "701");
                prefsEditor.apply();
                break;
            case "211":
                if (favorite)
                    prefsEditor.putString("favoriteVerseFiftyEight", verse);
                else
                    prefsEditor.putString("favoriteVerseFiftyEight", "701");
                prefsEditor.apply();
                break;
            case "212":
                if (favorite)
                    prefsEditor.putString("favoriteVerseFiftyNine", verse);
                else
                    prefsEditor.putString("favoriteVerseFiftyNine", "701");
                prefsEditor.apply();
                break;
            case "213":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSixty", verse);
                else
                    prefsEditor.putString("favoriteVerseSixty", "701");
                prefsEditor.apply();
                break;
            case "214":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSixtyOne", verse);
                else
                    prefsEditor.putString("favoriteVerseSixtyOne", "701");
                prefsEditor.apply();
                break;
            case "215":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSixtyTwo", verse);
                else
                    prefsEditor.putString("favoriteVerseSixtyTwo", "701");
                prefsEditor.apply();
                break;
            case "216":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSixtyThree", verse);
                else
                    prefsEditor.putString("favoriteVerseSixtyThree", "701");
                prefsEditor.apply();
                break;
            case "217":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSixtyFour", verse);
                else
                    prefsEditor.putString("favoriteVerseSixtyFour", "701");
                prefsEditor.apply();
                break;
            case "218":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSixtyFive", verse);
                else
                    prefsEditor.putString("favoriteVerseSixtyFive", "701");
                prefsEditor.apply();
                break;
            case "219":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSixtySix", verse);
                else
                    prefsEditor.putString("favoriteVerseSixtySix", "701");
                prefsEditor.apply();
                break;
            case "220":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSixtySeven", verse);
                else
                    prefsEditor.putString("favoriteVerseSixtySeven", "701");
                prefsEditor.apply();
                break;
            case "221":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSixtyEight", verse);
                else
                    prefsEditor.putString("favoriteVerseSixtyEight", "701");
                prefsEditor.apply();
                break;
            case "222":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSixtyNine", verse);
                else
                    prefsEditor.putString("favoriteVerseSixtyNine", "701");
                prefsEditor.apply();
                break;
            case "223":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSeventy", verse);
                else
                    prefsEditor.putString("favoriteVerseSeventy", "701");
                prefsEditor.apply();
                break;
            case "224":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSeventyOne", verse);
                else
                    prefsEditor.putString("favoriteVerseSeventyOne", "701");
                prefsEditor.apply();
                break;
            case "225":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSeventyTwo", verse);
                else
                    prefsEditor.putString("favoriteVerseSeventyTwo", "701");
                prefsEditor.apply();
                break;
            case "226":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSeventyThree", verse);
                else
                    prefsEditor.putString("favoriteVerseSeventyThree", "701");
                prefsEditor.apply();
                break;
            case "227":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSeventyFour", verse);
                else
                    prefsEditor.putString("favoriteVerseSeventyFour", "701");
                prefsEditor.apply();
                break;
            case "228":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSeventyFive", verse);
                else
                    prefsEditor.putString("favoriteVerseSeventyFive", "701");
                prefsEditor.apply();
                break;
            case "229":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSeventySix", verse);
                else
                    prefsEditor.putString("favoriteVerseSeventySix", "701");
                prefsEditor.apply();
                break;
            case "230":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSeventySeven", verse);
                else
                    prefsEditor.putString("favoriteVerseSeventySeven", "701");
                prefsEditor.apply();
                break;
            case "231":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSeventyEight", verse);
                else
                    prefsEditor.putString("favoriteVerseSeventyEight", "701");
                prefsEditor.apply();
                break;
            case "232":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSeventyNine", verse);
                else
                    prefsEditor.putString("favoriteVerseSeventyNine", "701");
                prefsEditor.apply();
                break;
            case "233":
                if (favorite)
                    prefsEditor.putString("favoriteVerseEighty", verse);
                else
                    prefsEditor.putString("favoriteVerseEighty", "701");
                prefsEditor.apply();
                break;
            case "234":
                if (favorite)
                    prefsEditor.putString("favoriteVerseEightyOne", verse);
                else
                    prefsEditor.putString("favoriteVerseEightyOne", "701");
                prefsEditor.apply();
                break;
            case "235":
                if (favorite)
                    prefsEditor.putString("favoriteVerseEightyTwo", verse);
                else
                    prefsEditor.putString("favoriteVerseEightyTwo", "701");
                prefsEditor.apply();
                break;
            case "236":
                if (favorite)
                    prefsEditor.putString("favoriteVerseEightyThree", verse);
                else
                    prefsEditor.putString("favoriteVerseEightyThree", "701");
                prefsEditor.apply();
                break;
            case "237":
                if (favorite)
                    prefsEditor.putString("favoriteVerseEightyFour", verse);
                else
                    prefsEditor.putString("favoriteVerseEightyFour", "701");
                prefsEditor.apply();
                break;
            case "238":
                if (favorite)
                    prefsEditor.putString("favoriteVerseEightyFive", verse);
                else
                    prefsEditor.putString("favoriteVerseEightyFive", "701");
                prefsEditor.apply();
                break;
            case "239":
                if (favorite)
                    prefsEditor.putString("favoriteVerseEightySix", verse);
                else
                    prefsEditor.putString("favoriteVerseEightySix", "701");
                prefsEditor.apply();
                break;
            case "240":
                if (favorite)
                    prefsEditor.putString("favoriteVerseEightySeven", verse);
                else
                    prefsEditor.putString("favoriteVerseEightySeven", "701");
                prefsEditor.apply();
                break;
            case "241":
                if (favorite)
                    prefsEditor.putString("favoriteVerseEightyEight", verse);
                else
                    prefsEditor.putString("favoriteVerseEightyEight", "701");
                prefsEditor.apply();
                break;
            case "242":
                if (favorite)
                    prefsEditor.putString("favoriteVerseEightyNine", verse);
                else
                    prefsEditor.putString("favoriteVerseEightyNine", "701");
                prefsEditor.apply();
                break;
            case "243":
                if (favorite)
                    prefsEditor.putString("favoriteVerseNinety", verse);
                else
                    prefsEditor.putString("favoriteVerseNinety", "701");
                prefsEditor.apply();
                break;
            case "244":
                if (favorite)
                    prefsEditor.putString("favoriteVerseNinetyOne", verse);
                else
                    prefsEditor.putString("favoriteVerseNinetyOne", "701");
                prefsEditor.apply();
                break;
            case "245":
                if (favorite)
                    prefsEditor.putString("favoriteVerseNinetyTwo", verse);
                else
                    prefsEditor.putString("favoriteVerseNinetyTwo", "701");
                prefsEditor.apply();
                break;
            case "246":
                if (favorite)
                    prefsEditor.putString("favoriteVerseNinetyThree", verse);
                else
                    prefsEditor.putString("favoriteVerseNinetyThree", "701");
                prefsEditor.apply();
                break;
            case "247":
                if (favorite)
                    prefsEditor.putString("favoriteVerseNinetyFour", verse);
                else
                    prefsEditor.putString("favoriteVerseNinetyFour", "701");
                prefsEditor.apply();
                break;
            case "248":
                if (favorite)
                    prefsEditor.putString("favoriteVerseNinetyFive", verse);
                else
                    prefsEditor.putString("favoriteVerseNinetyFive", "701");
                prefsEditor.apply();
                break;
            case "249":
                if (favorite)
                    prefsEditor.putString("favoriteVerseNinetySix", verse);
                else
                    prefsEditor.putString("favoriteVerseNinetySix", "701");
                prefsEditor.apply();
                break;
            case "250":
                if (favorite)
                    prefsEditor.putString("favoriteVerseNinetySeven", verse);
                else
                    prefsEditor.putString("favoriteVerseNinetySeven", "701");
                prefsEditor.apply();
                break;
            case "251":
                if (favorite)
                    prefsEditor.putString("favoriteVerseNinetyEight", verse);
                else
                    prefsEditor.putString("favoriteVerseNinetyEight", "701");
                prefsEditor.apply();
                break;
            case "252":
                if (favorite)
                    prefsEditor.putString("favoriteVerseNinetyNine", verse);
                else
                    prefsEditor.putString("favoriteVerseNinetyNine", "701");
                prefsEditor.apply();
                break;
            // Here the key crosses one hundred, since 53 + 47 = 100 gives OneHundred. Every key
            // from this case onward starts with OneHundred.
            case "253":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundred", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundred", "701");
                prefsEditor.apply();
                break;
            case "254":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredOne", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredOne", "701");
                prefsEditor.apply();
                break;
            case "255":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredTwo", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredTwo", "701");
                prefsEditor.apply();
                break;
            case "256":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredThree", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredThree", "701");
                prefsEditor.apply();
                break;
            case "257":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredFour", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredFour", "701");
                prefsEditor.apply();
                break;
            case "258":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredFive", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredFive", "701");
                prefsEditor.apply();
                break;
            case "259":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredSix", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredSix", "701");
                prefsEditor.apply();
                break;
            case "260":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredSeven", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredSeven", "701");
                prefsEditor.apply();
                break;
            case "261":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredEight", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredEight", "701");
                prefsEditor.apply();
                break;
            case "262":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredNine", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredNine", "701");
                prefsEditor.apply();
                break;
            case "263":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredTen", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredTen", "701");
                prefsEditor.apply();
                break;
            case "264":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredEleven", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredEleven", "701");
                prefsEditor.apply();
                break;
            case "265":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredTwelve", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredTwelve", "701");
                prefsEditor.apply();
                break;
            case "266":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredThirteen", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredThirteen", "701");
                prefsEditor.apply();
                break;
            case "267":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredFourteen", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredFourteen", "701");
                prefsEditor.apply();
                break;
            case "268":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredFifteen", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredFifteen", "701");
                prefsEditor.apply();
                break;
            case "269":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredSixteen", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredSixteen", "701");
                prefsEditor.apply();
                break;
            case "270":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredSeventeen", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredSeventeen", "701");
                prefsEditor.apply();
                break;
            case "271":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredEighteen", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredEighteen", "701");
                prefsEditor.apply();
                break;
            // This is the last verse handled, where 72 + 47 = 119 gives OneHundredNineteen. Ids
            // past "272" match nothing, and the call leaves preferences unchanged.
            case "272":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredNineteen", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredNineteen", "701");
                prefsEditor.apply();
                break;
        }
    }

}
