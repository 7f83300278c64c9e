package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import b.b.c.k;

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

/**
 * Chapter screen that holds the verse pager and tabs and handles the back button. Each verse's
 * audio lives in static fields of its fragment class, so this activity can pause a verse without
 * holding a reference to the fragment instance.
 */
public class ChapterElevenActivity extends k {

    public ViewPager viewPager;
    public int initialVerse;
    /**
     * The back handling reads the IsNotificationOpened key from here.
     */
    public SharedPreferences preferences;
    public VersePagerAdapter helper;
    /**
     * This field is static, so every instance of this activity shares it, and it keeps its value
     * when the activity is recreated within the same process.
     */
    public static int chapterStep;
    public LinearLayout contentLayout;
    public TabLayout tabLayout;
    /**
     * Together with goToVerse, the value 80 here makes onBackPressed save the current tab.
     */
    public int previousRequestCode;
    /**
     * The value 80 here also turns on tab saving in onBackPressed, the same as
     * previousRequestCode.
     */
    public int goToVerse;
    public String chapterSubtitle;
    public String chapterText;
    public String chapterTitle;
    public String chapterTitle2;
    public int previousVerse;
    /**
     * This selects which verse player pauseTrackPlayer targets, using the 1 to 55 numbering. The
     * default 0 matches no player.
     */
    public int currentTrack;
    public int currentTab;
    /**
     * Set to 0 explicitly, which is the same as the Java default for an int field.
     */
    public int tabSwitchCount = 0;
    public boolean isScrolling;
    public SharedPreferences.Editor preferencesEditor;
    public boolean isFavorite;

    /**
     * Pauses the audio of one verse fragment, chosen by trackIndex from 1 to 55. Each number is
     * tied to one fragment class, and the classes are not in name order. A track number therefore
     * has to be looked up here rather than guessed from a class name. Any code that sets
     * currentTrack must use this same numbering. Any value outside 1 to 55 matches no branch and
     * does nothing, and that includes the default 0.
     */
    public final void pauseTrackPlayer(int trackIndex) {

        MediaPlayer audioPlayer;
        // Pause the verse player that belongs to the given track and show its play state again
        if (trackIndex == 1) {
            // The static player is read once so it can be tested. If it is null or already paused,
            // nothing changes, including the icons. Calling this twice in a row is harmless
            // because the second call sees a player that is no longer playing.
            audioPlayer = VersePlayerFragment61.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment61.mediaPlayer.pause();
                // The fragment's isPlaying flag is cleared together with the pause so it agrees
                // with the player. Every branch updates the same three things: this flag, the play
                // text and the button icon.
                VersePlayerFragment61.isPlaying = false;
                // playTextView may be null and is checked. playButton is used without a check, so
                // this branch relies on playButton being set whenever that fragment's player is
                // playing.
                if (VersePlayerFragment61.playTextView != null)
                    VersePlayerFragment61.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment61.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            // Every branch returns after its match, so at most one player is paused per call, even
            // though the checks are separate ifs and not else-ifs.
            return;
        }

        // Branches 2 to 54 repeat the pattern of branch 1, each against a different fragment
        // class. A change to how pausing works has to be made in every one of them.
        if (trackIndex == 2) {
            audioPlayer = VersePlayerFragment107.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment107.mediaPlayer.pause();
                VersePlayerFragment107.isPlaying = false;
                if (VersePlayerFragment107.playTextView != null)
                    VersePlayerFragment107.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment107.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 3) {
            audioPlayer = ChapterVersesFragment196.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment196.mediaPlayer.pause();
                ChapterVersesFragment196.isPlaying = false;
                if (ChapterVersesFragment196.playTextView != null)
                    ChapterVersesFragment196.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment196.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 4) {
            audioPlayer = VerseAudioFragment.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VerseAudioFragment.mediaPlayer.pause();
                VerseAudioFragment.isPlaying = false;
                if (VerseAudioFragment.playTextView != null)
                    VerseAudioFragment.playTextView.setVisibility(View.VISIBLE);
                VerseAudioFragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 5) {
            audioPlayer = ChapterVersesFragment47.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment47.mediaPlayer.pause();
                ChapterVersesFragment47.isPlaying = false;
                if (ChapterVersesFragment47.playTextView != null)
                    ChapterVersesFragment47.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment47.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 6) {
            audioPlayer = VersePlayerFragment105.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment105.mediaPlayer.pause();
                VersePlayerFragment105.isPlaying = false;
                if (VersePlayerFragment105.playTextView != null)
                    VersePlayerFragment105.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment105.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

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

        if (trackIndex == 8) {
            audioPlayer = ChapterVersesFragment128.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment128.mediaPlayer.pause();
                ChapterVersesFragment128.isPlaying = false;
                if (ChapterVersesFragment128.playTextView != null)
                    ChapterVersesFragment128.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment128.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 9) {
            audioPlayer = VersePlayerFragment38.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment38.mediaPlayer.pause();
                VersePlayerFragment38.isPlaying = false;
                if (VersePlayerFragment38.playTextView != null)
                    VersePlayerFragment38.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment38.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 10) {
            audioPlayer = ChapterVerseFragment14.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVerseFragment14.mediaPlayer.pause();
                ChapterVerseFragment14.isPlaying = false;
                if (ChapterVerseFragment14.playTextView != null)
                    ChapterVerseFragment14.playTextView.setVisibility(View.VISIBLE);
                ChapterVerseFragment14.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 11) {
            audioPlayer = VersePlayerFragment103.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment103.mediaPlayer.pause();
                VersePlayerFragment103.isPlaying = false;
                if (VersePlayerFragment103.playTextView != null)
                    VersePlayerFragment103.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment103.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 12) {
            audioPlayer = ChapterVersesFragment221.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment221.mediaPlayer.pause();
                ChapterVersesFragment221.isPlaying = false;
                if (ChapterVersesFragment221.playTextView != null)
                    ChapterVersesFragment221.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment221.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 13) {
            audioPlayer = VersePlayerFragment148.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment148.mediaPlayer.pause();
                VersePlayerFragment148.isPlaying = false;
                if (VersePlayerFragment148.playTextView != null)
                    VersePlayerFragment148.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment148.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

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

        if (trackIndex == 16) {
            audioPlayer = ChapterVersesFragment194.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment194.mediaPlayer.pause();
                ChapterVersesFragment194.isPlaying = false;
                if (ChapterVersesFragment194.playTextView != null)
                    ChapterVersesFragment194.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment194.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 17) {
            audioPlayer = ChapterVersesFragment152.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment152.mediaPlayer.pause();
                ChapterVersesFragment152.isPlaying = false;
                if (ChapterVersesFragment152.playTextView != null)
                    ChapterVersesFragment152.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment152.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 18) {
            audioPlayer = ChapterVersesFragment150.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment150.mediaPlayer.pause();
                ChapterVersesFragment150.isPlaying = false;
                if (ChapterVersesFragment150.playTextView != null)
                    ChapterVersesFragment150.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment150.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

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

        if (trackIndex == 21) {
            audioPlayer = VersePlayerFragment39.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment39.mediaPlayer.pause();
                VersePlayerFragment39.isPlaying = false;
                if (VersePlayerFragment39.playTextView != null)
                    VersePlayerFragment39.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment39.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 22) {
            audioPlayer = VerseFragment44.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VerseFragment44.mediaPlayer.pause();
                VerseFragment44.isPlaying = false;
                if (VerseFragment44.playTextView != null)
                    VerseFragment44.playTextView.setVisibility(View.VISIBLE);
                VerseFragment44.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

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

        if (trackIndex == 24) {
            audioPlayer = ChapterVersesFragment12.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment12.mediaPlayer.pause();
                ChapterVersesFragment12.isPlaying = false;
                if (ChapterVersesFragment12.playTextView != null)
                    ChapterVersesFragment12.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment12.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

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

        if (trackIndex == 26) {
            audioPlayer = ChapterVersesFragment105.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment105.mediaPlayer.pause();
                ChapterVersesFragment105.isPlaying = false;
                if (ChapterVersesFragment105.playTextView != null)
                    ChapterVersesFragment105.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment105.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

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

        if (trackIndex == 28) {
            audioPlayer = ChapterVersesFragment278.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment278.mediaPlayer.pause();
                ChapterVersesFragment278.isPlaying = false;
                if (ChapterVersesFragment278.playTextView != null)
                    ChapterVersesFragment278.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment278.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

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

        if (trackIndex == 30) {
            audioPlayer = ChapterVersesFragment277.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment277.mediaPlayer.pause();
                ChapterVersesFragment277.isPlaying = false;
                if (ChapterVersesFragment277.playTextView != null)
                    ChapterVersesFragment277.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment277.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 31) {
            audioPlayer = ChapterVersesFragment79.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment79.mediaPlayer.pause();
                ChapterVersesFragment79.isPlaying = false;
                if (ChapterVersesFragment79.playTextView != null)
                    ChapterVersesFragment79.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment79.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 32) {
            audioPlayer = VersePlayerFragment106.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment106.mediaPlayer.pause();
                VersePlayerFragment106.isPlaying = false;
                if (VersePlayerFragment106.playTextView != null)
                    VersePlayerFragment106.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment106.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 33) {
            audioPlayer = ChapterVersesFragment154.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment154.mediaPlayer.pause();
                ChapterVersesFragment154.isPlaying = false;
                if (ChapterVersesFragment154.playTextView != null)
                    ChapterVersesFragment154.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment154.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 34) {
            audioPlayer = VersePlayerFragment20.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment20.mediaPlayer.pause();
                VersePlayerFragment20.isPlaying = false;
                if (VersePlayerFragment20.playTextView != null)
                    VersePlayerFragment20.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment20.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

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

        if (trackIndex == 36) {
            audioPlayer = VerseFragment39.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VerseFragment39.mediaPlayer.pause();
                VerseFragment39.isPlaying = false;
                if (VerseFragment39.playTextView != null)
                    VerseFragment39.playTextView.setVisibility(View.VISIBLE);
                VerseFragment39.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 37) {
            audioPlayer = VersePlayerFragment63.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment63.mediaPlayer.pause();
                VersePlayerFragment63.isPlaying = false;
                if (VersePlayerFragment63.playTextView != null)
                    VersePlayerFragment63.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment63.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 38) {
            audioPlayer = VersePlayerFragment171.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment171.mediaPlayer.pause();
                VersePlayerFragment171.isPlaying = false;
                if (VersePlayerFragment171.playTextView != null)
                    VersePlayerFragment171.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment171.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 39) {
            audioPlayer = ChapterVersesFragment50.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment50.mediaPlayer.pause();
                ChapterVersesFragment50.isPlaying = false;
                if (ChapterVersesFragment50.playTextView != null)
                    ChapterVersesFragment50.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment50.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 40) {
            audioPlayer = VerseAudioFragment5.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VerseAudioFragment5.mediaPlayer.pause();
                VerseAudioFragment5.isPlaying = false;
                if (VerseAudioFragment5.playTextView != null)
                    VerseAudioFragment5.playTextView.setVisibility(View.VISIBLE);
                VerseAudioFragment5.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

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

        if (trackIndex == 42) {
            audioPlayer = ChapterVersesFragment303.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment303.mediaPlayer.pause();
                ChapterVersesFragment303.isPlaying = false;
                if (ChapterVersesFragment303.playTextView != null)
                    ChapterVersesFragment303.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment303.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 43) {
            audioPlayer = ChapterVersesFragment275.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment275.mediaPlayer.pause();
                ChapterVersesFragment275.isPlaying = false;
                if (ChapterVersesFragment275.playTextView != null)
                    ChapterVersesFragment275.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment275.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 44) {
            audioPlayer = VerseFragment43.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VerseFragment43.mediaPlayer.pause();
                VerseFragment43.isPlaying = false;
                if (VerseFragment43.playTextView != null)
                    VerseFragment43.playTextView.setVisibility(View.VISIBLE);
                VerseFragment43.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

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

        if (trackIndex == 46) {
            audioPlayer = ChapterVersesFragment246.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment246.mediaPlayer.pause();
                ChapterVersesFragment246.isPlaying = false;
                if (ChapterVersesFragment246.playTextView != null)
                    ChapterVersesFragment246.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment246.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 47) {
            audioPlayer = VersePlayerFragment135.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment135.mediaPlayer.pause();
                VersePlayerFragment135.isPlaying = false;
                if (VersePlayerFragment135.playTextView != null)
                    VersePlayerFragment135.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment135.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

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

        if (trackIndex == 49) {
            audioPlayer = ChapterVersesFragment171.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment171.mediaPlayer.pause();
                ChapterVersesFragment171.isPlaying = false;
                if (ChapterVersesFragment171.playTextView != null)
                    ChapterVersesFragment171.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment171.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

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

        if (trackIndex == 51) {
            audioPlayer = ChapterVersesFragment301.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment301.mediaPlayer.pause();
                ChapterVersesFragment301.isPlaying = false;
                if (ChapterVersesFragment301.playTextView != null)
                    ChapterVersesFragment301.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment301.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 52) {
            audioPlayer = VersePlayerFragment19.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                VersePlayerFragment19.mediaPlayer.pause();
                VersePlayerFragment19.isPlaying = false;
                if (VersePlayerFragment19.playTextView != null)
                    VersePlayerFragment19.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment19.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 53) {
            audioPlayer = ChapterVersesFragment9.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment9.mediaPlayer.pause();
                ChapterVersesFragment9.isPlaying = false;
                if (ChapterVersesFragment9.playTextView != null)
                    ChapterVersesFragment9.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment9.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        if (trackIndex == 54) {
            audioPlayer = ChapterVersesFragment273.mediaPlayer;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                ChapterVersesFragment273.mediaPlayer.pause();
                ChapterVersesFragment273.isPlaying = false;
                if (ChapterVersesFragment273.playTextView != null)
                    ChapterVersesFragment273.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment273.playButton.setBackgroundResource(R.drawable.ic_play);
            }
            return;
        }

        // Track 55 is the one exception. It hands the work to the fragment's own pausePlayback()
        // instead of setting its fields, and no null or is-playing check is done here first.
        if (trackIndex == 55) {
            ChapterVersesFragment245.pausePlayback();
        }
    }

    /**
     * The order matters here. The tab is saved first, then the current track is paused, then
     * runChapterSteps runs. Only after that can MainActivity be started.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The value 80 in either goToVerse or previousRequestCode turns on saving the tab. Both
        // fields start at 0, so an instance that never set them skips the save.
        boolean bookmarksOpen = goToVerse == 80 || previousRequestCode == 80;
        if(bookmarksOpen){
            // The same currentTrack value goes to saveCurrentTab here and to pauseTrackPlayer on
            // the next step. Both therefore see the track number as it was on entry.
            saveCurrentTab(currentTrack);
        }
        // If currentTrack is 0 or above 55, no player is paused, and the rest of the back handling
        // still runs.
        pauseTrackPlayer(currentTrack);
        runChapterSteps();
        // The default is false, so a missing IsNotificationOpened key never starts MainActivity.
        // preferences must already be assigned by the time back is pressed, or this line throws a
        // NullPointerException.
        if(preferences.getBoolean("IsNotificationOpened", false)){
            // MainActivity is started only after runChapterSteps has run, so it opens after that
            // work is done.
            Intent forGiftsIntent = new Intent(this, MainActivity.class);
            startActivity(forGiftsIntent);
        }
    }
}
