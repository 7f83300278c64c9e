/*
 * Shows one verse in the chosen language and plays its audio through a single MediaPlayer held in
 * static fields, together with the seek bar, time labels and play button it updates. onCreateView
 * binds views into those statics, applies the theme and text, then either starts a 2-second
 * auto-play timer when no player exists or re-prepares the existing one and may start it. Button
 * clicks, startPlayback, the 150 ms progress loop and onPlaybackComplete share isPlaying and
 * playerIdle. onPlaybackComplete resets the player to idle, so prepareMediaPlayer must run before
 * it can play again. onPause cancels the timer and ends any running playback.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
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

import app.common.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterSixteenFragment3 extends Fragment {
    public TextView sanskritVerseView, englishVerseView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    /**
     * Null until a click or the auto-play timer creates it; being static, it outlives the view,
     * which is why onCreateView reuses it when present.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set after onPlaybackComplete resets the player, which leaves it with no data source; while
     * true, a click re-prepares it first and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which reposts this runnable only while the player is playing,
     * so the loop stops by itself once playback pauses or ends.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentMillis = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentMillis));
        }
    };
    /**
     * Tracks what the button shows rather than the player's real state; clicks and startPlayback
     * flip it instead of setting it.
     */
    public static boolean isPlaying = false;
    public View rootView;
    public static SharedPreferences preferences;
    public static CountDownTimer autoPlayTimer = null;
    public ConstraintLayout playVerseLayout, fragmentLayout;
    public int orientation;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Initialize views
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape this static field is not reassigned, which is why later writes to it check
        // orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",
                Context.MODE_PRIVATE);
        // Night mode wins over the saved background; 1 to 3 pick matching drawables and colours,
        // and any other value falls to the fourth set.
        int backgroundDrawable = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundDrawable == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundDrawable == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundDrawable == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is a percentage of the track, the scale both updateProgress and the seek
        // listener rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSixteen%2F3.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Set the sanskritVerse and englishVerse based on the selected language
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // Landscape keeps both halves of the verse on one line; portrait splits them with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("\u0924\u0947\u091c: \u0915\u094d\u0937\u092e\u093e \u0927\u0943\u0924\u093f: \u0936\u094c\u091a\u092e\u0926\u094d\u0930\u094b\u0939\u094b\u0928\u093e\u0924\u093f\u092e\u093e\u0928\u093f\u0924\u093e | " +
                        "\u092d\u0935\u0928\u094d\u0924\u093f \u0938\u092e\u094d\u092a\u0926\u0902 \u0926\u0948\u0935\u0940\u092e\u092d\u093f\u091c\u093e\u0924\u0938\u094d\u092f \u092d\u093e\u0930\u0924 ||\u0969||");
            } else {
                sanskritVerseView.setText("\u0924\u0947\u091c: \u0915\u094d\u0937\u092e\u093e \u0927\u0943\u0924\u093f: \u0936\u094c\u091a\u092e\u0926\u094d\u0930\u094b\u0939\u094b\u0928\u093e\u0924\u093f\u092e\u093e\u0928\u093f\u0924\u093e |\n" +
                        "\u092d\u0935\u0928\u094d\u0924\u093f \u0938\u092e\u094d\u092a\u0926\u0902 \u0926\u0948\u0935\u0940\u092e\u092d\u093f\u091c\u093e\u0924\u0938\u094d\u092f \u092d\u093e\u0930\u0924 ||\u0969||");
            }

            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("\u092d\u0917\u0935\u093e\u0928 \u0928\u0947 \u0915\u0939\u093e, \u0909\u0924\u094d\u0938\u093e\u0939, \u0915\u094d\u0937\u092e\u093e, \u092a\u0935\u093f\u0924\u094d\u0930\u0924\u093e \u0914\u0930 \u0918\u0943\u0923\u093e \u0914\u0930 \u0938\u092e\u094d\u092e\u093e\u0928 \u0915\u0940 \u0907\u091a\u094d\u091b\u093e \u0938\u0947 \u092e\u0941\u0915\u094d\u0924\u093f \u092f\u0947 \u0938\u092d\u0940 \u0926\u093f\u0935\u094d\u092f \u0917\u0941\u0923 \u0939\u0948\u0902, \u0939\u0947 \u092d\u093e\u0930\u0924\u093e ! \u0926\u093f\u0935\u094d\u092f \u092a\u094d\u0930\u0915\u0943\u0924\u093f \u0915\u0947 \u092e\u0928\u0941\u0937\u094d\u092f\u094b\u0902 \u092e\u0947\u0902 \u092a\u093e\u090f \u091c\u093e\u0924\u0947 \u0939\u0948\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("\u0936\u094d\u0930\u0940\u092d\u0917\u0935\u093e\u0928 \u092e\u094d\u0939\u0923\u093e\u0932\u0947, \u0909\u0924\u094d\u0938\u093e\u0939, \u0915\u094d\u0937\u092e\u093e, \u0936\u0941\u091a\u0940 \u0906\u0923\u093f \u0926\u094d\u0935\u0947\u0937 \u0935 \u0938\u0928\u094d\u092e\u093e\u0928\u093e\u091a\u094d\u092f\u093e \u0905\u092d\u093f\u0932\u093e\u0937\u0947\u092a\u093e\u0938\u0942\u0928 \u092e\u0941\u0915\u094d\u0924\u0940 \u0939\u0947 \u0938\u0930\u094d\u0935 \u0926\u0948\u0935\u0940 \u0917\u0941\u0923 , \u0939\u0947 \u092d\u093e\u0930\u0924\u093e ! \u0926\u0948\u0935\u0940 \u0938\u094d\u0935\u092d\u093e\u0935\u093e\u091a\u094d\u092f\u093e \u092e\u0928\u0941\u0937\u094d\u092f\u093e\u0902\u092e\u0927\u094d\u092f\u0947 \u0906\u0922\u0933\u0924\u093e\u0924.    ");
            }

        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("teja\u1e25 k\u1e63ham\u0101 dh\u1e5biti\u1e25 \u015bhaucham adroho n\u0101ti-m\u0101nit\u0101 " +
                        "bhavanti sampada\u1e41 daiv\u012bm abhij\u0101tasya bh\u0101rata");
            } else {
                sanskritVerseView.setText("teja\u1e25 k\u1e63ham\u0101 dh\u1e5biti\u1e25 \u015bhaucham adroho n\u0101ti-m\u0101nit\u0101\n" +
                        "bhavanti sampada\u1e41 daiv\u012bm abhij\u0101tasya bh\u0101rata");
            }

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishVerseView.setText("The Supreme Divine Personality said: O scion of Bharat,these are the saintly virtues of those endowed with a divine nature\u2014 vigor, forgiveness, fortitude, cleanliness, bearing enmity toward none, and absence of vanity.");
        }
        // With no player yet, creation is deferred to a timer with a 2000 ms delay and 500 ms tick
        // interval.
        if (mediaPlayer == null) {
            //  Initialize and start the auto-play timer
            autoPlayTimer = new ChapterSixteenAutoPlayTimer7(this, 2000L, 500L);
            autoPlayTimer.start();
        }
        if (mediaPlayer != null) {
            // A reused player is given the data source again and prepared before its duration is
            // read.
            prepareMediaPlayer();
            long totalDuration = mediaPlayer.getDuration();
            totalDurationView.setText(formatTime(totalDuration));
            // Auto-play starts only when the activity's current verse is 3; the preference
            // defaults to on.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterSixteenActivity.currentVerse == 3) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A playing player lets the click through even offline, so the user can still
                // pause.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and flipped back if creation fails below, keeping
                    // it in step with the button.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    long totalDuration = mediaPlayer.getDuration();
                    totalDurationView.setText(formatTime(totalDuration));

                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pause or start is chosen from the player's actual state; pausing also drops
                    // the pending progress poll so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Reinstalled on every click; on completion it advances
                        // MainActivity.selectedItem by one and returns the player and UI to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mp);
                            }

                        });
                    }
                } else {
                    // The offline message follows the same language numbers as the verse text.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showSnackbar(ChapterSixteenFragment3.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showSnackbar(ChapterSixteenFragment3.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterSixteenFragment3.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches before any player exists, or while it is idle, are ignored.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // One percent step in milliseconds, by integer division: a 200000 ms
                            // track gives 2000 per step, so progress 37 seeks to 74000; a track
                            // under 100 ms gives 0, so every seek goes to the start.
                            int secondsInIncrement = mediaPlayer.getDuration() / 100;
                            int seekAmount = sb.getProgress() * secondsInIncrement;
                            mediaPlayer.seekTo(seekAmount);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar process the touch itself; the seek above is
                // posted, so the progress it reads is the value after this event.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending auto-play so it cannot fire after the fragment leaves the screen.
        cancelTimer();
        // Leaving while audio plays is handled like a finished track: the player is reset, not
        // released, and stays in the static field.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }

    public static void showSnackbar(ChapterSixteenFragment3 gitaVerseFragment, String msg) {
        AppUtils.showSnackbar(gitaVerseFragment.rootView, R.id.chaptersFragmentLayout, msg, Snackbar.LENGTH_SHORT);
    }

    /**
     * Callers check that mediaPlayer is non-null before calling; it must already be prepared. Like
     * a click, it flips isPlaying rather than setting it.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            // Same completion handling as the click path: advance selectedItem, then reset to
            // idle.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        // Safe to call before any timer was made; cancelling an already finished timer has no
        // further effect.
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    public static String formatTime(long milliseconds) {
        // Hours appear only when above zero, minutes are not padded and seconds are padded to two
        // digits; for 65000 ms the parts are hours 0 (omitted), minutes 1 and seconds "05".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        return AppUtils.concat(hours > 0 ? AppUtils.concatIntString(hours, ":") : "",
                minutes, ":", AppUtils.concatStringInt((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * Prepares synchronously on the calling thread from audioUrl. Only on success is playerIdle
     * cleared and the bar reset; if anything throws, the trace is printed and both are left
     * unchanged.
     */
    public static void prepareMediaPlayer() {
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
        // reset puts the player back in the idle state, which is why playerIdle is set and a later
        // start goes through prepareMediaPlayer.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgressRunnable);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime gives for zero milliseconds.
        currentTimeView.setText("0:00");
    }

    /**
     * Does nothing unless the player is playing, which is what ends the polling loop. Expects
     * mediaPlayer to be non-null.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction: at 30000 ms of 120000 it gives 0.25 × 100 = 25,
            // where integer division would give 0 until the track ended.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            // The runnable calls back into this method, so progress refreshes about every 150 ms
            // while audio plays.
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Only a network the system has validated counts; with no active network the
            // capabilities are null and the result stays false.
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
