package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.verses.VerseFragment7;
import app.verses.VerseFragment8;
import app.verses.VerseFragment9;
import app.verses.VersePlayerFragment24;
import app.verses.VersePlayerFragment25;
import app.verses.VersePlayerFragment26;
import app.verses.VersePlayerFragment42;
import app.verses.ChapterVersesFragment58;
import app.verses.VerseFragment25;
import app.verses.VersePlayerFragment52;
import app.verses.ChapterVersesFragment87;
import app.verses.ChapterVersesFragment89;
import app.verses.VerseFragment34;
import app.verses.ChapterVersesFragment111;
import app.verses.VersePlayerFragment65;
import app.verses.VersePlayerFragment75;
import app.verses.ChapterVersesFragment140;
import app.verses.VersePlayerFragment92;
import app.verses.VersePlayerFragment93;
import app.verses.ChapterVerseFragment9;
import app.verses.ChapterVersesFragment176;
import app.verses.VersePlayerFragment110;
import app.verses.ChapterVersesFragment178;
import app.verses.VerseFragment54;
import app.verses.ChapterVersesFragment203;
import app.verses.VerseAudioFragment14;
import app.verses.VersePlayerFragment138;
import app.verses.ChapterVersesFragment227;
import app.verses.VersePlayerFragment140;
import app.verses.ChapterVersesFragment254;
import app.verses.ChapterVersesFragment256;
import app.verses.VersePlayerFragment150;
import app.verses.VersePlayerFragment151;
import app.verses.VersePlayerFragment160;
import app.verses.ChapterVersesFragment288;
import app.verses.VersePlayerFragment163;
import app.verses.ChapterVersesFragment311;
import app.verses.VersePlayerFragment175;
import app.verses.ChapterVersesFragment313;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;

/**
 * Verse screen for chapter 4. The favorite menu and the share action work on the tab in
 * currentTab_pos, while cancelVerseTimers reads the static pagePosition instead.
 */
public class ChapterFourActivity extends AppCompatActivity {

    /**
     * Shared by all instances because it is static. It is read only by cancelVerseTimers, and
     * values outside 0..42 make that method do nothing.
     */
    public static int pagePosition;

    public SharedPreferences.Editor editor;

    public boolean loved;

    public String tag;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public SharedPreferences sharedpreferences;

    public int selectedLanguage;
    public String hindi_shlokas;
    public String shareFooter;
    public String shareTitle;

    /**
     * Tab positions 0 and 43 get no verse menu. Positions 1..42 are the only ones that
     * saveFavoriteVerse turns into a known verse id.
     */
    public int currentTab_pos = 0;

    /**
     * Inflates the verse menu, showing the loved icon when the current verse is a favorite.
     *
     * @param menu - This is a `Menu` object that contains the menu items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // At positions 0 and 43 nothing is inflated, so the menu stays empty. The method still
        // returns true.
        if (currentTab_pos != 0 && currentTab_pos != 43){
            MenuInflater inflater = getMenuInflater();
            tag = getFavoriteVerseKey(currentTab_pos);
            // The "State" flag picks the icon. It must stay in step with the string that
            // saveFavoriteVerse writes for the same verse.
            loved = sharedpreferences.getBoolean(tag + "State", false);

            if (loved) {
                inflater.inflate(R.menu.verse_action_menu_loved, menu);
            } else {
                inflater.inflate(R.menu.verse_action_menu, menu);
            }


        }
        // Returning true lets the menu be shown, even when it is empty.
        return true;
    }

    /**
     * `onOptionsItemSelected` is a method that is called when the user selects an option from the menu,
     * and responsible for handling the user's actions.
     *
     * @param item - This is a `MenuItem` object that contains the menu item that was selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // This one editor carries both the "State" flag and the favorite key. Nothing is saved
        // until saveFavoriteVerse calls apply on it.
        editor = sharedpreferences.edit();

        tag = getFavoriteVerseKey(currentTab_pos);
        // The current state is read again on every click, so the toggle works from the stored
        // value and not from the icon.
        loved = sharedpreferences.getBoolean(tag + "State", false);

        if (item.getItemId() == R.id.favorite_verse) {
            if (!loved) {
                // This write is saved only by the apply inside saveFavoriteVerse. An id outside
                // "41".."442" returns before apply, so the write stays pending.
                editor.putBoolean(tag + "State", true);
                // The id is "4" followed by the tab position as text, with no padding. For
                // example, tab 1 gives "41" and tab 12 gives "412".
                saveFavoriteVerse("4" + currentTab_pos, true);
                item.setIcon(R.drawable.ic_action_love_dark);
                String message = "Added Verse as Favorite";
                // Languages 1 and 2 replace the English text. Any other value keeps the English
                // default.
                if (selectedLanguage == 1) {
                    message = "\u0936\u094d\u0932\u094b\u0915 \u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u091c\u094b\u0921\u093c\u093e \u0917\u092f\u093e";
                } else if (selectedLanguage == 2) {
                    message = "\u0936\u094d\u0932\u094b\u0915 \u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u091c\u094b\u0921\u0932\u0947 \u0917\u0947\u0932\u0947 \u0906\u0939\u0947";
                }
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            } else {
                editor.putBoolean(tag + "State", false);
                saveFavoriteVerse("4" + currentTab_pos, false);
                item.setIcon(R.drawable.ic_action_love);
                String message = "Removed Verse as Favorite";
                if (selectedLanguage == 1) {
                    message = "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0939\u091f\u093e \u0926\u093f\u092f\u093e";
                } else if (selectedLanguage == 2) {
                    message = "\u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u0936\u094d\u0932\u094b\u0915 \u0915\u093e\u0922\u0932\u0947";
                }
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }

        } else if (item.getItemId() == R.id.share_verse) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // The language is read again from preferences, with a default of 1. This overwrites
            // the field used by the favorite messages.
            selectedLanguage = sharedpreferences.getInt("SelectLanguage", 1);

            shareTitle = "Chapter 4 J\u00f1\u0101na Karm Sany\u0101s Yog";

            // Languages 1 and 2 share the same title. Every other value keeps the transliterated
            // English title.
            if (selectedLanguage == 1 || selectedLanguage == 2) {
                shareTitle = "\u0905\u0927\u094d\u092f\u093e\u092f \u096a \u091c\u094d\u091e\u093e\u0928\u0915\u0930\u094d\u092e\u0938\u0902\u0928\u094d\u092f\u093e\u0938 \u092f\u094b\u0917 ";
            }
            String shlokas = null;
            // hindi_shlokas is put in the body only for languages 1 and 2.
            if (selectedLanguage == 1 || selectedLanguage == 2) {
                shlokas = hindi_shlokas;
            }
            String shareBodyText = shareTitle + "\n\n" + shlokas + "\n\n\n" + shareFooter;

            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        }

        // Returning false lets normal menu handling go on after the favorite and share cases.
        return false;
    }


    /**
     * `onPause` is a method that is called when the activity is paused, and responsible for pausing the
     * activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pausing the IronSource SDK
        IronSource.onPause(this);
    }

    /**
     * `onResume` is a method that is called when the activity is resumed, and responsible for resuming the activity.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Resuming the IronSource SDK
        IronSource.onResume(this);
    }

    @Override
    public void onStop() {

        // Pausing All The Audios
        pauseAudio(currentTab_pos);


        // Audio for the current tab is paused before the framework's onStop runs.
        super.onStop();
    }

    /**
     * `onUserLeaveHint` is a method to pause all the audios if the app is minimized.
     */
    @Override
    public void onUserLeaveHint() {

        // Pausing All The Audios
        pauseAudio(currentTab_pos);

        // Called when the user leaves with the home button. Audio is paused here as well as in
        // onStop.
        super.onUserLeaveHint();
    }

    /**
     * Handles the toolbar's up button by going back, then lets the parent class handle the event.
     */
    @Override
    public boolean onSupportNavigateUp() {
        // Going back runs first. The parent's result is then returned as this method's result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Stores the favorite state of a verse of chapter 4 under its favorite key. A favorite verse
     * stores its id, a removed one stores "701". Unknown ids are ignored.
     *
     * @param verseId  chapter number followed by the verse number, e.g. "41"
     * @param favorite whether the verse was marked as favorite
     */
    public final void saveFavoriteVerse(String verseId, boolean favorite) {
        // Verse n of chapter 4 maps to the key numbered 162 + n. For example, "41" maps to
        // OneHundredSixtyThree, "410" to OneHundredSeventyTwo (172) and "442" to TwoHundredFour
        // (204).
        String key;
        switch (verseId) {
            case "41": key = "favoriteVerseOneHundredSixtyThree"; break;
            case "42": key = "favoriteVerseOneHundredSixtyFour"; break;
            case "43": key = "favoriteVerseOneHundredSixtyFive"; break;
            case "44": key = "favoriteVerseOneHundredSixtySix"; break;
            case "45": key = "favoriteVerseOneHundredSixtySeven"; break;
            case "46": key = "favoriteVerseOneHundredSixtyEight"; break;
            case "47": key = "favoriteVerseOneHundredSixtyNine"; break;
            case "48": key = "favoriteVerseOneHundredSeventy"; break;
            case "49": key = "favoriteVerseOneHundredSeventyOne"; break;
            case "410": key = "favoriteVerseOneHundredSeventyTwo"; break;
            case "411": key = "favoriteVerseOneHundredSeventyThree"; break;
            case "412": key = "favoriteVerseOneHundredSeventyFour"; break;
            case "413": key = "favoriteVerseOneHundredSeventyFive"; break;
            case "414": key = "favoriteVerseOneHundredSeventySix"; break;
            case "415": key = "favoriteVerseOneHundredSeventySeven"; break;
            case "416": key = "favoriteVerseOneHundredSeventyEight"; break;
            case "417": key = "favoriteVerseOneHundredSeventyNine"; break;
            case "418": key = "favoriteVerseOneHundredEighty"; break;
            case "419": key = "favoriteVerseOneHundredEightyOne"; break;
            case "420": key = "favoriteVerseOneHundredEightyTwo"; break;
            case "421": key = "favoriteVerseOneHundredEightyThree"; break;
            case "422": key = "favoriteVerseOneHundredEightyFour"; break;
            case "423": key = "favoriteVerseOneHundredEightyFive"; break;
            case "424": key = "favoriteVerseOneHundredEightySix"; break;
            case "425": key = "favoriteVerseOneHundredEightySeven"; break;
            case "426": key = "favoriteVerseOneHundredEightyEight"; break;
            case "427": key = "favoriteVerseOneHundredEightyNine"; break;
            case "428": key = "favoriteVerseOneHundredNinety"; break;
            case "429": key = "favoriteVerseOneHundredNinetyOne"; break;
            case "430": key = "favoriteVerseOneHundredNinetyTwo"; break;
            case "431": key = "favoriteVerseOneHundredNinetyThree"; break;
            case "432": key = "favoriteVerseOneHundredNinetyFour"; break;
            case "433": key = "favoriteVerseOneHundredNinetyFive"; break;
            case "434": key = "favoriteVerseOneHundredNinetySix"; break;
            case "435": key = "favoriteVerseOneHundredNinetySeven"; break;
            case "436": key = "favoriteVerseOneHundredNinetyEight"; break;
            case "437": key = "favoriteVerseOneHundredNinetyNine"; break;
            case "438": key = "favoriteVerseTwoHundred"; break;
            case "439": key = "favoriteVerseTwoHundredOne"; break;
            case "440": key = "favoriteVerseTwoHundredTwo"; break;
            case "441": key = "favoriteVerseTwoHundredThree"; break;
            case "442": key = "favoriteVerseTwoHundredFour"; break;
            // An unknown id writes nothing and skips apply. Edits already on the editor, such as
            // the "State" flag, are then not saved by this call.
            default: return;
        }
        // The key is never removed. A favorite stores its own id and a non-favorite stores "701",
        // so readers must handle both values.
        editor.putString(key, favorite ? verseId : "701");
        // apply saves everything on the shared editor, including the "State" flag set by the
        // caller.
        editor.apply();
    }

    /**
     * Cancels the timers of the verse fragments around the current page.
     */
    public final void cancelVerseTimers() {
        // Read once, so a change to pagePosition during the call has no effect.
        int currentPosition = pagePosition;
        // The fragments form one ordered list of 42 entries: ChapterVersesFragment176,
        // VersePlayerFragment151, VersePlayerFragment163, VersePlayerFragment52, and so on up to
        // VersePlayerFragment42. Position p cancels entries p-2 through p, clipped to the list.
        // For example, position 4 cancels 163, 52 and 311, and position 42 cancels only 24 and 42.
        if (currentPosition == 0) {
            ChapterVersesFragment176.cancelCountdown();
        } else if (currentPosition == 1) {
            ChapterVersesFragment176.cancelCountdown();
            VersePlayerFragment151.cancelTimer();
        } else if (currentPosition == 2) {
            ChapterVersesFragment176.cancelCountdown();
            VersePlayerFragment151.cancelTimer();
            VersePlayerFragment163.cancelTimer();
        } else if (currentPosition == 3) {
            VersePlayerFragment151.cancelTimer();
            VersePlayerFragment163.cancelTimer();
            VersePlayerFragment52.cancelCountDown();
        } else if (currentPosition == 4) {
            VersePlayerFragment163.cancelTimer();
            VersePlayerFragment52.cancelCountDown();
            ChapterVersesFragment311.cancelTimer();
        } else if (currentPosition == 5) {
            VersePlayerFragment52.cancelCountDown();
            ChapterVersesFragment311.cancelTimer();
            ChapterVersesFragment256.cancelCountDown();
        } else if (currentPosition == 6) {
            ChapterVersesFragment311.cancelTimer();
            ChapterVersesFragment256.cancelCountDown();
            ChapterVersesFragment203.cancelTimer();
        } else if (currentPosition == 7) {
            ChapterVersesFragment256.cancelCountDown();
            ChapterVersesFragment203.cancelTimer();
            VerseFragment54.cancelTimer();
        } else if (currentPosition == 8) {
            ChapterVersesFragment203.cancelTimer();
            VerseFragment54.cancelTimer();
            VersePlayerFragment75.cancelTimer();
        } else if (currentPosition == 9) {
            VerseFragment54.cancelTimer();
            VersePlayerFragment75.cancelTimer();
            VersePlayerFragment175.cancelTimer();
        } else if (currentPosition == 10) {
            VersePlayerFragment75.cancelTimer();
            VersePlayerFragment175.cancelTimer();
            ChapterVersesFragment254.cancelTimer();
        } else if (currentPosition == 11) {
            VersePlayerFragment175.cancelTimer();
            ChapterVersesFragment254.cancelTimer();
            ChapterVersesFragment313.cancelLoadTimer();
        } else if (currentPosition == 12) {
            ChapterVersesFragment254.cancelTimer();
            ChapterVersesFragment313.cancelLoadTimer();
            VerseFragment8.cancelTimer();
        } else if (currentPosition == 13) {
            ChapterVersesFragment313.cancelLoadTimer();
            VerseFragment8.cancelTimer();
            VerseFragment34.cancelTimer();
        } else if (currentPosition == 14) {
            VerseFragment8.cancelTimer();
            VerseFragment34.cancelTimer();
            VersePlayerFragment160.cancelTimer();
        } else if (currentPosition == 15) {
            VerseFragment34.cancelTimer();
            VersePlayerFragment160.cancelTimer();
            ChapterVersesFragment288.cancelTimer();
        } else if (currentPosition == 16) {
            VersePlayerFragment160.cancelTimer();
            ChapterVersesFragment288.cancelTimer();
            ChapterVersesFragment227.cancelTimer();
        } else if (currentPosition == 17) {
            ChapterVersesFragment288.cancelTimer();
            ChapterVersesFragment227.cancelTimer();
            VersePlayerFragment138.cancelTimer();
        } else if (currentPosition == 18) {
            ChapterVersesFragment227.cancelTimer();
            VersePlayerFragment138.cancelTimer();
            VersePlayerFragment92.cancelTimer();
        } else if (currentPosition == 19) {
            VersePlayerFragment138.cancelTimer();
            VersePlayerFragment92.cancelTimer();
            VerseFragment9.cancelTimer();
        } else if (currentPosition == 20) {
            VersePlayerFragment92.cancelTimer();
            VerseFragment9.cancelTimer();
            // ChapterVersesFragment140 calls cancelCountDown, unlike the cancelTimer used by most
            // entries. The method names are not the same across these classes.
            ChapterVersesFragment140.cancelCountDown();
        } else if (currentPosition == 21) {
            VerseFragment9.cancelTimer();
            ChapterVersesFragment140.cancelCountDown();
            VersePlayerFragment140.cancelTimer();
        } else if (currentPosition == 22) {
            ChapterVersesFragment140.cancelCountDown();
            VersePlayerFragment140.cancelTimer();
            // VerseAudioFragment14 sits at two places in the list. Positions 22..24 and 32..34
            // both cancel it.
            VerseAudioFragment14.cancelTimer();
        } else if (currentPosition == 23) {
            VersePlayerFragment140.cancelTimer();
            VerseAudioFragment14.cancelTimer();
            ChapterVersesFragment89.cancelTimer();
        } else if (currentPosition == 24) {
            VerseAudioFragment14.cancelTimer();
            ChapterVersesFragment89.cancelTimer();
            VerseFragment25.cancelVerseTimer();
        } else if (currentPosition == 25) {
            ChapterVersesFragment89.cancelTimer();
            VerseFragment25.cancelVerseTimer();
            // ChapterVersesFragment178 also sits at two places in the list. Positions 25..27 and
            // 35..37 both cancel it.
            ChapterVersesFragment178.cancelTimer();
        } else if (currentPosition == 26) {
            VerseFragment25.cancelVerseTimer();
            ChapterVersesFragment178.cancelTimer();
            ChapterVerseFragment9.cancelTimer();
        } else if (currentPosition == 27) {
            ChapterVersesFragment178.cancelTimer();
            ChapterVerseFragment9.cancelTimer();
            VersePlayerFragment26.cancelTimer();
        } else if (currentPosition == 28) {
            ChapterVerseFragment9.cancelTimer();
            VersePlayerFragment26.cancelTimer();
            // VersePlayerFragment65 is in the list twice. Positions 28..30 and 38..40 both cancel
            // its countdown.
            VersePlayerFragment65.cancelCountdown();
        } else if (currentPosition == 29) {
            VersePlayerFragment26.cancelTimer();
            VersePlayerFragment65.cancelCountdown();
            VersePlayerFragment25.cancelTimer();
        } else if (currentPosition == 30) {
            VersePlayerFragment65.cancelCountdown();
            VersePlayerFragment25.cancelTimer();
            VersePlayerFragment93.cancelTimer();
        } else if (currentPosition == 31) {
            VersePlayerFragment25.cancelTimer();
            VersePlayerFragment93.cancelTimer();
            VersePlayerFragment150.cancelTimer();
        } else if (currentPosition == 32) {
            VersePlayerFragment93.cancelTimer();
            VersePlayerFragment150.cancelTimer();
            VerseAudioFragment14.cancelTimer();
        } else if (currentPosition == 33) {
            VersePlayerFragment150.cancelTimer();
            VerseAudioFragment14.cancelTimer();
            ChapterVersesFragment111.cancelTimer();
        } else if (currentPosition == 34) {
            VerseAudioFragment14.cancelTimer();
            ChapterVersesFragment111.cancelTimer();
            ChapterVersesFragment87.cancelTimer();
        } else if (currentPosition == 35) {
            ChapterVersesFragment111.cancelTimer();
            ChapterVersesFragment87.cancelTimer();
            ChapterVersesFragment178.cancelTimer();
        } else if (currentPosition == 36) {
            ChapterVersesFragment87.cancelTimer();
            ChapterVersesFragment178.cancelTimer();
            VersePlayerFragment110.cancelTimer();
        } else if (currentPosition == 37) {
            ChapterVersesFragment178.cancelTimer();
            VersePlayerFragment110.cancelTimer();
            ChapterVersesFragment58.cancelTimer();
        } else if (currentPosition == 38) {
            VersePlayerFragment110.cancelTimer();
            ChapterVersesFragment58.cancelTimer();
            VersePlayerFragment65.cancelCountdown();
        } else if (currentPosition == 39) {
            ChapterVersesFragment58.cancelTimer();
            VersePlayerFragment65.cancelCountdown();
            VerseFragment7.cancelCountDown();
        } else if (currentPosition == 40) {

            VersePlayerFragment65.cancelCountdown();
            VerseFragment7.cancelCountDown();
            VersePlayerFragment24.cancelTimer();
        } else if (currentPosition == 41) {
            VerseFragment7.cancelCountDown();
            VersePlayerFragment24.cancelTimer();
            // Position 41 is the last full window of three.
            VersePlayerFragment42.cancelTimer();
        } else if (currentPosition == 42) {
            VersePlayerFragment24.cancelTimer();
            // Position 42 has no entry after VersePlayerFragment42, so only two timers are
            // cancelled.
            VersePlayerFragment42.cancelTimer();
        }
    }
}
