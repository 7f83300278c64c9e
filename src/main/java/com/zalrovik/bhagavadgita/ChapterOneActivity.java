/*
 * Hosts chapter 1 as a tab strip over a pager of 46 pages, building the pages and their titles in
 * one fixed order that the static tab tables playerAt, startVersePlayer, prepareVersePlayer,
 * pauseVersePlayer and FAVORITE_KEYS mirror position by position. Audio lives in static
 * MediaPlayer fields of the page classes, so the activity reaches each page's player without
 * holding the page, and the static currentVerse tells the pages which one is on screen. When a tab
 * is selected, the page being left is paused, the new page is rewound and started if autoplay is
 * on, the tab is saved to preferences, the menu is rebuilt and an interstitial ad may be shown.
 * Favourites and sharing act on the current tab through the options menu, and leaving the screen
 * pauses the current page.
 */
package com.zalrovik.bhagavadgita;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.verses.FullScreenTextFragment8;
import app.verses.ChapterOneVerseFragment;
import app.verses.ChapterOneVerseFragment2;
import app.verses.ChapterVersesFragment119;
import app.verses.ChapterVersesFragment144;
import app.verses.ChapterVersesFragment2;
import app.verses.ChapterVersesFragment21;
import app.verses.ChapterVersesFragment22;
import app.verses.ChapterVersesFragment262;
import app.verses.ChapterVersesFragment292;
import app.verses.ChapterVersesFragment293;
import app.verses.ChapterVersesFragment67;
import app.verses.ChapterVersesFragment98;
import app.verses.TodayVerseFragment3;
import app.verses.VerseAudioFragment12;
import app.verses.VerseAudioFragment17;
import app.verses.VerseFragment21;
import app.verses.VerseFragment26;
import app.verses.VerseFragment68;
import app.verses.VersePlayerFragment116;
import app.verses.VersePlayerFragment117;
import app.verses.VersePlayerFragment118;
import app.verses.VersePlayerFragment128;
import app.verses.VersePlayerFragment129;
import app.verses.VersePlayerFragment130;
import app.verses.VersePlayerFragment144;
import app.verses.VersePlayerFragment145;
import app.verses.VersePlayerFragment156;
import app.verses.VersePlayerFragment157;
import app.verses.VersePlayerFragment158;
import app.verses.VersePlayerFragment16;
import app.verses.VersePlayerFragment166;
import app.verses.VersePlayerFragment17;
import app.verses.VersePlayerFragment3;
import app.verses.VersePlayerFragment30;
import app.verses.VersePlayerFragment31;
import app.verses.VersePlayerFragment32;
import app.verses.VersePlayerFragment4;
import app.verses.VersePlayerFragment46;
import app.verses.VersePlayerFragment5;
import app.verses.VersePlayerFragment55;
import app.verses.VersePlayerFragment67;
import app.verses.VersePlayerFragment68;
import app.verses.VersePlayerFragment80;
import app.verses.VersePlayerFragment81;
import app.verses.VersePlayerFragment97;
import app.verses.VersePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;

import java.util.Objects;

/**
 * Shows chapter 1 as a pager of 46 tabs. Tab 0 is the chapter overview and tabs 1 to 45 hold the
 * 47 verses: tab 21 is verses 21-22 and tab 28 is verses 29-30, so from tab 22 on a tab is one
 * verse behind, and from tab 29 on two. The verse pages compare their own tab with currentVerse.
 */
public class ChapterOneActivity extends AppCompatActivity {

    /**
     * The tab on screen; the verse pages autoplay only when it equals their own tab.
     */
    public static int currentVerse;
    /**
     * goToVerse and pushVerse are verse numbers, 80 when the matching extra is absent.
     */
    public int initialVerse, goToVerse, pushVerse, currentTab, previousTab, language;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public LinearLayout rootLayout;
    public VersePagerAdapter pagerAdapter;
    /**
     * nightMode is read once in onCreate and decides every colour there. isFavorite is refreshed
     * from prefs each time the menu is built or an item is chosen, so it never carries over
     * between tabs.
     */
    public boolean isFavorite, nightMode;
    /**
     * favoriteKey is recomputed from currentTab before each use. chapterTitle is set just before
     * sharing, from the language read at that moment.
     */
    public String favoriteKey, chapterTitle;
    /**
     * Counts tab selections since the last reset. Reaching a multiple of 5 triggers an
     * interstitial attempt and sets it back to 0, so an ad is tried on every fifth selection.
     */
    public int tapCount = 0;
    /**
     * Opened in onCreate. The back handler, menu, tab listener and saveCurrentTab all read it, so
     * none of them can run before onCreate has assigned it.
     */
    public SharedPreferences prefs;
    /**
     * Replaced by a fresh prefs.edit() before each write, so no pending edits carry over from one
     * call to the next.
     */
    public SharedPreferences.Editor editor;
    /**
     * Set by loadVerse from the page on screen and used as the share text.
     */
    public String verseText, verseMeaning;
    /**
     * The favourite keys of tabs 1 to 45, the names the favourites screen reads.
     */
    public static final String[] FAVORITE_KEYS = {"favoriteVerseOne", "favoriteVerseTwo", "favoriteVerseThree",
            "favoriteVerseFour", "favoriteVerseFive", "favoriteVerseSix", "favoriteVerseSeven", "favoriteVerseEight",
            "favoriteVerseNine", "favoriteVerseTen", "favoriteVerseEleven", "favoriteVerseTwelve",
            "favoriteVerseThirteen", "favoriteVerseFourteen", "favoriteVerseFifteen", "favoriteVerseSixteen",
            "favoriteVerseSeventeen", "favoriteVerseEighteen", "favoriteVerseNineteen", "favoriteVerseTwenty",
            "favoriteVerseTwentyOne", "favoriteVerseTwentyThree", "favoriteVerseTwentyFour",
            "favoriteVerseTwentyFive", "favoriteVerseTwentySix", "favoriteVerseTwentySeven",
            "favoriteVerseTwentyEight", "favoriteVerseTwentyNine", "favoriteVerseThirtyOne",
            "favoriteVerseThirtyTwo", "favoriteVerseThirtyThree", "favoriteVerseThirtyFour",
            "favoriteVerseThirtyFive", "favoriteVerseThirtySix", "favoriteVerseThirtySeven",
            "favoriteVerseThirtyEight", "favoriteVerseThirtyNine", "favoriteVerseForty", "favoriteVerseFortyOne",
            "favoriteVerseFortyTwo", "favoriteVerseFortyThree", "favoriteVerseFortyFour", "favoriteVerseFortyFive",
            "favoriteVerseFortySix", "favoriteVerseFortySeven"};

    /**
     * The player of the page at a tab, in the order onCreate adds the pages; null on the overview.
     */
    public static MediaPlayer playerAt(int tab) {
        // Each tab maps to the class added at the same position in onCreate. For example, tab 22
        // gives ChapterVersesFragment22's player because that class is the 23rd page added, at
        // index 22. Values outside 1 to 45, including 0 for the overview, fall through to null,
        // which the tab listener uses to skip playback. The result is whatever the static field
        // holds at the moment of the call.
        return tab == 1 ? ChapterVersesFragment21.mediaPlayer
                : tab == 2 ? VersePlayerFragment32.mediaPlayer
                : tab == 3 ? ChapterVersesFragment98.mediaPlayer
                : tab == 4 ? VerseAudioFragment17.mediaPlayer
                : tab == 5 ? VersePlayerFragment16.mediaPlayer
                : tab == 6 ? VersePlayerFragment55.mediaPlayer
                : tab == 7 ? VersePlayerFragment31.mediaPlayer
                : tab == 8 ? ChapterOneVerseFragment2.mediaPlayer
                : tab == 9 ? VersePlayerFragment166.mediaPlayer
                : tab == 10 ? VersePlayerFragment81.mediaPlayer
                : tab == 11 ? ChapterVersesFragment292.mediaPlayer
                : tab == 12 ? ChapterVersesFragment119.mediaPlayer
                : tab == 13 ? VersePlayerFragment97.mediaPlayer
                : tab == 14 ? ChapterVersesFragment262.mediaPlayer
                : tab == 15 ? ChapterVersesFragment2.mediaPlayer
                : tab == 16 ? VersePlayerFragment68.mediaPlayer
                : tab == 17 ? ChapterVersesFragment67.mediaPlayer
                : tab == 18 ? VersePlayerFragment156.mediaPlayer
                : tab == 19 ? VersePlayerFragment3.mediaPlayer
                : tab == 20 ? ChapterVersesFragment144.mediaPlayer
                : tab == 21 ? VersePlayerFragment158.mediaPlayer
                : tab == 22 ? ChapterVersesFragment22.mediaPlayer
                : tab == 23 ? VersePlayerFragment130.mediaPlayer
                : tab == 24 ? VersePlayerFragment118.mediaPlayer
                : tab == 25 ? VersePlayerFragment5.mediaPlayer
                : tab == 26 ? ChapterVersesFragment293.mediaPlayer
                : tab == 27 ? TodayVerseFragment3.mediaPlayer
                : tab == 28 ? VersePlayerFragment145.mediaPlayer
                : tab == 29 ? VerseFragment68.mediaPlayer
                : tab == 30 ? VerseFragment26.mediaPlayer
                : tab == 31 ? VerseFragment21.mediaPlayer
                : tab == 32 ? VersePlayerFragment144.mediaPlayer
                : tab == 33 ? VersePlayerFragment129.mediaPlayer
                : tab == 34 ? VersePlayerFragment17.mediaPlayer
                : tab == 35 ? VersePlayerFragment4.mediaPlayer
                : tab == 36 ? VersePlayerFragment117.mediaPlayer
                : tab == 37 ? VersePlayerFragment157.mediaPlayer
                : tab == 38 ? VersePlayerFragment30.mediaPlayer
                : tab == 39 ? VersePlayerFragment67.mediaPlayer
                : tab == 40 ? VersePlayerFragment128.mediaPlayer
                : tab == 41 ? VersePlayerFragment116.mediaPlayer
                : tab == 42 ? ChapterOneVerseFragment.mediaPlayer
                : tab == 43 ? VersePlayerFragment46.mediaPlayer
                : tab == 44 ? VerseAudioFragment12.mediaPlayer
                : tab == 45 ? VersePlayerFragment80.mediaPlayer
                : null;
    }

    /**
     * Starts the page at a tab through its own start method, which also sets its play button.
     */
    public static void startVersePlayer(int tab) {
        // Page classes name their start method differently (startPlayback, autoPlay, playVerse,
        // play), so each case calls the right one for its tab. Tab 0 and any value beyond 45 do
        // nothing. The cases must stay in step with the page order in onCreate and with playerAt.
        switch (tab) {
            case 1:
                ChapterVersesFragment21.startPlayback();
                break;
            case 2:
                VersePlayerFragment32.autoPlay();
                break;
            case 3:
                ChapterVersesFragment98.startPlayback();
                break;
            case 4:
                VerseAudioFragment17.startPlayback();
                break;
            case 5:
                VersePlayerFragment16.startPlayback();
                break;
            case 6:
                VersePlayerFragment55.autoPlay();
                break;
            case 7:
                VersePlayerFragment31.autoPlay();
                break;
            case 8:
                ChapterOneVerseFragment2.startPlayback();
                break;
            case 9:
                VersePlayerFragment166.startPlayback();
                break;
            case 10:
                VersePlayerFragment81.startPlayback();
                break;
            case 11:
                ChapterVersesFragment292.playVerse();
                break;
            case 12:
                ChapterVersesFragment119.startPlayback();
                break;
            case 13:
                VersePlayerFragment97.startPlayback();
                break;
            case 14:
                ChapterVersesFragment262.startPlayback();
                break;
            case 15:
                ChapterVersesFragment2.startPlayback();
                break;
            case 16:
                VersePlayerFragment68.startPlayback();
                break;
            case 17:
                ChapterVersesFragment67.playVerse();
                break;
            case 18:
                VersePlayerFragment156.startPlayback();
                break;
            case 19:
                VersePlayerFragment3.startPlayback();
                break;
            case 20:
                ChapterVersesFragment144.startPlayback();
                break;
            case 21:
                VersePlayerFragment158.startPlayback();
                break;
            case 22:
                ChapterVersesFragment22.startPlayback();
                break;
            case 23:
                VersePlayerFragment130.startPlayback();
                break;
            case 24:
                VersePlayerFragment118.startPlayback();
                break;
            case 25:
                VersePlayerFragment5.startPlayback();
                break;
            case 26:
                ChapterVersesFragment293.startPlayback();
                break;
            case 27:
                TodayVerseFragment3.startPlayback();
                break;
            case 28:
                VersePlayerFragment145.startPlayback();
                break;
            case 29:
                VerseFragment68.startPlayback();
                break;
            case 30:
                VerseFragment26.autoPlay();
                break;
            case 31:
                VerseFragment21.play();
                break;
            case 32:
                VersePlayerFragment144.startPlayback();
                break;
            case 33:
                VersePlayerFragment129.play();
                break;
            case 34:
                VersePlayerFragment17.startPlayback();
                break;
            case 35:
                VersePlayerFragment4.playVerse();
                break;
            case 36:
                VersePlayerFragment117.startPlayback();
                break;
            case 37:
                VersePlayerFragment157.startPlayback();
                break;
            case 38:
                VersePlayerFragment30.startPlayback();
                break;
            case 39:
                VersePlayerFragment67.startPlayback();
                break;
            case 40:
                VersePlayerFragment128.startPlayback();
                break;
            case 41:
                VersePlayerFragment116.playVerse();
                break;
            case 42:
                ChapterOneVerseFragment.startPlayback();
                break;
            case 43:
                VersePlayerFragment46.startPlayback();
                break;
            case 44:
                VerseAudioFragment12.playAudio();
                break;
            case 45:
                VersePlayerFragment80.startPlayback();
                break;
            default:
                break;
        }
    }

    /**
     * Prepares the page at a tab again through its own prepare method, so a player reset when its
     * verse finished can be rewound and started; on a player that is not idle it fails harmlessly.
     */
    public static void prepareVersePlayer(int tab) {
        // The tab listener calls this before seekTo(0) and the start, in that order. The method
        // names again differ from page to page, and tabs outside 1 to 45 do nothing.
        switch (tab) {
            case 1:
                ChapterVersesFragment21.prepareMedia();
                break;
            case 2:
                VersePlayerFragment32.prepareAudio();
                break;
            case 3:
                ChapterVersesFragment98.prepareMedia();
                break;
            case 4:
                VerseAudioFragment17.prepareMediaPlayer();
                break;
            case 5:
                VersePlayerFragment16.prepareMediaPlayer();
                break;
            case 6:
                VersePlayerFragment55.prepareMedia();
                break;
            case 7:
                VersePlayerFragment31.prepareAudio();
                break;
            case 8:
                ChapterOneVerseFragment2.prepareAudio();
                break;
            case 9:
                VersePlayerFragment166.prepareAudio();
                break;
            case 10:
                VersePlayerFragment81.prepareMedia();
                break;
            case 11:
                ChapterVersesFragment292.prepareAudio();
                break;
            case 12:
                ChapterVersesFragment119.prepareMediaPlayer();
                break;
            case 13:
                VersePlayerFragment97.prepareMediaPlayer();
                break;
            case 14:
                ChapterVersesFragment262.prepareMedia();
                break;
            case 15:
                ChapterVersesFragment2.prepareMediaPlayer();
                break;
            case 16:
                VersePlayerFragment68.preparePlayer();
                break;
            case 17:
                ChapterVersesFragment67.prepareAudio();
                break;
            case 18:
                VersePlayerFragment156.prepareMedia();
                break;
            case 19:
                VersePlayerFragment3.prepareMedia();
                break;
            case 20:
                ChapterVersesFragment144.prepareAudio();
                break;
            case 21:
                VersePlayerFragment158.prepareMedia();
                break;
            case 22:
                ChapterVersesFragment22.prepareMedia();
                break;
            case 23:
                VersePlayerFragment130.preparePlayer();
                break;
            case 24:
                VersePlayerFragment118.prepareMedia();
                break;
            case 25:
                VersePlayerFragment5.prepareMedia();
                break;
            case 26:
                ChapterVersesFragment293.prepareMedia();
                break;
            case 27:
                TodayVerseFragment3.prepareMedia();
                break;
            case 28:
                VersePlayerFragment145.prepareTrack();
                break;
            case 29:
                VerseFragment68.prepareMedia();
                break;
            case 30:
                VerseFragment26.prepareAudio();
                break;
            case 31:
                VerseFragment21.prepareMedia();
                break;
            case 32:
                VersePlayerFragment144.preparePlayer();
                break;
            case 33:
                VersePlayerFragment129.prepareMediaPlayer();
                break;
            case 34:
                VersePlayerFragment17.prepareMediaPlayer();
                break;
            case 35:
                VersePlayerFragment4.prepareMedia();
                break;
            case 36:
                VersePlayerFragment117.prepareAudio();
                break;
            case 37:
                VersePlayerFragment157.prepareAudio();
                break;
            case 38:
                VersePlayerFragment30.prepareMedia();
                break;
            case 39:
                VersePlayerFragment67.prepareAudio();
                break;
            case 40:
                VersePlayerFragment128.prepareMedia();
                break;
            case 41:
                VersePlayerFragment116.preparePlayer();
                break;
            case 42:
                ChapterOneVerseFragment.prepareMedia();
                break;
            case 43:
                VersePlayerFragment46.prepareMedia();
                break;
            case 44:
                VerseAudioFragment12.prepareAudio();
                break;
            case 45:
                VersePlayerFragment80.prepareAudio();
                break;
            default:
                break;
        }
    }

    /**
     * Pauses the audio of the page at tabIndex when it is playing, and sets that page's play flag
     * and button back to "play", as its own pause does.
     */
    public final void pauseVersePlayer(int tabIndex) {
        // Most cases repeat the same steps inline on the page's static fields. Tabs 21, 27 to 29,
        // 31 to 35, 38 and 43 call the page's own pausePlayback instead. A tab whose player is
        // null or not playing is left untouched, so calling this for the overview or twice in a
        // row changes nothing.
        switch (tabIndex) {
            case 1:
                // The null test comes first so isPlaying is never called on a missing player. The
                // isPlaying test keeps an already paused page from having its flag and button
                // reset again.
                if (ChapterVersesFragment21.mediaPlayer != null && ChapterVersesFragment21.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment21.mediaPlayer.pause();
                    // The page's own playing flag is cleared together with the pause, so the
                    // page's state matches the player.
                    ChapterVersesFragment21.isPlaying = false;
                    // The hint label is null-checked before it is shown again while the verse is
                    // paused.
                    if (ChapterVersesFragment21.playTextView != null)
                        ChapterVersesFragment21.playTextView.setVisibility(View.VISIBLE);
                    // The button goes back to the play icon, the same look the page shows when
                    // stopped.
                    ChapterVersesFragment21.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 2:
                if (VersePlayerFragment32.mediaPlayer != null && VersePlayerFragment32.mediaPlayer.isPlaying()) {
                    VersePlayerFragment32.mediaPlayer.pause();
                    VersePlayerFragment32.playing = false;
                    if (VersePlayerFragment32.playLabelView != null)
                        VersePlayerFragment32.playLabelView.setVisibility(View.VISIBLE);
                    VersePlayerFragment32.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 3:
                if (ChapterVersesFragment98.mediaPlayer != null && ChapterVersesFragment98.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment98.mediaPlayer.pause();
                    ChapterVersesFragment98.isPlaying = false;
                    if (ChapterVersesFragment98.playTextView != null)
                        ChapterVersesFragment98.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment98.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 4:
                if (VerseAudioFragment17.mediaPlayer != null && VerseAudioFragment17.mediaPlayer.isPlaying()) {
                    VerseAudioFragment17.mediaPlayer.pause();
                    VerseAudioFragment17.playing = false;
                    if (VerseAudioFragment17.playLabel != null)
                        VerseAudioFragment17.playLabel.setVisibility(View.VISIBLE);
                    VerseAudioFragment17.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 5:
                if (VersePlayerFragment16.mediaPlayer != null && VersePlayerFragment16.mediaPlayer.isPlaying()) {
                    VersePlayerFragment16.mediaPlayer.pause();
                    VersePlayerFragment16.isPlaying = false;
                    if (VersePlayerFragment16.playTextView != null)
                        VersePlayerFragment16.playTextView.setVisibility(View.VISIBLE);
                    VersePlayerFragment16.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 6:
                if (VersePlayerFragment55.mediaPlayer != null && VersePlayerFragment55.mediaPlayer.isPlaying()) {
                    VersePlayerFragment55.mediaPlayer.pause();
                    VersePlayerFragment55.playing = false;
                    if (VersePlayerFragment55.playPromptText != null)
                        VersePlayerFragment55.playPromptText.setVisibility(View.VISIBLE);
                    VersePlayerFragment55.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 7:
                if (VersePlayerFragment31.mediaPlayer != null && VersePlayerFragment31.mediaPlayer.isPlaying()) {
                    VersePlayerFragment31.mediaPlayer.pause();
                    VersePlayerFragment31.isVersePlaying = false;
                    if (VersePlayerFragment31.playHintText != null)
                        VersePlayerFragment31.playHintText.setVisibility(View.VISIBLE);
                    VersePlayerFragment31.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 8:
                if (ChapterOneVerseFragment2.mediaPlayer != null && ChapterOneVerseFragment2.mediaPlayer.isPlaying()) {
                    ChapterOneVerseFragment2.mediaPlayer.pause();
                    ChapterOneVerseFragment2.isPlaying = false;
                    if (ChapterOneVerseFragment2.playTextView != null)
                        ChapterOneVerseFragment2.playTextView.setVisibility(View.VISIBLE);
                    ChapterOneVerseFragment2.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 9:
                if (VersePlayerFragment166.mediaPlayer != null && VersePlayerFragment166.mediaPlayer.isPlaying()) {
                    VersePlayerFragment166.mediaPlayer.pause();
                    VersePlayerFragment166.isVersePlaying = false;
                    if (VersePlayerFragment166.playLabelView != null)
                        VersePlayerFragment166.playLabelView.setVisibility(View.VISIBLE);
                    VersePlayerFragment166.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 10:
                if (VersePlayerFragment81.mediaPlayer != null && VersePlayerFragment81.mediaPlayer.isPlaying()) {
                    VersePlayerFragment81.mediaPlayer.pause();
                    VersePlayerFragment81.isPlaying = false;
                    if (VersePlayerFragment81.playTextView != null)
                        VersePlayerFragment81.playTextView.setVisibility(View.VISIBLE);
                    VersePlayerFragment81.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 11:
                if (ChapterVersesFragment292.mediaPlayer != null && ChapterVersesFragment292.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment292.mediaPlayer.pause();
                    ChapterVersesFragment292.isPlaying = false;
                    if (ChapterVersesFragment292.playTextView != null)
                        ChapterVersesFragment292.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment292.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 12:
                if (ChapterVersesFragment119.mediaPlayer != null && ChapterVersesFragment119.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment119.mediaPlayer.pause();
                    ChapterVersesFragment119.isPlaying = false;
                    if (ChapterVersesFragment119.playText != null)
                        ChapterVersesFragment119.playText.setVisibility(View.VISIBLE);
                    ChapterVersesFragment119.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 13:
                if (VersePlayerFragment97.mediaPlayer != null && VersePlayerFragment97.mediaPlayer.isPlaying()) {
                    VersePlayerFragment97.mediaPlayer.pause();
                    VersePlayerFragment97.playing = false;
                    if (VersePlayerFragment97.playTextView != null)
                        VersePlayerFragment97.playTextView.setVisibility(View.VISIBLE);
                    VersePlayerFragment97.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 14:
                if (ChapterVersesFragment262.mediaPlayer != null && ChapterVersesFragment262.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment262.mediaPlayer.pause();
                    ChapterVersesFragment262.isVersePlaying = false;
                    if (ChapterVersesFragment262.playTextView != null)
                        ChapterVersesFragment262.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment262.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 15:
                if (ChapterVersesFragment2.mediaPlayer != null && ChapterVersesFragment2.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment2.mediaPlayer.pause();
                    ChapterVersesFragment2.isPlaying = false;
                    if (ChapterVersesFragment2.playTextView != null)
                        ChapterVersesFragment2.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment2.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 16:
                if (VersePlayerFragment68.mediaPlayer != null && VersePlayerFragment68.mediaPlayer.isPlaying()) {
                    VersePlayerFragment68.mediaPlayer.pause();
                    VersePlayerFragment68.isPlaying = false;
                    if (VersePlayerFragment68.playTextView != null)
                        VersePlayerFragment68.playTextView.setVisibility(View.VISIBLE);
                    VersePlayerFragment68.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 17:
                if (ChapterVersesFragment67.mediaPlayer != null && ChapterVersesFragment67.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment67.mediaPlayer.pause();
                    ChapterVersesFragment67.isPlaying = false;
                    if (ChapterVersesFragment67.playTextView != null)
                        ChapterVersesFragment67.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment67.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 18:
                if (VersePlayerFragment156.mediaPlayer != null && VersePlayerFragment156.mediaPlayer.isPlaying()) {
                    VersePlayerFragment156.mediaPlayer.pause();
                    VersePlayerFragment156.playing = false;
                    if (VersePlayerFragment156.playLabel != null)
                        VersePlayerFragment156.playLabel.setVisibility(View.VISIBLE);
                    VersePlayerFragment156.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 19:
                if (VersePlayerFragment3.mediaPlayer != null && VersePlayerFragment3.mediaPlayer.isPlaying()) {
                    VersePlayerFragment3.mediaPlayer.pause();
                    VersePlayerFragment3.playing = false;
                    if (VersePlayerFragment3.playTextView != null)
                        VersePlayerFragment3.playTextView.setVisibility(View.VISIBLE);
                    VersePlayerFragment3.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 20:
                if (ChapterVersesFragment144.mediaPlayer != null && ChapterVersesFragment144.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment144.mediaPlayer.pause();
                    ChapterVersesFragment144.isPlaying = false;
                    if (ChapterVersesFragment144.playText != null)
                        ChapterVersesFragment144.playText.setVisibility(View.VISIBLE);
                    ChapterVersesFragment144.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 21:
                // Tab 21, which holds verses 21 and 22, pauses through its page's own
                // pausePlayback rather than through inline steps.
                VersePlayerFragment158.pausePlayback();
                break;
            case 22:
                if (ChapterVersesFragment22.mediaPlayer != null && ChapterVersesFragment22.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment22.mediaPlayer.pause();
                    ChapterVersesFragment22.isPlayingVerse = false;
                    if (ChapterVersesFragment22.playTextView != null)
                        ChapterVersesFragment22.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment22.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 23:
                if (VersePlayerFragment130.mediaPlayer != null && VersePlayerFragment130.mediaPlayer.isPlaying()) {
                    VersePlayerFragment130.mediaPlayer.pause();
                    VersePlayerFragment130.isPlaying = false;
                    if (VersePlayerFragment130.playTextView != null)
                        VersePlayerFragment130.playTextView.setVisibility(View.VISIBLE);
                    VersePlayerFragment130.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 24:
                if (VersePlayerFragment118.mediaPlayer != null && VersePlayerFragment118.mediaPlayer.isPlaying()) {
                    VersePlayerFragment118.mediaPlayer.pause();
                    VersePlayerFragment118.playing = false;
                    if (VersePlayerFragment118.playLabelView != null)
                        VersePlayerFragment118.playLabelView.setVisibility(View.VISIBLE);
                    VersePlayerFragment118.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 25:
                if (VersePlayerFragment5.mediaPlayer != null && VersePlayerFragment5.mediaPlayer.isPlaying()) {
                    VersePlayerFragment5.mediaPlayer.pause();
                    VersePlayerFragment5.isPlaying = false;
                    if (VersePlayerFragment5.playLabel != null)
                        VersePlayerFragment5.playLabel.setVisibility(View.VISIBLE);
                    VersePlayerFragment5.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 26:
                if (ChapterVersesFragment293.mediaPlayer != null && ChapterVersesFragment293.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment293.mediaPlayer.pause();
                    ChapterVersesFragment293.isPlaying = false;
                    if (ChapterVersesFragment293.playTextView != null)
                        ChapterVersesFragment293.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment293.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 27:
                // Tabs 27, 28 and 29 each delegate to their page's pausePlayback.
                TodayVerseFragment3.pausePlayback();
                break;
            case 28:
                VersePlayerFragment145.pausePlayback();
                break;
            case 29:
                VerseFragment68.pausePlayback();
                break;
            case 30:
                if (VerseFragment26.mediaPlayer != null && VerseFragment26.mediaPlayer.isPlaying()) {
                    VerseFragment26.mediaPlayer.pause();
                    VerseFragment26.playing = false;
                    if (VerseFragment26.playTextView != null)
                        VerseFragment26.playTextView.setVisibility(View.VISIBLE);
                    VerseFragment26.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 31:
                VerseFragment21.pausePlayback();
                break;
            case 32:
                VersePlayerFragment144.pausePlayback();
                break;
            case 33:
                VersePlayerFragment129.pausePlayback();
                break;
            case 34:
                VersePlayerFragment17.pausePlayback();
                break;
            case 35:
                VersePlayerFragment4.pausePlayback();
                break;
            case 36:
                if (VersePlayerFragment117.mediaPlayer != null && VersePlayerFragment117.mediaPlayer.isPlaying()) {
                    VersePlayerFragment117.mediaPlayer.pause();
                    VersePlayerFragment117.isPlaying = false;
                    if (VersePlayerFragment117.playTextView != null)
                        VersePlayerFragment117.playTextView.setVisibility(View.VISIBLE);
                    VersePlayerFragment117.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 37:
                if (VersePlayerFragment157.mediaPlayer != null && VersePlayerFragment157.mediaPlayer.isPlaying()) {
                    VersePlayerFragment157.mediaPlayer.pause();
                    VersePlayerFragment157.isPlaying = false;
                    if (VersePlayerFragment157.playTextView != null)
                        VersePlayerFragment157.playTextView.setVisibility(View.VISIBLE);
                    VersePlayerFragment157.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 38:
                VersePlayerFragment30.pausePlayback();
                break;
            case 39:
                if (VersePlayerFragment67.mediaPlayer != null && VersePlayerFragment67.mediaPlayer.isPlaying()) {
                    VersePlayerFragment67.mediaPlayer.pause();
                    VersePlayerFragment67.playing = false;
                    if (VersePlayerFragment67.playLabel != null)
                        VersePlayerFragment67.playLabel.setVisibility(View.VISIBLE);
                    VersePlayerFragment67.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 40:
                if (VersePlayerFragment128.mediaPlayer != null && VersePlayerFragment128.mediaPlayer.isPlaying()) {
                    VersePlayerFragment128.mediaPlayer.pause();
                    VersePlayerFragment128.isPlaying = false;
                    if (VersePlayerFragment128.playText != null)
                        VersePlayerFragment128.playText.setVisibility(View.VISIBLE);
                    VersePlayerFragment128.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 41:
                if (VersePlayerFragment116.mediaPlayer != null && VersePlayerFragment116.mediaPlayer.isPlaying()) {
                    VersePlayerFragment116.mediaPlayer.pause();
                    VersePlayerFragment116.playing = false;
                    if (VersePlayerFragment116.playTextView != null)
                        VersePlayerFragment116.playTextView.setVisibility(View.VISIBLE);
                    VersePlayerFragment116.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 42:
                if (ChapterOneVerseFragment.mediaPlayer != null && ChapterOneVerseFragment.mediaPlayer.isPlaying()) {
                    ChapterOneVerseFragment.mediaPlayer.pause();
                    ChapterOneVerseFragment.isVersePlaying = false;
                    if (ChapterOneVerseFragment.playTextView != null)
                        ChapterOneVerseFragment.playTextView.setVisibility(View.VISIBLE);
                    ChapterOneVerseFragment.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 43:
                VersePlayerFragment46.pausePlayback();
                break;
            case 44:
                if (VerseAudioFragment12.mediaPlayer != null && VerseAudioFragment12.mediaPlayer.isPlaying()) {
                    VerseAudioFragment12.mediaPlayer.pause();
                    VerseAudioFragment12.playing = false;
                    if (VerseAudioFragment12.playTextView != null)
                        VerseAudioFragment12.playTextView.setVisibility(View.VISIBLE);
                    VerseAudioFragment12.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 45:
                if (VersePlayerFragment80.mediaPlayer != null && VersePlayerFragment80.mediaPlayer.isPlaying()) {
                    VersePlayerFragment80.mediaPlayer.pause();
                    VersePlayerFragment80.isPlaying = false;
                    if (VersePlayerFragment80.playLabel != null)
                        VersePlayerFragment80.playLabel.setVisibility(View.VISIBLE);
                    VersePlayerFragment80.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The tab of a verse number (1 to 47), for the go-to-verse and push extras.
     */
    public static int tabForVerse(int verse) {
        // Verses up to 21 keep their number. Verses 22 to 29 lose one because tab 21 holds 21 and
        // 22. Verse 30 shares tab 28 with 29, and from 31 on two are subtracted. For example:
        // verse 22 gives 21, verse 29 gives 28, verse 30 gives 28, verse 31 gives 29 and verse 47
        // gives 45. Nothing limits the input, so onCreate passes only the extra that is not 80.
        return verse <= 21 ? verse : verse <= 29 ? verse - 1 : verse <= 30 ? 28 : verse - 2;
    }

    @Override
    public void onBackPressed() {
        ActivityUtils.handleBackPress();
        // The notification flag defaults to false, so a normal back press does not start
        // MainActivity.
        boolean isFromNotification = prefs.getBoolean("IsNotificationOpened", false);
        // The tab is saved when at least one of the two extras was absent, which includes the
        // plain opening with neither extra.
        if (goToVerse == 80 || pushVerse == 80) {
            saveCurrentTab(currentTab);
        }
        // The current verse is paused before MainActivity may be started, so its static player
        // does not keep sounding behind the next screen.
        pauseVersePlayer(currentTab);
        // When the screen was opened from a notification, MainActivity is started so the user has
        // a screen to return to.
        if (isFromNotification) {
            Intent notificationIntent = new Intent(ChapterOneActivity.this, MainActivity.class);
            startActivity(notificationIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_one);

        rootLayout = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        // The ads SDK is set up and a first interstitial is requested at creation, so one can be
        // loaded by the time the tab listener asks for it.
        IronSource.init(ChapterOneActivity.this, "YOUR_IRONSOURCE_APP_KEY");
        IronSource.loadInterstitial();

        // The adapter's titles and fragments lists are filled below before the adapter is attached
        // at setAdapter, so the pager sees all 46 pages from the start.
        pagerAdapter = new VersePagerAdapter(getSupportFragmentManager());
        Intent intent = getIntent();
        // initialVerse is used directly as a tab index and defaults to 1, the first verse tab. The
        // two extras below are verse numbers and override it when present.
        initialVerse = intent.getIntExtra("Verse Selected", 1);
        goToVerse = intent.getIntExtra("goToVerse_selected", 80);
        pushVerse = intent.getIntExtra("verseNumberFromPush", 80);

        // This one preferences file holds language, theme, night mode and autoplay settings, the
        // last tab and the favourites.
        prefs = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // currentVerse is static and may still hold a value from an earlier visit, so it is reset
        // before any page is attached and compares against it.
        currentVerse = initialVerse;
        currentTab = initialVerse;

        ActionBar actionBar = getSupportActionBar();
        // requireNonNull throws at once if the theme provides no action bar, instead of failing
        // later at setBackgroundDrawable.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        // Background picks one of four colour schemes: 1, 2 and 3 are named, and any other value
        // falls to the fourth. Night mode overrides it below.
        int bgTheme = prefs.getInt("Background", 1);

        // The same pages in every language; only the titles differ.
        language = prefs.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari title, and any other value gets the
        // transliterated one.
        setTitle(language == 1 || language == 2 ? "अर्जुनविषाद योग" : "Arjun Viṣhād Yog");
        // The overview title is added before the verse titles, so titles and fragments both start
        // with the overview at index 0.
        pagerAdapter.titles.add(language == 1 ? "इस अध्याय के बारे मे" : language == 2 ? "या अध्याय बद्दल" : "About Chapter");
        // Index 0 is the overview page. The next 45 lines must stay in the same order as playerAt,
        // startVersePlayer, prepareVersePlayer, pauseVersePlayer and FAVORITE_KEYS, since all of
        // them address pages by this position.
        pagerAdapter.fragments.add(new FullScreenTextFragment8());
        pagerAdapter.fragments.add(new ChapterVersesFragment21());
        pagerAdapter.fragments.add(new VersePlayerFragment32());
        pagerAdapter.fragments.add(new ChapterVersesFragment98());
        pagerAdapter.fragments.add(new VerseAudioFragment17());
        pagerAdapter.fragments.add(new VersePlayerFragment16());
        pagerAdapter.fragments.add(new VersePlayerFragment55());
        pagerAdapter.fragments.add(new VersePlayerFragment31());
        pagerAdapter.fragments.add(new ChapterOneVerseFragment2());
        pagerAdapter.fragments.add(new VersePlayerFragment166());
        pagerAdapter.fragments.add(new VersePlayerFragment81());
        pagerAdapter.fragments.add(new ChapterVersesFragment292());
        pagerAdapter.fragments.add(new ChapterVersesFragment119());
        pagerAdapter.fragments.add(new VersePlayerFragment97());
        pagerAdapter.fragments.add(new ChapterVersesFragment262());
        pagerAdapter.fragments.add(new ChapterVersesFragment2());
        pagerAdapter.fragments.add(new VersePlayerFragment68());
        pagerAdapter.fragments.add(new ChapterVersesFragment67());
        pagerAdapter.fragments.add(new VersePlayerFragment156());
        pagerAdapter.fragments.add(new VersePlayerFragment3());
        pagerAdapter.fragments.add(new ChapterVersesFragment144());
        pagerAdapter.fragments.add(new VersePlayerFragment158());
        pagerAdapter.fragments.add(new ChapterVersesFragment22());
        pagerAdapter.fragments.add(new VersePlayerFragment130());
        pagerAdapter.fragments.add(new VersePlayerFragment118());
        pagerAdapter.fragments.add(new VersePlayerFragment5());
        pagerAdapter.fragments.add(new ChapterVersesFragment293());
        pagerAdapter.fragments.add(new TodayVerseFragment3());
        pagerAdapter.fragments.add(new VersePlayerFragment145());
        pagerAdapter.fragments.add(new VerseFragment68());
        pagerAdapter.fragments.add(new VerseFragment26());
        pagerAdapter.fragments.add(new VerseFragment21());
        pagerAdapter.fragments.add(new VersePlayerFragment144());
        pagerAdapter.fragments.add(new VersePlayerFragment129());
        pagerAdapter.fragments.add(new VersePlayerFragment17());
        pagerAdapter.fragments.add(new VersePlayerFragment4());
        pagerAdapter.fragments.add(new VersePlayerFragment117());
        pagerAdapter.fragments.add(new VersePlayerFragment157());
        pagerAdapter.fragments.add(new VersePlayerFragment30());
        pagerAdapter.fragments.add(new VersePlayerFragment67());
        pagerAdapter.fragments.add(new VersePlayerFragment128());
        pagerAdapter.fragments.add(new VersePlayerFragment116());
        pagerAdapter.fragments.add(new ChapterOneVerseFragment());
        pagerAdapter.fragments.add(new VersePlayerFragment46());
        pagerAdapter.fragments.add(new VerseAudioFragment12());
        pagerAdapter.fragments.add(new VersePlayerFragment80());
        // Devanagari numerals for 1 to 47, indexed by verse number minus one.
        String[] numerals = {"१", "२", "३", "४", "५", "६", "७", "८", "९", "१०", "११", "१२", "१३", "१४", "१५", "१६", "१७",
                "१८", "१९", "२०", "२१", "२२", "२३", "२४", "२५", "२६", "२७", "२८", "२९", "३०", "३१", "३२", "३३", "३४", "३५",
                "३६", "३७", "३८", "३९", "४०", "४१", "४२", "४३", "४४", "४५", "४६", "४७"};
        // The loop runs over the 47 verse numbers but adds only 45 titles, because each of the two
        // paired verses consumes an extra number. With the overview, that gives 46 titles for the
        // 46 pages.
        for (int verse = 1; verse <= 47; verse++) {
            // Verses 21 and 29 start the two pairs that share a tab with the verse after them.
            boolean pair = verse == 21 || verse == 29;
            if (language == 1 || language == 2) {
                // For verse 21, numerals[20] and numerals[21] give a title naming 21 and 22.
                // numerals[verse] stays in range because verse is at most 29 whenever pair is
                // true.
                pagerAdapter.titles.add("श्लोक " + numerals[verse - 1] + (pair ? "," + numerals[verse] : ""));
            } else {
                // For verse 29, this builds "Verse 29,30"; unpaired verses get just their number.
                pagerAdapter.titles.add("Verse " + verse + (pair ? "," + (verse + 1) : ""));
            }
            if (pair) {
                // Skipping the partner verse keeps each title on its page: after 21 the loop goes
                // on at 23, and after 29 at 31.
                verse++;
            }
        }

        // Night mode takes precedence over the chosen scheme for the bar, the status bar and the
        // background alike.
        nightMode = prefs.getBoolean("IsNightMode", false);
        int barColor = nightMode ? R.color.nightModeDark : bgTheme == 1 ? R.color.colorPrimary
                : bgTheme == 2 ? R.color.colorPrimaryOne : bgTheme == 3 ? R.color.colorPrimaryTwo : R.color.colorPrimaryThree;
        int statusColor = nightMode ? R.color.nightModeDarkOne : bgTheme == 1 ? R.color.colorPrimaryDark
                : bgTheme == 2 ? R.color.colorPrimaryDarkOne : bgTheme == 3 ? R.color.colorPrimaryDarkTwo : R.color.colorPrimaryDarkThree;
        rootLayout.setBackgroundResource(nightMode ? R.drawable.back_5 : bgTheme == 1 ? R.drawable.back_1
                : bgTheme == 2 ? R.drawable.back_2 : bgTheme == 3 ? R.drawable.back_3 : R.drawable.back_4);
        // The same colour id feeds the tab strip and the action bar, so the two always match.
        tabLayout.setBackgroundColor(getResources().getColor(barColor));
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(barColor)));
        // The status bar takes the darker companion colour chosen alongside barColor.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, statusColor));

        // setupWithViewPager comes after setAdapter, so the tab strip builds its tabs from the
        // already filled titles.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // With neither extra present, the shown and saved tab is initialVerse. Otherwise goToVerse
        // is preferred over pushVerse and is converted from a verse number; for example, goToVerse
        // 30 opens tab 28.
        if (goToVerse == 80 && pushVerse == 80) {
            saveCurrentTab(currentTab);
            viewPager.setCurrentItem(initialVerse);
        } else {
            currentTab = tabForVerse(goToVerse == 80 ? pushVerse : goToVerse);
            // currentVerse is set to the converted tab, so the page on screen compares equal to it
            // and can autoplay.
            currentVerse = currentTab;
            viewPager.setCurrentItem(currentTab);
        }
        // The listener is added after the first setCurrentItem, so the starting page does not pass
        // through it. That page's autoplay is left to its own comparison with currentVerse.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // previousTab is kept before currentTab is overwritten, so the page being left can
                // still be paused.
                previousTab = currentTab;
                currentTab = tab.getPosition();
                currentVerse = tab.getPosition();
                // The old page is paused first, so two verses never sound at once after a swipe.
                pauseVersePlayer(previousTab);
                // A page's player is prepared again if it was reset, then plays from the start when
                // autoplay is on.
                MediaPlayer player = playerAt(currentVerse);
                // IsAutoPlay defaults to true. The null test skips the overview and any page whose
                // player field is unset. The isPlaying test leaves alone a page that is already
                // sounding.
                if (prefs.getBoolean("IsAutoPlay", true) && player != null && !player.isPlaying()) {
                    // Prepare, seek and start run in this order because a player reset at the end
                    // of its verse must be prepared again before seekTo and the start can act on
                    // it.
                    prepareVersePlayer(currentVerse);
                    // Rewinding makes a verse that was paused midway start again from its
                    // beginning instead of resuming.
                    player.seekTo(0);
                    startVersePlayer(currentVerse);
                }
                // The new tab is saved under the same rule as in onBackPressed: at least one of
                // the two extras was absent.
                if (goToVerse == 80 || pushVerse == 80) {
                    saveCurrentTab(currentTab);
                }
                // Rebuilding the menu makes onCreateOptionsMenu show the favourite state of the
                // newly selected tab.
                invalidateOptionsMenu();
                // Every selection counts. When the count reaches 5, or MainActivity.selectedItem
                // is 6, 7 or 8, a loaded interstitial is shown; if none is loaded, another load is
                // started instead.
                tapCount++;
                if (tapCount % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7
                        || MainActivity.selectedItem == 8) {
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        IronSource.loadInterstitial();
                    }
                    // Only one trigger is reset. On a fifth selection the count goes back to 0;
                    // otherwise selectedItem is set to 0, so that value fires once. If both hold,
                    // selectedItem stays as it was and fires again on the next selection.
                    if (tapCount % 5 == 0) {
                        tapCount = 0;
                    } else {
                        MainActivity.selectedItem = 0;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting the current tab neither pauses nor restarts its verse.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Stores 1 under LastActivity together with the tab index.
     */
    public final void saveCurrentTab(int currentTabIndex) {
        // A fresh editor is taken for each save. apply writes in the background, so tab changes do
        // not wait on disk.
        editor = prefs.edit();
        editor.putInt("LastActivity", 1);
        editor.putInt("CurrentTab", currentTabIndex);
        editor.apply();
    }

    /**
     * The favourite key of a tab; an empty string for the overview.
     */
    public String favoriteKeyFor(int tab) {
        // Tab 1 maps to FAVORITE_KEYS[0]. Tab 22 maps to index 21, the key for verse 23, because
        // tab 21 covered verses 21 and 22. Tabs outside 1 to 45 get the empty string instead of an
        // out-of-range array index.
        return tab >= 1 && tab <= 45 ? FAVORITE_KEYS[tab - 1] : "";
    }

    /**
     * Reads the verse and its meaning, in the chosen language, from the page at the tab.
     */
    public final void loadVerse(int tab) {
        // The page's view is fetched before the tab test, so tab must be a valid index into
        // fragments even when it is 0. getView returns null when the pager has not created that
        // page's view or has destroyed it; the fields then keep their previous values.
        View page = pagerAdapter.fragments.get(tab).getView();
        if (tab != 0 && page != null) {
            // Every verse page must contain views with these two ids, because findViewById
            // returning null would make getText throw.
            verseText = ((TextView) page.findViewById(R.id.sanskritVerseText)).getText().toString();
            verseMeaning = ((TextView) page.findViewById(R.id.englishVerseText)).getText().toString();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // For the overview, nothing is inflated; returning true with an empty menu shows no
        // favourite or share action.
        if (currentTab == 0 || currentTab == 46) {
            return true;
        }
        MenuInflater inflater = getMenuInflater();
        favoriteKey = favoriteKeyFor(currentTab);
        // The favourite flag is stored under the key plus "State", separate from the string stored
        // under the key itself in onOptionsItemSelected.
        isFavorite = prefs.getBoolean(favoriteKey + "State", false);
        if (isFavorite) {
            inflater.inflate(R.menu.verse_action_menu_loved, menu);
        } else {
            inflater.inflate(R.menu.verse_action_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The state is read again here rather than taken from onCreateOptionsMenu, so a tap always
        // flips the stored value.
        editor = prefs.edit();
        favoriteKey = favoriteKeyFor(currentTab);
        isFavorite = prefs.getBoolean(favoriteKey + "State", false);
        if (item.getItemId() == R.id.favorite_verse) {
            // The flag is inverted, and the string under the bare key is updated with it.
            editor.putBoolean(favoriteKey + "State", !isFavorite);
            // When adding, the value is "1" followed by the verse number. For example, tab 5
            // stores "15", tab 22 (verse 23) stores "123" and tab 29 (verse 31) stores "131". A
            // paired tab uses its first verse, so tab 28 stores "129". Removing stores "701".
            editor.putString(favoriteKey, !isFavorite ? "1" + (currentTab <= 21 ? currentTab : currentTab <= 28 ? currentTab + 1 : currentTab + 2) : "701");
            editor.apply();
            // The chosen item's icon is swapped in place, so the menu shows the new state without
            // being rebuilt.
            item.setIcon(!isFavorite ? R.drawable.ic_action_love_dark : R.drawable.ic_action_love);
            String message;
            // Languages 1 and 2 each get their own pair of messages, picked by whether the verse
            // was just added or removed. Any other language uses the English pair.
            if (language == 1) {
                message = !isFavorite ? "\u0936\u094d\u0932\u094b\u0915 \u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u091c\u094b\u0921\u093c\u093e \u0917\u092f\u093e"
                        : "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0939\u091f\u093e \u0926\u093f\u092f\u093e";
            } else if (language == 2) {
                message = !isFavorite ? "\u0936\u094d\u0932\u094b\u0915 \u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u091c\u094b\u0921\u0932\u0947 \u0917\u0947\u0932\u0947 \u0906\u0939\u0947"
                        : "\u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u0936\u094d\u0932\u094b\u0915 \u0915\u093e\u0922\u0932\u0947";
            } else {
                message = !isFavorite ? "Added Verse as Favorite" : "Removed Verse as Favorite";
            }
            Toast.makeText(ChapterOneActivity.this, message, Toast.LENGTH_SHORT).show();
        } else if (item.getItemId() == R.id.share_verse) {
            // The shared text is the chapter title, the verse and its meaning, separated by blank
            // lines, offered through the system chooser.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // Language is read again from preferences at share time, so the chapter title follows
            // the current setting.
            language = prefs.getInt("SelectLanguage", 1);
            chapterTitle = language == 1 || language == 2 ? "अध्याय १, अर्जुनविषाद योग" : "Chapter 1, Arjun Viṣhād Yog";
            // loadVerse must run before the extra is built, because it fills verseText and
            // verseMeaning from the page on screen.
            loadVerse(currentTab);
            shareIntent.putExtra(Intent.EXTRA_TEXT, chapterTitle + "\n\n" + verseText + "\n\n\n" + verseMeaning);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The ads SDK is told about pause and resume, so it follows this activity's lifecycle.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    public void onStop() {
        // The verse is paused before super.onStop, so audio from the static player does not carry
        // on while the screen is hidden.
        pauseVersePlayer(currentTab);
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        // Pressing home also pauses the verse. onStop repeats the call later, which does nothing
        // more because pauseVersePlayer skips a player that is not playing.
        pauseVersePlayer(currentTab);
        super.onUserLeaveHint();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation reuses the back logic: saving the tab, pausing the verse and starting
        // MainActivity when the screen came from a notification.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
