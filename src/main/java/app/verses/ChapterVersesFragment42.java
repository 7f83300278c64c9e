/*
 * Shows chapter eighteen, verse 42: the verse text, a translation in the chosen language, themed
 * backgrounds, and a small audio player. All player state lives in static fields: the MediaPlayer,
 * playerIdle, isPlaying, the views and the handler. The timer and the static methods therefore act
 * on whichever view was inflated last. A press or startPlayback starts audio, and updateProgress
 * with progressUpdater then forms a 150 ms refresh loop. Completion or onPause calls resetPlayer,
 * which marks the player idle so the next press reloads the source through prepareMedia.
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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment42 extends Fragment {

    public ConstraintLayout chaptersLayout, playVerseLayout;
    /**
     * These views are static so the static playback methods and the autoplay timer can reach them
     * without a fragment instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    public TextView sanskritVerseText, englishVerseText;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public View rootView;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has reset the player. It blocks seeking, and on the next press it
     * makes the player load its source again before starting.
     */
    private static boolean playerIdle = false;
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class.
     */
    public static final Handler handler = new Handler();
    public static String audioUrl;
    public static SharedPreferences preferences;
    public int orientation;
    /**
     * Each run calls updateProgress, which reposts this runnable after 150 ms only while audio
     * plays. The loop therefore ends by itself once playback stops, or when removeCallbacks drops
     * the pending run.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks the button's play/pause look and is flipped by presses and by startPlayback. The real
     * pause-or-start choice reads the player's own state.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // On the verse-of-the-day path, the activity's chapter list is hidden behind this
        // fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label exists only in the portrait layout. Later setText calls repeat this
        // orientation test, and visibility changes check for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the chosen background. Values 1 to 3 pick their own drawable and
        // player colour, and any other value falls to the fourth pair.
        int selectedBg = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (selectedBg == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (selectedBg == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (selectedBg == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A maximum of 100 makes progress a percentage, a scale that both updateProgress and the
        // seek listener assume.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F42.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int languageId = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in label and translation.
        // Any other value gets the transliteration with English text. Landscape shows the verse on
        // one line, and portrait breaks it with a newline.
        if (languageId == 1 || languageId == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("शमो दमस्तप: शौचं क्षान्तिरार्जवमेव च | ज्ञानं विज्ञानमास्तिक्यं ब्रह्मकर्म स्वभावजम् ||४२||");
            } else {
                sanskritVerseText.setText("शमो दमस्तप: शौचं क्षान्तिरार्जवमेव च |\nज्ञानं विज्ञानमास्तिक्यं ब्रह्मकर्म स्वभावजम् ||४२||");
            }
            if (languageId == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("शांति, आत्मसंयम, तपस्या, शुद्धता, सहनशील, ईमानदारी, ज्ञान, बुद्धि और धार्मिकता - इन प्राकृतिक गुणों के अनुसार ब्राह्मण कर्म करते हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("शांती, आत्मसंयम, तपस्या, पावित्र्य, सहनशीलता, प्रामाणिकपणा, ज्ञान, बुद्धिमत्ता आणि धार्मिकता - या स्वाभाविक गुणांनुसार ब्राह्मण कर्म करतात.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("śhamo damas tapaḥ śhauchaṁ kṣhāntir ārjavam eva cha jñānaṁ vijñānam āstikyaṁ brahma-karma svabhāva-jam");
            } else {
                sanskritVerseText.setText("śhamo damas tapaḥ śhauchaṁ kṣhāntir ārjavam eva cha\njñānaṁ vijñānam āstikyaṁ brahma-karma svabhāva-jam");
            }
            englishVerseText.setText("Tranquility, restraint, austerity, purity, patience, integrity, knowledge, wisdom, and belief in a hereafter—these are the intrinsic qualities of work for Brahmins.");
        }
        // With no player yet, a timer is started with 2000 ms in total and 500 ms ticks. It is
        // kept in countDownTimer so onPause can cancel it.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimer6(ChapterVersesFragment42.this, 2000, 500);
            countDownTimer.start();
        }
        // A player left from an earlier screen gets the source loaded again. It autostarts when
        // autoplay is on (the default) and the activity's global verse is 42.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterEighteenActivity.globalVerse == 42) {
                    startPlayback();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline presses still work while audio is playing, so the user can always pause.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying; // Toggle play/pause
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing also drops the pending progress update so the refresh loop stops.
                    // Starting restarts the loop through updateProgress.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        ChapterVersesFragment42.updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the activity's selectedItem is advanced and the player is
                        // reset, which returns the button to its play icon.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // With no usable network and nothing playing, a short snackbar asks for a
                    // connection in the selected language.
                    int languageId = ChapterVersesFragment42.preferences.getInt("SelectLanguage", 1);
                    if (languageId == 1) {
                        showMessage(ChapterVersesFragment42.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (languageId == 2) {
                        showMessage(ChapterVersesFragment42.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment42.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped when no player exists or after a reset, when no source is
                // loaded.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer steps of one hundredth of the duration: a 61,250 ms track
                            // gives 612 ms per step, so progress 50 seeks to 30,600 ms.
                            int seekTo = (mediaPlayer.getDuration() / 100) * ((SeekBar) v).getProgress();
                            mediaPlayer.seekTo(seekTo);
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
        // Cancelling stops a pending autoplay timer from firing after the screen is left. Only a
        // playing player is reset, so a paused one keeps its position.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }

    /**
     * Passes the stored root view, the chapters layout id, the message and Snackbar.LENGTH_SHORT
     * to AppUtils.showSnackbar.
     */
    public static void showMessage(ChapterVersesFragment42 chapterVersesFragment42, String message) {
        AppUtils.showSnackbar(chapterVersesFragment42.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Callers check that mediaPlayer is non-null first. isPlaying is toggled rather than set, so
     * this expects it to be false beforehand, as after resetPlayer.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying; // Toggle play/pause
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        ChapterVersesFragment42.updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    /**
     * Only cancels; the timer object stays in countDownTimer.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into clock parts: 125,000 ms gives hours 0, minutes 2 and seconds 5.
     * Seconds under 10 get a leading "0", and the hours part is added only when above zero.
     */
    public static String formatTime(long milliseconds) {
        final int hours = (int) (milliseconds / 3600000);
        final int minutes = (int) (milliseconds % 3600000) / 60000;
        final int seconds = (int) ((milliseconds % 3600000) % 60000 / 1000);
        String timerText = "";
        if (hours > 0)
            timerText = AppUtils.intWithSeparator(hours, ":");
        return AppUtils.formatClock(timerText, minutes, ":", AppUtils.prefixedNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * prepare() is synchronous, so the calling thread waits for the network stream. On any
     * exception the trace is printed and playerIdle keeps its old value.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reset() returns the player to its idle state, which needs a new data source; playerIdle
     * records this. The progress loop and the play controls return to their starting state.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00"); // Initial time display
    }

    /**
     * The float cast keeps the ratio from truncating to zero. For example, 30,000 of 120,000 ms
     * gives 25. The runnable is reposted only while playing.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * True only when the active network reports the validated capability. No active network gives
     * null capabilities and false, and any exception is printed and also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean available = false;
        try {
            final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                available = true;
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return available;
    }
}
