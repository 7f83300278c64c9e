/*
 * Plays one verse's audio and shows its text in a layout themed from shared preferences. Most
 * player state is static (the MediaPlayer, seek bar, button, time labels, flags and handler), so
 * the static helpers act on whichever views the last created instance bound. onCreateView binds
 * views and sets texts by language and orientation. It then starts an auto-play timer when no
 * player exists, or else re-prepares the existing one and may auto-play. While audio runs,
 * updateSeekBar and progressUpdater poll every 150 ms, and onPlaybackComplete resets the player to
 * an idle state that the next play prepares again.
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

import app.common.util.text.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment20 extends Fragment {

    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player and until prepareMediaPlayer succeeds;
     * while true, a click re-prepares before starting and seek touches are ignored.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playLabelText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Shared by all instances; posting progressUpdater on it starts the polling loop, and
     * removeCallbacks stops it.
     */
    public static final Handler handler = new Handler();
    public TextView sanskritText, englishText;
    public View rootView;
    /**
     * UI-side play state, flipped on each click and by autoPlay and cleared by onPlaybackComplete.
     * It drives the icon and label, while the actual pause or start follows
     * mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    public ConstraintLayout backgroundLayout, playVerseLayout;
    public int orientation;
    public static CountDownTimer countDownTimer = null;

    /**
     * One polling step. updateSeekBar reposts this runnable after 150 ms only while the player is
     * playing, so the chain ends by itself once playback stops; the time label is refreshed on
     * each step.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records the fragment name in MainActivity and, in today-verse mode, hides the chapter
        // list behind this view.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only outside landscape, and every later use of it is guarded
        // by the same orientation check or by a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabelText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = (TextView) rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode overrides the stored background; values 1 to 3 pick a matching background and
        // player color, and any other value uses the fourth set.
        if (isNightMode) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                backgroundLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                backgroundLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                backgroundLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                backgroundLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        String sanskritVerseText;
        String englishVerseText;

        // The bar works in percent: updateSeekBar writes 0 to 100, and the touch handler reads the
        // value back as a share of the duration.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F34.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in translation and play
        // label, while any other value shows the romanized verse with English text. Landscape
        // shows the verse on one line; other orientations show a copy split with newline
        // characters.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            sanskritVerseText = "\u0926\u094d\u0930\u094b\u0923\u0902 \u091a \u092d\u0940\u0937\u094d\u092e\u0902 \u091a \u091c\u092f\u0926\u094d\u0930\u0925\u0902 \u091a \u0915\u0930\u094d\u0923\u0902 \u0924\u0925\u093e\u0928\u094d\u092f\u093e\u0928\u092a\u093f \u092f\u094b\u0927\u0935\u0940\u0930\u093e\u0928\u094d | \u092e\u092f\u093e \u0939\u0924\u093e\u0902\u0938\u094d\u0924\u094d\u0935\u0902 \u091c\u0939\u093f \u092e\u093e \u0935\u094d\u092f\u0925\u093f\u0937\u094d\u0920\u093e \u092f\u0941\u0927\u094d\u092f\u0938\u094d\u0935 \u091c\u0947\u0924\u093e\u0938\u093f \u0930\u0923\u0947 \u0938\u092a\u0924\u094d\u0928\u093e\u0928\u094d ||\u0969\u096a||";
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText(sanskritVerseText);
            } else {
                sanskritText.setText("\u0926\u094d\u0930\u094b\u0923\u0902 \u091a \u092d\u0940\u0937\u094d\u092e\u0902 \u091a \u091c\u092f\u0926\u094d\u0930\u0925\u0902 \u091a\n\u0915\u0930\u094d\u0923\u0902 \u0924\u0925\u093e\u0928\u094d\u092f\u093e\u0928\u092a\u093f \u092f\u094b\u0927\u0935\u0940\u0930\u093e\u0928\u094d |\n\u092e\u092f\u093e \u0939\u0924\u093e\u0902\u0938\u094d\u0924\u094d\u0935\u0902 \u091c\u0939\u093f \u092e\u093e \u0935\u094d\u092f\u0925\u093f\u0937\u094d\u0920\u093e\n\u092f\u0941\u0927\u094d\u092f\u0938\u094d\u0935 \u091c\u0947\u0924\u093e\u0938\u093f \u0930\u0923\u0947 \u0938\u092a\u0924\u094d\u0928\u093e\u0928\u094d ||\u0969\u096a||");
            }

            if (selectedLanguage == 1) {
                englishVerseText = "\u0926\u094d\u0930\u094b\u0923, \u092d\u0940\u0937\u094d\u092e, \u091c\u092f\u0926\u094d\u0930\u0925, \u0915\u0930\u094d\u0923 \u0914\u0930 \u0905\u0928\u094d\u092f \u092e\u0939\u093e\u0928 \u092f\u094b\u0926\u094d\u0927\u093e\u0913\u0902 \u0915\u094b \u092e\u0948\u0902\u0928\u0947 \u092a\u0939\u0932\u0947 \u0939\u0940 \u092e\u093e\u0930\u093e \u0939\u0941\u0906 \u0939\u0948\u0964 \u0907\u0938\u0932\u093f\u090f \u0924\u0941\u092e \u0909\u0928\u0915\u093e \u0935\u0927 \u0915\u0930\u094b \u0914\u0930 \u092a\u0930\u0947\u0936\u093e\u0928 \u092e\u0924 \u0939\u094b\u0964 \u092c\u0938 \u0932\u0921\u093c\u094b\u0964 \u092f\u0939 \u0906\u092a\u0915\u094b \u092f\u0941\u0926\u094d\u0927 \u092e\u0947\u0902 \u0926\u0941\u0936\u094d\u092e\u0928 \u092a\u0930 \u0935\u093f\u091c\u092f\u0940 \u092c\u0928\u093e \u0926\u0947\u0917\u093e\u0964";
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelText.setText("इस श्लोक को सुनें");
                }
            } else {
                englishVerseText = "\u0926\u094d\u0930\u094b\u0923, \u092d\u0940\u0937\u094d\u092e, \u091c\u092f\u0926\u094d\u0930\u0925, \u0915\u0930\u094d\u0923 \u0906\u0923\u093f \u0907\u0924\u0930 \u092e\u0939\u093e\u0928 \u092f\u094b\u0926\u094d\u0927\u094d\u092f\u093e\u0902\u0928\u093e \u092e\u0940 \u092a\u0942\u0930\u094d\u0935\u0940\u091a \u092e\u093e\u0930\u0932\u0947\u0932\u0947 \u0906\u0939\u0947. \u092e\u094d\u0939\u0923\u0942\u0928 \u0924\u0942 \u0924\u094d\u092f\u093e\u0902\u091a\u093e \u0935\u0927 \u0915\u0930 \u0906\u0923\u093f \u0935\u094d\u092f\u0925\u093f\u0924 \u0939\u094b\u090a \u0928\u0915\u094b. \u0915\u0947\u0935\u0933 \u092f\u0941\u0926\u094d\u0927 \u0915\u0930. \u092f\u093e\u092e\u0941\u0933\u0947 \u092f\u0941\u0926\u094d\u0927\u093e\u092e\u0927\u094d\u092f\u0947 \u0924\u0942 \u0936\u0924\u094d\u0930\u0942\u0935\u0930 \u0935\u093f\u091c\u092f \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0915\u0930\u0936\u0940\u0932. ";
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelText.setText("हा श्लोक ऐका");
                }
            }
            englishText.setText(englishVerseText);
        } else {
            sanskritVerseText = "dro\u1e47a\u1e41 cha bh\u012b\u1e63hma\u1e41 cha jayadratha\u1e41 cha kar\u1e47a\u1e41 tath\u0101ny\u0101n api yodha-v\u012br\u0101n may\u0101 hat\u0101\u1e41s tva\u1e41 jahi m\u0101 vyathi\u1e63h\u1e6dh\u0101 yudhyasva jet\u0101si ra\u1e47e sapatn\u0101n";
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText(sanskritVerseText);
            } else {
                sanskritText.setText("dro\u1e47a\u1e41 cha bh\u012b\u1e63hma\u1e41 cha jayadratha\u1e41 cha\nkar\u1e47a\u1e41 tath\u0101ny\u0101n api yodha-v\u012br\u0101n\nmay\u0101 hat\u0101\u1e41s tva\u1e41 jahi m\u0101 vyathi\u1e63h\u1e6dh\u0101\nyudhyasva jet\u0101si ra\u1e47e sapatn\u0101n");
            }

            englishText.setText("Dronacharya, Bheeshma, Jayadratha, Karn, and other brave warriors have already been killed by me. So slay them without being disturbed. Just fight and you will be victorious over your enemies in battle.");

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabelText.setText("Play This Verse");
            }
        }

        // With no player yet, a timer of 2000 ms with 500 ms ticks is started; onPause stops it through
        // cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterElevenVerse34AutoPlayTimer(VersePlayerFragment20.this, 2000,
                    500);
            countDownTimer.start();
        }

        // An existing player is loaded again with this verse's URL. Autoplay needs IsAutoPlay
        // (default true) and currentVerse 34.
        if (mediaPlayer != null) {
            // Preparing first gives getDuration a loaded source to report; a failure inside
            // prepareMediaPlayer is only logged.
            prepareMediaPlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterElevenActivity.currentVerse == 34) {
                    autoPlay();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without network access, ask the user to connect to the internet.
                if (!isNetworkAvailable(getContext()) && !(mediaPlayer != null && mediaPlayer.isPlaying())) {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showSnackbar(VersePlayerFragment20.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showSnackbar(VersePlayerFragment20.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(VersePlayerFragment20.this, "Please Connect to Internet..");
                    }
                } else {
                    // The flag flips before the player is known to exist, so the null check below
                    // can undo it.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // Create the media player for the verse audio URL.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // A player reset by onPlaybackComplete has no source and must be loaded
                        // again before start, whereas MediaPlayer.create returns a player that is
                        // already prepared.
                        prepareMediaPlayer();
                    }

                    // MediaPlayer.create returns null when the source cannot be loaded; flipping
                    // isPlaying back undoes the toggle so the next click starts from the same
                    // state.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // Update Total Duration Text with Correct Values.
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    // Icon and label follow the toggled flag. For example, from idle the first
                    // click sets isPlaying to true, hides the label and shows the pause icon.
                    if (isPlaying) {
                        if (playLabelText != null) {
                            playLabelText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabelText != null) {
                            playLabelText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pause or start is chosen by the player's own state rather than by the flag,
                    // and progressUpdater is removed before pausing so the polling stops.
                    if (mediaPlayer.isPlaying()) {
                        // If the audio is currently playing, pause it.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        // If the audio is not currently playing, start it.
                        mediaPlayer.start();
                        updateSeekBar(); // Start updating the seek bar.
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on every click; when playback finishes it
                        // advances MainActivity.selectedItem and resets the player through
                        // onPlaybackComplete.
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
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reset player has no source to seek in, so touches while idle are left to the
                // bar alone.
                if (mediaPlayer != null && !playerIdle) {
                    // Calculate the new playback position in milliseconds.
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDurationMillis = mediaPlayer.getDuration(); // in milliseconds.
                            // Example: for a 180000 ms track, duration / 100 is 1800, so progress
                            // 50 seeks to 90000 ms; the division truncates first, so the target
                            // can fall up to just under 100 ms early.
                            int percentage = seekBar.getProgress(); // Get the percentage from the seek bar.

                            // Calculate the new position in milliseconds.
                            int newPosition = (percentage * (totalDurationMillis / 100));

                            // Seek to the new position in the media player.
                            mediaPlayer.seekTo(newPosition);

                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the seek bar's own handling, so its thumb
                // still moves before the posted runnable reads the progress.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending auto-play timer and, if audio is playing, resets the player so sound
        // does not continue after the fragment pauses. The player object is kept, so the next
        // onCreateView takes the re-prepare path.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Uses the given instance's rootView, so it works only after that instance's onCreateView has
     * run.
     */
    public static void showSnackbar(VersePlayerFragment20 fragmentObject, String message) {
        AppUtils.showSnackbar(fragmentObject.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Expects mediaPlayer to be prepared and the static views bound, as after the prepare step in
     * onCreateView. isPlaying is toggled rather than set, so this assumes playback was stopped.
     * The icon, seek polling and completion listener then match a manual click.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying;
        if (playLabelText != null) {
            playLabelText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();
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
     * Null-checked because the timer is created only when onCreateView finds no player.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and joins them through AppUtils; hours
     * appear only when above zero, and seconds below 10 get a leading "0". Example: 3723000 ms
     * gives 1, 2 and 3, and 65000 ms gives 0, 1 and 5 with the hour part left empty.
     */
    public static String formatTime(long timeInMilliseconds) {
        int hours = (int) (timeInMilliseconds / 3600000);
        int minutes = (int) ((timeInMilliseconds % 3600000L) / 60000);
        int seconds = (int) ((timeInMilliseconds % 60000L) / 1000);
        String leadingZero = seconds < 10 ? "0" : "";
        String hoursString = hours > 0 ? AppUtils.concatNumberText(hours, ":") : "";

        return AppUtils.concatParts(hoursString, minutes, ":", AppUtils.concatTextNumber(leadingZero, seconds));
    }

    /**
     * Loads and prepares audioUrl synchronously, then resets the seek bar. MediaPlayer accepts
     * setDataSource only in the Idle state (after reset); any failure is caught and logged, so the
     * player may stay unprepared.
     */
    public static void prepareMediaPlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Cleared only after prepare returns, so a failed prepare leaves the flag unchanged.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to the idle state without releasing it, which is why
        // prepareMediaPlayer must run before the next start.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playLabelText != null) {
            playLabelText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateSeekBar() {
        // Polls only while audio runs. For example, at 45000 ms of 180000 ms the bar is set to 25,
        // then progressUpdater is posted for 150 ms later. The float division keeps the ratio from
        // truncating to zero before it is scaled.
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int totalDuration = mediaPlayer.getDuration();
            seekBar.setProgress((int) ((float) currentPosition / totalDuration * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Treats the device as online only when the active network reports a validated connection. No
     * active network gives null capabilities and so false, and any exception is logged and also
     * reads as offline.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities
                    = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
