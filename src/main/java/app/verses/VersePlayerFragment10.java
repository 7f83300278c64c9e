/*
 * Shows one verse in a fragment and plays its audio through a single MediaPlayer that is held in
 * static fields, together with the player views, so the static methods can drive it. onCreateView
 * fills the verse and translation from the language and orientation preferences and applies the
 * chosen background. If no player exists yet it starts a timer; otherwise it prepares the player
 * and may autoplay. Play, pause, seeking, progress polling and completion all share the playing
 * and playerIdle flags. After onPlaybackComplete resets the player, prepareMedia must run again
 * before it can play.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment10 extends Fragment {

    public static MediaPlayer mediaPlayer;
    /**
     * True only between onPlaybackComplete resetting the player and prepareMedia loading it again;
     * the click handler and the seek bar check it.
     */
    private static boolean playerIdle = false;
    public TextView englishText;
    public TextView sanskritText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playHintText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;

    public static final Handler handler = new Handler();
    public static SharedPreferences prefs;
    /**
     * Together with updateProgress this forms a polling loop: updateProgress reposts this runnable
     * every 150 ms while the player is playing, and the loop ends once playback stops or the
     * callbacks are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();

            // Update current time
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    public ConstraintLayout playLayout, chaptersLayout;
    public int orientation;
    /**
     * Flipped before the player is touched, so on failure each path must flip or clear it again to
     * keep the button icon in step.
     */
    public static boolean playing = false;
    /**
     * Set only when onCreateView finds no player; cancelTimer and onPause stop it.
     */
    public static CountDownTimer countDownTimer = null;
    public View rootView;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records which fragment is showing, and hides the chapter list when the screen was opened
        // as today's verse.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }


        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The hint view is looked up only in portrait, so every later use either checks the
        // orientation or checks for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playHintText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int background = prefs.getInt("Background", 1);
        boolean isNightMode = prefs.getBoolean("IsNightMode", false);

        // Night mode overrides the stored background; values 1 to 3 pick their own drawable and
        // colour, and any other value falls back to the fourth pair.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress is kept as a percentage, 0 to 100, which updateProgress and the seek listener
        // both assume.
        seekBar.setMax(100);

        // The same address feeds both MediaPlayer.create and prepareMedia.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F12.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = prefs.getInt("SelectLanguage", 1);
        // Language 1 or 2 shows the Devanagari verse with one of two translations, and any other
        // value shows the transliterated verse with the English one. Landscape puts the verse on
        // one line and portrait splits it into two.
        if (selectedLanguage != 1 && selectedLanguage != 2) {
            // English
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playHintText.setText("Play This Verse");
            sanskritText.setText(
                    ((orientation == Configuration.ORIENTATION_LANDSCAPE) ? "na tvevāhaṁ jātu nāsaṁ na tvaṁ neme janādhipāḥ na chaiva na bhaviṣhyāmaḥ sarve vayamataḥ param" :
                            "na tvevāhaṁ jātu nāsaṁ na tvaṁ neme janādhipāḥ\n" +
                                    "na chaiva na bhaviṣhyāmaḥ sarve vayamataḥ param"));

            englishText.setText(
                    "Never was there a time when I did not exist, nor you, nor all these kings; nor in the future shall any of us cease to be."
            );
        } else {
            sanskritText.setText(
                    ((orientation == Configuration.ORIENTATION_LANDSCAPE) ? "न त्वेवाहं जातु नासं न त्वं नेमे जनाधिपा | न चैव न भविष्याम: सर्वे वयमत: परम् ||१२||" :
                            "न त्वेवाहं जातु नासं न त्वं नेमे जनाधिपा |\n" +
                                    "न चैव न भविष्याम: सर्वे वयमत: परम् ||१२||"));

            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playHintText.setText("इस श्लोक को सुनें");
                englishText.setText(
                        "कभी ऐसा समय नहीं रहा जब मैं, तुम और ये सभी राजा मौजूद नहीं थे और हम भविष्य में कभी भी अस्तित्वहीन नहीं होंगे।"
                );
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playHintText.setText("हा श्लोक ऐका");
                englishText.setText(
                        "ज्याकाळी मी ,तू आणि हे सर्व राजे अस्तित्वात नव्हते असा काळ कधीही नव्हता आणि भविष्यकाळात आपण अस्तित्वहीन होणार असेही नाही."
                );
            }
        }
        // With no player yet, the timer is started with this fragment, 2000 and 500; a player left
        // over from before is prepared and shown instead.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwoAutoPlay12Timer(this, 2000, 500);
            countDownTimer.start();
        }

        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay defaults to on, but it runs only when the activity's current verse is 12.
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 12)
                startPlayback();
        }

        playButton.setOnClickListener(v -> {
            // Being offline still lets a playing track be paused; otherwise a message in the
            // chosen language is shown instead.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                playing = !playing;

                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
                }

                // MediaPlayer.create returns null when it cannot create the player, so the flag is
                // flipped back and nothing else changes.
                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                if (playing) {
                    if (playHintText != null)
                        playHintText.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playHintText != null)
                        playHintText.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // The real player state, not the flag, decides whether to pause or start. Pausing
                // removes the pending progress callback so the polling stops.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // Natural completion moves MainActivity.selectedItem on by one before the
                    // reset; onPause calls onPlaybackComplete without this step.
                    mediaPlayer.setOnCompletionListener(player -> {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(player);
                    });
                }


            } else {
                if (prefs.getInt("SelectLanguage", 1) == 1)
                    showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (prefs.getInt("SelectLanguage", 1) == 2)
                    showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else
                    showMessage(this, "Please Connect to Internet..");
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided before multiplying, so a 45300 ms track at
                            // progress 50 gives 453 × 50 = 22650 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * ((SeekBar) view).getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the seek bar, which is what moves its thumb.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the pending timer and resets a player that is still playing, so
        // audio does not go on behind other screens.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects a prepared, non-null player and the static views of the current screen; it does the
     * same UI work as the play branch of the click handler.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playHintText != null)
            playHintText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(player -> {
                MainActivity.selectedItem++;
                onPlaybackComplete(player);
            });
        }
    }

    /**
     * Does nothing unless doPlay is true and a player exists that is not playing. It reloads the
     * source, rewinds to 0 and starts.
     */
    public static void restartPlayback(boolean doPlay) {
        if (doPlay) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * A no-op unless the player is playing; unlike onPlaybackComplete it keeps the position and
     * stays prepared.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playHintText != null)
                playHintText.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Hours are shown only when above zero, and seconds are padded to two digits. For example,
     * 75000 ms gives "1:15" and 3723000 ms gives "1:2:03".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) (milliseconds % 3600000) / 60000;
        int seconds = (int) (milliseconds % 60000 / 1000);

        String hoursString = (hours > 0) ? (hours + ":") : "";
        String minutesString = minutes + ":";
        String secondsString = ((seconds < 10) ? "0" : "") + seconds;

        return hoursString + minutesString + secondsString;
    }


    /**
     * Clears playerIdle only if loading succeeds; an exception is printed and the player is left
     * as it was. The prepare call is synchronous, so it blocks until the stream is ready.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the given player to the idle state, stops the polling and returns the button, hint,
     * bar and time label to their starting look.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playHintText != null)
            playHintText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * The position is scaled to the 0 to 100 range, so 15000 ms of 60000 ms gives 0.25 and then
     * 25. When the player is not playing nothing is posted, which ends the loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Shows a short Snackbar through AppUtils, anchored in the fragment's root view at the
     * chapters layout.
     */
    public static void showMessage(VersePlayerFragment10 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Connected means that the active network reports the internet capability. No active network,
     * or any exception, such as a null context, gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }

}
