/*
 * Shows one verse with its meaning and a player that streams the verse's recording, with
 * play/pause, a seek bar and elapsed and total times. onCreateView binds the views into static
 * fields, styles them from shared preferences, picks the texts by language and orientation, and
 * wires the button and seek bar. The static helpers then drive one MediaPlayer, shared by every
 * instance, through those fields. Finishing playback or onPause resets the player to idle, and
 * playerIdle tells the next press to set the data source and prepare again before starting. While
 * audio plays, updateSeekBarTask re-posts itself every 150 ms to move the bar and the elapsed
 * time.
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

import app.common.ui.util.UiHelpers;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVerseFragment2 extends Fragment {

    public View rootView;
    /**
     * One player shared by all instances, so it survives the view being rebuilt; it is null until
     * the first press that creates it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has returned the player to its idle state; prepareMedia clears it
     * once a data source is set and prepared again.
     */
    private static boolean playerIdle = false;
    /**
     * The views are static so that static helpers and listeners can reach them; each onCreateView
     * overwrites them with the newest views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Source passed both to MediaPlayer.create and to setDataSource in prepareMedia.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Runs its tasks on the main thread, where the views may be changed.
     */
    public static final Handler handler = new Handler();
    /**
     * One tick of the progress loop: updateSeekBar re-posts this task while the player is playing,
     * and it also refreshes the elapsed time.
     */
    public static final Runnable updateSeekBarTask = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersFragmentLayout;
    public int orientation;
    /**
     * Play/pause state the button shows; it is flipped on each press and forced false by
     * resetPlayer, and it can differ from mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    /**
     * Static, so cancelTimer can stop it from onPause after the view is gone.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * Needs rootView, so it only works after onCreateView has run.
     */
    public static void showSnackbar(ChapterVerseFragment2 fragment, String message) {
        UiHelpers.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records the fragment name in a static field of MainActivity, and hides the chapters list
        // when MainActivity.isTodayVerse is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        //SANSKRIT VERSE
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);

        //ENGLISH MEANING
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // The hint only exists in portrait, so playTextView is left unassigned in landscape
            // and every later use checks it for null.
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Night mode overrides the Background choice; values 1 to 3 pick their own image and
        // player color, and any other value falls through to back_4.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundImageNum = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundImageNum == 1) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundImageNum == 2) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundImageNum == 3) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A 0–100 range makes progress a percentage, which matches updateSeekBar and the touch
        // handler.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterThirteen%2F23.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and differ only in the hint and meaning
        // strings; any other value uses the transliterated verse and English meaning. Landscape
        // puts the verse on one line, and portrait splits it with a newline.
        int id = preferences.getInt("SelectLanguage", 1);
        switch (id) {
            case 1:
            case 2:
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritVerseText.setText("उपद्रष्टानुमन्ता च भर्ता भोक्ता महेश्वर: | परमात्मेति चाप्युक्तो देहेऽस्मिन्पुरुष: पर: ||२३||");
                } else {
                    sanskritVerseText.setText("उपद्रष्टानुमन्ता च भर्ता भोक्ता महेश्वर: |\nपरमात्मेति चाप्युक्तो देहेऽस्मिन्पुरुष: पर: ||२३||");
                }
                if (id == 1) {

                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playTextView.setText("इस श्लोक को सुनें");
                    }

                    englishVerseText.setText("फिर भी शरीर के भीतर परमात्मा का निवास है। वह महेश्वर, पर्यवेक्षक और अनुमति देणे वाला हैं, और उन्हें परमात्मा के रूप में जाना जाता है।");
                } else {

                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playTextView.setText("हा श्लोक ऐका");
                    }

                    englishVerseText.setText("तरीही या शरीरामध्ये दुसरा एक दिव्य भोक्ता आहे. तो महेश्वर, देखरेख करणारा व अनुमती देणारा आहे आणि तो परमात्मा म्हणून जाणला जातो.");
                }
                break;
            default:

                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("Play This Verse");
                }

                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritVerseText.setText("upadraṣhṭānumantā cha bhartā bhoktā maheśhvaraḥ paramātmeti chāpy ukto dehe ’smin puruṣhaḥ paraḥ");
                } else {
                    sanskritVerseText.setText("upadraṣhṭānumantā cha bhartā bhoktā maheśhvaraḥ\nparamātmeti chāpy ukto dehe ’smin puruṣhaḥ paraḥ");
                }
                englishVerseText.setText("Within the body also resides the Supreme Lord. He is said to be the Witness, the Permitter, the Supporter, Transcendental Enjoyer, the ultimate Controller, and the Paramātmā (Supreme Soul).");
                break;
        }

        // A two-second timer ticking every 500 ms is created only while no player exists.
        // cancelTimer stops it in onPause.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThirteenVerse23Timer(this, 2000, 500);
            countDownTimer.start();
        }

        if (mediaPlayer != null) {

            // A player left from an earlier view is prepared again, and its duration fills the
            // total time. Errors from prepareMedia are only printed.
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            // Autoplay defaults to on, but it runs only when ChapterThirteenActivity.currentVerse is
            // 23.
            if ((preferences.getBoolean("IsAutoPlay", true)) && ChapterThirteenActivity.currentVerse == 23) {
                startPlayback();
            }
        }

        // Set click listener for the play button
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a validated network, a press is still allowed if audio is already
                // playing, so the user can pause offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Toggle play/pause state
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // If MediaPlayer hasn't been initialized yet, do it here
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(ChapterVerseFragment2.audioUrl));
                    } else if (playerIdle) {
                        // If MediaPlayer was reset, set its data source again and prepare it
                        prepareMedia();
                    }
                    // If creation failed, the toggle is undone so the icon and isPlaying stay in
                    // step with having no player.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        // Now playing: hide the hint and show the pause icon
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);

                    } else {
                        // Now paused: show the hint and the play icon
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Whether to pause or start follows the player's real state rather than
                    // isPlaying, so the audio stays correct even if the two have drifted apart.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateSeekBarTask);
                        mediaPlayer.pause();
                    } else {
                        // If it's currently paused, start the playback
                        mediaPlayer.start();
                        updateSeekBar();
                    }

                    // Listen for playback completion
                    if (mediaPlayer != null) {
                        // The listener is set again on each press, so a newly created player also
                        // gets it. On completion it increments MainActivity.selectedItem and
                        // resets the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // Reset the MediaPlayer to its initial state (stopped)
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {
                    int id = preferences.getInt("SelectLanguage", 1);
                    if (id == 1) {
                        showSnackbar(ChapterVerseFragment2.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (id == 2) {
                        showSnackbar(ChapterVerseFragment2.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVerseFragment2.this,"Please Connect to Internet..");
                    }
                }
            }
        });

        // Seek to the touched position and update the current time
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while the player is idle, because a reset player has no
                // source to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            // The division is integer, so each step is duration/100 rounded down;
                            // for example, 183450 ms gives 1834 ms per step, and progress 50 seeks
                            // to 91700 ms.
                            int newPosition = (duration / 100) * ((SeekBar) view).getProgress();
                            mediaPlayer.seekTo(newPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, so the thumb still moves.
                return false;
            }
        });
        return rootView;
    }

    /**
     * The caller must ensure mediaPlayer exists and is prepared; onCreateView calls this only
     * after prepareMedia, when autoplay is on and the current verse is 23.
     */
    public static void startPlayback() {

        // Toggle play/pause state
        isPlaying = !isPlaying;

        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateSeekBar();

        // Listen for playback completion
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Reset the MediaPlayer to its initial state (stopped)
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    /**
     * Stops the timer and resets the player only if it is playing, so a paused player keeps its
     * position across a pause of the fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();

        // For releasing media player
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }

    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    // Method to update the seek bar progress
    public static void updateSeekBar() {
        // The loop stops on its own once playback stops. For example, a position of 45000 ms in
        // 180000 ms gives 0.25 × 100 = 25.
        if (mediaPlayer.isPlaying()) {
            // Calculate the progress percentage and set it as the seek bar progress
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            seekBar.setProgress(progress);

            // Update the UI every 150 milliseconds
            handler.postDelayed(updateSeekBarTask, 150);
        }
    }

    // Helper method to format time as [h:]m:ss
    public static String formatTime(long milliseconds) {
        // For example, 3725000 ms gives hours 1 and remainder 125000, so minutes 2 and seconds 5,
        // padded to "05"; the hours part is left empty below one hour.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        long remainder = milliseconds % (1000 * 60 * 60);
        int minutes = (int) remainder / (1000 * 60);
        int seconds = (int) (remainder % (1000 * 60) / 1000);
        String hoursStr = hours > 0 ? UiHelpers.concatNumberText(hours, ":") : "";
        String secondsStr = UiHelpers.concatTextNumber(seconds < 10 ? "0" : "", seconds);
        return UiHelpers.concatParts(hoursStr, minutes, ":", secondsStr);
    }

    /**
     * After reset() a MediaPlayer is idle and needs setDataSource and prepare before start.
     * prepare() blocks while the stream loads. Any exception is printed and swallowed, leaving
     * playerIdle unchanged.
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
     * Returns the player to idle and the UI to its stopped look: it stops the progress loop,
     * clears isPlaying, shows the play icon and hint, and zeroes the bar and elapsed time.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(updateSeekBarTask);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    // Method to check network availability
    public boolean isNetworkAvailable(Context context) {
        // A network counts only if it has the VALIDATED capability. When there is no active
        // network, the capabilities are null and the result is false, and any exception also
        // yields false.
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities =
                    connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    isConnected = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }

}
