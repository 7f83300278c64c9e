/*
 * Shows one verse with its translation and plays its recitation from a remote audio URL in a media
 * player with a play button, a seek bar and time labels. The player, the player views and the
 * preferences sit in static fields, so the static methods can drive playback without a fragment
 * instance. onCreateView binds the views, applies the theme and text, and then does one of two
 * things: with no player yet it starts a VersePlayerTimer23 countdown, and with an existing player
 * it reloads the track and may autoplay. Play clicks create or reload the player and toggle
 * playback. Completion resets the player and sets playerIdle, which makes the next play reload the
 * track, while progressUpdater and updateProgress poll the position every 150 ms during playback.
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

import app.common.ui.helpers.AppUtils;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Most state is static, so every instance shares it, and the static view fields point at the views
 * of whichever instance last ran onCreateView.
 */
public class VersePlayerFragment23 extends Fragment {

    public TextView sanskritTextView;
    public TextView englishTextView;
    /**
     * Stays null until the first successful play click. onCreateView uses null here to choose
     * between starting the countdown and reloading the track.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * onPlaybackComplete sets this to true after reset(), and prepareTrack sets it back to false
     * only when loading succeeds. While it is true, seek touches are ignored and a play click
     * reloads the track before starting.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences prefs;
    public static String audioUrl;
    public View rootView;
    /**
     * Schedules progressUpdater. removeCallbacks on it cancels a pending tick and so ends the
     * polling loop.
     */
    public static final Handler handler = new Handler();

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;

    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;

    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public int orientation;
    /**
     * Together with updateProgress this forms a loop: each run moves the seek bar, reposts itself
     * 150 ms later while the player is playing, and refreshes the elapsed-time label.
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
     * Shows a short Snackbar through AppUtils, using this fragment's root view and the chapters
     * layout id.
     */
    public static void showSnackbar(VersePlayerFragment23 fragment, String s) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }

    /**
     * Tracks the play/pause state shown in the UI. It is flipped by clicks rather than read from
     * the player, so onPlaybackComplete and pausePlayback set it back to false explicitly.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records in MainActivity which screen is showing.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {

            // In today's-verse mode the activity's chapter list is hidden behind this fragment.
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // Only the portrait layout uses a play label.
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
        // Stored statically for the static methods. Besides Background and IsNightMode, this
        // method also reads SelectLanguage and IsAutoPlay from it.
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = prefs.getInt("Background", 1);

        // Night mode takes priority over the chosen background. Otherwise 1, 2 and 3 pick their
        // own drawable and player colour, and any other value, such as 4 or 7, falls through to
        // back_4.
        if (prefs.getBoolean("IsNightMode", false)) {

            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else {

            if (background == 1) {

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
        }

        // The bar uses a 0–100 percent scale, which both updateProgress and the seek listener rely
        // on.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F46.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Languages 1 and 2 both show the Devanagari verse and differ only in the translation and
        // the play label. Any other value shows the transliteration with English text. The
        // landscape text keeps both halves on one line, while the portrait text breaks them with a
        // newline.
        int language = prefs.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                sanskritTextView.setText("\u092f\u093e\u0935\u093e\u0928\u0930\u094d\u0925 \u0909\u0926\u092a\u093e\u0928\u0947 \u0938\u0930\u094d\u0935\u0924: \u0938\u092e\u094d\u092a\u094d\u0932\u0941\u0924\u094b\u0926\u0915\u0947 | \u0924\u093e\u0935\u093e\u0928\u094d\u0938\u0930\u094d\u0935\u0947\u0937\u0941 \u0935\u0947\u0926\u0947\u0937\u0941 \u092c\u094d\u0930\u093e\u0939\u094d\u092e\u0923\u0938\u094d\u092f \u0935\u093f\u091c\u093e\u0928\u0924: ||\u096a\u096c||");
            } else {

                sanskritTextView.setText("\u092f\u093e\u0935\u093e\u0928\u0930\u094d\u0925 \u0909\u0926\u092a\u093e\u0928\u0947 \u0938\u0930\u094d\u0935\u0924: \u0938\u092e\u094d\u092a\u094d\u0932\u0941\u0924\u094b\u0926\u0915\u0947 |\n\u0924\u093e\u0935\u093e\u0928\u094d\u0938\u0930\u094d\u0935\u0947\u0937\u0941 \u0935\u0947\u0926\u0947\u0937\u0941 \u092c\u094d\u0930\u093e\u0939\u094d\u092e\u0923\u0938\u094d\u092f \u0935\u093f\u091c\u093e\u0928\u0924: ||\u096a\u096c||");
            }

            if (language == 1) {

                englishTextView.setText("\u090f\u0915 \u091b\u094b\u091f\u0947 \u0938\u0947 \u0915\u0941\u090f\u0901 \u0926\u094d\u0935\u093e\u0930\u093e \u0915\u093f\u090f \u091c\u093e \u0938\u0915\u0928\u0947 \u0935\u093e\u0932\u0947 \u0938\u092d\u0940 \u0915\u093e\u0930\u094d\u092f \u090f\u0915 \u092c\u0921\u093c\u0947 \u091c\u0932\u093e\u0936\u092f \u0938\u0947 \u091c\u0932\u094d\u0926\u0940 \u0938\u0947 \u0915\u093f\u090f \u091c\u093e \u0938\u0915\u0924\u0947 \u0939\u0948\u0902\u0964 \u0907\u0938\u0940 \u092a\u094d\u0930\u0915\u093e\u0930, \u090f\u0915 \u092c\u0941\u0926\u094d\u0927\u093f\u092e\u093e\u0928 \u0935\u094d\u092f\u0915\u094d\u0924\u093f \u091c\u094b \u0935\u0947\u0926\u094b\u0902 \u0915\u0947 \u092a\u0940\u091b\u0947 \u0915\u0947 \u0909\u0926\u094d\u0926\u0947\u0936\u094d\u092f \u0915\u094b \u091c\u093e\u0928\u0924\u093e \u0939\u0948, \u0935\u0947\u0926\u094b\u0902 \u0938\u0947 \u0938\u0902\u092c\u0902\u0927\u093f\u0924 \u0938\u092d\u0940 \u0915\u093e\u0930\u094d\u092f\u094b\u0902 \u0915\u094b \u0906\u0938\u093e\u0928\u0940 \u0938\u0947 \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0915\u0930 \u0932\u0947\u0924\u093e \u0939\u0948\u0964");

                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {

                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
            } else {

                englishTextView.setText("\u0932\u0939\u093e\u0928 \u0935\u093f\u0939\u093f\u0930\u0940\u0926\u094d\u0935\u093e\u0930\u0947 \u0939\u094b\u090a \u0936\u0915\u0923\u093e\u0930\u0940 \u0938\u0930\u094d\u0935 \u0915\u093e\u0930\u094d\u092f\u0947 \u092e\u094b\u0920\u094d\u092f\u093e \u091c\u0932\u093e\u0936\u092f\u093e\u0924\u0942\u0928 \u0924\u094d\u0935\u0930\u093f\u0924 \u0939\u094b\u090a \u0936\u0915\u0924\u093e\u0924. \u0924\u094d\u092f\u093e\u092a\u094d\u0930\u092e\u093e\u0923\u0947 \u091c\u094d\u092f\u093e\u0932\u093e \u0935\u0947\u0926\u093e\u0902\u092e\u093e\u0917\u091a\u093e \u0939\u0947\u0924\u0942  \u092e\u093e\u0939\u0940\u0924  \u0906\u0939\u0947 \u0924\u094d\u092f\u093e \u091c\u094d\u091e\u093e\u0928\u0940 \u092e\u0928\u0941\u0937\u094d\u092f\u093e\u0932\u093e \u0935\u0947\u0926\u093e\u0902\u0936\u0940 \u0938\u0902\u092c\u0902\u0927\u093f\u0924 \u0905\u0938\u0932\u0947\u0932\u0940 \u0938\u0930\u094d\u0935 \u0915\u093e\u0930\u094d\u092f\u0947 \u0938\u0939\u091c\u092a\u0923\u0947 \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0939\u094b\u0924\u093e\u0924.  ");

                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {

                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
            }
        } else {

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {

                playTextView.setText("Play This Verse");
            }

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                sanskritTextView.setText("y\u0101v\u0101n artha udap\u0101ne sarvata\u1e25 samplutodake t\u0101v\u0101nsarve\u1e63hu vede\u1e63hu br\u0101hma\u1e47asya vij\u0101nata\u1e25");
            } else {

                sanskritTextView.setText("y\u0101v\u0101n artha udap\u0101ne sarvata\u1e25 samplutodake\nt\u0101v\u0101nsarve\u1e63hu vede\u1e63hu br\u0101hma\u1e47asya vij\u0101nata\u1e25");
            }

            englishTextView.setText("Whatever purpose is served by a small well of water is naturally served in all respects by a large lake. Similarly, one who realizes the Absolute Truth also fulfills the purpose of all the Vedas.");
        }

        // With no player yet, a VersePlayerTimer23 receives this fragment and runs for 2000 ms
        // with 500 ms ticks. onPause cancels it through cancelTimer.
        if (mediaPlayer == null) {

            countDownTimer = new VersePlayerTimer23(this, 2000L, 500L);
            countDownTimer.start();
        }

        // A player left from an earlier verse is reloaded with this verse's URL. Autoplay happens
        // only when IsAutoPlay is on (its default is true) and ChapterTwoActivity's current verse
        // is 46.
        if (mediaPlayer != null) {

            prepareTrack();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (prefs.getBoolean("IsAutoPlay", true)) {

                if (ChapterTwoActivity.currentVerse == 46) {

                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A click goes ahead when a validated network exists, or when audio is already
                // playing so that pausing works offline. Otherwise it shows a connection message
                // in the user's language.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped before the player is known to exist, and the null check
                    // below flips it back if creation failed.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {

                        // The player is created only on the first click. Later clicks reuse the
                        // static player and reload the track through prepareTrack() after a reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {

                        prepareTrack();
                    }

                    // MediaPlayer.create returns null when it cannot set up the player. In that
                    // case the toggle is undone and the UI is left unchanged.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon and label follow the new isPlaying value: the pause icon shows
                    // while playing and the play label is hidden.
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

                    // Whether to pause or start is decided from the player's real state. Pausing
                    // removes the pending progress tick, and starting calls updateProgress, which
                    // begins the polling loop.
                    if (mediaPlayer.isPlaying()) {

                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {

                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {

                        // The listener is set again on every click, replacing the earlier one.
                        // When the track ends it advances MainActivity.selectedItem and then
                        // resets the player through onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {

                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {

                    // Uses the same language codes as the verse text: 1 and 2 get their own
                    // message, and anything else gets English.
                    int lng = prefs.getInt("SelectLanguage", 1);

                    if (lng == 1) {

                        showSnackbar(VersePlayerFragment23.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    } else if (lng == 2) {

                        showSnackbar(VersePlayerFragment23.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    } else {

                        showSnackbar(VersePlayerFragment23.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touches pass through untouched when no player exists or when it was reset and
                // not yet reloaded.
                if (mediaPlayer != null && !playerIdle) {

                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 before scaling. For example, 95,000 ms at
                            // progress 40 gives 950 × 40 = 38,000 ms, and 95,050 ms gives the same
                            // because the remainder is dropped.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();

                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself so its thumb still
                // moves. Because the seek above runs after that, it uses the progress from this
                // touch.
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
     * isPlaying is toggled, not set, so it ends up true only if it was false before the call. In
     * this fragment it is called only right after prepareTrack, on a non-null playButton.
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

            // This is the same completion handling as the play button's: advance selectedItem,
            // then reset.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {

                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void restartIfNeeded(boolean isChapterActive) {

        // This runs only when the chapter is active and an existing player is idle. It reloads
        // before rewinding to 0 and starting.
        if (isChapterActive && mediaPlayer != null && !mediaPlayer.isPlaying()) {

            prepareTrack();

            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }

    /**
     * Does nothing if no countdown was ever started. The cancelled timer stays referenced in
     * countDownTimer.
     */
    public static void cancelTimer() {

        if (countDownTimer != null) {

            countDownTimer.cancel();
        }
    }

    /**
     * Acts only while audio is playing. The pending progressUpdater is not removed; on its next
     * run updateProgress sees the paused player and does not repost, so polling stops after at
     * most one more tick.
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
     * Hours appear only when nonzero, and minutes are not zero-padded. For example, 3,725,000 ms
     * gives 1 h, a remainder of 125,000 ms, which is 2 min, and 5 s, so the result is "1:2:05",
     * while 65,000 ms gives "1:05".
     */
    public static String formatTime(long milliseconds) {

        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        StringBuilder formattedTime = new StringBuilder();

        if (hours > 0) {

            formattedTime.append(hours).append(":");
        }

        formattedTime.append(minutes).append(":");

        if (seconds < 10) {

            formattedTime.append("0");
        }

        formattedTime.append(seconds);
        return formattedTime.toString();
    }

    /**
     * The seek bar goes back to 0 after loading. prepare() blocks until the audio is ready, and
     * any exception is only printed, leaving the player as it was.
     */
    public static void prepareTrack() {

        try {

            // MediaPlayer accepts a data source only in its idle state, which reset() in
            // onPlaybackComplete leads to. playerIdle is cleared only if both this call and
            // prepare() succeed.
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

        // Works on the player passed in, which for every caller here is the static one. reset()
        // drops the loaded track, and the UI then returns to its start state with the play icon,
        // progress 0 and a time of "0:00".
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;

        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }

        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * The position is divided as a float, so that for example 30,000 of 120,000 ms gives 0.25 ×
     * 100 = 25 rather than an integer 0. Reposting happens only while playing, which is how the
     * loop ends.
     */
    public static void updateProgress() {

        if (mediaPlayer.isPlaying()) {

            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network reports a validated connection. With no active
     * network the capabilities come back null and the result stays false. Any exception, such as
     * one from a null context, is printed and also gives false.
     */
    public boolean isInternetAvailable(Context context) {

        boolean isConnected = false;

        try {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (networkCapabilities != null) {

                isConnected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return isConnected;
    }
}
