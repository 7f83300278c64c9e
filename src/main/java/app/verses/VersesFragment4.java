/*
 * Shows one verse in the language chosen in preferences, styles the screen from the saved
 * background and night-mode settings, and streams the verse recitation through one shared
 * MediaPlayer. Views, player, preferences and flags are static so the static helpers and listeners
 * can reach them. onCreateView must bind those views before any helper runs. The play button,
 * auto-play and seek bar all drive the same player. Progress shows through a Handler loop that
 * reposts itself. When playback completes or the fragment pauses, the player is reset and marked
 * idle, and it must be prepared again before the next start.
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
import androidx.fragment.app.Fragment;

import app.util.text.format.AppUtils;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Every method except onCreateView, onPause and isOnline is static and works on the static fields,
 * so whichever instance ran onCreateView last owns the views they touch.
 */
public class VersesFragment4 extends Fragment {
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    /**
     * Stays null until the play button creates it, so the first onCreateView goes down the timer
     * branch instead of preparing audio.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true after onPlaybackComplete resets the player; the click handler then re-prepares it,
     * and the seek listener ignores touches.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static CountDownTimer countDownTimer;
    public static String audioUrl;
    /**
     * Tracks the intended state for the button icon; toggled by clicks and playVerse, and cleared
     * on completion.
     */
    public static boolean isPlaying;
    public static SharedPreferences preferences;
    /**
     * Runs progressUpdater, and the same handler removes pending runs on pause or completion so
     * the loop stops.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run refreshes the seek bar, then the elapsed-time text; updateProgress schedules the
     * next run only while audio is playing.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            String currentTime = formatTime(currentPosition);
            currentTimeView.setText(currentTime);
        }
    };
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public View rootView;
    public TextView sanskritVerseText, englishVerseText;
    public int orientation;

    /**
     * Shows a short Snackbar through the fragment's root view, using the chapters layout id passed
     * to AppUtils.
     */
    public static void showMessage(VersesFragment4 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records this screen on MainActivity; the chapter list is hidden only in today-verse
        // mode.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // Landscape binds no play prompt, so every later text update checks orientation the same
        // way, and the click handler checks for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Kept static so the click handler can reread the language key when it builds the offline
        // message.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",
                Context.MODE_PRIVATE);

        // Keys 1 and 2 show Devanagari verse text with two different translations and prompts; any
        // other value shows romanized text and English.
        int languageKey = preferences.getInt("SelectLanguage", 1);
        //get background
        int backgroundKey = preferences.getInt("Background", 1);
        //get night mode
        Boolean nightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode overrides the background key; any key outside 1 to 3 falls to the fourth
        // style, e.g. a key of 7 uses back_4.
        if (nightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backgroundKey == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundKey == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundKey == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // A range of 0 to 100 makes progress a percentage, which both updateProgress and the seek
        // math assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/ChapterEighteen%2F38.mp3?alt=media&token=YOUR_ACCESS_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Landscape puts the verse on one line; portrait breaks it with a newline at the
        // half-verse mark.
        if (languageKey == 1 || languageKey == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("विषयेन्द्रियसंयोगाद्यत्तदग्रेऽमृतोपमम् | परिणामे विषमिव तत्सुखं राजसं स्मृतम् ||३८||");
            } else {
                sanskritVerseText.setText("विषयेन्द्रियसंयोगाद्यत्तदग्रेऽमृतोपमम् |\nपरिणामे विषमिव तत्सुखं राजसं स्मृतम् ||३८||");
            }
            if (languageKey == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseText.setText("इंद्रियों का विषयों के साथ मिलन से प्राप्त होने वाला सुख, जो पहले तो अमृत के समान लगता है, लेकिन अंत में जो विष की तरह होता है, उसे राजसिक सुख कहा जाता है। ");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseText.setText("इंद्रियांचा विषयांशी संयोग झाल्याने प्राप्त होणारे सुख, जे आरंभी अमृतासारखे भासते, परंतु शेवटी जे विषाप्रमाणे असते त्या सुखाला राजसिक सुख म्हटले जाते. ");
            }

        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("viṣhayendriya-sanyogād yat tad agre ’mṛitopamam pariṇāme viṣham iva tat sukhaṁ rājasaṁ smṛitam");
            } else {
                sanskritVerseText.setText("viṣhayendriya-sanyogād yat tad agre ’mṛitopamam\npariṇāme viṣham iva tat sukhaṁ rājasaṁ smṛitam");
            }
            englishVerseText.setText("Happiness is said to be in the mode of passion when it is derived from the contact of the senses with their objects. Such happiness is like nectar at first but poison at the end.");
        }
        // With no player yet, a ChapterEighteenVerseTimer is started with 2000 ms total and a 500
        // ms interval; cancelTimer stops it on pause.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterEighteenVerseTimer(VersesFragment4.this, 2000, 500); // Total time and interval
            countDownTimer.start();
        }

        // An existing player is prepared with this verse's URL. Playback then starts on its own
        // only when auto-play, default true, is on and the activity's global verse is 38.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            Boolean autoPlayKey = preferences.getBoolean("IsAutoPlay", true);
            if (autoPlayKey && ChapterEighteenActivity.globalVerse == 38) {
                playVerse();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes ahead when the active network is validated, or when audio is
                // already playing, so pausing still works offline.
                if (isOnline(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips first. If MediaPlayer.create returns null, the flip is undone
                    // and the click does nothing more.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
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
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Play or pause follows the player's real state, not isPlaying; pausing
                    // removes the pending updater so the progress loop stops.
                    if (mediaPlayer.isPlaying()) {
                        // Pause the audio
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        // Play the audio
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion the shared selectedItem counter moves on by one, then the
                        // player and controls are reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Without a connection, a message is shown in the saved language: key 1, key
                    // 2, or English for anything else.
                    int languageKey = preferences.getInt("SelectLanguage", 1);
                    if (languageKey == 1) {
                        showMessage(VersesFragment4.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (languageKey == 2) {
                        showMessage(VersesFragment4.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersesFragment4.this, "Please Connect to Internet..");
                    }

                }
            }
        });

        // Set listener for seek bar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored with no player or an idle one, since an idle player has no
                // duration to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;

                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress interval for passed time of media in seekbar
                            int progressInterval = mediaPlayer.getDuration() / 100;
                            int progress = seekBar.getProgress();
                            int passedTime = progress * progressInterval;
                            mediaPlayer.seekTo(passedTime);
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
        // Stops the timer. If audio is playing, it resets the player and controls, so playback
        // does not go on after the fragment leaves the foreground.
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects a prepared, non-null player and isPlaying false, since it flips the flag rather than
     * setting it; it starts audio and the progress loop.
     */
    public static void playVerse() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Does nothing when no timer was ever created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Splits milliseconds into fields, e.g. 3,725,000 ms gives 1 hour, 2 minutes, 5 seconds. The
     * hour part is added only when above zero, seconds under 10 get a "0" prefix, and minutes are
     * not padded.
     */
    public static String formatTime(long milliseconds) {
        // Calculate hours, minutes, and seconds
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // Taking the remainder modulo one hour first keeps minutes in the range 0 to 59 when hours
        // are shown.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        // Format the time string
        String timeString = AppUtils.concat(hours > 0 ? AppUtils.withSeparator(hours, ":") : "", minutes, ":",
                AppUtils.prefixed(seconds < 10 ? "0" : "", seconds));

        return timeString;
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to its idle state, dropping the data source. playerIdle records
        // this so the next click prepares again, and the UI goes back to the start position.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * setDataSource and the blocking prepare load audioUrl. On any exception the trace is printed
     * and playerIdle stays as it was, so the next click tries again.
     */
    public static void prepareAudio() {
        try {
            // Set up the MediaPlayer with initial settings
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateProgress() {
        // Expects a non-null player; both callers reach it only after starting the player or from
        // the loop that start began.
        if (mediaPlayer.isPlaying()) {
            // Progress is a percentage of the track. Example: 30,000 ms of 120,000 ms gives 25.
            // The update reposts itself every 150 ms only while the player is playing, so the loop
            // stops after a pause or a reset.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network reports the validated capability. Missing
     * capabilities or any exception give false.
     */
    public boolean isOnline(Context context) {
        boolean isConnected = false; // Initial Value
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
