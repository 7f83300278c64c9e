/*
 * Shows one verse, with its text chosen by a stored language setting and the screen orientation,
 * and runs a single shared MediaPlayer that plays the verse audio from a remote address. The
 * player, the player views, the handler and the flags are static, so the static methods act on
 * whichever view onCreateView bound last. onCreateView binds the views and then either starts a
 * timer when no player exists or re-prepares the existing one. The play button creates the player
 * on first use. While playing, updateProgress and progressUpdater reschedule each other every 150
 * ms. onPlaybackComplete resets the player and marks it idle, so the next play goes through
 * prepareMedia first.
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

import app.common.util.helpers.AppUtils;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment101 extends Fragment {

    /**
     * Kept so the static showMessage can reach a view of this fragment to anchor its snackbar on.
     */
    public View rootView;
    public TextView sanskritText, englishText;
    /**
     * Static so the static player methods can update them; each onCreateView overwrites them.
     * playPromptText is only bound outside landscape, which is why its uses check for null or
     * orientation.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playPromptText, currentTimeText, totalDurationText;
    /**
     * Read again before the verse text is chosen; it decides whether the prompt is bound and
     * whether the verse is split over two lines.
     */
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static
    SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static
    Button playVerseButton;
    public ConstraintLayout playVerseLayout, contentLayout;
    /**
     * Shared by every instance and null until first created. After completion it is reset rather
     * than released, and the same instance is prepared again.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete after reset() and cleared only when prepareMedia succeeds. While
     * it is set, the click handler prepares before playing and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;

    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * The no-argument constructor binds to the looper of the thread that initializes this class.
     */
    public static final Handler handler = new Handler();
    /**
     * Calls updateProgress, which posts this runnable again while the player is playing. The two
     * form a loop that ends when playback stops or the callbacks are removed; each pass also
     * refreshes the elapsed time.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @SuppressLint("SetTextI18n")
        public void run() {
            VersePlayerFragment101.updateProgress();
            long currentDurationLong = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentDurationLong));
        }
    };
    /**
     * Flipped by the click handler and playVerse, and it decides which button icon is shown.
     */
    public static boolean isVersePlaying = false;
    /**
     * Only created when no player exists; onPause cancels it through cancelTimer.
     */
    public static  CountDownTimer countDownTimer = null;

    public VersePlayerFragment101() {
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = (rootView.findViewById(R.id.sanskritVerseText));
        englishText = (rootView.findViewById(R.id.englishVerseText));

        orientation = getResources().getConfiguration().orientation;
        // The prompt view is looked up only outside landscape, and every later use repeats this
        // check or tests for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playPromptText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Background defaults to 1 and IsNightMode to false when the keys are missing.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);

        // Night mode wins over the background choice. Any value other than 1, 2 or 3, such as 0 or
        // 7, falls to the fourth set.
        if (preferences.getBoolean("IsNightMode", false)) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            contentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            contentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            contentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            contentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent, so updateProgress and the seek arithmetic both map onto 0 to
        // 100.
        playSeekBar.setMax(100);

        // Set on every view creation, before prepareMedia or MediaPlayer.create can read it.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThirteen%2F17.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Defaults to 1. Values 1 and 2 share one verse text and differ only in prompt and
        // translation; any other value takes the transliterated verse with English.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            // Landscape keeps the verse on one line, and portrait puts a newline between its two
            // halves.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("\u0905\u0935\u093f\u092d\u0915\u094d\u0924\u0902 \u091a \u092d\u0942\u0924\u0947\u0937\u0941 \u0935\u093f\u092d\u0915\u094d\u0924\u092e\u093f\u0935 \u091a \u0938\u094d\u0925\u093f\u0924\u092e\u094d | \u092d\u0942\u0924\u092d\u0930\u094d\u0924\u0943 \u091a \u0924\u091c\u094d\u091c\u094d\u091e\u0947\u092f\u0902 \u0917\u094d\u0930\u0938\u093f\u0937\u094d\u0923\u0941 \u092a\u094d\u0930\u092d\u0935\u093f\u0937\u094d\u0923\u0941 \u091a ||\u0967\u096d||");
            } else {
                sanskritText.setText("\u0905\u0935\u093f\u092d\u0915\u094d\u0924\u0902 \u091a \u092d\u0942\u0924\u0947\u0937\u0941 \u0935\u093f\u092d\u0915\u094d\u0924\u092e\u093f\u0935 \u091a \u0938\u094d\u0925\u093f\u0924\u092e\u094d |\n\u092d\u0942\u0924\u092d\u0930\u094d\u0924\u0943 \u091a \u0924\u091c\u094d\u091c\u094d\u091e\u0947\u092f\u0902 \u0917\u094d\u0930\u0938\u093f\u0937\u094d\u0923\u0941 \u092a\u094d\u0930\u092d\u0935\u093f\u0937\u094d\u0923\u0941 \u091a ||\u0967\u096d||");
            }
            // No default case is needed, since inside this branch language is only 1 or 2.
            switch (language) {
                case 1:
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                        playPromptText.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                    englishText.setText("\u092f\u0926\u094d\u092f\u092a\u093f \u092a\u0930\u092e\u0947\u0936\u094d\u0935\u0930 \u0938\u092d\u0940 \u091c\u0940\u0935\u094b\u0902 \u092e\u0947\u0902 \u0935\u093f\u092d\u093e\u091c\u093f\u0924 \u0939\u0948, \u0935\u0939 \u0915\u092d\u0940 \u0935\u093f\u092d\u093e\u091c\u093f\u0924 \u0928\u0939\u0940\u0902 \u0939\u094b\u0924\u093e \u0939\u0948\u0964 \u0935\u0939 \u090f\u0915 \u0939\u0940 \u0939\u0948\u0964 \u092f\u0926\u094d\u092f\u092a\u093f \u0935\u0939 \u0938\u092d\u0940 \u091c\u0940\u0935\u093f\u0924 \u092a\u094d\u0930\u093e\u0923\u093f\u092f\u094b\u0902 \u0915\u093e \u0928\u093f\u0930\u094d\u0935\u093e\u0939\u0915 \u0939\u0948, \u0935\u0939 \u0938\u092d\u0940 \u0915\u093e \u0928\u093e\u0936 \u0915\u0930\u0928\u0947 \u0935\u093e\u0932\u093e \u092d\u0940 \u0939\u0948 \u091c\u093e\u0928\u0928\u093e \u091a\u093e\u0939\u093f\u090f\u0964");
                    break;
                case 2:
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                        playPromptText.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                    englishText.setText("\u092a\u0930\u092e\u093e\u0924\u094d\u092e\u093e \u0939\u093e \u0938\u0930\u094d\u0935 \u091c\u0940\u0935\u093e\u0902\u092e\u0927\u094d\u092f\u0947 \u0935\u093f\u092d\u0915\u094d\u0924 \u091d\u093e\u0932\u094d\u092f\u093e\u092a\u094d\u0930\u092e\u093e\u0923\u0947 \u0935\u093e\u091f\u0932\u093e \u0924\u0930\u0940 \u0924\u094b \u0915\u0927\u0940\u091a \u0935\u093f\u092d\u0915\u094d\u0924 \u091d\u093e\u0932\u0947\u0932\u093e \u0928\u0938\u0924\u094b. \u0924\u094b \u090f\u0915\u092e\u0947\u0935 \u0906\u0939\u0947. \u0924\u094b \u091c\u0930\u0940 \u0938\u0930\u094d\u0935 \u091c\u0940\u0935\u093e\u0902\u091a\u093e \u092a\u093e\u0932\u0928\u0915\u0930\u094d\u0924\u093e \u0905\u0938\u0932\u093e \u0924\u0930\u0940, \u0924\u094b\u091a \u0938\u0930\u094d\u0935\u093e\u0902\u091a\u093e \u0938\u0902\u0939\u093e\u0930\u0915\u0930\u094d\u0924\u093e\u0939\u0940 \u0905\u0938\u0932\u094d\u092f\u093e\u091a\u0947 \u091c\u093e\u0923\u0932\u0947 \u092a\u093e\u0939\u093f\u091c\u0947. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playPromptText.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("avibhakta\u1e41 cha bh\u016bte\u1e63hu vibhaktam iva cha sthitam bh\u016bta-bhart\u1e5bi cha taj j\u00f1eya\u1e41 grasi\u1e63h\u1e47u prabhavi\u1e63h\u1e47u cha");
            } else {
                sanskritText.setText("avibhakta\u1e41 cha bh\u016bte\u1e63hu vibhaktam iva cha sthitam\nbh\u016bta-bhart\u1e5bi cha taj j\u00f1eya\u1e41 grasi\u1e63h\u1e47u prabhavi\u1e63h\u1e47u cha");
            }
            englishText.setText("He is indivisible, yet He appears to be divided amongst living beings. Know the Supreme Entity to be the Sustainer, Annihilator, and Creator of all beings.");
        }


        // The timer gets the fragment and the values 2000 and 500, and its reference is kept so
        // onPause can cancel it.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimerChapter13Verse17(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is re-prepared from audioUrl. Autoplay needs the IsAutoPlay
        // preference, which defaults to true, and currentVerse equal to 17.
        if (mediaPlayer != null) {
            prepareMedia();
            // The duration is read right after the synchronous prepare, so the total time is shown
            // before any playback.
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true))
                if (ChapterThirteenActivity.currentVerse == 17) {
                    playVerse();
                }
        }


        // Toggles playback, creating or re-preparing the player first when needed.
        playVerseButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // A validated network is required, except while already playing, so pausing still
                // works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped first and flipped back below if no player can be obtained, leaving
                    // the icon and flag unchanged.
                    isVersePlaying = !isVersePlaying;
                    if (mediaPlayer == null) {

                        // MediaPlayer.create prepares synchronously and returns null on failure,
                        // which the next check handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) prepareMedia();

                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (isVersePlaying) {
                        if (playPromptText != null)
                            playPromptText.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playPromptText != null)
                            playPromptText.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The action follows the player's real state rather than the flag. Pausing
                    // removes pending updates so the bar freezes, and starting begins the progress
                    // loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Registered on every click. On completion it increments
                        // MainActivity.selectedItem and then resets the player to the start state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }

                        });
                    }

                } else {
                    // Reads SelectLanguage with the same default of 1, and any value other than 1
                    // or 2 gets the English message.
                    if (preferences.getInt("SelectLanguage", 1) == 1)
                        showMessage(VersePlayerFragment101.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (preferences.getInt("SelectLanguage", 1) == 2)
                        showMessage(VersePlayerFragment101.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showMessage(VersePlayerFragment101.this, "Please Connect to Internet..");
                }
            }
        });


        // Returns false so the seek bar still handles the drag itself and the seek follows the new
        // position.
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint({"DefaultLocale", "ClickableViewAccessibility"})
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // seekTo is not valid on a player that was reset and not prepared again, so
                // touches are ignored while idle.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The integer division truncates. With a duration of 95,550 ms and
                            // progress 40, this gives 955 × 40 = 38,200 ms, and progress 100 lands
                            // at 95,500, not the exact end.
                            int playPositionInMilliseconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMilliseconds);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });

        return rootView;

    }

    /**
     * Static so it can be called with the enclosing fragment from inside the anonymous listener.
     */
    public static void showMessage(VersePlayerFragment101 playerFragment101, String message) {
        AppUtils.showSnackbar(playerFragment101.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * A playing verse is reset rather than paused, so it does not resume where it stopped. The
     * next play goes through prepareMedia from the start.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if(mediaPlayer !=null)
            if(mediaPlayer.isPlaying()){
                onPlaybackComplete(mediaPlayer);
            }
    }

    /**
     * Needs a prepared, non-null player and the view fields set. It flips isVersePlaying instead
     * of setting it, so it assumes the flag was false, and it registers the same completion
     * listener as the click handler.
     */
    public static void playVerse() {
        isVersePlaying = !isVersePlaying;
        if (playPromptText != null)
            playPromptText.setVisibility(View.INVISIBLE);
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

    /**
     * Restarts only an existing player that is not currently playing. It re-prepares and
     * rewinds to 0 before starting.
     */
    public static void restartIfRequested(boolean mIsPendingRestart) {
        if (mIsPendingRestart) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    prepareMedia();
                    mediaPlayer.seekTo(0);
                    playVerse();
                }
            }
        }
    }

    public static void cancelTimer(){
        if(countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Does nothing unless playing. Pending progress callbacks are not removed, so one more pass
     * may run; it updates only the time text, because updateProgress posts again only while
     * playing.
     */
    public static void pauseVerse() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isVersePlaying = false;
                if (playPromptText != null)
                    playPromptText.setVisibility(View.VISIBLE);
                playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    @SuppressLint("DefaultLocale")
    public static String formatTime(long durationInMs) {
        int hours = (int) (durationInMs / (1000 * 60 * 60));
        // The cast binds to the remainder, which is below 3,600,000 and fits an int, before the
        // division by 60,000.
        int minutes = (int) (durationInMs % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((durationInMs % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        return ((hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds);
    }

    /**
     * prepare() is synchronous and returns only when the source is ready or has failed. Any
     * failure, including calling it on a player that is not idle, is caught and printed, and the
     * seek bar is left as it was.
     */
    public static void prepareMedia() {
        try {
            // setDataSource is valid only on an idle player, which onPlaybackComplete produces
            // with reset().
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Cleared only after prepare succeeds, so after a failure the player stays flagged
            // idle and the next click tries again.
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
        // Stops the progress loop so no pending update runs against the reset player.
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;

        if (playPromptText != null)
            playPromptText.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }


    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {    // Updating progress bar with respect to duration
            long position = mediaPlayer.getCurrentPosition();
            long duration = mediaPlayer.getDuration();
            // Divided in float, then scaled to percent and truncated: 30,000 ms of 120,000 ms
            // gives 25.
            int progress = (int) (((float) position / duration) * 100);
            playSeekBar.setProgress(progress);

            // About six to seven updates a second, and each one also refreshes the elapsed time
            // through progressUpdater.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * True only when the active network has the VALIDATED capability, which means the system has
     * confirmed it reaches the internet. No active network, or any exception such as a null
     * context, gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities nwc = connectivityManager.getNetworkCapabilities(network);
            if (nwc != null) {
                if (nwc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
