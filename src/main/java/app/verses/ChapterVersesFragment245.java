/*
 * Shows one verse with its translation and plays its audio clip through one MediaPlayer and player
 * views kept in static fields, so static helpers can drive playback. onCreateView binds views,
 * picks backgrounds and text from SharedPreferences and orientation, then starts a countdown timer
 * when no player exists, or reloads the existing one and may autoplay. The play button creates the
 * player on first use and toggles start and pause, and a Handler loop refreshes seek bar and time
 * every 150 ms while playing. Completion and onPause call onPlaybackCompleted, which resets the
 * player and marks it idle, so the next play reloads it through prepareMedia.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment245 extends Fragment {
    public View rootView;
    public TextView sanskritVerseText, englishVerseText;
    public ConstraintLayout playVerseLayout,chaptersLayout;
    /**
     * Null until the play button creates it; being static it outlives each view, so a later
     * onCreateView finds it and reloads it instead of starting the countdown.
     */
    public static MediaPlayer mediaPlayer ;
    /**
     * True after onPlaybackCompleted resets the player and false once prepareMedia succeeds; while
     * true, seek-bar touches are ignored and the next tap reloads the audio before starting.
     */
    private static boolean playerIdle = false;
    /**
     * currentTimeText, totalDurationText, playSeekBar and playButton are reassigned in every
     * onCreateView, so the static methods update the most recently inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    /**
     * Looked up only outside landscape, so in landscape it keeps whatever an earlier view set,
     * possibly null; each use checks for null or orientation first.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public int orientation;
    public static final Handler handler = new Handler();
    /**
     * One tick of the progress loop: updateSeekProgress reposts this runnable after 150 ms while
     * the player is playing, so the loop ends on the first tick after playback stops or when the
     * callbacks are removed.
     */
    public static final Runnable progressUpdater = () -> {
        updateSeekProgress();
        // Update current playback time
        long currentPosition = mediaPlayer.getCurrentPosition();
        currentTimeText.setText(formatDuration(currentPosition));
    };
    /**
     * Tracks the state the button icon shows; it is toggled before the player is touched, while
     * whether to start or pause is decided from mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countdownTimer = null;

    public static void showSnackbar(ChapterVersesFragment245 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // These lines write and read static state on MainActivity, so chaptersList must already be
        // set there when isTodayVerse is true.
        MainActivity.currentFragmentName="TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int selectScreen = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (selectScreen == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (selectScreen == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (selectScreen == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                // Any stored value other than 1, 2 or 3, including 0 or 4, falls through to the
                // fourth background and player colour.
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // A range of 0 to 100 makes progress a percentage, which both updateSeekProgress and the
        // touch seek assume.
        playSeekBar.setMax(100);
        // Used both by MediaPlayer.create on the first tap and by setDataSource in prepareMedia
        // when a reset player is reloaded.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterEleven%2F55.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int currentLanguageId = preferences.getInt("SelectLanguage", 1);
        // Language ids 1 and 2 share the same verse text and differ only in the play label and
        // translation; every other id uses the Latin-script transliteration and English text.
        if(currentLanguageId == 1 || currentLanguageId == 2){
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The landscape strings put both halves on one line, while the portrait strings
                // split them with a newline.
                sanskritVerseText.setText("\u092e\u0924\u094d\u0915\u0930\u094d\u092e\u0915\u0943\u0928\u094d\u092e\u0924\u094d\u092a\u0930\u092e\u094b \u092e\u0926\u094d\u092d\u0915\u094d\u0924: \u0938\u0919\u094d\u0917\u0935\u0930\u094d\u091c\u093f\u0924: | \u0928\u093f\u0930\u094d\u0935\u0948\u0930: \u0938\u0930\u094d\u0935\u092d\u0942\u0924\u0947\u0937\u0941 \u092f: \u0938 \u092e\u093e\u092e\u0947\u0924\u093f \u092a\u093e\u0923\u094d\u0921\u0935 ||\u096b\u096b||");
            } else {
                sanskritVerseText.setText("\u092e\u0924\u094d\u0915\u0930\u094d\u092e\u0915\u0943\u0928\u094d\u092e\u0924\u094d\u092a\u0930\u092e\u094b \u092e\u0926\u094d\u092d\u0915\u094d\u0924: \u0938\u0919\u094d\u0917\u0935\u0930\u094d\u091c\u093f\u0924: |\n\u0928\u093f\u0930\u094d\u0935\u0948\u0930: \u0938\u0930\u094d\u0935\u092d\u0942\u0924\u0947\u0937\u0941 \u092f: \u0938 \u092e\u093e\u092e\u0947\u0924\u093f \u092a\u093e\u0923\u094d\u0921\u0935 ||\u096b\u096b||");
            }

            if (currentLanguageId == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                englishVerseText.setText("\u0939\u0947 \u0905\u0930\u094d\u091c\u0941\u0928! \u091c\u094b \u0938\u0915\u093e\u092e \u0915\u0930\u094d\u092e \u0914\u0930 \u092c\u0941\u0926\u094d\u0927\u093f\u0935\u093e\u0926 \u0915\u0947 \u091c\u0941\u0921\u093c\u093e\u0935 \u0938\u0947 \u092e\u0941\u0915\u094d\u0924 \u0939\u094b\u0915\u0930 \u092e\u0947\u0930\u0940 \u0936\u0941\u0926\u094d\u0927 \u092d\u0915\u094d\u0924\u093f \u092e\u0947\u0902 \u0938\u0902\u0932\u0917\u094d\u0928 \u0939\u094b\u0924\u093e \u0939\u0948, \u091c\u094b \u092e\u0947\u0930\u0947 \u0932\u093f\u090f \u0915\u0930\u094d\u092e \u0915\u0930\u0924\u093e \u0939\u0948, \u091c\u094b \u092e\u0941\u091d\u0947 \u0905\u092a\u0928\u0947 \u091c\u0940\u0935\u0928 \u0915\u093e \u0905\u0902\u0924\u093f\u092e \u0932\u0915\u094d\u0937\u094d\u092f \u092e\u093e\u0928\u0924\u093e \u0939\u0948 \u0914\u0930 \u0938\u092d\u0940 \u092a\u094d\u0930\u093e\u0923\u093f\u092f\u094b\u0902 \u0938\u0947 \u092e\u093f\u0924\u094d\u0930\u0924\u093e \u0915\u093e \u0935\u094d\u092f\u0935\u0939\u093e\u0930 \u0915\u0930\u0924\u093e \u0939\u0948, \u0935\u0939 \u092e\u0941\u091d\u0947 \u0928\u093f\u0936\u094d\u091a\u093f\u0924 \u0930\u0942\u092a \u0938\u0947 \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0915\u0930\u0924\u093e \u0939\u0948\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishVerseText.setText("\u0939\u0947 \u0905\u0930\u094d\u091c\u0941\u0928\u093e ! \u091c\u094b \u0938\u0915\u093e\u092e \u0915\u0930\u094d\u092e \u0906\u0923\u093f \u0924\u0930\u094d\u0915\u0935\u093e\u0926\u093e\u091a\u094d\u092f\u093e \u0938\u0902\u0917\u093e\u0924\u0942\u0928 \u092e\u0941\u0915\u094d\u0924 \u0939\u094b\u090a\u0928 \u092e\u093e\u091d\u094d\u092f\u093e \u0935\u093f\u0936\u0941\u0926\u094d\u0927 \u092d\u0915\u094d\u0924\u0940\u092e\u0927\u094d\u092f\u0947 \u0938\u0902\u0932\u0917\u094d\u0928 \u0939\u094b\u0924\u094b,\u091c\u094b \u092e\u093e\u091d\u094d\u092f\u093e\u092a\u094d\u0930\u0940\u0924\u094d\u092f\u0930\u094d\u0925 \u0915\u0930\u094d\u092e \u0915\u0930\u0924\u094b, \u092e\u0932\u093e \u0906\u092a\u0932\u094d\u092f\u093e \u091c\u0940\u0935\u0928\u093e\u091a\u0947 \u092a\u0930\u092e \u0932\u0915\u094d\u0937\u094d\u092f \u092e\u0928\u0924\u094b \u0906\u0923\u093f \u0938\u0930\u094d\u0935 \u092a\u094d\u0930\u093e\u0923\u0940\u092e\u093e\u0924\u094d\u0930\u093e\u0902\u0936\u0940 \u092e\u093f\u0924\u094d\u0930\u0924\u094d\u0935\u093e\u0928\u0947 \u0935\u093e\u0917\u0924\u094b \u0924\u094b \u0928\u093f\u0936\u094d\u091a\u093f\u0924\u092a\u0923\u0947 \u092e\u0932\u093e \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0939\u094b\u0924\u094b.");
            }
        } else {
            //English Language
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("mat-karma-k\u1e5bin mat-paramo mad-bhakta\u1e25 sa\u1e45ga-varjita\u1e25 nirvaira\u1e25 sarva-bh\u016bte\u1e63hu ya\u1e25 sa m\u0101m eti p\u0101\u1e47\u1e0dava");
            } else {
                sanskritVerseText.setText("mat-karma-k\u1e5bin mat-paramo mad-bhakta\u1e25 sa\u1e45ga-varjita\u1e25\nnirvaira\u1e25 sarva-bh\u016bte\u1e63hu ya\u1e25 sa m\u0101m eti p\u0101\u1e47\u1e0dava");
            }
            englishVerseText.setText("Those who perform all their duties for my sake, who depend upon me and are devoted to me, who are free from attachment, and are without malice toward all beings, such devotees certainly come to me.");
        }

        // The timer sits in the static countdownTimer so onPause can cancel it if the user leaves
        // before its two seconds are up.
        if (mediaPlayer == null) {
            // Start a 2-second countdown ticking every 500 ms
            countdownTimer = new ChapterElevenVerse55Timer(this,2000, 500);
            countdownTimer.start();
        }

        // prepareMedia sets the data source and prepares, which only succeeds on a reset player
        // such as onPlaybackCompleted leaves; a failure is caught and printed there.
        if(mediaPlayer != null){
            prepareMedia();
            totalDurationText.setText(formatDuration(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay", true)){
                // Autoplay needs both the preference, which defaults to on, and currentVerse equal
                // to 55.
                if (ChapterElevenActivity.currentVerse == 55) {
                    playVerse();
                }
            }
        }

        playButton.setOnClickListener(view -> {
            // A tap is accepted with a validated network, or without one when audio is already
            // playing, so pausing works offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                //Play The Audio..
                isPlaying = !isPlaying;
                if (mediaPlayer == null) {
                    // MediaPlayer.create returns an already prepared player, so only later taps go
                    // through prepareMedia after a reset.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
                }
                // MediaPlayer.create returns null when it cannot create the player, so the toggle
                // is undone and nothing else changes.
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationText.setText(formatDuration(mediaPlayer.getDuration()));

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
                    // Removing the queued progressUpdater stops the 150 ms refresh at once instead
                    // of waiting for its next tick.
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateSeekProgress();
                }

                if (mediaPlayer != null) {
                    // The completion listener is set on every tap; on natural end it advances
                    // MainActivity.selectedItem by one before resetting the player and UI.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem += 1;
                        onPlaybackCompleted(mp);
                    });
                }
            } else {
                // The language is read again at tap time; ids 1 and 2 get their own message and
                // any other id gets English.
                int languageId = preferences.getInt("SelectLanguage", 1);
                if (languageId == 1) {
                    showSnackbar(this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (languageId == 2) {
                    showSnackbar(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showSnackbar(this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener((v, event) -> {
            // Touches are ignored while idle, since a reset player has no data source and its
            // duration cannot be read.
            if (mediaPlayer != null && !playerIdle) {
                SeekBar target = (SeekBar) v;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                target.post(() -> {
                    // Progress is a percentage of duration: for a 45,300 ms clip mUnit is 453, so
                    // progress 40 seeks to 18,120 ms; integer division drops up to 99 ms, so 100
                    // may land just short of the end.
                    int mUnit = mediaPlayer.getDuration() / 100;
                    int duration = target.getProgress() * mUnit;
                    mediaPlayer.seekTo(duration);
                    currentTimeText.setText(formatDuration(mediaPlayer.getCurrentPosition()));
                });
            }
            return false;
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelCountdown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Playing audio is stopped and rewound rather than paused, and selectedItem is not
            // advanced because the completion listener is bypassed; a player that is paused but
            // not playing is left as it is.
            onPlaybackCompleted(mediaPlayer);
        }
    }

    public static void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel(); // Stop the countdown
        }
    }

    /**
     * Pauses without resetting, so the position and prepared state stay and playerIdle is
     * unchanged; the refresh loop ends on its next tick because the player no longer reports
     * playing.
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
     * Expects mediaPlayer to be prepared and playButton bound, since both are used before any null
     * check; it shows the pause icon and starts the refresh loop.
     */
    public static void playVerse() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem += 1;
                onPlaybackCompleted(mp);
            });
        }
    }

    /**
     * This runs only when the flag is true and a player exists but is not playing. It prepares
     * before rewinding to 0 and playing again.
     */
    public static void restartPlayback(boolean is_restart) {
        if (is_restart) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                playVerse();
            }
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds: 3,725,000 ms gives 1 hour, remainder
     * 125,000, then 2 minutes and 5 seconds; the hours part is left empty when hours is 0, and
     * seconds below 10 get a "0" passed to AppUtils.pad.
     */
    public static String formatDuration(long durationMillis) {
        int hours = (int) (durationMillis / 3600000L);
        long remainingMillis = durationMillis % 3600000L;
        int minutes = (int) remainingMillis / 60000;
        int seconds = (int) (remainingMillis % 60000L / 1000L);
        String hoursPart = hours > 0 ? AppUtils.withSuffix(hours, ":") : "";
        String secondsPart = AppUtils.pad(seconds < 10 ? "0" : "", seconds);
        return AppUtils.concat(hoursPart, minutes, ":", secondsPart);
    }

    /**
     * Reloads a reset player from audioUrl and rewinds the seek bar; only a successful prepare
     * clears playerIdle.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            // prepare() is synchronous, so the calling thread waits until the stream is ready to
            // play.
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        // reset() returns the player to the idle state, so it must be given a data source and
        // prepared again before it can play.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateSeekProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float division keeps the fraction: 12,000 ms into a 48,000 ms clip gives 0.25,
            // times 100 is 25, matching the bar's 0 to 100 range.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Reports true only when the active network is validated; with no active network the
     * capabilities are null, and any exception also leaves the result false.
     */
    public boolean isNetworkAvailable(Context context){
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                // Check if the network connection has been validated
                isAvailable = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isAvailable;
    }

}
