/*
 * Shows one verse, with text chosen by language and orientation, a themed background and an audio
 * player that streams audioUrl. The player, views, preferences and timer are kept in static fields
 * so the auto-play timers and static helpers can reach them; each onCreateView rebinds the views.
 * Playback runs through fixed states: create or prepareAudio loads the source, startPlayback or
 * the play button starts it, updateProgress moves the seek bar every 150 ms, and
 * onPlaybackComplete resets the player and marks it idle, so the next start has to prepare it
 * again. onPause cancels the auto-play timer and resets a playing player.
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

import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment66 extends Fragment {

    public View rootView;
    public TextView englishTextView;
    public ConstraintLayout chapterLayout;
    public ConstraintLayout playVerseLayout;
    public TextView sanskritTextView;
    public int orientation;
    /**
     * These static views are reassigned by each onCreateView and read by static helpers and
     * timers, so they always point at the most recently inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    /**
     * Bound only outside landscape; in landscape it keeps an earlier view or stays null, which is
     * why every use checks for null.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player and until prepareAudio succeeds; while it is
     * true, the click handler prepares before starting and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Polling loop: updateProgress reposts this runnable after 150 ms while audio plays, so each
     * run moves the bar and then the elapsed-time text; it stops once the player stops or
     * removeCallbacks is called.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * Mirrors the button's play or pause look; it is flipped on each press and by startPlayback
     * and cleared on completion.
     */
    public static boolean isPlaying = false;
    /**
     * Holds the pending auto-play timer so cancelCountDownTimer and onPause can stop it.
     */
    public static CountDownTimer countDownTimer = null;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Stored statically so the auto-play timers read IsAutoPlay from the same preferences
        // file.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode takes priority over the chosen background; values 1 to 3 each pick their own
        // image and player colour, and any other value falls through to the fourth set.
        int background = preferences.getInt("Background", 1);
        if(preferences.getBoolean("IsNightMode", false)){
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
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
        }
        // A maximum of 100 turns progress into a percentage, which both updateProgress and the
        // seek step rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterTen%2F21.mp3?alt=media&token=your-download-token";
        int orient = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share one verse text and differ only in translation and play label;
        // any other value uses the other verse text with the English translation. Portrait splits
        // each verse with a newline, while landscape keeps it on one line.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orient == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("\u0906\u0926\u093f\u0924\u094d\u092f\u093e\u0928\u093e\u092e\u0939\u0902 \u0935\u093f\u0937\u094d\u0923\u0941\u0930\u094d\u091c\u094d\u092f\u094b\u0924\u093f\u0937\u093e\u0902 \u0930\u0935\u093f\u0930\u0902\u0936\u0941\u092e\u093e\u0928\u094d | \u092e\u0930\u0940\u091a\u093f\u0930\u094d\u092e\u0930\u0941\u0924\u093e\u092e\u0938\u094d\u092e\u093f \u0928\u0915\u094d\u0937\u0924\u094d\u0930\u093e\u0923\u093e\u092e\u0939\u0902 \u0936\u0936\u0940 ||\u0968\u0967||");
            }
            else {
                sanskritTextView.setText("\u0906\u0926\u093f\u0924\u094d\u092f\u093e\u0928\u093e\u092e\u0939\u0902 \u0935\u093f\u0937\u094d\u0923\u0941\u0930\u094d\u091c\u094d\u092f\u094b\u0924\u093f\u0937\u093e\u0902 \u0930\u0935\u093f\u0930\u0902\u0936\u0941\u092e\u093e\u0928\u094d |\n\u092e\u0930\u0940\u091a\u093f\u0930\u094d\u092e\u0930\u0941\u0924\u093e\u092e\u0938\u094d\u092e\u093f \u0928\u0915\u094d\u0937\u0924\u094d\u0930\u093e\u0923\u093e\u092e\u0939\u0902 \u0936\u0936\u0940 ||\u0968\u0967||");
            }
            if (language == 1) {
                if (orient != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("\u0906\u0926\u093f\u0924\u094d\u092f\u094b\u0902 \u092e\u0947\u0902 \u0935\u093f\u0937\u094d\u0923\u0941 \u092e\u0948 \u0939\u0942\u0902, \u091a\u092e\u0915\u0926\u093e\u0930 \u0935\u0938\u094d\u0924\u0941\u0913\u0902 \u092e\u0947\u0902 \u092e\u0948\u0902 \u0938\u0942\u0930\u094d\u092f \u0939\u0942\u0901, \u092e\u0930\u0941\u0926\u094d\u0917\u0923\u094b\u0902 \u092e\u0947\u0902 \u092e\u0930\u0940\u091a\u0940 \u092e\u0948 \u0939\u0942\u0902 \u0914\u0930 \u0928\u0915\u094d\u0937\u0924\u094d\u0930\u094b\u0902 \u092e\u0947\u0902 \u091a\u0902\u0926\u094d\u0930\u092e\u093e \u092e\u0948 \u0939\u0942\u0902\u0964");
            } else {
                if (orient != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("\u0906\u0926\u093f\u0924\u094d\u092f\u093e\u0902\u092e\u0927\u094d\u092f\u0947 \u0935\u093f\u0937\u094d\u0923\u0942 \u092e\u0940 \u0906\u0939\u0947, \u0924\u0947\u091c\u0938\u094d\u0935\u094d\u092f\u093e\u0902\u092e\u0927\u094d\u092f\u0947 \u0926\u0947\u0926\u093f\u092a\u094d\u092f\u092e\u093e\u0928 \u0938\u0942\u0930\u094d\u092f \u092e\u0940 \u0906\u0939\u0947, \u092e\u0930\u0941\u0926\u094d\u0917\u0923\u093e\u0902\u092e\u0927\u094d\u092f\u0947 \u092e\u0930\u0940\u091a\u0940 \u092e\u0940 \u0906\u0939\u0947 \u0906\u0923\u093f \u0928\u0915\u094d\u0937\u0924\u094d\u0930\u093e\u0902\u092e\u0927\u094d\u092f\u0947 \u091a\u0902\u0926\u094d\u0930 \u092e\u0940 \u0906\u0939\u0947. ");
            }
        } else {
            if (orient == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("\u0101dity\u0101n\u0101m aha\u1e41 vi\u1e63h\u1e47ur jyoti\u1e63h\u0101\u1e41 ravir an\u015bhum\u0101n mar\u012bchir marut\u0101m asmi nak\u1e63hatr\u0101\u1e47\u0101m aha\u1e41 \u015bha\u015bh\u012b");
            } else {
                sanskritTextView.setText("\u0101dity\u0101n\u0101m aha\u1e41 vi\u1e63h\u1e47ur jyoti\u1e63h\u0101\u1e41 ravir an\u015bhum\u0101n\nmar\u012bchir marut\u0101m asmi nak\u1e63hatr\u0101\u1e47\u0101m aha\u1e41 \u015bha\u015bh\u012b");
            }
            if (orient != Configuration.ORIENTATION_LANDSCAPE){
                playTextView.setText("Play This Verse");
            }
            englishTextView.setText("Amongst the twelve sons of Aditi I am Vishnu; amongst luminous objects I am the sun. Know me to be Marichi amongst the Maruts, and the moon amongst the stars in the night sky.");
        }
        // With no player yet, auto-play is handed to AutoPlayTimer8, which runs for 2000 ms with a
        // 500 ms interval; it is stored in countDownTimer so it can be cancelled.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimer8(this,2000,500);
            countDownTimer.start();
        }
        // A player kept in the static field from an earlier view is reloaded through prepareAudio
        // and its duration is shown before auto-play is considered.
        if(mediaPlayer != null){
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay", true)){
                // Autoplay here runs only when IsAutoPlay (default true) is set and
                // ChapterTenActivity.currentVerse is 21.
                if(ChapterTenActivity.currentVerse==21){
                    startPlayback();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a validated network only a playing verse is toggled (paused); otherwise a
                // snackbar in the selected language is shown instead.
                boolean result = isNetworkAvailable(getContext());
                if (result || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The state flips first so that the icon and label below can follow it; for
                    // example, false becomes true and shows the pause icon.
                    isPlaying = !isPlaying;
                    // The first press creates the player from audioUrl; later presses reload it
                    // through prepareAudio after a reset.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    // MediaPlayer.create returns null when the source cannot be loaded; the flip
                    // is then undone so the button state does not change.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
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
                    // Whether to pause or start follows the player's real state, not isPlaying;
                    // pausing also removes the pending progress runnable so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // On completion the shared MainActivity.selectedItem index is
                                // advanced by one before the player is reset to idle.
                                int i = MainActivity.selectedItem + 1;
                                MainActivity.selectedItem = i;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showSnackbar(ChapterVersesFragment66.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showSnackbar(ChapterVersesFragment66.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment66.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Touches do nothing until a player is loaded and prepared, because seeking is
                // only valid once preparation has happened.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is a percentage, so each step is one hundredth of the
                            // duration: with 120000 ms the step is 1200 ms and progress 25 seeks
                            // to 30000 ms. Integer division drops the remainder, so for 12345 ms
                            // the furthest seek is 12300 ms.
                            int step = mediaPlayer.getDuration() / 100;
                            int currentDuration = seekBar.getProgress() * step;
                            mediaPlayer.seekTo(currentDuration);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the event to the SeekBar so it still follows the finger.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Flips isPlaying, shows the pause icon, then starts the player and the progress loop; the
     * player must be non-null and prepared, which the timers check before calling. As on the
     * button path, completion advances MainActivity.selectedItem and resets the player.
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
                    MainActivity.selectedItem+=1;
                   onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * Does nothing when no timer has been created.
     */
    public static void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Leaving the screen stops any pending auto-play and, if audio is playing, resets the player
     * through onPlaybackComplete, so playing again first goes through prepareAudio.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelCountDownTimer();
        if(mediaPlayer!=null){
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Splits the milliseconds into hours, minutes and seconds by successive remainders and hands
     * them to AppUtils with ':' separators. The hour part is included only when non-zero, and a
     * '0' goes before single-digit seconds. For example, 3725000 ms gives 1 hour, 2 minutes and 5
     * seconds; 125000 ms gives no hour part, 2 minutes, and seconds 5 with the '0' prefix.
     */
    public static String formatTime(long milliseconds) {
        final int hours = (int) (milliseconds / 3600000);
        milliseconds = milliseconds % 3600000;
        final int mins = (int) (milliseconds / 60000);
        milliseconds = milliseconds % 60000;
        final int secs = (int) (milliseconds / 1000);
        return AppUtils.joinParts(hours > 0 ? AppUtils.suffixNumber(hours, ":") : "",
                mins, ":", AppUtils.prefixNumber(secs < 10 ? "0" : "", secs));
    }

    /**
     * Loads audioUrl into a player that must be idle, as it is after reset, and prepares it
     * synchronously, so the caller waits until the stream is ready. playerIdle is cleared and the
     * bar rewound only on success; any exception is logged and swallowed, leaving playerIdle as it
     * was.
     */
    public static void prepareAudio() {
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
     * Common end-of-playback path for natural completion and onPause: reset returns the player to
     * idle, so playerIdle is set and the next start prepares again; the progress loop is removed
     * and the controls go back to their play state.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Runs only while the player is playing. It sets the bar to position over duration as a
     * percentage, computed in float so it does not truncate to 0; for example, 30000 of 120000 ms
     * gives 25. It then reposts progressUpdater after 150 ms, which calls back here.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            long currentPosition = mediaPlayer.getCurrentPosition();
            long totalDuration = mediaPlayer.getDuration();
            seekBar.setProgress((int) ((float) currentPosition / totalDuration * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network reports the validated capability; any exception is
     * logged and gives false.
     */
    public boolean isNetworkAvailable(Context context)
    {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (capabilities != null) {
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Static, but it needs the fragment for its rootView; the message is shown through AppUtils,
     * anchored on the chapters layout id, for the short duration.
     */
    static public void showSnackbar(ChapterVersesFragment66 versesFragment, String message) {
        AppUtils.showSnackbar(versesFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
