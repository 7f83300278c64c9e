/*
 * Shows one verse in a fragment and plays its recitation through one MediaPlayer held in static
 * fields, so the static playback methods and every instance share the player, the views and the
 * flags. onCreateView picks the verse text from the language preference and the screen
 * orientation, and it colours the layouts from the saved background and night-mode choices. The
 * play button creates or re-prepares the player, switches the play and pause icons, and starts the
 * progress loop. In that loop, updateProgress posts progressRunnable every 150 ms while audio
 * plays, and progressRunnable calls updateProgress again. resetPlayer marks the player idle, and
 * the next click then calls prepareMedia before playing.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment32 extends Fragment {

    /**
     * These views are static so that the static methods can reach them, and each onCreateView call
     * overwrites them with the views of the newest layout. playTextView is assigned only outside
     * landscape, so in landscape it keeps its earlier value, which is why the code checks it for
     * null.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, playTextView, totalDurationView;
    public TextView sanskritVerseView, englishVerseView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Created on the first successful play click with MediaPlayer.create and then kept across
     * fragment instances. After resetPlayer it must be given a data source and prepared again
     * before it can play.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer and cleared by a successful prepareMedia. The click handler reads it to
     * decide whether to re-prepare, and the seek listener reads it to decide whether seeking is
     * allowed.
     */
    private static boolean playerIdle = false;
    /**
     * Holds the state the icons should show, and it is flipped rather than set. This relies on it
     * matching the player, and resetPlayer puts it back to false.
     */
    public static boolean playing = false;
    public static String audioUrl;
    public static SharedPreferences prefs;
    public static final Handler handler = new Handler();
    public static CountDownTimer countDownTimer = null;

    /**
     * Together with updateProgress this forms a self-rescheduling loop. The loop stops on its own
     * once the player is no longer playing, because updateProgress then posts nothing.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            // Update current time display
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };

    public ConstraintLayout playVerseLayout, mainLayout;
    public View rootView;
    public int orientation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if(MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play hint label is looked up only outside landscape.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        mainLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Night mode overrides the chosen background. Any Background value other than 1, 2 or 3
        // (for example 7) falls through to the fourth drawable and player colour.
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Activity.MODE_PRIVATE);
        int backSelected = prefs.getInt("Background", 1);
        boolean isNight = prefs.getBoolean("IsNightMode", false);
        if (isNight) {
            mainLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backSelected == 1) {
                mainLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backSelected == 2) {
                mainLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backSelected == 3) {
                mainLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                mainLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The bar works in percent. updateProgress and the seek listener both assume a range of 0
        // to 100.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/example-bucket.example/o/ChapterFifteen%2F19.mp3?alt=media&token=YOUR_STORAGE_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 (1 when unset) select the Devanagari verse and a translation for that
        // language. Any other value selects the romanized verse and the English text. The portrait
        // strings insert a newline so the verse splits over two lines.
        int selectedLang = prefs.getInt("SelectLanguage", 1);
        if (selectedLang != 1 && selectedLang != 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("yo m\u0101m evam asamm\u016b\u1e0dho j\u0101n\u0101ti puru\u1e63hottamam sa sarva-vid bhajati m\u0101\u1e41 sarva-bh\u0101vena bh\u0101rata");
            } else {
                sanskritVerseView.setText("yo m\u0101m evam asamm\u016b\u1e0dho j\u0101n\u0101ti puru\u1e63hottamam\nsa sarva-vid bhajati m\u0101\u1e41 sarva-bh\u0101vena bh\u0101rata");
            }
            englishVerseView.setText("Those who know Me without doubt as the Supreme Divine Personality truly have complete knowledge. O Arjun, they worship Me with their whole being.");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("\u092f\u094b \u092e\u093e\u092e\u0947\u0935\u092e\u0938\u092e\u094d\u092e\u0942\u0922\u094b \u091c\u093e\u0928\u093e\u0924\u093f \u092a\u0941\u0930\u0941\u0937\u094b\u0924\u094d\u0924\u092e\u092e\u094d | \u0938 \u0938\u0930\u094d\u0935\u0935\u093f\u0926\u094d\u092d\u091c\u0924\u093f \u092e\u093e\u0902 \u0938\u0930\u094d\u0935\u092d\u093e\u0935\u0947\u0928 \u092d\u093e\u0930\u0924 ||\u0967\u096f||");
            } else {
                sanskritVerseView.setText("\u092f\u094b \u092e\u093e\u092e\u0947\u0935\u092e\u0938\u092e\u094d\u092e\u0942\u0922\u094b \u091c\u093e\u0928\u093e\u0924\u093f \u092a\u0941\u0930\u0941\u0937\u094b\u0924\u094d\u0924\u092e\u092e\u094d |\n\u0938 \u0938\u0930\u094d\u0935\u0935\u093f\u0926\u094d\u092d\u091c\u0924\u093f \u092e\u093e\u0902 \u0938\u0930\u094d\u0935\u092d\u093e\u0935\u0947\u0928 \u092d\u093e\u0930\u0924 ||\u0967\u096f||");
            }
            if (selectedLang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }

                englishVerseView.setText("\u091c\u094b \u092e\u0941\u091d\u0947 \u092c\u093f\u0928\u093e \u0936\u0902\u0915\u093e \u0915\u0947 \u092a\u0941\u0930\u0941\u0937\u094b\u0924\u094d\u0924\u092e  \u092d\u0917\u0935\u093e\u0928 \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u091c\u093e\u0928\u0924\u093e \u0939\u0948 \u0935\u0939 \u0938\u0930\u094d\u0935\u091c\u094d\u091e \u0939\u0948\u0964 \u0924\u094b \u0939\u0947 \u092d\u093e\u0930\u0924 ! \u0935\u0939 \u092a\u0942\u0930\u0940 \u0924\u0930\u0939 \u0938\u0947 \u092e\u0947\u0930\u0940 \u092d\u0915\u094d\u0924\u093f \u092e\u0947\u0902 \u091c\u0941\u0921\u093c \u091c\u093e\u0924\u093e \u0939\u0948\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }

                englishVerseView.setText("\u091c\u094b \u092e\u0932\u093e \u0938\u0902\u0936\u092f\u0930\u0939\u093f\u0924 \u0939\u094b\u090a\u0928 \u092a\u0941\u0930\u0941\u0937\u094b\u0924\u094d\u0924\u092e \u092d\u0917\u0935\u093e\u0928 \u092e\u094d\u0939\u0923\u0942\u0928 \u091c\u093e\u0923\u0924\u094b \u0924\u094b \u0938\u0930\u094d\u0935\u091c\u094d\u091e \u0939\u094b\u092f. \u092e\u094d\u0939\u0923\u0942\u0928 \u0939\u0947 \u092d\u093e\u0930\u0924\u093e ! \u0924\u094b \u092e\u093e\u091d\u094d\u092f\u093e \u092d\u0915\u094d\u0924\u0940\u092e\u0927\u094d\u092f\u0947 \u092a\u0942\u0930\u094d\u0923\u092a\u0923\u0947 \u0938\u0902\u0932\u0917\u094d\u0928 \u0939\u094b\u0924\u094b.");
            }
        }

        // With no player yet, a CountDownTimer is started that runs for 2000 ms with 500 ms ticks.
        // onPause cancels it through cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterFifteenVerse19Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left over from an earlier instance is prepared again here. Playback starts
        // automatically only when auto-play is on (the default) and ChapterFifteenActivity reports
        // verse 19 as current.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Check if auto-play is enabled
            boolean isAutoPlayEnabled = prefs.getBoolean("IsAutoPlay", true);
            if (isAutoPlayEnabled && ChapterFifteenActivity.currentVerse == 19) {
                // Auto-play the audio when this verse is the current one
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler goes ahead when a validated network exists or audio is already
                // playing, so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // playing is flipped before the player exists. If MediaPlayer.create returns
                    // null, the flip is undone and nothing else changes.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    // The icons follow the toggled flag. The actual start or pause below follows
                    // the player's own isPlaying state.
                    if (playing) {
                        if(playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    if (mediaPlayer.isPlaying()) {
                        // Progress callbacks are removed before pausing so that no queued tick
                        // moves the bar after the pause.
                        handler.removeCallbacks(progressRunnable); // Stop updating progress
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Each time the track finishes, this listener advances
                        // MainActivity.selectedItem by one and returns the player and the controls
                        // to their idle look.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp); // Call the custom resetPlayer method
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language preference as the verse text: 1
                    // and 2 choose the two Devanagari messages, and anything else chooses English.
                    int selectedLanguage = prefs.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showMessage(VerseFragment32.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    } else if (selectedLanguage == 2) {
                        showMessage(VerseFragment32.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    } else {
                        showMessage(VerseFragment32.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle, because an idle player has no
                // prepared source.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            // Integer division comes first. For example, a duration of 61,250 ms
                            // gives 612 per percent, and progress 40 then seeks to 24,480 ms.
                            int newPosition = (duration / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(newPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, so the bar still moves its
                // thumb and updates its progress.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A playing player is reset when the fragment pauses, so audio stops on leaving. A paused
        // player is left as it is.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * The caller must have created and prepared mediaPlayer first. Because playing is flipped,
     * this expects it to be false beforehand, as it is after resetPlayer or on first use.
     */
    public static void startPlayback() {
        playing = !playing;
        if(playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp); // Call the custom resetPlayer method
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // Method to format time in milliseconds to human-readable format
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        return AppUtils.join(
                hours > 0 ? AppUtils.withSuffix(hours, ":") : "",
                minutes, ":", AppUtils.prefixed(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * MediaPlayer.reset returns the player to its idle state and drops its data source. That is
     * why playerIdle is set here, so the next click runs prepareMedia.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        // Once reset leaves the player not playing, updateProgress stops reposting, and its next
        // run is removed.
        playing = false;
        if(playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0); // Reset progress
        playButton.setBackgroundResource(R.drawable.ic_play);
        // This matches the form formatTime produces at zero, with no hour part.
        currentTimeView.setText("0:00");
    }

    /**
     * MediaPlayer.prepare is synchronous, so the calling thread blocks while the remote audio is
     * fetched and prepared. If any step throws, the exception is printed and playerIdle keeps its
     * earlier value.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The division is done in float so that the fraction is not truncated before scaling. For
     * example, position 30,000 with duration 120,000 gives progress 25. Nothing is posted when the
     * player is not playing, and that is what ends the loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Takes the fragment so that the snackbar attaches to that instance's root view.
     */
    public static void showMessage(VerseFragment32 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            // NET_CAPABILITY_VALIDATED means the system has confirmed internet access on the
            // active network. With no active network the capabilities come back null, and any
            // exception leaves the result false.
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }
}
