/*
 * Shows one verse in a script and translation chosen from a stored language setting and the screen
 * orientation, and plays its audio through one static MediaPlayer shared by every instance.
 * onCreateView binds the views into fields, themes them from stored preferences, and then either
 * starts a load timer when no player exists or re-prepares the existing one and may autoplay. The
 * play button toggles playback, creating the player on first use or re-preparing it after a reset.
 * While audio plays, a Handler loop refreshes the seek bar and clock every 150 ms. resetPlayer
 * returns the player to its idle state, and playerIdle records this so the next play loads the
 * source again.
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

import app.common.text.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment260 extends Fragment {

    /**
     * Verse and translation views, filled in onCreateView from the stored language and
     * orientation.
     */
    public TextView sanskritTextView, englishTextView;
    public ConstraintLayout fragmentLayout, playVerseLayout;
    /**
     * These views are static so the static player helpers can reach them; each call of onCreateView rebinds
     * them to the new layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    /**
     * Static, so a player created by one instance survives into the next onCreateView, for example
     * after rotation; it stays null until MediaPlayer.create succeeds.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer, when the player has no data source; seek touches are then ignored
     * and the next click calls prepareMedia.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    /**
     * Reassigned on every onCreateView and read both by MediaPlayer.create and by setDataSource in
     * prepareMedia.
     */
    public static String audioUrl;
    /**
     * The no-argument Handler binds to the looper of the thread that initializes this class; the
     * seek bar loop posts all its ticks here.
     */
    public static final Handler handler = new Handler();
    /**
     * One tick of the progress loop; updateProgress reposts this runnable, so the loop keeps going
     * until the player stops or the callbacks are removed.
     */
    public static final Runnable updateSeekBar = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Drives the play/pause icon only; it is flipped by clicks and startPlayback and cleared by
     * resetPlayer, while start versus pause is decided by mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    public int orientation;
    /**
     * Static so the static cancelLoadTimer can reach it from onPause.
     */
    public static CountDownTimer loadTimer = null;
    public View rootView;

    /**
     * Shows a short snackbar from this instance's rootView, using the chapters layout id.
     */
    public static void showMessage(ChapterVersesFragment260 chapterVersesFragment260, String text) {
        AppUtils.showSnackbar(chapterVersesFragment260.rootView, R.id.chaptersFragmentLayout, text, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // In the today-verse mode the chapter list is hidden but keeps its layout space.
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // Only the portrait layout has the play caption, so every later use outside a portrait
        // check tests playTextView for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Stored in a static field so the click listener and the static helpers read the same
        // preferences.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int appBack = preferences.getInt("Background", 1);

        // Night mode takes priority over the chosen background; a background value of 1, 2 or 3
        // picks its own pair, and any other value, such as 0 or 7, falls to the fourth.
        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (appBack == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (appBack == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (appBack == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept as a percentage of the track, so 100 means the end of the audio.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeventeen%2F11.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int selectLanguage = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 show the verse in Devanagari, any other one in transliteration
        if (selectLanguage != 1 && selectLanguage != 2) {

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("aphal\u0101k\u0101\u1e45k\u1e63hibhir yaj\u00f1o vidhi-dri\u1e63h\u1e6do ya ijyate ya\u1e63h\u1e6davyam eveti mana\u1e25 sam\u0101dh\u0101ya sa s\u0101ttvika\u1e25");
            else
                sanskritTextView.setText("aphal\u0101k\u0101\u1e45k\u1e63hibhir yaj\u00f1o vidhi-dri\u1e63h\u1e6do ya ijyate\nya\u1e63h\u1e6davyam eveti mana\u1e25 sam\u0101dh\u0101ya sa s\u0101ttvika\u1e25");

            englishTextView.setText("Sacrifice that is performed according to the scriptural injunctions without expectation of rewards, with the firm conviction of the mind that it is a matter of duty is of the nature of goodness.");
        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("\u0905\u092b\u0932\u093e\u0915\u093e\u0919\u094d\u0915\u094d\u0937\u093f\u092d\u093f\u0930\u094d\u092f\u091c\u094d\u091e\u094b \u0935\u093f\u0927\u093f\u0926\u0943\u0937\u094d\u091f\u094b \u092f \u0907\u091c\u094d\u092f\u0924\u0947 | \u092f\u0937\u094d\u091f\u0935\u094d\u092f\u092e\u0947\u0935\u0947\u0924\u093f \u092e\u0928: \u0938\u092e\u093e\u0927\u093e\u092f \u0938 \u0938\u093e\u0924\u094d\u0924\u094d\u0935\u093f\u0915: ||\u0967\u0967||");
            else
                sanskritTextView.setText("\u0905\u092b\u0932\u093e\u0915\u093e\u0919\u094d\u0915\u094d\u0937\u093f\u092d\u093f\u0930\u094d\u092f\u091c\u094d\u091e\u094b \u0935\u093f\u0927\u093f\u0926\u0943\u0937\u094d\u091f\u094b \u092f \u0907\u091c\u094d\u092f\u0924\u0947 |\n\u092f\u0937\u094d\u091f\u0935\u094d\u092f\u092e\u0947\u0935\u0947\u0924\u093f \u092e\u0928: \u0938\u092e\u093e\u0927\u093e\u092f \u0938 \u0938\u093e\u0924\u094d\u0924\u094d\u0935\u093f\u0915: ||\u0967\u0967||");

            if (selectLanguage == 1) {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");

                englishTextView.setText("\u091c\u094b \u0932\u094b\u0917 \u092b\u0932 \u0915\u0940 \u0906\u0915\u093e\u0902\u0915\u094d\u0937\u093e \u0928\u0939\u0940\u0902 \u0915\u0930\u0924\u0947 \u0939\u0948\u0902, \u091c\u094b \u0932\u094b\u0917 \u0936\u093e\u0938\u094d\u0924\u094d\u0930\u094b\u0902 \u0915\u0947 \u0905\u0928\u0941\u0938\u093e\u0930 \u0905\u092a\u0928\u0947 \u0915\u0930\u094d\u0924\u0935\u094d\u092f \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u092f\u091c\u094d\u091e \u0915\u0930\u0924\u0947 \u0939\u0948\u0902 \u0935\u0939 \u0938\u093e\u0924\u094d\u0935\u093f\u0915 \u092f\u091c\u094d\u091e \u0939\u0948\u0964");
            } else {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");

                englishTextView.setText("\u092b\u0933\u093e\u0902\u091a\u0940 \u0906\u0915\u093e\u0902\u0915\u094d\u0937\u093e \u0928 \u0915\u0930\u0923\u093e\u0930\u0947, \u0906\u092a\u0932\u0947 \u0915\u0930\u094d\u0924\u0935\u094d\u092f \u092e\u094d\u0939\u0923\u0942\u0928 \u0936\u093e\u0938\u094d\u0924\u094d\u0930\u0935\u093f\u0927\u0940\u0928\u0941\u0938\u093e\u0930 \u091c\u0947 \u092f\u091c\u094d\u091e \u0915\u0930\u0924\u093e\u0924 \u0924\u094b \u0938\u093e\u0924\u094d\u0924\u094d\u0935\u093f\u0915 \u092f\u091c\u094d\u091e \u0939\u094b\u092f. ");
            }
        }

        // With no player yet, a ChapterSeventeenVerse11Timer is started with a 2000 ms length and
        // a 500 ms interval; onPause cancels it.
        if (mediaPlayer == null) {

            loadTimer = new ChapterSeventeenVerse11Timer(this, 2000L, 500L);
            loadTimer.start();
        }

        // An existing player is loaded again here; if it still holds a source, setDataSource
        // throws, the exception is caught, and playerIdle keeps its old value.
        if (mediaPlayer != null) {

            prepareMedia();

            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            // Autoplay defaults to on and fires only when currentVerse is 11.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterSeventeenActivity.currentVerse == 11)
                startPlayback();
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // When offline, the click is still accepted while audio is playing, so the user
                // can pause.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped before the player exists and flipped back below if
                    // MediaPlayer.create returns null because it could not load the source.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) prepareMedia();

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {

                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);

                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);

                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The real player state, not isPlaying, chooses between pause and start;
                    // pausing also stops the progress loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateSeekBar);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {

                        // Attached again on every click; on completion the selected item in
                        // MainActivity advances by one and the player is reset to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {

                    // With no network, the message language follows the same setting as the verse
                    // text, with English for any value other than 1 or 2.
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);

                    if (selectLanguage == 1)
                        showMessage(ChapterVersesFragment260.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (selectLanguage == 2)
                        showMessage(ChapterVersesFragment260.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showMessage(ChapterVersesFragment260.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A reset player has no duration to seek in, so touches are only acted on while it
                // is loaded.
                if (mediaPlayer != null && !playerIdle) {

                    SeekBar seekBar = (SeekBar) v;

                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided before multiplying; for a 45250 ms track at
                            // progress 50 this gives 452 * 50 = 22600 ms rather than 22625.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();

                            mediaPlayer.seekTo(playPosition);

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

        // Leaving the screen cancels any pending load timer and stops audio by resetting the
        // player, so playback must reload its source afterwards.
        cancelLoadTimer();

        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayer(mediaPlayer);
    }

    /**
     * Expects a non-null, prepared mediaPlayer and an isPlaying of false, since it flips the flag
     * rather than setting it.
     */
    public static void startPlayback() {
        // Toggle playback state
        isPlaying = !isPlaying;

        // Hide play text if available
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);

        // Change play button icon to pause
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

        // Start media playback
        mediaPlayer.start();

        // Update progress bar
        updateProgress();

        // Set playback completion listener
        if (mediaPlayer != null) {

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    // Reset the player
                    resetPlayer(mp);
                }
            });
        }
    }

    public static void cancelLoadTimer() {
        if (loadTimer != null) loadTimer.cancel();
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, and pads only seconds below 10 with a
     * leading zero; the hour part is empty when zero, so 65000 ms gives minutes 1 and seconds
     * "05".
     */
    public static String formatTime(long timeInMillis) {
        int hours = (int) (timeInMillis / (1000 * 60 * 60));
        int minutes = (int) ((timeInMillis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((timeInMillis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return AppUtils.joinParts((hours > 0 ? AppUtils.appendSeparator(hours, ":") : ""), minutes, ":", AppUtils.concatStrings((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * MediaPlayer accepts setDataSource only in its idle state, that is, after reset; in any other
     * state it throws, the catch swallows the error, and playerIdle stays unchanged.
     */
    public static void prepareMedia() {

        try {

            // The seek bar is cleared after loading, so a failed load keeps the old position.
            mediaPlayer.setDataSource(audioUrl);
            // prepare() is synchronous and returns only once the stream at audioUrl has loaded.
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {

        mp.reset();
        playerIdle = true;
        // Removing pending ticks stops the progress loop from querying the player once it has been
        // reset.
        handler.removeCallbacks(updateSeekBar);

        isPlaying = false;

        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);

        playSeekBar.setProgress(0);

        playVerseButton.setBackgroundResource(R.drawable.ic_play);

        currentTimeView.setText("0:00");
    }

    /**
     * Advances the bar only while audio plays, and each call schedules the next tick, which forms
     * the 150 ms loop with updateSeekBar.
     */
    public static void updateProgress() {

        if (mediaPlayer.isPlaying()) {

            // Computed in float to avoid integer truncation; 30000 ms played of 120000 ms gives
            // 0.25 * 100 = 25.
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));

            handler.postDelayed(updateSeekBar, 150);
        }
    }

    /**
     * Reports true only for a network that the system has validated; any failure along the way
     * yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean hasInternet = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network, getActiveNetwork gives null, the capabilities lookup then
            // gives null, and the result stays false.
            Network network = cm.getActiveNetwork();
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
            // Only a validated connection counts as available
            hasInternet = networkCapabilities != null && networkCapabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            // An exception, such as a null context after the fragment detaches, is logged and
            // leaves hasInternet false.
            e.printStackTrace();
        }
        return hasInternet;
    }
}
