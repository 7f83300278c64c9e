package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import b.b.c.k;

import app.verses.ChapterTenFragment4;
import app.verses.ChapterVersesFragment183;
import app.verses.ChapterTenVerseFragment9;
import app.verses.ui.ChapterTenFragment;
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

/**
 * Every field is public and mutable, and chapterIndex is static, so one chapterIndex value is
 * shared by all instances of this activity and can be changed from any other class.
 */
public class ChapterTenActivity extends k {

    /**
     * Static, so it keeps its value across instances of this activity and is not reset when a new
     * one is created.
     */
    public static int chapterIndex;
    public ViewPager viewPager;
    public VersePagerAdapter chapterHelper;
    public int initialVerse;
    /**
     * The same slot number goes to pauseAudio() and saveCurrentTab() on back press. Only values 1
     * through 42 pause anything; any other value makes pauseAudio() a no-op.
     */
    public int playingSlot;
    public String verseText;
    public boolean isAudioActive;
    public int language;
    /**
     * onBackPressed() reads this without a null check, so it must be assigned before the user can
     * press back.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public boolean isPaused;
    public LinearLayout container;
    public int currentPage;
    /**
     * onBackPressed() compares firstCode and secondCode against 80, and either one matching is
     * enough.
     */
    public int firstCode;
    public int secondCode;
    public String firstValue;
    public String secondValue;
    public String chapterTitle;
    public TabLayout tabLayout;
    /**
     * An instance field, so it starts again at zero each time the activity is created.
     * chapterIndex, being static, does not.
     */
    public int adCounter = 0;

    // Pauses the verse audio of the fragment shown at the given position
    public final void pauseAudio(int i)
    {
        // Slots are 1-based and run from 1 to 42, each tied to exactly one fragment class. Zero,
        // negative values and anything above 42 fall through every branch and leave all audio as
        // it is. The slot number is the only link between a slot and its player, so moving or
        // renumbering a branch means the caller's numbering must move with it.
        if (i == 1)
        {
            // A null player means that fragment's audio does not exist yet. A player that is not
            // playing is left alone, with no change to its flag, label or icon. Calling this twice
            // for the same slot therefore changes nothing the second time.
            if (ChapterTenFragment4.mediaPlayer != null) {
                                if (ChapterTenFragment4.mediaPlayer.isPlaying()) {
                                    ChapterTenFragment4.mediaPlayer.pause();
                                    // The static flag is cleared together with pause(), so the
                                    // fragment's own state matches the player.
                                    ChapterTenFragment4.isPlaying = false;
                                    // The label can be null and is only null-checked. It is made
                                    // visible here and never hidden.
                                    if (ChapterTenFragment4.playHintText != null) {
                                        ChapterTenFragment4.playHintText.setVisibility(View.VISIBLE);
                                    }
                                    // The button is dereferenced with no null check. Whenever the
                                    // player exists and is playing, the button must have been set
                                    // too, or this throws a NullPointerException. The same holds
                                    // in every branch below.
                                    ChapterTenFragment4.playButton.setBackgroundResource(R.drawable.ic_play);

                                }
                            }
        }
        else if (i == 2)
        {
            if (ChapterVersesFragment183.mediaPlayer != null)
                            {
                                if (ChapterVersesFragment183.mediaPlayer.isPlaying()) {
                                    ChapterVersesFragment183.mediaPlayer.pause();
                                    ChapterVersesFragment183.isPlaying = false;
                                    if (ChapterVersesFragment183.playTextView != null) {
                                        ChapterVersesFragment183.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterVersesFragment183.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (i == 3)
        {
            // Slot 3 hands off to the fragment's own static pausePlayback(), so its null and
            // playing checks and its UI reset are in that class, not here.
            ChapterTenVerseFragment9.pausePlayback();
        }
        else if (i == 4)
        {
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
        else if (i == 5)
        {
            if (VersePlayerFragment143.mediaPlayer != null)
                            {
                                if (VersePlayerFragment143.mediaPlayer.isPlaying()) {
                                    VersePlayerFragment143.mediaPlayer.pause();
                                    // The flag is named isPlayingVerse here. The name differs
                                    // between fragments (isPlaying, playing, isPlayingVerse), and
                                    // so do the label names. A copied branch must use the field
                                    // names of its own target class.
                                    VersePlayerFragment143.isPlayingVerse = false;
                                    if (VersePlayerFragment143.playTextView != null) {
                                        VersePlayerFragment143.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    VersePlayerFragment143.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (i == 6)
        {
            if (VersePlayerFragment115.mediaPlayer != null)
                            {
                                if (VersePlayerFragment115.mediaPlayer.isPlaying()) {
                                    VersePlayerFragment115.mediaPlayer.pause();
                                    VersePlayerFragment115.playing = false;
                                    if (VersePlayerFragment115.playTextView != null) {
                                        VersePlayerFragment115.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    VersePlayerFragment115.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (i == 7)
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
        else if (i == 8)
        {
            if (VerseFragment41.mediaPlayer != null) {
                                if (VerseFragment41.mediaPlayer.isPlaying()) {
                                    VerseFragment41.mediaPlayer.pause();
                                    VerseFragment41.isPlaying = false;
                                    if (VerseFragment41.playTextView != null) {
                                        VerseFragment41.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    VerseFragment41.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (i == 9)
        {
            // Slots 9, 10 and 11 also hand off to pausePlayback(), the same way as slot 3.
            ChapterTenFragment3.pausePlayback();
        }
        else if (i == 10)
        {
            ChapterVersesFragment236.pausePlayback();
        }
        else if (i == 11)
        {
            ChapterVersesFragment182.pausePlayback();
        }
        else if (i == 12)
        {
            if (ChapterTenVerseFragment10.mediaPlayer != null) {
                                if (ChapterTenVerseFragment10.mediaPlayer.isPlaying()) {
                                    ChapterTenVerseFragment10.mediaPlayer.pause();
                                    ChapterTenVerseFragment10.isPlaying = false;
                                    if (ChapterTenVerseFragment10.playText != null) {
                                        ChapterTenVerseFragment10.playText.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenVerseFragment10.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (i == 13)
        {
            if (ChapterTenVerseFragment11.mediaPlayer != null) {
                                if (ChapterTenVerseFragment11.mediaPlayer.isPlaying()) {
                                    ChapterTenVerseFragment11.mediaPlayer.pause();
                                    ChapterTenVerseFragment11.playing = false;
                                    if (ChapterTenVerseFragment11.playText != null) {
                                        ChapterTenVerseFragment11.playText.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenVerseFragment11.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (i == 14)
        {
            if (ChapterVersesFragment40.mediaPlayer != null)
                            {
                                if (ChapterVersesFragment40.mediaPlayer.isPlaying()) {
                                    ChapterVersesFragment40.mediaPlayer.pause();
                                    ChapterVersesFragment40.playing = false;
                                    if (ChapterVersesFragment40.playTextView != null) {
                                        ChapterVersesFragment40.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterVersesFragment40.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (i == 15)
        {
            // This class names its player "player" rather than "mediaPlayer", as do the classes
            // for slots 31, 36 and 41.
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
        else if (i == 16)
        {
            if (ChapterTenVerseFragment8.mediaPlayer != null) {
                                if (ChapterTenVerseFragment8.mediaPlayer.isPlaying()) {
                                    ChapterTenVerseFragment8.mediaPlayer.pause();
                                    ChapterTenVerseFragment8.isPlaying = false;
                                    if (ChapterTenVerseFragment8.playTextView != null) {
                                        ChapterTenVerseFragment8.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenVerseFragment8.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (i == 17)
        {
            if (ChapterTenFragment5.mediaPlayer != null) {
                                if (ChapterTenFragment5.mediaPlayer.isPlaying()) {
                                    ChapterTenFragment5.mediaPlayer.pause();
                                    ChapterTenFragment5.playing = false;
                                    if (ChapterTenFragment5.playLabelView != null) {
                                        ChapterTenFragment5.playLabelView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenFragment5.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (i == 18)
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
        else if (i == 19)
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
        else if (i == 20)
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
        else if (i == 21)
        {
            if (ChapterVersesFragment66.mediaPlayer != null)
                            {
                                if (ChapterVersesFragment66.mediaPlayer.isPlaying()) {
                                    ChapterVersesFragment66.mediaPlayer.pause();
                                    ChapterVersesFragment66.playing = false;
                                    if (ChapterVersesFragment66.playTextView != null) {
                                        ChapterVersesFragment66.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterVersesFragment66.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (i == 22)
        {
            if (ChapterVersesFragment165.mediaPlayer != null)
                            {
                                if (ChapterVersesFragment165.mediaPlayer.isPlaying()) {
                                    ChapterVersesFragment165.mediaPlayer.pause();
                                    ChapterVersesFragment165.isPlaying = false;
                                    if (ChapterVersesFragment165.playText != null) {
                                        ChapterVersesFragment165.playText.setVisibility(View.VISIBLE);
                                    }
                                    ChapterVersesFragment165.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (i == 23)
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
        else if (i == 24)
        {
            if (ChapterTenVerse24Fragment.mediaPlayer != null) {
                                if (ChapterTenVerse24Fragment.mediaPlayer.isPlaying()) {
                                    ChapterTenVerse24Fragment.mediaPlayer.pause();
                                    ChapterTenVerse24Fragment.isPlaying = false;
                                    if (ChapterTenVerse24Fragment.playText != null) {
                                        ChapterTenVerse24Fragment.playText.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenVerse24Fragment.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (i == 25)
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
        else if (i == 26)
        {
            if (TodayVerseFragment2.mediaPlayer != null)
                            {
                                if (TodayVerseFragment2.mediaPlayer.isPlaying()) {
                                    TodayVerseFragment2.mediaPlayer.pause();
                                    TodayVerseFragment2.isPlaying = false;
                                    // The rule is the same as in the other branches despite the
                                    // different brace layout. Only the label visibility depends on
                                    // this check, and the icon is reset either way.
                                    if (TodayVerseFragment2.playTextView != null)
                                {
                                    TodayVerseFragment2.playTextView.setVisibility(View.VISIBLE);
                                }
                                    TodayVerseFragment2.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (i == 27)
        {
            if (ChapterVersesFragment97.mediaPlayer != null)
                            {
                                if (ChapterVersesFragment97.mediaPlayer.isPlaying()) {
                                    ChapterVersesFragment97.mediaPlayer.pause();
                                    ChapterVersesFragment97.isPlaying = false;
                                    if (ChapterVersesFragment97.playTextView != null) {
                                        ChapterVersesFragment97.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterVersesFragment97.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (i == 28)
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
        else if (i == 29)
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
        else if (i == 30)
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
        else if (i == 31)
        {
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
        else if (i == 32)
        {
            if (ChapterTenVerseFragment7.mediaPlayer != null) {
                                if (ChapterTenVerseFragment7.mediaPlayer.isPlaying()) {
                                    ChapterTenVerseFragment7.mediaPlayer.pause();
                                    ChapterTenVerseFragment7.playing = false;
                                    if (ChapterTenVerseFragment7.playLabel != null) {
                                        ChapterTenVerseFragment7.playLabel.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenVerseFragment7.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (i == 33)
        {
            if (ChapterTenFragment6.mediaPlayer != null) {
                                if (ChapterTenFragment6.mediaPlayer.isPlaying()) {
                                    ChapterTenFragment6.mediaPlayer.pause();
                                    ChapterTenFragment6.playing = false;
                                    if (ChapterTenFragment6.playTextView != null) {
                                        ChapterTenFragment6.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenFragment6.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (i == 34)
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
        else if (i == 35)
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
        else if (i == 36)
        {
            if (ChapterTenVerseFragment5.player != null) {
                                if (ChapterTenVerseFragment5.player.isPlaying()) {
                                    ChapterTenVerseFragment5.player.pause();
                                    ChapterTenVerseFragment5.isPlaying = false;
                                    if (ChapterTenVerseFragment5.playTextView != null) {
                                        ChapterTenVerseFragment5.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenVerseFragment5.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (i == 37)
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
        else if (i == 38)
        {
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
        else if (i == 39)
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
        else if (i == 40)
        {
            if (ChapterTenFragment7.mediaPlayer != null) {
                                if (ChapterTenFragment7.mediaPlayer.isPlaying()) {
                                    ChapterTenFragment7.mediaPlayer.pause();
                                    ChapterTenFragment7.isPlaying = false;
                                    if (ChapterTenFragment7.playText != null) {
                                        ChapterTenFragment7.playText.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenFragment7.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (i == 41)
        {
            if (ChapterTenFragment8.player != null) {
                                if (ChapterTenFragment8.player.isPlaying()) {
                                    ChapterTenFragment8.player.pause();
                                    ChapterTenFragment8.isPlaying = false;
                                    if (ChapterTenFragment8.playTextView != null) {
                                        ChapterTenFragment8.playTextView.setVisibility(View.VISIBLE);
                                    }
                                    ChapterTenFragment8.playButton.setBackgroundResource(R.drawable.ic_play);
                                }
                            }
        }
        else if (i == 42)
        {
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

    @Override
    public void onBackPressed() {
        // This call runs first, before any tab is saved or any audio is paused.
        ActivityUtils.onActivityBack();

        // Either code equal to 80 triggers the save. The playingSlot passed here is the same one
        // passed to pauseAudio() just below, and pauseAudio() never changes it.
        if (firstCode == 80 || secondCode == 80) {
            saveCurrentTab(playingSlot);
        }
        // Audio is paused before handleBackPressed() runs. If playingSlot is outside 1 to 42,
        // nothing is paused.
        pauseAudio(playingSlot);
        handleBackPressed();

        // This flag is read here but not cleared, and it defaults to false when missing. While it
        // stays true, every back press on this screen starts MainActivity.
        if (prefs.getBoolean("IsNotificationOpened", false)) {
            // This runs after handleBackPressed(). The Intent carries no flags, so MainActivity is
            // started as a new activity from this one.
            startActivity(new Intent(this, MainActivity.class));
        }
    }
}
