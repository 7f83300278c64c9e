/*
 * Shows one verse with its audio: onCreateView fills the verse and translation text by the saved
 * language and screen orientation, themes the layout from saved preferences, and wires the play
 * button and seek bar to one static MediaPlayer. The player, its views and the playing and idle
 * flags are static, so every instance and the static helpers share them, and the views bound by
 * the latest onCreateView are the ones updated. Playback runs from start, through progress polling
 * on the handler every 150 ms, to onPlaybackComplete, which resets the player to idle so
 * prepareAudio must run before it can play again. onPause cancels the auto-play timer and stops
 * playing audio the same way.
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

import com.google.android.material.snackbar.Snackbar;

import app.common.util.helpers.AppUtils;
import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VerseFragment10 extends Fragment {

    public View view;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * True once the player has been reset by onPlaybackComplete; it tells the click handler to
     * call prepareAudio and stops the seek bar from seeking on an unprepared player.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static SharedPreferences prefs;
    public int orientation;
    public final static Handler handler = new Handler();
    /**
     * Each run refreshes the bar and the elapsed time; updateProgress posts this runnable again,
     * so the two form a polling loop that lasts while audio plays.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentDuration));
        }
    };
    /**
     * Tracks the button's play/pause state, which the click handler flips before it touches the
     * player.
     */
    public static boolean playing = false;
    public static CountDownTimer timer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        view = inflater.inflate(
                R.layout.chapter_verses_fragment, container, false);
        // Hides the shared chapters list only when the host is showing today's verse.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = view.findViewById(R.id.sanskritVerseText);
        englishText = view.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playText is looked up only in portrait, so every later use either checks orientation or
        // checks playText for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = view.findViewById(R.id.playTextView);
        }
        currentTimeText = view.findViewById(R.id.currentTime);
        totalDurationText = view.findViewById(R.id.totalDuration);
        seekBar = view.findViewById(R.id.playSeekBar);
        playButton = view.findViewById(R.id.playVerseButton);

        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        chaptersLayout = view.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the background choice; otherwise values 1 to 3 pick their own theme
        // and any other value falls back to the fourth.
        int selectedBackground = prefs.getInt("Background", 1);
        if (prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (selectedBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (selectedBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (selectedBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // With a maximum of 100, bar progress reads as a percent of the track, which both
        // updateProgress and the seek listener rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/" +
                "ChapterSeventeen%2F4.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = prefs.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in the translation and play
        // label; any other value shows the transliteration with an English translation. Landscape
        // joins the two verse lines with a space and portrait with a line break.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("यजन्ते सात्त्विका देवान्यक्षरक्षांसि राजसा: |" +
                        " प्रेतान्भूतगणांश्चान्ये यजन्ते तामसा जना: ||४||");
            } else {
                sanskritText.setText("यजन्ते सात्त्विका देवान्यक्षरक्षांसि राजसा: |\n" +
                        "प्रेतान्भूतगणांश्चान्ये यजन्ते तामसा जना: ||४||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("सात्विक पुरुष देवताओं की पूजा करते हैं, " +
                        "राजसिक पुरुष राक्षसों की पूजा करते हैं और तामसिक पुरुष भूतों की पूजा करते हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("सात्विक मनुष्य देवतांचे पूजन करतात," +
                        " राजसिक मनुष्य राक्षसांचे पूजन करतात आणि तामसिक मनुष्य भूतप्रेतांचे पूजन करतात.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("yajante sāttvikā devān yakṣha-rakṣhānsi rājasāḥ " +
                        "pretān bhūta-gaṇānśh chānye yajante tāmasā janāḥ");
            } else {
                sanskritText.setText("yajante sāttvikā devān yakṣha-rakṣhānsi rājasāḥ\n" +
                        "pretān bhūta-gaṇānśh chānye yajante tāmasā janāḥ");
            }
            englishText.setText("Those in the mode of goodness worship the celestial gods; " +
                    "those in the mode of passion worship the yakṣhas and rākṣhasas; " +
                    "those in the mode of ignorance worship ghosts and spirits.");
        }
        // With no player yet, a timer bound to this fragment is started with 2000 and 500 and
        // later cancelled by cancelTimer; an existing player is assumed idle, is prepared again
        // and starts at once if auto-play is on (default true) and this is verse 4.
        if (mediaPlayer == null) {
            timer = new ChapterSeventeenAutoPlayTimer2(this, 2000, 500);
            timer.start();
        }
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterSeventeenActivity.currentVerse == 4) {
                    startPlayback();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, a tap is still allowed while audio plays, so the user can always pause.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first; if MediaPlayer.create returns null below, it is
                    // flipped back and nothing else changes.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's own state, not the flag, decides pause or start; pausing also
                    // removes the pending progress callback so polling stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // On natural completion the shared selected item is advanced
                                // before the player is reset.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Without a usable network, a snackbar in the saved language explains why
                    // playback did not start.
                    int selectedLanguage = prefs.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showMessage(VerseFragment10.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showMessage(VerseFragment10.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VerseFragment10.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seek to the position matching the bar's progress (percent of the duration)
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // Milliseconds per percent times the bar's percent gives the seek
                            // target; a 245,678 ms track gives 2,456 ms per percent, so progress
                            // 50 seeks to 122,800 ms.
                            int playPositionInMillis = mediaPlayer.getDuration() / 100;
                            int playPositionInPercent = ((SeekBar) v).getProgress();
                            int current = playPositionInMillis * playPositionInPercent;
                            mediaPlayer.seekTo(current);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar handle the touch itself and move its thumb.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels the pending auto-play and, if audio is playing, resets the
        // player and the controls.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Needs a prepared, non-null player; it flips playing, so it expects playing to be false on
     * entry, then starts audio, begins polling and installs the same completion listener as the
     * button.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds; hours appear only when above zero and
     * only seconds are zero-padded, so 65,000 gives "1:05" and 9,000 gives "0:09".
     */
    public static String formatTime(long millis) {
        String timerString = "";
        String secondsString = "";
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        if (hours > 0) {
            timerString = hours + ":";
        }
        if (seconds < 10) {
            secondsString = "0";
        }
        timerString = timerString + minutes + ":" + secondsString + seconds;
        return timerString;
    }

    /**
     * Reloads the URL into the existing player and prepares it synchronously; a failure is printed
     * and leaves playerIdle unchanged, so the next tap tries again.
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Polls only while playing, so once playback pauses or ends the runnable is not posted again;
     * 30,000 ms into a 120,000 ms track sets the bar to 25.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Reports true only when the active network has validated internet access; no active network
     * gives null capabilities and any exception also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                result = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void showMessage(VerseFragment10 verseFragment, String message) {
        // The snackbar is shown from this fragment's own view, using the chapters layout id.
        AppUtils.showSnackbar(verseFragment.view, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
