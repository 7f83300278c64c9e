/*
 * Shows one verse with its translation in the chosen language and plays its recitation from a
 * remote URL through a single MediaPlayer held in static fields. onCreateView binds the static
 * view fields, themes the layout from saved preferences, fills the texts and wires the play button
 * and seek bar. The static helpers then work on whatever views were bound last, so onCreateView
 * must have run first. Playback state is shared through the playing and playerIdle flags:
 * onPlaybackComplete resets the player and sets playerIdle, and the next play tap calls
 * prepareAudio before starting. While audio plays, updateProgress and progressRunnable repost each
 * other every 150 ms to move the seek bar and the time label.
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

import app.core.util.common.AppUtils;

import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment95 extends Fragment {

    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView, currentTimeView,
            playLabelView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Tracks whether the UI shows the pause state; each tap flips it, and onPlaybackComplete
     * clears it.
     */
    public static boolean playing = false;
    public static MediaPlayer mediaPlayer;
    /**
     * True once the player has been reset; while set, the next tap must prepare it again and
     * seeking is ignored, since a reset player holds no data source.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public final static Handler handler = new Handler();
    public View rootView;
    public int orientation;
    public static SharedPreferences preferences;
    public TextView sanskritText, englishText;
    /**
     * Created only when no player exists yet; onPause cancels it through cancelTimer.
     */
    public static CountDownTimer countDownTimer = null;
    public ConstraintLayout backgroundLayout, playLayout;

    /**
     * Forms a loop with updateProgress: each run moves the bar, schedules the next run if audio is
     * still playing, then shows the current position. Removing its callbacks from handler stops
     * the loop.
     */
    public final static Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    // Shows a short message over the fragment's layout.
    public static void showMessage(VersePlayerFragment95 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label view exists only in the portrait layout, so it is looked up, and later
        // written, only when the screen is not in landscape.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE){
            playLabelView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // These preferences hold the theme, language and auto-play settings read below.
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);

        // Night mode overrides the chosen background. A stored value other than 1, 2 or 3 falls
        // through to the fourth background, and a missing value counts as 1.
        if (preferences.getBoolean("IsNightMode", false)) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else {
            if (background == 1) {
                backgroundLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

            } else if (background == 2) {
                backgroundLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

            } else if (background == 3) {
                backgroundLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

            } else {
                backgroundLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The bar works in percent, 0 to 100, which both updateProgress and the seek handler
        // assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/verses-app.example/o/ChapterNine%2F4.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Languages 1 and 2 share the Devanagari verse and differ only in label and translation;
        // any other value shows the romanized verse with English. Landscape keeps each verse on
        // one line, while portrait breaks it in two.
        int language = preferences.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2) {

            if (isLandscape) {
                sanskritText.setText("मया ततमिदं सर्वं जगदव्यक्तमूर्तिना | मत्स्थानि सर्वभूतानि न चाहं तेष्ववस्थित: ||४||");
            } else {
                sanskritText.setText("मया ततमिदं सर्वं जगदव्यक्तमूर्तिना |\n" +
                        "मत्स्थानि सर्वभूतानि न चाहं तेष्ववस्थित: ||४||");
            }

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("मैंने अपने अव्यक्त रूप से इस सारे संसार को व्याप्त कर लिया है। सभी जीव मेरे भीतर बसते हैं, लेकिन मैं उनमें नहीं बसता।");

            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelView.setText("हा श्लोक ऐका");
                }
                englishText.setText("मी माझ्या अव्यक्त रुपाद्वारे हे सर्व जगत व्यापले आहे. सर्व जीव माझ्या ठायी आहेत, परंतु मी त्यांच्या ठायी नाही.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabelView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("mayā tatam idaṁ sarvaṁ jagad avyakta-mūrtinā mat-sthāni sarva-bhūtāni na chāhaṁ teṣhvavasthitaḥ");
            } else {
                sanskritText.setText("mayā tatam idaṁ sarvaṁ jagad avyakta-mūrtinā\n" +
                        "mat-sthāni sarva-bhūtāni na chāhaṁ teṣhvavasthitaḥ");
            }
            englishText.setText("This entire cosmic manifestation is pervaded by Me in My unmanifest form. All living beings dwell in Me, but I do not dwell in them.");

        }

        // With no player yet, only a VersePlayerTimer95 is started, with 2000 and 500 as
        // arguments; the player itself waits for the first tap.
        if (mediaPlayer == null) {
            countDownTimer = new VersePlayerTimer95(this, 2000, 500);
            countDownTimer.start();
        }

        // A player kept in the static field from an earlier view gets its data source again.
        // Auto-play, on by default, starts it only while ChapterNineActivity reports page 4.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true) && ChapterNineActivity.currentPage == 4) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is needed only to start; pausing a player that is already playing
                // works offline. If getContext() returns null, isNetworkAvailable catches the
                // failure and reports false.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    playing = !playing;
                    if (mediaPlayer == null) {
                        // The player is created only on the first tap. Later taps reuse it and
                        // prepare it again after a reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    // MediaPlayer.create returns null when it cannot build the player, so the
                    // toggle is undone and the tap does nothing.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon follows the toggled flag, while the next branch acts on the
                    // player's real state.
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

                    // Pausing removes the pending progress update so the bar stops; starting
                    // begins the update loop again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every tap. On completion it adds one to
                        // MainActivity.selectedItem before resetting the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                                MainActivity.selectedItem = MainActivity.selectedItem + 1;

                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Offline with nothing playing, a message is shown in the chosen language,
                    // with English for any value but 1 or 2.
                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1) {
                        showMessage(VersePlayerFragment95.this, "कृपया इंटरनेट से कनेक्ट करें");

                    } else if (language == 2) {
                        showMessage(VersePlayerFragment95.this, "कृपया इंटरनेटशी कनेक्ट व्हा");

                    } else {
                        showMessage(VersePlayerFragment95.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reset player has no source, so seeking is skipped until prepareAudio runs
                // again.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            int progress = ((SeekBar) v).getProgress();
                            // Progress is a percentage of the track length
                            int position = progress * (duration / 100);

                            // For a 245,600 ms track, duration/100 is 2456, so progress 50 seeks
                            // to 122,800 ms; integer division drops the remainder.
                            mediaPlayer.seekTo(position);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, so its thumb still moves.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the timer and, if audio is playing, resets the player and the
        // UI through onPlaybackComplete without changing selectedItem.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Called from onCreateView for auto-play, right after prepareAudio has prepared the player. It
     * toggles playing rather than setting it, so it expects the flag to be false, and it uses the
     * static views bound by the latest onCreateView.
     */
    public static void startPlayback() {
        playing = !playing;

        if (playLabelView != null) {
            playLabelView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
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
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds: 3,725,000 ms gives 1, 2 and 5. The hour
     * part is added only when it is above zero, seconds under 10 get a leading "0", and AppUtils
     * joins the pieces with ":".
     */
    public static String formatTime(long milliseconds) {

        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String timeString = "";
        if (hours > 0) {
            timeString += AppUtils.numberWithSuffix(hours, ":");
        }
        timeString = AppUtils.joinWithNumber(timeString, minutes, ":", AppUtils.prefixedNumber((seconds < 10 ? "0" : ""), seconds));

        return timeString;
    }

    /**
     * setDataSource needs the idle state that reset leaves, and prepare() blocks the calling
     * thread until the stream is ready. On any failure the stack trace is printed and playerIdle
     * keeps its old value.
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
        // reset returns the player to the idle state, which is why playerIdle is set and the next
        // tap goes through prepareAudio.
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

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position over duration as a percentage: 30,000 ms into 120,000 ms gives 0.25 * 100 =
            // 25. Nothing is rescheduled once the player stops, which ends the loop.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);

        }
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only an active network that Android marks as validated counts. No active network
            // gives null capabilities and so false, as does any exception.
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
