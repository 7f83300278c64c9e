/*
 * Shows one verse's text in a language picked from shared preferences and plays its audio through
 * a single static MediaPlayer that the static helpers share. onCreateView binds views into static
 * fields, applies the background theme and text, then either starts a 2 s autoplay timer when no
 * player exists or prepares the existing one and starts it when ChapterThreeActivity.currentPage
 * is 35. The play button toggles isPlaying, and onPlaybackComplete (run on completion or from
 * onPause) resets the player and sets playerIdle, so later playback must go through preparePlayer
 * first. While audio plays, a handler reposts updateProgressRunnable every 150 ms to move the seek
 * bar and time label.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment30 extends Fragment {
    public TextView sanskritVerseText, englishVerseText;
    /**
     * Shared by every instance and by the static methods; after onPlaybackComplete it has no data
     * source until preparePlayer runs again.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by the reset in onPlaybackComplete and cleared by a successful preparePlayer; the
     * play button and seek listener read it to tell whether the player still holds audio.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static final Handler handler = new Handler();
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Tracks the state the button icon should show; startPlayback and the click handler flip it
     * rather than reading the player.
     */
    public static boolean isPlaying = false;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public static String audioUrl;
    public int orientation;
    /**
     * Kept in a field so cancelTimer can stop a countdown started by an earlier view.
     */
    public static CountDownTimer countDownTimer = null;
    public static SharedPreferences preferences;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment,
                viewGroup, false);
        // Records this fragment as current in MainActivity's static name; the chapter list is
        // hidden only in today-verse mode.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // Only the portrait layout is looked up for the play prompt; in landscape the field keeps
        // its previous value.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = (requireContext().getSharedPreferences("com.example.bhagavadgita",
                Context.MODE_PRIVATE));
        // Values 1 to 3 pick their own drawable and player colour, and any other value, e.g. 7,
        // falls to the fourth set; night mode overrides this choice.
        int selectBackground = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (selectBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (selectBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (selectBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress is a percentage; updateProgress and the touch listener both convert with this 0
        // to 100 scale.
        seekBar.setMax(100); // Set the maximum progress value

        String currentAudioURL = "https://firebasestorage.googleapis.com/v0/b/" +
                "YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F35" +
                ".mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        // Held statically so preparePlayer and the click handler can load the same audio later.
        audioUrl = currentAudioURL;
        orientation = getResources().getConfiguration().orientation;
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        String sanskritText, englishText;

        // Languages 1 and 2 get Devanagari verse text with their own translation and prompt; any
        // other value gets the romanized verse and English.
        if (selectLanguage == 1 || selectLanguage == 2) {
            // Landscape joins the two half-verses with a space, while portrait breaks them onto
            // two lines.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText = "श्रेयान्स्वधर्मो विगुण: परधर्मात्स्वनुष्ठितात् |" + " " +
                        "स्वधर्मे निधनं श्रेय: परधर्मो भयावह: ||३५||";
            } else {
                sanskritText = "श्रेयान्स्वधर्मो विगुण: परधर्मात्स्वनुष्ठितात् |\n" +
                        "स्वधर्मे निधनं श्रेय: परधर्मो भयावह: ||३५||";
            }
            sanskritVerseText.setText(sanskritText);

            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");
                englishText = "दूसरों के कर्मों का पूरी तरह से पालन करने की तुलना में अपने नियत कर्मों का पालन करना " +
                        "बेहतर है। भले ही अपने कर्म को करते समय कोई नष्ट हो जाए, दूसरे के कर्म करने से " +
                        "अच्छा है क्योंकि दूसरे के मार्ग पर चलना ही भयावह है।";
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");
                englishText = "इतरांच्या कर्मांचे उत्तम रीतीने पालन करण्यापेक्षा स्वतःच्या नियत कर्माचे पालन करणे " +
                        "अधिक श्रेयस्कर आहे. स्वतःचे कर्म करताना जरी एखाद्याचा विनाश झाला तरी " +
                        "दुसऱ्याचे कर्म करण्यापेक्षा ते श्रेयस्कर आहे कारण दुसऱ्याच्या मार्गाचे अनुसरण करणे भयावह आहे.    ";
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText = "śhreyān swa-dharmo viguṇaḥ para-dharmāt sv-anuṣhṭhitāt" + " " +
                        "swa-dharme nidhanaṁ śhreyaḥ para-dharmo bhayāvahaḥ";
            } else {
                sanskritText = "śhreyān swa-dharmo viguṇaḥ para-dharmāt sv-anuṣhṭhitāt\n" +
                        "swa-dharme nidhanaṁ śhreyaḥ para-dharmo bhayāvahaḥ";
            }
            sanskritVerseText.setText(sanskritText);
            englishText = "It is far better to perform one’s natural prescribed duty, though tinged with faults, " +
                    "than to perform another’s prescribed duty, though perfectly. In fact, it is preferable " +
                    "to die in the discharge of one’s duty, than to follow the path of another, which is " +
                    "fraught with danger.";
        }
        englishVerseText.setText(englishText);

        if (mediaPlayer == null) {
            // After 2 s this loads the verse audio and autoplays it. It is created only when no
            // player exists and is stopped by cancelTimer().
            countDownTimer = new ChapterThreeVerse35AutoPlayTimer(this, 2000, 500);

            countDownTimer.start();
        }

        // An existing player gets this verse's data source and is prepared before its duration is
        // shown; autoplay starts only when the activity's current page is 35.
        if (mediaPlayer != null) {
            preparePlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);

            if (autoPlay) {
                if (ChapterThreeActivity.currentPage == 35) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(v -> {
            // Without a validated network the button can still be used to pause audio that is
            // already playing, but not to start it.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // Toggled before the player is created; if creation yields null, the toggle is
                // undone below so the icon state stays consistent.
                isPlaying = !isPlaying; // Toggle play/pause state
                if (mediaPlayer == null) {
                    // MediaPlayer.create prepares the player itself and returns null when creation
                    // fails, which the next check handles.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    // After completion the player was reset, so it needs its data source and
                    // prepare again before start.
                    preparePlayer();
                }
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                if (isPlaying) {
                    if (playText != null) {
                        playText.setVisibility(View.INVISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_pause); // Change button image to a pause icon
                } else {
                    if (playText != null) {
                        playText.setVisibility(View.VISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_play); // Change button image to a play icon
                }

                // The player's real state, not isPlaying, chooses pause or start; the progress
                // callback is removed first so the bar stops moving.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(updateProgressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // Set on every click, replacing the previous listener; completion advances
                    // MainActivity.selectedItem and then resets the player.
                    mediaPlayer.setOnCompletionListener(MediaPlayer -> {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(MediaPlayer);
                    });
                }
            } else {
                // The snackbar language follows the same preference values as the verse text.
                int language = preferences.getInt("SelectLanguage", 1);
                if (language == 1)
                    showSnackbar(this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (language == 2)
                    showSnackbar(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else
                    showSnackbar(this, "Please Connect to Internet..");
            }
        });

        seekBar.setOnTouchListener((v, event) -> {
            if (mediaPlayer != null && !playerIdle) {
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                v.post(() -> {
                    // Seek the MediaPlayer to the position shown by the SeekBar
                    int newPosition = (int) (((SeekBar)
                            v).getProgress() * (mediaPlayer.getDuration() / 100));
                    mediaPlayer.seekTo(newPosition);
                    currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }
            // Returning false lets the SeekBar still handle the touch itself. The seek above is
            // posted, so getProgress() gives the value after this event.
            return false;
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending autoplay countdown so it cannot fire after the fragment leaves the
        // screen; audio that is playing is reset rather than paused.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    public static void startPlayback() {
        // Assumes isPlaying was false on entry, as onPlaybackComplete and pausePlayback leave it.
        isPlaying = !isPlaying; // Toggle play/pause state
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause); // Change button image to a pause icon

        // Callers must supply a prepared, non-null player.
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(MediaPlayer -> {
                MainActivity.selectedItem++;
                onPlaybackComplete(MediaPlayer);
            });
        }
    }

    /**
     * Acts only when autoplay is on and a player exists that is not playing: it prepares again,
     * rewinds to 0 and starts.
     */
    public static void restartPlayback(boolean isAutoPlay) {
        if (isAutoPlay) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                preparePlayer();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    /**
     * A null timer means no autoplay countdown was ever created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Unlike onPlaybackComplete, this keeps the data source and position, so playerIdle stays
     * false and a later start resumes where it stopped.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playText != null) {
                playText.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play); // Change button image to a play icon
        }
    }

    /**
     * Builds h:m:ss with the hours left out when zero and minutes not padded, e.g. 3,725,000 ms
     * gives 1 h, remainder 125,000 gives 2 min and 5 s, so "1:2:05"; 65,000 ms gives "1:05".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        millis %= (1000 * 60 * 60);
        int minutes = (int) (millis / (1000 * 60));
        millis %= (1000 * 60);
        int seconds = (int) (millis / 1000);

        StringBuilder timeString = new StringBuilder();
        if (hours > 0) {
            timeString.append(hours).append(":");
        }
        timeString.append(minutes).append(":");
        if (seconds < 10) {
            timeString.append("0");
        }
        timeString.append(seconds);

        return timeString.toString();
    }

    /**
     * setDataSource is valid only on a fresh or reset player, and prepare() blocks until the
     * stream is ready; on any exception the trace is printed, playerIdle keeps its value and the
     * seek bar is not reset.
     */
    public static void preparePlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0); // Reset SeekBar for the new audio
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset() returns the player to its idle state and drops the data source, which is why the
        // flag below is set.
        mp.reset();
        playerIdle = true;
        // Stops the progress loop so the bar can be zeroed without being moved again.
        handler.removeCallbacks(updateProgressRunnable);
        isPlaying = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00"); // Reset current time
    }

    /**
     * Reschedules itself only while audio plays, so pausing or completion ends the loop, e.g.
     * 30,000 of 120,000 ms sets progress 25.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) *
                    100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }

    /**
     * updateProgress runs first and reposts this runnable, and then the time label is refreshed
     * from the same player.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    /**
     * NET_CAPABILITY_VALIDATED means the system has confirmed internet access on the active
     * network; no active network or any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.
                    getActiveNetwork());
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    /**
     * The bar is anchored to the chapters layout inside the given fragment's rootView, so that
     * view must already be inflated.
     */
    public static void showSnackbar(ChapterVersesFragment30 fragment, String message) {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message,
                Snackbar.LENGTH_SHORT).show();
    }
}
