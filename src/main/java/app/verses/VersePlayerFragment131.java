/*
 * Shows one verse, with text chosen by a stored language setting and the screen orientation, and
 * plays its audio from a remote URL through one MediaPlayer held in a static field. The screen's
 * background and player colors come from stored night-mode and background preferences.
 * onCreateView stores the views in static fields, so the static playback methods act on whichever
 * fragment created its view last. Playback state is shared between isPlaying, playerIdle and the
 * player: onPlaybackCompleted resets the player and marks it idle, and prepareSource must load the
 * source again before the next start. While audio plays, progressUpdater and updateProgress repost
 * each other every 150 ms to move the seek bar and the time label.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import java.util.concurrent.TimeUnit;

public class VersePlayerFragment131 extends Fragment {
    public ConstraintLayout rootLayout, playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel, currentTimeText, totalDurationText;
    public TextView sanskritText, englishText;
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackCompleted after the player is reset, and false again once
     * prepareSource succeeds. While true, a click prepares the source before playing and seek-bar
     * touches are ignored.
     */
    private static boolean playerIdle = false;
    public View rootView;
    /**
     * progressUpdater is posted here; removeCallbacks on this handler is what stops the progress
     * loop.
     */
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static SharedPreferences preferences;
    public int orientation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        String tomorrow = "TodayVerseFragment";
        MainActivity.currentFragmentName = tomorrow;
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        // In landscape the play label is not looked up, and every later setText on it is skipped
        // by the same orientation test.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabel = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        rootLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the background choice. Values 1, 2 and 3 pick their own theme, and
        // any other value falls to the fourth, so a stored 7 gives back_4.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            rootLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            rootLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            rootLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            rootLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            rootLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar is a 0 to 100 percentage scale, which the seek math in the touch listener and
        // updateProgress both assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F30.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // A missing key reads as 1, so the default is the first branch. Values 1 and 2 share the
        // Devanagari verse and then pick their own translation; any other value shows the
        // transliteration and English text.
        if (preferences.getInt("SelectLanguage", 1) == 1 || preferences.getInt("SelectLanguage", 1) == 2) {
            // Hindi or Marathi
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape shows the verse on one line; portrait breaks it into two halves with a
                // newline.
                sanskritText.setText("\u092f\u094b \u092e\u093e\u0902 \u092a\u0936\u094d\u092f\u0924\u093f \u0938\u0930\u094d\u0935\u0924\u094d\u0930 \u0938\u0930\u094d\u0935\u0902 \u091a \u092e\u092f\u093f \u092a\u0936\u094d\u092f\u0924\u093f | \u0924\u0938\u094d\u092f\u093e\u0939\u0902 \u0928 \u092a\u094d\u0930\u0923\u0936\u094d\u092f\u093e\u092e\u093f \u0938 \u091a \u092e\u0947 \u0928 \u092a\u094d\u0930\u0923\u0936\u094d\u092f\u0924\u093f ||\u0969\u0966||");
            } else {
                sanskritText.setText("\u092f\u094b \u092e\u093e\u0902 \u092a\u0936\u094d\u092f\u0924\u093f \u0938\u0930\u094d\u0935\u0924\u094d\u0930 \u0938\u0930\u094d\u0935\u0902 \u091a \u092e\u092f\u093f \u092a\u0936\u094d\u092f\u0924\u093f |\n\u0924\u0938\u094d\u092f\u093e\u0939\u0902 \u0928 \u092a\u094d\u0930\u0923\u0936\u094d\u092f\u093e\u092e\u093f \u0938 \u091a \u092e\u0947 \u0928 \u092a\u094d\u0930\u0923\u0936\u094d\u092f\u0924\u093f ||\u0969\u0966||");
            }
            if (preferences.getInt("SelectLanguage", 1) == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                englishText.setText("\u0935\u0939 \u091c\u094b \u092e\u0941\u091d\u0947 \u0939\u0930 \u091c\u0917\u0939 \u0926\u0947\u0916\u0924\u093e \u0939\u0948 \u0914\u0930 \u092e\u0941\u091d\u092e\u0947\u0902 \u0938\u092c \u0915\u0941\u091b \u0926\u0947\u0916\u0924\u093e \u0939\u0948, \u092e\u0948\u0902 \u0909\u0938\u0947 \u0915\u092d\u0940 \u0905\u0932\u0917 \u0928\u0939\u0940\u0902 \u0915\u0930\u0924\u093e, \u0928 \u0939\u0940 \u0935\u0939 \u092e\u0941\u091d\u0947 \u0915\u092d\u0940 \u0905\u0932\u0917 \u0915\u0930\u0924\u093e \u0939\u0948\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishText.setText("\u091c\u094b \u092e\u0932\u093e \u0938\u0930\u094d\u0935\u0924\u094d\u0930 \u092a\u093e\u0939\u0924\u094b \u0906\u0923\u093f \u0938\u0930\u094d\u0935 \u0915\u093e\u0939\u0940 \u092e\u093e\u091d\u094d\u092f\u093e\u092e\u0927\u094d\u092f\u0947 \u092a\u093e\u0939\u0924\u094b, \u0924\u094d\u092f\u093e\u0932\u093e \u092e\u0940 \u0915\u0927\u0940 \u0926\u0941\u0930\u093e\u0935\u0924 \u0928\u093e\u0939\u0940, \u0924\u0938\u0947\u091a \u0924\u094b\u0939\u0940 \u092e\u0932\u093e \u0915\u0927\u0940 \u0926\u0941\u0930\u093e\u0935\u0924 \u0928\u093e\u0939\u0940.  ");
            }
        } else {
            //English
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("yo m\u0101\u1e41 pa\u015bhyati sarvatra sarva\u1e41 cha mayi pa\u015bhyati tasy\u0101ha\u1e41 na pra\u1e47a\u015bhy\u0101mi sa cha me na pra\u1e47a\u015bhyati");
            } else {
                sanskritText.setText("yo m\u0101\u1e41 pa\u015bhyati sarvatra sarva\u1e41 cha mayi pa\u015bhyati\ntasy\u0101ha\u1e41 na pra\u1e47a\u015bhy\u0101mi sa cha me na pra\u1e47a\u015bhyati");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabel.setText("Play This Verse");
            }
            englishText.setText("For those who see me everywhere and see all things in me, I am never lost, nor are they ever lost to me.");
        }
        // With no player yet, a timer of 2000 ms with 500 ms ticks is started and kept in
        // countDownTimer, so cancelTimer in onPause can stop it.
        if (mediaPlayer == null) {
            (countDownTimer = new AutoPlayTimer302(this, 2000L, 500L)).start();
        }
        // An existing player is loaded and its length shown. Autoplay defaults to on, but it
        // starts only when ChapterSixActivity.currentVerse is 30.
        if (mediaPlayer != null) {
            prepareSource();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterSixActivity.currentVerse == 30) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going ahead while audio is already playing lets the button pause it even without
                // a validated network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is checked and flipped back below if
                    // no player can be created, so it stays in step with the button.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns a prepared player, or null when creation
                        // fails; the null case is handled just after.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // An idle player was reset on completion, so its source has to be set and
                        // prepared again before start.
                        prepareSource();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playLabel != null) {
                            playLabel.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null) {
                            playLabel.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The pause or start follows the player's own state, not the flag. Pausing
                    // also drops any queued progressUpdater so the loop stops at once.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on each click. On completion it increments
                        // MainActivity.selectedItem, then resets the player to idle and the
                        // controls to their start state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The snackbar language follows the same setting as the verse text, and any
                    // value other than 1 or 2 gives English.
                    if (preferences.getInt("SelectLanguage", 1) == 1) {
                        showSnackbar(VersePlayerFragment131.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    } else if (preferences.getInt("SelectLanguage", 1) == 2) {
                        showSnackbar(VersePlayerFragment131.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    } else {
                        showSnackbar(VersePlayerFragment131.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is split into 100 steps; a 45,000 ms track at progress
                            // 40 seeks to 450 × 40 = 18,000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pending timer is stopped. Playing audio is stopped by a full reset, not a pause, so
        // coming back needs prepareSource before it can play again.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackCompleted(mediaPlayer);
            }
        }
    }

    /**
     * This acts only when autoplay is requested and a player exists but is idle or paused. It
     * loads the source again, then rewinds before starting.
     */
    public static void restartPlayback(boolean autoPlay) {
        if (autoPlay) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    prepareSource();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }
    /**
     * Does nothing if onCreateView never started a timer.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * The reference's rootView must already be inflated, since the snackbar anchors to its
     * chaptersFragmentLayout.
     */
    public static void showSnackbar(VersePlayerFragment131 reference, String text) {
        Snackbar.make(reference.rootView.findViewById(R.id.chaptersFragmentLayout), text, Snackbar.LENGTH_SHORT).show();
    }
    /**
     * Acts only while audio plays. A queued progressUpdater still runs once, but updateProgress
     * then sees the player paused and stops reposting.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;
                if (playLabel != null) {
                    playLabel.setVisibility(View.VISIBLE);
                }
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Needs a non-null, prepared player. isPlaying is flipped, not set, so it ends true only if it
     * was false on entry; callers reach here after a reset or a pause that leaves it false.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playLabel != null) {
            playLabel.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mediaPlayer);
                }
            });
        }
    }

    /**
     * Minutes are not padded and hours appear only when non-zero: 65,000 ms gives "1:05" and 9,000
     * ms gives "0:09".
     */
    public static String formatTime(long ms) {
        int hrs = (int) TimeUnit.MILLISECONDS.toHours(ms);
        int mins = (int) TimeUnit.MILLISECONDS.toMinutes(ms - TimeUnit.HOURS.toMillis(hrs));
        int secs = (int) TimeUnit.MILLISECONDS.toSeconds(ms - TimeUnit.HOURS.toMillis(hrs) - TimeUnit.MINUTES.toMillis(mins));
        String leadingZeroSec = secs < 10 ? "0" : "";
        StringBuilder trailingHrsColon = new StringBuilder();
        if (hrs > 0)
            trailingHrsColon.append(hrs).append(":");
        trailingHrsColon.append(mins).append(":").append(leadingZeroSec).append(secs);
        return trailingHrsColon.toString();
    }

    /**
     * If setting or preparing the source throws, the trace is printed and playerIdle and the seek
     * bar keep their old values.
     */
    public static void prepareSource() {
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
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playLabel != null) {
            playLabel.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * The position becomes a percentage of the duration: 15,000 ms into a 60,000 ms track sets the
     * bar to 25.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            seekBar.setProgress(progress);
            // Reposting only while the player is playing makes the 150 ms progress loop end
            // once playback pauses or is reset.
            handler.postDelayed(progressUpdater, 150L);
        }
    }

    /**
     * Returns true only when the active network reports the validated capability. No active
     * network gives null capabilities and false, and any exception, such as from a null context,
     * also returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        // Passed to hasCapability as the validated-network capability.
        int NET_CAPABILITY_VALIDATED = 16;
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                isConnected = networkCapabilities.hasCapability(NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    //runnable: update UI thread
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currPos = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currPos));
        }
    };

    /**
     * Tracks the state the button shows. It is toggled by a click and by startPlayback, and
     * cleared by pausePlayback and onPlaybackCompleted.
     */
    public static boolean isPlaying = false;
    /**
     * Assigned only in onCreateView when no player exists, and stays null until then.
     */
    public static CountDownTimer countDownTimer = null;
}
