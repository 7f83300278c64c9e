/*
 * Shows one verse's audio player: onCreateView binds the views, applies the saved theme and label
 * language, and then either starts a delayed ChapterSeventeenVerseTwentyOneTimer or reuses a
 * player that already exists. Playback state sits in static fields that are shared with that timer
 * and with the completion callbacks. A tap or playAudio calls mediaPlayer.start and then
 * updateProgress, whose self-posting runnable keeps the seek bar and time text in step.
 * onPlaybackComplete resets the player to idle, and prepareAudio must run before it can play
 * again.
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

import app.common.util.text.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Chapter 17, verse 21: the audio player for this verse (the app holds no
 * text for it, so the verse and meaning views stay empty). Player state and views are
 * static and shared with the timers and completion handlers, so they refer to the most recently
 * inflated instance.
 */
public class ChapterSeventeenVerse21Fragment extends Fragment {
    /**
     * Handler() with no Looper binds to the looper of the thread that first initializes this
     * class; every progress run is posted there.
     */
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    /**
     * Null until the timer or a tap creates it. The code here only resets it and never releases
     * it, so once created it stays non-null for later views.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True only from onPlaybackComplete's reset until the next successful prepareAudio. While it
     * is true, a tap re-prepares the player and seek touches are ignored.
     */
    private static boolean playerIdle = false;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout fragmentLayout;
    /**
     * Assigned in onCreateView and read by prepareAudio, by the tap handler and by the start timer
     * to build the player.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Each run calls updateProgress, which schedules the next run only while audio plays. The 150
     * ms loop therefore stops by itself on pause or completion.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // This line runs even when updateProgress posted nothing, so the last run after a
            // pause still refreshes the time text once.
            long currentTimeMillis = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTimeMillis));
        }
    };
    /**
     * Drives the play/pause icon. It is toggled on its own and is not read back from
     * mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    /**
     * Holds only the latest timer. A new view replaces the reference, so cancelStartTimer reaches
     * only that one.
     */
    public static CountDownTimer startTimer = null;
    public View rootView;
    public TextView sanskritText, englishText;
    public int orientation;

    /**
     * Uses the given fragment's rootView, so it needs a fragment whose view has been created.
     */
    public static void showSnackbar(ChapterSeventeenVerse21Fragment fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    public static void cancelStartTimer() {
        // The reference is kept after cancel, so a repeated call just cancels the same timer
        // again.
        if (startTimer != null) {
            startTimer.cancel();
        }
    }

    /**
     * Example: 65,000 ms gives 0 h, 1 min and 5 s. The hour part is left out when it is zero, and
     * seconds below 10 get a leading "0".
     */
    public static String formatTime(long milliseconds) {
        // Example: 3,725,000 ms gives 1 hour, leaves 125,000 ms, then 2 minutes, leaving 5,000 ms,
        // which is 5 seconds.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        long remainingMilliseconds = milliseconds % (1000 * 60 * 60);
        int minutes = (int) (remainingMilliseconds / (1000 * 60));
        remainingMilliseconds %= (1000 * 60);
        int seconds = (int) (remainingMilliseconds / 1000);

        // Only the seconds are padded here; minutes get no leading zero.
        return AppUtils.concat(hours > 0 ? AppUtils.joinIntString(hours, ":") : "", minutes, ":", AppUtils.joinStringInt(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * setDataSource is only accepted in the idle state, such as after the reset in
     * onPlaybackComplete. In other states the exception is caught and printed. prepare() blocks
     * until the stream is ready.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            // Progress is cleared only after a successful prepare. A failure leaves playerIdle and
            // the seek bar as they were.
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to idle instead of releasing it, so the same object is reused
        // and mediaPlayer stays non-null.
        mp.reset();
        playerIdle = true;
        // Removing the pending run stops the progress loop even if a run is already queued.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        // The bar and current time are cleared, while the duration text keeps its last value.
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Example: 30,000 of 120,000 ms gives 25. The float division keeps the ratio from truncating
     * to 0 before it is multiplied.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // If getDuration returns 0 at position 0, the division gives NaN, which the int cast
            // turns into 0.
            int currentProgress = (int) ((float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration() * 100);
            playSeekBar.setProgress(currentProgress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts only a validated network as available, not just a connected one. Any exception counts
     * as offline.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            // A null capabilities result, as when no network is active, counts as offline, the
            // same as a thrown exception.
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets this fragment add items to the host's options menu.
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // INVISIBLE hides the chapter list but keeps its space in the layout.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // playTextView is only looked up outside landscape, hence the null checks and orientation
        // checks wherever it is used.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        //Shared Preferences
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Background values 1 to 3 select their own drawable and player color, and any other value
        // falls to the fourth. Night mode overrides the choice.
        int background = preferences.getInt("Background", 1);
        // Same theme mapping as the chapter list. The player bar also gets a matching color.
        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                fragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                fragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                fragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                fragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // A range of 0 to 100 makes progress a percentage, as updateProgress and the seek handler
        // expect.
        playSeekBar.setMax(100);
        // Assigned before either branch below, because the start timer and prepareAudio both read
        // it.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeventeen%2F21.mp3?alt=media&token=YOUR_ACCESS_TOKEN";

        // Code 1 selects the Hindi label, code 2 the Marathi one, and any other value English. The
        // same codes select the offline message in the tap handler.
        int langCode = preferences.getInt("SelectLanguage", 1);
        // The app holds no text for this verse, so the verse and meaning views stay
        // empty; only the play label follows the selected language.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (langCode == 1) {
                playTextView.setText("इस श्लोक को सुनें");
            } else if (langCode == 2) {
                playTextView.setText("हा श्लोक ऐका");
            } else {
                playTextView.setText("Play This Verse");
            }
        }

        // With no player yet, a timer is started with a 2000 ms delay and 500 ms ticks.
        // cancelStartTimer stops it.
        if (mediaPlayer == null) {
            // The timer gets this fragment so it can check the network and use its context when it
            // fires.
            startTimer = new ChapterSeventeenVerseTwentyOneTimer(this, 2000, 500);
            startTimer.start();
        }

        // An existing player is prepared again before reuse. It plays on its own only when
        // currentVerse is 21 and IsAutoPlay is on.
        if (mediaPlayer != null) {
            prepareAudio();
            // prepareAudio has just run, so the duration comes from the re-prepared player when
            // that prepare succeeded.
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSeventeenActivity.currentVerse == 21) {
                    playAudio();
                }
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback goes ahead when online, or when audio is already playing offline so it
                // can still be paused. Any other case falls to the message branch.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The icon follows the flipped isPlaying value. The actual start or pause
                    // below follows mediaPlayer.isPlaying().
                    isPlaying = !isPlaying;
                    // With no player yet, a tap builds one here. MediaPlayer.create prepares it
                    // before returning, or returns null.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    // If create failed, the earlier flip is undone so isPlaying and the icon stay
                    // as they were before the tap.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // Refreshed on every tap, since the player may have just been created or
                    // re-prepared.
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes the pending updater so progress stops changing. Starting
                    // calls updateProgress to restart the loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Replaced on every tap. On completion, MainActivity.selectedItem is
                        // incremented before the player and UI are reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // When offline with nothing playing, only a message in the selected language is
                    // shown and player state is unchanged.
                    int langCode = preferences.getInt("SelectLanguage", 1);
                    if (langCode == 1) {
                        showSnackbar(ChapterSeventeenVerse21Fragment.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (langCode == 2) {
                        showSnackbar(ChapterSeventeenVerse21Fragment.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterSeventeenVerse21Fragment.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no player, or an idle one after completion, a touch only moves the thumb
                // and no seek is made.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a duration of 199,999 ms and progress 40 give 1,999 × 40 = 79,960
                            // ms. The division truncates before multiplying.
                            int playPositionInMillis = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillis);
                            // Only the time text is refreshed here, because the bar already shows
                            // the touched progress.
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false passes the touch on so the SeekBar still moves its thumb. The
                // seek above is posted, so it reads the progress from after this event.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending start timer. A player is reset only if it is playing; a paused player is
        // left as it is.
        cancelStartTimer();

        // onPlaybackComplete resets the player to idle, so a return to this screen needs
        // prepareAudio before playing. Unlike the completion listener, this path does not
        // increment MainActivity.selectedItem.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Callers must provide a prepared, non-null mediaPlayer. isPlaying is flipped rather than set,
     * so it matches the icon only if it was false beforehand.
     */
    public static void playAudio() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        // The progress loop starts right after start, so the bar begins moving within the first
        // 150 ms.
        updateProgress();

        if (mediaPlayer != null) {
            // Set after start, as in the tap handler, so each call replaces the previous listener.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }
}
