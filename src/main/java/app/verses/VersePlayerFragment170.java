/*
 * Shows one verse with its translation and a player that streams the verse's audio from a URL.
 * onCreateView builds the screen, picks background and texts from preferences, and then either
 * starts an auto-play timer (no player yet) or re-prepares and possibly starts the existing
 * player. The player, the views and the flags are static, so the static helpers reach them without
 * an instance. A play cycle runs create or prepareAudio, then start, then updateProgress polling
 * every 150 ms. On completion or onPause, onPlaybackCompleted resets the player and sets
 * playerIdle, so the next play must prepare again.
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
import androidx.fragment.app.Fragment;

import app.common.ui.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * The views, the player and the timer live in static fields so that static methods such as
 * startPlayback and onPlaybackCompleted can update them; each new view creation overwrites these
 * references.
 */
@SuppressLint("StaticFieldLeak")
public class VersePlayerFragment170 extends Fragment {

    public static TextView currentTimeView,playTextView,totalDurationView;
    public static MediaPlayer mediaPlayer;
    /**
     * True from a reset in onPlaybackCompleted until prepareAudio succeeds; while true, the player
     * has no data source, so seeking is skipped and a click prepares first.
     */
    private static boolean playerIdle = false;
    public static Button playVerseButton;
    public static SharedPreferences preferences;
    public static SeekBar playSeekBar;
    public View rootView;
    public static final Handler handler = new Handler();
    public static String audioUrl;
    public int orientation;
    public TextView sanskritVerseText,englishVerseText;
    public ConstraintLayout playVerseLayout,chaptersLayout;
    /**
     * Mirrors the play/pause icon state and is flipped by clicks and startPlayback rather than
     * read from the player.
     */
    public static boolean isVersePlaying = false;

    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Sets the shared fragment name on MainActivity on every view creation.
        MainActivity.currentFragmentName="TodayVerseFragment";

        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        // The play label exists only in the portrait layout, so it is looked up only when not in
        // landscape; later uses check it for null.
        orientation = getResources().getConfiguration().orientation;
        if(orientation!=Configuration.ORIENTATION_LANDSCAPE){
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides the chosen background; "Background" defaults to 1, and any value
        // other than 1 to 3 falls to the fourth drawable and colour.
        int background = preferences.getInt("Background",1);
        if(preferences.getBoolean("IsNightMode",false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else{
            if(background==1){
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if(background==2){
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if(background==3){
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else{
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }


        // The bar works in percent (0 to 100), which the seek and progress maths both rely on.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET.appspot.com/o/ChapterThree%2F30.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        //Set Texts of Each Verse Translation.

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 show the Devanagari verse with two different Devanagari translations and
        // labels, and any other value (3, say) shows the romanized verse and English text. In
        // portrait the verse is split over two lines with a newline.
        int language = preferences.getInt("SelectLanguage",1);
        if(language==1 || language==2){
            if(orientation==Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerseText.setText("मयि सर्वाणि कर्माणि संन्यस्याध्यात्मचेतसा | निराशीर्निनर्ममो भूत्वा युध्यस्व विगतज्वर: ||३०||");
            }
            else{
                sanskritVerseText.setText("मयि सर्वाणि कर्माणि संन्यस्याध्यात्मचेतसा |\nनिराशीर्निनर्ममो भूत्वा युध्यस्व विगतज्वर: ||३०||");
            }
            if(language==1){
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("तो हे अर्जुन! मेरे सभी ज्ञान के साथ,बिना लाभ के अपने सभी कर्मों को मुझे समर्पित करके, स्वामित्व का दावा किए बिना और आलस्य के बिना युद्ध करो।");
            }
            else{
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("म्हणून हे अर्जुन ! माझ्या पूर्ण ज्ञानाने युक्त होऊन , मला तुझी सर्व कर्मे समर्पित करून लाभेच्छा न ठेवता , स्वामित्वाचा दावा न करता आणि आलस्यरहित होऊन युद्ध कर.");
            }
        }
        else{
            if(orientation==Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerseText.setText("mayi sarvāṇi karmāṇi sannyasyādhyātma-chetasā nirāśhīr nirmamo bhūtvā yudhyasva vigata-jvaraḥ");
            }
            else{
                sanskritVerseText.setText("mayi sarvāṇi karmāṇi sannyasyādhyātma-chetasā\nnirāśhīr nirmamo bhūtvā yudhyasva vigata-jvaraḥ");
            }
            if(orientation!=Configuration.ORIENTATION_LANDSCAPE){
                playTextView.setText("Play This Verse");
            }
            englishVerseText.setText("Performing all works as an offering unto me, constantly meditate on me as the Supreme. Become free from desire and selfishness, and with your mental grief departed, fight!");
        }
        // With no player yet, a timer of 2000 ms ticking every 500 ms is created for this fragment
        // and kept so that cancelTimer and onPause can stop it.
        if(mediaPlayer==null){
            countDownTimer = new AutoPlayTimerChapter3Verse30(VersePlayerFragment170.this,2000,500);
            countDownTimer.start();
        }
        // An existing player is prepared again with the audio URL and its duration shown. It
        // starts playing only if auto-play is on (default true) and the current page is 30.
        if(mediaPlayer!=null){
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay",true) && ChapterThreeActivity.currentPage==30){
                startPlayback();
            }
        }
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline clicks still work while audio is playing, so the user can always pause;
                // otherwise an offline click only shows the localized snackbar.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                    isVersePlaying = !isVersePlaying;
                    // For example, on the first online click the flag becomes true and
                    // MediaPlayer.create builds and prepares the player from the URL.
                    if (mediaPlayer == null) {
                        // The player is created on the first online click; later clicks re-prepare
                        // the existing one after a reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle) {
                        prepareAudio();
                    }
                    // MediaPlayer.create returns null on failure, so the toggle is undone and
                    // nothing else changes.
                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if(isVersePlaying){
                        if(playTextView!=null){
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else{
                        if(playTextView!=null){
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The real player state decides the action: pausing also removes the pending
                    // progress task, while starting kicks off the 150 ms polling loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateProgressTask);
                        mediaPlayer.pause();
                    }
                    else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if(mediaPlayer!=null){
                        // On natural completion the shared selectedItem counter on MainActivity is
                        // incremented before the player is reset, which onPause does not do.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem+=1;
                                onPlaybackCompleted(mediaPlayer);
                            }
                        });
                    }
                }
                else{
                    int lang = preferences.getInt("SelectLanguage",1);
                    if(lang==1){
                        showSnackbar(VersePlayerFragment170.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if(lang==2){
                        showSnackbar(VersePlayerFragment170.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else{
                        showSnackbar(VersePlayerFragment170.this, "Please Connect to Internet..");
                    }

                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A reset or missing player has no valid duration, so touches then only move the
                // bar.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int total_dur = mediaPlayer.getDuration();
                            // Integer division loses the remainder; e.g. a 187,450 ms track gives
                            // 1,874 ms per percent, so progress 40 seeks to 74,960 ms, slightly
                            // short of the exact 40% point.
                            int dur_per_percentage = total_dur/100;
                            int touch_pos = seekBar.getProgress();
                            int setPosition = touch_pos*dur_per_percentage;
                            mediaPlayer.seekTo(setPosition);
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentPosition));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // its progress.
                return false;
            }
        });

        return rootView;
    }

    /**
     * It assumes mediaPlayer and the views are set and that the flag was false, since it flips the
     * flag rather than setting it to true. The completion listener is set again here because
     * auto-play skips the click path.
     */
    public static void startPlayback() {
        isVersePlaying = !isVersePlaying;
        if(playTextView!=null){
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if(mediaPlayer!=null){
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem+=1;
                    onPlaybackCompleted(mediaPlayer);
                }
            });
        }
    }

    /**
     * Does nothing when there is no player or it is not playing, so it is safe to call repeatedly;
     * the progress task stops on its own at the next tick.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isVersePlaying = false;
            if(playTextView!=null){
                playTextView.setVisibility(View.VISIBLE);
            }
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Re-prepares the idle player, rewinds to 0 and starts. It does nothing if auto-play is off,
     * there is no player, or the player is already playing.
     */
    public static void autoPlay(boolean isAutoPlay) {
        if (isAutoPlay && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareAudio();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }
    /**
     * countDownTimer stays null until the first view creation with no player, hence the null
     * check.
     */
    public static void cancelTimer(){
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    /**
     * Minutes are not zero-padded when hours are shown, and seconds are. For example, 65,000 ms
     * gives "1:05", and 3,725,000 ms gives hours 1, remaining 125,000, minutes 2, seconds 5, so
     * "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (60 * 60 * 1000));
        int remainingMilliseconds = (int) (milliseconds % (60 * 60 * 1000));
        int minutes =  remainingMilliseconds / (1000 * 60);
        int seconds =  (remainingMilliseconds % (1000 * 60) / 1000);

        String formattedTime = "";
        if (hours > 0) {
            formattedTime += hours+":";
        }
        formattedTime += minutes+":";
        formattedTime += ((seconds < 10) ? "0" : "") + seconds;

        return formattedTime;
    }

    // Resets the seek bar and prepares the audio source
    public static void prepareAudio() {
        // Meant for a player after reset; any failure, such as calling it on a player that already
        // has a source, is only printed, and playerIdle and the bar then stay unchanged.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        // Reset drops the data source, so the player cannot play again until prepareAudio runs;
        // playerIdle records this for the click and seek handlers.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending task stops the 150 ms polling so it does not query the reset
        // player.
        handler.removeCallbacks(updateProgressTask);
        isVersePlaying = false;
        if(playTextView!=null){
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position over duration as a percent; e.g. 45,000 ms of 180,000 ms gives 0.25, so
            // progress 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            // It reposts only while playing, so the loop ends by itself after a pause or
            // completion.
            handler.postDelayed(updateProgressTask, 150);
        }
    }
    /**
     * Each tick updates the bar (and schedules the next tick) and then the current-time label.
     */
    public final static Runnable updateProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        // Leaving the screen during playback fully resets the player rather than pausing it, so
        // coming back requires a fresh prepare.
        if (mediaPlayer != null && mediaPlayer.isPlaying()){
            onPlaybackCompleted(mediaPlayer);
        }
    }

    /**
     * Static so it can be called from anonymous listeners; it needs the fragment only for its
     * rootView.
     */
    public static void showSnackbar(VersePlayerFragment170 fragment, String message) {
        AppUtils.makeSnackbar(fragment.rootView,R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);

    }

    public boolean isNetworkAvailable(Context activity) {
        boolean isInternetAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // Only a network the system has validated as reaching the internet counts; no active
            // network gives null capabilities and so false, and any exception such as a null
            // context also leaves false.
            if(capabilities!=null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)){
                isInternetAvailable = true;
            }
            else{
                isInternetAvailable = false;
            }
        }
        catch (Exception exception){
            exception.printStackTrace();
        }
        return isInternetAvailable;
    }
}
