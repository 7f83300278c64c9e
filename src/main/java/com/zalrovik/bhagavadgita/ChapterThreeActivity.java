package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.verses.ChapterVersesFragment10;
import app.verses.VerseAudioFragment2;
import app.verses.VersePlayerFragment7;
import app.verses.VerseAudioFragment4;
import app.verses.ChapterVersesFragment30;
import app.verses.ChapterVersesFragment31;
import app.verses.ChapterVersesFragment48;
import app.verses.ChapterVersesFragment49;
import app.verses.ChapterVersesFragment51;
import app.verses.ChapterVersesFragment77;
import app.verses.ChapterVersesFragment78;
import app.verses.ChapterVersesFragment80;
import app.verses.VersePagerAdapter;
import app.verses.VersePlayerFragment60;
import app.verses.VersePlayerFragment62;
import app.verses.ChapterVersesFragment104;
import app.verses.ChapterVersesFragment129;
import app.verses.ChapterVersesFragment130;
import app.verses.ChapterVersesFragment131;
import app.verses.ChapterVersesFragment132;
import app.verses.VersePlayerFragment85;
import app.verses.ChapterVersesFragment151;
import app.verses.ChapterVersesFragment153;
import app.verses.ChapterVersesFragment155;
import app.verses.VerseFragment48;
import app.verses.VersePlayerFragment104;
import app.verses.ChapterVersesFragment172;
import app.verses.ChapterVerseFragment12;
import app.verses.ChapterVersesFragment193;
import app.verses.ChapterVersesFragment195;
import app.verses.VersePlayerFragment121;
import app.verses.ChapterVersesFragment219;
import app.verses.ChapterVersesFragment220;
import app.verses.VersePlayerFragment136;
import app.verses.VerseFragment61;
import app.verses.VerseFragment62;
import app.verses.ChapterVersesFragment247;
import app.verses.ChapterVersesFragment274;
import app.verses.ChapterVersesFragment276;
import app.verses.VerseAudioFragment20;
import app.verses.VerseAudioFragment38;
import app.verses.ChapterVersesFragment302;
import app.verses.VersePlayerFragment170;
import app.verses.ChapterVersesFragment304;

import com.google.android.material.tabs.TabLayout;

/**
 * Screen for chapter three. Its verses are shown as tabbed pages, and it keeps the audio, font and
 * bookmark state used while reading them.
 */
public class ChapterThreeActivity extends AppCompatActivity {

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public TabLayout tabLayout;
    /**
     * Zero-based tab index. It starts on the first tab until something else sets it.
     */
    public int selectedTab = 0;

    public VersePagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public int verseNumber, chapterIndex, goToVerse, secondaryMenuState, lastVersePosition;
    public String chapterTitle, shareAppLink, bookmarkKey;

    /**
     * Static, so every instance of this activity shares one value, and it outlives any single
     * instance.
     */
    public static int currentPage;

    public boolean isAudioActive, isScrolling;
    public int fontSize;
    public LinearLayout container;

    public String audioUrl;

    
    /**
     * Pauses the audio that belongs to the verse page numbered verseNumber. Valid numbers are 1 to
     * 43, each tied to one fragment class. The classes are not in the same order as the page
     * numbers, so a new or moved page needs its own case here. Paused audio is not released, so
     * the fragment can resume it later.
     */
    public final void stopPlayback(int verseNumber) {
        // Each case works on static fields of that fragment class, not on a live fragment
        // instance. It can therefore run when the page is off screen or has been destroyed.
        switch (verseNumber) {
            case 1:
                // Pause only when a player exists and is currently playing. An unset player is
                // skipped, and so is one that is already paused or stopped, so calling this twice
                // does no harm.
                if (ChapterVersesFragment130.player != null && ChapterVersesFragment130.player.isPlaying()) {
                    ChapterVersesFragment130.player.pause();
                    // The fragment's own playing flag is cleared right after the pause so it
                    // matches the player. If this step is left out, the fragment still thinks
                    // audio is running.
                    ChapterVersesFragment130.isVersePlaying = false;
                    // The play label may not exist, so it is shown only when it has been set.
                    if (ChapterVersesFragment130.playTextView != null)
                        ChapterVersesFragment130.playTextView.setVisibility(View.VISIBLE);
                    // Set the button back to the play icon so the next tap starts playback again.
                    ChapterVersesFragment130.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 2:
                if (VersePlayerFragment121.mediaPlayer != null && VersePlayerFragment121.mediaPlayer.isPlaying()) {
                    VersePlayerFragment121.mediaPlayer.pause();
                    VersePlayerFragment121.isPlaying = false;
                    if (VersePlayerFragment121.playTextView != null)
                        VersePlayerFragment121.playTextView.setVisibility(View.VISIBLE);
                    VersePlayerFragment121.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 3:
                // These fragments provide their own pausePlayback, which holds their checks and UI
                // reset. This case only routes to it.
                VersePlayerFragment136.pausePlayback();
                break;
            case 4:
                VerseAudioFragment4.pausePlayback();
                break;
            case 5:
                ChapterVersesFragment219.pausePlayback();
                break;
            case 6:
                ChapterVersesFragment193.pausePlayback();
                break;
            case 7:
                ChapterVersesFragment151.pausePlayback();
                break;
            case 8:
                ChapterVersesFragment129.pausePlayback();
                break;
            case 9:
                ChapterVersesFragment77.pausePlayback();
                break;
            case 10:
                // Same pause sequence as case 1, using this fragment's own field names for the
                // flag, label and button.
                if (VerseFragment62.mediaPlayer != null && VerseFragment62.mediaPlayer.isPlaying()) {
                    VerseFragment62.mediaPlayer.pause();
                    VerseFragment62.isPlaying = false;
                    if (VerseFragment62.playHintText != null)
                        VerseFragment62.playHintText.setVisibility(View.VISIBLE);
                    VerseFragment62.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 11:
                if (VerseFragment48.player != null && VerseFragment48.player.isPlaying()) {
                    VerseFragment48.player.pause();
                    VerseFragment48.isPlaying = false;
                    if (VerseFragment48.playLabel != null) VerseFragment48.playLabel.setVisibility(View.VISIBLE);
                    VerseFragment48.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 12:
                // This fragment names its flag "playing" rather than "isPlaying". Each case must
                // use the name its fragment class declares.
                if (ChapterVersesFragment247.mediaPlayer != null && ChapterVersesFragment247.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment247.mediaPlayer.pause();
                    ChapterVersesFragment247.playing = false;
                    if (ChapterVersesFragment247.playTextView != null)
                        ChapterVersesFragment247.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment247.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 13:
                if (ChapterVersesFragment276.mediaPlayer != null && ChapterVersesFragment276.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment276.mediaPlayer.pause();
                    ChapterVersesFragment276.playing = false;
                    if (ChapterVersesFragment276.playLabel != null) ChapterVersesFragment276.playLabel.setVisibility(View.VISIBLE);
                    ChapterVersesFragment276.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 14:
                if (ChapterVersesFragment48.mediaPlayer != null && ChapterVersesFragment48.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment48.mediaPlayer.pause();
                    ChapterVersesFragment48.isPlaying = false;
                    if (ChapterVersesFragment48.playTextView != null) ChapterVersesFragment48.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment48.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 15:
                if (ChapterVerseFragment12.mediaPlayer != null && ChapterVerseFragment12.mediaPlayer.isPlaying()) {
                    ChapterVerseFragment12.mediaPlayer.pause();
                    ChapterVerseFragment12.isPlaying = false;
                    if (ChapterVerseFragment12.playTextView != null) ChapterVerseFragment12.playTextView.setVisibility(View.VISIBLE);
                    ChapterVerseFragment12.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 16:
                if (ChapterVersesFragment220.mediaPlayer != null && ChapterVersesFragment220.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment220.mediaPlayer.pause();
                    ChapterVersesFragment220.isPlaying = false;
                    if (ChapterVersesFragment220.playLabelView != null) ChapterVersesFragment220.playLabelView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment220.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 17:
                if (VersePlayerFragment104.mediaPlayer != null && VersePlayerFragment104.mediaPlayer.isPlaying()) {
                    VersePlayerFragment104.mediaPlayer.pause();
                    VersePlayerFragment104.playing = false;
                    if (VersePlayerFragment104.playTextView != null) VersePlayerFragment104.playTextView.setVisibility(View.VISIBLE);
                    VersePlayerFragment104.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 18:
                if (VersePlayerFragment85.mediaPlayer != null && VersePlayerFragment85.mediaPlayer.isPlaying()) {
                    VersePlayerFragment85.mediaPlayer.pause();
                    VersePlayerFragment85.isVersePlaying = false;
                    if (VersePlayerFragment85.playHintText != null) VersePlayerFragment85.playHintText.setVisibility(View.VISIBLE);
                    VersePlayerFragment85.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 19:
                VersePlayerFragment60.pausePlayback();
                break;
            case 20:
                if (VerseAudioFragment20.mediaPlayer != null && VerseAudioFragment20.mediaPlayer.isPlaying()) {
                    VerseAudioFragment20.mediaPlayer.pause();
                    VerseAudioFragment20.playing = false;
                    if (VerseAudioFragment20.playLabelText != null) VerseAudioFragment20.playLabelText.setVisibility(View.VISIBLE);
                    VerseAudioFragment20.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 21:
                if (ChapterVersesFragment80.mediaPlayer != null && ChapterVersesFragment80.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment80.mediaPlayer.pause();
                    ChapterVersesFragment80.isPlaying = false;
                    if (ChapterVersesFragment80.playTextView != null) ChapterVersesFragment80.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment80.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 22:
                ChapterVersesFragment172.pausePlayback();
                break;
            case 23:
                ChapterVersesFragment155.pausePlayback();
                break;
            case 24:
                if (ChapterVersesFragment31.mediaPlayer != null && ChapterVersesFragment31.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment31.mediaPlayer.pause();
                    ChapterVersesFragment31.isPlaying = false;
                    if (ChapterVersesFragment31.playTextView != null)
                        ChapterVersesFragment31.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment31.playButton.setBackgroundResource(R.drawable.ic_play);
                }

                break;
            case 25:
                VersePlayerFragment7.pausePlayback();
                break;
            case 26:
                if (ChapterVersesFragment132.mediaPlayer != null && ChapterVersesFragment132.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment132.mediaPlayer.pause();
                    ChapterVersesFragment132.playing = false;
                    if (ChapterVersesFragment132.playText != null)
                        ChapterVersesFragment132.playText.setVisibility(View.VISIBLE);
                    ChapterVersesFragment132.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 27:
                // Routed to the fragment's own pausePlayback, like the other short cases.
                ChapterVersesFragment104.pausePlayback();

                break;
            case 28:
                ChapterVersesFragment304.pausePlayback();
                break;
            case 29:
                if (ChapterVersesFragment51.mediaPlayer != null && ChapterVersesFragment51.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment51.mediaPlayer.pause();
                    ChapterVersesFragment51.playing = false;
                    if (ChapterVersesFragment51.playText != null) ChapterVersesFragment51.playText.setVisibility(View.VISIBLE);
                    ChapterVersesFragment51.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 30:
                VersePlayerFragment170.pausePlayback();
                break;
            case 31:
                if (VersePlayerFragment62.mediaPlayer != null && VersePlayerFragment62.mediaPlayer.isPlaying()) {
                    VersePlayerFragment62.mediaPlayer.pause();
                    VersePlayerFragment62.playing = false;
                    if (VersePlayerFragment62.playLabel != null) VersePlayerFragment62.playLabel.setVisibility(View.VISIBLE);
                    VersePlayerFragment62.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 32:
                if (ChapterVersesFragment195.mediaPlayer != null && ChapterVersesFragment195.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment195.mediaPlayer.pause();
                    ChapterVersesFragment195.playing = false;
                    if (ChapterVersesFragment195.playLabel != null) ChapterVersesFragment195.playLabel.setVisibility(View.VISIBLE);
                    ChapterVersesFragment195.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 33:
                if (VerseAudioFragment2.mediaPlayer != null && VerseAudioFragment2.mediaPlayer.isPlaying()) {
                    VerseAudioFragment2.mediaPlayer.pause();
                    VerseAudioFragment2.isPlaying = false;
                    if (VerseAudioFragment2.playTextView != null) VerseAudioFragment2.playTextView.setVisibility(View.VISIBLE);
                    VerseAudioFragment2.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 34:
                ChapterVersesFragment49.pausePlayback();
                break;
            case 35:
                ChapterVersesFragment30.pausePlayback();
                break;
            case 36:
                if (ChapterVersesFragment153.mediaPlayer != null && ChapterVersesFragment153.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment153.mediaPlayer.pause();
                    ChapterVersesFragment153.isPlaying = false;
                    if (ChapterVersesFragment153.playTextView != null) ChapterVersesFragment153.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment153.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 37:
                if (ChapterVersesFragment131.mediaPlayer != null && ChapterVersesFragment131.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment131.mediaPlayer.pause();
                    ChapterVersesFragment131.playing = false;
                    if (ChapterVersesFragment131.playText != null) ChapterVersesFragment131.playText.setVisibility(View.VISIBLE);
                    ChapterVersesFragment131.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 38:
                VerseAudioFragment38.pausePlayback();
                break;
            case 39:
                ChapterVersesFragment78.pausePlayback();
                break;
            case 40:
                VerseFragment61.pausePlayback();
                break;
            case 41:
                ChapterVersesFragment274.pausePlayback();
                break;
            case 42:
                if (ChapterVersesFragment10.mediaPlayer != null && ChapterVersesFragment10.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment10.mediaPlayer.pause();
                    ChapterVersesFragment10.playing = false;
                    if (ChapterVersesFragment10.playText != null) ChapterVersesFragment10.playText.setVisibility(View.VISIBLE);
                    ChapterVersesFragment10.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 43:
                ChapterVersesFragment302.pausePlayback();
                break;
            // Numbers outside 1 to 43, including 0 and negatives, fall through here and change
            // nothing. No player is touched and no exception is thrown.
            default:

                break;
        }
    }
    
    /**
     * Back handling. This runs in order: clear the session, maybe save the tab, pause this page's
     * audio, preload content, and then maybe open MainActivity.
     */
    @Override
    public void onBackPressed() {
        // The session is cleared first, before any other step reads state.
        ActivityUtils.clearSession();
        // The current tab is saved only when goToVerse or secondaryMenuState equals 80. Any other
        // value for both skips the save.
        if (goToVerse == 80 || secondaryMenuState == 80) {
            // verseNumber is the page number that is saved. The same value then picks which player
            // to pause.
            saveCurrentTab(verseNumber);
        }
        stopPlayback(verseNumber);  // Stop the audio when navigating away
        // Runs after playback is paused, so page content is loaded with no audio still playing.
        preloadPageContent();
        // The key defaults to false, so a missing preference never starts MainActivity.
        // MainActivity is opened only when the stored flag is true.
        if (preferences.getBoolean("IsNotificationOpened", false)) {
            // Starting MainActivity here does not clear the preference flag. Whatever set it stays
            // in effect on later back presses.
            startActivity(new Intent(ChapterThreeActivity.this, MainActivity.class));
        }
    }


}
