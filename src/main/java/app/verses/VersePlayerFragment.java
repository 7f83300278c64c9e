/*
 * Shows one verse with a streaming audio player: onCreateView themes the layout from stored
 * preferences, fills the verse and translation text by language and orientation, and wires a
 * play/pause button and a seek bar to one MediaPlayer. The player, the views it updates and the
 * flags isVersePlaying and playerIdle are static. They outlive a single fragment instance, and
 * each new view overwrites the view references. A completed or interrupted track is reset to idle
 * and flagged, and the next play tap first re-prepares it through preparePlayer. While audio
 * plays, updateProgress and progressUpdater repost each other on the shared handler every 150 ms
 * to move the seek bar and time label.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.common.util.helpers.AppUtils;

public class VersePlayerFragment extends Fragment {

    /**
     * Static and shared by every instance of this fragment; the play click creates it with
     * MediaPlayer.create when it is null.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True from the moment onPlaybackComplete resets the player until preparePlayer succeeds;
     * while true, the play click re-prepares before starting and seek touches are ignored.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static String audioUrl;  // To store the audio URL
    public static final Handler handler = new Handler();
    /**
     * Drives the play/pause icon only; the actual start or pause follows mediaPlayer.isPlaying(),
     * so the two are kept in step by toggling this flag on each tap.
     */
    public static boolean isVersePlaying = false;  // To track playback state
    /**
     * Started in onCreateView only when no player exists yet, and cancelled by cancelCountDown
     * from onPause.
     */
    public static CountDownTimer countDownTimer = null;
    public static SharedPreferences preferences;
    public ConstraintLayout chaptersLayout,playVerseLayout;
    public TextView sanskritVerseView, englishVerseView;
    public int orientation;
    public View rootView;

    // Runnable for updating SeekBar and current time dynamically
    public static final Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * Passes this fragment's root view and the chapters layout id, so the message appears on the
     * current screen with a short duration.
     */
    public static void showSnackbar(VersePlayerFragment versePlayerFragment, String message) {
        AppUtils.showSnackbar(versePlayerFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records this screen's name in MainActivity's static field; the chapters list is hidden
        // only when MainActivity.isTodayVerse is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        // Initialize UI components
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only in portrait; in landscape the static field keeps
        // whatever value it already held.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the chosen background; otherwise values 1 to 3 pick their matching
        // drawable and player colour, and any other value falls back to the fourth pair.
        int currentBackground = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (currentBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (currentBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (currentBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        playSeekBar.setMax(100); // Set max value for SeekBar in percentage

        // Use Firebase Storage download URL for MediaPlayer
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEight%2F17.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // 1 = Hindi, 2 = Marathi, anything else = English
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);

        // Any language value other than 1 or 2 takes the romanized text; landscape shows the verse
        // on one line, while portrait splits its two halves with a newline.
        if (selectedLanguage != 1 && selectedLanguage != 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("sahasra-yuga-paryantam ahar yad brahma\u1e47o vidu\u1e25 r\u0101tri\u1e41 yuga-sahasr\u0101nt\u0101\u1e41 te \u2019ho-r\u0101tra-vido jan\u0101\u1e25");
            } else {
                sanskritVerseView.setText("sahasra-yuga-paryantam ahar yad brahma\u1e47o vidu\u1e25\nr\u0101tri\u1e41 yuga-sahasr\u0101nt\u0101\u1e41 te \u2019ho-r\u0101tra-vido jan\u0101\u1e25");
            }
            englishVerseView.setText("One day of Brahma (kalp) lasts a thousand cycles of the four ages (mah\u0101 yug) and his night also extends for the same span of time. The wise who know this understand the reality about day and night.");
        } else {
            // Languages 1 and 2 share the Devanagari verse, with the same one-line or two-line
            // split by orientation, and differ only in the play label and translation chosen
            // below.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("\u0938\u0939\u0938\u094d\u0930\u092f\u0941\u0917\u092a\u0930\u094d\u092f\u0928\u094d\u0924\u092e\u0939\u0930\u094d\u092f\u0926\u094d\u092c\u094d\u0930\u0939\u094d\u092e\u0923\u094b \u0935\u093f\u0926\u0941: | \u0930\u093e\u0924\u094d\u0930\u093f\u0902 \u092f\u0941\u0917\u0938\u0939\u0938\u094d\u0930\u093e\u0928\u094d\u0924\u093e\u0902 \u0924\u0947\u093d\u0939\u094b\u0930\u093e\u0924\u094d\u0930\u0935\u093f\u0926\u094b \u091c\u0928\u093e: ||\u0967\u096d||");
            } else {
                sanskritVerseView.setText("\u0938\u0939\u0938\u094d\u0930\u092f\u0941\u0917\u092a\u0930\u094d\u092f\u0928\u094d\u0924\u092e\u0939\u0930\u094d\u092f\u0926\u094d\u092c\u094d\u0930\u0939\u094d\u092e\u0923\u094b \u0935\u093f\u0926\u0941: |\n\u0930\u093e\u0924\u094d\u0930\u093f\u0902 \u092f\u0941\u0917\u0938\u0939\u0938\u094d\u0930\u093e\u0928\u094d\u0924\u093e\u0902 \u0924\u0947\u093d\u0939\u094b\u0930\u093e\u0924\u094d\u0930\u0935\u093f\u0926\u094b \u091c\u0928\u093e: ||\u0967\u096d||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                englishVerseView.setText("\u092e\u093e\u0928\u0935 \u0917\u0923\u0928\u093e \u0915\u0947 \u0905\u0928\u0941\u0938\u093e\u0930, \u090f\u0915 \u0939\u091c\u093e\u0930 \u091a\u0924\u0941\u0930\u094d\u092f\u0941\u0917 \u092c\u094d\u0930\u0939\u094d\u092e\u0926\u0947\u0935 \u0915\u093e \u090f\u0915 \u0926\u093f\u0928 \u0939\u0948 \u0914\u0930 \u090f\u0915 \u0939\u091c\u093e\u0930 \u091a\u0924\u0941\u0930\u094d\u092f\u0941\u0917 \u092c\u094d\u0930\u0939\u094d\u092e\u0926\u0947\u0935 \u0915\u0940 \u090f\u0915 \u0930\u093e\u0924 \u0939\u0948\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishVerseView.setText("\u092e\u093e\u0928\u0935\u0940\u092f \u0917\u0923\u0928\u0947\u0928\u0941\u0938\u093e\u0930, \u090f\u0915 \u0938\u0939\u0938\u094d\u0930 \u091a\u0924\u0941\u0930\u094d\u092f\u0941\u0917\u0947 \u092e\u094d\u0939\u0923\u091c\u0947 \u092c\u094d\u0930\u0939\u094d\u092e\u0926\u0947\u0935\u093e\u091a\u093e \u090f\u0915 \u0926\u093f\u0935\u0938 \u0939\u094b\u0924\u094b \u0906\u0923\u093f \u0905\u0936\u093e\u091a \u090f\u0915 \u0939\u091c\u093e\u0930 \u091a\u0924\u0941\u0930\u094d\u092f\u0941\u0917\u093e\u0902\u091a\u0940 \u092c\u094d\u0930\u0939\u094d\u092e\u0926\u0947\u0935\u093e\u091a\u0940 \u090f\u0915 \u0930\u093e\u0924\u094d\u0930 \u0905\u0938\u0924\u0947.");
            }
        }
        // With no player yet, a timer of 2000 ms ticking every 500 ms is started instead of
        // preparing audio; onPause cancels it through cancelCountDown.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterEightAutoPlayTimer(this, 2000L, 500L);
            countDownTimer.start();
        }
        // Prepare the MediaPlayer
        if (mediaPlayer != null) {
            // An existing player belongs to an earlier view; preparePlayer only succeeds on an
            // idle player such as onPlaybackComplete leaves, and otherwise its exception is
            // swallowed before the duration is read.
            preparePlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // if autoplay is on, start the verse audio
            if (preferences.getBoolean("IsAutoPlay", true)) {
                // Autoplay defaults to on, and even then starts only when ChapterEightActivity's
                // current verse is 17.
                if (ChapterEightActivity.currentVerse == 17) {
                    startPlayback();
                }
            }
        }

        // Set up play/pause button click
        playVerseButton.setOnClickListener(view -> {

            // A tap is accepted offline when the player is already playing, so audio can still be
            // paused without a network; otherwise a message in the selected language is shown.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is toggled before the player is known to exist; the null check below
                // toggles it back when MediaPlayer.create returns null, so a failed create leaves
                // the flag and icon unchanged.
                isVersePlaying = !isVersePlaying;
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    preparePlayer();
                }
                if (mediaPlayer == null) {
                    isVersePlaying = !isVersePlaying;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                if (isVersePlaying) {
                    if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                    playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                    playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                // Pause or start follows the player's real state rather than the flag; pausing
                // removes the pending progress update so the seek bar stops moving.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    // Starts the progress loop; it keeps running only while isPlaying() stays
                    // true.
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // Completion advances MainActivity.selectedItem and resets the player to idle,
                    // so the next tap re-prepares it.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(mp);
                    });
                }
            } else if (preferences.getInt("SelectLanguage", 1) == 1) {
                // The language preference is read again at tap time, so the message follows the
                // current setting rather than the one seen when the view was built.
                showSnackbar(VersePlayerFragment.this, "कृपया इंटरनेट से कनेक्ट करें");
            } else if (preferences.getInt("SelectLanguage", 1) == 2) {
                showSnackbar(VersePlayerFragment.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
            } else {
                showSnackbar(VersePlayerFragment.this, "Please Connect to Internet..");
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reset player is skipped because it has no duration to scale the progress
                // against.
                if (mediaPlayer != null && !playerIdle) {
                    // onTouch runs before the SeekBar handles the event, so the seek is posted to
                    // read the progress after the current touch moved it. Every down, move and up
                    // event triggers a seek.
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = seekBar.getProgress();
                            int totalDuration = mediaPlayer.getDuration();
                            // Integer division truncates first: with a 65,432 ms track, 65432 /
                            // 100 = 654, so progress 50 seeks to 32,700 ms and progress 100 to
                            // 65,400 ms.
                            int newPosition = (totalDuration / 100) * progress; // Convert percentage to milliseconds
                            mediaPlayer.seekTo(newPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false; // Allow the seek bar to handle further touch events
            }
        });

        return rootView;
    }

    /**
     * Leaving the screen cancels the countdown and, if audio is playing, resets the player the
     * same way completion does but without advancing MainActivity.selectedItem; a paused player is
     * left as it is.
     */
    @Override
    public void onPause() {
        super.onPause();
        VersePlayerFragment.cancelCountDown();
        if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Needs a prepared, non-null mediaPlayer, since start runs before the null check; it flips
     * isVersePlaying rather than setting it, so a call while the flag is already true leaves it
     * false while audio plays.
     */
    public static void startPlayback() {
        isVersePlaying = !isVersePlaying;
        if (VersePlayerFragment.playTextView != null)
            VersePlayerFragment.playTextView.setVisibility(View.INVISIBLE);
        VersePlayerFragment.playVerseButton.setBackgroundResource(R.drawable.ic_pause);

        VersePlayerFragment.mediaPlayer.start();
        VersePlayerFragment.updateProgress();

        if (VersePlayerFragment.mediaPlayer != null) {
            VersePlayerFragment.mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem++;
                onPlaybackComplete(mp);
            });
        }
    }

    /**
     * Does nothing when no timer has been created.
     */
    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Hours appear only when nonzero, minutes are not padded and seconds always take two digits:
     * 65,000 ms gives 1:05, and 3,725,000 ms gives hours 1, minutes 2, seconds 5, so 1:2:05.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60)) / 1000);
        StringBuilder time = new StringBuilder();
        if (hours > 0) {
            time.append(hours).append(":");
        }
        time.append(minutes).append(":");
        if (seconds < 10) {
            time.append("0").append(seconds);
        } else {
            time.append(seconds);
        }
        return time.toString();
    }

    /**
     * Reports a network only when the active network has the validated capability; a null
     * capabilities result gives false, and any exception, such as from a null context, is printed
     * and also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * setDataSource only succeeds on a player in the idle state, such as after reset(). Any
     * exception here is printed and swallowed, leaving the seek bar as it was.
     */
    public static void preparePlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            // prepare() is synchronous, so it returns only once the stream is ready, blocking
            // whichever thread calls this.
            mediaPlayer.prepare();
            // Cleared only after prepare succeeds, so a failed prepare leaves playerIdle as it was
            // and a later play tap tries again.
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
        isVersePlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Schedules the next update only while playing, which is what ends the loop after pause or
     * completion: at 30,000 ms of a 120,000 ms track the float ratio 0.25 times 100 gives progress
     * 25.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progressPercentage = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progressPercentage);
            handler.postDelayed(progressUpdater, 150); // Update every 150ms
        }
    }
}
