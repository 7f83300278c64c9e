/*
 * Shows one verse in a language and layout chosen from shared preferences, themes the screen, and
 * drives a single MediaPlayer kept in static fields so static methods such as pausePlayback,
 * restartPlayback and play can act on it from elsewhere. onCreateView binds the views, picks the
 * texts, then either starts a countdown timer when no player exists or re-prepares the existing
 * player and may auto-play it. The play button creates or re-prepares the player and toggles
 * playback. While playing, updateProgress and progressUpdater repost each other every 150 ms.
 * Completion or onPause resets the player and sets playerIdle, so the next press must prepare it
 * again.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.common.ui.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class VerseFragment21 extends Fragment {

    /**
     * The no-argument Handler binds to the looper of the thread that first initialises this class,
     * and the updates posted to it touch views, so that thread must be the main thread.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run moves the bar, which reposts this runnable only while the player is still playing,
     * and then writes the elapsed time. The loop therefore ends by itself once playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            VerseFragment21.updateProgress();
            long currentPosition = VerseFragment21.mediaPlayer.getCurrentPosition();
            VerseFragment21.currentTimeText.setText(VerseFragment21.formatTime(currentPosition));
        }
    };
    /**
     * Mirrors the button state. The click handler and play() flip it instead of setting it, so its
     * value depends on which calls came before.
     */
    public static boolean isPlaying = false;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete after reset() leaves the player without a source, and cleared
     * only when prepareMedia succeeds. The click handler re-prepares while it is set, and the seek
     * bar ignores touches.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * The one source for both MediaPlayer.create and setDataSource, so both paths play the same
     * file.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Assigned only when a view is created with no player yet. cancelTimer stops it.
     */
    public static CountDownTimer countDownTimer = null;
    public TextView sanskritText, englishText;
    public ConstraintLayout playLayout, mainLayout;
    public View fragmentView;
    public int orientation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        fragmentView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // In today-verse mode the activity's chapter list is hidden behind this fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = fragmentView.findViewById(R.id.sanskritVerseText);
        englishText = fragmentView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The label is looked up only in portrait. Every later write to it either repeats this
        // orientation check or checks for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = fragmentView.findViewById(R.id.playTextView);
        }
        currentTimeText = fragmentView.findViewById(R.id.currentTime);
        totalDurationText = fragmentView.findViewById(R.id.totalDuration);
        seekBar = fragmentView.findViewById(R.id.playSeekBar);
        playButton = fragmentView.findViewById(R.id.playVerseButton);
        playLayout = fragmentView.findViewById(R.id.playVerseLayout);
        mainLayout = fragmentView.findViewById(R.id.chaptersFragmentLayout);
        // Progress is kept as a percentage, and both updateProgress and the seek listener rely on
        // this 0 to 100 scale.
        seekBar.setMax(100);

        // Kept in a static field so the click listener and other static code can read language and
        // playback settings later.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Missing keys give background 1 and day mode. Night mode overrides the saved background,
        // and any value other than 1, 2 or 3 falls to the fourth theme: background 7 gives back_4
        // with playerColorFour.
        int background = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        if (isNightMode) {
            mainLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                mainLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                mainLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                mainLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                mainLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/ChapterOne%2F33.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int languageSelected = preferences.getInt("SelectLanguage", 1);
        // A missing key defaults to 1. Cases 1 and 2 share the Devanagari verse and differ only in
        // the label and translation. In both branches landscape puts the verse on one line, while
        // portrait breaks it after the first half.
        switch (languageSelected) {
            // 1 = Hindi, 2 = Marathi: verse in Devanagari
            case 1:
            case 2:
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritText.setText("\u092f\u0947\u0937\u093e\u092e\u0930\u094d\u0925\u0947 \u0915\u093e\u0919\u094d\u0915\u094d\u0937\u093f\u0924\u0902 \u0928\u094b \u0930\u093e\u091c\u094d\u092f\u0902 \u092d\u094b\u0917\u093e: \u0938\u0941\u0916\u093e\u0928\u093f \u091a | \u0924 \u0907\u092e\u0947\u093d\u0935\u0938\u094d\u0925\u093f\u0924\u093e \u092f\u0941\u0926\u094d\u0927\u0947 \u092a\u094d\u0930\u093e\u0923\u093e\u0902\u0938\u094d\u0924\u094d\u092f\u0915\u094d\u0924\u094d\u0935\u093e \u0927\u0928\u093e\u0928\u093f \u091a ||\u0969\u0969||");
                } else {
                    sanskritText.setText("\u092f\u0947\u0937\u093e\u092e\u0930\u094d\u0925\u0947 \u0915\u093e\u0919\u094d\u0915\u094d\u0937\u093f\u0924\u0902 \u0928\u094b \u0930\u093e\u091c\u094d\u092f\u0902 \u092d\u094b\u0917\u093e: \u0938\u0941\u0916\u093e\u0928\u093f \u091a |\n" +
                            "\u0924 \u0907\u092e\u0947\u093d\u0935\u0938\u094d\u0925\u093f\u0924\u093e \u092f\u0941\u0926\u094d\u0927\u0947 \u092a\u094d\u0930\u093e\u0923\u093e\u0902\u0938\u094d\u0924\u094d\u092f\u0915\u094d\u0924\u094d\u0935\u093e \u0927\u0928\u093e\u0928\u093f \u091a ||\u0969\u0969||");
                }

                if (languageSelected == 1) {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playText.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                    }
                    englishText.setText("\u0939\u0947 \u0917\u094b\u0935\u093f\u0902\u0926! \u092f\u0926\u093f \u0935\u0947 \u0932\u094b\u0917 \u091c\u093f\u0928\u0915\u0947 \u0932\u093f\u090f \u0939\u092e \u0930\u093e\u091c\u094d\u092f \u091a\u093e\u0939\u0924\u0947 \u0939\u0948\u0902, \u0916\u0941\u0936\u0940 \u0914\u0930 \u092f\u0939\u093e\u0902 \u0924\u0915 \u0915\u093f \u091c\u0940\u0935\u0928 \u092d\u0940 \u0905\u092c \u0907\u0938 \u092f\u0941\u0926\u094d\u0927 \u0915\u0947 \u092e\u0948\u0926\u093e\u0928 \u092e\u0947\u0902 \u092f\u0941\u0926\u094d\u0927 \u0915\u0947 \u0932\u093f\u090f \u0924\u0948\u092f\u093e\u0930 \u0939\u0948\u0902, \u0924\u094b \u0939\u092e\u093e\u0930\u0947 \u0932\u093f\u090f \u0907\u0928 \u0938\u092c\u0915\u093e \u0915\u094d\u092f\u093e \u0909\u092a\u092f\u094b\u0917 \u0939\u0948?");
                } else {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playText.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                    }
                    englishText.setText("\u0939\u0947 \u0917\u094b\u0935\u093f\u0902\u0926! \u091c\u094d\u092f\u093e\u0902\u091a\u094d\u092f\u093e\u0938\u093e\u0920\u0940 \u0906\u092e\u094d\u0939\u0940 \u0930\u093e\u091c\u094d\u092f\u093e\u091a\u0940, \u0938\u0941\u0916\u093e\u091a\u0940 \u0935 \u091c\u0940\u0935\u093f\u0924\u093e\u091a\u0940 \u0926\u0947\u0916\u0940\u0932 \u0907\u091a\u094d\u091b\u093e \u0915\u0930\u093e\u0935\u0940 \u0924\u0947\u091a \u091c\u0930 \u0906\u0924\u093e \u092f\u093e \u0930\u0923\u093e\u0902\u0917\u0923\u093e\u0935\u0930 \u092f\u0941\u0926\u094d\u0927\u093e\u0915\u0930\u093f\u0924\u093e \u0938\u091c\u094d\u091c \u091d\u093e\u0932\u0947 \u0906\u0939\u0947\u0924 \u0924\u0930 \u092e\u0917 \u0906\u092e\u094d\u0939\u093e\u0932\u093e \u0924\u094d\u092f\u093e \u0938\u0930\u094d\u0935\u093e\u091a\u093e \u0915\u093e\u092f \u0932\u093e\u092d \u0906\u0939\u0947?");
                }
                break;
            // any other language: transliteration and English
            default:
                // Any other setting value, such as 3, lands here.
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("Play This Verse");
                }
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritText.setText("ye\u1e63h\u0101m arthe k\u0101\u1e45k\u1e63hita\u1e41 no r\u0101jya\u1e41 bhog\u0101\u1e25 sukh\u0101ni cha ta ime \u2019vasthit\u0101 yuddhe pr\u0101\u1e47\u0101\u1e41s tyaktv\u0101 dhan\u0101ni cha");
                } else {
                    sanskritText.setText("ye\u1e63h\u0101m arthe k\u0101\u1e45k\u1e63hita\u1e41 no r\u0101jya\u1e41 bhog\u0101\u1e25 sukh\u0101ni cha\n" +
                            "ta ime \u2019vasthit\u0101 yuddhe pr\u0101\u1e47\u0101\u1e41s tyaktv\u0101 dhan\u0101ni cha");
                }
                englishText.setText("Of what avail will be a kingdom, pleasures, or even life itself, when the very persons for whom we covet them, are standing before us for battle?");
                break;
        }

        // With no player yet, a timer is built for this fragment with a 2000 ms total and a 500 ms
        // tick.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterOneVerse31Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left over from an earlier view is prepared again and its duration shown.
        // Auto-play defaults to on and fires only while ChapterOneActivity.currentVerse is 31.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterOneActivity.currentVerse == 31) {
                VerseFragment21.play();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A validated network is needed to start, but an already playing player passes
                // this check too, so pausing works offline.
                if (VerseFragment21.this.isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped first. If the player cannot be created, the flip is undone below so
                    // the button state stays consistent.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create prepares synchronously and returns null on failure,
                        // which the following check handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon and label follow the new isPlaying value, while the pause-or-start
                    // choice below goes by the player's real state.
                    if (isPlaying) {
                        if (playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Removing the pending updater before pausing stops the progress loop.
                    // Starting calls updateProgress, which begins a new loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(VerseFragment21.progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        VerseFragment21.updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // A listener is attached on every press. On completion it advances
                        // MainActivity.selectedItem by one, then resets the player and UI.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language setting as the texts: 1, 2, or
                    // anything else for English.
                    int languageSelected = preferences.getInt("SelectLanguage", 1);
                    if (languageSelected == 1) {
                        showMessage(VerseFragment21.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    } else if (languageSelected == 2) {
                        showMessage(VerseFragment21.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    } else {
                        showMessage(VerseFragment21.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A missing player or a reset one with no source cannot seek, so the touch is
                // ignored.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division runs first. With a 95,500 ms duration and progress
                            // 40 it gives 955 × 40 = 38,200 ms, so up to 99 ms per percent is
                            // dropped.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, which then moves its thumb and
                // progress.
                return false;
            }
        });

        return fragmentView;
    }

    /**
     * Gives an hours field only when there is at least one hour. Minutes are not padded and
     * seconds are padded to two digits: 3,725,000 ms gives 1:2:05, 65,000 ms gives 1:05, and 0
     * gives 0:00.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        return (hours > 0 ? hours + ":" : "") +  minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Sets the source, prepares synchronously, then rewinds the bar. Any failure is only
     * printed, and callers carry on either way.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Reached only when prepare returns, so a failed prepare leaves playerIdle as it was.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset() returns the player to its idle state with no source, which is why the flag is
        // set and why later playback must go through prepareMedia.
        mediaPlayer.reset();
        playerIdle = true;
        // Cancels the pending updater so the stopped player is no longer polled.
        handler.removeCallbacks(progressUpdater);

        isPlaying = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime(0) would produce.
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // Acts only while playing. The float cast before dividing keeps the fraction: 30,000 of
        // 120,000 ms gives 0.25 × 100 = 25, where integer division would give 0.
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            int progress = (int)((float) currentPosition / duration * 100);
            seekBar.setProgress(progress);
            // Schedules progressUpdater, which calls back here, so the bar keeps moving every 150
            // ms until the player stops.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static void cancelTimer() {
        // Safe to call before any timer was created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer, then treats leaving the screen during playback like completion,
        // resetting the player. Only the completion listener advances selectedItem, so this path
        // does not.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Needs the validated capability, not just a connection. No active network gives null
     * capabilities and returns false. Any exception, including a null context, also counts as
     * offline.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Static so it can be called from the anonymous listener. It takes the fragment to reach its
     * inflated root view.
     */
    public static void showMessage(VerseFragment21 verseFragment, String message) {
        AppUtils.showSnackbar(verseFragment.fragmentView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Acts only while playing. The updater is not removed here, but its next run finds the player
     * paused and stops reposting.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playText != null) {
                playText.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Acts only when asked to play and a player exists but is idle. It re-prepares, rewinds and
     * starts from the beginning.
     */
    public static void restartPlayback(boolean isPlay) {
        if (isPlay) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                // prepareMedia rewinds only the bar, so the player is also sent back to the start.
                mediaPlayer.seekTo(0);
                VerseFragment21.play();
            }
        }
    }

    /**
     * Expects a non-null player, which both callers check before calling it. It shows the pause
     * icon and starts at once, and the progress loop begins with the following call.
     */
    public static void play() {
        isPlaying = !isPlaying;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        VerseFragment21.updateProgress();

        if (mediaPlayer != null) {
            // Same completion behaviour as the button path: advance selectedItem, then reset
            // through onPlaybackComplete.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }
}
