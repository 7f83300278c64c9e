/*
 * Shows one verse with its translation in the language chosen in shared preferences, themes the
 * screen from the stored background and night-mode settings, and streams the verse recitation from
 * a remote URL through a single static MediaPlayer. The player, the playback views and the flags
 * are static, so the static helpers (startPlayback, pausePlayback, playFromStart,
 * onPlaybackComplete) act on whichever views the latest onCreateView bound. Playback state is
 * carried by player, playing and playerIdle. onPlaybackComplete resets the player to idle, and
 * prepareTrack must then set the source and prepare again before it can start. While audio plays,
 * updateProgress and progressUpdater repost each other through handler to move the seek bar and
 * the time text.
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
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * Each instance owns only rootView, the two text views, the layouts and orientation; every
 * playback field is static and shared.
 */
public class VerseFragment53 extends Fragment {
    public View rootView;
    public TextView sanskritText, englishText;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Null until assigned; in this class it is assigned only by the first play tap. After
     * onPlaybackComplete it stays non-null but reset, which playerIdle records.
     */
    public static MediaPlayer player;
    /**
     * True after onPlaybackComplete has reset the player; prepareTrack clears it once the source
     * is set and prepared again. While it is true, seek bar touches are ignored.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel;
    public final static Handler handler = new Handler();
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress runs first and reposts this runnable only while the player is
            // playing, so after a pause at most one more run updates the time text.
            updateProgress();
            long currentPosition = player.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks the play button icon, where true shows the pause icon. Taps and startPlayback flip
     * it, and pausePlayback and onPlaybackComplete clear it.
     */
    public static boolean playing = false;
    public static SharedPreferences preferences;
    public static CountDownTimer countDownTimer = null;

    /**
     * Binds views, applies theme and language from preferences, then either starts the countdown
     * (no player yet) or reuses the existing player, and installs the play and seek listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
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

        // In landscape the label is not looked up, so the static field is left unchanged.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE){
            playLabel = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Night mode overrides the background choice. Background defaults to 1, and any value
        // other than 1, 2 or 3 falls through to the fourth drawable and colour.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        boolean isDarkEnabled = preferences.getBoolean("IsNightMode", false);
        int backgroundResource = preferences.getInt("Background", 1);
        if (isDarkEnabled) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backgroundResource == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundResource == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundResource == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The seek bar works in percent of the track length
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F31.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 share the escaped verse text and differ only in label and translation;
        // any other value uses the romanised verse and the English texts.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2){
            if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                // The portrait string puts a line break where the landscape string has a space,
                // which splits the verse over two lines.
                sanskritText.setText("\u0938\u094d\u0935\u0927\u0930\u094d\u092e\u092e\u092a\u093f \u091a\u093e\u0935\u0947\u0915\u094d\u0937\u094d\u092f \u0928 \u0935\u093f\u0915\u092e\u094d\u092a\u093f\u0924\u0941\u092e\u0930\u094d\u0939\u0938\u093f | \u0927\u0930\u094d\u092e\u094d\u092f\u093e\u0926\u094d\u0927\u093f \u092f\u0941\u0926\u094d\u0927\u093e\u091a\u094d\u091b\u094d\u0930\u0947\u092f\u094b\u093d\u0928\u094d\u092f\u0924\u094d\u0915\u094d\u0937\u0924\u094d\u0930\u093f\u092f\u0938\u094d\u092f \u0928 \u0935\u093f\u0926\u094d\u092f\u0924\u0947 ||\u0969\u0967||");
            } else {
                sanskritText.setText("\u0938\u094d\u0935\u0927\u0930\u094d\u092e\u092e\u092a\u093f \u091a\u093e\u0935\u0947\u0915\u094d\u0937\u094d\u092f \u0928 \u0935\u093f\u0915\u092e\u094d\u092a\u093f\u0924\u0941\u092e\u0930\u094d\u0939\u0938\u093f |\n\u0927\u0930\u094d\u092e\u094d\u092f\u093e\u0926\u094d\u0927\u093f \u092f\u0941\u0926\u094d\u0927\u093e\u091a\u094d\u091b\u094d\u0930\u0947\u092f\u094b\u093d\u0928\u094d\u092f\u0924\u094d\u0915\u094d\u0937\u0924\u094d\u0930\u093f\u092f\u0938\u094d\u092f \u0928 \u0935\u093f\u0926\u094d\u092f\u0924\u0947 ||\u0969\u0967||");
            }
            if (language == 1){
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                englishText.setText("\u090f\u0915 \u0915\u094d\u0937\u0924\u094d\u0930\u093f\u092f \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u0905\u092a\u0928\u0947 \u0935\u093f\u0936\u0947\u0937 \u0915\u0930\u094d\u0924\u0935\u094d\u092f \u0915\u094b \u0926\u0947\u0916\u0924\u0947 \u0939\u0941\u090f, \u0924\u0941\u092e\u094d\u0939\u0947 \u092a\u0924\u093e \u0939\u094b\u0928\u093e \u091a\u093e\u0939\u093f\u090f \u0915\u093f \u0927\u0930\u094d\u092e\u0936\u093e\u0938\u094d\u0924\u094d\u0930 \u0915\u0947 \u0932\u093f\u090f \u0932\u0921\u093c\u0928\u0947 \u0938\u0947 \u092c\u0947\u0939\u0924\u0930 \u0924\u0941\u092e\u094d\u0939\u093e\u0930\u0947 \u0932\u093f\u090f \u0915\u0941\u091b \u0928\u0939\u0940\u0902 \u0939\u0948\u0964 \u0907\u0938\u0932\u093f\u090f \u0924\u0941\u092e\u094d\u0939\u0947 \u0938\u0902\u0915\u094b\u091a \u0915\u0930\u0928\u0947 \u0915\u0940 \u091c\u0930\u0942\u0930\u0924 \u0928\u0939\u0940\u0902 \u0939\u0948\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishText.setText("\u0915\u094d\u0937\u0924\u094d\u0930\u093f\u092f \u092f\u093e \u0928\u093e\u0924\u094d\u092f\u093e\u0928\u0947 \u0924\u0941\u091d\u094d\u092f\u093e \u0935\u093f\u0936\u093f\u0937\u094d\u0920 \u0915\u0930\u094d\u0924\u0935\u094d\u092f\u093e\u091a\u093e \u0935\u093f\u091a\u093e\u0930 \u0915\u0947\u0932\u093e \u0905\u0938\u0924\u093e \u0924\u0942 \u091c\u093e\u0923\u0932\u0947 \u092a\u093e\u0939\u093f\u091c\u0947 \u0915\u0940, \u0924\u0941\u0932\u093e \u0927\u0930\u094d\u092e\u093e\u0924\u0924\u094d\u0935\u093e\u0902\u0938\u093e\u0920\u0940 \u092f\u0941\u0926\u094d\u0927 \u0915\u0930\u0923\u094d\u092f\u093e\u092a\u0947\u0915\u094d\u0937\u093e \u0936\u094d\u0930\u0947\u0937\u094d\u0920 \u0905\u0938\u0947 \u0907\u0924\u0930 \u0915\u094b\u0923\u0924\u0947\u0939\u0940 \u0915\u093e\u0930\u094d\u092f \u0928\u093e\u0939\u0940. \u092f\u093e\u0938\u094d\u0924\u0935 \u0924\u0942 \u0938\u0902\u0915\u094b\u091a \u0915\u0930\u0923\u094d\u092f\u093e\u091a\u0940 \u0906\u0935\u0936\u094d\u092f\u0915\u0924\u093e \u0928\u093e\u0939\u0940.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("swa-dharmam api ch\u0101vek\u1e63hya na vikampitum arhasi dharmy\u0101ddhi yuddh\u0101ch chhreyo \u2019nyat k\u1e63hatriyasya na vidyate");
            } else {
                sanskritText.setText("swa-dharmam api ch\u0101vek\u1e63hya na vikampitum arhasi\ndharmy\u0101ddhi yuddh\u0101ch chhreyo \u2019nyat k\u1e63hatriyasya na vidyate");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabel.setText("Play This Verse");
            }
            englishText.setText("Besides, considering your duty as a warrior, you should not waver. Indeed, for a warrior, there is no better engagement than fighting for upholding of righteousness.");
        }

        // The countdown is only started while no player exists; onPause cancels it.
        if (player == null){
            // Runs only when no player exists yet. The timer receives this fragment, and onPause
            // cancels it through cancelCountDown.
            countDownTimer = new ChapterTwoAutoPlay31Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left from an earlier view is prepared again so its duration can be shown. It
        // starts by itself only if auto-play is on (default true) and the activity's current verse
        // is 31.
        if (player != null) {
            prepareTrack();
            totalDurationText.setText(formatTime(player.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterTwoActivity.currentVerse == 31) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a validated connection nothing is toggled unless the verse is playing (it
                // still pauses); otherwise only a message in the chosen language is shown.
                if (isNetworkAvailable(getContext()) || (player != null && player.isPlaying())) {
                    // Flipped before the player exists so that the icon chosen below matches the
                    // state the player is about to enter.
                    playing = !playing;
                    if (player == null) {
                        // The first tap creates an already prepared player; later taps after a reset go through
                        // prepareTrack.
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareTrack();
                    }
                    // MediaPlayer.create returns null if creation failed. The flip is then undone
                    // so playing keeps its old value and nothing else changes.
                    if (player == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(player.getDuration()));
                    if (playing) {
                        if (playLabel != null) {
                            playLabel.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null) {
                            playLabel.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's own state decides between pause and start, not the playing
                    // flag. Pausing removes the pending progressUpdater, and starting begins the
                    // refresh loop.
                    if (player.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        player.pause();
                    } else {
                        player.start();
                        updateProgress();
                    }
                    if (player != null) {
                        // Registered again on every tap. On completion the shared selectedItem
                        // counter is incremented before the player is reset.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    int languageFour = preferences.getInt("SelectLanguage", 1);
                    if (languageFour == 1) {
                        showSnackbar(VerseFragment53.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    } else if (languageFour == 2) {
                        showSnackbar(VerseFragment53.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    } else {
                        showSnackbar(VerseFragment53.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Ignored while the player is null or reset, because a reset player has no
                // duration to seek within.
                if (player != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, so the remainder
                            // is dropped. With 187,450 ms and progress 40, the seek goes to 1,874
                            // × 40 = 74,960 ms.
                            int seekTo = (player.getDuration() / 100) * seekBar.getProgress();
                            player.seekTo(seekTo);
                            currentTimeText.setText(formatTime(player.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the seek bar, so its thumb still moves.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Leaving the screen cancels the pending countdown. If audio is playing, the player is fully
     * reset rather than paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelCountDown();
        if (player != null && player.isPlaying()) {
            onPlaybackComplete(player);
        }
    }

    /**
     * Expects a prepared player. It flips playing, shows the pause icon, starts the audio and
     * begins the progress loop, and it sets the same completion handling as the play button.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playLabel != null) {
            playLabel.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        player.start();
        updateProgress();
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Restarts from zero only when fromStart is true and a player exists that is not playing.
     * prepareTrack sets the source again before the seek.
     */
    public static void playFromStart(boolean fromStart) {
        if (fromStart) {
            if (player != null) {
                if (!player.isPlaying()) {
                    prepareTrack();
                    player.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Keeps the player prepared at its position, so a later start resumes from there. The progress
     * loop ends by itself because updateProgress reposts only while playing.
     */
    public static void pausePlayback() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                playing = false;
                if (playLabel != null) {
                    playLabel.setVisibility(View.VISIBLE);
                }
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long timeInMillis) {
        // For example, 3,725,000 ms gives 1 hour, a remainder of 125,000, 2 minutes and 5 seconds,
        // so "1:2:05"; 65,000 ms gives "1:05". Minutes are not zero-padded.
        int hours = (int) (timeInMillis / 3600000);
        long remainder = timeInMillis % 3600000;
        // The cast applies to remainder before the division; remainder is below 3,600,000, so it
        // fits an int.
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000 / 1000);
        String hrs = hours > 0 ? hours + ":" : "";
        String secs = (seconds < 10 ? "0" : "") + seconds;
        return hrs + minutes + ":" + secs;
    }

    /**
     * Used after onPlaybackComplete's reset to set the source and prepare. prepare() is
     * synchronous, so the caller waits until the stream is ready. On any failure the trace is
     * printed and playerIdle keeps its value.
     */
    public static void prepareTrack() {
        try {
            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The message is attached to the chapters layout inside the given fragment's root view, so
     * that view must already be inflated.
     */
    public static void showSnackbar(VerseFragment53 fragment53, String message) {
        Snackbar.make(fragment53.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Handles both natural completion and onPause. reset returns the player to the idle state, so
     * playerIdle is set and the next play must go through prepareTrack.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        // Removing the pending update stops the refresh loop, which would otherwise query a reset
        // player.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playLabel != null) {
            playLabel.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Does nothing unless the player is playing, and that is also how the loop ends. Progress is
     * the position divided by the duration, scaled to 0–100.
     */
    public static void updateProgress() {
        if (player.isPlaying()) {
            // For example, 30,000 ms into a 120,000 ms track gives 0.25, so the bar is set to 25.
            float progress = (float) player.getCurrentPosition() / player.getDuration();
            seekBar.setProgress((int) (progress * 100));
            // progressUpdater calls back into this method, so the bar refreshes about every 150 ms
            // while audio plays.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * True only when the active network reports the validated capability. With no active network
     * the capabilities are null and the result is false; any exception is printed and also yields
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                isAvailable = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }

}
