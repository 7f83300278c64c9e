/*
 * Shows one verse in Sanskrit and translation and plays its recorded audio from a remote URL
 * through a static MediaPlayer shared by the fragment's static members. onCreateView fills texts
 * by language and orientation, applies the saved background, then either starts a load timer (no
 * player yet) or reuses the existing player and may autoplay. The play button, seek bar touch,
 * progressUpdater and the completion listener all act on the same static player, views and the
 * isPlaying/playerIdle flags. resetPlayback returns the player to idle, and the next tap must go
 * through prepareMedia before starting again. onPause cancels the load timer and resets any
 * playing audio.
 */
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;
import androidx.fragment.app.Fragment;

/**
 * Playback state and views are static, so timers and other classes can drive them without a
 * fragment reference.
 */
public class ChapterVersesFragment209 extends Fragment {

    public View rootView;

    public TextView sanskritVerseView, englishVerseView;
    /**
     * These static views point at the last inflated layout and are replaced on every onCreateView.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;

    public ConstraintLayout playVerseLayout, chaptersLayout;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    /**
     * Read by prepareMedia and by the play button when it creates a player.
     */
    public static String audioUrl;

    public static SharedPreferences preferences;

    /**
     * Created on the thread that loads the class, and carries the progressUpdater posts.
     */
    public static final Handler handler = new Handler();

    public int orientation;

    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayback, meaning the player has no data source and must be prepared before
     * start.
     */
    private static boolean playerIdle = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // Inflate Layout
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, group, false);

        // The fragment registers itself under this name in MainActivity.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // Verse is to be displayed
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        // TextViews
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The play caption exists only in the portrait layout, so playTextView is only looked up
        // there.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE){
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        // PlayVerseLayout
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Shared Preferences
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Back Number
        int backNumber = preferences.getInt("Background", 1);

        // Check if its NIGHT Mode or not..
        boolean night = preferences.getBoolean("IsNightMode", false);
        // Night mode overrides the chosen background, and any backNumber other than 1 to 3 falls
        // back to the fourth set.
        if(night){
            // check If Dark Mode Enabled
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else{
            if(backNumber == 1){
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }else if(backNumber == 2){
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }else if(backNumber == 3){
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }else{
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress runs 0 to 100 as a percentage of the track, matching updateProgress and the
        // seek calculation.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSixteen%2F13.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        // GET Orientation , based on that Show or hide Verso matched Content
        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 pick the two Devanagari translations, and any other value picks English.
        int language = preferences.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2) { // Hindi or Marathi

            // Landscape shows the two halves of the verse on one line, portrait splits them with a
            // newline.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerseView.setText("इदमद्य मया लब्धमिमं प्राप्स्ये मनोरथम् | इदमस्तीदमपि मे भविष्यति पुनर्धनम् ||१३||");
            }else{
                sanskritVerseView.setText("इदमद्य मया लब्धमिमं प्राप्स्ये मनोरथम् |\nइदमस्तीदमपि मे भविष्यति पुनर्धनम् ||१३||");
            }

            if(language == 1){

                if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText("इस श्लोक को सुनें");
                }

                englishVerseView.setText("राक्षसी मनुष्य सोचता है की, \"मेरे पास आज इतनी संपत्ति है और मुझे अपनी योजना के अनुसार और अधिक धन मिलेगा। मेरे पास इतना पैसा है और यह भविष्य में भी बढ़ता रहेगा।\" इस प्रकार राक्षसी लोग अज्ञान से मोहित रहते  हैं।");
            }else{
                if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("आसुरी मनुष्य विचार करतो की, \" आज माझ्याकडे इतकी संपत्ती  आहे आणि माझ्या योजनेनुसार मी अधिक संपत्ती प्राप्त करेन. हे इतके धन माझ्याकडे आहे आणि भविष्यात ते उत्तरोत्तर वाढेल.\" अशा प्रकारे आसुरी लोक अज्ञानाने मोहित झालेले असतात. ");
            }

        } else {

            if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                playTextView.setText("Play This Verse");
            }

            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerseView.setText("idam adya mayā labdham imaṁ prāpsye manoratham idam astīdam api me bhaviṣhyati punar dhanam");
            }else{
                sanskritVerseView.setText("idam adya mayā labdham imaṁ prāpsye manoratham\nidam astīdam api me bhaviṣhyati punar dhanam");
            }

            englishVerseView.setText("The demoniac persons think, “I have gained so much wealth today, and I shall now fulfill this desire of mine. This is mine, and tomorrow I shall have even more.” In this way, they are deluded by ignorance.");
        }

        // With no player yet, a 2000 ms countdown with 500 ms ticks is started. onPause cancels it
        // through cancelLoadTimer.
        if (mediaPlayer == null) {
            loadTimer = new ChapterSixteenAutoPlayTimer5(ChapterVersesFragment209.this, 2000, 500);
            loadTimer.start();
        }

        // A player left in the static field is reused here, so its length is shown at once.
        if (mediaPlayer != null) {
            // Load Other Details Later
            prepareMedia();

            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            //Check if Autoplay Mode is enabled or not
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);

            // Then check if autoplay mode & currentVerse is 13;
            if (isAutoPlay && ChapterSixteenActivity.currentVerse == 13){
                // Start Playback
                startPlayback();
            }
        }

        playButton.setOnClickListener(view -> {
            // Without a validated network nothing is toggled, and only a message in the selected
            // language is shown, unless the tap pauses a playing verse.
            if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){

                // The flag is flipped first to pick the icon, and flipped back below if no player
                // could be made.
                isPlaying = !isPlaying;
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    // After a reset the player is idle, so it needs a data source and prepare
                    // before start.
                    prepareMedia();
                }

                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                // Icon and caption follow the flag, while the pause or start below follows the
                // player's own state.
                if (isPlaying) {
                    // If Player Play Text Is Not Null
                    if (playTextView != null) {
                        playTextView.setVisibility(View.INVISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    // If Player Play Text Is Not Null
                    if (playTextView != null) {
                        playTextView.setVisibility(View.VISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                if (mediaPlayer.isPlaying()) {
                    // Removing the pending update stops the 150 ms progress loop while paused.
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();

                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // On completion the selected item is advanced and the player reset, so the
                    // next tap prepares it again.
                    mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                        MainActivity.selectedItem += 1;
                        resetPlayback(mediaPlayer);
                    });
                }
            }else{
                if(preferences.getInt("SelectLanguage", 1) == 1){
                    showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
                }else if(preferences.getInt("SelectLanguage", 1) == 2){
                    showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                }else{
                    showMessage(this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                // No seek is done on an idle player, since it has no source to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided before multiplying, so it is truncated to
                            // whole hundredths: 185099 ms at 40 gives 1850 × 40 = 74000 ms.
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

        // Return
        return rootView;
    }

    /**
     * Each run calls updateProgress, which reposts this runnable after 150 ms only while playing,
     * so the loop ends on its own when playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            // Advance the current time text
            long currentPosition = mediaPlayer.getCurrentPosition();
            String currentTimeString = formatTime(currentPosition);
            currentTimeView.setText(currentTimeString);
        }
    };

    /**
     * Static so cancelLoadTimer can reach the timer started by onCreateView.
     */
    public static CountDownTimer loadTimer = null;

    /**
     * Drives the play or pause icon, and is shared with startPlayback and resetPlayback.
     */
    public static boolean isPlaying = false;

    @Override
    public void onPause() {
        super.onPause();
        cancelLoadTimer();
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            // Reset rather than pause, so leaving the screen drops the position and returns the
            // player to idle.
            resetPlayback(mediaPlayer);
        }
    }

    /**
     * Assumes mediaPlayer is non-null and prepared, as callers check this before calling.
     */
    public static void startPlayback() {

        // Toggled, not set, so a call while the flag is already true leaves it false although
        // audio starts.
        isPlaying = !isPlaying;
        // If Player Play Text Is Not Null
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                MainActivity.selectedItem += 1;
                resetPlayback(mediaPlayer);
            });
        }
    }

    public static void cancelLoadTimer() {
        if (loadTimer != null) {
            loadTimer.cancel();
        }
    }

    /**
     * Minutes have no leading zero and hours appear only when non-zero: 65000 ms gives "1:05",
     * 3725000 ms gives "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) (milliseconds % 3600000) / 60000;
        int seconds = (int) (milliseconds % 60000) / 1000;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            // Add hours to the string if there are any hours
            sb.append(hours).append(":");
        }
        // Add minutes and seconds with leading zeros if necessary
        sb.append(minutes).append(":");
        if (seconds < 10) {
            sb.append("0");
        }
        sb.append(seconds);

        return sb.toString();
    }

    /**
     * prepare() is synchronous, so playerIdle is only cleared once the source is ready, and on
     * failure the exception is printed and playerIdle stays unchanged.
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

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mediaPlayer) {
        // reset returns the player to its idle state, so it keeps the same object but needs
        // prepareMedia before it can play again.
        mediaPlayer.reset();
        playerIdle = true;
        // Cancels the pending progress update so the bar and time stay at zero.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;

        // If Player Play Text Is Not Null
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position over duration as a percentage: 30000 ms of 120000 ms gives 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }


    public static void showMessage(ChapterVersesFragment209 fragment, String message){
        // Shows a short Snackbar anchored to the chapters layout inside this fragment's root view.
        AppUtils.showNotice(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // The active network can be absent, in which case no capabilities are found and the
            // result stays false.
            Network networkCapabilities = cm.getActiveNetwork();

            NetworkCapabilities capabilities = cm.getNetworkCapabilities(networkCapabilities);

            // Connected only when the active network is validated
            if(capabilities != null){
                // Validated means the system has confirmed internet access on this network, not
                // only a link.
                isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        }catch(Exception e){
            // Any failure while querying connectivity leaves the result false.
            e.printStackTrace();
        }
        return isConnected;
    }
}
