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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment49 extends Fragment {
    public static MediaPlayer player; // Audio player for playing the verse.
    private static boolean playerIdle = false;
    
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    // TextViews to display current playback time,
    // total duration, and play instruction.

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar; // Seek bar to show and control the playback progress.
    @SuppressLint("StaticFieldLeak")
    public static Button playButton; // Button to start or pause the verse audio.
    public static final Handler handler = new Handler();// Handler to periodically update the seek bar and time.

    public static boolean isVersePlaying = false;// Flag indicating whether the verse is currently playing.
    public static SharedPreferences preferences;// Saved app preferences.


    public ConstraintLayout chaptersLayout,playVerseLayout;// Layout elements for the main chapter view and play verse section.
    public static String audioUrl;// URL of the audio file for the verse.
    public View rootView;// Root view of the fragment.
    public int orientation;// Screen orientation.
    public TextView sanskritVerseView, englishVerseView;
    // TextViews to display the verse text
    // and its translation.
    public static CountDownTimer countDownTimer = null;// Countdown timer started while no player exists yet.

    /* Runnable that refreshes the seek bar and the current playback time.
        updateProgress() reschedules it every 150 milliseconds while the player is playing. */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself first and then shows the position read right after, so the time
            // text and the seek bar move together.
            updateProgress();
            long milliseconds = player.getCurrentPosition();
            currentTimeView.setText(formatTime(milliseconds));
        }
    };

    /* Inflates the verse layout, applies the background and language settings
        and sets up the player controls. */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        final int layoutId = R.layout.chapter_verses_fragment;
        rootView = inflater.inflate(layoutId, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment"; // Set the current fragment name.

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE); // Hide the chapters list if it's "Today's Verse".
        }

        // Initialize TextViews for the verse and its translation.
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation; // Get the current orientation of the screen.

        // Adjust screen elements based on the orientation.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // Only the portrait layout has this view; in landscape the static field is left as it
            // was, which is why later code null-checks it before use.
            playTextView = rootView.findViewById(R.id.playTextView); // Initialize playTextView.
        }
        // These static views are reassigned on each inflation, so the static methods always act on
        // the most recently created layout.
        currentTimeView = rootView.findViewById(R.id.currentTime); // Initialize current time view.
        totalDurationView = rootView.findViewById(R.id.totalDuration); // Initialize total duration view.
        seekBar = rootView.findViewById(R.id.playSeekBar); // Initialize seek bar.
        playButton = rootView.findViewById(R.id.playVerseButton); // Initialize play button.

        // Initialize the ConstraintLayouts for playback and chapter layout.
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Retrieve saved preferences for background and night mode settings.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        final int backgroundColor = preferences.getInt("Background", 1);

        // Check if night mode is enabled.
        final boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Set background and layout color based on preferences.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backgroundColor == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundColor == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundColor == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress is a percentage; updateProgress and the touch handler both scale by this 100.
        seekBar.setMax(100); // Set the maximum value for the seek bar.

        // Audio URL of this verse.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterThirteen%2F2.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        // Update the orientation variable.
        orientation = getResources().getConfiguration().orientation;

        // Update the UI elements based on the selected language.
        final int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // Hindi or Marathi language selected.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("श्रीभगवानुवाच |\n" +
                        "इदं शरीरं कौन्तेय क्षेत्रमित्यभिधीयते | एतद्यो वेत्ति तं प्राहु: क्षेत्रज्ञ इति तद्विद: ||२||");
            } else {
                String sanskritVerse = "श्रीभगवानुवाच |\n" +
                        "इदं शरीरं कौन्तेय क्षेत्रमित्यभिधीयते |\n" +
                        "एतद्यो वेत्ति तं प्राहु: क्षेत्रज्ञ इति तद्विद: ||२||";
                sanskritVerseView.setText(sanskritVerse);
            }
            if (selectedLanguage == 1) {
                // playTextView is only assigned in portrait, so the text is set only there.
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("भगवान ने कहा, हे कौंतेया ! इस शरीर को क्षेत्र कहा जाता है और जो इस शरीर को जानता है उसे क्षेत्रज्ञ कहा जाता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("श्रीभगवान म्हणाले, हे कौंतेया ! या शरीराला क्षेत्र म्हटले जाते आणि जो या शरीराला जाणतो त्याला क्षेत्रज्ञ म्हटले जाते. ");
            }
        } else {
            // English language selected: the verse is shown in transliteration.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                String sanskritVerse = "śhrī-bhagavān uvācha\n" +
                        "idaṁ śharīraṁ kaunteya kṣhetram ity abhidhīyate " +
                        "etad yo vetti taṁ prāhuḥ kṣhetra-jña iti tad-vidaḥ";
                sanskritVerseView.setText(sanskritVerse);
            } else {
                String sanskritVerse = "śhrī-bhagavān uvācha\n" +
                        "idaṁ śharīraṁ kaunteya kṣhetram ity abhidhīyate\n" +
                        "etad yo vetti taṁ prāhuḥ kṣhetra-jña iti tad-vidaḥ";
                sanskritVerseView.setText(sanskritVerse);
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishVerseView.setText("The Supreme Divine Lord said: O Arjun, this body is termed as kṣhetra (the field of activities), and the one who knows this body is called kṣhetrajña (the knower of the field) by the sages who discern the truth about both.\t");
        }

        // Start the countdown timer while no player exists yet.
        if (player == null) {
            // Runs for 2000 ms with a tick every 500 ms, and only when no player exists yet.
            countDownTimer = new VerseCountDownTimer(this, 2000, 500);
            countDownTimer.start();
        }
        // If a player already exists, prepare it again and show its duration.
        if (player != null) {
            // An existing player is rebuilt from audioUrl, since static state outlives the
            // fragment and the previous verse may have left it reset.
            prepareAudio(); // Load the same audio source.
            totalDurationView.setText(formatTime(player.getDuration())); // Set total audio duration.

            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            // Start playback automatically when auto-play is enabled and batch index 2 is active.
            if (isAutoPlay && ChapterThirteenActivity.currentVerse == 2) {
                startPlayback();
            }
        }


        // Set up the play button with a click listener
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback is attempted only when a validated connection exists, since the audio
                // is streamed from audioUrl.
                boolean isInternetConnected = isNetworkAvailable(getContext());
                if (isInternetConnected || (player != null && player.isPlaying())) {
                    // The icon below follows this toggled flag, while the pause/start choice
                    // further down follows the player's own isPlaying() state.
                    isVersePlaying = !isVersePlaying; // Toggle play/pause

                    // Initialize the MediaPlayer if not already done
                    if (player == null) {
                        // create() hands back an already prepared player, so this branch skips
                        // prepareAudio.
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle) {
                        prepareAudio();
                    }

                    if (player == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(player.getDuration()));

                    // Update the play button icon according to the toggled state
                    if (isVersePlaying) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pause if playing, otherwise start the playback
                    if (player.isPlaying()) {
                        // Removing the pending updater before pausing stops the 150 ms loop;
                        // updateProgress would also stop rescheduling once isPlaying() is false.
                        handler.removeCallbacks(progressUpdater);
                        player.pause();
                    }
                    else {
                        player.start();
                        updateProgress(); // Start tracking progress
                    }

                    if (player != null) {
                        // Set up the completion listener to handle end of playback
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }
                else {
                    // Show a message to connect to the internet if not connected
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        VersePlayerFragment49.showSnackbar(VersePlayerFragment49.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if (selectedLanguage == 2) {
                        VersePlayerFragment49.showSnackbar(VersePlayerFragment49.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else {
                        VersePlayerFragment49.showSnackbar(VersePlayerFragment49.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        // Set up the seek bar with a touch listener to update playback position
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (player != null && !playerIdle) {
                    final SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Maps the 0–100 progress to milliseconds, dividing first; for a 185000 ms
                            // track each step is 1850 ms, so progress 40 seeks to 74000 ms. This runs on
                            // every touch event (down, move and up), so the player seeks repeatedly while
                            // the thumb is dragged.
                            final int playPosition = (player.getDuration() / 100) * seekBar.getProgress();
                            player.seekTo(playPosition);
                            currentTimeView.setText(formatTime(player.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the event to the SeekBar itself, which is what moves the
                // thumb and updates getProgress().
                return false;
            }
        });

        return rootView; // Return the inflated view
    }

    // Shows a message to the user over the chapters layout.
    public static void showSnackbar(VersePlayerFragment49 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView,R.id.chaptersFragmentLayout,message,Snackbar.LENGTH_SHORT);
    }

    /* Cancels the countdown timer and ends the playback if it is still running. */
    @Override
    public void onPause() {
        super.onPause();

        // The timer lives in a static field so it can be cancelled here even though it was created
        // in onCreateView.
        cancelCountDown();

        if (player != null && player.isPlaying()) {
            // Unlike natural completion, this path resets the player without advancing
            // MainActivity.selectedItem.
            onPlaybackComplete(player);
        }
    }


    /* Starts the media player and updates the UI.
       Sets up a listener to track when media playback is complete. */
    public static void startPlayback() {
        // The flag is toggled rather than set, so it reads true only if it was false before this
        // call.
        isVersePlaying = !isVersePlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        // Starts without a network check, unlike the play button.
        player.start();
        updateProgress();

        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    // Function to cancel a countdown timer if it is active
    public static void cancelCountDown() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    // Method to format time in milliseconds to a formatted string.
    /* @param milliseconds The time duration in milliseconds.
        @return Formatted time as a String.
        The formatted string includes hours (if applicable), minutes, and seconds. */
    public static String formatTime(long milliseconds) {
        // The hours part is shown only when non-zero, and minutes are never padded: 65000 ms gives
        // "1:05", and 3725000 ms gives hours 1, minutes 2, seconds 5, so "1:2:05".
        int hours = (int) (milliseconds / 3600000);
        long remainder = milliseconds % 3600000;
        // The remainder is below 3600000, so casting it to int before dividing cannot overflow.
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000 / 1000);

        String hoursStr = (hours > 0) ? hours + ":" : "";
        String minutesStr = minutes + ":";
        String secondsStr = (seconds < 10) ? "0" + seconds : String.valueOf(seconds);

        return hoursStr + minutesStr + secondsStr;
    }

    // Method to prepare the audio player for playback.
    /* This method resets the progress, sets the data source, and prepares the audio player for playback.
        Exceptions are caught and printed. */
    public static void prepareAudio() {
        try {
            // The same audioUrl is set again each time, so the player is rebuilt from the stream
            // after every reset.
            player.setDataSource(audioUrl);
            // prepare() is synchronous and returns only once the stream is ready, so getDuration()
            // is read after it by the callers.
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Method executed when the playback is completed.
    /* This method resets the audio player and updates the UI elements.
        @param mp The MediaPlayer instance for the completed playback. */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset() returns the player to the idle state, which is the only state in which
        // prepareAudio's setDataSource is accepted; the instance is kept and reused rather than
        // released.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    // Method to update the progress of the playback.
    /* If the player is playing, this method updates the seek bar
        and schedules the next update with the Handler. */
    public static void updateProgress() {
        if (player.isPlaying()) {
            // Float division keeps the fraction before scaling to the 0–100 range; 30000 ms of
            // 120000 ms gives progress 25.
            seekBar.setProgress((int)(((float)player.getCurrentPosition() / player.getDuration()) * 100));
            // Reposts the runnable only while playing, so the loop ends by itself after a pause or
            // completion.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    // Method to check if the network is available.
    /* This method checks whether the active network has validated internet access.
        @param context The context used to get the connectivity service.
        @return boolean indicating if the network is available.*/
    public boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;

        try {
            ConnectivityManager cm=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final Network network = cm.getActiveNetwork();
            NetworkCapabilities nc = cm.getNetworkCapabilities(network);
            // Counts only a network whose internet access the system has validated; no active
            // network gives null capabilities and so false, as does any exception.
            isNetworkAvailable = nc!=null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return isNetworkAvailable;
    }
}
