/*
 * Shows one verse of chapter one in Sanskrit with a Hindi, Marathi or English rendering, themed
 * from saved preferences, and streams its recitation through one MediaPlayer kept in static
 * fields. onCreateView binds the views, picks the background and verse text, then either starts a
 * countdown timer when no player exists or loads the audio into the existing one and may autoplay.
 * The play button creates or re-prepares the player, flips the play state and starts or pauses it.
 * While audio plays, updateProgress and progressUpdater repost each other every 150 ms to move the
 * seek bar and time label. Completion or onPause resets the player through onPlaybackCompleted,
 * which marks it idle so the next press must prepare it again.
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

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * The static views and player let the static helpers below, and a later instance of this fragment,
 * reach the same UI and audio state without a fragment reference.
 */
@SuppressLint("StaticFieldLeak")
public class VersePlayerFragment130 extends Fragment {
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    public static SeekBar seekBar;
    public static Button playButton;
    public static SharedPreferences preferences;
    /**
     * These fields are static, so the player and the flags outlive this fragment's view. A later
     * instance picks them up in onCreateView.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackCompleted resets the player and until preparePlayer succeeds; while
     * true the seek bar ignores touches and the play button re-prepares before starting.
     */
    private static boolean playerIdle = false;
    public static TextView playTextView;
    public static TextView currentTimeText;
    public static TextView totalDurationText;
    public ConstraintLayout backgroundLayout;
    public ConstraintLayout playVerseLayout;
    public static String audioUrl;
    public static final Handler handler = new Handler();
    /**
     * Tracks what the button should show, not what the player reports; it is flipped on each
     * accepted press and cleared on completion.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    public View rootView;
    public int screenOrientation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Recorded before any view lookup, so other screens see this fragment as current even if a
        // later step throws.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        screenOrientation = getResources().getConfiguration().orientation;
        // In landscape playTextView is not looked up here, so later writes to it are guarded by an
        // orientation check or a null check.
        if (screenOrientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Progress is a percentage from 0 to 100, the scale used by updateProgress and by the seek
        // math in the touch listener.
        seekBar.setMax(100);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundNum = preferences.getInt("Background", 1);
        // Night mode wins over the saved background number; any number other than 1, 2 or 3 falls
        // through to the fourth background.
        if (preferences.getBoolean("IsNightMode", false)) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundNum == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundNum == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundNum == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/ChapterOne%2F24.mp3?alt=media&token=YOUR_TOKEN";
        screenOrientation = getResources().getConfiguration().orientation;
        //langPref 1 for Hindi, 2 for Marathi, anything else for English
        int langPref = preferences.getInt("SelectLanguage", 1);
        switch (langPref) {
            case 1:
            case 2:
                // Hindi and Marathi share the Devanagari verse; landscape joins the two verse
                // halves on one line, while portrait gives each half its own line.
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritVerseText.setText("सञ्जय उवाच |\n" + "एवमुक्तो हृषीकेशो गुडाकेशेन भारत |सेनयोरुभयोर्मध्ये स्थापयित्वा रथोत्तमम् ||२४||");
                } else {
                    sanskritVerseText.setText("सञ्जय उवाच |\n" + "एवमुक्तो हृषीकेशो गुडाकेशेन भारत |\n" + "सेनयोरुभयोर्मध्ये स्थापयित्वा रथोत्तमम् ||२४||");
                }
                if (langPref == 1) {
                    if (screenOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playTextView.setText("इस श्लोक को सुनें");
                    }
                    englishVerseText.setText("संजय ने कहा: हे धृतराष्ट्र, जब अर्जुन ने यह कहा, भगवान कृष्ण ने दोनों सेनाओं के बीच सर्वोत्तम रथ खड़ा किया।");
                } else {
                    if (screenOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playTextView.setText("हा श्लोक ऐका");
                    }
                    englishVerseText.setText("संजय म्हणाला: हे धृतराष्ट्र, या प्रकारे अर्जुनाने म्हटल्यावर भगवान श्रीकृष्णांनी दोन्ही सैन्यांच्या मध्यभागी तो सर्वोत्तम रथ उभा केला. ");
                }
                break;
            default:
                if (screenOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("Play This Verse");
                }
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritVerseText.setText("sañjaya uvācha\n" + "evam ukto hṛiṣhīkeśho guḍākeśhena bhārata senayor ubhayor madhye sthāpayitvā rathottamam");
                } else {
                    sanskritVerseText.setText("sañjaya uvācha\n" + "evam ukto hṛiṣhīkeśho guḍākeśhena bhārata\n" + "senayor ubhayor madhye sthāpayitvā rathottamam");
                }
                englishVerseText.setText("Sanjay said: O Dhritarasthra, having thus been addressed by Arjun, the conqueror of sleep, Shree Krishna then drew the magnificent chariot between the two armies.");
                break;
        }

        // With no player yet the countdown timer is started and can be cancelled in onPause; with
        // an existing player the audio is loaded straight into it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterOneVerse23Timer(this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            preparePlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay needs both the preference, which defaults to on, and the activity's current
            // verse to equal 23.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 23) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press goes through when a validated network is up, or when audio is already
                // playing, so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // The first press creates the player; after a reset, playerIdle makes the
                        // press load the audio again instead.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        preparePlayer();
                    }
                    // Creation can give no player, so the flag flip is undone and nothing else
                    // changes.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon follows the flipped flag, while the start or pause below follows
                    // the player's own state.
                    if (isPlaying) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing removes the pending progress callback, so the seek bar stops where
                    // it is; starting kicks off the 150 ms update loop again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on each press; on completion it advances the
                        // activity's selected item and resets this player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mp);
                            }
                        });
                    }
                } else {
                    int langPref = preferences.getInt("SelectLanguage", 1);
                    if (langPref == 1) {
                        showSnackbar(VersePlayerFragment130.this, "कृपया इंटरनेट से कनेक्ट करें");

                    } else if (langPref == 2) {
                        showSnackbar(VersePlayerFragment130.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(VersePlayerFragment130.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle after a reset, since it has no
                // loaded audio then.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is cut into hundredths to match the 0 to 100 bar; for
                            // 123,456 ms that is 1,234 ms per step, so progress 50 seeks to 61,700
                            // ms.
                            int totalDuration = mediaPlayer.getDuration() / 100;
                            int playPosition = totalDuration * sb.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb. The
                // seek above runs after that, so it reads the progress as it stands after this
                // event.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        // If audio is playing when the fragment pauses, the player is reset as on completion,
        // leaving it idle until the next press.
        super.onPause();
        cancelCountdown();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackCompleted(mediaPlayer);
            }
        }
    }

    /**
     * Used for autoplay; it expects mediaPlayer to hold prepared audio, and it flips isPlaying
     * rather than setting it.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mp);
                }
            });
        }
    }

    /**
     * Safe to call when no timer was ever started, since the field stays null until onCreateView
     * creates one.
     */
    public static void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static String formatTime(long milliseconds) {
        // Example: 3,725,000 ms gives 1 hour, 125,000 ms left for 2 minutes, and 5,000 ms for 5
        // seconds, so the text is 1:2:05; 65,000 ms gives 1:05.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        return (hours > 0 ? hours + ":" : "") +
                minutes + ":" +
                (seconds < 10 ? "0" : "") + seconds;
    }

    public static void preparePlayer() {
        try {
            // Loads and prepares synchronously; playerIdle is cleared only on success, so after a
            // caught failure the next press tries again.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mp) {
        // Reset puts the player back to its idle state, which is why playerIdle is set and why
        // later starts must go through preparePlayer.
        mp.reset();
        playerIdle = true;
        // Removing the pending callback ends the 150 ms loop so it cannot touch the player after
        // the reset.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress reposts this runnable only while the player is playing, so the loop
            // ends on its own once playback stops.
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the fraction; 30,000 ms into 120,000 ms gives 0.25, so the bar
            // is set to 25.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition()
                    / mediaPlayer.getDuration() * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static void showSnackbar(VersePlayerFragment130 fragment, String message) {
        // Shows the message through AppUtils on this fragment's root view, tied to the fragment's
        // layout id.
        AppUtils.showMessage(fragment.rootView, R.id.
                chaptersFragmentLayout, message, -1);
    }

    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities;
            // With no active network the capabilities come back null, so the result stays false;
            // it is true only when the active network is validated.
            networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)){
                isConnected = true;
            }
        } catch (Exception e) {
            // Any failure, including a null context, is printed and reported as no connection.
            e.printStackTrace();
        }
        return isConnected;
    }
}
