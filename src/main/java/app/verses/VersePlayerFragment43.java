/*
 * Shows one verse's text in the language chosen in preferences and plays its audio from a URL.
 * onCreateView picks the background and text, then either starts a countdown timer when no player
 * exists yet, or prepares the existing player and may autoplay it. A tap on the play button
 * creates or re-prepares the player and toggles it, and the seek bar jumps within it. The player,
 * the views and the flags are static, so the static playback methods act on whatever the latest
 * onCreateView bound. Progress is polled every 150 ms, and resetPlayer marks the player idle so
 * prepareMedia must run before it plays again.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.common.util.helpers.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment43 extends Fragment {

    /**
     * Views are static so the static methods can reach them without an instance; each onCreateView
     * overwrites them with the newly inflated views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    /**
     * Shared by every instance and null until the first tap or some other assignment, so every
     * static method that touches it assumes it is set.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer; the click handler then re-prepares instead of starting, and the seek
     * listener ignores touches.
     */
    private static boolean playerIdle = false;

    public View rootView;

    public ConstraintLayout chaptersFragmentLayout;
    public ConstraintLayout playVerseLayout;

    public TextView sanskritText;
    public TextView englishText;
    public int orientation;

    public static String audioUrl;

    public static SharedPreferences pref;
    /**
     * A no-argument Handler uses the looper of the thread that initialises this class.
     */
    public static final Handler handler = new Handler();

    /**
     * updateProgress reposts this runnable while the player plays, so the bar and time text
     * refresh until playback stops or the callbacks are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentDuration));
        }
    };

    /**
     * Tracks the button's play/pause look and is toggled rather than set, so it stays separate
     * from mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";


        // The chapter list is hidden only when today's verse is shown.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);

        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // The play hint only exists in the portrait layout
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Background defaults to 1 and night mode overrides it, so selectedBackground matters only
        // in day mode; values other than 1 to 3 fall to the fourth background.
        pref = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int selectedBackground = pref.getInt("Background", 1);
        if (pref.getBoolean("IsNightMode", false)) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (selectedBackground == 1) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (selectedBackground == 2) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (selectedBackground == 3) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // A maximum of 100 makes the progress a percentage of the duration.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F28.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Language values 1 and 2 share the same verse text but set different translation and hint
        // strings; any other value shows transliteration and English.
        int language = pref.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            // Landscape puts the verse on one line, portrait breaks it in two.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("अव्यक्तादीनि भूतानि व्यक्तमध्यानि भारत | अव्यक्तनिधनान्येव तत्र का परिदेवना ||२८||");
            else
                sanskritText.setText("अव्यक्तादीनि भूतानि व्यक्तमध्यानि भारत |\nअव्यक्तनिधनान्येव तत्र का परिदेवना ||२८||");
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("सभी जीव शुरू मे अव्यक्त रहते है, बीच मी व्यक्त हो जाते है और विनाश के बाद फिर से अव्यक्त हो जाते है. तो शोक करने की क्या आवश्यकता है?");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("समस्त जीव प्रारंभी अव्यक्त असतात ,मध्यावस्थेत व्यक्त असतात आणि विनाशानंतर पुन्हा अव्यक्त होतात . म्हणून शोक करण्याची काय आवश्यकता आहे?");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("avyaktādīni bhūtāni vyakta-madhyāni bhārata " +
                        "avyakta-nidhanānyeva tatra kā paridevanā");
            else
                sanskritText.setText("avyaktādīni bhūtāni vyakta-madhyāni bhārata" +
                        "\navyakta-nidhanānyeva tatra kā paridevanā");

            englishText.setText("O scion of Bharat, all created beings are unmanifest before birth, manifest in life, and again unmanifest on death. So why grieve?");
        }
        // The timer is started with 2000 and 500 and kept in countDownTimer so cancelTimer and
        // onPause can stop it.
        if (mediaPlayer == null) {
            (countDownTimer = new ChapterTwoVerse28AutoPlayTimer(this,2000,500)).start();
        }
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay defaults to on and starts only when the activity's current verse is 28.
            if (pref.getBoolean("IsAutoPlay", true)) {
                if (ChapterTwoActivity.currentVerse == 28)
                    startPlayback();
            }
        }
        playButton.setOnClickListener(view -> {
            // A tap while already playing passes even offline, so pausing never needs a network.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                isPlaying = !isPlaying;
                if (mediaPlayer == null) {
                    // The first tap creates the player from the URL. Later taps after a reset call prepareMedia
                    // again, which sets the data source and prepares it.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
                }
                // MediaPlayer.create returns null when it fails, so the toggle is undone to keep
                // isPlaying in step with the button.
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                if (isPlaying) {
                    if (playText != null) {
                        playText.setVisibility(View.INVISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playText != null) {
                        playText.setVisibility(View.VISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                // The player's own state decides between pause and start; pausing also stops the
                // progress polling.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // On completion the shared selected item advances and the player is reset to
                    // idle.
                    mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                        MainActivity.selectedItem++;
                        resetPlayer(mediaPlayer);
                    });
                }
            } else {
                // Language defaults to 1, matching the text chosen in onCreateView.
                int pref_language = pref.getInt("SelectLanguage", 1);
                if (pref_language == 1)
                    showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (pref_language == 2)
                    showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else
                    showMessage(this, "Please Connect to Internet..");
            }
        });
        seekBar.setOnTouchListener((v, event) -> {
            if (mediaPlayer != null && !playerIdle) {
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                v.post(() -> {
                    // Dividing first truncates: a 200,050 ms duration gives 2000 per step, so
                    // progress 50 seeks to 100,000 ms.
                    int seekPosition = (mediaPlayer.getDuration() / 100) * ((SeekBar) v).getProgress();
                    mediaPlayer.seekTo(seekPosition);
                    currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }
            // Returning false lets the SeekBar handle the touch and move its thumb.
            return false;
        });
        return rootView;
    }

    /**
     * The caller must have set mediaPlayer; isPlaying is flipped, so this expects it to be false
     * beforehand.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                MainActivity.selectedItem++;
                resetPlayer(mediaPlayer);
            });
        }
    }


    /**
     * Acts only when isReset is true and an existing player is stopped. It prepares before
     * rewinding to 0 and starting again.
     */
    public static void restartPlayback(boolean isReset) {
        // Nothing happens if the player is already playing, which keeps a running track from being
        // rewound.
        if (isReset) {
            if (mediaPlayer != null)
                if (!mediaPlayer.isPlaying()) {
                    prepareMedia();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
        }
    }


    /**
     * Safe before any timer exists; cancelling only stops future ticks.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Unlike resetPlayer, this keeps the position and data source, so a later start resumes where
     * it stopped.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playText != null) {
                playText.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }


    /**
     * Minutes are not padded but seconds are: 65,000 ms gives "1:05" and 3,725,000 ms gives 1
     * hour, 2 minutes, 5 seconds, shown as "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        StringBuilder timeBuilder = new StringBuilder();
        if (hours > 0) {
            timeBuilder.append(hours).append(":");
        }
        timeBuilder.append(minutes).append(":");
        if (seconds < 10) {
            timeBuilder.append("0");
        }
        timeBuilder.append(seconds);

        return timeBuilder.toString();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled on every pause, and the player is reset only if it is playing, so
        // a paused player keeps its state.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }


    /**
     * setDataSource is only accepted in the idle state, such as after reset. Any failure,
     * including a network error during the blocking prepare, is printed and swallowed, and the
     * progress is left as it was.
     */
    public static void prepareMedia() {
        try {
            String url = audioUrl; // URL from Fire Storage bucket
            // setDataSource is only accepted in the idle state, so a player already prepared by
            // MediaPlayer.create throws here and is left unchanged.
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        // Removing pending callbacks stops the 150 ms polling before the bar is zeroed, so no late
        // update moves it again.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // Position over duration, times 100: 30,000 of 120,000 ms gives 0.25, shown as 25; nothing
        // is reposted once the player stops.
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Shows a short snackbar through AppUtils, passing the root view and the layout id.
     */
    public static void showMessage(VersePlayerFragment43 versePlayerFragment, String s) {
        AppUtils.showMessage(versePlayerFragment.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }


    /**
     * A network counts only if it has the validated capability; no capabilities, or any exception,
     * gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null) {
                return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
