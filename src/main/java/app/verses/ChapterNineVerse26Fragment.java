/*
 * Shows one verse as Sanskrit text with a translation chosen by a saved language setting, and
 * plays its recitation from a remote URL using a play/pause button, a percent seek bar, and
 * elapsed and total time labels. onCreateView builds the views and applies the saved background
 * theme. If no player exists yet, it starts a 2-second auto-play timer; otherwise it prepares the
 * surviving shared player again. The player, its views, the play flag and the progress handler are
 * static, so the static helpers act on whichever views the latest onCreateView stored. While audio
 * plays, updateProgress and progressRunnable repost each other every 150 ms. onPlaybackComplete
 * resets the player and marks it idle, so the next play prepares the source again.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;

public class ChapterNineVerse26Fragment extends Fragment {
    public View rootView;
    public TextView englishTextView, sanskritTextView;
    /**
     * One player shared by every instance of this class; it survives view recreation so a new
     * onCreateView can reuse it instead of creating another.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, meaning it has no source and must go
     * through prepareAudio before it can play or seek; prepareAudio clears it only when
     * preparation succeeds.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Used both to create the player and to set its data source again in prepareAudio after a
     * reset.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;
    public ConstraintLayout playLayout, chaptersLayout;
    public int orientation;
    /**
     * The no-argument constructor binds to the looper of the thread that first loads this class;
     * all progress callbacks run there.
     */
    public static final Handler handler = new Handler();
    /**
     * Runs updateProgress first, which reposts this runnable only while audio plays, so the loop
     * ends by itself after the first run that finds the player stopped.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * Needs rootView from onCreateView, since the snackbar is anchored on the fragment's main
     * layout.
     */
    public static void showMessage(ChapterNineVerse26Fragment fragment, String networkErrorMessage) {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), networkErrorMessage, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records this screen in the activity's shared state, and hides the activity's chapter
        // list while its today-verse flag is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        // Decides both whether the play label is looked up and whether the Sanskrit verse is split
        // onto two lines.
        orientation = getResources().getConfiguration().orientation;

        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);

        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Holds Background, IsNightMode, SelectLanguage and IsAutoPlay; the static helpers and the
        // play button read the stored reference later.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int back = preferences.getInt("Background", 1);

        // Night mode wins over the background choice. Otherwise values 1 to 3 pick their own
        // drawable and player color, and any other value, for example 7, falls back to the fourth
        // pair.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (back == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (back == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (back == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent: updateProgress maps the position to 0–100, and the touch
        // handler maps it back to milliseconds.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterNine%2F26.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        int language = preferences.getInt("SelectLanguage", 1);

        // 1 = Hindi, 2 = Marathi, anything else = English
        switch (language) {
            // Listed first but reached only for language values other than 1 and 2. In landscape
            // the two Sanskrit halves share one line; elsewhere a newline splits them.
            default:
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritTextView.setText("patra\u1e41 pu\u1e63hpa\u1e41 phala\u1e41 toya\u1e41 yo me bhakty\u0101 prayachchhati tadaha\u1e41 bhaktyupah\u1e5bitam a\u015bhn\u0101mi prayat\u0101tmana\u1e25");
                } else {
                    sanskritTextView.setText("patra\u1e41 pu\u1e63hpa\u1e41 phala\u1e41 toya\u1e41 yo me bhakty\u0101 prayachchhati\ntadaha\u1e41 bhaktyupah\u1e5bitam a\u015bhn\u0101mi prayat\u0101tmana\u1e25");
                }
                englishTextView.setText("If one offers to Me with devotion a leaf, a flower, a fruit, or even water, I delightfully partake of that article offered with love by My devotee in pure consciousness.");
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("Play This Verse");
                break;
            // Same layout rules as the default case, with the texts for this language setting.
            case 1:
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritTextView.setText("\u092a\u0924\u094d\u0930\u0902 \u092a\u0941\u0937\u094d\u092a\u0902 \u092b\u0932\u0902 \u0924\u094b\u092f\u0902 \u092f\u094b \u092e\u0947 \u092d\u0915\u094d\u0924\u094d\u092f\u093e \u092a\u094d\u0930\u092f\u091a\u094d\u091b\u0924\u093f | \u0924\u0926\u0939\u0902 \u092d\u0915\u094d\u0924\u094d\u092f\u0941\u092a\u0939\u0943\u0924\u092e\u0936\u094d\u0928\u093e\u092e\u093f \u092a\u094d\u0930\u092f\u0924\u093e\u0924\u094d\u092e\u0928: ||\u0968\u096c||");
                } else {
                    sanskritTextView.setText("\u092a\u0924\u094d\u0930\u0902 \u092a\u0941\u0937\u094d\u092a\u0902 \u092b\u0932\u0902 \u0924\u094b\u092f\u0902 \u092f\u094b \u092e\u0947 \u092d\u0915\u094d\u0924\u094d\u092f\u093e \u092a\u094d\u0930\u092f\u091a\u094d\u091b\u0924\u093f |\n\u0924\u0926\u0939\u0902 \u092d\u0915\u094d\u0924\u094d\u092f\u0941\u092a\u0939\u0943\u0924\u092e\u0936\u094d\u0928\u093e\u092e\u093f \u092a\u094d\u0930\u092f\u0924\u093e\u0924\u094d\u092e\u0928: ||\u0968\u096c||");
                }
                englishTextView.setText("\u0905\u0917\u0930 \u0915\u094b\u0908 \u092e\u0941\u091d\u0947 \u092a\u094d\u092f\u093e\u0930 \u0914\u0930 \u092d\u0915\u094d\u0924\u093f \u0915\u0947 \u0938\u093e\u0925 \u090f\u0915 \u092a\u0924\u094d\u0924\u093e, \u092b\u0942\u0932, \u092b\u0932 \u092f\u093e \u092a\u093e\u0928\u0940 \u092a\u094d\u0930\u0926\u093e\u0928 \u0915\u0930\u0924\u093e \u0939\u0948, \u0924\u094b \u092e\u0948\u0902 \u0909\u0938\u0947 \u0938\u094d\u0935\u0940\u0915\u093e\u0930 \u0915\u0930\u0924\u093e \u0939\u0942\u0902\u0964");
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                break;
            case 2:
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritTextView.setText("\u092a\u0924\u094d\u0930\u0902 \u092a\u0941\u0937\u094d\u092a\u0902 \u092b\u0932\u0902 \u0924\u094b\u092f\u0902 \u092f\u094b \u092e\u0947 \u092d\u0915\u094d\u0924\u094d\u092f\u093e \u092a\u094d\u0930\u092f\u091a\u094d\u091b\u0924\u093f | \u0924\u0926\u0939\u0902 \u092d\u0915\u094d\u0924\u094d\u092f\u0941\u092a\u0939\u0943\u0924\u092e\u0936\u094d\u0928\u093e\u092e\u093f \u092a\u094d\u0930\u092f\u0924\u093e\u0924\u094d\u092e\u0928: ||\u0968\u096c||");
                } else {
                    sanskritTextView.setText("\u092a\u0924\u094d\u0930\u0902 \u092a\u0941\u0937\u094d\u092a\u0902 \u092b\u0932\u0902 \u0924\u094b\u092f\u0902 \u092f\u094b \u092e\u0947 \u092d\u0915\u094d\u0924\u094d\u092f\u093e \u092a\u094d\u0930\u092f\u091a\u094d\u091b\u0924\u093f |\n\u0924\u0926\u0939\u0902 \u092d\u0915\u094d\u0924\u094d\u092f\u0941\u092a\u0939\u0943\u0924\u092e\u0936\u094d\u0928\u093e\u092e\u093f \u092a\u094d\u0930\u092f\u0924\u093e\u0924\u094d\u092e\u0928: ||\u0968\u096c||");
                }
                englishTextView.setText("\u091c\u0930 \u090f\u0916\u093e\u0926\u094d\u092f\u093e\u0928\u0947 \u092a\u094d\u0930\u0947\u092e\u093e\u0928\u0947 \u0906\u0923\u093f \u092d\u0915\u094d\u0924\u0940\u0928\u0947 \u092e\u0932\u093e \u090f\u0916\u093e\u0926\u0947 \u092a\u093e\u0928, \u092b\u0942\u0932, \u092b\u0933 \u0905\u0925\u0935\u093e \u092a\u093e\u0923\u0940 \u0905\u0930\u094d\u092a\u0923 \u0915\u0947\u0932\u0947 \u0924\u0930 \u092e\u0940 \u0924\u094d\u092f\u093e\u091a\u093e \u0938\u094d\u0935\u0940\u0915\u093e\u0930 \u0915\u0930\u0924\u094b.");
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                break;
        }

        // Start the auto-play timer if no player exists yet
        if (mediaPlayer == null) {
            // A fresh view with no player waits 2000 ms, ticking every 500 ms, before the timer
            // finishes; onPause cancels it if the user leaves sooner.
            autoPlayTimer = new ChapterNineAutoPlay26Timer(this, 2000, 500);
            autoPlayTimer.start();
        }


        // A player left from an earlier view is prepared again and its length shown. Auto-play, on
        // by default, starts only while the activity's current page is 26.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            // AutoPlay on create if enabled
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterNineActivity.currentPage == 26)
                startPlayback();
        }

        // Acts when online, or when audio is already playing so it can still be paused offline;
        // otherwise shows an offline message in the saved language.
        playButton.setOnClickListener(v -> {
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is flipped before the player exists and flipped back below if creation
                // fails, so it stays in step with the icon.
                playing = !playing;

                // The first press creates the player from the URL; after a completed playback the
                // reset player is prepared again instead.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) prepareAudio();

                // MediaPlayer.create returns null when the source cannot be opened; the toggle is
                // undone and nothing else changes.
                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                if (playing) {
                    if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // The actual action follows the player's real state, not the flag: pausing stops
                // the progress loop, and starting begins it.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                // Count the finished playback and reset the player
                if (mediaPlayer != null) {
                    // Set again on every press, replacing any earlier listener, so only one
                    // completion handler is active on the player.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(mp);
                    });
                }
            } else {
                // Uses the same language mapping as the verse text, with the same default of 1.
                int lang = preferences.getInt("SelectLanguage", 1);
                String msg; if (lang == 1) msg = "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902"; else if (lang == 2) msg = "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e"; else msg = "Please Connect to Internet..";
                showMessage(this, msg);
            }
        });

        // Touches are ignored without a player, or while it is idle after completion, because a
        // reset player has no source to seek in.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division runs first: a 95,500 ms track gives 955 ms per
                            // percent, so 40% seeks to 38,200 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb.
                return false;
            }
        });

        return rootView;
    }
    /**
     * Leaving the screen cancels a pending auto-play and, if audio is playing, applies the
     * completion reset without counting it in selectedItem, so the next visit starts from the
     * beginning.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }

    public static CountDownTimer autoPlayTimer = null;
    /**
     * UI-side play flag that the button and startPlayback toggle, and that pausePlayback and
     * onPlaybackComplete clear. It can differ from mediaPlayer.isPlaying(), which decides what
     * actually happens.
     */
    public static boolean playing = false;
/**
 * Needs a non-null, prepared mediaPlayer and views stored by onCreateView. It toggles rather than
 * sets playing, so it expects the flag to be false when called.
 */
public static void startPlayback() {
    playing = !playing;
    if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
    playButton.setBackgroundResource(R.drawable.ic_pause);
    mediaPlayer.start();
    updateProgress();

    // Set the completion listener here too
    if (mediaPlayer != null) {
        mediaPlayer.setOnCompletionListener(mp -> {
            MainActivity.selectedItem++;
            onPlaybackComplete(mp);
        });
    }
}
/**
 * Does nothing unless the view is visible and a player exists that is not already playing.
 */
public static void resumeWhenVisible(boolean visible) {
    if (visible && mediaPlayer != null && !mediaPlayer.isPlaying()) {
        // Restarts from the beginning. The source is prepared again before the position is reset.
        prepareAudio();
        mediaPlayer.seekTo(0);
        startPlayback();

    }
}

    /**
     * A null timer means none was started; cancelling an already finished or cancelled timer has
     * no effect.
     */
    public static void cancelAutoPlayTimer() { if (autoPlayTimer != null) autoPlayTimer.cancel(); }

    /**
     * Unlike the button, it leaves the progress callback posted; that callback's next run finds
     * the player paused and does not repost.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }
    /**
     * Builds m:ss, with an hour part only when nonzero; minutes are not zero-padded. For example,
     * 3,725,000 ms gives 3725 s, which is 62 min and 5 s, then 1 h and 2 min, so "1:2:05". 65,000
     * ms gives "1:05", and 0 gives "0:00".
     */
    public static String formatTime(long milliseconds) {
        int seconds = (int) (milliseconds / 1000);
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;
        int hours = minutes / 60;
        int remainingMinutes = minutes % 60;

        String timeFormatted = "";
        if (hours > 0)
            timeFormatted += hours + ":";
        timeFormatted += remainingMinutes + ":";
        if (remainingSeconds < 10)
            timeFormatted += "0";
        return timeFormatted + remainingSeconds;
    }
    /**
     * Prepares synchronously on the calling thread, blocking until the stream is ready, then
     * clears playerIdle and rewinds the bar. A failure is only printed, leaving playerIdle as it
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
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // Reset MediaPlayer and other UI elements
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");

    }
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Divides as float so the ratio is not truncated to zero: 30,000 of 120,000 ms gives
            // 0.25 × 100 = 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100f);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }
    /**
     * Counts as online only when the active network has the VALIDATED capability, meaning the
     * system confirmed internet access. With no active network the capabilities are null, and any
     * exception also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isInternetAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities activeNetwork = connectivityManager.getNetworkCapabilities(network);
            if (activeNetwork != null) {
                isInternetAvailable = activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInternetAvailable;
    }
}
