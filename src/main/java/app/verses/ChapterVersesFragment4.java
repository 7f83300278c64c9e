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

import app.common.outline.OutlineSupport;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Most state is static, so it outlives this view and is shared by every instance; widgets assigned
 * by the most recent creation are the ones every static method updates.
 */
public class ChapterVersesFragment4 extends Fragment{
    public static MediaPlayer mediaPlayer;
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playLabelText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public TextView sanskritVerseText, englishVerseText;
    public ConstraintLayout playVerseLayout, backgroundLayout;
    public static final Handler handler = new Handler();
    /**
     * Runs on the main-thread handler. updateProgress reposts this runnable every 150 ms only
     * while the player is playing, so pausing or finishing ends the chain by itself.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            String currentTime = formatTime(currentPosition);
            currentTimeText.setText(currentTime);
        }
    };
    public static boolean isPlaying = false;
    public View rootView;

    public int orientation;

    public static CountDownTimer countDownTimer = null;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);

        // Set the current fragment name to TodayVerseFragment
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        // Find the TextView for the Sanskrit verse
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);

        // Find the TextView for the English verse
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        // playLabelText is assigned only outside landscape. Being static, in landscape it stays
        // null or keeps a view from an earlier portrait instance, which is why every use is
        // null-checked.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE){
            // Find the TextView for the Play Label
            playLabelText = rootView.findViewById(R.id.playTextView);
        }

        // Find the TextView for the Current Time
        currentTimeText = rootView.findViewById(R.id.currentTime);

        // Find the TextView for the Total Duration
        totalDurationText = rootView.findViewById(R.id.totalDuration);

        // Find the SeekBar for the Play Progress
        seekBar = rootView.findViewById(R.id.playSeekBar);

        // Find the Button for the Play Button
        playButton = rootView.findViewById(R.id.playVerseButton);

        // Find the ConstraintLayout for the Play Verse Container
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        // Find the ConstraintLayout for the Play Verse Container
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        // Find the ConstraintLayout for the Background Layout
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        /*
         * Retrieve the selected background from shared preferences (default background is 1).
         * Night mode defaults to "false".
         */
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Any stored value other than 1, 2 or 3 falls through to background 4.
        int selectedBackground = preferences.getInt("Background", 1);
        // Night mode overrides the selected background.
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Determine and set the background and color filter based on theme settings
        if (isNightMode) {
            // Night Mode is enabled, set the night background
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            // Night Mode is not enabled, set the background based on the selectedBackground value.
            switch (selectedBackground) {
                case 1:
                    backgroundLayout.setBackgroundResource(R.drawable.back_1);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
                    break;
                case 2:
                    backgroundLayout.setBackgroundResource(R.drawable.back_2);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
                    break;
                case 3:
                    backgroundLayout.setBackgroundResource(R.drawable.back_3);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
                    break;
                default:
                    backgroundLayout.setBackgroundResource(R.drawable.back_4);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
                    break;
            }
        }

        // Set the maximum value for the SeekBar (progress range)
        seekBar.setMax(100);

        // The two halves are joined with a space in landscape and a newline otherwise; the
        // transliteration follows the same rule.
        String sanskritVersePartOne = "अव्यक्तं व्यक्तिमापन्नं मन्यन्ते मामबुद्धय: |";
        String sanskritVersePartTwo = "परं भावमजानन्तो ममाव्ययमनुत्तमम् ||२४||";
        String transliteratedVersePartOne = "avyaktaṁ vyaktim āpannaṁ manyante mām abuddhayaḥ";
        String transliteratedVersePartTwo = "paraṁ bhāvam ajānanto mamāvyayam anuttamam";
        String englishTranslation1 = "The less intelligent think that I, the Supreme Lord Shree Krishna, was formless earlier and have now assumed this personality. " +
                "They do not understand the imperishable exalted nature of my personal form.";
        String hindiChapterTitle = "मुझे पुरी तरह से न जाननेवाले बेवकूफ लोग ऐसा सोचते हैं, मैं पहले निराकार था और अब मेरा व्यक्तित्व है। " +
                "उनके अज्ञान के कारण, वे मेरे अविनाशी और अतुलनीय दिव्य स्वभाव को नहीं जान सकते।";
        String marathiChapterTitle = "मला पूर्णपणे न जाणणाऱ्या अल्पबुद्धी लोकांना वाटते की, मी पूर्वी निराकार होतो आणि आता व्यक्तित्व धारण केले आहे. " +
                "त्यांच्या अज्ञानामुळे ते माझे अविनाशी आणि अनुपम असे दिव्य स्वरूप जाणू शकत नाही.";

        // Check the app's orientation
        orientation = getResources().getConfiguration().orientation;

        // Retrieve the selected language preference from SharedPreferences
        int selectedLanguage = preferences.getInt("SelectLanguage", 1); // Default to 1 (Hindi)

        // URL of the audio file to be played
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeven%2F24.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        // Set the verse texts based on the selected language and orientation
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // Hindi (selectedLanguage == 1) or Marathi (selectedLanguage == 2) text
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Set the Sanskrit verse text
                String sanskritVerse = sanskritVersePartOne + " " + sanskritVersePartTwo;
                sanskritVerseText.setText(sanskritVerse);
            } else {
                // Set the Sanskrit verse text
                String sanskritVerse = sanskritVersePartOne + "\n" + sanskritVersePartTwo;
                sanskritVerseText.setText(sanskritVerse);
            }

            if (selectedLanguage == 1) {
                // Hindi (selectedLanguage == 1) text
                if (orientation != Configuration.ORIENTATION_LANDSCAPE){
                    String playLabel = "इस श्लोक को सुनें";
                    playLabelText.setText(playLabel);
                }
                englishVerseText.setText(hindiChapterTitle);
            } else {
                // Marathi (selectedLanguage == 2) text
                if (orientation != Configuration.ORIENTATION_LANDSCAPE){
                    String playLabel = "हा श्लोक ऐका";
                    playLabelText.setText(playLabel);
                }
                englishVerseText.setText(marathiChapterTitle);
            }
        } else {
            // Default English text
            if (orientation != Configuration.ORIENTATION_LANDSCAPE){
                String playLabel = "Play This Verse";
                playLabelText.setText(playLabel);
            }
            // Set the transliterated verse text
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                String sanskritVerse = transliteratedVersePartOne + " " + transliteratedVersePartTwo;
                sanskritVerseText.setText(sanskritVerse);
            } else {
                String sanskritVerse = transliteratedVersePartOne + "\n" + transliteratedVersePartTwo;
                sanskritVerseText.setText(sanskritVerse);
            }
            englishVerseText.setText(englishTranslation1);
        }

        // Create a new CountDownTimer for 2 seconds before starting autoplay
        if (mediaPlayer == null) {
            // 2000 ms total with 500 ms ticks, created only when no player exists yet.
            countDownTimer = new ChapterSevenVerse24Timer(this, 2000, 500);

            // Start the CountDownTimer
            countDownTimer.start();
        }

        // Prepare the existing MediaPlayer for the audio source
        if (mediaPlayer != null) {
            // setDataSource is only legal on an idle player. onPlaybackComplete's reset puts it
            // there; otherwise the exception is caught and only logged.
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Check if autoplay is enabled
            if (preferences.getBoolean("IsAutoPlay", true)) {
                // Start autoplay if enabled
                if (ChapterSevenActivity.currentPage == 24) {
                    // Autoplay runs only when the activity's currentPage is 24.
                    autoPlay();
                }
            }
        }
        // Set up the play button click listener
        playButton.setOnClickListener(view -> {
            // Check for an active internet connection
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                // The icon and label follow this toggled flag, while pause versus start below
                // follows mediaPlayer.isPlaying().
                isPlaying = !isPlaying;

                if (mediaPlayer == null) {
                    // MediaPlayer.create returns an already prepared player, so prepareAudio is
                    // only needed for a reused one.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareAudio();
                }

                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                // Show the total duration
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                // Update UI to reflect the play state
                if (isPlaying) {
                    // Hide the Play Label TextView if it's not null
                    if (playLabelText != null) {
                        playLabelText.setVisibility(View.INVISIBLE);
                    }
                    // Set the background to the pause button
                    playButton.setBackgroundResource(R.drawable.ic_pause);

                } else {
                    // Show the Play Label TextView if it's not null
                    if (playLabelText != null) {
                        playLabelText.setVisibility(View.VISIBLE);
                    }
                    // Set the background to the play button
                    playButton.setBackgroundResource(R.drawable.ic_play);

                }

                // Pause playback, or start it and the progress updates
                if (mediaPlayer.isPlaying()) {
                    // Drop any pending progress post before pausing.
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    // Called after start so isPlaying() is true and the 150 ms update chain
                    // begins.
                    updateProgress();
                }

                // Set an OnCompletionListener to reset the UI when play ends
                if (mediaPlayer != null) {
                    // Replaces any earlier listener. On completion selectedItem is incremented,
                    // then the UI and player are reset.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Playback has ended, update the UI back to the original state
                            MainActivity.selectedItem++;
                            onPlaybackComplete(mp);
                        }
                    });
                }
            } else {

                // Get the selected language from SharedPreferences
                int selectedLanguages = preferences.getInt("SelectLanguage", 1);
                String snackBarText;
                if (selectedLanguages == 1) {
                    // Connect to your internet
                    snackBarText = "कृपया इंटरनेट से कनेक्ट करें";
                } else if (selectedLanguages == 2) {
                    // Connect to your internet
                    snackBarText = "कृपया इंटरनेटशी कनेक्ट व्हा";
                } else {
                    snackBarText = "Please Connect to Internet..";
                }
                showSnackbar(ChapterVersesFragment4.this, snackBarText);
            }
        });

        // Set an OnTouchListener for the SeekBar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer != null && !playerIdle) {
                    // When the user starts or stops touching the SeekBar, adjust the playback position
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Divides before multiplying, so the result is truncated. For example, a 7450
                            // ms track gives 74 ms per step, so progress 100 seeks to 7400. This listener
                            // runs before the SeekBar handles the event, so getProgress() is the value
                            // from the previous event. It seeks on every down, move and up.
                            int playPositionInMillis = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillis);
                            // Update current time here and when interacting with SeekBar for instant UI
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still consume the touch and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancel the timer and stop playback when leaving this fragment
        cancelCountDown();
        // Only a playing player is reset. A paused one is left prepared.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Playback has ended, update the UI back to the original state
            onPlaybackComplete(mediaPlayer);
        }
    }

    // Function to start playing audio automatically
    public static void autoPlay() {
        // Toggles rather than sets, so isPlaying ends true only if it was false on entry.
        isPlaying = !isPlaying;
        if (playLabelText != null) {
            // Hide the Play Label TextView if it's not null
            playLabelText.setVisibility(View.INVISIBLE);
        }

        // Set the background to the pause button
        playButton.setBackgroundResource(R.drawable.ic_pause);
        // Start playback
        mediaPlayer.start();
        // Starts the 150 ms progress chain.
        updateProgress();

        // Set an OnCompletionListener to reset the UI when play ends
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Playback has ended, update the UI back to the original state
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    // Method to cancel the timer
    public static void cancelCountDown() {
        if (countDownTimer != null) {
            // Cancelling prevents onFinish, so no late autoplay fires after leaving.
            countDownTimer.cancel();
        }
    }

    // Helper function to format time in "[h:]m:ss" format
    public static String formatTime(long milliseconds) {
        // Example: 3,725,000 ms gives 1 h, 2 min, 5 s, formatted as "1:2:05"; 65,000 ms gives
        // "1:05". Minutes are never zero-padded. A duration of -1 yields "0:00".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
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

    // Function to prepare the audio source
    public static void prepareAudio() {
        // prepare() is synchronous and fetches the stream on the calling thread. Failures are only
        // logged and leave the player unprepared.
        try {
            // Reset SeekBar after preparing
            // Set the data source and prepare the audio
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);


        } catch (Exception e) {
            e.printStackTrace(); // Handle data source or preparation errors
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // Playback has ended, update the UI back to the original state
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        // Show the Play Label TextView if it's not null
        if (playLabelText != null) {
            playLabelText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        // Set the background to the play button
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches formatTime(0).
        currentTimeText.setText("0:00");

    }

    // Function to update the SeekBar progress
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction, so the progress fits setMax(100). Example: 3000
            // of 12000 ms gives 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Show a short message with the specified text.
     *
     * @param fragment      The fragment whose layout shows the message.
     * @param snackBarText  The text to display.
     */
    public static void showSnackbar(ChapterVersesFragment4 fragment, String snackBarText) {
        OutlineSupport.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, snackBarText, Snackbar.LENGTH_SHORT);
    }

    // Function to check if a validated internet connection is available
    public boolean isNetworkAvailable(Context context) {
        // Only a validated network counts, and any exception is treated as offline.
        try {
            // Get the ConnectivityManager from the provided context
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Get the currently active network
            Network network = connectivityManager.getActiveNetwork();

            // Get the network capabilities of the active network
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            // Check if the network capability indicates validated connectivity
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            // Log any exceptions that may occur
            e.printStackTrace();
            // Return false if there's an exception, as it may indicate a lack of internet connectivity
            return false;
        }
    }

}
