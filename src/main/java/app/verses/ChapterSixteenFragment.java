/*
 * Shows verse 21 of chapter sixteen with its text and a single audio player, and keeps the player,
 * its state flags and the player views in static fields so the static playback methods can use
 * them without an instance. onCreateView binds the views, picks the background and the verse text
 * from saved preferences and the screen orientation, then either starts a 2000 ms countdown timer
 * when no player exists or reloads the existing player and may start it at once. The play button,
 * startPlayback and autoPlay start audio; updateProgress then reposts itself every 150 ms to move
 * the seek bar while the player runs. Completion and onPause reset the player through
 * onPlaybackComplete and set playerIdle, so prepareMedia has to load audioUrl again before the
 * next start.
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

import app.common.ui.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterSixteenFragment extends Fragment {
    /*
            Displays verse 21 of chapter sixteen
    */

    // Declaration of the variables
    @SuppressLint("StaticFieldLeak")
    public static TextView
            currentTimeView, totalDurationView, playTextView;
    /**
     * These views are static and are rebound on every onCreateView, so the static methods always
     * act on the most recently inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public View rootView;
    /**
     * Landscape layouts have no play text view, so in landscape playTextView is not reassigned and
     * keeps whatever it held before, null if it was never bound.
     */
    public int orientation;

    public TextView
            sanskritVerseView, englishVerseView;
    /**
     * Set in onCreateView and read by the play button and prepareMedia, so it must be assigned
     * before either of them runs.
     */
    public static String audioUrl;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    /**
     * One player shared by every instance and by the static methods; it is null until
     * MediaPlayer.create succeeds.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, which leaves it with no data source; the
     * play button then calls prepareMedia first, and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;

    public static SharedPreferences preferences;

    /**
     * The no-argument Handler constructor uses the looper of the thread that first loads this
     * class, and updateProgressRunnable is posted on it.
     */
    public static final Handler handler = new Handler();
    /**
     * Only updateProgress reposts this runnable, and only while the player is playing, so the 150
     * ms loop ends by itself once playback pauses or finishes.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Call the updateProgress() method to update the SeekBar progress
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            // The position is in milliseconds, so 75000 is shown as "1:15".
            String formattedCurrentTime = formatTime(currentTime);
            ChapterSixteenFragment.currentTimeView.setText(formattedCurrentTime);
        }
    };
    /**
     * Tracks the state the button shows, not the player; the button flips it before the player
     * exists and flips it back if creation fails.
     */
    public static boolean isPlaying = false;
    /**
     * Kept in a static field so cancelTimer, called from onPause, can stop the countdown.
     */
    public static CountDownTimer countDownTimer = null;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Record the name of the current fragment
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // INVISIBLE hides the chapter list but keeps the space it takes in the layout.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        Configuration configuration = getResources().getConfiguration();
        orientation = configuration.orientation;

        // The Play Text is only present outside Landscape Mode
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // Every later use of playTextView is guarded by an orientation test or a null check,
            // because landscape does not bind it.
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Background Selection
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);
        // The background defaults to 1 when it was never saved; night mode takes priority over the
        // saved choice, and any value other than 1, 2 or 3 uses the fourth background.
        int backgroundSelected = preferences.getInt("Background",1);
        if (preferences.getBoolean("IsNightMode",false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundSelected == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundSelected == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundSelected == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else  {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The seek bar works in percent: progress 0 to 100 maps to position over duration.
        playSeekBar.setMax(100);

        // Audio source of this Verse
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSixteen%2F21.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        // Setting verse Values
        String sanskritVerse, englishVerse;

        Configuration configuration1 = getResources().getConfiguration();
        orientation = configuration1.orientation;
        // SelectLanguage defaults to 1. Values 1 and 2 choose Devanagari texts with different
        // translations and play labels; any other value uses the transliteration and English.
        int language = preferences.getInt("SelectLanguage",1);
        if (language == 1 || language == 2) {

            if (language == 1) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // The landscape and portrait forms differ only in that portrait puts a newline
                    // after the first half's separator, so the verse fits the narrower screen.
                    sanskritVerse = "\u0924\u094d\u0930\u093f\u0935\u093f\u0927\u0902 \u0928\u0930\u0915\u0938\u094d\u092f\u0947\u0926\u0902 \u0926\u094d\u0935\u093e\u0930\u0902 \u0928\u093e\u0936\u0928\u092e\u093e\u0924\u094d\u092e\u0928: | \u0915\u093e\u092e: \u0915\u094d\u0930\u094b\u0927\u0938\u094d\u0924\u0925\u093e \u0932\u094b\u092d\u0938\u094d\u0924\u0938\u094d\u092e\u093e\u0926\u0947\u0924\u0924\u094d\u0924\u094d\u0930\u092f\u0902 \u0924\u094d\u092f\u091c\u0947\u0924\u094d ||\u0968\u0967||";
                } else {
                    sanskritVerse = "\u0924\u094d\u0930\u093f\u0935\u093f\u0927\u0902 \u0928\u0930\u0915\u0938\u094d\u092f\u0947\u0926\u0902 \u0926\u094d\u0935\u093e\u0930\u0902 \u0928\u093e\u0936\u0928\u092e\u093e\u0924\u094d\u092e\u0928: |\n\u0915\u093e\u092e: \u0915\u094d\u0930\u094b\u0927\u0938\u094d\u0924\u0925\u093e \u0932\u094b\u092d\u0938\u094d\u0924\u0938\u094d\u092e\u093e\u0926\u0947\u0924\u0924\u094d\u0924\u094d\u0930\u092f\u0902 \u0924\u094d\u092f\u091c\u0947\u0924\u094d ||\u0968\u0967||";
                }
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                englishVerse = "\u0915\u093e\u092e, \u0915\u094d\u0930\u094b\u0927 \u0914\u0930 \u0932\u094b\u092d \u092f\u0947 \u0928\u0930\u0915 \u0915\u0947 \u0924\u0940\u0928 \u0926\u094d\u0935\u093e\u0930 \u0939\u0948\u0902\u0964 \u092a\u094d\u0930\u0924\u094d\u092f\u0947\u0915 \u092c\u0941\u0926\u094d\u0927\u093f\u092e\u093e\u0928 \u0915\u094b \u0907\u0928\u0915\u093e \u0924\u094d\u092f\u093e\u0917 \u0915\u0930\u0928\u093e \u091a\u093e\u0939\u093f\u090f, \u0915\u094d\u092f\u094b\u0902\u0915\u093f \u092f\u0947 \u0924\u0940\u0928\u094b\u0902 \u0906\u0924\u094d\u092e\u093e \u0915\u094b \u0928\u0937\u094d\u091f \u0915\u0930 \u0926\u0947\u0924\u0947 \u0939\u0948\u0902\u0964";
            } else {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritVerse = "\u0924\u094d\u0930\u093f\u0935\u093f\u0927\u0902 \u0928\u0930\u0915\u0938\u094d\u092f\u0947\u0926\u0902 \u0926\u094d\u0935\u093e\u0930\u0902 \u0928\u093e\u0936\u0928\u092e\u093e\u0924\u094d\u092e\u0928: | \u0915\u093e\u092e: \u0915\u094d\u0930\u094b\u0927\u0938\u094d\u0924\u0925\u093e \u0932\u094b\u092d\u0938\u094d\u0924\u0938\u094d\u092e\u093e\u0926\u0947\u0924\u0924\u094d\u0924\u094d\u0930\u092f\u0902 \u0924\u094d\u092f\u091c\u0947\u0924\u094d ||\u0968\u0967||";
                } else {
                    sanskritVerse = "\u0924\u094d\u0930\u093f\u0935\u093f\u0927\u0902 \u0928\u0930\u0915\u0938\u094d\u092f\u0947\u0926\u0902 \u0926\u094d\u0935\u093e\u0930\u0902 \u0928\u093e\u0936\u0928\u092e\u093e\u0924\u094d\u092e\u0928: |\n\u0915\u093e\u092e: \u0915\u094d\u0930\u094b\u0927\u0938\u094d\u0924\u0925\u093e \u0932\u094b\u092d\u0938\u094d\u0924\u0938\u094d\u092e\u093e\u0926\u0947\u0924\u0924\u094d\u0924\u094d\u0930\u092f\u0902 \u0924\u094d\u092f\u091c\u0947\u0924\u094d ||\u0968\u0967||";
                }
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishVerse = "\u0915\u093e\u092e, \u0915\u094d\u0930\u094b\u0927 \u0906\u0923\u093f \u0932\u094b\u092d \u0939\u0940 \u0928\u0930\u0915\u093e\u092e\u0927\u094d\u092f\u0947 \u091c\u093e\u0923\u094d\u092f\u093e\u091a\u0940 \u0924\u0940\u0928 \u0926\u094d\u0935\u093e\u0930\u0947 \u0906\u0939\u0947\u0924. \u092a\u094d\u0930\u0924\u094d\u092f\u0947\u0915 \u092c\u0941\u0926\u094d\u0927\u093f\u092e\u093e\u0928 \u092e\u0928\u0941\u0937\u094d\u092f\u093e\u0928\u0947 \u0924\u094d\u092f\u093e\u0902\u091a\u093e \u0924\u094d\u092f\u093e\u0917 \u0915\u0947\u0932\u093e \u092a\u093e\u0939\u093f\u091c\u0947, \u0915\u093e\u0930\u0923 \u092f\u093e \u0924\u0940\u0928\u094d\u0939\u0940\u0902\u092e\u0941\u0933\u0947 \u0906\u0924\u094d\u092e\u094d\u092f\u093e\u091a\u093e \u0935\u093f\u0928\u093e\u0936 \u0939\u094b\u0924\u094b.";
            }

        } else {

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "tri-vidha\u1e41 narakasyeda\u1e41 dv\u0101ra\u1e41 n\u0101\u015bhanam \u0101tmana\u1e25 k\u0101ma\u1e25 krodhas tath\u0101 lobhas tasm\u0101d etat traya\u1e41 tyajet";
            } else {
                sanskritVerse = "tri-vidha\u1e41 narakasyeda\u1e41 dv\u0101ra\u1e41 n\u0101\u015bhanam \u0101tmana\u1e25\nk\u0101ma\u1e25 krodhas tath\u0101 lobhas tasm\u0101d etat traya\u1e41 tyajet";
            }
            englishVerse = "There are three gates leading to the hell of self-destruction for the soul\u2014lust, anger, and greed. Therefore, all should abandon these three.";

        }
        // Every branch assigns both strings, so both views always get text here.
        sanskritVerseView.setText(sanskritVerse);
        englishVerseView.setText(englishVerse);

        // With no player yet, a countdown of 2000 ms ticking every 500 ms is built from this
        // fragment and started.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSixteenVerse21AutoPlayTimer(ChapterSixteenFragment.this,2000,500);
            countDownTimer.start();
        }
        // A player left from an earlier view is loaded again from audioUrl, its length is shown,
        // and playback starts when auto play is on (default true) and the activity's current verse
        // is 21.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay",true)) {
                if (ChapterSixteenActivity.currentVerse == 21) {
                    startPlayback();
                }
            }
        }

        // Functions to perform on media player on click on play button
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, the button still works when it would pause a playing player; otherwise
                // a snackbar in the chosen language asks for a connection.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped first so the icon below shows the new state; it is flipped back if
                    // no player can be made.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // The first tap creates the player from audioUrl, and later taps prepare
                        // the existing one again after a reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // MediaPlayer.create returns null when it fails; the toggle is undone and
                    // nothing else changes.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView
                            .setText(formatTime(mediaPlayer.getDuration()));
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
                    // The player's real state decides between pausing and starting. Pausing
                    // removes any pending progress update so the bar stops, and starting begins
                    // the 150 ms update loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Each tap sets a new listener that replaces the old one. When the audio
                        // ends, MainActivity.selectedItem goes up by one and the player is reset,
                        // so the next tap prepares it again.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The same language values as above: 1, 2, or anything else for English.
                    int language = preferences.getInt("SelectLanguage",1);
                    if (language == 1) {
                        showSnackbar(ChapterSixteenFragment.this,"कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showSnackbar(ChapterSixteenFragment.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterSixteenFragment.this,"Please Connect to Internet..");
                    }
                }
            }
        });

        // Setting On Touch Listener to Play Seek BAr
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are handled only with a loaded player, since a reset player has nothing
                // to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is split into hundredths with integer division, so a
                            // duration of 200000 ms gives 2000 per step, and progress 25 seeks to
                            // 50000 ms; any remainder below 100 ms is dropped.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar also handle the event and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    // Stops the auto play timer and resets a verse that is still playing
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        // A player that is paused is not reset here, so it keeps its source and position.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * The caller must supply a prepared, non-null player, because start() is called before the
     * null test. isPlaying is flipped, not set to true, so it is expected to be false on entry.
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
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Does nothing unless the player is playing. No pending update is removed here; the progress
     * loop stops on its own because updateProgress reposts only while the player plays.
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
     * Does nothing offline, without a player, or while already playing. Otherwise it prepares the
     * player and rewinds to 0 before starting.
     */
    public static void autoPlay(boolean isInternetAvailable) {
        if (isInternetAvailable) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                // prepareMedia reloads the source after a reset, and seekTo(0) makes playback
                // begin at the start even if the player had been paused partway.
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    /**
     * Does nothing when no countdown has been created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // Formatting the Time of Media Player accordingly
    public static String formatTime(long timeMillis) {
        // For 3725000 ms: hours is 1, the remainder 125000 gives minutes 2, then 5000 gives
        // seconds 5, so the result is "1:2:05". Only the seconds are zero-padded.
        int hours = (int) (timeMillis / (1000 * 60 * 60));
        long remainingMillis = timeMillis % (1000 * 60 * 60);
        // The remainder is below one hour, so casting it to int before dividing cannot overflow.
        int minutes = (int) remainingMillis / (1000 * 60);
        remainingMillis = remainingMillis % (1000 * 60);
        int seconds = (int) remainingMillis / 1000;
        String formattedTime = "";
        if (hours > 0) {
            formattedTime += hours + ":";
        }
        formattedTime += minutes + ":";
        if (seconds < 10) {
            formattedTime += "0";
        }
        formattedTime += seconds;
        return formattedTime;
    }

    // Preparing the Media Player
    public static void prepareMedia() {
        // Progress is cleared after loading. Any exception from setDataSource or prepare is
        // printed and swallowed, so callers carry on either way.
        try {
            // setDataSource is allowed only on a player in the idle state, which is why this
            // follows a reset. prepare() blocks the calling thread until the audio is ready.
            ChapterSixteenFragment.mediaPlayer.setDataSource(audioUrl);
            ChapterSixteenFragment.mediaPlayer.prepare();
            // The idle flag and the progress are cleared only when both loading calls succeed.
            playerIdle = false;
            ChapterSixteenFragment.playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Resetting the Media Player and the UI once playback completes
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to idle and drops its data source. The flag and the removal of
        // the pending runnable stop any later progress update from reading the reset player.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgressRunnable);
        isPlaying = false;
        // Update the UI
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");

    }

    // Updating the progress of Seek Bar
    public static void updateProgress() {
        // The loop continues only while the player is playing. For position 30000 of 120000 the
        // ratio is 0.25, giving progress 25; the float cast prevents integer division from
        // rounding the ratio down to 0.
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            ChapterSixteenFragment.playSeekBar.setProgress((int) (progress * 100));
            // delay the next update
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }

    /**
     * Passes the fragment's root view and the chapters layout id to AppUtils.showSnackbar with the
     * short duration.
     */
    public static void  showSnackbar(ChapterSixteenFragment eighteenthChapterFragment, String message) {
        AppUtils.showSnackbar(eighteenthChapterFragment.rootView,R.id.chaptersFragmentLayout,message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Returns true only when the active network reports the VALIDATED capability. When there are
     * no capabilities the result is false, and any exception, such as a null context, is printed
     * and also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        // This method Checks for Network Connection
        boolean isConnected = false;

        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null) {
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    isConnected = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
