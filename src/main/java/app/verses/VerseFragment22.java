/*
 * A fragment that shows one verse in Devanagari or transliteration with a translation chosen by a
 * saved language setting, and streams the verse audio through a single MediaPlayer held in static
 * fields. onCreateView binds the views, applies the saved background, and either starts a
 * countdown timer when no player exists yet or prepares the existing player and may autoplay. The
 * play button, the seek bar listener, startPlayback, restartPlayback and pausePlayback all drive
 * that one player. updateProgress and progressRunnable keep the bar and time label moving, and
 * resetPlayer returns everything to the stopped state. The views, the player and the flags are
 * static, so the static methods reach the most recently created fragment's views without needing
 * an instance.
 */
package app.verses;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewHelper;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment22 extends Fragment {

    /**
     * Tracks the state the button icon should show; the click handler flips it before acting and
     * flips it back if no player could be created.
     */
    public static boolean playing = false;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer and cleared by preparePlayer: after MediaPlayer.reset the player is back
     * in its idle state and needs a data source and prepare before it can play again.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public TextView sanskritTextView, englishTextView;
    public ConstraintLayout backgroundLayout,playVerseLayout;
    public static final Handler handler = new Handler();
    /**
     * Reads position and duration, so it must only run while mediaPlayer is non-null.
     * updateProgress reposts this runnable, so the two form a loop that refreshes every 150 ms
     * until the player stops or the callbacks are removed.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPos = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPos));
        }
    };
    public int orientation;
    public View rootView;
    public static SharedPreferences preferences;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Also marks this fragment as current in MainActivity and hides the chapter list when
            // opened as the verse of the day.
            setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play prompt is only looked up in portrait, so every later use checks the orientation
        // or checks for null.
        if (orientation != ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        // Night mode wins over the chosen background; 1, 2 and 3 pick their own drawable and
        // player colour, and any other value falls through to the fourth set.
        if (preferences.getBoolean("IsNightMode", false)) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A maximum of 100 makes the bar's progress a percentage of the track, which
        // updateProgress and the seek listener both rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/" +
                "YOUR_PROJECT_ID.appspot.com/o/ChapterSeven%2F17.mp3?alt=media" +
                "&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage",1);
        // Settings 1 and 2 share the Devanagari verse and differ only in prompt and translation;
        // any other value gets the transliteration and English. Landscape puts the verse on one
        // line, portrait breaks it in two.
        if (language == 1 || language == 2){
            if (orientation == ORIENTATION_LANDSCAPE){
                sanskritTextView.setText("तेषां ज्ञानी नित्ययुक्त एकभक्तिर्विशिष्यते | प्रियो हि ज्ञानिनोऽत्यर्थमहं स च मम प्रिय: ||१७||");
            }else {
                sanskritTextView.setText("तेषां ज्ञानी नित्ययुक्त एकभक्तिर्विशिष्यते |\nप्रियो हि ज्ञानिनोऽत्यर्थमहं स च मम प्रिय: ||१७||");
            }
            if (language == 1){
                if (orientation != ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("इनमें से सबसे अच्छा वह है जो पूरी तरह से ज्ञानी है और हमेशा भगवद् भक्ति में रहता है, क्योंकि मैं उससे बहुत प्यार करता हूं और वह मुझसे बहुत प्यार करता है।");
            }else{
                if (orientation != ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText(
                        "यापैकी जो पूर्ण ज्ञानी  आहे आणि नित्य भगवद् भक्तीमध्ये युक्त आहे तो सर्वोत्तम आहे," +
                        " कारण मी त्याला अत्यंत प्रिय आहे आणि तो मला अत्यंत प्रिय आहे. "
                );
            }
        }else{
            if (orientation != ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == ORIENTATION_LANDSCAPE){
                sanskritTextView.setText("teṣhāṁ jñānī nitya-yukta eka-bhaktir viśhiṣhyate priyo hi jñānino ’tyartham ahaṁ sa cha mama priyaḥ");
            }else {
                sanskritTextView.setText("teṣhāṁ jñānī nitya-yukta eka-bhaktir viśhiṣhyate\npriyo hi jñānino ’tyartham ahaṁ sa cha mama priyaḥ");
            }
            englishTextView.setText("Amongst these, I consider them to be the highest, who worship me with knowledge, and are steadfastly and exclusively devoted to me. I am very dear to them and they are dear to me.");
        }
        // With no player yet, a timer is started instead of playing here; onPause cancels it
        // through cancelTimer.
        if (mediaPlayer == null){
            countDownTimer = new ChapterSevenVerse17Timer(this,2000,500);
            countDownTimer.start();
        }
        // An existing player is prepared again with the audio source; autoplay happens only when
        // the setting is on (default true) and ChapterSevenActivity's current page is 17.
        if (mediaPlayer != null) {
            preparePlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay",true)){
                if (ChapterSevenActivity.currentPage == 17){
                    startPlayback();
                }
            }
        }
        playButton.setOnClickListener(v -> {
            // An active network is needed to start streaming, but a player already playing may
            // always be toggled, so pausing still works offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                playing = !playing;
                // MediaPlayer.create returns null when the player cannot be created, which the
                // next check handles by undoing the toggle of playing and leaving the UI
                // unchanged.
                if (mediaPlayer == null) {
                    // Create a MediaPlayer and set the data source to the URL
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    preparePlayer();
                }
                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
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
                // Pausing also removes the pending progress callback so the bar stops; starting
                // calls updateProgress, which begins the 150 ms refresh loop.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // When the track ends, MainActivity.selectedItem is advanced and the player is
                    // reset to the idle state with the play icon shown.
                    mediaPlayer.setOnCompletionListener(player -> {
                        MainActivity.selectedItem++;
                        resetPlayer(player);
                    });
                }
            } else {
                // The offline message follows the same language setting as the verse text: 1 and 2
                // get their own wording, anything else gets English.
                int selectedLanguage = preferences.getInt("SelectLanguage",1);
                if (selectedLanguage == 1){
                    showSnackbar(this,"कृपया इंटरनेट से कनेक्ट करें");
                }else if (selectedLanguage == 2){
                    showSnackbar(this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                }else showSnackbar(this, "Please Connect to Internet..");
            }
        });
        seekBar.setOnTouchListener((v, event) -> {
            // Seeking is skipped while the player is idle, since an idle player has no prepared
            // track.
            if (mediaPlayer != null && !playerIdle) {
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                v.post(() -> {
                    // Converts the percentage to milliseconds: with progress 40 and a duration of
                    // 185,000 ms, 185,000 / 100 = 1,850 and 40 × 1,850 = 74,000 ms.
                    int seekTo = (((SeekBar) v).getProgress() * (mediaPlayer.getDuration() / 100));
                    mediaPlayer.seekTo(seekTo);
                    currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }
            // Returning false lets the SeekBar handle the touch itself and move its thumb.
            return false;
        });
        return rootView;
    }

    /**
     * Requires mediaPlayer to be prepared. The playing flag is toggled rather than set, so it
     * relies on playback being stopped beforehand; the completion listener is attached again on
     * each start.
     */
    public static void startPlayback(){
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(player -> {
                MainActivity.selectedItem++;
                resetPlayer(player);
            });
        }
    }

    /**
     * Only acts when the page is visible and the player exists but is not playing; it reloads the
     * source, rewinds to the start and plays.
     */
    public static void restartPlayback(boolean isVisible) {
        if (isVisible && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            preparePlayer();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }

    public static void cancelTimer(){
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * Leaves the player prepared at its current position, unlike resetPlayer, so a later start
     * resumes from there; it does nothing unless audio is actually playing.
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

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page cancels the pending timer and fully resets a playing player, so
        // playback does not continue off-screen and the next play must prepare again.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Hours appear only when nonzero, minutes are never padded and seconds always have two digits:
     * 65,000 ms gives "1:05", 3,725,000 ms gives 1 h, 2 min, 5 s and so "1:2:05", and 0 gives
     * "0:00".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        // Build the time string
        StringBuilder timeBuilder = new StringBuilder();
        if (hours > 0) {
            timeBuilder.append(hours).append(":");
        }
        timeBuilder.append(minutes).append(":");
        if (seconds < 10) {
            timeBuilder.append("0");
        }
        timeBuilder.append(seconds);
        return timeBuilder.toString();
    }

    /**
     * Expects the player in its idle state, as resetPlayer leaves it. A failure is only printed,
     * so playerIdle stays true and later seeks are still ignored.
     */
    public static void preparePlayer() {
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
     * Puts the player back in its idle state, stops the progress loop and restores the play icon,
     * prompt, bar and "0:00" label; preparePlayer must run before the next start.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer player) {
        player.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Does nothing and posts nothing when the player is not playing, which ends the refresh loop.
     * Example: at 30,000 ms of a 120,000 ms track the ratio is 0.25, so the bar is set to 25.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            int updatedProgress = (int) (progress * 100);
            seekBar.setProgress(updatedProgress);
            handler.postDelayed(progressRunnable, 150); // Update the progress every 150 ms
        }
    }

    /**
     * Static so it can be called from the click lambda with the fragment passed in; the message is
     * anchored on that fragment's root view.
     */
    public static void showSnackbar(VerseFragment22 fragment, String message) {
        ViewHelper.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
    /**
     * Reports true only when the active network has been validated as reaching the internet. With
     * no active network the capabilities come back null and the result stays false, and any
     * exception is printed and also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean hasNetwork = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                hasNetwork = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNetwork;
    }
}
