/*
 * Shows one verse from chapter six with a streaming audio player for it, and picks the verse text,
 * translation and theme from saved preferences and the screen orientation. onCreateView binds the
 * views, styles them and sets the text. It then either starts a load timer or prepares the
 * existing player, and wires the play button and seek bar. The player, its views and the flags
 * `playing` and `playerIdle` are static, so they are shared by every instance and by the static
 * helpers. After `onPlaybackComplete` resets the player, `playerIdle` tells the next play path to
 * call `prepareMedia` before starting.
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

import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import app.shared.helper.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment6 extends Fragment {
    public View rootView;
    public TextView sanskritTextView, englishTextView;
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public static MediaPlayer mediaPlayer;
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static SharedPreferences preferences;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records this screen's name in shared `MainActivity` state, and hides the chapter list
        // only when `isTodayVerse` is set.
        MainActivity.currentFragmentName="TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // `playTextView` is bound only in portrait, so in landscape the static field keeps
        // whatever an earlier call stored; later text calls check orientation for that reason.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        // These are static, so each new instance overwrites the views that the static helpers and
        // `progressUpdater` update.
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);

        // Night mode takes precedence over the saved background choice; otherwise values 1 to 3
        // pick a theme and any other value falls through to the fourth.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else {
            if (background == 1) {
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
        }

        // The bar works in percent: `updateProgress` writes position/duration×100 and the seek
        // listener maps progress back to milliseconds.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F9.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the Devanagari verse and differ only in translation and labels; any
        // other value gets the romanized verse and the English translation.
        int language = preferences.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2) {

            // The landscape and portrait strings differ only in the separator: portrait uses a
            // line break so the verse splits into two lines.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("\u0938\u0941\u0939\u0943\u0928\u094d\u092e\u093f\u0924\u094d\u0930\u093e\u0930\u094d\u092f\u0941\u0926\u093e\u0938\u0940\u0928\u092e\u0927\u094d\u092f\u0938\u094d\u0925\u0926\u094d\u0935\u0947\u0937\u094d\u092f\u092c\u0928\u094d\u0927\u0941\u0937\u0941 | \u0938\u093e\u0927\u0941\u0937\u094d\u0935\u092a\u093f \u091a \u092a\u093e\u092a\u0947\u0937\u0941 \u0938\u092e\u092c\u0941\u0926\u094d\u0927\u093f\u0930\u094d\u0935\u093f\u0936\u093f\u0937\u094d\u092f\u0924\u0947 ||\u096f||");

            else
                sanskritTextView.setText("\u0938\u0941\u0939\u0943\u0928\u094d\u092e\u093f\u0924\u094d\u0930\u093e\u0930\u094d\u092f\u0941\u0926\u093e\u0938\u0940\u0928\u092e\u0927\u094d\u092f\u0938\u094d\u0925\u0926\u094d\u0935\u0947\u0937\u094d\u092f\u092c\u0928\u094d\u0927\u0941\u0937\u0941 |\n\u0938\u093e\u0927\u0941\u0937\u094d\u0935\u092a\u093f \u091a \u092a\u093e\u092a\u0947\u0937\u0941 \u0938\u092e\u092c\u0941\u0926\u094d\u0927\u093f\u0930\u094d\u0935\u093f\u0936\u093f\u0937\u094d\u092f\u0924\u0947 ||\u096f||");

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                englishTextView.setText("\u092e\u0928\u0941\u0937\u094d\u092f \u0915\u094b \u0924\u092c \u0905\u0927\u093f\u0915 \u0909\u0928\u094d\u0928\u0924 \u092f\u093e \u0935\u093f\u0936\u0947\u0937 \u092e\u093e\u0928\u093e \u091c\u093e\u0924\u093e \u0939\u0948 \u091c\u092c \u0935\u0939 \u0938\u091a\u094d\u091a\u0947 \u0939\u093f\u0924\u0948\u0937\u0940, \u092e\u093f\u0924\u094d\u0930, \u0924\u091f\u0938\u094d\u0925, \u092e\u0927\u094d\u092f\u0938\u094d\u0925, \u0918\u0943\u0923\u093e \u0915\u0930\u0928\u0947 \u0935\u093e\u0932\u093e, \u092e\u093f\u0924\u094d\u0930 \u0914\u0930 \u0936\u0924\u094d\u0930\u0941, \u0917\u0941\u0923\u0940 \u0914\u0930 \u092a\u093e\u092a\u0940 \u0907\u0928 \u0938\u092d\u0940 \u0915\u094b \u0938\u092e\u093e\u0928 \u092d\u093e\u0935 \u0938\u0947 \u0926\u0947\u0916\u0924\u093e \u0939\u0948\u0964");

            } else {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");

                englishTextView.setText("\u092e\u0928\u0941\u0937\u094d\u092f \u091c\u0947\u0935\u094d\u0939\u093e \u092a\u094d\u0930\u093e\u092e\u093e\u0923\u093f\u0915 \u0939\u093f\u0924\u091a\u093f\u0902\u0924\u0915, \u0938\u0941\u0939\u0943\u0926, \u0924\u091f\u0938\u094d\u0925 , \u092e\u0927\u094d\u092f\u0938\u094d\u0925, \u0926\u094d\u0935\u0947\u0937\u0940 , \u092e\u093f\u0924\u094d\u0930 \u0906\u0923\u093f \u0936\u0924\u094d\u0930\u0942, \u092a\u0941\u0923\u094d\u092f\u0935\u093e\u0928 \u0906\u0923\u093f \u092a\u093e\u092a\u0940 \u092f\u093e \u0938\u0930\u094d\u0935\u093e\u0902\u0915\u0921\u0947 \u0938\u092e\u092c\u0941\u0926\u094d\u0927\u0940\u0928\u0947 \u092a\u093e\u0939\u0924\u094b, \u0924\u0947\u0935\u094d\u0939\u093e \u0924\u094b \u0905\u0927\u093f\u0915 \u092a\u094d\u0930\u0917\u0924 \u0915\u093f\u0902\u0935\u093e \u0935\u093f\u0936\u0947\u0937 \u092e\u093e\u0928\u0932\u093e \u091c\u093e\u0924\u094b. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("suh\u1e5bin-mitr\u0101ryud\u0101s\u012bna-madhyastha-dve\u1e63hya-bandhu\u1e63hu s\u0101dhu\u1e63hvapi cha p\u0101pe\u1e63hu sama-buddhir vi\u015bhi\u1e63hyate");

            else
                sanskritTextView.setText("suh\u1e5bin-mitr\u0101ryud\u0101s\u012bna-madhyastha-dve\u1e63hya-bandhu\u1e63hu\ns\u0101dhu\u1e63hvapi cha p\u0101pe\u1e63hu sama-buddhir vi\u015bhi\u1e63hyate");

            englishTextView.setText("The yogis look upon all\u2014well-wishers, friends, foes, the pious, and the sinners\u2014with an impartial intellect. The yogi who is of equal intellect toward friend, companion, and foe, neutral among enemies and relatives, and impartial between the righteous and sinful, is considered to be distinguished among humans.");

        }

        // Without a player, a 2,000 ms timer with 500 ms ticks is started. It is kept in the
        // static loadTimer so onPause can cancel it.
        if (mediaPlayer == null) {
            loadTimer = new ChapterSixSecondFragmentTimer(this, 2000, 500);
            loadTimer.start();
        }

        // A player left in the static field is reloaded with `audioUrl`. It starts automatically
        // only when `IsAutoPlay` (true by default) is set and the activity's current verse is 9.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true)
                    && ChapterSixActivity.currentVerse == 9) {
                play();
            }
        }
        playButton.setOnClickListener(v -> {
            // Pausing is allowed offline: the branch runs when a validated network exists or audio
            // is already playing.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // `playing` is flipped first, and the icon follows it; if no player can be created
                // it is flipped back below so the flag stays unchanged.
                playing = !playing;
                if (mediaPlayer == null) {
                    // `MediaPlayer.create` returns a prepared player, or null if creation fails;
                    // the null check below handles that case.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));

                } else if (playerIdle) {
                    // After `onPlaybackComplete` the player has been reset, so it needs its data
                    // source and `prepare` again before `start`.
                    prepareMedia();

                }

                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                if (playing) {
                    if (playTextView != null)
                        playTextView.setVisibility(View.INVISIBLE);

                    playButton.setBackgroundResource(R.drawable.ic_pause);

                } else {
                    if (playTextView != null)
                        playTextView.setVisibility(View.VISIBLE);

                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // The actual pause or start follows the player's real state rather than `playing`.
                // Pausing removes the pending `progressUpdater` so the bar stops moving; starting
                // restarts the update loop.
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
                            // MainActivity.selectedItem is advanced before the player is reset,
                            // and only on natural completion, not when onPause ends playback.
                            MainActivity.selectedItem++;
                            onPlaybackComplete(mediaPlayer);
                        }
                    });
                }
            } else {

                int language1 = preferences.getInt("SelectLanguage", 1);

                String message = "Please Connect to Internet..";
                // Language 1 and 2 get localized messages; any other value keeps the English
                // default.
                if (language1 == 1)
                    message = "कृपया इंटरनेट से कनेक्ट करें";

                else if (language1 == 2)
                    message = "कृपया इंटरनेटशी कनेक्ट व्हा";


                AppUtils.showMessage(rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);

            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar playSeekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    playSeekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, so it is
                            // truncated to whole hundredths. Example: duration 95,050 ms gives
                            // 950, and progress 50 seeks to 47,500 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * playSeekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
        // When playback is running it ends through `onPlaybackComplete`, which resets the player;
        // the next play must prepare it again.
        cancelLoadTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Returns true only when the active network reports `NET_CAPABILITY_VALIDATED`; no
     * capabilities or any exception, such as a null context, yields false.
     */
    public boolean isNetworkAvailable(Context context) {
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
     * Static so code holding only an instance reference can post a message into that instance's
     * `rootView`.
     */
    public static void showSnackbar(ChapterVersesFragment6 obj, String message) {
        AppUtils.showMessage(obj.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    public static boolean playing = false;
    /**
     * Holds the timer that `onCreateView` starts when there is no player, so `cancelLoadTimer` can
     * stop it.
     */
    public static CountDownTimer loadTimer = null;
    /**
     * A `Handler` created without a looper binds to the looper of the thread that first
     * initializes this class; `progressUpdater` runs there.
     */
    public final static Handler handler = new Handler();

    /**
     * Forms a loop with `updateProgress`: each run reposts itself 150 ms later while audio plays,
     * and stops when playback stops or `removeCallbacks` is called.
     */
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * Starts the prepared player, switches the UI to paused-icon state and starts the progress
     * loop. `playing` is toggled rather than set, so it ends up true only if it was false.
     */
    public static void play() {
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            // Registers the same completion handling as the play button: advance
            // `MainActivity.selectedItem`, then reset the player and UI.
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
     * Acts only when visible and a player exists but is not playing; it reloads the source,
     * rewinds to 0 and starts from the beginning.
     */
    public static void resumeIfVisible(boolean isVisible) {
        if (isVisible) {
            if ((mediaPlayer != null && !mediaPlayer.isPlaying())) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                play();

            }
        }
    }

    /**
     * Safe to call before any timer exists; cancelling an already finished timer has no effect.
     */
    public static void cancelLoadTimer() {
        if (loadTimer != null)
            loadTimer.cancel();
    }

    /**
     * Only pauses a playing player; otherwise nothing changes, including the `playing` flag and
     * the icon.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);

            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Builds h:m:ss with hours shown only when nonzero, minutes unpadded and seconds padded to two
     * digits. Examples: 65,000 ms gives "1:05", and 3,725,000 ms gives 1 h, 2 min, 5 s, which
     * becomes "1:2:05".
     */
    public static String formatTime(long millis) {

        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        String time = "";
        if (hours > 0) {
            time = time + hours;
            time = time + ":";
        }
        time = time + minutes;
        time = time + ":";

        if (seconds < 10)
            time = time + "0";

        time = time + seconds;
        return time;
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer player) {
        player.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;

        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);

        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Sets the data source and prepares synchronously on the calling thread. If either step
     * throws, the error is only printed and `playerIdle` keeps its old value, so a later play
     * attempt retries the prepare.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Progress is a percentage of the duration. Example: position 30,000 ms of 120,000 ms gives
     * 0.25×100 = 25. The next `progressUpdater` run is scheduled only while the player is playing.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));

            handler.postDelayed(progressUpdater, 150);
        }
    }

}
