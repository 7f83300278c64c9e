/*
 * Shows verse 49 of chapter eighteen, as Devanagari or transliteration with a Hindi, Marathi or
 * English meaning, and streams its recitation through one MediaPlayer held in static fields.
 * onCreateView binds the views into static fields and applies the saved background. It then either
 * starts an auto-play countdown when no player exists yet, or re-prepares the existing player and
 * plays it at once when auto-play is on and the activity's verse is 49. The play button toggles
 * start and pause, and updateProgress and progressUpdater repost each other every 150 ms to move
 * the seek bar. onPlaybackComplete resets the player and marks it idle, so the next play calls
 * prepareAudio first.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterEighteenVersesFragment6 extends Fragment {
    /**
     * Shared player. It is null until first created from audioUrl; after that it is reset and
     * prepared again rather than replaced.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete after reset(). The click handler then calls prepareAudio before
     * starting, and the seek listener ignores touches.
     */
    private static boolean playerIdle = false;
    /**
     * These views are static so the static playback methods and the timers can reach them; each
     * onCreateView overwrites them with its own views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabelView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    /**
     * The no-argument Handler binds to the looper of the thread that first initializes this class,
     * and progressUpdater runs on that looper.
     */
    public static final Handler progressHandler = new Handler();
    public static String audioUrl;
    public static SharedPreferences preferences;
    public ConstraintLayout chaptersLayout;
    /**
     * Toggled rather than set by the click handler and playVerse, so it must stay in step with the
     * player; onPlaybackComplete forces it back to false.
     */
    public static boolean isPlaying = false;
    public View rootView;
    public int orientation;
    public ConstraintLayout playVerseLayout;
    /**
     * Started in onCreateView only when no player exists, and cancelled in onPause through
     * cancelAutoPlayTimer.
     */
    public static CountDownTimer autoPlayTimer = null;


    public static void showSnackbar(ChapterEighteenVersesFragment6 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * updateProgress re-posts this runnable after 150 ms only while the player is playing, so the
     * loop ends by itself on pause or completion.
     */
    public static final Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            updateProgress();
            long currentMs = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatDuration(currentMs));
        }
    };

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(final @NonNull LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName ="TodayVerseFragment";
        // When the activity is showing the day's verse, the chapter list behind this fragment is
        // hidden.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The label is looked up only outside landscape, and every later use checks the
        // orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabelView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Keys read here are Background (1 to 3, anything else falls to the fourth style),
        // IsNightMode, SelectLanguage and, later, IsAutoPlay.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int selectedBackground = preferences.getInt("Background", 1);
        boolean isNightModeEnable = preferences.getBoolean("IsNightMode", false);

        // Night mode takes precedence over the chosen background, and each branch sets the page
        // drawable and the matching player bar colour together.
        if (isNightModeEnable) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (selectedBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (selectedBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (selectedBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress is a percentage: updateProgress writes 0 to 100 and the seek listener turns it
        // back into milliseconds.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F49.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 show the Devanagari verse with a Hindi or a Marathi label and meaning;
        // any other value shows transliteration with English.
        int language = preferences.getInt("SelectLanguage", 1);
        if(language == 1 || language == 2) {
            // Landscape keeps the verse on one line, while portrait breaks it after the first half
            // with a newline.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("असक्तबुद्धि: सर्वत्र जितात्मा विगतस्पृह: | नैष्कर्म्यसिद्धिं परमां सन्न्यासेनाधिगच्छति ||४९||");
            } else {
                sanskritVerseText.setText("असक्तबुद्धि: सर्वत्र जितात्मा विगतस्पृह: |\nनैष्कर्म्यसिद्धिं परमां सन्न्यासेनाधिगच्छति ||४९||");
            }
            if(language == 1) {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("वह जो आत्मसंयमी, अनासक्त है, और जो सभी प्राकृत सुखों का तिरस्कार करता है, वह संन्यास द्वारा कर्मबन्धन से मुक्ति की सर्वोच्च सिद्ध अवस्था को प्राप्त करता है।");
            } else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("जो आत्मसंयमी, अनासक्त आहे आणि जो सर्व प्राकृत भोगांना तुच्छ लेखतो तो संन्यासाद्वारे कर्मबंधनातून मुक्तता देणारी परमोच्च परिपूर्ण अवस्था प्राप्त करतो.  ");
            }
        } else {
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabelView.setText("Play This Verse");
            }
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("asakta-buddhiḥ sarvatra jitātmā vigata-spṛihaḥ naiṣhkarmya-siddhiṁ paramāṁ sannyāsenādhigachchhati");
            } else {
                sanskritVerseText.setText("asakta-buddhiḥ sarvatra jitātmā vigata-spṛihaḥ\nnaiṣhkarmya-siddhiṁ paramāṁ sannyāsenādhigachchhati");
            }
            englishVerseText.setText("Those whose intellect is unattached everywhere, who have mastered the mind, and are free from desires by the practice of renunciation, attain the highest perfection of freedom from action.");
        }

        // With no player yet, a countdown timer holding this fragment is started with 2000 and
        // 500; onPause cancels it.
        if(mediaPlayer == null) {
            autoPlayTimer = new AutoPlayCountdown2(this, 2000, 500);
            autoPlayTimer.start();
        }

        // prepareAudio sets the data source again and prepares synchronously; any exception it
        // hits is only printed, and the duration is read afterwards either way.
        if(mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay", true)) {
                if(ChapterEighteenActivity.globalVerse == 49) {
                    playVerse();
                }
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button acts when a validated network is active, or when audio is already
                // playing, so pausing needs no network.
                if (isInternetConnected(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Toggled first and undone just below if no player can be obtained, leaving
                    // the icon and label unchanged.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {

                        // MediaPlayer.create prepares the stream itself and returns null on
                        // failure, which the next check handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if(playLabelView != null) {
                            playLabelView.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playLabelView != null) {
                            playLabelView.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's own state decides between start and pause. Start also begins
                    // the progress loop, and pause removes any pending update so the bar stops.
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        updateProgress();

                    } else {
                        progressHandler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    }
                    // Each click registers the listener again. On completion
                    // MainActivity.selectedItem is incremented before onPlaybackComplete resets
                    // the player and the play controls.
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language numbering as the verse text.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if(language == 1) {
                        showSnackbar(ChapterEighteenVersesFragment6.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if(language == 2) {
                        showSnackbar(ChapterEighteenVersesFragment6.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterEighteenVersesFragment6.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        // Drag seekbar for forward and backward
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are ignored with no player or after a reset, because seeking needs a
                // prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided first with integer division. For example, 123456 ms
                            // gives 1234 per percent, so progress 50 seeks to 61700 ms. This runs after
                            // the seek bar has handled the event, so the progress read here is the value
                            // after this touch.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatDuration(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment stops a pending auto-play countdown; a playing player is reset
        // through onPlaybackComplete, so the audio stops too.
        cancelAutoPlayTimer();
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Returns true only when the active network has the VALIDATED capability. No active network
     * gives null capabilities and false, and any exception, such as from a null context, is
     * printed and also gives false.
     */
    public boolean isInternetConnected(final Context appContext) {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nc= connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                connected = true;
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        }
        return connected;
    }

    /**
     * Expects the idle state left by reset(). On success it clears playerIdle and zeroes the bar;
     * if setDataSource or prepare throws, playerIdle keeps its old value.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Assumes a non-null, prepared player. It toggles isPlaying, which gives true when called from
     * the stopped state that onCreateView and the auto-play path start from.
     */
    public static void playVerse() {
        isPlaying = !isPlaying;
        if(playLabelView != null) {
            playLabelView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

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

    public static void cancelAutoPlayTimer() {
        if(autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * Converts milliseconds to H:M:SS, padding only the seconds. For example, 3725000 gives 1
     * hour, a remainder of 125000 that gives 2 minutes, and 5000 that gives 5 seconds, so
     * "1:2:05"; 61700 gives "1:01".
     */
    public static String formatDuration(long duration) {
        int hours = (int) (duration / (1000 * 60 * 60));
        int minutes = (int) (duration % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((duration % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        return (hours > 0 ? hours + ":" : "") + minutes + ":"
                + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Called on completion and from onPause. reset() returns the player to its idle state, so
     * playerIdle is set and the progress loop and play controls are put back to the start.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(@NonNull MediaPlayer player) {
        player.reset();
        playerIdle = true;
        progressHandler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playLabelView != null) {
            playLabelView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Bar position is current over duration times 100. For example, 30000 of 120000 ms gives 0.25
     * and so progress 25; the next update is scheduled only while playing.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // seekbar
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            progressHandler.postDelayed(progressUpdater, 150);
        }
    }
}
