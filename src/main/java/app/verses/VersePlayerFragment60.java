/*
 * Shows one verse in a script and translation chosen by a stored language preference, and streams
 * its audio through a single MediaPlayer kept in static fields. onCreateView inflates the layout,
 * applies the stored background, fills the verse texts, and then either starts a
 * ChapterThreeVerse19Timer when no player exists yet or prepares the existing player and may
 * autoplay it. The play button flips the shared `playing` flag, creates or re-prepares the player,
 * swaps the icon and starts or pauses the audio. While audio plays, updateProgress and
 * progressUpdater re-post each other every 150 ms to move the seek bar. resetPlayer marks the
 * player idle, so the next play goes through prepareMedia again.
 */
package app.verses;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.common.ui.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class VersePlayerFragment60 extends Fragment {

    /**
     * Kept so showMessage can find the snackbar host view inside this fragment's layout.
     */
    public View rootView;
    public TextView sanskritVerseView;
    public TextView englishVerseView;

    /**
     * These views are static so the static playback methods can reach them; each onCreateView
     * reassigns them to the newest inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;

    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;

    /**
     * Assigned only in portrait, so in landscape it may still be null or point at an earlier
     * layout, which is why every use checks for null.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    /**
     * Stays null until the first successful play tap creates it, and is shared by every instance
     * of this fragment.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer after reset() and cleared by prepareMedia once prepare succeeds; the play
     * button and seek listener use it to tell whether the player must be prepared again.
     */
    private static boolean playerIdle = false;

    public static final Handler handler = new Handler();

    /**
     * Each run calls updateProgress, which posts this runnable again only while audio plays, so
     * the loop ends on its own after a pause or when removeCallbacks runs.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatDuration(currentPosition));
        }
    };

    public static String audioUrl;

    /**
     * Tracks the state the UI should show; the play button and startPlayback flip it, while
     * resetPlayer and pausePlayback force it to false.
     */
    public static boolean playing = false;

    public ConstraintLayout chaptersLayout, playVerseLayout;

    public static SharedPreferences preferences;

    /**
     * Created only when onCreateView finds no player; cancelTimer stops it.
     */
    public static CountDownTimer countDownTimer = null;

    public int orientation;

    /**
     * Shows a short snackbar anchored to chaptersFragmentLayout inside the fragment's root view.
     */
    public static void showMessage(VersePlayerFragment60 fragment, String message) {
        AppUtils.showMessageInView(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When the today-verse mode is on, the activity's chapter list is hidden behind this
        // fragment.
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);

        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        // Read before the lookup below, because playTextView exists only in the portrait layout.
        orientation = getResources().getConfiguration().orientation;

        // for PortraitMode Only...
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);

        totalDurationView = rootView.findViewById(R.id.totalDuration);

        seekBar = rootView.findViewById(R.id.playSeekBar);

        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Defaults to 1; any value other than 1, 2 or 3 falls through to back_4 and
        // playerColorFour.
        int backgroundValue = preferences.getInt("Background", 1);

        // Night mode preference

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else {
            // Check the selected background mode

            if (backgroundValue == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundValue == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundValue == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // With a maximum of 100 the bar holds a percentage, which updateProgress writes and the
        // seek listener turns back into milliseconds.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET.appspot.com/o/ChapterThree%2F19.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // 1 = Hindi, 2 = Marathi, anything else = English
        switch (preferences.getInt("SelectLanguage", 1)) {

            // Languages 1 and 2 share the same verse text and differ only in the label and
            // translation chosen below.
            case 1:
            case 2:

                // Landscape keeps both halves of the verse on one line; portrait splits them with
                // a newline.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritVerseView.setText("\u0924\u0938\u094d\u092e\u093e\u0926\u0938\u0915\u094d\u0924: \u0938\u0924\u0924\u0902 \u0915\u093e\u0930\u094d\u092f\u0902 \u0915\u0930\u094d\u092e \u0938\u092e\u093e\u091a\u0930 | \u0905\u0938\u0915\u094d\u0924\u094b \u0939\u094d\u092f\u093e\u091a\u0930\u0928\u094d\u0915\u0930\u094d\u092e \u092a\u0930\u092e\u093e\u092a\u094d\u0928\u094b\u0924\u093f \u092a\u0942\u0930\u0941\u0937: ||\u0967\u096f||");
                } else {
                    sanskritVerseView.setText("\u0924\u0938\u094d\u092e\u093e\u0926\u0938\u0915\u094d\u0924: \u0938\u0924\u0924\u0902 \u0915\u093e\u0930\u094d\u092f\u0902 \u0915\u0930\u094d\u092e \u0938\u092e\u093e\u091a\u0930 |\n\u0905\u0938\u0915\u094d\u0924\u094b \u0939\u094d\u092f\u093e\u091a\u0930\u0928\u094d\u0915\u0930\u094d\u092e \u092a\u0930\u092e\u093e\u092a\u094d\u0928\u094b\u0924\u093f \u092a\u0942\u0930\u0941\u0937: ||\u0967\u096f||");
                }

                // The preference is read again here to tell case 1 from case 2 after they share
                // the code above.
                if(preferences.getInt("SelectLanguage", 1) == 1) {

                    // for portrait Mode only
                    if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                        playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                    }

                    englishVerseView.setText("\u0907\u0938\u0932\u093f\u090f \u092e\u0928\u0941\u0937\u094d\u092f \u0915\u094b \u0915\u0930\u094d\u092e \u0915\u0947 \u092b\u0932 \u0915\u0947 \u092a\u094d\u0930\u0924\u093f \u0932\u0917\u093e\u0935 \u0915\u0947 \u092c\u093f\u0928\u093e \u0915\u0930\u094d\u0924\u0935\u094d\u092f \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u0915\u0930\u094d\u092e \u0915\u0930\u0928\u093e \u091a\u093e\u0939\u093f\u090f, \u0915\u094d\u092f\u094b\u0902\u0915\u093f \u092c\u093f\u0928\u093e \u0932\u0917\u093e\u0935 \u0915\u0947 \u0915\u0930\u094d\u092e \u0915\u0930\u0928\u0947 \u0938\u0947 \u0935\u0939 \u092a\u094d\u0930\u092d\u0941 \u0915\u094b \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0915\u0930\u0924\u093e \u0939\u0948\u0964");
                }else{

                    // for portrait Mode only
                    if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                        playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                    }

                    englishVerseView.setText("\u092e\u094d\u0939\u0923\u0942\u0928 \u0915\u093e\u0930\u094d\u092e\u092b\u0933\u093e\u0902\u0935\u0930 \u0906\u0938\u0915\u094d\u0924\u0940 \u0928 \u0920\u0947\u0935\u0924\u093e \u092e\u0928\u0941\u0937\u094d\u092f\u093e\u0928\u0947 \u0915\u0930\u094d\u0924\u0935\u094d\u092f \u092e\u094d\u0939\u0923\u0942\u0928  \u0915\u0930\u094d\u092e \u0915\u0947\u0932\u0947 \u092a\u093e\u0939\u093f\u091c\u0947 \u0915\u093e\u0930\u0923 \u0905\u0928\u093e\u0938\u0915\u094d\u0924 \u0939\u094b\u090a\u0928 \u0915\u0930\u094d\u092e \u0915\u0947\u0932\u094d\u092f\u093e\u0928\u0947 \u0924\u094d\u092f\u093e\u0932\u093e \u092a\u0930\u092e\u0947\u0936\u094d\u0935\u0930\u092a\u094d\u0930\u093e\u092a\u094d\u0924\u0940 \u0939\u094b\u0924\u0947.");
                }

                break;

            default:

                // Every other language value gets a Latin transliteration and an English
                // translation.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritVerseView.setText("tasm\u0101d asakta\u1e25 satata\u1e41 k\u0101rya\u1e41 karma sam\u0101chara asakto hy\u0101charan karma param \u0101pnoti p\u016bru\u1e63ha\u1e25");
                } else {
                    sanskritVerseView.setText("tasm\u0101d asakta\u1e25 satata\u1e41 k\u0101rya\u1e41 karma sam\u0101chara\nasakto hy\u0101charan karma param \u0101pnoti p\u016bru\u1e63ha\u1e25");
                }

                // for portrait Mode only
                if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText("Play This Verse");
                }

                englishVerseView.setText("Therefore, giving up attachment, perform actions as a matter of duty, for by working without being attached to the fruits, one attains the Supreme.");
        }

        // With no player yet, the timer is started with this fragment, a 2000 ms total and 500 ms
        // ticks.
        if (mediaPlayer == null) {

            countDownTimer = new ChapterThreeVerse19Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left over from an earlier instance is prepared again here, and autoplay runs
        // only when IsAutoPlay (default true) is set and the activity's current page is 19.
        if (mediaPlayer != null) {

            prepareMedia();

            totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));

            if(preferences.getBoolean("IsAutoPlay", true) && ChapterThreeActivity.currentPage == 19){
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap goes ahead with a validated network, or without one when audio is already
                // playing, so a pause still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag flips before the player is created; if creation fails, the check
                    // below flips it back so the flag and icon stay in step.
                    playing = !playing;

                    if (mediaPlayer == null) {
                        // A new player is created from the URL. An existing one that was reset goes through
                        // prepareMedia instead.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }else if (playerIdle){
                        prepareMedia();
                    }

                    // MediaPlayer.create returns null when it cannot load the source, in which
                    // case nothing else changes.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));

                    // The icon and label follow the flag, while the block below follows the
                    // player's real state.
                    if (playing) {

                        if(playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }else{

                        if(playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes the pending updater first so the progress loop stops;
                    // starting calls updateProgress to begin it.
                    if (mediaPlayer.isPlaying()) {

                        // Pause the audio
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {

                        // Play the audio
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if(mediaPlayer != null){
                        // On completion the shared selected item is advanced and the player is
                        // reset, which puts the UI back to its idle state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }

                }else{

                // The offline message follows the same language values as the verse text.
                switch (preferences.getInt("SelectLanguage", 1)) {

                    case 1:

                        showMessage(VersePlayerFragment60.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");

                        break;

                    case 2:

                        showMessage(VersePlayerFragment60.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");

                        break;

                    default:
                        showMessage(VersePlayerFragment60.this, "Please Connect to Internet..");

                        break;
                }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeks only when a player exists and has been prepared since its last reset.
                if (mediaPlayer != null && !playerIdle) {

                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: progress 40 on a 95000 ms track gives 95000 / 100 = 950,
                            // then 40 * 950 = 38000 ms.
                            int playPositionInMillis = sb.getProgress() * (mediaPlayer.getDuration() / 100);
                            mediaPlayer.seekTo(playPositionInMillis);
                            currentTimeView.setText(formatDuration(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                // Returning false lets the SeekBar handle the touch itself, so its thumb still
                // moves.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {

        super.onPause();

        // The timer is cancelled so it cannot fire after the fragment has left the screen.
        cancelTimer();

        // Only a playing player is reset; a paused one stays prepared at its position.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Needs a prepared, non-null mediaPlayer and assigned views; it flips the flag, shows the
     * pause icon, starts the audio, begins the progress loop and sets the completion handler.
     */
    public static void startPlayback() {

        playing = !playing;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();

        updateProgress();

        if(mediaPlayer != null){
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    /**
     * Acts only when replay is true and a player exists that is not playing. It prepares
     * before seeking to the start and starting.
     */
    public static void replay(boolean replay){

        // Acts only when the flag is set and an existing player is not playing.
        if(replay){
            if(mediaPlayer != null && !mediaPlayer.isPlaying()) {

                prepareMedia();

                mediaPlayer.seekTo(0);

                startPlayback();
            }
        }
    }

    /**
     * Does nothing when no timer has been created.
     */
    public static void cancelTimer(){
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * Acts only while audio plays; the progress loop stops on its next run because updateProgress
     * stops posting once the player is paused.
     */
    public static void pausePlayback(){

        if(mediaPlayer != null && mediaPlayer.isPlaying()){

            mediaPlayer.pause();
            playing = false;

            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }

            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Example: 65000 ms gives 0 h, 1 min, 5 s, so "1:05"; 3723000 ms gives 1 h, 2 min, 3 s, so
     * "1:2:03", because only seconds are zero-padded.
     */
    public static String formatDuration(long duration) {
        long hours = (duration / 3600000);
        long minutes = (duration % 3600000) / 60000;
        long seconds = ((duration % 3600000) % 60000) / 1000;
        return (hours > 0 ? (hours + ":") : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Clears the seek bar after preparing. Any exception from setDataSource or prepare is only
     * printed, so callers carry on regardless.
     */
    public static void prepareMedia() {

        // Needs a non-null mediaPlayer; prepare() blocks the calling thread while the remote
        // source loads, and playerIdle is cleared only if both calls succeed.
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
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending updater stops the progress loop along with the playback.
        handler.removeCallbacks(progressUpdater);
        playing = false;

        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The time label is cleared to match the seek bar set back to zero.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Does nothing when the player is paused, which is how the 150 ms loop ends.
        if (mediaPlayer.isPlaying()) {

            // Float division keeps fractions: 30000 ms of 120000 ms gives 0.25 * 100 = 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts only a network whose internet access the system has validated; null capabilities or
     * any thrown exception, such as one from a null context, leave the result false.
     */
    public boolean isNetworkAvailable(Context context) {

        boolean hasInternetAccess = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                hasInternetAccess = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasInternetAccess;
    }

}
