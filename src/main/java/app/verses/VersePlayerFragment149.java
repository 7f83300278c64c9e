/*
 * Shows one verse, with its text and a meaning chosen from stored preferences, beside a streamed
 * audio player that has a play/pause button, a seek bar and elapsed and total time labels. The
 * player, the views it updates, the timer and the handler are static, so the static helpers act on
 * whichever instance last built its view. A button tap creates the player from audioUrl. While it
 * plays, updateProgress and progressUpdater repost each other every 150 ms to move the bar and the
 * time label. When playback finishes, or the fragment pauses mid-play, onPlaybackComplete resets
 * the player and marks it idle, so the next play calls prepareMediaPlayer to set the source and
 * prepare it again before starting.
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
import com.zalrovik.bhagavadgita.ChapterTwelveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment149 extends Fragment {

    /**
     * Shared by every instance and the static helpers, it stays null until the play button creates
     * it.
     */
    public static MediaPlayer mediaPlayer = null;
    /**
     * Set once onPlaybackComplete has reset the player, meaning it has no data source and must go
     * through prepareMediaPlayer before it can start. Seeks are ignored while it is set.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which reposts this runnable only while the player is playing,
     * so the chain ends by itself one tick after playback stops. The time label is still refreshed
     * on that last tick.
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
     * The state the button shows, flipped by taps and by playVerse; it picks the play or pause
     * icon but does not decide whether the player starts or pauses.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;
    public View rootView;
    public TextView sanskritVerseView;
    public TextView englishVerseView;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public int orientation;

    /**
     * Anchors the snackbar on a view inside rootView, so it can only be called after onCreateView
     * has inflated the layout.
     */
    public static void showMessage(VersePlayerFragment149 messageFragment, String message) {
        Snackbar.make(messageFragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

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
        orientation = getResources().getConfiguration().orientation;
        // In landscape this lookup is skipped and playTextView keeps whatever value it held
        // before, which is why every later use checks it for null.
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
        // Night mode overrides the chosen background and uses back_5. Otherwise values 1, 2 and 3
        // map to their own drawable and player colour, and any other stored value falls through to
        // back_4.
        int selectedBackground = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (selectedBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (selectedBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (selectedBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The bar runs from 0 to 100, so its progress is a percentage of the track; updateProgress
        // and the touch handler below both rely on this scale.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwelve%2F8.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share one verse string and differ only in the play label and the meaning
        // text. Any other value shows the romanized verse with the English meaning.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // Landscape shows the verse on one line, while portrait breaks it into two with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("\u092e\u092f\u094d\u092f\u0947\u0935 \u092e\u0928 \u0906\u0927\u0924\u094d\u0938\u094d\u0935 \u092e\u092f\u093f \u092c\u0941\u0926\u094d\u0927\u093f\u0902 \u0928\u093f\u0935\u0947\u0936\u092f | \u0928\u093f\u0935\u0938\u093f\u0937\u094d\u092f\u0938\u093f \u092e\u092f\u094d\u092f\u0947\u0935 \u0905\u0924 \u090a\u0930\u094d\u0927\u094d\u0935\u0902 \u0928 \u0938\u0902\u0936\u092f: ||\u096e||");
            else {
                sanskritVerseView.setText("\u092e\u092f\u094d\u092f\u0947\u0935 \u092e\u0928 \u0906\u0927\u0924\u094d\u0938\u094d\u0935 \u092e\u092f\u093f \u092c\u0941\u0926\u094d\u0927\u093f\u0902 \u0928\u093f\u0935\u0947\u0936\u092f |\n\u0928\u093f\u0935\u0938\u093f\u0937\u094d\u092f\u0938\u093f \u092e\u092f\u094d\u092f\u0947\u0935 \u0905\u0924 \u090a\u0930\u094d\u0927\u094d\u0935\u0902 \u0928 \u0938\u0902\u0936\u092f: ||\u096e||");
                if (selectedLanguage == 1)
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                else
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
            }
            if (selectedLanguage == 1)
                englishVerseView.setText("\u0924\u0941\u092e\u094d\u0939\u093e\u0930\u093e \u092e\u0928 \u092e\u0941\u091d \u092a\u0930 \u0938\u094d\u0925\u093f\u0930 \u0915\u0930\u094b \u0914\u0930 \u0924\u0941\u092e\u094d\u0939\u093e\u0930\u0940 \u092c\u0941\u0926\u094d\u0927\u093f \u092e\u0947\u0930\u0940 \u091c\u0917\u0939 \u092a\u0930 \u092f\u0941\u0915\u094d\u0924 \u0915\u0930\u094b\u0964 \u0907\u0938 \u0924\u0930\u0939 \u0924\u0941\u092e \u0928\u093f\u0938\u094d\u0938\u0902\u0926\u0947\u0939 \u0939\u092e\u0947\u0936\u093e \u092e\u0941\u091d\u092e\u0947\u0902 \u0935\u093e\u0938 \u0915\u0930\u094b\u0917\u0947\u0964");
            else
                englishVerseView.setText("\u092e\u093e\u091d\u094d\u092f\u093e\u0935\u0930 \u0924\u0941\u091d\u0947 \u092e\u0928 \u0938\u094d\u0925\u093f\u0930 \u0915\u0930 \u0906\u0923\u093f \u0906\u092a\u0932\u0940 \u092c\u0941\u0926\u094d\u0927\u0940 \u092e\u093e\u091d\u094d\u092f\u093e \u0920\u093e\u092f\u0940 \u092f\u0941\u0915\u094d\u0924 \u0915\u0930. \u0905\u0936\u093e \u0930\u0940\u0924\u0940\u0928\u0947 \u0924\u0942 \u0928\u093f\u0903\u0938\u0902\u0926\u0947\u0939 \u0938\u0926\u0948\u0935 \u092e\u093e\u091d\u094d\u092f\u093e\u092e\u0927\u094d\u092f\u0947\u091a \u0935\u093e\u0938 \u0915\u0930\u0936\u0940\u0932.");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("mayy eva mana \u0101dhatsva mayi buddhi\u1e41 nive\u015bhaya nivasi\u1e63hyasi mayy eva ata \u016brdhva\u1e41 na san\u015bhaya\u1e25");
            else {
                sanskritVerseView.setText("mayy eva mana \u0101dhatsva mayi buddhi\u1e41 nive\u015bhaya\nnivasi\u1e63hyasi mayy eva ata \u016brdhva\u1e41 na san\u015bhaya\u1e25");
                playTextView.setText("Play This Verse");
            }
            englishVerseView.setText("Fix your mind on Me alone and surrender your intellect to Me. There upon, you will always live in Me. Of this, there is no doubt.");
        }
        // With no player yet, a ChapterTwelveVerse8Timer is started with this fragment, 2000 ms
        // and 500 ms; onPause cancels it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwelveVerse8Timer(this, 2000, 500);
            countDownTimer.start();
        }
        // A player left over from earlier is prepared again and its duration shown. It plays at
        // once only if auto-play is on (the default is true) and
        // ChapterTwelveActivity.currentVerse is 8.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTwelveActivity.currentVerse == 8)
                    playVerse();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap goes ahead with a validated network, or without one while audio is
                // playing, so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips first. If MediaPlayer.create returns null because the stream
                    // could not be opened, the check below flips it back and leaves the UI
                    // untouched.
                    playing = !playing;
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMediaPlayer();
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state, not the flag, decides between pause and start.
                    // Pausing removes any queued progressUpdater so the bar freezes where it is.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // On completion, MainActivity.selectedItem is bumped before the player is
                    // reset and the controls go back to their play state.
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                } else {
                    // The offline message follows the stored language: 1 and 2 each have their own
                    // text, and any other value gets the English one.
                    if (preferences.getInt("SelectLanguage", 1) == 1)
                        showMessage(VersePlayerFragment149.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (preferences.getInt("SelectLanguage", 1) == 2)
                        showMessage(VersePlayerFragment149.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VersePlayerFragment149.this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touches are ignored when there is no player or it is idle, because a reset
                // player has no duration to seek within.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = ((SeekBar) view).getProgress();
                            int totalDuration = mediaPlayer.getDuration();
                            // The track splits into 100 steps, and integer division drops the
                            // remainder. For example, a 185000 ms track gives 1850 ms per step, so
                            // progress 40 seeks to 74000 ms, shown as "1:14".
                            int seekbarData = totalDuration / 100;
                            int currentPosition = progress * seekbarData;
                            mediaPlayer.seekTo(currentPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar itself handle the touch and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending timer, and if audio is playing resets the player so it does not keep
        // playing after the fragment leaves. The next play re-prepares it.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }

    /**
     * Expects mediaPlayer to be non-null and prepared. The flag is toggled rather than set, so it
     * assumes playback was stopped before the call.
     */
    public static void playVerse() {
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
    }

    public static void restartPlayback(boolean isRestart) {
        // Acts only on a player that exists and is idle or paused; it re-prepares, rewinds, then
        // plays.
        if (isRestart && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareMediaPlayer();
            mediaPlayer.seekTo(0);
            playVerse();
        }
    }

    /**
     * Does nothing when no timer was started.
     */
    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * progressUpdater is left queued here. Its next run finds the player paused, updates the time
     * label once and does not repost.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Hours appear only when nonzero, seconds are padded to two digits and minutes are not. For
     * example, 3725000 ms gives 1 hour, 125000 ms left over, so 2 minutes and 5 seconds, printed
     * as "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String formattedTime = "";
        if (hours > 0)
            formattedTime += hours + ":";
        formattedTime += minutes + ":" + (seconds < 10 ? "0" + seconds : seconds);
        return formattedTime;
    }

    /**
     * prepare() is synchronous, so the calling thread waits while the stream is fetched. Any
     * failure is printed and swallowed, which leaves playerIdle unchanged, so a later tap tries
     * again.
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
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Float division keeps short positions from rounding to zero. For example, 30000 ms of a
     * 120000 ms track gives 0.25 × 100 = 25. The value is set only while playing, and the runnable
     * is then queued 150 ms later.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network has the validated capability. With no active
     * network the capabilities come back null, and any exception is logged; both cases return
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (capabilities != null)
                return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
