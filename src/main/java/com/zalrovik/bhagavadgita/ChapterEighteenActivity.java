/*
 * Runs one chapter's reader. onCreate fills a 79-entry page list (index 0 is the About page, index
 * n is verse n), themes the screen, opens the page chosen by the intent extras, and only then
 * attaches the tab listener that does the work for each tab change. That page index is the one key
 * shared by pauseAudioForPage, the autoplay ladder in the listener, cancelNearbyTimers,
 * getFavoriteVerseKey and saveFavoriteVerse, so each of them lists its fragment classes or keys in
 * the same verse order, and they must be edited together. State moves through currentVerse,
 * previousVerse and the static globalVerse, plus one SharedPreferences file that holds theme,
 * language, autoplay, last tab and favorites. The options menu reads and writes favorites for
 * currentVerse, or shares the text that updateVerse copied from the shown page's views.
 */
package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.shared.common.util.AppUtils;
import app.verses.Chapter18Fragment;
import app.verses.ChapterEighteenFragment10;
import app.verses.ChapterEighteenFragment2;
import app.verses.ChapterEighteenFragment3;
import app.verses.ChapterEighteenFragment4;
import app.verses.ChapterEighteenFragment5;
import app.verses.ChapterEighteenFragment6;
import app.verses.ChapterEighteenFragment7;
import app.verses.ChapterEighteenFragment8;
import app.verses.ChapterEighteenFragment9;
import app.verses.ChapterEighteenFragment;
import app.verses.ChapterEighteenVerseFragment2;
import app.verses.ChapterEighteenVerseFragment3;
import app.verses.ChapterEighteenVerseFragment4;
import app.verses.ChapterEighteenVerseFragment5;
import app.verses.ChapterEighteenVerseFragment6;
import app.verses.ChapterEighteenVerseFragment7;
import app.verses.ChapterEighteenVerseFragment8;
import app.verses.ChapterEighteenVerseFragment9;
import app.verses.ChapterEighteenVerseFragment;
import app.verses.ChapterEighteenVersesFragment2;
import app.verses.ChapterEighteenVersesFragment3;
import app.verses.ChapterEighteenVersesFragment4;
import app.verses.ChapterEighteenVersesFragment5;
import app.verses.ChapterEighteenVersesFragment6;
import app.verses.ChapterEighteenVersesFragment7;
import app.verses.ChapterEighteenVersesFragment;
import app.verses.ChapterVerseFragment17;
import app.verses.ChapterVerseFragment;
import app.verses.ChapterVersePlayerFragment;
import app.verses.ChapterVersesFragment101;
import app.verses.ChapterVersesFragment102;
import app.verses.ChapterVersesFragment124;
import app.verses.ChapterVersesFragment125;
import app.verses.ChapterVersesFragment126;
import app.verses.ChapterVersesFragment148;
import app.verses.ChapterVersesFragment188;
import app.verses.ChapterVersesFragment190;
import app.verses.ChapterVersesFragment213;
import app.verses.ChapterVersesFragment215;
import app.verses.ChapterVersesFragment242;
import app.verses.ChapterVersesFragment243;
import app.verses.ChapterVersesFragment267;
import app.verses.ChapterVersesFragment268;
import app.verses.ChapterVersesFragment26;
import app.verses.ChapterVersesFragment270;
import app.verses.ChapterVersesFragment28;
import app.verses.ChapterVersesFragment296;
import app.verses.ChapterVersesFragment297;
import app.verses.ChapterVersesFragment299;
import app.verses.ChapterVersesFragment29;
import app.verses.ChapterVersesFragment42;
import app.verses.ChapterVersesFragment43;
import app.verses.ChapterVersesFragment45;
import app.verses.ChapterVersesFragment72;
import app.verses.ChapterVersesFragment73;
import app.verses.ChapterVersesFragment76;
import app.verses.FullScreenTextFragment4;
import app.verses.VerseAudioFragment10;
import app.verses.VerseAudioFragment19;
import app.verses.VerseAudioFragment8;
import app.verses.VerseEighteenFragment;
import app.verses.VerseFragment12;
import app.verses.VerseFragment23;
import app.verses.VerseFragment31;
import app.verses.VerseFragment3;
import app.verses.VerseFragment42;
import app.verses.VerseFragment60;
import app.verses.VersePagerAdapter;
import app.verses.VersePlayerFragment100;
import app.verses.VersePlayerFragment102;
import app.verses.VersePlayerFragment133;
import app.verses.VersePlayerFragment134;
import app.verses.VersePlayerFragment146;
import app.verses.VersePlayerFragment37;
import app.verses.VersePlayerFragment48;
import app.verses.VersePlayerFragment57;
import app.verses.VersePlayerFragment83;
import app.verses.VersePlayerFragment99;
import app.verses.VersesFragment4;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;

/**
 * Shows chapter 18 as swipeable tabs: an About page, then one page per verse. Changing tabs pauses
 * the old page's audio, may autoplay the new page's audio, and counts toward showing an
 * interstitial ad.
 *
 * Each page's player and controls live in static fields of its fragment class, so this activity
 * reaches them through the class rather than through a fragment instance. A pause acts on whatever
 * those fields hold at the time of the call. The preference fields also store the last-viewed tab
 * and the favorite verse keys.
 */
public class ChapterEighteenActivity extends AppCompatActivity
{
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Holds two parallel lists, fragments and titles, that onCreate fills one pair at a time, so
     * index i of both lists is page i. updateVerse later reads page views back through fragments
     * by that same index.
     */
    public VersePagerAdapter verseAdapter;
    /**
     * Index of the page now shown: 0 is the About page and 1 to 78 are verse numbers. The tab
     * listener sets it from the tab position, and back, stop, leave-hint, the menu and sharing all
     * act on whatever it holds at the time.
     */
    public int currentVerse;
    /**
     * Page that was shown before the latest tab change. The listener stores it only so that
     * pauseAudioForPage can stop that page's audio after currentVerse has moved on.
     */
    public int previousVerse;
    /**
     * Static, so it outlives this instance and is shared by every instance of the activity. After
     * onCreate and after each tab change it equals currentVerse, and it is the value
     * cancelNearbyTimers and the autoplay ladder switch on.
     */
    public static int globalVerse;
    /**
     * Opened in onCreate before anything reads it; every read and write in this class, from theme
     * and language to last tab and favorites, goes through this one file.
     */
    public SharedPreferences preferences;
    /**
     * Value of the "Verse Selected" extra, default 1, used as the start page only when neither
     * goToVerse nor pushVerse was supplied.
     */
    public int initialVerse;
    /**
     * goToVerse holds the "goToVerse_selected" extra, which is a page index, or 80 when the extra
     * is absent.
     */
    public int goToVerse;
    /**
     * pushVerse holds the "verseNumberFromPush" extra, which is a page index, or 80 when the
     * extra is absent.
     */
    public int pushVerse;
    /**
     * SelectLanguage preference, default 1. Values 1 and 2 choose Devanagari titles and their own
     * toast texts; any other value chooses English. It is read again before sharing, so a change
     * stored while this screen is open reaches the share text.
     */
    public int language;
    /**
     * Preference key of currentVerse from getFavoriteVerseKey. The menu code recomputes it every
     * time it builds or handles the menu, so there it never lags the shown page.
     */
    public String favoriteKey;
    public String notifyText;

    /**
     * Root view of the layout; the day and night theme code sets its background drawable.
     */
    public LinearLayout rootLayout;

    /**
     * nightMode holds the "IsNightMode" preference.
     */
    public boolean nightMode;
    /**
     * Counts tab changes since the last counter-driven interstitial. The listener resets it to 0
     * on each multiple of 5, so between changes it stays within 0 to 4.
     */
    public int interstitialCounter = 0;
    /**
     * Favorite flag of currentVerse as read from the favoriteKey plus "String" boolean preference;
     * refreshed on every menu build and every item selection.
     */
    public boolean isFavorite;
    /**
     * Verse text and its meaning, copied by updateVerse from the current page's two text views.
     * They keep their old values when that page has no view, and they are used only to build the
     * share intent.
     */
    public String verseText;
    public String verseMeaning;
    /**
     * Chapter heading placed at the start of shared text; it is set only in the share branch.
     */
    public String chapterTitle;
    public SharedPreferences.Editor editor;
    /**
     * Reassigned by saveCurrentTab and by onOptionsItemSelected. saveFavoriteVerse writes and
     * applies through whatever editor was assigned last, so onOptionsItemSelected assigns a fresh
     * one before it calls that method.
     */
    public SharedPreferences.Editor preferencesEditor;

    // Pauses the verse audio of the fragment shown at the given page and resets its play controls.
    public final void pauseAudioForPage(int position) {
        // Matches position against 1 to 78 in verse order, the same order in which onCreate adds
        // fragments. Position 0, the About page, and any other value fall through every test, so
        // nothing is paused. Inline branches act only when the static player exists and is
        // playing: they pause it, clear the class's play flag, show its label if that view is set,
        // and put the play icon back. A paused or missing player leaves the controls untouched.
        // The label is null-checked but the button is not, so the button field has to be set
        // whenever that class's player is playing.
        if (position == 1) {
            if (ChapterEighteenVersesFragment4.mediaPlayer != null && ChapterEighteenVersesFragment4.mediaPlayer.isPlaying()) {
                ChapterEighteenVersesFragment4.mediaPlayer.pause();
                ChapterEighteenVersesFragment4.playing = false;
                if (ChapterEighteenVersesFragment4.playTextView != null) {
                    ChapterEighteenVersesFragment4.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterEighteenVersesFragment4.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 2) {
            // Verse 2 hands the whole stop to the class's own pausePlayback, so the null and
            // isPlaying tests done inline for verse 1 are not repeated here, and whatever that
            // method resets on screen is its own choice.
            ChapterVersesFragment76.pausePlayback();
        } else if (position == 3) {
            // Verse 3 delegates both here and in the autoplay ladder, where it calls
            // playOnVisible, so this activity never reads VerseAudioFragment8's player directly.
            VerseAudioFragment8.pausePlayback();
        } else if (position == 4) {
            // Verse 4's label field is playLabelView, not playTextView. Field names differ from
            // class to class, so a branch copied from a neighbour must be renamed for the target
            // class, or it will not compile.
            if (ChapterEighteenFragment6.mediaPlayer != null && ChapterEighteenFragment6.mediaPlayer.isPlaying()) {
                ChapterEighteenFragment6.mediaPlayer.pause();
                ChapterEighteenFragment6.playing = false;
                if (ChapterEighteenFragment6.playLabelView != null) {
                    ChapterEighteenFragment6.playLabelView.setVisibility(View.VISIBLE);
                }
                ChapterEighteenFragment6.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 5) {
            if (ChapterVersesFragment124.mediaPlayer != null && ChapterVersesFragment124.mediaPlayer.isPlaying()) {
                ChapterVersesFragment124.mediaPlayer.pause();
                ChapterVersesFragment124.playing = false;
                if (ChapterVersesFragment124.playTextView != null) {
                    ChapterVersesFragment124.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment124.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 6) {
            if (ChapterEighteenFragment8.mediaPlayer != null && ChapterEighteenFragment8.mediaPlayer.isPlaying()) {
                ChapterEighteenFragment8.mediaPlayer.pause();
                ChapterEighteenFragment8.playing = false;
                if (ChapterEighteenFragment8.playTextView != null) {
                    ChapterEighteenFragment8.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterEighteenFragment8.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 7) {
            // Verse 7 delegates here and through resumeFromStart when autoplaying, so neither path
            // reads its player from this activity.
            ChapterEighteenVerseFragment6.pausePlayback();
        } else if (position == 8) {
            // Verse 8, like verses 2, 11, 23 and 66, delegates its pause here and also delegates
            // restartPlayback in the autoplay ladder.
            VersePlayerFragment57.pausePlayback();
        } else if (position == 9) {
            // Verse 9's class calls its flag isPlaying and its label playText; the step order is
            // the same as for verse 1: pause first, then the flag, label and icon.
            if (ChapterEighteenVersesFragment.mediaPlayer != null && ChapterEighteenVersesFragment.mediaPlayer.isPlaying()) {
                ChapterEighteenVersesFragment.mediaPlayer.pause();
                ChapterEighteenVersesFragment.isPlaying = false;
                if (ChapterEighteenVersesFragment.playText != null) {
                    ChapterEighteenVersesFragment.playText.setVisibility(View.VISIBLE);
                }
                ChapterEighteenVersesFragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 10) {
            if (ChapterVersesFragment125.mediaPlayer != null && ChapterVersesFragment125.mediaPlayer.isPlaying()) {
                ChapterVersesFragment125.mediaPlayer.pause();
                ChapterVersesFragment125.isPlaying = false;
                if (ChapterVersesFragment125.playTextView != null) {
                    ChapterVersesFragment125.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment125.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 11) {
            // Verse 11 delegates. The same class's cancelTimer is reached from cancelNearbyTimers
            // when globalVerse is 10, 11 or 12.
            ChapterEighteenFragment7.pausePlayback();
        } else if (position == 12) {
            if (ChapterVersesFragment126.mediaPlayer != null && ChapterVersesFragment126.mediaPlayer.isPlaying()) {
                ChapterVersesFragment126.mediaPlayer.pause();
                ChapterVersesFragment126.isPlaying = false;
                if (ChapterVersesFragment126.playTextView != null) {
                    ChapterVersesFragment126.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment126.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 13) {
            // Verse 13's button field is playVerseButton. Verses 14, 22, 49 and 60 use the same
            // name, and verse 40 uses playVoiceButton, so the icon reset must name the button its
            // class actually defines.
            if (VerseFragment42.mediaPlayer != null && VerseFragment42.mediaPlayer.isPlaying()) {
                VerseFragment42.mediaPlayer.pause();
                VerseFragment42.playing = false;
                if (VerseFragment42.playTextView != null) {
                    VerseFragment42.playTextView.setVisibility(View.VISIBLE);
                }
                VerseFragment42.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 14) {
            if (VerseFragment31.mediaPlayer != null && VerseFragment31.mediaPlayer.isPlaying()) {
                VerseFragment31.mediaPlayer.pause();
                VerseFragment31.isPlaying = false;
                if (VerseFragment31.playText != null) {
                    VerseFragment31.playText.setVisibility(View.VISIBLE);
                }
                VerseFragment31.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 15) {
            if (ChapterEighteenVersesFragment3.mediaPlayer != null && ChapterEighteenVersesFragment3.mediaPlayer.isPlaying()) {
                ChapterEighteenVersesFragment3.mediaPlayer.pause();
                ChapterEighteenVersesFragment3.isPlaying = false;
                if (ChapterEighteenVersesFragment3.playTextView != null) {
                    ChapterEighteenVersesFragment3.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterEighteenVersesFragment3.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 16) {
            if (ChapterEighteenVerseFragment4.mediaPlayer != null && ChapterEighteenVerseFragment4.mediaPlayer.isPlaying()) {
                ChapterEighteenVerseFragment4.mediaPlayer.pause();
                ChapterEighteenVerseFragment4.isPlaying = false;
                if (ChapterEighteenVerseFragment4.playTextView != null) {
                    ChapterEighteenVerseFragment4.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterEighteenVerseFragment4.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 17) {
            if (VersePlayerFragment133.mediaPlayer != null && VersePlayerFragment133.mediaPlayer.isPlaying()) {
                VersePlayerFragment133.mediaPlayer.pause();
                VersePlayerFragment133.playing = false;
                if (VersePlayerFragment133.playTextView != null) {
                    VersePlayerFragment133.playTextView.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment133.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 18) {
            // Verse 18's player field is named player, while its flag isPlaying and its label
            // playTextView use the common names.
            if (Chapter18Fragment.player != null && Chapter18Fragment.player.isPlaying()) {
                Chapter18Fragment.player.pause();
                Chapter18Fragment.isPlaying = false;
                if (Chapter18Fragment.playTextView != null) {
                    Chapter18Fragment.playTextView.setVisibility(View.VISIBLE);
                }
                Chapter18Fragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 19) {
            // Verse 19's label is playLabel, as is verse 36's; the other inline branches show
            // playTextView, playText or another name.
            if (ChapterEighteenVersesFragment2.mediaPlayer != null && ChapterEighteenVersesFragment2.mediaPlayer.isPlaying()) {
                ChapterEighteenVersesFragment2.mediaPlayer.pause();
                ChapterEighteenVersesFragment2.playing = false;
                if (ChapterEighteenVersesFragment2.playLabel != null) {
                    ChapterEighteenVersesFragment2.playLabel.setVisibility(View.VISIBLE);
                }
                ChapterEighteenVersesFragment2.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 20) {
            // Verse 20 keeps its state in isVersePlaying. It is the only class here with that flag
            // name, so a search for playing or isPlaying alone misses this branch.
            if (VersePlayerFragment83.mediaPlayer != null && VersePlayerFragment83.mediaPlayer.isPlaying()) {
                VersePlayerFragment83.mediaPlayer.pause();
                VersePlayerFragment83.isVersePlaying = false;
                if (VersePlayerFragment83.playTextView != null) {
                    VersePlayerFragment83.playTextView.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment83.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 21) {
            if (VerseAudioFragment19.mediaPlayer != null && VerseAudioFragment19.mediaPlayer.isPlaying()) {
                VerseAudioFragment19.mediaPlayer.pause();
                VerseAudioFragment19.playing = false;
                if (VerseAudioFragment19.playTextView != null) {
                    VerseAudioFragment19.playTextView.setVisibility(View.VISIBLE);
                }
                VerseAudioFragment19.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 22) {
            if (ChapterVersesFragment45.mediaPlayer != null && ChapterVersesFragment45.mediaPlayer.isPlaying()) {
                ChapterVersesFragment45.mediaPlayer.pause();
                ChapterVersesFragment45.playing = false;
                if (ChapterVersesFragment45.playTextView != null) {
                    ChapterVersesFragment45.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment45.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 23) {
            // Verse 23 delegates its pause, and its autoplay also delegates, through
            // restartPlayback with the autoplay flag.
            ChapterVersesFragment29.pausePlayback();
        } else if (position == 24) {
            if (VersePlayerFragment134.mediaPlayer != null && VersePlayerFragment134.mediaPlayer.isPlaying()) {
                VersePlayerFragment134.mediaPlayer.pause();
                VersePlayerFragment134.playing = false;
                if (VersePlayerFragment134.playTextView != null) {
                    VersePlayerFragment134.playTextView.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment134.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 25) {
            if (ChapterVersesFragment190.mediaPlayer != null && ChapterVersesFragment190.mediaPlayer.isPlaying()) {
                ChapterVersesFragment190.mediaPlayer.pause();
                ChapterVersesFragment190.isPlaying = false;
                if (ChapterVersesFragment190.playText != null) {
                    ChapterVersesFragment190.playText.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment190.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 26) {
            if (ChapterVersePlayerFragment.mediaPlayer != null && ChapterVersePlayerFragment.mediaPlayer.isPlaying()) {
                ChapterVersePlayerFragment.mediaPlayer.pause();
                ChapterVersePlayerFragment.playing = false;
                if (ChapterVersePlayerFragment.playTextView != null) {
                    ChapterVersePlayerFragment.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterVersePlayerFragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 27) {
            if (ChapterVersesFragment299.mediaPlayer != null && ChapterVersesFragment299.mediaPlayer.isPlaying()) {
                ChapterVersesFragment299.mediaPlayer.pause();
                ChapterVersesFragment299.playing = false;
                if (ChapterVersesFragment299.playText != null) {
                    ChapterVersesFragment299.playText.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment299.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 28) {
            if (VersePlayerFragment102.mediaPlayer != null && VersePlayerFragment102.mediaPlayer.isPlaying()) {
                VersePlayerFragment102.mediaPlayer.pause();
                VersePlayerFragment102.playing = false;
                if (VersePlayerFragment102.playText != null) {
                    VersePlayerFragment102.playText.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment102.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 29) {
            if (VerseFragment60.mediaPlayer != null && VerseFragment60.mediaPlayer.isPlaying()) {
                VerseFragment60.mediaPlayer.pause();
                VerseFragment60.isPlaying = false;
                if (VerseFragment60.playText != null) {
                    VerseFragment60.playText.setVisibility(View.VISIBLE);
                }
                VerseFragment60.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 30) {
            // Verse 30's label is playHintText; apart from the name, the branch follows the inline
            // pattern.
            if (VersePlayerFragment100.mediaPlayer != null && VersePlayerFragment100.mediaPlayer.isPlaying()) {
                VersePlayerFragment100.mediaPlayer.pause();
                VersePlayerFragment100.playing = false;
                if (VersePlayerFragment100.playHintText != null) {
                    VersePlayerFragment100.playHintText.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment100.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 31) {
            if (ChapterVerseFragment17.mediaPlayer != null && ChapterVerseFragment17.mediaPlayer.isPlaying()) {
                ChapterVerseFragment17.mediaPlayer.pause();
                ChapterVerseFragment17.playing = false;
                if (ChapterVerseFragment17.playTextView != null) {
                    ChapterVerseFragment17.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterVerseFragment17.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 32) {
            if (VersePlayerFragment48.mediaPlayer != null && VersePlayerFragment48.mediaPlayer.isPlaying()) {
                VersePlayerFragment48.mediaPlayer.pause();
                VersePlayerFragment48.playing = false;
                if (VersePlayerFragment48.playTextView != null) {
                    VersePlayerFragment48.playTextView.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment48.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 33) {
            if (ChapterVersesFragment43.mediaPlayer != null && ChapterVersesFragment43.mediaPlayer.isPlaying()) {
                ChapterVersesFragment43.mediaPlayer.pause();
                ChapterVersesFragment43.isPlaying = false;
                if (ChapterVersesFragment43.playTextView != null) {
                    ChapterVersesFragment43.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment43.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 34) {
            if (VersePlayerFragment146.mediaPlayer != null && VersePlayerFragment146.mediaPlayer.isPlaying()) {
                VersePlayerFragment146.mediaPlayer.pause();
                VersePlayerFragment146.isPlaying = false;
                if (VersePlayerFragment146.playTextView != null) {
                    VersePlayerFragment146.playTextView.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment146.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 35) {
            if (ChapterVersesFragment215.mediaPlayer != null && ChapterVersesFragment215.mediaPlayer.isPlaying()) {
                ChapterVersesFragment215.mediaPlayer.pause();
                ChapterVersesFragment215.playing = false;
                if (ChapterVersesFragment215.playTextView != null) {
                    ChapterVersesFragment215.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment215.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 36) {
            if (ChapterVersesFragment28.mediaPlayer != null && ChapterVersesFragment28.mediaPlayer.isPlaying()) {
                ChapterVersesFragment28.mediaPlayer.pause();
                ChapterVersesFragment28.playing = false;
                if (ChapterVersesFragment28.playLabel != null) {
                    ChapterVersesFragment28.playLabel.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment28.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 37) {
            // Verse 37 uses isPlayingVerse and playVerseLabel. Verse 63 shares the isPlayingVerse
            // flag name but shows its label through playText.
            if (VerseFragment3.mediaPlayer != null && VerseFragment3.mediaPlayer.isPlaying()) {
                VerseFragment3.mediaPlayer.pause();
                VerseFragment3.isPlayingVerse = false;
                if (VerseFragment3.playVerseLabel != null) {
                    VerseFragment3.playVerseLabel.setVisibility(View.VISIBLE);
                }
                VerseFragment3.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 38) {
            if (VersesFragment4.mediaPlayer != null && VersesFragment4.mediaPlayer.isPlaying()) {
                VersesFragment4.mediaPlayer.pause();
                VersesFragment4.isPlaying = false;
                if (VersesFragment4.playTextView != null) {
                    VersesFragment4.playTextView.setVisibility(View.VISIBLE);
                }
                VersesFragment4.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 39) {
            if (ChapterVersesFragment270.mediaPlayer != null && ChapterVersesFragment270.mediaPlayer.isPlaying()) {
                ChapterVersesFragment270.mediaPlayer.pause();
                ChapterVersesFragment270.isPlaying = false;
                if (ChapterVersesFragment270.playTextView != null) {
                    ChapterVersesFragment270.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment270.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 40) {
            // Verse 40 resets playVoiceButton, the only button of that name in this method.
            if (ChapterVersesFragment148.mediaPlayer != null && ChapterVersesFragment148.mediaPlayer.isPlaying()) {
                ChapterVersesFragment148.mediaPlayer.pause();
                ChapterVersesFragment148.isPlaying = false;
                if (ChapterVersesFragment148.playTextView != null) {
                    ChapterVersesFragment148.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment148.playVoiceButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 41) {
            if (ChapterEighteenVerseFragment9.mediaPlayer != null && ChapterEighteenVerseFragment9.mediaPlayer.isPlaying()) {
                ChapterEighteenVerseFragment9.mediaPlayer.pause();
                ChapterEighteenVerseFragment9.playing = false;
                if (ChapterEighteenVerseFragment9.playText != null) {
                    ChapterEighteenVerseFragment9.playText.setVisibility(View.VISIBLE);
                }
                ChapterEighteenVerseFragment9.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 42) {
            if (ChapterVersesFragment42.mediaPlayer != null && ChapterVersesFragment42.mediaPlayer.isPlaying()) {
                ChapterVersesFragment42.mediaPlayer.pause();
                ChapterVersesFragment42.isPlaying = false;
                if (ChapterVersesFragment42.playText != null) {
                    ChapterVersesFragment42.playText.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment42.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 43) {
            if (ChapterEighteenFragment4.mediaPlayer != null && ChapterEighteenFragment4.mediaPlayer.isPlaying()) {
                ChapterEighteenFragment4.mediaPlayer.pause();
                ChapterEighteenFragment4.isPlaying = false;
                if (ChapterEighteenFragment4.playTextView != null) {
                    ChapterEighteenFragment4.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterEighteenFragment4.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 44) {
            if (ChapterEighteenFragment9.mediaPlayer != null && ChapterEighteenFragment9.mediaPlayer.isPlaying()) {
                ChapterEighteenFragment9.mediaPlayer.pause();
                ChapterEighteenFragment9.isPlaying = false;
                if (ChapterEighteenFragment9.playTextView != null) {
                    ChapterEighteenFragment9.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterEighteenFragment9.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 45) {
            if (ChapterEighteenVerseFragment5.mediaPlayer != null && ChapterEighteenVerseFragment5.mediaPlayer.isPlaying()) {
                ChapterEighteenVerseFragment5.mediaPlayer.pause();
                ChapterEighteenVerseFragment5.playing = false;
                if (ChapterEighteenVerseFragment5.playTextView != null) {
                    ChapterEighteenVerseFragment5.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterEighteenVerseFragment5.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 46) {
            if (ChapterEighteenVerseFragment.mediaPlayer != null && ChapterEighteenVerseFragment.mediaPlayer.isPlaying()) {
                ChapterEighteenVerseFragment.mediaPlayer.pause();
                ChapterEighteenVerseFragment.isPlaying = false;
                if (ChapterEighteenVerseFragment.playTextView != null) {
                    ChapterEighteenVerseFragment.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterEighteenVerseFragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 47) {
            if (VerseEighteenFragment.mediaPlayer != null && VerseEighteenFragment.mediaPlayer.isPlaying()) {
                VerseEighteenFragment.mediaPlayer.pause();
                VerseEighteenFragment.isPlaying = false;
                if (VerseEighteenFragment.playTextView != null) {
                    VerseEighteenFragment.playTextView.setVisibility(View.VISIBLE);
                }
                VerseEighteenFragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 48) {
            if (VersePlayerFragment99.mediaPlayer != null && VersePlayerFragment99.mediaPlayer.isPlaying()) {
                VersePlayerFragment99.mediaPlayer.pause();
                VersePlayerFragment99.isPlaying = false;
                if (VersePlayerFragment99.playTextView != null) {
                    VersePlayerFragment99.playTextView.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment99.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 49) {
            if (ChapterEighteenVersesFragment6.mediaPlayer != null && ChapterEighteenVersesFragment6.mediaPlayer.isPlaying()) {
                ChapterEighteenVersesFragment6.mediaPlayer.pause();
                ChapterEighteenVersesFragment6.isPlaying = false;
                if (ChapterEighteenVersesFragment6.playLabelView != null) {
                    ChapterEighteenVersesFragment6.playLabelView.setVisibility(View.VISIBLE);
                }
                ChapterEighteenVersesFragment6.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 50) {
            // Verse 50's label is playPromptView, another per-class name a copied branch must
            // follow.
            if (ChapterVersesFragment188.mediaPlayer != null && ChapterVersesFragment188.mediaPlayer.isPlaying()) {
                ChapterVersesFragment188.mediaPlayer.pause();
                ChapterVersesFragment188.isPlaying = false;
                if (ChapterVersesFragment188.playPromptView != null) {
                    ChapterVersesFragment188.playPromptView.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment188.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 51) {
            if (ChapterEighteenFragment.mediaPlayer != null && ChapterEighteenFragment.mediaPlayer.isPlaying()) {
                ChapterEighteenFragment.mediaPlayer.pause();
                ChapterEighteenFragment.isPlaying = false;
                if (ChapterEighteenFragment.playText != null) {
                    ChapterEighteenFragment.playText.setVisibility(View.VISIBLE);
                }
                ChapterEighteenFragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 52) {
            if (ChapterVersesFragment101.mediaPlayer != null && ChapterVersesFragment101.mediaPlayer.isPlaying()) {
                ChapterVersesFragment101.mediaPlayer.pause();
                ChapterVersesFragment101.isPlaying = false;
                if (ChapterVersesFragment101.playText != null) {
                    ChapterVersesFragment101.playText.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment101.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 53) {
            if (ChapterEighteenVerseFragment2.mediaPlayer != null && ChapterEighteenVerseFragment2.mediaPlayer.isPlaying()) {
                ChapterEighteenVerseFragment2.mediaPlayer.pause();
                ChapterEighteenVerseFragment2.isPlaying = false;
                if (ChapterEighteenVerseFragment2.playTextView != null) {
                    ChapterEighteenVerseFragment2.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterEighteenVerseFragment2.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 54) {
            if (ChapterEighteenFragment10.mediaPlayer != null && ChapterEighteenFragment10.mediaPlayer.isPlaying()) {
                ChapterEighteenFragment10.mediaPlayer.pause();
                ChapterEighteenFragment10.isPlaying = false;
                if (ChapterEighteenFragment10.playTextView != null) {
                    ChapterEighteenFragment10.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterEighteenFragment10.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 55) {
            if (ChapterVersesFragment242.mediaPlayer != null && ChapterVersesFragment242.mediaPlayer.isPlaying()) {
                ChapterVersesFragment242.mediaPlayer.pause();
                ChapterVersesFragment242.isPlaying = false;
                if (ChapterVersesFragment242.playTextView != null) {
                    ChapterVersesFragment242.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment242.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 56) {
            // Verse 56 resets a button field named play rather than playButton, and its autoplay
            // branch reaches the same class through the same player field used in this test.
            if (ChapterEighteenFragment5.mp != null && ChapterEighteenFragment5.mp.isPlaying()) {
                ChapterEighteenFragment5.mp.pause();
                ChapterEighteenFragment5.isPlaying = false;
                if (ChapterEighteenFragment5.playTextView != null) {
                    ChapterEighteenFragment5.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterEighteenFragment5.play.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 57) {
            if (ChapterEighteenFragment3.mediaPlayer != null && ChapterEighteenFragment3.mediaPlayer.isPlaying()) {
                ChapterEighteenFragment3.mediaPlayer.pause();
                ChapterEighteenFragment3.playing = false;
                if (ChapterEighteenFragment3.playTextView != null) {
                    ChapterEighteenFragment3.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterEighteenFragment3.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 58) {
            if (ChapterEighteenVerseFragment7.mediaPlayer != null && ChapterEighteenVerseFragment7.mediaPlayer.isPlaying()) {
                ChapterEighteenVerseFragment7.mediaPlayer.pause();
                ChapterEighteenVerseFragment7.isPlaying = false;
                if (ChapterEighteenVerseFragment7.playTextView != null) {
                    ChapterEighteenVerseFragment7.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterEighteenVerseFragment7.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 59) {
            if (ChapterEighteenVersesFragment7.mediaPlayer != null && ChapterEighteenVersesFragment7.mediaPlayer.isPlaying()) {
                ChapterEighteenVersesFragment7.mediaPlayer.pause();
                ChapterEighteenVersesFragment7.playing = false;
                if (ChapterEighteenVersesFragment7.playText != null) {
                    ChapterEighteenVersesFragment7.playText.setVisibility(View.VISIBLE);
                }
                ChapterEighteenVersesFragment7.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 60) {
            if (ChapterEighteenVersesFragment5.mediaPlayer != null && ChapterEighteenVersesFragment5.mediaPlayer.isPlaying()) {
                ChapterEighteenVersesFragment5.mediaPlayer.pause();
                ChapterEighteenVersesFragment5.playing = false;
                if (ChapterEighteenVersesFragment5.playTextView != null) {
                    ChapterEighteenVersesFragment5.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterEighteenVersesFragment5.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 61) {
            if (ChapterVerseFragment.mediaPlayer != null && ChapterVerseFragment.mediaPlayer.isPlaying()) {
                ChapterVerseFragment.mediaPlayer.pause();
                ChapterVerseFragment.isPlaying = false;
                if (ChapterVerseFragment.playTextView != null) {
                    ChapterVerseFragment.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterVerseFragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 62) {
            if (ChapterVersesFragment102.mediaPlayer != null && ChapterVersesFragment102.mediaPlayer.isPlaying()) {
                ChapterVersesFragment102.mediaPlayer.pause();
                ChapterVersesFragment102.isPlaying = false;
                if (ChapterVersesFragment102.playTextView != null) {
                    ChapterVersesFragment102.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment102.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 63) {
            if (ChapterVersesFragment73.mediaPlayer != null && ChapterVersesFragment73.mediaPlayer.isPlaying()) {
                ChapterVersesFragment73.mediaPlayer.pause();
                ChapterVersesFragment73.isPlayingVerse = false;
                if (ChapterVersesFragment73.playText != null) {
                    ChapterVersesFragment73.playText.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment73.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 64) {
            // Verse 64 reads player instead of mediaPlayer, matching its autoplay branch in the
            // listener.
            if (ChapterVersesFragment268.player != null && ChapterVersesFragment268.player.isPlaying()) {
                ChapterVersesFragment268.player.pause();
                ChapterVersesFragment268.playing = false;
                if (ChapterVersesFragment268.playTextView != null) {
                    ChapterVersesFragment268.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment268.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 65) {
            // Verses 65 and 66 delegate, 67 to 70 pause inline, and 71 to 78 all delegate.
            ChapterVersesFragment243.pausePlayback();
        } else if (position == 66) {
            VersePlayerFragment37.pausePlayback();
        } else if (position == 67) {
            if (VerseFragment12.mediaPlayer != null && VerseFragment12.mediaPlayer.isPlaying()) {
                VerseFragment12.mediaPlayer.pause();
                VerseFragment12.isPlaying = false;
                if (VerseFragment12.playTextView != null) {
                    VerseFragment12.playTextView.setVisibility(View.VISIBLE);
                }
                VerseFragment12.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 68) {
            if (ChapterVersesFragment213.mediaPlayer != null && ChapterVersesFragment213.mediaPlayer.isPlaying()) {
                ChapterVersesFragment213.mediaPlayer.pause();
                ChapterVersesFragment213.playing = false;
                if (ChapterVersesFragment213.playText != null) {
                    ChapterVersesFragment213.playText.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment213.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 69) {
            if (ChapterVersesFragment297.mediaPlayer != null && ChapterVersesFragment297.mediaPlayer.isPlaying()) {
                ChapterVersesFragment297.mediaPlayer.pause();
                ChapterVersesFragment297.isPlaying = false;
                if (ChapterVersesFragment297.playText != null) {
                    ChapterVersesFragment297.playText.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment297.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 70) {
            if (ChapterEighteenVerseFragment8.mediaPlayer != null && ChapterEighteenVerseFragment8.mediaPlayer.isPlaying()) {
                ChapterEighteenVerseFragment8.mediaPlayer.pause();
                ChapterEighteenVerseFragment8.playing = false;
                if (ChapterEighteenVerseFragment8.playTextView != null) {
                    ChapterEighteenVerseFragment8.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterEighteenVerseFragment8.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 71) {
            // Verses 71 to 78 delegate their pause, yet the autoplay ladder starts the same
            // classes inline through their player fields. This branch and the ladder therefore
            // reach each of these classes by different routes, and a change in one class can
            // affect one route and not the other.
            ChapterVersesFragment26.pausePlayback();
        } else if (position == 72) {
            VerseAudioFragment10.pausePlayback();
        } else if (position == 73) {
            ChapterEighteenVerseFragment3.pausePlayback();
        } else if (position == 74) {
            // Verse 74's class exposes pauseAudio instead of pausePlayback, the only such name in
            // this method.
            ChapterEighteenFragment2.pauseAudio();
        } else if (position == 75) {
            ChapterVersesFragment296.pausePlayback();
        } else if (position == 76) {
            ChapterVersesFragment72.pausePlayback();
        } else if (position == 77) {
            VerseFragment23.pausePlayback();
        } else if (position == 78) {
            // Verse 78 is the last branch; a position of 79 or more matches nothing and returns
            // without effect.
            ChapterVersesFragment267.pausePlayback();
        }
    }

    @Override
    public void onBackPressed()
    {
        ActivityUtils.handleBackPress();

        // With only one extra given, the other is still 80, so the tab is saved. For example, a
        // launch with verseNumberFromPush = 12 alone leaves goToVerse at 80 and saves. A launch
        // with both extras skips the save, and the page left is not written as CurrentTab.
        if (goToVerse == 80 || pushVerse == 80)
        {
            saveCurrentTab(currentVerse);
        }

        // Stops the shown page's audio before leaving. The timers around it are cancelled next
        // through globalVerse, which matches currentVerse on every path that sets either.
        pauseAudioForPage(currentVerse);
        cancelNearbyTimers();

        // IsNotificationOpened, default false, is only read in this class. When it is true,
        // MainActivity is started after the audio has been paused and the timers cancelled.
        boolean isOpen = preferences.getBoolean("IsNotificationOpened", false);

        if (isOpen)
        {
            startActivity(new Intent(this, MainActivity.class));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        // The views with ids linear_layout, tab_layout and viewpager are used below without null
        // checks by the theme code and the pager setup, so this layout must contain all three.
        setContentView(R.layout.activity_chapter_one);
        rootLayout = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        // Initialises the ad SDK with this activity before the first interstitial load, so
        // loadInterstitial runs against an initialised SDK.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");

        IronSource.loadInterstitial();

        // Only onInterstitialAdClosed acts: it starts the next load, so that an ad can be ready by
        // the next qualifying tab change. The failure callbacks are empty, so a failed load is not
        // retried here; the tab listener instead calls loadInterstitial whenever an ad is due but
        // not ready.
        IronSource.setInterstitialListener(new InterstitialListener()
        {

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError)
            {
            }

            @Override
            public void onInterstitialAdClicked() {

            }

            @Override
            public void onInterstitialAdReady() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error)
            {

            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdClosed()
            {
                IronSource.loadInterstitial();
            }
        });

        // Pages are served through the support fragment manager. The lists filled below are read
        // once setAdapter attaches this adapter to the pager.
        verseAdapter = new VersePagerAdapter(getSupportFragmentManager());

        Intent intent = getIntent();

        // A missing "Verse Selected" extra gives 1, so a plain launch opens verse 1, not the About
        // page at index 0.
        initialVerse = intent.getIntExtra("Verse Selected", 1);
        // 80 marks that no verse was passed with the intent
        goToVerse = intent.getIntExtra("goToVerse_selected", 80);
        pushVerse = intent.getIntExtra("verseNumberFromPush", 80);

        // These preferences are read again in onBackPressed and in the tab listener, so they must
        // be loaded here, before either can run.
        preferences = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", MODE_PRIVATE);

        // currentVerse and globalVerse both start at initialVerse, so a back press or stop before
        // any tab change pauses and cancels around the starting page.
        currentVerse = initialVerse;
        globalVerse = initialVerse;
        // Runs before this method adds any page, so the fragments added below cannot supply a view
        // yet. The share text is filled later by the tab listener or by the share item, both of
        // which call updateVerse again.
        updateVerse(initialVerse);
        // Gives an empty key for an initialVerse outside 1 to 78; the menu code recomputes the key
        // before it ever uses it.
        favoriteKey = getFavoriteVerseKey(initialVerse);
        ActionBar actionBar = getSupportActionBar();
        // Objects.requireNonNull throws NullPointerException during onCreate if getSupportActionBar() returns null.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        // Background, default 1, chooses one of four colour sets further down. It is read here but
        // ignored when night mode is on.
        int bgValue = preferences.getInt("Background", 1);

        // Read before the pages are added, because it decides every tab title and the activity
        // title.
        language = preferences.getInt("SelectLanguage", 1);

        // Each language branch adds the same About fragment as page 0, and only its tab title
        // differs. Index 0 holding no verse is why pauseAudioForPage, the autoplay ladder,
        // updateVerse and the menu all treat position 0 as having nothing to act on.
        if (language == 1)
        {
            verseAdapter.fragments.add(new FullScreenTextFragment4());
            verseAdapter.titles.add("इस अध्याय के बारे मे");
        } else if (language == 2)
        {
            verseAdapter.fragments.add(new FullScreenTextFragment4());
            verseAdapter.titles.add("या अध्याय बद्दल");
        } else
        {
            verseAdapter.fragments.add(new FullScreenTextFragment4());
            verseAdapter.titles.add("About Chapter");
        }

        // This test is the complement of the two above, so languages 1 and 2 get Devanagari verse
        // titles and every other value, including unexpected ones, gets English.
        if (language != 1 && language != 2)
        {
            // Each fragment is added directly before its title, so both lists stay the same length
            // and verse n lands at index n. Inserting a page here shifts every later index and
            // needs the same shift in pauseAudioForPage, the autoplay ladder, cancelNearbyTimers,
            // getFavoriteVerseKey and saveFavoriteVerse.
            setTitle("Mokṣha Sanyās Yog");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment4());
            verseAdapter.titles.add("Verse 1");
            verseAdapter.fragments.add(new ChapterVersesFragment76());
            verseAdapter.titles.add("Verse 2");
            verseAdapter.fragments.add(new VerseAudioFragment8());
            verseAdapter.titles.add("Verse 3");
            verseAdapter.fragments.add(new ChapterEighteenFragment6());
            verseAdapter.titles.add("Verse 4");
            verseAdapter.fragments.add(new ChapterVersesFragment124());
            verseAdapter.titles.add("Verse 5");
            verseAdapter.fragments.add(new ChapterEighteenFragment8());
            verseAdapter.titles.add("Verse 6");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment6());
            verseAdapter.titles.add("Verse 7");
            verseAdapter.fragments.add(new VersePlayerFragment57());
            verseAdapter.titles.add("Verse 8");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment());
            verseAdapter.titles.add("Verse 9");
            verseAdapter.fragments.add(new ChapterVersesFragment125());
            verseAdapter.titles.add("Verse 10");
            verseAdapter.fragments.add(new ChapterEighteenFragment7());
            verseAdapter.titles.add("Verse 11");
            verseAdapter.fragments.add(new ChapterVersesFragment126());
            verseAdapter.titles.add("Verse 12");
            verseAdapter.fragments.add(new VerseFragment42());
            verseAdapter.titles.add("Verse 13");
            verseAdapter.fragments.add(new VerseFragment31());
            verseAdapter.titles.add("Verse 14");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment3());
            verseAdapter.titles.add("Verse 15");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment4());
            verseAdapter.titles.add("Verse 16");
            verseAdapter.fragments.add(new VersePlayerFragment133());
            verseAdapter.titles.add("Verse 17");
            verseAdapter.fragments.add(new Chapter18Fragment());
            verseAdapter.titles.add("Verse 18");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment2());
            verseAdapter.titles.add("Verse 19");
            verseAdapter.fragments.add(new VersePlayerFragment83());
            verseAdapter.titles.add("Verse 20");
            verseAdapter.fragments.add(new VerseAudioFragment19());
            verseAdapter.titles.add("Verse 21");
            verseAdapter.fragments.add(new ChapterVersesFragment45());
            verseAdapter.titles.add("Verse 22");
            verseAdapter.fragments.add(new ChapterVersesFragment29());
            verseAdapter.titles.add("Verse 23");
            verseAdapter.fragments.add(new VersePlayerFragment134());
            verseAdapter.titles.add("Verse 24");
            verseAdapter.fragments.add(new ChapterVersesFragment190());
            verseAdapter.titles.add("Verse 25");
            verseAdapter.fragments.add(new ChapterVersePlayerFragment());
            verseAdapter.titles.add("Verse 26");
            verseAdapter.fragments.add(new ChapterVersesFragment299());
            verseAdapter.titles.add("Verse 27");
            verseAdapter.fragments.add(new VersePlayerFragment102());
            verseAdapter.titles.add("Verse 28");
            verseAdapter.fragments.add(new VerseFragment60());
            verseAdapter.titles.add("Verse 29");
            verseAdapter.fragments.add(new VersePlayerFragment100());
            verseAdapter.titles.add("Verse 30");
            verseAdapter.fragments.add(new ChapterVerseFragment17());
            verseAdapter.titles.add("Verse 31");
            verseAdapter.fragments.add(new VersePlayerFragment48());
            verseAdapter.titles.add("Verse32");
            verseAdapter.fragments.add(new ChapterVersesFragment43());
            verseAdapter.titles.add("Verse 33");
            verseAdapter.fragments.add(new VersePlayerFragment146());
            verseAdapter.titles.add("Verse 34");
            verseAdapter.fragments.add(new ChapterVersesFragment215());
            verseAdapter.titles.add("Verse 35");
            verseAdapter.fragments.add(new ChapterVersesFragment28());
            verseAdapter.titles.add("Verse 36");
            verseAdapter.fragments.add(new VerseFragment3());
            verseAdapter.titles.add("Verse 37");
            verseAdapter.fragments.add(new VersesFragment4());
            verseAdapter.titles.add("Verse 38");
            verseAdapter.fragments.add(new ChapterVersesFragment270());
            verseAdapter.titles.add("Verse 39");
            verseAdapter.fragments.add(new ChapterVersesFragment148());
            verseAdapter.titles.add("Verse 40");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment9());
            verseAdapter.titles.add("Verse 41");
            verseAdapter.fragments.add(new ChapterVersesFragment42());
            verseAdapter.titles.add("Verse 42");
            verseAdapter.fragments.add(new ChapterEighteenFragment4());
            verseAdapter.titles.add("Verse 43");
            verseAdapter.fragments.add(new ChapterEighteenFragment9());
            verseAdapter.titles.add("Verse 44");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment5());
            verseAdapter.titles.add("Verse 45");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment());
            verseAdapter.titles.add("Verse 46");
            verseAdapter.fragments.add(new VerseEighteenFragment());
            verseAdapter.titles.add("Verse 47");
            verseAdapter.fragments.add(new VersePlayerFragment99());
            verseAdapter.titles.add("Verse 48");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment6());
            verseAdapter.titles.add("Verse 49");
            verseAdapter.fragments.add(new ChapterVersesFragment188());
            verseAdapter.titles.add("Verse 50");
            verseAdapter.fragments.add(new ChapterEighteenFragment());
            verseAdapter.titles.add("Verse 51");
            verseAdapter.fragments.add(new ChapterVersesFragment101());
            verseAdapter.titles.add("Verse 52");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment2());
            verseAdapter.titles.add("Verse 53");
            verseAdapter.fragments.add(new ChapterEighteenFragment10());
            verseAdapter.titles.add("Verse 54");
            verseAdapter.fragments.add(new ChapterVersesFragment242());
            verseAdapter.titles.add("Verse 55");
            verseAdapter.fragments.add(new ChapterEighteenFragment5());
            verseAdapter.titles.add("Verse 56");
            verseAdapter.fragments.add(new ChapterEighteenFragment3());
            verseAdapter.titles.add("Verse 57");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment7());
            verseAdapter.titles.add("Verse 58");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment7());
            verseAdapter.titles.add("Verse 59");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment5());
            verseAdapter.titles.add("Verse 60");
            verseAdapter.fragments.add(new ChapterVerseFragment());
            verseAdapter.titles.add("Verse 61");
            verseAdapter.fragments.add(new ChapterVersesFragment102());
            verseAdapter.titles.add("Verse 62");
            verseAdapter.fragments.add(new ChapterVersesFragment73());
            verseAdapter.titles.add("Verse 63");
            verseAdapter.fragments.add(new ChapterVersesFragment268());
            verseAdapter.titles.add("Verse 64");
            verseAdapter.fragments.add(new ChapterVersesFragment243());
            verseAdapter.titles.add("Verse 65");
            verseAdapter.fragments.add(new VersePlayerFragment37());
            verseAdapter.titles.add("Verse 66");
            verseAdapter.fragments.add(new VerseFragment12());
            verseAdapter.titles.add("Verse 67");
            verseAdapter.fragments.add(new ChapterVersesFragment213());
            verseAdapter.titles.add("Verse 68");
            verseAdapter.fragments.add(new ChapterVersesFragment297());
            verseAdapter.titles.add("Verse 69");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment8());
            verseAdapter.titles.add("Verse 70");
            verseAdapter.fragments.add(new ChapterVersesFragment26());
            verseAdapter.titles.add("Verse 71");
            verseAdapter.fragments.add(new VerseAudioFragment10());
            verseAdapter.titles.add("Verse 72");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment3());
            verseAdapter.titles.add("Verse 73");
            verseAdapter.fragments.add(new ChapterEighteenFragment2());
            verseAdapter.titles.add("Verse 74");
            verseAdapter.fragments.add(new ChapterVersesFragment296());
            verseAdapter.titles.add("Verse 75");
            verseAdapter.fragments.add(new ChapterVersesFragment72());
            verseAdapter.titles.add("Verse 76");
            verseAdapter.fragments.add(new VerseFragment23());
            verseAdapter.titles.add("Verse 77");
            // Verse 78 closes the list at index 78, so the lists hold 79 entries and updateVerse's
            // size test rejects index 79.
            verseAdapter.fragments.add(new ChapterVersesFragment267());
            verseAdapter.titles.add("Verse 78");
        } else
        {
            // The same 78 classes are added in the same order as the English branch, so page
            // indexes and the static fields they touch do not depend on language; only the tab
            // titles and the activity title change.
            setTitle("मोक्षसंन्यास योग");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment4());
            verseAdapter.titles.add("श्लोक १");
            verseAdapter.fragments.add(new ChapterVersesFragment76());
            verseAdapter.titles.add("श्लोक २");
            verseAdapter.fragments.add(new VerseAudioFragment8());
            verseAdapter.titles.add("श्लोक ३");
            verseAdapter.fragments.add(new ChapterEighteenFragment6());
            verseAdapter.titles.add("श्लोक ४");
            verseAdapter.fragments.add(new ChapterVersesFragment124());
            verseAdapter.titles.add("श्लोक ५");
            verseAdapter.fragments.add(new ChapterEighteenFragment8());
            verseAdapter.titles.add("श्लोक ६");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment6());
            verseAdapter.titles.add("श्लोक ७");
            verseAdapter.fragments.add(new VersePlayerFragment57());
            verseAdapter.titles.add("श्लोक ८");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment());
            verseAdapter.titles.add("श्लोक ९");
            verseAdapter.fragments.add(new ChapterVersesFragment125());
            verseAdapter.titles.add("श्लोक १०");
            verseAdapter.fragments.add(new ChapterEighteenFragment7());
            verseAdapter.titles.add("श्लोक ११");
            verseAdapter.fragments.add(new ChapterVersesFragment126());
            verseAdapter.titles.add("श्लोक १२");
            verseAdapter.fragments.add(new VerseFragment42());
            verseAdapter.titles.add("श्लोक १३");
            verseAdapter.fragments.add(new VerseFragment31());
            verseAdapter.titles.add("श्लोक १४");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment3());
            verseAdapter.titles.add("श्लोक १५");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment4());
            verseAdapter.titles.add("श्लोक १६");
            verseAdapter.fragments.add(new VersePlayerFragment133());
            verseAdapter.titles.add("श्लोक १७");
            verseAdapter.fragments.add(new Chapter18Fragment());
            verseAdapter.titles.add("श्लोक १८");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment2());
            verseAdapter.titles.add("श्लोक १९");
            verseAdapter.fragments.add(new VersePlayerFragment83());
            verseAdapter.titles.add("श्लोक २०");
            verseAdapter.fragments.add(new VerseAudioFragment19());
            verseAdapter.titles.add("श्लोक २१");
            verseAdapter.fragments.add(new ChapterVersesFragment45());
            verseAdapter.titles.add("श्लोक २२");
            verseAdapter.fragments.add(new ChapterVersesFragment29());
            verseAdapter.titles.add("श्लोक २३");
            verseAdapter.fragments.add(new VersePlayerFragment134());
            verseAdapter.titles.add("श्लोक २४");
            verseAdapter.fragments.add(new ChapterVersesFragment190());
            verseAdapter.titles.add("श्लोक २५");
            verseAdapter.fragments.add(new ChapterVersePlayerFragment());
            verseAdapter.titles.add("श्लोक २६");
            verseAdapter.fragments.add(new ChapterVersesFragment299());
            verseAdapter.titles.add("श्लोक २७");
            verseAdapter.fragments.add(new VersePlayerFragment102());
            verseAdapter.titles.add("श्लोक २८");
            verseAdapter.fragments.add(new VerseFragment60());
            verseAdapter.titles.add("श्लोक २९");
            verseAdapter.fragments.add(new VersePlayerFragment100());
            verseAdapter.titles.add("श्लोक ३०");
            verseAdapter.fragments.add(new ChapterVerseFragment17());
            verseAdapter.titles.add("श्लोक ३१");
            verseAdapter.fragments.add(new VersePlayerFragment48());
            verseAdapter.titles.add("श्लोक ३२");
            verseAdapter.fragments.add(new ChapterVersesFragment43());
            verseAdapter.titles.add("श्लोक ३३");
            verseAdapter.fragments.add(new VersePlayerFragment146());
            verseAdapter.titles.add("श्लोक ३४");
            verseAdapter.fragments.add(new ChapterVersesFragment215());
            verseAdapter.titles.add("श्लोक ३५");
            verseAdapter.fragments.add(new ChapterVersesFragment28());
            verseAdapter.titles.add("श्लोक ३६");
            verseAdapter.fragments.add(new VerseFragment3());
            verseAdapter.titles.add("श्लोक ३७");
            verseAdapter.fragments.add(new VersesFragment4());
            verseAdapter.titles.add("श्लोक ३८");
            verseAdapter.fragments.add(new ChapterVersesFragment270());
            verseAdapter.titles.add("श्लोक ३९");
            verseAdapter.fragments.add(new ChapterVersesFragment148());
            verseAdapter.titles.add("श्लोक ४०");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment9());
            verseAdapter.titles.add("श्लोक ४१");
            verseAdapter.fragments.add(new ChapterVersesFragment42());
            verseAdapter.titles.add("श्लोक ४२");
            verseAdapter.fragments.add(new ChapterEighteenFragment4());
            verseAdapter.titles.add("श्लोक ४३");
            verseAdapter.fragments.add(new ChapterEighteenFragment9());
            verseAdapter.titles.add("श्लोक ४४");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment5());
            verseAdapter.titles.add("श्लोक ४५");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment());
            verseAdapter.titles.add("श्लोक ४६");
            verseAdapter.fragments.add(new VerseEighteenFragment());
            verseAdapter.titles.add("श्लोक ४७");
            verseAdapter.fragments.add(new VersePlayerFragment99());
            verseAdapter.titles.add("श्लोक ४८");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment6());
            verseAdapter.titles.add("श्लोक ४९");
            verseAdapter.fragments.add(new ChapterVersesFragment188());
            verseAdapter.titles.add("श्लोक ५०");
            verseAdapter.fragments.add(new ChapterEighteenFragment());
            verseAdapter.titles.add("श्लोक ५१");
            verseAdapter.fragments.add(new ChapterVersesFragment101());
            verseAdapter.titles.add("श्लोक ५२");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment2());
            verseAdapter.titles.add("श्लोक ५३");
            verseAdapter.fragments.add(new ChapterEighteenFragment10());
            verseAdapter.titles.add("श्लोक ५४");
            verseAdapter.fragments.add(new ChapterVersesFragment242());
            verseAdapter.titles.add("श्लोक ५५");
            verseAdapter.fragments.add(new ChapterEighteenFragment5());
            verseAdapter.titles.add("श्लोक ५६");
            verseAdapter.fragments.add(new ChapterEighteenFragment3());
            verseAdapter.titles.add("श्लोक ५७");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment7());
            verseAdapter.titles.add("श्लोक ५८");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment7());
            verseAdapter.titles.add("श्लोक ५९");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment5());
            verseAdapter.titles.add("श्लोक ६०");
            verseAdapter.fragments.add(new ChapterVerseFragment());
            verseAdapter.titles.add("श्लोक ६१");
            verseAdapter.fragments.add(new ChapterVersesFragment102());
            verseAdapter.titles.add("श्लोक ६२");
            verseAdapter.fragments.add(new ChapterVersesFragment73());
            verseAdapter.titles.add("श्लोक ६३");
            verseAdapter.fragments.add(new ChapterVersesFragment268());
            verseAdapter.titles.add("श्लोक ६४");
            verseAdapter.fragments.add(new ChapterVersesFragment243());
            verseAdapter.titles.add("श्लोक ६५");
            verseAdapter.fragments.add(new VersePlayerFragment37());
            verseAdapter.titles.add("श्लोक ६६");
            verseAdapter.fragments.add(new VerseFragment12());
            verseAdapter.titles.add("श्लोक ६७");
            verseAdapter.fragments.add(new ChapterVersesFragment213());
            verseAdapter.titles.add("श्लोक ६८");
            verseAdapter.fragments.add(new ChapterVersesFragment297());
            verseAdapter.titles.add("श्लोक ६९");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment8());
            verseAdapter.titles.add("श्लोक ७०");
            verseAdapter.fragments.add(new ChapterVersesFragment26());
            verseAdapter.titles.add("श्लोक ७१");
            verseAdapter.fragments.add(new VerseAudioFragment10());
            verseAdapter.titles.add("श्लोक ७२");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment3());
            verseAdapter.titles.add("श्लोक ७३");
            verseAdapter.fragments.add(new ChapterEighteenFragment2());
            verseAdapter.titles.add("श्लोक ७४");
            verseAdapter.fragments.add(new ChapterVersesFragment296());
            verseAdapter.titles.add("श्लोक ७५");
            verseAdapter.fragments.add(new ChapterVersesFragment72());
            verseAdapter.titles.add("श्लोक ७६");
            verseAdapter.fragments.add(new VerseFragment23());
            verseAdapter.titles.add("श्लोक ७७");
            verseAdapter.fragments.add(new ChapterVersesFragment267());
            verseAdapter.titles.add("श्लोक ७८");
        }

        // IsNightMode, default false, takes precedence: when it is set, applyNightTheme runs and
        // the Background value read earlier is not used.
        nightMode = preferences.getBoolean("IsNightMode", false);

        if (nightMode)
        {
            applyNightTheme();
        } else
        {
            // Background 1, 2 and 3 each pick a matching drawable, a tab and action-bar colour and
            // a darker status-bar colour. Any other value, including 4, falls to the back_4 set in
            // the last branch.
            if (bgValue == 1)
            {
                rootLayout.setBackgroundResource(R.drawable.back_1);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                ActionBar actionBars = getSupportActionBar();
                Objects.requireNonNull(actionBars);
                actionBars.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

                Window window = getWindow();

                // The status bar takes the darker variant of the colour used for the tab strip and
                // action bar, resolved through ContextCompat for this theme.
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            } else if (bgValue == 2)
            {
                rootLayout.setBackgroundResource(R.drawable.back_2);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
                ActionBar actionBars = getSupportActionBar();
                Objects.requireNonNull(actionBars);
                actionBars.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));

                Window window = getWindow();

                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));

            } else if (bgValue == 3)
            {
                rootLayout.setBackgroundResource(R.drawable.back_3);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
                ActionBar actionBars = getSupportActionBar();
                Objects.requireNonNull(actionBars);
                actionBars.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));

                Window window = getWindow();

                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));

            } else
            {
                rootLayout.setBackgroundResource(R.drawable.back_4);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
                ActionBar actionBars = getSupportActionBar();
                Objects.requireNonNull(actionBars);
                actionBars.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));

                Window window = getWindow();

                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));

            }
        }

        // The adapter is attached only after both lists are complete, and setupWithViewPager then
        // builds the tab strip from that adapter, so each page gets a tab at the same index.
        viewPager.setAdapter(verseAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Both extras at 80 means a plain launch. For "Verse Selected" = 12 the pager opens page
        // 12, and CurrentTab 12 is saved at once, before any tab change.
        if (goToVerse == 80 && pushVerse == 80)
        {
            saveCurrentTab(currentVerse);
            viewPager.setCurrentItem(initialVerse);
        } else
        {
            // goToVerse_selected wins when both extras are present. Given goToVerse_selected = 5
            // and verseNumberFromPush = 9, page 5 opens and 9 is ignored. Neither path saves the
            // tab here.
            if (goToVerse != 80)
            {
                // globalVerse and currentVerse follow the chosen page, so back, stop and the first
                // tab change pause and cancel around it rather than around initialVerse.
                globalVerse = goToVerse;
                currentVerse = goToVerse;
                viewPager.setCurrentItem(goToVerse);
            } else
            {
                // Reached only when goToVerse is 80 and pushVerse is not.
                globalVerse = pushVerse;
                currentVerse = pushVerse;
                viewPager.setCurrentItem(pushVerse);
            }
        }

        // On onTabSelected, the listener pauses the page being left, may autoplay the new page, saves the tab,
        // and counts toward an interstitial. The other two callbacks do nothing.
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Captured before currentVerse changes; it is the page whose audio is stopped a
                // few lines below.
                previousVerse = currentVerse;

                // The value read from tab.getPosition() is used as the page index, and so as the verse number,
                // from here on.
                currentVerse = tab.getPosition();
                // globalVerse is set before cancelNearbyTimers runs, so the timers cancelled are
                // the ones around the new page. For a swipe from page 10 to 11, page 10's audio is
                // paused and the timers of pages 10, 11 and 12 are cancelled; a jump from 10 to 20
                // cancels those of pages 19, 20 and 21.
                globalVerse = currentVerse;

                pauseAudioForPage(previousVerse);
                cancelNearbyTimers();

                int verse = globalVerse;
                // IsAutoPlay defaults to true, so autoplay stays on until the preference is stored
                // as false. Inline branches test it themselves, and delegating branches receive it
                // as an argument.
                boolean isAutoPlayEnabled = preferences.getBoolean("IsAutoPlay", true);

                // The ladder switches on the new page index with the same verse-to-class order as
                // pauseAudioForPage. Page 0 and any other value match no branch, so the About page
                // never autoplays.
                if (verse == 1) {
                    // All three checks must pass before anything runs: autoplay is on, the static
                    // player exists, and it is not already playing. The null test comes before
                    // isPlaying, so a fragment without a player never throws here. The player is
                    // rewound to 0 between the prepare and start calls.
                    if (isAutoPlayEnabled && ChapterEighteenVersesFragment4.mediaPlayer != null && !ChapterEighteenVersesFragment4.mediaPlayer.isPlaying()) {
                        ChapterEighteenVersesFragment4.prepareAudio();
                        ChapterEighteenVersesFragment4.mediaPlayer.seekTo(0);
                        ChapterEighteenVersesFragment4.autoPlay();
                    }
                } else if (verse == 2) {
                    // Verse 2, like verses 8, 11, 23 and 66, passes the flag to restartPlayback
                    // instead of testing it here, so the null and isPlaying tests of the inline
                    // branches are not made for it in this activity.
                    ChapterVersesFragment76.restartPlayback(isAutoPlayEnabled);
                } else if (verse == 3) {
                    // Verse 3 passes the flag to playOnVisible; its pause also delegates, so this
                    // activity never touches that class's player.
                    VerseAudioFragment8.playOnVisible(isAutoPlayEnabled);
                } else if (verse == 4) {
                    // Verse 4 prepares with prepareTrack and starts with startPlayback. The
                    // prepare and start method names differ from class to class, while the order
                    // prepare, seek to 0, start stays fixed in every inline branch.
                    if (isAutoPlayEnabled && ChapterEighteenFragment6.mediaPlayer != null && !ChapterEighteenFragment6.mediaPlayer.isPlaying()) {
                        ChapterEighteenFragment6.prepareTrack();
                        ChapterEighteenFragment6.mediaPlayer.seekTo(0);
                        ChapterEighteenFragment6.startPlayback();
                    }
                } else if (verse == 5) {
                    if (isAutoPlayEnabled && ChapterVersesFragment124.mediaPlayer != null && !ChapterVersesFragment124.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment124.prepareMedia();
                        ChapterVersesFragment124.mediaPlayer.seekTo(0);
                        ChapterVersesFragment124.startPlayback();
                    }
                } else if (verse == 6) {
                    if (isAutoPlayEnabled && ChapterEighteenFragment8.mediaPlayer != null && !ChapterEighteenFragment8.mediaPlayer.isPlaying()) {
                        ChapterEighteenFragment8.prepareMediaPlayer();
                        ChapterEighteenFragment8.mediaPlayer.seekTo(0);
                        ChapterEighteenFragment8.playVerse();
                    }
                } else if (verse == 7) {
                    // Verse 7's class receives the flag through resumeFromStart, the only method
                    // of that name in the ladder.
                    ChapterEighteenVerseFragment6.resumeFromStart(isAutoPlayEnabled);
                } else if (verse == 8) {
                    VersePlayerFragment57.restartPlayback(isAutoPlayEnabled);
                } else if (verse == 9) {
                    if (isAutoPlayEnabled && ChapterEighteenVersesFragment.mediaPlayer != null && !ChapterEighteenVersesFragment.mediaPlayer.isPlaying()) {
                        ChapterEighteenVersesFragment.preparePlayer();
                        ChapterEighteenVersesFragment.mediaPlayer.seekTo(0);
                        ChapterEighteenVersesFragment.startPlayback();
                    }
                } else if (verse == 10) {
                    if (isAutoPlayEnabled && ChapterVersesFragment125.mediaPlayer != null && !ChapterVersesFragment125.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment125.prepareMedia();
                        ChapterVersesFragment125.mediaPlayer.seekTo(0);
                        ChapterVersesFragment125.startPlayback();
                    }
                } else if (verse == 11) {
                    ChapterEighteenFragment7.restartPlayback(isAutoPlayEnabled);
                } else if (verse == 12) {
                    if (isAutoPlayEnabled && ChapterVersesFragment126.mediaPlayer != null && !ChapterVersesFragment126.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment126.prepareMedia();
                        ChapterVersesFragment126.mediaPlayer.seekTo(0);
                        ChapterVersesFragment126.startPlayback();
                    }
                } else if (verse == 13) {
                    if (isAutoPlayEnabled && VerseFragment42.mediaPlayer != null && !VerseFragment42.mediaPlayer.isPlaying()) {
                        VerseFragment42.prepareAudio();
                        VerseFragment42.mediaPlayer.seekTo(0);
                        VerseFragment42.startPlayback();
                    }
                } else if (verse == 14) {
                    if (isAutoPlayEnabled && VerseFragment31.mediaPlayer != null && !VerseFragment31.mediaPlayer.isPlaying()) {
                        VerseFragment31.prepareMedia();
                        VerseFragment31.mediaPlayer.seekTo(0);
                        VerseFragment31.playVerse();
                    }
                } else if (verse == 15) {
                    if (isAutoPlayEnabled && ChapterEighteenVersesFragment3.mediaPlayer != null && !ChapterEighteenVersesFragment3.mediaPlayer.isPlaying()) {
                        ChapterEighteenVersesFragment3.prepareAudio();
                        ChapterEighteenVersesFragment3.mediaPlayer.seekTo(0);
                        ChapterEighteenVersesFragment3.autoPlay();
                    }
                } else if (verse == 16) {
                    if (isAutoPlayEnabled && ChapterEighteenVerseFragment4.mediaPlayer != null && !ChapterEighteenVerseFragment4.mediaPlayer.isPlaying()) {
                        ChapterEighteenVerseFragment4.prepareAudio();
                        ChapterEighteenVerseFragment4.mediaPlayer.seekTo(0);
                        ChapterEighteenVerseFragment4.autoPlay();
                    }
                } else if (verse == 17) {
                    if (isAutoPlayEnabled && VersePlayerFragment133.mediaPlayer != null && !VersePlayerFragment133.mediaPlayer.isPlaying()) {
                        VersePlayerFragment133.prepareAudio();
                        VersePlayerFragment133.mediaPlayer.seekTo(0);
                        VersePlayerFragment133.startPlayback();
                    }
                } else if (verse == 18) {
                    // This class keeps its static player in a field named player, not mediaPlayer.
                    // Verses 64, 72 and 74 do the same, so the field name has to match each
                    // class.
                    if (isAutoPlayEnabled && Chapter18Fragment.player != null && !Chapter18Fragment.player.isPlaying()) {
                        Chapter18Fragment.prepareAudio();
                        Chapter18Fragment.player.seekTo(0);
                        Chapter18Fragment.startAutoPlay();
                    }
                } else if (verse == 19) {
                    if (isAutoPlayEnabled && ChapterEighteenVersesFragment2.mediaPlayer != null && !ChapterEighteenVersesFragment2.mediaPlayer.isPlaying()) {
                        ChapterEighteenVersesFragment2.prepareAudio();
                        ChapterEighteenVersesFragment2.mediaPlayer.seekTo(0);
                        ChapterEighteenVersesFragment2.startPlayback();
                    }
                } else if (verse == 20) {
                    if (isAutoPlayEnabled && VersePlayerFragment83.mediaPlayer != null && !VersePlayerFragment83.mediaPlayer.isPlaying()) {
                        VersePlayerFragment83.prepareAudio();
                        VersePlayerFragment83.mediaPlayer.seekTo(0);
                        VersePlayerFragment83.startPlayback();
                    }
                } else if (verse == 21) {
                    if (isAutoPlayEnabled && VerseAudioFragment19.mediaPlayer != null && !VerseAudioFragment19.mediaPlayer.isPlaying()) {
                        VerseAudioFragment19.prepareMedia();
                        VerseAudioFragment19.mediaPlayer.seekTo(0);
                        VerseAudioFragment19.autoPlay();
                    }
                } else if (verse == 22) {
                    if (isAutoPlayEnabled && ChapterVersesFragment45.mediaPlayer != null && !ChapterVersesFragment45.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment45.prepareAudio();
                        ChapterVersesFragment45.mediaPlayer.seekTo(0);
                        ChapterVersesFragment45.startPlayback();
                    }
                } else if (verse == 23) {
                    ChapterVersesFragment29.restartPlayback(isAutoPlayEnabled);
                } else if (verse == 24) {
                    if (isAutoPlayEnabled && VersePlayerFragment134.mediaPlayer != null && !VersePlayerFragment134.mediaPlayer.isPlaying()) {
                        VersePlayerFragment134.prepareMedia();
                        VersePlayerFragment134.mediaPlayer.seekTo(0);
                        VersePlayerFragment134.startPlayback();
                    }
                } else if (verse == 25) {
                    if (isAutoPlayEnabled && ChapterVersesFragment190.mediaPlayer != null && !ChapterVersesFragment190.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment190.prepareMediaPlayer();
                        ChapterVersesFragment190.mediaPlayer.seekTo(0);
                        ChapterVersesFragment190.startPlayback();
                    }
                } else if (verse == 26) {
                    if (isAutoPlayEnabled && ChapterVersePlayerFragment.mediaPlayer != null && !ChapterVersePlayerFragment.mediaPlayer.isPlaying()) {
                        ChapterVersePlayerFragment.prepareMedia();
                        ChapterVersePlayerFragment.mediaPlayer.seekTo(0);
                        ChapterVersePlayerFragment.autoPlay();
                    }
                } else if (verse == 27) {
                    if (isAutoPlayEnabled && ChapterVersesFragment299.mediaPlayer != null && !ChapterVersesFragment299.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment299.prepareMedia();
                        ChapterVersesFragment299.mediaPlayer.seekTo(0);
                        ChapterVersesFragment299.startPlayback();
                    }
                } else if (verse == 28) {
                    if (isAutoPlayEnabled && VersePlayerFragment102.mediaPlayer != null && !VersePlayerFragment102.mediaPlayer.isPlaying()) {
                        VersePlayerFragment102.prepareMedia();
                        VersePlayerFragment102.mediaPlayer.seekTo(0);
                        VersePlayerFragment102.autoPlay();
                    }
                } else if (verse == 29) {
                    if (isAutoPlayEnabled && VerseFragment60.mediaPlayer != null && !VerseFragment60.mediaPlayer.isPlaying()) {
                        VerseFragment60.prepareMedia();
                        VerseFragment60.mediaPlayer.seekTo(0);
                        VerseFragment60.autoPlay();
                    }
                } else if (verse == 30) {
                    if (isAutoPlayEnabled && VersePlayerFragment100.mediaPlayer != null && !VersePlayerFragment100.mediaPlayer.isPlaying()) {
                        VersePlayerFragment100.prepareMedia();
                        VersePlayerFragment100.mediaPlayer.seekTo(0);
                        VersePlayerFragment100.autoPlay();
                    }
                } else if (verse == 31) {
                    if (isAutoPlayEnabled && ChapterVerseFragment17.mediaPlayer != null && !ChapterVerseFragment17.mediaPlayer.isPlaying()) {
                        ChapterVerseFragment17.prepareAudio();
                        ChapterVerseFragment17.mediaPlayer.seekTo(0);
                        ChapterVerseFragment17.startPlayback();
                    }
                } else if (verse == 32) {
                    if (isAutoPlayEnabled && VersePlayerFragment48.mediaPlayer != null && !VersePlayerFragment48.mediaPlayer.isPlaying()) {
                        VersePlayerFragment48.prepareAudio();
                        VersePlayerFragment48.mediaPlayer.seekTo(0);
                        // Verse 32 starts with play, as verse 60 does. Start method names vary
                        // (startPlayback, autoPlay, playVerse, startAutoPlay, autoStart,
                        // autoPlayVerse, play), so each branch must call the name its class
                        // defines.
                        VersePlayerFragment48.play();
                    }
                } else if (verse == 33) {
                    if (isAutoPlayEnabled && ChapterVersesFragment43.mediaPlayer != null && !ChapterVersesFragment43.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment43.prepareMedia();
                        ChapterVersesFragment43.mediaPlayer.seekTo(0);
                        ChapterVersesFragment43.playVerse();
                    }
                } else if (verse == 34) {
                    if (isAutoPlayEnabled && VersePlayerFragment146.mediaPlayer != null && !VersePlayerFragment146.mediaPlayer.isPlaying()) {
                        VersePlayerFragment146.prepareAudio();
                        VersePlayerFragment146.mediaPlayer.seekTo(0);
                        VersePlayerFragment146.autoPlay();
                    }
                } else if (verse == 35) {
                    if (isAutoPlayEnabled && ChapterVersesFragment215.mediaPlayer != null && !ChapterVersesFragment215.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment215.prepareMediaPlayer();
                        ChapterVersesFragment215.mediaPlayer.seekTo(0);
                        ChapterVersesFragment215.startAutoPlay();
                    }
                } else if (verse == 36) {
                    if (isAutoPlayEnabled && ChapterVersesFragment28.mediaPlayer != null && !ChapterVersesFragment28.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment28.prepareMedia();
                        ChapterVersesFragment28.mediaPlayer.seekTo(0);
                        ChapterVersesFragment28.autoPlay();
                    }
                } else if (verse == 37) {
                    if (isAutoPlayEnabled && VerseFragment3.mediaPlayer != null && !VerseFragment3.mediaPlayer.isPlaying()) {
                        VerseFragment3.prepareAudio();
                        VerseFragment3.mediaPlayer.seekTo(0);
                        VerseFragment3.startPlayback();
                    }
                } else if (verse == 38) {
                    if (isAutoPlayEnabled && VersesFragment4.mediaPlayer != null && !VersesFragment4.mediaPlayer.isPlaying()) {
                        VersesFragment4.prepareAudio();
                        VersesFragment4.mediaPlayer.seekTo(0);
                        VersesFragment4.playVerse();
                    }
                } else if (verse == 39) {
                    if (isAutoPlayEnabled && ChapterVersesFragment270.mediaPlayer != null && !ChapterVersesFragment270.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment270.prepareAudio();
                        ChapterVersesFragment270.mediaPlayer.seekTo(0);
                        ChapterVersesFragment270.playVerse();
                    }
                } else if (verse == 40) {
                    if (isAutoPlayEnabled && ChapterVersesFragment148.mediaPlayer != null && !ChapterVersesFragment148.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment148.prepareMedia();
                        ChapterVersesFragment148.mediaPlayer.seekTo(0);
                        // Verse 40 is the only class started with autoStart.
                        ChapterVersesFragment148.autoStart();
                    }
                } else if (verse == 41) {
                    if (isAutoPlayEnabled && ChapterEighteenVerseFragment9.mediaPlayer != null && !ChapterEighteenVerseFragment9.mediaPlayer.isPlaying()) {
                        ChapterEighteenVerseFragment9.prepareMedia();
                        ChapterEighteenVerseFragment9.mediaPlayer.seekTo(0);
                        ChapterEighteenVerseFragment9.startPlayback();
                    }
                } else if (verse == 42) {
                    if (isAutoPlayEnabled && ChapterVersesFragment42.mediaPlayer != null && !ChapterVersesFragment42.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment42.prepareMedia();
                        ChapterVersesFragment42.mediaPlayer.seekTo(0);
                        ChapterVersesFragment42.startPlayback();
                    }
                } else if (verse == 43) {
                    if (isAutoPlayEnabled && ChapterEighteenFragment4.mediaPlayer != null && !ChapterEighteenFragment4.mediaPlayer.isPlaying()) {
                        ChapterEighteenFragment4.prepareAudio();
                        ChapterEighteenFragment4.mediaPlayer.seekTo(0);
                        ChapterEighteenFragment4.autoPlayVerse();
                    }
                } else if (verse == 44) {
                    if (isAutoPlayEnabled && ChapterEighteenFragment9.mediaPlayer != null && !ChapterEighteenFragment9.mediaPlayer.isPlaying()) {
                        ChapterEighteenFragment9.preparePlayer();
                        ChapterEighteenFragment9.mediaPlayer.seekTo(0);
                        ChapterEighteenFragment9.startPlayback();
                    }
                } else if (verse == 45) {
                    if (isAutoPlayEnabled && ChapterEighteenVerseFragment5.mediaPlayer != null && !ChapterEighteenVerseFragment5.mediaPlayer.isPlaying()) {
                        ChapterEighteenVerseFragment5.prepareAudio();
                        ChapterEighteenVerseFragment5.mediaPlayer.seekTo(0);
                        ChapterEighteenVerseFragment5.autoPlay();
                    }
                } else if (verse == 46) {
                    if (isAutoPlayEnabled && ChapterEighteenVerseFragment.mediaPlayer != null && !ChapterEighteenVerseFragment.mediaPlayer.isPlaying()) {
                        ChapterEighteenVerseFragment.prepareMediaPlayer();
                        ChapterEighteenVerseFragment.mediaPlayer.seekTo(0);
                        ChapterEighteenVerseFragment.startPlayback();
                    }
                } else if (verse == 47) {
                    if (isAutoPlayEnabled && VerseEighteenFragment.mediaPlayer != null && !VerseEighteenFragment.mediaPlayer.isPlaying()) {
                        VerseEighteenFragment.preparePlayer();
                        VerseEighteenFragment.mediaPlayer.seekTo(0);
                        VerseEighteenFragment.autoPlayVerse();
                    }
                } else if (verse == 48) {
                    if (isAutoPlayEnabled && VersePlayerFragment99.mediaPlayer != null && !VersePlayerFragment99.mediaPlayer.isPlaying()) {
                        VersePlayerFragment99.prepareAudio();
                        VersePlayerFragment99.mediaPlayer.seekTo(0);
                        VersePlayerFragment99.startPlayback();
                    }
                } else if (verse == 49) {
                    if (isAutoPlayEnabled && ChapterEighteenVersesFragment6.mediaPlayer != null && !ChapterEighteenVersesFragment6.mediaPlayer.isPlaying()) {
                        ChapterEighteenVersesFragment6.prepareAudio();
                        ChapterEighteenVersesFragment6.mediaPlayer.seekTo(0);
                        ChapterEighteenVersesFragment6.playVerse();
                    }
                } else if (verse == 50) {
                    if (isAutoPlayEnabled && ChapterVersesFragment188.mediaPlayer != null && !ChapterVersesFragment188.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment188.prepareMedia();
                        ChapterVersesFragment188.mediaPlayer.seekTo(0);
                        ChapterVersesFragment188.startPlayback();
                    }
                } else if (verse == 51) {
                    if (isAutoPlayEnabled && ChapterEighteenFragment.mediaPlayer != null && !ChapterEighteenFragment.mediaPlayer.isPlaying()) {
                        ChapterEighteenFragment.prepareAudio();
                        ChapterEighteenFragment.mediaPlayer.seekTo(0);
                        ChapterEighteenFragment.autoPlay();
                    }
                } else if (verse == 52) {
                    if (isAutoPlayEnabled && ChapterVersesFragment101.mediaPlayer != null && !ChapterVersesFragment101.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment101.prepareAudio();
                        ChapterVersesFragment101.mediaPlayer.seekTo(0);
                        ChapterVersesFragment101.startAutoPlay();
                    }
                } else if (verse == 53) {
                    if (isAutoPlayEnabled && ChapterEighteenVerseFragment2.mediaPlayer != null && !ChapterEighteenVerseFragment2.mediaPlayer.isPlaying()) {
                        ChapterEighteenVerseFragment2.prepareTrack();
                        ChapterEighteenVerseFragment2.mediaPlayer.seekTo(0);
                        ChapterEighteenVerseFragment2.autoPlay();
                    }
                } else if (verse == 54) {
                    if (isAutoPlayEnabled && ChapterEighteenFragment10.mediaPlayer != null && !ChapterEighteenFragment10.mediaPlayer.isPlaying()) {
                        ChapterEighteenFragment10.prepareMediaPlayer();
                        ChapterEighteenFragment10.mediaPlayer.seekTo(0);
                        ChapterEighteenFragment10.startPlayback();
                    }
                } else if (verse == 55) {
                    if (isAutoPlayEnabled && ChapterVersesFragment242.mediaPlayer != null && !ChapterVersesFragment242.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment242.prepareAudio();
                        ChapterVersesFragment242.mediaPlayer.seekTo(0);
                        ChapterVersesFragment242.startPlayback();
                    }
                } else if (verse == 56) {
                    if (isAutoPlayEnabled && ChapterEighteenFragment5.mp != null && !ChapterEighteenFragment5.mp.isPlaying()) {
                        ChapterEighteenFragment5.prepareMedia();
                        ChapterEighteenFragment5.mp.seekTo(0);
                        ChapterEighteenFragment5.startPlayback();
                    }
                } else if (verse == 57) {
                    if (isAutoPlayEnabled && ChapterEighteenFragment3.mediaPlayer != null && !ChapterEighteenFragment3.mediaPlayer.isPlaying()) {
                        ChapterEighteenFragment3.prepareAudio();
                        ChapterEighteenFragment3.mediaPlayer.seekTo(0);
                        ChapterEighteenFragment3.autoPlay();
                    }
                } else if (verse == 58) {
                    if (isAutoPlayEnabled && ChapterEighteenVerseFragment7.mediaPlayer != null && !ChapterEighteenVerseFragment7.mediaPlayer.isPlaying()) {
                        ChapterEighteenVerseFragment7.prepareMediaPlayer();
                        ChapterEighteenVerseFragment7.mediaPlayer.seekTo(0);
                        ChapterEighteenVerseFragment7.startPlayback();
                    }
                } else if (verse == 59) {
                    if (isAutoPlayEnabled && ChapterEighteenVersesFragment7.mediaPlayer != null && !ChapterEighteenVersesFragment7.mediaPlayer.isPlaying()) {
                        ChapterEighteenVersesFragment7.prepareAudio();
                        ChapterEighteenVersesFragment7.mediaPlayer.seekTo(0);
                        ChapterEighteenVersesFragment7.startPlayback();
                    }
                } else if (verse == 60) {
                    if (isAutoPlayEnabled && ChapterEighteenVersesFragment5.mediaPlayer != null && !ChapterEighteenVersesFragment5.mediaPlayer.isPlaying()) {
                        ChapterEighteenVersesFragment5.prepareAudio();
                        ChapterEighteenVersesFragment5.mediaPlayer.seekTo(0);
                        ChapterEighteenVersesFragment5.play();
                    }
                } else if (verse == 61) {
                    if (isAutoPlayEnabled && ChapterVerseFragment.mediaPlayer != null && !ChapterVerseFragment.mediaPlayer.isPlaying()) {
                        ChapterVerseFragment.prepareMedia();
                        ChapterVerseFragment.mediaPlayer.seekTo(0);
                        ChapterVerseFragment.autoPlay();
                    }
                } else if (verse == 62) {
                    if (isAutoPlayEnabled && ChapterVersesFragment102.mediaPlayer != null && !ChapterVersesFragment102.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment102.prepareMediaPlayer();
                        ChapterVersesFragment102.mediaPlayer.seekTo(0);
                        ChapterVersesFragment102.startPlayback();
                    }
                } else if (verse == 63) {
                    if (isAutoPlayEnabled && ChapterVersesFragment73.mediaPlayer != null && !ChapterVersesFragment73.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment73.prepareMediaPlayer();
                        ChapterVersesFragment73.mediaPlayer.seekTo(0);
                        ChapterVersesFragment73.startPlayback();
                    }
                } else if (verse == 64) {
                    // Verse 64's player field is player here, as in its pause branch, so the two
                    // paths read the same field.
                    if (isAutoPlayEnabled && ChapterVersesFragment268.player != null && !ChapterVersesFragment268.player.isPlaying()) {
                        ChapterVersesFragment268.prepareMedia();
                        ChapterVersesFragment268.player.seekTo(0);
                        ChapterVersesFragment268.startPlayback();
                    }
                } else if (verse == 65) {
                    // Verse 65 passes the flag to playIfNotPlaying, the only method of that name
                    // in the ladder; the null and isPlaying tests other branches make here are not
                    // made for it.
                    ChapterVersesFragment243.playIfNotPlaying(isAutoPlayEnabled);
                } else if (verse == 66) {
                    VersePlayerFragment37.restartPlayback(isAutoPlayEnabled);
                } else if (verse == 67) {
                    if (isAutoPlayEnabled && VerseFragment12.mediaPlayer != null && !VerseFragment12.mediaPlayer.isPlaying()) {
                        VerseFragment12.prepareMedia();
                        VerseFragment12.mediaPlayer.seekTo(0);
                        VerseFragment12.startPlayback();
                    }
                } else if (verse == 68) {
                    if (isAutoPlayEnabled && ChapterVersesFragment213.mediaPlayer != null && !ChapterVersesFragment213.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment213.prepareMedia();
                        ChapterVersesFragment213.mediaPlayer.seekTo(0);
                        ChapterVersesFragment213.autoPlay();
                    }
                } else if (verse == 69) {
                    if (isAutoPlayEnabled && ChapterVersesFragment297.mediaPlayer != null && !ChapterVersesFragment297.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment297.prepareAudio();
                        ChapterVersesFragment297.mediaPlayer.seekTo(0);
                        ChapterVersesFragment297.startAutoPlay();
                    }
                } else if (verse == 70) {
                    if (isAutoPlayEnabled && ChapterEighteenVerseFragment8.mediaPlayer != null && !ChapterEighteenVerseFragment8.mediaPlayer.isPlaying()) {
                        ChapterEighteenVerseFragment8.prepareMedia();
                        ChapterEighteenVerseFragment8.mediaPlayer.seekTo(0);
                        ChapterEighteenVerseFragment8.startPlayback();
                    }
                } else if (verse == 71) {
                    // Verses 71 to 78 start inline here, although pauseAudioForPage delegates
                    // their pause, so this branch and that pause method reach the same class by
                    // different routes.
                    if (isAutoPlayEnabled && ChapterVersesFragment26.mediaPlayer != null && !ChapterVersesFragment26.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment26.prepareMedia();
                        ChapterVersesFragment26.mediaPlayer.seekTo(0);
                        ChapterVersesFragment26.autoPlay();
                    }
                } else if (verse == 72) {
                    // VerseAudioFragment10 is reached three ways: through player here, through
                    // pausePlayback in pauseAudioForPage and through its autoPlayTimer field in
                    // cancelNearbyTimers.
                    if (isAutoPlayEnabled && VerseAudioFragment10.player != null && !VerseAudioFragment10.player.isPlaying()) {
                        VerseAudioFragment10.prepareAudio();
                        VerseAudioFragment10.player.seekTo(0);
                        VerseAudioFragment10.autoPlay();
                    }
                } else if (verse == 73) {
                    if (isAutoPlayEnabled && ChapterEighteenVerseFragment3.mediaPlayer != null && !ChapterEighteenVerseFragment3.mediaPlayer.isPlaying()) {
                        ChapterEighteenVerseFragment3.preparePlayer();
                        ChapterEighteenVerseFragment3.mediaPlayer.seekTo(0);
                        ChapterEighteenVerseFragment3.startPlayback();
                    }
                } else if (verse == 74) {
                    // ChapterEighteenFragment2 is started through player here, paused through
                    // pauseAudio and has its timer stopped through cancelTimer: three different
                    // members of one class.
                    if (isAutoPlayEnabled && ChapterEighteenFragment2.player != null && !ChapterEighteenFragment2.player.isPlaying()) {
                        ChapterEighteenFragment2.prepareAudio();
                        ChapterEighteenFragment2.player.seekTo(0);
                        ChapterEighteenFragment2.autoPlay();
                    }
                } else if (verse == 75) {
                    if (isAutoPlayEnabled && ChapterVersesFragment296.mediaPlayer != null && !ChapterVersesFragment296.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment296.prepareMedia();
                        ChapterVersesFragment296.mediaPlayer.seekTo(0);
                        ChapterVersesFragment296.startPlayback();
                    }
                } else if (verse == 76) {
                    if (isAutoPlayEnabled && ChapterVersesFragment72.mediaPlayer != null && !ChapterVersesFragment72.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment72.prepareAudio();
                        ChapterVersesFragment72.mediaPlayer.seekTo(0);
                        ChapterVersesFragment72.startPlayback();
                    }
                } else if (verse == 77) {
                    if (isAutoPlayEnabled && VerseFragment23.mediaPlayer != null && !VerseFragment23.mediaPlayer.isPlaying()) {
                        VerseFragment23.prepareMedia();
                        VerseFragment23.mediaPlayer.seekTo(0);
                        VerseFragment23.startPlayback();
                    }
                } else if (verse == 78) {
                    if (isAutoPlayEnabled && ChapterVersesFragment267.mediaPlayer != null && !ChapterVersesFragment267.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment267.preparePlayer();
                        ChapterVersesFragment267.mediaPlayer.seekTo(0);
                        ChapterVersesFragment267.startPlayback();
                    }
                }


                // Refreshes verseText and verseMeaning for the new page after autoplay. On the
                // About page, or on a page whose view does not exist yet, the old values stay, so
                // the share item calls updateVerse again before using them.
                updateVerse(currentVerse);

                // This is the same test as in onBackPressed, and it is true unless both extras
                // were supplied. For example, goToVerse_selected = 34 alone skips the save in
                // onCreate, because 34 != 80. Later saves still happen, because pushVerse is
                // still 80.
                if (goToVerse == 80 || pushVerse == 80)
                {
                    saveCurrentTab(currentVerse);
                }

                // Makes the framework rebuild the options menu, so onCreateOptionsMenu runs with
                // the new currentVerse: no items on page 0, and the filled or plain favorite icon
                // for any verse.
                invalidateOptionsMenu();

                // An interstitial is shown on every fifth tab change, or when MainActivity.selectedItem is 6, 7 or 8
                interstitialCounter = interstitialCounter + 1;
                // For example, with interstitialCounter at 4, the fifth change makes it 5 and
                // qualifies. With the counter at 2 but MainActivity.selectedItem at 7, the change
                // also qualifies.
                if ((interstitialCounter % 5 == 0) || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7 || MainActivity.selectedItem == 8)
                {
                    // Shows only an ad that is already loaded. Otherwise it requests one and this
                    // change shows nothing, so a later qualifying change can use the loaded ad.
                    if (IronSource.isInterstitialReady())
                    {
                        IronSource.showInterstitial("IS_Interstitial");
                    } else
                    {
                        IronSource.loadInterstitial();
                    }

                    // A counter-driven show resets the counter to 0. A show due only to
                    // selectedItem leaves the counter as it is and sets selectedItem to 0, so that
                    // reason does not qualify the next change again: with counter 2 and
                    // selectedItem 7, the counter stays 2 and selectedItem becomes 0. When both
                    // hold at once, only the counter is reset and selectedItem keeps its value.
                    if (interstitialCounter % 5 == 0)
                    {
                        interstitialCounter = 0;
                    } else
                    {
                        MainActivity.selectedItem = 0;
                    }
                }

            }

            // No action is taken here; all work happens in onTabSelected.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // No action is taken here; all work happens in onTabSelected.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };

        // Added after setCurrentItem above, so the starting page's selection never reaches this
        // listener: that page gets no pause, autoplay, tab save or ad count until the first real
        // tab change.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

    }


    /**
     * Records this chapter as the last one read, with the value 18 under LastActivity, and the
     * page index under CurrentTab. apply writes in the background, so the call returns before the
     * file is on disk. A fresh editor is taken each time and left in preferencesEditor.
     */
    public final void saveCurrentTab(int tabPosition) {
        preferencesEditor = preferences.edit();
        preferencesEditor.putInt("LastActivity", 18);
        preferencesEditor.putInt("CurrentTab", tabPosition);
        preferencesEditor.apply();
    }

    /**
     * Used instead of the Background choice when IsNightMode is set. It colours the same four
     * targets as the day branches: root background, tab strip, action bar and status bar.
     */
    public final void applyNightTheme() {
        rootLayout.setBackgroundResource(R.drawable.back_5);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));
    }

    /**
     * Takes the verse (verseText) and its meaning (verseMeaning) from the page of the given
     * tab, as that page shows them in the chosen language, for the share text. A tab without a page
     * view (the About page, or a page not created yet) leaves both fields as they are.
     */
    public final void updateVerse(int verse) {
        // Page 0 and any index past the last page return at once, as does a page whose fragment
        // has no view yet, since a ViewPager creates its pages only when it needs them. For
        // example, verse 0 returns, verse 78 reads index 78, and 79 fails the size test because
        // the lists hold 79 entries.
        if (verse < 1 || verse >= verseAdapter.fragments.size() || verseAdapter.fragments.get(verse).getView() == null) {
            return;
        }
        View page = verseAdapter.fragments.get(verse).getView();
        // The ids sanskritVerseText and englishVerseText are read whatever the language, so every
        // verse page layout must contain two TextViews with those ids; a missing id or another
        // view type fails on these two lines.
        verseText = ((TextView) page.findViewById(R.id.sanskritVerseText)).getText().toString();
        verseMeaning = ((TextView) page.findViewById(R.id.englishVerseText)).getText().toString();
    }

    // Preference key for a verse of this chapter; verses are numbered across the whole book.
    public String getFavoriteVerseKey(int verseNumber) {
        // The key number is 622 plus verseNumber: verse 1 gives 623 (SixHundredTwentyThree) and
        // verse 78 gives 700 (SevenHundred). Values 0, 79 and above, and negatives return an empty
        // string. These names must stay identical to the keys in saveFavoriteVerse, which writes
        // the verse id under the same key.
        if (verseNumber == 1) return "favoriteVerseSixHundredTwentyThree";
        else if (verseNumber == 2) return "favoriteVerseSixHundredTwentyFour";
        else if (verseNumber == 3) return "favoriteVerseSixHundredTwentyFive";
        else if (verseNumber == 4) return "favoriteVerseSixHundredTwentySix";
        else if (verseNumber == 5) return "favoriteVerseSixHundredTwentySeven";
        else if (verseNumber == 6) return "favoriteVerseSixHundredTwentyEight";
        else if (verseNumber == 7) return "favoriteVerseSixHundredTwentyNine";
        else if (verseNumber == 8) return "favoriteVerseSixHundredThirty";
        else if (verseNumber == 9) return "favoriteVerseSixHundredThirtyOne";
        else if (verseNumber == 10) return "favoriteVerseSixHundredThirtyTwo";
        else if (verseNumber == 11) return "favoriteVerseSixHundredThirtyThree";
        else if (verseNumber == 12) return "favoriteVerseSixHundredThirtyFour";
        else if (verseNumber == 13) return "favoriteVerseSixHundredThirtyFive";
        else if (verseNumber == 14) return "favoriteVerseSixHundredThirtySix";
        else if (verseNumber == 15) return "favoriteVerseSixHundredThirtySeven";
        else if (verseNumber == 16) return "favoriteVerseSixHundredThirtyEight";
        else if (verseNumber == 17) return "favoriteVerseSixHundredThirtyNine";
        else if (verseNumber == 18) return "favoriteVerseSixHundredForty";
        else if (verseNumber == 19) return "favoriteVerseSixHundredFortyOne";
        else if (verseNumber == 20) return "favoriteVerseSixHundredFortyTwo";
        else if (verseNumber == 21) return "favoriteVerseSixHundredFortyThree";
        else if (verseNumber == 22) return "favoriteVerseSixHundredFortyFour";
        else if (verseNumber == 23) return "favoriteVerseSixHundredFortyFive";
        else if (verseNumber == 24) return "favoriteVerseSixHundredFortySix";
        else if (verseNumber == 25) return "favoriteVerseSixHundredFortySeven";
        else if (verseNumber == 26) return "favoriteVerseSixHundredFortyEight";
        else if (verseNumber == 27) return "favoriteVerseSixHundredFortyNine";
        else if (verseNumber == 28) return "favoriteVerseSixHundredFifty";
        else if (verseNumber == 29) return "favoriteVerseSixHundredFiftyOne";
        else if (verseNumber == 30) return "favoriteVerseSixHundredFiftyTwo";
        else if (verseNumber == 31) return "favoriteVerseSixHundredFiftyThree";
        else if (verseNumber == 32) return "favoriteVerseSixHundredFiftyFour";
        else if (verseNumber == 33) return "favoriteVerseSixHundredFiftyFive";
        else if (verseNumber == 34) return "favoriteVerseSixHundredFiftySix";
        else if (verseNumber == 35) return "favoriteVerseSixHundredFiftySeven";
        else if (verseNumber == 36) return "favoriteVerseSixHundredFiftyEight";
        else if (verseNumber == 37) return "favoriteVerseSixHundredFiftyNine";
        else if (verseNumber == 38) return "favoriteVerseSixHundredSixty";
        else if (verseNumber == 39) return "favoriteVerseSixHundredSixtyOne";
        else if (verseNumber == 40) return "favoriteVerseSixHundredSixtyTwo";
        else if (verseNumber == 41) return "favoriteVerseSixHundredSixtyThree";
        else if (verseNumber == 42) return "favoriteVerseSixHundredSixtyFour";
        else if (verseNumber == 43) return "favoriteVerseSixHundredSixtyFive";
        else if (verseNumber == 44) return "favoriteVerseSixHundredSixtySix";
        else if (verseNumber == 45) return "favoriteVerseSixHundredSixtySeven";
        else if (verseNumber == 46) return "favoriteVerseSixHundredSixtyEight";
        else if (verseNumber == 47) return "favoriteVerseSixHundredSixtyNine";
        else if (verseNumber == 48) return "favoriteVerseSixHundredSeventy";
        else if (verseNumber == 49) return "favoriteVerseSixHundredSeventyOne";
        else if (verseNumber == 50) return "favoriteVerseSixHundredSeventyTwo";
        else if (verseNumber == 51) return "favoriteVerseSixHundredSeventyThree";
        else if (verseNumber == 52) return "favoriteVerseSixHundredSeventyFour";
        else if (verseNumber == 53) return "favoriteVerseSixHundredSeventyFive";
        else if (verseNumber == 54) return "favoriteVerseSixHundredSeventySix";
        else if (verseNumber == 55) return "favoriteVerseSixHundredSeventySeven";
        else if (verseNumber == 56) return "favoriteVerseSixHundredSeventyEight";
        else if (verseNumber == 57) return "favoriteVerseSixHundredSeventyNine";
        else if (verseNumber == 58) return "favoriteVerseSixHundredEighty";
        else if (verseNumber == 59) return "favoriteVerseSixHundredEightyOne";
        else if (verseNumber == 60) return "favoriteVerseSixHundredEightyTwo";
        else if (verseNumber == 61) return "favoriteVerseSixHundredEightyThree";
        else if (verseNumber == 62) return "favoriteVerseSixHundredEightyFour";
        else if (verseNumber == 63) return "favoriteVerseSixHundredEightyFive";
        else if (verseNumber == 64) return "favoriteVerseSixHundredEightySix";
        else if (verseNumber == 65) return "favoriteVerseSixHundredEightySeven";
        else if (verseNumber == 66) return "favoriteVerseSixHundredEightyEight";
        else if (verseNumber == 67) return "favoriteVerseSixHundredEightyNine";
        else if (verseNumber == 68) return "favoriteVerseSixHundredNinety";
        else if (verseNumber == 69) return "favoriteVerseSixHundredNinetyOne";
        else if (verseNumber == 70) return "favoriteVerseSixHundredNinetyTwo";
        else if (verseNumber == 71) return "favoriteVerseSixHundredNinetyThree";
        else if (verseNumber == 72) return "favoriteVerseSixHundredNinetyFour";
        else if (verseNumber == 73) return "favoriteVerseSixHundredNinetyFive";
        else if (verseNumber == 74) return "favoriteVerseSixHundredNinetySix";
        else if (verseNumber == 75) return "favoriteVerseSixHundredNinetySeven";
        else if (verseNumber == 76) return "favoriteVerseSixHundredNinetyEight";
        else if (verseNumber == 77) return "favoriteVerseSixHundredNinetyNine";
        else if (verseNumber == 78) return "favoriteVerseSevenHundred";
        else return "";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int pagePosition=currentVerse;
        if(pagePosition==0||pagePosition==79) //No Menu on Chapter Intro and Chapter Subtitle Page
        {
            // Returning true after inflating nothing gives an empty menu, so the favorite and
            // share items are absent on page 0.
            return true;
        }
        MenuInflater inflater = getMenuInflater();
        // The key comes from currentVerse, so after the tab listener calls invalidateOptionsMenu,
        // the menu reflects the verse just selected.
        favoriteKey = getFavoriteVerseKey(currentVerse);
        // The boolean flag lives under the verse key with "String" appended. That is a different
        // entry from the string id saveFavoriteVerse stores under the bare key, and only this
        // boolean decides which menu is inflated.
        isFavorite= preferences.getBoolean(favoriteKey+"String",false);
        if(isFavorite) //If Verse is already in Favorite
        { inflater.inflate(R.menu.verse_action_menu_loved, menu); }
        else //If Verse is not in Favorite
        { inflater.inflate(R.menu.verse_action_menu, menu); }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A fresh editor is taken for this call and left in preferencesEditor, where
        // saveFavoriteVerse writes and applies through it.
        preferencesEditor = preferences.edit();
        // Key and flag are read again here rather than taken from the last menu build, so a toggle
        // always starts from the stored state.
        favoriteKey = getFavoriteVerseKey(currentVerse);
        isFavorite= preferences.getBoolean(favoriteKey+"String",false);
        // The toggle flips the stored state: true becomes false and false becomes true. The id
        // passed on has "180" and currentVerse appended last, and saveFavoriteVerse writes only
        // for an exact match, such as "18012" for verse 12, which it stores under
        // favoriteVerseSixHundredThirtyFour.
        if (item.getItemId() == R.id.favorite_verse) //Add or Remove Favorite
        {
            String message;
            if(isFavorite) //If Verse is already favorite Mark it not favorite
            {
                //Storing the boolean value for favourite in key corresponding to VerseID, then updating the verse entry
                saveFavoriteVerse(AppUtils.putKeyedBoolean(new StringBuilder(), favoriteKey, "String", preferencesEditor, false).append("180").append(currentVerse).toString(), false);
                item.setIcon(R.drawable.ic_action_love); //Change the Favorite Icon accordingly
                // The toast text follows language: 1 and 2 each have their own literal, and
                // anything else gets the English one.
                message = (language == 1) ? "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0939\u091f\u093e \u0926\u093f\u092f\u093e" : (language == 2) ? "\u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u0936\u094d\u0932\u094b\u0915 \u0915\u093e\u0922\u0932\u0947" : "Removed Verse as Favorite"; //Toast Text
            } else //If Verse is not favorite Mark it  favorite
            {
                //Storing the boolean value for favourite in key corresponding to VerseID, then updating the verse entry
                saveFavoriteVerse(AppUtils.putKeyedBoolean(new StringBuilder(), favoriteKey, "String", preferencesEditor, true).append("180").append(currentVerse).toString(), true);
                item.setIcon(R.drawable.ic_action_love_dark); //Change the Favorite Icon accordingly
                message = (language == 1) ? "\u0936\u094d\u0932\u094b\u0915 \u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u091c\u094b\u0921\u093c\u093e \u0917\u092f\u093e" : (language == 2) ? "\u0936\u094d\u0932\u094b\u0915 \u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u091c\u094b\u0921\u0932\u0947 \u0917\u0947\u0932\u0947 \u0906\u0939\u0947" : "Added Verse as Favorite"; //Toast Text
            }
            // One toast is shown for either direction of the toggle. The icon has already been
            // swapped on the item itself, and the stored flag decides the icon again on the next
            // menu build.
            Toast.makeText(ChapterEighteenActivity.this, message, Toast.LENGTH_SHORT).show();
        } else if (item.getItemId() == R.id.share_verse) //Share Verse
        { Intent sendIntent = AppUtils.newIntent(Intent.ACTION_SEND, "text/plain");
            // Sharing rereads SelectLanguage and the verse views first, so the title and text
            // follow the stored language and the shown page even if no tab change has refreshed
            // them.
            language = preferences.getInt("SelectLanguage", 1);
            updateVerse(currentVerse);
            // Languages 1 and 2 share one Devanagari chapter title; any other value uses the
            // English title.
            chapterTitle = (language == 1||language==2) ? "\u0905\u0927\u094d\u092f\u093e\u092f \u0967\u096e \u092e\u094b\u0915\u094d\u0937\u0938\u0902\u0928\u094d\u092f\u093e\u0938 \u092f\u094b\u0917" : "Chapter 18 Mok\u1e63ha Sany\u0101s Yog";
            // The builder holds the title, two newlines, the verse text and three newlines.
            // verseMeaning and the builder both go to AppUtils.putTextExtra, which puts the share
            // text under EXTRA_TEXT.
            AppUtils.putTextExtra(new StringBuilder().append(chapterTitle).append("\n\n").append(verseText).append("\n\n\n"), verseMeaning, sendIntent, Intent.EXTRA_TEXT);
            // createChooser opens the system share sheet with the title "Share via", so the user
            // picks the receiving app each time.
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        }  return false;
    }
    /**
     * The ad SDK is told of pause and resume so that it can follow this activity's state.
     */
    @Override
    public void onPause() { super.onPause();  IronSource.onPause(this); }
    @Override
    public void onResume() { super.onResume(); IronSource.onResume(this); }
    /**
     * onStop pauses the current page before calling super.onStop; timers are not cancelled on this
     * path.
     */
    @Override
    public void onStop() { pauseAudioForPage(currentVerse); super.onStop(); }
    /**
     * Leaving by Home or by switching apps also pauses the current page. For inline pages, a
     * second call after a back press or stop finds the player not playing and leaves the controls
     * as they are.
     */
    @Override
    public void onUserLeaveHint() { pauseAudioForPage(currentVerse); super.onUserLeaveHint();}

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, so it gets the same tab save, pause, timer
        // cancel and MainActivity start as the back key, followed by the default up handling.
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    // Stores the verse id under its favorite key when marked, or "701" when unmarked.
    public final void saveFavoriteVerse(String verseId, boolean favorite) {
        // Ids are "180" followed by the verse number with no zero padding, for verses 1 to 78. The
        // key number is always 622 plus the verse number. For example, "1801" is verse 1, which
        // gives 623 and the key favoriteVerseSixHundredTwentyThree, and "18078" is verse 78, which
        // gives 700 and favoriteVerseSevenHundred. The same key is written whether favorite is true or
        // false, so each verse only ever has one entry to overwrite.
        String storedId = "1801";
        String preferenceKey;
        if (verseId.equals("1801")) {
            preferenceKey = "favoriteVerseSixHundredTwentyThree";
            // Unmarking writes "701" instead of removing the key. Every id tested in this method
            // starts with "180", so "701" can never be read back as a marked id of this chapter.
            // Marking stores storedId, which holds the exact id that just matched.
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        // storedId is reassigned right before each test so that the value stored on marking always
        // equals the literal that matched. When editing a branch, keep the literal in this
        // assignment and the one in equals identical, or a marked verse would store a different id
        // than the one requested.
        storedId = "1802";
        // Verse 2: 622 + 2 = 624, so "1802" maps to favoriteVerseSixHundredTwentyFour, the same
        // key getFavoriteVerseKey(2) returns.
        if (verseId.equals("1802")) {
            preferenceKey = "favoriteVerseSixHundredTwentyFour";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "1803";
        if (verseId.equals("1803")) {
            preferenceKey = "favoriteVerseSixHundredTwentyFive";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "1804";
        if (verseId.equals("1804")) {
            preferenceKey = "favoriteVerseSixHundredTwentySix";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "1805";
        if (verseId.equals("1805")) {
            preferenceKey = "favoriteVerseSixHundredTwentySeven";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "1806";
        if (verseId.equals("1806")) {
            preferenceKey = "favoriteVerseSixHundredTwentyEight";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "1807";
        if (verseId.equals("1807")) {
            preferenceKey = "favoriteVerseSixHundredTwentyNine";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "1808";
        if (verseId.equals("1808")) {
            preferenceKey = "favoriteVerseSixHundredThirty";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "1809";
        if (verseId.equals("1809")) {
            preferenceKey = "favoriteVerseSixHundredThirtyOne";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        // From verse 10 on, the id has five characters. With no zero padding, "1801" and "18010"
        // differ, and equals needs the whole string, so neither id matches the other's branch.
        storedId = "18010";
        if (verseId.equals("18010")) {
            preferenceKey = "favoriteVerseSixHundredThirtyTwo";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18011";
        if (verseId.equals("18011")) {
            preferenceKey = "favoriteVerseSixHundredThirtyThree";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18012";
        if (verseId.equals("18012")) {
            preferenceKey = "favoriteVerseSixHundredThirtyFour";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18013";
        if (verseId.equals("18013")) {
            preferenceKey = "favoriteVerseSixHundredThirtyFive";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18014";
        if (verseId.equals("18014")) {
            preferenceKey = "favoriteVerseSixHundredThirtySix";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18015";
        if (verseId.equals("18015")) {
            preferenceKey = "favoriteVerseSixHundredThirtySeven";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18016";
        if (verseId.equals("18016")) {
            preferenceKey = "favoriteVerseSixHundredThirtyEight";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18017";
        if (verseId.equals("18017")) {
            preferenceKey = "favoriteVerseSixHundredThirtyNine";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        // Verse 18: 622 + 18 = 640, key favoriteVerseSixHundredForty, matching
        // getFavoriteVerseKey(18).
        storedId = "18018";
        if (verseId.equals("18018")) {
            preferenceKey = "favoriteVerseSixHundredForty";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18019";
        if (verseId.equals("18019")) {
            preferenceKey = "favoriteVerseSixHundredFortyOne";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18020";
        if (verseId.equals("18020")) {
            preferenceKey = "favoriteVerseSixHundredFortyTwo";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18021";
        if (verseId.equals("18021")) {
            preferenceKey = "favoriteVerseSixHundredFortyThree";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18022";
        if (verseId.equals("18022")) {
            preferenceKey = "favoriteVerseSixHundredFortyFour";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18023";
        if (verseId.equals("18023")) {
            preferenceKey = "favoriteVerseSixHundredFortyFive";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18024";
        if (verseId.equals("18024")) {
            preferenceKey = "favoriteVerseSixHundredFortySix";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18025";
        if (verseId.equals("18025")) {
            preferenceKey = "favoriteVerseSixHundredFortySeven";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18026";
        if (verseId.equals("18026")) {
            preferenceKey = "favoriteVerseSixHundredFortyEight";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18027";
        if (verseId.equals("18027")) {
            preferenceKey = "favoriteVerseSixHundredFortyNine";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18028";
        if (verseId.equals("18028")) {
            preferenceKey = "favoriteVerseSixHundredFifty";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18029";
        if (verseId.equals("18029")) {
            preferenceKey = "favoriteVerseSixHundredFiftyOne";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18030";
        if (verseId.equals("18030")) {
            preferenceKey = "favoriteVerseSixHundredFiftyTwo";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18031";
        if (verseId.equals("18031")) {
            preferenceKey = "favoriteVerseSixHundredFiftyThree";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18032";
        if (verseId.equals("18032")) {
            preferenceKey = "favoriteVerseSixHundredFiftyFour";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18033";
        if (verseId.equals("18033")) {
            preferenceKey = "favoriteVerseSixHundredFiftyFive";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18034";
        if (verseId.equals("18034")) {
            preferenceKey = "favoriteVerseSixHundredFiftySix";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18035";
        if (verseId.equals("18035")) {
            preferenceKey = "favoriteVerseSixHundredFiftySeven";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18036";
        if (verseId.equals("18036")) {
            preferenceKey = "favoriteVerseSixHundredFiftyEight";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18037";
        if (verseId.equals("18037")) {
            preferenceKey = "favoriteVerseSixHundredFiftyNine";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        // Verse 38: 622 + 38 = 660, key favoriteVerseSixHundredSixty.
        storedId = "18038";
        if (verseId.equals("18038")) {
            preferenceKey = "favoriteVerseSixHundredSixty";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18039";
        if (verseId.equals("18039")) {
            preferenceKey = "favoriteVerseSixHundredSixtyOne";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18040";
        if (verseId.equals("18040")) {
            preferenceKey = "favoriteVerseSixHundredSixtyTwo";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18041";
        if (verseId.equals("18041")) {
            preferenceKey = "favoriteVerseSixHundredSixtyThree";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18042";
        if (verseId.equals("18042")) {
            preferenceKey = "favoriteVerseSixHundredSixtyFour";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18043";
        if (verseId.equals("18043")) {
            preferenceKey = "favoriteVerseSixHundredSixtyFive";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18044";
        if (verseId.equals("18044")) {
            preferenceKey = "favoriteVerseSixHundredSixtySix";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18045";
        if (verseId.equals("18045")) {
            preferenceKey = "favoriteVerseSixHundredSixtySeven";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18046";
        if (verseId.equals("18046")) {
            preferenceKey = "favoriteVerseSixHundredSixtyEight";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18047";
        if (verseId.equals("18047")) {
            preferenceKey = "favoriteVerseSixHundredSixtyNine";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        // Verse 48: 622 + 48 = 670, key favoriteVerseSixHundredSeventy.
        storedId = "18048";
        if (verseId.equals("18048")) {
            preferenceKey = "favoriteVerseSixHundredSeventy";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18049";
        if (verseId.equals("18049")) {
            preferenceKey = "favoriteVerseSixHundredSeventyOne";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18050";
        if (verseId.equals("18050")) {
            preferenceKey = "favoriteVerseSixHundredSeventyTwo";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18051";
        if (verseId.equals("18051")) {
            preferenceKey = "favoriteVerseSixHundredSeventyThree";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18052";
        if (verseId.equals("18052")) {
            preferenceKey = "favoriteVerseSixHundredSeventyFour";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18053";
        if (verseId.equals("18053")) {
            preferenceKey = "favoriteVerseSixHundredSeventyFive";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18054";
        if (verseId.equals("18054")) {
            preferenceKey = "favoriteVerseSixHundredSeventySix";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18055";
        if (verseId.equals("18055")) {
            preferenceKey = "favoriteVerseSixHundredSeventySeven";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18056";
        if (verseId.equals("18056")) {
            preferenceKey = "favoriteVerseSixHundredSeventyEight";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18057";
        if (verseId.equals("18057")) {
            preferenceKey = "favoriteVerseSixHundredSeventyNine";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        // Verse 58: 622 + 58 = 680, key favoriteVerseSixHundredEighty.
        storedId = "18058";
        if (verseId.equals("18058")) {
            preferenceKey = "favoriteVerseSixHundredEighty";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18059";
        if (verseId.equals("18059")) {
            preferenceKey = "favoriteVerseSixHundredEightyOne";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        // Verse 60: 622 + 60 = 682, key favoriteVerseSixHundredEightyTwo.
        storedId = "18060";
        if (verseId.equals("18060")) {
            preferenceKey = "favoriteVerseSixHundredEightyTwo";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18061";
        if (verseId.equals("18061")) {
            preferenceKey = "favoriteVerseSixHundredEightyThree";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18062";
        if (verseId.equals("18062")) {
            preferenceKey = "favoriteVerseSixHundredEightyFour";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18063";
        if (verseId.equals("18063")) {
            preferenceKey = "favoriteVerseSixHundredEightyFive";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18064";
        if (verseId.equals("18064")) {
            preferenceKey = "favoriteVerseSixHundredEightySix";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18065";
        if (verseId.equals("18065")) {
            preferenceKey = "favoriteVerseSixHundredEightySeven";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18066";
        if (verseId.equals("18066")) {
            preferenceKey = "favoriteVerseSixHundredEightyEight";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18067";
        if (verseId.equals("18067")) {
            preferenceKey = "favoriteVerseSixHundredEightyNine";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        // Verse 68: 622 + 68 = 690, key favoriteVerseSixHundredNinety.
        storedId = "18068";
        if (verseId.equals("18068")) {
            preferenceKey = "favoriteVerseSixHundredNinety";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18069";
        if (verseId.equals("18069")) {
            preferenceKey = "favoriteVerseSixHundredNinetyOne";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18070";
        if (verseId.equals("18070")) {
            preferenceKey = "favoriteVerseSixHundredNinetyTwo";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18071";
        if (verseId.equals("18071")) {
            preferenceKey = "favoriteVerseSixHundredNinetyThree";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18072";
        if (verseId.equals("18072")) {
            preferenceKey = "favoriteVerseSixHundredNinetyFour";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18073";
        if (verseId.equals("18073")) {
            preferenceKey = "favoriteVerseSixHundredNinetyFive";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18074";
        if (verseId.equals("18074")) {
            preferenceKey = "favoriteVerseSixHundredNinetySix";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18075";
        if (verseId.equals("18075")) {
            preferenceKey = "favoriteVerseSixHundredNinetySeven";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18076";
        if (verseId.equals("18076")) {
            preferenceKey = "favoriteVerseSixHundredNinetyEight";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        storedId = "18077";
        if (verseId.equals("18077")) {
            preferenceKey = "favoriteVerseSixHundredNinetyNine";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
            return;
        }
        // The last branch, verse 78, gives 700 and needs no return because nothing follows it. An
        // id that matches no branch, such as "1800" or "18079", writes nothing and applies
        // nothing.
        storedId = "18078";
        if (verseId.equals("18078")) {
            preferenceKey = "favoriteVerseSevenHundred";
            if (!favorite) {
                preferencesEditor.putString(preferenceKey, "701");
            } else {
                preferencesEditor.putString(preferenceKey, storedId);
            }
            preferencesEditor.apply();
        }
    }


    // This method is responsible for cancelling timers for various verse fragments.
    // Based on the value of the globalVerse variable, it determines which timers to cancel.
    public final void cancelNearbyTimers() {
        // Check the current global verse number and cancel corresponding timers
        if (globalVerse == 0) {
            // Reaches the timers of the pages at and next to globalVerse: for a value g it covers
            // pages g-1, g and g+1, limited to 1 to 78, and calls each class through whatever
            // cancel member that class defines. Page 0 has no timer, so g = 0 reaches only page 1,
            // g = 78 reaches only pages 77 and 78, and any value above 78 matches nothing.
            ChapterEighteenVersesFragment4.cancelAutoPlayTimer(); // Cancel the autoplay timer for ChapterEighteenVersesFragment
        } else if (globalVerse == 1) {
            // g = 1 reaches pages 1 and 2 only, since page 0 has no timer.
            ChapterEighteenVersesFragment4.cancelAutoPlayTimer(); // Cancel the autoplay timer for ChapterEighteenVersesFragment
            ChapterVersesFragment76.cancelTimer(); // Cancel the timer for ChapterVersesFragment
        } else if (globalVerse == 2) {
            // From g = 2 on, each branch names three classes, for the previous, current and next
            // page, so each class appears in up to three consecutive branches; moving a page means
            // editing all of them.
            ChapterEighteenVersesFragment4.cancelAutoPlayTimer(); // Cancel the autoplay timer for ChapterEighteenVersesFragment
            ChapterVersesFragment76.cancelTimer(); // Cancel the timer for ChapterVersesFragment
            VerseAudioFragment8.cancelTimer(); // Cancel the timer for VerseAudioFragment
        } else if (globalVerse == 3) {
            ChapterVersesFragment76.cancelTimer(); // Cancel the timer for ChapterVersesFragment
            VerseAudioFragment8.cancelTimer(); // Cancel the timer for VerseAudioFragment
            ChapterEighteenFragment6.cancelTimer(); // Cancel the timer for ChapterEighteenFragment6
        } else if (globalVerse == 4) {
            VerseAudioFragment8.cancelTimer(); // Cancel the timer for VerseAudioFragment
            ChapterEighteenFragment6.cancelTimer(); // Cancel the timer for ChapterEighteenFragment6
            ChapterVersesFragment124.cancelAutoPlayTimer(); // Cancel the autoplay timer for ChapterVersesFragment
        } else if (globalVerse == 5) {
            ChapterEighteenFragment6.cancelTimer(); // Cancel the timer for ChapterEighteenFragment6
            ChapterVersesFragment124.cancelAutoPlayTimer(); // Cancel the autoplay timer for ChapterVersesFragment
            ChapterEighteenFragment8.cancelTimer(); // Cancel the timer for ChapterEighteenFragment8
        } else if (globalVerse == 6) {
            ChapterVersesFragment124.cancelAutoPlayTimer(); // Cancel the autoplay timer for ChapterVersesFragment
            ChapterEighteenFragment8.cancelTimer(); // Cancel the timer for ChapterEighteenFragment8
            ChapterEighteenVerseFragment6.cancelTimer(); // Cancel the timer for ChapterEighteenVerseFragment
        } else if (globalVerse == 7) {
            ChapterEighteenFragment8.cancelTimer(); // Cancel the timer for ChapterEighteenFragment8
            ChapterEighteenVerseFragment6.cancelTimer(); // Cancel the timer for ChapterEighteenVerseFragment
            VersePlayerFragment57.cancelAutoPlayTimer(); // Cancel the autoplay timer for VersePlayerFragment
        } else if (globalVerse == 8) {
            ChapterEighteenVerseFragment6.cancelTimer(); // Cancel the timer for ChapterEighteenVerseFragment
            VersePlayerFragment57.cancelAutoPlayTimer(); // Cancel the autoplay timer for VersePlayerFragment
            // ChapterEighteenVersesFragment, page 9, is cancelled with cancelCountdown; the cancel
            // method's name differs from class to class.
            ChapterEighteenVersesFragment.cancelCountdown(); // Cancel countdown for ChapterEighteenVersesFragment
        } else if (globalVerse == 9) {
            VersePlayerFragment57.cancelAutoPlayTimer(); // Cancel the autoplay timer for VersePlayerFragment
            ChapterEighteenVersesFragment.cancelCountdown(); // Cancel countdown for ChapterEighteenVersesFragment
            ChapterVersesFragment125.cancelTimer(); // Cancel the timer for ChapterVersesFragment
        } else if (globalVerse == 10) {
            ChapterEighteenVersesFragment.cancelCountdown(); // Cancel countdown for ChapterEighteenVersesFragment
            ChapterVersesFragment125.cancelTimer(); // Cancel the timer for ChapterVersesFragment
            ChapterEighteenFragment7.cancelTimer(); // Cancel the timer for ChapterEighteenFragment7
        } else if (globalVerse == 11) {
            ChapterVersesFragment125.cancelTimer(); // Cancel the timer for ChapterVersesFragment
            ChapterEighteenFragment7.cancelTimer(); // Cancel the timer for ChapterEighteenFragment7
            ChapterVersesFragment126.cancelTimer(); // Cancel the timer for ChapterVersesFragment
        } else if (globalVerse == 12) {
            ChapterEighteenFragment7.cancelTimer(); // Cancel the timer for ChapterEighteenFragment7
            ChapterVersesFragment126.cancelTimer(); // Cancel the timer for ChapterVersesFragment
            VerseFragment42.cancelTimer(); // Cancel the timer for VerseFragment
        } else if (globalVerse == 13) {
            ChapterVersesFragment126.cancelTimer(); // Cancel the timer for ChapterVersesFragment
            VerseFragment42.cancelTimer(); // Cancel the timer for VerseFragment
            VerseFragment31.cancelTimer(); // Cancel the timer for VerseFragment
        } else if (globalVerse == 14) {
            VerseFragment42.cancelTimer(); // Cancel the timer for VerseFragment
            VerseFragment31.cancelTimer(); // Cancel the timer for VerseFragment
            ChapterEighteenVersesFragment3.cancelAutoPlayTimer(); // Cancel the autoplay timer for ChapterEighteenVersesFragment
        } else if (globalVerse == 15) {
            VerseFragment31.cancelTimer(); // Cancel the timer for VerseFragment
            ChapterEighteenVersesFragment3.cancelAutoPlayTimer(); // Cancel the autoplay timer for ChapterEighteenVersesFragment
            ChapterEighteenVerseFragment4.cancelCountdown(); // Cancel countdown for ChapterEighteenVerseFragment
        } else if (globalVerse == 16) {
            ChapterEighteenVersesFragment3.cancelAutoPlayTimer(); // Cancel the autoplay timer for ChapterEighteenVersesFragment
            ChapterEighteenVerseFragment4.cancelCountdown(); // Cancel countdown for ChapterEighteenVerseFragment
            VersePlayerFragment133.cancelTimer(); // Cancel the timer for VersePlayerFragment
        } else if (globalVerse == 17) {
            ChapterEighteenVerseFragment4.cancelCountdown(); // Cancel countdown for ChapterEighteenVerseFragment
            VersePlayerFragment133.cancelTimer(); // Cancel the timer for VersePlayerFragment
            Chapter18Fragment.cancelCountdown(); // Cancel countdown for Chapter18Fragment
        } else if (globalVerse == 18) {
            VersePlayerFragment133.cancelTimer(); // Cancel the timer for VersePlayerFragment
            Chapter18Fragment.cancelCountdown(); // Cancel countdown for Chapter18Fragment
            ChapterEighteenVersesFragment2.cancelTimer(); // Cancel the timer for ChapterEighteenVersesFragment
        } else if (globalVerse == 19) {
            Chapter18Fragment.cancelCountdown(); // Cancel countdown for Chapter18Fragment
            ChapterEighteenVersesFragment2.cancelTimer(); // Cancel the timer for ChapterEighteenVersesFragment
            // VersePlayerFragment83, page 20, uses cancelCountDown with a capital D, unlike
            // cancelCountdown above. Both spellings occur, and each call must match its class.
            VersePlayerFragment83.cancelCountDown(); // Cancel countdown for VersePlayerFragment
        } else if (globalVerse == 20) {
            ChapterEighteenVersesFragment2.cancelTimer(); // Cancel the timer for ChapterEighteenVersesFragment
            VersePlayerFragment83.cancelCountDown(); // Cancel countdown for VersePlayerFragment
            VerseAudioFragment19.cancelTimer(); // Cancel the timer for VerseAudioFragment
        } else if (globalVerse == 21) {
            VersePlayerFragment83.cancelCountDown(); // Cancel countdown for VersePlayerFragment
            VerseAudioFragment19.cancelTimer(); // Cancel the timer for VerseAudioFragment
            ChapterVersesFragment45.cancelTimer(); // Cancel the timer for ChapterVersesFragment
        } else if (globalVerse == 22) {
            VerseAudioFragment19.cancelTimer(); // Cancel the timer for VerseAudioFragment
            ChapterVersesFragment45.cancelTimer(); // Cancel the timer for ChapterVersesFragment
            ChapterVersesFragment29.cancelTimer(); // Cancel the timer for ChapterVersesFragment
        } else if (globalVerse == 23) {
            ChapterVersesFragment45.cancelTimer(); // Cancel the timer for ChapterVersesFragment
            ChapterVersesFragment29.cancelTimer(); // Cancel the timer for ChapterVersesFragment
            VersePlayerFragment134.cancelTimer(); // Cancel the timer for VersePlayerFragment
        } else if (globalVerse == 24) {
            ChapterVersesFragment29.cancelTimer(); // Cancel the timer for ChapterVersesFragment
            VersePlayerFragment134.cancelTimer(); // Cancel the timer for VersePlayerFragment
            ChapterVersesFragment190.cancelTimer(); // Cancel the timer for ChapterVersesFragment
        }
        else if (globalVerse == 25) {
            // Cancel player timers
            VersePlayerFragment134.cancelTimer();

            // Cancel verse-related timers
            ChapterVersesFragment190.cancelTimer();
            // ChapterVersePlayerFragment, page 26, also uses cancelCountDown, in branches 25, 26
            // and 27.
            ChapterVersePlayerFragment.cancelCountDown();
        }
        else if (globalVerse == 26) {
            // Cancel remaining verse timers
            ChapterVersesFragment190.cancelTimer();
            ChapterVersePlayerFragment.cancelCountDown();
            ChapterVersesFragment299.cancelTimer();
        }
        else if (globalVerse == 27) {
            // Cancel last remaining timers
            ChapterVersePlayerFragment.cancelCountDown();
            ChapterVersesFragment299.cancelTimer();
            VersePlayerFragment102.cancelTimer();
        }
        else if (globalVerse == 28) {
            // Cancel all remaining player/verse timers
            ChapterVersesFragment299.cancelTimer();
            VersePlayerFragment102.cancelTimer();
            // VerseFragment60 is the only class here stopped through stopTimer.
            VerseFragment60.stopTimer();
        }
        else if (globalVerse == 29) {
            // Cancel player and related verse timers
            VersePlayerFragment102.cancelTimer();
            // VerseFragment60, page 29, appears in branches 28, 29 and 30, each time through
            // stopTimer.
            VerseFragment60.stopTimer();
            // VersePlayerFragment100, page 30, is cancelled with cancelPreparationTimer.
            VersePlayerFragment100.cancelPreparationTimer();
        }
        else if (globalVerse == 30) {
            // Cancel verse and player timers
            VerseFragment60.stopTimer();
            VersePlayerFragment100.cancelPreparationTimer();
            // ChapterVerseFragment17, page 31, is cancelled with cancelLoadTimer, as
            // VerseFragment3 on page 37 is.
            ChapterVerseFragment17.cancelLoadTimer();
        }
        else if (globalVerse == 31) {
            // Cancel player and verse-related timers
            VersePlayerFragment100.cancelPreparationTimer();
            ChapterVerseFragment17.cancelLoadTimer();
            VersePlayerFragment48.cancelTimer();
        }
        else if (globalVerse == 32) {
            // Cancel player and verse timers
            ChapterVerseFragment17.cancelLoadTimer();
            VersePlayerFragment48.cancelTimer();
            // ChapterVersesFragment43's timer, page 33, is cancelled through its countDownTimer
            // field directly, and the null test skips it when the field is unset. Pages 36, 39,
            // 72, 73, 75, 76 and 78 use the same direct form.
            if (ChapterVersesFragment43.countDownTimer != null) ChapterVersesFragment43.countDownTimer.cancel();
        }
        else if (globalVerse == 33) {
            // Cancel verse and player timers
            VersePlayerFragment48.cancelTimer();
            if (ChapterVersesFragment43.countDownTimer != null) ChapterVersesFragment43.countDownTimer.cancel();
            VersePlayerFragment146.cancelTimer();
        }
        else if (globalVerse == 34) {
            // Cancel verse and player timers
            if (ChapterVersesFragment43.countDownTimer != null) ChapterVersesFragment43.countDownTimer.cancel();
            VersePlayerFragment146.cancelTimer();
            // ChapterVersesFragment215, page 35, is cancelled with cancelAutoPlayTimer.
            ChapterVersesFragment215.cancelAutoPlayTimer();
        }
        else if (globalVerse == 35) {
            // Cancel verse and player timers
            VersePlayerFragment146.cancelTimer();
            ChapterVersesFragment215.cancelAutoPlayTimer();
            if (ChapterVersesFragment28.countDownTimer != null) ChapterVersesFragment28.countDownTimer.cancel();
        }
        else if (globalVerse == 36) {
            // Cancel player and verse timers
            ChapterVersesFragment215.cancelAutoPlayTimer();
            if (ChapterVersesFragment28.countDownTimer != null) ChapterVersesFragment28.countDownTimer.cancel();
            VerseFragment3.cancelLoadTimer();
        }
        else if (globalVerse == 37) {
            // Cancel main verse timer, player, and related fragments
            if (ChapterVersesFragment28.countDownTimer != null) ChapterVersesFragment28.countDownTimer.cancel();
            VerseFragment3.cancelLoadTimer();
            VersesFragment4.cancelTimer();
        }
        else if (globalVerse == 38) {
            // Cancel main verse timer, player, and related fragments
            VerseFragment3.cancelLoadTimer();
            VersesFragment4.cancelTimer();
            if (ChapterVersesFragment270.countDownTimer != null) ChapterVersesFragment270.countDownTimer.cancel();
        }
        else if (globalVerse == 39) {
            // Cancel remaining verse timers and player
            VersesFragment4.cancelTimer();
            if (ChapterVersesFragment270.countDownTimer != null) ChapterVersesFragment270.countDownTimer.cancel();
            ChapterVersesFragment148.cancelTimer();
        }
        else if (globalVerse == 40) {
            // Cancel player and verse timers
            if (ChapterVersesFragment270.countDownTimer != null) ChapterVersesFragment270.countDownTimer.cancel();
            ChapterVersesFragment148.cancelTimer();
            ChapterEighteenVerseFragment9.cancelAutoPlayTimer();
        }
        else if (globalVerse == 41) {
            // Cancel remaining fragment timers
            ChapterVersesFragment148.cancelTimer();
            ChapterEighteenVerseFragment9.cancelAutoPlayTimer();
            ChapterVersesFragment42.cancelTimer();
        }
        else if (globalVerse == 42) {
            // Cancel all remaining fragment timers
            ChapterEighteenVerseFragment9.cancelAutoPlayTimer();
            ChapterVersesFragment42.cancelTimer();
            ChapterEighteenFragment4.cancelTimer();
        }
        else if (globalVerse == 43) {
            // Cancel remaining fragment timers
            ChapterVersesFragment42.cancelTimer();
            ChapterEighteenFragment4.cancelTimer();
            ChapterEighteenFragment9.cancelTimer();
        }
        else if (globalVerse == 44) {
            // Cancel player and fragment timers
            ChapterEighteenFragment4.cancelTimer();
            ChapterEighteenFragment9.cancelTimer();
            ChapterEighteenVerseFragment5.cancelAutoPlayTimer();
        }
        else if (globalVerse == 45) {
            // Cancel remaining fragment timers
            ChapterEighteenFragment9.cancelTimer();
            ChapterEighteenVerseFragment5.cancelAutoPlayTimer();
            ChapterEighteenVerseFragment.cancelAutoPlayTimer();
        }
        else if (globalVerse == 46) {
            // Cancel player and fragment timers
            ChapterEighteenVerseFragment5.cancelAutoPlayTimer();
            ChapterEighteenVerseFragment.cancelAutoPlayTimer();
            VerseEighteenFragment.cancelAutoPlayTimer();
        }
        else if (globalVerse == 47) {
            // Cancel player and fragment timers
            ChapterEighteenVerseFragment.cancelAutoPlayTimer();
            VerseEighteenFragment.cancelAutoPlayTimer();
            VersePlayerFragment99.cancelTimer();
        }
        else if (globalVerse == 48) {
            // Cancel player and fragment timers
            VerseEighteenFragment.cancelAutoPlayTimer();
            VersePlayerFragment99.cancelTimer();
            ChapterEighteenVersesFragment6.cancelAutoPlayTimer();
        }
        else if (globalVerse == 49) {
            // Cancel remaining fragment timers
            VersePlayerFragment99.cancelTimer();
            ChapterEighteenVersesFragment6.cancelAutoPlayTimer();
            ChapterVersesFragment188.cancelTimer();
        }
        else if (globalVerse == 50) {
            // Cancel player and fragment timers
            ChapterEighteenVersesFragment6.cancelAutoPlayTimer();
            ChapterVersesFragment188.cancelTimer();
            ChapterEighteenFragment.cancelAutoPlayTimer();
        }
        else if (globalVerse == 51) {
            // Cancel last fragment timers
            ChapterVersesFragment188.cancelTimer();
            ChapterEighteenFragment.cancelAutoPlayTimer();
            ChapterVersesFragment101.cancelTimer();
        }
        else if (globalVerse == 52) {
            // Cancel remaining fragment timers
            ChapterEighteenFragment.cancelAutoPlayTimer();
            ChapterVersesFragment101.cancelTimer();
            // ChapterEighteenVerseFragment2, page 53, is cancelled with cancelPlaybackTimer.
            ChapterEighteenVerseFragment2.cancelPlaybackTimer();
        }
        else if (globalVerse == 53) {
            // Cancel player and fragment timers
            ChapterVersesFragment101.cancelTimer();
            ChapterEighteenVerseFragment2.cancelPlaybackTimer();
            ChapterEighteenFragment10.cancelTimer();
        }
        else if (globalVerse == 54) {
            // Cancel remaining fragment timers
            ChapterEighteenVerseFragment2.cancelPlaybackTimer();
            ChapterEighteenFragment10.cancelTimer();
            // ChapterVersesFragment242, page 55, is cancelled with cancelPlayTimer.
            ChapterVersesFragment242.cancelPlayTimer();
        }
        else if (globalVerse == 55) {
            // Cancel player and fragment timers
            ChapterEighteenFragment10.cancelTimer();
            ChapterVersesFragment242.cancelPlayTimer();
            ChapterEighteenFragment5.cancelTimer();
        }
        else if (globalVerse == 56) {
            // Cancel remaining fragment timers
            ChapterVersesFragment242.cancelPlayTimer();
            ChapterEighteenFragment5.cancelTimer();
            ChapterEighteenFragment3.cancelTimer();
        }
        else if (globalVerse == 57) {
            // Cancel player and fragment timers
            ChapterEighteenFragment5.cancelTimer();
            ChapterEighteenFragment3.cancelTimer();
            ChapterEighteenVerseFragment7.cancelAutoPlayTimer();
        }
        else if (globalVerse == 58) {
            // Cancel remaining fragment timers
            ChapterEighteenFragment3.cancelTimer();
            ChapterEighteenVerseFragment7.cancelAutoPlayTimer();
            ChapterEighteenVersesFragment7.cancelCountDown();
        }
        else if (globalVerse == 59) {
            // Cancel player and fragment timers
            ChapterEighteenVerseFragment7.cancelAutoPlayTimer();
            ChapterEighteenVersesFragment7.cancelCountDown();
            ChapterEighteenVersesFragment5.cancelAutoPlayTimer();
        }
        else if (globalVerse == 60) {
            // Cancel player and fragment timers
            ChapterEighteenVersesFragment7.cancelCountDown();
            ChapterEighteenVersesFragment5.cancelAutoPlayTimer();
            ChapterVerseFragment.cancelCountDown();
        }
        else if (globalVerse == 61) {
            // Cancel remaining player and fragment timers
            ChapterEighteenVersesFragment5.cancelAutoPlayTimer();
            ChapterVerseFragment.cancelCountDown();
            // ChapterVersesFragment102, page 62, is cancelled with cancelCountDownTimer.
            ChapterVersesFragment102.cancelCountDownTimer();
        }
        else if (globalVerse == 62) {
            // Cancel remaining fragment timers
            ChapterVerseFragment.cancelCountDown();
            ChapterVersesFragment102.cancelCountDownTimer();
            ChapterVersesFragment73.cancelTimer();
        }
        else if (globalVerse == 63) {
            // Cancel remaining fragment timers
            ChapterVersesFragment102.cancelCountDownTimer();
            ChapterVersesFragment73.cancelTimer();
            ChapterVersesFragment268.cancelTimer();
        }
        else if (globalVerse == 64) {
            // Cancel remaining player and fragment timers
            ChapterVersesFragment73.cancelTimer();
            ChapterVersesFragment268.cancelTimer();
            ChapterVersesFragment243.cancelTimer();
        }
        else if (globalVerse == 65) {
            // Cancel remaining player and fragment timers
            ChapterVersesFragment268.cancelTimer();
            ChapterVersesFragment243.cancelTimer();
            VersePlayerFragment37.cancelTimer();
        }
        else if (globalVerse == 66) {
            // Cancel remaining player and fragment timers
            ChapterVersesFragment243.cancelTimer();
            VersePlayerFragment37.cancelTimer();
            // VerseFragment12, page 67, is cancelled with cancelRetryTimer.
            VerseFragment12.cancelRetryTimer();
        }
        else if (globalVerse == 67) {
            // Cancel remaining player and fragment timers
            VersePlayerFragment37.cancelTimer();
            VerseFragment12.cancelRetryTimer();
            ChapterVersesFragment213.cancelTimer();
        }
        else if (globalVerse == 68) {
            // Cancel player and fragment timers
            VerseFragment12.cancelRetryTimer();
            ChapterVersesFragment213.cancelTimer();
            ChapterVersesFragment297.cancelTimer();
        }
        else if (globalVerse == 69) {
            // Cancel player and fragment timers
            ChapterVersesFragment213.cancelTimer();
            ChapterVersesFragment297.cancelTimer();
            ChapterEighteenVerseFragment8.cancelTimer();
        }
        else if (globalVerse == 70) {
            // Cancel player and fragment timers
            ChapterVersesFragment297.cancelTimer();
            ChapterEighteenVerseFragment8.cancelTimer();
            ChapterVersesFragment26.cancelTimer();
        }
        else if (globalVerse == 71) {
            // Cancel player and fragment timers
            ChapterEighteenVerseFragment8.cancelTimer();
            ChapterVersesFragment26.cancelTimer();
            // VerseAudioFragment10, page 72, exposes its timer as autoPlayTimer and is cancelled
            // directly, while its audio is paused through pausePlayback and started through
            // player.
            if (VerseAudioFragment10.autoPlayTimer != null) VerseAudioFragment10.autoPlayTimer.cancel();
        }
        else if (globalVerse == 72) {
            // Cancel player and fragment timers
            ChapterVersesFragment26.cancelTimer();
            if (VerseAudioFragment10.autoPlayTimer != null) VerseAudioFragment10.autoPlayTimer.cancel();
            // ChapterEighteenVerseFragment3, page 73, has its countDownTimer field cancelled
            // directly here, although pauseAudioForPage reaches that class through pausePlayback.
            if (ChapterEighteenVerseFragment3.countDownTimer != null) ChapterEighteenVerseFragment3.countDownTimer.cancel();
        }
        else if (globalVerse == 73) {
            // Cancel player and fragment timers
            if (VerseAudioFragment10.autoPlayTimer != null) VerseAudioFragment10.autoPlayTimer.cancel();
            if (ChapterEighteenVerseFragment3.countDownTimer != null) ChapterEighteenVerseFragment3.countDownTimer.cancel();
            // ChapterEighteenFragment2, page 74, is cancelled with cancelTimer.
            ChapterEighteenFragment2.cancelTimer();
        }
        else if (globalVerse == 74) {
            // Cancel player and fragment timers
            if (ChapterEighteenVerseFragment3.countDownTimer != null) ChapterEighteenVerseFragment3.countDownTimer.cancel();
            ChapterEighteenFragment2.cancelTimer();
            if (ChapterVersesFragment296.countDownTimer != null) ChapterVersesFragment296.countDownTimer.cancel();
        }
        else if (globalVerse == 75) {
            // Cancel player and fragment timers
            ChapterEighteenFragment2.cancelTimer();
            if (ChapterVersesFragment296.countDownTimer != null) ChapterVersesFragment296.countDownTimer.cancel();
            if (ChapterVersesFragment72.autoPlayTimer != null) ChapterVersesFragment72.autoPlayTimer.cancel();
        }
        else if (globalVerse == 76) {
            // Cancel player and fragment timers
            if (ChapterVersesFragment296.countDownTimer != null) ChapterVersesFragment296.countDownTimer.cancel();
            if (ChapterVersesFragment72.autoPlayTimer != null) ChapterVersesFragment72.autoPlayTimer.cancel();
            // VerseFragment23, page 77, is cancelled with cancelAutoPlayTimer; when g is 76 it is
            // the next page.
            VerseFragment23.cancelAutoPlayTimer();
        }
        else if (globalVerse == 77) {
            // Cancel player and fragment timers
            if (ChapterVersesFragment72.autoPlayTimer != null) ChapterVersesFragment72.autoPlayTimer.cancel();
            VerseFragment23.cancelAutoPlayTimer();
            // ChapterVersesFragment267 is slot 77, the last slot in the sequence.
            if (ChapterVersesFragment267.autoPlayTimer != null) ChapterVersesFragment267.autoPlayTimer.cancel();
        }
        else if (globalVerse == 78) {
            // Cancel player and fragment timers
            VerseFragment23.cancelAutoPlayTimer();
            // g = 78 reaches pages 77 and 78 only, since there is no page 79.
            if (ChapterVersesFragment267.autoPlayTimer != null) ChapterVersesFragment267.autoPlayTimer.cancel();
        }
    }
}
