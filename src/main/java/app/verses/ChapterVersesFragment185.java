/*
 * Shows one verse with its translation and a streaming audio player, styled from shared
 * preferences and laid out for the current orientation. onCreateView fills the texts and
 * backgrounds, then either starts a short countdown timer when no player exists yet or prepares
 * the shared player and may start it at once. The play button, the seek bar touch listener and the
 * static helpers then drive playback. The player, seek bar, button, time labels, handler and flags
 * are static, so every helper acts on the views stored by the most recent onCreateView. While
 * audio plays, updateProgress and progressUpdater repost each other through the handler every 150
 * ms; onPlaybackComplete ends that loop and marks the player idle, so the next tap calls
 * prepareAudio before starting.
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

public class ChapterVersesFragment185 extends Fragment{
    public TextView sanskritText, englishText;
    /**
     * Shared by all instances of this fragment; it stays null until the play button creates it,
     * and no shown code sets it back to null.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete after reset(); while true, the click handler reloads the
     * source through prepareAudio and the seek listener ignores touches. prepareAudio sets it
     * false again only when loading succeeds.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public View rootView;
    public int orientation;

    public static SharedPreferences preferences;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playTextView;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that first
     * initializes this class.
     */
    public static final Handler handler = new Handler();
    /**
     * updateProgress runs first and reposts this runnable only while the player is still playing,
     * so the loop ends by itself on pause; the time label is refreshed on every pass.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    /**
     * Chooses the pause or play icon; the click handler and autoPlay flip it, and
     * onPlaybackComplete forces it back to false.
     */
    public static boolean playing = false;
    /**
     * Holds the auto-play countdown so that onPause can cancel it through cancelTimer.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        //Landscape Orientation
        orientation = getResources().getConfiguration().orientation;

        //Get TextViews
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);

        //Get Components
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Both the appearance keys and the language key are read from this preferences file; the
        // click handler reads the language again when it shows its message.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides the stored background; values 1 to 3 pick matching resources, and
        // any other value falls through to the fourth set.
        int selectedBackground = preferences.getInt("Background", 1);

        if(preferences.getBoolean("IsNightMode", false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else if(selectedBackground == 1){
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }else if(selectedBackground == 2){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }else if(selectedBackground == 3){
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }else{
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        //SeekBar the maximum value
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F13.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        //Landscape Orientation
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the same verse text and differ only in translation and play label;
        // any other value shows the romanized verse and English text.
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        if(selectLanguage == 1 || selectLanguage == 2) {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                // The landscape form keeps the verse on one line, while the portrait form splits
                // the two halves with a newline.
                sanskritText.setText("\u0938\u092e\u0902 \u0915\u093e\u092f\u0936\u093f\u0930\u094b\u0917\u094d\u0930\u0940\u0935\u0902 \u0927\u093e\u0930\u092f\u0928\u094d\u0928\u091a\u0932\u0902 \u0938\u094d\u0925\u093f\u0930: | \u0938\u092e\u094d\u092a\u094d\u0930\u0947\u0915\u094d\u0937\u094d\u092f \u0928\u093e\u0938\u093f\u0915\u093e\u0917\u094d\u0930\u0902 \u0938\u094d\u0935\u0902 \u0926\u093f\u0936\u0936\u094d\u091a\u093e\u0928\u0935\u0932\u094b\u0915\u092f\u0928\u094d ||\u0967\u0969||");
            } else {
                sanskritText.setText("\u0938\u092e\u0902 \u0915\u093e\u092f\u0936\u093f\u0930\u094b\u0917\u094d\u0930\u0940\u0935\u0902 \u0927\u093e\u0930\u092f\u0928\u094d\u0928\u091a\u0932\u0902 \u0938\u094d\u0925\u093f\u0930: |\n\u0938\u092e\u094d\u092a\u094d\u0930\u0947\u0915\u094d\u0937\u094d\u092f \u0928\u093e\u0938\u093f\u0915\u093e\u0917\u094d\u0930\u0902 \u0938\u094d\u0935\u0902 \u0926\u093f\u0936\u0936\u094d\u091a\u093e\u0928\u0935\u0932\u094b\u0915\u092f\u0928\u094d ||\u0967\u0969||");
            }

            if(selectLanguage == 1) {

                if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                englishText.setText("\u092e\u0928\u0941\u0937\u094d\u092f \u0915\u094b \u0905\u092a\u0928\u0947 \u0936\u0930\u0940\u0930, \u0917\u0930\u094d\u0926\u0928 \u0914\u0930 \u0938\u093f\u0930 \u0915\u094b \u090f\u0915 \u0938\u0940\u0927 \u092e\u0947\u0902 \u0930\u0916\u0928\u093e \u091a\u093e\u0939\u093f\u090f \u0914\u0930 \u0928\u093e\u0938\u093f\u0915\u093e \u0938\u0947 \u090f\u0915 \u0928\u093f\u0936\u094d\u091a\u093f\u0924 \u091f\u0915\u091f\u0915\u0940 \u0932\u0917\u093e\u0915\u0930 \u0926\u0947\u0916\u0928\u093e \u091a\u093e\u0939\u093f\u090f\u0964");
            }else{
                if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishText.setText("\u092e\u0928\u0941\u0937\u094d\u092f\u093e\u0928\u0947 \u0906\u092a\u0932\u0947 \u0936\u0930\u0940\u0930, \u092e\u093e\u0928 \u0906\u0923\u093f \u092e\u0938\u094d\u0924\u0915 \u0909\u092d\u094d\u092f\u093e \u0938\u0930\u0933 \u0930\u0947\u0937\u0947\u0924 \u0927\u0930\u093e\u0935\u0947 \u0906\u0923\u093f \u0928\u093e\u0938\u093f\u0915\u093e\u0917\u094d\u0930\u093e\u0915\u0921\u0947 \u0938\u094d\u0925\u093f\u0930 \u0926\u0943\u0937\u094d\u091f\u0940\u0928\u0947 \u092a\u093e\u0939\u093e\u0935\u0947.");
            }
        } else {
            if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                playTextView.setText("Play This Verse");
            }
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("sama\u1e41 k\u0101ya-\u015bhiro-gr\u012bva\u1e41 dh\u0101rayann achala\u1e41 sthira\u1e25 samprek\u1e63hya n\u0101sik\u0101gra\u1e41 sva\u1e41 di\u015bha\u015bh ch\u0101navalokayan");
            } else {
                sanskritText.setText("sama\u1e41 k\u0101ya-\u015bhiro-gr\u012bva\u1e41 dh\u0101rayann achala\u1e41 sthira\u1e25\nsamprek\u1e63hya n\u0101sik\u0101gra\u1e41 sva\u1e41 di\u015bha\u015bh ch\u0101navalokayan");
            }
            englishText.setText("He must hold the body, neck, and head firmly in a straight line, and gaze at the tip of the nose, without allowing the eyes to wander.");
        }

        //Start the timer only while no player has been created yet
        if(mediaPlayer == null) {
            // Runs for two seconds with ticks every half second and receives this fragment.
            countDownTimer = new AutoPlayTimerSixVerse13(this,2*1000, 500);
            countDownTimer.start();
        }

        //Prepare the existing player and auto play when this is the current verse
        if(mediaPlayer != null) {
            // The shared player may be in any state here; prepareAudio catches the exception
            // thrown when a source cannot be set, so the duration below still comes from the
            // player as it is.
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play is on unless the preference was turned off, and it also needs the
            // activity's current verse to be 13.
            if(preferences.getBoolean("IsAutoPlay", true) && ChapterSixActivity.currentVerse == 13){
                autoPlay();
            }
        }

        //Play Verse
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the player is never created, only paused if playing. Otherwise
                // a message in the selected language is shown.
                if(isInternetConnected(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is known to exist, so the null check
                    // below flips it back when creation fails.
                    playing = !playing;
                    // Create the MediaPlayer if needed, else prepare it again after a reset
                    if (mediaPlayer == null) {
                        // The first tap creates the player from the URL. Later taps reload the
                        // same URL into the existing player after a reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    // MediaPlayer.create returns null when it cannot load the source, leaving the
                    // button state unchanged.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    // Set the duration text to display
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    // Update the UI for the play button and text view
                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Start or pause the MediaPlayer
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Starts the 150 ms polling loop that moves the seek bar and time label.
                        updateProgress();
                    }
                    // Reset the player when playback completes
                    if (mediaPlayer != null) {
                        // The listener is registered again on every tap; on completion it advances
                        // MainActivity.selectedItem and then resets the player and UI.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    String msg;
                    if(preferences.getInt("SelectLanguage", 1) == 1) {
                        msg = "कृपया इंटरनेट से कनेक्ट करें";
                    }else if(preferences.getInt("SelectLanguage", 1) == 2){
                        msg = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    } else {
                        msg = "Please Connect to Internet..";
                    }
                    showMessage(ChapterVersesFragment185.this, msg);
                }
            }
        });

        //SeekBar Touching Method
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while the player is idle after a reset, because seekTo is
                // not valid until it has been prepared again.
                if (mediaPlayer != null && !playerIdle) {
                    // Seek to the selected position
                    final SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division turns the duration into milliseconds per percent: a
                            // 200,000 ms track gives 2,000, so progress 40 seeks to 80,000 ms. A
                            // 12,345 ms track gives 123, so progress 100 lands 45 ms before the
                            // end.
                            int progressWidth = mediaPlayer.getDuration() / 100;
                            int newPosition = seekBar.getProgress() * progressWidth;
                            mediaPlayer.seekTo(newPosition);
                            // Update the displayed time
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeText.setText(formatTime(currentPosition));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the timer first stops a pending auto-play from firing after the fragment
        // leaves the screen.
        cancelTimer();
        // Stop the audio here
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Playing audio is stopped through the completion path, which resets the player and
            // marks it idle instead of only pausing it.
            onPlaybackComplete(mediaPlayer);
        }
    }

    public static void showMessage(ChapterVersesFragment185 c, String message) {
        // The snackbar is attached to this fragment's root view, using the chapters layout id.
        AppUtils.showSnackbar(c.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Expects mediaPlayer to be non-null and prepared, since start is called before any check. The
     * flag is toggled rather than set, so it assumes playing was false.
     */
    public static void autoPlay(){
        // Update the UI for the play button and text view
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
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

    public static void cancelTimer(){
        // Nothing happens when no timer was created because a player already existed.
        if(countDownTimer != null)
            countDownTimer.cancel();
    }

    //Method to format a time in milliseconds as [h:]m:ss
    public static String formatTime(long milliseconds) {
        // The hours part appears only when above zero, and seconds below 10 get a leading zero
        // while minutes do not: 3,725,000 ms gives hours 1, minutes 2 and seconds 5, shown as 05.
        final int hours = (int) (milliseconds / (1000 * 60 * 60));
        final int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        final int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return AppUtils.concat((hours > 0 ? AppUtils.intWithSuffix(
                hours, ":") : ""), minutes, ":", AppUtils.stringWithInt(seconds < 10 ? "0" : "",
                seconds));
    }

    public static void prepareAudio(){
        // Prepare the media player for streaming
        try {
            // setDataSource works only on an idle player; in any other state it throws, and the
            // catch leaves playerIdle and the seek bar unchanged.
            mediaPlayer.setDataSource(audioUrl);
            // prepare() blocks the calling thread until enough of the stream has been fetched.
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // Reset the media player and related UI elements
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the callbacks stops the progress loop even when a run was already queued.
        handler.removeCallbacks(progressUpdater);

        playing = false;
        if(playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The time label is reset directly, since the progress loop has been stopped and will not
        // refresh it.
        currentTimeText.setText("0:00"); // Reset the time indicator
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Calculate the progress in range to 0-100
            int progress = (int) ((((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration())) * 100);
            seekBar.setProgress(progress);
            // Update the media player progress after a short delay
            handler.postDelayed(progressUpdater, 150);
        }
    }

    //Method to check if the user is connected to Internet
    public boolean isInternetConnected(Context context){
        // Any failure while querying the system leaves the result false.
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the capabilities come back null and the result stays false.
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if(networkCapabilities != null){
                // VALIDATED means the system has confirmed that the network actually reaches the
                // internet, not just that a link is up.
                if(networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)){
                    result = true;
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
