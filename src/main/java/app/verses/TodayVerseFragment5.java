/*
 * Shows one verse and its translation in the language chosen in shared preferences, and streams
 * that verse's audio through one MediaPlayer kept in static fields. onCreateView binds the
 * layout's views into those statics, sets the screen's colours, and fills in the texts. It then
 * either starts a delayed timer or re-prepares an existing player, and from there the play button,
 * the seek bar and the static helpers drive playback. updateProgress reposts progressUpdater every
 * 150 ms while audio plays, which keeps the seek bar and time label current. The playerIdle flag
 * marks a player that has been reset, so the next play calls prepareAudio before start.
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

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class TodayVerseFragment5 extends Fragment {

    /**
     * The one player shared by every instance; it stays null until the timer or a click creates
     * it, and being static it outlives any single view.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has returned the player to its idle state; the click handler then
     * calls prepareAudio before starting, and the seek bar ignores touches. A successful
     * prepareAudio clears it.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    // Single audio URL
    public static String audioUrl;
    public static SharedPreferences preferences;

    /**
     * Runs the progressUpdater reposts; it is created when the class is initialised, on that
     * thread's looper.
     */
    public static final Handler handler = new Handler();
    /**
     * One tick of the progress loop: updateProgress moves the bar and queues the next tick only
     * while playing, then the label shows the current position, e.g. 65,000 ms as "1:05".
     */
    public static final Runnable progressUpdater = () -> {
        updateProgress();
        long current = mediaPlayer.getCurrentPosition();
        currentTimeView.setText(formatTime(current));
    };
    public View rootView;
    public ConstraintLayout chapterLayout, playVerseLayout;
    /**
     * Tracks the button state rather than the player itself; the click handler flips it before
     * acting and flips it back if no player could be created.
     */
    public static boolean isPlaying = false;
    public TextView englishText;
    public TextView sanskritText;
    public int orientation;
    /**
     * Set only when onCreateView finds no player; cancelTimer, which onPause runs, stops it.
     */
    public static CountDownTimer countDownTimer = null;
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Marks this screen as the current one in MainActivity, and hides the chapter list while
        // in today-verse mode.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode takes priority over the Background choice; values 1, 2 and 3 each pick their
        // own drawable and player colour, and any other value falls back to the fourth set.
        int back = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else if (back == 1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

        } else if (back == 2) {
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

        } else if (back == 3) {
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

        } else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

        }
        // The bar works in percent: updateProgress writes current divided by total times 100, and
        // the seek listener maps the percent back to milliseconds.
        seekBar.setMax(100);
        // Set single audio URL
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFive%2F19.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the same verse text and differ only in the prompt and the
        // translation; any other value gets the romanised verse and an English translation.
        // Landscape keeps the verse on one line, and portrait splits it with a newline.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("\u0907\u0939\u0948\u0935 \u0924\u0948\u0930\u094d\u091c\u093f\u0924: \u0938\u0930\u094d\u0917\u094b \u092f\u0947\u0937\u093e\u0902 \u0938\u093e\u092e\u094d\u092f\u0947 \u0938\u094d\u0925\u093f\u0924\u0902 \u092e\u0928: | \u0928\u093f\u0930\u094d\u0926\u094b\u0937\u0902 \u0939\u093f \u0938\u092e\u0902 \u092c\u094d\u0930\u0939\u094d\u092e \u0924\u0938\u094d\u092e\u093e\u0926\u094d \u092c\u094d\u0930\u0939\u094d\u092e\u0923\u093f \u0924\u0947 \u0938\u094d\u0925\u093f\u0924\u093e: ||\u0967\u096f||");
            } else {
                sanskritText.setText("\u0907\u0939\u0948\u0935 \u0924\u0948\u0930\u094d\u091c\u093f\u0924: \u0938\u0930\u094d\u0917\u094b \u092f\u0947\u0937\u093e\u0902 \u0938\u093e\u092e\u094d\u092f\u0947 \u0938\u094d\u0925\u093f\u0924\u0902 \u092e\u0928: |\n\u0928\u093f\u0930\u094d\u0926\u094b\u0937\u0902 \u0939\u093f \u0938\u092e\u0902 \u092c\u094d\u0930\u0939\u094d\u092e \u0924\u0938\u094d\u092e\u093e\u0926\u094d \u092c\u094d\u0930\u0939\u094d\u092e\u0923\u093f \u0924\u0947 \u0938\u094d\u0925\u093f\u0924\u093e: ||\u0967\u096f||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                englishText.setText("\u091c\u093f\u0928\u0915\u0947 \u092e\u0928 \u090f\u0915\u0924\u093e \u0914\u0930 \u0938\u092e\u093e\u0928\u0924\u093e \u092e\u0947\u0902 \u0938\u094d\u0925\u093f\u0924 \u0939\u0948\u0902, \u0935\u0947 \u092a\u0939\u0932\u0947 \u0939\u0940 \u091c\u0928\u094d\u092e \u0914\u0930 \u092e\u0943\u0924\u094d\u092f\u0941 \u0915\u0947 \u092c\u0902\u0927\u0928 \u0915\u094b \u0926\u0942\u0930 \u0915\u0930 \u091a\u0941\u0915\u0947 \u0939\u0948\u0902\u0964 \u0935\u0947 \u092c\u094d\u0930\u0939\u094d\u092e\u093e \u0915\u0947 \u0938\u092e\u093e\u0928 \u0928\u093f\u0930\u094d\u0926\u094b\u0937 \u0939\u0948\u0902 \u0914\u0930 \u0907\u0938 \u092a\u094d\u0930\u0915\u093e\u0930 \u0935\u0947 \u092a\u0939\u0932\u0947 \u0938\u0947 \u0939\u0940 \u092c\u094d\u0930\u0939\u094d\u092e \u092e\u0947\u0902 \u0938\u094d\u0925\u093f\u0924 \u0939\u0948\u0902\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishText.setText("\u091c\u094d\u092f\u093e\u0902\u091a\u0947 \u092e\u0928 \u090f\u0915\u0924\u094d\u0935 \u0906\u0923\u093f \u0938\u092e\u0924\u0947\u0924 \u0938\u094d\u0925\u093f\u0924 \u091d\u093e\u0932\u0947 \u0906\u0939\u0947 \u0924\u094d\u092f\u093e\u0902\u0928\u0940 \u091c\u0928\u094d\u092e \u0906\u0923\u093f \u092e\u0943\u0924\u094d\u092f\u0942\u091a\u094d\u092f\u093e \u092c\u0902\u0927\u0928\u093e\u0935\u0930 \u092a\u0942\u0930\u094d\u0935\u0940\u091a \u0935\u093f\u091c\u092f \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0915\u0947\u0932\u093e \u0906\u0939\u0947. \u0924\u0947 \u092c\u094d\u0930\u092e\u094d\u0939\u093e\u092a\u094d\u0930\u092e\u093e\u0923\u0947\u091a \u0928\u093f\u0930\u094d\u0926\u094b\u0937 \u0906\u0939\u0947\u0924 \u0906\u0923\u093f \u092f\u093e\u092a\u094d\u0930\u092e\u093e\u0923\u0947 \u0924\u0947 \u092a\u0942\u0930\u094d\u0935\u0940\u091a \u092c\u094d\u0930\u0939\u094d\u092e\u093e\u092e\u0927\u094d\u092f\u0947 \u0938\u094d\u0925\u093f\u0924 \u091d\u093e\u0932\u0947\u0932\u0947 \u0905\u0938\u0924\u093e\u0924.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("ihaiva tair jita\u1e25 sargo ye\u1e63h\u0101\u1e41 s\u0101mye sthita\u1e41 mana\u1e25 nirdo\u1e63ha\u1e41 hi sama\u1e41 brahma tasm\u0101d brahma\u1e47i te sthit\u0101\u1e25");
            } else {
                sanskritText.setText("ihaiva tair jita\u1e25 sargo ye\u1e63h\u0101\u1e41 s\u0101mye sthita\u1e41 mana\u1e25\nnirdo\u1e63ha\u1e41 hi sama\u1e41 brahma tasm\u0101d brahma\u1e47i te sthit\u0101\u1e25");
            }
            englishText.setText("Those whose minds are established in equality of vision conquer the cycle of birth and death in this very life. They possess the flawless qualities of God, and are therefore seated in the Absolute Truth. ");
        }

        // No player yet: a timer starts with a 2000 ms total and a 500 ms tick. With an existing
        // player, it is re-prepared instead, and it autoplays only if IsAutoPlay (default true) is
        // set and currentVerse is 19.
        if (mediaPlayer == null) {
            countDownTimer =  new AutoPlayTimerChapter5Verse19(this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 19) {
                startPlayback();
            }
        }
        // It goes ahead when the network is validated, or without a network when audio is already
        // playing so the user can still pause; otherwise a snackbar in the chosen language asks
        // for a connection.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;

                    // The first click builds the player from audioUrl, and a player left idle by
                    // resetPlayer is re-prepared instead. MediaPlayer.create returns null on
                    // failure, and the check below then undoes the flip of isPlaying and stops.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon follows the flipped flag, while the pause-or-start choice below
                    // reads the player itself.
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);

                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        // Removing queued ticks before pausing freezes the bar; on start,
                        // updateProgress begins the 150 ms loop again.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // The listener is registered again on every click, replacing the previous one;
                    // when playback ends it bumps MainActivity.selectedItem and resets the player
                    // to idle.
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });

                    }
                } else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(TodayVerseFragment5.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    } else if (language == 2) {
                        showMessage(TodayVerseFragment5.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    } else {
                        showMessage(TodayVerseFragment5.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are acted on only while a player exists and has not been reset to idle.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;

                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // The duration is split into 100 steps with integer division: for
                            // 245,000 ms each step is 2,450 ms, so progress 40 seeks to 98,000 ms.
                            // The dropped remainder means step 100 can fall up to 99 ms short of
                            // the duration.
                            int currentPosition = (totalDuration / 100) * sb.getProgress();


                            mediaPlayer.seekTo(currentPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the event to the SeekBar, which moves the progress that
                // the posted Runnable then reads.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the autoplay timer. A playing player is reset rather than paused, so playback
        // needs prepareAudio before sound starts again; a paused player is left as it is.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }

    /**
     * Starts a prepared player and switches the UI to the playing state, so mediaPlayer must be
     * prepared and the views bound. It flips isPlaying instead of setting it, so the flag ends
     * true only when it was false before the call.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });

        }
    }

    /**
     * Does nothing when b is false or when no player exists yet.
     */
    public static void resetAndPlay(boolean b) {
        if (b) {
            if (mediaPlayer != null) {
                // Restarts only an idle player, so a running playback is never interrupted. It
                // re-prepares and rewinds to 0 before starting.
                if (!mediaPlayer.isPlaying()) {
                    prepareAudio();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    /**
     * countDownTimer is null until onCreateView has made a timer, and the check lets onPause call
     * this every time.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Unlike the click path, this removes no queued ticks; updateProgress stops reposting on its
     * own once the player is not playing.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;
                if (playTextView != null) playTextView.setVisibility(View.VISIBLE);

                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Hours appear only when non-zero, and minutes are not padded: 65,000 ms gives "1:05", and
     * 3,725,000 ms gives h=1, m=2, s=5, shown as "1:2:05".
     */
    public static String formatTime(long ms) {
        int h = (int) (ms / 3600000);
        int m = (int) (ms % 3600000) / 60000;
        int s = (int) (ms % 60000) / 1000;
        String out = "";
        if (h > 0) out += h + ":";
        out += m + ":";
        out += (s < 10 ? "0" : "") + s;
        return out;
    }

    /**
     * Points the player at audioUrl and prepares it synchronously, so the call blocks until the
     * source is ready; success clears playerIdle and rewinds the bar. Any exception is printed and
     * swallowed, and playerIdle then keeps its old value.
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

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * It acts only while the player is playing: it writes the percent and queues progressUpdater
     * 150 ms later, which calls back here, so the loop ends by itself once playback stops. For
     * example, 30,000 of 120,000 ms gives progress 25.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int total = mediaPlayer.getDuration();
            int current = mediaPlayer.getCurrentPosition();
            seekBar.setProgress((int) (((float) current / total) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * The snackbar is anchored to the chapter layout inside the given fragment's root view, so
     * that view must already be inflated.
     */
    public static void showMessage(TodayVerseFragment5 todayVerseFragment5, String ms) {
        Snackbar.make(todayVerseFragment5.rootView.findViewById(R.id.chaptersFragmentLayout), ms, BaseTransientBottomBar.LENGTH_SHORT).show();
    }

    /**
     * Counts a connection only when the active network reports NET_CAPABILITY_VALIDATED; missing
     * capabilities or any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean hasInternet = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities != null) {
                hasInternet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasInternet;
    }
}
