/*
 * Shows one verse's text in the language and orientation chosen in shared preferences, and plays
 * its audio through one static MediaPlayer that every instance and static helper shares.
 * onCreateView binds the views into static fields, applies the background, and fills the texts. It
 * then either starts a timer, when no player exists yet, or reloads the existing player and may
 * autoplay. The play button flips the `playing` flag and starts or pauses the player, and while
 * audio plays, progressUpdater and updateProgress repost each other every 150 ms to move the seek
 * bar and time label. onPlaybackComplete resets the player and marks it idle, so the next playback
 * must go through preparePlayer first.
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

import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import app.util.AppUtils;
import androidx.fragment.app.Fragment;

/**
 * The player, flags and view references are static, so each newly created view replaces the
 * previous one's references and the static helpers act on the latest views.
 */
public class VersePlayerFragment35 extends Fragment {
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    /**
     * Assigned only in portrait, so every use is guarded by an orientation check or a null check.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public View fragmentView;
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public int orientation;
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * True from onPlaybackComplete's reset until preparePlayer succeeds. While it is set, a play
     * tap reloads the source first and seek touches are ignored.
     */
    private static boolean playerIdle = false;
    /**
     * Shared by all instances, and progressUpdater is the only runnable posted to or removed from
     * it here.
     */
    public final static Handler handler = new Handler();
    public static SharedPreferences preferences;
    /**
     * updateProgress reposts this runnable only while the player is playing, so the loop ends once
     * playback stops or removeCallbacks runs. The time label is written after each pass.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * Flipped with ^= true on each toggle, undone when player creation fails, and forced to false
     * in onPlaybackComplete.
     */
    public static boolean playing = false;
    /**
     * Created only when no player exists at view creation, and cancelled through cancelTimer in
     * onPause.
     */
    public static CountDownTimer countDownTimer = null;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        fragmentView = inflater.inflate(R.layout.chapter_verses_fragment,container,false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = fragmentView.findViewById(R.id.sanskritVerseText);
        englishVerseText = fragmentView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape the play label is not looked up, so the later setText and visibility calls
        // check the orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = fragmentView.findViewById(R.id.playTextView);
        }
        currentTimeView = fragmentView.findViewById(R.id.currentTime);
        totalDurationView = fragmentView.findViewById(R.id.totalDuration);
        playSeekBar = fragmentView.findViewById(R.id.playSeekBar);
        playVerseButton = fragmentView.findViewById(R.id.playVerseButton);
        playVerseLayout = fragmentView.findViewById(R.id.playVerseLayout);
        playVerseLayout = fragmentView.findViewById(R.id.playVerseLayout);
        chaptersLayout = fragmentView.findViewById(R.id.chaptersFragmentLayout);
        // Kept static because the static helpers need no fragment; the keys read here are
        // Background, IsNightMode, SelectLanguage and IsAutoPlay.
        preferences = requireContext()
                .getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int value = preferences.getInt("Background", 1);
        // Night mode wins over Background. Values 1, 2 and 3 pick their matching drawable and
        // color, and any other value falls to the fourth set; for example, Background 7 with night
        // mode off gives back_4.
        if (preferences.getBoolean("IsNightMode", false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else if (value == 1){
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }else if (value == 2){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }else if (value == 3){
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }else{
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar runs 0 to 100, so its progress is a percentage of the duration, which both
        // updateProgress and the touch handler rely on.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F37.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // SelectLanguage 1 and 2 share one verse text but differ in translation and label, and any
        // other value uses the romanized verse with English.
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectLanguage == 1 || selectLanguage == 2){
            // The landscape text keeps the second and third lines on one line separated by a
            // space, while portrait breaks them with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerseText.setText("\u0905\u0930\u094d\u091c\u0941\u0928 \u0909\u0935\u093e\u091a |\n\u0905\u092f\u0924\u093f: \u0936\u094d\u0930\u0926\u094d\u0927\u092f\u094b\u092a\u0947\u0924\u094b \u092f\u094b\u0917\u093e\u091a\u094d\u091a\u0932\u093f\u0924\u092e\u093e\u0928\u0938: | \u0905\u092a\u094d\u0930\u093e\u092a\u094d\u092f \u092f\u094b\u0917\u0938\u0902\u0938\u093f\u0926\u094d\u0927\u093f\u0902 \u0915\u093e\u0902 \u0917\u0924\u093f\u0902 \u0915\u0943\u0937\u094d\u0923 \u0917\u091a\u094d\u091b\u0924\u093f ||\u0969\u096d||");
            }else{
                sanskritVerseText.setText("\u0905\u0930\u094d\u091c\u0941\u0928 \u0909\u0935\u093e\u091a |\n\u0905\u092f\u0924\u093f: \u0936\u094d\u0930\u0926\u094d\u0927\u092f\u094b\u092a\u0947\u0924\u094b \u092f\u094b\u0917\u093e\u091a\u094d\u091a\u0932\u093f\u0924\u092e\u093e\u0928\u0938: |\n\u0905\u092a\u094d\u0930\u093e\u092a\u094d\u092f \u092f\u094b\u0917\u0938\u0902\u0938\u093f\u0926\u094d\u0927\u093f\u0902 \u0915\u093e\u0902 \u0917\u0924\u093f\u0902 \u0915\u0943\u0937\u094d\u0923 \u0917\u091a\u094d\u091b\u0924\u093f ||\u0969\u096d||");
            }
            if (selectLanguage == 1){
                if (orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("\u0905\u0930\u094d\u091c\u0941\u0928 \u0928\u0947 \u0915\u0939\u093e: \u0939\u0947 \u0915\u0943\u0937\u094d\u0923! \u091c\u094b \u092a\u0939\u0932\u0947 \u0935\u093f\u0936\u094d\u0935\u093e\u0938 \u0915\u0947 \u0938\u093e\u0925 \u0906\u0924\u094d\u092e-\u0938\u093e\u0915\u094d\u0937\u093e\u0924\u094d\u0915\u093e\u0930 \u0915\u093e \u092e\u093e\u0930\u094d\u0917 \u0905\u092a\u0928\u093e\u0924\u093e \u0939\u0948; \u0932\u0947\u0915\u093f\u0928 \u0924\u092c \u0938\u093e\u0902\u0938\u093e\u0930\u093f\u0915 \u0932\u0917\u093e\u0935 \u0909\u0938\u0947 \u092d\u091f\u0915\u093e\u0924\u093e \u0939\u0948 \u0914\u0930 \u0935\u0939 \u092f\u094b\u0917 \u0915\u094b \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0928\u0939\u0940\u0902 \u0915\u0930 \u0938\u0915\u0924\u093e \u0939\u0948 \u0910\u0938\u0947 \u0905\u0938\u092b\u0932 \u092f\u094b\u0917\u0940 \u0915\u094b \u0915\u094d\u092f\u093e \u0917\u0924\u093f \u092e\u093f\u0932\u0924\u0940 \u0939\u0948?");
            }else{
                if (orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("\u0905\u0930\u094d\u091c\u0941\u0928 \u092e\u094d\u0939\u0923\u093e\u0932\u093e: \u0939\u0947 \u0915\u0943\u0937\u094d\u0923 ! \u091c\u094b \u0906\u0930\u0902\u092d\u0940 \u0906\u0924\u094d\u092e\u0938\u093e\u0915\u094d\u0937\u093e\u0924\u094d\u0915\u093e\u0930\u093e\u091a\u094d\u092f\u093e \u092e\u093e\u0930\u094d\u0917\u093e\u091a\u093e \u0936\u094d\u0930\u0926\u094d\u0927\u0947\u0928\u0947 \u0938\u094d\u0935\u0940\u0915\u093e\u0930 \u0915\u0930\u0924\u094b; \u092a\u0930\u0902\u0924\u0941 \u0928\u0902\u0924\u0930 \u0938\u093e\u0902\u0938\u093e\u0930\u093f\u0915 \u0905\u0938\u0915\u094d\u0924\u0940\u092e\u0941\u0933\u0947 \u092e\u093e\u0930\u094d\u0917\u092d\u094d\u0930\u0937\u094d\u091f \u0939\u094b\u0924\u094b \u0906\u0923\u093f \u092f\u093e\u092e\u0941\u0933\u0947 \u092f\u094b\u0917\u0938\u093f\u0926\u094d\u0927\u0940 \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0915\u0930\u0942 \u0936\u0915\u0924 \u0928\u093e\u0939\u0940, \u0905\u0936\u093e \u0905\u092f\u0936\u0938\u094d\u0935\u0940 \u092f\u094b\u0917\u094d\u092f\u093e\u0932\u093e \u0915\u094b\u0923\u0924\u0940 \u0917\u0924\u0940 \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0939\u094b\u0924\u0947? ");
            }
        }else{
            if (orientation != Configuration.ORIENTATION_LANDSCAPE){
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerseText.setText("arjuna uv\u0101cha\nayati\u1e25 \u015bhraddhayopeto yog\u0101ch chalita-m\u0101nasa\u1e25 apr\u0101pya yoga-sansiddhi\u1e41 k\u0101\u1e45 gati\u1e41 k\u1e5bi\u1e63h\u1e47a gachchhati");
            }else{
                sanskritVerseText.setText("arjuna uv\u0101cha\nayati\u1e25 \u015bhraddhayopeto yog\u0101ch chalita-m\u0101nasa\u1e25\napr\u0101pya yoga-sansiddhi\u1e41 k\u0101\u1e45 gati\u1e41 k\u1e5bi\u1e63h\u1e47a gachchhati");
            }
            englishVerseText.setText("Arjun said: What is the fate of the unsuccessful yogi who begins the path with faith, but who does not endeavor sufficiently, due to unsteady mind, and is unable to reach the goal of Yog in this life?");
        }
        // A timer object built with this fragment runs only while no player exists.
        if (mediaPlayer == null){
            countDownTimer = new ChapterSixAltVersesTimer(this,2000,500);
            countDownTimer.start();
        }
        // An existing player was left reset by onPause or a completion, so it is reloaded from
        // audioUrl before its duration is shown.
        if (mediaPlayer != null){
            preparePlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            // Autoplay needs IsAutoPlay, which defaults to true, and
            // ChapterSixActivity.currentVerse to equal 37.
            if (preferences.getBoolean("IsAutoPlay",true)){
                if (ChapterSixActivity.currentVerse == 37){
                    startPlayback();
                }
            }
        }
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap goes ahead on a validated network, or when audio is already playing, so
                // pausing still works offline.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                    // The flag is flipped before the player exists, so the failure branch below
                    // flips it back to keep it matching the buttons.
                    playing ^= true;

                    if (mediaPlayer == null){
                        // The first tap creates the player from audioUrl. Later taps reload the
                        // source through preparePlayer after a reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }else if (playerIdle){
                        preparePlayer();
                    }
                    // MediaPlayer.create returns null when it cannot create or prepare the player,
                    // and the tap then leaves the UI unchanged.
                    if (mediaPlayer == null) {
                        playing ^= true;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The button and label follow the flag, while the start-or-pause choice below
                    // follows the player's actual state.
                    if (playing){
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    }else{
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing removes the pending progress update so the loop stops, and starting
                    // calls updateProgress to begin the loop again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    }else{
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null){
                        // Setting the listener on each tap replaces the previous one, so only one
                        // completion handler is ever attached.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // The shared counter is incremented before the player is reset.
                                // The stop path in onPause resets without incrementing.
                                MainActivity.selectedItem ++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }else{
                    // Values 1 and 2 get their own message, and every other value falls back to
                    // English.
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1){
                        showMessage(VersePlayerFragment35.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }else if (selectLanguage == 2){
                        showMessage(VersePlayerFragment35.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else{
                        showMessage(VersePlayerFragment35.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored when no player exists or while it is reset and waiting for
                // preparePlayer.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // With a duration of 90,550 ms, the step is 905 after integer
                            // division, so progress 40 seeks to 36,200 ms, shown as 0:36, and
                            // progress 100 seeks to 90,500 ms.
                            int durationStep = mediaPlayer.getDuration() / 100;  // Duration of one percent of the audio
                            int currentPosition = seekBar.getProgress() * durationStep;  // Calculate the current position
                            mediaPlayer.seekTo(currentPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, which moves the thumb
                // and sets the progress that the posted runnable reads.
                return false;
            }
        });
        return fragmentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping playing audio goes through the completion reset, leaving the player idle so the
        // next tap or view creation reloads it.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()){
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Validation of internet connection
     * @param context instance is used to initiate connection class
     * @return true or false - verification
     */
    public boolean isInternetAvailable(Context context) {
        // Only a network with the validated capability counts, so a connection without confirmed
        // internet gives false. A null active network yields null capabilities and false, and any
        // exception also gives false.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The snackbar is attached through the fragment's inflated view, so this needs onCreateView to
     * have run.
     */
    public static void showMessage(VersePlayerFragment35 fragment, String msg){
        // -1 is the short snackbar duration
        AppUtils.showSnackbar(
                fragment.fragmentView
                ,R.id.chaptersFragmentLayout
                ,msg
                ,-1);
    }

    /**
     * Requires a prepared, non-null player, since start runs before the null check. It is called
     * from autoplay right after preparePlayer, and it flips the flag the same way a tap does.
     */
    public static void startPlayback() {
        playing ^= true;

        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null){
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem ++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelTimer(){
        if (countDownTimer != null) countDownTimer.cancel();
    }

    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long milliseconds) {
        // For 3,725,000 ms this gives 1 hour, 2 minutes and 5 seconds, shown as "1:2:05". For
        // 65,000 ms it gives "1:05". Minutes are never padded and only seconds get a leading zero.
        int hours = (int) (milliseconds / (1000 * 60 * 60));  // Extract hours
        // The remainder is below one hour in milliseconds, so the cast to int cannot overflow even
        // for a long input.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);  // Extract minutes
        int seconds = (int) (milliseconds % (1000 * 60)) / 1000;  // Extract seconds

        String timeString = "";
        if (hours > 0) {
            timeString += hours + ":";  // Add hours if greater than 0
        }
        timeString += minutes + ":";  // Add minutes
        String zero = "";
        if (seconds < 10) zero = "0";
        timeString += zero + seconds;  // Add seconds with leading zero if needed

        return timeString;
    }
    /**
     * setDataSource needs a player in the idle state after reset, and prepare blocks until the
     * source is ready. On failure the exception is printed and playerIdle keeps its old value.
     */
    public static void preparePlayer(){
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer OLD_PLAYER) {

        OLD_PLAYER.reset();  // Reset for next playback
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        // Restore the play button to "Play" and show the text
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }
    /**
     * Halfway through a 90,000 ms track, a position of 45,000 gives 0.5 times 100, so progress 50.
     * Nothing is reposted once the player stops, which ends the loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int totalDuration = mediaPlayer.getDuration();
            int currentPosition = mediaPlayer.getCurrentPosition();

            // Update seekbar
            playSeekBar.setProgress((int)(((float)currentPosition / totalDuration) * 100));

            // Post the runnable again to update the SeekBar every 150 ms
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
