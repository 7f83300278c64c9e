/*
 * Shows one verse with its translation and a streamed audio player, all driven by static state
 * shared across instances. onCreateView picks the background from saved preferences and fills the
 * verse text by saved language and orientation. It then either starts a short countdown when no
 * player exists, or prepares the existing player and may autoplay it. The play button, the seek
 * bar touch listener, the 150 ms progress loop and the completion listener all act on the one
 * static MediaPlayer and on the static views bound by the latest onCreateView. playerIdle marks a
 * player that was reset after completion and must be prepared again before it can start.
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

import app.support.util.strings.AppUtils;

import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment19 extends Fragment {
    /**
     * The one player shared by all instances and static methods; the play button creates it when
     * it is null.
     */
    public static MediaPlayer mediaPlayer = null;
    /**
     * Set true after onPlaybackComplete resets the player. The play button and the seek listener
     * check it, because a reset player has no data source and must go through prepareMedia again.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static  TextView currentTimeText = null;
    @SuppressLint("StaticFieldLeak")
    public static  TextView totalDurationText = null;
    @SuppressLint("StaticFieldLeak")
    public static  TextView playTextView = null;
    @SuppressLint("StaticFieldLeak")
    public static  SeekBar seekBar = null;
    @SuppressLint("StaticFieldLeak")
    public static  Button playButton = null;
    /**
     * Set in onCreateView and read both by MediaPlayer.create and by prepareMedia.
     */
    public static  String audioUrl;

    public View rootView;
    public TextView sanskritVerseText, englishVerseText;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout = null;
    public int orientation;
    public static SharedPreferences preferences;
    /**
     * Built with the looper of the thread that loads the class, so progressUpdater runs on that
     * thread.
     */
    public static final Handler handler = new Handler();

    /**
     * Each run first calls updateProgress, which reposts this runnable after 150 ms while playing,
     * and then shows the current position; removing its callbacks ends the loop.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            VerseFragment19.updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };

    /**
     * Mirrors the button's play or pause state; it is toggled before the player is touched and set
     * false on pause or completion.
     */
    public static boolean isPlaying = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment,container,false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When today's verse is shown, the chapter list behind it is hidden.
        if(MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if(orientation!= Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout =  rootView.findViewById(R.id.chaptersFragmentLayout);
        // Static, so the button listener and the static methods read the same preferences
        // instance.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);
        // Night mode wins over the background choice; values 1 to 3 pick their own drawables, and
        // every other value, such as 0 or 5, falls through to back_4.
        int background= preferences.getInt("Background",1);
        if(preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(background==1){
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
        // Progress is kept as a percentage, which updateProgress and the seek listener both
        // assume.
        seekBar.setMax(100);
        audioUrl ="https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEight%2F16.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Tags 1 and 2 share the same verse text and differ only in label and translation; any
        // other value gets the transliterated verse and English text. A missing preference counts
        // as 1.
        int tag = preferences.getInt("SelectLanguage",1);
        String answer = "";
        if(tag==1 || tag ==2) {
            // The portrait strings break the verse in two with a newline, while landscape keeps it
            // on one line.
            if(orientation==Configuration.ORIENTATION_LANDSCAPE)
                answer = "\u0906\u092c\u094d\u0930\u0939\u094d\u092e\u092d\u0941\u0935\u0928\u093e\u0932\u094d\u0932\u094b\u0915\u093e: \u092a\u0941\u0928\u0930\u093e\u0935\u0930\u094d\u0924\u093f\u0928\u094b\u093d\u0930\u094d\u091c\u0941\u0928 | \u092e\u093e\u092e\u0941\u092a\u0947\u0924\u094d\u092f \u0924\u0941 \u0915\u094c\u0928\u094d\u0924\u0947\u092f \u092a\u0941\u0928\u0930\u094d\u091c\u0928\u094d\u092e \u0928 \u0935\u093f\u0926\u094d\u092f\u0924\u0947 ||\u0967\u096c||";
            else
                answer = "\u0906\u092c\u094d\u0930\u0939\u094d\u092e\u092d\u0941\u0935\u0928\u093e\u0932\u094d\u0932\u094b\u0915\u093e: \u092a\u0941\u0928\u0930\u093e\u0935\u0930\u094d\u0924\u093f\u0928\u094b\u093d\u0930\u094d\u091c\u0941\u0928 |\n\u092e\u093e\u092e\u0941\u092a\u0947\u0924\u094d\u092f \u0924\u0941 \u0915\u094c\u0928\u094d\u0924\u0947\u092f \u092a\u0941\u0928\u0930\u094d\u091c\u0928\u094d\u092e \u0928 \u0935\u093f\u0926\u094d\u092f\u0924\u0947 ||\u0967\u096c||";
            sanskritVerseText.setText(answer);
            if(tag==1){
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                answer = "\u092a\u094d\u0930\u093e\u0915\u0943\u0924 \u0926\u0941\u0928\u093f\u092f\u093e \u0915\u0947 \u0938\u092c\u0938\u0947 \u090a\u0902\u091a\u0947 \u092c\u094d\u0930\u0939\u094d\u092e\u0932\u094b\u0915 \u0938\u0947 \u0932\u0947\u0915\u0930 \u0938\u092c\u0938\u0947 \u0928\u0940\u091a\u0947 \u0924\u0915, \u0938\u092d\u0940 \u0932\u094b\u0915 \u0926\u0941\u0903\u0916 \u0915\u0947 \u0938\u094d\u0925\u093e\u0928 \u0939\u0948\u0902\u0964 \u0907\u0928 \u0932\u094b\u0915\u094b\u0902 \u092e\u0947\u0902 \u0932\u0917\u093e\u0924\u093e\u0930 \u091c\u0928\u094d\u092e \u0914\u0930 \u092e\u0943\u0924\u094d\u092f\u0941 \u0939\u094b\u0924\u0940 \u0939\u0948\u0964 \u0932\u0947\u0915\u093f\u0928 \u0939\u0947 \u0915\u094c\u0902\u0924\u0947\u092f\u093e ! \u0935\u0939 \u091c\u094b \u092e\u0947\u0930\u0947 \u0927\u093e\u092e \u0915\u094b \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0915\u0930\u0924\u093e \u0939\u0948, \u0909\u0938\u0915\u093e \u0915\u092d\u0940 \u092a\u0941\u0928\u0930\u094d\u091c\u0928\u094d\u092e \u0928\u0939\u0940\u0902 \u0939\u094b\u0924\u093e\u0964";
            }else {
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                answer = "\u092a\u094d\u0930\u093e\u0915\u0943\u0924 \u091c\u0917\u0924\u093e\u0924\u0932\u094d\u092f\u093e \u0905\u0924\u094d\u092f\u0941\u091a\u094d\u091a \u092c\u094d\u0930\u093e\u0939\u094d\u092e\u0932\u094b\u0915\u093e\u092a\u093e\u0938\u0942\u0928 \u0924\u0947 \u0938\u0930\u094d\u0935\u093e\u0902\u0924 \u0916\u093e\u0932\u091a\u094d\u092f\u093e \u0932\u094b\u0915\u093e\u0902\u092a\u0930\u094d\u092f\u0902\u0924 \u0938\u0930\u094d\u0935 \u0932\u094b\u0915 \u0926\u0941\u0903\u0916\u093e\u091a\u0940 \u0938\u094d\u0925\u093e\u0928\u0947 \u0906\u0939\u0947\u0924. \u092f\u093e \u0932\u094b\u0915\u093e\u0902\u0924 \u0935\u093e\u0930\u0902\u0935\u093e\u0930 \u091c\u0928\u094d\u092e-\u092e\u0943\u0924\u094d\u092f\u0942 \u0939\u094b\u0924\u093e\u0924. \u092a\u0930\u0902\u0924\u0941 \u0939\u0947 \u0915\u094c\u0902\u0924\u0947\u092f\u093e ! \u091c\u094b \u092e\u093e\u091d\u094d\u092f\u093e \u0927\u093e\u092e\u093e\u091a\u0940 \u092a\u094d\u0930\u093e\u092a\u094d\u0924\u0940 \u0915\u0930\u0924\u094b \u0924\u094d\u092f\u093e\u0932\u093e \u0915\u0927\u0940\u091a \u092a\u0941\u0928\u0930\u094d\u091c\u0928\u094d\u092e \u0928\u0938\u0924\u094b.";
            }
        }
        else {
            if(orientation==Configuration.ORIENTATION_LANDSCAPE)
                answer = "ā-brahma-bhuvanāl lokāḥ punar āvartino ’rjuna mām upetya tu kaunteya punar janma na vidyate";
            else
                answer = "ā-brahma-bhuvanāl lokāḥ punar āvartino ’rjuna\nmām upetya tu kaunteya punar janma na vidyate";
            sanskritVerseText.setText(answer);
            if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            answer ="In all the worlds of this material creation, up to the highest abode of Brahma, " +
                    "you will be subject to rebirth, O Arjun. But on attaining My Abode, O son of " +
                    "Kunti, there is no further rebirth.";
        }
        // This view receives the translation for every language setting, not only English.
        englishVerseText.setText(answer);
        // With no player yet, a 2000 ms countdown with 500 ms ticks starts. It is kept in the
        // static field so onPause can cancel it.
        if(mediaPlayer==null){
            countDownTimer = new VerseAutoPlayTimer5(this, 2000L, 500L);
            countDownTimer.start();
        }
        // An existing player, for example one left by an earlier instance, is prepared again and
        // its duration shown; prepareMedia prints and swallows any exception.
        if(mediaPlayer!=null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay needs the IsAutoPlay preference, which defaults to true, and the activity's
            // current verse to be 16.
            if(preferences.getBoolean("IsAutoPlay",true) && ChapterEightActivity.currentVerse == 16)
                playVerse();
        }
        // Handle play button click
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting needs a validated network, but a tap on a player that is already
                // playing passes even offline, so it can still be paused.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before a player exists; if creation fails below, it is
                    // flipped back so the flag and the button stay in step.
                    isPlaying = !isPlaying;
                    if(mediaPlayer == null) {
                        // MediaPlayer.create returns a player that is already prepared, or null on
                        // failure, so no prepareMedia call is needed on this path.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle)
                        prepareMedia();
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if(playTextView!=null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView!=null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state, not the flag, chooses between pause and start;
                    // pausing also stops the progress loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if(mediaPlayer!=null) {
                        // The listener is set again on each tap; on completion it advances
                        // MainActivity.selectedItem and then resets the player and the controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                VerseFragment19.onPlaybackComplete(mp);
                            }
                        });
                    }
                }
                else{
                    // The offline message follows the same language tag as the verse text, with
                    // English for any value other than 1 or 2.
                    int tag = preferences.getInt("SelectLanguage",1);
                    if(tag==1)
                        showMessage(VerseFragment19.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if(tag==2)
                        showMessage(VerseFragment19.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VerseFragment19.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This listener runs before the SeekBar handles the event, so the seek is posted to
                // read getProgress() after this touch. It seeks on every down, move and up event.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;

                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Calculate the seek position based on seekbar progress ..

                            int totalDuration = mediaPlayer.getDuration();
                            // totalDuration / 100 is integer division, so for a 123456 ms track at
                            // 50 percent the seek goes to 50 * 1234 = 61700 ms.
                            int seekPosition = (seekBar.getProgress() * (totalDuration / 100));

                            // Seek to the calculated position

                            mediaPlayer.seekTo(seekPosition);
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeText.setText(formatTime(currentPosition));
                        }
                    });
                }
                return false; // Allow other touch event handling to continue
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling keeps the countdown from firing after the fragment leaves the screen. A
        // playing verse is then reset through onPlaybackComplete, which, unlike the completion
        // listener, does not advance selectedItem.
        cancelCountdown();
        if(mediaPlayer!=null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Starts the player and the progress loop with no network check. It needs a prepared player in
     * mediaPlayer and a bound playButton. The flag is toggled rather than set, so it ends true
     * only if it was false before.
     */
    public static void playVerse(){
        isPlaying = !isPlaying;
        if(playTextView!=null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if(mediaPlayer!=null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    VerseFragment19.onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Does nothing when playAgain is false.
     */
    public static void restartIfRequested(boolean playAgain) {
        if (playAgain) {
            // A restart happens only when a player exists and is idle or paused. Playback
            // re-prepares, rewinds and then plays through playVerse.
            if(mediaPlayer!=null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                playVerse();
            }
        }
    }

    /**
     * Holds the countdown started by the most recent onCreateView that found no player.
     */
    public static CountDownTimer countDownTimer = null;
    public static void cancelCountdown() {
        if(countDownTimer!=null)
            countDownTimer.cancel();
    }
    /**
     * Acts only on a playing player and keeps its position. It does not remove the progress
     * callback, but that loop stops reposting on its next run once isPlaying() is false.
     */
    public static void pauseVerse() {
        if(mediaPlayer!=null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if(playTextView!=null)
                playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Example with 3725000 ms: hours = 1, minutes = 125000 / 60000 = 2, seconds = 5000 / 1000 = 5.
     * Hours get the ':' suffix only when above zero, seconds below 10 get a '0' prefix, and
     * minutes stay unpadded before the parts go to AppUtils.concatParts.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int)(milliseconds / (1000 * 60 * 60));
        int minutes = (int)(milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int)(milliseconds % (1000 * 60)) / 1000;

        String hou = "", sec;

        if (hours > 0) {
            hou = AppUtils.intWithSuffix(hours,":");
        }

        sec = AppUtils.prefixedInt(seconds<10 ? "0" : "",seconds);

        return AppUtils.concatParts(hou,minutes,":",sec);
    }

    /**
     * Counts as connected only when the active network reports NET_CAPABILITY_VALIDATED. With no
     * active network the capabilities are null and the result is false; any exception is printed
     * and also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                isConnected = true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return isConnected;
    }


    /**
     * Meant for a player in the idle state, as after reset. On success playerIdle clears and the
     * bar returns to 0. A failure is printed and leaves playerIdle unchanged, so the next play tap
     * tries again.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playTextView!=null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0"+":"+"00");
    }

    // Update the SeekBar progress
    public static void updateProgress() {
        // For example, at 30000 ms of 120000 ms the float ratio 0.25 gives progress 25. The
        // runnable is reposted only while playing, so the loop ends after a pause or completion.
        if(mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Passes the fragment's root view and the chapters layout id to AppUtils.showSnackbar with the
     * short duration, so it needs a fragment whose onCreateView has run.
     */
    public static void showMessage(VerseFragment19 fragment,String message){
        // -1 is the short display duration
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
