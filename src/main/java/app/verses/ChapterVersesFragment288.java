/*
 * Shows one verse and its translation in the language saved in shared preferences, colours the
 * screen from saved theme settings, and plays the verse's audio from a remote URL. The player,
 * seek bar, time labels, play button and handler are static, so the static helpers act on the
 * views of whichever instance last ran onCreateView. Playback starts from the play button or
 * startPlayback through mediaPlayer.start, after which updateProgress and progressRunnable re-post
 * each other every 150 ms while audio plays. Completion and onPause both go through resetPlayback,
 * which marks the player idle so the next tap calls prepareMedia before starting. When no player
 * exists yet, onCreateView starts a countdown timer instead of touching playback.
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
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import app.utils.AppUtils;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * Keeps view references in instance fields and playback state in static fields that every instance
 * shares; the framework needs the empty constructor to recreate it.
 */
public class ChapterVersesFragment288 extends Fragment {
    public TextView sanskritVerseText, englishVerseText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel;
    /**
     * Read by the first MediaPlayer.create call and by every prepareMedia call, so it must be set
     * before either runs.
     */
    public static String audioUrl;
    public View rootView;
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;
    public static final Handler handler = new Handler();
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayback has reset the player and dropped its data source; the play button
     * then calls prepareMedia before starting, and the seek bar ignores touches until prepareMedia
     * sets it back to false.
     */
    private static boolean playerIdle = false;
    /**
     * Posted by updateProgress; each run refreshes the bar, which posts this runnable again only
     * while the player is still playing, then shows the current position.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * Holds the state the play button should show; it is flipped before the player is touched and
     * flipped back if creating the player fails.
     */
    public static boolean isPlaying = false;
    /**
     * Started only when no player exists yet, and cancelled from onPause through cancelTimer.
     */
    public static CountDownTimer countDownTimer = null;
    public static SharedPreferences preferences;
    public ConstraintLayout playVerseLayout, fragmentLayout;

    public ChapterVersesFragment288() {
        // Required empty public constructor
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records the current fragment name in MainActivity and, in today-verse mode, hides the
        // chapter list behind this view.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The play label exists only in the non-landscape layout, so it is looked up only then.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) playLabel = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // When the keys are missing, the defaults are day mode and background 1.
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        int backgroundNumber = preferences.getInt("Background", 1);

        // Night mode overrides the background number; any number other than 1, 2 or 3 falls
        // through to the fourth set, so a stored 7 gives back_4 and playerColorFour.
        if (isNightMode) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backgroundNumber == 1) {
                fragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundNumber == 2) {
                fragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundNumber == 3) {
                fragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                fragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress is a percentage from 0 to 100; updateProgress and the seek listener both
        // convert using this scale.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F16.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Languages 1 and 2 share the same verse text and differ only in the label and
        // translation; any other value shows the romanized verse with English. The default is 1.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);

        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // Landscape shows the verse on one line, while portrait splits it in two with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("\u0915\u093f\u0902 \u0915\u0930\u094d\u092e \u0915\u093f\u092e\u0915\u0930\u094d\u092e\u0947\u0924\u093f \u0915\u0935\u092f\u094b\u093d\u092a\u094d\u092f\u0924\u094d\u0930 \u092e\u094b\u0939\u093f\u0924\u093e: | \u0924\u0924\u094d\u0924\u0947 \u0915\u0930\u094d\u092e \u092a\u094d\u0930\u0935\u0915\u094d\u0937\u094d\u092f\u093e\u092e\u093f \u092f\u091c\u094d\u091c\u094d\u091e\u093e\u0924\u094d\u0935\u093e \u092e\u094b\u0915\u094d\u0937\u094d\u092f\u0938\u0947\u093d\u0936\u0941\u092d\u093e\u0924\u094d ||\u0967\u096c||");
            } else {
                sanskritVerseText.setText("\u0915\u093f\u0902 \u0915\u0930\u094d\u092e \u0915\u093f\u092e\u0915\u0930\u094d\u092e\u0947\u0924\u093f \u0915\u0935\u092f\u094b\u093d\u092a\u094d\u092f\u0924\u094d\u0930 \u092e\u094b\u0939\u093f\u0924\u093e: |\n\u0924\u0924\u094d\u0924\u0947 \u0915\u0930\u094d\u092e \u092a\u094d\u0930\u0935\u0915\u094d\u0937\u094d\u092f\u093e\u092e\u093f \u092f\u091c\u094d\u091c\u094d\u091e\u093e\u0924\u094d\u0935\u093e \u092e\u094b\u0915\u094d\u0937\u094d\u092f\u0938\u0947\u093d\u0936\u0941\u092d\u093e\u0924\u094d ||\u0967\u096c||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("\u092f\u0939\u093e\u0902 \u0924\u0915 \u0915\u093f \u092c\u0941\u0926\u094d\u0927\u093f\u092e\u093e\u0928 \u0932\u094b\u0917 \u092d\u094d\u0930\u092e\u093f\u0924 \u0939\u0948\u0902 \u0915\u093f \u0915\u0930\u094d\u092e \u0915\u094d\u092f\u093e \u0939\u0948 \u0914\u0930 \u0905\u0915\u0930\u094d\u092e \u0915\u094d\u092f\u093e \u0939\u0948\u0964 \u0905\u092c \u092e\u0948\u0902 \u0924\u0941\u092e\u094d\u0939\u0947\u0902 \u0909\u0938 \u0915\u0930\u094d\u092e \u0915\u0947 \u092c\u093e\u0930\u0947 \u092e\u0947\u0902 \u0938\u092e\u091d\u093e\u090a\u0902\u0917\u093e \u0935\u094b \u091c\u093e\u0928\u0928\u0947 \u0915\u0947 \u092c\u093e\u0926 \u0924\u0941\u092e\u094d\u0939\u0947\u0902 \u0938\u092d\u0940 \u092c\u0941\u0930\u093e\u0908\u092f\u094b\u0902 \u0938\u0947 \u092e\u0941\u0915\u094d\u0924 \u0915\u0930 \u0926\u0947\u0917\u093e\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("\u0915\u0930\u094d\u092e \u0915\u093e\u092f \u0906\u0923\u093f \u0905\u0915\u0930\u094d\u092e \u0915\u093e\u092f \u0939\u0947 \u0928\u093f\u0936\u094d\u091a\u093f\u0924 \u0915\u0930\u0923\u094d\u092f\u093e\u0924 \u092c\u0941\u0926\u094d\u0927\u093f\u092e\u093e\u0928 \u0932\u094b\u0915\u0939\u0940 \u0917\u094b\u0902\u0927\u0933\u0942\u0928 \u091c\u093e\u0924\u093e\u0924. \u0906\u0924\u093e \u092e\u0940 \u0924\u0941\u0932\u093e \u0915\u0930\u094d\u092e\u093e\u091a\u0947 \u0935\u0930\u094d\u0923\u0928 \u0915\u0930\u0924\u094b \u091c\u0947 \u091c\u093e\u0923\u0932\u094d\u092f\u093e\u0935\u0930 \u0924\u0942 \u0938\u0930\u094d\u0935 \u0905\u0936\u0941\u092d\u093e\u0924\u0942\u0928 \u092e\u0941\u0915\u094d\u0924 \u0939\u094b\u0936\u0940\u0932.");
            }

        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabel.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("ki\u1e41 karma kim akarmeti kavayo \u2019pyatra mohit\u0101\u1e25 tat te karma pravak\u1e63hy\u0101mi yaj j\u00f1\u0101tv\u0101 mok\u1e63hyase \u2019\u015bhubh\u0101t");
            } else {
                sanskritVerseText.setText("ki\u1e41 karma kim akarmeti kavayo \u2019pyatra mohit\u0101\u1e25\ntat te karma pravak\u1e63hy\u0101mi yaj j\u00f1\u0101tv\u0101 mok\u1e63hyase \u2019\u015bhubh\u0101t");
            }
            englishVerseText.setText("What is action and what is inaction? Even the wise are confused in determining this. Now I shall explain to you the secret of action, by knowing which, you may free yourself from material bondage.");
        }

        // With no player yet, a timer is started instead of playback; it is built with this
        // fragment, 2000 and 500.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterFourAutoPlayTimer16(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is prepared again from audioUrl, and with auto-play on (default true)
        // it starts only when ChapterFourActivity.currentPage is 16.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterFourActivity.currentPage == 16) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The toggle goes ahead with a validated network, or without one while audio is
                // already playing, so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Toggle play/pause state
                    isPlaying = !isPlaying;

                    // Initialize MediaPlayer if it's the first time playing
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) prepareMedia();

                    // MediaPlayer.create returns null when it cannot set up the source; undoing
                    // the flip leaves the state as it was, so the next tap tries again.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // Update Play Button Icon based on the current state
                    if (isPlaying) {
                        if (playLabel != null) playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Play or Pause based on the current state of MediaPlayer
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress(); // Start progress updater
                    }

                    // Set up a listener for when the audio finishes playing
                    if (mediaPlayer != null) {
                        // On completion MainActivity.selectedItem is advanced and the player is
                        // reset, leaving it idle so the next tap prepares it again.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++; // Increment selectedItem
                                resetPlayback(mp); // Reset playback
                            }
                        });
                    }
                } else {
                    // The offline message follows the saved language, and any value other than 1
                    // or 2 gets the English text.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showMessage(ChapterVersesFragment288.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showMessage(ChapterVersesFragment288.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment288.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle, because an idle player has no
                // source to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = ((SeekBar) v).getProgress();
                            int totalDuration = mediaPlayer.getDuration();
                            // The division runs first: a 250,000 ms track gives 2,500 per step, so
                            // progress 40 seeks to 100,000 ms. A remainder under 100 ms is
                            // dropped, and a track shorter than 100 ms always seeks to 0.
                            int newPosition = (totalDuration / 100) * progress;
                            mediaPlayer.seekTo(newPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
        // Cancels any pending timer, and resets the player only if audio is playing; a paused
        // player is left as it is.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayback(mediaPlayer);
        }
    }

    /**
     * Shows a short snackbar on the given fragment's root view, anchored by the
     * chaptersFragmentLayout id.
     */
    public static void showMessage(ChapterVersesFragment288 context, String message) {
        AppUtils.showSnackbar(context.rootView, R.id.chaptersFragmentLayout, message, BaseTransientBottomBar.LENGTH_SHORT);
    }

    /**
     * Expects mediaPlayer to be set and prepared already, and attaches the same completion
     * handling as the play button.
     */
    public static void startPlayback() {
        // Flips rather than sets, so it gives true only when called from the stopped state.
        isPlaying = !isPlaying;
        if (playLabel != null) playLabel.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        ChapterVersesFragment288.updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayback(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Hours are shown only when positive. For 125,000 ms, hours is 0, minutes 2 and seconds 5, so
     * the seconds get a "0" prefix before concat joins the minutes, a colon and the seconds.
     * Minutes are never padded.
     */
    public static String formatTime(long milliseconds) {
        String timerString;
        String secondsString;

        int hours = (int) (milliseconds / 3600000);
        // Taking the remainder by the hour first keeps minutes within 0 to 59.
        int minutes = (int) (milliseconds % 3600000) / 60000;
        int seconds = (int) (milliseconds % 60000 / 1000);

        if (hours > 0) timerString = AppUtils.numberWithSuffix(hours, ":");
        else timerString = "";

        if (seconds < 10) secondsString = AppUtils.prefixedNumber("0", seconds);
        else secondsString = AppUtils.prefixedNumber("", seconds);

        return AppUtils.concat(timerString, minutes, ":", secondsString);
    }

    /**
     * Sets the source and prepares synchronously, so the calling thread waits while the URL is
     * opened; on any failure the trace is printed and playerIdle stays as it was.
     */
    public static void prepareMedia() {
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
    public static void resetPlayback(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Does nothing while paused or stopped, which is what ends the loop with progressRunnable.
        // At 30,000 of 120,000 ms the ratio 0.25 times 100 gives progress 25.
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);

            // Update every 150 milliseconds
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Counts only a network the system has validated; no active network, missing capabilities or
     * any exception all return false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
