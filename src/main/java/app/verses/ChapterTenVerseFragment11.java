/*
 * Shows one verse: Sanskrit text and a translation chosen by the saved language and the screen
 * orientation, over a background picked from preferences, with a player bar that streams the verse
 * audio. The player, views, handler and flags are static, so all instances share one MediaPlayer
 * and each onCreateView rebinds the views. Playback starts from the play button, or automatically
 * through startPlayback, and updateProgress and progressUpdater then repost each other every 150
 * ms while audio plays. On completion or pause, resetPlayer returns the player to idle, and
 * prepareAudio must run before it can start again.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class ChapterTenVerseFragment11 extends Fragment {
    public TextView englishText, sanskritText;
    public ConstraintLayout fragmentLayout, playVerseLayout;
    public int orientation;
    public View rootView;
    public static MediaPlayer mediaPlayer;
    /**
     * True from the moment resetPlayer resets the player until prepareAudio succeeds; the play
     * button and seek bar read it to know whether the data source must be set again.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public final static Handler handler = new Handler();
    public static String audioUrl;
    public static boolean playing = false;
    public static SharedPreferences preferences;
    /**
     * Forms a loop with updateProgress, which reposts this runnable after 150 ms only while the
     * player is playing, so the loop ends by itself after a pause or completion.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            // Update current position text view
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        // Sets the shared name of the active fragment to this string as it stands.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        // Portrait Mode
        orientation = getResources().getConfiguration().orientation;
        // The hint label is bound only in portrait; in landscape the static field keeps whatever
        // was bound before (null at first), which is why later code checks the orientation or null
        // before using it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = (TextView) rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the background choice; values 1 to 3 pick their own drawable and
        // colour, and any other value falls through to the fourth set.
        int background = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is a percentage, so updateProgress and the seek listener both convert between
        // it and milliseconds through the duration.
        seekBar.setMax(100); // Scale it from 0 to 100

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F13.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // English, Hindi and Marathi Languages
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            // Hindi and Marathi Languages
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("आहुस्त्वामृषय: सर्वे देवर्षिर्नारदस्तथा | असितो देवलो व्यास: स्वयं चैव ब्रवीषि मे ||१३||");
            } else {
                sanskritText.setText("आहुस्त्वामृषय: सर्वे देवर्षिर्नारदस्तथा |\nअसितो देवलो व्यास: स्वयं चैव ब्रवीषि मे ||१३||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                // Hindi Language Selected
                englishText.setText("नारद, असित, देवल और व्यास जैसे महर्षियों ने आपके बारे में इस सत्य की पुष्टि की है और अब आप स्वयं मुझे वही बता रहे हैं।  ");
            } else {
                // Marathi Language
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    // Text only if in portrait mode
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("नारद, असित, देवल  आणि व्यास यांसारख्या महर्षींनी तुमच्याबद्दलच्या या सत्याला पुष्टी दिली आहे आणि आता स्वतः तुम्हीही मला तेच सांगत आहात. ");
            }
        } else {
            // English Language
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("āhus tvām ṛiṣhayaḥ sarve devarṣhir nāradas tathā asito devalo vyāsaḥ svayaṁ chaiva bravīṣhi me");
            } else {
                sanskritText.setText("āhus tvām ṛiṣhayaḥ sarve devarṣhir nāradas tathā\nasito devalo vyāsaḥ svayaṁ chaiva bravīṣhi me");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishText.setText("The great sages, like Narad, Asit, Deval, and Vyas, proclaimed this, and now you are declaring it to me yourself.");
        }

        // With no player yet, a 2000 ms timer ticking every 500 ms is started and kept in the
        // static loadTimer so onPause can cancel it.
        if (mediaPlayer == null) {
            loadTimer = new ChapterTenAutoPlayTimer16(this, 2000, 500);
            loadTimer.start();
        }
        // A player left from an earlier view is prepared again and its duration shown, and it
        // auto-plays only if the setting (default true) is on and the activity's current verse is
        // 13.
        if (mediaPlayer != null) {
            prepareAudio();
            // set total time in total duration text view
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true) && ChapterTenActivity.currentVerse == 13) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing works offline: the tap goes through when a validated network exists or
                // when audio is already playing.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player is known to exist; if creation fails just
                    // below, it is flipped back so the flag and the icon stay in step.
                    playing = !playing; // Toggle playing state

                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    // set total time in total duration text view
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The action follows the player rather than the flag: a playing player is
                    // paused and the progress loop removed, otherwise it starts and the loop
                    // begins.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress(); // Start updating progress
                    }
                    if (mediaPlayer != null) {
                        // On completion the global selected item advances by one and the player is
                        // reset to idle, which restores the play icon and zeroes the progress.
                        mediaPlayer.setOnCompletionListener(mp -> {
                            MainActivity.selectedItem = MainActivity.selectedItem + 1;
                            resetPlayer(mp);
                        });
                    }
                } else {
                    // The offline message uses the same 1, 2 or other language rule as the verse
                    // text.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterTenVerseFragment11.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterTenVerseFragment11.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterTenVerseFragment11.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Check if MediaPlayer exists and is not idle before attempting to seek
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // Example: a duration of 120000 ms gives 1200 ms per percent, so a
                            // progress of 50 seeks to 60000 ms.
                            int seekTo = (int) (totalDuration / 100.0) * seekBar.getProgress();
                            mediaPlayer.seekTo(seekTo);
                            // Update current position text view
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the bar's own touch handling in place, so the thumb still
                // moves and its new progress is there when the posted seek runs.
                return false; // Allow for further processing by the system
            }
        });
        return rootView;
    }

    public static CountDownTimer loadTimer = null;

    /**
     * Turns milliseconds into h:m:ss, leaving out hours when they are zero; seconds are padded to
     * two digits but minutes are not. Example: 3725000 gives hours 1, minutes 125000 / 60000 = 2
     * and seconds 3725 % 60 = 5, so "1:2:05", while 65000 gives "1:05".
     */
    public static String formatTime(long time) {
        int hours = (int) (time / (3600 * 1000));
        int minutes = (int) (time - hours * 3600 * 1000) / (60 * 1000);
        int secs = (int) (time / 1000) % 60;
        String timeString = hours > 0 ? hours + ":" : "";
        timeString += minutes + ":";
        if (secs < 10) {
            timeString += "0";
        }
        timeString += secs;
        return timeString;
    }

    /**
     * setDataSource and the blocking prepare need an idle player, as resetPlayer leaves it. On
     * success the idle flag clears and the bar returns to 0; any exception is printed and
     * playerIdle keeps its previous value.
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

    /**
     * Resets the player it is given (the shared one at each call shown) and puts every shared
     * control back to the stopped state: progress loop removed, flag false, hint shown, bar at 0,
     * play icon and time "0:00".
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // reset() returns the player to idle so the next prepareAudio can set the data source
        // again.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Percentage is position divided by duration times 100; for example, 30000 of 120000 ms gives
     * 25. It reposts only while playing, which is what stops the loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pending load timer is cancelled so its onFinish does not run after the fragment is
        // paused.
        cancelLoadTimer();
        // Reset the player if audio is still playing
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }

    /**
     * Flips playing rather than setting it, so the flag should be false beforehand, and
     * mediaPlayer must be non-null, as onCreateView checks. The pause icon is set and audio
     * started before updateProgress, which needs isPlaying to be true already to keep the loop
     * going.
     */
    public static void startPlayback() {
        playing = !playing; // Toggle playing state
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress(); // Start updating progress
        // Add a completion listener to handle playback completion
        if (mediaPlayer != null) {
            // Same completion handling as the play button: advance the selected item and reset to
            // idle.
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                resetPlayer(mp);
            });
        }
    }

    /**
     * Does nothing when no timer was ever created.
     */
    public static void cancelLoadTimer() {
        if (loadTimer != null) {
            loadTimer.cancel();
        }
    }

    public static void showMessage(ChapterTenVerseFragment11 fragment11, String message) {
        AppUtils.showMessage(fragment11.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * True only when the active network reports the validated capability; no active network, a
     * null context or any other exception yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean networkAvailable = false;
        try {
            ConnectivityManager connectivityManager;
            NetworkCapabilities networkCapabilities;
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                networkAvailable = true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return networkAvailable;
    }
}
