package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import b.b.c.k;
import com.ironsource.mediationsdk.IronSource;
import common.shared.util.helper.AppUtils;

/**
 * Shows the verses of chapter 6 and offers a favorite toggle and a share action for the current
 * verse.
 */
public class ChapterSixActivity extends k {

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    /**
     * verseNumber is the current verse page. Only 1 to 47 have favorite keys, while 0 and 48 get
     * no menu.
     */
    public int selectedLanguage, verseNumber;
    public ViewPager viewPager;
    public String chapterTitle, shareSubject, shloka, verseKey;
    public boolean isFavorite;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Pages 0 and 48 get no verse menu at all. saveFavorite handles only verses 1 to 47, so
        // showing the menu on those pages would record nothing.
        if (verseNumber != 0 && verseNumber != 48) {
            MenuInflater menuInflater = getMenuInflater();
            verseKey = getFavoriteVerseKey(verseNumber);
            // This assignment caches the state that picks the menu variant. The loved variant
            // shows the filled icon, so the icon matches the stored flag when the menu is built.
            if (isFavorite = AppUtils.getFavoriteFlag(new StringBuilder(), verseKey, "State", preferences, false)) {
                menuInflater.inflate(R.menu.verse_action_menu_loved, menu);
            } else {
                menuInflater.inflate(R.menu.verse_action_menu, menu);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // A fresh editor is taken on every click. saveFavorite writes through this field, so it
        // must be assigned before saveFavorite runs.
        editor = preferences.edit();
        // Every favorite path assigns the message before the toast. The share path never shows
        // one, so it can stay null there.
        String message = null;
        // The favorite state is re-read from preferences instead of trusting the value cached when
        // the menu was built, because the flag may have changed since then.
        verseKey = getFavoriteVerseKey(verseNumber);
        isFavorite = AppUtils.getFavoriteFlag(new StringBuilder(), verseKey, "State", preferences, false);

        if (item.getItemId() == R.id.favorite_verse) {
            if (!isFavorite) {
                // putFavoriteFlag returns a builder, and "6" plus the verse number is appended to
                // it. saveFavorite matches only the exact ids "61" to "647". For example, verse 12
                // must end up as "612", so any other text left in the builder turns the save into
                // a no-op.
                saveFavorite(AppUtils.putFavoriteFlag(new StringBuilder(), verseKey, "State", editor, true)
                        .append("6").append(verseNumber).toString(), true);

                // The icon is swapped in place because the menu is not rebuilt on a toggle. The
                // next onCreateOptionsMenu picks the matching menu resource from the stored flag.
                item.setIcon(R.drawable.ic_action_love_dark);

                // Languages 1 and 2 have their own fixed messages; any other value falls back to
                // English.
                if (selectedLanguage == 1) {
                    message = "\u0936\u094d\u0932\u094b\u0915 \u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u091c\u094b\u0921\u093c\u093e \u0917\u092f\u093e";
                } else if (selectedLanguage == 2) {
                    message = "\u0936\u094d\u0932\u094b\u0915 \u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u091c\u094b\u0921\u0932\u0947 \u0917\u0947\u0932\u0947 \u0906\u0939\u0947";
                } else {
                    message = "Added Verse as Favorite";
                }
            } else {
                saveFavorite(AppUtils.putFavoriteFlag(new StringBuilder(), verseKey, "State", editor, false)
                        .append("6").append(verseNumber).toString(), false);

                item.setIcon(R.drawable.ic_action_love);

                if (selectedLanguage == 1) {
                    message = "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0939\u091f\u093e \u0926\u093f\u092f\u093e";
                } else if (selectedLanguage == 2) {
                    message = "\u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u0936\u094d\u0932\u094b\u0915 \u0915\u093e\u0922\u0932\u0947";
                } else {
                    message = "Removed Verse as Favorite";
                }
            }

            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else if (item.getItemId() == R.id.share_verse) {
            // A plain-text send intent, filled below according to the language.
            Intent intent = AppUtils.createIntent(Intent.ACTION_SEND, "text/plain");

            // For sharing, the language is read fresh from preferences, with 1 as the default when
            // unset. The favorite messages above use the field as it stood.
            selectedLanguage = preferences.getInt("SelectLanguage", 1);

            // Languages 1 and 2 share one chapter title, and both include the shloka in the shared
            // text.
            if (selectedLanguage == 1 || selectedLanguage == 2) {
                chapterTitle = "\u0905\u0927\u094d\u092f\u093e\u092f \u096c \u0927\u094d\u092f\u093e\u0928 \u092f\u094b\u0917";
                // The shared text is the title, a blank line, the shloka, then three newlines,
                // built before addTextExtra puts it into EXTRA_TEXT.
                AppUtils.addTextExtra(new StringBuilder().append(chapterTitle).append("\n\n").append(shloka).append("\n\n\n"), shareSubject, intent, Intent.EXTRA_TEXT);
            } else {
                chapterTitle = "Chapter 6 Dhy\u0101n Yog";
                AppUtils.addTextExtra(new StringBuilder().append(chapterTitle).append("\n\n").append((String) null).append("\n\n\n"), shareSubject, intent, Intent.EXTRA_TEXT);
            }

            // A chooser is shown every time, so the user picks the target app on each share.
            startActivity(Intent.createChooser(intent, "Share via"));
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the ad SDK together with the activity.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the ad SDK together with the activity.
        IronSource.onResume(this);
    }

    @Override
    public void onStop() {
        // This runs before super.onStop(). Pressing Home triggers onUserLeaveHint and then onStop,
        // so loadVerse can run twice in a row and must tolerate repeated calls.
        loadVerse(verseNumber);
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        // Calls the same loadVerse as onStop, before the base handling of the leave hint.
        loadVerse(verseNumber);
        super.onUserLeaveHint();
    }

    @Override
    public boolean x() {
        // onBackPressed runs first, and the base class result of x() is returned unchanged.
        onBackPressed();
        return super.x();
    }

    /**
     * Maps verse n of this chapter to the key favoriteVerse followed by 233 + n spelled out. For
     * example, "61" maps to TwoHundredThirtyFour (234) and "647" to TwoHundredEighty (280). Adding
     * a verse means adding a case here with the next key in that sequence.
     */
    public final void saveFavorite(String verseKey, boolean state) {
        // Stores the verse id under its favorite key when added, "701" when removed; unknown ids are ignored
        switch (verseKey) {
            case "61":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredThirtyFour", "61");
                } else editor.putString("favoriteVerseTwoHundredThirtyFour", "701");
                // apply() writes every change pending on this shared editor asynchronously,
                // including any that putFavoriteFlag made through the same editor.
                editor.apply();
                break;
            case "62":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredThirtyFive", "62");
                } else editor.putString("favoriteVerseTwoHundredThirtyFive", "701");
                editor.apply();
                break;
            case "63":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredThirtySix", "63");
                } else editor.putString("favoriteVerseTwoHundredThirtySix", "701");
                editor.apply();
                break;
            case "64":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredThirtySeven", "64");
                } else editor.putString("favoriteVerseTwoHundredThirtySeven", "701");
                editor.apply();
                break;
            case "65":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredThirtyEight", "65");
                } else editor.putString("favoriteVerseTwoHundredThirtyEight", "701");
                editor.apply();
                break;
            case "66":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredThirtyNine", "66");
                } else editor.putString("favoriteVerseTwoHundredThirtyNine", "701");
                editor.apply();
                break;
            case "67":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredForty", "67");
                } else editor.putString("favoriteVerseTwoHundredForty", "701");
                editor.apply();
                break;
            case "68":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFortyOne", "68");
                } else editor.putString("favoriteVerseTwoHundredFortyOne", "701");
                editor.apply();
                break;
            case "69":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFortyTwo", "69");
                } else editor.putString("favoriteVerseTwoHundredFortyTwo", "701");
                editor.apply();
                break;
            case "610":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFortyThree", "610");
                } else editor.putString("favoriteVerseTwoHundredFortyThree", "701");
                editor.apply();
                break;
            case "611":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFortyFour", "611");
                } else editor.putString("favoriteVerseTwoHundredFortyFour", "701");
                editor.apply();
                break;
            case "612":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFortyFive", "612");
                } else editor.putString("favoriteVerseTwoHundredFortyFive", "701");
                editor.apply();
                break;
            case "613":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFortySix", "613");
                } else editor.putString("favoriteVerseTwoHundredFortySix", "701");
                editor.apply();
                break;
            case "614":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFortySeven", "614");
                } else editor.putString("favoriteVerseTwoHundredFortySeven", "701");
                editor.apply();
                break;
            case "615":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFortyEight", "615");
                } else editor.putString("favoriteVerseTwoHundredFortyEight", "701");
                editor.apply();
                break;
            case "616":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFortyNine", "616");
                } else editor.putString("favoriteVerseTwoHundredFortyNine", "701");
                editor.apply();
                break;
            case "617":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFifty", "617");
                } else editor.putString("favoriteVerseTwoHundredFifty", "701");
                editor.apply();
                break;
            case "618":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFiftyOne", "618");
                } else editor.putString("favoriteVerseTwoHundredFiftyOne", "701");
                editor.apply();
                break;
            case "619":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFiftyTwo", "619");
                } else editor.putString("favoriteVerseTwoHundredFiftyTwo", "701");
                editor.apply();
                break;
            case "620":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFiftyThree", "620");
                } else editor.putString("favoriteVerseTwoHundredFiftyThree", "701");
                editor.apply();
                break;
            case "621":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFiftyFour", "621");
                } else editor.putString("favoriteVerseTwoHundredFiftyFour", "701");
                editor.apply();
                break;
            case "622":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFiftyFive", "622");
                } else editor.putString("favoriteVerseTwoHundredFiftyFive", "701");
                editor.apply();
                break;
            case "623":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFiftySix", "623");
                } else editor.putString("favoriteVerseTwoHundredFiftySix", "701");
                editor.apply();
                break;
            case "624":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFiftySeven", "624");
                } else editor.putString("favoriteVerseTwoHundredFiftySeven", "701");
                editor.apply();
                break;
            case "625":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFiftyEight", "625");
                } else editor.putString("favoriteVerseTwoHundredFiftyEight", "701");
                editor.apply();
                break;
            case "626":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFiftyNine", "626");
                } else editor.putString("favoriteVerseTwoHundredFiftyNine", "701");
                editor.apply();
                break;
            case "627":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSixty", "627");
                } else editor.putString("favoriteVerseTwoHundredSixty", "701");
                editor.apply();
                break;
            case "628":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSixtyOne", "628");
                } else editor.putString("favoriteVerseTwoHundredSixtyOne", "701");
                editor.apply();
                break;
            case "629":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSixtyTwo", "629");
                } else editor.putString("favoriteVerseTwoHundredSixtyTwo", "701");
                editor.apply();
                break;
            case "630":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSixtyThree", "630");
                } else editor.putString("favoriteVerseTwoHundredSixtyThree", "701");
                editor.apply();
                break;
            case "631":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSixtyFour", "631");
                } else editor.putString("favoriteVerseTwoHundredSixtyFour", "701");
                editor.apply();
                break;
            case "632":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSixtyFive", "632");
                } else editor.putString("favoriteVerseTwoHundredSixtyFive", "701");
                editor.apply();
                break;
            case "633":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSixtySix", "633");
                } else editor.putString("favoriteVerseTwoHundredSixtySix", "701");
                editor.apply();
                break;
            case "634":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSixtySeven", "634");
                } else editor.putString("favoriteVerseTwoHundredSixtySeven", "701");
                editor.apply();
                break;
            case "635":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSixtyEight", "635");
                } else editor.putString("favoriteVerseTwoHundredSixtyEight", "701");
                editor.apply();
                break;
            case "636":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSixtyNine", "636");
                } else editor.putString("favoriteVerseTwoHundredSixtyNine", "701");
                editor.apply();
                break;
            case "637":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSeventy", "637");
                } else editor.putString("favoriteVerseTwoHundredSeventy", "701");
                editor.apply();
                break;
            case "638":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSeventyOne", "638");
                } else editor.putString("favoriteVerseTwoHundredSeventyOne", "701");
                editor.apply();
                break;
            case "639":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSeventyTwo", "639");
                } else editor.putString("favoriteVerseTwoHundredSeventyTwo", "701");
                editor.apply();
                break;
            case "640":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSeventyThree", "640");
                } else editor.putString("favoriteVerseTwoHundredSeventyThree", "701");
                editor.apply();
                break;
            case "641":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSeventyFour", "641");
                } else editor.putString("favoriteVerseTwoHundredSeventyFour", "701");
                editor.apply();
                break;
            case "642":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSeventyFive", "642");
                } else editor.putString("favoriteVerseTwoHundredSeventyFive", "701");
                editor.apply();
                break;
            case "643":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSeventySix", "643");
                } else editor.putString("favoriteVerseTwoHundredSeventySix", "701");
                editor.apply();
                break;
            case "644":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSeventySeven", "644");
                } else editor.putString("favoriteVerseTwoHundredSeventySeven", "701");
                editor.apply();
                break;
            case "645":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSeventyEight", "645");
                } else editor.putString("favoriteVerseTwoHundredSeventyEight", "701");
                editor.apply();
                break;
            case "646":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSeventyNine", "646");
                } else editor.putString("favoriteVerseTwoHundredSeventyNine", "701");
                editor.apply();
                break;
            case "647":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredEighty", "647");
                } else editor.putString("favoriteVerseTwoHundredEighty", "701");
                editor.apply();
                break;

        }
    }
}
