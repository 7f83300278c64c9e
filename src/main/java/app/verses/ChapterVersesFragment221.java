/*
 * Shows one verse as Devanagari or transliterated text with its meaning in the stored language,
 * colors the screen from stored preferences, and streams the verse audio through one static
 * MediaPlayer. onCreateView binds views into static fields and sets text and colors. It then
 * either starts a countdown timer when no player exists, or prepares the existing player again and
 * may auto-play it. The play button toggles playback, progressUpdater and updateProgress move a
 * 0–100 seek bar every 150 ms, and onPlaybackComplete resets the player and marks it idle so the
 * next play prepares it again.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * Most state is static, so the static helpers can reach the current views and player without an
 * instance, and the player outlives each fragment instance.
 */
public class ChapterVersesFragment221 extends Fragment {
    public TextView englishVerse, sanskritVerse;
    /**
     * Static views are rebound by each onCreateView, so the static methods always act on the views
     * of the most recently created instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView durationText, currentTimeText, playLabel;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    /**
     * Shared by all instances and left in place between views, which is why onCreateView checks it
     * for null before deciding how to start.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player and false once preparePlayer succeeds; while
     * true the player has no data source, so seeking is skipped and a click prepares it first.
     */
    private static boolean playerIdle = false;
    public int orientation;
    public static final Handler handler = new Handler();
    public View rootView;
    public ConstraintLayout playVerseLayout, chaptersFragmentLayout;
    public static String audioUrl;
    public static SharedPreferences preferences;

    /**
     * Each run calls updateProgress, which posts this runnable again 150 ms later while audio
     * plays, so the bar and the time label refresh in a loop that stops on pause or when callbacks
     * are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long millis = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(millis));
        }
    };

    /**
     * Holds what the button shows (pause icon when true) and is flipped before the player is
     * touched; onPlaybackComplete sets it back to false.
     */
    public static boolean playing = false;
    /**
     * Kept static so cancelTimer, including the call from onPause, can stop a timer started by any
     * instance.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Other code reads this name to tell which screen is active.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerse = rootView.findViewById(R.id.sanskritVerseText);
        englishVerse = rootView.findViewById(R.id.englishVerseText);
        orientation = this.getResources().getConfiguration().orientation;
        // The label is only looked up in portrait, so every later use is guarded by the same
        // orientation check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabel = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        durationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Language, background, night mode and auto-play are all read from this one preferences
        // file.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);

        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the chosen background; background values 1 to 3 pick their own
        // drawable and player color, and any other value falls back to the fourth.
        if (isNightMode) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The bar works in percent: updateProgress scales position/duration by 100 and the touch
        // handler divides the duration by 100.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F12.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        String en, sk;
        int selectLanguage = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 both show the Devanagari verse and differ only in label and meaning
        // text; any other value shows the transliteration and the English meaning.
        if (selectLanguage == 1 || selectLanguage == 2) {
            // Landscape puts both halves of the verse on one line, while portrait breaks them with
            // a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sk ="दिवि सूर्यसहस्रस्य भवेद्युगपदुत्थिता" +
                        " | यदि भा: सदृशी सा स्याद्भासस्तस्य महात्मन:" +
                        " ||१२||";
            } else {
                sk = "दिवि सूर्यसहस्रस्य भवेद्युगपदुत्थिता |\n" +
                        "यदि भा: सदृशी सा स्याद्भासस्तस्य महात्मन:" +
                        " ||१२||";
            }

            sanskritVerse.setText(sk);

            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("इस श्लोक को सुनें");
                }
                en = "यदि आकाश में एक ही समय पर हजारों सूरज उग जाये " +
                        "तो शायद उनकी चमक प्रभू के विश्वरुप " +
                        "की चमक के बराबर होती।";
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("हा श्लोक ऐका");
                }
                en = "आकाशामध्ये एकाच वेळी जर हजारो सूर्यांचा उदय झाला तर कदाचितच त्यांचे" +
                        " तेज भगवंतांच्या विश्वरुपातील तेजाची बरोबरी करू शकेल.";
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabel.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sk = "divi sūrya-sahasrasya bhaved yugapad utthitā" +
                        "yadi bhāḥ sadṛiśhī sā syād bhāsas tasya mahātmanaḥ";
            } else {
                sk = "divi sūrya-sahasrasya bhaved yugapad utthitā\n" +
                        "yadi bhāḥ sadṛiśhī sā syād bhāsas tasya mahātmanaḥ";
            }
            sanskritVerse.setText(sk);

            en = "If a thousand suns were to blaze forth together in the sky, " +
                    "they would not match the splendor of that great form.";
        }
        englishVerse.setText(en);

        // When no player exists, only the timer starts here. An existing player is prepared again,
        // and it starts at once only if IsAutoPlay (default true) is set and currentVerse is 12.
        if (mediaPlayer == null) {
            // The timer is built with this fragment, 2000 and 500; cancelTimer and onPause stop
            // it.
            countDownTimer = (new ChapterElevenAutoPlayTimer12(this,2000, 500)).start();
        }

        if (mediaPlayer != null) {
            preparePlayer();
            durationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);

            if (isAutoPlay && ChapterElevenActivity.currentVerse == 12) {
                startAutoPlay();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback can start only with a validated network, but a clip already playing can
                // still be paused while offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The state is flipped first and flipped back just below if create() gives no
                    // player, so a failed load leaves the button state unchanged.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // create() returns an already prepared player; a reset player is prepared
                        // again instead.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        preparePlayer();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    // Read after every toggle because a newly created or prepared player may
                    // report a different length.
                    durationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playLabel != null) {
                            playLabel.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null) {
                            playLabel.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's actual state, not the playing flag, decides whether to pause or
                    // start; pausing also removes the pending progress callback so the loop stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Set on every click so each start has a listener; on completion it
                        // increments MainActivity.selectedItem and then resets the player and UI.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language codes as the verse text.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showSnackbar(ChapterVersesFragment221.this,"कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showSnackbar(ChapterVersesFragment221.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment221.this,"Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Nothing is done while no player exists or it is idle, because seeking needs a
                // prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, so with a 200000
                            // ms clip and progress 37 this is 2000 × 37 = 74000 ms; the integer
                            // division drops up to 99 ms per percent.
                            int playPositionInMillieSecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMillieSecconds);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                // Returning false lets the SeekBar handle the touch itself, so its progress still
                // moves.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen stops the timer and, if audio is playing, resets the player through
        // onPlaybackComplete, without the selectedItem increment the completion listener adds.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects a prepared player and playing still false, since the flag is flipped rather than
     * set; it mirrors the start branch of the button handler.
     */
    public static void startAutoPlay()
    {
        playing = !playing;

        if (playLabel != null) {
            playLabel.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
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

    public static void cancelTimer()
    {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits the milliseconds into hours, minutes and seconds; for 3725000 ms that is 1 hour, 2
     * minutes and 5 seconds. Hours are only included when above zero, and seconds below 10 get a
     * leading "0".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        millis %= (1000 * 60 * 60);
        int minutes = (int) (millis / (1000 * 60));
        millis %= (1000 * 60);
        int seconds = (int) (millis / 1000);

        return AppUtils.concat((hours > 0 ? AppUtils.withSeparator(hours,":") : ""),
                minutes, ":", AppUtils.prefixedNumber((seconds < 10 ? "0" : ""),seconds));
    }

    /**
     * Sets the stored URL and prepares synchronously, so this call blocks until the player is
     * ready or fails. On failure the exception is only printed, and playerIdle and the seek bar
     * stay as they were.
     */
    public static void preparePlayer() {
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
        // reset() clears the data source, which is why playerIdle is set and the next play goes
        // through preparePlayer.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playLabel != null) {
            playLabel.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        // Written directly because the reset player no longer reports a position for formatTime.
        currentTimeText.setText("0:00");
    }

    /**
     * Stops the loop by returning without reposting when the player is not playing. For example,
     * position 30000 of duration 120000 gives 0.25, which sets the bar to 25.
     */
    public static void updateProgress() {
        if (!mediaPlayer.isPlaying()) {
            return;
        }
        float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
        playSeekBar.setProgress((int) (progress * 100));
        handler.postDelayed(progressUpdater, 150);
    }

    /**
     * Shows the text over this fragment's root view with its layout id; the final -1 is passed
     * through to AppUtils unchanged.
     */
    public static void showSnackbar(ChapterVersesFragment221 fragment, String text){
        AppUtils.showSnackbar(
                fragment.rootView,
                R.id.chaptersFragmentLayout,
                text,
                -1
        );
    }

    /**
     * True only when the active network reports the validated capability; no active network yields
     * null capabilities and so false, and any exception while asking also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            return capabilities != null &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
