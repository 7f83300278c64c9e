package com.zalrovik.bhagavadgita;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity for this chapter. The part shown here records which verses are marked favorite, writing
 * through preferencesEditor. Each verse has its own favorite key, named with the spelled-out
 * numbers 623 to 700.
 */
public class ChapterEighteenActivity extends AppCompatActivity
{
    public String chapterSummary;
    /**
     * Favorite uses this editor without a null check, so it must be assigned before the first
     * call. Every call that matches an id ends with apply() on this editor, which also commits any
     * other changes still pending on it.
     */
    public SharedPreferences.Editor preferencesEditor;

    // Stores the verse id under its favorite key when marked, or "701" when unmarked.
    public final void Favorite(String string, boolean z) {
        // Ids are "180" followed by the verse number with no zero padding, for verses 1 to 78. The
        // key number is always 622 plus the verse number. For example, "1801" is verse 1, which
        // gives 623 and the key favoriteVerseSixHundredTwentyThree, and "18078" is verse 78, which
        // gives 700 and favoriteVerseSevenHundred. The same key is written whether z is true or
        // false, so each verse only ever has one entry to overwrite.
        String str = "1801";
        String str2;
        // A null id throws NullPointerException here, because equals is called on the argument,
        // and nothing has been written yet. Matching is exact and case-sensitive, so an id with
        // spaces or padding matches no branch.
        if (string.equals("1801")) {
            str2 = "favoriteVerseSixHundredTwentyThree";
            // Unmarking writes "701" instead of removing the key. Every id tested in this method
            // starts with "180", so "701" can never be read back as a marked id of this chapter.
            // Marking stores str, which holds the exact id that just matched.
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, with no result to check. The return that follows stops the remaining
            // comparisons, so each call writes at most one key.
            preferencesEditor.apply();
            return;
        }
        // str is reassigned right before each test so that the value stored on marking always
        // equals the literal that matched. When editing a branch, keep the literal in this
        // assignment and the one in equals identical, or a marked verse would store a different id
        // than the one requested.
        str = "1802";
        if (string.equals("1802")) {
            str2 = "favoriteVerseSixHundredTwentyFour";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "1803";
        if (string.equals("1803")) {
            str2 = "favoriteVerseSixHundredTwentyFive";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "1804";
        if (string.equals("1804")) {
            str2 = "favoriteVerseSixHundredTwentySix";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "1805";
        if (string.equals("1805")) {
            str2 = "favoriteVerseSixHundredTwentySeven";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "1806";
        if (string.equals("1806")) {
            str2 = "favoriteVerseSixHundredTwentyEight";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "1807";
        if (string.equals("1807")) {
            str2 = "favoriteVerseSixHundredTwentyNine";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "1808";
        if (string.equals("1808")) {
            str2 = "favoriteVerseSixHundredThirty";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "1809";
        if (string.equals("1809")) {
            str2 = "favoriteVerseSixHundredThirtyOne";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        // From verse 10 on the id gains a digit, "18010" and not "180010", because the verse
        // number is appended without padding. "1801" and "18010" never collide, because equals
        // compares the whole string and their lengths differ.
        str = "18010";
        if (string.equals("18010")) {
            // Verse 10 gives 622 + 10 = 632, which is this key. Each later branch adds one to both
            // the verse number and the spelled-out key number.
            str2 = "favoriteVerseSixHundredThirtyTwo";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18011";
        if (string.equals("18011")) {
            str2 = "favoriteVerseSixHundredThirtyThree";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18012";
        if (string.equals("18012")) {
            str2 = "favoriteVerseSixHundredThirtyFour";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18013";
        if (string.equals("18013")) {
            str2 = "favoriteVerseSixHundredThirtyFive";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18014";
        if (string.equals("18014")) {
            str2 = "favoriteVerseSixHundredThirtySix";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18015";
        if (string.equals("18015")) {
            str2 = "favoriteVerseSixHundredThirtySeven";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18016";
        if (string.equals("18016")) {
            str2 = "favoriteVerseSixHundredThirtyEight";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18017";
        if (string.equals("18017")) {
            str2 = "favoriteVerseSixHundredThirtyNine";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18018";
        if (string.equals("18018")) {
            str2 = "favoriteVerseSixHundredForty";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18019";
        if (string.equals("18019")) {
            str2 = "favoriteVerseSixHundredFortyOne";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18020";
        if (string.equals("18020")) {
            str2 = "favoriteVerseSixHundredFortyTwo";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18021";
        if (string.equals("18021")) {
            str2 = "favoriteVerseSixHundredFortyThree";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18022";
        if (string.equals("18022")) {
            str2 = "favoriteVerseSixHundredFortyFour";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18023";
        if (string.equals("18023")) {
            str2 = "favoriteVerseSixHundredFortyFive";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18024";
        if (string.equals("18024")) {
            str2 = "favoriteVerseSixHundredFortySix";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18025";
        if (string.equals("18025")) {
            str2 = "favoriteVerseSixHundredFortySeven";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18026";
        if (string.equals("18026")) {
            str2 = "favoriteVerseSixHundredFortyEight";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18027";
        if (string.equals("18027")) {
            str2 = "favoriteVerseSixHundredFortyNine";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18028";
        if (string.equals("18028")) {
            str2 = "favoriteVerseSixHundredFifty";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18029";
        if (string.equals("18029")) {
            str2 = "favoriteVerseSixHundredFiftyOne";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18030";
        if (string.equals("18030")) {
            str2 = "favoriteVerseSixHundredFiftyTwo";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18031";
        if (string.equals("18031")) {
            str2 = "favoriteVerseSixHundredFiftyThree";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18032";
        if (string.equals("18032")) {
            str2 = "favoriteVerseSixHundredFiftyFour";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18033";
        if (string.equals("18033")) {
            str2 = "favoriteVerseSixHundredFiftyFive";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18034";
        if (string.equals("18034")) {
            str2 = "favoriteVerseSixHundredFiftySix";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18035";
        if (string.equals("18035")) {
            str2 = "favoriteVerseSixHundredFiftySeven";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18036";
        if (string.equals("18036")) {
            str2 = "favoriteVerseSixHundredFiftyEight";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18037";
        if (string.equals("18037")) {
            str2 = "favoriteVerseSixHundredFiftyNine";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18038";
        if (string.equals("18038")) {
            str2 = "favoriteVerseSixHundredSixty";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18039";
        if (string.equals("18039")) {
            str2 = "favoriteVerseSixHundredSixtyOne";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18040";
        if (string.equals("18040")) {
            str2 = "favoriteVerseSixHundredSixtyTwo";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18041";
        if (string.equals("18041")) {
            str2 = "favoriteVerseSixHundredSixtyThree";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18042";
        if (string.equals("18042")) {
            str2 = "favoriteVerseSixHundredSixtyFour";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18043";
        if (string.equals("18043")) {
            str2 = "favoriteVerseSixHundredSixtyFive";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18044";
        if (string.equals("18044")) {
            str2 = "favoriteVerseSixHundredSixtySix";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        // Worked case: "18045" is verse 45, and 622 + 45 = 667, so it uses
        // favoriteVerseSixHundredSixtySeven.
        str = "18045";
        if (string.equals("18045")) {
            str2 = "favoriteVerseSixHundredSixtySeven";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18046";
        if (string.equals("18046")) {
            str2 = "favoriteVerseSixHundredSixtyEight";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18047";
        if (string.equals("18047")) {
            str2 = "favoriteVerseSixHundredSixtyNine";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18048";
        if (string.equals("18048")) {
            str2 = "favoriteVerseSixHundredSeventy";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18049";
        if (string.equals("18049")) {
            str2 = "favoriteVerseSixHundredSeventyOne";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18050";
        if (string.equals("18050")) {
            str2 = "favoriteVerseSixHundredSeventyTwo";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18051";
        if (string.equals("18051")) {
            str2 = "favoriteVerseSixHundredSeventyThree";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18052";
        if (string.equals("18052")) {
            str2 = "favoriteVerseSixHundredSeventyFour";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18053";
        if (string.equals("18053")) {
            str2 = "favoriteVerseSixHundredSeventyFive";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18054";
        if (string.equals("18054")) {
            str2 = "favoriteVerseSixHundredSeventySix";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18055";
        if (string.equals("18055")) {
            str2 = "favoriteVerseSixHundredSeventySeven";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18056";
        if (string.equals("18056")) {
            str2 = "favoriteVerseSixHundredSeventyEight";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18057";
        if (string.equals("18057")) {
            str2 = "favoriteVerseSixHundredSeventyNine";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18058";
        if (string.equals("18058")) {
            str2 = "favoriteVerseSixHundredEighty";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18059";
        if (string.equals("18059")) {
            str2 = "favoriteVerseSixHundredEightyOne";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18060";
        if (string.equals("18060")) {
            str2 = "favoriteVerseSixHundredEightyTwo";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18061";
        if (string.equals("18061")) {
            str2 = "favoriteVerseSixHundredEightyThree";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18062";
        if (string.equals("18062")) {
            str2 = "favoriteVerseSixHundredEightyFour";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18063";
        if (string.equals("18063")) {
            str2 = "favoriteVerseSixHundredEightyFive";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18064";
        if (string.equals("18064")) {
            str2 = "favoriteVerseSixHundredEightySix";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18065";
        if (string.equals("18065")) {
            str2 = "favoriteVerseSixHundredEightySeven";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18066";
        if (string.equals("18066")) {
            str2 = "favoriteVerseSixHundredEightyEight";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18067";
        if (string.equals("18067")) {
            str2 = "favoriteVerseSixHundredEightyNine";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18068";
        if (string.equals("18068")) {
            str2 = "favoriteVerseSixHundredNinety";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18069";
        if (string.equals("18069")) {
            str2 = "favoriteVerseSixHundredNinetyOne";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18070";
        if (string.equals("18070")) {
            str2 = "favoriteVerseSixHundredNinetyTwo";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18071";
        if (string.equals("18071")) {
            str2 = "favoriteVerseSixHundredNinetyThree";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18072";
        if (string.equals("18072")) {
            str2 = "favoriteVerseSixHundredNinetyFour";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18073";
        if (string.equals("18073")) {
            str2 = "favoriteVerseSixHundredNinetyFive";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18074";
        if (string.equals("18074")) {
            str2 = "favoriteVerseSixHundredNinetySix";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18075";
        if (string.equals("18075")) {
            str2 = "favoriteVerseSixHundredNinetySeven";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18076";
        if (string.equals("18076")) {
            str2 = "favoriteVerseSixHundredNinetyEight";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        str = "18077";
        if (string.equals("18077")) {
            str2 = "favoriteVerseSixHundredNinetyNine";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
            return;
        }
        // This last branch has no return because the method ends right after it, which has the
        // same effect. An id that reaches here without matching, such as "18079", "18" or an empty
        // string, writes nothing and calls no apply(), so the method returns without any sign that
        // nothing was stored.
        str = "18078";
        if (string.equals("18078")) {
            // Verse 78 gives 622 + 78 = 700, the highest key number handled here. An id added
            // after this branch would continue at 701 only if the unmarked value "701" were also
            // changed, since that key's stored value would then equal its own unmarked value.
            str2 = "favoriteVerseSevenHundred";
            if (!z) {
                preferencesEditor.putString(str2, "701");
            } else {
                preferencesEditor.putString(str2, str);
            }
            preferencesEditor.apply();
        }
    }

}
