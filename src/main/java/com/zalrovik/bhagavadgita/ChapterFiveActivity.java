package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.verses.VerseFragment5;
import app.verses.ChapterVersesFragment18;
import app.verses.VersePlayerFragment22;
import app.verses.ChapterVersesFragment34;
import app.verses.ChapterVersesFragment57;
import app.verses.VerseFragment24;
import app.verses.ChapterVersesFragment84;
import app.verses.VerseFragment28;
import app.verses.VersePagerAdapter;
import app.verses.VerseFragment33;
import app.verses.ChapterVersesFragment107;
import app.verses.ChapterVersesFragment109;
import app.verses.ChapterVersesFragment135;
import app.verses.ChapterVersesFragment136;
import app.verses.VersePlayerFragment74;
import app.verses.VersePlayerFragment88;
import app.verses.ChapterVersesFragment157;
import app.verses.VersePlayerFragment91;
import app.verses.VerseFragment50;
import app.verses.VerseFragment51;
import app.verses.ChapterVersesFragment200;
import app.verses.VersePlayerFragment122;
import app.verses.ChapterVersesFragment224;
import app.verses.ChapterVersesFragment225;
import app.verses.ChapterVersesFragment252;
import app.verses.VerseFragment63;
import app.verses.ChapterVersesFragment284;
import app.verses.ChapterVersesFragment286;
import app.verses.TodayVerseFragment5;
import app.verses.ChapterVersesFragment309;

import com.google.android.material.tabs.TabLayout;

/**
 * Holds a ViewPager and TabLayout over verse fragments. On back press it may save the current tab,
 * pauses the current section's audio and may return to MainActivity.
 */
public class ChapterFiveActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public boolean isFavorite;

    public TabLayout tabLayout;
    public VersePagerAdapter pagerAdapter;

    public int verseNumber;
    public String verseKey;
    public String verseText, shareSubject, audioText;
    public int firstAction, initialVerse, goToVerse, pushVerse;
    /**
     * Starts at zero for every new instance of the activity.
     */
    public int interstitialCounter = 0;

    public boolean isPaused;
    public LinearLayout contentLayout;

    public int language;
    /**
     * Static, so one value is shared by every instance of this activity and outlives each of them.
     */
    public static int currentLoadIndex;

    /**
     * Pauses the audio of the fragment behind one section, chosen by a 1-based index from 1 to 29,
     * with no default case. Some sections call that fragment's own pausePlayback(); the rest are
     * paused inline through the fragment's static fields.
     */
    public final void pauseSectionAudio(int sectionIndex) {
        switch (sectionIndex) {
            case 1: // VerseFragment5 (uses static mediaPlayer)
                // Only a player that exists and is playing is touched. Calling this for an idle or
                // never-started section leaves its button and hint text unchanged.
                if (VerseFragment5.mediaPlayer != null && VerseFragment5.mediaPlayer.isPlaying()) {
                    VerseFragment5.mediaPlayer.pause();
                    // The playing flag is cleared together with pause() so the fragment's state
                    // matches the player. The hint view may be null and is checked, but the play
                    // button is used directly, so it must be set whenever mediaPlayer is.
                    VerseFragment5.playing = false;
                    if (VerseFragment5.playHintText != null) VerseFragment5.playHintText.setVisibility(View.VISIBLE);
                    VerseFragment5.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            // Sections handled this way rely on the fragment's pausePlayback() to do its own
            // checks for a missing or idle player.
            case 2: // VersePlayerFragment91
                VersePlayerFragment91.pausePlayback();
                break;
            case 3: // VerseFragment51
                VerseFragment51.pausePlayback();
                break;
            case 4: // ChapterVersesFragment224 (uses static mediaPlayer)
                if (ChapterVersesFragment224.mediaPlayer != null && ChapterVersesFragment224.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment224.mediaPlayer.pause();
                    ChapterVersesFragment224.playing = false;
                    if (ChapterVersesFragment224.playTextView != null) ChapterVersesFragment224.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment224.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 5: // ChapterVersesFragment200 (uses static mediaPlayer)
                if (ChapterVersesFragment200.mediaPlayer != null && ChapterVersesFragment200.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment200.mediaPlayer.pause();
                    ChapterVersesFragment200.playing = false;
                    if (ChapterVersesFragment200.playTextView != null) ChapterVersesFragment200.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment200.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 6: // ChapterVersesFragment84
                ChapterVersesFragment84.pausePlayback();
                break;
            case 7: // VersePlayerFragment22
                VersePlayerFragment22.pausePlayback();
                break;
            case 8: // VerseFragment33
                VerseFragment33.pausePlayback();
                break;
            case 9: // ChapterVersesFragment284
                ChapterVersesFragment284.pausePlayback();
                break;
            case 10: // ChapterVersesFragment136
                ChapterVersesFragment136.pausePlayback();
                break;
            case 11: // VersePlayerFragment88 (uses static mediaPlayer)
                if (VersePlayerFragment88.mediaPlayer != null && VersePlayerFragment88.mediaPlayer.isPlaying()) {
                    VersePlayerFragment88.mediaPlayer.pause();
                    VersePlayerFragment88.isPlaying = false;
                    if (VersePlayerFragment88.playText != null) VersePlayerFragment88.playText.setVisibility(View.VISIBLE);
                    VersePlayerFragment88.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 12: // VersePlayerFragment122 (uses static mediaPlayer)
                if (VersePlayerFragment122.mediaPlayer != null && VersePlayerFragment122.mediaPlayer.isPlaying()) {
                    VersePlayerFragment122.mediaPlayer.pause();
                    VersePlayerFragment122.playing = false;
                    if (VersePlayerFragment122.playTextView != null) VersePlayerFragment122.playTextView.setVisibility(View.VISIBLE);
                    VersePlayerFragment122.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 13: // ChapterVersesFragment157
                ChapterVersesFragment157.pausePlayback();
                break;
            case 14: // ChapterVersesFragment252
                ChapterVersesFragment252.pausePlayback();
                break;
            case 15: // VerseFragment50 (uses static mediaPlayer)
                if (VerseFragment50.mediaPlayer != null && VerseFragment50.mediaPlayer.isPlaying()) {
                    VerseFragment50.mediaPlayer.pause();
                    VerseFragment50.playing = false;
                    if (VerseFragment50.playTextView != null) VerseFragment50.playTextView.setVisibility(View.VISIBLE);
                    VerseFragment50.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 16: // ChapterVersesFragment107
                ChapterVersesFragment107.pausePlayback();
                break;
            case 17: // ChapterVersesFragment57
                ChapterVersesFragment57.pausePlayback();
                break;
            case 18: // ChapterVersesFragment135
                ChapterVersesFragment135.pausePlayback();
                break;
            case 19: // TodayVerseFragment5
                TodayVerseFragment5.pausePlayback();
                break;
            case 20: // ChapterVersesFragment225
                ChapterVersesFragment225.pausePlayback();
                break;
            case 21: // ChapterVersesFragment34
                ChapterVersesFragment34.pausePlayback();
                break;
            case 22: // VersePlayerFragment74
                VersePlayerFragment74.pausePlayback();
                break;
            case 23: // ChapterVersesFragment109
                ChapterVersesFragment109.pausePlayback();
                break;
            case 24: // ChapterVersesFragment309
                ChapterVersesFragment309.pausePlayback();
                break;
            case 25: // ChapterVersesFragment286
                ChapterVersesFragment286.pausePlayback();
                break;
            case 26: // VerseFragment28
                VerseFragment28.pausePlayback();
                break;
            case 27: // VerseFragment24 (uses static mediaPlayer)
                if (VerseFragment24.mediaPlayer != null && VerseFragment24.mediaPlayer.isPlaying()) {
                    VerseFragment24.mediaPlayer.pause();
                    VerseFragment24.isPlaying = false;
                    if (VerseFragment24.playText != null) VerseFragment24.playText.setVisibility(View.VISIBLE);
                    VerseFragment24.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 28: // VerseFragment63
                VerseFragment63.pausePlayback();
                break;
            case 29: // ChapterVersesFragment18 (uses static mediaPlayer)
                if (ChapterVersesFragment18.mediaPlayer != null && ChapterVersesFragment18.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment18.mediaPlayer.pause();
                    ChapterVersesFragment18.isVersePlaying = false;
                    if (ChapterVersesFragment18.playLabelText != null) ChapterVersesFragment18.playLabelText.setVisibility(View.VISIBLE);
                    ChapterVersesFragment18.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        AppHelper.initialize();

        // Either field alone equal to 80 is enough to save the tab. The tab is saved before any
        // audio is paused.
        if (goToVerse == 80 || pushVerse == 80) {
            saveCurrentTab(verseNumber);
        }
        // verseNumber doubles as the section index here. Only values 1 to 29 pause anything; any
        // other value matches no case and silently does nothing.
        pauseSectionAudio(verseNumber);
        preloadChapterSets();

        // A missing IsNotificationOpened key reads as false, so MainActivity is started only when
        // the flag was stored as true.
        if (preferences.getBoolean("IsNotificationOpened", false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }
}
