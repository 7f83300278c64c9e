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

import app.utils.AppUtils;
import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

// Verse-15 Fragment for "Chapter-10"
public class VerseFragment57 extends Fragment {

    /**
     * The static showMessage helper anchors its Snackbar to this view, so it must be set before
     * any message is shown.
     */
    public View rootView; // holding main view

    public TextView sanskritVerseText, englishVerseText; // holding verse text elements

    /**
     * These views are static so the static playback helpers and the timer can reach them without
     * an instance. Each view creation overwrites them with the newest views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabelView, currentTimeView, durationView; // holding player text elements

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar; // var for SeekBar

    @SuppressLint("StaticFieldLeak")
    public static Button playButton; // var for Button

    public ConstraintLayout playLayout, chaptersLayout; // var for Layout

    /**
     * This is reassigned on every view creation. prepareTrack and the timer read whatever value
     * was set last.
     */
    public static String audioUrl; // var for Firebase storage audio url

    /**
     * One player is shared by every instance. It stays null until the play button or the timer
     * creates it, and it stays non-null after a reset.
     */
    public static MediaPlayer player; // var for Media Player
    private static boolean playerIdle = false;

    /**
     * progressUpdater is only posted to and removed from this single handler, so removeCallbacks
     * in the click listener cancels what updateProgress queued.
     */
    public static final Handler handler = new Handler(); // var for Handler

    public int orientation; // var for screen orientation

    public static SharedPreferences preferences; //  var for storing User Preferences

    // onCreateView Method
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Enable options menu for Verse Fragment
        setHasOptionsMenu(true);

        // Get the layout resource ID and inflate the root view
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Set the current fragment name to be able to scroll to verse for today
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // Check if the user is viewing today's verse
        if (MainActivity.isTodayVerse) {
            // Hide the chapters list if today's verse is being displayed
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        // Initialize UI components
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        // Despite its name, this view also receives the Hindi and Marathi translations.
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        // Get the current screen orientation
        orientation = getResources().getConfiguration().orientation;

        // Initialize playLabelView for non-landscape orientation
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabelView = rootView.findViewById(R.id.playTextView);

        // Initialize remaining UI components
        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Initialize SharedPreferences for user preferences
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Get the background index from SharedPreferences
        int backIndex = preferences.getInt("Background", 1);

        // Check if night mode is enabled
        if (preferences.getBoolean("IsNightMode", false)) {
            // Set the chapter background for night mode
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            // Set the play layout color for night mode
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            // Check the selected background index and set the corresponding resources
            if (backIndex == 1) {
                // Set the chapter background for background index 1
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                // Set the play layout color for background index 1
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backIndex == 2) {
                // Set the chapter background for background index 2
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                // Set the play layout color for background index 2
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backIndex == 3) {
                // Set the chapter background for background index 3
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                // Set the play layout color for background index 3
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                // Set the chapter background for background index 4
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                // Set the play layout color for background index 4
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Set the maximum value for the seek bar (representing a percentage)
        seekBar.setMax(100);

        // Set the URL of the audio file for the current verse
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterTen%2F15.mp3?alt=media&token=YOUR_TOKEN";

        // Get the orientation of the device
        orientation = getResources().getConfiguration().orientation;

        // Get the selected language from SharedPreferences
        int index = preferences.getInt("SelectLanguage", 1);

        // Check the selected language
        if (index == 1 || index == 2) {

            // Set Sanskrit text based on the device orientation
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The landscape text is the same code-point sequence as the portrait text below,
                // except that a space stands where portrait puts a newline.
                sanskritVerseText.setText("\u0938\u094D\u0935"  + "\u092F\u092E\u0947\u0935"
                        + "\u093E\u0924\u094D\u092E\u0928\u093E\u0924\u094D\u092E\u093E"
                        + "\u0928\u0902 \u0935\u0947\u0924\u094D\u0925 \u0924\u094D\u0935\u0902 "
                        + "\u092A\u0941\u0930\u0941\u0937\u094B\u0924\u094D\u0924\u092E | \u092D\u0942\u0924" +
                        "\u092D\u093E\u0935\u0928 \u092D\u0942\u0924\u0947\u0936 \u0926\u0947\u0935\u0926\u0947\u0935 " +
                        "\u091C\u0917\u0924\u094D\u092A\u0924\u0947 ||\u0967\u096B||");
            } else {
                sanskritVerseText.setText("\u0938\u094D\u0935" + "\u092F\u092E\u0947\u0935" +
                        "\u093E\u0924\u094D\u092E\u0928\u093E\u0924\u094D\u092E\u093E" +
                        "\u0928\u0902 \u0935\u0947\u0924\u094D\u0925 \u0924\u094D\u0935\u0902" +
                        " \u092A\u0941\u0930\u0941\u0937\u094B\u0924\u094D\u0924\u092E |\n" +
                        "\u092D\u0942\u0924\u092D\u093E\u0935\u0928 \u092D\u0942\u0924\u0947\u0936 \u0926\u0947\u0935\u0926\u0947\u0935" +
                        " \u091C\u0917\u0924\u094D\u092A\u0924\u0947 ||\u0967\u096B||");
            }

            // Check if the selected language is Hindi
            if (index == 1) {
                // Set the play label text based on the orientation
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabelView.setText("इस श्लोक को सुनें");
                // Set the Hindi verse translation
                englishVerseText.setText("हे पुरुषोत्तम, हे भूतभावन, भुतेश, देवाधिदेव, हे " +
                        "जगत्पते ! वास्तव में, केवल आप अपने आंतरिक शक्ति से खुद को " +
                        "जान सकते हैं।");
            } else {
                // Set the play label text based on the orientation
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabelView.setText("हा श्लोक ऐका");
                // Set the Marathi verse translation
                englishVerseText.setText("हे पुरुषोत्तम, हे भूतभावन, भूतेश, देवाधिदेव," +
                        " हे जगत्पते ! खरोखर, तुम्हीच केवळ आपल्या अंतरंगा शक्तीद्वारे " +
                        "स्वतःला जाणू शकता.   ");
            }

        } else {
            // Set the play label text based on the orientation
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabelView.setText("Play This Verse");

            // Set Sanskrit text based on the device orientation
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The landscape text stays on one line; portrait splits the same text at the
                // newline.
                sanskritVerseText.setText("swayam evātmanātmānaṁ vettha tvaṁ puruṣhottama " +
                        "bhūta-bhāvana bhūteśha deva-deva jagat-pate");
            } else {
                sanskritVerseText.setText("swayam evātmanātmānaṁ vettha tvaṁ puruṣhottama\n" +
                        "bhūta-bhāvana bhūteśha deva-deva jagat-pate");
            }

            // Set the English verse translation
            englishVerseText.setText("Indeed, you alone know yourself by your inconceivable" +
                    " energy, O Supreme Personality, the Creator and Lord of all beings, " +
                    "the God of gods, and the Lord of the universe!");
        }

        // Initialize and start the countdown timer if the player is not initialized
        if (player == null) {
            // The timer is only started while no player exists. It runs 2000 ms in total and ticks
            // every 500 ms.
            countDownTimer = new ChapterTenAutoPlayTimer13(this, 2000, 500);
            countDownTimer.start();
        }

        // Check if player is initialized before preparing it
        if (player != null) {
            // The existing player is re-prepared with this page's URL. Auto-play then only starts
            // if this page is verse 15 and auto-play has not been switched off (the default is
            // on).
            prepareTrack(); // Prepare the audio track

            // Set the duration of the audio track in milliseconds
            durationView.setText(formatTime(player.getDuration()));

            // Check if auto-play is enabled in preferences
            if (preferences.getBoolean("IsAutoPlay", true)
                    && ChapterTenActivity.currentVerse == 15) // Check Specific Verse
                startPlayback(); // Start the playback
        }

        // Set an onClick listener for the play button
        playButton.setOnClickListener(view -> {
            // Handle playback only when the network is available, or pause a playing verse
            if (isNetworkAvailable(getContext()) || (player != null && player.isPlaying())) {

                // The flag is flipped before any player work, and the icon and label follow the
                // flag. Whether audio starts or pauses is decided separately by
                // player.isPlaying().
                isPlaying = !isPlaying; // Toggle the playback state

                // Check if the player is initialized
                if (player == null) {
                    // Create a new instance of the media player with the audio URL
                    player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    // A tap on a player that was reset calls prepareTrack again, which also resets
                    // the seek bar to 0.
                    prepareTrack(); // Prepare the audio track
                }

                if (player == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                // Set the duration of the audio track in milliseconds
                durationView.setText(formatTime(player.getDuration()));

                // Check if the playback is in progress
                if (isPlaying) {
                    // Hide the play label view if not in landscape orientation
                    if (playLabelView != null)
                        playLabelView.setVisibility(View.INVISIBLE);

                    // Set the background resource to pause icon
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    // Display the play label view if not in landscape orientation
                    if (playLabelView != null)
                        playLabelView.setVisibility(View.VISIBLE);

                    // Set the background resource to play icon
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // Check if the player is currently playing
                if (player.isPlaying()) {
                    // Remove progress update callbacks if the player is playing
                    handler.removeCallbacks(progressUpdater);

                    // Pause the audio playback
                    player.pause();
                } else {
                    // Start the audio playback if the player is not playing
                    player.start();

                    // Update the progress
                    updateProgress();
                }

                // Set an OnCompletionListener to handle the completion of playback
                if (player != null) {
                    // The listener is replaced on every tap, so only one is ever attached to the
                    // player.
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            // selectedItem is advanced before the player is reset.
                            MainActivity.selectedItem += 1;

                            // Call the method to handle the completion of playback
                            onPlaybackComplete(player);
                        }
                    });
                }

            } else {
                // Language code 1 is Hindi, 2 is Marathi, and any other value falls back to
                // English, which matches the verse text branches above.
                int selectedLanguage = preferences.getInt("SelectLanguage", 1);

                // Display message for lack of Internet in Hindi language
                if (selectedLanguage == 1)
                    showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (selectedLanguage == 2)
                    showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else
                    // Display message for lack of Internet in English language
                    showMessage(this, "Please Connect to Internet..");
            }
        });

        // Set an OnTouchListener for the seek bar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            // This runs before the SeekBar's own touch handling, which still happens because false
            // is returned. So the posted seek reads getProgress after this event.
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Check if the player is not null or reset
                if (player != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Get the progress percentage from the seek bar
                            int progressPercentage = ((SeekBar) view).getProgress();

                            // Calculate the new position in the audio track
                            int newPosition = (int) (player.getDuration() / 100.0) * progressPercentage;

                            // Seek to the new position in the player
                            player.seekTo(newPosition);

                            // Update the current time view
                            currentTimeView.setText(formatTime(player.getCurrentPosition()));
                        }
                    });
                }

                // Return false to indicate that the touch event is not consumed
                return false;
            }
        });

        // Return the root view Instance
        return rootView;
    }

    // Method to check if the network is available
    public boolean isNetworkAvailable(Context context) {
        // Any exception, such as a missing service, counts as offline. Only a network the system
        // has validated for Internet access counts as available.
        try {
            // Get the connectivity manager
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Get the network capabilities
            NetworkCapabilities capabilities = connectivityManager
                    .getNetworkCapabilities(connectivityManager.getActiveNetwork());

            // Check if the network has validated Internet access
            return capabilities != null &&
                    capabilities.hasCapability(
                            NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            // Catch and handle exceptions
        } catch (Exception e) {
            // The exception is only logged; the caller just sees false.
            e.printStackTrace();

            // Return false if an exception occurs
            return false;
        }
    }

    // Lifecycle callback: stop the timer and reset playback
    @Override
    public void onPause() {
        // Only a player that is playing is reset here. A paused player keeps its state.
        super.onPause();

        // Cancel countDownTimer
        cancelTimer();

        // Reset the player if it is still playing
        if (player != null && player.isPlaying())
            onPlaybackComplete(player);
    }

    // Show Message with String Message
    public static void showMessage(VerseFragment57 fragment, String message) {
        // Call the common method to display the Snackbar
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout,
                message, Snackbar.LENGTH_SHORT);
    }

    // Helper method to initiate playback
    public static void startPlayback() {
        // The flag is toggled, not set, so it only ends up true if it was false on entry.
        isPlaying = !isPlaying;

        // playLabelView is only assigned in portrait, which is why it can be null here.
        if (playLabelView != null)
            playLabelView.setVisibility(View.INVISIBLE);

        // The caller must supply a non-null, prepared player, because start() runs before the null
        // check below.
        playButton.setBackgroundResource(R.drawable.ic_pause);
        // start() must come first: updateProgress only schedules the next update while the player
        // reports that it is playing.
        player.start();
        updateProgress();

        // Same completion handling as the play button: advance selectedItem, then reset.
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(player);
                }
            });
        }
    }

    /**
     * This can be called when no timer was ever created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    // Format time in milliseconds to [H:]M:SS format
    public static String formatTime(long milliseconds) {
        // Calculate hours, minutes, and seconds
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // Minutes are not zero-padded, but seconds are. For example, 3,725,000 ms gives "1:2:05"
        // and 65,000 ms gives "1:05".
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        // Build the formatted time string
        return (hours > 0 ? hours + ":" : "") + minutes + ":" +
                (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * updateProgress reposts this runnable every 150 ms while playing, so the chain stops by
     * itself after a pause or completion.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // The seek bar is refreshed and the next run is queued before the time text is set.
            updateProgress();

            // Get the current position in the media player in milliseconds
            long currentPosition = player.getCurrentPosition();
            // Convert the current position to a formatted time string
            // Set the text of the view displaying the current time
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * This is shared by all instances and drives the play/pause icon and the label.
     */
    public static boolean isPlaying = false;

    /**
     * This stays null until a view is created while no player exists.
     */
    public static CountDownTimer countDownTimer = null;

    // Method to prepare audio track
    public static void prepareTrack() {
        // The seek bar is reset only after prepare succeeds, so it keeps its place if
        // setDataSource or prepare throws. Errors are only logged.
        try {
            // Set the audio URL as the data source for the media player
            player.setDataSource(audioUrl);
            // prepare() is synchronous, so it blocks the calling thread while the remote stream
            // loads.
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);

            // Catch any exceptions during track preparation
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Method to update audio Progress
    public static void updateProgress() {
        // The method only reschedules while playing; once paused, the update chain ends.
        if (player.isPlaying()) {
            // Get the total duration of the audio track
            int duration = player.getDuration();

            // Get the current position of the audio track
            int currentPosition = player.getCurrentPosition();

            // Calculate the progress as a percentage
            float progress = (float) currentPosition / duration * 100;

            // Set the progress of the seek bar
            seekBar.setProgress((int) progress);

            // Handler for updating the progress at regular intervals
            handler.postDelayed(progressUpdater, 150);
        }
    }

    // Method called when audio playback is complete
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // Reset the playback state
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        // After reset() the player is idle but still non-null, so the next tap goes through
        // prepareTrack instead of create.
        isPlaying = false;

        // Reset the play label, progress, play button and current time
        if (playLabelView != null)
            playLabelView.setVisibility(View.VISIBLE);

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // This text matches formatTime(0).
        currentTimeView.setText("0:00");
    }
}
