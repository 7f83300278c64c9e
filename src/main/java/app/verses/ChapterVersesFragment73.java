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

import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment73 extends Fragment{

// Specific UI/UX data for the user interface.
    public View rootView;
    public TextView sanskritText, englishText;
    public ConstraintLayout fragmentLayout, playLayout;
    public int orientation;

    // Global data for the player used across methods in the class.
    // Verse audio data specific to this chapter and verse.
    public static MediaPlayer mediaPlayer;
    private static boolean playerIdle = false;
    /**
     * These views are held in static fields shared by every instance, so each onCreateView rebinds
     * them to its own layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static SharedPreferences preferences;
    /**
     * Both the Handler and the Runnable are static, so removeCallbacks finds the same instance
     * that updateProgress posted.
     */
    public static final Handler handler = new Handler();
    // Creating a new Runnable instance for updating the seek bar
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // This runs on the handler. It refreshes the bar and reposts itself, then shows the
            // current position.
            updateProgress();
            // Fetch and format the current audio position of the media player
            long currentPosition = mediaPlayer.getCurrentPosition();
            String formattedTime = formatTime(currentPosition);
            currentTimeText.setText(formattedTime);
        }
    };
    public static boolean isPlayingVerse = false;

    // Specific audio data & URL for the verse.
    public static String audioUrl;


    public static CountDownTimer countDownTimer = null;

    // Display an informational message using a snackbar.
    public static void showMessage(ChapterVersesFragment73 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Set current fragment name and adjust visibilities based on verse type.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // Adjust visibilities based on verse type.
        if (MainActivity.isTodayVerse) {
            // The chapter list is hidden only for the today-verse view.
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        // Initialize device content & set layout elements
        // Check device orientation & set layout elements accordingly
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only outside landscape, which is why every later use of
        // playText is guarded by an orientation or null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);


        // Initialize key layout views; set background and player color based on mode and background.
        playLayout = rootView.findViewById(R.id.playVerseLayout);
         // Player layout.
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
         // Whole Background Layout

        // Get Shared Preferences Data
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int chosenBackground = preferences.getInt("Background", 1);

        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the chosen background. Any choice other than 1, 2 or 3 falls
        // through to the fourth background.
        if (isNightMode) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (chosenBackground == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (chosenBackground == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (chosenBackground == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Set Seek Bar Information
        seekBar.setMax(100);

        // Set Audio data for this verse here.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterEighteen%2F63.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        // Set verse texts for the user's preferred language.
        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Language 1 and 2 show Devanagari texts and localized labels. Any other value uses
        // transliteration and English.
        if (selectedLanguage == 1) {
            // In landscape the verse stays on one line. Other orientations split it at the
            // half-verse with a line break.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("इति ते ज्ञानमाख्यातं गुह्याद्गुह्यतरं मया | विमृश्यैतदशेषेण यथेच्छसि तथा कुरु ||६३||");
            } else
                sanskritText.setText("इति ते ज्ञानमाख्यातं गुह्याद्गुह्यतरं मया |\nविमृश्यैतदशेषेण यथेच्छसि तथा कुरु ||६३||");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("इस श्लोक को सुनें");
            englishText.setText("इस प्रकार, मैने तुम्हें अत्यधिक गृह्य ज्ञान बताया है। इसके बारे में सोचों और जो चाहें वो करो।");

        } else if (selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("इति ते ज्ञानमाख्यातं गुह्याद्गुह्यतरं मया | विमृश्यैतदशेषेण यथेच्छसि तथा कुरु ||६३||");
            } else
                sanskritText.setText("इति ते ज्ञानमाख्यातं गुह्याद्गुह्यतरं मया |\nविमृश्यैतदशेषेण यथेच्छसि तथा कुरु ||६३||");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("हा श्लोक ऐका");
            englishText.setText("याप्रमाणे मी तुला अत्यधिक गृह्य ज्ञान सांगितले आहे. याचा पूर्ण विचार कर आणि तुझ्या इच्छेस जे येईल ते कर. ");
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("iti te jñānam ākhyātaṁ guhyād guhyataraṁ mayā vimṛiśhyaitad aśheṣheṇa yathechchhasi tathā kuru");
            } else
                sanskritText.setText("iti te jñānam ākhyātaṁ guhyād guhyataraṁ mayā\nvimṛiśhyaitad aśheṣheṇa yathechchhasi tathā kuru");
            englishText.setText("Thus, I have explained to you this knowledge that is more secret than all secrets. Ponder over it deeply, and then do as you wish.");
        }

        // Start the countdown timer while no player exists yet.
        if (mediaPlayer == null) {
            // The timer lasts 2000 ms and ticks every 500 ms. It is created only when no player
            // exists yet.
            countDownTimer = new ChapterEighteenVerse63Timer(ChapterVersesFragment73.this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is reloaded and its duration shown before any playback starts.
        if (mediaPlayer != null) {
            prepareMediaPlayer();

            // Formatted Total Duration of the Player
            String totalDuration = formatTime(mediaPlayer.getDuration());
            totalDurationText.setText(totalDuration);

            // Auto Play if enabled by the user and this verse is the selected one.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 63) {
                startPlayback();
            }
        }

        // (Play/Pause) Button Functionality for the audio player.
        playButton.setOnClickListener(new View.OnClickListener() {

            // Set image to play/pause based on audio playback.
            @Override
            public void onClick(View v) {

                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped before acting and only drives the icon and label.
                    // Whether audio is paused or started depends on isPlaying() below.
                    isPlayingVerse = !isPlayingVerse;

                    // Initialize MediaPlayer & data source.
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, so
                        // prepareMediaPlayer is needed only for a player that already exists.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle)
                        prepareMediaPlayer();

                    if (mediaPlayer == null) {
                        isPlayingVerse = !isPlayingVerse;
                        return;
                    }
                    // Set Total Duration on every (Play/Pause)
                    String totalDuration = formatTime(mediaPlayer.getDuration());
                    totalDurationText.setText(totalDuration);

                    if (isPlayingVerse) {
                        if (playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }


                    // Play or Pause Audio Using these.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // Reset player at the end and update playButton's background.
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Each finished playback advances the shared selection in
                                // MainActivity before the player is reset.
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                } else {
                    // Display a no-connection message based on selected language.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    // The message language follows the same setting as the verse texts.
                    if (selectedLanguage == 1) {
                        showMessage(ChapterVersesFragment73.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showMessage(ChapterVersesFragment73.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else
                        showMessage(ChapterVersesFragment73.this, "Please Connect to Internet..");
                }
            }
        });

        // Touch Listener on the SeekBar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touches before a player exists only move the bar.
                if (mediaPlayer != null && !playerIdle) {
                    // Calculate the new position for the audio player based on the seek bar progress.
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();

                            // The division runs first and truncates, so the position moves in steps of one
                            // hundredth of the duration. For example, a duration of 123,456 ms gives
                            // 1,234, and at progress 25 that seeks to 30,850 ms.
                            int playPosition = totalDuration / 100 * sb.getProgress();
                            mediaPlayer.seekTo(playPosition);

                            // Update Current Duration on Touch on SeekBar.
                            String formattedTime = formatTime(mediaPlayer.getCurrentPosition());
                            currentTimeText.setText(formattedTime);
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself. The seek above runs
                // after that, so getProgress() holds the value after this event.
                return false;
            }
        });

        return rootView;
    }


    // Cancel the timer and reset the player if it is playing when the fragment is paused.
    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here stops the timer from firing after the fragment leaves the screen.
        cancelTimer();
        // Reset the player if it's playing
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Only a playing player is reset. A paused one keeps its state.
            resetPlayer(mediaPlayer);
        }

    }

    // Starts playback automatically and shows the pause icon.
    public static void startPlayback() {
        // Toggle the playing state.
        isPlayingVerse = !isPlayingVerse;
        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        // Start the media player and the progress updates.
        mediaPlayer.start();
        updateProgress();

        // Set up a completion listener to reset the player.
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
    }

    // Cancels the countdown timer if it exists.
    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    // Formats a duration time in milliseconds into a string (hours:minutes:seconds).
    public static String formatTime(long milliseconds) {
        // Worked example: 3,725,000 ms gives hours 1, minutes 2 and seconds 5. Seconds below 10
        // get the "0" prefix, and minutes are never padded.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String zeroPrefix = "";
        if (seconds < 10) {
            zeroPrefix = "0";
        }
        // The hours part is included only when it is above zero. For example, 65,000 ms passes
        // only minutes 1 and seconds "05".
        return AppUtils.join(hours > 0 ? AppUtils.numberWithSeparator(hours, ":") : "", minutes, ":", AppUtils.prefixed(zeroPrefix, seconds));
    }

    // Prepare the MediaPlayer with the specified audio source.
    public static void prepareMediaPlayer() {
        try {
            // Set the URL before loading the audio, then reset the SeekBar progress.
            // MediaPlayer accepts a data source only in its idle state, which resetPlayer leaves
            // it in. Any failure here, including the blocking prepare(), is only printed.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Resets the MediaPlayer, updating UI components as needed.
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset() returns the player to idle, so the next click can load the source again through
        // prepareMediaPlayer.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlayingVerse = false;

        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        // Reset player elements to their initial state.
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);

        // Reset duration text changing (0:00).
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float currentPosition = (float) mediaPlayer.getCurrentPosition();
            float totalDuration = mediaPlayer.getDuration();
            // The seek bar max is 100, so progress is a percentage. For example, 30,000 ms into a
            // 120,000 ms track gives 25.
            int progress = (int) ((currentPosition / totalDuration) * 100);
            seekBar.setProgress(progress);

            // Schedule the next progress update.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    // Check if an active internet connection is available.
    public boolean isNetworkAvailable(Context context) {
        boolean isNetwork = false;
        try {
            // Get the network status.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Check that the active network has validated internet access.
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Capabilities are null when there is no active network, and the result then stays
            // false. Only a validated network counts as online.
            if (networkCapabilities != null)
                isNetwork = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

        } catch (Exception e) {
            // Any failure while querying connectivity is treated as offline.
            e.printStackTrace();
        }

        return isNetwork;
    }

}
