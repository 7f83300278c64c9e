package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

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
import app.verses.VersePagerAdapter;
import app.verses.VerseFragment34;
import app.verses.ChapterVersesFragment111;
import app.verses.VersePlayerFragment65;
import app.verses.VersePlayerFragment75;
import app.verses.VersePlayerFragment76;
import app.verses.ChapterVersesFragment140;
import app.verses.VersePlayerFragment92;
import app.verses.VersePlayerFragment93;
import app.verses.ChapterVerseFragment9;
import app.verses.ChapterVersesFragment176;
import app.verses.VersePlayerFragment110;
import app.verses.ChapterVersesFragment178;
import app.verses.VerseFragment54;
import app.verses.ChapterVersesFragment203;
import app.verses.VersePlayerFragment123;
import app.verses.VerseAudioFragment14;
import app.verses.VersePlayerFragment138;
import app.verses.ChapterVersesFragment227;
import app.verses.VerseFragment59;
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

/**
 * Chapter screen whose back handling pauses the current verse page's audio by page index. Most
 * state lives in public fields, so other classes may read or write it directly.
 */
public class ChapterFourActivity extends AppCompatActivity {

    public int currentIndex;
    public int goToVerse;
    public int pendingState;
    public String chapterName;
    public String selectedTitle;
    public String verseText;
    public String chapterSubtitle;
    public LinearLayout contentLayout;
    public boolean isTextVisible;
    public int fontSize;
    public int language;
    /**
     * Static, so the value is shared by every instance of this activity rather than held per
     * screen.
     */
    public static int currentPage;
    public TabLayout tabLayout;
    public boolean isAudioPlaying;
    public ViewPager viewPager;
    public VersePagerAdapter pageAdapter;
    public SharedPreferences preferences;
    public int lastPosition;
    public SharedPreferences.Editor editor;
    /**
     * Starts at 0 for each new activity instance.
     */
    public int interstitialCounter = 0;

    // Pauses the verse audio of the page with the given index, if it is playing.
    public final void pauseAudio(int index) {
        // The index-to-class mapping is positional: indexes 1 to 42 each name exactly one verse
        // page class. Any other value, including 0 or a negative, falls through every branch and
        // pauses nothing. The index passed in must follow this same numbering.
        if (index == 1) {
            // The null check comes first so a page whose player was never created is skipped. The
            // isPlaying check means an already paused or stopped player leaves the flag and button
            // as they are.
            if (ChapterVersesFragment176.mediaPlayer != null && ChapterVersesFragment176.mediaPlayer.isPlaying()) {
                ChapterVersesFragment176.mediaPlayer.pause();
                // Clears the page's static playing flag so it agrees with the paused player.
                ChapterVersesFragment176.playing = false;
                // The label is optional. Its visibility is restored only when it exists.
                if (ChapterVersesFragment176.playLabel != null) {
                    ChapterVersesFragment176.playLabel.setVisibility(View.VISIBLE);
                }
                // Shows the play icon again now that playback is paused.
                ChapterVersesFragment176.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 2) {
            if (VersePlayerFragment151.mediaPlayer != null && VersePlayerFragment151.mediaPlayer.isPlaying()) {
                VersePlayerFragment151.mediaPlayer.pause();
                VersePlayerFragment151.isPlaying = false;
                if (VersePlayerFragment151.playTextView != null) {
                    VersePlayerFragment151.playTextView.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment151.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 3) {
            if (VersePlayerFragment163.mediaPlayer != null && VersePlayerFragment163.mediaPlayer.isPlaying()) {
                VersePlayerFragment163.mediaPlayer.pause();
                VersePlayerFragment163.playing = false;
                if (VersePlayerFragment163.playLabel != null) {
                    VersePlayerFragment163.playLabel.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment163.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 4) {
            if (VersePlayerFragment52.mediaPlayer != null && VersePlayerFragment52.mediaPlayer.isPlaying()) {
                VersePlayerFragment52.mediaPlayer.pause();
                VersePlayerFragment52.playing = false;
                if (VersePlayerFragment52.playTextView != null) {
                    VersePlayerFragment52.playTextView.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment52.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 5) {
            // From here, some pages are paused through the fragment's own static method instead of
            // by touching its fields in this class. Any guards for those pages sit in that method.
            ChapterVersesFragment311.pausePlayback();
        } else if (index == 6) {
            ChapterVersesFragment256.pausePlayback();
        } else if (index == 7) {
            ChapterVersesFragment203.pausePlayback();
        } else if (index == 8) {
            VerseFragment54.pausePlayback();
        } else if (index == 9) {
            VersePlayerFragment75.pausePlayback();
        } else if (index == 10) {
            VersePlayerFragment175.pausePlayback();
        } else if (index == 11) {
            ChapterVersesFragment254.pausePlayback();
        } else if (index == 12) {
            // This class names its player field player, not mediaPlayer. Flag names also vary
            // between playing and isPlaying. Each branch must use the exact static names its class
            // declares.
            if (ChapterVersesFragment313.player != null && ChapterVersesFragment313.player.isPlaying()) {
                ChapterVersesFragment313.player.pause();
                ChapterVersesFragment313.playing = false;
                if (ChapterVersesFragment313.playTextView != null) {
                    ChapterVersesFragment313.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment313.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 13) {
            VerseFragment8.pausePlayback();
        } else if (index == 14) {
            VerseFragment34.pausePlayback();
        } else if (index == 15) {
            // The method name differs per class (pause, pausePlayback, pauseVerse). Each call uses
            // whatever name that class exposes.
            VersePlayerFragment160.pause();
        } else if (index == 16) {
            if (ChapterVersesFragment288.mediaPlayer != null && ChapterVersesFragment288.mediaPlayer.isPlaying()) {
                ChapterVersesFragment288.mediaPlayer.pause();
                ChapterVersesFragment288.isPlaying = false;
                if (ChapterVersesFragment288.playLabel != null) {
                    ChapterVersesFragment288.playLabel.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment288.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 17) {
            ChapterVersesFragment227.pausePlayback();
        } else if (index == 18) {
            VersePlayerFragment138.pausePlayback();
        } else if (index == 19) {
            VersePlayerFragment92.pausePlayback();
        } else if (index == 20) {
            VerseFragment9.pausePlayback();
        } else if (index == 21) {
            ChapterVersesFragment140.pausePlayback();
        } else if (index == 22) {
            VersePlayerFragment140.pauseVerse();
        } else if (index == 23) {
            VerseAudioFragment14.pausePlayback();
        } else if (index == 24) {
            if (ChapterVersesFragment89.mediaPlayer != null && ChapterVersesFragment89.mediaPlayer.isPlaying()) {
                ChapterVersesFragment89.mediaPlayer.pause();
                ChapterVersesFragment89.isPlaying = false;
                if (ChapterVersesFragment89.playVerseLabel != null) {
                    ChapterVersesFragment89.playVerseLabel.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment89.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 25) {
            if (VerseFragment25.player != null && VerseFragment25.player.isPlaying()) {
                VerseFragment25.player.pause();
                VerseFragment25.isPlaying = false;
                if (VerseFragment25.playText != null) {
                    VerseFragment25.playText.setVisibility(View.VISIBLE);
                }
                VerseFragment25.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 26) {
            if (ChapterVersesFragment178.mediaPlayer != null && ChapterVersesFragment178.mediaPlayer.isPlaying()) {
                ChapterVersesFragment178.mediaPlayer.pause();
                ChapterVersesFragment178.isPlaying = false;
                if (ChapterVersesFragment178.playTextView != null) {
                    ChapterVersesFragment178.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment178.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 27) {
            if (ChapterVerseFragment9.mediaPlayer != null && ChapterVerseFragment9.mediaPlayer.isPlaying()) {
                ChapterVerseFragment9.mediaPlayer.pause();
                ChapterVerseFragment9.isPlaying = false;
                if (ChapterVerseFragment9.playTextView != null) {
                    ChapterVerseFragment9.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterVerseFragment9.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 28) {
            if (VersePlayerFragment26.player != null && VersePlayerFragment26.player.isPlaying()) {
                VersePlayerFragment26.player.pause();
                VersePlayerFragment26.playing = false;
                if (VersePlayerFragment26.playText != null) {
                    VersePlayerFragment26.playText.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment26.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 29) {
            if (VersePlayerFragment65.mediaPlayer != null && VersePlayerFragment65.mediaPlayer.isPlaying()) {
                VersePlayerFragment65.mediaPlayer.pause();
                VersePlayerFragment65.isPlaying = false;
                if (VersePlayerFragment65.playTextView != null) {
                    VersePlayerFragment65.playTextView.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment65.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 30) {
            if (VersePlayerFragment25.mediaPlayer != null && VersePlayerFragment25.mediaPlayer.isPlaying()) {
                VersePlayerFragment25.mediaPlayer.pause();
                VersePlayerFragment25.isPlaying = false;
                if (VersePlayerFragment25.playTextView != null) {
                    VersePlayerFragment25.playTextView.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment25.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 31) {
            VersePlayerFragment93.pause();
        } else if (index == 32) {
            if (VersePlayerFragment150.mp != null && VersePlayerFragment150.mp.isPlaying()) {
                VersePlayerFragment150.mp.pause();
                VersePlayerFragment150.pl = false;
                if (VersePlayerFragment150.playTextView != null) {
                    VersePlayerFragment150.playTextView.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment150.button.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 33) {
            if (VerseFragment59.mediaPlayer != null && VerseFragment59.mediaPlayer.isPlaying()) {
                VerseFragment59.mediaPlayer.pause();
                VerseFragment59.isPlaying = false;
                if (VerseFragment59.playTextView != null) {
                    VerseFragment59.playTextView.setVisibility(View.VISIBLE);
                }
                VerseFragment59.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 34) {
            if (ChapterVersesFragment111.mediaPlayer != null && ChapterVersesFragment111.mediaPlayer.isPlaying()) {
                ChapterVersesFragment111.mediaPlayer.pause();
                ChapterVersesFragment111.playing = false;
                if (ChapterVersesFragment111.playTextView != null) {
                    ChapterVersesFragment111.playTextView.setVisibility(View.VISIBLE);
                }
                // This class's button field is playVerseButton, unlike the playButton used in the
                // other inline branches.
                ChapterVersesFragment111.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 35) {
            if (ChapterVersesFragment87.mediaPlayer != null && ChapterVersesFragment87.mediaPlayer.isPlaying()) {
                ChapterVersesFragment87.mediaPlayer.pause();
                ChapterVersesFragment87.playing = false;
                if (ChapterVersesFragment87.playTextView != null) {
                    ChapterVersesFragment87.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment87.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 36) {
            if (VersePlayerFragment123.mediaPlayer != null && VersePlayerFragment123.mediaPlayer.isPlaying()) {
                VersePlayerFragment123.mediaPlayer.pause();
                VersePlayerFragment123.playing = false;
                if (VersePlayerFragment123.playTextView != null) {
                    VersePlayerFragment123.playTextView.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment123.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 37) {
            VersePlayerFragment110.pause();
        } else if (index == 38) {
            ChapterVersesFragment58.pauseVerse();
        } else if (index == 39) {
            VersePlayerFragment76.pausePlayback();
        } else if (index == 40) {
            if (VerseFragment7.mediaPlayer != null && VerseFragment7.mediaPlayer.isPlaying()) {
                VerseFragment7.mediaPlayer.pause();
                VerseFragment7.playing = false;
                if (VerseFragment7.playLabel != null) {
                    VerseFragment7.playLabel.setVisibility(View.VISIBLE);
                }
                VerseFragment7.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 41) {
            VersePlayerFragment24.pausePlayback();
        } else if (index == 42) {
            VersePlayerFragment42.pausePlayback();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the platform's default finish does not happen
        // through this method. The helper call runs before the tab is saved and the audio is
        // paused.
        ActivityUtils.handleBackPress();

        // The tab is saved only when either goToVerse or pendingState equals 80. With any other
        // pair of values this step is skipped.
        if (goToVerse == 80 || pendingState == 80) {
            // Saves the same currentIndex that is then used to choose which page's audio to pause.
            saveCurrentTab(currentIndex);
        }

        // Only the page at currentIndex is paused. Audio started on another page is not touched by
        // this call.
        pauseAudio(currentIndex);
        // Called after the pause, so it runs with the current page's player already stopped.
        warmUpPages();
        
        // A missing key reads as false, so MainActivity is started only when the flag was stored
        // as true. preferences must already be assigned here, or this line throws a
        // NullPointerException.
        if (this.preferences.getBoolean("IsNotificationOpened", false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }
}
