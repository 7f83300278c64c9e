/*
 * Shows one verse with its translation and streams its recitation audio, with a play/pause button,
 * a seek bar and elapsed and total time labels. onCreateView picks the background from preferences
 * and the text by language and orientation. If a player already exists it prepares it and may
 * autoplay; otherwise it only starts a timer. The player, views and flags are static, so play,
 * pause, restartPlayback and resetPlayer work without an instance. While audio plays,
 * updateProgress reposts progressRunnable every 150 ms. resetPlayer stops that loop and returns
 * the player to idle, so prepareMedia must run before the next start.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Each new view overwrites the static view fields, so the static methods always act on the most
 * recently created view.
 */
public class ChapterVersesFragment255 extends Fragment {

    public TextView sanskritVerseText, englishVerseText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView, currentTimeView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static SharedPreferences preferences;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by resetPlayer and false only after prepareMedia succeeds; the click handler and
     * the seek listener read it to decide whether the player has data loaded.
     */
    private static boolean playerIdle = false;
    public View rootView;
    public int orientation;
    /**
     * The no-argument constructor binds to the looper of the thread that loads this class, and the
     * runnable must run there because it touches views.
     */
    public static final Handler handler = new Handler();
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public static String audioUrl;
    /**
     * Each run refreshes the bar and the time label. The loop continues only because
     * updateProgress reposts this runnable while the player is playing.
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
     * Tracks what the button shows and is toggled by the click handler and play(), so it can
     * differ from mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records the name "TodayVerseFragment" in MainActivity and hides its chapter list when
        // today's verse is shown.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play prompt is looked up only outside landscape. In landscape the static field keeps
        // its earlier value, so later uses check orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Night mode takes precedence over the Background value. Values 1 to 3 pick their own
        // drawable and colour, and any other value falls through to the fourth pair.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        if(preferences.getBoolean("IsNightMode", false)){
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

        // Setup initial UI elements
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterTwo%2F66.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 share the script verse text and differ only in prompt and translation;
        // any other value shows the romanized verse and the English text.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // Landscape keeps both halves of the verse on one line, while portrait splits them
            // with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("\u0928\u093e\u0938\u094d\u0924\u093f \u092c\u0941\u0926\u094d\u0927\u093f\u0930\u092f\u0941\u0915\u094d\u0924\u0938\u094d\u092f \u0928 \u091a\u093e\u092f\u0941\u0915\u094d\u0924\u0938\u094d\u092f \u092d\u093e\u0935\u0928\u093e | \u0928 \u091a\u093e\u092d\u093e\u0935\u092f\u0924: \u0936\u093e\u0928\u094d\u0924\u093f\u0930\u0936\u093e\u0928\u094d\u0924\u0938\u094d\u092f \u0915\u0941\u0924: \u0938\u0941\u0916\u092e\u094d||\u096c\u096c||");
            } else {
                sanskritVerseText.setText("\u0928\u093e\u0938\u094d\u0924\u093f \u092c\u0941\u0926\u094d\u0927\u093f\u0930\u092f\u0941\u0915\u094d\u0924\u0938\u094d\u092f \u0928 \u091a\u093e\u092f\u0941\u0915\u094d\u0924\u0938\u094d\u092f \u092d\u093e\u0935\u0928\u093e |\n\u0928 \u091a\u093e\u092d\u093e\u0935\u092f\u0924: \u0936\u093e\u0928\u094d\u0924\u093f\u0930\u0936\u093e\u0928\u094d\u0924\u0938\u094d\u092f \u0915\u0941\u0924: \u0938\u0941\u0916\u092e\u094d||\u096c\u096c||");
            }

            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseText.setText("\u0935\u0939 \u091c\u094b \u0908\u0936\u094d\u0935\u0930 \u0938\u0947 \u0938\u0902\u092c\u0902\u0927\u093f\u0924 \u0928\u0939\u0940\u0902 \u0939\u0948 \u0909\u0938\u0915\u0947 \u092a\u093e\u0938 \u0926\u093f\u0935\u094d\u092f \u092c\u0941\u0926\u094d\u0927\u093f \u0928\u0939\u0940\u0902 \u0939\u0948 \u092f\u093e \u0909\u0938\u0915\u093e \u0926\u093f\u092e\u093e\u0917 \u0938\u094d\u0925\u093f\u0930 \u0928\u0939\u0940\u0902 \u0939\u094b \u0938\u0915\u0924\u093e \u0939\u0948\u0964 \u0926\u093f\u0935\u094d\u092f \u092c\u0941\u0926\u094d\u0927\u093f \u0914\u0930 \u0938\u094d\u0925\u093f\u0930 \u092e\u0928 \u0915\u0947 \u092c\u093f\u0928\u093e \u0936\u093e\u0902\u0924\u093f \u0915\u0940 \u0915\u094b\u0908 \u0938\u0902\u092d\u093e\u0935\u0928\u093e \u0928\u0939\u0940\u0902 \u0939\u0948, \u0914\u0930 \u0936\u093e\u0902\u0924\u093f \u0915\u0947 \u092c\u093f\u0928\u093e \u0916\u0941\u0936\u0940 \u0915\u0948\u0938\u0947 \u0939\u094b \u0938\u0915\u0924\u0940 \u0939\u0948?");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseText.setText("\u091c\u094b \u092d\u0917\u0935\u0902\u0924\u093e\u0902\u0936\u0940 \u0938\u0902\u092c\u0927\u093f\u0924 \u0928\u093e\u0939\u0940 \u0924\u094d\u092f\u093e\u091a\u094d\u092f\u093e\u0915\u0921\u0947 \u0926\u093f\u0935\u094d\u092f \u092c\u0941\u0926\u094d\u0927\u0940\u0939\u0940 \u0905\u0938\u0924 \u0928\u093e\u0939\u0940 \u0915\u093f\u0902\u0935\u093e \u0924\u094d\u092f\u093e\u091a\u0947 \u092e\u0928 \u0938\u094d\u0925\u093f\u0930 \u0905\u0938\u0942 \u0936\u0915\u0924 \u0928\u093e\u0939\u0940. \u0926\u093f\u0935\u094d\u092f \u092c\u0941\u0926\u094d\u0927\u0940 \u0906\u0923\u093f \u0938\u094d\u0925\u093f\u0930 \u092e\u0928\u093e\u0936\u093f\u0935\u093e\u092f \u0936\u093e\u0902\u0924\u0940 \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0939\u094b\u0923\u094d\u092f\u093e\u091a\u0940 \u0936\u0915\u094d\u092f\u0924\u093e\u091a \u0928\u093e\u0939\u0940 \u0906\u0923\u093f \u0936\u093e\u0902\u0924\u0940\u0935\u093e\u091a\u0942\u0928 \u0938\u0941\u0916\u092a\u094d\u0930\u093e\u092a\u094d\u0924\u0940 \u0915\u0936\u0940 \u0939\u094b\u090a \u0936\u0915\u0947\u0932?");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("n\u0101sti buddhir-ayuktasya na ch\u0101yuktasya bh\u0101van\u0101 na ch\u0101bh\u0101vayata\u1e25 \u015bh\u0101ntir a\u015bh\u0101ntasya kuta\u1e25 sukham");
            } else {
                sanskritVerseText.setText("n\u0101sti buddhir-ayuktasya na ch\u0101yuktasya bh\u0101van\u0101\nna ch\u0101bh\u0101vayata\u1e25 \u015bh\u0101ntir a\u015bh\u0101ntasya kuta\u1e25 sukham");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishVerseText.setText("But an undisciplined person, who has not controlled the mind and senses, can neither have a resolute intellect nor steady contemplation on God. For one who never unites the mind with God there is no peace; and how can one who lacks peace be happy?");
        }

        // With no player yet, a timer is started with arguments 2000 and 500 instead of loading
        // audio here.
        if (mediaPlayer == null) {
            countDownTimer =  new ChapterTwoVerse66Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is prepared for this verse before the duration is read. Autoplay (on
        // by default) starts only when the activity's current verse is 66.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if(preferences.getBoolean("IsAutoPlay", true)){
                if(ChapterTwoActivity.currentVerse == 66){
                    play();
                }
            }
        }

        playVerseButton.setOnClickListener(view -> {
            // Pausing is allowed offline, since a player that is already playing passes this check
            // without a network.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                isPlaying = !isPlaying;

                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
                }

                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                // Update UI immediately
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                // The icons follow the flag, while the actual pause or start below follows the
                // player's real state.
                if (isPlaying) {
                    if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                    playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                    playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }

                if (mediaPlayer.isPlaying()) {
                    // The progress loop is removed before pausing so no queued update runs against
                    // a paused player.
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                // Handle completion listener
                if (mediaPlayer != null) {
                    // Setting the listener on every click replaces the previous one. On completion
                    // the selected item advances and the player is reset to idle.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            MainActivity.selectedItem++;
                            resetPlayer(mediaPlayer);
                        }
                    });
                }

            } else {
                int selectLanguage = preferences.getInt("SelectLanguage", 1);
                if (selectLanguage == 1) showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (selectLanguage == 2) showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else showMessage(this, "Please Connect to Internet..");
            }
        });

        // Handle SeekBar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // After resetPlayer the player holds no data, so touches are ignored until
                // prepareMedia has run again.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Dividing first truncates the duration. For example, with a duration
                            // of 12345 ms and progress 50, the seek goes to 123 * 50 = 6150 ms.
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

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled and a playing player is reset, so audio does not continue once
        // the view is paused.
        cancelTimer();

        // Reset media player state
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Flips isPlaying rather than setting it, so it ends true only if the flag was false on entry.
     * It also needs a prepared, non-idle player.
     */
    public static void play(){
        isPlaying = !isPlaying;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }

    }

    public static void restartPlayback(boolean done) {
        // Restarts only after playback is done and the player is idle. It reloads, rewinds and
        // then plays.
        if (mediaPlayer != null && done && !mediaPlayer.isPlaying()) {
            // prepareMedia only succeeds on a player in the idle state, which resetPlayer leaves
            // behind after completion.
            prepareMedia();
            mediaPlayer.seekTo(0);
            play();
        }
    }

    public static void cancelTimer(){
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Does nothing unless audio is actually playing; the progress callback then stops on its own
     * because updateProgress no longer reposts.
     */
    public static void pause(){
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Minutes are not zero-padded, and hours appear only when non-zero. For example, 65000 ms
     * gives "1:05" and 3725000 ms gives "1:2:05".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / 3600000);
        int minutes = (int) (millis % 3600000) / 60000;
        int seconds = (int) ((millis % 60000) / 1000);
        String hoursText = hours > 0 ? hours + ":" : "";
        String minutesText = minutes + ":";
        String secondsText = (seconds < 10 ? "0" : "") + seconds;
        return hoursText + minutesText + secondsText;
    }

    // True only when the active network has validated internet access
    public boolean isNetworkAvailable(Context context) {
        // With no active network the capabilities are null. Any exception is printed and treated
        // as offline.
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    /**
     * Needs a non-null player in the idle state. On success it clears playerIdle so seeking and
     * starting are allowed again.
     */
    public static void prepareMedia(){
        try {
            // The bar is zeroed after loading so a new track never shows progress from an earlier
            // run.
            // The data source is only accepted in the idle state. Any failure here is printed and
            // swallowed, leaving the player as it was.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // reset() returns the player to idle and drops its data source, which is why playerIdle is
        // set and the progress loop is removed right after.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        // The label is written directly instead of calling formatTime(0), which would give the
        // same "0:00".
        currentTimeView.setText("0:00");
    }

    /**
     * Progress is the position as a fraction of the duration, times 100. For example, 30000 of
     * 120000 ms gives 0.25, so the bar is set to 25. The next run is scheduled only while playing.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            int progressPercent = (int) (progress * 100);
            seekBar.setProgress(progressPercent);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Shows a short snackbar on this fragment's root view, anchored by the chapters layout id.
     */
    public static void showMessage(ChapterVersesFragment255 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
