/*
 * Shows one verse in Sanskrit with a Hindi, Marathi or English meaning chosen from saved
 * preferences, themes the screen from saved background settings, and streams the verse recording
 * from a remote URL with a play/pause button and a seek bar. The views, player, handler and timer
 * live in static fields so the static playback methods and the repeating progress task can reach
 * them, and each new view creation rebinds the view fields. The player moves from creation or
 * preparation to start or pause, and on completion or pause of the fragment it is reset and
 * flagged idle. Once idle, the next play must prepare it again before starting.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Fragment for one verse whose playback state is shared through static fields, so any live view of
 * it drives the same player.
 */
public class VerseAudioFragment12 extends Fragment {
    // --------------------------------- Member Variables
    public View rootView;
    public TextView englishText;
    public TextView sanskritText;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playLayout;
    /**
     * Bound only in portrait. Every use elsewhere is null-checked.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Stream location that prepareAudio feeds to the player and the click handler passes to
     * MediaPlayer.create.
     */
    public static String audioUrl;
    public int orientation;
    public static final Handler handler = new Handler();
    /**
     * UI play/pause flag toggled by the button and playAudio. It is not read from the player, so
     * both must keep it in step with the real state.
     */
    public static boolean playing = false;
    /**
     * Self-repeating progress task: updateProgress reposts this runnable every 150 ms while
     * playing, and removeCallbacks on pause or completion ends the loop.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public static SharedPreferences preferences;

    // --------------------------------- Static Variables
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player, which leaves it without a data source. It
     * tells the click handler to call prepareAudio before starting and stops seek-bar touches from
     * seeking.
     */
    private static boolean playerIdle = false;
    /**
     * Created only when no player exists yet and cancelled in onPause.
     */
    public static CountDownTimer countDownTimer = null;

    // --------------------------------- Override Methods
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // The shared chapter list is hidden when the verse is opened as the daily verse.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // Landscape layouts are treated as having no play caption, so the static field keeps
        // whatever it held before.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);


        // The bar works in percent (0–100), and updateProgress and the seek handler convert
        // against this scale.
        seekBar.setMax(100); // Total max value of seekbar.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        // Night mode wins over the stored background number. Values 1–3 pick their own theme, and
        // any other value, including 4, falls to the last theme.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/<FIREBASE_BUCKET>/o/ChapterOne%2F46.mp3?alt=media&token=<DOWNLOAD_TOKEN>";
        orientation = getResources().getConfiguration().orientation;
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        // Language codes: 1 Hindi, 2 Marathi, anything else English (default 1). The Devanagari
        // verse is shared by Hindi and Marathi. Portrait adds a line break between the two
        // half-verses.
        if (selectLanguage == 1 || selectLanguage == 2) { // Hindi or Marathi
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // Landscape Mode
                sanskritText.setText("यदि मामप्रतीकारमशस्त्रं शस्त्रपाणय: | धार्तराष्ट्रा रणे हन्युस्तन्मे क्षेमतरं भवेत् ||४६||");
            }
            else { // Portrait Mode
                sanskritText.setText("यदि मामप्रतीकारमशस्त्रं शस्त्रपाणय: |\nधार्तराष्ट्रा रणे हन्युस्तन्मे क्षेमतरं भवेत् ||४६||");
            }
            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) { // Portrait Mode
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("मेरे लिए बेहतर होगा यदि सशस्त्र धृतराष्ट्रपुत्रों ने मेरे जैसे निहत्थे और जिन्होंने विरोध नहीं किया उसे मार दिया।");
            }
            else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) { // Portrait Mode
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("शस्त्रधारी धृत्राष्ट्रापुत्रांनी माझ्यासारख्या निःशस्त्र आणि प्रतिकार न करणाऱ्याची हत्या केली तर तेच माझ्यासाठी अधिक चांगले होईल.");
            }
        }
        else { // English
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) { // Portrait Mode
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // Landscape Mode
                sanskritText.setText("yadi m\u0101m aprat\u012bk\u0101ram a\u015bhastra\u1E41 \u015bhastra-p\u0101\u1E47aya\u1E25 dh\u0101rtar\u0101\u1E63h\u1E6Dr\u0101 ra\u1E47e hanyus tan me k\u1E63hematara\u1E41 bhavet");
            }
            else {
                sanskritText.setText("yadi m\u0101m aprat\u012bk\u0101ram a\u015bhastra\u1E41 \u015bhastra-p\u0101\u1E47aya\u1E25\ndh\u0101rtar\u0101\u1E63h\u1E6Dr\u0101 ra\u1E47e hanyus tan me k\u1E63hematara\u1E41 bhavet");
            }
            englishText.setText("It will be better if, with weapons in hand, the sons of Dhritarashtra kill me unarmed and unresisting on the battlefield.");
        }

        // With no player yet, a 2000 ms timer ticking every 500 ms is started instead of preparing
        // audio here.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterOneVerse44Timer(this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            // An existing player is prepared again with this verse's URL before its duration is
            // shown. Any failure is caught inside prepareAudio.
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration())); // Total Duration
            if (preferences.getBoolean("IsAutoPlay", true)) {
                // Current index of fragment = 44 which is "currentVerse"
                if (ChapterOneActivity.currentVerse == 44) {
                    playAudio();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going ahead while the player is already playing lets the user pause without a
                // network. Otherwise a validated connection is required before streaming.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing; // Toggle play/pause state
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns a player that is already prepared, so no
                        // prepareAudio call is needed on this path. It returns null on failure,
                        // which the next check handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        // The toggle is undone so the flag stays false when no player could be
                        // made.
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration())); // Total Duration

                    // The icon follows the toggled flag, while the start or pause below follows
                    // the player's real state. Example: flag false and player stopped gives flag
                    // true, pause icon, and start.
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

                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Starts the 150 ms progress loop. It must come after start, because
                        // updateProgress does nothing unless the player is playing.
                        updateProgress();
                    }

                    // The listener is set again on every press and replaces the earlier one.
                    // Completion advances MainActivity.selectedItem before resetting.
                    if (mediaPlayer != null) {
                        // Set a listener to handle the completion of the media playback
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Handle completion of the media playback here
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }
                else {  // No Internet Connection.
                    // Offline message in the saved language, using the same 1/2/other codes as the
                    // verse text.
                    int selectLang = preferences.getInt("SelectLanguage", 1);
                    if (selectLang == 1) { // Hindi
                        showSnackbar(VerseAudioFragment12.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if (selectLang == 2) { // Marathi
                        showSnackbar(VerseAudioFragment12.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else { // English
                        showSnackbar(VerseAudioFragment12.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Idle players have no data source, so seeking is skipped for them.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Convert the progress to a position in milliseconds
                            int duration = mediaPlayer.getDuration();
                            // Integer division truncates. Example: duration 95,000 ms gives a step
                            // of 950, and progress 40 seeks to 38,000 ms. With 12,345 ms the step
                            // is 123, so progress 100 seeks to 12,300 rather than the end.
                            int stepSize = duration / 100;
                            int position = seekBar.getProgress() * stepSize;
                            mediaPlayer.seekTo(position);
                            // Update the current time display
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentPosition));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, which is what moves the
                // thumb.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        // Pause the base fragment, then cancel the timer and stop any playback
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Stopping goes through the same reset as natural completion, so the player becomes
            // idle and the UI returns to play. Unlike the completion listener, this path does not
            // advance selectedItem.
            onPlaybackComplete(mediaPlayer);
        }
    }

    // --------------------------------- Method to Start Playback
    public static void playAudio() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        // Start must come before updateProgress, whose loop runs only while the player is playing.
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            // Set a listener to handle the completion of the media playback
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Handle completion of the media playback here
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    // --------------------------------- Method to Cancel Timer
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // --------------------------------- Method to Format Time
    public static String formatTime(long timeMillis) {
        int hours = (int) (timeMillis / (1000 * 60 * 60));
        int minutes = (int) ((timeMillis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((timeMillis % (1000 * 60)) / 1000);
        String hoursText = "";
        if (hours > 0) {
            // Hours are joined with ":" only when present, so times under an hour start at
            // minutes.
            hoursText = AppUtils.intPlusText(hours, ":");
        }
        return AppUtils.concat(hoursText, minutes, ":", AppUtils.textPlusInt((seconds < 10 ? "0" : ""), seconds));
    }

    // --------------------------------- Method to Prepare Audio
    public static void prepareAudio() {
        try {
            // setDataSource is only accepted by a player without a source, such as a freshly reset
            // one. On any exception the stack trace is printed and playerIdle and the bar keep
            // their values.
            mediaPlayer.setDataSource(audioUrl);
            // prepare() is the synchronous form, so the calling thread waits until the stream is
            // ready.
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // --------------------------------- Method to Show Snackbar
    public static void showSnackbar(VerseAudioFragment12 fragment, String name) {
        // Uses fragment.rootView, so it must run after onCreateView has inflated the layout.
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, name, Snackbar.LENGTH_SHORT);
    }

    // --------------------------------- Method to Handle Playback Completion
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // Perform actions to reset the media player state
        mp.reset();
        // reset() clears the data source, so this flag forces the next play through prepareAudio.
        playerIdle = true;
        // Removing the queued runnable ends the progress loop, so a stale tick cannot move the bar
        // back off zero.
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    // --------------------------------- Method to Update Seekbar Progress
    public static void updateProgress() {
        // Only reposts while playing, so a pause or end of playback lets the loop stop on its own.
        // Example: position 30,000 of 120,000 ms gives progress 25.
        if (mediaPlayer.isPlaying()) {
            float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    // --------------------------------- Method to Check That Internet is Available or Not
    public boolean isNetworkAvailable(Context context) {
        // Stays false unless the active network reports the validated capability, meaning the
        // system confirmed it reaches the internet.
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.Network network = connectivityManager.getActiveNetwork();
            android.net.NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            // Missing capabilities, for example with no active network, leave the result false.
            if (networkCapabilities != null) {
                isConnected = networkCapabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
