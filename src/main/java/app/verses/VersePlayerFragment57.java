/*
 * Shows one verse with its translation and an audio player that streams a single clip from
 * audioUrl. onCreateView fills the static view fields and picks colors and texts from preferences.
 * It then either arms a two-second auto-play timer or, when a player survives from an earlier
 * view, re-prepares that player and may start it. The player, its views, the handler and the flags
 * are static, so every instance shares them and static methods such as startPlayback,
 * pausePlayback and resetPlayer can reach them. Progress reaches the seek bar through
 * progressRunnable, which reposts itself every 150 ms while audio plays. resetPlayer leaves the
 * player idle, so prepareMedia must run before it is started again.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment57 extends Fragment {

    /**
     * These static views are reassigned on each onCreateView, so they point at the most recent
     * view; the static playback methods update them without needing a fragment instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout playLayout, chaptersLayout;
    /**
     * Null until MediaPlayer.create first succeeds, then kept across views because it is static,
     * which is why onCreateView checks it before arming the auto-play timer.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true after resetPlayer has reset the player to its idle state and cleared by
     * prepareMedia. The click handler re-prepares an idle player before use, and the seek handler
     * ignores touches while it is idle.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    /**
     * Runs progressRunnable; removeCallbacks on it stops the progress loop.
     */
    public static final Handler handler = new Handler();
    public static SharedPreferences preferences;
    /**
     * Mirrors the button icon rather than the player itself: the click handler flips it before
     * acting and flips it back if no player could be made.
     */
    public static boolean isPlaying = false;
    public TextView sanskritTextView, englishTextView;
    public int orientation;
    public View rootView;

    /**
     * Passes the fragment's root view and layout id to AppUtils.snackbar to show a short message;
     * used for the offline notice.
     */
    public static void showSnackbar(VersePlayerFragment57 fragment, String message) {
        AppUtils.snackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When the fragment is opened as today's verse, the chapter list is hidden but keeps its
        // space, since it is INVISIBLE rather than GONE.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);


        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // playTextView is looked up only outside landscape, so in landscape it keeps whatever
        // value it already had, possibly null; every later use is null-checked or guarded by the
        // same orientation test.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);


        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);


        // Keys read from these preferences: Background (default 1), IsNightMode (default false),
        // SelectLanguage (default 1) and IsAutoPlay (default true).
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundNumber = preferences.getInt("Background", 1);

        // Night mode overrides the chosen background. Otherwise 1, 2 and 3 each pick their own
        // drawable and player color, and any other number, such as 0 or 7, falls through to the
        // fourth.
        if(preferences.getBoolean("IsNightMode", false))
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else
        {
            if(backgroundNumber == 1)
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if (backgroundNumber == 2)
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }

            else if (backgroundNumber == 3)
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }

            else
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The bar works in percent: updateProgress writes 0 to 100, and the seek handler turns the
        // percent back into milliseconds.
        playSeekBar.setMax(100);

        // The format string has no arguments; the doubled percent sign yields a single percent so
        // the path keeps its encoded slash.
        audioUrl = String.format("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterEighteen%%2F8.mp3?alt=media&token=YOUR_TOKEN");

        orientation = getResources().getConfiguration().orientation;

        int language = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 share the Devanagari verse and differ only in the play label and
        // translation; any other value shows the romanized verse with English.
        if (language == 1 || language == 2)
        {
            // In landscape the verse stays on one line; the portrait text breaks it into two
            // halves with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("\u0926\u0941:\u0916\u092e\u093f\u0924\u094d\u092f\u0947\u0935 \u092f\u0924\u094d\u0915\u0930\u094d\u092e \u0915\u093e\u092f\u0915\u094d\u0932\u0947\u0936\u092d\u092f\u093e\u0924\u094d\u092f\u091c\u0947\u0924\u094d | \u0938 \u0915\u0943\u0924\u094d\u0935\u093e \u0930\u093e\u091c\u0938\u0902 \u0924\u094d\u092f\u093e\u0917\u0902 \u0928\u0948\u0935 \u0924\u094d\u092f\u093e\u0917\u092b\u0932\u0902 \u0932\u092d\u0947\u0924\u094d ||\u096e||");
            else
                sanskritTextView.setText("\u0926\u0941:\u0916\u092e\u093f\u0924\u094d\u092f\u0947\u0935 \u092f\u0924\u094d\u0915\u0930\u094d\u092e \u0915\u093e\u092f\u0915\u094d\u0932\u0947\u0936\u092d\u092f\u093e\u0924\u094d\u092f\u091c\u0947\u0924\u094d |\n\u0938 \u0915\u0943\u0924\u094d\u0935\u093e \u0930\u093e\u091c\u0938\u0902 \u0924\u094d\u092f\u093e\u0917\u0902 \u0928\u0948\u0935 \u0924\u094d\u092f\u093e\u0917\u092b\u0932\u0902 \u0932\u092d\u0947\u0924\u094d ||\u096e||");

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                englishTextView.setText("\u091c\u094b \u092e\u0928\u0941\u0937\u094d\u092f, \u0928\u093f\u092f\u0924 \u0915\u0930\u094d\u092e\u094b\u0902 \u0915\u094b \u0915\u0937\u094d\u091f\u092a\u094d\u0930\u0926 \u0938\u092e\u091d\u0915\u0930 \u092f\u093e \u0935\u0947 \u0936\u0930\u0940\u0930 \u0915\u094b \u092a\u0940\u0921\u093c\u093e \u0926\u0947\u0902\u0917\u0947 \u0907\u0938 \u0921\u0930 \u0938\u0947 \u0909\u0928\u0915\u093e \u0924\u094d\u092f\u093e\u0917 \u0915\u0930\u0924\u093e \u0939\u0948\u0902, \u0909\u0938\u0915\u0947 \u092c\u093e\u0930\u0947 \u092e\u0947\u0902 \u0915\u0939\u093e \u091c\u093e\u0924\u093e \u0939\u0948 \u0915\u093f \u0909\u0938\u0928\u0947 \u0930\u091c\u094b\u0917\u0941\u0923 \u092e\u0947\u0902 \u0924\u094d\u092f\u093e\u0917 \u0915\u093f\u092f\u093e \u0939\u0948\u0964 \u0910\u0938\u0947 \u0915\u093e\u0930\u094d\u092f \u0915\u092d\u0940 \u092d\u0940 \u0924\u094d\u092f\u093e\u0917 \u0915\u0947 \u0909\u0924\u094d\u0925\u093e\u0928 \u0915\u0940 \u0913\u0930 \u0928\u0939\u0940\u0902 \u0932\u0947 \u091c\u093e\u0924\u0947 \u0939\u0948\u0902\u0964");
            }
            else {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");

                englishTextView.setText("\u091c\u094b \u092e\u0928\u0941\u0937\u094d\u092f, \u0928\u093f\u092f\u0924 \u0915\u0930\u094d\u092e\u093e\u0902\u0928\u093e \u0915\u0937\u094d\u091f\u092a\u094d\u0930\u0926 \u0938\u092e\u091c\u0942\u0928 \u0915\u093f\u0902\u0935\u093e \u0924\u0947 \u0936\u0930\u0940\u0930\u093e\u0932\u093e \u0915\u094d\u0932\u0947\u0936 \u0926\u0947\u0924\u0940\u0932 \u092f\u093e \u092d\u0940\u0924\u0940\u0928\u0947 \u0924\u094d\u092f\u093e\u0902\u091a\u093e \u0924\u094d\u092f\u093e\u0917 \u0915\u0930\u0924\u094b, \u0924\u094d\u092f\u093e\u091a\u094d\u092f\u093e\u092c\u0926\u094d\u0926\u0932 \u0905\u0938\u0947 \u092e\u094d\u0939\u091f\u0932\u0947 \u091c\u093e\u0924\u0947 \u0915\u0940, \u0924\u094d\u092f\u093e\u0928\u0947 \u0930\u091c\u094b\u0917\u0941\u0923\u093e\u0924 \u0924\u094d\u092f\u093e\u0917 \u0915\u0947\u0932\u093e \u0906\u0939\u0947. \u0905\u0938\u0947 \u0915\u093e\u0930\u094d\u092f \u0915\u0927\u0940\u0939\u0940 \u0924\u094d\u092f\u093e\u0917\u093e\u091a\u094d\u092f\u093e \u0909\u0928\u094d\u0928\u0924\u0940\u091a\u094d\u092f\u093e \u0926\u093f\u0936\u0947\u0928\u0947 \u0928\u0947\u0924 \u0928\u0938\u0924\u0947.   ");
            }
        }
        else {

            if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("du\u1e25kham ity eva yat karma k\u0101ya-kle\u015bha-bhay\u0101t tyajet sa k\u1e5bitv\u0101 r\u0101jasa\u1e41 ty\u0101ga\u1e41 naiva ty\u0101ga-phala\u1e41 labhet");
            else
                sanskritTextView.setText("du\u1e25kham ity eva yat karma k\u0101ya-kle\u015bha-bhay\u0101t tyajet\nsa k\u1e5bitv\u0101 r\u0101jasa\u1e41 ty\u0101ga\u1e41 naiva ty\u0101ga-phala\u1e41 labhet");

            englishTextView.setText("To give up prescribed duties because they are troublesome or cause bodily discomfort is renunciation in the mode of passion. Such renunciation is never beneficial or elevating.");
        }

        // Starts a 2000 ms countdown with 500 ms ticks and keeps it in autoPlayTimer so onPause
        // and cancelAutoPlayTimer can stop it.
        if(mediaPlayer == null) {
            autoPlayTimer = new AutoPlayTimer13(this, 2000, 500);
            autoPlayTimer.start();
        }


        // A player left over from an earlier view is re-prepared with audioUrl and its duration
        // shown. It auto-starts only when the preference is on and
        // ChapterEighteenActivity.globalVerse is 8.
        if (mediaPlayer != null) {
            prepareMedia();
            int totalDuration = mediaPlayer.getDuration();
            totalDurationView.setText(formatDuration(totalDuration));

            if (preferences.getBoolean("IsAutoPlay", true)) {
                if(ChapterEighteenActivity.globalVerse == 8)
                    startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A network is needed to start playback, but a player that is already playing can
                // still be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped before the player is known to exist and flipped back
                    // below when creation failed, which leaves the UI unchanged.
                    isPlaying = !isPlaying;

                    // A missing player is created from audioUrl; one reset by a completion or by
                    // onPause is re-prepared instead.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    int totalDuration = mediaPlayer.getDuration();
                    totalDurationView.setText(formatDuration(totalDuration));

                    // The icons follow the flag, while the start-or-pause choice below follows the
                    // player's real state.
                    if (isPlaying) {
                        if(playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);

                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }

                    else {
                        if(playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);

                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes the pending progress callback; starting calls
                    // updateProgress, which keeps reposting itself while audio plays.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // On completion MainActivity.selectedItem goes up by one and the player is
                    // reset, so the next press re-prepares it.
                    if(mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {

                                MainActivity.selectedItem += 1;
                                resetPlayer(mediaPlayer);
                            }
                        });
                }
                else
                {
                    // Offline notice in the chosen language: 1, 2, or any other value.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);

                    if (selectedLanguage == 1)
                        showSnackbar(VersePlayerFragment57.this, "कृपया इंटरनेट से कनेक्ट करें");

                    else if (selectedLanguage == 2)
                        showSnackbar(VersePlayerFragment57.this, "कृपया इंटरनेटशी कनेक्ट व्हा");

                    else
                        showSnackbar(VersePlayerFragment57.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Seeking is skipped while the player is missing or idle after a reset.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 first in integer math. For example,
                            // 61,234 ms gives 612 ms per step, so progress 50 seeks to 30,600 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatDuration(mediaPlayer.getCurrentPosition()));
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

        // The timer is cancelled so it cannot start audio after the fragment leaves the screen. A
        // playing player is then reset, while a paused one stays prepared.
        cancelAutoPlayTimer();

        if (mediaPlayer != null)
            if (mediaPlayer.isPlaying())
                resetPlayer(mediaPlayer);
    }

    /**
     * Needs a prepared, non-null mediaPlayer. It flips isPlaying rather than setting it, hides the
     * label, shows the pause icon and starts audio. It then begins the progress loop and installs
     * the same completion handling as the play button.
     */
    public static void startPlayback() {

        isPlaying = !isPlaying;

        if(playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if(mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                    MainActivity.selectedItem += 1;
                    resetPlayer(mediaPlayer);
                }
            });
    }

    /**
     * The boolean parameter named MainActivity shadows the class name inside this method and only
     * gates the restart.
     */
    public static void restartPlayback(boolean MainActivity) {
        if (MainActivity)
            if (mediaPlayer != null)
                if (!mediaPlayer.isPlaying()) {
                    // Rewinds after re-preparing. Does nothing unless the flag is true and a
                    // player exists but is idle or paused.
                    prepareMedia();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
    }

    /**
     * autoPlayTimer is set only when onCreateView found no player, so it may still be null here.
     */
    public static void cancelAutoPlayTimer()
    {
        if(autoPlayTimer != null)
            autoPlayTimer.cancel();
    }

    /**
     * Unlike resetPlayer, this keeps the player prepared and at its position. The progress loop
     * ends by itself because updateProgress stops reposting once the player is paused.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;

                if(playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);

                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. Hours appear only when nonzero and only
     * seconds are zero-padded, so 65,000 ms gives 1:05 and 3,725,000 ms gives 1:2:05.
     */
    public static String formatDuration(long durationInMillis) {
        int hours = (int) (durationInMillis / (1000 * 60 * 60));
        int minutes = (int) ((durationInMillis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((durationInMillis % (1000 * 60)) / 1000);

        String hoursString = hours > 0 ? String.valueOf(hours) + ":" : "";
        String minutesString = String.valueOf(minutes);
        String secondsString = (seconds < 10) ? "0" + String.valueOf(seconds) : String.valueOf(seconds);

        return hoursString + minutesString + ":" + secondsString;
    }

    /**
     * Moves a reset, idle player back to the prepared state: setDataSource is valid only while
     * idle, and prepare blocks until the stream is ready. Any failure is printed and leaves
     * playerIdle unchanged, since the flag is cleared only after prepare returns.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the player to its idle state and the UI to its stopped look: label shown, bar at 0,
     * play icon and time 0:00. Removing progressRunnable keeps the loop from reading a reset
     * player.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;

        if(playTextView != null)
            playTextView.setVisibility(View.VISIBLE);

        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Calls updateProgress before reading the position, so the next run is queued only while audio
     * still plays; the time label is refreshed on every run.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatDuration(currentPosition));
        }
    };

    public static void updateProgress() {

        if (mediaPlayer.isPlaying()) {
            // Position over duration as a percent, e.g. 30,000 of 120,000 ms gives 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Reports true only when the active network has the internet capability. No active network,
     * null capabilities or any exception all give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean hasInternet = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null)
                hasInternet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasInternet;
    }

    /**
     * Static, so a timer started for one view is cancelled by any later onPause or
     * cancelAutoPlayTimer call.
     */
    public static CountDownTimer autoPlayTimer = null;
}
