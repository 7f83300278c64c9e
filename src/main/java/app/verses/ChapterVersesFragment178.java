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

import app.common.ui.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment178 extends Fragment {
    // Static fields to hold shared resources and state
    public static final Handler handler = new Handler();
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPositionMillis = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPositionMillis));
        }
    };

    // Views
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar; // The seekbar
    @SuppressLint("StaticFieldLeak")
    public static Button playButton; // audio play button
    public static CountDownTimer countDownTimer = null; // Timer

    public static String audioUrl; // Stores the URL of the current audio to be played
    public static SharedPreferences preferences; // Shared preferences for saving and retrieving user settings
    public static MediaPlayer mediaPlayer; // MediaPlayer instance to handle audio playback
    private static boolean playerIdle = false;
    public static boolean isPlaying = false; // Boolean flag to indicate if audio is currently playing

    // Variables related to the fragment's layout
    public View rootView;
    public ConstraintLayout playVerseLayout, chaptersLayout;

    public TextView sanskritText, englishText;
    public int orientation;

    // Shows a message on the fragment's layout
    public static void showSnackbar(ChapterVersesFragment178 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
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
        orientation = getResources().getConfiguration().orientation;
        // playTextView is looked up only outside landscape, so every later use is guarded by an
        // orientation check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backNumber = preferences.getInt("Background", 1);
        // Night mode overrides the saved background number.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backNumber == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backNumber == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backNumber == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // Progress is kept as a percentage; updateProgress and the seek handler both assume this
        // 0..100 range.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F26.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        // Values 1 and 2 share the Devanagari verse and differ only in the translation and play
        // label; any other value shows the transliterated verse with English text.
        if (selectLanguage == 1 || selectLanguage == 2) {
            // Landscape shows the verse on one line, and portrait breaks it into two at the
            // half-verse mark.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("श्रोत्रादीनीन्द्रियाण्यन्ये संयमाग्निषु जुह्वति | शब्दादीन्विषयानन्य इन्द्रियाग्निषु जुह्वति ||२६||");
            else
                sanskritText.setText("श्रोत्रादीनीन्द्रियाण्यन्ये संयमाग्निषु जुह्वति |\nशब्दादीन्विषयानन्य इन्द्रियाग्निषु जुह्वति ||२६||");
            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("उनमें से कुछ श्रवण प्रक्रिया और इंद्रियों की, मानसिक संयम की अग्नि में आहुति देते है और अन्य इंद्रियविषयों की, इंद्रियों की अग्नि में आहुति देते है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("यांपैकी काहीजण श्रावनादी प्रक्रिया आणि इंद्रियांची, मानसिक संयमरुपी अग्नीमध्ये आहुती देतात आणि इतर इंद्रीयविषयांची, इंद्रीयाग्निमध्ये आहुती देतात.  ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("śhrotrādīnīndriyāṇyanye sanyamāgniṣhu juhvati śhabdādīn viṣhayānanya indriyāgniṣhu juhvati");
            else
                sanskritText.setText("śhrotrādīnīndriyāṇyanye sanyamāgniṣhu juhvati\nśhabdādīn viṣhayānanya indriyāgniṣhu juhvati");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishText.setText("Others offer hearing and other senses in the sacrificial fire of restraint. Still others offer sound and other objects of the senses as sacrifice in the fire of the senses.");
        }

        // With no player yet, a timer of 2,000 ms total with 500 ms ticks is started instead of
        // preparing playback.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterFourAutoPlay26Timer(this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay defaults to on and starts only when the current page is 26.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 26)
                startPlayback();
        }

        // Sets a click listener on the play button to either start or pause audio playback
        playButton.setOnClickListener(v -> {

            if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // isPlaying drives only the button icon and label here; whether audio starts or
                // pauses is decided below from mediaPlayer.isPlaying().
                isPlaying = !isPlaying;
                if (mediaPlayer == null) { // If the MediaPlayer is not yet instantiated, create a new instance with the audio URL
                    // MediaPlayer.create returns a player that is already prepared, so this path
                    // skips prepareMediaPlayer.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMediaPlayer(); // Prepare the reset MediaPlayer for audio playback
                }
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                if (isPlaying) { // Toggles the button's appearance and the corresponding text
                    if (playTextView != null)
                        playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null)
                        playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                if (mediaPlayer.isPlaying()) { // If the audio is currently playing, pause it and remove progress updates
                    // Drops any pending progress tick before pausing so the SeekBar stops moving.
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else { // Start playing the audio and update the progress
                    mediaPlayer.start();
                    updateProgress();
                }

                // Set a completion listener on the MediaPlayer to handle events after playback finishes
                if (mediaPlayer != null)
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // selectedItem is incremented before the player is reset and the UI
                            // returned to its idle look.
                            MainActivity.selectedItem++;
                            onPlaybackCompleted(mp);
                        }
                    });

            } else {
                int language = preferences.getInt("SelectLanguage", 1);
                if (language == 1) {
                    showSnackbar(ChapterVersesFragment178.this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (language == 2) {
                    showSnackbar(ChapterVersesFragment178.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showSnackbar(ChapterVersesFragment178.this, "Please Connect to Internet..");
                }
            }
        });

        // Set a touch listener on the SeekBar to handle user interactions
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer != null && !playerIdle) { // If the MediaPlayer is available, calculate the new playback position based on the SeekBar's progress
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, matching the 0..100 range
                            // set on the SeekBar; the remainder is dropped. Example: 183,456 ms at
                            // progress 50 gives 1,834 * 50 = 91,700 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition); // Set the new playback position and update the current time view
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the event to the SeekBar, so it still moves its thumb and
                // updates the progress that the posted seek reads.
                return false;
            }
        });
        return rootView;
    }

    // Called when the fragment is paused; cancels the timer and resets playback
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        // Only a player that is actually playing is reset here; a paused or idle player is left as
        // it is.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackCompleted(mediaPlayer);
    }

    // Starts audio playback, toggles the play button's appearance, and sets up a progress updater
    public static void startPlayback() {
        isPlaying = !isPlaying;

        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        // Set a completion listener on the MediaPlayer to handle events after playback finishes
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mp);
                }
            });
    }

    // Method to cancel the CountDownTimer
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // Formats a given time in milliseconds as [H:]M:SS
    public static String formatTime(long millis) {
        // Splits into whole hours, then minutes and seconds of the rest; after the modulo millis
        // is below 3,600,000, so the int cast before dividing cannot overflow. Example: 3,725,000
        // ms gives hours 1, minutes 2, seconds 5.
        int hours = (int) (millis / 3600000);
        millis %= 3600000;
        int minutes = (int) millis / 60000;
        int seconds = (int) (millis % 60000 / 1000);
        // The hour part appears only when hours > 0; seconds get a leading "0" below 10 and
        // minutes are never padded, so 65,000 ms gives minutes 1 and seconds "05".
        return AppUtils.concat(hours > 0 ? AppUtils.withSeparator(hours, ":") : "", minutes, ":", AppUtils.concatNumber(seconds < 10 ? "0" : "", seconds));
    }

    // Prepares the MediaPlayer for audio playback
    public static void prepareMediaPlayer() {
        try {
            // prepare is synchronous and returns once the stream can play. Any failure is printed
            // and swallowed, and the SeekBar stays where it was.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0); // Set the SeekBar's progress to 0 and prepare the MediaPlayer for playback
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Handles the events after the playback completes, resetting the UI elements
    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        // reset puts the player back into the idle state, which lets a later prepareMediaPlayer
        // call setDataSource on the same instance.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    // Updates the SeekBar's progress based on the current playback position
    public static void updateProgress() {
        // Runs only while the player is playing, so the 150 ms repost loop through progressUpdater
        // ends by itself once playback pauses, completes or is reset.
        if (mediaPlayer.isPlaying()) {
            // Position over duration as a fraction, scaled to the 0..100 max. Example: 45,000 of
            // 180,000 ms gives 0.25, so progress 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (100 * progress));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Checks if the device has an active, validated internet connection.
     */
    public boolean isInternetAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(
                    connectivityManager.getActiveNetwork());
            // A null result, meaning no active network, or a network without VALIDATED counts as
            // offline. Any exception also returns false.
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
