/*
 * Shows one verse in Sanskrit with a translation picked by the saved language and the screen
 * orientation, and plays the verse audio with a seek bar and time labels. onCreateView inflates
 * the layout, applies the saved background, fills the text, and then either starts a short timer
 * or, when a shared player already exists, prepares it and may play at once. The player, the views
 * it drives, the handler and the play state are static, so the static helpers playVerse,
 * prepareMedia, updateProgress and onPlaybackComplete act on whatever views onCreateView last
 * stored. Completion resets the player and marks it idle, so the next play must go through
 * prepareMedia before start.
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
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;

public class ChapterVersesFragment43 extends Fragment {
    public View rootView;
    public TextView sanskritVerseView,englishVerseView;
    public ConstraintLayout playVerseLayout,chaptersLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView,totalDurationView,playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true by onPlaybackComplete after reset and back to false by a successful
     * prepareMedia; the play button uses it to decide whether the player needs a new data source,
     * and the seek bar ignores touches while it is true.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public int orientation;
    public static SharedPreferences preferences;
    /**
     * This one handler carries the progress loop; removeCallbacks on it in the pause branch and in
     * onPlaybackComplete is what stops the loop.
     */
    public static final Handler handler = new Handler();
    // Refreshes the seek bar and the current time while the verse is playing
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress reposts this runnable only while the player is playing, so the loop
            // ends by itself once playback stops.
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks the button state and is flipped before the player acts, so it can briefly differ from
     * mediaPlayer.isPlaying(); the click handler undoes the flip when no player could be made.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        // playTextView is looked up only outside landscape, so later text updates check the
        // orientation and visibility updates check for null before touching it.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1 and night mode overrides it; any value other than 1, 2 or 3,
        // for example 0 or 5, falls through to the fourth background and player colour.
        int getBackgroundNumber = preferences.getInt("Background", 1);
        boolean nightModeOn = preferences.getBoolean("IsNightMode", false);
        if(nightModeOn){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (getBackgroundNumber == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (getBackgroundNumber == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (getBackgroundNumber == 3){
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A maximum of 100 makes progress a percentage of the duration, the scale that
        // updateProgress writes and the seek touch handler reads back.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F33.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";


        orientation = getResources().getConfiguration().orientation;

        // Language defaults to 1; values 1 and 2 get the Devanagari verse and each gets its own
        // translation and play label, while any other value, such as 3, gets the Latin-letter
        // verse and the English text.
        int getLanguage = preferences.getInt("SelectLanguage", 1);

        if (getLanguage != 1 && getLanguage != 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            // Landscape shows the verse on one line, while portrait splits it into two lines with
            // a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("dh\u1e5bity\u0101 yay\u0101 dh\u0101rayate mana\u1e25-pr\u0101\u1e47endriya-kriy\u0101\u1e25 yogen\u0101vyabhich\u0101ri\u1e47y\u0101 dh\u1e5biti\u1e25 s\u0101 p\u0101rtha s\u0101ttvik\u012b");
            else
                sanskritVerseView.setText("dh\u1e5bity\u0101 yay\u0101 dh\u0101rayate mana\u1e25-pr\u0101\u1e47endriya-kriy\u0101\u1e25\n" +
                        "yogen\u0101vyabhich\u0101ri\u1e47y\u0101 dh\u1e5biti\u1e25 s\u0101 p\u0101rtha s\u0101ttvik\u012b");
            englishVerseView.setText("The steadfast will that is developed through Yog, and which sustains the activities of the mind, the life-airs, and the senses, is said to be determination in the mode of goodness.");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("\u0927\u0943\u0924\u094d\u092f\u093e \u092f\u092f\u093e \u0927\u093e\u0930\u092f\u0924\u0947 \u092e\u0928:\u092a\u094d\u0930\u093e\u0923\u0947\u0928\u094d\u0926\u094d\u0930\u093f\u092f\u0915\u094d\u0930\u093f\u092f\u093e: | \u092f\u094b\u0917\u0947\u0928\u093e\u0935\u094d\u092f\u092d\u093f\u091a\u093e\u0930\u093f\u0923\u094d\u092f\u093e \u0927\u0943\u0924\u093f: \u0938\u093e \u092a\u093e\u0930\u094d\u0925 \u0938\u093e\u0924\u094d\u0924\u094d\u0935\u093f\u0915\u0940 ||\u0969\u0969||");
            else
                sanskritVerseView.setText("\u0927\u0943\u0924\u094d\u092f\u093e \u092f\u092f\u093e \u0927\u093e\u0930\u092f\u0924\u0947 \u092e\u0928:\u092a\u094d\u0930\u093e\u0923\u0947\u0928\u094d\u0926\u094d\u0930\u093f\u092f\u0915\u094d\u0930\u093f\u092f\u093e: |\n" +
                        "\u092f\u094b\u0917\u0947\u0928\u093e\u0935\u094d\u092f\u092d\u093f\u091a\u093e\u0930\u093f\u0923\u094d\u092f\u093e \u0927\u0943\u0924\u093f: \u0938\u093e \u092a\u093e\u0930\u094d\u0925 \u0938\u093e\u0924\u094d\u0924\u094d\u0935\u093f\u0915\u0940 ||\u0969\u0969||");
            if (getLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                englishVerseView.setText("\u0939\u0947 \u092a\u093e\u0930\u094d\u0925! \u0926\u0943\u0922\u093c \u0938\u0902\u0915\u0932\u094d\u092a \u091c\u094b \u0905\u092a\u0930\u093f\u0935\u0930\u094d\u0924\u0928\u0940\u092f \u0939\u0948, \u091c\u094b \u0926\u0943\u0922\u093c\u0924\u093e \u0938\u0947 \u092f\u094b\u0917 \u0915\u0947 \u0905\u092d\u094d\u092f\u093e\u0938 \u0926\u094d\u0935\u093e\u0930\u093e \u0906\u092f\u094b\u091c\u093f\u0924 \u0915\u093f\u092f\u093e \u0917\u092f\u093e \u0939\u0948, \u0914\u0930 \u091c\u094b \u0907\u0938 \u092a\u094d\u0930\u0915\u093e\u0930 \u092e\u0928, \u0906\u0924\u094d\u092e\u093e \u0914\u0930 \u0907\u0902\u0926\u094d\u0930\u093f\u092f\u094b\u0902 \u0915\u0940 \u0917\u0924\u093f\u0935\u093f\u0927\u093f\u092f\u094b\u0902 \u0915\u094b \u0928\u093f\u092f\u0902\u0924\u094d\u0930\u093f\u0924 \u0915\u0930\u0924\u093e \u0939\u0948, \u0935\u0939 \u0938\u093e\u0924\u094d\u0935\u093f\u0915 \u0926\u0943\u0922\u093c \u0938\u0902\u0915\u0932\u094d\u092a \u0939\u0948\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                englishVerseView.setText("\u0939\u0947 \u092a\u093e\u0930\u094d\u0925 ! \u091c\u094b \u0928\u093f\u0936\u094d\u091a\u092f \u0905\u091a\u0932 \u0906\u0939\u0947, \u091c\u094b \u092f\u094b\u0917\u093e\u092d\u094d\u092f\u093e\u0938\u093e\u0926\u094d\u0935\u093e\u0930\u0947 \u0916\u0902\u092c\u0940\u0930\u092a\u0923\u0947 \u0927\u093e\u0930\u0923 \u0915\u0947\u0932\u0947\u0932\u093e \u0906\u0939\u0947 \u0906\u0923\u093f \u0905\u0936\u093e \u0930\u0940\u0924\u0940\u0928\u0947 \u091c\u094b \u092e\u0928, \u092a\u094d\u0930\u093e\u0923 \u0906\u0923\u093f \u0907\u0902\u0926\u094d\u0930\u093f\u092f\u093e\u0902\u091a\u094d\u092f\u093e \u0915\u094d\u0930\u0940\u092f\u093e\u0902\u0928\u093e \u0938\u0902\u092f\u092e\u093f\u0924 \u0915\u0930\u0924\u094b \u0924\u094b \u0928\u093f\u0936\u094d\u091a\u092f \u092e\u094d\u0939\u0923\u091c\u0947 \u0938\u093e\u0924\u094d\u0924\u094d\u0935\u093f\u0915 \u0928\u093f\u0936\u094d\u091a\u092f \u0939\u094b\u092f.");
            }
        }

        // With no shared player yet, a 2000 ms timer ticking every 500 ms is started. onPause cancels
        // it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterEighteenAutoPlayTimer33(ChapterVersesFragment43.this, 2000, 500);
            countDownTimer.start();
        }
        // A player already held in the static field is given this verse's URL by prepareMedia, and
        // it starts at once only if auto-play (default true) is on and
        // ChapterEighteenActivity.globalVerse is 33.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true))
                if (ChapterEighteenActivity.globalVerse == 33)
                    playVerse();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback needs a validated network, but a player that is already playing is let
                // through so it can still be paused while offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;

                    // Initialize MediaPlayer if not already initialized
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();

                    // Undo the earlier toggle so the button state stays in step when no player
                    // exists.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Check if MediaPlayer is playing
                    if (mediaPlayer.isPlaying()) {
                        // Pausing removes the pending progress update first so the bar freezes;
                        // starting calls updateProgress, which begins the 150 ms refresh loop.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    }
                    else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                        // Each completed playback adds one to MainActivity.selectedItem before
                        // onPlaybackComplete resets the player and the controls.
                        MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mp);
                            }
                        });
                } else {
                    // The language is read again at click time, so the offline message follows the
                    // current setting: 1 and 2 each have their own text, and any other value gets
                    // English.
                    int getLanguage = preferences.getInt("SelectLanguage", 1);
                    if (getLanguage == 1)
                        showMessage(ChapterVersesFragment43.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    else if (getLanguage == 2)
                        showMessage(ChapterVersesFragment43.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    else
                        showMessage(ChapterVersesFragment43.this, "Please Connect to Internet..");
                }
            }
        });


        // Use touch events to detect interaction with SeekBar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle after a reset, because it then has
                // no data source to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar1 = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar1.post(new Runnable() {
                        @Override
                        public void run() {
                            // Division comes first, so a duration of 45,300 ms gives 453 ms per
                            // step, and progress 40 seeks to 18,120 ms; a duration under 100 ms
                            // gives 0 per step, so every seek goes to 0.
                            int seekTo = (mediaPlayer.getDuration() / 100) * seekBar1.getProgress();
                            mediaPlayer.seekTo(seekTo);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb,
                // which the posted seek then reads.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancel the countdown timer
        if (countDownTimer != null)
            countDownTimer.cancel();
        // Leaving the screen while audio plays runs the same reset as completion, without the
        // selectedItem increment; a paused player is left as it is.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }

    /**
     * Expects a prepared, non-null player and stored views; it flips isPlaying rather than setting
     * it, so it depends on isPlaying being false when called.
     */
    public static void playVerse() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
            MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mp);
                }
            });
    }

    public static String formatTime(long milliseconds) {
        // Example: 3,725,000 ms gives hours 1, minutes 2 and seconds 5, so "1:2:05"; minutes are
        // never padded and hours appear only when above zero, so 65,000 ms gives "1:05".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) (milliseconds % (1000 * 60)) / 1000;
        String hoursString = (hours > 0) ? hours + ":" : "";
        String secondsString = (seconds < 10 ? "0" : "") + seconds;
        return hoursString + minutes + ":" + secondsString;
    }

    public static void prepareMedia() {
        try {
            // setDataSource works on a player in the idle state, which the reset in
            // onPlaybackComplete provides; if anything here throws, the stack trace is printed and
            // playerIdle keeps its value.
            mediaPlayer.setDataSource(audioUrl);
            // prepare blocks until the source can be played, so getDuration gives a real value
            // right after this call.
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to its idle state without a data source, and playerIdle records
        // that so the next play sets the source again.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Only the text, the bar and the button are reset here; totalDurationView keeps the last
        // duration.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The cast to float comes before the division so the ratio is not truncated to zero;
            // for example 12,000 of 48,000 ms gives 25.0 and progress 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progress);
            // Reposting progressUpdater, which calls back into this method, keeps the refresh
            // going every 150 ms while playback runs.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static void showMessage(ChapterVersesFragment43 fragment, String message) {
        // The message shows for Snackbar.LENGTH_SHORT through AppUtils, using this fragment's root
        // view and the chapters layout id.
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout
                , message, Snackbar.LENGTH_SHORT);
    }
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // Only a network the system has marked validated counts as available; with no active
            // network the capabilities come back null and the result is false, and any exception
            // also leaves it false.
            isAvailable = (capabilities != null) && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }

}
