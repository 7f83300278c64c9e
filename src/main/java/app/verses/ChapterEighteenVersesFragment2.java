/*
 * Shows one verse in the chosen language and plays its recording from a URL, with a play/pause
 * button, a seek bar and elapsed and total time labels. The player, views, prefs and flags are
 * static so the static playback methods, the progress loop and the auto-play timer can reach them
 * without an instance. onCreateView either starts a timer, when no player exists yet, or prepares
 * the existing player. The button then creates or re-prepares the player as needed. Completion and
 * onPause reset the player to idle and set playerIdle, so the next play prepares it again.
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

import app.util.Helpers;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterEighteenVersesFragment2 extends Fragment {
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayback, whose reset() leaves the player with no data source. The button uses
     * it to decide that prepareAudio must run before starting, and the seek listener ignores
     * touches while it is true.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTime;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDuration;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public TextView sanskritVerseView,englishVerseView;
    public View rootview;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public int orientation;
    public ConstraintLayout chaptersLayout,playLayout;
    public static SharedPreferences prefs;
    public static String audioUrl;
    /**
     * Drives the progress loop: updateProgress posts progressUpdater here every 150 ms, and
     * pausing or resetting removes it.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run goes through updateProgress, which reposts this runnable only while the player is
     * playing, so the loop ends by itself once playback stops; it then writes the elapsed time.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currTime = mediaPlayer.getCurrentPosition();
            currentTime.setText(formatTime(currTime));
        }
    };
    /**
     * Tracks what the button shows rather than the player's own state; it is toggled before the
     * player is touched and toggled back if no player could be created.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    public ChapterEighteenVersesFragment2() {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootview = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseView = rootview.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootview.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The label is looked up only in portrait, and every later use is behind an orientation
        // check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabel = rootview.findViewById(R.id.playTextView);
        }
        currentTime = rootview.findViewById(R.id.currentTime);
        totalDuration = rootview.findViewById(R.id.totalDuration);
        seekBar = rootview.findViewById(R.id.playSeekBar);
        playButton = rootview.findViewById(R.id.playVerseButton);
        playLayout = rootview.findViewById(R.id.playVerseLayout);
        playLayout = rootview.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootview.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode takes priority over the Background setting; values 1 to 3 choose their own
        // drawable and player colour, and any other value falls through to back_4.
        int background = prefs.getInt("Background", 1);
        if (prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is held as a percentage, so the bar always runs 0 to 100 whatever the track
        // length.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F19.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int language = prefs.getInt("SelectLanguage", 1);
        // Settings 1 and 2 share the Devanagari verse and differ only in the play label and
        // translation; any other value shows the romanized verse and the English translation.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape puts the verse on one line, while portrait breaks it after the first
                // half.
                sanskritVerseView.setText("ज्ञानं कर्म च कर्ता च त्रिधैव गुणभेदत: | " +
                        "प्रोच्यते गुणसङ् ख्याने यथावच्छृणु तान्यपि ||१९||");
            } else {
                sanskritVerseView.setText("ज्ञानं कर्म च कर्ता च त्रिधैव गुणभेदत: |\n" +
                        "प्रोच्यते गुणसङ् ख्याने यथावच्छृणु तान्यपि ||१९||");
            }

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("प्रकृति के तीन गुणों के अनुसार तीन प्रकार के ज्ञान, कर्म और कर्ता हैं। उन प्रकार को अब मुझसे सुनो।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("प्रकृतीच्या तीन गुणांना अनुसरून ज्ञान, कर्म आणि कर्ता यांचे तीन प्रकार आहेत. ते प्रकार आता माझ्याकडून ऐक.");
            }

        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabel.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("jñānaṁ karma cha kartā cha tridhaiva guṇa-bhedataḥ " +
                        "prochyate guṇa-saṅkhyāne yathāvach chhṛiṇu tāny api");
            } else {
                sanskritVerseView.setText("jñānaṁ karma cha kartā cha tridhaiva guṇa-bhedataḥ\n" +
                        "prochyate guṇa-saṅkhyāne yathāvach chhṛiṇu tāny api");
            }
            englishVerseView.setText("Knowledge, action, and the doer are declared to be of three kinds in the Sānkhya philosophy, distinguished according to the three modes of material nature. Listen, and I will explain their distinctions to you.");
        }

        if (mediaPlayer == null) {
            // With no player yet, creation is deferred to a timer of 2000 ms ticking every 500 ms,
            // kept in countDownTimer so onPause can cancel it.
            countDownTimer = new AutoPlayTimer24(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left from earlier is given the URL again. prepareAudio swallows the error if
        // the player is not idle, so the duration shown then comes from whatever state it already
        // has.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDuration.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play starts only when the preference, which defaults to true, is on and the
            // activity's current verse is 19.
            if(prefs.getBoolean("IsAutoPlay", true)&&ChapterEighteenActivity.globalVerse==19){
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Playback needs a validated network unless the player is already playing, so
                // pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null if the
                        // source cannot be opened.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    // If creation failed, the toggle is undone so the button state stays in step,
                    // and nothing else runs.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDuration.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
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
                    // Pause or start follows the player's real state rather than the playing flag.
                    // Pausing also removes the pending progress update so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // When the track ends, the shared selected item moves forward by one and
                        // the player is reset to idle, restoring the play icon and zeroed display.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                resetPlayback(mp);
                            }
                        });
                    }
                } else {
                    int language = prefs.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showSnackbar(ChapterEighteenVersesFragment2.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showSnackbar(ChapterEighteenVersesFragment2.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterEighteenVersesFragment2.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored when there is no player or it has been reset and not yet
                // prepared again.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying. For example,
                            // 95,000 ms at progress 40 gives 950 × 40 = 38,000 ms.
                            int seekPosition = mediaPlayer.getDuration() / 100 * seekBar.getProgress();
                            mediaPlayer.seekTo(seekPosition);
                            currentTime.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the seek bar itself, which is what moves its
                // progress.
                return false;
            }
        });
        return rootview;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the timer stops a pending auto-play from firing after the fragment leaves; a
        // playing track is reset to idle, while a paused one is left as it is.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayback(mediaPlayer);
        }
    }

    /**
     * Assumes playing is false on entry, since it toggles the flag to true. It starts the progress
     * loop and sets the same end-of-track handling as the play button.
     */
    public static void startPlayback() {
        playing = !playing;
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
                    MainActivity.selectedItem += 1;
                    resetPlayback(mediaPlayer);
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
     * Hours appear only when non-zero, and only seconds are zero-padded: 65,000 ms gives "1:05"
     * and 3,725,000 ms gives "1:2:05".
     */
    public static String formatTime(long duration) {
        int hours = (int) ((duration / (1000 * 60 * 60)));
        int minutes = (int) (duration % (1000 * 60 * 60)) / (1000 * 60);
        int second = (int) ((duration % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String time = "" + minutes + ":" + (second < 10 ? "0" + second : "" + second);
        if (hours > 0)
            time = "" + hours + ":" + time;
        return time;
    }

    /**
     * Every call in this class comes with mediaPlayer non-null. Success clears playerIdle and
     * zeroes the bar.
     */
    public static void prepareAudio() {
        try {
            // Set up MediaPlayer
            // MediaPlayer accepts a data source only in its idle state. Any failure here is
            // printed and swallowed.
            mediaPlayer.setDataSource(audioUrl);
            // This is the blocking prepare, so the calling thread waits until the source is ready.
            mediaPlayer.prepare(); // Prepare the player
            playerIdle = false;
            seekBar.setProgress(0); // Reset SeekBar to 0
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playLabel != null) {
            playLabel.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTime.setText("0:00");
    }

    public static void updateProgress() {
        // Only a playing player updates the bar and schedules the next run, so a paused or reset
        // player ends the loop.
        if (mediaPlayer.isPlaying()) {
            // The float division keeps the fraction: 30,000 ms into a 120,000 ms track gives 0.25
            // × 100 = 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150); // Update every 150ms
        }
    }

    public static void showSnackbar(ChapterEighteenVersesFragment2 chapterEighteenVersesFragment2, String message) {
        Helpers.showSnackbar(chapterEighteenVersesFragment2.rootview, R.id.chaptersFragmentLayout
                , message, -1);
    }

    // Function to check internet connectivity
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities capabilities = cm.getNetworkCapabilities(
                    cm.getActiveNetwork());

            if (capabilities != null) {
                // Needs a network the system has validated, not just a connected one. No active
                // network gives null capabilities and false, and any exception is printed and also
                // yields false.
                isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }


}
