/*
 * Shows one verse in either Devanagari script or transliteration, with a translation picked by a
 * saved language setting and colours picked by saved theme settings, and plays a single streamed
 * audio track for it. The player, views, handler and timer live in static fields, so the static
 * helpers and outside callers can reach them without an instance. onCreateView binds the views
 * these helpers use, so it must run before they are called. While audio plays, updateProgress
 * reposts progressUpdater every 150 ms to move the bar, and touches on the bar send seekTo back to
 * the player. Completion or onPause calls resetPlayer, which marks the player idle so the next
 * play prepares it again.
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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment137 extends Fragment {

    /**
     * Flipped on each handled tap and by startPlayback, and set false by pausePlayback and
     * resetPlayer; the click handler uses it to pick the button icon and whether the prompt shows.
     */
    public static boolean isPlaying = false;
    /**
     * Shared player, null until the first handled tap creates it; after resetPlayer it stays
     * non-null but idle until prepared again.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer and cleared only by a prepareMediaPlayer that succeeds; while set, a tap
     * prepares the player again and touches on the seek bar are ignored.
     */
    private static boolean playerIdle = false;

    /**
     * Reassigned on each onCreateView so they point at the latest layout; in landscape
     * playTextView is not assigned and keeps its earlier value, null on a first run, so every use
     * checks it.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeText, totalDurationText;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    /**
     * Built without a Looper argument, so it posts to the looper of the thread that first
     * initializes this class.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run moves the bar and refreshes the elapsed-time label; updateProgress reposts this
     * runnable only while the player is playing, so the loop ends by itself on pause or
     * completion.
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
     * Passed to MediaPlayer.create on the first tap and to setDataSource whenever an idle player
     * is prepared again.
     */
    public static String audioUrl;
    /**
     * Created in onCreateView only when no player exists yet, and cancelled through cancelTimer in
     * onPause.
     */
    public static CountDownTimer countDownTimer = null;

    public static SharedPreferences preferences;
    public View rootView;
    public TextView sanskritVerseText, englishVerseText;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    /**
     * Decides whether the prompt view is looked up and whether the verse is split over two lines.
     */
    public int orientation;

    /**
     * Shows a short notice anchored on the given fragment's root view, so it works from the
     * anonymous listeners below.
     */
    public static void showMessage(ChapterVersesFragment137 fragment, String message) {
        AppUtils.showNotice(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // When the screen is opened as the day's verse, the chapter list in the activity is hidden
        // behind it.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The prompt view is looked up only outside landscape, and every later use of it depends
        // on this check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides the stored background. Values 1 to 3 pick the matching drawable and
        // player colour, and any other value falls through to the fourth set; for example a stored
        // 7 gives back_4 and playerColorFour. A missing value counts as 1.
        int getBackground = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (getBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (getBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (getBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }


        // Progress is kept as a percentage from 0 to 100, and updateProgress and the seek listener
        // both scale by 100 to match.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/ChapterTwo%2F14.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Settings 1 and 2 show the Devanagari verse with the translation for that setting, and
        // any other value shows the transliteration with the English text; an unset value counts
        // as 1.
        if (preferences.getInt("SelectLanguage", 1) == 1 || preferences.getInt("SelectLanguage", 1) == 2) {
            // Landscape keeps the verse on one line, while the portrait string puts a line break
            // after the first half.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                String text1 = "\u092e\u093e\u0924\u094d\u0930\u093e\u0938\u094d\u092a\u0930\u094d\u0936\u093e\u0938\u094d\u0924\u0941 \u0915\u094c\u0928\u094d\u0924\u0947\u092f \u0936\u0940\u0924\u094b\u0937\u094d\u0923\u0938\u0941\u0916\u0926\u0941: \u0916\u0926\u093e: | \u0906\u0917\u092e\u093e\u092a\u093e\u092f\u093f\u0928\u094b\u093d\u0928\u093f\u0924\u094d\u092f\u093e\u0938\u094d\u0924\u093e\u0902\u0938\u094d\u0924\u093f\u0924\u093f\u0915\u094d\u0937\u0938\u094d\u0935 \u092d\u093e\u0930\u0924 ||\u0967\u096a||";
                sanskritVerseText.setText(text1);
            } else {
                String text2 = "\u092e\u093e\u0924\u094d\u0930\u093e\u0938\u094d\u092a\u0930\u094d\u0936\u093e\u0938\u094d\u0924\u0941 \u0915\u094c\u0928\u094d\u0924\u0947\u092f \u0936\u0940\u0924\u094b\u0937\u094d\u0923\u0938\u0941\u0916\u0926\u0941: \u0916\u0926\u093e: |\n\u0906\u0917\u092e\u093e\u092a\u093e\u092f\u093f\u0928\u094b\u093d\u0928\u093f\u0924\u094d\u092f\u093e\u0938\u094d\u0924\u093e\u0902\u0938\u094d\u0924\u093f\u0924\u093f\u0915\u094d\u0937\u0938\u094d\u0935 \u092d\u093e\u0930\u0924 ||\u0967\u096a||";
                sanskritVerseText.setText(text2);
            }
            if (preferences.getInt("SelectLanguage", 1) == 1) {
                // The prompt label is set only outside landscape, because only there is
                // playTextView looked up.
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                String englishV = "\u0939\u0947 \u0915\u094c\u0928\u094d\u0924\u0947\u092f! \u0938\u092e\u092f \u0915\u0947 \u0938\u093e\u0925 \u0905\u0938\u094d\u0925\u093e\u092f\u0940 \u0930\u0942\u092a \u0938\u0947 \u0909\u0924\u094d\u092a\u0928\u094d\u0928 \u0939\u094b\u0928\u0947 \u0935\u093e\u0932\u0947 \u0938\u0941\u0916 \u0914\u0930 \u0926\u0941\u0916, \u0938\u0930\u094d\u0926\u0940 \u0914\u0930 \u0917\u0930\u094d\u092e\u0940 \u0915\u0947 \u0906\u0928\u0947 \u0915\u0940 \u0924\u0930\u0939 \u0939\u0948\u0902\u0964 \u0939\u0947 \u092d\u093e\u0930\u0924\u0935\u0902\u0936\u091c! \u0935\u0947 \u0938\u0941\u0916 \u0914\u0930 \u092a\u0940\u0921\u093c\u093e \u0907\u0902\u0926\u094d\u0930\u093f\u092f\u094b\u0902 \u0915\u0940 \u0927\u093e\u0930\u0923\u093e \u0938\u0947 \u0909\u0924\u094d\u092a\u0928\u094d\u0928 \u0939\u094b\u0924\u0940 \u0939\u0948\u0902, \u0914\u0930 \u092e\u0928\u0941\u0937\u094d\u092f \u0915\u094b \u092c\u093f\u0928\u093e \u092a\u0930\u0947\u0936\u093e\u0928 \u0939\u0941\u090f \u0938\u0939\u0928\u093e \u0938\u0940\u0916\u0928\u093e \u0939\u094b\u0917\u093e\u0964";
                englishVerseText.setText(englishV);
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                String englishV = "\u0939\u0947 \u0915\u094c\u0902\u0924\u0947\u092f\u093e ! \u0924\u093e\u0924\u094d\u092a\u0941\u0930\u0924\u0940 \u0909\u0924\u094d\u092a\u0928\u094d\u0928 \u0939\u094b\u0923\u093e\u0930\u0940 \u0906\u0923\u093f \u0915\u093e\u0932\u093e\u0902\u0924\u0930\u093e\u0928\u0947 \u0935\u093f\u0928\u093e\u0936 \u092a\u093e\u0935\u0923\u093e\u0930\u0940 \u091c\u0940 \u0938\u0941\u0916\u0926\u0941\u0903\u0916\u0947 \u0906\u0939\u0947\u0924 \u0924\u0940 \u0939\u093f\u0935\u093e\u0933\u093e \u0935 \u0909\u0928\u094d\u0939\u093e\u0933\u093e \u092f\u093e\u0902\u091a\u094d\u092f\u093e \u092f\u0947\u0923\u094d\u092f\u093e\u091c\u093e\u0923\u094d\u092f\u093e\u092a\u094d\u0930\u092e\u093e\u0923\u0947 \u0906\u0939\u0947. \u0939\u0947 \u092d\u0930\u0924\u0935\u0902\u0936\u091c\u093e ! \u0924\u0940 \u0938\u0941\u0916\u0926\u0941\u0903\u0916\u0947 \u0907\u0902\u0926\u094d\u0930\u093f\u092f\u093e\u0902\u0928\u093e \u0939\u094b\u0923\u093e\u0931\u094d\u092f\u093e \u091c\u093e\u0923\u093f\u0935\u0947\u092a\u093e\u0938\u0942\u0928 \u0928\u093f\u0930\u094d\u092e\u093e\u0923 \u0939\u094b\u0924\u093e\u0924 \u0906\u0923\u093f \u092e\u0928\u0941\u0937\u094d\u092f\u093e\u0928\u0947 \u0924\u0940 \u0915\u094d\u0937\u0941\u092c\u094d\u0927 \u0928 \u0939\u094b\u0924\u093e \u0938\u0939\u0928 \u0915\u0930\u0923\u094d\u092f\u093e\u0938 \u0936\u093f\u0915\u0932\u0947 \u092a\u093e\u0939\u093f\u091c\u0947.";
                englishVerseText.setText(englishV);
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            // Same layout rule as the script branch: one line in landscape and a break after the
            // first half otherwise.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                String text3 = "m\u0101tr\u0101-spar\u015bh\u0101s tu kaunteya \u015bh\u012bto\u1e63h\u1e47a-sukha-du\u1e25kha-d\u0101\u1e25 \u0101gam\u0101p\u0101yino \u2019nity\u0101s tans-titik\u1e63hasva bh\u0101rata";
                sanskritVerseText.setText(text3);
            } else {
                String t = "m\u0101tr\u0101-spar\u015bh\u0101s tu kaunteya \u015bh\u012bto\u1e63h\u1e47a-sukha-du\u1e25kha-d\u0101\u1e25\n" +
                        "\u0101gam\u0101p\u0101yino \u2019nity\u0101s tans-titik\u1e63hasva bh\u0101rata";
                sanskritVerseText.setText(t);

            }
            String s = "O son of Kunti, the contact between the senses and the sense objects gives rise to fleeting perceptions of happiness and distress. " +
                    "These are non-permanent, and come and go like the winter and summer seasons. O descendent of Bharat, " +
                    "one must learn to tolerate them without being disturbed.";
            englishVerseText.setText(s);
        }


        // With no player yet, a countdown of 2000 ms with 500 ms ticks is started and given this
        // fragment; onPause cancels it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwoAutoPlay14Timer(this, 2000, 500);
            countDownTimer.start();
        }
        // A player left from an earlier showing is prepared again and its duration shown; autoplay
        // is on by default and runs only when the activity's current verse is 14.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 14) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap counts when the network is validated or audio is already playing, so
                // pausing still works offline; otherwise a connection notice is shown in setting
                // 1, setting 2 or English.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips first; if creating the player fails, the check below flips it
                    // back and returns, so a failed tap changes nothing.
                    isPlaying = !isPlaying;
                    // The first tap creates and prepares the player in one call; after resetPlayer
                    // the idle player is prepared again instead.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's own state decides between pause and start, whatever isPlaying
                    // says; pausing also removes the pending progress update, and starting begins
                    // the loop again through updateProgress.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the activity's selectedItem goes up by one and the player
                        // is reset to idle, with the button set back to play.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    if (preferences.getInt("SelectLanguage", 1) == 1) {
                        showMessage(ChapterVersesFragment137.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (preferences.getInt("SelectLanguage", 1) == 2) {
                        showMessage(ChapterVersesFragment137.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment137.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Ignored while there is no player or it is idle. Returning false lets the SeekBar
                // still handle the touch and move its thumb.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int seekBarProgress = seekBar.getProgress();
                            // Integer maths divides the duration by 100 first, so each percent
                            // step is truncated; for a duration of 187,450 ms the step is 1,874,
                            // and progress 50 seeks to 93,700 ms instead of 93,725.
                            int progress = seekBarProgress * (mediaPlayer.getDuration() / 100);
                            mediaPlayer.seekTo(progress);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }

    /**
     * Flips isPlaying instead of setting it to true, and expects a prepared player and bound
     * views; it is reached from the autoplay check in onCreateView and from playIfRequested.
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
                    resetPlayer(mp);
                }
            });
        }
    }

    public static void playIfRequested(boolean autoplay14cv) {
        // Acts only when requested, a player exists and it is not already playing; it prepares
        // before rewinding to the start.
        if (autoplay14cv && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareMediaPlayer();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }

    /**
     * Cancels only the most recent timer, since each new one replaces the field.
     */
    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Does nothing unless audio is playing. The pending progress update is left in place, and its
     * next run stops the loop because updateProgress finds the player paused.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Hours appear only when non-zero, and minutes are never padded while seconds always have two
     * digits. For example 65,000 ms gives "1:05", 0 gives "0:00", and 3,725,000 ms gives hours 1,
     * minutes 2 and seconds 5, shown as "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        StringBuilder formattedTime = new StringBuilder();

        if (hours > 0) {
            formattedTime.append(hours).append(":");
        }

        formattedTime.append(minutes).append(":");
        if (seconds < 10) {
            formattedTime.append("0");
        }
        formattedTime.append(seconds);

        return formattedTime.toString();
    }

    /**
     * Sets the source and prepares synchronously on the calling thread. Any failure is printed and
     * swallowed, so playerIdle and the bar keep their earlier values.
     */
    public static void prepareMediaPlayer() {
        try {
            // The bar is reset after loading so a loaded track never shows progress from an earlier
            // run.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer Player) {
        Player.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Works only while the player is playing; otherwise nothing is posted, which is how the update
     * loop ends.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int totalDuration = mediaPlayer.getDuration();
            // Float division stops the ratio from truncating to zero; for example a position of
            // 30,000 ms in a 120,000 ms track gives 0.25, which becomes progress 25.
            int progress = (int) (((float) currentPosition / totalDuration) * 100);

            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network reports the validated capability. It returns false
     * when the capabilities are null, and also when any exception is caught, including one caused
     * by a null context.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities =
                    connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities != null) {
                isConnected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

}
