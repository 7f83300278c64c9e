package com.zalrovik.bhagavadgita;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.verses.fragments.ChapterEighteenFragment;
import app.verses.ChapterEighteenVerseFragment;
import app.verses.ChapterEighteenFragment2;
import app.verses.ChapterVerseFragment;
import app.verses.VerseFragment3;
import app.verses.ChapterVersePlayerFragment;
import app.verses.ChapterEighteenFragment3;
import app.verses.ChapterEighteenFragment4;
import app.verses.ChapterVersesFragment26;
import app.verses.VerseFragment12;
import app.verses.ChapterVersesFragment28;
import app.verses.ChapterVersesFragment29;
import app.verses.ChapterEighteenFragment5;
import app.verses.ChapterVersesFragment42;
import app.verses.VerseFragment23;
import app.verses.VersePlayerFragment37;
import app.verses.ChapterVersesFragment43;
import app.verses.ChapterVersesFragment45;
import app.verses.ChapterEighteenVerseFragment2;
import app.verses.ChapterEighteenFragment6;
import app.verses.ChapterVersesFragment72;
import app.verses.ChapterVersesFragment73;
import app.verses.VersePlayerFragment48;
import app.verses.ChapterVersesFragment76;
import app.verses.VersePlayerFragment57;
import app.verses.ChapterVersesFragment101;
import app.verses.VerseFragment31;
import app.verses.ChapterEighteenVerseFragment3;
import app.verses.ChapterVersesFragment102;
import app.verses.VerseAudioFragment8;
import app.verses.Chapter18Fragment;
import app.verses.ChapterVersesFragment124;
import app.verses.ChapterEighteenVersesFragment;
import app.verses.VerseAudioFragment10;
import app.verses.ChapterVersesFragment125;
import app.verses.ChapterVersesFragment126;
import app.verses.ChapterEighteenFragment7;
import app.verses.ChapterVersesFragment148;
import app.verses.ChapterEighteenVersesFragment2;
import app.verses.ChapterEighteenFragment8;
import app.verses.VerseFragment42;
import app.verses.VersePlayerFragment83;
import app.verses.ChapterEighteenVersesFragment3;
import app.verses.VersePlayerFragment99;
import app.verses.ChapterEighteenVersesFragment4;
import app.verses.ChapterEighteenVerseFragment4;
import app.verses.VersePlayerFragment100;
import app.verses.VersePlayerFragment102;
import app.verses.ChapterVersesFragment188;
import app.verses.ChapterEighteenVerseFragment5;
import app.verses.ChapterEighteenVerseFragment6;
import app.verses.ChapterEighteenVersesFragment5;
import app.verses.VersesFragment4;
import app.verses.ChapterVersesFragment190;
import app.verses.ChapterEighteenVerseFragment7;
import app.verses.ChapterEighteenFragment9;
import app.verses.VersePlayerFragment133;
import app.verses.ChapterVersesFragment213;
import app.verses.ChapterVersesFragment215;
import app.verses.VersePlayerFragment134;
import app.verses.ChapterVersesFragment242;
import app.verses.ChapterEighteenVersesFragment6;
import app.verses.ChapterEighteenVerseFragment8;
import app.verses.ChapterVersesFragment243;
import app.verses.VersePlayerFragment146;
import app.verses.VerseFragment60;
import app.verses.ChapterEighteenFragment10;
import app.verses.ChapterEighteenVerseFragment9;
import app.verses.ChapterVersesFragment267;
import app.verses.ChapterVersesFragment268;
import app.verses.ChapterVersesFragment270;
import app.verses.VerseAudioFragment19;
import app.verses.ChapterEighteenVersesFragment7;
import app.verses.VerseEighteenFragment;
import app.verses.ChapterVersesFragment296;
import app.verses.ChapterVersesFragment297;
import app.verses.ChapterVerseFragment17;
import app.verses.ChapterVersesFragment299;

/**
 * Activity for chapter eighteen's verse pages. Each page's player and controls live in static
 * fields of its fragment class, so this activity reaches them through the class rather than
 * through a fragment instance. A pause acts on whatever those fields hold at the time of the call.
 */
public class ChapterEighteenActivity extends AppCompatActivity {
    public ViewPager viewPager;

    // Pauses the verse audio of the fragment shown at the given page and resets its play controls.
    public final void pauseAudioForPage(int position) {
        // Only one branch runs per call, so only the named page's player is paused and players of
        // other pages keep playing. Pages are numbered from 1 to 78. Position 0, negative values
        // and anything above 78 match no branch, and the call then does nothing. The
        // number-to-class mapping is fixed by hand, so moving a fragment to another page means
        // moving its branch to the matching number. Views are touched, so call this on the main
        // thread.
        if (position == 1) {
            // The && stops isPlaying() from ever being called on a null player, and a null player
            // means this page has nothing to pause. The controls are reset only when the player is
            // actually playing. A paused, stopped or finished player leaves the button and label
            // as they are.
            if (ChapterEighteenVersesFragment4.mediaPlayer != null && ChapterEighteenVersesFragment4.mediaPlayer.isPlaying()) {
                // pause() keeps the playback position, so starting the same player again resumes
                // from this point rather than from the top.
                ChapterEighteenVersesFragment4.mediaPlayer.pause();
                // The playing flag is a separate static field that pause() does not touch, so it
                // is cleared here to keep it in step with the player.
                ChapterEighteenVersesFragment4.playing = false;
                // The label is optional: a null label is skipped and the button is still reset.
                if (ChapterEighteenVersesFragment4.playTextView != null) {
                    ChapterEighteenVersesFragment4.playTextView.setVisibility(View.VISIBLE);
                }
                // The play button has no null check, so it must be assigned before its player can
                // be playing. Otherwise this line throws NullPointerException after the audio has
                // already been paused. Showing ic_play returns the control to its paused look.
                ChapterEighteenVersesFragment4.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 2) {
            // This page's class does the pause itself, and any null or not-playing handling sits
            // in its pausePlayback rather than here.
            ChapterVersesFragment76.pausePlayback();
        } else if (position == 3) {
            VerseAudioFragment8.pausePlayback();
        } else if (position == 4) {
            // Same steps and order as page 1, but this class names its label playLabelView. Field
            // names differ from class to class (playing, isPlaying, isVersePlaying,
            // isPlayingVerse; playText, playTextView, playLabel, playLabelView, playVerseLabel,
            // playPromptView; playButton or playVerseButton), so a copied block must use the
            // target class's own names.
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
            ChapterEighteenVerseFragment6.pausePlayback();
        } else if (position == 8) {
            VersePlayerFragment57.pausePlayback();
        } else if (position == 9) {
            // Here the flag is isPlaying and the label playText, while the steps and their order
            // match page 1.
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
            if (VerseFragment42.mediaPlayer != null && VerseFragment42.mediaPlayer.isPlaying()) {
                VerseFragment42.mediaPlayer.pause();
                VerseFragment42.playing = false;
                if (VerseFragment42.playTextView != null) {
                    VerseFragment42.playTextView.setVisibility(View.VISIBLE);
                }
                // This class keeps its button as playVerseButton, and it is still dereferenced
                // without a null check.
                VerseFragment42.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 14) {
            if (VerseFragment31.mediaPlayer != null && VerseFragment31.mediaPlayer.isPlaying()) {
                VerseFragment31.mediaPlayer.pause();
                VerseFragment31.isPlaying = false;
                if (VerseFragment31.playText != null) {
                    VerseFragment31.playText.setVisibility(View.VISIBLE);
                }
                VerseFragment31.playButton.setBackgroundResource(R.drawable.ic_play);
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
                if (ChapterEighteenVerseFragment4.playText != null) {
                    ChapterEighteenVerseFragment4.playText.setVisibility(View.VISIBLE);
                }
                ChapterEighteenVerseFragment4.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 17) {
            if (VersePlayerFragment133.mediaPlayer != null && VersePlayerFragment133.mediaPlayer.isPlaying()) {
                VersePlayerFragment133.mediaPlayer.pause();
                VersePlayerFragment133.isPlaying = false;
                if (VersePlayerFragment133.playTextView != null) {
                    VersePlayerFragment133.playTextView.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment133.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 18) {
            // This class holds its player in a field named player rather than mediaPlayer. The
            // null check still has to come before isPlaying().
            if (Chapter18Fragment.player != null && Chapter18Fragment.player.isPlaying()) {
                Chapter18Fragment.player.pause();
                Chapter18Fragment.isPlaying = false;
                if (Chapter18Fragment.playTextView != null) {
                    Chapter18Fragment.playTextView.setVisibility(View.VISIBLE);
                }
                Chapter18Fragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 19) {
            if (ChapterEighteenVersesFragment2.mediaPlayer != null && ChapterEighteenVersesFragment2.mediaPlayer.isPlaying()) {
                ChapterEighteenVersesFragment2.mediaPlayer.pause();
                ChapterEighteenVersesFragment2.playing = false;
                if (ChapterEighteenVersesFragment2.playLabel != null) {
                    ChapterEighteenVersesFragment2.playLabel.setVisibility(View.VISIBLE);
                }
                ChapterEighteenVersesFragment2.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 20) {
            if (VersePlayerFragment83.mediaPlayer != null && VersePlayerFragment83.mediaPlayer.isPlaying()) {
                VersePlayerFragment83.mediaPlayer.pause();
                // The flag here is isVersePlaying, and clearing it after pause() keeps it matching
                // the player as on the other pages.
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
            if (VersePlayerFragment100.mediaPlayer != null && VersePlayerFragment100.mediaPlayer.isPlaying()) {
                VersePlayerFragment100.mediaPlayer.pause();
                VersePlayerFragment100.isPlaying = false;
                if (VersePlayerFragment100.playTextView != null) {
                    VersePlayerFragment100.playTextView.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment100.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 31) {
            if (ChapterVerseFragment17.player != null && ChapterVerseFragment17.player.isPlaying()) {
                ChapterVerseFragment17.player.pause();
                ChapterVerseFragment17.isPlaying = false;
                if (ChapterVerseFragment17.playText != null) {
                    ChapterVerseFragment17.playText.setVisibility(View.VISIBLE);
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
                VersePlayerFragment48.playVerseButton.setBackgroundResource(R.drawable.ic_play);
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
                VersePlayerFragment146.playing = false;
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
            if (VerseFragment3.mediaPlayer != null && VerseFragment3.mediaPlayer.isPlaying()) {
                VerseFragment3.mediaPlayer.pause();
                // In this class the flag is isPlayingVerse and the label playVerseLabel.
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
            if (ChapterVersesFragment148.mediaPlayer != null && ChapterVersesFragment148.mediaPlayer.isPlaying()) {
                ChapterVersesFragment148.mediaPlayer.pause();
                ChapterVersesFragment148.isPlaying = false;
                if (ChapterVersesFragment148.playText != null) {
                    ChapterVersesFragment148.playText.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment148.playButton.setBackgroundResource(R.drawable.ic_play);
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
                ChapterEighteenFragment9.playing = false;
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
            if (ChapterVersesFragment188.mediaPlayer != null && ChapterVersesFragment188.mediaPlayer.isPlaying()) {
                ChapterVersesFragment188.mediaPlayer.pause();
                ChapterVersesFragment188.isPlaying = false;
                // This class's label is playPromptView, and it gets the same optional null
                // handling as the other labels.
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
                if (ChapterEighteenFragment10.playText != null) {
                    ChapterEighteenFragment10.playText.setVisibility(View.VISIBLE);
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
            if (ChapterEighteenFragment5.mediaPlayer != null && ChapterEighteenFragment5.mediaPlayer.isPlaying()) {
                ChapterEighteenFragment5.mediaPlayer.pause();
                ChapterEighteenFragment5.isPlaying = false;
                if (ChapterEighteenFragment5.playTextView != null) {
                    ChapterEighteenFragment5.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterEighteenFragment5.playVerseButton.setBackgroundResource(R.drawable.ic_play);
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
            // Another class whose player field is named player rather than mediaPlayer.
            if (ChapterVersesFragment268.player != null && ChapterVersesFragment268.player.isPlaying()) {
                ChapterVersesFragment268.player.pause();
                ChapterVersesFragment268.playing = false;
                if (ChapterVersesFragment268.playTextView != null) {
                    ChapterVersesFragment268.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment268.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (position == 65) {
            ChapterVersesFragment243.pausePlayback();
        } else if (position == 66) {
            VersePlayerFragment37.pausePlayback();
        } else if (position == 67) {
            if (VerseFragment12.mediaPlayer != null && VerseFragment12.mediaPlayer.isPlaying()) {
                VerseFragment12.mediaPlayer.pause();
                VerseFragment12.isPlayingVerse = false;
                if (VerseFragment12.playLabelView != null) {
                    VerseFragment12.playLabelView.setVisibility(View.VISIBLE);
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
            // From here to page 78 every page hands the pause to its own class's method.
            ChapterVersesFragment26.pausePlayback();
        } else if (position == 72) {
            VerseAudioFragment10.pausePlayback();
        } else if (position == 73) {
            ChapterEighteenVerseFragment3.pausePlayback();
        } else if (position == 74) {
            // This class names its method pauseAudio rather than pausePlayback.
            ChapterEighteenFragment2.pauseAudio();
        } else if (position == 75) {
            ChapterVersesFragment296.pausePlayback();
        } else if (position == 76) {
            ChapterVersesFragment72.pausePlayback();
        } else if (position == 77) {
            VerseFragment23.pausePlayback();
        } else if (position == 78) {
            // Page 78 is the last one handled, and any higher position falls through with no
            // effect.
            ChapterVersesFragment267.pausePlayback();
        }
    }
}
