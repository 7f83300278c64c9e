/*
 * Shows chapter ten as a tabbed pager of 43 pages: an About page at index 0, then verse pages 1 to
 * 42, each backed by its own fragment class whose media player, play controls and timers are
 * reached through static members. onCreate reads the start verse from intent extras and fills
 * pagerAdapter with fragments and tab titles chosen by the SelectLanguage preference. It then
 * applies night mode or one of four background themes, attaches the adapter, selects the start
 * page and registers the tab listener. On each tab change the listener pauses the page being left,
 * cancels timers around the new page and may auto-start its audio. It also refreshes the share
 * text through loadShloka, saves the tab, rebuilds the menu and counts toward an IronSource
 * interstitial. One number is used everywhere for a page: pager index, currentTab, currentVerse,
 * the pauseAudio branch, the switch case and the favorite key or id, so all of them must move
 * together when pages change.
 */
package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.verses.ChapterTenFragment4;
import app.verses.ChapterVersesFragment183;
import app.verses.ChapterTenVerseFragment9;
import app.verses.ChapterTenFragment;
import app.verses.VersePlayerFragment143;
import app.verses.VersePlayerFragment115;
import app.verses.ChapterTenVerseFragment4;
import app.verses.VerseFragment41;
import app.verses.ChapterTenFragment3;
import app.verses.ChapterVersesFragment236;
import app.verses.ChapterVersesFragment182;
import app.verses.ChapterTenVerseFragment10;
import app.verses.ChapterTenVerseFragment11;
import app.verses.ChapterVersesFragment40;
import app.verses.VerseFragment57;
import app.verses.ChapterTenVerseFragment8;
import app.verses.ChapterTenFragment5;
import app.verses.ChapterVersesFragment164;
import app.verses.ChapterTenVerseFragment3;
import app.verses.ChapterTenVerse20Fragment;
import app.verses.ChapterVersesFragment66;
import app.verses.ChapterVersesFragment165;
import app.verses.ChapterTenVerseFragment6;
import app.verses.ChapterTenVerse24Fragment;
import app.verses.ChapterTenVersesFragment2;
import app.verses.TodayVerseFragment2;
import app.verses.ChapterVersesFragment97;
import app.verses.ChapterTenVerseFragment13;
import app.verses.ChapterTenVerseFragment2;
import app.verses.ChapterTenVerseFragment12;
import app.verses.ChapterVersesFragment96;
import app.verses.ChapterTenVerseFragment7;
import app.verses.ChapterTenFragment6;
import app.verses.ChapterTenFragment2;
import app.verses.ChapterTenVerseFragment;
import app.verses.ChapterTenVerseFragment5;
import app.verses.VerseFragment35;
import app.verses.VersePlayerFragment2;
import app.verses.ChapterVersesFragment65;
import app.verses.ChapterTenFragment7;
import app.verses.ChapterTenFragment8;
import app.verses.ChapterTenVersesFragment;
import app.verses.VersePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import app.verses.ChapterTenFragment;
import app.verses.FullScreenTextFragment7;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import java.util.Objects;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;
import app.shared.common.util.AppUtils;

/**
 * Every field is public and mutable, and currentVerse is static, so one currentVerse value is
 * shared by all instances of this activity and can be changed from any other class.
 *
 * Chapter ten screen. Its tab position is saved together with the activity number 10 under keys
 * that carry no chapter name.
 *
 * Activity for chapter 10 that puts favorite and share actions in the options menu, pauses verse
 * audio when the user leaves, and cancels page timers in cancelNearbyTimers.
 */
public class ChapterTenActivity extends AppCompatActivity {

    /**
     * Page index of the shown verse, with 0 for the About page. Every assignment in this class
     * sets it in the same statement as currentTab. cancelNearbyTimers and the auto-play switch
     * read this field rather than currentTab, so any new entry point must set both.
     */
    public static int currentVerse;
    /**
     * Pager whose item index is the same number as the verse shown: item 0 is the About page and
     * item n is verse n. That is why verse numbers taken from intent extras are passed straight to
     * setCurrentItem without any offset.
     */
    public ViewPager viewPager;
    /**
     * Its fragments and titles lists are filled in parallel in onCreate, 43 entries each, About
     * page first. loadShloka reads fragments by verse number, so entries must stay in page order
     * for the share text to come from the right verse.
     */
    public VersePagerAdapter pagerAdapter;
    /**
     * Value of the "Verse Selected" extra, or 1 when the extra is missing. It becomes the start
     * page only when goToVerse and pushVerse are both 80; otherwise one of those replaces it
     * before the pager is positioned.
     */
    public int initialVerse;
    /**
     * Index of the selected page. pauseAudio acts only for 1 to 42, getFavoriteVerseKey returns an
     * empty key outside 1 to 42, and onCreateOptionsMenu skips 0 and 43, so the About page gets no
     * audio pause and no verse menu.
     */
    public int currentTab;
    public String verseText;
    public boolean isAudioActive;
    /**
     * Read from SelectLanguage with default 1. Values 1 and 2 select Devanagari tab titles, their
     * own toast strings and the Devanagari chapter title when sharing; any other value gives the
     * English text. The share action reads the preference again and stores it here, so later
     * toasts follow a changed setting.
     */
    public int language;
    /**
     * Private preferences file opened through the application context. It holds the settings read
     * here (language, background, night mode, auto-play), the saved tab and activity number, and
     * the favorite flags and ids for each verse.
     */
    public SharedPreferences prefs;
    /**
     * Created anew on each saveCurrentTab call and only used there; the favorite action uses the
     * separate editor field.
     */
    public SharedPreferences.Editor prefsEditor;
    public boolean isPaused;
    /**
     * Root layout of the screen; onCreate gives it a background drawable chosen by night mode or
     * by the Background setting.
     */
    public LinearLayout container;
    public int currentPage;
    /**
     * onBackPressed() compares goToVerse and pushVerse against 80, and either one matching is
     * enough.
     */
    public int goToVerse;
    /**
     * Value of the "verseNumberFromPush" extra, 80 when missing. It chooses the start page only
     * when goToVerse is 80, so with both extras present goToVerse decides the page and this value
     * is not used for it.
     */
    public int pushVerse;
    public String secondValue;
    /**
     * Favorite key for the start verse, computed once in onCreate from initialVerse; it is an
     * empty string when initialVerse lies outside 1 to 42.
     */
    public String initialFavoriteKey;
    /**
     * Bound to viewPager in onCreate. Its selection listener drives audio pausing and auto-play,
     * timer cancelling, tab saving, menu rebuilding and interstitial ads.
     */
    public TabLayout tabLayout;
    /**
     * An instance field, so it starts again at zero each time the activity is created.
     * currentVerse, being static, does not.
     */
    public int adCounter = 0;

    // Pauses the verse audio of the fragment shown at the given position
    public final void pauseAudio(int tab)
    {
        // Tab numbers are page indexes, so 1 to 42 are verses. 0 (the About page) and any value
        // above 42 or below 0 match no branch, and the method returns without touching any player.
        if (tab == 1)
        {
            // Each inline branch follows one order: null check on the fragment's static player,
            // isPlaying check, pause, clear the fragment's playing flag, show its play label if
            // one exists, and set the button icon to ic_play. Because of the isPlaying check, a
            // player that is stopped or already paused keeps its state and its controls are not
            // changed.
            if (ChapterTenFragment4.mediaPlayer != null) {
                                // isPlaying() is asked only after the null check, because the
                                // static player field may be null when this verse's fragment has
                                // no player.
                                if (ChapterTenFragment4.mediaPlayer.isPlaying()) {
                                    ChapterTenFragment4.mediaPlayer.pause();
                                    // Clearing the static flag right after pause() keeps the
                                    // fragment's recorded state in agreement with the player it
                                    // belongs to.
                                    ChapterTenFragment4.isPlaying = false;
                                    if (ChapterTenFragment4.playTextView != null) {
                                        ChapterTenFragment4.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    // The button gets the play icon so that, after an external
                                    // pause, the control shows the verse as paused rather than
                                    // playing.
                                    ChapterTenFragment4.playButton.setBackgroundResource(R.drawable.ic_play);

                                }
                            }
        }
        else if (tab == 2)
        {
            // Verse 2 uses the same steps as verse 1 but its button field is playVerseButton
            // instead of playButton.
            if (ChapterVersesFragment183.mediaPlayer != null)
                            {
                                if (ChapterVersesFragment183.mediaPlayer.isPlaying()) {
                                    ChapterVersesFragment183.mediaPlayer.pause();
                                    ChapterVersesFragment183.isPlaying = false;
                                    if (ChapterVersesFragment183.playTextView != null) {
                                        ChapterVersesFragment183.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    // The button field name differs between fragment classes
                                    // (playButton, playVerseButton, button), so each branch must
                                    // use the field its own class declares.
                                    ChapterVersesFragment183.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 3)
        {
            // Verses 3, 9, 10 and 11 leave the pause steps to a static method on their fragment
            // instead of reaching into its player here.
            ChapterTenVerseFragment9.pausePlayback();
        }
        else if (tab == 4)
        {
            // ChapterTenFragment names its flag playing, while verse 1's fragment uses isPlaying;
            // each branch writes the flag of its own class.
            if (ChapterTenFragment.mediaPlayer != null) {
                                if (ChapterTenFragment.mediaPlayer.isPlaying()) {
                                    ChapterTenFragment.mediaPlayer.pause();
                                    ChapterTenFragment.playing = false;
                                    if (ChapterTenFragment.playTextView != null) {
                                        ChapterTenFragment.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenFragment.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 5)
        {
            if (VersePlayerFragment143.mediaPlayer != null)
                            {
                                if (VersePlayerFragment143.mediaPlayer.isPlaying()) {
                                    VersePlayerFragment143.mediaPlayer.pause();
                                    // VersePlayerFragment143 keeps its state in a flag named
                                    // isPlayingVerse.
                                    VersePlayerFragment143.isPlayingVerse = false;
                                    if (VersePlayerFragment143.playTextView != null) {
                                        VersePlayerFragment143.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    VersePlayerFragment143.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 6)
        {
            if (VersePlayerFragment115.mediaPlayer != null)
                            {
                                if (VersePlayerFragment115.mediaPlayer.isPlaying()) {
                                    VersePlayerFragment115.mediaPlayer.pause();
                                    // VersePlayerFragment115 uses playing as its flag name and
                                    // playVerseButton as its button.
                                    VersePlayerFragment115.playing = false;
                                    if (VersePlayerFragment115.playTextView != null) {
                                        VersePlayerFragment115.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    VersePlayerFragment115.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 7)
        {
            if (ChapterTenVerseFragment4.mediaPlayer != null) {
                                if (ChapterTenVerseFragment4.mediaPlayer.isPlaying()) {
                                    ChapterTenVerseFragment4.mediaPlayer.pause();
                                    ChapterTenVerseFragment4.isPlaying = false;
                                    if (ChapterTenVerseFragment4.playTextView != null) {
                                        ChapterTenVerseFragment4.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenVerseFragment4.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 8)
        {
            if (VerseFragment41.mediaPlayer != null) {
                                if (VerseFragment41.mediaPlayer.isPlaying()) {
                                    VerseFragment41.mediaPlayer.pause();
                                    VerseFragment41.playing = false;
                                    if (VerseFragment41.playTextView != null) {
                                        VerseFragment41.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    VerseFragment41.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 9)
        {
            // Verse 9 is delegated as verse 3 is; what its pausePlayback checks is decided inside
            // ChapterTenFragment3.
            ChapterTenFragment3.pausePlayback();
        }
        else if (tab == 10)
        {
            // Verse 10 is delegated to ChapterVersesFragment236.pausePlayback().
            ChapterVersesFragment236.pausePlayback();
        }
        else if (tab == 11)
        {
            // Verse 11 is delegated to ChapterVersesFragment182.pausePlayback().
            ChapterVersesFragment182.pausePlayback();
        }
        else if (tab == 12)
        {
            if (ChapterTenVerseFragment10.mediaPlayer != null) {
                                if (ChapterTenVerseFragment10.mediaPlayer.isPlaying()) {
                                    ChapterTenVerseFragment10.mediaPlayer.pause();
                                    ChapterTenVerseFragment10.isPlaying = false;
                                    if (ChapterTenVerseFragment10.playTextView != null) {
                                        ChapterTenVerseFragment10.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenVerseFragment10.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 13)
        {
            if (ChapterTenVerseFragment11.mediaPlayer != null) {
                                if (ChapterTenVerseFragment11.mediaPlayer.isPlaying()) {
                                    ChapterTenVerseFragment11.mediaPlayer.pause();
                                    ChapterTenVerseFragment11.playing = false;
                                    if (ChapterTenVerseFragment11.playTextView != null) {
                                        ChapterTenVerseFragment11.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenVerseFragment11.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 14)
        {
            // Verse 14's label field is playText rather than playTextView.
            if (ChapterVersesFragment40.mediaPlayer != null)
                            {
                                if (ChapterVersesFragment40.mediaPlayer.isPlaying()) {
                                    ChapterVersesFragment40.mediaPlayer.pause();
                                    ChapterVersesFragment40.playing = false;
                                    if (ChapterVersesFragment40.playText != null) {
                                        ChapterVersesFragment40.playText.setVisibility(View.VISIBLE);
                                    }
                                    ChapterVersesFragment40.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 15)
        {
            // Verse 15's fragment keeps its player in player and its label in playLabelView, so
            // these names differ from most branches.
            if (VerseFragment57.player != null) {
                                if (VerseFragment57.player.isPlaying()) {
                                    VerseFragment57.player.pause();
                                    VerseFragment57.isPlaying = false;
                                    if (VerseFragment57.playLabelView != null) {
                                        VerseFragment57.playLabelView.setVisibility(View.VISIBLE);
                                    }
                                    VerseFragment57.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 16)
        {
            if (ChapterTenVerseFragment8.mediaPlayer != null) {
                                if (ChapterTenVerseFragment8.mediaPlayer.isPlaying()) {
                                    ChapterTenVerseFragment8.mediaPlayer.pause();
                                    ChapterTenVerseFragment8.isPlaying = false;
                                    // Verse 16's label field is playMessageTextView.
                                    if (ChapterTenVerseFragment8.playMessageTextView != null) {
                                        ChapterTenVerseFragment8.playMessageTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenVerseFragment8.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 17)
        {
            if (ChapterTenFragment5.mediaPlayer != null) {
                                if (ChapterTenFragment5.mediaPlayer.isPlaying()) {
                                    ChapterTenFragment5.mediaPlayer.pause();
                                    ChapterTenFragment5.playing = false;
                                    if (ChapterTenFragment5.playTextView != null) {
                                        ChapterTenFragment5.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenFragment5.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 18)
        {
            if (ChapterVersesFragment164.mediaPlayer != null)
                            {
                                if (ChapterVersesFragment164.mediaPlayer.isPlaying()) {
                                    ChapterVersesFragment164.mediaPlayer.pause();
                                    ChapterVersesFragment164.isPlaying = false;
                                    if (ChapterVersesFragment164.playTextView != null) {
                                        ChapterVersesFragment164.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterVersesFragment164.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 19)
        {
            if (ChapterTenVerseFragment3.mediaPlayer != null) {
                                if (ChapterTenVerseFragment3.mediaPlayer.isPlaying()) {
                                    ChapterTenVerseFragment3.mediaPlayer.pause();
                                    ChapterTenVerseFragment3.isPlaying = false;
                                    if (ChapterTenVerseFragment3.playText != null) {
                                        ChapterTenVerseFragment3.playText.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenVerseFragment3.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 20)
        {
            if (ChapterTenVerse20Fragment.mediaPlayer != null) {
                                if (ChapterTenVerse20Fragment.mediaPlayer.isPlaying()) {
                                    ChapterTenVerse20Fragment.mediaPlayer.pause();
                                    ChapterTenVerse20Fragment.playing = false;
                                    if (ChapterTenVerse20Fragment.playText != null) {
                                        ChapterTenVerse20Fragment.playText.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenVerse20Fragment.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 21)
        {
            if (ChapterVersesFragment66.mediaPlayer != null)
                            {
                                if (ChapterVersesFragment66.mediaPlayer.isPlaying()) {
                                    ChapterVersesFragment66.mediaPlayer.pause();
                                    ChapterVersesFragment66.isPlaying = false;
                                    if (ChapterVersesFragment66.playTextView != null) {
                                        ChapterVersesFragment66.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterVersesFragment66.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 22)
        {
            // Verse 22's fragment names its player mp; the auto-play case for verse 22 uses the
            // same field.
            if (ChapterVersesFragment165.mp != null)
                            {
                                if (ChapterVersesFragment165.mp.isPlaying()) {
                                    ChapterVersesFragment165.mp.pause();
                                    ChapterVersesFragment165.isPlaying = false;
                                    if (ChapterVersesFragment165.playText != null) {
                                        ChapterVersesFragment165.playText.setVisibility(View.VISIBLE);
                                    }
                                    ChapterVersesFragment165.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 23)
        {
            if (ChapterTenVerseFragment6.mediaPlayer != null) {
                                if (ChapterTenVerseFragment6.mediaPlayer.isPlaying()) {
                                    ChapterTenVerseFragment6.mediaPlayer.pause();
                                    ChapterTenVerseFragment6.isPlaying = false;
                                    if (ChapterTenVerseFragment6.playText != null) {
                                        ChapterTenVerseFragment6.playText.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenVerseFragment6.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 24)
        {
            if (ChapterTenVerse24Fragment.mediaPlayer != null) {
                                if (ChapterTenVerse24Fragment.mediaPlayer.isPlaying()) {
                                    ChapterTenVerse24Fragment.mediaPlayer.pause();
                                    ChapterTenVerse24Fragment.playing = false;
                                    if (ChapterTenVerse24Fragment.playText != null) {
                                        ChapterTenVerse24Fragment.playText.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenVerse24Fragment.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 25)
        {
            if (ChapterTenVersesFragment2.mediaPlayer != null)
                            {
                                if (ChapterTenVersesFragment2.mediaPlayer.isPlaying()) {
                                    ChapterTenVersesFragment2.mediaPlayer.pause();
                                    ChapterTenVersesFragment2.isPlaying = false;
                                    if (ChapterTenVersesFragment2.playTextView != null) {
                                        ChapterTenVersesFragment2.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenVersesFragment2.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 26)
        {
            if (TodayVerseFragment2.mediaPlayer != null)
                            {
                                if (TodayVerseFragment2.mediaPlayer.isPlaying()) {
                                    TodayVerseFragment2.mediaPlayer.pause();
                                    TodayVerseFragment2.isPlaying = false;
                                    if (TodayVerseFragment2.playTextView != null)
                                {
                                    TodayVerseFragment2.playTextView.setVisibility(View.VISIBLE);
                                }
                                    TodayVerseFragment2.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 27)
        {
            if (ChapterVersesFragment97.mediaPlayer != null)
                            {
                                if (ChapterVersesFragment97.mediaPlayer.isPlaying()) {
                                    ChapterVersesFragment97.mediaPlayer.pause();
                                    ChapterVersesFragment97.isPlaying = false;
                                    if (ChapterVersesFragment97.playTextView != null) {
                                        ChapterVersesFragment97.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    // Verse 27's play control is the field named button.
                                    ChapterVersesFragment97.button.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 28)
        {
            if (ChapterTenVerseFragment13.mediaPlayer != null) {
                                if (ChapterTenVerseFragment13.mediaPlayer.isPlaying()) {
                                    ChapterTenVerseFragment13.mediaPlayer.pause();
                                    ChapterTenVerseFragment13.isPlaying = false;
                                    if (ChapterTenVerseFragment13.playTextView != null) {
                                        ChapterTenVerseFragment13.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenVerseFragment13.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 29)
        {
            if (ChapterTenVerseFragment2.mediaPlayer != null) {
                                if (ChapterTenVerseFragment2.mediaPlayer.isPlaying()) {
                                    ChapterTenVerseFragment2.mediaPlayer.pause();
                                    ChapterTenVerseFragment2.isPlaying = false;
                                    if (ChapterTenVerseFragment2.playTextView != null) {
                                        ChapterTenVerseFragment2.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenVerseFragment2.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 30)
        {
            if (ChapterTenVerseFragment12.mediaPlayer != null) {
                                if (ChapterTenVerseFragment12.mediaPlayer.isPlaying()) {
                                    ChapterTenVerseFragment12.mediaPlayer.pause();
                                    ChapterTenVerseFragment12.isPlaying = false;
                                    if (ChapterTenVerseFragment12.playTextView != null) {
                                        ChapterTenVerseFragment12.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenVerseFragment12.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 31)
        {
            // Verse 31 uses player for its media player and playLabel for its label.
            if (ChapterVersesFragment96.player != null) {
                                if (ChapterVersesFragment96.player.isPlaying()) {
                                    ChapterVersesFragment96.player.pause();
                                    ChapterVersesFragment96.isPlaying = false;
                                    if (ChapterVersesFragment96.playLabel != null) {
                                        ChapterVersesFragment96.playLabel.setVisibility(View.VISIBLE);
                                    }
                                    ChapterVersesFragment96.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 32)
        {
            if (ChapterTenVerseFragment7.mediaPlayer != null) {
                                if (ChapterTenVerseFragment7.mediaPlayer.isPlaying()) {
                                    ChapterTenVerseFragment7.mediaPlayer.pause();
                                    ChapterTenVerseFragment7.playing = false;
                                    // Verse 32's label field is playLabel and its flag is playing.
                                    if (ChapterTenVerseFragment7.playLabel != null) {
                                        ChapterTenVerseFragment7.playLabel.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenVerseFragment7.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 33)
        {
            if (ChapterTenFragment6.mediaPlayer != null) {
                                if (ChapterTenFragment6.mediaPlayer.isPlaying()) {
                                    ChapterTenFragment6.mediaPlayer.pause();
                                    ChapterTenFragment6.isPlaying = false;
                                    if (ChapterTenFragment6.playTextView != null) {
                                        ChapterTenFragment6.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenFragment6.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 34)
        {
            if (ChapterTenFragment2.mediaPlayer != null) {
                                if (ChapterTenFragment2.mediaPlayer.isPlaying()) {
                                    ChapterTenFragment2.mediaPlayer.pause();
                                    ChapterTenFragment2.isPlaying = false;
                                    if (ChapterTenFragment2.playTextView != null) {
                                        ChapterTenFragment2.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenFragment2.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 35)
        {
            if (ChapterTenVerseFragment.mediaPlayer != null) {
                                if (ChapterTenVerseFragment.mediaPlayer.isPlaying()) {
                                    ChapterTenVerseFragment.mediaPlayer.pause();
                                    ChapterTenVerseFragment.isPlaying = false;
                                    if (ChapterTenVerseFragment.playTextView != null) {
                                        ChapterTenVerseFragment.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenVerseFragment.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 36)
        {
            if (ChapterTenVerseFragment5.mediaPlayer != null) {
                                if (ChapterTenVerseFragment5.mediaPlayer.isPlaying()) {
                                    ChapterTenVerseFragment5.mediaPlayer.pause();
                                    ChapterTenVerseFragment5.isPlaying = false;
                                    if (ChapterTenVerseFragment5.playTextView != null) {
                                        ChapterTenVerseFragment5.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenVerseFragment5.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 37)
        {
            if (VerseFragment35.mediaPlayer != null) {
                                if (VerseFragment35.mediaPlayer.isPlaying()) {
                                    VerseFragment35.mediaPlayer.pause();
                                    VerseFragment35.playing = false;
                                    if (VerseFragment35.playTextView != null) {
                                        VerseFragment35.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    VerseFragment35.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 38)
        {
            // Verse 38 also uses playLabel for the label it shows when paused.
            if (VersePlayerFragment2.mediaPlayer != null) {
                                if (VersePlayerFragment2.mediaPlayer.isPlaying()) {
                                    VersePlayerFragment2.mediaPlayer.pause();
                                    VersePlayerFragment2.playing = false;
                                    if (VersePlayerFragment2.playLabel != null) {
                                        VersePlayerFragment2.playLabel.setVisibility(View.VISIBLE);
                                    }
                                    VersePlayerFragment2.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 39)
        {
            if (ChapterVersesFragment65.mediaPlayer != null)
                            {
                                if (ChapterVersesFragment65.mediaPlayer.isPlaying()) {
                                    ChapterVersesFragment65.mediaPlayer.pause();
                                    ChapterVersesFragment65.playing = false;
                                    if (ChapterVersesFragment65.playTextView != null) {
                                        ChapterVersesFragment65.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterVersesFragment65.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 40)
        {
            if (ChapterTenFragment7.mediaPlayer != null) {
                                if (ChapterTenFragment7.mediaPlayer.isPlaying()) {
                                    ChapterTenFragment7.mediaPlayer.pause();
                                    ChapterTenFragment7.isPlaying = false;
                                    if (ChapterTenFragment7.playTextView != null) {
                                        ChapterTenFragment7.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenFragment7.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 41)
        {
            if (ChapterTenFragment8.mediaPlayer != null) {
                                if (ChapterTenFragment8.mediaPlayer.isPlaying()) {
                                    ChapterTenFragment8.mediaPlayer.pause();
                                    ChapterTenFragment8.isPlaying = false;
                                    if (ChapterTenFragment8.playTextView != null) {
                                        ChapterTenFragment8.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenFragment8.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (tab == 42)
        {
            // Verse 42 is the last page; any tab number above it reaches the end of the chain with
            // nothing paused.
            if (ChapterTenVersesFragment.mediaPlayer != null)
                            {
                                if (ChapterTenVersesFragment.mediaPlayer.isPlaying()) {
                                    ChapterTenVersesFragment.mediaPlayer.pause();
                                    ChapterTenVersesFragment.playing = false;
                                    if (ChapterTenVersesFragment.playTextView != null) {
                                        ChapterTenVersesFragment.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenVersesFragment.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
    }

    /**
     * Leave-time work for the back key: an optional tab save, pausing the current verse,
     * cancelling timers around currentVerse, and starting MainActivity when the
     * IsNotificationOpened preference is true.
     */
    @Override
    public void onBackPressed() {
        ActivityUtils.onActivityBack();

        // Either code equal to 80 triggers the save. The currentTab passed here is the same one
        // passed to pauseAudio() just below, and pauseAudio() never changes it.
        if (goToVerse == 80 || pushVerse == 80) {
            saveCurrentTab(currentTab);
        }
        // Audio is paused before cancelNearbyTimers() cancels the timers around the verse. If currentTab is outside 1 to 42,
        // nothing is paused.
        pauseAudio(currentTab);
        // cancelNearbyTimers works from the static currentVerse, not currentTab; the two hold the
        // same value unless currentVerse was changed from outside this instance.
        cancelNearbyTimers();

        // IsNotificationOpened defaults to false, so without that stored flag back only performs
        // the steps above.
        if (prefs.getBoolean("IsNotificationOpened", false)) {
            // This runs after cancelNearbyTimers(). The Intent carries no flags, so MainActivity is
            // started as a new activity from this one.
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * Set only in the tab listener to the page being left, so pauseAudio can stop that page after
     * currentTab has moved on.
     */
    public int previousTab;
    public String verseTitle;
    /**
     * Read once in onCreate from IsNightMode with default false; a change to the setting shows on
     * the next creation of this activity.
     */
    public boolean isNightMode;

    /**
     * Start-up runs in this order: layout, ads, intent extras, pages, theme, adapter attach, start
     * page, then the tab listener. The listener must come after the start page is chosen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout resource is activity_chapter_one; it must provide the linear_layout,
        // tab_layout and viewpager ids looked up below.
        setContentView(R.layout.activity_chapter_one);
        container = findViewById(R.id.linear_layout);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        // Initialize IronSource
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        // Load Interstitial Ad
        IronSource.loadInterstitial();

        // Set up Ad Callbacks
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override public void onInterstitialAdReady() {}
            @Override public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {}
            @Override public void onInterstitialAdOpened() {}
            // Only the close callback acts. Once an ad is dismissed the next one is requested, so
            // a new ad can be loading before the tab listener asks for one again.
            @Override public void onInterstitialAdClosed() {
                IronSource.loadInterstitial(); // Load the next ad
            }
            @Override public void onInterstitialAdShowSucceeded() {}
            @Override public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {}
            @Override public void onInterstitialAdClicked() {}
        });

        // The adapter is created before the intent is read. Its lists are filled further down, and
        // it is given to viewPager only after all 43 pages are in place.
        pagerAdapter = new VersePagerAdapter(getSupportFragmentManager());

// get Intents and extras
        Intent intentExtras = getIntent();
        // get verse Selected
        initialVerse = intentExtras.getIntExtra("Verse Selected", 1);
        // 80 is the default for both extras, and later code compares each against 80 to tell
        // whether that extra chose the start page.
        goToVerse = intentExtras.getIntExtra("goToVerse_selected", 80);
        pushVerse = intentExtras.getIntExtra("verseNumberFromPush", 80);
        // Opened through the application context under a fixed file name, so every screen that
        // opens the same name reads and writes these same values.
        prefs = this.getApplicationContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Both indexes start at the "Verse Selected" value; the start-page branch after setAdapter
        // may replace them with goToVerse or pushVerse.
        currentVerse = currentTab = initialVerse;
        // loadShloka checks the index against pagerAdapter.fragments.size(), and at this point
        // that size counts only pages already held by the adapter, since this method adds its
        // pages further down.
        loadShloka(initialVerse);
        initialFavoriteKey = getFavoriteVerseKey(initialVerse);

        ActionBar actionBar = getSupportActionBar();
        // requireNonNull throws at once if the activity has no action bar, instead of a null
        // failing later in the theme code.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

// get Background from Settings
        int background = prefs.getInt("Background", 1);
        // Language 1 is the default when SelectLanguage has never been stored.
        language = prefs.getInt("SelectLanguage", 1);
        // The About page is the same fragment class for every language; only its tab title depends
        // on the value, with three variants.
        if(language == 1){
            pagerAdapter.fragments.add(new FullScreenTextFragment7());
            pagerAdapter.titles.add("\u0907\u0938 \u0905\u0927\u094d\u092f\u093e\u092f \u0915\u0947 \u092c\u093e\u0930\u0947 \u092e\u0947");
        } else if(language == 2){
            pagerAdapter.fragments.add(new FullScreenTextFragment7());
            pagerAdapter.titles.add("या अध्याय बद्दल");
        } else{
            pagerAdapter.fragments.add(new FullScreenTextFragment7());
            pagerAdapter.titles.add("About Chapter");
        }
        // Languages 1 and 2 use Devanagari titles
        if (language == 1 || language == 2) {
            // Languages 1 and 2 share the Devanagari title and verse titles; the else branch sets
            // a Latin-script title and English verse labels.
            setTitle("\u0935\u093F\u092D\u0942\u0924\u0940 \u092F\u094B\u0917");
            // Add fragments and titles to pagerAdapter
            pagerAdapter.fragments.add(new ChapterTenFragment4());
            pagerAdapter.titles.add("श्लोक १");
            pagerAdapter.fragments.add(new ChapterVersesFragment183());
            pagerAdapter.titles.add("श्लोक २");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment9());
            pagerAdapter.titles.add("श्लोक ३");
            pagerAdapter.fragments.add(new ChapterTenFragment());
            pagerAdapter.titles.add("श्लोक ४");
            pagerAdapter.fragments.add(new VersePlayerFragment143());
            pagerAdapter.titles.add("श्लोक ५");
            pagerAdapter.fragments.add(new VersePlayerFragment115());
            pagerAdapter.titles.add("श्लोक ६");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment4());
            pagerAdapter.titles.add("श्लोक ७");
            pagerAdapter.fragments.add(new VerseFragment41());
            pagerAdapter.titles.add("श्लोक ८");
            pagerAdapter.fragments.add(new ChapterTenFragment3());
            pagerAdapter.titles.add("श्लोक ९");
            pagerAdapter.fragments.add(new ChapterVersesFragment236());
            pagerAdapter.titles.add("श्लोक १०");
            pagerAdapter.fragments.add(new ChapterVersesFragment182());
            pagerAdapter.titles.add("श्लोक ११");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment10());
            pagerAdapter.titles.add("श्लोक १२");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment11());
            pagerAdapter.titles.add("श्लोक १३");
            pagerAdapter.fragments.add(new ChapterVersesFragment40());
            pagerAdapter.titles.add("श्लोक १४");
            pagerAdapter.fragments.add(new VerseFragment57());
            pagerAdapter.titles.add("श्लोक १५");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment8());
            pagerAdapter.titles.add("श्लोक १६");
            pagerAdapter.fragments.add(new ChapterTenFragment5());
            pagerAdapter.titles.add("श्लोक १७");
            pagerAdapter.fragments.add(new ChapterVersesFragment164());
            pagerAdapter.titles.add("श्लोक १८");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment3());
            pagerAdapter.titles.add("श्लोक १९");
            pagerAdapter.fragments.add(new ChapterTenVerse20Fragment());
            pagerAdapter.titles.add("श्लोक २०");
            pagerAdapter.fragments.add(new ChapterVersesFragment66());
            pagerAdapter.titles.add("श्लोक २१");
            pagerAdapter.fragments.add(new ChapterVersesFragment165());
            pagerAdapter.titles.add("श्लोक २२");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment6());
            pagerAdapter.titles.add("श्लोक २३");
            pagerAdapter.fragments.add(new ChapterTenVerse24Fragment());
            pagerAdapter.titles.add("श्लोक २४");
            pagerAdapter.fragments.add(new ChapterTenVersesFragment2());
            pagerAdapter.titles.add("श्लोक २५");
            pagerAdapter.fragments.add(new TodayVerseFragment2());
            pagerAdapter.titles.add("श्लोक २६");
            pagerAdapter.fragments.add(new ChapterVersesFragment97());
            pagerAdapter.titles.add("श्लोक २७");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment13());
            pagerAdapter.titles.add("श्लोक २८");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment2());
            pagerAdapter.titles.add("श्लोक २९");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment12());
            pagerAdapter.titles.add("श्लोक ३०");
            pagerAdapter.fragments.add(new ChapterVersesFragment96());
            pagerAdapter.titles.add("श्लोक ३१");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment7());
            pagerAdapter.titles.add("श्लोक ३२");
            pagerAdapter.fragments.add(new ChapterTenFragment6());
            pagerAdapter.titles.add("श्लोक ३३");
            pagerAdapter.fragments.add(new ChapterTenFragment2());
            pagerAdapter.titles.add("श्लोक ३४");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment());
            pagerAdapter.titles.add("श्लोक ३५");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment5());
            pagerAdapter.titles.add("श्लोक ३६");
            pagerAdapter.fragments.add(new VerseFragment35());
            pagerAdapter.titles.add("श्लोक ३७");
            pagerAdapter.fragments.add(new VersePlayerFragment2());
            pagerAdapter.titles.add("श्लोक ३८");
            pagerAdapter.fragments.add(new ChapterVersesFragment65());
            pagerAdapter.titles.add("श्लोक ३९");
            pagerAdapter.fragments.add(new ChapterTenFragment7());
            pagerAdapter.titles.add("श्लोक ४०");
            pagerAdapter.fragments.add(new ChapterTenFragment8());
            pagerAdapter.titles.add("श्लोक ४१");
            pagerAdapter.fragments.add(new ChapterTenVersesFragment());
            pagerAdapter.titles.add("श्लोक ४२");



        } else {
            // Every language other than 1 and 2 lands here, including any value not offered in
            // Settings.
            setTitle("Vibh\u016Bti Yog");  // Default title in English
            // The same 42 fragment classes in the same order as the Devanagari branch; only the
            // tab titles differ, so both lists must be edited together.
            pagerAdapter.fragments.add(new ChapterTenFragment4());
            pagerAdapter.titles.add("Verse 1");
            pagerAdapter.fragments.add(new ChapterVersesFragment183());
            pagerAdapter.titles.add("Verse 2");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment9());
            pagerAdapter.titles.add("Verse 3");
            pagerAdapter.fragments.add(new ChapterTenFragment());
            pagerAdapter.titles.add("Verse 4");
            pagerAdapter.fragments.add(new VersePlayerFragment143());
            pagerAdapter.titles.add("Verse 5");
            pagerAdapter.fragments.add(new VersePlayerFragment115());
            pagerAdapter.titles.add("Verse 6");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment4());
            pagerAdapter.titles.add("Verse 7");
            pagerAdapter.fragments.add(new VerseFragment41());
            pagerAdapter.titles.add("Verse 8");
            pagerAdapter.fragments.add(new ChapterTenFragment3());
            pagerAdapter.titles.add("Verse 9");
            pagerAdapter.fragments.add(new ChapterVersesFragment236());
            pagerAdapter.titles.add("Verse 10");
            pagerAdapter.fragments.add(new ChapterVersesFragment182());
            pagerAdapter.titles.add("Verse 11");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment10());
            pagerAdapter.titles.add("Verse 12");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment11());
            pagerAdapter.titles.add("Verse 13");
            pagerAdapter.fragments.add(new ChapterVersesFragment40());
            pagerAdapter.titles.add("Verse 14");
            pagerAdapter.fragments.add(new VerseFragment57());
            pagerAdapter.titles.add("Verse 15");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment8());
            pagerAdapter.titles.add("Verse 16");
            pagerAdapter.fragments.add(new ChapterTenFragment5());
            pagerAdapter.titles.add("Verse 17");
            pagerAdapter.fragments.add(new ChapterVersesFragment164());
            pagerAdapter.titles.add("Verse 18");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment3());
            pagerAdapter.titles.add("Verse 19");
            pagerAdapter.fragments.add(new ChapterTenVerse20Fragment());
            pagerAdapter.titles.add("Verse 20");
            pagerAdapter.fragments.add(new ChapterVersesFragment66());
            pagerAdapter.titles.add("Verse 21");
            pagerAdapter.fragments.add(new ChapterVersesFragment165());
            pagerAdapter.titles.add("Verse 22");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment6());
            pagerAdapter.titles.add("Verse 23");
            pagerAdapter.fragments.add(new ChapterTenVerse24Fragment());
            pagerAdapter.titles.add("Verse 24");
            pagerAdapter.fragments.add(new ChapterTenVersesFragment2());
            pagerAdapter.titles.add("Verse 25");
            pagerAdapter.fragments.add(new TodayVerseFragment2());
            pagerAdapter.titles.add("Verse 26");
            pagerAdapter.fragments.add(new ChapterVersesFragment97());
            pagerAdapter.titles.add("Verse 27");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment13());
            pagerAdapter.titles.add("Verse 28");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment2());
            pagerAdapter.titles.add("Verse 29");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment12());
            pagerAdapter.titles.add("Verse 30");
            pagerAdapter.fragments.add(new ChapterVersesFragment96());
            pagerAdapter.titles.add("Verse 31");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment7());
            pagerAdapter.titles.add("Verse 32");
            pagerAdapter.fragments.add(new ChapterTenFragment6());
            pagerAdapter.titles.add("Verse 33");
            pagerAdapter.fragments.add(new ChapterTenFragment2());
            pagerAdapter.titles.add("Verse 34");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment());
            pagerAdapter.titles.add("Verse 35");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment5());
            pagerAdapter.titles.add("Verse 36");
            pagerAdapter.fragments.add(new VerseFragment35());
            pagerAdapter.titles.add("Verse 37");
            pagerAdapter.fragments.add(new VersePlayerFragment2());
            pagerAdapter.titles.add("Verse 38");
            pagerAdapter.fragments.add(new ChapterVersesFragment65());
            pagerAdapter.titles.add("Verse 39");
            pagerAdapter.fragments.add(new ChapterTenFragment7());
            pagerAdapter.titles.add("Verse 40");
            pagerAdapter.fragments.add(new ChapterTenFragment8());
            pagerAdapter.titles.add("Verse 41");
            pagerAdapter.fragments.add(new ChapterTenVersesFragment());
            pagerAdapter.titles.add("Verse 42");

        }
// Check if night mode is enabled from SharedPreferences
        isNightMode = prefs.getBoolean("IsNightMode", false);

        // Night mode takes priority: while it is on, the Background setting is not read for any of
        // the four views.
        if (isNightMode) {
            // Dark background and dark tab, action bar and status bar colours
            container.setBackgroundResource(R.drawable.back_5);
            // Each theme branch sets four things together: container drawable, tab strip colour,
            // action bar colour and status bar colour.
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            // Set action bar background to nightModeDark Color
            ActionBar coloredBar = getSupportActionBar();
            Objects.requireNonNull(coloredBar).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            Window window = this.getWindow();
            // The status bar takes the darker variant of the colour used for the tabs and action
            // bar.
            window.setStatusBarColor(ContextCompat.getColor(ChapterTenActivity.this, R.color.nightModeDarkOne));
        } else {
            // Colours follow the background chosen in Settings
            if (background == 1) {
                // Background 1 is also the default when the preference has never been stored.
                container.setBackgroundResource(R.drawable.back_1);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                ActionBar coloredBar = getSupportActionBar();
                Objects.requireNonNull(coloredBar).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
                Window window = this.getWindow();
                window.setStatusBarColor(ContextCompat.getColor(ChapterTenActivity.this, R.color.colorPrimaryDark));
            } else if (background == 2) {
                container.setBackgroundResource(R.drawable.back_2);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
                ActionBar coloredBar = getSupportActionBar();
                Objects.requireNonNull(coloredBar).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
                Window window = this.getWindow();
                window.setStatusBarColor(ContextCompat.getColor(ChapterTenActivity.this, R.color.colorPrimaryDarkOne));
            } else if (background == 3) {
                container.setBackgroundResource(R.drawable.back_3);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
                ActionBar coloredBar = getSupportActionBar();
                Objects.requireNonNull(coloredBar).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
                Window window = this.getWindow();
                window.setStatusBarColor(ContextCompat.getColor(ChapterTenActivity.this, R.color.colorPrimaryDarkTwo));
            } else {
                // Any Background value other than 1, 2 or 3 lands here, so an unknown stored value
                // still gets a full set of colours.
                container.setBackgroundResource(R.drawable.back_4);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
                ActionBar coloredBar = getSupportActionBar();
                Objects.requireNonNull(coloredBar).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
                Window window = this.getWindow();
                window.setStatusBarColor(ContextCompat.getColor(ChapterTenActivity.this, R.color.colorPrimaryDarkThree));
            }
        }

        // setAdapter comes before setupWithViewPager, which builds the tabs from the pager's
        // adapter, so the pages must already be attached.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Open the verse given by the intent extras
        if (goToVerse == 80 && pushVerse == 80) {
            // Only this start-up branch saves the tab. A start from goToVerse or pushVerse is
            // written only later, by the tab listener or by back, when one of the two still equals
            // 80.
            saveCurrentTab(currentTab); // Saving Shared Preferences
            // Example: "Verse Selected" 12 with no other extras opens page 12, which is Verse 12
            // because page 0 is About.
            viewPager.setCurrentItem(initialVerse);// Current Tab Verse with initialVerse number
        } else if (goToVerse != 80) {
            // goToVerse is checked before pushVerse, so with goToVerse 5 and pushVerse 9 both
            // supplied, page 5 opens and both indexes become 5.
            currentVerse = currentTab = goToVerse;
            viewPager.setCurrentItem(goToVerse);// Current Tab Verse with goToVerse number
        } else {
            // Reached only when goToVerse is 80 and pushVerse is not.
            currentVerse = currentTab = pushVerse;
            viewPager.setCurrentItem(pushVerse);// Verse number from a push notification
        }

        // Handles verse changes: audio, saved tab and interstitial ads
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            // Runs on each tab change after start-up. The order matters: remember the old page,
            // switch to the new one, pause the old audio, cancel timers, maybe auto-play, refresh
            // share text, save, rebuild the menu and count toward ads.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Pause and load new verse
                previousTab = currentTab;
                // From here currentVerse and currentTab both hold the new value. The switch
                // treats it as a verse number 1 to 42. Page 0 (About) and any other value match no
                // case, so no audio starts.
                currentVerse = currentTab = tab.getPosition();
                // pauseAudio gets the page being left, kept in previousTab just before the
                // overwrite; passing currentTab here would target the new page and leave the old
                // verse playing.
                pauseAudio(previousTab);
                // Example: moving from verse 5 to verse 6 pauses VersePlayerFragment143 above,
                // then cancels the timers of the fragments for verses 5, 6 and 7, because
                // currentVerse is already 6.
                cancelNearbyTimers();

// start verse audio automatically
                boolean autoPlayStatus = prefs.getBoolean("IsAutoPlay", true);

                // Every case follows one pattern. It runs only when the IsAutoPlay preference is
                // on (default true), the fragment's static player is non-null and it is not
                // already playing. It then prepares, rewinds to 0 and starts. The null check skips
                // verses whose player has not been created yet. A player that is already playing
                // is left alone instead of being restarted.
                switch (currentVerse) {
                    case 1:
                        if (autoPlayStatus && ChapterTenFragment4.mediaPlayer != null
                                && !ChapterTenFragment4.mediaPlayer.isPlaying()) {
                            ChapterTenFragment4.prepareAudio();
                            // seekTo(0) comes after the prepare call and before the start call, so
                            // the verse plays from its beginning even if it was paused part-way on
                            // an earlier visit.
                            ChapterTenFragment4.mediaPlayer.seekTo(0);
                            ChapterTenFragment4.startPlayback();
                        }
                        break;
                    case 2:
                        // Verse 2 prepares with preparePlayer(); prepare method names differ
                        // between fragment classes, so each case must call the one its class
                        // defines.
                        if (autoPlayStatus && ChapterVersesFragment183.mediaPlayer != null
                                && !ChapterVersesFragment183.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment183.preparePlayer();
                            ChapterVersesFragment183.mediaPlayer.seekTo(0);
                            ChapterVersesFragment183.startPlayback();
                        }
                        break;
                    case 3:
                        // Verse 3 passes autoPlayStatus to its fragment, which decides whether to
                        // start; the null and isPlaying checks are not made here.
                        ChapterTenVerseFragment9.resetAndPlay(autoPlayStatus);
                        break;
                    case 4:
                        if (autoPlayStatus && ChapterTenFragment.mediaPlayer != null
                                && !ChapterTenFragment.mediaPlayer.isPlaying()) {
                            ChapterTenFragment.prepareAudio();
                            ChapterTenFragment.mediaPlayer.seekTo(0);
                            // Verse 4 starts through autoPlay() instead of startPlayback(); start
                            // method names also vary, so a change to one case must use the pair
                            // that class declares rather than copying a neighbouring case.
                            ChapterTenFragment.autoPlay();
                        }
                        break;
                    case 5:
                        if (autoPlayStatus && VersePlayerFragment143.mediaPlayer != null
                                && !VersePlayerFragment143.mediaPlayer.isPlaying()) {
                            VersePlayerFragment143.prepareAudio();
                            VersePlayerFragment143.mediaPlayer.seekTo(0);
                            VersePlayerFragment143.startPlayback();
                        }
                        break;
                    case 6:
                        if (autoPlayStatus && VersePlayerFragment115.mediaPlayer != null
                                && !VersePlayerFragment115.mediaPlayer.isPlaying()) {
                            VersePlayerFragment115.prepareAudio();
                            VersePlayerFragment115.mediaPlayer.seekTo(0);
                            VersePlayerFragment115.startAutoPlay();
                        }
                        break;
                    case 7:
                        if (autoPlayStatus && ChapterTenVerseFragment4.mediaPlayer != null
                                && !ChapterTenVerseFragment4.mediaPlayer.isPlaying()) {
                            ChapterTenVerseFragment4.preparePlayer();
                            ChapterTenVerseFragment4.mediaPlayer.seekTo(0);
                            ChapterTenVerseFragment4.autoPlay();
                        }
                        break;
                    case 8:
                        if (autoPlayStatus && VerseFragment41.mediaPlayer != null
                                && !VerseFragment41.mediaPlayer.isPlaying()) {
                            VerseFragment41.prepareAudio();
                            VerseFragment41.mediaPlayer.seekTo(0);
                            VerseFragment41.startPlayback();
                        }
                        break;
                    case 9:
                        // Verses 9, 10 and 11 each pass autoPlayStatus to a differently named
                        // method on their fragment, as verse 3 does.
                        ChapterTenFragment3.resumeAutoPlay(autoPlayStatus);
                        break;
                    case 10:
                        ChapterVersesFragment236.restartPlayback(autoPlayStatus);
                        break;
                    case 11:
                        ChapterVersesFragment182.startIfNotPlaying(autoPlayStatus);
                        break;
                    case 12:
                        if (autoPlayStatus && ChapterTenVerseFragment10.mediaPlayer != null
                                && !ChapterTenVerseFragment10.mediaPlayer.isPlaying()) {
                            ChapterTenVerseFragment10.prepareMediaPlayer();
                            ChapterTenVerseFragment10.mediaPlayer.seekTo(0);
                            ChapterTenVerseFragment10.startPlayback();
                        }
                        break;
                    case 13:
                        if (autoPlayStatus && ChapterTenVerseFragment11.mediaPlayer != null
                                && !ChapterTenVerseFragment11.mediaPlayer.isPlaying()) {
                            ChapterTenVerseFragment11.prepareAudio();
                            ChapterTenVerseFragment11.mediaPlayer.seekTo(0);
                            ChapterTenVerseFragment11.startPlayback();
                        }
                        break;
                    case 14:
                        if (autoPlayStatus && ChapterVersesFragment40.mediaPlayer != null
                                && !ChapterVersesFragment40.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment40.prepareMedia();
                            ChapterVersesFragment40.mediaPlayer.seekTo(0);
                            ChapterVersesFragment40.startPlayback();
                        }
                        break;
                    case 15:
                        // Verse 15 reaches its player through the player field, matching its
                        // branch in pauseAudio.
                        if (autoPlayStatus && VerseFragment57.player != null
                                && !VerseFragment57.player.isPlaying()) {
                            VerseFragment57.prepareTrack();
                            VerseFragment57.player.seekTo(0);
                            VerseFragment57.startPlayback();
                        }
                        break;
                    case 16:
                        if (autoPlayStatus && ChapterTenVerseFragment8.mediaPlayer != null
                                && !ChapterTenVerseFragment8.mediaPlayer.isPlaying()) {
                            ChapterTenVerseFragment8.prepareMedia();
                            ChapterTenVerseFragment8.mediaPlayer.seekTo(0);
                            ChapterTenVerseFragment8.autoPlay();
                        }
                        break;
                    case 17:
                        if(autoPlayStatus && ChapterTenFragment5.mediaPlayer != null
                                && !ChapterTenFragment5.mediaPlayer.isPlaying()) {
                            ChapterTenFragment5.prepareMedia();
                            ChapterTenFragment5.mediaPlayer.seekTo(0);
                            ChapterTenFragment5.startPlayback();
                        }
                        break;
                    case 18:
                        if (autoPlayStatus && ChapterVersesFragment164.mediaPlayer != null
                                && !ChapterVersesFragment164.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment164.prepareMedia();
                            ChapterVersesFragment164.mediaPlayer.seekTo(0);
                            ChapterVersesFragment164.autoPlay();
                        }
                        break;
                    case 19:
                        if(autoPlayStatus && ChapterTenVerseFragment3.mediaPlayer != null
                                && !ChapterTenVerseFragment3.mediaPlayer.isPlaying()) {
                            ChapterTenVerseFragment3.prepareAudio();
                            ChapterTenVerseFragment3.mediaPlayer.seekTo(0);
                            ChapterTenVerseFragment3.startPlayback();
                        }
                        break;
                    case 20:
                        if(autoPlayStatus && ChapterTenVerse20Fragment.mediaPlayer != null
                                && !ChapterTenVerse20Fragment.mediaPlayer.isPlaying()) {
                            ChapterTenVerse20Fragment.prepareAudio();
                            ChapterTenVerse20Fragment.mediaPlayer.seekTo(0);
                            ChapterTenVerse20Fragment.startPlayback();
                        }
                        break;
                    case 21:
                        if (autoPlayStatus && ChapterVersesFragment66.mediaPlayer != null
                                && !ChapterVersesFragment66.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment66.prepareAudio();
                            ChapterVersesFragment66.mediaPlayer.seekTo(0);
                            ChapterVersesFragment66.startPlayback();
                        }
                        break;
                    case 22:
                        // Verse 22's player is the mp field, so the null, isPlaying and seekTo
                        // calls all go through mp.
                        if (autoPlayStatus && ChapterVersesFragment165.mp != null
                                && !ChapterVersesFragment165.mp.isPlaying()) {
                            ChapterVersesFragment165.prepareMedia();
                            ChapterVersesFragment165.mp.seekTo(0);
                            ChapterVersesFragment165.startPlayback();

                        }
                        break;
                    case 23:
                        if (autoPlayStatus && ChapterTenVerseFragment6.mediaPlayer != null
                                && !ChapterTenVerseFragment6.mediaPlayer.isPlaying()) {
                            ChapterTenVerseFragment6.prepareAudio();
                            ChapterTenVerseFragment6.mediaPlayer.seekTo(0);
                            ChapterTenVerseFragment6.startPlayback();
                        }
                        break;
                    case 24:
                        if (autoPlayStatus && ChapterTenVerse24Fragment.mediaPlayer != null
                                && !ChapterTenVerse24Fragment.mediaPlayer.isPlaying()) {
                            ChapterTenVerse24Fragment.prepareMedia();
                            ChapterTenVerse24Fragment.mediaPlayer.seekTo(0);
                            ChapterTenVerse24Fragment.startPlayback();
                        }
                        break;
                    case 25:
                        if (autoPlayStatus && ChapterTenVersesFragment2.mediaPlayer != null
                                && !ChapterTenVersesFragment2.mediaPlayer.isPlaying()) {
                            ChapterTenVersesFragment2.prepareAudio();
                            ChapterTenVersesFragment2.mediaPlayer.seekTo(0);
                            ChapterTenVersesFragment2.playVerse();

                        }
                        break;
                    case 26:
                        if (autoPlayStatus && TodayVerseFragment2.mediaPlayer != null
                                && !TodayVerseFragment2.mediaPlayer.isPlaying()) {
                            TodayVerseFragment2.prepareAudio();
                            TodayVerseFragment2.mediaPlayer.seekTo(0);
                            TodayVerseFragment2.autoPlay();
                        }
                        break;
                    case 27:
                        if (autoPlayStatus && ChapterVersesFragment97.mediaPlayer != null
                                && !ChapterVersesFragment97.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment97.prepareMedia();
                            ChapterVersesFragment97.mediaPlayer.seekTo(0);
                            ChapterVersesFragment97.startPlayback();
                        }
                        break;
                    case 28:
                        if (autoPlayStatus && ChapterTenVerseFragment13.mediaPlayer != null
                                && !ChapterTenVerseFragment13.mediaPlayer.isPlaying()) {
                            ChapterTenVerseFragment13.prepareAudio();
                            ChapterTenVerseFragment13.mediaPlayer.seekTo(0);
                            ChapterTenVerseFragment13.startPlayback();
                        }
                        break;
                    case 29:
                        if (autoPlayStatus && ChapterTenVerseFragment2.mediaPlayer != null
                                && !ChapterTenVerseFragment2.mediaPlayer.isPlaying()) {
                            ChapterTenVerseFragment2.prepareAudio();
                            ChapterTenVerseFragment2.mediaPlayer.seekTo(0);
                            ChapterTenVerseFragment2.playVerse();
                        }
                        break;
                    case 30:
                        if (autoPlayStatus && ChapterTenVerseFragment12.mediaPlayer != null
                                && !ChapterTenVerseFragment12.mediaPlayer.isPlaying()) {
                            ChapterTenVerseFragment12.prepareAudio();
                            ChapterTenVerseFragment12.mediaPlayer.seekTo(0);
                            ChapterTenVerseFragment12.startPlayback();
                        }
                        break;
                    case 31:
                        // Verse 31 uses the player field as well, with preparePlayer() and
                        // startPlayback().
                        if (autoPlayStatus && ChapterVersesFragment96.player != null
                                && !ChapterVersesFragment96.player.isPlaying()) {
                            ChapterVersesFragment96.preparePlayer();
                            ChapterVersesFragment96.player.seekTo(0);
                            ChapterVersesFragment96.startPlayback();
                        }
                        break;
                    case 32:
                        if (autoPlayStatus && ChapterTenVerseFragment7.mediaPlayer != null
                                && !ChapterTenVerseFragment7.mediaPlayer.isPlaying()) {
                            ChapterTenVerseFragment7.prepareAudio();
                            ChapterTenVerseFragment7.mediaPlayer.seekTo(0);
                            ChapterTenVerseFragment7.startAutoPlay();
                        }
                        break;
                    case 33:
                        if (autoPlayStatus && ChapterTenFragment6.mediaPlayer != null
                                && !ChapterTenFragment6.mediaPlayer.isPlaying()) {
                            ChapterTenFragment6.prepareMedia();
                            ChapterTenFragment6.mediaPlayer.seekTo(0);
                            ChapterTenFragment6.startPlayback();
                        }
                        break;
                    case 34:
                        if (autoPlayStatus && ChapterTenFragment2.mediaPlayer != null
                                && !ChapterTenFragment2.mediaPlayer.isPlaying()) {
                            ChapterTenFragment2.preparePlayer();
                            ChapterTenFragment2.mediaPlayer.seekTo(0);
                            ChapterTenFragment2.startPlayback();
                        }
                        break;
                    case 35:
                        if (autoPlayStatus && ChapterTenVerseFragment.mediaPlayer != null
                                && !ChapterTenVerseFragment.mediaPlayer.isPlaying()) {
                            ChapterTenVerseFragment.prepareAudio();
                            ChapterTenVerseFragment.mediaPlayer.seekTo(0);
                            ChapterTenVerseFragment.playVerse();
                        }
                        break;
                    case 36:
                        if (autoPlayStatus && ChapterTenVerseFragment5.mediaPlayer != null
                                && !ChapterTenVerseFragment5.mediaPlayer.isPlaying()) {
                            ChapterTenVerseFragment5.prepareAudio();
                            ChapterTenVerseFragment5.mediaPlayer.seekTo(0);
                            ChapterTenVerseFragment5.autoPlay();
                        }
                        break;
                    case 37:
                        if (autoPlayStatus && VerseFragment35.mediaPlayer != null
                                && !VerseFragment35.mediaPlayer.isPlaying()) {
                            VerseFragment35.prepareMedia();
                            VerseFragment35.mediaPlayer.seekTo(0);
                            VerseFragment35.startAutoPlay();
                        }
                        break;
                    case 38:
                        if (autoPlayStatus && VersePlayerFragment2.mediaPlayer != null
                                && !VersePlayerFragment2.mediaPlayer.isPlaying()) {
                            VersePlayerFragment2.prepareAudio();
                            VersePlayerFragment2.mediaPlayer.seekTo(0);
                            VersePlayerFragment2.autoStartPlayback();
                        }
                        break;
                    case 39:
                        if (autoPlayStatus && ChapterVersesFragment65.mediaPlayer != null
                                && !ChapterVersesFragment65.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment65.prepareMediaPlayer();
                            ChapterVersesFragment65.mediaPlayer.seekTo(0);
                            ChapterVersesFragment65.autoPlay();
                        }
                        break;
                    case 40:
                        if (autoPlayStatus && ChapterTenFragment7.mediaPlayer != null
                                && !ChapterTenFragment7.mediaPlayer.isPlaying()) {
                            ChapterTenFragment7.prepareAudio();
                            ChapterTenFragment7.mediaPlayer.seekTo(0);
                            ChapterTenFragment7.autoPlay();
                        }
                        break;
                    case 41:
                        if (autoPlayStatus && ChapterTenFragment8.mediaPlayer != null
                                && !ChapterTenFragment8.mediaPlayer.isPlaying()) {
                            ChapterTenFragment8.prepareAudio();
                            ChapterTenFragment8.mediaPlayer.seekTo(0);
                            ChapterTenFragment8.autoPlay();
                        }
                        break;
                    case 42:
                        if (autoPlayStatus && ChapterTenVersesFragment.mediaPlayer != null
                                && !ChapterTenVersesFragment.mediaPlayer.isPlaying()) {
                            ChapterTenVersesFragment.prepareMediaPlayer();
                            ChapterTenVersesFragment.mediaPlayer.seekTo(0);
                            ChapterTenVersesFragment.startPlayback();
                        }
                        break;
                }
                // Runs after the audio step with the new page. If that page's view has not been
                // created yet, the share fields keep the previous verse's text.
                loadShloka(currentTab);

                // save this option
                if (goToVerse == 80 || pushVerse == 80) {
                    // Example: after a start with goToVerse 7 and no push extra, pushVerse is 80,
                    // so each later tab change is saved even though the start page was not.
                    saveCurrentTab(currentTab);
                }

                // Rebuilds the menu through onCreateOptionsMenu, so the favorite icon reflects the
                // new verse and the About page shows no verse actions.
                invalidateOptionsMenu();

                // Show an interstitial on every fifth verse change or after menu items 6 to 8
                adCounter++;

                // Example: with selectedItem 0 the check passes on the fifth change, adCounter
                // goes back to 0, and the next pass comes five changes later. With selectedItem 7
                // and adCounter 3 it passes at once, selectedItem is set to 0 and adCounter stays
                // 3.
                if (adCounter % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7 || MainActivity.selectedItem == 8) {
                    // When no ad is ready, nothing is shown for this change and a load is started
                    // instead; the trigger is still used up, because the counter or selectedItem
                    // is cleared below either way.
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        // If ad isn't ready, load it
                        IronSource.loadInterstitial();
                    }

                    // Reset adCounter if it displays after 5 click Verse
                    if (adCounter % 5 == 0) {
                        // When the fifth change and a menu selection of 6, 7 or 8 coincide, only
                        // the counter is cleared and selectedItem keeps its value.
                        adCounter = 0;
                    } else {
                        // Otherwise clear the menu selection that triggered the ad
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
        // Added after the start page is selected, so that first selection is not seen by this
        // listener: it triggers no auto-play, save, menu rebuild or ad count.
        tabLayout.addOnTabSelectedListener(tabListener);
    }


    /**
     * Both values go into one editor and one apply(), so they become visible together in the
     * in-memory preferences; apply() then writes to disk in the background. Index 0, the About
     * page, is saved like any other value.
     */
    public final void saveCurrentTab(int index)
    {
        prefsEditor = prefs.edit();
        prefsEditor.putInt("LastActivity", 10);
        prefsEditor.putInt("CurrentTab", index);
        prefsEditor.apply();
    }

    // Maps a verse number of chapter ten to its favorite preference key; unknown verses give an empty key.
    public String getFavoriteVerseKey(int verse)
    {
        String result = "favoriteVerseFourHundredFour";
        // Example: verse 1 gives "favoriteVerseThreeHundredSeventyThree", and each following verse
        // takes the next key in this chain up to verse 42.
        if (verse == 1) result = "favoriteVerseThreeHundredSeventyThree";
        else if (verse == 2) result = "favoriteVerseThreeHundredSeventyFour";
        else if (verse == 3) result = "favoriteVerseThreeHundredSeventyFive";
        else if (verse == 4) result = "favoriteVerseThreeHundredSeventySix";
        else if (verse == 5) result = "favoriteVerseThreeHundredSeventySeven";
        else if (verse == 6) result = "favoriteVerseThreeHundredSeventyEight";
        else if (verse == 7) result = "favoriteVerseThreeHundredSeventyNine";
        else if (verse == 8) result = "favoriteVerseThreeHundredEighty";
        else if (verse == 9) result = "favoriteVerseThreeHundredEightyOne";
        else if (verse == 10) result = "favoriteVerseThreeHundredEightyTwo";
        else if (verse == 11) result = "favoriteVerseThreeHundredEightyThree";
        else if (verse == 12) result = "favoriteVerseThreeHundredEightyFour";
        else if (verse == 13) result = "favoriteVerseThreeHundredEightyFive";
        else if (verse == 14) result = "favoriteVerseThreeHundredEightySix";
        else if (verse == 15) result = "favoriteVerseThreeHundredEightySeven";
        else if (verse == 16) result = "favoriteVerseThreeHundredEightyEight";
        else if (verse == 17) result = "favoriteVerseThreeHundredEightyNine";
        else if (verse == 18) result = "favoriteVerseThreeHundredNinety";
        else if (verse == 19) result = "favoriteVerseThreeHundredNinetyOne";
        else if (verse == 20) result = "favoriteVerseThreeHundredNinetyTwo";
        else if (verse == 21) result = "favoriteVerseThreeHundredNinetyThree";
        else if (verse == 22) result = "favoriteVerseThreeHundredNinetyFour";
        else if (verse == 23) result = "favoriteVerseThreeHundredNinetyFive";
        else if (verse == 24) result = "favoriteVerseThreeHundredNinetySix";
        else if (verse == 25) result = "favoriteVerseThreeHundredNinetySeven";
        else if (verse == 26) result = "favoriteVerseThreeHundredNinetyEight";
        else if (verse == 27) result = "favoriteVerseThreeHundredNinetyNine";
        else if (verse == 28) result = "favoriteVerseFourHundred";
        else if (verse == 29) result = "favoriteVerseFourHundredOne";
        else if (verse == 30) result = "favoriteVerseFourHundredTwo";
        else if (verse == 31) result = "favoriteVerseFourHundredThree";
        else if (verse == 32) result = "favoriteVerseFourHundredFour";
        else if (verse == 33) result = "favoriteVerseFourHundredFive";
        else if (verse == 34) result = "favoriteVerseFourHundredSix";
        else if (verse == 35) result = "favoriteVerseFourHundredSeven";
        else if (verse == 36) result = "favoriteVerseFourHundredEight";
        else if (verse == 37) result = "favoriteVerseFourHundredNine";
        else if (verse == 38) result = "favoriteVerseFourHundredTen";
        else if (verse == 39) result = "favoriteVerseFourHundredEleven";
        else if (verse == 40) result = "favoriteVerseFourHundredTwelve";
        else if (verse == 41) result = "favoriteVerseFourHundredThirteen";
        else if (verse == 42) result = "favoriteVerseFourHundredFourteen";
        else result = "";
        // These keys must match the ones setFavoriteKey writes for the same verse; for example
        // verse 10 here and id "1010" there both use "favoriteVerseThreeHundredEightyTwo".
        return result;
    }

    /**
     * localShareText and verseMeaning are set only by loadShloka and read by the share action;
     * favoriteKey and chapterTitle are recomputed before each use.
     */
    public String favoriteKey, localShareText, verseMeaning, chapterTitle;
    /**
     * Read again from prefs on each menu build and each item tap rather than kept between them.
     */
    public boolean isFavorite;
    /**
     * Shared with setFavoriteKey, which writes through this.editor; onOptionsItemSelected sets it
     * first, so setFavoriteKey must not be called before that.
     */
    public SharedPreferences.Editor editor;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Page 0 is the About page and 43 is one past verse 42; for those the menu stays empty,
        // which is how the favorite and share actions vanish when the tab listener rebuilds the
        // menu there.
        if (currentTab != 0 && currentTab != 43) {
            MenuInflater menuInflater = getMenuInflater();
            // Recomputed from currentTab on every build, so after a tab change it names the new
            // verse; currentTab 2, for example, gives "favoriteVerseThreeHundredSeventyFour".
            favoriteKey = getFavoriteVerseKey(currentTab);
            // The favorite state is read from prefs each time the menu is built, so the
            // heart icon matches what was stored.
            isFavorite = AppUtils.getPrefBoolean(new StringBuilder(), favoriteKey, "State", prefs, false);
            menuInflater.inflate(isFavorite ? R.menu.verse_action_menu_loved : R.menu.verse_action_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A new editor for each tap; both the boolean written through AppUtils.putPrefBoolean and
        // the string written by setFavoriteKey use this same editor.
        editor = prefs.edit();
        favoriteKey = getFavoriteVerseKey(currentTab);
        // The stored flag is read before the tap is handled, so the branch below flips it: a
        // stored true leads to removal and a stored false to adding.
        isFavorite = AppUtils.getPrefBoolean(new StringBuilder(), favoriteKey, "State", prefs, false);
        String message;
        if (item.getItemId() == R.id.favorite_verse) {
            if (!isFavorite) {
                // The id passed is the text of the builder that AppUtils.putPrefBoolean returns,
                // with "10" and currentTab appended. setFavoriteKey matches ids like "107" for
                // verse 7 or "1042" for verse 42 and ignores any other text.
                setFavoriteKey(AppUtils.putPrefBoolean(new StringBuilder(), favoriteKey, "State", editor, true)
                        .append("10").append(currentTab).toString(), true);
                // The tapped item's icon is changed in place; the menu is built again from the
                // stored flag on the next invalidateOptionsMenu.
                item.setIcon(R.drawable.ic_action_love_dark);
                // Languages 1 and 2 get their own escaped message strings; any other value gets
                // the English text.
                message = language == 1
                        ? "\u0936\u094d\u0932\u094b\u0915 \u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u091c\u094b\u0921\u093c\u093e \u0917\u092f\u093e"
                        : language == 2
                        ? "\u0936\u094d\u0932\u094b\u0915 \u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u091c\u094b\u0921\u0932\u0947 \u0917\u0947\u0932\u0947 \u0906\u0939\u0947"
                        : "Added Verse as Favorite";
            } else {
                // Removal builds the id the same way but passes false, so setFavoriteKey stores
                // "701" under the verse key instead of the id.
                setFavoriteKey(AppUtils.putPrefBoolean(new StringBuilder(), favoriteKey, "State", editor, false)
                        .append("10").append(currentTab).toString(), false);
                item.setIcon(R.drawable.ic_action_love);
                message = language == 1
                        ? "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0939\u091f\u093e \u0926\u093f\u092f\u093e"
                        : language == 2
                        ? "\u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u0936\u094d\u0932\u094b\u0915 \u0915\u093e\u0922\u0932\u0947"
                        : "Removed Verse as Favorite";
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else if (item.getItemId() == R.id.share_verse) {
            // The intent is built for the SEND action with MIME type "text/plain", which is what
            // makes text-sharing apps appear in the chooser.
            Intent intent = AppUtils.newIntentWithType("android.intent.action.SEND", "text/plain");
            // Refreshes localShareText and verseMeaning from the current page's views just before
            // they are put into the intent.
            loadShloka(currentTab);
            // SelectLanguage is read again here, so the title follows the value now stored, and
            // the language field is updated for later toasts.
            language = prefs.getInt("SelectLanguage", 1);
            int selectedLanguage = language;
            // Languages 1 and 2 get the Devanagari chapter title, every other value gets the
            // Latin-script one.
            chapterTitle = selectedLanguage != 1 && selectedLanguage != 2 ? "Chapter 10 Vibh\u016bti Yog"
                    : "\u0905\u0927\u094d\u092f\u093e\u092f \u0967\u0966 \u0935\u093f\u092d\u0942\u0924\u0940 \u092f\u094b\u0917";
            // Every language carries the verse as the page shows it.
            String localText = localShareText;
            StringBuilder builder = new StringBuilder();
            builder.append(chapterTitle);
            builder.append("\n\n");
            // The shared text is the title, a blank line, the verse text, two blank lines,
            // then verseMeaning.
            AppUtils.appendAndPutExtra(builder.append(localText).append("\n\n\n"), verseMeaning, intent,
                    "android.intent.extra.TEXT");
            // createChooser shows the app picker on each share, titled "Share via".
            startActivity(Intent.createChooser(intent, "Share via"));
        }
        // false tells the framework the item was not consumed here, so its normal menu handling
        // continues after either action.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // IronSource is told about pause and resume so its ad handling follows this activity's
        // lifecycle.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    public void onStop() {
        // Pauses the current verse before super.onStop() so audio does not keep playing once the
        // screen is no longer visible.
        pauseAudio(currentTab);
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        // This callback comes just before onPause when the user chooses to leave, for example with
        // the Home key, so audio stops as soon as the user heads away.
        pauseAudio(currentTab);
        super.onUserLeaveHint();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation repeats the back path, so the tab save, audio pause, timer cancelling and
        // notification check all run before super handles the up action.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    // Stores the verse id under its favorite key, or "701" when it is removed; unknown ids are ignored
    public final void setFavoriteKey(String verseId, boolean favorite) {
        // Ids are "10" followed by the verse number with no padding, so verses 1 to 9 give
        // three-digit ids such as "101" and verses 10 to 42 give four-digit ids such as "1010".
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
            default:
                // An unmatched id returns before apply(), so nothing written by this method is
                // committed for it.
                return;
        }
        // One apply() after the single putString of the matched case.
        this.editor.apply();
    }

    // Cancels the timers of the current page and its neighbours
    public final void cancelNearbyTimers() {
        // Page 0, the About page, has no timer of its own, so only the fragment for verse 1 is
        // cancelled.
        if (currentVerse == 0) {
            ChapterTenFragment4.stopCountdown();
        } else if (currentVerse == 1) {
            ChapterTenFragment4.stopCountdown();
            ChapterVersesFragment183.cancelCountDown();
        } else if (currentVerse == 2) {
            ChapterTenFragment4.stopCountdown();
            ChapterVersesFragment183.cancelCountDown();
            ChapterTenVerseFragment9.cancelAutoPlayTimer();
        } else if (currentVerse == 3) {
            ChapterVersesFragment183.cancelCountDown();
            ChapterTenVerseFragment9.cancelAutoPlayTimer();
            ChapterTenFragment.cancelAutoPlayTimer();
        } else if (currentVerse == 4) {
            ChapterTenVerseFragment9.cancelAutoPlayTimer();
            ChapterTenFragment.cancelAutoPlayTimer();
            VersePlayerFragment143.cancelAutoPlayTimer();
        } else if (currentVerse == 5) {
            ChapterTenFragment.cancelAutoPlayTimer();
            VersePlayerFragment143.cancelAutoPlayTimer();
            VersePlayerFragment115.cancelCountDown();
        } else if (currentVerse == 6) {
            VersePlayerFragment143.cancelAutoPlayTimer();
            VersePlayerFragment115.cancelCountDown();
            ChapterTenVerseFragment4.cancelStartTimer();
        } else if (currentVerse == 7) {
            VersePlayerFragment115.cancelCountDown();
            ChapterTenVerseFragment4.cancelStartTimer();
            VerseFragment41.cancelTimer();
        } else if (currentVerse == 8) {
            ChapterTenVerseFragment4.cancelStartTimer();
            VerseFragment41.cancelTimer();
            ChapterTenFragment3.cancelTimer();
        } else if (currentVerse == 9) {
            VerseFragment41.cancelTimer();
            ChapterTenFragment3.cancelTimer();
            ChapterVersesFragment236.cancelAutoPlayTimer();
        } else if (currentVerse == 10) {
            ChapterTenFragment3.cancelTimer();
            ChapterVersesFragment236.cancelAutoPlayTimer();
            ChapterVersesFragment182.cancelAutoPlayTimer();
        } else if (currentVerse == 11) {
            ChapterVersesFragment236.cancelAutoPlayTimer();
            ChapterVersesFragment182.cancelAutoPlayTimer();
            ChapterTenVerseFragment10.cancelCountDown();
        } else if (currentVerse == 12) {
            ChapterVersesFragment182.cancelAutoPlayTimer();
            ChapterTenVerseFragment10.cancelCountDown();
            ChapterTenVerseFragment11.cancelLoadTimer();
        } else if (currentVerse == 13) {
            ChapterTenVerseFragment10.cancelCountDown();
            ChapterTenVerseFragment11.cancelLoadTimer();
            ChapterVersesFragment40.cancelLoadTimer();
        } else if (currentVerse == 14) {
            ChapterTenVerseFragment11.cancelLoadTimer();
            ChapterVersesFragment40.cancelLoadTimer();
            VerseFragment57.cancelTimer();
        } else if (currentVerse == 15) {
            ChapterVersesFragment40.cancelLoadTimer();
            VerseFragment57.cancelTimer();
            ChapterTenVerseFragment8.cancelTimer();
        } else if (currentVerse == 16) {
            VerseFragment57.cancelTimer();
            ChapterTenVerseFragment8.cancelTimer();
            ChapterTenFragment5.cancelAutoPlayTimer();
        } else if (currentVerse == 17) {
            ChapterTenVerseFragment8.cancelTimer();
            ChapterTenFragment5.cancelAutoPlayTimer();
            ChapterVersesFragment164.cancelTimer();
        } else if (currentVerse == 18) {
            ChapterTenFragment5.cancelAutoPlayTimer();
            ChapterVersesFragment164.cancelTimer();
            ChapterTenVerseFragment3.cancelTimer();
        } else if (currentVerse == 19) {
            ChapterVersesFragment164.cancelTimer();
            ChapterTenVerseFragment3.cancelTimer();
            ChapterTenVerse20Fragment.cancelTimer();
        } else if (currentVerse == 20) {
            ChapterTenVerseFragment3.cancelTimer();
            ChapterTenVerse20Fragment.cancelTimer();
            ChapterVersesFragment66.cancelCountDownTimer();
        } else if (currentVerse == 21) {
            ChapterTenVerse20Fragment.cancelTimer();
            ChapterVersesFragment66.cancelCountDownTimer();
            ChapterVersesFragment165.cancelTimer();
        } else if (currentVerse != 22) {
            if (currentVerse == 23) {
                ChapterVersesFragment165.cancelTimer();
                ChapterTenVerseFragment6.cancelTimer();
                ChapterTenVerse24Fragment.cancelCountDown();
            } else if (currentVerse == 24) {
                ChapterTenVerseFragment6.cancelTimer();
                ChapterTenVerse24Fragment.cancelCountDown();
                ChapterTenVersesFragment2.cancelTimer();
            } else if (currentVerse == 25) {
                ChapterTenVerse24Fragment.cancelCountDown();
                ChapterTenVersesFragment2.cancelTimer();
                TodayVerseFragment2.cancelAutoPlayTimer();
            } else if (currentVerse == 26) {
                ChapterTenVersesFragment2.cancelTimer();
                TodayVerseFragment2.cancelAutoPlayTimer();
                ChapterVersesFragment97.cancelCountDownTimer();
            } else if (currentVerse == 27) {
                TodayVerseFragment2.cancelAutoPlayTimer();
                ChapterVersesFragment97.cancelCountDownTimer();
                ChapterTenVerseFragment13.cancelTimer();
            } else if (currentVerse == 28) {
                ChapterVersesFragment97.cancelCountDownTimer();
                ChapterTenVerseFragment13.cancelTimer();
                ChapterTenVerseFragment2.cancelTimer();
            } else if (currentVerse == 29) {
                ChapterTenVerseFragment13.cancelTimer();
                ChapterTenVerseFragment2.cancelTimer();
                ChapterTenVerseFragment12.cancelLoadTimer();
            } else if (currentVerse == 30) {
                ChapterTenVerseFragment2.cancelTimer();
                ChapterTenVerseFragment12.cancelLoadTimer();
                ChapterVersesFragment96.cancelAutoPlayTimer();
            } else if (currentVerse == 31) {
                ChapterTenVerseFragment12.cancelLoadTimer();
                ChapterVersesFragment96.cancelAutoPlayTimer();
                ChapterTenVerseFragment7.cancelAutoPlayTimer();
            } else if (currentVerse != 32) {
                if (currentVerse == 33) {
                    ChapterTenVerseFragment7.cancelAutoPlayTimer();
                    // This fragment's timer is cancelled directly through its static autoPlayTimer
                    // field, after a null check, instead of through a method.
                    if (ChapterTenFragment6.autoPlayTimer != null) ChapterTenFragment6.autoPlayTimer.cancel();
                    ChapterTenFragment2.cancelTimer();
                } else if (currentVerse == 34) {
                    if (ChapterTenFragment6.autoPlayTimer != null) ChapterTenFragment6.autoPlayTimer.cancel();
                    ChapterTenFragment2.cancelTimer();
                    ChapterTenVerseFragment.cancelAutoPlayTimer();
                } else if (currentVerse != 35) {
                    if (currentVerse == 36) {
                        ChapterTenVerseFragment.cancelAutoPlayTimer();
                        // ChapterTenVerseFragment5 is also cancelled through its static field,
                        // here countDownTimer, with a null check first.
                        if (ChapterTenVerseFragment5.countDownTimer != null) ChapterTenVerseFragment5.countDownTimer.cancel();
                        VerseFragment35.cancelAutoPlayTimer();
                    } else if (currentVerse == 37) {
                        if (ChapterTenVerseFragment5.countDownTimer != null) ChapterTenVerseFragment5.countDownTimer.cancel();
                        VerseFragment35.cancelAutoPlayTimer();
                        VersePlayerFragment2.cancelAutoPlayTimer();
                    } else if (currentVerse != 38) {
                        if (currentVerse == 39) {
                            VersePlayerFragment2.cancelAutoPlayTimer();
                            // ChapterVersesFragment65 is cancelled through its static retryTimer
                            // field after a null check.
                            if (ChapterVersesFragment65.retryTimer != null) ChapterVersesFragment65.retryTimer.cancel();
                            ChapterTenFragment7.cancelTimer();
                        } else if (currentVerse == 40) {
                            if (ChapterVersesFragment65.retryTimer != null) ChapterVersesFragment65.retryTimer.cancel();
                            ChapterTenFragment7.cancelTimer();
                            ChapterTenFragment8.cancelTimer();
                        } else if (currentVerse == 41) {
                            ChapterTenFragment7.cancelTimer();
                            ChapterTenFragment8.cancelTimer();
                            ChapterTenVersesFragment.cancelTimer();
                        } else if (currentVerse == 42) {
                            // Verse 42 is the last page, so only it and verse 41 are cancelled. A
                            // currentVerse above 42 or below 0 matches no branch and nothing is
                            // cancelled.
                            ChapterTenFragment8.cancelTimer();
                            ChapterTenVersesFragment.cancelTimer();
                        }
                    } else {
                        // This else is currentVerse 38, cancelling the fragments for verses 37, 38
                        // and 39.
                        VerseFragment35.cancelAutoPlayTimer();
                        VersePlayerFragment2.cancelAutoPlayTimer();
                        if (ChapterVersesFragment65.retryTimer != null) ChapterVersesFragment65.retryTimer.cancel();
                    }
                } else {
                    // This else is currentVerse 35, cancelling the fragments for verses 34, 35 and
                    // 36.
                    ChapterTenFragment2.cancelTimer();
                    ChapterTenVerseFragment.cancelAutoPlayTimer();
                    if (ChapterTenVerseFragment5.countDownTimer != null) ChapterTenVerseFragment5.countDownTimer.cancel();
                }
            } else {
                // This else is currentVerse 32, cancelling the fragments for verses 31, 32 and 33.
                ChapterVersesFragment96.cancelAutoPlayTimer();
                ChapterTenVerseFragment7.cancelAutoPlayTimer();
                if (ChapterTenFragment6.autoPlayTimer != null) ChapterTenFragment6.autoPlayTimer.cancel();
            }
        } else {
            // This else is currentVerse 22, cancelling the fragments for verses 21, 22 and 23.
            ChapterVersesFragment66.cancelCountDownTimer();
            ChapterVersesFragment165.cancelTimer();
            ChapterTenVerseFragment6.cancelTimer();
        }
    }

    // Loads the verse text and its meaning in the selected language, as the verse's page shows them
    public final void loadShloka(int verse) {
        // The index must be above 0 and below the adapter size: with 43 pages, 1 to 42 pass, while
        // 0 (About) or 43 leave page null. getView() is null until the fragment has built its
        // view, which also leaves page null.
        View page = verse > 0 && verse < pagerAdapter.fragments.size() ? pagerAdapter.fragments.get(verse).getView() : null;
        // When page is null the two fields keep what they held before, so the share text can still
        // belong to an earlier verse.
        if (page != null) {
            // The casts expect each verse page's view to contain TextViews with the ids
            // sanskritVerseText and englishVerseText.
            localShareText = ((TextView) page.findViewById(R.id.sanskritVerseText)).getText().toString();
            verseMeaning = ((TextView) page.findViewById(R.id.englishVerseText)).getText().toString();
        }
    }
}
