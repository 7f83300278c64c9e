/*
 * Shows one verse whose text depends on the saved language and screen orientation, themes the
 * screen from saved background settings, and plays the verse's audio with a play button and a
 * percentage SeekBar. The player, the widgets, the play state and the idle flag are static, so the
 * static helpers act on whichever views onCreateView bound last. Playback follows one path: create
 * or prepare, start, then updateSeekBar and progressRunnable re-post each other every 150 ms while
 * audio plays. Completion or onPause calls onPlaybackComplete, which resets the player and sets
 * playerIdle, so the next play must prepare again.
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

import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment236 extends Fragment {
    /**
     * Read in onCreateView to decide whether playTextView is looked up and whether each verse is
     * split over two lines.
     */
    public int orientation;
    /**
     * Static so that the static prepareMediaPlayer can hand the same source to the player after a
     * reset.
     */
    public static String audioUrl;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText, currentTimeText, playTextView;
    public ConstraintLayout chapterLayout, playVerseLayout;
    public static SharedPreferences preferences;
    public TextView sanskritVerseText, englishVerseText;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, leaving it without a data source. The
     * play button then prepares again, and the seek listener ignores touches. Only a
     * prepareMediaPlayer call that does not throw sets it back to false.
     */
    private static boolean playerIdle = false;
    public View fragmentView;
    /**
     * Static so that cancelAutoPlayTimer can reach it from onPause; it stays non-null after being
     * cancelled.
     */
    public static CountDownTimer autoPlayTimer = null;
    /**
     * Follows the button's icon rather than the player. The click handler and startPlayback flip
     * it, while pausePlayback and onPlaybackComplete set it to false.
     */
    public static boolean isPlaying = false;
    /**
     * The no-argument constructor binds to the looper of the thread that loads the class, so
     * progressRunnable runs on that thread.
     */
    public static final Handler handler = new Handler();
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-posts this runnable only while the player is still playing, so the loop ends by
            // itself after a pause.
            updateSeekBar();
            // Display the current playback time
            long currentTime = mediaPlayer.getCurrentPosition();
            // Runs even when updateSeekBar did not re-post, so the final tick after a pause still
            // shows the paused position.
            currentTimeText.setText(formatTime(currentTime));
        }
    };

    /**
     * Posts the message on the fragment's root view, anchored through the chapters layout id.
     */
    public static void showSnackbar(ChapterVersesFragment236 fragment, String message) {
        AppUtils.showMessage(fragment.fragmentView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        fragmentView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // While today's verse is shown, the activity's chapter list is hidden behind this
        // fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = fragmentView.findViewById(R.id.sanskritVerseText);
        englishVerseText = fragmentView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The play label exists only outside landscape. In landscape the static field keeps
        // whatever it held before, which is why later code checks it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = fragmentView.findViewById(R.id.playTextView);
        }
        currentTimeText = fragmentView.findViewById(R.id.currentTime);
        totalDurationText = fragmentView.findViewById(R.id.totalDuration);
        seekBar = fragmentView.findViewById(R.id.playSeekBar);
        playButton = fragmentView.findViewById(R.id.playVerseButton);
        playVerseLayout = fragmentView.findViewById(R.id.playVerseLayout);
        playVerseLayout = fragmentView.findViewById(R.id.playVerseLayout);
        chapterLayout = fragmentView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Defaults to background 1 when nothing has been saved.
        int backgroundNumber = preferences.getInt("Background", 1);

        // Night mode overrides the saved background number.
        if (preferences.getBoolean("IsNightMode", false)) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backgroundNumber == 1) {
                chapterLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundNumber == 2) {
                chapterLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundNumber == 3) {
                chapterLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chapterLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // Progress is a percentage, so 50 means half of the track's duration.
        seekBar.setMax(100); // Use percentage-based SeekBar

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F10.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        int selectedLanguage = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 share the Devanagari verse and differ only in the play label and the
        // translation. Every other value takes the Latin transliteration with English text.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("\u0924\u0947\u0937\u093e\u0902 \u0938\u0924\u0924\u092f\u0941\u0915\u094d\u0924\u093e\u0928\u093e\u0902 \u092d\u091c\u0924\u093e\u0902 \u092a\u094d\u0930\u0940\u0924\u093f\u092a\u0942\u0930\u094d\u0935\u0915\u092e\u094d | \u0926\u0926\u093e\u092e\u093f \u092c\u0941\u0926\u094d\u0927\u093f\u092f\u094b\u0917\u0902 \u0924\u0902 \u092f\u0947\u0928 \u092e\u093e\u092e\u0941\u092a\u092f\u093e\u0928\u094d\u0924\u093f \u0924\u0947 ||\u0967\u0966||");
            } else {
                sanskritVerseText.setText("\u0924\u0947\u0937\u093e\u0902 \u0938\u0924\u0924\u092f\u0941\u0915\u094d\u0924\u093e\u0928\u093e\u0902 \u092d\u091c\u0924\u093e\u0902 \u092a\u094d\u0930\u0940\u0924\u093f\u092a\u0942\u0930\u094d\u0935\u0915\u092e\u094d |\n" +
                        "\u0926\u0926\u093e\u092e\u093f \u092c\u0941\u0926\u094d\u0927\u093f\u092f\u094b\u0917\u0902 \u0924\u0902 \u092f\u0947\u0928 \u092e\u093e\u092e\u0941\u092a\u092f\u093e\u0928\u094d\u0924\u093f \u0924\u0947 ||\u0967\u0966||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("जो निरंतर प्रेम से मेरी सेवा करने के लिए युक्त रहते हैं मैं उन्हें ऐसा ज्ञान देता हूं, ताकि वे मेरे पास पहुच सकें।");
            } else if (selectedLanguage == 2) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("जे प्रेमाने सतत माझी सेवा \u0915\u0930\u0923\u094d\u092f\u093e\u0924 युक्त असतात त्यांना मी असे ज्ञान देतो, ज्यामुळे ते मला येऊन पोहोचतील.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("teṣhāṁ satata-yuktānāṁ bhajatāṁ prīti-pūrvakam dadāmi buddhi-yogaṁ taṁ yena mām upayānti te");
            } else {
                sanskritVerseText.setText("teṣhāṁ satata-yuktānāṁ bhajatāṁ prīti-pūrvakam\n" +
                        "dadāmi buddhi-yogaṁ taṁ yena mām upayānti te");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishVerseText.setText("To those whose minds are always united with me in loving devotion, I give the divine knowledge by which they can attain me.");
        }

        // Starts the auto-play timer only when no player exists yet: it finishes once after 2000
        // ms and ticks every 500 ms.
        if (mediaPlayer == null) {
            autoPlayTimer = new ChapterTenAutoPlayTimer14(this, 2000, 500);
            autoPlayTimer.start();
        }

        // A player left from earlier is prepared again. Auto-play needs the preference (default
        // true) and currentVerse 10.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            // The duration is read whether or not the preparation above succeeded.
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true) && ChapterTenActivity.currentVerse == 10) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(view -> {
            // Playback needs a validated connection; otherwise only a message is shown, unless
            // the tap pauses a playing verse.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // Toggle play/pause state based on current playing state
                isPlaying = !isPlaying;

                // If MediaPlayer hasn't been created, initialize it with the audio URL
                if (mediaPlayer == null) {
                    // MediaPlayer.create returns a player that is already prepared, or null on
                    // failure, so no prepareMediaPlayer call is needed here.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    // Prepare the MediaPlayer for playback
                    prepareMediaPlayer();
                }

                // Undoes the toggle above so that isPlaying still matches the play icon when no
                // player could be made.
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                // Set total duration of the audio to the total duration TextView
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                // Update the UI based on the playing state
                if (isPlaying) {
                    // Null when the fragment has only ever been shown in landscape.
                    if (playTextView != null) {
                        // Hide the play text while playing
                        playTextView.setVisibility(View.INVISIBLE);
                    }
                    // Set play button icon to pause icon
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null) {
                        // Show the play text while paused
                        playTextView.setVisibility(View.VISIBLE);
                    }
                    // Set play button icon to play icon
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // Play or pause the audio based on the current state
                if (mediaPlayer.isPlaying()) {
                    // Stop updating SeekBar
                    handler.removeCallbacks(progressRunnable);

                    // Pause the media player
                    mediaPlayer.pause();
                } else {
                    // Start or resume the media player
                    mediaPlayer.start();
                    // Starts the 150 ms progress loop for the newly started audio.
                    updateSeekBar();
                }
                // Set a completion listener to handle playback completion
                if (mediaPlayer != null) {
                    // Replaced on every tap. Completion advances MainActivity.selectedItem and
                    // resets the player and the controls.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem++;
                            // Reset MediaPlayer
                            onPlaybackComplete(mp);
                        }
                    });

                }

            } else {
                // Show a message asking to connect to the internet
                int selectedLang = preferences.getInt("SelectLanguage", 1);
                // The message language follows the same SelectLanguage values as the verse text.
                String message;
                if (selectedLang == 1) {
                    message = "कृपया इंटरनेट से कनेक्ट करें";
                } else if (selectedLang == 2) {
                    message = "कृपया इंटरनेटशी कनेक्ट व्हा";
                } else {
                    message = "Please Connect to Internet..";
                }
                showSnackbar(ChapterVersesFragment236.this, message);
            }
        });

        // Set an OnTouchListener on the SeekBar to allow users to seek to a new position
        @SuppressLint("ClickableViewAccessibility") View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Check if the MediaPlayer instance is not null or reset
                if (mediaPlayer != null && !playerIdle) {
                    // Get the SeekBar and calculate the new position based on its progress
                    SeekBar sb = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is first divided into one-percent steps. For example, a
                            // 250,000 ms track at progress 40 gives 40 × 2,500 = 100,000 ms.
                            // Integer division drops the remainder, so a track shorter than 100 ms
                            // always seeks to 0.
                            int newPosition = (sb.getProgress()) * (mediaPlayer.getDuration() / 100);
                            mediaPlayer.seekTo(newPosition);

                            // Set the current time text view
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb,
                // which the posted runnable then reads.
                return false;
            }
        };

        seekBar.setOnTouchListener(onTouchListener);
        return fragmentView;
    }

    /**
     * Requires a non-null, prepared player and bound views. It flips isPlaying instead of setting
     * it, shows the pause icon, starts the audio and the progress loop, and installs the same
     * completion handling as the play button.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();

        // Set a completion listener to handle playback completion
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    // Reset MediaPlayer
                    onPlaybackComplete(mp);
                }
            });

        }

    }
    /**
     * Acts only when the caller reports a resume and a player exists but is not playing. It
     * prepares the player, rewinds to the start and plays through startPlayback.
     */
    public static void restartPlayback(boolean isResumed) {
        if (isResumed && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareMediaPlayer(); // Prepare if needed
            mediaPlayer.seekTo(0); // Start from the beginning
            startPlayback();
        }
    }

    // Cancel the auto play timer and stop any running playback
    @Override
    public void onPause() {
        super.onPause();
        // Cancelling first keeps a pending timer from starting audio after the fragment is paused.
        ChapterVersesFragment236.cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Resets the player rather than pausing it, so coming back requires preparation, which
            // playerIdle now signals.
            onPlaybackComplete(ChapterVersesFragment236.mediaPlayer);
        }
    }
    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }
    /**
     * Leaves the progress callbacks in place. The next scheduled tick sees the player is not
     * playing, stops re-posting and writes the paused time.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Splits the value into hours, minutes and seconds. AppUtils joins an hours part with a colon
     * only when hours are above zero, then minutes, a colon, and seconds zero-padded below 10. For
     * example, 65,000 ms gives 0 hours, 1 minute and 5 seconds, so the parts are "", 1, ":", "0"
     * and 5.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / 3600000);
        int minutes = (int) ((millis % 3600000) / 60000);
        int seconds = (int) ((millis % 60000) / 1000);
        return AppUtils.concat(hours > 0 ? AppUtils.concatIntString(hours, ":") : "",
                minutes, ":",
                AppUtils.concatStringInt(
                        seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Sets the stored source and prepares synchronously, blocking the calling thread until the
     * stream is ready. MediaPlayer accepts setDataSource only in the idle state, so on a player
     * that already has a source the call throws. That exception is printed, and playerIdle and the
     * seek bar stay as they were.
     */
    public static void prepareMediaPlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Works on the player passed in, which the completion listener supplies. reset() returns it to
     * the idle state without a source, so playerIdle is set here. Progress callbacks are removed
     * and every control is returned to its play and zero state.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }
    /**
     * Needs a non-null player. For example, a position of 30,000 ms in a 120,000 ms track gives 25
     * percent, and progressRunnable is then scheduled in 150 ms, which calls back here.
     */
    public static void updateSeekBar() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }
    /**
     * Reports true only when the active network's capabilities exist and are marked validated. A
     * missing network, missing capabilities or any exception during the lookup yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        try{
            boolean connected = false;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if(nc != null){
                connected = nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
            return connected;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
