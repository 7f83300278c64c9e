/*
 * Shows one verse in Devanagari or romanized form, with a translation picked by the stored
 * language, and themes the screen from stored preferences. It also drives one shared MediaPlayer
 * that streams the verse's audio. The player, its idle flag, the playing flag and the control
 * views are static, so every instance and the static helpers share them, and each onCreateView
 * overwrites the view references. The play button creates or re-prepares the player and toggles
 * start and pause. updateProgress and progressUpdater then repost each other every 150 ms to move
 * the seek bar. onPlaybackComplete resets the player to idle, and prepareAudio must run on that
 * idle player before the next start.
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

import app.helpers.UiHelpers;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment44 extends Fragment {
    public View rootView;
    public TextView sanskritText, englishText;
    /**
     * Static, so the static helpers can read the same preference file that onCreateView opens.
     */
    public static SharedPreferences prefs;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player and false after prepareAudio succeeds;
     * the play button re-prepares while it is true and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static final Handler handler = new Handler();
    /**
     * Mirrors what the controls show: true means the pause icon is up.
     */
    public static boolean playing = false;
    public int orientation;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public static String audioUrl;
    /**
     * Held statically so cancelLoadTimer can stop it from onPause.
     */
    public static CountDownTimer loadTimer = null;

    /**
     * Passes the fragment's root view, the chaptersFragmentLayout id and a short duration to
     * UiHelpers.showSnackbar.
     */
    public static void showMessage(VerseFragment44 verseFragment44, final String message) {
        UiHelpers.showSnackbar(verseFragment44.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // In today's-verse mode the activity's chapter list is hidden behind this fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        // Text Views Initialization
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is only looked up in portrait, and every later use of it checks
        // orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = prefs.getInt("Background", 1);

        // Night mode takes priority over the chosen background; any background value other than 1,
        // 2 or 3 falls through to the fourth theme.
        if (prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Setting Max Value for the seek bar
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F22.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        int language = prefs.getInt("SelectLanguage", 1);

        // Languages 1 and 2 share the Devanagari verse and differ only in the translation and
        // label; any other value gets the romanized verse and English. Landscape shows the verse
        // on one line, portrait splits it into four.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("रुद्रादित्या वसवो ये च साध्या विश्वेऽश्विनौ मरुतश्चोष्मपाश्च | गन्धर्वयक्षासुरसिद्धसङ्घा वीक्षन्ते त्वां विस्मिताश्चैव सर्वे ||२२||");
            } else {
                sanskritText.setText("रुद्रादित्या वसवो ये च साध्या\nविश्वेऽश्विनौ मरुतश्चोष्मपाश्च |\nगन्धर्वयक्षासुरसिद्धसङ्घा\nवीक्षन्ते त्वां विस्मिताश्चैव सर्वे ||२२||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("रुद्रगण, आदित्यगण, वसुगण, साध्यगण, विश्वेदेव, अश्विनीकुमार, मरुद्गण, पितृगण, गंधर्व, यक्षगण, असुर और सिद्ध देव विस्मय में आपको देख रहे हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("रुद्रगण, आदित्यगण, वसुगण, साध्यगण, विश्वेदेव, अश्विनीकुमार, मरुद्गण, पितृगण, गंधर्व, यक्षगण, असुर आणि सिद्ध देवता विस्मित होऊन तुम्हाला पाहात आहेत.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("rudr\u0101dity\u0101 vasavo ye cha s\u0101dhy\u0101 vi\u015bhve \u2019\u015bhvinau maruta\u015bh cho\u1e63hmap\u0101\u015bh cha gandharva-yak\u1e63h\u0101sura-siddha-sa\u1e45gh\u0101 v\u012bk\u1e63hante tv\u0101\u1e41 vismit\u0101\u015bh chaiva sarve");
            } else {
                sanskritText.setText("rudr\u0101dity\u0101 vasavo ye cha s\u0101dhy\u0101\nvi\u015bhve \u2019\u015bhvinau maruta\u015bh cho\u1e63hmap\u0101\u015bh cha\ngandharva-yak\u1e63h\u0101sura-siddha-sa\u1e45gh\u0101\nv\u012bk\u1e63hante tv\u0101\u1e41 vismit\u0101\u015bh chaiva sarve");
            }
            englishText.setText("The Rudras, Adityas, Vasus, Sadhyas, Vishvadevas, Ashwini Kumars, Maruts, ancestors, Gandharvas, Yakshas, Asuras, and Siddhas are all beholding you in wonder.");
        }

        // With no player yet, a 2000 ms countdown with a 500 ms tick is started and stored so
        // onPause can cancel it.
        if (mediaPlayer == null) {
            loadTimer = new AutoPlayTimerEleven22(this, 2000, 500);
            loadTimer.start();
        }

        // Reuses an existing player, re-preparing it; autoplay needs the preference (on by
        // default) and ChapterElevenActivity.currentVerse equal to 22.
        if (null != mediaPlayer) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean autoPlay = prefs.getBoolean("IsAutoPlay", true);
            if (autoPlay) {
                if (ChapterElevenActivity.currentVerse == 22) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing a player that is already playing is allowed offline; starting needs a
                // validated network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and flipped back if no player could be created,
                    // since MediaPlayer.create returns null on failure.
                    playing = !playing;
                    if (null == mediaPlayer) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (null != playTextView) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (null != playTextView) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The actual start or pause follows the player's real state, not the flag;
                    // pausing also removes the pending progress callback so the seek bar stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (null != mediaPlayer) {
                        // The listener is set again on every click; each completion counts once in
                        // MainActivity.selectedItem.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // Counts each finished playback in MainActivity.selectedItem before resetting
                                // the controls.
                                MainActivity.selectedItem += 1;
                                VerseFragment44.onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Offline and not playing: the warning is shown in the stored language, with 1
                    // and 2 having their own text and any other value English.
                    int selectedLanguage = prefs.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showMessage(VerseFragment44.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showMessage(VerseFragment44.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VerseFragment44.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are ignored while the player is idle after a reset, because it cannot
                // seek until prepared again.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Each progress step is a hundredth of the duration, rounded down
                            // first: a 45,678 ms track gives 456 ms per step, so progress 50 seeks
                            // to 22,800 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
        // Leaving the screen stops the pending countdown and, if audio is playing, resets the
        // player to idle the same way a finished track does.
        cancelLoadTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Starts the shared player with no network check; it expects mediaPlayer to be prepared and
     * the control views set. The playing flag is toggled rather than set, so it relies on the flag
     * being false beforehand.
     */
    public static void startPlayback() {
        playing = !playing;
        if (null != playTextView) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (null != mediaPlayer) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem += 1;
                    VerseFragment44.onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    public static void cancelLoadTimer() {
        if (null != loadTimer) {
            loadTimer.cancel();
        }
    }

    /**
     * Gives m:ss, or h:m:ss when there is at least an hour, and only the seconds are zero-padded:
     * 65,000 ms gives "1:05", and 3,725,000 ms gives 1 hour, 2 minutes, 5 seconds, "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        long remainingMillis = milliseconds % 3600000;
        // The cast binds to remainingMillis before the division, which is safe because the value
        // is already under 3,600,000.
        int minutes = (int) remainingMillis / 60000;
        remainingMillis = remainingMillis % 60000;
        int seconds = (int) remainingMillis / 1000;
        String timerString = "";
        String secondsString;
        if (hours > 0) {
            timerString = hours + ":";
        }
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        timerString = timerString + minutes + ":" + secondsString;
        return timerString;
    }

    /**
     * Expects the player in the idle state left by reset(), as onPlaybackComplete leaves it;
     * prepare() blocks until the source is ready. Failures are only printed, and the seek bar is
     * left as it was.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset() returns the player to the idle state, so prepareAudio must run before it can
        // play again.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending callback ends the 150 ms progress loop.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (null != playTextView) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Calls updateProgress first, which reposts this runnable while playing, then shows the
     * current position as text.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };

    /**
     * Moves the bar to the played percentage: 12,000 ms into a 48,000 ms track gives 25. It
     * reposts progressUpdater only while playing, so the loop ends by itself once playback stops.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts only a network the system has validated, so a connection without internet access
     * reports false. No active network gives null capabilities and false, and any exception, such
     * as from a null context, is printed and also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (null != capabilities) {
                isAvailable = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }
}
