/*
 * Shows one verse's text in the language chosen in shared preferences and streams the verse's
 * audio through one static MediaPlayer, which the static view fields and helper methods share.
 * onCreateView binds the views, applies the background theme and sets the text. It then either
 * starts a countdown timer when no player exists yet, or re-prepares the existing player and may
 * auto-play it. The play button creates or re-prepares the player and toggles start and pause,
 * while updateProgress and progressRunnable repost each other every 150 ms to move the seek bar.
 * onPlaybackComplete resets the player and marks it idle, so the next play has to call
 * prepareAudio first.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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

import app.common.ui.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment32 extends Fragment {

    /**
     * These are static so the static helpers can reach them, and each onCreateView rebinds them to
     * its newest view; playLabelView is bound only outside landscape, so it can keep an earlier
     * value or stay null, and every use checks it for null.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabelView, durationView, currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true once onPlaybackComplete has reset the player; a reset player has no data source,
     * so the click handler calls prepareAudio before starting, and seek-bar touches are ignored
     * while this is true.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    public static String audioUrl;
    public View rootView;
    public TextView sanskritTextView;
    public TextView englishTextView;
    public static final Handler handler = new Handler();
    public ConstraintLayout contentLayout;
    public ConstraintLayout playVerseLayout;
    /**
     * updateProgress runs first and reposts this runnable only while the player is playing, so the
     * loop ends by itself once playback pauses or finishes; the time label is then refreshed from
     * the same position.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long p = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(p));
        }
    };
    public int orientation;
    /**
     * Tracks what the button shows, not the player itself: the button and autoPlay flip it and
     * onPlaybackComplete forces it to false, while the start-or-pause choice reads
     * mediaPlayer.isPlaying().
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * Uses the fragment's inflated root, so it only works after onCreateView has set rootView.
     */
    public static void showSnackbar(VersePlayerFragment32 fragment, String message) {
        AppUtils.showSnackbar(
                fragment.rootView,
                R.id.chaptersFragmentLayout,
                message, -1
        );
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When the today's-verse view is active, the chapter list is hidden behind this fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The play label is looked up only outside landscape; in landscape the static field is not
        // reassigned.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabelView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // A 0 to 100 range makes progress a percentage of the duration, which both updateProgress
        // and the touch handler rely on.
        seekBar.setMax(100);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Defaults to 1; night mode overrides the choice entirely, and any value other than 1, 2
        // or 3 falls through to the fourth background.
        int data = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (data == 1) {
                contentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (data == 2) {
                contentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (data == 3) {
                contentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                contentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The address carries this verse's number, 2, and is read both by MediaPlayer.create and
        // by prepareAudio.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterOne%2F" + 2 + ".mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Defaults to 1. Values 1 and 2 share the escaped-text branch and differ only in the label
        // and translation; every other value gets the English and romanized strings.
        int lang = preferences.getInt("SelectLanguage", 1);

        if (lang == 1 || lang == 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                if (lang == 1) {
                    playLabelView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                } else {
                    playLabelView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
            }
            // The landscape and portrait texts differ only in where one line break falls.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("\u0938\u091e\u094d\u091c\u092f \u0909\u0935\u093e\u091a \u0964\n\u0926\u0943\u0937\u094d\u091f\u094d\u0935\u093e \u0924\u0941 \u092a\u093e\u0923\u094d\u0921\u0935\u093e\u0928\u0940\u0915\u0902 \u0935\u094d\u092f\u0942\u0922\u0902 \u0926\u0941\u0930\u094d\u092f\u094b\u0927\u0928\u0938\u094d\u0924\u0926\u093e \u0964 \u0906\u091a\u093e\u0930\u094d\u092f\u092e\u0941\u092a\u0938\u0919\u094d\u0917\u092e\u094d\u092f \u0930\u093e\u091c\u093e \u0935\u091a\u0928\u092e\u092c\u094d\u0930\u0935\u0940\u0924\u094d \u0964\u0964 \u0968\u0964\u0964");
            } else {
                sanskritTextView.setText("\u0938\u091e\u094d\u091c\u092f \u0909\u0935\u093e\u091a \u0964\n\u0926\u0943\u0937\u094d\u091f\u094d\u0935\u093e \u0924\u0941 \u092a\u093e\u0923\u094d\u0921\u0935\u093e\u0928\u0940\u0915\u0902 \u0935\u094d\u092f\u0942\u0922\u0902 \u0926\u0941\u0930\u094d\u092f\u094b\u0927\u0928\u0938\u094d\u0924\u0926\u093e \u0964\n\u0906\u091a\u093e\u0930\u094d\u092f\u092e\u0941\u092a\u0938\u0919\u094d\u0917\u092e\u094d\u092f \u0930\u093e\u091c\u093e \u0935\u091a\u0928\u092e\u092c\u094d\u0930\u0935\u0940\u0924\u094d \u0964\u0964 \u0968\u0964\u0964");
            }
            if (lang == 1) {
                englishTextView.setText("\u0938\u0902\u091c\u092f \u092c\u094b\u0932\u0947- \u0909\u0938 \u0938\u092e\u092f \u0930\u093e\u091c\u093e \u0926\u0941\u0930\u094d\u092f\u094b\u0927\u0928 \u0928\u0947 \u0935\u094d\u092f\u0942\u0939\u0930\u091a\u0928\u093e\u092f\u0941\u0915\u094d\u0924 \u092a\u093e\u0923\u094d\u0921\u0935\u094b\u0902 \u0915\u0940 \u0938\u0947\u0928\u093e \u0915\u094b \u0926\u0947\u0916\u093e \u0914\u0930 \u0926\u094d\u0930\u094b\u0923\u093e\u091a\u093e\u0930\u094d\u092f \u0915\u0947 \u092a\u093e\u0938 \u091c\u093e\u0915\u0930 \u092f\u0939 \u0935\u091a\u0928 \u0915\u0939\u093e\u0964");
            } else {
                englishTextView.setText("\u0938\u0902\u091c\u092f \u092e\u094d\u0939\u0923\u093e\u0932\u093e: \u0939\u0947 \u0930\u093e\u091c\u0928 ! \u092a\u093e\u0902\u0921\u0941\u092a\u0941\u0924\u094d\u0930\u093e\u0902\u0928\u0940 \u0915\u0947\u0932\u0947\u0932\u0940 \u0938\u0948\u0928\u093f\u0915\u093e\u0902\u091a\u0940 \u0935\u094d\u092f\u0942\u0939\u0930\u091a\u0928\u093e \u092a\u093e\u0939\u0942\u0928 \u0926\u0941\u0930\u094d\u092f\u094b\u0927\u0928 \u0906\u091a\u093e\u0930\u094d\u092f\u093e\u0902\u0915\u0921\u0947 \u0917\u0947\u0932\u093e \u0906\u0923\u093f \u0924\u094d\u092f\u093e\u0928\u0947 \u092a\u0941\u0922\u0940\u0932\u092a\u094d\u0930\u092e\u093e\u0923\u0947 \u092c\u094b\u0932\u0923\u094d\u092f\u093e\u0938 \u0906\u0930\u0902\u092d \u0915\u0947\u0932\u093e.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabelView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("sa\u00f1jaya uv\u0101cha\nd\u1e5bi\u1e63h\u1e6dv\u0101 tu p\u0101\u1e47\u1e0dav\u0101n\u012bka\u1e41 vy\u016b\u1e0dha\u1e41 duryodhanastad\u0101 \u0101ch\u0101ryamupasa\u1e45gamya r\u0101j\u0101 vachanamabrav\u012bt");
            } else {
                sanskritTextView.setText("sa\u00f1jaya uv\u0101cha\nd\u1e5bi\u1e63h\u1e6dv\u0101 tu p\u0101\u1e47\u1e0dav\u0101n\u012bka\u1e41 vy\u016b\u1e0dha\u1e41 duryodhanastad\u0101\n\u0101ch\u0101ryamupasa\u1e45gamya r\u0101j\u0101 vachanamabrav\u012bt");
            }
            englishTextView.setText("Sanjay said: On observing the Pandava army standing in military formation, King Duryodhan approached his teacher Dronacharya, and said the following words.");
        }

        // A timer starts only when no player exists yet, taking this fragment, 2000 ms in total
        // and 500 ms ticks; cancelTimer stops it in onPause.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterOneVerse2Timer(this, 2000L, 500L).start();
        }

        // An existing player is given this verse's address again, and auto-play runs only if the
        // preference is on (the default) and the activity's current verse is 2.
        if (mediaPlayer != null) {
            prepareAudio();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 2) {
                autoPlay();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Without a validated network the button still works while audio is playing, so
                // playback can always be paused.
                if (isInternetConnected(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag flips before the player is known to exist; if creation fails the
                    // flag flips back and the method returns, leaving the icon unchanged.
                    playing = !playing;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns a prepared player, or null when the stream
                        // cannot be opened.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playLabelView != null) {
                            playLabelView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabelView != null) {
                            playLabelView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }


                    // Pausing also removes the pending progress callback, so the seek bar stops
                    // where playback stopped.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }


                    if (mediaPlayer != null) {
                        // A new listener is set on each press; on completion it advances
                        // MainActivity.selectedItem and then resets the player and the controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }

                } else {
                    // The offline message follows the same language setting: 1 and 2 get their own
                    // text and everything else gets English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    String message;
                    if (language == 1) {
                        message = "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902";
                    } else if (language == 2) {
                        message = "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e";
                    } else {
                        message = "Please Connect to Internet..";
                    }
                    showSnackbar(VersePlayerFragment32.this, message);
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are skipped with no player or after a reset, when there is no duration
                // to seek within.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        // For a 90,500 ms track at progress 40, the integer division gives 905,
                        // times 40 is 36,200 ms.
                        @Override
                        public void run() {
                            // Duration of the media
                            int totalDuration = mediaPlayer.getDuration();
                            // Convert the SeekBar's progress value to a position in the media
                            int newProgress = (totalDuration / 100) * seekBar.getProgress();
                            // Seek to the new position in the media
                            mediaPlayer.seekTo(newProgress);
                            long currentTime = mediaPlayer.getCurrentPosition();
                            // Show the new position in the TextView
                            currentTimeView.setText(formatTime(currentTime));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is stopped so it cannot fire after the fragment leaves the screen.
        cancelTimer();
        // Stop the media playback
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // Stopping goes through the completion path, so the player is reset rather than
                // paused and a later play starts again from the beginning; selectedItem is not
                // advanced here.
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Expects mediaPlayer to be prepared and non-null, since start is called before the null
     * check; it flips playing instead of setting it, so it assumes playback was stopped.
     */
    public static void autoPlay() {
        playing = !playing;
        if (playLabelView != null) {
            playLabelView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        // Update the progress bar with the current playback progress
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Does nothing when no timer was ever created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * For 3,725,000 ms this gives hours 1, minutes 2, seconds 5, so "1:2:05"; for 65,000 ms it
     * gives "1:05". Only seconds are padded, and the hour part appears only when hours is above 0.
     */
    public static String formatTime(long timeInMilliseconds) {
        int hours = (int) (timeInMilliseconds / (1000 * 60 * 60));
        // The remainder is cast before dividing, which is fine because a remainder of an hour
        // always fits in an int.
        int minutes = (int) (timeInMilliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) (timeInMilliseconds % (1000 * 60)) / 1000;
        String hoursText = "";
        String secondsWithZero = "";
        if (hours > 0) {
            hoursText = hours + ":";
        }
        if (seconds < 10) {
            secondsWithZero = "0";
        }
        return hoursText + "" + minutes + ":" + secondsWithZero + seconds;
    }

    /**
     * prepare runs synchronously, so this call blocks until the stream is ready; the idle flag is
     * cleared and the bar rewound only if both steps succeed, and any exception is only printed.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to its idle state and drops the data source, which is why the
        // idle flag is set next.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playLabelView != null) {
            playLabelView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    // Update the progress bar with the current progress
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // A float divide keeps fractions, so 30,000 ms of 120,000 gives 0.25, then 25; an
            // integer divide would give 0 until the very end.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * A validated capability means the system confirmed working internet access, not just an
     * attached network; with no active network the capabilities are null and this returns false,
     * and so does any exception.
     */
    public boolean isInternetConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
