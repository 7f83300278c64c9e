/*
 * Shows one verse with its translation and plays the verse's audio, streamed from a remote
 * address, with a play button and seek bar. onCreateView inflates the layout, applies the saved
 * theme, fills the text for the saved language and the current orientation, and wires the button
 * and bar. The player, its views and its flags are static, so static helpers such as
 * startPlayback, pausePlayback, resetPlayer and restartPlayback work on whatever view was inflated
 * last. While audio plays, updateProgress and progressUpdater post each other every 150 ms to move
 * the bar. After resetPlayer, preparePlayer must run before the player can start again.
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

import app.common.ui.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment9 extends Fragment {
    public View rootView;
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playHintText;
    public TextView sanskritText;
    public TextView englishText;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has reset the player, meaning it needs a new data source and prepare
     * before it can play or seek.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    /**
     * Holds the play or pause state the UI shows; the play button flips it before it touches the
     * player.
     */
    public static boolean playing = false;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static SharedPreferences prefs;
    public static CountDownTimer loadingTimer = null;
    public final static Handler handler = new Handler();
    /**
     * Calls updateProgress, which reposts this runnable after 150 ms while audio plays, then shows
     * the position; the loop ends once the player stops or removeCallbacks drops the pending post.
     */
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Sets shared activity state to this name, and hides the activity's chapter list when the
        // today-verse flag is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // Portrait layouts have a play hint view; landscape layouts leave playHintText untouched.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE){
            playHintText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        //Shared Preferences.
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        boolean isNightMode = prefs.getBoolean("IsNightMode", false);
        final int selectedBackground = prefs.getInt("Background", 1);

        // Night mode wins over the saved background; otherwise values 1 to 3 pick their own
        // drawable and player colour, and any other value, for example 0 or 7, falls through to
        // back_4.
        if(isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(selectedBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if(selectedBackground == 2){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if(selectedBackground == 3){
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

        }
        else{
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Play Button Setup
        seekBar.setMax(100);

        // Reassigned on every view creation; MediaPlayer.create on the first tap and preparePlayer
        // after a reset both read it.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F20.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        //Get Selected Language From Sahared Preferences.
        int selectedLanguage = prefs.getInt("SelectLanguage", 1);

        // Languages 1 and 2 share the Devanagari verse and differ only in the hint and
        // translation; any other value shows the romanized verse and the English translation. In
        // portrait the verse is split onto two lines with a newline, while landscape keeps it on
        // one line.
        if(selectedLanguage == 1 || selectedLanguage == 2) {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                this.sanskritText.setText("त्यक्त्वा कर्मफलासङ्गं नित्यतृप्तो निराश्रय: | कर्मण्यभिप्रवृत्तोऽपि नैव किञ्चित्करोति स: ||२०||");
            }else{
                this.sanskritText.setText("त्यक्त्वा कर्मफलासङ्गं नित्यतृप्तो निराश्रय: |\nकर्मण्यभिप्रवृत्तोऽपि नैव किञ्चित्करोति स: ||२०||");
            }
            if(selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playHintText.setText("इस श्लोक को सुनें");
                }
                this.englishText.setText("अपने कर्म के प्रति सभी लगाव को त्यागकर, जो निरंतर संतुष्ट और स्वतंत्र है, भले ही सभी प्रकार के कर्मों में तल्लीन हो, वह कोई भी सकाम कर्म नहीं करता है।");
            } else{
                if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playHintText.setText("हा श्लोक ऐका");
                }

                this.englishText.setText("आपल्या कर्मफळावरील सर्व आसक्तीचा त्याग करून ,नित्य तृप्त आणि स्वतंत्र असणारा, जरी सर्व प्रकारच्या कर्मांमध्ये मग्न असला तरी तो कोणतेही सकाम कर्म करीत नाही. ");
            }
        } else {
            if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                playHintText.setText("Play This Verse");
            }
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                this.sanskritText.setText("tyaktvā karma-phalāsaṅgaṁ nitya-tṛipto nirāśhrayaḥ karmaṇyabhipravṛitto ’pi naiva kiñchit karoti saḥ");
            }else{
                this.sanskritText.setText("tyaktvā karma-phalāsaṅgaṁ nitya-tṛipto nirāśhrayaḥ\nkarmaṇyabhipravṛitto ’pi naiva kiñchit karoti saḥ");
            }
            this.englishText.setText("Such people, having given up attachment to the fruits of their actions, are always satisfied and not dependent on external things. Despite engaging in activities, they do not do anything at all.");
        }
        // Play Verse Functionality Below.

        //Loading Timer.
        if(mediaPlayer == null) {
            // Started only when no player exists yet; cancelTimer, called from onPause, stops it.
            loadingTimer = new ChapterFourAutoPlay20Timer(this, 2000, 500);
            loadingTimer.start();
        }

        // Prepare the existing MediaPlayer
        if(mediaPlayer != null) {
            // A player kept from an earlier view is prepared again and its duration shown.
            // Playback starts on its own only when auto-play is on (default true) and
            // ChapterFourActivity is on page 20.
            preparePlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            // Auto Play Setting Functionality.
            boolean isAutoPlay = prefs.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterFourActivity.currentPage == 20) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playing requires a validated network, but pausing a player that is already
                // playing is still allowed offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                    playing = !playing;
                    // The first tap builds the player from the address; MediaPlayer.create returns
                    // null when it fails, in which case the flag flip is undone and nothing else
                    // changes.
                    if(mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle) {
                        preparePlayer();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon and hint follow the flipped flag, while the player itself is
                    // toggled by its own isPlaying state.
                    if (playing){
                        if(playHintText != null) {
                            playHintText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else {
                        if (playHintText != null) {
                            playHintText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Toggle play/pause state
                    if(mediaPlayer.isPlaying()) {
                        // The pending progress post is removed first so the bar stops moving at
                        // the paused position.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    }
                    else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    //Count the finished playback and reset the player.
                    if(mediaPlayer != null) {
                        // Installed on every tap. On completion it advances
                        // MainActivity.selectedItem by one and resets the player and UI.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                    //Play Functionality Ends Here.
                }else{
                    // The offline message follows the same language values as the verse text: 1,
                    // 2, or anything else for English.
                    int selectedLanguage = prefs.getInt("SelectLanguage", 1);
                    if(selectedLanguage == 1) {
                        showMessage(VerseFragment9.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if(selectedLanguage == 2) {
                        showMessage(VerseFragment9.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else {
                        showMessage(VerseFragment9.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        // Set up OnTouchListener for SeekBar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeks only on a player that exists and is not idle after a reset.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = ((SeekBar) v).getProgress();
                            // The duration is divided by 100 in integer arithmetic before it is
                            // multiplied. For example, 187,000 ms gives 1,870 per step, so
                            // progress 40 seeks to 74,800 ms.
                            int seekPosition = mediaPlayer.getDuration() / 100 * progress;
                            mediaPlayer.seekTo(seekPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false; // Allow the default behavior (to drag the seek bar)
            }
        });


        return rootView;

    }


    @Override
    public void onPause(){
        super.onPause();
        // Leaving the screen cancels the loading timer and, if audio is playing, resets the
        // player, so the next tap must prepare it again.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Requires mediaPlayer to be created and prepared; it flips playing rather than setting it,
     * then shows the pause icon, starts audio and begins the progress loop.
     */
    public static void startPlayback(){
        playing = !playing;
        if(playHintText != null) {
            playHintText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        // Start updating the seek bar
        updateProgress();
        //Count the finished playback and reset the player.
        if(mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    public static void restartPlayback(boolean autoPlayEnabled){
        // Acts only when auto-play is on and a player exists but is not playing. It prepares the
        // player, rewinds to zero and starts through startPlayback.
        if(autoPlayEnabled && (mediaPlayer != null && !mediaPlayer.isPlaying())) {
            preparePlayer();
            mediaPlayer.seekTo(0); // Seek to the beginning of the track
            startPlayback();
        }
    }

    public static void cancelTimer(){
        if(loadingTimer != null){
            loadingTimer.cancel();
        }
    }

    public static void pausePlayback(){
        // Does nothing unless audio is playing; otherwise it pauses, clears the flag, shows the
        // hint and restores the play icon.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if(playHintText != null) {
                playHintText.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Only seconds are zero-padded, and hours appear only when above zero. For example, 65,000 ms
     * gives 1:05, and 3,725,000 ms gives hours 1, minutes 125,000 / 60,000 = 2 and seconds 5, so
     * the result is 1:2:05.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) (milliseconds % (1000 * 60)) / 1000;

        String hoursStr = hours > 0 ? hours + ":" : "";
        String minutesStr = "" + minutes;
        String secondsStr = (seconds < 10) ? "0" + seconds : "" + seconds;

        return hoursStr + minutesStr + ":" + secondsStr;
    }

    public static void preparePlayer() {
        try {
            // Any exception is caught and printed, leaving playerIdle and the bar unchanged.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset() puts the player back in its idle state, which is why playerIdle is set and
        // preparePlayer is needed before the next start.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if(playHintText != null) {
            playHintText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float division keeps the fraction before scaling. For example, 46,750 ms of
            // 187,000 ms is 0.25, so the bar shows 25 out of its maximum of 100.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static void showMessage(VerseFragment9 fragment, String message) {
        // Passes the fragment's root view and the layout id to AppUtils with the short snackbar
        // length.
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try{
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final Network network = connectivityManager.getActiveNetwork();
            // With no active network the capabilities come back null and the result stays false;
            // any exception also leaves it false. Otherwise the answer is the validated
            // capability, not just a connection.
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            if (capabilities != null)
                result = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }


}
