package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.verses.ChapterTenVersesFragment;
import app.verses.VersePlayerFragment2;
import app.verses.ChapterTenVersesFragment2;
import app.verses.fragments.ChapterTenFragment;
import app.verses.ChapterTenVerseFragment;
import app.verses.ChapterTenVerse24Fragment;
import app.verses.ChapterVersesFragment40;
import app.verses.ChapterTenFragment2;
import app.verses.ChapterTenVerseFragment2;
import app.verses.ChapterTenFragment3;
import app.verses.ChapterVersesFragment66;
import app.verses.ChapterTenVerseFragment3;
import app.verses.ChapterVersesFragment96;
import app.verses.ChapterVersesFragment97;
import app.verses.ChapterTenFragment4;
import app.verses.VerseFragment35;
import app.verses.TodayVerseFragment2;
import app.verses.VerseFragment41;
import app.verses.ChapterTenVerseFragment4;
import app.verses.ChapterTenVerseFragment6;
import app.verses.ChapterVersesFragment164;
import app.verses.ChapterTenFragment5;
import app.verses.ChapterVersesFragment165;
import app.verses.ChapterVersesFragment182;
import app.verses.VersePlayerFragment115;
import app.verses.ChapterTenVerseFragment7;
import app.verses.ChapterVersesFragment183;
import app.verses.VerseFragment57;
import app.verses.ChapterTenVerseFragment8;
import app.verses.ChapterTenVerseFragment9;
import app.verses.VersePlayerFragment143;
import app.verses.ChapterVersesFragment236;
import app.verses.ChapterTenVerseFragment10;
import app.verses.ChapterTenFragment7;
import app.verses.ChapterTenVerseFragment11;
import app.verses.ChapterTenVerse20Fragment;
import app.verses.ChapterTenFragment8;
import app.verses.ChapterTenVerseFragment12;
import app.verses.ChapterTenVerseFragment13;

import app.shared.common.util.AppUtils;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;

/**
 * Activity for chapter 10 that puts favorite and share actions in the options menu, pauses verse
 * audio when the user leaves, and cancels page timers in loadChapterBanks.
 */
public class ChapterTenActivity extends AppCompatActivity {

    /**
     * Static, so every instance of this activity shares it and it keeps its value after the
     * activity is destroyed, until the process ends.
     */
    public static int currentPage;
    public String verseKey, localShareText, shareText, shareTitle;
    public boolean isFavorite;
    public int language, currentVerse;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Verses 0 and 43 get no menu items. The method still returns true for them.
        if (currentVerse != 0 && currentVerse != 43) {
            MenuInflater menuInflater = getMenuInflater();
            verseKey = getFavoriteVerseKey(currentVerse);
            // The favorite state is read from preferences each time the menu is built, so the
            // heart icon matches what was stored.
            isFavorite = AppUtils.getPrefBoolean(new StringBuilder(), verseKey, "State", preferences, false);
            menuInflater.inflate(isFavorite ? R.menu.verse_action_menu_loved : R.menu.verse_action_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A new editor is taken on every selection. setFavoriteKey writes through this field, not
        // through a parameter.
        editor = preferences.edit();
        verseKey = getFavoriteVerseKey(currentVerse);
        // The state is read again here, so a toggle always flips the stored value, not the one
        // cached when the menu was created.
        isFavorite = AppUtils.getPrefBoolean(new StringBuilder(), verseKey, "State", preferences, false);
        String message;
        if (item.getItemId() == R.id.favorite_verse) {
            if (!isFavorite) {
                // putPrefBoolean gets the same editor that setFavoriteKey later applies. The
                // builder it returns, followed by "10" and the verse number, becomes the id passed
                // to setFavoriteKey.
                setFavoriteKey(AppUtils.putPrefBoolean(new StringBuilder(), verseKey, "State", editor, true)
                        .append("10").append(currentVerse).toString(), true);
                // The icon is swapped on the item itself. The menu is not inflated again.
                item.setIcon(R.drawable.ic_action_love_dark);
                // The toast language comes from the language field. In this method that field is
                // only refreshed in the share branch.
                message = language == 1
                        ? "\u0936\u094d\u0932\u094b\u0915 \u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u091c\u094b\u0921\u093c\u093e \u0917\u092f\u093e"
                        : language == 2
                        ? "\u0936\u094d\u0932\u094b\u0915 \u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u091c\u094b\u0921\u0932\u0947 \u0917\u0947\u0932\u0947 \u0906\u0939\u0947"
                        : "Added Verse as Favorite";
            } else {
                // Same id format as when adding, with false, so setFavoriteKey stores "701" for
                // this verse.
                setFavoriteKey(AppUtils.putPrefBoolean(new StringBuilder(), verseKey, "State", editor, false)
                        .append("10").append(currentVerse).toString(), false);
                item.setIcon(R.drawable.ic_action_love);
                message = language == 1
                        ? "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0939\u091f\u093e \u0926\u093f\u092f\u093e"
                        : language == 2
                        ? "\u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u0936\u094d\u0932\u094b\u0915 \u0915\u093e\u0922\u0932\u0947"
                        : "Removed Verse as Favorite";
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else if (item.getItemId() == R.id.share_verse) {
            Intent intent = AppUtils.newIntentWithType("android.intent.action.SEND", "text/plain");
            // The language setting defaults to 1 when unset. This also updates the field the
            // favorite toasts read.
            language = preferences.getInt("SelectLanguage", 1);
            int i = language;
            // Any language other than 1 or 2 gets the English title.
            shareTitle = i != 1 && i != 2 ? "Chapter 10 Vibh\u016bti Yog"
                    : "\u0905\u0927\u094d\u092f\u093e\u092f \u0967\u0966 \u0935\u093f\u092d\u0942\u0924\u0940 \u092f\u094b\u0917";
            // Only Hindi and Marathi carry the localized verse text
            String localText = i != 1 && i != 2 ? "" : localShareText;
            StringBuilder builder = new StringBuilder();
            builder.append(shareTitle);
            builder.append("\n\n");
            // The shared text is the title, a blank line, the localized text, two blank lines,
            // then shareText. For other languages the localized part is empty, so the title is
            // followed directly by five newlines and shareText.
            AppUtils.appendAndPutExtra(builder.append(localText).append("\n\n\n"), shareText, intent,
                    "android.intent.extra.TEXT");
            // A chooser opens every time, even if one share target was chosen before.
            startActivity(Intent.createChooser(intent, "Share via"));
        }
        // The result is false for every item, whether or not it was handled.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // IronSource requires the activity's pause and resume to be forwarded to it.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    public void onStop() {
        // Audio is paused whenever the activity stops, so it does not keep playing while hidden.
        pauseAudio(currentVerse);
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        // This runs when the user leaves on purpose, for example with Home. Audio is paused here
        // as well as in onStop.
        pauseAudio(currentVerse);
        super.onUserLeaveHint();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow behaves like Back before the superclass handles navigation.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    // Stores the verse id under its favorite key, or "701" when it is removed; unknown ids are ignored
    public final void setFavoriteKey(String verseId, boolean favorite) {
        // Only ids made of "10" followed by a verse number from 1 to 42 match, for example "105"
        // or "1042". Key names continue one running count: verse v goes to favoriteVerse number
        // 372 + v, so "101" maps to ThreeHundredSeventyThree and "1042" to FourHundredFourteen.
        // Removing a favorite stores "701" under the key instead of deleting it.
        switch (verseId) {
            case "101":
                this.editor.putString("favoriteVerseThreeHundredSeventyThree", favorite ? "101" : "701");
                break;
            case "102":
                this.editor.putString("favoriteVerseThreeHundredSeventyFour", favorite ? "102" : "701");
                break;
            case "103":
                this.editor.putString("favoriteVerseThreeHundredSeventyFive", favorite ? "103" : "701");
                break;
            case "104":
                this.editor.putString("favoriteVerseThreeHundredSeventySix", favorite ? "104" : "701");
                break;
            case "105":
                this.editor.putString("favoriteVerseThreeHundredSeventySeven", favorite ? "105" : "701");
                break;
            case "106":
                this.editor.putString("favoriteVerseThreeHundredSeventyEight", favorite ? "106" : "701");
                break;
            case "107":
                this.editor.putString("favoriteVerseThreeHundredSeventyNine", favorite ? "107" : "701");
                break;
            case "108":
                this.editor.putString("favoriteVerseThreeHundredEighty", favorite ? "108" : "701");
                break;
            case "109":
                this.editor.putString("favoriteVerseThreeHundredEightyOne", favorite ? "109" : "701");
                break;
            case "1010":
                this.editor.putString("favoriteVerseThreeHundredEightyTwo", favorite ? "1010" : "701");
                break;
            case "1011":
                this.editor.putString("favoriteVerseThreeHundredEightyThree", favorite ? "1011" : "701");
                break;
            case "1012":
                this.editor.putString("favoriteVerseThreeHundredEightyFour", favorite ? "1012" : "701");
                break;
            case "1013":
                this.editor.putString("favoriteVerseThreeHundredEightyFive", favorite ? "1013" : "701");
                break;
            case "1014":
                this.editor.putString("favoriteVerseThreeHundredEightySix", favorite ? "1014" : "701");
                break;
            case "1015":
                this.editor.putString("favoriteVerseThreeHundredEightySeven", favorite ? "1015" : "701");
                break;
            case "1016":
                this.editor.putString("favoriteVerseThreeHundredEightyEight", favorite ? "1016" : "701");
                break;
            case "1017":
                this.editor.putString("favoriteVerseThreeHundredEightyNine", favorite ? "1017" : "701");
                break;
            case "1018":
                this.editor.putString("favoriteVerseThreeHundredNinety", favorite ? "1018" : "701");
                break;
            case "1019":
                this.editor.putString("favoriteVerseThreeHundredNinetyOne", favorite ? "1019" : "701");
                break;
            case "1020":
                this.editor.putString("favoriteVerseThreeHundredNinetyTwo", favorite ? "1020" : "701");
                break;
            case "1021":
                this.editor.putString("favoriteVerseThreeHundredNinetyThree", favorite ? "1021" : "701");
                break;
            case "1022":
                this.editor.putString("favoriteVerseThreeHundredNinetyFour", favorite ? "1022" : "701");
                break;
            case "1023":
                this.editor.putString("favoriteVerseThreeHundredNinetyFive", favorite ? "1023" : "701");
                break;
            case "1024":
                this.editor.putString("favoriteVerseThreeHundredNinetySix", favorite ? "1024" : "701");
                break;
            case "1025":
                this.editor.putString("favoriteVerseThreeHundredNinetySeven", favorite ? "1025" : "701");
                break;
            case "1026":
                this.editor.putString("favoriteVerseThreeHundredNinetyEight", favorite ? "1026" : "701");
                break;
            case "1027":
                this.editor.putString("favoriteVerseThreeHundredNinetyNine", favorite ? "1027" : "701");
                break;
            case "1028":
                this.editor.putString("favoriteVerseFourHundred", favorite ? "1028" : "701");
                break;
            case "1029":
                this.editor.putString("favoriteVerseFourHundredOne", favorite ? "1029" : "701");
                break;
            case "1030":
                this.editor.putString("favoriteVerseFourHundredTwo", favorite ? "1030" : "701");
                break;
            case "1031":
                this.editor.putString("favoriteVerseFourHundredThree", favorite ? "1031" : "701");
                break;
            case "1032":
                this.editor.putString("favoriteVerseFourHundredFour", favorite ? "1032" : "701");
                break;
            case "1033":
                this.editor.putString("favoriteVerseFourHundredFive", favorite ? "1033" : "701");
                break;
            case "1034":
                this.editor.putString("favoriteVerseFourHundredSix", favorite ? "1034" : "701");
                break;
            case "1035":
                this.editor.putString("favoriteVerseFourHundredSeven", favorite ? "1035" : "701");
                break;
            case "1036":
                this.editor.putString("favoriteVerseFourHundredEight", favorite ? "1036" : "701");
                break;
            case "1037":
                this.editor.putString("favoriteVerseFourHundredNine", favorite ? "1037" : "701");
                break;
            case "1038":
                this.editor.putString("favoriteVerseFourHundredTen", favorite ? "1038" : "701");
                break;
            case "1039":
                this.editor.putString("favoriteVerseFourHundredEleven", favorite ? "1039" : "701");
                break;
            case "1040":
                this.editor.putString("favoriteVerseFourHundredTwelve", favorite ? "1040" : "701");
                break;
            case "1041":
                this.editor.putString("favoriteVerseFourHundredThirteen", favorite ? "1041" : "701");
                break;
            case "1042":
                this.editor.putString("favoriteVerseFourHundredFourteen", favorite ? "1042" : "701");
                break;
            // Any other id returns here, so apply() is not called and the edits pending on the
            // editor stay unapplied.
            default:
                return;
        }
        // This needs editor to be set. onOptionsItemSelected creates it just before calling this
        // method.
        this.editor.apply();
    }

    // Cancels the timers of the current page and its neighbours
    public final void loadChapterBanks() {
        // Timers come from a fixed sequence of 42 entries, numbered 0 to 41 in the order the
        // branches first name them. Page n cancels entries max(0, n-2) to min(n, 41). For example,
        // page 5 cancels entries 3, 4 and 5 (ChapterTenFragment, VersePlayerFragment143,
        // VersePlayerFragment115), page 0 cancels only entry 0, and page 42 cancels only entries
        // 40 and 41. Pages below 0 or above 42 cancel nothing.
        if (currentPage == 0) {
            ChapterTenFragment4.stopCountdown();
        } else if (currentPage == 1) {
            ChapterTenFragment4.stopCountdown();
            ChapterVersesFragment183.cancelCountDown();
        } else if (currentPage == 2) {
            ChapterTenFragment4.stopCountdown();
            ChapterVersesFragment183.cancelCountDown();
            ChapterTenVerseFragment9.cancelAutoPlayTimer();
        } else if (currentPage == 3) {
            ChapterVersesFragment183.cancelCountDown();
            ChapterTenVerseFragment9.cancelAutoPlayTimer();
            ChapterTenFragment.cancelAutoPlayTimer();
        } else if (currentPage == 4) {
            ChapterTenVerseFragment9.cancelAutoPlayTimer();
            ChapterTenFragment.cancelAutoPlayTimer();
            VersePlayerFragment143.cancelAutoPlayTimer();
        } else if (currentPage == 5) {
            ChapterTenFragment.cancelAutoPlayTimer();
            VersePlayerFragment143.cancelAutoPlayTimer();
            VersePlayerFragment115.cancelCountDown();
        } else if (currentPage == 6) {
            VersePlayerFragment143.cancelAutoPlayTimer();
            VersePlayerFragment115.cancelCountDown();
            ChapterTenVerseFragment4.cancelStartTimer();
        } else if (currentPage == 7) {
            VersePlayerFragment115.cancelCountDown();
            ChapterTenVerseFragment4.cancelStartTimer();
            VerseFragment41.cancelTimer();
        } else if (currentPage == 8) {
            ChapterTenVerseFragment4.cancelStartTimer();
            VerseFragment41.cancelTimer();
            ChapterTenFragment3.cancelTimer();
        } else if (currentPage == 9) {
            VerseFragment41.cancelTimer();
            ChapterTenFragment3.cancelTimer();
            ChapterVersesFragment236.cancelAutoPlayTimer();
        } else if (currentPage == 10) {
            ChapterTenFragment3.cancelTimer();
            ChapterVersesFragment236.cancelAutoPlayTimer();
            ChapterVersesFragment182.cancelAutoPlayTimer();
        } else if (currentPage == 11) {
            ChapterVersesFragment236.cancelAutoPlayTimer();
            ChapterVersesFragment182.cancelAutoPlayTimer();
            ChapterTenVerseFragment10.cancelTimer();
        } else if (currentPage == 12) {
            ChapterVersesFragment182.cancelAutoPlayTimer();
            ChapterTenVerseFragment10.cancelTimer();
            ChapterTenVerseFragment11.cancelLoadTimer();
        } else if (currentPage == 13) {
            ChapterTenVerseFragment10.cancelTimer();
            ChapterTenVerseFragment11.cancelLoadTimer();
            ChapterVersesFragment40.cancelLoadTimer();
        } else if (currentPage == 14) {
            ChapterTenVerseFragment11.cancelLoadTimer();
            ChapterVersesFragment40.cancelLoadTimer();
            VerseFragment57.cancelTimer();
        } else if (currentPage == 15) {
            ChapterVersesFragment40.cancelLoadTimer();
            VerseFragment57.cancelTimer();
            ChapterTenVerseFragment8.cancelTimer();
        } else if (currentPage == 16) {
            VerseFragment57.cancelTimer();
            ChapterTenVerseFragment8.cancelTimer();
            ChapterTenFragment5.cancelAutoPlayTimer();
        } else if (currentPage == 17) {
            ChapterTenVerseFragment8.cancelTimer();
            ChapterTenFragment5.cancelAutoPlayTimer();
            ChapterVersesFragment164.cancelTimer();
        } else if (currentPage == 18) {
            ChapterTenFragment5.cancelAutoPlayTimer();
            ChapterVersesFragment164.cancelTimer();
            ChapterTenVerseFragment3.cancelTimer();
        } else if (currentPage == 19) {
            ChapterVersesFragment164.cancelTimer();
            ChapterTenVerseFragment3.cancelTimer();
            ChapterTenVerse20Fragment.cancelCountdown();
        } else if (currentPage == 20) {
            ChapterTenVerseFragment3.cancelTimer();
            ChapterTenVerse20Fragment.cancelCountdown();
            ChapterVersesFragment66.cancelCountDownTimer();
        } else if (currentPage == 21) {
            ChapterTenVerse20Fragment.cancelCountdown();
            ChapterVersesFragment66.cancelCountDownTimer();
            ChapterVersesFragment165.cancelTimer();
        } else if (currentPage != 22) {
            if (currentPage == 23) {
                // Some classes sit at two places in the sequence: ChapterTenVerseFragment6 at
                // entries 22 and 32, TodayVerseFragment2 at 25 and 35, and
                // ChapterTenVerseFragment2 at 28 and 38. Their cancel call therefore runs for
                // pages near either spot.
                ChapterVersesFragment165.cancelTimer();
                ChapterTenVerseFragment6.cancelTimer();
                ChapterTenVerse24Fragment.cancelCountDown();
            } else if (currentPage == 24) {
                ChapterTenVerseFragment6.cancelTimer();
                ChapterTenVerse24Fragment.cancelCountDown();
                ChapterTenVersesFragment2.cancelTimer();
            } else if (currentPage == 25) {
                ChapterTenVerse24Fragment.cancelCountDown();
                ChapterTenVersesFragment2.cancelTimer();
                TodayVerseFragment2.cancelAutoPlayTimer();
            } else if (currentPage == 26) {
                ChapterTenVersesFragment2.cancelTimer();
                TodayVerseFragment2.cancelAutoPlayTimer();
                ChapterVersesFragment97.cancelTimer();
            } else if (currentPage == 27) {
                TodayVerseFragment2.cancelAutoPlayTimer();
                ChapterVersesFragment97.cancelTimer();
                ChapterTenVerseFragment13.cancelTimer();
            } else if (currentPage == 28) {
                ChapterVersesFragment97.cancelTimer();
                ChapterTenVerseFragment13.cancelTimer();
                ChapterTenVerseFragment2.cancelTimer();
            } else if (currentPage == 29) {
                ChapterTenVerseFragment13.cancelTimer();
                ChapterTenVerseFragment2.cancelTimer();
                ChapterTenVerseFragment12.cancelLoadTimer();
            } else if (currentPage == 30) {
                ChapterTenVerseFragment2.cancelTimer();
                ChapterTenVerseFragment12.cancelLoadTimer();
                ChapterVersesFragment96.cancelAutoPlayTimer();
            } else if (currentPage == 31) {
                ChapterTenVerseFragment12.cancelLoadTimer();
                ChapterVersesFragment96.cancelAutoPlayTimer();
                ChapterTenVerseFragment7.cancelAutoPlayTimer();
            } else if (currentPage != 32) {
                if (currentPage == 33) {
                    ChapterTenVerseFragment7.cancelAutoPlayTimer();
                    ChapterTenVerseFragment6.cancelTimer();
                    ChapterTenFragment2.cancelTimer();
                } else if (currentPage == 34) {
                    ChapterTenVerseFragment6.cancelTimer();
                    ChapterTenFragment2.cancelTimer();
                    ChapterTenVerseFragment.cancelAutoPlayTimer();
                } else if (currentPage != 35) {
                    if (currentPage == 36) {
                        ChapterTenVerseFragment.cancelAutoPlayTimer();
                        TodayVerseFragment2.cancelAutoPlayTimer();
                        VerseFragment35.cancelAutoPlayTimer();
                    } else if (currentPage == 37) {
                        TodayVerseFragment2.cancelAutoPlayTimer();
                        VerseFragment35.cancelAutoPlayTimer();
                        VersePlayerFragment2.cancelAutoPlayTimer();
                    } else if (currentPage != 38) {
                        if (currentPage == 39) {
                            VersePlayerFragment2.cancelAutoPlayTimer();
                            ChapterTenVerseFragment2.cancelTimer();
                            ChapterTenFragment7.cancelTimer();
                        } else if (currentPage == 40) {
                            ChapterTenVerseFragment2.cancelTimer();
                            ChapterTenFragment7.cancelTimer();
                            ChapterTenFragment8.cancelTimer();
                        } else if (currentPage == 41) {
                            ChapterTenFragment7.cancelTimer();
                            ChapterTenFragment8.cancelTimer();
                            ChapterTenVersesFragment.cancelTimer();
                        } else if (currentPage == 42) {
                            ChapterTenFragment8.cancelTimer();
                            ChapterTenVersesFragment.cancelTimer();
                        }
                    } else {
                        // Page 38: entries 36, 37 and 38.
                        VerseFragment35.cancelAutoPlayTimer();
                        VersePlayerFragment2.cancelAutoPlayTimer();
                        ChapterTenVerseFragment2.cancelTimer();
                    }
                } else {
                    // Page 35: entries 33, 34 and 35.
                    ChapterTenFragment2.cancelTimer();
                    ChapterTenVerseFragment.cancelAutoPlayTimer();
                    TodayVerseFragment2.cancelAutoPlayTimer();
                }
            } else {
                // Page 32: entries 30, 31 and 32.
                ChapterVersesFragment96.cancelAutoPlayTimer();
                ChapterTenVerseFragment7.cancelAutoPlayTimer();
                ChapterTenVerseFragment6.cancelTimer();
            }
        } else {
            // Page 22: entries 20, 21 and 22.
            ChapterVersesFragment66.cancelCountDownTimer();
            ChapterVersesFragment165.cancelTimer();
            ChapterTenVerseFragment6.cancelTimer();
        }
    }
}
