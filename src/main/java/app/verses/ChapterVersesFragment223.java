/*
 * Shows one verse in the original script and a translation picked by a stored language setting,
 * themes the screen from stored preferences, and streams the verse's recitation. The views,
 * player, timer and flags are static, so the static playback methods and the auto-play timer
 * (given this fragment) act on whichever view was created last. The play button creates the player
 * on first use, and completion resets it and marks it idle, so the next start must reload it
 * through prepareMedia. updateProgress and progressUpdater drive the seek bar and the elapsed time
 * while audio plays, and onPause cancels the timer and ends playback.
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

import app.common.text.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment223 extends Fragment {
    /**
     * Views, player and handler are static so the static playback methods can reach them. Every
     * call to onCreateView overwrites them with the new view's widgets.
     */
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView,totalDurationView,playTextView;
    /**
     * The intended play state: toggled by the button and by startPlayback, and cleared by
     * onPlaybackComplete. The button icon follows this flag, while pause or start follows
     * mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true after reset in onPlaybackComplete and false once prepareMedia loads the source;
     * while true, seek bar touches are ignored and the button reloads the player before starting.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    public static String audioUrl;
    public static CountDownTimer countDownTimer = null;
    public TextView sanskritVerseView, englishVerseView;
    public int orientation;
    public View rootView;
    /**
     * Reposts itself through updateProgress every 150 ms, and only while the player is playing, so
     * pausing ends the loop without a separate stop.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress reposts this runnable before the time is written, so both stop
            // together once playback stops. mediaPlayer must be non-null when this runs.
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public ConstraintLayout chaptersLayout,playVerseLayout;

    public static void showMessage(ChapterVersesFragment223 fragment, String message) {
        // Shows a short Snackbar through AppUtils, anchored on this fragment's root view and
        // layout id.
        AppUtils.displayMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Publishes the current screen name to MainActivity's static field; the chapter list is
        // hidden only in today's-verse mode.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The prompt text exists only in the portrait layout, so in landscape this field is left
        // unchanged; later code checks the orientation or null before touching it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over the chosen background. Otherwise values 1 to 3 pick their own image
        // and player color, and any other value, such as 5, falls to the fourth look.
        int Background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (Background == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (Background == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (Background == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout .setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // A 0 to 100 range makes seek bar progress a percentage of the track, which updateProgress
        // and the touch handler both rely on.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFifteen%2F16.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Defaults to 1. Values 1 and 2 show the Devanagari verse and differ only in the prompt
        // and translation; any other value shows the transliteration with English text.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // Landscape keeps each verse on one line, while portrait breaks it into two lines at
            // the half-verse.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("द्वाविमौ पुरुषौ लोके क्षरश्चाक्षर एव च | क्षर: सर्वाणि भूतानि कूटस्थोऽक्षर उच्यते ||१६||");
            } else {
                sanskritVerseView.setText("द्वाविमौ पुरुषौ लोके क्षरश्चाक्षर एव च |\nक्षर: सर्वाणि भूतानि कूटस्थोऽक्षर उच्यते ||१६||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("च्युत (क्षर) और अच्युत (अक्षर) ऐसे जीवों के दो वर्ग हैं। भौतिक जीवन में सभी जीव च्युत रहते है और आध्यात्मिक दुनिया में हर जीव को अच्युत कहा जाता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("च्युत ( क्षर ) आणि अच्युत ( अक्षर ) असे जीवांचे दोन वर्ग आहेत. भौतिक जगतात सर्व जीव च्युत असतात आणि आध्यात्मिक जगतातील प्रत्येक जीवाला अच्युत म्हटले जाते.  ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("dvāv imau puruṣhau loke kṣharaśh chākṣhara eva cha kṣharaḥ sarvāṇi bhūtāni kūṭa-stho ’kṣhara uchyate");
            } else {
                sanskritVerseView.setText("dvāv imau puruṣhau loke kṣharaśh chākṣhara eva cha\nkṣharaḥ sarvāṇi bhūtāni kūṭa-stho ’kṣhara uchyate");
            }
            englishVerseView.setText("There are two kinds of beings in creation, the kṣhar (perishable) and the akṣhar (imperishable). The perishable are all beings in the material realm. The imperishable are the the liberated beings.");
        }
        // A timer is made only while no player exists; with an existing player the branch below
        // handles auto-play instead.
        if (mediaPlayer == null) {
            // The timer is kept in a static field so cancelTimer can stop it from onPause.
            countDownTimer = new ChapterFifteenAutoPlayTimer16(this, 2000, 500);
            countDownTimer.start(); // Start the timer
        }
        if (mediaPlayer != null) {
            // A player left over from an earlier view is reloaded, its duration shown, and
            // playback starts only if IsAutoPlay (default true) is on and the activity's current
            // verse is 16.
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFifteenActivity.currentVerse == 16) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap goes ahead with a validated network, or without one while audio is
                // playing, so pausing still works offline.
                if (isOnline(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player exists and is flipped back below if
                    // MediaPlayer.create returns null, so a failed load leaves the state
                    // unchanged.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create prepares the player itself, so a new player needs no
                        // prepareMedia call.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    // Icon and prompt follow the toggled flag; the branch below acts on the
                    // player's real state.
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
                    if (mediaPlayer.isPlaying()) {
                        // The progress loop is removed before pausing so no update posted earlier
                        // runs against the paused player.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Starts the 150 ms progress loop.
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every tap; on completion it advances
                        // MainActivity.selectedItem and resets the player to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Offline message chosen by the same language setting, defaulting to 1.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showMessage(ChapterVersesFragment223.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showMessage(ChapterVersesFragment223.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment223.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored with no player or an idle one, and returning false lets the
                // SeekBar still move its thumb.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 before multiplying: a 200050 ms track at
                            // progress 25 gives 2000 * 25 = 50000 ms.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels the auto-play timer, and a playing track is reset to idle, so
        // the next play reloads it through prepareMedia.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Used for auto-play. The player must already exist and be prepared, because start is called
     * before the null check; the flag is toggled, not forced to true.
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
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * Does nothing when no timer was created.
     */
    public static void cancelTimer(){
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. Hours appear only when above zero and
     * seconds are padded to two digits: 65000 ms gives 0 h, 1 min, 5 s, shown as 1:05.
     */
    public static String formatTime(long timeMillis) {
        int hours = (int) (timeMillis / (1000 * 60 * 60));
        timeMillis = timeMillis % (1000 * 60 * 60);
        int minutes = (int) timeMillis / (1000 * 60);
        timeMillis = timeMillis % (1000 * 60);
        int seconds = (int) timeMillis / 1000;
        return AppUtils.concatStringIntStringString((hours > 0 ? AppUtils.concatIntString(hours, ":") : ""),
                minutes, ":",
                AppUtils.concatStringInt((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * Loads audioUrl into the shared player with a blocking prepare on the calling thread, then
     * clears the idle flag.
     */
    public static void prepareMedia() {
        try {
            // The progress is cleared after loading succeeds. Any exception is printed and
            // swallowed, so the player can be left unprepared.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Bar position is elapsed over total as a percentage: 30000 ms of 120000 ms gives 0.25 * 100 =
     * 25.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network reports validated internet access. Any exception
     * is printed and the result stays false.
     */
    public boolean isOnline(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
