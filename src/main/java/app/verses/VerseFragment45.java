/*
 * Shows a single verse in Devanagari or transliterated form with a translation, picked from the
 * saved language and the screen orientation, and plays its recitation from a remote MP3 with a
 * seek bar and elapsed and total time. The player, its views and its flags are static, so every
 * instance shares one player, and each onCreateView rebinds those views to the newest layout. A
 * click creates or re-prepares the player, then starts or pauses it. While it plays,
 * progressUpdater and updateProgress post each other every 150 ms to move the bar. On completion
 * or onPause, onPlaybackComplete resets the player and marks it idle, so prepareMedia must run
 * again before the next start.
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

import app.common.AppUtils;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment45 extends Fragment {

    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public int orientation;
    public TextView sanskritText, englishText;

    // Media Player Controller
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player and false once prepareMedia succeeds.
     * Clicks re-prepare while it is true, and seeking is ignored.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    /**
     * Built with no arguments, so it posts to the looper of the thread that first loads this
     * class.
     */
    public static final Handler handler = new Handler();
    public static boolean isPlaying = false;
    /**
     * Together with updateProgress this forms a loop: updateProgress re-posts this runnable only
     * while the player is playing, so the loop stops on its own after a pause or completion, or
     * when removeCallbacks drops the pending post.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @SuppressLint("SetTextI18n")
        public void run() {
            updateProgress();
            long currentMS = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentMS));
        }
    };
    public static CountDownTimer timer = null;
    public View rootView;

    /** @noinspection SameParameterValue*/
    public static void showMessage(VerseFragment45 verseFragment41A, String message) {
        // Anchors a short snackbar to this instance's root view, so it needs onCreateView to have
        // run first.
        AppUtils.showSnackbar(verseFragment41A.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // Disable Chapter List Click
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // In landscape playLabel is not looked up, so it keeps whatever an earlier view stored,
        // which is why later uses outside portrait-only branches check it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
           playLabel = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        // Get Main Constraint Layout
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundCode = preferences.getInt("Background",1);
        // Night mode wins over the stored background. Codes 1 to 3 pick their own drawable and
        // player colour, and any other value, such as 0 or 7, falls through to the fourth set.
        if (preferences.getBoolean("IsNightMode",false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (backgroundCode == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundCode == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundCode == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A maximum of 100 makes the bar's progress a percentage, which both updateProgress and
        // the seek listener assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/ChapterTwo%2F64.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int lang = preferences.getInt("SelectLanguage", 1);
        // Values 1 and 2 share the Devanagari verse and differ only in the translation and play
        // label. Any other value, such as 3, takes the transliterated branch. A missing setting
        // defaults to 1.
        if (lang == 1 || lang == 2) {
            // The landscape layout keeps the verse on one line, while portrait splits it with a
            // newline after the first half.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("रागद्वेषवियुक्तैस्तु विषयानिन्द्रियैश्चरन् | आत्मवश्यैर्विधेयात्मा प्रसादमधिगच्छति||६४||");
            }
            else {
                sanskritText.setText("रागद्वेषवियुक्तैस्तु विषयानिन्द्रियैश्चरन् |\nआत्मवश्यैर्विधेयात्मा प्रसादमधिगच्छति||६४||");
            }
            if (lang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("इस श्लोक को सुनें");
                }
                englishText.setText("लेकिन जो मनुष्य आसक्ति और अनासक्ति से मुक्त है और जो स्वतंत्रता के नियामक सिद्धांतों के अनुसार इंद्रियों को नियंत्रित करने में सक्षम है, वह भगवान की पूर्ण कृपा प्राप्त कर सकता है।");
            } else { // Else Marathi
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("हा श्लोक ऐका");
                }
                englishText.setText("पण आसक्ती आणि अनासक्ती यापासून मुक्त असणारा आणि स्वातंत्र्याच्या नियामक तत्त्वांनुसार इंद्रियांना नियंत्रित करण्यामध्ये समर्थ असणारा मनुष्य भगवंतांची पूर्ण कृपा प्राप्त करू शकतो.");
            }
        } else { // Else English
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabel.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("rāga-dveṣha-viyuktais tu viṣhayān indriyaiśh charan ātma-vaśhyair-vidheyātmā prasādam adhigachchhati");
            }
            else {
                sanskritText.setText("rāga-dveṣha-viyuktais tu viṣhayān indriyaiśh charan\nātma-vaśhyair-vidheyātmā prasādam adhigachchhati");
            }
            englishText.setText("But one who controls the mind, and is free from attachment and aversion, even while using the objects of the senses, attains the Grace of God.");
        }

        // With no player yet, a timer is started. Both onPause and cancelTimer cancel it.
        if (mediaPlayer == null) {
            timer = new AutoPlayTimerTwo64(this, 2000, 500);
            timer.start();
        }
        // Only a player kept in the static field from an earlier view reaches this point. It is
        // prepared again before its duration is read.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play defaults to on. It also requires ChapterTwoActivity.currentVerse to equal
            // 64.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 64) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Playback state changes only when validated internet is present or the verse is
                // playing (so it can be paused). Otherwise a message in the selected language is
                // shown and nothing else changes.
                if (isInternetConnected(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is touched, so the pause or play icon
                    // below follows the flag. The player itself is then started or paused from its
                    // own isPlaying state.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // The first click builds the player from the URL. MediaPlayer.create
                        // returns null when creation fails, which the next check handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle)
                    {
                        prepareMedia();
                    }
                    // Undoes the flip so the flag stays in step with the unchanged buttons, and
                    // leaves the views as they were.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playLabel !=null) {
                            playLabel.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel !=null) {
                            playLabel.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing drops the pending progress post so the bar freezes. Starting calls
                    // updateProgress at once to begin the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every click. On completion it advances
                        // MainActivity.selectedItem and then resets everything through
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
                else
                {
                    // The message language follows the same setting as the verse: 1 and 2 get
                    // their own text and any other value gets English.
                    int lang = preferences.getInt("SelectLanguage", 1);
                    if (lang == 1) {
                        showMessage(VerseFragment45.this,  "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (lang == 2) {
                        showMessage(VerseFragment45.this,  "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VerseFragment45.this,  "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored when there is no player or it has been reset, since a reset
                // player has no duration to seek within.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // For a 180000 ms track at progress 50: 180000 / 100 = 1800 ms per
                            // step, times 50 gives a seek to 90000 ms. The division is on
                            // integers, so a 1999 ms track gives 19 ms per step.
                            int playPosition = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // its thumb and progress before the posted seek reads them.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer exists only if this view was created without a player. Cancelling it keeps it
        // from acting after the fragment leaves the screen.
        if (timer != null) {
            timer.cancel();
        }
        if (mediaPlayer != null) {
            // A playing track is reset, not just paused, so returning to the verse starts it again
            // from the beginning after a fresh prepare.
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    public static void startPlayback() {
        // Flips rather than sets the flag, so it ends up true only from the false state left by
        // onPlaybackComplete or pausePlayback. It needs mediaPlayer and playButton to be set
        // before the call.
        isPlaying = !isPlaying;
        if (playLabel !=null) {
            playLabel.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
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
     * This acts only when bool is true and an idle player exists. It re-prepares, rewinds and
     * starts.
     */
    public static void restartPlayback(boolean bool) {
        // The check requires only a player that exists and is not playing, so a paused player also
        // passes. It is then prepared again and rewound to 0 before startPlayback.
        if (bool) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying() ) {
                    prepareMedia();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    public static void cancelTimer() {
        if (timer != null){
            timer.cancel();
        }
    }

    public static void pausePlayback() {
        if (mediaPlayer != null) {
            // Unlike a click, this leaves the progress post in place. That post then finds the
            // player not playing and stops the loop itself.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;
                if (playLabel !=null) {
                    playLabel.setVisibility(View.VISIBLE);
                }
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }
    public static String formatTime(long timeMs) {
        // For 3725000 ms: 3725000 / 3600000 = 1 hour, the remaining 125000 ms / 60000 = 2 minutes,
        // and 5000 ms / 1000 = 5 seconds. The hour part is added only when it is above 0, and
        // seconds below 10 get a "0" prefix.
        int hours = (int) (timeMs / (1000 * 60 * 60));
        int minutes = (int) ((timeMs % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((timeMs % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return AppUtils.concat(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "", minutes, ":", AppUtils.padNumber(seconds < 10 ? "0" : "", seconds));
    }
    public static void prepareMedia() {
        try {
            // Must follow a reset. prepare blocks the caller until the stream is ready.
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
        // reset returns the player to its idle state and drops its data source, which is why
        // playerIdle is set and later starts go through prepareMedia.
        mediaPlayer.reset();
        playerIdle = true;
        // Stops the progress loop and returns the flag, label, bar, button and elapsed time to the
        // not-playing state.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playLabel !=null) {
            playLabel.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // For a position of 30000 ms in a 120000 ms track: 30000 / 120000 * 100 = 25, so the
            // bar shows 25. The float cast stops the division from truncating to 0.
            float progressPercentage = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progressPercentage);
            handler.postDelayed(progressUpdater, 150); // Update every 150 ms
        }
    }

    // Whether the active network has validated internet access
    public boolean isInternetConnected(Context context){
        // Starts as false, so a missing active network, null capabilities or any exception, which
        // is only logged, all report no connection.
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            // VALIDATED requires the system to have confirmed that the network reaches the
            // internet, not only that a network is attached.
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                connected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }
}
