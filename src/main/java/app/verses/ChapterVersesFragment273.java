/*
 * Shows one verse in a fragment: it picks Devanagari or transliterated verse text and a
 * translation from the stored language setting, tints the layout from the stored background or
 * night mode, and plays the verse's audio from a URL. Player state is held in static fields (the
 * MediaPlayer, the idle and playing flags, the views and the handler), so the static helpers act
 * on whichever views onCreateView bound last. A tap or autoplay starts the player and calls
 * updateProgress, which reposts progressUpdater every 150 ms while audio plays. Completion or
 * onPause calls resetPlayback, which marks the player idle, so the next tap must call prepareAudio
 * before starting again.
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
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.ViewUtils;

/**
 * One verse screen whose playback state is static, so it outlives any single instance of the
 * fragment.
 */
public class ChapterVersesFragment273 extends Fragment {

    // Views
    public View rootView;
    public TextView sanskritTextView;
    public TextView englishTextView;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;

    // MediaPlayer
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by resetPlayback once reset has put the player back to idle, and false once
     * prepareAudio succeeds. While it is true, a tap prepares the player again and seek-bar
     * touches are ignored.
     */
    private static boolean playerIdle = false;

    /**
     * These views are static so the static helpers and the shared progressUpdater can reach them.
     * Each onCreateView rebinds them to the newest layout.
     */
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

    // Variables
    public static String audioUrl;
    /**
     * Read twice in onCreateView. Portrait binds playTextView and splits the verse over two lines,
     * while landscape keeps the verse on one line.
     */
    public int orientation;
    /**
     * Static so any instance sees it, and reassigned on every onCreateView.
     */
    public static SharedPreferences preferences;
    /**
     * Shared by every instance. Calling removeCallbacks with progressUpdater on this handler is
     * what stops the progress loop when playback is paused or reset.
     */
    public static final Handler handler = new Handler();
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress reposts this runnable only while the player is playing, so the loop
            // ends by itself. The time label below is still written on that final run.
            ChapterVersesFragment273.updateProgress();

            // Update current time continuously
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(ChapterVersesFragment273.formatTime(currentTime));
        }
    };

    // Flags
    public static boolean isVersePlaying = false;

    /**
     * Static, but it needs an instance for its rootView, which anchors the short snackbar.
     */
    public static void showMessage(ChapterVersesFragment273 chapterVersesFragment273, String s) {
        ViewUtils.showSnackbar(chapterVersesFragment273.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records the current screen name in MainActivity's shared static field, whatever the
        // verse shown.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // While today's verse is shown, the chapter list behind it is hidden but keeps its layout
        // space.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // In landscape playTextView is not rebound, so it keeps any earlier value, which may be
        // null. Later writes are guarded by this same orientation test or by a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Settings for background, night mode, language and autoplay are read from this private
        // preferences file.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int bgImg = preferences.getInt("Background", 1);

        // Night mode overrides the background choice. Any stored background other than 1, 2 or 3
        // falls to the last branch, so a stored 7 gives back_4 and playerColorFour.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (bgImg == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (bgImg == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (bgImg == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent, and both updateProgress and the seek listener scale by 100.
        playSeekBar.setMax(100);

        // Static so prepareAudio can use it as the data source without an instance.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F54.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selLang = preferences.getInt("SelectLanguage", 1);

        // Values 1 and 2 show the Devanagari verse and then differ only in label and translation.
        // Any other value shows the transliteration with the English label and translation.
        if (selLang == 1 || selLang == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("भक्त्या त्वनन्यया शक्य अहमेवंविधोऽर्जुन | ज्ञातुं द्रष्टुं च तत्त्वेन प्रवेष्टुं च परन्तप ||५४||");
            else
                sanskritTextView.setText("भक्त्या त्वनन्यया शक्य अहमेवंविधोऽर्जुन |\nज्ञातुं द्रष्टुं च तत्त्वेन प्रवेष्टुं च परन्तप ||५४||");
            if (selLang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                englishTextView.setText("\u0939\u0947 \u0905\u0930\u094d\u091c\u0941\u0928! \u091c\u0948\u0938\u093e \u0915\u093f \u092e\u0948\u0902 \u0924\u0941\u092e\u094d\u0939\u093e\u0930\u0947 \u0938\u093e\u092e\u0928\u0947 \u0916\u0921\u093c\u093e \u0939\u0942\u0902, \u0907\u0938 \u092a\u094d\u0930\u0915\u093e\u0930 \u092e\u0941\u091d\u0947 \u0915\u0947\u0935\u0932 \u0905\u0928\u0928\u094d\u092f \u092d\u0915\u094d\u0924\u093f \u0938\u0947 \u0939\u0940 \u091c\u093e\u0928\u0928\u093e \u0938\u0902\u092d\u0935 \u0939\u0948 \u0914\u0930 \u0907\u0938 \u0924\u0930\u0939 \u0938\u0947 \u092e\u0948\u0902 \u0935\u093e\u0938\u094d\u0924\u0935\u093f\u0915 \u0926\u093f\u0916 \u0938\u0915\u0924\u093e \u0939\u0942\u0902\u0964 \u0915\u0947\u0935\u0932 \u0907\u0938 \u0924\u0930\u0939 \u0938\u0947 \u0924\u0941\u092e \u092e\u0947\u0930\u0947 \u0930\u0939\u0938\u094d\u092f\u092e\u092f \u0938\u093f\u0926\u094d\u0927\u093e\u0902\u0924 \u092e\u0947\u0902 \u092a\u094d\u0930\u0935\u0947\u0936 \u0915\u0930 \u0938\u0915\u0924\u0947 \u0939\u094b\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");

                englishTextView.setText("हे अर्जुना ! मी जसा तुझ्यासमोर उभा आहे तसे मला केवळ अनन्य भक्तीयोगानेच जाणणे शक्य आहे  आणि या प्रकारे मला साक्षात पाहता येते. केवळ याच मार्गाने तू माझ्या रहस्यमय तत्वात प्रवेश करु शकतोस.");
            }

        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("bhakty\u0101 tv ananyay\u0101 \u015bhakya aham eva\u1e41-vidho \u2019rjuna j\u00f1\u0101tu\u1e41 dra\u1e63h\u1e6du\u1e41 cha tattvena prave\u1e63h\u1e6du\u1e41 cha parantapa");
            else
                sanskritTextView.setText("bhakty\u0101 tv ananyay\u0101 \u015bhakya aham eva\u1e41-vidho \u2019rjuna\nj\u00f1\u0101tu\u1e41 dra\u1e63h\u1e6du\u1e41 cha tattvena prave\u1e63h\u1e6du\u1e41 cha parantapa");

            englishTextView.setText("O Arjun, by unalloyed devotion alone can I be known as I am, standing before you. Thereby, on receiving my divine vision, O scorcher of foes, one can enter into union with me.");
        }

        // With no player yet, a timer of 2000 ms with 500 ms ticks is started. It is kept static
        // so cancelTimer can stop it from onPause.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterElevenVerse54Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player that already exists has survived an earlier view, so it is prepared again
        // before its duration is shown.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true)) {
                // Autoplay needs both the IsAutoPlay preference, which defaults to true, and
                // currentVerse equal to 54.
                if (ChapterElevenActivity.currentVerse == 54)
                    playVerse();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only a network with a validated internet connection counts. Otherwise a message
                // is shown in the selected language: 1, 2 or any other value, unless the tap pauses
                // a playing verse.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Handle the play button click
                    isVersePlaying = !isVersePlaying;

                    // MediaPlayer.create returns a prepared player, or null when creation fails.
                    // An existing player that was reset only needs prepareAudio.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) prepareAudio();

                    // Undoes the toggle above so the flag does not claim playback when there is no
                    // player to play.
                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    // Refreshed on every tap, because a newly created or re-prepared player may
                    // report a different duration.
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isVersePlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Play or pause audio based on the current state
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Replaced on every tap. On completion the shared selectedItem counter
                        // goes up by one and the player is reset to idle with the controls
                        // restored.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayback(mediaPlayer);

                            }
                        });
                    }

                } else {
                    // The language is read again on each tap, so a change made since the view was
                    // built is honoured.
                    int selectLang = preferences.getInt("SelectLanguage", 1);
                    if (selectLang == 1) {
                        showMessage(ChapterVersesFragment273.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectLang == 2) {
                        showMessage(ChapterVersesFragment273.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment273.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // Seeking needs a prepared player, so a missing player or an idle, reset one is
                // skipped.
                if (mediaPlayer != null && !playerIdle) {
                    // Update MediaPlayer position based on SeekBar progress
                    final SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            // Percent to milliseconds: with a duration of 180000 ms and progress
                            // 25, duration / 100 is 1800, giving 45000.
                            int newPosition = (seekBar.getProgress() * (duration / 100));
                            mediaPlayer.seekTo(newPosition);

                            // Update currentTimeView directly
                            long currentTime = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentTime));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, which moves its thumb
                // and progress.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending timer. Only a playing player is reset; a paused one stays prepared and
        // keeps its position.
        cancelTimer();
        if (mediaPlayer != null)
            if (mediaPlayer.isPlaying()) {
                resetPlayback(mediaPlayer);
            }
    }

    /**
     * Expects mediaPlayer to be non-null and prepared. onCreateView calls this only after its null
     * check and prepareAudio. Starting from false, the toggle turns the flag true to match the
     * pause icon.
     */
    public static void playVerse() {
        isVersePlaying = !isVersePlaying;

        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayback(mediaPlayer);

                }
            });
        }
    }

    // Cancel the timer
    public static void cancelTimer() {
        // Safe to call before any timer exists, because the null check skips it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // Method to format time in milliseconds to [h:]m:ss
    public static String formatTime(long milliseconds) {
        // Example: 3725000 ms gives 1 hour; 3725000 % 3600000 is 125000, giving 2 minutes; 3725000
        // % 60000 is 5000, giving 5 seconds. The result is "1:2:05". Minutes are not padded and
        // only seconds get a leading zero, so 65000 ms gives "1:05".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        StringBuilder builder = new StringBuilder();

        if (hours > 0) {
            builder.append(hours).append(":");
        }

        builder.append(minutes).append(":").append(seconds < 10 ? "0" : "").append(seconds);

        return builder.toString();
    }

    // Method to prepare audio playback
    public static void prepareAudio() {
        // setDataSource needs a player in the idle state, which is what resetPlayback leaves. Any
        // failure is printed and swallowed, and playerIdle then stays true.
        try {

            // Set data source directly for prepare()
            mediaPlayer.setDataSource(audioUrl);

            // Prepare the MediaPlayer (synchronously)
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    // Method to reset playback after the audio finishes
    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mediaPlayer) {
        // reset drops the data source, so the player cannot start again until prepareAudio has
        // run.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    // Update the SeekBar progress
    public static void updateProgress() {
        // Example: a position of 30000 ms in a 120000 ms track gives 25. The next update is
        // scheduled only while audio is playing.
        if (mediaPlayer.isPlaying()) {
            // Calculate the progress based on current time and total duration
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;

            // Update the SeekBar progress
            playSeekBar.setProgress((int) progress);

            // Schedule the next update after a short delay
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(final Context context) {
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Requires a validated connection, not just an active network. Null capabilities give
            // false, and any exception also yields false after it is printed.
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Static so cancelTimer can reach it. It is assigned in onCreateView only when no player
     * exists yet.
     */
    public static CountDownTimer countDownTimer = null;

}
