/*
 * Shows one verse of chapter one in the selected language and drives a single MediaPlayer that
 * streams its audio. The player, play button, seek bar and time labels are static fields, so the
 * static methods can reach them without a fragment instance, and each onCreateView rebinds them to
 * the newly inflated views. Playback runs in a cycle: the player is created or prepared, started,
 * polled every 150 ms to move the seek bar, and on completion or pause it is reset to idle, which
 * marks it for re-preparing on the next tap. The seek bar works in percent of the track's
 * duration.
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

import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment2 extends Fragment {

    public static SharedPreferences preferences;
    public static String audioUrl;
    public static boolean isPlaying = false;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, until prepareMediaPlayer succeeds. While
     * it is true the player has no data source, so seeking is ignored and a play tap re-prepares
     * the player first.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * Each run re-enters updateSeekProgress, which posts this runnable again after 150 ms while
     * audio plays. This forms a polling loop that ends once the player stops or the callbacks are
     * removed.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateSeekProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public View rootView;
    public int orientation;
    public TextView sanskritVerseText, englishVerseText;
    public ConstraintLayout chaptersFragmentLayout, playVerseLayout;
    /**
     * Created only when no player exists at view creation, so it may still be null when
     * cancelCountdown runs.
     */
    public static CountDownTimer countDownTimer = null;

    public static void cancelCountdown() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }   // Cancel the countdown timer

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);   // Inflate the layout for this fragment

        MainActivity.currentFragmentName = "TodayVerseFragment";   // set current Fragment name
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);   // Invisible

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only in portrait, which is why later code checks it or the
        // orientation before using it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        // Progress is a percentage: updateSeekProgress writes 0 to 100, and the seek listener
        // converts it back to milliseconds.
        playSeekBar.setMax(100);

        // SharedPreferences
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background values 1 to 3 pick matching drawables and player colours, and any other value
        // falls to the fourth set. The night mode preference overrides all of them.
        int selectBackground = preferences.getInt("Background", 1);

        // Check the Night Mode preference
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (selectBackground == 1) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (selectBackground == 2) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (selectBackground == 3) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterOne%2F15.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Language codes 1 and 2 share the same verse text and differ only in the label and
        // translation, while any other code uses the romanized verse and the English text.
        // Portrait versions split the verse at a newline, and landscape keeps it on one line.
        int langCode = preferences.getInt("SelectLanguage", 1);
        if (langCode == 1 || langCode == 2) {
            sanskritVerseText.setText(orientation == Configuration.ORIENTATION_LANDSCAPE ? "\u092a\u093e\u091e\u094d\u091a\u091c\u0928\u094d\u092f\u0902 \u0939\u0943\u0937\u0940\u0915\u0947\u0936\u094b \u0926\u0947\u0935\u0926\u0924\u094d\u0924\u0902 \u0927\u0928\u091e\u094d\u091c\u092f: | \u092a\u094c\u0923\u094d\u0921\u094d\u0930\u0902 \u0926\u0927\u094d\u092e\u094c \u092e\u0939\u093e\u0936\u0919\u094d\u0916\u0902 \u092d\u0940\u092e\u0915\u0930\u094d\u092e\u093e \u0935\u0943\u0915\u094b\u0926\u0930: ||\u0967\u096b||" :
                    "\u092a\u093e\u091e\u094d\u091a\u091c\u0928\u094d\u092f\u0902 \u0939\u0943\u0937\u0940\u0915\u0947\u0936\u094b \u0926\u0947\u0935\u0926\u0924\u094d\u0924\u0902 \u0927\u0928\u091e\u094d\u091c\u092f: |\n\u092a\u094c\u0923\u094d\u0921\u094d\u0930\u0902 \u0926\u0927\u094d\u092e\u094c \u092e\u0939\u093e\u0936\u0919\u094d\u0916\u0902 \u092d\u0940\u092e\u0915\u0930\u094d\u092e\u093e \u0935\u0943\u0915\u094b\u0926\u0930: ||\u0967\u096b||");
            if (langCode == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                englishVerseText.setText("\u092d\u0917\u0935\u093e\u0928 \u0915\u0943\u0937\u094d\u0923 \u0928\u0947 \u092a\u0902\u091a\u091c\u0928\u094d\u092f \u0928\u093e\u092e \u0915\u093e \u0936\u0902\u0916 \u092c\u091c\u093e\u092f\u093e, \u0905\u0930\u094d\u091c\u0941\u0928 \u0928\u0947 \u0926\u0947\u0935\u0926\u0924\u094d\u0924 \u0928\u093e\u092e \u0915\u093e \u0936\u0902\u0916 \u092c\u091c\u093e\u092f\u093e \u0914\u0930 \u0935\u0943\u0915\u094b\u0926\u0930 \u092d\u0940\u092e \u0928\u0947 \u0905\u092a\u0928\u093e \u0936\u0902\u0916 \u092a\u094c\u0923\u094d\u0921\u094d\u0930 \u092c\u091c\u093e\u092f\u093e\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                englishVerseText.setText("\u092d\u0917\u0935\u093e\u0928 \u0936\u094d\u0930\u0940\u0915\u0943\u0937\u094d\u0923\u093e\u0902\u0928\u0940 \u0906\u092a\u0932\u093e \u092a\u093e\u091e\u094d\u091a\u091c\u0928\u094d\u092f \u0928\u093e\u0935\u093e\u091a\u093e \u0936\u0902\u0916 \u0935\u093e\u091c\u0935\u093f\u0932\u093e;\u0905\u0930\u094d\u091c\u0941\u0928\u093e\u0928\u0947 \u0924\u094d\u092f\u093e\u091a\u093e \u0926\u0947\u0935\u0926\u0924\u094d\u0924 \u0928\u093e\u092e\u0915 \u0936\u0902\u0916 \u0935\u093e\u091c\u0935\u093f\u0932\u093e \u0906\u0923\u093f \u0905\u0924\u093f\u0926\u0941\u0937\u094d\u0915\u0930 \u0915\u093e\u0930\u094d\u092f \u0915\u0930\u0923\u093e\u0931\u094d\u092f\u093e \u0935\u0943\u0915\u094b\u0926\u0930 \u092d\u0940\u092e\u093e\u0928\u0947 \u0906\u092a\u0932\u093e \u092a\u094c\u0923\u094d\u0921\u094d\u0930 \u0928\u093e\u092e\u0915 \u0936\u0902\u0916 \u0935\u093e\u091c\u0935\u093f\u0932\u093e.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            sanskritVerseText.setText(orientation == Configuration.ORIENTATION_LANDSCAPE ? "p\u0101\u00f1chajanya\u1e41 h\u1e5bi\u1e63h\u012bke\u015bho devadatta\u1e41 dhana\u00f1jaya\u1e25 pau\u1e47\u1e0dra\u1e41 dadhmau mah\u0101-\u015bha\u1e45kha\u1e41 bh\u012bma-karm\u0101 v\u1e5bikodara\u1e25" :
                    "p\u0101\u00f1chajanya\u1e41 h\u1e5bi\u1e63h\u012bke\u015bho devadatta\u1e41 dhana\u00f1jaya\u1e25\npau\u1e47\u1e0dra\u1e41 dadhmau mah\u0101-\u015bha\u1e45kha\u1e41 bh\u012bma-karm\u0101 v\u1e5bikodara\u1e25");
            englishVerseText.setText("Hrishikesh blew his conch shell, called Panchajanya, and Arjun blew the Devadutta. Bheem, the voracious eater and performer of herculean tasks, blew his mighty conch, called Paundra.");
        }

        // With no player yet, a ChapterOneVerse15Timer is built with this fragment, 2000 ms total
        // and a 500 ms interval, and started.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterOneVerse15Timer(this, 2000, 500);
            countDownTimer.start();  // Start the countdown timer
        }

        // A player left from an earlier view is prepared again and its duration shown. Auto-play
        // needs the IsAutoPlay preference, which defaults to true, and
        // ChapterOneActivity.currentVerse being 15.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            long totalDuration = mediaPlayer.getDuration();
            totalDurationView.setText(formatTime(totalDuration));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 15) {
                startPlayback();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap creates the player from the URL; later taps re-prepare the
                // existing one after a reset.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // A tap goes ahead with a validated network, or offline when audio is already
                    // playing, so it can still be paused. The state flips before the player is
                    // touched and is flipped back if MediaPlayer.create returned null, so a failed
                    // load leaves the button state unchanged.
                    isPlaying = !isPlaying; // Set the playing state
                    // Check if this is the first time the media is played
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    long totalDuration = mediaPlayer.getDuration();
                    totalDurationView.setText(formatTime(totalDuration));
                    // The icon follows isPlaying rather than the player itself, so the flag and
                    // the player must stay in step.
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing also removes the pending progress callback so the bar stops moving.
                    // Starting calls updateSeekProgress to restart the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on each tap. On completion it increments
                        // MainActivity.selectedItem and then resets the player through
                        // onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message follows the language code, with English for any code
                    // other than 1 or 2.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1)
                        showSnackbar(ChapterVersesFragment2.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    else if (selectedLanguage == 2)
                        showSnackbar(ChapterVersesFragment2.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    else
                        showSnackbar(ChapterVersesFragment2.this, "Please Connect to Internet..");
                }
            }
        });

        // for navigate to a different position in the audio playback using SeekBar
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped when there is no player, or when the player has been reset
                // and not prepared again, since a reset player has no duration to scale by.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // This is one percent of the track in integer milliseconds. A 120000
                            // ms track gives 1200, so progress 40 seeks to 48000 ms.
                            int playPositionInMilliseconds = mediaPlayer.getDuration() / 100;
                            mediaPlayer.seekTo(((SeekBar) v).getProgress() * playPositionInMilliseconds);

                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }

        });

        return rootView;
    }

    /**
     * Starts an already prepared player from static context, doing the same as the start branch of
     * the click handler. It flips isPlaying instead of setting it, so it expects the flag to be
     * false on entry.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying; // Set the playing state
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();   // bool onPause

        // Leaving the fragment stops the timer. If audio is playing, the player is reset to idle
        // and the play icon restored, so audio does not keep running behind another screen.
        cancelCountdown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Uses the fragment's inflated root view, so it only works after onCreateView has run.
     */
    public static void showSnackbar(ChapterVersesFragment2 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }   // Snackbar() Fun.

    /**
     * Splits the milliseconds into hours, minutes and seconds and joins them with AppUtils.concat.
     * The hours part appears only when nonzero, and seconds are padded to two digits. For example,
     * 75000 ms gives 0 hours, 1 minute and 15 seconds, so "1:15". 3725000 ms gives 1 hour, a
     * remainder of 125000, 2 minutes and 5 seconds, so the pieces are the hour with ":", then 2,
     * ":" and "05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000L);
        long remainder = milliseconds % 3600000L;
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000L / 1000L);

        return AppUtils.concat(hours > 0 ? AppUtils.intWithString(hours, ":") : "", minutes, ":", AppUtils.stringWithInt(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Loads audioUrl into the existing player and prepares it synchronously, which follows the
     * reset done in onPlaybackComplete. On success the idle flag clears and the bar returns to 0.
     * On any exception the stack trace is printed and playerIdle keeps its previous value.
     */
    public static void prepareMediaPlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);   // Set progress to 0
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();   // Reset Complete Media Player
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;  // Set isPlaying
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Only acts while audio plays. For example, position 30000 of 120000 ms gives 0.25 × 100 = 25.
     * It then schedules progressRunnable after 150 ms, which calls this method again, so the bar
     * keeps moving until playback stops.
     */
    public static void updateSeekProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentProgress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            playSeekBar.setProgress(currentProgress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Returns true only when the active network reports the validated capability. A null
     * capability result or any thrown exception leaves the result false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                isAvailable = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }
}
