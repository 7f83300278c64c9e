/*
 * Runs the chapter 11 reader as a tabbed ViewPager. Page 0 is an About page and pages 1 to 55 are
 * verse fragments, whose players and timers this activity reaches through static members of each
 * fragment class. onCreate reads the requested verse from the intent, builds the page list in the
 * chosen language, applies the night or colour theme, opens the page and then registers a tab
 * listener. On each tab switch the listener pauses the old verse's player, cancels timers around
 * the new verse, may restart the new verse from the start, refreshes the share text and options
 * menu, saves progress and may show an IronSource interstitial. The options menu toggles a verse's
 * favourite state in SharedPreferences or shares the verse, and back, stop and leave-hint all
 * pause the current verse. The two page lists, pauseTrackPlayer, the autoplay chain and
 * cancelNearbyTimers are all keyed by verse number and must name the same fragment class for each
 * number.
 */
package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.verses.ChapterVersesFragment9;
import app.verses.VerseAudioFragment;
import app.verses.ChapterVersesFragment11;
import app.verses.ChapterVersesFragment12;
import app.verses.VersePlayerFragment19;
import app.verses.VerseFragment13;
import app.verses.VersePlayerFragment20;
import app.verses.VerseFragment14;
import app.verses.ChapterVersesFragment47;
import app.verses.VersePlayerFragment38;
import app.verses.ChapterVersesFragment50;
import app.verses.VersePlayerFragment39;
import app.verses.VerseAudioFragment5;
import app.verses.VersePlayerFragment50;
import app.verses.ChapterVersesFragment79;
import app.verses.ChapterVersesFragment81;
import app.verses.VersePagerAdapter;
import app.verses.ChapterVersesFragment103;
import app.verses.VersePlayerFragment61;
import app.verses.VersePlayerFragment63;
import app.verses.ChapterVersesFragment105;
import app.verses.ChapterVersesFragment128;
import app.verses.VerseFragment37;
import app.verses.VerseFragment38;
import app.verses.VerseFragment39;
import app.verses.VersePlayerFragment71;
import app.verses.ChapterVersesFragment150;
import app.verses.VerseFragment43;
import app.verses.ChapterVersesFragment152;
import app.verses.ChapterVersesFragment154;
import app.verses.VerseFragment44;
import app.verses.VersePlayerFragment103;
import app.verses.ChapterVersesFragment171;
import app.verses.VersePlayerFragment105;
import app.verses.VersePlayerFragment106;
import app.verses.VersePlayerFragment107;
import app.verses.ChapterVersesFragment192;
import app.verses.VersesFragment5;
import app.verses.ChapterVersesFragment194;
import app.verses.ChapterVersesFragment196;
import app.verses.ChapterVersesFragment218;
import app.verses.VersePlayerFragment135;
import app.verses.ChapterVerseFragment14;
import app.verses.ChapterVersesFragment221;
import app.verses.ChapterVersesFragment245;
import app.verses.ChapterVersesFragment246;
import app.verses.VersePlayerFragment148;
import app.verses.ChapterVersesFragment248;
import app.verses.ChapterVersesFragment273;
import app.verses.ChapterVersesFragment275;
import app.verses.ChapterVersesFragment277;
import app.verses.ChapterVersesFragment278;
import app.verses.ChapterVersesFragment301;
import app.verses.ChapterVersesFragment303;
import app.verses.VersePlayerFragment171;
import app.verses.VersePlayerFragment172;

import com.google.android.material.tabs.TabLayout;
import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import app.verses.FullScreenTextFragment7;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import java.util.Objects;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

/**
 * Chapter screen that holds the verse pager and tabs and handles the back button. Each verse's
 * audio lives in static fields of its fragment class, so this activity can pause a verse without
 * holding a reference to the fragment instance.
 *
 * Shows one chapter as swipeable pages: an About page at index 0, then verses 1 to 55 at indices 1
 * to 55. That gives 56 pages. A verse number is used directly as a page index, so verse 12 is page
 * 12.
 *
 * Screen for chapter eleven. It records itself under the number 11 when saving the last opened
 * activity.
 *
 * Verse screen for chapter 11. Each verse's favourite status is kept in two preference entries: a
 * boolean under the verse key plus "State", and a string written by saveFavoriteState. Both are
 * updated together on every toggle.
 *
 * Activity that holds the tab bar and a current-verse counter shared by every instance. Its one method
 * silences a fixed chain of 55 fragment classes, keyed by that counter.
 */
public class ChapterElevenActivity extends AppCompatActivity {

    /**
     * Holds the 56 pages built in onCreate. A page index equals the tab position, currentTab and
     * the verse number, so page 12 is Verse 12.
     */
    public ViewPager viewPager;
    /**
     * Verse taken from the "Verse Selected" extra, 1 when the extra is absent. It decides the
     * opening page only when neither goToVerse nor pushVerse was given, but initialFavoriteKey is
     * always computed from it.
     */
    public int initialVerse;
    /**
     * The app's private "com.example.bhagavadgita" preference file, opened through the application
     * context. Every setting, progress value and favourite flag read or written in this class goes
     * through this object or an editor taken from it.
     */
    public SharedPreferences preferences;
    /**
     * Its fragments and titles lists are filled in step in onCreate, so title k labels fragment k.
     * updateCurrentVerse also reads page views back out of the fragments list by index.
     */
    public VersePagerAdapter pagerAdapter;
    /**
     * Static, so one value is shared by every instance of this activity and outlives any single
     * one. cancelNearbyTimers reads only this field, while pause calls pass the instance field
     * currentTab; the tab listener sets both to the same position.
     */
    public static int currentVerse;
    /**
     * Root layout whose background drawable is picked from night mode or the Background theme in
     * onCreate.
     */
    public LinearLayout contentLayout;
    /**
     * Tab strip linked to viewPager in onCreate; its listener holds all of the per-switch
     * behaviour.
     */
    public TabLayout tabLayout;
    /**
     * Verse from the "verseNumberFromPush" extra, or 80 when the extra is missing. An 80 here is
     * treated as no pushed verse, both when choosing the opening page and in the save conditions.
     */
    public int pushVerse;
    /**
     * The value 80 here also turns on tab saving in onBackPressed, the same as
     * pushVerse.
     */
    public int goToVerse;
    /**
     * Text of the englishVerseText view on the last verse page read by updateCurrentVerse. It is
     * appended after the verse in the share message, and it keeps its old value when a page has no
     * view.
     */
    public String verseMeaning;
    /**
     * Assigned only in the share branch of onOptionsItemSelected, just before it heads the
     * message.
     */
    public String chapterTitle;
    /**
     * Favourite key for initialVerse, set once in onCreate. For example initialVerse 1 gives
     * favoriteVerseFourHundredFifteen, even if goToVerse later opens another page.
     */
    public String initialFavoriteKey;
    /**
     * Text of the sanskritVerseText view on the last verse page read by updateCurrentVerse; it
     * follows the chapter title in the share message.
     */
    public String verseText;
    /**
     * Tab that was selected just before the latest switch. The listener stores it only so that
     * verse's player can be paused after currentTab has moved on.
     */
    public int previousVerse;
    /**
     * Selected page index, 0 for About and 1 to 55 for verses. It is the track number passed to
     * pauseTrackPlayer and the verse used for the favourite key, the share text and the saved
     * progress.
     */
    public int currentTab;
    /**
     * 1 and 2 select the Devanagari titles and their own toast texts, and any other value selects
     * the English strings. The share branch reads the setting again, so a change made since
     * onCreate is used there.
     */
    public int language;
    /**
     * Counts tab switches since the last multiple of five. It is set back to 0 each time it
     * reaches one, so it stays between 0 and 4 between switches.
     */
    public int tabSwitchCount = 0;
    /**
     * Read from "IsNightMode" (default false). When true it replaces whatever the Background theme
     * would have applied.
     */
    public boolean nightMode;
    /**
     * Shared editor slot. saveCurrentTab and onOptionsItemSelected each put a fresh editor here,
     * and saveFavoriteState writes through whatever editor was stored last.
     */
    public SharedPreferences.Editor preferencesEditor;
    /**
     * Favourite flag of the current verse, last read from its "State" boolean. Both menu methods
     * read it again from preferences before using it, so a stale value here is never acted on.
     */
    public boolean isFavorite;

    /**
     * Pauses the audio of one verse fragment, chosen by trackIndex from 1 to 55. Each number is
     * tied to one fragment class, and the classes are not in name order. A track number therefore
     * has to be looked up here rather than guessed from a class name. Any code that sets
     * currentTab must use this same numbering. Any value outside 1 to 55 matches no branch and
     * does nothing, and that includes the default 0.
     */
    public final void pauseTrackPlayer(int trackIndex) {

        // Holds the chosen class's static player for the null test and the isPlaying test in each
        // branch.
        MediaPlayer audioPlayer;
        // Pause the verse player that belongs to the given track and show its play state again
        if (trackIndex == 1) {
            audioPlayer = VersePlayerFragment61.mediaPlayer;
            // The null test runs first, so isPlaying is never called on a missing player. A player
            // that exists but is not playing is left alone, and so is its button.
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                // MediaPlayer.pause keeps the current position, so a later manual play resumes
                // where it stopped. Only the autoplay path in the tab listener rewinds with
                // seekTo(0).
                VersePlayerFragment61.mediaPlayer.pause();
                // Track 1 is VersePlayerFragment61, page 1 in onCreate. Its flag is isPlaying and
                // is cleared here so it matches the paused player.
                VersePlayerFragment61.isPlaying = false;
                // The label can be null, so it is only made visible after a check; the button on
                // the next line gets no such check.
                if (VersePlayerFragment61.playTextView != null)
                    VersePlayerFragment61.playTextView.setVisibility(View.VISIBLE);
                // Puts the ic_play drawable back on the button so the page shows it can be started
                // again.
                VersePlayerFragment61.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            // Each branch returns once done, so one call touches at most one fragment class.
            return;
        }

        // Track 2 is VersePlayerFragment107, page 2 in onCreate. Its playing flag is named
        // isVersePlaying, so a branch copied from track 1 must rename the flag line.
        if (trackIndex == 2) {
            audioPlayer = VersePlayerFragment107.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment107.mediaPlayer.pause();
                VersePlayerFragment107.isVersePlaying = false;
                if (VersePlayerFragment107.playTextView != null)
                    VersePlayerFragment107.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment107.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 3 is ChapterVersesFragment196 with flag playing. The same class is entry 3 in
        // cancelNearbyTimers, where its timer is stopped by cancelPreparationTimer.
        if (trackIndex == 3) {
            audioPlayer = ChapterVersesFragment196.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment196.mediaPlayer.pause();
                ChapterVersesFragment196.playing = false;
                if (ChapterVersesFragment196.playTextView != null)
                    ChapterVersesFragment196.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment196.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 4 is VerseAudioFragment, the class with no number suffix, added as page 4. It uses
        // playing, playTextView and playButton.
        if (trackIndex == 4) {
            audioPlayer = VerseAudioFragment.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VerseAudioFragment.mediaPlayer.pause();
                VerseAudioFragment.playing = false;
                if (VerseAudioFragment.playTextView != null)
                    VerseAudioFragment.playTextView.setVisibility(View.VISIBLE);
                VerseAudioFragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 5 is ChapterVersesFragment47 with flag playing. In cancelNearbyTimers its timer is
        // stopped by cancelCountDown.
        if (trackIndex == 5) {
            audioPlayer = ChapterVersesFragment47.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment47.mediaPlayer.pause();
                ChapterVersesFragment47.playing = false;
                if (ChapterVersesFragment47.playTextView != null)
                    ChapterVersesFragment47.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment47.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 6 is VersePlayerFragment105, whose label field is playLabel rather than
        // playTextView. The null check guards that label before it is shown.
        if (trackIndex == 6) {
            audioPlayer = VersePlayerFragment105.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment105.mediaPlayer.pause();
                VersePlayerFragment105.isPlaying = false;
                if (VersePlayerFragment105.playLabel != null)
                    VersePlayerFragment105.playLabel.setVisibility(View.VISIBLE);
                VersePlayerFragment105.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 7 is VerseFragment38 with flag isPlaying. It is the seventh verse page in both
        // language lists in onCreate.
        if (trackIndex == 7) {
            audioPlayer = VerseFragment38.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VerseFragment38.mediaPlayer.pause();
                VerseFragment38.isPlaying = false;
                if (VerseFragment38.playTextView != null)
                    VerseFragment38.playTextView.setVisibility(View.VISIBLE);
                VerseFragment38.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 8 is ChapterVersesFragment128, which names its flag isVersePlaying and its label
        // playLabelText; both differ from the track 1 pattern.
        if (trackIndex == 8) {
            audioPlayer = ChapterVersesFragment128.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment128.mediaPlayer.pause();
                ChapterVersesFragment128.isVersePlaying = false;
                if (ChapterVersesFragment128.playLabelText != null)
                    ChapterVersesFragment128.playLabelText.setVisibility(View.VISIBLE);
                ChapterVersesFragment128.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 9 is VersePlayerFragment38, a different class from VerseFragment38 at track 7 even
        // though the names share a number. Its label is playText.
        if (trackIndex == 9) {
            audioPlayer = VersePlayerFragment38.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment38.mediaPlayer.pause();
                VersePlayerFragment38.isPlaying = false;
                if (VersePlayerFragment38.playText != null)
                    VersePlayerFragment38.playText.setVisibility(View.VISIBLE);
                VersePlayerFragment38.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 10 is ChapterVerseFragment14, with Verse in the singular. It is a different class
        // from VerseFragment14 at track 29, and its flag is playing.
        if (trackIndex == 10) {
            audioPlayer = ChapterVerseFragment14.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVerseFragment14.mediaPlayer.pause();
                ChapterVerseFragment14.playing = false;
                if (ChapterVerseFragment14.playTextView != null)
                    ChapterVerseFragment14.playTextView.setVisibility(View.VISIBLE);
                ChapterVerseFragment14.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 11 is VersePlayerFragment103 with flag playing and label playText. It is not
        // ChapterVersesFragment103, which is track 48.
        if (trackIndex == 11) {
            audioPlayer = VersePlayerFragment103.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment103.mediaPlayer.pause();
                VersePlayerFragment103.playing = false;
                if (VersePlayerFragment103.playText != null)
                    VersePlayerFragment103.playText.setVisibility(View.VISIBLE);
                VersePlayerFragment103.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 12 is ChapterVersesFragment221. Its button is playVerseButton and its label is
        // playLabel, so the last two statements here differ from most branches.
        if (trackIndex == 12) {
            audioPlayer = ChapterVersesFragment221.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment221.mediaPlayer.pause();
                ChapterVersesFragment221.playing = false;
                if (ChapterVersesFragment221.playLabel != null)
                    ChapterVersesFragment221.playLabel.setVisibility(View.VISIBLE);
                ChapterVersesFragment221.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 13 is VersePlayerFragment148 with flag playing and label playLabel.
        if (trackIndex == 13) {
            audioPlayer = VersePlayerFragment148.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment148.mediaPlayer.pause();
                VersePlayerFragment148.playing = false;
                if (VersePlayerFragment148.playLabel != null)
                    VersePlayerFragment148.playLabel.setVisibility(View.VISIBLE);
                VersePlayerFragment148.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 14 is VerseFragment13 with flag isPlaying and label playTextView.
        if (trackIndex == 14) {
            audioPlayer = VerseFragment13.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VerseFragment13.mediaPlayer.pause();
                VerseFragment13.isPlaying = false;
                if (VerseFragment13.playTextView != null)
                    VerseFragment13.playTextView.setVisibility(View.VISIBLE);
                VerseFragment13.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 15 is ChapterVersesFragment192 with flag isPlaying.
        if (trackIndex == 15) {
            audioPlayer = ChapterVersesFragment192.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment192.mediaPlayer.pause();
                ChapterVersesFragment192.isPlaying = false;
                if (ChapterVersesFragment192.playTextView != null)
                    ChapterVersesFragment192.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment192.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 16 is ChapterVersesFragment194 with flag playing. In the tab listener this class's
        // Handler field is progressHandler rather than handler.
        if (trackIndex == 16) {
            audioPlayer = ChapterVersesFragment194.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment194.mediaPlayer.pause();
                ChapterVersesFragment194.playing = false;
                if (ChapterVersesFragment194.playTextView != null)
                    ChapterVersesFragment194.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment194.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 17 is ChapterVersesFragment152 with flag playing.
        if (trackIndex == 17) {
            audioPlayer = ChapterVersesFragment152.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment152.mediaPlayer.pause();
                ChapterVersesFragment152.playing = false;
                if (ChapterVersesFragment152.playTextView != null)
                    ChapterVersesFragment152.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment152.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 18 is ChapterVersesFragment150, which uses isVersePlaying and playLabel.
        if (trackIndex == 18) {
            audioPlayer = ChapterVersesFragment150.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment150.mediaPlayer.pause();
                ChapterVersesFragment150.isVersePlaying = false;
                if (ChapterVersesFragment150.playLabel != null)
                    ChapterVersesFragment150.playLabel.setVisibility(View.VISIBLE);
                ChapterVersesFragment150.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 19 is VersePlayerFragment50 with flag isPlaying. Its timer is stopped through
        // cancelCountDownTimer.
        if (trackIndex == 19) {
            audioPlayer = VersePlayerFragment50.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment50.mediaPlayer.pause();
                VersePlayerFragment50.isPlaying = false;
                if (VersePlayerFragment50.playTextView != null)
                    VersePlayerFragment50.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment50.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 20 is ChapterVersesFragment248 with flag isPlaying. Its timer method is
        // cancelCountdown, with a lower-case d.
        if (trackIndex == 20) {
            audioPlayer = ChapterVersesFragment248.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment248.mediaPlayer.pause();
                ChapterVersesFragment248.isPlaying = false;
                if (ChapterVersesFragment248.playTextView != null)
                    ChapterVersesFragment248.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment248.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 21 is VersePlayerFragment39, a different class from VerseFragment39 at track 36.
        // It uses playLabel and playVerseButton.
        if (trackIndex == 21) {
            audioPlayer = VersePlayerFragment39.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment39.mediaPlayer.pause();
                VersePlayerFragment39.playing = false;
                if (VersePlayerFragment39.playLabel != null)
                    VersePlayerFragment39.playLabel.setVisibility(View.VISIBLE);
                VersePlayerFragment39.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 22 is VerseFragment44 with flag playing. Its timer is stopped by cancelLoadTimer.
        if (trackIndex == 22) {
            audioPlayer = VerseFragment44.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VerseFragment44.mediaPlayer.pause();
                VerseFragment44.playing = false;
                if (VerseFragment44.playTextView != null)
                    VerseFragment44.playTextView.setVisibility(View.VISIBLE);
                VerseFragment44.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 23 is VersePlayerFragment71 with flag isPlaying.
        if (trackIndex == 23) {
            audioPlayer = VersePlayerFragment71.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment71.mediaPlayer.pause();
                VersePlayerFragment71.isPlaying = false;
                if (VersePlayerFragment71.playTextView != null)
                    VersePlayerFragment71.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment71.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 24 is ChapterVersesFragment12 with flag playing.
        if (trackIndex == 24) {
            audioPlayer = ChapterVersesFragment12.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment12.mediaPlayer.pause();
                ChapterVersesFragment12.playing = false;
                if (ChapterVersesFragment12.playTextView != null)
                    ChapterVersesFragment12.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment12.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 25 is VersePlayerFragment172, a different class from VersePlayerFragment171 at
        // track 38.
        if (trackIndex == 25) {
            audioPlayer = VersePlayerFragment172.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment172.mediaPlayer.pause();
                VersePlayerFragment172.isPlaying = false;
                if (VersePlayerFragment172.playTextView != null)
                    VersePlayerFragment172.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment172.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 26 is ChapterVersesFragment105, a different class from VersePlayerFragment105 at
        // track 6. Its button field is playVerseButton.
        if (trackIndex == 26) {
            audioPlayer = ChapterVersesFragment105.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment105.mediaPlayer.pause();
                ChapterVersesFragment105.playing = false;
                if (ChapterVersesFragment105.playTextView != null)
                    ChapterVersesFragment105.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment105.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 27 is ChapterVersesFragment81 with flag isPlaying.
        if (trackIndex == 27) {
            audioPlayer = ChapterVersesFragment81.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment81.mediaPlayer.pause();
                ChapterVersesFragment81.isPlaying = false;
                if (ChapterVersesFragment81.playTextView != null)
                    ChapterVersesFragment81.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment81.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 28 is ChapterVersesFragment278 and track 30 is ChapterVersesFragment277, so the
        // numbers in the class names run against track order here.
        if (trackIndex == 28) {
            audioPlayer = ChapterVersesFragment278.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment278.mediaPlayer.pause();
                ChapterVersesFragment278.playing = false;
                if (ChapterVersesFragment278.playTextView != null)
                    ChapterVersesFragment278.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment278.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 29 is VerseFragment14 with flag isPlaying.
        if (trackIndex == 29) {
            audioPlayer = VerseFragment14.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VerseFragment14.mediaPlayer.pause();
                VerseFragment14.isPlaying = false;
                if (VerseFragment14.playTextView != null)
                    VerseFragment14.playTextView.setVisibility(View.VISIBLE);
                VerseFragment14.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 30 is ChapterVersesFragment277 with flag playing.
        if (trackIndex == 30) {
            audioPlayer = ChapterVersesFragment277.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment277.mediaPlayer.pause();
                ChapterVersesFragment277.playing = false;
                if (ChapterVersesFragment277.playTextView != null)
                    ChapterVersesFragment277.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment277.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 31 is ChapterVersesFragment79 with flag playing.
        if (trackIndex == 31) {
            audioPlayer = ChapterVersesFragment79.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment79.mediaPlayer.pause();
                ChapterVersesFragment79.playing = false;
                if (ChapterVersesFragment79.playTextView != null)
                    ChapterVersesFragment79.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment79.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 32 is VersePlayerFragment106, whose label field is playLabelText.
        if (trackIndex == 32) {
            audioPlayer = VersePlayerFragment106.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment106.mediaPlayer.pause();
                VersePlayerFragment106.isPlaying = false;
                if (VersePlayerFragment106.playLabelText != null)
                    VersePlayerFragment106.playLabelText.setVisibility(View.VISIBLE);
                VersePlayerFragment106.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 33 is ChapterVersesFragment154 with label playText. cancelNearbyTimers stops its
        // timer through the countDownTimer field rather than a method.
        if (trackIndex == 33) {
            audioPlayer = ChapterVersesFragment154.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment154.mediaPlayer.pause();
                ChapterVersesFragment154.playing = false;
                if (ChapterVersesFragment154.playText != null)
                    ChapterVersesFragment154.playText.setVisibility(View.VISIBLE);
                ChapterVersesFragment154.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 34 is VersePlayerFragment20, also with a label field named playLabelText.
        if (trackIndex == 34) {
            audioPlayer = VersePlayerFragment20.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment20.mediaPlayer.pause();
                VersePlayerFragment20.isPlaying = false;
                if (VersePlayerFragment20.playLabelText != null)
                    VersePlayerFragment20.playLabelText.setVisibility(View.VISIBLE);
                VersePlayerFragment20.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 35 is ChapterVersesFragment11 with flag isPlaying.
        if (trackIndex == 35) {
            audioPlayer = ChapterVersesFragment11.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment11.mediaPlayer.pause();
                ChapterVersesFragment11.isPlaying = false;
                if (ChapterVersesFragment11.playTextView != null)
                    ChapterVersesFragment11.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment11.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 36 is VerseFragment39, with flag playing and label playLabel. Its timer field is
        // named timer.
        if (trackIndex == 36) {
            audioPlayer = VerseFragment39.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VerseFragment39.mediaPlayer.pause();
                VerseFragment39.playing = false;
                if (VerseFragment39.playLabel != null)
                    VerseFragment39.playLabel.setVisibility(View.VISIBLE);
                VerseFragment39.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 37 is VersePlayerFragment63 with flag playing.
        if (trackIndex == 37) {
            audioPlayer = VersePlayerFragment63.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment63.mediaPlayer.pause();
                VersePlayerFragment63.playing = false;
                if (VersePlayerFragment63.playTextView != null)
                    VersePlayerFragment63.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment63.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 38 is VersePlayerFragment171, whose flag isAudioPlaying is used by no other branch
        // in this method.
        if (trackIndex == 38) {
            audioPlayer = VersePlayerFragment171.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment171.mediaPlayer.pause();
                VersePlayerFragment171.isAudioPlaying = false;
                if (VersePlayerFragment171.playTextView != null)
                    VersePlayerFragment171.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment171.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 39 is ChapterVersesFragment50 with label playLabel. Its timer is stopped through
        // the countDownTimer field.
        if (trackIndex == 39) {
            audioPlayer = ChapterVersesFragment50.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment50.mediaPlayer.pause();
                ChapterVersesFragment50.playing = false;
                if (ChapterVersesFragment50.playLabel != null)
                    ChapterVersesFragment50.playLabel.setVisibility(View.VISIBLE);
                ChapterVersesFragment50.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 40 is VerseAudioFragment5 with label playLabel.
        if (trackIndex == 40) {
            audioPlayer = VerseAudioFragment5.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VerseAudioFragment5.mediaPlayer.pause();
                VerseAudioFragment5.playing = false;
                if (VerseAudioFragment5.playLabel != null)
                    VerseAudioFragment5.playLabel.setVisibility(View.VISIBLE);
                VerseAudioFragment5.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 41 is VersesFragment5, with Verses in the plural. It is a different class from
        // VerseAudioFragment5 at track 40.
        if (trackIndex == 41) {
            audioPlayer = VersesFragment5.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersesFragment5.mediaPlayer.pause();
                VersesFragment5.isPlaying = false;
                if (VersesFragment5.playTextView != null)
                    VersesFragment5.playTextView.setVisibility(View.VISIBLE);
                VersesFragment5.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 42 is ChapterVersesFragment303, where all three names differ from track 1:
        // isVersePlaying, playVerseLabel and playVerseButton.
        if (trackIndex == 42) {
            audioPlayer = ChapterVersesFragment303.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment303.mediaPlayer.pause();
                ChapterVersesFragment303.isVersePlaying = false;
                if (ChapterVersesFragment303.playVerseLabel != null)
                    ChapterVersesFragment303.playVerseLabel.setVisibility(View.VISIBLE);
                ChapterVersesFragment303.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 43 is ChapterVersesFragment275 with label playText.
        if (trackIndex == 43) {
            audioPlayer = ChapterVersesFragment275.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment275.mediaPlayer.pause();
                ChapterVersesFragment275.isPlaying = false;
                if (ChapterVersesFragment275.playText != null)
                    ChapterVersesFragment275.playText.setVisibility(View.VISIBLE);
                ChapterVersesFragment275.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 44 is VerseFragment43 with flag playing.
        if (trackIndex == 44) {
            audioPlayer = VerseFragment43.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VerseFragment43.mediaPlayer.pause();
                VerseFragment43.playing = false;
                if (VerseFragment43.playTextView != null)
                    VerseFragment43.playTextView.setVisibility(View.VISIBLE);
                VerseFragment43.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 45 is VerseFragment37 with flag isPlaying. Its timer method is cancelCountdown.
        if (trackIndex == 45) {
            audioPlayer = VerseFragment37.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VerseFragment37.mediaPlayer.pause();
                VerseFragment37.isPlaying = false;
                if (VerseFragment37.playTextView != null)
                    VerseFragment37.playTextView.setVisibility(View.VISIBLE);
                VerseFragment37.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 46 is ChapterVersesFragment246 with flag playing.
        if (trackIndex == 46) {
            audioPlayer = ChapterVersesFragment246.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment246.mediaPlayer.pause();
                ChapterVersesFragment246.playing = false;
                if (ChapterVersesFragment246.playTextView != null)
                    ChapterVersesFragment246.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment246.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 47 is VersePlayerFragment135 with flag playing. In the tab listener its Handler
        // field is progressHandler.
        if (trackIndex == 47) {
            audioPlayer = VersePlayerFragment135.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment135.mediaPlayer.pause();
                VersePlayerFragment135.playing = false;
                if (VersePlayerFragment135.playTextView != null)
                    VersePlayerFragment135.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment135.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 48 is ChapterVersesFragment103, a different class from VersePlayerFragment103 at
        // track 11.
        if (trackIndex == 48) {
            audioPlayer = ChapterVersesFragment103.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment103.mediaPlayer.pause();
                ChapterVersesFragment103.isPlaying = false;
                if (ChapterVersesFragment103.playTextView != null)
                    ChapterVersesFragment103.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment103.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 49 is ChapterVersesFragment171, a different class from VersePlayerFragment171 at
        // track 38.
        if (trackIndex == 49) {
            audioPlayer = ChapterVersesFragment171.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment171.mediaPlayer.pause();
                ChapterVersesFragment171.playing = false;
                if (ChapterVersesFragment171.playTextView != null)
                    ChapterVersesFragment171.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment171.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 50 is ChapterVersesFragment218 with flag isPlaying.
        if (trackIndex == 50) {
            audioPlayer = ChapterVersesFragment218.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment218.mediaPlayer.pause();
                ChapterVersesFragment218.isPlaying = false;
                if (ChapterVersesFragment218.playTextView != null)
                    ChapterVersesFragment218.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment218.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 51 is ChapterVersesFragment301, whose flag isPlayingVerse is used by no other
        // branch in this method.
        if (trackIndex == 51) {
            audioPlayer = ChapterVersesFragment301.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment301.mediaPlayer.pause();
                ChapterVersesFragment301.isPlayingVerse = false;
                if (ChapterVersesFragment301.playTextView != null)
                    ChapterVersesFragment301.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment301.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 52 is VersePlayerFragment19 with flag playing.
        if (trackIndex == 52) {
            audioPlayer = VersePlayerFragment19.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment19.mediaPlayer.pause();
                VersePlayerFragment19.playing = false;
                if (VersePlayerFragment19.playTextView != null)
                    VersePlayerFragment19.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment19.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 53 is ChapterVersesFragment9 with label playLabel.
        if (trackIndex == 53) {
            audioPlayer = ChapterVersesFragment9.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment9.mediaPlayer.pause();
                ChapterVersesFragment9.playing = false;
                if (ChapterVersesFragment9.playLabel != null)
                    ChapterVersesFragment9.playLabel.setVisibility(View.VISIBLE);
                ChapterVersesFragment9.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 54 is ChapterVersesFragment273, which uses isVersePlaying and playVerseButton.
        if (trackIndex == 54) {
            audioPlayer = ChapterVersesFragment273.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment273.mediaPlayer.pause();
                ChapterVersesFragment273.isVersePlaying = false;
                if (ChapterVersesFragment273.playTextView != null)
                    ChapterVersesFragment273.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment273.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 55 hands the whole pause to ChapterVersesFragment245.pausePlayback(), so this
        // method makes no null or isPlaying check of its own for it. Being the last branch, it
        // needs no return.
        if (trackIndex == 55) {
            ChapterVersesFragment245.pausePlayback();
        }
    }

    /**
     * The order matters here. The tab is saved first, then the current track is paused, then
     * cancelNearbyTimers runs. Only after that can MainActivity be started.
     */
    @Override
    public void onBackPressed() {
        // The superclass call runs first, and every step below still runs later in this same call.
        super.onBackPressed();
        // The value 80 in either goToVerse or pushVerse turns on saving the tab. Both
        // fields start at 0, so an instance that never set them skips the save.
        boolean bookmarksOpen = goToVerse == 80 || pushVerse == 80;
        if(bookmarksOpen){
            // The same currentTab value goes to saveCurrentTab here and to pauseTrackPlayer on
            // the next step. Both therefore see the track number as it was on entry.
            saveCurrentTab(currentTab);
        }
        // If currentTab is 0 or above 55, no player is paused, and the rest of the back handling
        // still runs.
        pauseTrackPlayer(currentTab);
        // Reads the static currentVerse, not currentTab. The two are set together everywhere in
        // this class, but the static field also reflects the last write by any other instance.
        cancelNearbyTimers();
        // The flag defaults to false, so MainActivity is started only when "IsNotificationOpened"
        // was stored as true. This method does not reset it.
        if(preferences.getBoolean("IsNotificationOpened", false)){
            // MainActivity is started only after cancelNearbyTimers has run, so it opens after that
            // work is done.
            Intent forGiftsIntent = new Intent(this, MainActivity.class);
            startActivity(forGiftsIntent);
        }
    }






    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass call comes first, then the layout, so the findViewById calls below can
        // find linear_layout, tab_layout and viewpager.
        super.onCreate(savedInstanceState);
        // Uses the activity_chapter_one layout; this class looks up only three views in it.
        setContentView(R.layout.activity_chapter_one);

        contentLayout = findViewById(R.id.linear_layout);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        // ADs
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        // Starts loading an interstitial early, so the listener's isInterstitialReady check can
        // succeed on a later tab switch.
        IronSource.loadInterstitial();

        // Only the closed callback acts. The other callbacks are empty, so load and show failures
        // are ignored.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() { }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) { }

            @Override
            public void onInterstitialAdOpened() {  }

            @Override
            public void onInterstitialAdClosed() {
                // After an ad closes, the next one is requested, so another can be ready for the
                // next qualifying tab switch.
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowSucceeded() { }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) { }

            @Override
            public void onInterstitialAdClicked() { }
        });

        // Created before the intent is read. Pages are added further down, and the adapter is
        // attached to the pager only after all 56 have been added.
        pagerAdapter = new VersePagerAdapter(getSupportFragmentManager());

        Intent intent = getIntent();
        // Defaults to 1, so a caller that passes no verse opens Verse 1.
        initialVerse = intent.getIntExtra("Verse Selected", 1);
        // 80 is the value returned when the extra is missing, and the checks further down treat 80
        // as "not given".
        goToVerse = intent.getIntExtra("goToVerse_selected", 80);
        pushVerse = intent.getIntExtra("verseNumberFromPush", 80);
        // The same file name is used for every read and write in this class.
        preferences = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Both start at the selected verse. If the listener never fires, the back handler and
        // timer code still agree on the verse.
        currentTab = initialVerse;
        currentVerse = currentTab;
        // This runs with initialVerse, before goToVerse or pushVerse can replace
        // currentTab. After an override, updateCurrentVerse is not called again until the first
        // tab switch.
        updateCurrentVerse(currentVerse);
        // initialFavoriteKey is taken from initialVerse even when a go-to or pushed verse later decides
        // which page opens.
        initialFavoriteKey = getFavoriteVerseKey(initialVerse);

        // Turns on the Up arrow, which onSupportNavigateUp routes to onBackPressed. requireNonNull
        // makes a missing action bar throw here rather than later.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // Background defaults to 1 and is used only when night mode is off.
        int selectedTheme = preferences.getInt("Background", 1);
        // Read once here for the page titles and toasts; the share branch reads it again.
        language = preferences.getInt("SelectLanguage", 1);
        // Page 0 is FullScreenTextFragment7 in every branch, and only its tab title depends on
        // language, so verse k lands at index k whatever the language.
        if(language == 1){
            pagerAdapter.fragments.add(new FullScreenTextFragment7());
            pagerAdapter.titles.add("इस अध्याय के बारे मे");
        } else if (language == 2) {
            pagerAdapter.fragments.add(new FullScreenTextFragment7());
            pagerAdapter.titles.add("या अध्याय बद्दल");
        } else {
            pagerAdapter.fragments.add(new FullScreenTextFragment7());
            pagerAdapter.titles.add("About Chapter");
        }


        // Languages 1 and 2 share the Devanagari chapter title and verse labels. Only the About
        // title and the toasts tell them apart.
        if(language == 1 || language == 2){
            setTitle("विश्वरूप दर्शन योग");
            // The fragment order here must match the English branch and the currentVerse branches
            // in the tab listener. Verse N at index N is expected to be the same fragment class in
            // all three places.
            pagerAdapter.fragments.add(new VersePlayerFragment61());
            pagerAdapter.titles.add("श्लोक १");
            // Index 2 is VersePlayerFragment107, which is track 2 in pauseTrackPlayer and entry 2
            // in cancelNearbyTimers.
            pagerAdapter.fragments.add(new VersePlayerFragment107());
            pagerAdapter.titles.add("श्लोक २");
            pagerAdapter.fragments.add(new ChapterVersesFragment196());
            pagerAdapter.titles.add("श्लोक ३");
            pagerAdapter.fragments.add(new VerseAudioFragment());
            pagerAdapter.titles.add("श्लोक ४");
            pagerAdapter.fragments.add(new ChapterVersesFragment47());
            pagerAdapter.titles.add("श्लोक ५");
            pagerAdapter.fragments.add(new VersePlayerFragment105());
            pagerAdapter.titles.add("श्लोक ६");
            pagerAdapter.fragments.add(new VerseFragment38());
            pagerAdapter.titles.add("श्लोक ७");
            pagerAdapter.fragments.add(new ChapterVersesFragment128());
            pagerAdapter.titles.add("श्लोक ८");
            pagerAdapter.fragments.add(new VersePlayerFragment38());
            pagerAdapter.titles.add("श्लोक ९");
            // Index 10 is ChapterVerseFragment14. Swapping it with VerseFragment14 at index 29
            // would mismatch every chain keyed by verse number.
            pagerAdapter.fragments.add(new ChapterVerseFragment14());
            pagerAdapter.titles.add("श्लोक १०");
            pagerAdapter.fragments.add(new VersePlayerFragment103());
            pagerAdapter.titles.add("श्लोक ११");
            pagerAdapter.fragments.add(new ChapterVersesFragment221());
            pagerAdapter.titles.add("श्लोक १२");
            pagerAdapter.fragments.add(new VersePlayerFragment148());
            pagerAdapter.titles.add("श्लोक १३");
            pagerAdapter.fragments.add(new VerseFragment13());
            pagerAdapter.titles.add("श्लोक १४");
            pagerAdapter.fragments.add(new ChapterVersesFragment192());
            pagerAdapter.titles.add("श्लोक १५");
            pagerAdapter.fragments.add(new ChapterVersesFragment194());
            pagerAdapter.titles.add("श्लोक १६");
            pagerAdapter.fragments.add(new ChapterVersesFragment152());
            pagerAdapter.titles.add("श्लोक १७");
            pagerAdapter.fragments.add(new ChapterVersesFragment150());
            pagerAdapter.titles.add("श्लोक १८");
            pagerAdapter.fragments.add(new VersePlayerFragment50());
            pagerAdapter.titles.add("श्लोक १९");
            pagerAdapter.fragments.add(new ChapterVersesFragment248());
            pagerAdapter.titles.add("श्लोक २०");
            pagerAdapter.fragments.add(new VersePlayerFragment39());
            pagerAdapter.titles.add("श्लोक २१");
            pagerAdapter.fragments.add(new VerseFragment44());
            pagerAdapter.titles.add("श्लोक २२");
            pagerAdapter.fragments.add(new VersePlayerFragment71());
            pagerAdapter.titles.add("श्लोक २३");
            pagerAdapter.fragments.add(new ChapterVersesFragment12());
            pagerAdapter.titles.add("श्लोक २४");
            // Index 25 is VersePlayerFragment172; the autoplay branch for verse 25 calls its
            // prepareAudio and autoPlay.
            pagerAdapter.fragments.add(new VersePlayerFragment172());
            pagerAdapter.titles.add("श्लोक २५");
            pagerAdapter.fragments.add(new ChapterVersesFragment105());
            pagerAdapter.titles.add("श्लोक २६");
            pagerAdapter.fragments.add(new ChapterVersesFragment81());
            pagerAdapter.titles.add("श्लोक २७");
            pagerAdapter.fragments.add(new ChapterVersesFragment278());
            pagerAdapter.titles.add("श्लोक २८");
            pagerAdapter.fragments.add(new VerseFragment14());
            pagerAdapter.titles.add("श्लोक २९");
            pagerAdapter.fragments.add(new ChapterVersesFragment277());
            pagerAdapter.titles.add("श्लोक ३०");
            pagerAdapter.fragments.add(new ChapterVersesFragment79());
            pagerAdapter.titles.add("श्लोक ३१");
            pagerAdapter.fragments.add(new VersePlayerFragment106());
            pagerAdapter.titles.add("श्लोक ३२");
            pagerAdapter.fragments.add(new ChapterVersesFragment154());
            pagerAdapter.titles.add("श्लोक ३३");
            pagerAdapter.fragments.add(new VersePlayerFragment20());
            pagerAdapter.titles.add("श्लोक ३४");
            pagerAdapter.fragments.add(new ChapterVersesFragment11());
            pagerAdapter.titles.add("श्लोक ३५");
            pagerAdapter.fragments.add(new VerseFragment39());
            pagerAdapter.titles.add("श्लोक ३६");
            pagerAdapter.fragments.add(new VersePlayerFragment63());
            pagerAdapter.titles.add("श्लोक ३७");
            pagerAdapter.fragments.add(new VersePlayerFragment171());
            pagerAdapter.titles.add("श्लोक ३८");
            pagerAdapter.fragments.add(new ChapterVersesFragment50());
            pagerAdapter.titles.add("श्लोक ३९");
            pagerAdapter.fragments.add(new VerseAudioFragment5());
            pagerAdapter.titles.add("श्लोक ४०");
            pagerAdapter.fragments.add(new VersesFragment5());
            pagerAdapter.titles.add("श्लोक ४१");
            pagerAdapter.fragments.add(new ChapterVersesFragment303());
            pagerAdapter.titles.add("श्लोक ४२");
            pagerAdapter.fragments.add(new ChapterVersesFragment275());
            pagerAdapter.titles.add("श्लोक ४३");
            pagerAdapter.fragments.add(new VerseFragment43());
            pagerAdapter.titles.add("श्लोक ४४");
            pagerAdapter.fragments.add(new VerseFragment37());
            pagerAdapter.titles.add("श्लोक ४५");
            pagerAdapter.fragments.add(new ChapterVersesFragment246());
            pagerAdapter.titles.add("श्लोक ४६");
            pagerAdapter.fragments.add(new VersePlayerFragment135());
            pagerAdapter.titles.add("श्लोक ४७");
            pagerAdapter.fragments.add(new ChapterVersesFragment103());
            pagerAdapter.titles.add("श्लोक ४८");
            pagerAdapter.fragments.add(new ChapterVersesFragment171());
            pagerAdapter.titles.add("श्लोक ४९");
            pagerAdapter.fragments.add(new ChapterVersesFragment218());
            pagerAdapter.titles.add("श्लोक ५०");
            pagerAdapter.fragments.add(new ChapterVersesFragment301());
            pagerAdapter.titles.add("श्लोक ५१");
            pagerAdapter.fragments.add(new VersePlayerFragment19());
            pagerAdapter.titles.add("श्लोक ५२");
            pagerAdapter.fragments.add(new ChapterVersesFragment9());
            pagerAdapter.titles.add("श्लोक ५३");
            pagerAdapter.fragments.add(new ChapterVersesFragment273());
            pagerAdapter.titles.add("श्लोक ५४");
            // Index 55 is ChapterVersesFragment245, the last page. The chains reach it through
            // pausePlayback, restartPlayback and cancelCountdown instead of its fields.
            pagerAdapter.fragments.add(new ChapterVersesFragment245());
            pagerAdapter.titles.add("श्लोक ५५");
        } else {
            // In the English branch the fragment sequence must repeat the Devanagari one exactly;
            // only the titles change.
            setTitle("Viśhwarūp Darśhan Yog");
            pagerAdapter.fragments.add(new VersePlayerFragment61());
            pagerAdapter.titles.add("Verse 1");
            pagerAdapter.fragments.add(new VersePlayerFragment107());
            pagerAdapter.titles.add("Verse 2");
            pagerAdapter.fragments.add(new ChapterVersesFragment196());
            pagerAdapter.titles.add("Verse 3");
            pagerAdapter.fragments.add(new VerseAudioFragment());
            pagerAdapter.titles.add("Verse 4");
            pagerAdapter.fragments.add(new ChapterVersesFragment47());
            pagerAdapter.titles.add("Verse 5");
            pagerAdapter.fragments.add(new VersePlayerFragment105());
            pagerAdapter.titles.add("Verse 6");
            pagerAdapter.fragments.add(new VerseFragment38());
            pagerAdapter.titles.add("Verse 7");
            pagerAdapter.fragments.add(new ChapterVersesFragment128());
            pagerAdapter.titles.add("Verse 8");
            pagerAdapter.fragments.add(new VersePlayerFragment38());
            pagerAdapter.titles.add("Verse 9");
            pagerAdapter.fragments.add(new ChapterVerseFragment14());
            pagerAdapter.titles.add("Verse 10");
            pagerAdapter.fragments.add(new VersePlayerFragment103());
            pagerAdapter.titles.add("Verse 11");
            pagerAdapter.fragments.add(new ChapterVersesFragment221());
            pagerAdapter.titles.add("Verse 12");
            pagerAdapter.fragments.add(new VersePlayerFragment148());
            pagerAdapter.titles.add("Verse 13");
            pagerAdapter.fragments.add(new VerseFragment13());
            pagerAdapter.titles.add("Verse 14");
            pagerAdapter.fragments.add(new ChapterVersesFragment192());
            pagerAdapter.titles.add("Verse 15");
            pagerAdapter.fragments.add(new ChapterVersesFragment194());
            pagerAdapter.titles.add("Verse 16");
            pagerAdapter.fragments.add(new ChapterVersesFragment152());
            pagerAdapter.titles.add("Verse 17");
            pagerAdapter.fragments.add(new ChapterVersesFragment150());
            pagerAdapter.titles.add("Verse 18");
            pagerAdapter.fragments.add(new VersePlayerFragment50());
            pagerAdapter.titles.add("Verse 19");
            pagerAdapter.fragments.add(new ChapterVersesFragment248());
            pagerAdapter.titles.add("Verse 20");
            pagerAdapter.fragments.add(new VersePlayerFragment39());
            pagerAdapter.titles.add("Verse 21");
            pagerAdapter.fragments.add(new VerseFragment44());
            pagerAdapter.titles.add("Verse 22");
            pagerAdapter.fragments.add(new VersePlayerFragment71());
            pagerAdapter.titles.add("Verse 23");
            pagerAdapter.fragments.add(new ChapterVersesFragment12());
            pagerAdapter.titles.add("Verse 24");
            pagerAdapter.fragments.add(new VersePlayerFragment172());
            pagerAdapter.titles.add("Verse 25");
            pagerAdapter.fragments.add(new ChapterVersesFragment105());
            pagerAdapter.titles.add("Verse 26");
            pagerAdapter.fragments.add(new ChapterVersesFragment81());
            pagerAdapter.titles.add("Verse 27");
            pagerAdapter.fragments.add(new ChapterVersesFragment278());
            pagerAdapter.titles.add("Verse 28");
            pagerAdapter.fragments.add(new VerseFragment14());
            pagerAdapter.titles.add("Verse 29");
            pagerAdapter.fragments.add(new ChapterVersesFragment277());
            pagerAdapter.titles.add("Verse 30");
            pagerAdapter.fragments.add(new ChapterVersesFragment79());
            pagerAdapter.titles.add("Verse 31");
            pagerAdapter.fragments.add(new VersePlayerFragment106());
            pagerAdapter.titles.add("Verse32");
            pagerAdapter.fragments.add(new ChapterVersesFragment154());
            pagerAdapter.titles.add("Verse 33");
            pagerAdapter.fragments.add(new VersePlayerFragment20());
            pagerAdapter.titles.add("Verse 34");
            pagerAdapter.fragments.add(new ChapterVersesFragment11());
            pagerAdapter.titles.add("Verse 35");
            pagerAdapter.fragments.add(new VerseFragment39());
            pagerAdapter.titles.add("Verse 36");
            pagerAdapter.fragments.add(new VersePlayerFragment63());
            pagerAdapter.titles.add("Verse 37");
            pagerAdapter.fragments.add(new VersePlayerFragment171());
            pagerAdapter.titles.add("Verse 38");
            pagerAdapter.fragments.add(new ChapterVersesFragment50());
            pagerAdapter.titles.add("Verse 39");
            pagerAdapter.fragments.add(new VerseAudioFragment5());
            pagerAdapter.titles.add("Verse 40");
            pagerAdapter.fragments.add(new VersesFragment5());
            pagerAdapter.titles.add("Verse 41");
            pagerAdapter.fragments.add(new ChapterVersesFragment303());
            pagerAdapter.titles.add("Verse 42");
            pagerAdapter.fragments.add(new ChapterVersesFragment275());
            pagerAdapter.titles.add("Verse 43");
            pagerAdapter.fragments.add(new VerseFragment43());
            pagerAdapter.titles.add("Verse 44");
            pagerAdapter.fragments.add(new VerseFragment37());
            pagerAdapter.titles.add("Verse 45");
            pagerAdapter.fragments.add(new ChapterVersesFragment246());
            pagerAdapter.titles.add("Verse 46");
            pagerAdapter.fragments.add(new VersePlayerFragment135());
            pagerAdapter.titles.add("Verse 47");
            pagerAdapter.fragments.add(new ChapterVersesFragment103());
            pagerAdapter.titles.add("Verse 48");
            pagerAdapter.fragments.add(new ChapterVersesFragment171());
            pagerAdapter.titles.add("Verse 49");
            pagerAdapter.fragments.add(new ChapterVersesFragment218());
            pagerAdapter.titles.add("Verse 50");
            pagerAdapter.fragments.add(new ChapterVersesFragment301());
            pagerAdapter.titles.add("Verse 51");
            pagerAdapter.fragments.add(new VersePlayerFragment19());
            pagerAdapter.titles.add("Verse 52");
            pagerAdapter.fragments.add(new ChapterVersesFragment9());
            pagerAdapter.titles.add("Verse 53");
            pagerAdapter.fragments.add(new ChapterVersesFragment273());
            pagerAdapter.titles.add("Verse 54");
            // Last English page, index 55. The list now holds 56 fragments, which is the bound
            // updateCurrentVerse checks against.
            pagerAdapter.fragments.add(new ChapterVersesFragment245());
            pagerAdapter.titles.add("Verse 55");
        }

        // Night mode overrides the Background theme completely. For example, night mode on with
        // Background 3 still gets back_5 and nightModeDark.
        nightMode = preferences.getBoolean("IsNightMode", false);
        if(nightMode){
            // The layout background, the tab colour, the action bar colour and the status bar
            // colour are all set together in each branch.
            contentLayout.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));
        } else {
            // Background values 1, 2 and 3 each pick their own drawable and colours. Any other
            // value, including 0 or 4, falls to the last branch.
            if (selectedTheme == 1) {
                contentLayout.setBackgroundResource(R.drawable.back_1);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
                // The status bar gets the darker companion of the colour used for the tabs and the
                // action bar.
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            } else if (selectedTheme == 2) {
                contentLayout.setBackgroundResource(R.drawable.back_2);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
                Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));
            } else if (selectedTheme == 3) {
                contentLayout.setBackgroundResource(R.drawable.back_3);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
                Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));
            } else {
                // Fallback theme for any Background value other than 1, 2 or 3.
                contentLayout.setBackgroundResource(R.drawable.back_4);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
                Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));
            }
        }

        // The adapter is set only after a language branch has filled it, so the pager starts with
        // all 56 pages.
        viewPager.setAdapter(pagerAdapter);
        // Links tabs and pages, so tapping a tab or swiping changes both. The tab titles come from
        // the adapter's titles list.
        tabLayout.setupWithViewPager(viewPager);

        // Precedence is goToVerse first, then pushVerse, then initialVerse. For example,
        // goToVerse 12 opens page 12 (Verse 12) even if a pushed verse was also given.
        if(goToVerse != 80) {
            // Unlike the default branch, this branch does not call saveCurrentTab. Progress is
            // first saved on a later tab switch, if the listener's save condition holds.
            currentVerse = goToVerse;
            currentTab = goToVerse;
            viewPager.setCurrentItem(currentTab);
        } else if(pushVerse != 80) {
            // A pushed verse is used only when goToVerse is 80. For example, pushVerse 7 with
            // goToVerse 80 opens page 7.
            currentVerse = pushVerse;
            currentTab = pushVerse;
            viewPager.setCurrentItem(currentTab);
        } else {
            // With no override, initialVerse is saved as progress at once, so LastActivity 11 is
            // written before the user changes tabs.
            saveCurrentTab(currentTab);
            // Verse k is page k, so initialVerse 12 opens the tab titled Verse 12.
            viewPager.setCurrentItem(initialVerse);
        }

        // Only onTabSelected has a body. Reselecting the current tab runs none of the pause,
        // autoplay, save or ad steps.
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                /*Remember the previous track before switching, so that its playback can be paused*/
                previousVerse = currentTab;
                // Both fields take the value read from the selected tab, so currentVerse and
                // currentTab always agree after a switch.
                currentVerse = currentTab = tab.getPosition();

                // The previous verse is paused before the new verse's player is touched below.
                // cancelNearbyTimers then runs with currentVerse already updated.
                pauseTrackPlayer(previousVerse);
                // Cancels the timers of the new verse and its two neighbours. For example,
                // switching to verse 4 cancels entries 3, 4 and 5.
                cancelNearbyTimers();

                // Tab 0, the About page, matches no branch, so nothing autoplays there. Branch k
                // must use the same class as page k.
                if(currentVerse == 1) {
                    Handler progressHandler = VersePlayerFragment61.handler;
                    // IsAutoPlay defaults to true, so autoplay stays on until the setting is
                    // stored as false. It is read again on every switch.
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        // If there is no player nothing starts, and a player that is already
                        // playing is neither rewound nor restarted.
                        if (VersePlayerFragment61.mediaPlayer != null) {
                            if (!VersePlayerFragment61.mediaPlayer.isPlaying()) {
                                // The rewind comes after prepare and before start, so each
                                // autoplay begins at the start of the verse rather than where it
                                // was last paused.
                                VersePlayerFragment61.prepareAudio();
                                VersePlayerFragment61.mediaPlayer.seekTo(0);
                                VersePlayerFragment61.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 2) {
                    Handler progressHandler = VersePlayerFragment107.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment107.mediaPlayer != null) {
                            if (!VersePlayerFragment107.mediaPlayer.isPlaying()) {
                                // Verse 2 uses prepareAudio and startPlayback. The prepare and
                                // start names vary per class, so each branch has to copy them from
                                // its own class.
                                VersePlayerFragment107.prepareAudio();
                                VersePlayerFragment107.mediaPlayer.seekTo(0);
                                VersePlayerFragment107.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 3) {
                    Handler progressHandler = ChapterVersesFragment196.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment196.mediaPlayer != null) {
                            if (!ChapterVersesFragment196.mediaPlayer.isPlaying()) {
                                // Verse 3 prepares with prepareMedia and starts with autoPlay.
                                ChapterVersesFragment196.prepareMedia();
                                ChapterVersesFragment196.mediaPlayer.seekTo(0);
                                ChapterVersesFragment196.autoPlay();
                            }
                        }
                    }
                } else if(currentVerse == 4) {
                    Handler progressHandler = VerseAudioFragment.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VerseAudioFragment.mediaPlayer != null) {
                            if (!VerseAudioFragment.mediaPlayer.isPlaying()) {
                                VerseAudioFragment.prepareMedia();
                                VerseAudioFragment.mediaPlayer.seekTo(0);
                                VerseAudioFragment.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 5) {
                    Handler progressHandler = ChapterVersesFragment47.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment47.mediaPlayer != null) {
                            if (!ChapterVersesFragment47.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment47.prepareMedia();
                                ChapterVersesFragment47.mediaPlayer.seekTo(0);
                                ChapterVersesFragment47.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 6) {
                    Handler progressHandler = VersePlayerFragment105.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment105.mediaPlayer != null) {
                            if (!VersePlayerFragment105.mediaPlayer.isPlaying()) {
                                VersePlayerFragment105.prepareMedia();
                                VersePlayerFragment105.mediaPlayer.seekTo(0);
                                // Verse 6 starts with playVerse rather than startPlayback.
                                VersePlayerFragment105.playVerse();
                            }
                        }
                    }
                } else if(currentVerse == 7) {
                    Handler progressHandler = VerseFragment38.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VerseFragment38.mediaPlayer != null) {
                            if (!VerseFragment38.mediaPlayer.isPlaying()) {
                                VerseFragment38.prepareMedia();
                                VerseFragment38.mediaPlayer.seekTo(0);
                                VerseFragment38.autoPlay();
                            }
                        }
                    }
                } else if(currentVerse == 8) {
                    Handler progressHandler = ChapterVersesFragment128.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment128.mediaPlayer != null) {
                            if (!ChapterVersesFragment128.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment128.prepareAudio();
                                ChapterVersesFragment128.mediaPlayer.seekTo(0);
                                // Verse 8 uses prepareAudio and startVersePlayback.
                                ChapterVersesFragment128.startVersePlayback();
                            }
                        }
                    }
                } else if(currentVerse == 9) {
                    Handler progressHandler = VersePlayerFragment38.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment38.mediaPlayer != null) {
                            if (!VersePlayerFragment38.mediaPlayer.isPlaying()) {
                                VersePlayerFragment38.prepareMedia();
                                VersePlayerFragment38.mediaPlayer.seekTo(0);
                                VersePlayerFragment38.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 10) {
                    Handler progressHandler = ChapterVerseFragment14.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVerseFragment14.mediaPlayer != null) {
                            if (!ChapterVerseFragment14.mediaPlayer.isPlaying()) {
                                ChapterVerseFragment14.prepareMedia();
                                ChapterVerseFragment14.mediaPlayer.seekTo(0);
                                ChapterVerseFragment14.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 11) {
                    Handler progressHandler = VersePlayerFragment103.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment103.mediaPlayer != null) {
                            if (!VersePlayerFragment103.mediaPlayer.isPlaying()) {
                                VersePlayerFragment103.prepareMedia();
                                VersePlayerFragment103.mediaPlayer.seekTo(0);
                                VersePlayerFragment103.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 12) {
                    Handler progressHandler = ChapterVersesFragment221.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment221.mediaPlayer != null) {
                            if (!ChapterVersesFragment221.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment221.preparePlayer();
                                ChapterVersesFragment221.mediaPlayer.seekTo(0);
                                // Verse 12 uses preparePlayer and startAutoPlay, a pair no other
                                // branch uses.
                                ChapterVersesFragment221.startAutoPlay();
                            }
                        }
                    }
                } else if(currentVerse == 13) {
                    Handler progressHandler = VersePlayerFragment148.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment148.mediaPlayer != null) {
                            if (!VersePlayerFragment148.mediaPlayer.isPlaying()) {
                                VersePlayerFragment148.prepareMedia();
                                VersePlayerFragment148.mediaPlayer.seekTo(0);
                                // Verse 13 starts through autoStartPlayback.
                                VersePlayerFragment148.autoStartPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 14) {
                    Handler progressHandler = VerseFragment13.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VerseFragment13.mediaPlayer != null) {
                            if (!VerseFragment13.mediaPlayer.isPlaying()) {
                                VerseFragment13.prepareAudio();
                                VerseFragment13.mediaPlayer.seekTo(0);
                                VerseFragment13.playVerse();
                            }
                        }
                    }
                } else if(currentVerse == 15) {
                    Handler progressHandler = ChapterVersesFragment192.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment192.mediaPlayer != null) {
                            if (!ChapterVersesFragment192.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment192.prepareMedia();
                                ChapterVersesFragment192.mediaPlayer.seekTo(0);
                                ChapterVersesFragment192.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 16) {
                    // Verse 16 takes its Handler from progressHandler; every other step follows
                    // the common prepare, seek and start order.
                    Handler progressHandler = ChapterVersesFragment194.progressHandler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment194.mediaPlayer != null) {
                            if (!ChapterVersesFragment194.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment194.prepareMedia();
                                ChapterVersesFragment194.mediaPlayer.seekTo(0);
                                ChapterVersesFragment194.autoPlay();
                            }
                        }
                    }
                } else if(currentVerse == 17) {
                    Handler progressHandler = ChapterVersesFragment152.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment152.mediaPlayer != null) {
                            if (!ChapterVersesFragment152.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment152.prepareMedia();
                                ChapterVersesFragment152.mediaPlayer.seekTo(0);
                                ChapterVersesFragment152.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 18) {
                    Handler progressHandler = ChapterVersesFragment150.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment150.mediaPlayer != null) {
                            if (!ChapterVersesFragment150.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment150.prepareMedia();
                                ChapterVersesFragment150.mediaPlayer.seekTo(0);
                                ChapterVersesFragment150.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 19) {
                    Handler progressHandler = VersePlayerFragment50.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment50.mediaPlayer != null) {
                            if (!VersePlayerFragment50.mediaPlayer.isPlaying()) {
                                VersePlayerFragment50.prepareMedia();
                                VersePlayerFragment50.mediaPlayer.seekTo(0);
                                VersePlayerFragment50.playVerse();
                            }
                        }
                    }
                } else if(currentVerse == 20) {
                    Handler progressHandler = ChapterVersesFragment248.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment248.mediaPlayer != null) {
                            if (!ChapterVersesFragment248.mediaPlayer.isPlaying()) {
                                // Verse 20 prepares with preparePlayer, like verses 26 and 28.
                                ChapterVersesFragment248.preparePlayer();
                                ChapterVersesFragment248.mediaPlayer.seekTo(0);
                                ChapterVersesFragment248.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 21) {
                    Handler progressHandler = VersePlayerFragment39.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment39.mediaPlayer != null) {
                            if (!VersePlayerFragment39.mediaPlayer.isPlaying()) {
                                VersePlayerFragment39.prepareMedia();
                                VersePlayerFragment39.mediaPlayer.seekTo(0);
                                VersePlayerFragment39.playVerse();
                            }
                        }
                    }
                } else if(currentVerse == 22) {
                    Handler progressHandler = VerseFragment44.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VerseFragment44.mediaPlayer != null) {
                            if (!VerseFragment44.mediaPlayer.isPlaying()) {
                                VerseFragment44.prepareAudio();
                                VerseFragment44.mediaPlayer.seekTo(0);
                                VerseFragment44.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 23) {
                    Handler progressHandler = VersePlayerFragment71.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment71.mediaPlayer != null) {
                            if (!VersePlayerFragment71.mediaPlayer.isPlaying()) {
                                VersePlayerFragment71.prepareMedia();
                                VersePlayerFragment71.mediaPlayer.seekTo(0);
                                VersePlayerFragment71.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 24) {
                    Handler progressHandler = ChapterVersesFragment12.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment12.mediaPlayer != null) {
                            if (!ChapterVersesFragment12.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment12.prepareAudio();
                                ChapterVersesFragment12.mediaPlayer.seekTo(0);
                                ChapterVersesFragment12.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 25) {
                    Handler progressHandler = VersePlayerFragment172.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment172.mediaPlayer != null) {
                            if (!VersePlayerFragment172.mediaPlayer.isPlaying()) {
                                VersePlayerFragment172.prepareAudio();
                                VersePlayerFragment172.mediaPlayer.seekTo(0);
                                VersePlayerFragment172.autoPlay();
                            }
                        }
                    }
                } else if(currentVerse == 26) {
                    Handler progressHandler = ChapterVersesFragment105.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment105.mediaPlayer != null) {
                            if (!ChapterVersesFragment105.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment105.preparePlayer();
                                ChapterVersesFragment105.mediaPlayer.seekTo(0);
                                ChapterVersesFragment105.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 27) {
                    Handler progressHandler = ChapterVersesFragment81.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment81.mediaPlayer != null) {
                            if (!ChapterVersesFragment81.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment81.prepareMedia();
                                ChapterVersesFragment81.mediaPlayer.seekTo(0);
                                ChapterVersesFragment81.playVerse();
                            }
                        }
                    }
                } else if(currentVerse == 28) {
                    Handler progressHandler = ChapterVersesFragment278.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment278.mediaPlayer != null) {
                            if (!ChapterVersesFragment278.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment278.preparePlayer();
                                ChapterVersesFragment278.mediaPlayer.seekTo(0);
                                ChapterVersesFragment278.autoPlay();
                            }
                        }
                    }
                } else if(currentVerse == 29) {
                    Handler progressHandler = VerseFragment14.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VerseFragment14.mediaPlayer != null) {
                            if (!VerseFragment14.mediaPlayer.isPlaying()) {
                                // Verse 29 prepares with prepareMediaPlayer, as do verses 32, 37,
                                // 44, 45 and 51.
                                VerseFragment14.prepareMediaPlayer();
                                VerseFragment14.mediaPlayer.seekTo(0);
                                VerseFragment14.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 30) {
                    Handler progressHandler = ChapterVersesFragment277.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment277.mediaPlayer != null) {
                            if (!ChapterVersesFragment277.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment277.prepareMedia();
                                ChapterVersesFragment277.mediaPlayer.seekTo(0);
                                ChapterVersesFragment277.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 31) {
                    Handler progressHandler = ChapterVersesFragment79.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment79.mediaPlayer != null) {
                            if (!ChapterVersesFragment79.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment79.prepareMedia();
                                ChapterVersesFragment79.mediaPlayer.seekTo(0);
                                ChapterVersesFragment79.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 32) {
                    Handler progressHandler = VersePlayerFragment106.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment106.mediaPlayer != null) {
                            if (!VersePlayerFragment106.mediaPlayer.isPlaying()) {
                                VersePlayerFragment106.prepareMediaPlayer();
                                VersePlayerFragment106.mediaPlayer.seekTo(0);
                                VersePlayerFragment106.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 33) {
                    Handler progressHandler = ChapterVersesFragment154.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment154.mediaPlayer != null) {
                            if (!ChapterVersesFragment154.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment154.prepareAudio();
                                ChapterVersesFragment154.mediaPlayer.seekTo(0);
                                ChapterVersesFragment154.playVerse();
                            }
                        }
                    }
                } else if(currentVerse == 34) {
                    Handler progressHandler = VersePlayerFragment20.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment20.mediaPlayer != null) {
                            if (!VersePlayerFragment20.mediaPlayer.isPlaying()) {
                                VersePlayerFragment20.prepareMediaPlayer();
                                VersePlayerFragment20.mediaPlayer.seekTo(0);
                                // Verse 34 pairs prepareMediaPlayer with autoPlay.
                                VersePlayerFragment20.autoPlay();
                            }
                        }
                    }
                } else if(currentVerse == 35) {
                    Handler progressHandler = ChapterVersesFragment11.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment11.mediaPlayer != null) {
                            if (!ChapterVersesFragment11.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment11.prepareAudio();
                                ChapterVersesFragment11.mediaPlayer.seekTo(0);
                                ChapterVersesFragment11.playVerse();
                            }
                        }
                    }
                } else if(currentVerse == 36) {
                    Handler progressHandler = VerseFragment39.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VerseFragment39.mediaPlayer != null) {
                            if (!VerseFragment39.mediaPlayer.isPlaying()) {
                                VerseFragment39.prepareAudio();
                                VerseFragment39.mediaPlayer.seekTo(0);
                                VerseFragment39.autoPlay();
                            }
                        }
                    }
                } else if(currentVerse == 37) {
                    Handler progressHandler = VersePlayerFragment63.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment63.mediaPlayer != null) {
                            if (!VersePlayerFragment63.mediaPlayer.isPlaying()) {
                                VersePlayerFragment63.prepareMediaPlayer();
                                VersePlayerFragment63.mediaPlayer.seekTo(0);
                                VersePlayerFragment63.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 38) {
                    Handler progressHandler = VersePlayerFragment171.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment171.mediaPlayer != null) {
                            if (!VersePlayerFragment171.mediaPlayer.isPlaying()) {
                                VersePlayerFragment171.prepareAudio();
                                VersePlayerFragment171.mediaPlayer.seekTo(0);
                                VersePlayerFragment171.autoPlay();
                            }
                        }
                    }
                } else if(currentVerse == 39) {
                    Handler progressHandler = ChapterVersesFragment50.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment50.mediaPlayer != null) {
                            if (!ChapterVersesFragment50.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment50.prepareAudio();
                                ChapterVersesFragment50.mediaPlayer.seekTo(0);
                                ChapterVersesFragment50.autoPlay();
                            }
                        }
                    }
                } else if(currentVerse == 40) {
                    Handler progressHandler = VerseAudioFragment5.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VerseAudioFragment5.mediaPlayer != null) {
                            if (!VerseAudioFragment5.mediaPlayer.isPlaying()) {
                                VerseAudioFragment5.prepareAudio();
                                VerseAudioFragment5.mediaPlayer.seekTo(0);
                                VerseAudioFragment5.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 41) {
                    Handler progressHandler = VersesFragment5.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersesFragment5.mediaPlayer != null) {
                            if (!VersesFragment5.mediaPlayer.isPlaying()) {
                                VersesFragment5.prepareMedia();
                                VersesFragment5.mediaPlayer.seekTo(0);
                                VersesFragment5.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 42) {
                    Handler progressHandler = ChapterVersesFragment303.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment303.mediaPlayer != null) {
                            if (!ChapterVersesFragment303.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment303.prepareAudio();
                                ChapterVersesFragment303.mediaPlayer.seekTo(0);
                                // Verse 42 starts with startVersePlayback, the same name verse 8
                                // uses.
                                ChapterVersesFragment303.startVersePlayback();
                            }
                        }
                    }
                } else if(currentVerse == 43) {
                    Handler progressHandler = ChapterVersesFragment275.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment275.mediaPlayer != null) {
                            if (!ChapterVersesFragment275.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment275.prepareAudio();
                                ChapterVersesFragment275.mediaPlayer.seekTo(0);
                                ChapterVersesFragment275.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 44) {
                    Handler progressHandler = VerseFragment43.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VerseFragment43.mediaPlayer != null) {
                            if (!VerseFragment43.mediaPlayer.isPlaying()) {
                                VerseFragment43.prepareMediaPlayer();
                                VerseFragment43.mediaPlayer.seekTo(0);
                                VerseFragment43.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 45) {
                    Handler progressHandler = VerseFragment37.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VerseFragment37.mediaPlayer != null) {
                            if (!VerseFragment37.mediaPlayer.isPlaying()) {
                                VerseFragment37.prepareMediaPlayer();
                                VerseFragment37.mediaPlayer.seekTo(0);
                                VerseFragment37.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 46) {
                    Handler progressHandler = ChapterVersesFragment246.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment246.mediaPlayer != null) {
                            if (!ChapterVersesFragment246.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment246.prepareMedia();
                                ChapterVersesFragment246.mediaPlayer.seekTo(0);
                                ChapterVersesFragment246.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 47) {
                    // Verse 47 is the second class whose Handler is named progressHandler.
                    Handler progressHandler = VersePlayerFragment135.progressHandler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment135.mediaPlayer != null) {
                            if (!VersePlayerFragment135.mediaPlayer.isPlaying()) {
                                VersePlayerFragment135.prepareMedia();
                                VersePlayerFragment135.mediaPlayer.seekTo(0);
                                VersePlayerFragment135.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 48) {
                    Handler progressHandler = ChapterVersesFragment103.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment103.mediaPlayer != null) {
                            if (!ChapterVersesFragment103.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment103.prepareMedia();
                                ChapterVersesFragment103.mediaPlayer.seekTo(0);
                                ChapterVersesFragment103.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 49) {
                    Handler progressHandler = ChapterVersesFragment171.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment171.mediaPlayer != null) {
                            if (!ChapterVersesFragment171.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment171.prepareMedia();
                                ChapterVersesFragment171.mediaPlayer.seekTo(0);
                                ChapterVersesFragment171.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 50) {
                    Handler progressHandler = ChapterVersesFragment218.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment218.mediaPlayer != null) {
                            if (!ChapterVersesFragment218.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment218.prepareMedia();
                                ChapterVersesFragment218.mediaPlayer.seekTo(0);
                                ChapterVersesFragment218.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 51) {
                    Handler progressHandler = ChapterVersesFragment301.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment301.mediaPlayer != null) {
                            if (!ChapterVersesFragment301.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment301.prepareMediaPlayer();
                                ChapterVersesFragment301.mediaPlayer.seekTo(0);
                                ChapterVersesFragment301.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 52) {
                    Handler progressHandler = VersePlayerFragment19.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment19.mediaPlayer != null) {
                            if (!VersePlayerFragment19.mediaPlayer.isPlaying()) {
                                VersePlayerFragment19.prepareMedia();
                                VersePlayerFragment19.mediaPlayer.seekTo(0);
                                VersePlayerFragment19.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 53) {
                    Handler progressHandler = ChapterVersesFragment9.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment9.mediaPlayer != null) {
                            if (!ChapterVersesFragment9.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment9.prepareAudio();
                                ChapterVersesFragment9.mediaPlayer.seekTo(0);
                                ChapterVersesFragment9.startPlayback();
                            }
                        }
                    }
                } else if(currentVerse == 54) {
                    Handler progressHandler = ChapterVersesFragment273.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment273.mediaPlayer != null) {
                            if (!ChapterVersesFragment273.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment273.prepareAudio();
                                ChapterVersesFragment273.mediaPlayer.seekTo(0);
                                // Verse 54 pairs prepareAudio with playVerse.
                                ChapterVersesFragment273.playVerse();
                            }
                        }
                    }
                } else if(currentVerse == 55) {
                    // Verse 55 passes the IsAutoPlay value into restartPlayback instead of testing
                    // it here, and this branch makes no null or isPlaying check of its own.
                    ChapterVersesFragment245.restartPlayback(preferences.getBoolean("IsAutoPlay", true));
                }

                // Reads the new page's verse and meaning for sharing. On tab 0, or on a page
                // without a view, it reads nothing and the previous text stays.
                updateCurrentVerse(currentTab);

                /*Save the current tab as progress unless both a go-to verse and a pushed verse were given.*/
                if(goToVerse == 80 || pushVerse == 80) {
                    // For example, goToVerse 12 with pushVerse 80 still saves on every
                    // switch. goToVerse 12 with pushVerse 7 never saves from this
                    // listener.
                    saveCurrentTab(currentTab);
                }

                /*Refresh the options menu for the newly selected tab.*/
                invalidateOptionsMenu();

                // Show an interstitial on every fifth tab switch, or when MainActivity asked for one.
                tabSwitchCount++;
                // Example: with selectedItem not 6, 7 or 8, switches 1 to 4 show nothing and the
                // fifth switch shows or loads an ad, then the count goes back to 0.
                if(tabSwitchCount % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7 || MainActivity.selectedItem == 8){
                    // If no ad is ready, this switch only starts a load. The counter or request
                    // below is still cleared, so the next chance comes later.
                    if(IronSource.isInterstitialReady()){
                        // Shows the interstitial under the placement name given here.
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        IronSource.loadInterstitial();
                    }
                    if(tabSwitchCount % 5 == 0){
                        tabSwitchCount = 0;
                    } else {
                        // An ad asked for by MainActivity is handled by clearing selectedItem, so
                        // one request gives one ad.
                        MainActivity.selectedItem = 0;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        // Registered last, after setCurrentItem, so the opening page selection does not reach it.
        // Only later tab changes run the pause, autoplay, save and ad steps.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }



    // Remembers this chapter as the last opened activity, together with the selected tab.
    public final void saveCurrentTab(int tab) {
        // Puts a fresh editor in the shared field, which saveFavoriteState also writes through.
        preferencesEditor = preferences.edit();
        preferencesEditor.putInt("LastActivity", 11);
        preferencesEditor.putInt("CurrentTab", tab);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // later reads in this process see the new tab.
        preferencesEditor.apply();
    }

    // Maps a verse number of this chapter to its favorite-verse preference key.
    public String getFavoriteVerseKey(int verseNumber) {
        // Verse k returns the k-th key of a run of 55; for example verse 12 gives
        // favoriteVerseFourHundredTwentySix. saveFavoriteState writes to the same keys, so the two
        // ladders must be edited together.
        if (verseNumber == 1) {
            return "favoriteVerseFourHundredFifteen";
        } else if (verseNumber == 2) {
            return "favoriteVerseFourHundredSixteen";
        } else if (verseNumber == 3) {
            return "favoriteVerseFourHundredSeventeen";
        } else if (verseNumber == 4) {
            return "favoriteVerseFourHundredEighteen";
        } else if (verseNumber == 5) {
            return "favoriteVerseFourHundredNineteen";
        } else if (verseNumber == 6) {
            return "favoriteVerseFourHundredTwenty";
        } else if (verseNumber == 7) {
            return "favoriteVerseFourHundredTwentyOne";
        } else if (verseNumber == 8) {
            return "favoriteVerseFourHundredTwentyTwo";
        } else if (verseNumber == 9) {
            return "favoriteVerseFourHundredTwentyThree";
        } else if (verseNumber == 10) {
            return "favoriteVerseFourHundredTwentyFour";
        } else if (verseNumber == 11) {
            return "favoriteVerseFourHundredTwentyFive";
        } else if (verseNumber == 12) {
            return "favoriteVerseFourHundredTwentySix";
        } else if (verseNumber == 13) {
            return "favoriteVerseFourHundredTwentySeven";
        } else if (verseNumber == 14) {
            return "favoriteVerseFourHundredTwentyEight";
        } else if (verseNumber == 15) {
            return "favoriteVerseFourHundredTwentyNine";
        } else if (verseNumber == 16) {
            return "favoriteVerseFourHundredThirty";
        } else if (verseNumber == 17) {
            return "favoriteVerseFourHundredThirtyOne";
        } else if (verseNumber == 18) {
            return "favoriteVerseFourHundredThirtyTwo";
        } else if (verseNumber == 19) {
            return "favoriteVerseFourHundredThirtyThree";
        } else if (verseNumber == 20) {
            return "favoriteVerseFourHundredThirtyFour";
        } else if (verseNumber == 21) {
            return "favoriteVerseFourHundredThirtyFive";
        } else if (verseNumber == 22) {
            return "favoriteVerseFourHundredThirtySix";
        } else if (verseNumber == 23) {
            return "favoriteVerseFourHundredThirtySeven";
        } else if (verseNumber == 24) {
            return "favoriteVerseFourHundredThirtyEight";
        } else if (verseNumber == 25) {
            return "favoriteVerseFourHundredThirtyNine";
        } else if (verseNumber == 26) {
            // Verse 26 maps to favoriteVerseFourHundredForty, the key case "11026" writes in
            // saveFavoriteState.
            return "favoriteVerseFourHundredForty";
        } else if (verseNumber == 27) {
            return "favoriteVerseFourHundredFortyOne";
        } else if (verseNumber == 28) {
            return "favoriteVerseFourHundredFortyTwo";
        } else if (verseNumber == 29) {
            return "favoriteVerseFourHundredFortyThree";
        } else if (verseNumber == 30) {
            return "favoriteVerseFourHundredFortyFour";
        } else if (verseNumber == 31) {
            return "favoriteVerseFourHundredFortyFive";
        } else if (verseNumber == 32) {
            return "favoriteVerseFourHundredFortySix";
        } else if (verseNumber == 33) {
            return "favoriteVerseFourHundredFortySeven";
        } else if (verseNumber == 34) {
            return "favoriteVerseFourHundredFortyEight";
        } else if (verseNumber == 35) {
            return "favoriteVerseFourHundredFortyNine";
        } else if (verseNumber == 36) {
            return "favoriteVerseFourHundredFifty";
        } else if (verseNumber == 37) {
            return "favoriteVerseFourHundredFiftyOne";
        } else if (verseNumber == 38) {
            return "favoriteVerseFourHundredFiftyTwo";
        } else if (verseNumber == 39) {
            return "favoriteVerseFourHundredFiftyThree";
        } else if (verseNumber == 40) {
            return "favoriteVerseFourHundredFiftyFour";
        } else if (verseNumber == 41) {
            return "favoriteVerseFourHundredFiftyFive";
        } else if (verseNumber == 42) {
            return "favoriteVerseFourHundredFiftySix";
        } else if (verseNumber == 43) {
            return "favoriteVerseFourHundredFiftySeven";
        } else if (verseNumber == 44) {
            return "favoriteVerseFourHundredFiftyEight";
        } else if (verseNumber == 45) {
            return "favoriteVerseFourHundredFiftyNine";
        } else if (verseNumber == 46) {
            return "favoriteVerseFourHundredSixty";
        } else if (verseNumber == 47) {
            return "favoriteVerseFourHundredSixtyOne";
        } else if (verseNumber == 48) {
            return "favoriteVerseFourHundredSixtyTwo";
        } else if (verseNumber == 49) {
            return "favoriteVerseFourHundredSixtyThree";
        } else if (verseNumber == 50) {
            return "favoriteVerseFourHundredSixtyFour";
        } else if (verseNumber == 51) {
            return "favoriteVerseFourHundredSixtyFive";
        } else if (verseNumber == 52) {
            return "favoriteVerseFourHundredSixtySix";
        } else if (verseNumber == 53) {
            return "favoriteVerseFourHundredSixtySeven";
        } else if (verseNumber == 54) {
            return "favoriteVerseFourHundredSixtyEight";
        } else if (verseNumber == 55) {
            // Verse 55 maps to the last key, favoriteVerseFourHundredSixtyNine.
            return "favoriteVerseFourHundredSixtyNine";
        } else {
            // Fallback for 0, 56 and any other number outside 1 to 55.
            return "";
        }
    }

    //Chapter Title


    public String favoriteKey;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Tab 0, the About page, gets no menu items. Verse tabs get the menu rebuilt on each
        // invalidateOptionsMenu, so the heart icon follows the stored State boolean.
        if (currentTab != 0 && currentTab != 56) {
            MenuInflater menuInflater = getMenuInflater();
            favoriteKey = getFavoriteVerseKey(currentTab);
            // Example: currentTab 12 reads favoriteVerseFourHundredTwentySixState, which is false
            // if it was never set.
            isFavorite = preferences.getBoolean(favoriteKey + "State", false);

            if (isFavorite) {
                // A favourite verse gets the loved menu resource, and any other verse gets the
                // plain one.
                menuInflater.inflate(R.menu.verse_action_menu_loved, menu);
            } else {
                menuInflater.inflate(R.menu.verse_action_menu, menu);
            }
        }
        // Returning true keeps the menu shown, including the empty one for tab 0.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A fresh editor goes into the shared field before saveFavoriteState runs, because that
        // method writes only through this field.
        preferencesEditor = preferences.edit();
        favoriteKey = getFavoriteVerseKey(currentTab);
        // The state is read again from preferences rather than taken from isFavorite, so the
        // toggle starts from the stored value.
        isFavorite = preferences.getBoolean(favoriteKey + "State", false);

        if (item.getItemId() == R.id.favorite_verse) {
            if (!isFavorite) {
                // Writes the boolean half first. The string half follows through
                // saveFavoriteState, and each half calls apply on its own.
                preferencesEditor.putBoolean(favoriteKey + "State", true);
                preferencesEditor.apply();
                // Example: currentTab 12 builds "11012", which saveFavoriteState maps to
                // favoriteVerseFourHundredTwentySix.
                saveFavoriteState("110" + currentTab, true);
                // Only the tapped item's icon changes here. The next menu rebuild picks the
                // resource from the stored state.
                item.setIcon(R.drawable.ic_action_love_dark);
                Toast.makeText(this, language == 1 ? "श्लोक पसंदीदा के रूप में जोड़ा गया" : language == 2 ? "श्लोक आवडते म्हणून जोडले गेले आहे" : "Added Verse as Favorite", Toast.LENGTH_SHORT).show();
            } else {
                // Un-favouriting writes false rather than removing the State key, so later reads
                // get false either way.
                preferencesEditor.putBoolean(favoriteKey + "State", false);
                preferencesEditor.apply();
                // The same verse code is passed with false; for currentTab 12 that is "11012"
                // again.
                saveFavoriteState("110" + currentTab, false);
                item.setIcon(R.drawable.ic_action_love);
                Toast.makeText(this, language == 1 ? "पसंदीदा के रूप में श्लोक को हटा दिया" : language == 2 ? "आवडते म्हणून श्लोक काढले" : "Removed Verse as Favorite", Toast.LENGTH_SHORT).show();
            }
        } else if (item.getItemId() == R.id.share_verse) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Refreshes verseText and verseMeaning from the current page before the message is
            // built; if that page has no view they keep the last values read.
            updateCurrentVerse(currentTab);
            // Default 1 means that with no saved setting the message uses the Devanagari title
            // together with verseText.
            language = preferences.getInt("SelectLanguage", 1);
            String message;

            // Languages 1 and 2 share the Devanagari title, and any other value gets the English
            // title; the verse and meaning text come from the page itself.
            if (language == 1 || language == 2) {
                chapterTitle = "अध्याय ११ विश्वरूप दर्शन योग";
                message = chapterTitle + "\n\n" + verseText;
            } else {
                chapterTitle = "Chapter 11 Viśhwarūp Darśhan Yog";
                message = chapterTitle + "\n\n" + verseText;
            }

            // Message layout: title, two line breaks, the verse (verseText), three line breaks,
            // subtitle.
            message = message + "\n\n\n" + verseMeaning;
            // The whole message goes into EXTRA_TEXT of a plain-text ACTION_SEND intent.
            intent.putExtra(Intent.EXTRA_TEXT, message);
            // Wraps the send intent in a chooser titled Share via, so the user picks the target
            // app.
            startActivity(Intent.createChooser(intent, "Share via"));
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to IronSource after the superclass call.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to IronSource after the superclass call.
        IronSource.onResume(this);
    }

    @Override
    public void onStop() {
        // Pauses the current tab's player before the superclass call. Only that one verse is
        // checked.
        pauseTrackPlayer(currentTab);
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        // Runs when the user leaves through Home or a similar action, and pauses the same single
        // player as onStop.
        pauseTrackPlayer(currentTab);
        super.onUserLeaveHint();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through the same back handling, so the save, pause, timer cancel and
        // notification check all run before the support default.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Writes the string half of a verse's favourite state. The verseId must be "110" followed by a
     * track number from 1 to 55. Any other verseId matches no case and writes nothing. Requires
     * preferencesEditor to have been assigned. Enabling stores the verse code itself under that
     * verse's key. Disabling stores "701" instead of removing the key, so readers of these keys
     * find "701" rather than a missing entry. Each case calls apply at once, so every toggle is
     * saved on its own.
     */
    public final void saveFavoriteState(String verseId, boolean enable) {

        // Save to preferences
        switch(verseId) {
            // Case "1101" is verse 1. Keys here must match getFavoriteVerseKey exactly, without
            // the State suffix, because the boolean half is stored under key plus State.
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
            // From verse 10 on the code has five characters, for example "11010". Each case
            // matches a whole string, so "1101" and "11010" stay separate.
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
                    // Verse 18 writes favoriteVerseFourHundredThirtyTwo, the key
                    // getFavoriteVerseKey(18) returns.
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
                // Verse 35 ends the run of keys in the forties; verse 36 below starts the fifties
                // with favoriteVerseFourHundredFifty.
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
            case "11055" :
                // Verse 55, the last case, writes "11055" under favoriteVerseFourHundredSixtyNine
                // when enabled.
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


    // Cancels the timers of the verse fragments around the current verse.
    public final void cancelNearbyTimers() {
        // The branches walk one fixed sequence of 55 classes, and verse k cancels entries k-1, k
        // and k+1 in that order. For example, verse 4 cancels ChapterVersesFragment196 (entry 3),
        // VerseAudioFragment (entry 4) and ChapterVersesFragment47 (entry 5). Inserting, removing
        // or reordering an entry therefore means editing three neighbouring branches, not one.
        if (currentVerse == 1) {
            // Verse 1 has no predecessor, so only entries 1 and 2 are cancelled. The About page,
            // where currentVerse is 0, matches no branch and cancels nothing.
            VersePlayerFragment61.cancelTimer();
            VersePlayerFragment107.cancelTimer();
        } else if (currentVerse == 2) {
            VersePlayerFragment61.cancelTimer();
            VersePlayerFragment107.cancelTimer();
            // Entry 3's timer method is cancelPreparationTimer. Each class has its own name, so a
            // method has to be copied from its class, not from a neighbour.
            ChapterVersesFragment196.cancelPreparationTimer();
        } else if (currentVerse == 3) {
            VersePlayerFragment107.cancelTimer();
            ChapterVersesFragment196.cancelPreparationTimer();
            VerseAudioFragment.cancelTimer();
        } else if (currentVerse == 4) {
            ChapterVersesFragment196.cancelPreparationTimer();
            VerseAudioFragment.cancelTimer();
            // Entry 5 stops through cancelCountDown, with a capital D. Entry 20 uses
            // cancelCountdown, with a lower-case d.
            ChapterVersesFragment47.cancelCountDown();
        } else if (currentVerse == 5) {
            VerseAudioFragment.cancelTimer();
            ChapterVersesFragment47.cancelCountDown();
            // Entry 6 stops through cancelLoadTimer, as do entries 22 and 35.
            VersePlayerFragment105.cancelLoadTimer();
        } else if (currentVerse == 6) {
            ChapterVersesFragment47.cancelCountDown();
            VersePlayerFragment105.cancelLoadTimer();
            VerseFragment38.cancelTimer();
        } else if (currentVerse == 7) {
            VersePlayerFragment105.cancelLoadTimer();
            VerseFragment38.cancelTimer();
            ChapterVersesFragment128.cancelTimer();
        } else if (currentVerse == 8) {
            VerseFragment38.cancelTimer();
            ChapterVersesFragment128.cancelTimer();
            VersePlayerFragment38.cancelTimer();
        } else if (currentVerse == 9) {
            ChapterVersesFragment128.cancelTimer();
            VersePlayerFragment38.cancelTimer();
            ChapterVerseFragment14.cancelTimer();
        } else if (currentVerse == 10) {
            VersePlayerFragment38.cancelTimer();
            ChapterVerseFragment14.cancelTimer();
            VersePlayerFragment103.cancelTimer();
        } else if (currentVerse == 11) {
            ChapterVerseFragment14.cancelTimer();
            VersePlayerFragment103.cancelTimer();
            ChapterVersesFragment221.cancelTimer();
        } else if (currentVerse == 12) {
            VersePlayerFragment103.cancelTimer();
            ChapterVersesFragment221.cancelTimer();
            VersePlayerFragment148.cancelTimer();
        } else if (currentVerse == 13) {
            ChapterVersesFragment221.cancelTimer();
            VersePlayerFragment148.cancelTimer();
            VerseFragment13.cancelTimer();

        } else if (currentVerse == 14) {
            VersePlayerFragment148.cancelTimer();
            VerseFragment13.cancelTimer();
            ChapterVersesFragment192.cancelTimer();
        } else if (currentVerse == 15) {
            VerseFragment13.cancelTimer();
            ChapterVersesFragment192.cancelTimer();
            ChapterVersesFragment194.cancelTimer();
        } else if (currentVerse == 16) {
            ChapterVersesFragment192.cancelTimer();
            ChapterVersesFragment194.cancelTimer();
            ChapterVersesFragment152.cancelTimer();
        } else if (currentVerse == 17) {
            ChapterVersesFragment194.cancelTimer();
            ChapterVersesFragment152.cancelTimer();
            ChapterVersesFragment150.cancelCountDown();
        } else if (currentVerse == 18) {
            ChapterVersesFragment152.cancelTimer();
            ChapterVersesFragment150.cancelCountDown();
            // Entry 19 stops through cancelCountDownTimer, like entries 25, 29, 30 and 32.
            VersePlayerFragment50.cancelCountDownTimer();

        } else if (currentVerse == 19) {
            ChapterVersesFragment150.cancelCountDown();
            VersePlayerFragment50.cancelCountDownTimer();
            ChapterVersesFragment248.cancelCountdown();
        } else if (currentVerse == 20) {
            VersePlayerFragment50.cancelCountDownTimer();
            ChapterVersesFragment248.cancelCountdown();
            VersePlayerFragment39.cancelTimer();
        } else if (currentVerse == 21) {
            ChapterVersesFragment248.cancelCountdown();
            VersePlayerFragment39.cancelTimer();
            VerseFragment44.cancelLoadTimer();
        } else if (currentVerse == 22) {
            VersePlayerFragment39.cancelTimer();
            VerseFragment44.cancelLoadTimer();
            VersePlayerFragment71.cancelTimer();
        } else if (currentVerse == 23) {
            VerseFragment44.cancelLoadTimer();
            VersePlayerFragment71.cancelTimer();
            ChapterVersesFragment12.cancelTimer();
        } else if (currentVerse == 24) {
            VersePlayerFragment71.cancelTimer();
            ChapterVersesFragment12.cancelTimer();
            VersePlayerFragment172.cancelCountDownTimer();
        } else if (currentVerse == 25) {
            ChapterVersesFragment12.cancelTimer();
            VersePlayerFragment172.cancelCountDownTimer();
            ChapterVersesFragment105.cancelTimer();
        } else if (currentVerse == 26) {
            VersePlayerFragment172.cancelCountDownTimer();
            ChapterVersesFragment105.cancelTimer();
            ChapterVersesFragment81.cancelTimer();
        } else if (currentVerse == 27) {
            ChapterVersesFragment105.cancelTimer();
            ChapterVersesFragment81.cancelTimer();
            ChapterVersesFragment278.cancelCountDown();
        } else if (currentVerse == 28) {
            ChapterVersesFragment81.cancelTimer();
            ChapterVersesFragment278.cancelCountDown();
            VerseFragment14.cancelCountDownTimer();
        } else if (currentVerse == 29) {
            ChapterVersesFragment278.cancelCountDown();
            VerseFragment14.cancelCountDownTimer();
            ChapterVersesFragment277.cancelCountDownTimer();
        } else if (currentVerse == 30) {
            VerseFragment14.cancelCountDownTimer();
            ChapterVersesFragment277.cancelCountDownTimer();
            ChapterVersesFragment79.cancelTimer();
        } else if (currentVerse == 31) {
            ChapterVersesFragment277.cancelCountDownTimer();
            ChapterVersesFragment79.cancelTimer();
            VersePlayerFragment106.cancelCountDownTimer();
        } else if (currentVerse == 32) {
            ChapterVersesFragment79.cancelTimer();
            VersePlayerFragment106.cancelCountDownTimer();
            // Entry 33 is stopped through its static countDownTimer field with a null check
            // instead of a method. The same line repeats in the branches for verses 32 to 34.
            if (ChapterVersesFragment154.countDownTimer != null) ChapterVersesFragment154.countDownTimer.cancel();
        } else if (currentVerse == 33) {
            VersePlayerFragment106.cancelCountDownTimer();
            if (ChapterVersesFragment154.countDownTimer != null) ChapterVersesFragment154.countDownTimer.cancel();
            VersePlayerFragment20.cancelTimer();
        } else if (currentVerse == 34) {
            if (ChapterVersesFragment154.countDownTimer != null) ChapterVersesFragment154.countDownTimer.cancel();
            VersePlayerFragment20.cancelTimer();
            ChapterVersesFragment11.cancelLoadTimer();
        } else if (currentVerse == 35) {
            VersePlayerFragment20.cancelTimer();
            ChapterVersesFragment11.cancelLoadTimer();
            // Entry 36 is stopped through its field named timer, with a null check. The line
            // recurs in the branches for verses 35 to 37.
            if (VerseFragment39.timer != null) VerseFragment39.timer.cancel();
        } else if (currentVerse == 36) {
            ChapterVersesFragment11.cancelLoadTimer();
            if (VerseFragment39.timer != null) VerseFragment39.timer.cancel();
            VersePlayerFragment63.cancelTimer();
        } else if (currentVerse == 37) {
            if (VerseFragment39.timer != null) VerseFragment39.timer.cancel();
            VersePlayerFragment63.cancelTimer();
            VersePlayerFragment171.cancelTimer();
        } else if (currentVerse == 38) {
            VersePlayerFragment63.cancelTimer();
            VersePlayerFragment171.cancelTimer();
            // Entry 39 is stopped through its countDownTimer field, in the branches for verses 38
            // to 40.
            if (ChapterVersesFragment50.countDownTimer != null) ChapterVersesFragment50.countDownTimer.cancel();
        } else if (currentVerse == 39) {
            VersePlayerFragment171.cancelTimer();
            if (ChapterVersesFragment50.countDownTimer != null) ChapterVersesFragment50.countDownTimer.cancel();
            VerseAudioFragment5.cancelTimer();
        } else if (currentVerse == 40) {
            if (ChapterVersesFragment50.countDownTimer != null) ChapterVersesFragment50.countDownTimer.cancel();
            VerseAudioFragment5.cancelTimer();
            VersesFragment5.cancelTimer();
        } else if (currentVerse == 41) {
            VerseAudioFragment5.cancelTimer();
            VersesFragment5.cancelTimer();
            ChapterVersesFragment303.cancelTimer();
        } else if (currentVerse == 42) {
            VersesFragment5.cancelTimer();
            ChapterVersesFragment303.cancelTimer();
            ChapterVersesFragment275.cancelTimer();
        } else if (currentVerse == 43) {
            ChapterVersesFragment303.cancelTimer();
            ChapterVersesFragment275.cancelTimer();
            VerseFragment43.cancelTimer();
        } else if (currentVerse == 44) {
            ChapterVersesFragment275.cancelTimer();
            VerseFragment43.cancelTimer();
            VerseFragment37.cancelCountdown();
        } else if (currentVerse == 45) {
            VerseFragment43.cancelTimer();
            VerseFragment37.cancelCountdown();
            ChapterVersesFragment246.cancelTimer();
        } else if (currentVerse == 46) {
            VerseFragment37.cancelCountdown();
            ChapterVersesFragment246.cancelTimer();
            // Entry 47 stops through cancelVerseTimer, a name only this class uses here.
            VersePlayerFragment135.cancelVerseTimer();
        } else if (currentVerse == 47) {
            ChapterVersesFragment246.cancelTimer();
            VersePlayerFragment135.cancelVerseTimer();
            ChapterVersesFragment103.cancelTimer();
        } else if (currentVerse == 48) {
            VersePlayerFragment135.cancelVerseTimer();
            ChapterVersesFragment103.cancelTimer();
            ChapterVersesFragment171.cancelTimer();
        } else if (currentVerse == 49) {
            ChapterVersesFragment103.cancelTimer();
            ChapterVersesFragment171.cancelTimer();
            ChapterVersesFragment218.cancelCountDown();
        } else if (currentVerse == 50) {
            ChapterVersesFragment171.cancelTimer();
            ChapterVersesFragment218.cancelCountDown();
            ChapterVersesFragment301.cancelCountDown();
        } else if (currentVerse == 51) {
            ChapterVersesFragment218.cancelCountDown();
            ChapterVersesFragment301.cancelCountDown();
            VersePlayerFragment19.cancelTimer();
        } else if (currentVerse == 52) {
            ChapterVersesFragment301.cancelCountDown();
            VersePlayerFragment19.cancelTimer();
            ChapterVersesFragment9.cancelCountdown();
        } else if (currentVerse == 53) {
            VersePlayerFragment19.cancelTimer();
            ChapterVersesFragment9.cancelCountdown();
            ChapterVersesFragment273.cancelTimer();
        } else if (currentVerse == 54) {
            ChapterVersesFragment9.cancelCountdown();
            ChapterVersesFragment273.cancelTimer();
            // Entry 55 stops through cancelCountdown, the static method the last class exposes.
            ChapterVersesFragment245.cancelCountdown();
        } else if (currentVerse == 55) {
            // Verse 55 is the last entry and has no successor, so only entries 54 and 55 are
            // cancelled. Adding a verse 56 would also mean adding its class to this branch.
            ChapterVersesFragment273.cancelTimer();
            ChapterVersesFragment245.cancelCountdown();
        }
    }

    // Loads the verse text and its meaning in the selected language, as the verse's page shows them
    public final void updateCurrentVerse(int verse) {
        // Index 0 and any index at or past the list size give no page. For example verse 12 reads
        // fragments.get(12). getView returns null until that fragment has created its view, and
        // then nothing is read.
        View page = verse > 0 && verse < pagerAdapter.fragments.size() ? pagerAdapter.fragments.get(verse).getView() : null;
        if (page != null) {
            // Assumes the page has TextViews with ids sanskritVerseText and englishVerseText. The
            // first fills verseText and the second fills verseMeaning.
            verseText = ((TextView) page.findViewById(R.id.sanskritVerseText)).getText().toString();
            verseMeaning = ((TextView) page.findViewById(R.id.englishVerseText)).getText().toString();
        }
    }
}
