/*
 * Shows one verse with its translation in the language saved in shared preferences, themes the
 * screen from saved settings, and plays a streamed recitation through one static MediaPlayer.
 * onCreateView builds the views, then either starts an auto-play countdown when no player exists
 * or re-prepares the existing one. The play button, seek bar and auto-play path all drive playback
 * through startPlayback, updateProgress and onPlaybackComplete. Player, views, flags and handler
 * are static, so they outlive a single fragment instance. onPlaybackComplete resets the player, so
 * prepareMediaPlayer must succeed before it can play again.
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

import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterSixVerseFragment extends Fragment{

    public View rootView;

    /**
     * Static so the static playback helpers and the progress runnable can reach the current views;
     * each onCreateView rebinds them to the newly inflated layout, except playTextView in
     * landscape.
     */
    public static TextView playTextView, totalDurationView, currentTimeView;
    public static SeekBar seekBar;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player to its idle state; prepareMediaPlayer
     * clears it once the source is set and prepared again. While true, seeks are skipped and a
     * play tap re-prepares first.
     */
    private static boolean playerIdle = false;
    public static Button playButton;
    public static SharedPreferences preferences;

    /**
     * Schedules progressRunnable every 150 ms while playback runs; the no-argument constructor
     * binds it to the looper of the thread that loads this class.
     */
    public static final Handler handler = new Handler();

    public static String audioUrl;
    /**
     * Tracks what the button shows; flipped on each accepted tap and set back to false by
     * onPlaybackComplete.
     */
    public static boolean playing = false;

    /**
     * Created only when no player exists at view creation; cancelAutoPlayTimer stops it on pause
     * but keeps the reference.
     */
    public static CountDownTimer autoPlayTimer = null;

    public ConstraintLayout playLayout, backgroundLayout;

    public TextView sanskritVerseText, englishVerseText;
    public int orientation;

    /**
     * Shows a short snackbar through AppUtils on this fragment's root view, so rootView must
     * already be inflated.
     */
    public static void showMessage(ChapterSixVerseFragment versesFragment, String message){
        AppUtils.displayMessage(versesFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // Hides the shared chapters list only when the main activity is in its today-verse mode.
        if (MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // playTextView is looked up only in portrait; every later use is either gated on portrait
        // or null-checked.
        if (!(orientation == Configuration.ORIENTATION_LANDSCAPE)){
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);

        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Theme, language and auto-play settings all come from this one private preference file.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int background = preferences.getInt("Background", 1);

        // Night mode wins over the saved background; background values other than 1, 2 or 3 fall
        // through to the fourth theme, while the default of 1 picks the first.
        if (preferences.getBoolean("IsNightMode", false)) {

            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else if (background == 1) {

            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

        } else if (background == 2) {

            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

        } else if (background == 3) {

            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

        } else {

            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

        }
        // Progress is a percentage of the track, matching updateProgress and the seek arithmetic
        // below.
        seekBar.setMax(100);

        // Used both by MediaPlayer.create on the first tap and by setDataSource when the player is
        // re-prepared.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/PROJECT_ID.appspot.com/o/ChapterSix%2F23.mp3?alt=media&token=DOWNLOAD_TOKEN";
        String sanskrit, english;

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 share the Devanagari verse but get their own play label and translation
        // text; any other value, including unknown ones, gets the transliterated verse with
        // English text.
        int language = preferences.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2) {

            sanskrit = "तं विद्याद् दु:खसंयोगवियोगं योगसञ्ज्ञितम् |\nस निश्चयेन योक्तव्यो योगोऽनिर्विण्णचेतसा ||२३||";

            // Landscape joins the two verse lines with a space so the verse reads as one line.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskrit = sanskrit.replace("\n", " ");
            }
            sanskritVerseText.setText(sanskrit);

            if (language == 1) {
                if (!(orientation == Configuration.ORIENTATION_LANDSCAPE)){
                    playTextView.setText("इस श्लोक को सुनें");
                }
                english = "\u092f\u0939 \u0936\u093e\u0930\u0940\u0930\u093f\u0915 \u0938\u0902\u0915\u094d\u0930\u092e\u0923 \u0915\u0947 \u0915\u093e\u0930\u0923 \u0939\u094b\u0928\u0947 \u0935\u093e\u0932\u0947 \u0926\u0930\u094d\u0926 \u0938\u0947 \u0935\u093e\u0938\u094d\u0924\u0935\u093f\u0915 \u092e\u0941\u0915\u094d\u0924\u093f \u0939\u0948\u0964 \u092e\u0928\u0941\u0937\u094d\u092f \u0915\u094b \u0926\u0943\u0922\u093c \u0938\u0902\u0915\u0932\u094d\u092a \u0914\u0930 \u0935\u093f\u0936\u094d\u0935\u093e\u0938 \u0915\u0947 \u0938\u093e\u0925 \u092f\u094b\u0917 \u0905\u092d\u094d\u092f\u093e\u0938 \u092e\u0947\u0902 \u0938\u0902\u0932\u0917\u094d\u0928 \u0939\u094b\u0928\u093e \u091a\u093e\u0939\u093f\u090f \u0914\u0930 \u0909\u0938\u0947 \u092f\u094b\u0917 \u0915\u0947 \u092e\u093e\u0930\u094d\u0917 \u0938\u0947 \u092d\u091f\u0915\u0928\u093e \u0928\u0939\u0940\u0902 \u091a\u093e\u0939\u093f\u090f\u0964";
            } else {
                if (!(orientation == Configuration.ORIENTATION_LANDSCAPE)){
                    playTextView.setText("हा श्लोक ऐका");
                }
                english = "\u092d\u094c\u0924\u093f\u0915 \u0938\u0902\u0938\u0930\u094d\u0917\u093e\u092e\u0941\u0933\u0947 \u0928\u093f\u0930\u094d\u092e\u093e\u0923 \u0939\u094b\u0923\u093e\u0931\u094d\u092f\u093e \u0926\u0941\u0903\u0916\u093e\u092a\u093e\u0938\u0942\u0928 \u0939\u0940\u091a \u092f\u0925\u093e\u0930\u094d\u0925 \u0935\u093e\u0938\u094d\u0924\u0935\u093f\u0915 \u092e\u0941\u0915\u094d\u0924\u0940 \u0906\u0939\u0947. \u092e\u0928\u0941\u0937\u094d\u092f\u093e\u0928\u0947 \u0926\u0943\u0922 \u0928\u093f\u0936\u094d\u091a\u092f\u093e\u0928\u0947 \u0906\u0923\u093f \u0936\u094d\u0930\u0926\u094d\u0927\u0947\u0928\u0947 \u092f\u094b\u0917\u093e\u092d\u094d\u092f\u093e\u0938\u093e\u092e\u0927\u094d\u092f\u0947 \u092f\u0941\u0915\u094d\u0924 \u091d\u093e\u0932\u0947 \u092a\u093e\u0939\u093f\u091c\u0947 \u0906\u0923\u093f \u0924\u094d\u092f\u093e\u0928\u0947 \u092f\u094b\u0917\u092e\u093e\u0930\u094d\u0917\u093e\u0924\u0942\u0928 \u0935\u093f\u091a\u0932\u093f\u0924 \u0939\u094b\u090a \u0928\u092f\u0947.";
            }

        } else {

            sanskrit = "ta\u1e41 vidy\u0101d du\u1e25kha-sanyoga-viyoga\u1e41 yogasa\u1e45j\u00f1itam\nsa ni\u015bhchayena yoktavyo yogo \u2019nirvi\u1e47\u1e47a-chetas\u0101";

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskrit = sanskrit.replace("\n", " ");
            }
            sanskritVerseText.setText(sanskrit);

            if (!(orientation == Configuration.ORIENTATION_LANDSCAPE)){
                playTextView.setText("Play This Verse");
            }
            english = "That state of severance from union with misery is known as Yog. This Yog should be resolutely practiced with determination free from pessimism.";
        }
        englishVerseText.setText(english);

        // With no player yet, a 2,000 ms countdown ticking every 500 ms is handed this fragment;
        // onPause cancels it.
        if (mediaPlayer == null){
            autoPlayTimer = new ChapterTwentyThreeAutoPlayTimer(ChapterSixVerseFragment.this, 2000, 500);
            autoPlayTimer.start();
        }

        // A player left over from an earlier view is re-prepared from audioUrl, and its duration
        // is shown before any auto-start.
        if (mediaPlayer != null){

            prepareMediaPlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true)){
                // Auto-start only when IsAutoPlay (default true) is on and
                // ChapterSixActivity.currentVerse is 23.
                if (ChapterSixActivity.currentVerse == 23){
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps with nothing playing only show a message in the selected language;
                // nothing is toggled.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){

                    // Flipped before the player exists so the icon logic below can follow it; it
                    // is flipped back if the player cannot be created.
                    playing = !playing;

                    if (mediaPlayer == null){
                        // The first tap creates the player from the URL; later taps re-prepare the
                        // existing one after a reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }
                    // MediaPlayer.create returns null when it cannot prepare the source, so the
                    // toggle is undone and the tap does nothing.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // Icon and label follow the flag, while the pause-or-start choice below
                    // follows the player's actual state.
                    if (playing){
                        if (playTextView != null){
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);

                    } else {
                        if (playTextView != null){
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes the pending progress update so the bar freezes; starting
                    // begins the 150 ms update loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Set again on every tap, replacing the previous listener; when the track
                        // ends it advances MainActivity.selectedItem, then resets the player and
                        // the controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }

                } else {
                    // Language is read again at tap time, so a change made after the view was
                    // built still applies.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterSixVerseFragment.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterSixVerseFragment.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterSixVerseFragment.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The seek below runs after the SeekBar handles the event, so getProgress() returns
                // the value after this touch moved it; returning false lets the SeekBar still
                // handle it. Example: duration 61,250 ms gives 612 ms per step, so progress 50
                // seeks to 30,600 ms.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer milliseconds per 1% step; a track shorter than 100 ms gives
                            // 0, so any seek goes to the start.
                            int song = mediaPlayer.getDuration() / 100;
                            int playPositionInMillisecconds = (sb.getProgress()) * song;
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });

        return rootView;
    }

    /**
     * Cancels a pending auto-play and stops active playback by resetting the player through
     * onPlaybackComplete; a paused player is left prepared.
     */
    @Override
    public void onPause() {
        super.onPause();

        cancelAutoPlayTimer();

        if (mediaPlayer != null){
            if (mediaPlayer.isPlaying()){
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Auto-play entry point: assumes mediaPlayer is non-null and prepared, shows the pause state
     * unconditionally, starts the player and the progress loop, and installs the same completion
     * handling as a button tap.
     */
    public static void startPlayback(){
        playing = !playing;

        if (playTextView != null){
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
     * Does nothing when no timer was created; the field is not cleared, so a cancelled timer can
     * be cancelled again.
     */
    public static void cancelAutoPlayTimer(){
        if (autoPlayTimer != null){
            autoPlayTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds; hours appear only when nonzero, seconds
     * below 10 get a "0" piece, and minutes get no padding. Example: 3,725,000 ms gives hours 1,
     * minutes 2, seconds 5; 65,000 ms gives 0, 1, 5.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return AppUtils.concat((hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : ""), minutes, ":",
                AppUtils.textWithNumber((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * Sets audioUrl on the shared player again and prepares it synchronously, blocking until the
     * stream is ready. Only on success is playerIdle cleared and the bar rewound; any exception is
     * printed and leaves playerIdle as it was.
     */
    public static void prepareMediaPlayer(){
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Common stop path for track completion and onPause. reset returns the player to its idle
     * state, so prepareMediaPlayer is needed before the next start; the pending progress update is
     * removed and the controls show the stopped state at 0:00.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null){
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Sets the bar to the played fraction as a percentage and reschedules itself through
     * progressRunnable every 150 ms; once the player stops, no new post is made and the loop ends.
     * The float cast keeps the division from truncating to 0: 30,000 of 60,000 ms gives 0.5, so
     * progress 50.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Calls updateProgress first, which posts the next run, then shows the current position as
     * text.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * True only when the active network reports the internet capability; any exception, such as
     * one from a null context, is printed and yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if(networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                result = true;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
