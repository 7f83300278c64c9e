/*
 * Shows a single verse with its translation and streams its audio through one MediaPlayer held in
 * static fields. The static player, flags, handler and widgets are shared by the instance code and
 * the static helpers, so other screens can call startPlayback, pausePlayback or playFromStart
 * without a fragment reference. onCreateView fills in the text and theme and then either starts a
 * countdown timer (no player yet) or prepares the existing player. It also wires the play button
 * and the seek bar. Playback moves between playing, paused and idle: onPlaybackComplete resets the
 * player, and prepareAudio must run before the next start.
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
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment138 extends Fragment {

    public View rootView;
    /**
     * These are static so the static playback helpers can reach them, and each onCreateView call rebinds them
     * to the newest view.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static final Handler handler = new Handler();
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player and false once prepareAudio succeeds; while
     * true, seeking is ignored and a button press prepares the player again.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static SharedPreferences sharedPreferences;
    public ConstraintLayout playVerseButton, mainLayout;
    /**
     * Toggled by the button and startPlayback, and cleared on pause or completion; it drives which
     * icon and label are shown.
     */
    public static boolean isPlaying = false;
    public int orientation;
    public static CountDownTimer countDownTimer = null;
    /**
     * Re-runs every 150 ms through updateProgress while the player is playing, refreshing the bar
     * and the elapsed-time label; callers remove it on pause and completion to stop the loop.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };

    public static void showMessage(VersePlayerFragment138 fragment, String text) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, text, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records the active screen name in shared activity state and hides the chapter list when
        // the activity is in its today-verse mode.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The label is only bound outside landscape, which is why every later use checks
        // orientation or null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseButton = rootView.findViewById(R.id.playVerseLayout);
        playVerseButton = rootView.findViewById(R.id.playVerseLayout);
        mainLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        sharedPreferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // A missing background setting counts as 1; night mode overrides any background choice,
        // and any value other than 1 to 3 falls through to the fourth drawable and colour.
        int backPosition = sharedPreferences.getInt("Background", 1);

        if (sharedPreferences.getBoolean("IsNightMode", false)) {
            mainLayout.setBackgroundResource(R.drawable.back_5);
            playVerseButton.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backPosition == 1) {
            mainLayout.setBackgroundResource(R.drawable.back_1);
            playVerseButton.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backPosition == 2) {
            mainLayout.setBackgroundResource(R.drawable.back_2);
            playVerseButton.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }  else if (backPosition == 3) {
            mainLayout.setBackgroundResource(R.drawable.back_3);
            playVerseButton.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            mainLayout.setBackgroundResource(R.drawable.back_4);
            playVerseButton.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A maximum of 100 makes the bar's progress a percentage of the track, which
        // updateProgress and the seek code both assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F18.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Settings 1 and 2 share one verse text and differ only in the label and translation;
        // every other value uses the Latin-script verse and English strings. Landscape puts the
        // verse on one line and portrait splits it in two.
        int selectedLanguage = sharedPreferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText(" कर्मण्यकर्म य: पश्येदकर्मणि च कर्म य: | स बुद्धिमान्मनुष्येषु स युक्त: कृत्स्नकर्मकृत् ||१८||");
            } else {
                sanskritVerseText.setText(" कर्मण्यकर्म य: पश्येदकर्मणि च कर्म य: |\n" +
                        "स बुद्धिमान्मनुष्येषु स युक्त: कृत्स्नकर्मकृत् ||१८||");
            }

            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("जो कर्म में अकर्म देखता है और अकर्म में कर्म देखता है वह एक बुद्धिमान व्यक्ति है और भले ही वह सभी प्रकार के कर्मों में तल्लीन हो, वह दिव्य स्तर पर स्थित है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("जो कर्मात अकर्म पाहतो आणि अकर्मात कर्म पाहतो तो बुद्धिमान मनुष्य होय आणि जरी तो सर्व प्रकारच्या कर्मांमध्ये मग्न असला तरी तो दिव्य स्तरावर स्थित आहे.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("karmaṇyakarma yaḥ paśhyed akarmaṇi cha karma yaḥ sa buddhimān manuṣhyeṣhu sa yuktaḥ kṛitsna-karma-kṛit");
            } else {
                sanskritVerseText.setText("karmaṇyakarma yaḥ paśhyed akarmaṇi cha karma yaḥ\n" +
                        "sa buddhimān manuṣhyeṣhu sa yuktaḥ kṛitsna-karma-kṛit");
            }

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            englishVerseText.setText("Those who see action in inaction and inaction in action are truly wise amongst humans. Although performing all kinds of actions, they are yogis and masters of all their actions.");
        }

        // With no player yet, a countdown timer is started instead, and onPause cancels it. With a
        // surviving player, it is prepared again and auto-plays only when the IsAutoPlay setting
        // (default true) is on and the activity's current page is 18.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterFourAutoPlayTimer18(this, 2000L, 500L);
            countDownTimer.start();
        }

        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (sharedPreferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterFourActivity.currentPage == 18) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The press goes ahead when a validated network exists or audio is already
                // playing, so pausing works offline. The flag is flipped first and flipped back if
                // the player could not be created.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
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
                    // The actual player state decides pause versus start, so the icon toggle above
                    // and the player action stay paired only while isPlaying matches the player.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the shared selected item is advanced before the player is
                        // reset and the controls go back to their idle look.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }

                        });
                    }
                } else {
                    // With no network and nothing playing, a snackbar message in the chosen
                    // language is shown instead.
                    String message;
                    int selectedLanguage = sharedPreferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        message = "कृपया इंटरनेट से कनेक्ट करें";
                    } else if (selectedLanguage == 2) {
                        message = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    } else {
                        message = "Please Connect to Internet..";
                    }
                    showMessage(VersePlayerFragment138.this, message);
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeks are skipped when no player exists or it is idle after a reset. Returning
                // false lets the bar handle the touch itself.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            int progress = seekBar.getProgress();
                            // The target is progress times one percent of the duration; for
                            // progress 25 and a 120000 ms track, 120000 / 100 = 1200, and 25 ×
                            // 1200 = 30000 ms.
                            int newPosition = (progress * (totalDuration / 100));
                            mediaPlayer.seekTo(newPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Assumes a prepared player. It flips isPlaying as the button does, shows the pause icon,
     * starts the progress loop and installs the same completion handling.
     */
    public static void startPlayback() {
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
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }

            });
        }
    }

    /**
     * Runs only once the view exists and a player is present but not playing; it prepares the
     * player, rewinds to 0 and starts playback.
     */
    public static void playFromStart(boolean viewCreated) {
        if (viewCreated) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    prepareAudio();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Does nothing unless audio is actually playing; otherwise it pauses and restores the play
     * label and icon. Unlike the button path, the progress callback is not removed here, but
     * updateProgress stops rescheduling once the player is no longer playing.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;
                if (playTextView != null) {
                    playTextView.setVisibility(View.VISIBLE);
                }
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * The time is split into hours, minutes and seconds. For 3725000 ms: hours = 1, the remainder
     * 125000 gives minutes = 2 and seconds = 5. Seconds get a "0" prefix when below 10, and hours
     * appear only when above zero.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        millis %= (1000 * 60 * 60);
        int minutes = (int) millis / (1000 * 60);
        int seconds = (int) (millis % (1000 * 60) / 1000);
        return AppUtils.joinParts(hours > 0 ? AppUtils.withSeparator(hours, ":") : "", minutes, ":", AppUtils.prefixNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Called after a reset to load the same track again and prepare it synchronously; on success
     * the player is marked not idle and the bar rewinds. Any exception is only printed, leaving
     * playerIdle unchanged.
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
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // The percentage is position over duration; at 30000 ms of 120000 ms this is 0.25 × 100 =
        // 25. Rescheduling happens only while playing, so the loop ends by itself after a pause.
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network reports the validated capability; a missing
     * network, null capabilities or any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Only a validated network counts as connected
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
