/*
 * Shows one verse's Sanskrit text and translation in the language picked in shared preferences,
 * styles the screen from stored background and night-mode settings, and plays the verse's audio
 * streamed from a URL. Playback state lives in static fields (one MediaPlayer, the idle flag, the
 * playing toggle and the shared views), so the static helpers and the timer drive the same player
 * and UI that onCreateView wired up. The play button creates or re-prepares the player, toggles
 * start and pause, and installs a completion listener. While audio plays, a Handler reruns
 * progressUpdater every 150 ms to move the SeekBar and time label. onPlaybackComplete resets the
 * player to idle, and prepareMedia must run on it before the next start.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;

public class VersePlayerFragment114 extends Fragment {

    public View verseView;
    /**
     * Null until the timer or the play button creates it; after a reset it stays non-null but idle
     * and is reused.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete's reset and false by a successful prepareMedia; while true,
     * the play button re-prepares first and seek touches are ignored.
     */
    private static boolean playerIdle = false;
    public TextView englishVerseView, sanskritVerseView;

    // For showing duration on UI
    public static TextView currentTimeView, totalDurationView;

    /**
     * Built without a Looper argument, so it binds to the looper of the thread that first
     * initializes this class, and progressUpdater runs there.
     */
    public static final Handler handler = new Handler();
    public ConstraintLayout chaptersLayout, playVerseLayout;

    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    /**
     * Set in onCreateView and read both by MediaPlayer.create and by prepareMedia's setDataSource,
     * so both paths load the same audio.
     */
    public static String audioUrl;
    public int orientation;

    /**
     * Read for the keys Background, IsNightMode, SelectLanguage and IsAutoPlay.
     */
    public static SharedPreferences prefs;
    /**
     * Each run calls updateProgress, which reposts this runnable after 150 ms only while playing.
     * The loop ends once the player pauses or the callbacks are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {

            // Runnable will set the progress on SeekBar and Current Time on UI
            updateProgress();

            // This will update the current time view
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };

    /**
     * Flipped rather than assigned by the play button and startPlayback, so it follows the icon
     * shown; pausePlayback and onPlaybackComplete force it false.
     */
    public static boolean playing = false;

    /**
     * The Snackbar is anchored inside the given fragment's inflated view, so that fragment's
     * verseView must already be set.
     */
    public static void showMessage(VersePlayerFragment114 verse, String message) {
        Snackbar.make(verse.verseView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        verseView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When opened from TodayVerse, hide Item List
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = verseView.findViewById(R.id.sanskritVerseText);
        englishVerseView = verseView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only outside landscape, and each later text or visibility
        // change repeats the orientation check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = verseView.findViewById(R.id.playTextView);
        }

        currentTimeView = verseView.findViewById(R.id.currentTime);
        totalDurationView = verseView.findViewById(R.id.totalDuration);

        playSeekBar = verseView.findViewById(R.id.playSeekBar);
        playButton = verseView.findViewById(R.id.playVerseButton);

        playVerseLayout = verseView.findViewById(R.id.playVerseLayout);
        playVerseLayout = verseView.findViewById(R.id.playVerseLayout);
        chaptersLayout = verseView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins regardless of Background. Otherwise values 1 to 3 pick the matching
        // drawable and player colour, and any other value falls to the default; for example,
        // Background 5 with night mode off gives back_4 with playerColorFour.
        int setBack = prefs.getInt("Background", 1);
        if (prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            switch (setBack) {
                case 1:
                    chaptersLayout.setBackgroundResource(R.drawable.back_1);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
                    break;
                case 2:
                    chaptersLayout.setBackgroundResource(R.drawable.back_2);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
                    break;
                case 3:
                    chaptersLayout.setBackgroundResource(R.drawable.back_3);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
                    break;
                default:
                    chaptersLayout.setBackgroundResource(R.drawable.back_4);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
                    break;
            }
        }

        // The SeekBar works on a 0–100 percentage scale, which both updateProgress and the seek
        // listener assume.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/PROJECT_ID.appspot.com/o/ChapterEight%2F14.mp3?alt=media&token=ACCESS_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 get Devanagari text with the two translations, and any other value gets
        // the transliteration with English. Landscape keeps both half-lines on one line, while
        // portrait splits them with a newline.
        int getLanguage = prefs.getInt("SelectLanguage", 1);
        // Sanskrit and translation texts are set according to the selected language
        if (getLanguage == 1 || getLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("अनन्यचेता: सततं यो मां स्मरति नित्यश: | तस्याहं सुलभ: पार्थ नित्ययुक्तस्य योगिन: ||१४||");
            else
                sanskritVerseView.setText("अनन्यचेता: सततं यो मां स्मरति नित्यश: |\nतस्याहं सुलभ: पार्थ नित्ययुक्तस्य योगिन: ||१४||");

            if (getLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseView.setText("हे पार्थ! एक जो अद्वितीय भाव द्वारा विचलित हुए बिना मेरा लगातार स्मरण करता है, मुझे प्राप्त " +
                        "करना उसके लिए आसान रहता है। क्योंकि, वह निरंतर भक्ति में तल्लीन है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseView.setText("हे पार्था ! जो अनन्य भावाने विचलित न होता सतत माझे स्मरण करतो, त्याला प्राप्त " +
                        "होण्यास मी सुलभ असतो. कारण, तो निरंतर भक्तियोगात रममाण झालेला असतो.  ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("ananya-chetāḥ satataṁ yo māṁ smarati nityaśhaḥ " +
                        "tasyāhaṁ sulabhaḥ pārtha nitya-yuktasya yoginaḥ");
            else
                sanskritVerseView.setText("ananya-chetāḥ satataṁ yo māṁ smarati nityaśhaḥ\n" +
                        "tasyāhaṁ sulabhaḥ pārtha nitya-yuktasya yoginaḥ");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishVerseView.setText("O Parth, for those yogis who always think of Me with exclusive devotion, I am easily attainable because of their constant absorption in Me.");
        }

        if (mediaPlayer == null) {
            // Creation of the player is delayed 2000 ms and happens once in onFinish, which also
            // shows its duration and may auto-play it. The 500 ms ticks do nothing. onPause cancels
            // this timer so no player is created after leaving.
            countDownTimer = new ChapterEightVerse14Timer(this, 2000, 500);
            countDownTimer.start();
        }
        // A player created by the timer only exists two seconds after this method returns, so on
        // first open this block is skipped and the timer shows the duration and auto-plays.
        if (mediaPlayer != null) {
            // A player kept from an earlier visit is re-prepared with audioUrl and its SeekBar
            // zeroed before the duration is read.
            prepareMedia();

            // Total Duration of timer
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            boolean isAutoPlay = prefs.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                // Autoplay needs both the IsAutoPlay preference, which defaults to on, and
                // ChapterEightActivity.currentVerse being 14.
                if (ChapterEightActivity.currentVerse == 14) {
                    startPlayback();
                }
            }
        }

        // Click listener for Play Button
        playButton.setOnClickListener(view -> {
            // Proceeds when the active network is validated, or when audio is already playing so a
            // pause still works offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag flips before the player exists; if creation fails, the second flip
                // below restores it so the icon and label stay unchanged.
                playing = !playing;
                if (mediaPlayer == null) {
                    // MediaPlayer.create returns an already prepared player, or null on failure.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
                }
                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                // The icon and label follow the toggled flag, while the pause-or-start choice
                // below follows the player's real state.
                if (playing) {
                    if (playTextView != null) {
                        playTextView.setVisibility(View.INVISIBLE);
                    }
                    // Set pause image on Button
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null) {
                        playTextView.setVisibility(View.VISIBLE);
                    }
                    // Set play button image
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // Pausing removes the pending progressUpdater so the SeekBar stops. Starting calls
                // updateProgress, which begins the 150 ms loop.
                if (mediaPlayer.isPlaying()) {

                    // Remove those previous callbacks
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // The listener is installed again on every click. On completion it advances
                    // MainActivity.selectedItem and then resets the player and UI.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            MainActivity.selectedItem++;
                            onPlaybackComplete(mediaPlayer);
                        }
                    });
                }
            } else {
                // Offline text uses the same language key: 1 gives Hindi, 2 gives Marathi, and any
                // other value keeps English.
                int selectedLanguage = prefs.getInt("SelectLanguage", 1);

                // English by default
                String msg = "Please Connect to Internet..";

                if (selectedLanguage == 1) {
                    // Hindi
                    msg = "कृपया इंटरनेट से कनेक्ट करें";
                } else if (selectedLanguage == 2) {
                    // Marathi
                    msg = "कृपया इंटरनेटशी कनेक्ट व्हा";
                }
                showMessage(this, msg);
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are skipped when there is no player or it is idle. Returning false lets
                // the SeekBar still handle the touch itself.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: with a duration of 125000 ms, one percent is 1250 ms, so
                            // progress 40 seeks to 50000 and the label shows 0:50. Integer
                            // division drops any remainder below 100 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });

        return verseView;
    }

    // Cancel the timer and stop any playing audio
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // A playing player is reset rather than paused, so the position is lost and the
                // next play re-prepares from the start.
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Static so that cancelTimer, called from onPause, reaches the timer started by onCreateView,
     * which starts one only when no player exists yet.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * Needs a non-null, prepared mediaPlayer. It starts audio, shows the pause icon, begins the
     * progress loop and installs the same completion listener as the play button.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        // Set pause image on Button
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * Acts only when the flag is true and an existing player is not playing; it then re-prepares,
     * rewinds to 0 and starts through startPlayback.
     */
    public static void restartPlayback(boolean autoPlayFormList) {
        if (autoPlayFormList) {
            if (mediaPlayer != null) {
                // Restart from the beginning if nothing is playing
                if (!mediaPlayer.isPlaying()) {
                    prepareMedia();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    /**
     * Does nothing when no timer has been created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Leaves progressUpdater posted; its next run finds the player paused and does not repost, so
     * the loop ends on its own.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playing = false;
                if (playTextView != null) {
                    playTextView.setVisibility(View.VISIBLE);
                }

                // Set play image on Button
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    // Converts milliseconds to a [h:]m:ss time string
    public static String formatTime(long milliseconds) {
        // Example: 3725000 ms gives hours 1, minutes 2 and seconds 5, so the result is "1:2:05"
        // because only seconds are zero-padded; 65000 ms gives "1:05".
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) (milliseconds % 3600000) / 60000;
        int seconds = (int) (milliseconds % 60000) / 1000;

        String timeString = "";
        if (hours > 0) {
            timeString = hours + ":";
        }

        timeString += minutes + ":";
        if (seconds < 10) {
            timeString += "0";
        }

        timeString += seconds;
        return timeString;
    }

    // Media player method for beginning setup
    public static void prepareMedia() {
        try {

            // setDataSource needs an idle player, which the reset in onPlaybackComplete provides.
            // prepare() is synchronous and waits for the stream. Any failure is printed and
            // swallowed, leaving playerIdle unchanged.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Resets the media player and the playback UI
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer m) {
        // reset returns the player to its idle state, but the object is kept for reuse, so it
        // needs a new data source before it can play.
        m.reset();
        playerIdle = true;
        // Stops the progress loop so no pending run moves the SeekBar after the reset below.
        handler.removeCallbacks(progressUpdater);

        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        // Reset the UI
        playSeekBar.setProgress(0);

        // Set play button image
        playButton.setBackgroundResource(R.drawable.ic_play);

        // Reset current time view on UI
        currentTimeView.setText("0:00");
    }

    // Updates the SeekBar and schedules the next update while playing
    public static void updateProgress() {
        // Progress is position divided by duration, scaled to 0–100; for example, 30000 of 120000
        // ms gives 0.25, shown as 25.
        if (mediaPlayer.isPlaying()) {
            // Set progress on UI of SeekBar according to media
            // player's current time progress
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            playSeekBar.setProgress((int) (progress * 100));

            // After every 150ms, run this runnable
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network's capabilities report NET_CAPABILITY_VALIDATED.
     * Missing capabilities or any exception yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean flag = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities connectivityManager_nc = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (connectivityManager_nc != null) {
                flag = connectivityManager_nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return flag;
    }
}
