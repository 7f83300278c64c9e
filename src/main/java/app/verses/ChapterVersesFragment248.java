/*
 * Shows one verse in the chosen script and language, themes the screen from stored preferences,
 * and plays the verse's streamed audio with a play/pause button, a seek bar and elapsed and total
 * time labels. The player, the playback views, a Handler and its progress runnable are static, so
 * the static playback methods and the countdown timer (given this fragment) all act on one player
 * and the newest views. onCreateView binds views and text, then either starts the countdown (no
 * player yet) or re-prepares the existing player. Clicks create or resume the player; completion
 * and onPause call resetPlayer, which leaves the player idle so that preparePlayer must run before
 * it plays again.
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

import app.shared.ui.helpers.AppHelpers;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment248 extends Fragment {

    public TextView sanskritVerseView;
    public TextView englishVerseView;

    /**
     * Each onCreateView sets this only outside landscape, so in landscape it keeps an earlier view
     * or stays null, and every static user checks it for null first.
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
     * Set in onCreateView and read by the click handler's MediaPlayer.create and by
     * preparePlayer's setDataSource.
     */
    public static String audioUrl;
    /**
     * Null until the first successful click creates it; afterwards the same instance is reused
     * across views of this screen.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has called reset(), which drops the data source; while true the seek
     * listener does nothing and the next click runs preparePlayer before starting.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;

    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again after 150 ms while the player
     * is playing, so the two form a loop that ends on pause or when resetPlayer removes the
     * pending callback.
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
     * Holds the button's intended state, flipped on each accepted click, and is not read back from
     * the player.
     */
    public static boolean isPlaying = false;

    public int orientation;
    public View rootView;
    public static CountDownTimer countDownTimer = null;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When today's verse is shown, the activity's chapter list is hidden behind this fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        // Landscape shows each verse on one line and has no play caption; other orientations break
        // the verse into four lines.
        orientation = getResources().getConfiguration().orientation;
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

        // Background holds 1 to 3, and any other number falls through to the fourth set; night
        // mode overrides it, so backgroundNumber 2 with IsNightMode true gives back_5.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundNumber = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundNumber == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundNumber == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundNumber == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A range of 0 to 100 makes progress a percentage, which both updateProgress and the seek
        // listener rely on.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F20.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse with a Hindi (1) or Marathi (2) translation;
        // any other value shows the romanized verse with an English translation.
        int languageNumber = preferences.getInt("SelectLanguage", 1);
        if (languageNumber == 1 || languageNumber == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("द्यावापृथिव्योरिदमन्तरं हि व्याप्तं त्वयैकेन दिशश्च सर्वा: | दृष्ट्वाद्भुतं रूपमुग्रं तवेदं लोकत्रयं प्रव्यथितं महात्मन् ||२०||");
            else
                sanskritVerseView.setText("द्यावापृथिव्योरिदमन्तरं हि\nव्याप्तं त्वयैकेन दिशश्च सर्वा: |\nदृष्ट्वाद्भुतं रूपमुग्रं तवेदं\nलोकत्रयं प्रव्यथितं महात्मन् ||२०||");

            if (languageNumber == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("आपने अकेले पूरे आकाश, ग्रहलोक और और उनके बीच की सारी दिशाएँ व्याप्त की हुई हैं। हे महात्मन! आप के इस उग्र और अद्भुत रूप को देखकर सभी ग्रहलोक व्यथित हुए हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("तुम्ही एकट्याने संपूर्ण आकाश, ग्रहलोक आणि त्यांच्यामधील सर्व दिशा व्याप्त केल्या आहेत. हे महात्मन ! तुमचे हे उग्र आणि अतिशय अद्भुत रूप पाहून सर्व ग्रहलोक व्यथित झाले आहेत.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("dyāv ā-pṛithivyor idam antaraṁ hi vyāptaṁ tvayaikena diśhaśh cha sarvāḥ dṛiṣhṭvādbhutaṁ rūpam ugraṁ tavedaṁ loka-trayaṁ pravyathitaṁ mahātman");
            else
                sanskritVerseView.setText("dyāv ā-pṛithivyor idam antaraṁ hi\nvyāptaṁ tvayaikena diśhaśh cha sarvāḥ\ndṛiṣhṭvādbhutaṁ rūpam ugraṁ tavedaṁ\nloka-trayaṁ pravyathitaṁ mahātman");
            englishVerseView.setText("The space between heaven and earth and all the directions are pervaded by you alone. Seeing your wondrous and terrible form, I see the three worlds trembling in fear, O Greatest of all beings.");
        }
        // With no player yet, a countdown of 2000 ms with 500 ms ticks is started. An existing
        // player is prepared again and plays at once only when IsAutoPlay (default true) is set
        // and currentVerse is 20.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterElevenVerse20Timer(this, 2000L, 500L);
            countDownTimer.start();
        }
        // setDataSource in preparePlayer only succeeds on an idle player; in any other state
        // MediaPlayer throws, and preparePlayer catches and prints the exception.
        if (mediaPlayer != null) {
            preparePlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterElevenActivity.currentVerse == 20) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click is accepted with a validated network, or offline when audio is already
                // playing, so pausing works without a connection.
                if (isOnline(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flip comes first and is undone below if no player could be created,
                    // keeping the flag in step with the button.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, so only a
                        // reset player goes through preparePlayer.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        preparePlayer();
                    }
                    // MediaPlayer.create returns null when it fails, so the click then changes
                    // nothing.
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
                    // Whether to pause or start is decided by the player's real state; pausing
                    // removes the pending updater so the bar and time label stop moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();

                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the selected item advances and the player is reset to
                        // idle, so the next click re-prepares it from audioUrl.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // Offline message language follows the same SelectLanguage numbering as the
                    // verse text.
                    int languageNumber = preferences.getInt("SelectLanguage", 1);
                    if (languageNumber == 1)
                        showMessage((ChapterVersesFragment248.this), "कृपया इंटरनेट से कनेक्ट करें");
                    else if (languageNumber == 2)
                        showMessage(ChapterVersesFragment248.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment248.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent event) {
                // Skipped while idle because a reset player has no duration to seek within.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // progress runs from 0 to 100, so one step is a hundredth of the duration
                            int playPositionInMillies = mediaPlayer.getDuration() / 100 * sb.getProgress();
                            // With a 123456 ms duration one step is 1234 ms, so progress 50 seeks
                            // to 61700 ms.
                            mediaPlayer.seekTo(playPositionInMillies);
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
        // Cancelling stops the timer from acting on a screen that is no longer shown; only a
        // playing player is reset, so a paused one keeps its position.
        cancelCountdown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Begins autoplay on an already prepared player; the flag is flipped rather than set, so it is
     * expected to be false beforehand, and updateProgress starts the progress loop.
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
                    resetPlayer(mp);
                }
            });
        }
    }

    /**
     * Does nothing when no countdown was ever created.
     */
    public static void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Formats as [h:]m:ss, padding only the seconds: 65000 gives 1:05, and 3723000 gives 1:2:03
     * because minutes are never padded.
     */
    public static String formatTime(long millis) {
        StringBuilder buffer = new StringBuilder();
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        if (hours > 0) {
            buffer.append(hours).append(":");
        }
        buffer.append(minutes).append(":").append(seconds < 10 ? "0" : "").append(seconds);
        return buffer.toString();
    }

    /**
     * Blocks in prepare until the stream is ready; on any exception the trace is printed and
     * playerIdle stays as it was, so after a failure the player remains idle.
     */
    public static void preparePlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * reset returns the player to the idle state, and removing the callback ends the progress
     * loop; the views return to the stopped look with a zero bar and 0:00.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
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

    /**
     * Division is done in float so short positions are not lost: 30000 of 120000 ms gives progress
     * 25. The next update is posted only while playing, so the loop stops by itself after a pause.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Shows a short Snackbar through the shared helper, located by the fragment's root view and
     * the chapters layout id.
     */
    public static void showMessage(final ChapterVersesFragment248 fragment, String message) {
        AppHelpers.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * True only when the active network reports the validated capability; no active network gives
     * null capabilities and false, and any exception is printed and also yields false.
     */
    public boolean isOnline(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
