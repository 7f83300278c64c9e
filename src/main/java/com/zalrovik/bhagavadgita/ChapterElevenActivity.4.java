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

/**
 * Verse screen for chapter 11. Each verse's favourite status is kept in two preference entries: a
 * boolean under the verse key plus "State", and a string written by saveFavoriteState. Both are
 * updated together on every toggle.
 */
public class ChapterElevenActivity extends k {

    //Chapter Title
    public String chapterText;
    /**
     * Placed last in the shared message, after three line breaks, in every language.
     */
    public String chapterSubtitle;
    /**
     * Included in the shared message only when the language setting is 1 or 2.
     */
    public String chapterTitle2;

    /**
     * Tracks 1 to 55 have favourite entries in saveFavoriteState. Tracks 0 and 56 get no action
     * menu.
     */
    public int currentTrack;
    /**
     * 1 and 2 pick the two Devanagari message sets, and any other value picks English. The share
     * action reloads it from "SelectLanguage", but the favourite toasts use whatever value it last
     * held.
     */
    public int currentTab;

    /**
     * Preference key for the current verse. Its state flag is stored under this key plus "State".
     */
    public String favItem;
    /**
     * Must be set before the options menu is built or an item is selected, because both read it
     * without a null check.
     */
    public SharedPreferences preferences;
    /**
     * Shared by onOptionsItemSelected and saveFavoriteState. It has to be assigned before
     * saveFavoriteState runs, since that method writes through this field.
     */
    public SharedPreferences.Editor preferencesEditor;
    public boolean isFavorite;
    public ViewPager viewPager;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated for track 0 or 56, but returning true still lets the (empty) menu be
        // shown.
        if (currentTrack != 0 && currentTrack != 56) {
            MenuInflater menuInflater = getMenuInflater();
            favItem = getFavoriteVerseKey(currentTrack);
            // The icon variant is chosen from the stored flag, so a verse already marked as
            // favourite opens with the filled icon.
            isFavorite = preferences.getBoolean(favItem + "State", false);

            if (isFavorite) {
                menuInflater.inflate(R.menu.verse_action_menu_loved, menu);
            } else {
                menuInflater.inflate(R.menu.verse_action_menu, menu);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The editor is created before anything else because saveFavoriteState, called below,
        // writes through this same field.
        preferencesEditor = preferences.edit();
        // The key and flag are read again here rather than reused from menu creation, because the
        // track may have changed since the menu was built.
        favItem = getFavoriteVerseKey(currentTrack);
        isFavorite = preferences.getBoolean(favItem + "State", false);

        if (item.getItemId() == R.id.favorite_verse) {
            if (!isFavorite) {
                // The flag is written before saveFavoriteState so both entries change in the same
                // click. apply updates the in-memory values at once and writes to disk in the
                // background.
                preferencesEditor.putBoolean(favItem + "State", true);
                preferencesEditor.apply();
                // Builds the verse code by string concatenation. For example, track 1 gives "1101"
                // and track 10 gives "11010". Both are whole distinct strings, so the switch
                // cannot confuse them.
                saveFavoriteState("110" + currentTrack, true);
                // Only the icon of the existing item is swapped. The menu is not inflated again,
                // so the filled or outline menu resource is only picked again the next time the
                // menu is created.
                item.setIcon(R.drawable.ic_action_love_dark);
                Toast.makeText(this, currentTab == 1 ? "श्लोक पसंदीदा के रूप में जोड़ा गया" : currentTab == 2 ? "श्लोक आवडते म्हणून जोडले गेले आहे" : "Added Verse as Favorite", Toast.LENGTH_SHORT).show();
            } else {
                // Clearing stores false instead of removing the key, and the read default is also
                // false, so both give the same result.
                preferencesEditor.putBoolean(favItem + "State", false);
                preferencesEditor.apply();
                // For a track with no matching case (for example 0 gives "1100"), only the "State"
                // flag changes.
                saveFavoriteState("110" + currentTrack, false);
                item.setIcon(R.drawable.ic_action_love);
                Toast.makeText(this, currentTab == 1 ? "पसंदीदा के रूप में श्लोक को हटा दिया" : currentTab == 2 ? "आवडते म्हणून श्लोक काढले" : "Removed Verse as Favorite", Toast.LENGTH_SHORT).show();
            }
        } else if (item.getItemId() == R.id.share_verse) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Default 1 means that with no saved setting the message uses the Devanagari title
            // together with chapterTitle2.
            currentTab = preferences.getInt("SelectLanguage", 1);
            String message;

            // Both settings 1 and 2 share the same Devanagari chapter title. Only the toast texts
            // differ between them.
            if (currentTab == 1 || currentTab == 2) {
                chapterText = "अध्याय ११ विश्वरूप दर्शन योग";
                message = chapterText + "\n\n" + chapterTitle2;
            } else {
                chapterText = "Chapter 11 Viśhwarūp Darśhan Yog";
                // The English message has no second title, so five line breaks separate the
                // chapter title from the subtitle.
                message = chapterText + "\n\n";
            }

            // Message layout: title, two line breaks, optional second title, three line breaks,
            // subtitle.
            message = message + "\n\n\n" + chapterSubtitle;
            intent.putExtra(Intent.EXTRA_TEXT, message);
            // The chooser lets the user pick the target app each time instead of using a saved
            // default.
            startActivity(Intent.createChooser(intent, "Share via"));
        }
        // Returning false lets the framework keep dispatching the item after this handler, for
        // both branches and for unmatched items.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the IronSource SDK after the superclass has run, matching the
        // order used in onResume.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    public void onStop() {
        // Playback is paused before the superclass stop, so audio does not keep running while the
        // screen is hidden.
        pauseTrackPlayer(currentTrack);
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        // Also pauses when the user leaves by choice, for example by pressing Home. This can
        // happen before onStop, and both paths call the same pause.
        pauseTrackPlayer(currentTrack);
        super.onUserLeaveHint();
    }

    @Override
    public boolean x() {
        // onBackPressed runs first, and the superclass result is then returned unchanged.
        onBackPressed();
        return super.x();
    }

    /**
     * Writes the string half of a verse's favourite state. The value must be "110" followed by a
     * track number from 1 to 55. Any other value matches no case and writes nothing. Requires
     * preferencesEditor to have been assigned. Enabling stores the verse code itself under that
     * verse's key. Disabling stores "701" instead of removing the key, so readers of these keys
     * find "701" rather than a missing entry. Each case calls apply at once, so every toggle is
     * saved on its own.
     */
    public final void saveFavoriteState(String value, boolean enable) {

        // Save to preferences
        switch(value) {
            // Each case pairs one verse code with its own preference key. The key names continue
            // in sequence from "favoriteVerseFourHundredFifteen" for "1101" to
            // "favoriteVerseFourHundredSixtyNine" for "11055". Adding a verse means adding both
            // the case and its next key in that sequence.
            case "1101" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredFifteen", "1101");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredFifteen", "701");
                    preferencesEditor.apply();
                }
                break;
            case "1102" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredSixteen", "1102");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredSixteen", "701");
                    preferencesEditor.apply();
                }
                break;
            case "1103" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredSeventeen", "1103");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredSeventeen", "701");
                    preferencesEditor.apply();
                }
                break;
            case "1104" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredEighteen", "1104");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredEighteen", "701");
                    preferencesEditor.apply();
                }
                break;
            case "1105" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredNineteen", "1105");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredNineteen", "701");
                    preferencesEditor.apply();
                }
                break;
            case "1106" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredTwenty", "1106");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredTwenty", "701");
                    preferencesEditor.apply();
                }
                break;
            case "1107" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredTwentyOne", "1107");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredTwentyOne", "701");
                    preferencesEditor.apply();
                }
                break;
            case "1108" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredTwentyTwo", "1108");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredTwentyTwo", "701");
                    preferencesEditor.apply();
                }
                break;
            case "1109" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredTwentyThree", "1109");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredTwentyThree", "701");
                    preferencesEditor.apply();
                }
                break;
            // Two-digit track numbers start here. The string grows from four to five characters,
            // and the mapping to keys stays one step per track.
            case "11010" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredTwentyFour", "11010");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredTwentyFour", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11011" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredTwentyFive", "11011");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredTwentyFive", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11012" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredTwentySix", "11012");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredTwentySix", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11013" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredTwentySeven", "11013");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredTwentySeven", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11014" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredTwentyEight", "11014");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredTwentyEight", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11015" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredTwentyNine", "11015");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredTwentyNine", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11016" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredThirty", "11016");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredThirty", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11017" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredThirtyOne", "11017");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredThirtyOne", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11018" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredThirtyTwo", "11018");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredThirtyTwo", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11019" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredThirtyThree", "11019");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredThirtyThree", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11020" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredThirtyFour", "11020");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredThirtyFour", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11021" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredThirtyFive", "11021");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredThirtyFive", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11022" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredThirtySix", "11022");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredThirtySix", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11023" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredThirtySeven", "11023");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredThirtySeven", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11024" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredThirtyEight", "11024");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredThirtyEight", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11025" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredThirtyNine", "11025");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredThirtyNine", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11026" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredForty", "11026");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredForty", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11027" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredFortyOne", "11027");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredFortyOne", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11028" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredFortyTwo", "11028");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredFortyTwo", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11029" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredFortyThree", "11029");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredFortyThree", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11030" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredFortyFour", "11030");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredFortyFour", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11031" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredFortyFive", "11031");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredFortyFive", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11032" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredFortySix", "11032");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredFortySix", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11033" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredFortySeven", "11033");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredFortySeven", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11034" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredFortyEight", "11034");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredFortyEight", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11035" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredFortyNine", "11035");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredFortyNine", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11036" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredFifty", "11036");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredFifty", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11037" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredFiftyOne", "11037");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredFiftyOne", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11038" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredFiftyTwo", "11038");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredFiftyTwo", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11039" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredFiftyThree", "11039");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredFiftyThree", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11040" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredFiftyFour", "11040");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredFiftyFour", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11041" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredFiftyFive", "11041");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredFiftyFive", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11042" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredFiftySix", "11042");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredFiftySix", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11043" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredFiftySeven", "11043");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredFiftySeven", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11044" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredFiftyEight", "11044");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredFiftyEight", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11045" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredFiftyNine", "11045");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredFiftyNine", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11046" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredSixty", "11046");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredSixty", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11047" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredSixtyOne", "11047");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredSixtyOne", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11048" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredSixtyTwo", "11048");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredSixtyTwo", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11049" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredSixtyThree", "11049");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredSixtyThree", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11050" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredSixtyFour", "11050");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredSixtyFour", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11051" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredSixtyFive", "11051");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredSixtyFive", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11052" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredSixtySix", "11052");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredSixtySix", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11053" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredSixtySeven", "11053");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredSixtySeven", "701");
                    preferencesEditor.apply();
                }
                break;
            case "11054" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredSixtyEight", "11054");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredSixtyEight", "701");
                    preferencesEditor.apply();
                }
                break;
            // Last verse code handled. "11056" and above fall through with no write, in line with
            // the menu not being offered for track 56.
            case "11055" :
                if (enable) {
                    preferencesEditor.putString("favoriteVerseFourHundredSixtyNine", "11055");
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putString("favoriteVerseFourHundredSixtyNine", "701");
                    preferencesEditor.apply();
                }
                break;
        }
    }
}
