/*
 * Fragment that shows one verse and a small player that streams its recitation from audioUrl. The
 * layout is inflated in onCreateView, which picks a background and text from SharedPreferences and
 * either starts a short AutoPlayTimer20 countdown or reuses an existing player. The player, views
 * and flags are static, so the button listener, the completion listener, onPause, the timer and
 * the static helpers all share them. A finished or interrupted clip is reset rather than released,
 * which marks the player idle and makes the next click call preparePlayer before starting. While
 * audio plays, progressUpdater and updateProgress repost each other every 150 ms to move the seek
 * bar and time text.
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

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterTenVerseFragment4 extends Fragment {

    /**
     * Countdown built only when no player exists yet; onPause cancels it so it cannot fire after
     * the fragment leaves the screen.
     */
    public static CountDownTimer startTimer = null;
    public View rootView;
    public int orientation;
    /**
     * Static, so it outlives this view; null until created by the button, or possibly by the
     * timer, which receives this fragment.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackCompleted after reset clears the data source; while true, seeking is
     * ignored and a click re-prepares the player first.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static SharedPreferences preferences;
    public TextView englishVerseView, sanskritVerseView;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public static String audioUrl;
    /**
     * progressUpdater is posted here every 150 ms during playback and removed on pause and
     * completion, which ends the loop.
     */
    public final static Handler handler = new Handler();
    /**
     * updateProgress reposts this runnable only while the player is playing, so the two together
     * form a refresh loop that stops by itself.
     */
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Flipped on every accepted click and by autoPlay, put back if no player could be made, and
     * forced to false on completion.
     */
    public static boolean isPlaying = false;

    /**
     * Relies on rootView, so this only works after onCreateView has inflated the layout.
     */
    public static void showSnackbar(ChapterTenVerseFragment4 chaptersFragment, String message) {
        AppUtils.showMessage(chaptersFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records the visible screen in MainActivity's static field; the list is hidden below only
        // when MainActivity.isTodayVerse is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The label view is absent in the landscape layout, so it is only looked up in other
        // orientations.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        //for sharedpreferences
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1; any value outside 1 to 3 falls through to the fourth
        // background.
        int chaptersBackground = preferences.getInt("Background", 1);
        boolean nightMode = preferences.getBoolean("IsNightMode", false);

        //background
        if (nightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (chaptersBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (chaptersBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (chaptersBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The bar works in percent of the clip, 0 to 100; updateProgress and the seek listener
        // both convert using this scale.
        playSeekBar.setMax(100);

        // Shared with preparePlayer, which sets it as the data source again after each reset.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F7.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        //verse
        orientation = getResources().getConfiguration().orientation;
        // SelectLanguage defaults to 1. Values 1 and 2 share the same escaped verse and differ in
        // label and translation; any other value gives the romanized verse and English.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            // Landscape shows the verse on one line; other orientations split its two halves with
            // a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("\u090f\u0924\u093e\u0902 \u0935\u093f\u092d\u0942\u0924\u093f\u0902 \u092f\u094b\u0917\u0902 \u091a \u092e\u092e \u092f\u094b \u0935\u0947\u0924\u094d\u0924\u093f \u0924\u0924\u094d\u0924\u094d\u0935\u0924: | \u0938\u094b\u093d\u0935\u093f\u0915\u092e\u094d\u092a\u0947\u0928 \u092f\u094b\u0917\u0947\u0928 \u092f\u0941\u091c\u094d\u092f\u0924\u0947 \u0928\u093e\u0924\u094d\u0930 \u0938\u0902\u0936\u092f: ||\u096d||");
            }else {
                sanskritVerseView.setText("\u090f\u0924\u093e\u0902 \u0935\u093f\u092d\u0942\u0924\u093f\u0902 \u092f\u094b\u0917\u0902 \u091a \u092e\u092e \u092f\u094b \u0935\u0947\u0924\u094d\u0924\u093f \u0924\u0924\u094d\u0924\u094d\u0935\u0924: |\n\u0938\u094b\u093d\u0935\u093f\u0915\u092e\u094d\u092a\u0947\u0928 \u092f\u094b\u0917\u0947\u0928 \u092f\u0941\u091c\u094d\u092f\u0924\u0947 \u0928\u093e\u0924\u094d\u0930 \u0938\u0902\u0936\u092f: ||\u096d||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                englishVerseView.setText("\u091c\u093f\u0938\u0915\u094b \u092e\u0947\u0930\u0940 \u0910\u0936\u094d\u0935\u0930\u094d\u092f \u0914\u0930 \u092f\u094b\u0917\u0936\u0915\u094d\u0924\u093f \u0915\u093e \u0935\u093e\u0938\u094d\u0924\u0935 \u092e\u0947\u0902 \u0935\u093f\u0936\u094d\u0935\u093e\u0938 \u0939\u094b\u0924\u093e \u0939\u0948\u0902, \u0935\u0939 \u0905\u0926\u094d\u0935\u093f\u0924\u0940\u092f \u092d\u0915\u094d\u0924\u093f \u092f\u094b\u0917 \u092e\u0947\u0902 \u0938\u0902\u0932\u0917\u094d\u0928 \u0939\u094b\u0924\u093e \u0939\u0948, \u0907\u0938\u092e\u0947\u0902 \u0915\u094b\u0908 \u0938\u0902\u0926\u0947\u0939 \u0928\u0939\u0940\u0902 \u0939\u0948\u0964");
            } else {
                if (orientation  != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishVerseView.setText("\u091c\u094d\u092f\u093e\u0932\u093e \u092e\u093e\u091d\u094d\u092f\u093e \u0910\u0936\u094d\u0935\u0930\u094d\u092f\u093e\u091a\u0940 \u0906\u0923\u093f \u092f\u094b\u0917\u0936\u0915\u094d\u0924\u0940\u091a\u0940 \u0935\u093e\u0938\u094d\u0924\u0935\u093f\u0915\u092a\u0923\u0947 \u0916\u093e\u0924\u094d\u0930\u0940 \u092a\u091f\u0924\u0947, \u0924\u094b \u0905\u0928\u0928\u094d\u092f \u092d\u0915\u094d\u0924\u0940\u092f\u094b\u0917\u093e\u092e\u0927\u094d\u092f\u0947 \u0924\u0924\u094d\u092a\u0930 \u0939\u094b\u0924\u094b, \u092f\u093e\u0924 \u092e\u0941\u0933\u0940\u091a \u0938\u0902\u0936\u092f \u0928\u093e\u0939\u0940.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("et\u0101\u1e41 vibh\u016bti\u1e41 yoga\u1e41 cha mama yo vetti tattvata\u1e25 so \u2019vikampena yogena yujyate n\u0101tra san\u015bhaya\u1e25");
            } else {
                sanskritVerseView.setText("et\u0101\u1e41 vibh\u016bti\u1e41 yoga\u1e41 cha mama yo vetti tattvata\u1e25\nso \u2019vikampena yogena yujyate n\u0101tra san\u015bhaya\u1e25");
            }
            englishVerseView.setText("Those who know in truth my glories and divine powers become united with me through unwavering bhakti yog. Of this there is no doubt.");
        }

        // Waits 2000 ms with 500 ms ticks; the timer gets this fragment so it can reach its
        // context and network check.
        if (mediaPlayer == null) {
            final int timeInMillis = 2 * 1000;
            final long interval = 500;
            startTimer = new AutoPlayTimer20(this, timeInMillis, interval);
            startTimer.start();
        }

        // A player left from an earlier view is prepared again before its duration is read and
        // before autoplay may run.
        if (mediaPlayer != null) {
            preparePlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                // Autoplay needs the IsAutoPlay preference, which is true when unset, and
                // ChapterTenActivity.currentVerse equal to 7.
                if (ChapterTenActivity.currentVerse == 7) {
                    autoPlay();
                }
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback requires a validated network, since the audio is streamed from audioUrl.
                // Otherwise only a message in the chosen language is shown, unless a playing verse
                // is paused.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Toggled before the player is known to exist; the null check below reverses
                    // it if MediaPlayer.create failed.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        preparePlayer();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The branch follows the player's real state: pausing removes the pending
                    // updater so the bar stops, and starting restarts the refresh loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The completion listener is set again on each click; at the end of the
                        // clip it advances MainActivity.selectedItem by one, then resets
                        // everything.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackCompleted(mediaPlayer);
                            }
                        });
                    }
                } else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showSnackbar(ChapterTenVerseFragment4.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showSnackbar(ChapterTenVerseFragment4.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterTenVerseFragment4.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Seeking is skipped while there is no player or it holds no data source after a
                // reset.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer math drops the remainder first: for a 95,550 ms clip at
                            // progress 40, 95550 / 100 = 955 and 955 * 40 = 38,200 ms, so a seek
                            // to 100 lands 50 ms short of the end.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                    // Returning false lets the SeekBar handle the touch and move its thumb; the
                    // posted runnable then reads the new progress.
                    return false;
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending countdown so it cannot start audio after the fragment is paused.
        cancelStartTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // A playing clip is reset rather than paused, so after returning the user starts
                // again from the beginning.
                onPlaybackCompleted(mediaPlayer);
            }
        }
    }

    /**
     * Static and null-safe, so it can be called whether or not a countdown was ever created.
     */
    public static void cancelStartTimer() {
        if (startTimer != null) {
            startTimer.cancel();
        }
    }

    /**
     * Needs a created, prepared player and the views bound by onCreateView; it toggles isPlaying,
     * so it expects that flag to be false on entry.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackCompleted(mediaPlayer);
                }
            });
        }
    }

    /**
     * Hours appear only when nonzero and minutes are not padded: 3,725,000 ms gives 1 h, 2 min, 5
     * s, shown as "1:2:05", and 65,000 ms gives "1:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String formattedHours = "";
        if (hours > 0) {
            formattedHours = hours + ":";
        }

        String formattedSeconds = "";
        if (seconds < 10) {
            formattedSeconds = "0";
        }
        return formattedHours + minutes + ":" + formattedSeconds + seconds;
    }

    /**
     * prepare is synchronous, so the calling thread waits while the stream is opened. On any
     * exception the error is only printed and playerIdle keeps its previous value.
     */
    public static void preparePlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * The float cast keeps the ratio from truncating to 0: 30,000 ms of a 120,000 ms clip gives
     * 25. Reposting happens only while playing, so a paused or finished player ends the loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            playSeekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * True only when the active network is validated. With no active network the capabilities are
     * null and the result is false, and any exception also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
