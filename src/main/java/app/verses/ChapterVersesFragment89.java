/*
 * Shows one verse as Devanagari or romanized text with a translation, picked by the saved
 * language, over a themed background, and plays its recitation from a fixed remote URL. The
 * player, handler, timer and shared views are static fields, so they outlive one fragment instance
 * and the static helpers such as startPlayback and cancelTimer work without an instance.
 * onCreateView binds the views, applies theme and text, then either starts the auto-play timer
 * when no player exists yet or re-prepares the existing one. The play button, seek bar, completion
 * listener and onPause then move the player between playing, paused and reset-idle, while
 * updateRunnable redraws progress as it plays.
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

import c.a.a.a.AppUtils;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment89 extends Fragment {

    /**
     * Static so startPlayback and onPlaybackComplete can reach it; it is looked up only in
     * portrait, and the uses below check orientation or null first.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playVerseLabel;
    public TextView sanskritTextView;
    public TextView englishTextView;
    public int orientation;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Set only when onCreateView finds no player; cancelTimer stops it on pause.
     */
    public static CountDownTimer countDownTimer = null;
    public static SharedPreferences preferences;

    // Audio player state
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, meaning it needs prepareMediaPlayer
     * before it can play or seek again.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    public static String audioUrl;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    /**
     * Tracks the state the play button shows, flipped on each accepted click and by startPlayback;
     * it is kept apart from mediaPlayer.isPlaying(), which decides whether to pause or start.
     */
    public static boolean isPlaying = false;
    /**
     * One progress tick: updateSeekBar moves the bar and posts this runnable again 150 ms later
     * only while the player is playing, so the loop ends by itself once playback stops.
     */
    public static final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    /**
     * Shows a short snackbar on this fragment's root view.
     */
    public static void showMessage(ChapterVersesFragment89 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Checked on MainActivity.isTodayVerse: in that mode the activity's chapter list is hidden
        // behind this fragment.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playVerseLabel = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Background is read as 1, 2 or 3 with any other value falling back to the fourth theme,
        // and night mode overrides all of them.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        if(isNightMode){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else{
            if(background == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if(background == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if(background == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The bar works in percent, 0 to 100, which both updateSeekBar and the seek listener
        // assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F24.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 show the Devanagari verse with a label and translation per language; any
        // other value shows the romanized verse and the English text. Landscape gets the verse on
        // one line, portrait splits it with a newline.
        int language = preferences.getInt("SelectLanguage", 1);
        if(language == 1 || language == 2){
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("\u092c\u094d\u0930\u0939\u094d\u092e\u093e\u0930\u094d\u092a\u0923\u0902 \u092c\u094d\u0930\u0939\u094d\u092e \u0939\u0935\u093f\u0930\u094d\u092c\u094d\u0930\u0939\u094d\u092e\u093e\u0917\u094d\u0928\u094c \u092c\u094d\u0930\u0939\u094d\u092e\u0923\u093e \u0939\u0941\u0924\u092e\u094d | \u092c\u094d\u0930\u0939\u094d\u092e\u0948\u0935 \u0924\u0947\u0928 \u0917\u0928\u094d\u0924\u0935\u094d\u092f\u0902 \u092c\u094d\u0930\u0939\u094d\u092e\u0915\u0930\u094d\u092e\u0938\u092e\u093e\u0927\u093f\u0928\u093e ||\u0968\u096a||");
            }
            else {
                sanskritTextView.setText("\u092c\u094d\u0930\u0939\u094d\u092e\u093e\u0930\u094d\u092a\u0923\u0902 \u092c\u094d\u0930\u0939\u094d\u092e \u0939\u0935\u093f\u0930\u094d\u092c\u094d\u0930\u0939\u094d\u092e\u093e\u0917\u094d\u0928\u094c \u092c\u094d\u0930\u0939\u094d\u092e\u0923\u093e \u0939\u0941\u0924\u092e\u094d |\n\u092c\u094d\u0930\u0939\u094d\u092e\u0948\u0935 \u0924\u0947\u0928 \u0917\u0928\u094d\u0924\u0935\u094d\u092f\u0902 \u092c\u094d\u0930\u0939\u094d\u092e\u0915\u0930\u094d\u092e\u0938\u092e\u093e\u0927\u093f\u0928\u093e ||\u0968\u096a||");
            }
            if(language == 1){
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playVerseLabel.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                englishTextView.setText("\u090f\u0915 \u0935\u094d\u092f\u0915\u094d\u0924\u093f \u091c\u094b \u092a\u0942\u0930\u0940 \u0924\u0930\u0939 \u0938\u0947 \u0915\u0943\u0937\u094d\u0923 \u092d\u093e\u0935\u0928\u093e \u092e\u0947\u0902 \u0921\u0942\u092c\u093e \u0939\u0941\u0906 \u0939\u0948, \u0935\u0939 \u0928\u093f\u0936\u094d\u091a\u093f\u0924 \u0930\u0942\u092a \u0938\u0947 \u092d\u0917\u0935\u0926-\u0927\u093e\u092e \u0915\u094b \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0915\u0930\u0924\u093e \u0939\u0948, \u0915\u094d\u092f\u094b\u0902\u0915\u093f \u0935\u0939 \u092a\u0942\u0930\u0940 \u0924\u0930\u0939 \u0938\u0947 \u0906\u0927\u094d\u092f\u093e\u0924\u094d\u092e\u093f\u0915 \u0917\u0924\u093f\u0935\u093f\u0927\u093f\u092f\u094b\u0902 \u092e\u0947\u0902 \u0932\u0917\u093e \u0939\u0941\u0906 \u0939\u0948\u0964 \u0907\u0928 \u0906\u0927\u094d\u092f\u093e\u0924\u094d\u092e\u093f\u0915 \u0917\u0924\u093f\u0935\u093f\u0927\u093f\u092f\u094b\u0902 \u092e\u0947\u0902, \u0939\u0935\u0928 \u092d\u0940 \u090f\u0915 \u0906\u0927\u094d\u092f\u093e\u0924\u094d\u092e\u093f\u0915 \u092a\u094d\u0930\u0915\u0943\u0924\u093f \u0939\u0948 \u0914\u0930 \u0939\u0935\u0940 \u092d\u0940 \u090f\u0915 \u0906\u0927\u094d\u092f\u093e\u0924\u094d\u092e\u093f\u0915 \u092a\u094d\u0930\u0915\u0943\u0924\u093f \u0939\u0948\u0964");
            }
            else{
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playVerseLabel.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                englishTextView.setText("\u0915\u0943\u0937\u094d\u0923\u092d\u093e\u0935\u0928\u0947\u092e\u0927\u094d\u092f\u0947 \u092a\u0942\u0930\u094d\u0923\u092a\u0923\u0947 \u0924\u0932\u094d\u0932\u0940\u0928 \u091d\u093e\u0932\u0947\u0932\u094d\u092f\u093e \u092e\u0928\u0941\u0937\u094d\u092f\u093e\u0932\u093e \u0928\u093f\u0936\u094d\u091a\u093f\u0924\u091a \u092d\u0917\u0935\u0926\u0927\u093e\u092e\u093e\u091a\u0940 \u092a\u094d\u0930\u093e\u092a\u094d\u0924\u0940 \u0939\u094b\u0924\u0947, \u0915\u093e\u0930\u0923 \u0924\u094b \u0906\u0927\u094d\u092f\u093e\u0924\u094d\u092e\u093f\u0915 \u0915\u094d\u0930\u093f\u092f\u093e\u0902\u0924 \u092a\u0942\u0930\u094d\u0923\u092a\u0923\u0947 \u0928\u093f\u092e\u0917\u094d\u0928 \u091d\u093e\u0932\u0947\u0932\u093e \u0905\u0938\u0924\u094b. \u092f\u093e \u0906\u0927\u094d\u092f\u093e\u0924\u094d\u092e\u093f\u0915 \u0915\u094d\u0930\u093f\u092f\u093e\u0902\u092e\u0927\u094d\u092f\u0947 \u0939\u0935\u0928 \u0938\u0941\u0926\u094d\u0927\u093e \u0906\u0927\u094d\u092f\u093e\u0924\u094d\u092e\u093f\u0915 \u0938\u094d\u0935\u0930\u0942\u092a\u093e\u091a\u0947 \u0906\u0939\u0947 \u0906\u0923\u093f \u0939\u0935\u0940\u0938\u0941\u0926\u094d\u0927\u093e \u0906\u0927\u094d\u092f\u093e\u0924\u094d\u092e\u093f\u0915 \u0938\u094d\u0935\u0930\u0942\u092a\u093e\u091a\u0940\u091a \u0906\u0939\u0947.");
            }

        }
        else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playVerseLabel.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("brahm\u0101rpa\u1e47a\u1e41 brahma havir brahm\u0101gnau brahma\u1e47\u0101 hutam brahmaiva tena gantavya\u1e41 brahma-karma-sam\u0101dhin\u0101");
            }
            else {
                sanskritTextView.setText("brahm\u0101rpa\u1e47a\u1e41 brahma havir brahm\u0101gnau brahma\u1e47\u0101 hutam\nbrahmaiva tena gantavya\u1e41 brahma-karma-sam\u0101dhin\u0101");
            }
            englishTextView.setText("For those who are completely absorbed in God-consciousness, the oblation is Brahman, the ladle with which it is offered is Brahman, the act of offering is Brahman, and the sacrificial fire is also Brahman. Such persons, who view everything as God, easily attain him.");
        }


        // With no player yet, a timer is started instead of loading audio here.
        if(mediaPlayer == null){ // Start the auto-play timer while no player exists yet
            countDownTimer = new ChapterFourVerse24AutoPlayTimer(ChapterVersesFragment89.this, 2000, 500);
            countDownTimer.start();
        }
        // A player left in the static field from an earlier instance is reloaded, and auto-play
        // fires only if the IsAutoPlay preference is on (default true) and ChapterFourActivity is
        // on page 24.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay", true)){
                if(ChapterFourActivity.currentPage == 24) {
                    startPlayback();
                }
            }
        }

        // Setup the play button click listener
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a validated network the click is still accepted while audio is already
                // playing, so the user can pause offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is known to exist and flipped back
                    // below if MediaPlayer.create returns null, which it does when it cannot
                    // create a prepared player.
                    isPlaying = !isPlaying;
                    if(mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }else if (playerIdle) {
                        prepareMediaPlayer();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if(playVerseLabel != null) {
                            playVerseLabel.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause); // Change play button to pause button
                    }
                    else {
                        if(playVerseLabel != null) {
                            playVerseLabel.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play); // Change pause button to play button
                    }
                    // The action follows the real player state rather than isPlaying; pausing
                    // removes the pending runnable so progress stops updating.
                    if(mediaPlayer.isPlaying()){
                        handler.removeCallbacks(updateRunnable);
                        mediaPlayer.pause();
                    }else{
                        mediaPlayer.start();
                        updateSeekBar();
                    }
                    if (mediaPlayer != null) {
                        // On completion selectedItem is advanced by one before the player is reset
                        // to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem +=1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }else{
                    // Without a connection the message follows the saved language: 1 and 2 get
                    // Devanagari text, anything else English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if(language == 1){
                        showMessage(ChapterVersesFragment89.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    }else if(language == 2){
                        showMessage(ChapterVersesFragment89.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    }else{
                        showMessage(ChapterVersesFragment89.this, "Please Connect to Internet..");
                    }
                }

            }
        });


        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is reset, since it has no prepared source to
                // seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 in integers before the percentage is
                            // applied: 125000 ms at 40 percent gives 1250 * 40 = 50000 ms.
                            int playPosition = mediaPlayer.getDuration() / 100 * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its own thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        // Only a playing player is reset here; a paused one keeps its source and position.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Calls mediaPlayer.start() before the null check below, so callers must ensure a prepared
     * player exists; it flips isPlaying rather than setting it true.
     */
    public static void startPlayback() {
        // Toggle play/pause state
        isPlaying = !isPlaying;
        if(playVerseLabel != null) {
            playVerseLabel.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause); // Change play button to pause button
        mediaPlayer.start();
        updateSeekBar();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem +=1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Safe to call with no timer; it does not clear the field.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds; for 65000 ms that is 0, 1 and 5, giving
     * the parts "", 1, ":" and "0" plus 5, with the hour part added only when above zero and
     * minutes never zero-padded.
     */
    public static String formatTime(long timeInMillis) {
        int hours = (int) (timeInMillis / (1000 * 60 * 60));
        // The long constant keeps hours * 3600000 in long arithmetic.
        int minutes = (int) ((timeInMillis - hours * (1000L * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((timeInMillis - hours * (1000L * 60 * 60) - minutes * (1000 * 60)) / 1000);

        return AppUtils.concat(hours > 0 ? AppUtils.concat(hours, ":") : "", minutes, ":", AppUtils.concat(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Reloads audioUrl synchronously and rewinds the seek bar; any exception is printed and
     * swallowed, leaving the player unprepared.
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
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(updateRunnable);
        isPlaying = false;
        if(playVerseLabel != null) {
            playVerseLabel.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play); // Change pause button back to play button
        // Written directly rather than through formatTime, which gives the same text for zero.
        currentTimeText.setText("0:00");
    }

    public static void updateSeekBar() {
        // Does nothing when paused or stopped, which is what ends the updateRunnable loop.
        if (mediaPlayer.isPlaying()) {
            float currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();

            // The position is a float so the division keeps its fraction: 30000 of 120000 ms gives
            // 0.25 * 100 = 25.
            int progress = (int) (currentPosition / duration * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(updateRunnable, 150); // Update seek bar every 150 miliseoncd
        }
    }

    /**
     * Counts only a network the system has validated as reaching the internet; no active network
     * gives null capabilities and any exception is printed, both giving false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
