/*
 * Shows one verse as script text and a translation chosen by a stored language setting and the
 * screen orientation, themes the layout from stored background and night-mode settings, and plays
 * the verse's audio from audioUrl through one static MediaPlayer. The player, views, flags and
 * countdown are static so the static playback methods and AutoPlayTimer22 can drive them without
 * an instance. onCreateView either starts a countdown when no player exists, or prepares the
 * existing one and may auto-start it. While audio plays, a 150 ms progress loop runs on
 * progressHandler. Completion or onPause resets the player and sets playerIdle, so prepareMedia
 * must run before the next start.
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

import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment36 extends Fragment {

    /**
     * These views are static so the static playback methods can reach them; each onCreateView
     * rebinds them to the newest layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    /**
     * A single player is shared by every instance. It stays null until first created and is reset,
     * not released, by onPlaybackComplete.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after a reset: the player then needs setDataSource and prepare before it can start.
     * Only a successful prepareMedia clears it.
     */
    private static boolean playerIdle = false;

    public static String audioUrl;

    /**
     * removeCallbacks on this handler with progressUpdater stops the progress loop.
     */
    public static final Handler progressHandler = new Handler();

    /**
     * Decides which icon the button shows, while the player's own isPlaying decides whether a
     * press pauses or starts.
     */
    public static boolean isPlaying = false;

    public TextView sanskritVerseText, englishVerseText;

    /**
     * Holds only the most recently started countdown, which cancelTimer stops.
     */
    public static CountDownTimer countDownTimer = null;

    public static SharedPreferences preferences;

    public ConstraintLayout playVerseLayout;

    public int orientation;

    public View rootView;

    public ConstraintLayout chaptersLayout;

    /**
     * Each run moves the seek bar through updateProgress, which reposts this runnable 150 ms later
     * only while audio plays, then shows the current position. Once playback stops, nothing is
     * reposted and the loop ends.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records this screen's name in MainActivity's static state.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When the day's verse is being shown, the activity's chapter list is hidden.
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The play label is looked up only outside landscape. In landscape playTextView keeps
        // whatever earlier view it held, or null, and every later use is guarded by an orientation
        // or null check.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Background, night mode, language and auto-play settings are all read from this private
        // preferences file.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int background = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the chosen background. Backgrounds 1 to 3 pick matching drawables
        // and player colours, and any other value, such as 0 or 4, takes the fourth set.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (background == 1) {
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

        // A 0 to 100 range makes progress a percentage of the track, a scale that both
        // updateProgress and the seek listener assume.
        seekBar.setMax(100);

        // Set on every view creation; prepareMedia, the play button and the timers read this
        // static value.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F2.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // The language defaults to 1. Values 1 and 2 choose the escaped-script texts, and any
        // other value uses the English label and translation.
        int SelectLanguage = preferences.getInt("SelectLanguage", 1);

        if (SelectLanguage == 1 || SelectLanguage == 2) {
            if (SelectLanguage == 1) {
                // Landscape keeps both half-lines on one line; portrait splits them with a
                // newline.
                if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                    sanskritVerseText.setText("\u092f\u0902 \u0938\u0902\u0928\u094d\u092f\u093e\u0938\u092e\u093f\u0924\u093f \u092a\u094d\u0930\u093e\u0939\u0941\u0930\u094d\u092f\u094b\u0917\u0902 \u0924\u0902 \u0935\u093f\u0926\u094d\u0927\u093f \u092a\u093e\u0923\u094d\u0921\u0935 | \u0928 \u0939\u094d\u092f\u0938\u0902\u0928\u094d\u092f\u0938\u094d\u0924\u0938\u0919\u094d\u0915\u0932\u094d\u092a\u094b \u092f\u094b\u0917\u0940 \u092d\u0935\u0924\u093f \u0915\u0936\u094d\u091a\u0928 ||\u0968||");
                } else {
                    sanskritVerseText.setText("\u092f\u0902 \u0938\u0902\u0928\u094d\u092f\u093e\u0938\u092e\u093f\u0924\u093f \u092a\u094d\u0930\u093e\u0939\u0941\u0930\u094d\u092f\u094b\u0917\u0902 \u0924\u0902 \u0935\u093f\u0926\u094d\u0927\u093f \u092a\u093e\u0923\u094d\u0921\u0935 |\n\u0928 \u0939\u094d\u092f\u0938\u0902\u0928\u094d\u092f\u0938\u094d\u0924\u0938\u0919\u094d\u0915\u0932\u094d\u092a\u094b \u092f\u094b\u0917\u0940 \u092d\u0935\u0924\u093f \u0915\u0936\u094d\u091a\u0928 ||\u0968||");
                }

                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }

                englishVerseText.setText("\u0939\u0947 \u092a\u093e\u0902\u0921\u0941\u092a\u0941\u0924\u094d\u0930! \u091c\u093f\u0938\u0947 \u0938\u0902\u0928\u094d\u092f\u093e\u0938 \u0915\u0939\u093e \u091c\u093e\u0924\u093e \u0939\u0948, \u0935\u0939 \u092f\u094b\u0917 \u092f\u093e \u092c\u094d\u0930\u0939\u094d\u092e \u0938\u0947 \u091c\u0941\u0921\u093c \u091c\u093e\u0928\u093e \u0939\u0948\u0964 \u0915\u094d\u092f\u094b\u0902\u0915\u093f \u092e\u0928\u0941\u0937\u094d\u092f \u0924\u092c \u0924\u0915 \u092f\u094b\u0917\u0940 \u0928\u0939\u0940\u0902 \u092c\u0928 \u0938\u0915\u0924\u093e \u091c\u092c \u0924\u0915 \u0935\u0939 \u0907\u0902\u0926\u094d\u0930\u093f\u092f \u0938\u0902\u0924\u0941\u0937\u094d\u091f\u093f \u0915\u0940 \u0907\u091a\u094d\u091b\u093e \u0915\u093e \u0924\u094d\u092f\u093e\u0917 \u0928\u0939\u0940\u0902 \u0915\u0930\u0924\u093e\u0964");
            } else if (SelectLanguage == 2) {
                if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                    sanskritVerseText.setText("\u092f\u0902 \u0938\u0902\u0928\u094d\u092f\u093e\u0938\u092e\u093f\u0924\u093f \u092a\u094d\u0930\u093e\u0939\u0941\u0930\u094d\u092f\u094b\u0917\u0902 \u0924\u0902 \u0935\u093f\u0926\u094d\u0927\u093f \u092a\u093e\u0923\u094d\u0921\u0935 | \u0928 \u0939\u094d\u092f\u0938\u0902\u0928\u094d\u092f\u0938\u094d\u0924\u0938\u0919\u094d\u0915\u0932\u094d\u092a\u094b \u092f\u094b\u0917\u0940 \u092d\u0935\u0924\u093f \u0915\u0936\u094d\u091a\u0928 ||\u0968||");
                } else {
                    sanskritVerseText.setText("\u092f\u0902 \u0938\u0902\u0928\u094d\u092f\u093e\u0938\u092e\u093f\u0924\u093f \u092a\u094d\u0930\u093e\u0939\u0941\u0930\u094d\u092f\u094b\u0917\u0902 \u0924\u0902 \u0935\u093f\u0926\u094d\u0927\u093f \u092a\u093e\u0923\u094d\u0921\u0935 |\n\u0928 \u0939\u094d\u092f\u0938\u0902\u0928\u094d\u092f\u0938\u094d\u0924\u0938\u0919\u094d\u0915\u0932\u094d\u092a\u094b \u092f\u094b\u0917\u0940 \u092d\u0935\u0924\u093f \u0915\u0936\u094d\u091a\u0928 ||\u0968||");
                }

                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }

                englishVerseText.setText("\u0939\u0947 \u092a\u093e\u0902\u0921\u0941\u092a\u0941\u0924\u094d\u0930\u093e ! \u091c\u094d\u092f\u093e\u0932\u093e \u0938\u0902\u0928\u094d\u092f\u093e\u0938 \u092e\u094d\u0939\u0923\u0924\u093e\u0924 \u0924\u094b\u091a \u092f\u094b\u0917 \u0915\u093f\u0902\u0935\u093e \u092c\u094d\u0930\u092e\u094d\u0939\u093e\u0936\u0940 \u092f\u0941\u0915\u094d\u0924 \u0939\u094b\u0923\u0947 \u0939\u094b\u092f. \u0915\u093e\u0930\u0923 \u091c\u094b\u092a\u0930\u094d\u092f\u0902\u0924 \u092e\u0928\u0941\u0937\u094d\u092f \u0907\u0902\u0926\u094d\u0930\u0940\u092f\u0924\u0943\u092a\u094d\u0924\u0940\u091a\u094d\u092f\u093e \u0907\u091a\u094d\u091b\u0947\u091a\u093e \u0924\u094d\u092f\u093e\u0917 \u0915\u0930\u0940\u0924 \u0928\u093e\u0939\u0940 \u0924\u094b\u092a\u0930\u094d\u092f\u0902\u0924 \u0924\u094b \u092f\u094b\u0917\u0940 \u0939\u094b\u090a\u091a \u0936\u0915\u0924 \u0928\u093e\u0939\u0940.");
            }
        } else {
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerseText.setText("ya\u1e41 sanny\u0101sam iti pr\u0101hur yoga\u1e41 ta\u1e41 viddhi p\u0101\u1e47\u1e0dava na hyasannyasta-sa\u1e45kalpo yog\u012b bhavati ka\u015bhchana");
            } else {
                sanskritVerseText.setText("ya\u1e41 sanny\u0101sam iti pr\u0101hur yoga\u1e41 ta\u1e41 viddhi p\u0101\u1e47\u1e0dava\nna hyasannyasta-sa\u1e45kalpo yog\u012b bhavati ka\u015bhchana");
            }

            englishVerseText.setText("What is known as sany\u0101s is non-different from Yog, for none become yogis without renouncing worldly desires.");
        }

        // With no player yet, a countdown of 2000 ms with 500 ms ticks is started. onPause cancels it
        // through cancelTimer.
        if(mediaPlayer == null){
            countDownTimer = new AutoPlayTimer22(this,2000L,500L);
            countDownTimer.start();
        }

        // A player left from an earlier view is prepared again before its duration is read.
        if(mediaPlayer != null){
            prepareMedia();

            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);

            // Starts at once only when auto-play is on (the default) and ChapterSixActivity shows
            // verse 2.
            if(autoPlay && ChapterSixActivity.currentVerse == 2) {
                startPlayback();
            }
        }

        // Works only on a validated network, except that a playing verse can still be paused.
        // The isPlaying flag is flipped first and drives the icon, while pause or start follows
        // the player's own state.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;

                    // The first press creates the player from audioUrl; after a completion, the
                    // reset player is prepared again instead.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    // create returns null on failure, so the earlier flip of isPlaying is undone
                    // and the press changes nothing else.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if(playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes the pending progress post so the loop stops; starting calls
                    // updateProgress to begin it.
                    if (mediaPlayer.isPlaying()) {
                        progressHandler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // The listener is attached again on every press. Completion advances
                    // MainActivity.selectedItem by one and returns the UI to its stopped state.
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Shown only when there is no validated network and nothing is playing. The
                    // message follows the language setting, and values other than 1 and 2 get the
                    // English text.
                    int SelectLanguage = preferences.getInt("SelectLanguage", 1);

                    if(SelectLanguage == 1) {
                        showMessage(VerseFragment36.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (SelectLanguage == 2){
                        showMessage(VerseFragment36.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VerseFragment36.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are ignored while no player exists or while it is reset and not yet
                // prepared.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Seek bar runs from 0 to 100, so each step is one hundredth of the track
                            int playPosition = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            // Example: a 95,000 ms track gives 950 ms per step, so progress 40
                            // seeks to 38,000 ms. The step is rounded down first, so up to 99 ms
                            // at the end can't be reached.
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar handle the touch and move its thumb itself.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the pending auto-play countdown, so its onFinish can't run after the fragment is
        // paused.
        cancelTimer();

        // Playing audio is reset through onPlaybackComplete, so coming back needs a fresh prepare.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Needs a non-null, prepared mediaPlayer, since start runs before any check; every caller here
     * checks for null first. isPlaying is toggled, not set to true, so it matches the pause icon
     * only if it was false before.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;

        if(playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * Acts only when a player exists and is idle. It prepares again and rewinds before starting.
     */
    public static void autoStartPlayback(boolean autoStart) {
        if (autoStart) {
            // Does nothing while audio already plays, so a repeated call can't restart a running
            // track.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    /**
     * Cancelling stops a pending CountDownTimer before onFinish; with no timer stored, nothing
     * happens.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Does nothing unless audio is actually playing. The progress post is left queued, and its
     * next updateProgress sees the stopped player and posts no more.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if(playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Example: 3,725,000 ms gives 1 hour, remainder 125,000, then 2 minutes, remainder 5,000, then
     * 5 seconds, so "1:2:05". Minutes are never padded, 65,000 ms gives "1:05", and 0 gives
     * "0:00".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        long duration = milliseconds % (1000 * 60 * 60);
        int minutes = (int) (duration / (1000 * 60));
        duration = duration % (1000 * 60);
        int seconds = (int) (duration / 1000);

        String formattedTime = (hours > 0) ? hours + ":" : "";
        formattedTime += minutes + ":" + (seconds < 10 ? "0" : "") + seconds;

        return formattedTime;
    }

    /**
     * The seek bar is zeroed on success. Any failure from setDataSource or prepare is only printed.
     */
    public static void prepareMedia() {
        try {
            // prepare is synchronous, so this call blocks until the audio at audioUrl is ready or
            // fails.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // playerIdle is cleared only after prepare succeeds; on failure it keeps its previous
            // value.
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
        progressHandler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime gives for zero.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Example: position 30,000 of 120,000 ms gives 0.25 × 100 = 25. The float cast keeps
            // integer division from giving 0.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100.0F);
            seekBar.setProgress(progress);
            // Reposting only while audio plays keeps the loop going every 150 ms until playback
            // stops or pauses.
            progressHandler.postDelayed(progressUpdater, 150L);
        }
    }

    public static void showMessage(VerseFragment36 verseFragment, String message) {
        // Passes the fragment's root view and the chapters layout id to AppUtils for a short
        // snackbar.
        AppUtils.showViewMessage(verseFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Counts only an active network that the system has validated. When no capabilities come back
     * the result is false, and any exception, such as one from a null context, is printed and also
     * gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities networkCapabilities = connectivityManager
                    .getNetworkCapabilities(connectivityManager.getActiveNetwork());

            return networkCapabilities != null && networkCapabilities
                    .hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
