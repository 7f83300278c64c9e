/*
 * Shows one verse with an audio player, taking its text, translation and play label from the
 * SelectLanguage preference and its colors from the night mode and Background preferences. The
 * player, the player views and the playback flags are static, so the timer classes and static
 * helpers can reach them without an instance. onCreateView either starts an AutoPlayTimer35 when
 * no player exists yet, or reloads the existing player and may start it at once. Play taps toggle
 * playback, and completion or onPause resets the player to idle so the next tap must prepare it
 * again. While audio plays, progressRunnable and updateProgress repost each other every 150 ms to
 * move the seek bar and time label.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterEighteenFragment9 extends Fragment {
    // Declare views
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;

    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;

    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    /**
     * Kept so showSnackbar can find the layout that anchors its message.
     */
    public View rootView;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public TextView sanskritTextView;
    public TextView englishTextView;

    // Media player variables
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete after reset(); while true, the play button re-prepares the player
     * before starting and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;
    /**
     * Tracks the icon state the user toggled, which can differ from mediaPlayer.isPlaying(), so
     * pausing and starting are decided by the player itself.
     */
    public static boolean isPlaying = false;
    public static final Handler handler = new Handler();

    public static SharedPreferences preferences;
    public static String audioUrl;

    public static CountDownTimer countDownTimer = null;
    /**
     * Each run calls updateProgress, which posts this runnable again only while audio plays, so
     * the loop ends by itself on pause or completion.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };

    public int orientation;

    /**
     * Fragments are recreated through this no-argument constructor, so it must stay public and
     * empty.
     */
    public ChapterEighteenFragment9() {
        // Required empty public constructor
    }

    public static void showSnackbar(ChapterEighteenFragment9 fragment, String message) {
        // Needs rootView from onCreateView, so it works only after the view has been inflated.
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        // Initialize views
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The landscape layout is not searched for the play label, and later uses skip it in
        // landscape or check it for null.
        if (orientation!=Configuration.ORIENTATION_LANDSCAPE) playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Load SharedPreferences
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Values 1 to 3 pick matching backgrounds and player colors, and any other value falls
        // through to the fourth; night mode overrides all of them.
        int bgLayout = preferences.getInt("Background", 1);

        // Apply background and set colors based on preferences
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (bgLayout == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (bgLayout == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (bgLayout == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Set up seek bar
        seekBar.setMax(100);

        // Audio URL of this verse
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/ChapterEighteen%2F44.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Load verse and translation based on selected language
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in the play label and
        // translation; any other value shows the transliteration and English.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // Landscape keeps both half-lines on one line, while portrait splits them with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritTextView.setText("\u0915\u0943\u0937\u093f\u0917\u094c\u0930\u0915\u094d\u0937\u094d\u092f\u0935\u093e\u0923\u093f\u091c\u094d\u092f\u0902 \u0935\u0948\u0936\u094d\u092f\u0915\u0930\u094d\u092e \u0938\u094d\u0935\u092d\u093e\u0935\u091c\u092e\u094d | \u092a\u0930\u093f\u091a\u0930\u094d\u092f\u093e\u0924\u094d\u092e\u0915\u0902 \u0915\u0930\u094d\u092e \u0936\u0942\u0926\u094d\u0930\u0938\u094d\u092f\u093e\u092a\u093f \u0938\u094d\u0935\u092d\u093e\u0935\u091c\u092e\u094d ||\u096a\u096a||");
            else sanskritTextView.setText("\u0915\u0943\u0937\u093f\u0917\u094c\u0930\u0915\u094d\u0937\u094d\u092f\u0935\u093e\u0923\u093f\u091c\u094d\u092f\u0902 \u0935\u0948\u0936\u094d\u092f\u0915\u0930\u094d\u092e \u0938\u094d\u0935\u092d\u093e\u0935\u091c\u092e\u094d |\n\u092a\u0930\u093f\u091a\u0930\u094d\u092f\u093e\u0924\u094d\u092e\u0915\u0902 \u0915\u0930\u094d\u092e \u0936\u0942\u0926\u094d\u0930\u0938\u094d\u092f\u093e\u092a\u093f \u0938\u094d\u0935\u092d\u093e\u0935\u091c\u092e\u094d ||\u096a\u096a||");
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                englishTextView.setText("\u0915\u0943\u0937\u093f, \u0917\u094b\u0930\u0915\u094d\u0937\u093e \u0914\u0930 \u0935\u094d\u092f\u093e\u092a\u093e\u0930 \u092f\u0947 \u0935\u0948\u0936\u094d\u092f\u094b\u0902 \u0915\u0947 \u092a\u094d\u0930\u093e\u0915\u0943\u0924\u093f\u0915 \u0915\u0930\u094d\u092e \u0939\u0948\u0902 \u0914\u0930 \u0936\u094d\u0930\u092e \u0914\u0930 \u0926\u0942\u0938\u0930\u094b\u0902 \u0915\u0940 \u0938\u0947\u0935\u093e \u0915\u0930\u0928\u093e \u0936\u0942\u0926\u094d\u0930\u094b\u0902 \u0915\u093e \u0915\u0930\u094d\u092e \u0939\u0948\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                englishTextView.setText("\u0915\u0943\u0937\u0940, \u0917\u094b\u0930\u0915\u094d\u0937\u093e \u0906\u0923\u093f \u0935\u094d\u092f\u093e\u092a\u093e\u0930 \u0939\u0947 \u0935\u0948\u0936\u094d\u092f\u093e\u0902\u091a\u0947 \u0938\u094d\u0935\u092d\u093e\u0935\u091c\u0928\u094d\u092f \u0915\u0930\u094d\u092e \u0906\u0939\u0947 \u0906\u0923\u093f  \u0936\u094d\u0930\u092e \u0935 \u0907\u0924\u0930\u093e\u0902\u091a\u0940 \u0938\u0947\u0935\u093e \u0915\u0930\u0923\u0947 \u0939\u0947 \u0936\u0942\u0926\u094d\u0930\u093e\u0902\u091a\u0947 \u0915\u0930\u094d\u092e \u0906\u0939\u0947.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("Play This Verse");
            if (orientation==Configuration.ORIENTATION_LANDSCAPE) sanskritTextView.setText("k\u1e5bi\u1e63hi-gau-rak\u1e63hya-v\u0101\u1e47ijya\u1e41 vai\u015bhya-karma svabh\u0101va-jam parichary\u0101tmaka\u1e41 karma \u015bh\u016bdrasy\u0101pi svabh\u0101va-jam");
            else sanskritTextView.setText("k\u1e5bi\u1e63hi-gau-rak\u1e63hya-v\u0101\u1e47ijya\u1e41 vai\u015bhya-karma svabh\u0101va-jam\nparichary\u0101tmaka\u1e41 karma \u015bh\u016bdrasy\u0101pi svabh\u0101va-jam");
            englishTextView.setText("Agriculture, dairy farming, and commerce are the natural works for those with the qualities of Vaishyas. Serving through work is the natural duty for those with the qualities of Shudras.");
        }

        // autoPlay timer function
        if (mediaPlayer == null) {
            // Start the timer if the MediaPlayer has not been created yet
            countDownTimer = new AutoPlayTimer35(this,2000, 500);
            countDownTimer.start();
        }

        // If the MediaPlayer is already created, prepare it
        if (mediaPlayer != null) {
            // The existing shared player is loaded again from this verse's audioUrl before its
            // duration is read.
            preparePlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
            // Auto-play needs the preference (default true) and ChapterEighteenActivity.globalVerse equal to
            // 44.
            if (autoPlay && ChapterEighteenActivity.globalVerse==44) startPlayback();
        }

        // Set up play button click listener
        playButton.setOnClickListener(v -> {
            // Offline taps touch the player only to pause a playing verse. Otherwise they show a
            // message in the selected language.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // Flipped before the player is created, and flipped back just below if creation
                // fails, so a failed tap leaves the state unchanged.
                isPlaying = !isPlaying;

                // Initialize media player if it doesn't exist
                if (mediaPlayer == null) mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                else if (playerIdle) preparePlayer();

                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                // Update play button icon and text based on playback state
                if (isPlaying) {
                    if (playTextView!=null) playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView!=null) playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // The player's real state, not isPlaying, decides whether this tap pauses or
                // starts.
                if (mediaPlayer.isPlaying()) {
                    // Pause the playback
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    // Start the playback
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // Completion advances MainActivity.selectedItem and then resets the player and
                    // the controls.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(mp);
                    });
                }
            } else {
                // Values 1 and 2 get their own messages, and any other value gets English.
                switch (preferences.getInt("SelectLanguage", 1)) {
                    case 1:
                        showSnackbar(this, "कृपया इंटरनेट से कनेक्ट करें");
                        break;
                    case 2:
                        showSnackbar(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                        break;
                    default:
                        showSnackbar(this, "Please Connect to Internet..");
                }
            }
        });

        // Set up seek bar touch listener
        seekBar.setOnTouchListener((view, motionEvent) -> {
            // Update media player position based on seek bar progress
            if (mediaPlayer == null || playerIdle) return false;
            SeekBar seekBar = (SeekBar) view;
            // The bar moves its progress after this listener returns, so the seek runs
            // once that has happened.
            seekBar.post(() -> {
                // The integer division runs first, so a 95,432 ms track at progress 50 seeks to
                // 954 × 50 = 47,700 ms.
                int seekTo = mediaPlayer.getDuration() / 100 * seekBar.getProgress();
                mediaPlayer.seekTo(seekTo);
                currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
            });

            // Returning false lets the SeekBar still handle the touch and move its thumb.
            return false;
        });


        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending autoplay timer so it cannot fire after the fragment is left, and a
        // playing verse is reset rather than left running.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects a prepared, non-null player. It flips isPlaying rather than setting it, and the icon
     * shows pause either way.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView!=null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        // Start the playback
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem++;
                onPlaybackComplete(mp);
            });
        }
    }

    /**
     * Does nothing when no timer was ever created, so it can run on every pause.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * For 3,725,000 ms: hours 1, leaving 125,000 ms for 2 minutes and 5 seconds, giving "1:2:05";
     * 65,000 ms gives "1:05". Only the seconds are zero-padded.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int mins = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int secs = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return (hours > 0 ? hours + ":" : "") + mins + ":" + (secs < 10 ? "0" : "") + secs;
    }

    /**
     * prepare() is synchronous, so it blocks the caller while the URL loads. Any failure is only
     * printed and the seek bar is left where it was.
     */
    public static void preparePlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Cleared only after prepare succeeds, so a failed load keeps the player marked idle
            // and the next tap tries again.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset() returns the player to its idle state, which is why playerIdle is set and
        // preparePlayer must run before it can play again.
        mp.reset();
        playerIdle = true;
        // Removes a pending progress update so the seek bar is not moved after it is zeroed below.
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView!=null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime gives for zero milliseconds.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Update seek bar and schedule next update
        if (mediaPlayer.isPlaying()) {
            // The position is divided as floats before scaling, so 30,000 ms of 120,000 ms gives
            // 25 instead of the 0 that integer division would give.
            seekBar.setProgress(
                    (int) (((float) mediaPlayer.getCurrentPosition() /
                            (float) mediaPlayer.getDuration()) * 100)
            );
            handler.postDelayed(progressRunnable, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // Validated means the system has confirmed internet access on the active network. No
            // active network gives null capabilities and false, and any exception also returns
            // false.
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
