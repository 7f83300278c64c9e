/*
 * Shows one verse as Sanskrit text plus a Hindi, Marathi or English rendering, chosen by the
 * "SelectLanguage" preference, above a streaming audio player for its recitation. The player, its
 * state flags and the player views live in static fields, so every instance and the static helpers
 * share them. onCreateView binds the views, applies the saved background and text, then either
 * starts a short countdown timer when no player exists yet or reloads the existing player and may
 * auto-play it. The play button toggles playback, and while audio plays a Handler loop refreshes
 * the seek bar and clock every 150 ms. Completion or onPause resets the player to idle, and
 * prepareAudio loads it again before the next play.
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

import app.common.util.helpers.AppUtils;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * Fragment for verse 22 of chapter eighteen; the chapter activity's globalVerse is compared with
 * 22 to decide auto-play.
 */
public class ChapterVersesFragment45 extends Fragment {
    public View rootView;
    public TextView sanskritTextView, englishTextView;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public int orientation;
    /**
     * Static, so one player outlives the fragment's view and is reused by the next instance; the
     * code treats null as "no player created yet".
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer after reset() and cleared by prepareAudio; while it is true the click
     * path prepares the player again and seek touches are ignored.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * The no-argument constructor binds the Handler to the looper of the thread that initialises
     * this class.
     */
    public static final Handler handler = new Handler();
    /**
     * updateProgress posts this runnable again only while the player is playing, so the 150 ms
     * loop ends by itself once playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDuration));
        }
    };
    /**
     * Mirrors the play/pause icon; it is flipped rather than set, so it must stay in step with the
     * player's real state.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    public ChapterVersesFragment45() {
        // Required empty public constructor
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        // In landscape playTextView is not looked up, so the static field keeps its earlier value
        // or null; later code checks it for null.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background values 1 to 3 pick their own drawable and player colour; any other value
        // falls through to the fourth set. Night mode is checked first and overrides the choice.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A maximum of 100 makes progress a percentage, which both updateProgress and the seek
        // handler rely on.
        playSeekBar.setMax(100);

        int language = preferences.getInt("SelectLanguage", 1);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F22.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 keep the Sanskrit in Devanagari and set the Hindi or Marathi text; any
        // other value shows the transliteration and English. Landscape puts both half-lines on one
        // line, while portrait splits them with a newline.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("यत्तु कृत्स्नवदेकस्मिन्कार्ये सक्तमहैतुकम् |" +
                                         " अतत्त्वार्थवदल्पं च तत्तामसमुदाहृतम् ||२२||");
            } else {
                sanskritTextView.setText("यत्तु कृत्स्नवदेकस्मिन्कार्ये सक्तमहैतुकम् |\n" +
                                         "अतत्त्वार्थवदल्पं च तत्तामसमुदाहृतम् ||२२||");
            }

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishTextView.setText("और वह ज्ञान, जिसके द्वारा मनुष्य  एक ही प्रकार के कार्य को सब कुछ समझकर आदी हो " +
                                        "जाता है, उसे सच्चाई का ज्ञान नहीं रहता है और जो बहुत कम होता है," +
                                        " उस ज्ञान को तमोगुणी ज्ञान कहा जाता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishTextView.setText("आणि ते ज्ञान, ज्यामुळे मनुष्य एकाच प्रकारच्या कार्याला सर्वस्व समजून आसक्त होतो," +
                                        " त्याला सत्याचे ज्ञान राहत नाही व जे अतिशय अल्प असते, त्या ज्ञानाला तमोगुणी ज्ञान म्हणतात. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("yat tu kṛitsna-vad ekasmin kārye saktam ahaitukam atattvārtha-vad alpaṁ cha tat tāmasam udāhṛitam");
            } else {
                sanskritTextView.setText("yat tu kṛitsna-vad ekasmin kārye saktam ahaitukam\n" +
                                         "atattvārtha-vad alpaṁ cha tat tāmasam udāhṛitam");
            }
            englishTextView.setText("That knowledge is said to be in the mode of ignorance where one is engrossed in " +
                                    "a fragmental concept as if it encompasses the whole, and which is neither grounded in reason nor based on the truth.");
        }

        // When no player exists, a timer of 2000 ms ticking every 500 ms is started and handed
        // this fragment.
        long countDownDuration = 2000L;
        if (mediaPlayer == null) {
            countDownTimer = new ChapterEighteenAutoPlayTimer22(this, countDownDuration, 500L);
            countDownTimer.start();
        }

        // A player kept from an earlier instance is loaded from audioUrl again before its duration
        // is read.
        if (mediaPlayer != null) {
            prepareAudio();

            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            // Auto-play is on unless the preference is false, and it only runs when the activity's
            // selected verse is 22.
            if (preferences.getBoolean("IsAutoPlay", true))
                if (ChapterEighteenActivity.globalVerse == 22) {
                    startPlayback();
                }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without a validated network the click still goes ahead when a player is playing,
                // so audio can be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped first and flipped back below if no player could be created, since
                    // MediaPlayer.create returns null on failure.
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

                    // Whether to pause or start depends on the player's real state, not on the
                    // playing flag.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Starts the progress loop; pausing removes the pending callback so it
                        // stops at once.
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on each click; on completion it advances the
                        // activity's selected item and resets the player to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer player) {
                                MainActivity.selectedItem++;
                                resetPlayer(player);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language codes as the verse text: 1, 2,
                    // then any other value.
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1) {
                        showSnackbar(ChapterVersesFragment45.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectLanguage == 2) {
                        showSnackbar(ChapterVersesFragment45.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment45.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // A seek is only honoured on a player that has been created and prepared.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        public void run() {
                            // The target is duration/100 times the percentage, with integer
                            // division: a 45678 ms track at 50 gives 456 * 50 = 22800 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch and move its thumb. The seek
                // runs after that, so getProgress() gives the value after this event.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the countdown keeps it from firing after the fragment is no longer in front.
        cancelTimer();

        // Only a playing player is reset here; a paused one keeps its loaded track.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Assumes mediaPlayer is non-null and prepared, and that playing is false, so the flip turns
     * it on.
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
                public void onCompletion(MediaPlayer player) {
                    MainActivity.selectedItem++;
                    resetPlayer(player);
                }
            });
        }
    }

    /**
     * Only cancels; the field keeps pointing at the stopped timer.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Shows the message through AppUtils, anchored on this fragment's root view and its chapters
     * layout.
     */
    public static void showSnackbar(ChapterVersesFragment45 chapterVersesFragment45, String msg) {
        AppUtils.showMessage(chapterVersesFragment45.rootView, R.id.chaptersFragmentLayout, msg,
                      -1);
    }

    /**
     * Splits millis into hours, minutes and seconds, and pads only the seconds. For example,
     * 3725000 gives 1, 2 and 5, so "1:2:05", while 65000 gives "1:05" because a zero hour is left
     * out.
     */
    public static String formatTime(long millis) {
        String output = "";
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        output = ((hours > 0) ? (hours + ":") : "") + minutes + ":" + ((seconds < 10) ? "0" : "") + seconds;

        return output;
    }

    /**
     * Loads audioUrl synchronously, so prepare() blocks until the stream is ready. On any
     * exception the trace is printed and playerIdle and the seek bar are left unchanged.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns the player to its idle state, so it must go through prepareAudio before it can play
     * again. It also stops the progress loop and restores the play icon, the label and a zero
     * clock.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer player) {
        player.reset();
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
     * The percentage is position over duration times 100, so 15000 ms of 60000 ms gives 25. It
     * reposts the updater only while the player is playing.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress(
                (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns false when there is no active network or the lookup throws.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager
                = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkCapabilities activeNetwork = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // VALIDATED means the system has confirmed that this network actually reaches the
            // internet, not just that a network is connected.
            return activeNetwork != null
                   && activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
