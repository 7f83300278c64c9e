/*
 * Shows one verse as text in the language chosen in preferences, with a streaming audio player
 * under it. The player, seek bar, play button and time labels are held in static fields, so the
 * static helpers and an outside countdown timer can drive the views of the latest fragment.
 * onCreateView styles and fills the views and wires the button and seek bar. If no player exists
 * yet, it starts a 2-second timer; if one exists, it re-prepares it and may auto-play. While audio
 * plays, a Handler loop refreshes progress every 150 ms. On completion or pause the player is
 * reset to idle, and the next use must prepare it again.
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

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterEighteenVerseFragment7 extends Fragment {
    public TextView englishTextView, sanskritTextView;
    public ConstraintLayout chaptersLayout, playLayout;
    /**
     * Static so that prepareMediaPlayer and code outside this class read the same source that the
     * play button uses.
     */
    public static String audioUrl;
    /**
     * Mirrors the button icon, not the player itself; the click handler toggles it before it knows
     * whether a player could be made, and flips it back if none could.
     */
    public static boolean isPlaying = false;
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has returned the player to its idle state, which means it needs a
     * data source and prepare before it can play again.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static SharedPreferences preferences;
    /**
     * new Handler() binds to the Looper of the thread that initialises this class, and every
     * progress update is posted there.
     */
    public static final Handler progressHandler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again while audio plays, so
     * together they form a 150 ms refresh loop that stops once playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public View rootView;
    /**
     * Holds the last timer started from onCreateView, so that onPause can cancel a pending
     * auto-play.
     */
    public static CountDownTimer autoPlayTimer = null;

    /**
     * Static with an explicit fragment argument so that anonymous listeners can call it; the
     * snackbar is placed through the fragment's inflated root view.
     */
    public static void showSnackbar(ChapterEighteenVerseFragment7 fragment, String message) {
        AppUtils.displaySnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When MainActivity flags today's verse, its chapter list is hidden behind this fragment.
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // This view is looked up only outside landscape; every later use elsewhere checks it for
        // null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode takes precedence over the saved background; saved values other than 1 to 3
        // fall to the last branch, so for example 5 gives back_4.
        int backgroundPos = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundPos == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundPos == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundPos == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is kept as a percentage, which both updateProgress and the seek listener rely
        // on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F58.mp3?alt=media&token=YOUR_ACCESS_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse with their own prompt and translation, and a
        // missing setting counts as 1; any other value shows the transliteration and English text.
        // Portrait breaks the verse over two lines with a newline, landscape keeps it on one.
        int fragmentAnswerIndex = preferences.getInt("SelectLanguage", 1);
        if (fragmentAnswerIndex == 1 || fragmentAnswerIndex == 2) {
            sanskritTextView.setText(orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? "\u092e\u091a\u094d\u091a\u093f\u0924\u094d\u0924: \u0938\u0930\u094d\u0935\u0926\u0941\u0930\u094d\u0917\u093e\u0923\u093f \u092e\u0924\u094d\u092a\u094d\u0930\u0938\u093e\u0926\u093e\u0924\u094d\u0924\u0930\u093f\u0937\u094d\u092f\u0938\u093f | \u0905\u0925 \u091a\u0947\u0924\u094d\u0935\u092e\u0939\u0919\u094d\u0915\u093e\u0930\u093e\u0928\u094d\u0928 \u0936\u094d\u0930\u094b\u0937\u094d\u092f\u0938\u093f \u0935\u093f\u0928\u0919\u094d\u0915\u094d\u0937\u094d\u092f\u0938\u093f ||\u096b\u096e||"
                    : "\u092e\u091a\u094d\u091a\u093f\u0924\u094d\u0924: \u0938\u0930\u094d\u0935\u0926\u0941\u0930\u094d\u0917\u093e\u0923\u093f \u092e\u0924\u094d\u092a\u094d\u0930\u0938\u093e\u0926\u093e\u0924\u094d\u0924\u0930\u093f\u0937\u094d\u092f\u0938\u093f |\n\u0905\u0925 \u091a\u0947\u0924\u094d\u0935\u092e\u0939\u0919\u094d\u0915\u093e\u0930\u093e\u0928\u094d\u0928 \u0936\u094d\u0930\u094b\u0937\u094d\u092f\u0938\u093f \u0935\u093f\u0928\u0919\u094d\u0915\u094d\u0937\u094d\u092f\u0938\u093f ||\u096b\u096e||");
            if (fragmentAnswerIndex == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                englishTextView.setText("\u092f\u0926\u093f \u0924\u0941\u092e \u092e\u0947\u0930\u0940 \u092d\u093e\u0935\u0928\u093e\u0913\u0902 \u0938\u0947 \u092f\u0941\u0915\u094d\u0924 \u0939\u0948\u0902, \u0924\u094b \u092e\u0947\u0930\u0940 \u0915\u0943\u092a\u093e \u0938\u0947 \u0924\u0941\u092e \u0905\u092a\u0928\u0947 \u091c\u0940\u0935\u0928 \u092e\u0947\u0902 \u0906\u0928\u0947 \u0935\u093e\u0932\u0940 \u0938\u092d\u0940 \u0915\u0920\u093f\u0928\u093e\u0907\u092f\u094b\u0902 \u0915\u094b \u0926\u0942\u0930 \u0915\u0930\u0947\u0902\u0917\u0947\u0964 \u0939\u093e\u0932\u093e\u0902\u0915\u093f, \u0905\u0917\u0930 \u0906\u092a \u0910\u0938\u0940 \u092d\u093e\u0935\u0928\u093e \u092e\u0947\u0902 \u0915\u0930\u094d\u092e \u0928\u0939\u0940\u0902 \u0915\u0930\u0924\u0947 \u0939\u0948\u0902 \u0914\u0930 \u0905\u0939\u0902\u0915\u093e\u0930 \u0938\u0947 \u092f\u0926\u093f \u0924\u0941\u092e \u092e\u0947\u0930\u0940 \u092c\u093e\u0924 \u0938\u0941\u0928\u0947 \u092c\u093f\u0928\u093e \u0915\u0930\u094d\u092e \u0915\u0930\u0924\u0947 \u0939\u094b, \u0924\u094b \u0924\u0941\u092e \u0928\u093e\u0936 \u0939\u094b \u091c\u093e\u0913\u0917\u0947\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                englishTextView.setText("\u091c\u0930 \u0924\u0941 \u092e\u093e\u091d\u094d\u092f\u093e \u092d\u093e\u0935\u0928\u0947\u0928\u0947 \u092f\u0941\u0915\u094d\u0924 \u091d\u093e\u0932\u093e\u0938 \u0924\u0930 \u092e\u093e\u091d\u094d\u092f\u093e \u0915\u0943\u092a\u0947\u0928\u0947 \u0924\u0942 \u092c\u0926\u094d\u0927 \u091c\u0940\u0935\u0928\u093e\u0924\u0940\u0932 \u0938\u0930\u094d\u0935 \u0938\u0902\u0915\u091f\u0947 \u092a\u093e\u0930 \u0915\u0930\u0936\u0940\u0932. \u0924\u0925\u093e\u092a\u093f, \u091c\u0930 \u0924\u0942 \u0905\u0936\u093e \u092d\u093e\u0935\u0928\u0947\u092e\u0927\u094d\u092f\u0947 \u0915\u0930\u094d\u092e \u0928 \u0915\u0930\u0924\u093e \u0935 \u0905\u0939\u0902\u0915\u093e\u0930\u093e\u0928\u0947 \u092e\u093e\u091d\u0947 \u0928 \u0910\u0915\u0924\u093e \u0915\u0930\u094d\u092e \u0915\u0947\u0932\u0947\u0938 \u0924\u0930 \u0928\u093e\u0936 \u092a\u093e\u0935\u0936\u0940\u0932. ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("mach-chitta\u1e25 sarva-durg\u0101\u1e47i mat-pras\u0101d\u0101t tari\u1e63hyasi atha chet tvam ahank\u0101r\u0101n na \u015bhro\u1e63hyasi vina\u1e45k\u1e63hyasi");
            else sanskritTextView.setText("mach-chitta\u1e25 sarva-durg\u0101\u1e47i mat-pras\u0101d\u0101t tari\u1e63hyasi\natha chet tvam ahank\u0101r\u0101n na \u015bhro\u1e63hyasi vina\u1e45k\u1e63hyasi");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishTextView.setText("If you remember me always, by my grace you will overcome all obstacles and difficulties. But if, due to pride, you do not listen to my advice, you will perish.");
        }
        if (mediaPlayer == null) {
            // No player exists yet, so the timer gets this fragment and runs for 2000 ms, ticking
            // every 500 ms.
            autoPlayTimer = new AutoPlayTimer34(this, 2000L, 500L);
            autoPlayTimer.start();
        }
        // A player left by an earlier fragment is reused; any failure in prepareMediaPlayer is
        // caught and printed there.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play defaults to on, and it runs here only when the activity's globalVerse is
            // 58.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 58) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline clicks still go through while audio is playing, so that pausing works
                // without a network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) prepareMediaPlayer();
                    // MediaPlayer.create returns null when it fails, so the toggle is undone and
                    // the UI stays as it was.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state, not isPlaying, decides between pausing and
                    // starting; the progress loop is stopped before pausing.
                    if (mediaPlayer.isPlaying()) {
                        progressHandler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // On completion, MainActivity.selectedItem moves forward by one and the player
                    // and UI return to idle.
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                resetPlayer(mp);
                            }
                        });
                } else {
                    // The offline message follows the same language setting as the verse text,
                    // again treating a missing value as 1.
                    int snackbarAnswer = preferences.getInt("SelectLanguage", 1);
                    if (snackbarAnswer == 1) showSnackbar(ChapterEighteenVerseFragment7.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (snackbarAnswer == 2) showSnackbar(ChapterEighteenVerseFragment7.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showSnackbar(ChapterEighteenVerseFragment7.this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle, since it has no track then.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Seek bar progress is a percentage of the track length
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending auto-play from firing after the fragment leaves the screen; a player
        // that is paused rather than playing is kept as it is.
        cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Requires a prepared, non-null player. isPlaying is toggled rather than set, so it ends up
     * true only if it was false beforehand; the call also starts the progress loop and attaches
     * the same completion handling as the play button.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    resetPlayer(mp);
                }
            });
        }
    }

    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * For example, 3725000 ms gives hours 1, minutes 2 and seconds 5, and 65000 ms gives hours 0,
     * minutes 1 and seconds 5. The hours part stays empty below one hour, and seconds under 10 are
     * passed to AppUtils.padNumber with a "0" prefix.
     */
    public static String formatTime(long duration) {
        int hours = (int) (duration / (1000 * 60 * 60));
        int minutes = (int) (duration % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((duration % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String hoursString = (hours > 0) ? AppUtils.numberWithSeparator(hours, ":") : "";
        String secondsString = AppUtils.padNumber((seconds < 10) ? "0" : "", seconds);
        return AppUtils.join(hoursString, minutes, ":", secondsString);
    }

    /**
     * prepare() runs synchronously, so the calling thread waits while the stream is buffered. On
     * any exception the stack trace is printed and playerIdle and the seek bar keep their values.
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
    public static void resetPlayer(MediaPlayer mPlayer) {
        mPlayer.reset();
        playerIdle = true;
        progressHandler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * For example, position 30000 ms of a 120000 ms track sets progress 25. The next run is posted
     * only while playing, so a pause or completion ends the loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            progressHandler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * True only when the active network reports the validated capability. With no active network
     * the capabilities lookup gives null and the result is false, and any exception, such as one
     * from a null context, also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = cm.getActiveNetwork();
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);
            isConnected = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
