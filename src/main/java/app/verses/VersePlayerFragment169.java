/*
 * Shows one verse with a player for its recorded audio. onCreateView fills in the text by the
 * saved language and the screen orientation, styles the layouts by the saved background choice,
 * and wires a play/pause button and a seek bar to one MediaPlayer. The player, the control views
 * and the playback flags are static, so the static methods work on whichever fragment instance
 * last ran onCreateView. A started player drives a 150 ms polling loop through handler and
 * progressUpdater, which moves the seek bar and the current-time text. Completion or onPause
 * resets the player, and prepareAudio must then reload the source before it can play again.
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

import app.shared.ui.helpers.UiHelpers;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment169 extends Fragment {

    public TextView sanskritText, englishText;
    /**
     * Held statically so the static playback methods can update them; each onCreateView replaces
     * them with the new view's widgets, but playTextView is only looked up in portrait, so in
     * landscape it keeps whatever it held before.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    /**
     * Read from the configuration; it decides between the one-line and two-line verse layout and
     * whether the play caption exists.
     */
    public int orientation;
    public View rootView;
    /**
     * Intended play state: each button press flips it before the player is touched, and
     * onPlaybackComplete forces it back to false.
     */
    public static boolean isPlaying = false;
    /**
     * Shared player that stays null until a button press creates it, so a new fragment reuses it
     * only if an earlier press made one.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player to its idle state; the click handler then
     * reloads the source through prepareAudio, and the seek listener ignores touches.
     */
    private static boolean playerIdle = false;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Assigned in onCreateView and read both by MediaPlayer.create in the click handler and by
     * prepareAudio.
     */
    public static String audioUrl;
    public static final Handler handler = new Handler();
    /**
     * Runs on handler while audio plays: updateProgress moves the bar and queues the next run 150
     * ms later, then the current-time label is refreshed from the player's position.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();

            // Format the current position into a readable time string
            String currentTime = formatDuration(currentPosition);
            currentTimeView.setText(currentTime); // Update the TextView
        }
    };


    /**
     * Passes this fragment's root view, the layout id and a short duration on to
     * UiHelpers.showMessage.
     */
    public static void showSnackbar(VersePlayerFragment169 versePlayerFragment169, String message) {
        UiHelpers.showMessage(versePlayerFragment169.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        Configuration configuration = getResources().getConfiguration();
        orientation = configuration.orientation;

        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        // controls
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // background management...
        int background = preferences.getInt("Background",  1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else if(background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

        } else if (background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

        } else if(background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept as a percentage, which matches the 0 to 100 value from updateProgress
        // and the seek calculation below.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThirteen%2F15.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // SelectLanguage defaults to 1. Values 1 and 2 share the first verse text and differ only
        // in the caption and meaning text; any other value shows the romanized verse with English
        // text.
        int lang = preferences.getInt("SelectLanguage", 1);

        if (lang == 1 || lang == 2) {

            // Landscape shows the verse on one line, while portrait splits it into two lines with
            // a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.sanskritText.setText("\u0938\u0930\u094d\u0935\u0947\u0928\u094d\u0926\u094d\u0930\u093f\u092f\u0917\u0941\u0923\u093e\u092d\u093e\u0938\u0902 \u0938\u0930\u094d\u0935\u0947\u0928\u094d\u0926\u094d\u0930\u093f\u092f\u0935\u093f\u0935\u0930\u094d\u091c\u093f\u0924\u092e\u094d | \u0905\u0938\u0915\u094d\u0924\u0902 \u0938\u0930\u094d\u0935\u092d\u0943\u091a\u094d\u091a\u0948\u0935 \u0928\u093f\u0930\u094d\u0917\u0941\u0923\u0902 \u0917\u0941\u0923\u092d\u094b\u0915\u094d\u0924\u0943 \u091a ||\u0967\u096b||");
            } else {
                this.sanskritText.setText("\u0938\u0930\u094d\u0935\u0947\u0928\u094d\u0926\u094d\u0930\u093f\u092f\u0917\u0941\u0923\u093e\u092d\u093e\u0938\u0902 \u0938\u0930\u094d\u0935\u0947\u0928\u094d\u0926\u094d\u0930\u093f\u092f\u0935\u093f\u0935\u0930\u094d\u091c\u093f\u0924\u092e\u094d |\n" +
                        "\u0905\u0938\u0915\u094d\u0924\u0902 \u0938\u0930\u094d\u0935\u092d\u0943\u091a\u094d\u091a\u0948\u0935 \u0928\u093f\u0930\u094d\u0917\u0941\u0923\u0902 \u0917\u0941\u0923\u092d\u094b\u0915\u094d\u0924\u0943 \u091a ||\u0967\u096b||");
            }

            if (lang == 1) {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                englishText.setText("आत्मा सभी इंद्रियों की मूल उत्पत्ति है; लेकिन फिर भी वह इंद्रीयरहित है।  वह सभी जीवों का निर्वाहक होके भी वह अनासक्त है। वह प्राकृतिक गुणों से परे है और सभी प्राकृतिक गुणों का स्वामी भी है।");
            } else {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");

                englishText.setText("परमात्मा हा सर्व इंद्रियांचे मुळ उगमस्थान आहे; पण तरीही तो इंद्रीयरहित आहे. तो सर्व जीवांचा पालनकर्ता असला तरी अनासक्तच आहे. तो प्राकृतिक गुणांच्या पलीकडे आहे आणि त्याचबरोबर सर्व प्राकृतिक गुणांचा स्वामीही आहे. ");
            }


        } else {

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.sanskritText.setText("sarvendriya-guṇābhāsaṁ sarvendriya-vivarjitam asaktaṁ sarva-bhṛich chaiva nirguṇaṁ guṇa-bhoktṛi cha");
            } else {
                this.sanskritText.setText("sarvendriya-guṇābhāsaṁ sarvendriya-vivarjitam\n" +
                        "asaktaṁ sarva-bhṛich chaiva nirguṇaṁ guṇa-bhoktṛi cha");
            }

            englishText.setText("Though He perceives all sense-objects, yet He is devoid of the senses. He is unattached to anything, and yet He is the sustainer of all. Although He is without attributes, yet He is the enjoyer of the three modes of material nature.");
        }

        // The timer is created only when no player exists yet, with 2000 ms in total and 500 ms
        // ticks, and it is kept in countDownTimer so onPause can cancel it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThirteenVerse15Timer(this, 2000L, 500L);
            countDownTimer.start();
        }

        // A player left by an earlier fragment is reloaded and its duration shown. It starts by
        // itself when IsAutoPlay (default true) is set and ChapterThirteenActivity.currentVerse is
        // 15.
        if (mediaPlayer != null) {
            prepareAudio();

            // Set total duration
            long totalDuration = mediaPlayer.getDuration();
            totalDurationView.setText(formatDuration(totalDuration));

            // playVerse automatically
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterThirteenActivity.currentVerse == 15) {
                playVerse();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Goes ahead with a validated network connection, or without one if audio is
                // already playing, so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped first; if no player can be had, it is flipped back below so the
                    // state matches what it was before the press.
                    isPlaying = !isPlaying;
                    // MediaPlayer.create returns an already prepared player, or null on failure,
                    // whereas a player reset by onPlaybackComplete needs prepareAudio before it
                    // can play.
                    if (mediaPlayer == null) mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) prepareAudio();

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // Set total duration
                    long totalDuration = mediaPlayer.getDuration();
                    totalDurationView.setText(formatDuration(totalDuration));

                    if (isPlaying) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's own state, not isPlaying, chooses between pause and start;
                    // pausing also drops any queued progress update, which stops the loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater); // Remove updates
                        mediaPlayer.pause();  // Pause the media player
                    } else {
                        mediaPlayer.start();  // Start the media player

                        updateProgress();  // Start updating progress
                    }

                    // On completion, MainActivity.selectedItem is advanced before the reset. The
                    // listener is set again on every press.
                    if (mediaPlayer != null) mediaPlayer.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem ++;
                        onPlaybackComplete(mp);
                    });

                } else {

                    // With no usable network, the notice is shown in the saved language: 1, 2 or
                    // any other value.
                    int lang = preferences.getInt("SelectLanguage", 1);

                    if (lang == 1)
                        showSnackbar(VersePlayerFragment169.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (lang == 2)
                        showSnackbar(VersePlayerFragment169.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(VersePlayerFragment169.this, "Please Connect to Internet..");
                }

            }
        });

        // Seek the audio when the user touches the SeekBar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored until a player exists and is out of its reset state.
                if (mediaPlayer != null && !playerIdle) {
                    // Always work when the user presses down or up on the SeekBar
                    SeekBar seekBar = (SeekBar) v;

                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Calculate the position to seek to
                            int totalDuration = mediaPlayer.getDuration();
                            // For a 183,450 ms track, 183,450 / 100 gives 1,834 ms per progress
                            // step, so progress 50 seeks to 91,700 ms.
                            int seekPosition = seekBar.getProgress() * (totalDuration / 100);

                            // Move to the new position in the audio
                            mediaPlayer.seekTo(seekPosition);

                            // Update the current time text view to match the new seek position
                            currentTimeView.setText(formatDuration(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                // Return false to allow the SeekBar to process the touch event (scrolling etc.)
                return false;
            }
        });

        return rootView;
    }

    /**
     * Cancels the timer and, if audio is playing, runs the completion handling directly. This
     * resets the player and the controls without advancing selectedItem.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) onPlaybackComplete(mediaPlayer);
    }

    /**
     * Starts the prepared player as a button press would: it flips isPlaying, hides the caption,
     * shows the pause icon, begins the progress loop and sets the same completion listener as the
     * click handler.
     */
    public static void playVerse () {
        isPlaying = !isPlaying;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) mediaPlayer.setOnCompletionListener(mp -> {
            MainActivity.selectedItem ++;
            onPlaybackComplete(mp);
        });
    }

    /**
     * Does nothing while countDownTimer is still null.
     */
    public static void cancelTimer() {
        // Cancel the timer
        if (countDownTimer != null) {
            countDownTimer.cancel();

        }
    }

    /**
     * Static, so cancelTimer can reach the timer made by whichever instance last started one.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * Example: 83,000 ms gives 0 hours, 1 minute and 23 seconds, so "1:23". 65,000 ms gives 1
     * minute and 5 seconds, which is padded to "1:05"; minutes are never padded.
     */
    public static String formatDuration(long duration) {
        int hours = (int) (duration / (1000 * 60 * 60));
        int minutes = (int) (duration % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((duration % (1000 * 60)) / 1000);

        // Return formatted string (e.g., "1:23:45" or "23:45")
        return (hours > 0 ? hours + ":" : "")
                + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * setDataSource needs a player in the idle state, as left by reset, and prepare then blocks
     * until the source is ready.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();  // Prepare the media for playback
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            // Failures are only printed; playerIdle then stays true, and the seek bar is not
            // reset.
            e.printStackTrace();
        }
    }

    /**
     * Used both by the completion listeners and by onPause.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // Handle media playback completion
        mp.reset();  // Reset the MediaPlayer
        // After reset the player has no source, so this flag makes the next button press call
        // prepareAudio first and makes the seek bar ignore touches.
        playerIdle = true;
        // Stops the polling loop even if an update is already queued.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;  // Update the state
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);  // Reset the SeekBar
        playButton.setBackgroundResource(R.drawable.ic_play);

        currentTimeView.setText("0:00");  // Reset current time
    }

    /**
     * Example: at 45,000 ms of a 180,000 ms track the fraction is 0.25, so progress is 25.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Fraction of the audio played so far
            float duration = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();

            // Convert the fraction to a 0-100 progress value
            int progress = (int) (duration * 100);

            seekBar.setProgress(progress);

            // Schedule the next update
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Checks the active network at the time of the call, rather than tracking changes.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            // Without an active network the capabilities are null, which gives false here, and
            // VALIDATED is set only once the system has confirmed internet access on that network.
            return capabilities != null &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            // Any failure while querying counts as no network.
            e.printStackTrace();
        }
        return false;
    }
}
