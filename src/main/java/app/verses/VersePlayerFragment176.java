/*
 * Plays one verse's audio inside a screen that also shows the verse text and translation, and
 * keeps the player and its controls in static fields so one MediaPlayer and its progress loop
 * outlive any single fragment instance. onCreateView binds the views, picks the background and
 * language text, and starts or resumes audio. After that, playback runs through the button
 * listener or playVerse, then updateProgress and progressUpdater, and ends in onPlaybackComplete.
 * onPlaybackComplete resets the player and marks it idle, so the next play must go through
 * prepareAudio to load the source again.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment176 extends Fragment {
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete after reset() and false once prepareAudio succeeds, so play
     * and seek know whether the player still has a loaded source.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static SharedPreferences preferences;
    public static String audioUrl;
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class;
     * progressUpdater is posted on it.
     */
    public static final Handler handler = new Handler();
    /**
     * Calls updateProgress, which reposts this same runnable while audio plays, so the seek bar
     * and time label refresh about every 150 ms until playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * Tracks the button's play/pause state and is flipped before the player acts, so it can differ
     * briefly from mediaPlayer.isPlaying().
     */
    public static boolean playing = false;

    public static CountDownTimer countDownTimer = null;

    public TextView sanskritText, englishText;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public int orientation;
    public View rootView;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Defaults to option 1 when no background was ever saved.
        int backgroundSelectedOption = preferences.getInt("Background", 1);

        // Night mode wins over the saved background; values 1 to 3 pick matching drawables and
        // colours, and any other value, including out-of-range ones, falls to the fourth set.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundSelectedOption == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundSelectedOption == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundSelectedOption == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A range of 0 to 100 makes progress a percentage, which both updateProgress and the seek
        // formula rely on.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET.appspot.com/o/ChapterTwo%2F3.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int currentLanguage = preferences.getInt("SelectLanguage", 1);
        // Language values 1 and 2 share the Devanagari verse and differ only in prompt and
        // translation, while every other value gets the transliteration and the English
        // translation.
        if (currentLanguage == 1 || currentLanguage == 2) {
            // Landscape shows the verse on one line, and portrait breaks it after the first half
            // with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("क्लैब्यं मा स्म गम: पार्थ नैतत्त्वय्युपपद्यते | क्षुद्रं हृदयदौर्बल्यं त्यक्त्वोत्तिष्ठ परन्तप ||३||");
            } else {
                sanskritText.setText("क्लैब्यं मा स्म गम: पार्थ नैतत्त्वय्युपपद्यते |\nक्षुद्रं हृदयदौर्बल्यं त्यक्त्वोत्तिष्ठ परन्तप ||३||");
            }

            if (currentLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("हे पार्थ! ऐसी हीन नपुंसकता की कास मत पकड़ो। यह तुम्हे शोभा नहीं देता। हृदय की ऐसी क्षुद्र दुर्बलता को जाने दो और हे परंतप ! उठो।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("हे पार्थ! अशा हीन नपुंसकतेची कास धरू नकोस. असे करणे तुला शोभत नाही. अंतःकरणाचे असे क्षुद्र दुबळेपण सोडून दे  आणि हे परंतप! ऊठ.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("klaibyaṁ mā sma gamaḥ pārtha naitat tvayyupapadyate kṣhudraṁ hṛidaya-daurbalyaṁ tyaktvottiṣhṭha parantapa");
            } else {
                sanskritText.setText("klaibyaṁ mā sma gamaḥ pārtha naitat tvayyupapadyate\nkṣhudraṁ hṛidaya-daurbalyaṁ tyaktvottiṣhṭha parantapa");
            }
            englishText.setText("O Parth, it does not befit you to yield to this unmanliness. Give up such petty weakness of heart and arise, O vanquisher of enemies.");

        }

        // With no player yet, the unshown timer subclass is started with this fragment and the
        // values 2000 and 500, and is cancelled in onDestroy.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimerChapter2Verse3(this, 2000L, 500L);
            countDownTimer.start();
        }

        // An existing player is loaded again and its duration shown, and it auto-plays only when
        // the IsAutoPlay preference (default true) is on and ChapterTwoActivity.currentVerse is 3.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 3) {
                playVerse();
            }
        }

        playButton.setOnClickListener(view1 -> {
            // A playing player may be toggled without a network, so pausing still works offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                playing = !playing;
                // A fresh player comes from MediaPlayer.create, while a player reset by
                // onPlaybackComplete needs prepareAudio to load the URL again before it can start.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareAudio();
                }
                // If create failed and returned null, the flip of playing is undone so the flag
                // keeps matching the stopped player.
                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                if (playing) {
                    if (playTextView != null)
                        playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null)
                        playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                // Pausing also removes the pending progressUpdater, so the seek bar stops moving,
                // and starting calls updateProgress to begin the loop again.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // On completion, MainActivity.selectedItem is advanced and then the player and
                    // controls are reset.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(mp);
                    });
                }
            } else {
                // The offline message follows the same language codes as the text: 1, 2, then any
                // other value.
                int currentLanguage1 = preferences.getInt("SelectLanguage", 1);
                if (currentLanguage1 == 1) {
                    showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (currentLanguage1 == 2) {
                    showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showMessage(this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener((view, motionEvent) -> {
            // Seeking is skipped while the player is absent or reset, because it has no source
            // then.
            if (mediaPlayer != null && !playerIdle) {
                SeekBar seekBar = (SeekBar) view;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                seekBar.post(() -> {
                    // The bar's percentage maps to milliseconds in whole hundredths, so a 200000
                    // ms track at progress 40 gives (200000 / 100) * 40 = 80000 ms.
                    int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                    mediaPlayer.seekTo(playPosition);
                    currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }
            // Returning false lets the SeekBar handle the touch itself and move its thumb.
            return false;
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending auto-play timer so it cannot act after the fragment is gone.
        cancelCountdown();
        // Audio still playing is reset together with its controls, so playback stops with the
        // fragment.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Used for auto-play, where the caller already holds a prepared player; it moves playing and
     * the controls to the playing state and then starts the progress loop.
     */
    public static void playVerse() {
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem++;
                onPlaybackComplete(mp);
            });
        }
    }

    public static void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and pads only the seconds; 75000 gives
     * "1:15", 5000 gives "0:05", and hours show only when above zero.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Expects a player in the idle state after reset(); on failure the exception is printed and
     * playerIdle stays true, so the next tap tries again.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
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
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Does nothing when paused or stopped, which ends the repost loop; for example, 30000 ms
        // of a 120000 ms track sets progress to 25.
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int totalDuration = mediaPlayer.getDuration();
            int percentage = (int) (((float) currentPosition / totalDuration) * 100);
            playSeekBar.setProgress(percentage);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * The snackbar is anchored to the chapters layout inside the given fragment's root view.
     */
    public static void showMessage(VersePlayerFragment176 versePlayerFragment, String msg) {
        Snackbar.make(versePlayerFragment.rootView.findViewById(R.id.chaptersFragmentLayout), msg, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Reports a connection only when the active network's capabilities include VALIDATED; no
     * capabilities or any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);

            if (networkCapabilities != null) {
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    isConnected = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

}
