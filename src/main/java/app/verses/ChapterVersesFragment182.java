/*
 * Shows one verse as Devanagari text or transliteration, with a translation chosen by the saved
 * language code, and plays its audio through one MediaPlayer held in static fields. onCreateView
 * binds the views and applies the saved background. It then either starts a 2-second countdown
 * when no player exists, or prepares the existing player and may start it. The play button, seek
 * bar touches, completion listener and a 150 ms progress loop all share the same static player,
 * views and flags, so startPlayback, pausePlayback and startIfNotPlaying work without an instance.
 * After onPlaybackComplete resets the player, playerIdle records that it must be prepared again
 * before the next start.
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

import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment182 extends Fragment {

    /**
     * Shared by every instance and static method; onCreateView checks it for null to choose
     * between starting the countdown and preparing the player again.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, which leaves it without a data source;
     * prepareMediaPlayer clears it, and the tap and seek handlers check it before using the
     * player.
     */
    private static boolean playerIdle = false;

    /**
     * Static so the static playback methods can update the UI; it is looked up only outside
     * landscape, which is why every use checks it for null.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public TextView sanskritTextView;
    public TextView englishTextView;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static String audioUrl;
    /**
     * Decides which icon the button shows; it is flipped on each accepted tap and in
     * startPlayback, and set to false by pausePlayback and onPlaybackComplete.
     */
    public static boolean playing = false;
    public int orientation;

    public View rootView;
    public ConstraintLayout playVerseLayout;

    public ConstraintLayout backgroundLayout;
    public static SharedPreferences preferences;

    /**
     * Created when the class loads and bound to that thread's looper; it carries the progress
     * loop.
     */
    public static final Handler handler = new Handler();

    /**
     * Each run refreshes the bar through updateProgress and then shows the position.
     * updateProgress reposts this runnable 150 ms later only while the player is playing, so the
     * loop ends on its own once playback stops, and removeCallbacks ends it sooner.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long mCurrentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(mCurrentPosition));
        }
    };

    /**
     * Holds the countdown last started in onCreateView, so onPause and cancelAutoPlayTimer can
     * stop it before it fires.
     */
    public static CountDownTimer autoPlayTimer = null;


    /**
     * Leaving the screen cancels a pending countdown and, if audio is playing, resets the player
     * and UI through onPlaybackComplete rather than pausing, so the next start needs a fresh
     * prepare.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label view is looked up only when the screen is not in landscape.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background 1 is used when nothing is saved.
        int currentBackgroundPos = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode overrides the chosen background. Positions 1 to 3 map to their own drawable
        // and colour, and any other value, 4 or an unknown number, falls through to the fourth
        // pair.
        if (isNightMode) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (currentBackgroundPos == 1) {
                backgroundLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (currentBackgroundPos == 2) {
                backgroundLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (currentBackgroundPos == 3) {
                backgroundLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                backgroundLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // Progress is kept as a percentage, which updateProgress and the seek conversion both rely
        // on.
        playSeekBar.setMax(100);

        int currentLanguageCode = preferences.getInt("SelectLanguage", 1);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F11.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        String sanskritText = "तेषामेवानुकम्पार्थमहमज्ञानजं तम: |\n" +
                "नाशयाम्यात्मभावस्थो ज्ञानदीपेन भास्वता ||११||";

        String sanskritTextLandscape = "तेषामेवानुकम्पार्थमहमज्ञानजं तम: | " +
                "नाशयाम्यात्मभावस्थो ज्ञानदीपेन भास्वता ||११||";

        String transliterationText = "teṣhām evānukampārtham aham ajñāna-jaṁ tamaḥ\n" +
                "nāśhayāmyātma-bhāva-stho jñāna-dīpena bhāsvatā";

        String transliterationTextLandscape = "teṣhām evānukampārtham aham ajñāna-jaṁ tamaḥ " +
                "nāśhayāmyātma-bhāva-stho jñāna-dīpena bhāsvatā";

        String englishText = "Out of compassion for them, I, who dwell within their hearts, destroy the darkness born of ignorance, with the luminous lamp of knowledge. ";

        String hindiText = "केवल उन पर विशेष कृपा करने के लिए मैं जो उनके दिलों को रहता हूं, " +
                "ज्ञानरूपी तेजस्वी दीप से, अज्ञान के कारण उत्पन्न अंधकार को नष्ट करता हूं।";

        String marathiText = "त्यांच्यावर विशेष अनुग्रह करण्यासाठीच त्यांच्या हृदयात वास करणारा मी, " +
                "ज्ञानरूपी तेजस्वी दीपाने, अज्ञानामुळे उत्पन्न झालेल्या अंधकाराचा नाश करतो. ";

        // Codes 1 and 2 show the Devanagari verse with the text held in hindiText or marathiText;
        // any other code shows the transliteration with englishText. Landscape picks the
        // single-line variants, which join the two halves with a space instead of a newline.
        if (currentLanguageCode == 1 || currentLanguageCode == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText(sanskritTextLandscape);
            } else {
                sanskritTextView.setText(sanskritText);
            }
            if (currentLanguageCode == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText(hindiText);
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText(marathiText);
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText(transliterationTextLandscape);
            } else {
                sanskritTextView.setText(transliterationText);
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishTextView.setText(englishText);
        }
        // The countdown runs only when no player exists yet; an existing one is prepared again and
        // started only when auto-play is on (default true) and currentVerse is 11.
        if (mediaPlayer == null) {
            autoPlayTimer = new ChapterTenTimer6(ChapterVersesFragment182.this, 2000, 500);
            autoPlayTimer.start();
        }
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (autoPlay && ChapterTenActivity.currentVerse == 11)
                startPlayback();
        }
        // A tap is accepted when the network is validated, or when audio is already playing so it
        // can still be paused offline; otherwise a snackbar in the chosen language is shown.
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isConnected = isNetworkAvailable(getContext());
                if (isConnected || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and sets the icon, while the player's real state
                    // below decides whether to pause or start. On the first tap, playing goes from
                    // false to true, the player is created, the pause icon appears, and the player
                    // starts because it is not yet playing.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle)
                        prepareMediaPlayer();

                    // MediaPlayer.create returns null when it cannot load the source, so the flag
                    // is flipped back and nothing else changes.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing removes the pending progress update so the bar freezes; starting
                    // calls updateProgress to begin the loop again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                // The listener is set again on every accepted tap. When the track ends it moves
                // MainActivity.selectedItem forward by one and then resets the player and UI.
                if (mediaPlayer != null) {
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            MainActivity.selectedItem = MainActivity.selectedItem + 1;
                            onPlaybackComplete(mediaPlayer);
                        }
                    });
                }
                }
                else {
                    // Codes 1 and 2 get a Devanagari message, and any other code gets English.
                    int currentLanguageCode = preferences.getInt("SelectLanguage", 1);
                    if (currentLanguageCode == 1)
                        showSnackbar(ChapterVersesFragment182.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (currentLanguageCode == 2)
                        showSnackbar(ChapterVersesFragment182.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(ChapterVersesFragment182.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Converts the percentage to milliseconds, dividing first in integers:
                            // for a 245678 ms track at progress 50, 2456 * 50 gives 122800.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb; the
                // seek above is posted, so it reads the progress from after this event.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Callers must make sure mediaPlayer is non-null and prepared. It shows the pause icon, starts
     * the audio, begins the progress loop and installs the same completion listener as the button,
     * so MainActivity.selectedItem goes up by one when the track ends.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    public static void startIfNotPlaying(boolean isAutoPlay) {
        // Acts only on an existing, idle player; it is prepared again and rewound before starting.
        if (isAutoPlay && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            // Load and prepare the audio source again before replaying
            prepareMediaPlayer();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }

    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null)
            autoPlayTimer.cancel();
    }

    /**
     * Does nothing unless audio is playing. It does not remove progressUpdater; on its next run
     * that runnable stops rescheduling itself, because isPlaying is then false.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Splits milliseconds into whole hours, minutes within the hour and seconds within the minute,
     * so 3725000 gives hours 1, minutes 2 and seconds 5. The hour part is added only when it is
     * above zero, and seconds below 10 are passed with a "0" prefix.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String timeString = "";
        if (hours > 0)
            timeString = AppUtils.numberWithSuffix(hours, ":");
        timeString = AppUtils.concat(timeString, minutes, ":", AppUtils.prefixedNumber((seconds < 10) ? "0" : "", seconds));
        return timeString;
    }

    public static void prepareMediaPlayer() {
        try {
            // The bar is reset after loading; any failure is printed and swallowed, so the caller
            // carries on with the player as it is.
            mediaPlayer.setDataSource(audioUrl);
            // prepare() blocks while the stream loads, and playerIdle is cleared only after it
            // returns, so a failed load leaves the player still marked idle.
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Callers must make sure the player is non-null. Position over duration gives a fraction,
     * scaled to the 0 to 100 bar: 30000 of 120000 ms is 0.25, which gives progress 25. Reposting
     * only while the player is playing is what lets the loop end.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            playSeekBar.setProgress((int) (progress * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts as connected only when the active network has the validated capability. With no
     * active network the capabilities are null and the result is false, and any exception, such as
     * one from a null context, is printed and treated as offline.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (capabilities != null)
                connected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    /**
     * Needs the rootView set in onCreateView, and passes the root layout id along to
     * AppUtils.displaySnackbar.
     */
    public static void showSnackbar(ChapterVersesFragment182 fragment, String message) {
        AppUtils.displaySnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
