/*
 * Shows one verse of the text on screen and plays its recitation from audioUrl through one static
 * MediaPlayer that all instances share. onCreateView picks the background and the text for the
 * stored language and orientation. If no player exists yet, it starts a timer; otherwise it
 * reloads the audio into the existing player and may start it at once. The play button, the seek
 * bar and a Handler polling loop (progressUpdater with updateProgress) drive the player.
 * onPlaybackComplete resets the player and sets playerIdle, so the next play must call
 * prepareMedia before starting.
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

import app.common.util.helpers.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterFifteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment280 extends Fragment {

    // Initialize
    public TextView sanskritText;
    public TextView englishText;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public ConstraintLayout backgroundLayout;
    public ConstraintLayout playLayout;
    /**
     * Read at inflation and again before the language switch; the value decides both whether
     * playTextView is looked up and how the verse lines are laid out.
     */
    public int orientation;
    /**
     * The state the button shows (pause icon when true). It is toggled by a tap and by
     * autoPlayVerse, and forced false by onPlaybackComplete; the player's own isPlaying is checked
     * separately when starting or pausing.
     */
    public static boolean playing = false;
    public static CountDownTimer loadTimer = null;

    public View rootView;
    public static SharedPreferences preferences;
    /**
     * Null until the first tap creates it, and kept afterwards, so a later instance finds it
     * non-null and reloads it instead of creating a new one.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true right after reset() in onPlaybackComplete and false only after prepareMedia
     * succeeds. While it is true, the button reloads the source before playing and seek-bar
     * touches are ignored.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;

    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, so
     * progressUpdater runs on that thread.
     */
    public static final Handler handler = new Handler();

    /**
     * One tick of the progress loop: updateProgress moves the bar and reposts this runnable after
     * 150 ms while audio plays, and the elapsed-time text is refreshed on every tick.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress runs first and reposts only while playing, so a tick after playback
            // stops still writes the time once and then the loop ends.
            updateProgress();
            long time = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(time));
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Set Name of Current Fragment
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // Hide Button
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        // Initialize
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Background Image
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita"
                , Context.MODE_PRIVATE);
        // Background defaults to 1; any value other than 1, 2 or 3 falls through to back_4. Night
        // mode takes precedence, so IsNightMode true with Background 2 still gets back_5.
        int back = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        if (isNightMode) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (back == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (back == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (back == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Initialize thr SeekBar
        seekBar.setMax(100);

        // Verse Url
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFifteen%2F11.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        // Check Orientation
        orientation = getResources().getConfiguration().orientation;

        // Initialize TextView according Language (1 = Hindi, 2 = Marathi, otherwise English)
        switch (preferences.getInt("SelectLanguage", 1)) {
            case 1:
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritText.setText("\u092f\u0924\u0928\u094d\u0924\u094b \u092f\u094b\u0917\u093f\u0928\u0936\u094d\u091a\u0948\u0928\u0902 \u092a\u0936\u094d\u092f\u0928\u094d\u0924\u094d\u092f\u093e\u0924\u094d\u092e\u0928\u094d\u092f\u0935\u0938\u094d\u0925\u093f\u0924\u092e\u094d | \u092f\u0924\u0928\u094d\u0924\u094b\u093d\u092a\u094d\u092f\u0915\u0943\u0924\u093e\u0924\u094d\u092e\u093e\u0928\u094b \u0928\u0948\u0928\u0902 \u092a\u0936\u094d\u092f\u0928\u094d\u0924\u094d\u092f\u091a\u0947\u0924\u0938: ||\u0967\u0967||");
                } else {
                    sanskritText.setText("\u092f\u0924\u0928\u094d\u0924\u094b \u092f\u094b\u0917\u093f\u0928\u0936\u094d\u091a\u0948\u0928\u0902 \u092a\u0936\u094d\u092f\u0928\u094d\u0924\u094d\u092f\u093e\u0924\u094d\u092e\u0928\u094d\u092f\u0935\u0938\u094d\u0925\u093f\u0924\u092e\u094d |\n\u092f\u0924\u0928\u094d\u0924\u094b\u093d\u092a\u094d\u092f\u0915\u0943\u0924\u093e\u0924\u094d\u092e\u093e\u0928\u094b \u0928\u0948\u0928\u0902 \u092a\u0936\u094d\u092f\u0928\u094d\u0924\u094d\u092f\u091a\u0947\u0924\u0938: ||\u0967\u0967||");
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("\u092a\u094d\u0930\u092f\u093e\u0938 \u0915\u0930\u0928\u0947 \u0935\u093e\u0932\u0947 \u0906\u0924\u094d\u092e\u0938\u093e\u0915\u094d\u0937\u093e\u0924\u094d\u0915\u093e\u0930\u0940 \u092f\u094b\u0917\u0940 \u092f\u0939 \u0938\u092c \u0938\u094d\u092a\u0937\u094d\u091f \u0930\u0942\u092a \u0938\u0947 \u0926\u0947\u0916 \u0938\u0915\u0924\u0947 \u0939\u0948\u0902; \u0932\u0947\u0915\u093f\u0928 \u091c\u093f\u0928\u0915\u0947 \u092e\u0928 \u0905\u0935\u093f\u0915\u0938\u093f\u0924 \u0939\u0948\u0902 \u0914\u0930 \u091c\u093f\u0928\u094d\u0939\u0947\u0902 \u0906\u0924\u094d\u092e\u0938\u093e\u0915\u094d\u0937\u093e\u0924\u094d\u0915\u093e\u0930 \u0928\u0939\u0940\u0902 \u0939\u0941\u0906 \u0939\u094b \u0935\u0939 \u0915\u094b\u0936\u093f\u0936 \u0915\u0930\u0928\u0947 \u0915\u0947 \u092c\u093e\u0935\u091c\u0942\u0926 \u0915\u094d\u092f\u093e \u0939\u094b \u0930\u0939\u093e \u0939\u0948 \u0907\u0938\u0915\u093e \u092a\u0924\u093e \u0928\u0939\u0940\u0902 \u0932\u0917\u093e \u0938\u0915\u0924\u0947\u0964");
                break;

            case 2:
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritText.setText("\u092f\u0924\u0928\u094d\u0924\u094b \u092f\u094b\u0917\u093f\u0928\u0936\u094d\u091a\u0948\u0928\u0902 \u092a\u0936\u094d\u092f\u0928\u094d\u0924\u094d\u092f\u093e\u0924\u094d\u092e\u0928\u094d\u092f\u0935\u0938\u094d\u0925\u093f\u0924\u092e\u094d | \u092f\u0924\u0928\u094d\u0924\u094b\u093d\u092a\u094d\u092f\u0915\u0943\u0924\u093e\u0924\u094d\u092e\u093e\u0928\u094b \u0928\u0948\u0928\u0902 \u092a\u0936\u094d\u092f\u0928\u094d\u0924\u094d\u092f\u091a\u0947\u0924\u0938: ||\u0967\u0967||");
                } else {
                    sanskritText.setText("\u092f\u0924\u0928\u094d\u0924\u094b \u092f\u094b\u0917\u093f\u0928\u0936\u094d\u091a\u0948\u0928\u0902 \u092a\u0936\u094d\u092f\u0928\u094d\u0924\u094d\u092f\u093e\u0924\u094d\u092e\u0928\u094d\u092f\u0935\u0938\u094d\u0925\u093f\u0924\u092e\u094d |\n\u092f\u0924\u0928\u094d\u0924\u094b\u093d\u092a\u094d\u092f\u0915\u0943\u0924\u093e\u0924\u094d\u092e\u093e\u0928\u094b \u0928\u0948\u0928\u0902 \u092a\u0936\u094d\u092f\u0928\u094d\u0924\u094d\u092f\u091a\u0947\u0924\u0938: ||\u0967\u0967||");
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("\u092a\u094d\u0930\u092f\u0924\u094d\u0928 \u0915\u0930\u0923\u093e\u0930\u0947 \u0906\u0924\u094d\u092e\u0938\u093e\u0915\u094d\u0937\u093e\u0924\u094d\u0915\u093e\u0930\u0940 \u092f\u094b\u0917\u093f\u091c\u0928 \u0939\u0947 \u0938\u0930\u094d\u0935 \u0938\u094d\u092a\u0937\u094d\u091f\u092a\u0923\u0947 \u092a\u093e\u0939\u0942 \u0936\u0915\u0924\u093e\u0924; \u092a\u0930\u0902\u0924\u0941 \u091c\u094d\u092f\u093e\u0902\u091a\u0947 \u092e\u0928 \u0905\u0935\u093f\u0915\u0938\u093f\u0924 \u0906\u0939\u0947 \u0906\u0923\u093f  \u091c\u094d\u092f\u093e\u0902\u0928\u093e \u0906\u0924\u094d\u092e\u0938\u093e\u0915\u094d\u0937\u093e\u0924\u094d\u0915\u093e\u0930 \u091d\u093e\u0932\u0947\u0932\u093e \u0928\u093e\u0939\u0940 \u0924\u0947 \u092a\u094d\u0930\u092f\u0924\u094d\u0928 \u0915\u0930\u0942\u0928\u0939\u0940 \u0915\u093e\u092f \u0918\u0921\u0924 \u0906\u0939\u0947 \u0939\u0947 \u091c\u093e\u0923\u0942 \u0936\u0915\u0924 \u0928\u093e\u0939\u0940.");
                break;

            // Any stored language value other than 1 or 2 lands here, and SelectLanguage defaults
            // to 1 when unset.
            default:
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritText.setText("yatanto yogina\u015bh chaina\u1e41 pa\u015bhyanty \u0101tmany avasthitam yatanto \u2018py ak\u1e5bit\u0101tm\u0101no naina\u1e41 pa\u015bhyanty achetasa\u1e25");
                } else {
                    playTextView.setText("Play This Verse");
                    sanskritText.setText("yatanto yogina\u015bh chaina\u1e41 pa\u015bhyanty \u0101tmany avasthitam\nyatanto \u2018py ak\u1e5bit\u0101tm\u0101no naina\u1e41 pa\u015bhyanty achetasa\u1e25");
                }
                englishText.setText("Striving yogis too are able to realize the soul enshrined in the body. However, those whose minds are not purified cannot cognize it, even though they strive to do so.");
                break;
        }

        // With no player yet, a timer gets the fragment, 2000 and 500. It is kept in loadTimer so
        // onPause can cancel it.
        if (mediaPlayer == null) {
            loadTimer = new ChapterFifteenAutoPlayTimer11(this, 2000, 500);
            loadTimer.start();
        }
        if(mediaPlayer != null) {
            // An existing player is loaded with this fragment's audioUrl here, and its duration is
            // shown right away.
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play needs both IsAutoPlay, which defaults to true, and the activity's
            // currentVerse equal to 11.
            if(preferences.getBoolean("IsAutoPlay",true) && ChapterFifteenActivity.currentVerse == 11) {
                autoPlayVerse();
            }
        }

        // Set Play's Button Functions
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the validated-network check fails, the player is not touched and only a
                // message in the chosen language is shown, unless the tap pauses a playing verse.
                if(isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // Play's Button
                    playing = !playing;

                    if(mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null when
                        // creation fails.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle)
                        prepareMedia();

                    // Undoing the toggle keeps playing false when there is no player to start.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    // Set Total Time of Audio
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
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

                    // Pausing removes the pending tick first so the loop stops. Starting calls
                    // updateProgress, which begins the 150 ms polling.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // Reset the player once audio is finished playing
                    if (mediaPlayer != null) {
                        // Set on every tap, replacing any earlier listener. On completion it
                        // increments MainActivity.selectedItem and then resets the player and
                        // controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The message language follows the same SelectLanguage key and default as the
                    // verse text.
                    switch (preferences.getInt("SelectLanguage", 1)) {
                        case 1:
                            showSnackbar(ChapterVersesFragment280.this, "कृपया इंटरनेट से कनेक्ट करें");
                            break;

                        case 2:
                            showSnackbar(ChapterVersesFragment280.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                            break;

                        default:
                            showSnackbar(ChapterVersesFragment280.this, "Please Connect to Internet..");
                            break;
                    }
                }
            }
        });

        // Seek the audio to the SeekBar position on touch
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the SeekBar still handle the touch itself. The seek below is
                // posted, so the progress it reads is the value after this touch moves the thumb.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = seekBar.getProgress();
                            // Integer division drops the remainder: with a duration of 95,550 ms
                            // the step is 955, so progress 40 seeks to 38,200 ms and progress 100
                            // to 95,500 ms.
                            int differenceRange = mediaPlayer.getDuration() / 100;
                            int seekTo = progress * differenceRange;
                            mediaPlayer.seekTo(seekTo);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }

    /**
     * Static so static code can call it; it takes the fragment only to reach that instance's
     * rootView, as the snackbar's parent view.
     */
    public static void showSnackbar(ChapterVersesFragment280 obj, String message) {
        AppUtils.displaySnackbar(obj.rootView, R.id.chaptersFragmentLayout, message,
                -1);
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelLoadTimer();
        // If the audio is playing, stop it
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    public static void cancelLoadTimer() {
        if (loadTimer != null) {
            loadTimer.cancel();
        }
    }

    // Function to Play Audio Automatically
    public static void autoPlayVerse() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        // Reset the player once audio is finished playing
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    // Function to Format the Current and Total Time of Audio
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (60 * 60 * 1000));
        int minutes = (int) ((milliseconds % (60 * 60 * 1000)) / (60 * 1000));
        int seconds = (int) ((milliseconds % (60 * 1000)) / 1000);

        String formattedTime = "";
        // Hours appear only for tracks of an hour or more; below that the text starts with the
        // minutes.
        if (hours > 0) {
            formattedTime += hours + ":";
        }
        // Only seconds are padded to two digits; minutes are written as they are.
        formattedTime += minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
        return formattedTime;
    }

    // Function to Prepare the Media
    public static void prepareMedia() {
        // The progress bar is cleared after preparing, so a failed load keeps the old position.
        // setDataSource is accepted only from the Idle state. Any failure is caught and only
        // printed, so the caller continues with the player as it was.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Cleared only after prepare() succeeds, so on failure the button keeps trying to
            // reload on later taps.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Function to stop the audio
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        // Cancels any queued tick so the loop cannot keep touching the bar after the reset.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    // Function to Set the SeekBar progress of the Audio
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    // Function check Connected to Internet or Not
    public boolean isInternetAvailable(Context context) {
        boolean isInternetWorkingVariable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities activeNetwork = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return activeNetwork != null && activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the try block threw, so the result is false.
        return isInternetWorkingVariable;
    }
}
