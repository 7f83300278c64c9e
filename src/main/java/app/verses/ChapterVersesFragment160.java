/*
 * Shows one verse with a translation picked by a saved language setting and streams its recitation
 * through one MediaPlayer held in static fields, so the player and the bound views are shared by
 * every instance and outlive the view that started them. onCreateView binds views, applies the
 * theme and text, then starts an auto-play timer when no player exists, or re-prepares the
 * existing one. The play button creates or re-prepares the player and toggles start and pause.
 * updateProgress and progressUpdater repost each other while audio plays. onPlaybackComplete
 * resets the player to idle, so the next play must pass through prepareMediaPlayer.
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

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.common.util.text.AppUtils;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment160 extends Fragment {

    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete after reset() and cleared by prepareMediaPlayer; a reset
     * MediaPlayer needs a data source and prepare() before it can start or seek again, so the play
     * button and seek listener check this flag.
     */
    private static boolean playerIdle = false;

    public static String audioUrl;
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;
    public static CountDownTimer countDownTimer = null;
    /**
     * Flipped by the play button and autoPlay to track which icon to show; it is cleared only by
     * onPlaybackComplete, not by pausing through the button's own toggle.
     */
    public static boolean isPlaying = false;
    public static final Handler handler = new Handler();
    /**
     * Runs on the main-thread handler; its updateProgress call reposts this same runnable after
     * 150 ms while the player is playing, giving a loop that stops once playback pauses or the
     * callbacks are removed.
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
    public TextView sanskritVerseView;
    public TextView englishVerseView;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout fragmentLayout;
    public int orientation;

    public static void showMessage(ChapterVersesFragment160 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds. For 3,725,000 ms: hours 1,
     * minutes (3,725,000 % 3,600,000) / 60,000 = 2, seconds 5. Hours are left out entirely when
     * zero, and seconds under 10 get a "0" passed in front of them.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String hoursStr = hours > 0 ? AppUtils.prependInt(hours, ":") : "";
        String secondsStr = AppUtils.appendInt(seconds < 10 ? "0" : "", seconds);

        return AppUtils.joinWithInt(hoursStr, minutes, ":", secondsStr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container,
                false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        // Orientation is saved here, and playTextView is looked up only outside landscape; every
        // later use of playTextView is guarded by an orientation or null check.
        if ((orientation = getResources().getConfiguration().orientation) != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Theme defaults to 1 and night mode to false when the keys are missing.
        int theme = preferences.getInt("Background", 1);
        boolean isNightModeEnable = preferences.getBoolean("IsNightMode", false);

        // Set the background based on the theme or night mode
        if (isNightModeEnable) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (theme == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (theme == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (theme == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept as a percentage of the track, which updateProgress and the seek
        // listener both assume.
        seekBar.setMax(100); // Set the maximum value to 100

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFourteen%2F" +
                "24" +
                ".mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Language 1 or 2, and the default 1, show the Devanagari verse with a line break only in
        // portrait. Any other value shows the romanised verse and the text below, shrinking both
        // to 16 in landscape.
        int lang = preferences.getInt("SelectLanguage", 1);
        if (lang == 1 || lang == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("समदु:खसुख: स्वस्थ: समलोष्टाश्मकाञ्चन: | तुल्यप्रियाप्रियो धीरस्तुल्यनिन्दात्मसंस्तुति: ||२४||");
            } else {
                sanskritVerseView.setText("समदु:खसुख: स्वस्थ: समलोष्टाश्मकाञ्चन: |\nतुल्यप्रियाप्रियो धीरस्तुल्यनिन्दात्मसंस्तुति: ||२४||");
            }
            if (lang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("जो आत्मस्थित है और सुख और दुःख को समान मानता है; जो मिट्टी, पत्थर और सोने की तरफ समान दृष्टी से देखता है; जो प्रिय और अप्रिय के बारे में समानता बनाए रखता है; जो धैर्यवान है और प्रशंसा और निंदा को समभाव से देखता है उस आदमी को तीन गुणों के अतीत कहा जाता है।");
            } else {
                englishVerseView.setText("जो आत्मस्थित आहे आणि सुखदुःखाला सारखेच मानतो; जो माती,दगड आणि सोन्याकडे समदृष्टीने पाहतो; जो प्रिय आणि अप्रिय यांच्याबद्दल समभाव राखतो; जो धीर आहे आणि स्तुती व निंदा याकडे समभावाने पाहतो त्या मनुष्याला गुणातीत म्हटले जाते.");
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setTextSize(16.0F);
                englishVerseView.setTextSize(16.0F);
                sanskritVerseView.setText("sama-duḥkha-sukhaḥ sva-sthaḥ sama-loṣhṭāśhma-kāñchanaḥ tulya-priyāpriyo dhīras tulya-nindātma-sanstutiḥ");
            } else {
                sanskritVerseView.setText("sama-duḥkha-sukhaḥ sva-sthaḥ sama-loṣhṭāśhma-kāñchanaḥ\ntulya-priyāpriyo dhīras tulya-nindātma-sanstutiḥ");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            englishVerseView.setText("Those who are alike in happiness and distress; who are established in the self; " +
                    "who look upon a clod, a stone, and a piece of gold as of equal value;" +
                    " who remain the same amidst pleasant and unpleasant events;" +
                    "who are intelligent; who accept both blame and praise with equanimity; who remain " +
                    "the same in honor and dishonor they are said to have risen above the three guṇas. ");

        }

        // With no player yet, a timer is created with this fragment, 2000 and 500 and started.
        // Otherwise the existing player, reset to idle by an earlier completion or onPause, is
        // given this fragment's URL and prepared before its duration is read.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimerFourteen24(this, 2000, 500);
            countDownTimer.start();
        }

        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            // Auto-play defaults to on, and runs only when the activity's current verse is 24.
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterFourteenActivity.currentVerse == 24) {
                    autoPlay();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is required to start, but a player that is already playing may
                // still be paused while offline.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The toggle happens before the player exists, so it is undone below if
                    // MediaPlayer.create fails and returns null.
                    isPlaying = !isPlaying; // Toggle the play state

                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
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

                    // The icon follows isPlaying, but start or pause follows the player's real
                    // state.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Begins the progress loop. Pausing removes the pending callback first so
                        // the bar stops moving.
                        updateProgress(); // Start updating seek bar progress
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Every finished playback adds to MainActivity.selectedItem before
                                // the controls are reset.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment160.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment160.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment160.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped when there is no player or it is idle after a reset, where a
                // seek would not be valid.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            // This runs after the SeekBar applies this touch, so getProgress() holds the
                            // updated value. Integer division truncates each step, e.g. duration 95,999
                            // ms gives 959 ms per step, and progress 50 seeks to 47,950 ms. Returning
                            // false lets the SeekBar still move its thumb.
                            int userSelected = seekBar.getProgress() * (duration / 100);
                            mediaPlayer.seekTo(userSelected);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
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

        // Stops a pending auto-play so it cannot fire after the fragment has left the screen.
        cancelTimer();

        // Leaving the screen while audio plays resets the player to idle through the same path as
        // a finished track, but without adding to MainActivity.selectedItem.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }

    }

    /**
     * Expects a prepared, non-null player and bound views, as set up in onCreateView. It toggles
     * isPlaying rather than setting it, so a call made while isPlaying is already true leaves it
     * false even though audio starts.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying; // Toggle the play state

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();
        // As with the play button, a finished track adds to MainActivity.selectedItem and then
        // resets the controls.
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

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * prepare() is synchronous, so this blocks the calling thread while the stream is opened. On
     * any failure the exception is printed, playerIdle stays as it was, and the seek bar is left
     * unchanged.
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
        // reset() returns the player to its idle state, so the playerIdle flag set next makes the
        // play button, auto-play and seek listener prepare again before use.
        mediaPlayer.reset(); // Reset the media player for the next playback
        playerIdle = true;
        // Cancels any pending progress tick so the bar is not moved after it is zeroed.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false; // Set the play state to false

        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }

        seekBar.setProgress(0); // Reset the seek bar progress
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position over duration as a float, times 100, truncated. For example 30,000 ms of
            // 120,000 ms gives 25. A duration of 0 yields NaN or infinity, which the int cast
            // turns into 0 or Integer.MAX_VALUE.
            int progress = (int) ((mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only for an active network the system has marked validated. No active network
     * gives null capabilities and false, and any exception, such as a null context, is printed and
     * also gives false.
     */
    public boolean isInternetAvailable(Context context) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connManager.getActiveNetwork();
            NetworkCapabilities capabilities = connManager.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
