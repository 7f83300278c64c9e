/*
 * Shows one verse in the user's chosen script and language, themed from stored preferences, and
 * streams its audio recitation through one shared MediaPlayer. onCreateView fills the texts and
 * background, then either starts an auto-play timer when no player exists yet or reloads the
 * existing player and may start it at once. The static fields hold the player, the current views
 * and the idle/playing flags, so the static helpers can drive playback without a fragment
 * instance. A reset player must go through prepareMedia before it can start again, and
 * onPlaybackComplete is where it is reset.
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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Every member that touches playback is static, so the player and its state outlive each view and
 * are shared by all instances of this class.
 */
public class ChapterVersesFragment143 extends Fragment {

    @SuppressLint("StaticFieldLeak")
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player and false once prepareMedia has reloaded
     * it; the play button and the seek bar both read it before touching the player.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static TextView currentTimeView;
    public static TextView totalDurationView;
    public static SharedPreferences preferences;
    public static String audioUrl;
    /**
     * The handler and runnable form a loop: updateProgress posts the runnable, and the runnable
     * calls updateProgress again, so the bar and the time label refresh about every 150 ms while
     * audio plays.
     */
    public static final Handler handler = new Handler();
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatDuration(currentPosition));
        }
    };
    public View rootView;
    public ConstraintLayout versesLayout, playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static CountDownTimer countDownTimer = null;
    public static boolean playing = false;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public int orientation;
    public TextView sanskritVerseText, englishVerseText;

    /**
     * Inflates the layout, points the static view fields at this view, applies the theme and verse
     * text, and then either schedules auto-play or readies the existing player before it wires the
     * button and bar listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        // playTextView is looked up only in portrait; in landscape the static field keeps whatever
        // value it held before, which is why every later use is guarded by an orientation or null
        // check.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        versesLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // The same preference file holds the theme, the language and the auto-play setting read
        // below.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int backgroundNumber = preferences.getInt("Background", 1);

        // Night mode wins over the numbered background; values 1 to 3 pick their own drawable and
        // colour, and any other stored number falls through to the fourth pair.
        if (preferences.getBoolean("IsNightMode", false)) {
            versesLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backgroundNumber == 1) {
                versesLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundNumber == 2) {
                versesLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundNumber == 3) {
                versesLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                versesLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // With a maximum of 100 the bar's progress is a percentage, which both updateProgress and
        // the seek calculation rely on.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterEight%2F5.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 both show the verse in Devanagari and differ only in the translation and
        // the play caption; any other value shows the transliterated verse with English text.
        // Landscape puts the verse on one line, while portrait splits it with a newline.
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectLanguage == 1 || selectLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("अन्तकाले च मामेव स्मरन्मुक्त्वा कलेवरम् | य: प्रयाति स मद्भावं याति नास्त्यत्र संशय: ||५||");
            } else {
                sanskritVerseText.setText("अन्तकाले च मामेव स्मरन्मुक्त्वा कलेवरम् |\nय: प्रयाति स मद्भावं याति नास्त्यत्र संशय: ||५||");
            }
            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("और अंत में, बस मुझे याद करते हुए, जो कोई भी अपने जीवन का त्याग करता है, वह तुरंत मेरे स्वभाव को प्राप्त कर लेता है। इसमें तो कोई शक ही नहीं है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("आणि अंतकाळी केवळ माझे स्मरण करीत जो आपला देहत्याग करतो, तो तात्काळ माझ्या प्रकृतीची प्राप्ती करतो. यात मुळीच संशय नाही.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("anta-k\u0101le cha m\u0101m eva smaran muktv\u0101 kalevaram ya\u1e25 pray\u0101ti sa mad-bh\u0101va\u1e41 y\u0101ti n\u0101styatra san\u015bhaya\u1e25");
            } else {
                sanskritVerseText.setText("anta-k\u0101le cha m\u0101m eva smaran muktv\u0101 kalevaram\nya\u1e25 pray\u0101ti sa mad-bh\u0101va\u1e41 y\u0101ti n\u0101styatra san\u015bhaya\u1e25");
            }
            englishVerseText.setText("Those who relinquish the body while remembering Me at the moment of death will come to Me. There is certainly no doubt about this.");
        }

        // With no player yet, the timer is built with this fragment, a 2000 ms total and a 500 ms
        // tick, and is started; onPause and cancelTimer stop it.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimerEight(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player has been reset by an earlier completion or onPause, so it is reloaded
        // here before its duration can be read.
        if (mediaPlayer != null) {
            prepareMedia();

            // Set the total duration of the sound file
            int duration = mediaPlayer.getDuration();
            totalDurationView.setText(formatDuration(duration));

            // Auto-play runs only when the preference is on (true by default) and the activity's
            // current verse equals this verse's number, 5.
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            int currentVerseNumber = 5;
            if (isAutoPlay && ChapterEightActivity.currentVerse == currentVerseNumber) {
                playAudio();
            }
        }
        // Play button click event
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the button still works while audio is playing, so playback can
                // always be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and then drives the icon, while the pause-or-start
                    // choice below is made from the player's real state.
                    playing = !playing;

                    if (mediaPlayer == null) {
                        // Initialize the MediaPlayer with the desired sound file
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    // MediaPlayer.create returns null when it cannot load the source; the flag is
                    // flipped back so the UI stays unchanged.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));

                    // Update the button state
                    if (playing) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // Set up the completion listener for the MediaPlayer
                    if (mediaPlayer != null) {
                        // On completion the shared selectedItem counter is raised by one, and the
                        // player is then reset to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Offline message in the language chosen by the same SelectLanguage
                    // preference; any value other than 1 or 2 gets English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment143.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment143.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment143.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        // Seek bar touch listener
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The seek is skipped while the player is idle after a reset, when it has no
                // source to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided before multiplying, so the result is
                            // truncated: for 65,432 ms and progress 50, 65,432 / 100 = 654, and
                            // 654 × 50 = 32,700 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatDuration(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Leaving the screen cancels any pending auto-play and, if audio is playing, resets the player
     * through onPlaybackComplete, so the next play has to prepare it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Flips the playing flag rather than setting it, shows the pause icon, and starts the player
     * and the progress loop; the caller must already have a prepared player.
     */
    public static void playAudio() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Acts only when asked to replay and nothing is playing; it reloads the reset player, rewinds
     * to 0, and starts it through playAudio.
     */
    public static void replayFromStart(boolean isReplay) {
        if (isReplay) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                playAudio();
            }
        }
    }

    /**
     * Safe to call before any timer exists, since it checks for null.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Removes no callbacks, because the progress loop stops on its own once updateProgress sees
     * the player is paused.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Reports a network only when the active one is validated as having working internet, not
     * merely connected; any exception counts as no network.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            // Get a reference to the ConnectivityManager
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Retrieve information about the active network
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Check if network capabilities object is not null and if the connection has been validated
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. For 3,725,000 ms: 1 hour, leaving
     * 125,000; 2 minutes, leaving 5,000; 5 seconds, giving "1:2:05". For 65,000 ms it gives
     * "1:05", and for 0 it gives "0:00".
     */
    public static String formatDuration(long duration) {
        int hours = (int) (duration / (1000 * 60 * 60)); // Calculate hours
        duration -= hours * (1000 * 60 * 60);

        int minutes = (int) (duration / (1000 * 60)); // Calculate minutes
        duration -= minutes * (1000 * 60);

        int seconds = (int) (duration / 1000); // Calculate seconds

        // Only seconds get a leading zero; minutes are never padded, even when hours are shown.
        String formattedSeconds = seconds < 10 ? "0" : ""; // Add leading zero if seconds is less than 10

        String formattedHours = hours > 0 ? hours + ":" : ""; // Include hours in the format if hours are present

        return formattedHours + minutes + ":" + formattedSeconds + seconds; // Return the formatted duration
    }

    public static void prepareMedia() {
        // Set the audio file location/URL
        try {
            // The progress is cleared after the data source is set, so the bar stays where it was
            // if loading fails.
            // setDataSource is only accepted while the player is idle, which reset() in
            // onPlaybackComplete provides. In any other state it throws, and the catch below only
            // prints the error and leaves the player as it was.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Clearing the idle flag here lets the seek bar and the play button treat the player
            // as loaded again.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the player as a parameter, which hides the static field of the same name, and returns
     * both the player and the UI to the stopped state.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // After reset the player is idle and cannot play or report a duration until prepareMedia
        // sets its source and prepares it again.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00"); // Reset the current time view to 0:00
    }

    /**
     * Does nothing while the player is paused or stopped, which also ends the repeating loop,
     * since the runnable is not posted again.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Calculate the progress of the sound file in terms of seek bar value
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150); // Update progress every 150 ms
        }
    }

    /**
     * Needs the fragment's rootView to be set, so it can only be called after onCreateView has
     * run.
     */
    public static void showMessage(ChapterVersesFragment143 fragment, String messageString) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, messageString, Snackbar.LENGTH_SHORT);
    }
}
