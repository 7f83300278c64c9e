/*
 * Shows one verse screen and drives a single audio player for it. onCreateView inflates the
 * layout, picks a background and the verse text from saved preferences and screen orientation,
 * then wires the play button and seek bar. The player, the views and the flags are static, so the
 * static methods act on whichever views were inflated last, and a player made by one instance is
 * reused by the next. When no player exists, a two-second countdown is started. When one exists,
 * it is prepared and may auto-play. Playback ends through onPlaybackComplete, which resets the
 * player and marks it idle, so the next tap prepares it again before starting.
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

import app.utils.AppUtils;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment46 extends Fragment {

    /**
     * Shared by every instance and static method; stays null until a countdown, the play button or
     * earlier code creates it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete after reset and back to false by prepareMedia. While true,
     * seeks are ignored and the next play tap prepares the player before starting it.
     */
    private static boolean playerIdle = false;
    /**
     * The static views are reassigned on each onCreateView, so they always point at the most
     * recently inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    /**
     * Assigned only outside landscape, so it can be null; every visibility change checks it first.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Used both to create the player and to set its source again in prepareMedia.
     */
    public static String audioUrl;
    /**
     * Read for the keys Background, IsNightMode, SelectLanguage and IsAutoPlay.
     */
    public static SharedPreferences prefs;

    public static final Handler handler = new Handler();
    /**
     * Together with updateProgress this forms a loop: updateProgress posts this runnable after 150
     * ms, and the runnable calls updateProgress again and refreshes the time label. The loop stops
     * once the player is not playing or its callbacks are removed.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * Chooses the pause or play icon; toggled on taps and by startPlayback, and cleared in
     * onPlaybackComplete.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer autoPlayTimer = null;
    public View rootView;
    public TextView sanskritText, englishText;
    public ConstraintLayout fragmentLayout, playVerseLayout;
    public int orientation;

    /**
     * Shows a short snackbar through AppUtils, anchored to the chaptersFragmentLayout view inside
     * rootView.
     */
    public static void showSnackbar(VerseFragment46 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        setHasOptionsMenu(true);
        // Passing false leaves attaching the view to the fragment system.
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, group, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When MainActivity.isTodayVerse is set, the chapters list is hidden but still keeps its
        // space in the layout.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        // Initialize UI components
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape the field is not looked up again, so it keeps whatever the previous layout
        // set, or null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Set background based on night mode and selected background
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int selectedBackground = prefs.getInt("Background", 1);
        // Night mode takes priority over the chosen background. Background values 1 to 3 pick
        // their own drawable and player colour, and any other value falls back to the fourth pair.
        if (prefs.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (selectedBackground == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (selectedBackground == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (selectedBackground == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Set seek bar max value
        int defaultMax = 100;
        // A max of 100 makes progress a percentage, which updateProgress and the touch listener
        // both rely on.
        seekBar.setMax(defaultMax);

        // Set the audio URL for the verse
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSixteen%2F16.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        // Set text based on orientation and selected language
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the Devanagari verse but differ in prompt and translation; any
        // other value shows the romanised verse and English. Landscape joins the two half-lines
        // with a space, portrait with a newline.
        int language = prefs.getInt("SelectLanguage", 1); // 1: Hindi, 2: Marathi, otherwise English
        if (language == 1 || language == 2) {
            // Set Sanskrit text
            sanskritText.setText(orientation == Configuration.ORIENTATION_LANDSCAPE ? "\u0905\u0928\u0947\u0915\u091a\u093f\u0924\u094d\u0924\u0935\u093f\u092d\u094d\u0930\u093e\u0928\u094d\u0924\u093e \u092e\u094b\u0939\u091c\u093e\u0932\u0938\u092e\u093e\u0935\u0943\u0924\u093e: | \u092a\u094d\u0930\u0938\u0915\u094d\u0924\u093e: \u0915\u093e\u092e\u092d\u094b\u0917\u0947\u0937\u0941 \u092a\u0924\u0928\u094d\u0924\u093f \u0928\u0930\u0915\u0947\u093d\u0936\u0941\u091a\u094c ||\u0967\u096c||" : "\u0905\u0928\u0947\u0915\u091a\u093f\u0924\u094d\u0924\u0935\u093f\u092d\u094d\u0930\u093e\u0928\u094d\u0924\u093e \u092e\u094b\u0939\u091c\u093e\u0932\u0938\u092e\u093e\u0935\u0943\u0924\u093e: |\n\u092a\u094d\u0930\u0938\u0915\u094d\u0924\u093e: \u0915\u093e\u092e\u092d\u094b\u0917\u0947\u0937\u0941 \u092a\u0924\u0928\u094d\u0924\u093f \u0928\u0930\u0915\u0947\u093d\u0936\u0941\u091a\u094c ||\u0967\u096c||");
            // Set translation and play prompt text
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                englishText.setText("\u0907\u0938 \u092a\u094d\u0930\u0915\u093e\u0930 \u0915\u0908 \u091a\u093f\u0902\u0924\u093e\u0913\u0902 \u0938\u0947 \u092e\u094b\u0939\u093f\u0924 \u0939\u0941\u090f \u0914\u0930 \u092d\u094d\u0930\u092e \u092e\u0947\u0902 \u092c\u0902\u0927\u0947 \u0930\u093e\u0915\u094d\u0937\u0938\u0940 \u0932\u094b\u0917 \u0907\u0902\u0926\u094d\u0930\u0940\u092f \u0938\u0902\u0924\u0941\u0937\u094d\u091f\u0940 \u092e\u0947\u0902 \u0905\u0924\u094d\u092f\u0927\u093f\u0915 \u0906\u0926\u0940 \u0939\u094b \u091c\u093e\u0924\u0947 \u0939\u0948\u0902 \u0914\u0930 \u0928\u0930\u0915 \u092e\u0947\u0902 \u092a\u0924\u093f\u0924 \u0939\u094b \u091c\u093e\u0924\u0947 \u0939\u0948\u0902\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishText.setText("\u092f\u093e \u092a\u094d\u0930\u0915\u093e\u0930\u0947 \u0905\u0928\u0947\u0915 \u091a\u093f\u0902\u0924\u093e\u0902\u0928\u0940 \u092d\u094d\u0930\u093e\u0902\u0924 \u091d\u093e\u0932\u0947\u0932\u0947 \u0906\u0923\u093f \u092e\u094b\u0939\u091c\u093e\u0932\u093e\u092e\u0927\u094d\u092f\u0947 \u092c\u0926\u094d\u0927 \u091d\u093e\u0932\u0947\u0932\u0947 \u0906\u0938\u0941\u0930\u0940 \u0932\u094b\u0915 \u0907\u0902\u0926\u094d\u0930\u0940\u092f\u0924\u0943\u092a\u094d\u0924\u0940\u092e\u0927\u094d\u092f\u0947 \u0905\u0924\u094d\u092f\u0927\u093f\u0915 \u0906\u0938\u0915\u094d\u0924 \u0939\u094b\u0924\u093e\u0924 \u0906\u0923\u093f \u0928\u0930\u0915\u093e\u092e\u0927\u094d\u092f\u0947 \u092a\u0924\u093f\u0924 \u0939\u094b\u0924\u093e\u0924.");
            }
        } else {
            // Set default text (English)
            sanskritText.setText(orientation == Configuration.ORIENTATION_LANDSCAPE ? "aneka-chitta-vibhr\u0101nt\u0101 moha-j\u0101la-sam\u0101v\u1e5bit\u0101\u1e25 prasakt\u0101\u1e25 k\u0101ma-bhoge\u1e63hu patanti narake \u2019\u015bhuchau" : "aneka-chitta-vibhr\u0101nt\u0101 moha-j\u0101la-sam\u0101v\u1e5bit\u0101\u1e25\nprasakt\u0101\u1e25 k\u0101ma-bhoge\u1e63hu patanti narake \u2019\u015bhuchau");
            // The prompt is set only when not landscape, because playTextView is only looked up
            // then.
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishText.setText("Possessed and led astray by such imaginings, enveloped in a mesh of delusion, and addicted to the gratification of sensuous pleasures, they descend to the murkiest hell. ");
        }

        // Start the auto-play timer if no player exists yet
        if (mediaPlayer == null) {
            // The countdown runs for 2000 ms and ticks every 500 ms; it is kept in autoPlayTimer
            // so onPause can cancel it.
            autoPlayTimer = new ChapterSixteenAutoPlayTimer4(this, 2000, 500);
            autoPlayTimer.start();
        }

        // Prepare the existing player, update total duration and start auto-play if enabled
        if (mediaPlayer != null) {
            // A player left by an earlier instance has its source set and prepared again, then its
            // length is shown. It starts only with IsAutoPlay on (default true) and
            // ChapterSixteenActivity.currentVerse equal to 16.
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = prefs.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterSixteenActivity.currentVerse == 16) {
                    startPlayback();
                }
            }
        }

        // Set play button click listener
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is accepted with a validated network, or without one while audio is
                // playing, so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Toggle play state
                    isPlaying = !isPlaying;
                    // The first tap builds the player from the URL; later taps reuse the same
                    // instance and re-prepare it after a reset.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // MediaPlayer.create returns null when it fails. Undoing the toggle here keeps
                    // isPlaying matched to the icon, and the method exits before the player is
                    // used.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // Update UI and start/stop playback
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

                    // Whether to start or pause is decided by the player's real state, not by the
                    // flag. Pausing removes any pending progress callback so the loop stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // This first call starts the 150 ms progress loop.
                        updateProgress();
                    }

                    // Set completion listener
                    if (mediaPlayer != null) {
                        // The listener is replaced on every tap. On completion it advances
                        // MainActivity.selectedItem by one, then resets the player and the
                        // controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Show snackbar if no internet connection
                    int language = prefs.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showSnackbar(VerseFragment46.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    } else if (language == 2) {
                        showSnackbar(VerseFragment46.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    } else {
                        showSnackbar(VerseFragment46.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        // Set seek bar touch listener
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeks are skipped when there is no player or it has been reset and not yet
                // prepared.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Convert the percent progress into a position in milliseconds
                            int max = mediaPlayer.getDuration() / 100;
                            int seekTo = seekBar.getProgress() * max;
                            mediaPlayer.seekTo(seekTo);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch unconsumed, so the SeekBar still moves its own
                // thumb. The progress read above is the value after this event.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Cancelling stops a pending countdown from creating or starting the player after the screen
     * is left. Audio still playing is stopped through onPlaybackComplete, which does not advance
     * MainActivity.selectedItem.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    // Start playback
    public static void startPlayback() {
        // The flag is flipped rather than set, so it ends true only when it was false on entry.
        // Callers check that mediaPlayer is not null before calling.
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            // Uses the same completion handling as the play button: advance selectedItem, then
            // reset through onPlaybackComplete.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    // Cancel the auto-play timer if it's not null
    public static void cancelAutoPlayTimer() {
        // The timer is cancelled but the field keeps it; calling this again is harmless.
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    // Format milliseconds as [hours:]minutes:seconds
    public static String formatTime(long milliseconds) {
        // Example: 3725000 ms gives hours 1, leaves 125000 for minutes 2, and leaves 5000 for
        // seconds 5. Hours appear only when above zero, minutes get no padding, and seconds below
        // 10 get a leading "0".
        int hours = (int) (milliseconds / 3600000L);
        long remainingMillis = milliseconds % 3600000;
        int minutes = (int) remainingMillis / 60000;
        long remainingSeconds = remainingMillis % 60000;
        int seconds = (int) remainingSeconds / 1000;

        String formattedTime = hours > 0 ? AppUtils.intWithSuffix(hours, ":") : "";

        return AppUtils.joinParts(formattedTime, minutes, ":", AppUtils.prefixInt(seconds < 10 ? "0" : "", seconds));
    }

    // Prepare media for playback
    public static void prepareMedia() {
        // Resets the bar to 0 after preparing. Any failure in setting the source or preparing is
        // printed and swallowed.
        try {
            // setDataSource is valid only on a player in its idle state, which the reset in
            // onPlaybackComplete provides. prepare() runs synchronously and blocks the calling
            // thread until the stream is ready.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Handle playback completion
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to its idle state but keeps the object, so it can be reused
        // without being created again.
        mp.reset();
        playerIdle = true;
        // Removing the pending runnable ends the progress loop, and the controls go back to the
        // play state.
        handler.removeCallbacks(updateProgressRunnable);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    // Update the progress of the seek bar
    public static void updateProgress() {
        // Nothing is posted once playback stops, which ends the loop.
        if (mediaPlayer.isPlaying()) {
            // Float division avoids an integer result of 0. For example, 30000 of 120000 ms gives
            // 0.25 × 100 = 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }

    // Check if a validated network connection is available
    public boolean isNetworkAvailable(Context context) {
        try {
            // Counts only a network the system has validated, not just one that is connected. If
            // there is no active network, the capabilities are null and the result is false; any
            // exception also gives false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
