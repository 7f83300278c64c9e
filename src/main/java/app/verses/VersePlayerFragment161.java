/*
 * Shows one verse of chapter two (its audio plays only when ChapterTwoActivity.currentVerse is 63)
 * in the script and language picked in shared preferences, over a themed background, and streams
 * its recitation with a play button and a seek bar. Most player state is static: the MediaPlayer,
 * the views, the flags and the preferences are shared by every instance and by the static methods,
 * and each onCreateView rebinds them to the newest views. Playback runs create or prepare, then
 * start, then a self-reposting updateProgress loop on the shared handler. Pause or reset removes
 * that loop. resetPlayer sets playerIdle, and the next start must go through prepareMediaPlayer,
 * which clears it.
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
import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Static members let other screens call playVerse, pauseVerse, restartVerse or cancelProgressTimer
 * without holding this fragment.
 */
public class VersePlayerFragment161 extends Fragment {
    public View fragmentView;
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has returned the player to its idle state; the play button and seek
     * bar check it before using the player.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    public TextView sanskritVerseText, englishVerseText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public ConstraintLayout chaptersFragmentLayout;
    public ConstraintLayout playVerseLayout;
    public static String audioUrl;
    public int orientation;
    /**
     * Mirrors what the play button shows, not the player itself; every branch that changes the
     * icon flips or clears it.
     */
    public static boolean isPlayingVerse = false;
    public static CountDownTimer progressTimer = null;
    public static SharedPreferences preferences;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
    Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        fragmentView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records that this screen is in front, and hides the chapter list when it was opened as
        // the day's verse.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = fragmentView.findViewById(R.id.sanskritVerseText);
        englishVerseText = fragmentView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play caption is only looked up outside landscape, so later code touches it only
        // behind an orientation or null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = fragmentView.findViewById(R.id.playTextView);
        }
        currentTimeView = fragmentView.findViewById(R.id.currentTime);
        totalDurationView = fragmentView.findViewById(R.id.totalDuration);
        playSeekBar = fragmentView.findViewById(R.id.playSeekBar);
        playVerseButton = fragmentView.findViewById(R.id.playVerseButton);
        playVerseLayout = fragmentView.findViewById(R.id.playVerseLayout);
        playVerseLayout = fragmentView.findViewById(R.id.playVerseLayout);
        chaptersFragmentLayout = fragmentView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over the chosen background; any background value other than 1, 2 or 3
        // falls through to the fourth theme.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background==1) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background==2) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background==3) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // With a maximum of 100, seek bar progress is a percentage of the track, which
        // updateProgress and the touch handler both rely on.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET.appspot.com/o/ChapterTwo%2F63.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show Devanagari with Hindi or Marathi meaning text; any other value shows
        // a romanised verse with English meaning. Landscape puts the verse on one line, portrait
        // breaks it in two.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language==1 || language==2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("क्रोधाद्भवति सम्मोह: सम्मोहात्स्मृतिविभ्रम: | स्मृतिभ्रंशाद् बुद्धिनाशो बुद्धिनाशात्प्रणश्यति||६३||");
            } else {
                sanskritVerseText.setText("क्रोधाद्भवति सम्मोह: सम्मोहात्स्मृतिविभ्रम: |\n" +
                "स्मृतिभ्रंशाद् बुद्धिनाशो बुद्धिनाशात्प्रणश्यति||६३||");
            }
            if (language==1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("क्रोध सम्मोहन पैदा करता है और प्रलोभन स्मृति को भ्रमित करता है। जब स्मृति भ्रमित होती है, तो मनोभ्रंश होता है, और जब मनोभ्रंश होता है, तो आदमी फिर से भौतिक अंधापन में पड़ जाता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("क्रोधापासून संमोह निर्माण होतो आणि मोहापासून स्मृती भ्रमित होते. जेव्हा स्मृती भ्रमित होते तेव्हा बुद्धिनाश होतो आणि बुद्धिनाश होतो तेव्हा मनुष्याचे पुन्हा भौतिक अंधकूपात पतन होते.  ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("krodhād bhavati sammohaḥ sammohāt smṛiti-vibhramaḥ smṛiti-bhranśhād buddhi-nāśho buddhi-nāśhāt praṇaśhyati");
            } else {
                sanskritVerseText.setText("krodhād bhavati sammohaḥ sammohāt smṛiti-vibhramaḥ\n" +
                "smṛiti-bhranśhād buddhi-nāśho buddhi-nāśhāt praṇaśhyati");
            }
            englishVerseText.setText("Anger leads to clouding of judgment, which results in bewilderment of the memory. When the memory is bewildered, the intellect gets destroyed; and when the intellect is destroyed, one is ruined.");
        }
        // The timer is only created while no player exists yet; it is kept in progressTimer so
        // onPause can cancel it.
        if (mediaPlayer==null) {
            progressTimer = new ChapterTwoAutoPlayTimer63(this,2000, 500);
            progressTimer.start();
        }
        // An existing player is re-prepared and, with auto-play on (default true), started at once
        // if verse 63 is the current one.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTwoActivity.currentVerse==63) {
                    playVerse();
                }
            }
        }
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap works offline only while audio is playing, so a playing verse can still be
                // paused without a connection.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first; if no player can be made, it is flipped back,
                    // because MediaPlayer.create returns null when it fails.
                    isPlayingVerse = !isPlayingVerse;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }
                    if (mediaPlayer == null) {
                        isPlayingVerse = !isPlayingVerse;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlayingVerse) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The branch follows the player's real state, not the flag, so the icon and
                    // the audio can only disagree if the flag was already out of step.
                    if (mediaPlayer.isPlaying()) {
                        // If it's playing, pause it and stop updating the SeekBar
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        // If it's not playing, start it and update the SeekBar
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the selected item in MainActivity moves on by one and the
                        // player is reset, which leaves it idle for the next tap.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language setting as the verse text: 1 and
                    // 2 give the Devanagari messages, anything else gives English.
                    int messageLanguage = preferences.getInt("SelectLanguage", 1);
                    if (messageLanguage==1) {
                        showMessage(VersePlayerFragment161.this,"कृपया इंटरनेट से कनेक्ट करें");
                    } else if (messageLanguage==2) {
                        showMessage(VersePlayerFragment161.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment161.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle, because an unprepared player has no
                // duration.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar soundPosition = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    soundPosition.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is first split into hundredths. For example, with
                            // 180000 ms and progress 40 this gives 1800 × 40 = 72000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100 ) * soundPosition.getProgress();
                            mediaPlayer.seekTo(playPosition); // Seek the media player
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb.
                return false;
            }
        });
        return fragmentView;
    }

    /**
     * Shows a short Snackbar through AppUtils inside this fragment's chaptersFragmentLayout.
     */
    public static void showMessage(VersePlayerFragment161 versePlayerFragment161, String message) {
        AppUtils.showMessageInLayout(versePlayerFragment161.fragmentView, R.id.chaptersFragmentLayout, message,  Snackbar.LENGTH_SHORT);
    }

    /**
     * Leaving the screen stops the timer and fully resets a playing player rather than pausing it,
     * so the next play re-prepares it from the start.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelProgressTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }

    /**
     * Needs a created, prepared player. The flag is flipped rather than set, so it assumes it was
     * false, as it is after resetPlayer.
     */
    public static void playVerse() {
        isPlayingVerse = !isPlayingVerse;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    /**
     * This does nothing unless ToResume is true and the player exists but is not playing. In that
     * case it re-prepares, rewinds to 0 and starts.
     */
    public static void restartVerse(boolean ToResume) {
        if (ToResume && mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                // The player is re-prepared before the rewind; prepareMediaPlayer also puts the
                // seek bar back to 0.
                prepareMediaPlayer();
                mediaPlayer.seekTo(0);
                playVerse();
            }
        }
    }

    /**
     * Safe to call before any timer exists, since the field starts null.
     */
    public static void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    /**
     * Does nothing unless the player is actually playing, so the flag and icon change only when
     * audio stops. Any queued progress update is not removed here; it reposts nothing because
     * updateProgress sees the player is no longer playing.
     */
    public static void pauseVerse() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlayingVerse = false;
                if (playTextView != null) {
                    playTextView.setVisibility(View.VISIBLE);
                }
                playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Gives h:m:ss with seconds always padded to two digits and minutes never padded. For example,
     * 3725000 ms gives 1 hour, 125000 ms left gives 2 minutes, 5000 ms left gives 5 seconds, so
     * the result is "1:2:05". Under an hour the hours part is left out, so 65000 ms gives "1:05".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String hoursString = (hours > 0) ? String.valueOf(hours) + ":" : "";
        String minutesString = String.valueOf(minutes);
        String secondsString = (seconds < 10) ? "0" + String.valueOf(seconds) : String.valueOf(seconds);
        return hoursString + minutesString + ":" + secondsString;
    }

    /**
     * One tick of the progress loop: updateProgress queues the next tick while audio plays, then
     * the elapsed-time label is refreshed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Update TextView with the current position
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    public static void prepareMediaPlayer() {
        try {
            // Any failure is only printed; playerIdle then stays as it was, so a failed prepare
            // leaves the seek bar handler still blocked.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlayingVerse = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * The loop runs only while audio plays: each call reposts progressUpdater after 150 ms, and it
     * stops on its own once playback pauses or ends.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float currentPosition = mediaPlayer.getCurrentPosition();
            float duration = mediaPlayer.getDuration();
            // Convert values to integers for SeekBar
            int progress = (int) (currentPosition / duration * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150L);
        }
    }

    /**
     * Counts only a network the system has validated as reaching the internet. No active network
     * gives null capabilities and so false, and any exception, such as a null context, is printed
     * and also gives false.
     */
    public boolean isInternetAvailable(Context context) {
        boolean hasInternetConnection = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities =
                    connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null) {
                hasInternetConnection = networkCapabilities.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasInternetConnection;
    }
}
