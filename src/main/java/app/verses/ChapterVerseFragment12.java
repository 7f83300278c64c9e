/*
 * Shows one scripture verse with its translation and a streamed audio player for that verse,
 * picking background, script and layout from saved preferences and the screen orientation. The
 * player, its controls and its state flags are static, so every instance of this fragment shares
 * one MediaPlayer, and each onCreateView points the static view fields at the newest layout.
 * Playback runs as a loop: togglePlayback or autoPlay starts the player, updateProgress reposts
 * progressRunnable every 150 ms while audio plays, and onPlaybackComplete resets the player to
 * idle so that prepareMediaPlayer must run before the next start.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * Every static method below works through the static fields, so they act on the views from the
 * latest onCreateView, whichever instance calls them.
 */
public class ChapterVerseFragment12 extends Fragment {

    public TextView  sanskritVerseText; public static TextView playTextView; public TextView englishVerseText;
    public ConstraintLayout fragmentLayout; public ConstraintLayout playVerseLayout;
    /**
     * Shared across instances: a player created by one fragment instance is still set when a later
     * instance is created, which decides the branch taken at the end of onCreateView.
     */
    public static SeekBar seekBar; public static Button playButton; public static MediaPlayer mediaPlayer;
    /**
     * Set to true by onPlaybackComplete after reset and back to false by a successful
     * prepareMediaPlayer; togglePlayback and the seek bar read it to tell whether the player needs
     * a data source again.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView; @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView; public static boolean isPlaying = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Started only when no player exists yet, and cancelled in onPause so it cannot act on a
     * fragment that has left the screen.
     */
    public static CountDownTimer countDownTimer = null;

    public View rootView; public int orientation;
    /**
     * Runs on the thread that loads this class, which for a fragment is the main thread, so the
     * runnable may touch views.
     */
    public static final Handler progressHandler = new Handler();
    /**
     * With updateProgress this forms a loop: each run reposts itself through updateProgress, and
     * the loop ends once the player stops playing or the callbacks are removed.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Update the SeekBar progress
            updateProgress();

            // Update the current playback time on your TextView
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if(MainActivity.isTodayVerse) { MainActivity.chaptersList.setVisibility(View.INVISIBLE); }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The play caption is looked up only outside landscape, so in landscape the static field
        // is not set here and every later use is null-checked.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Theme, language and auto-play settings all come from this one private preferences file,
        // kept static for the static handlers.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int background = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the chosen background; any stored background value other than 1, 2
        // or 3, such as 4 or a corrupt 7, falls through to the fourth drawable and colour.
        if(isNightMode) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept as a percentage, so the bar's range is 0 to 100 and the position maths
        // in updateProgress and the touch listener depend on it.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F15.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // The default of 1 selects the first Devanagari translation; only the values 1 and 2 use
        // the Devanagari verse, and every other value shows the transliterated verse.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);

        if(selectedLanguage != 1 && selectedLanguage != 2) {
            // English: transliterated verse with English translation
            if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            // Landscape keeps each verse on one line, while portrait splits its two halves with a
            // line break.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("karma brahmodbhavaṁ viddhi brahmākṣhara-samudbhavam tasmāt sarva-gataṁ brahma nityaṁ yajñe pratiṣhṭhitam");
            else
                sanskritVerseText.setText("karma brahmodbhavaṁ viddhi brahmākṣhara-samudbhavam\ntasmāt sarva-gataṁ brahma nityaṁ yajñe pratiṣhṭhitam");

            englishVerseText.setText("The duties for human beings are described in the Vedas, and the Vedas are manifested by God himself. " +
                                            "Therefore, the all-pervading Lord is eternally present in acts of sacrifice.");
        }
        else {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("कर्म ब्रह्मोद्भवं विद्धि ब्रह्माक्षरसमुद्भवम् | तस्मात्सर्वगतं ब्रह्म नित्यं यज्ञे प्रतिष्ठितम् ||१५||");
            else
                sanskritVerseText.setText("कर्म ब्रह्मोद्भवं विद्धि ब्रह्माक्षरसमुद्भवम् |\nतस्मात्सर्वगतं ब्रह्म नित्यं यज्ञे प्रतिष्ठितम् ||१५||");

            if(selectedLanguage == 1) {

                if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                englishVerseText.setText("वेदों में, नियत कर्मों को बताया गया है और वेदों को पुरुषोत्तम श्री भगवान से प्रकट किया गया है। इसलिये सर्वव्यापी ब्रह्मत्व सदा यज्ञ कर्म में स्थित है।");
            } else {

                if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");

                englishVerseText.setText("वेदांमध्ये नियत कर्मे सांगण्यात आली आहेत आणि वेद साक्षात पुरुषोत्तम  श्रीभगवान यांच्यापासून प्रकट झाले आहेत. म्हणून सर्वव्यापी ब्रह्मतत्व हे यज्ञकर्मात शाश्वतरीत्या स्थित झाले आहे.");
            }
        }

        // Only when no shared player exists yet is the timer started here, with 2000 ms and 500 ms
        // passed to it.
        if(mediaPlayer == null) {
            countDownTimer = new ChapterThreeAutoPlayTimer15(this, 2000L, 500L);

            countDownTimer.start();
        }

        // A player left by an earlier instance is loaded with this verse's URL again, and the
        // duration label is filled at once.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);

            // Auto-play starts only when the setting is on (default true) and the hosting activity
            // is on page 15, so neighbouring pages built ahead of time stay silent.
            if((isAutoPlay) && (ChapterThreeActivity.currentPage == 15))
                autoPlay();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { togglePlayback();
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while the player is idle after a reset, since it holds no
                // media then.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Calculate the new playback position based on SeekBar progress
                            int seekBarProgress = ((SeekBar) view).getProgress();
                            // The duration is divided before multiplying, so the result is
                            // truncated: for a duration of 12345 ms and progress 50, 123 * 50
                            // gives 6150 ms.
                            int newPosition = (mediaPlayer.getDuration() / 100) * seekBarProgress;

                            // Seek to the new playback position
                            mediaPlayer.seekTo(newPosition);

                            // Update the current playback time on your TextView
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });

                }

                return false; // Return false to allow the SeekBar to handle the touch event.
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stop the timer and reset playback
        cancelTimer();

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                onPlaybackComplete(mediaPlayer);
        }
    }

    private void togglePlayback() {
        // Starting needs a validated network, but an already playing player may be toggled
        // offline, so pausing always works.
        if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
            // The flag is flipped before the player exists and drives the button icon, while the
            // start-or-pause choice below follows the player's real state.
            isPlaying = !isPlaying;

            // MediaPlayer.create returns null when it cannot prepare the stream, and an idle
            // player left by a reset must get its data source again before it can start.
            if (mediaPlayer == null)
                mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
            else if (playerIdle)
                prepareMediaPlayer();

            // When no player could be made, the flag is flipped back so the icon and the flag stay
            // in step, and nothing else changes.
            if (mediaPlayer == null) {
                isPlaying = !isPlaying;
                return;
            }
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (isPlaying) {
                if(playTextView != null)
                    playTextView.setVisibility(View.INVISIBLE);

                playButton.setBackgroundResource(R.drawable.ic_pause);

            } else{
                if(playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);

                playButton.setBackgroundResource(R.drawable.ic_play);
            }

            // Pausing also removes the pending progress callback so the loop stops; starting calls
            // updateProgress once, which begins the 150 ms loop.
            if (mediaPlayer.isPlaying()) {
                // If already playing, pause the audio
                // Remove the progressRunnable when pausing
                progressHandler.removeCallbacks(progressRunnable);

                mediaPlayer.pause();
            } else {
                // Start or resume playback
                mediaPlayer.start();
                updateProgress();
            }

            if (mediaPlayer != null) {
                // The listener is set again on every toggle; at the end of the audio it increments
                // the activity's selectedItem and then resets the player and controls.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        MainActivity.selectedItem++;
                        // Reset the player and the UI
                        onPlaybackComplete(mp);
                    }
                });
            }

        } else {
            // Without a network the prompt follows the language setting, using the same default of
            // 1 as onCreateView.
            int selectedLanguage = preferences.getInt("SelectLanguage", 1);

            if(selectedLanguage == 1) { showMessage(this, "कृपया इंटरनेट से कनेक्ट करें"); }
            else if(selectedLanguage == 2) { showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा"); }
            else { showMessage(this, "Please Connect to Internet.."); }
        }
    }

    /**
     * Called from onCreateView only once a shared player exists and has been prepared; it sets the
     * playing UI and starts audio without a network check.
     */
    public static void autoPlay() {

        // The flag is flipped rather than set, so it reads true only if it was false before, as it
        // is after onPlaybackComplete.
        isPlaying = !isPlaying;

        if(playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);

        // Start or resume playback
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    // Reset the player and the UI
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        if(countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * The parts come from integer division: 3725000 ms gives 1 hour, 2 minutes and 5 seconds, and
     * 65000 ms gives 0 hours, 1 minute and 5 seconds.
     */
    public static String formatTime(long timeMillis) {
        int hours = (int) (timeMillis / (60 * 60 * 1000));
        int minutes = (int) ((timeMillis % (60 * 60 * 1000)) / (60 * 1000));
        int seconds = (int) ((timeMillis % (60 * 1000)) / 1000);

        // The hour part is dropped when it is zero, and seconds under 10 get a leading zero, so 5
        // seconds is passed as the prefix "0" with the number 5.
        return AppUtils.joinParts(hours > 0 ? AppUtils.intWithSeparator(hours, ":") : "", minutes, ":",
                AppUtils.prefixedNumber((seconds < 10 ? "0" : ""), seconds));
    }public static void prepareMediaPlayer() {

        try {
            // Set the data source and prepare
            // setDataSource is accepted only while the player is idle, which is why playback
            // complete resets it first; any exception is printed and swallowed, leaving the player
            // in its current state.
            mediaPlayer.setDataSource(audioUrl);
            // prepare is synchronous and blocks until the stream is ready, and only after it
            // succeeds is the player marked as no longer idle and the bar returned to 0.
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }@SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // Reset the MediaPlayer
        mp.reset();
        // A reset player holds no media, so this flag makes the next toggle or onCreateView call
        // prepareMediaPlayer before starting again.
        playerIdle = true;
        // Removing the callback ends the progress loop, which would otherwise read the position of
        // a player that has been reset.
        progressHandler.removeCallbacks(progressRunnable);
        isPlaying = false;

        // Reset UI elements
        if(playTextView != null)
            playTextView.setVisibility(View.VISIBLE);

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Calculate the progress as a percentage of the total duration (0-100).
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100f);

            seekBar.setProgress(progress);

            // Recall this runnable after a delay of 150 milliseconds
            progressHandler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * The snackbar is attached through the given fragment's root view, so the message shows on
     * that fragment's layout.
     */
    public static void showMessage(ChapterVerseFragment12 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    //To Check Internet Connection
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A device with no active network gives a null network, which is answered by the null
            // check on the capabilities below.
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            // Only a validated network counts, so a connection that is present but has not passed
            // the system's internet check is treated as offline.
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached after any exception, including a null context, so a failed check is always
        // reported as no network.
        return false;
    }
}
