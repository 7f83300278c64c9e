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
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment30 extends Fragment {

    /**
     * These views are static, so each new view creation overwrites them, and the static methods
     * always act on the most recently created layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static SharedPreferences preferences;
    public static MediaPlayer mediaPlayer;
    private static boolean playerIdle = false;
    /**
     * A Handler built without a Looper binds to the thread that initializes this class;
     * progressRunnable runs there and touches views.
     */
    public static final Handler handler = new Handler();
    public int orientation;
    public static boolean isPlaying = false;
    public static CountDownTimer timer = null;
    public TextView sanskritVerseText, englishVerseText;
    public ConstraintLayout chaptersFragmentLayout, playVerseLayout;
    /**
     * Reassigned on every view creation; prepareMedia and MediaPlayer.create read it from here.
     */
    public static String audioUrl;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Every instance registers under the same name, "TodayVerseFragment".
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // The chapters list is hidden only in today-verse mode; otherwise its visibility is left
        // as is.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // In landscape the static field keeps its earlier value, which is null if no portrait view
        // was ever created. That is why text writes below check orientation and visibility changes
        // check for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);


        //region ------------Change Player Color---------------------
        seekBar.setMax(100);
        // The 0 to 100 range set above is the percentage scale shared by updateProgress and the
        // seek handler.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the chosen background. Background defaults to 1, and any value
        // other than 1, 2 or 3 falls through to the fourth set.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        //endregion

        //region -----------------Set Verse Audio--------------------------
        //set verse audio url
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterOne%2F40.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        //endregion


        //region---------Check orientation and Set Text--------------------------
         orientation = getResources().getConfiguration().orientation;

        // 1 selects Hindi and 2 Marathi, both showing the verse in Devanagari; any other value
        // shows English with a romanized verse. Landscape shows the verse on one line, while
        // portrait splits it with \n.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {

            // Set sanskrit of Verse
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("कुलक्षये प्रणश्यन्ति कुलधर्मा: सनातना: | धर्मे नष्टे कुलं कृत्स्नमधर्मोऽभिभवत्युत ||४०||");
            } else {
                sanskritVerseText.setText("कुलक्षये प्रणश्यन्ति कुलधर्मा: सनातना: |\nधर्मे नष्टे कुलं कृत्स्नमधर्मोऽभिभवत्युत ||४०||");
            }

            // Set meaning of Verse
            if (language == 1) {
                // set Text as Hindi
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                englishVerseText.setText("जब एक वंश को नष्ट कर दिया जाता है, तो उसकी परंपराएं खत्म हो जाती हैं, और परिवार के बाकी लोगों को अधर्म में शामिल करता है।");
            } else {
                // set Text as Marathi
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");

                englishVerseText.setText("कुळाच्या नाशामुळे शाश्वत वंशपरंपरा नष्ट होते आणि यामुळे उर्वरित कुटुंब अधर्म करण्यात गुंतले जाते.");
            }
        } else {
            // set Text as English
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            // set Sanskrit Verse
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("kula-kṣhaye praṇaśhyanti kula-dharmāḥ sanātanāḥ dharme naṣhṭe kulaṁ kṛitsnam adharmo ’bhibhavaty uta");
            } else {
                sanskritVerseText.setText("kula-kṣhaye praṇaśhyanti kula-dharmāḥ sanātanāḥ\ndharme naṣhṭe kulaṁ kṛitsnam adharmo ’bhibhavaty uta");
            }

            //set English Verse
            englishVerseText.setText("When a dynasty is destroyed, its traditions get vanquished, and the rest of the family becomes involved in irreligion.");
        }

        //endregion


        //region ----------Check audio and Set Playing Functions---------------------
        //check media is null or not. If is null so start loading
        if (mediaPlayer == null) {
            // Runs only while no player exists yet. It is kept in the static timer so cancelTimer
            // can cancel it.
            timer = new ChapterOneVerse38Timer(this, 2000, 500);
            timer.start();
        }

        // The player is static, so one created from an earlier view is reused here and re-pointed
        // at audioUrl.
        if (mediaPlayer != null) {

            // prepare MediaPlayer
            prepareMedia();

            // show total duration of audio
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));


            // check user will autoplay or manual play
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 38) {

                // start audio playing
                startPlayback();

            }
        }

        //region --------Set OnClick on Button----------------
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check user is connected to internet or not
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // reverse the binary position i.e. 1 to 0 or 0 to 1
                    isPlaying = !isPlaying;

                    // create mediaPlayer and set file Uri i.e. audioUrl
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns a player that is already prepared, so only an
                        // existing player goes through prepareMedia.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // again get audio max duration
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // check isPlaying
                    if (isPlaying) {

                        // set text invisible
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);

                        // set ic_pause button
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {

                        // set text visible
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);

                        // set ic_play button
                        playButton.setBackgroundResource(R.drawable.ic_play);

                    }

                    // pause audio playing if it is playing or start audio if it is not playing
                    if (mediaPlayer.isPlaying()) {
                        // Stops the 150 ms progress loop before pausing, so no tick runs on the
                        // paused player.
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // updateProgress only schedules ticks while isPlaying() is true, so it
                        // must come after start().
                        updateProgress();
                    }

                    // check mediaPlayer is not null
                    if (mediaPlayer != null) {
                        // reset mediaPlayer when audio playing is completed
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // The counter advances once per natural completion; onPause calls
                                // onPlaybackComplete without touching it.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // show the no internet message in the selected language
                    int language = preferences.getInt("SelectLanguage", 1);
                    // Same mapping as the verse text: 1 is Hindi, 2 is Marathi, anything else is
                    // English.
                    if (language == 1) {
                        // set Hindi message
                        showSnackbar(VersePlayerFragment30.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        // set Marathi message
                        showSnackbar(VersePlayerFragment30.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        // if no language then set English message
                        showSnackbar(VersePlayerFragment30.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        //endregion

        //region ------Set Progress Change------
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The seek bar runs from 0 to 100, so the position is a hundredth of the
                            // duration times the progress. For a 12345 ms track at progress 50 this gives
                            // 123 * 50 = 6150 ms, and integer division makes progress 100 land 45 ms
                            // before the end.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });
        //endregion
        //endregion
        return rootView;
    }

    // When the fragment stops, cancel the loading timer and stop audio playback
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        // Only a playing player is reset to idle, so a later prepareMedia can set the data source
        // again. A paused player keeps its state and position.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) onPlaybackComplete(mediaPlayer);
    }

    //region ------------------Timer Operation-----------------
    public static void startPlayback() {
        // toggle the playing flag
        isPlaying = !isPlaying;

        // make playTextView visibility as invisible
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);

        // change it ic_play to ic_pause
        playButton.setBackgroundResource(R.drawable.ic_pause);

        // and start the audio play
        mediaPlayer.start();

        // this function call will update the seekBar Progress
        updateProgress();

        //region ------Check mediaPlayer is not null-------
        // check mediaPlayer is not null
        if (mediaPlayer != null) {
            // when the audio is complete then reset it
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Same as in the click handler: one increment per completed play, before the
                    // reset.
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
        //endregion
    }

    /**
     * Does nothing when offline, when no player exists, or while it is already playing.
     */
    public static void resetAndPlay(boolean isNetworkAvailable) {
        if (isNetworkAvailable) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                // Rewinds after prepareMedia, which sets the data source again
                // and resets the seek bar.
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelTimer() {
        if (timer != null)
            timer.cancel();
    }

    /**
     * Pauses the media playback using the MediaPlayer instance if it is currently playing.
     * This method ensures the following actions:
     * 1. Updates the playback state by pausing the media and setting the isPlaying flag to false.
     * 2. Updates the UI components (playTextView and playButton) to reflect the paused state.
     **/
    public static void pausePlayback() {
        // Check if mediaPlayer is not null and currently playing
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Pause the media playback
            mediaPlayer.pause();

            // Update the playback state flag
            isPlaying = false;

            // Update UI components to reflect the paused state
            if (playTextView != null) {
                // Make playTextView visible
                playTextView.setVisibility(View.VISIBLE);
            }
            // Update playButton to show the play icon
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    //endregion

    //region ------------------Other Functions--------------
    /**
     * Converts time in milliseconds (ms) to a formatted string representation of hours, minutes, and seconds.
     *
     * @param timeMs The time duration in milliseconds.
     * @return A formatted string representing the time in the "[H:]M:SS" format.
     **/
    public static String formatTime(long timeMs) {
        // Initialize variables for time components
        int hours, minutes, seconds;

        // Calculate the time components of the input milliseconds
        hours = (int) (timeMs / (1000 * 60 * 60));
        // Worked example: 3725000 ms gives 1 hour, 2 minutes and 5 seconds, formatted "1:2:05".
        // Minutes are never zero-padded, only seconds.
        minutes = (int) ((timeMs % (1000 * 60 * 60)) / (1000 * 60));
        // A negative input above -1000, such as -1, truncates to 0 in every part and prints
        // "0:00".
        seconds = (int) (((timeMs % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        // Initialize a StringBuilder to build the formatted time string
        StringBuilder formattedTime = new StringBuilder();

        // Include hours if greater than 0, followed by ':'
        if (hours > 0) {
            formattedTime.append(hours).append(":");
        }

        // Add minutes followed by ':'
        formattedTime.append(minutes).append(":");

        // Add leading zero if seconds are less than 10
        if (seconds < 10) {
            formattedTime.append("0");
        }

        // Add the seconds and return the formatted time string
        return formattedTime.append(seconds).toString();
    }

    /**
     * Prepares the MediaPlayer for playback by setting the data source and preparing the media.
     * This method is responsible for configuring the MediaPlayer and making sure the seek bar is reset.
     * It should be called before initiating playback. In case of exceptions during preparation,
     * the stack trace is printed for debugging purposes.
     **/
    public static void prepareMedia() {
        // setDataSource is valid only on an idle player, such as one just reset by
        // onPlaybackComplete. On a player in any other state it throws, and the catch prints the
        // trace and leaves the player as it was, with the seek bar unchanged.
        try {

            // Set the data source for the MediaPlayer using the provided audio URL
            mediaPlayer.setDataSource(audioUrl);

            // Prepare the MediaPlayer to start playback
            mediaPlayer.prepare();
            playerIdle = false;
            // Reset the seek bar progress to the beginning
            seekBar.setProgress(0);
        } catch (Exception e) {
            // Handle any exceptions that may occur during preparation
            e.printStackTrace();
        }
    }

    /**
     * Handles the completion of media playback. This method is called when the playback of an audio file
     * managed by the MediaPlayer instance has finished.
     **/
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // Reset the MediaPlayer and return it to an idle state
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);

        // Update the playback state flag to indicate that audio is no longer playing
        isPlaying = false;

        // Update UI components to reflect the completed state
        if (playTextView != null) {
            // Make playTextView visible
            playTextView.setVisibility(View.VISIBLE);
        }

        // Reset the progress of the seek bar to 0
        seekBar.setProgress(0);

        // Update the playButton to show the play icon
        playButton.setBackgroundResource(R.drawable.ic_play);

        // Update the currentTimeView to display "0:00" indicating the playback start
        currentTimeView.setText("0:00");
    }

    /**
     * Updates the progress of the SeekBar and schedules the next progress update. This method is
     * responsible for continuously updating the SeekBar's position as the audio playback progresses.
     **/
    public static void updateProgress() {
        // Check if the MediaPlayer instance is currently playing
        if (mediaPlayer.isPlaying()) {
            // Calculate the progress percentage and update the SeekBar
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));

            // Schedule the next progress update after a 150ms delay using the handler
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Checks if the device has an active and validated internet connection.
     *
     * @param context The context used to access the ConnectivityManager. It is required to obtain the
     *                ConnectivityManager instance.
     * @return A boolean value indicating whether the device has an active and validated internet connection.
     * Returns true if an active internet connection is available, false otherwise.
     **/
    public boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            // VALIDATED requires that the active network passed the system's internet check, so a
            // connected network without working internet counts as unavailable.
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isNetworkAvailable = true;
            }
        } catch (Exception e) {
            // Any exception leaves the result false.
            e.printStackTrace();
        }
        return isNetworkAvailable;
    }

    // Function to show a short message in the chapters layout
    public static void showSnackbar(VersePlayerFragment30 sf, String message) {
        AppUtils.showMessage(sf.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
    //endregion

    //region -----Runnables-----
    public static final Runnable progressRunnable = new Runnable() {
        public void run() {
            // updateProgress sets the progress as a percentage, e.g. 30000 of 120000 ms gives 25.
            // It reposts this runnable every 150 ms only while the player is playing, so the loop
            // ends by itself once playback stops.
            updateProgress();
            // This is read after updateProgress, so the time label follows the same tick as the
            // bar.
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    //endregion
}
