/*
 * Shows one verse with its translation and a single-track audio player whose state lives in static
 * fields, so timer classes and completion callbacks can drive it without holding this instance.
 * onCreateView binds the views and applies the background and language preferences. It then either
 * starts a delayed auto-play timer when no player exists, or prepares and auto-plays an existing
 * one. The play button toggles playback, progressRunnable and updateProgress move the seek bar and
 * time text every 150 ms, and onPlaybackComplete resets the player to idle so the next play must
 * go through prepareAudio first.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import app.core.util.helpers.AppUtils;
import android.content.res.Configuration;

public class VerseFragment11 extends Fragment {

    public TextView sanskritVerseText, englishVerseText;
    public static TextView currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static  TextView playTextView;
    public int orientation;
    public static MediaPlayer mediaPlayer;
    /**
     * Set after onPlaybackComplete resets the player; the play button uses it to re-run
     * prepareAudio, and the seek bar ignores touches while it is true.
     */
    private static boolean playerIdle = false;
    /**
     * Created in onCreateView only when no player exists yet; cancelCountDownTimer, called from
     * onPause, stops it.
     */
    public  static  CountDownTimer countDownTimer = null;
    @SuppressLint("StaticFieldLeak")
    public static  SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public  static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Flipped by the play button and startPlayback and cleared by onPlaybackComplete; it chooses
     * the play or pause icon, while the pause or start decision reads the player itself.
     */
    public static boolean playing = false;
    public static final Handler handler

            = new Handler();
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chapterLayout;
    /**
     * Each run calls updateProgress, which reposts this runnable only while audio plays, so the
     * loop ends by itself when playback pauses or stops; removeCallbacks ends it early.
     */
    public static final Runnable progressRunnable
            = new Runnable() {
        @Override
        public void run()
        {
            updateProgress();
            long currentPosition
                    = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(
                    formatTime(currentPosition));
        }
    };
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation =  getResources().getConfiguration().orientation;
        // playTextView is looked up only outside landscape, so every later use of it checks the
        // orientation or null first.
        if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // IsNightMode takes precedence; otherwise Background 1, 2 or 3 picks the matching drawable
        // and player colour, and any other value falls to the fourth pair.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is stored as a percentage, which updateProgress writes and the seek handler
        // converts back to milliseconds.
        seekBar.setMax(100); // Set the maximum value to represent 100%
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeven%2F29.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation =  getResources().getConfiguration().orientation;
        // Languages 1 and 2 show the verse in Devanagari script, and any other value shows the
        // transliteration; in portrait a line break splits the two halves.
        int language = preferences.getInt("SelectLanguage",1);
        if (language != 1 && language != 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("jar\u0101-mara\u1e47a-mok\u1e63h\u0101ya m\u0101m \u0101\u015bhritya yatanti ye te brahma tadvidu\u1e25 k\u1e5bitsnam adhy\u0101tma\u1e41 karma ch\u0101khilam");
            } else {
                sanskritVerseText.setText("jar\u0101-mara\u1e47a-mok\u1e63h\u0101ya m\u0101m \u0101\u015bhritya yatanti ye\nte brahma tadvidu\u1e25 k\u1e5bitsnam adhy\u0101tma\u1e41 karma ch\u0101khilam");
            }
        }
        else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("जरामरणमोक्षाय मामाश्रित्य यतन्ति ये | ते ब्रह्म तद्विदु: कृत्स्नमध्यात्मं कर्म चाखिलम् ||२९||");
            } else {
                sanskritVerseText.setText("जरामरणमोक्षाय मामाश्रित्य यतन्ति ये |\nते ब्रह्म तद्विदु: कृत्स्नमध्यात्मं कर्म चाखिलम् ||२९||");
            }
        }
        // The translation and play hint follow the same SelectLanguage value, and unknown values
        // fall to the default branch.
        switch (language) {
            case 1:
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("जो बुद्धिमान लोग हैं जो मृत्यु से छुटकारा पाने की कोशिश कर रहे हैं, वे मेरी भक्ति के माध्यम से मेरी शरण लेते हैं। वास्तव में, वे ब्रह्म हैं, क्योंकि उन्हें आध्यात्मिक गतिविधियों का पूरा ज्ञान है।");
                break;
            case 2:
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("जरा-मरणातून मुक्त होण्याकरिता प्रयत्न करणारे जे बुद्धिमान मनुष्य आहेत ते माझ्या भक्तीद्वारे माझा आश्रय घेतात. वास्तविकपणे ते ब्रम्ह आहेत, कारण त्यांना आध्यात्मिक क्रियांचे संपूर्ण ज्ञान आहे. ");
                break;
            default:
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("Play This Verse");
                }
                englishVerseText.setText("Those who take shelter in me, striving for liberation from old-age and death, come to know Brahman, the individual self, and the entire field of karmic action.");
                break;
        }

        // With no player yet, playback is left to a timer started for 2000 ms with 500 ms ticks;
        // otherwise the existing player is prepared here and auto-played when currentPage is 29.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSevenVerse29AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay",true)) {
                if (ChapterSevenActivity.currentPage == 29) {
                    startPlayback();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The audio is loaded from a URL, so a validated network is required to play it.
                // Without one, a message in the selected language is shown, though a playing verse
                // can still be paused.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // playing is flipped before the player is known to exist, and it is flipped
                    // back below if creation fails so that it stays in step with the icon.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (!(playTextView == null)) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (!(playTextView == null)) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);

                    }
                    // Pausing removes the queued progress update first so that no update runs
                    // after the pause, while starting begins the updateProgress loop.
                    if (mediaPlayer.isPlaying()) {

                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();

                    } else {

                        mediaPlayer.start();


                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion, selectedItem is advanced by one before onPlaybackComplete
                        // resets the player; each tap installs a new listener that replaces the
                        // previous one.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The message language follows SelectLanguage with default 1, the same choice
                    // used for the verse text.
                    int language = preferences.getInt("SelectLanguage",1);
                    if (language == 1) {
                        showSnackbar(VerseFragment11.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if (language == 2) {
                        showSnackbar(VerseFragment11.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else {
                        showSnackbar(VerseFragment11.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (mediaPlayer != null && !playerIdle) {
                    // This listener runs before the SeekBar handles the event, so the seek is
                    // posted to read getProgress() after this touch. Returning false lets the
                    // SeekBar move its own thumb.
                    SeekBar seekBar = (SeekBar)v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run()
                        {
                            // With a 95,000 ms track at progress 40, integer division gives 950 *
                            // 40 = 38,000 ms.
                            int totalDuration = mediaPlayer.getDuration();
                            int seekPosition
                                    = totalDuration / 100 * seekBar.getProgress();
                            mediaPlayer.seekTo(seekPosition);
                            long currentPosition
                                    = mediaPlayer.getCurrentPosition();
                            currentTimeText.setText(
                                    formatTime(currentPosition));
                        }
                    });
                    return false;
                }
                return false;
            }
        });
        return rootView;
    }
    /**
     * Leaving the fragment cancels the pending auto-play timer and, if audio is playing, resets
     * the player through onPlaybackComplete, so a later play needs prepareAudio.
     */
    @Override
    public void onPause() {

        super.onPause();
        cancelCountDownTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Used for auto-play, it calls start and setBackgroundResource without checks, so the player
     * must already be created and prepared and the views bound. It flips playing rather than
     * setting it, so playing ends true only if it was false before.
     */
    public static void startPlayback() {
        playing = !playing;
        if (!(playTextView == null)) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * Minutes are not zero-padded and hours appear only when nonzero: 65,000 ms gives "1:05", and
     * 3,725,000 ms gives 1 h, 2 min and 5 s, so "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String timeString = "";
        if (hours > 0) {
            timeString += hours + ":";
        }
        timeString += minutes + ":";
        if (seconds < 10) {
            timeString += "0";
        }
        timeString += seconds;

        return timeString;
    }

    /**
     * Sets the URL as data source and prepares synchronously, blocking the calling thread until
     * the stream is ready. playerIdle is cleared and the bar rewound only on success; any
     * exception is printed and leaves both unchanged.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);

            // Prepare the media player synchronously
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);            // Set the audio URL or file path
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reset returns the player to its idle state, so playerIdle is set and the next play goes
     * through prepareAudio; the progress loop is stopped and the controls return to their start
     * state.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer player) {
        // Reset the player and update the UI accordingly
        player.reset(); // Reset the player to its idle state
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        // Show the play hint text again
        if (!(playTextView == null)) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0); // Reset the seekbar to the beginning
        playButton.setBackgroundResource(R.drawable.ic_play); // Change the play button icon
        currentTimeText.setText("0:00"); // Reset the current time text
    }
    /**
     * Works only while audio plays: for example, 30,000 ms of 120,000 ms gives 25. The 150 ms
     * repost of progressRunnable keeps the loop going, and when playback has stopped nothing is
     * posted, which ends it.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {

            // Calculate the progress as a percentage
            float progressPercentage = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;

            // Update the SeekBar progress
            seekBar.setProgress((int) progressPercentage);

            handler.postDelayed(progressRunnable, 150);
        }
    }
    /**
     * Requires the active network to report NET_CAPABILITY_VALIDATED rather than just a
     * connection; any exception is printed and counted as no network.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Kept so that showSnackbar can anchor its messages to this fragment's view.
     */
    public View rootView;

    /**
     * Passes the root view and the chapters layout id to AppUtils.makeSnackbar, so onCreateView
     * must have run to set rootView.
     */
    public static void showSnackbar(VerseFragment11 fragment, String message){
        AppUtils.makeSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);

    }
}
