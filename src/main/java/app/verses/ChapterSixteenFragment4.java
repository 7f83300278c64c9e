/*
 * Shows one verse with its translation and plays its recitation from a remote audio URL.
 * onCreateView binds the views into static fields and applies the background theme and language
 * stored in SharedPreferences. If no player exists it then starts a countdown; otherwise it
 * reloads the shared static MediaPlayer. Play/pause, the seek bar, the progress loop and
 * completion all act on that one static player and on the static playerIdle and playing flags, so
 * every instance of the fragment shares them. onPause cancels the countdown and, if audio is
 * playing, resets the player through onPlaybackComplete.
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

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import common.ui.support.util.SharedHelpers;
import com.google.android.material.snackbar.Snackbar;

public class ChapterSixteenFragment4 extends Fragment {
    /**
     * Shared by every instance and by the static helpers; it is null until created, and this class
     * only resets it, never releases it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True from onPlaybackComplete's reset until prepareMedia succeeds; while it is true, the seek
     * bar ignores touches and the next play click prepares the player again before starting.
     */
    private static boolean playerIdle = false;
    /**
     * The views are static so the static playback helpers can update them; each onCreateView
     * overwrites them, and playTextView is assigned only outside landscape, so users check it for
     * null.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView durationView, currentTimeView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Set in onCreateView and read by prepareMedia and by player creation, so it must be set
     * before either runs.
     */
    public static String audioUrl;
    public static final Handler handler = new Handler();
    /**
     * run calls updateProgress first, which posts this same runnable again 150 ms later while the
     * player plays. The pair forms a repeating loop that ends when the player stops playing or
     * when removeCallbacks drops the pending post.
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
     * Tracks the button state: clicks and startPlayback flip it, and onPlaybackComplete forces it
     * to false.
     */
    public static boolean playing = false;
    public View rootView;
    public ConstraintLayout playVerseLayout,chaptersLayout;
    public int orientation;
    public TextView sanskritTextView,  englishTextView;
    public static SharedPreferences preferences;
    /**
     * Held statically so cancelTimer, run from onPause, can stop a countdown started by any
     * instance.
     */
    public static CountDownTimer timer = null;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records a name string on MainActivity and, when its today-verse flag is set, makes the
        // chapters list there invisible.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if(orientation != Configuration.ORIENTATION_LANDSCAPE){
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // The static field keeps the preferences for later clicks and for the static helpers.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int currentBackground = preferences.getInt("Background",1);
        boolean nightModeOn = preferences.getBoolean("IsNightMode", false);
        // Night mode takes precedence over the chosen background; otherwise values 1 to 3 each
        // pick their own drawable and color, and any other value falls to back_4, while a missing
        // Background key reads as 1.
        if (nightModeOn){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else{
            if (currentBackground == 1){
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if (currentBackground == 2){
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if (currentBackground == 3){
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else{
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // A maximum of 100 makes progress a percentage, which updateProgress writes and the seek
        // listener reads back.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET.appspot.com/o/ChapterSixteen%2F20.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage",1);
        // 1 = Hindi, 2 = Marathi, anything else = English
        if(language != 1 && language != 2){
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            // Landscape shows the transliteration on one line, while portrait inserts a newline to
            // split it over two lines.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritTextView.setText("\u0101sur\u012b\u1e41 yonim \u0101pann\u0101 m\u016b\u1e0dh\u0101 janmani janmani m\u0101m apr\u0101pyaiva kaunteya tato y\u0101nty adham\u0101\u1e41 gatim");
            }
            else{
                sanskritTextView.setText("\u0101sur\u012b\u1e41 yonim \u0101pann\u0101 m\u016b\u1e0dh\u0101 janmani janmani\nm\u0101m apr\u0101pyaiva kaunteya tato y\u0101nty adham\u0101\u1e41 gatim");
            }
            englishTextView.setText("These ignorant souls take birth again and again in demoniac wombs. Failing to reach me, O Arjun, they gradually sink to the most abominable type of existence.");
        }
        else{
            // Hindi and Marathi use the same verse text; only the translation and the play label
            // differ between them.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritTextView.setText("\u0906\u0938\u0941\u0930\u0940\u0902 \u092f\u094b\u0928\u093f\u092e\u093e\u092a\u0928\u094d\u0928\u093e \u092e\u0942\u0922\u093e \u091c\u0928\u094d\u092e\u0928\u093f \u091c\u0928\u094d\u092e\u0928\u093f | \u092e\u093e\u092e\u092a\u094d\u0930\u093e\u092a\u094d\u092f\u0948\u0935 \u0915\u094c\u0928\u094d\u0924\u0947\u092f \u0924\u0924\u094b \u092f\u093e\u0928\u094d\u0924\u094d\u092f\u0927\u092e\u093e\u0902 \u0917\u0924\u093f\u092e\u094d ||\u0968\u0966||");
            }
            else{
                sanskritTextView.setText("\u0906\u0938\u0941\u0930\u0940\u0902 \u092f\u094b\u0928\u093f\u092e\u093e\u092a\u0928\u094d\u0928\u093e \u092e\u0942\u0922\u093e \u091c\u0928\u094d\u092e\u0928\u093f \u091c\u0928\u094d\u092e\u0928\u093f |\n\u092e\u093e\u092e\u092a\u094d\u0930\u093e\u092a\u094d\u092f\u0948\u0935 \u0915\u094c\u0928\u094d\u0924\u0947\u092f \u0924\u0924\u094b \u092f\u093e\u0928\u094d\u0924\u094d\u092f\u0927\u092e\u093e\u0902 \u0917\u0924\u093f\u092e\u094d ||\u0968\u0966||");
            }
            if(language == 1) {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("\u0939\u0947 \u0915\u094c\u0928\u094d\u0924\u0947\u092f ! \u0906\u0938\u0941\u0930\u0940 \u092f\u094b\u0928\u093f \u092e\u0947\u0902 \u092c\u093e\u0930-\u092c\u093e\u0930 \u091c\u0928\u094d\u092e \u0932\u0947\u0928\u0947 \u0935\u093e\u0932\u0947 \u0932\u094b\u0917 \u0915\u092d\u0940 \u092d\u0940 \u092e\u0947\u0930\u0947 \u092a\u093e\u0938 \u0928\u0939\u0940\u0902 \u0906 \u0938\u0915\u0924\u0947 \u0939\u0948\u0902, \u0927\u0940\u0930\u0947-\u0927\u0940\u0930\u0947 \u0935\u0947 \u092c\u0947\u0939\u0926 \u0928\u0940\u091a \u0917\u0924\u093f \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0915\u0930\u0924\u0947 \u0939\u0948\u0902\u0964");
            }
            else{
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("\u0939\u0947 \u0915\u094c\u0902\u0924\u0947\u092f\u093e ! \u0906\u0938\u0941\u0930\u0940 \u092f\u094b\u0928\u0940\u092e\u0927\u094d\u092f\u0947 \u0935\u093e\u0930\u0902\u0935\u093e\u0930 \u091c\u0928\u094d\u092e \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0915\u0930\u0940\u0924 \u0905\u0938\u0932\u0947\u0932\u0947 \u0932\u094b\u0915 \u0915\u0927\u0940\u091a \u092e\u093e\u091d\u094d\u092f\u093e\u0915\u0921\u0947 \u092f\u0947\u090a \u0936\u0915\u0924 \u0928\u093e\u0939\u0940\u0924, \u0939\u0933\u0942\u0939\u0933\u0942 \u0924\u0947 \u0905\u0924\u094d\u092f\u0902\u0924 \u0905\u0927\u092e \u0917\u0924\u0940\u0932\u093e \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0939\u094b\u0924\u093e\u0924. ");
            }
        }
        // With no player yet, a countdown is started and kept in timer so that onPause can cancel it.
        if (mediaPlayer == null) {
            // Only this branch assigns timer, so when a player already exists, timer keeps
            // whatever it held before.
            timer = new ChapterSixteenAutoPlayTimer8(this,2000,500);
            timer.start();
        }
        // An existing player is reloaded: prepareMedia sets the data source
        // and prepares again, then sets the progress to 0.
        if (mediaPlayer != null) {
            // setDataSource is accepted only in MediaPlayer's idle state; otherwise prepareMedia's
            // catch prints the exception and the player keeps its earlier state.
            prepareMedia();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay needs the IsAutoPlay preference (on by default) and the activity's current
            // verse to be 20.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterSixteenActivity.currentVerse == 20) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A playing player can be paused even offline, but starting needs a validated
                // network, because the audio comes from the remote audioUrl.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // Reloading works only after the player was reset, for example by
                        // onPlaybackComplete.
                        prepareMedia();
                    }
                    // MediaPlayer.create returns null when creation fails; flipping playing back
                    // keeps it matching the unchanged button, and the click ends there.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    // The duration label is refreshed on every accepted click, including a pause.
                    durationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if(playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Handle play/pause logic here
                    if (mediaPlayer.isPlaying()) {
                        // Dropping the pending post ends the progress loop before the pause;
                        // starting calls updateProgress to begin a new loop.
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if(mediaPlayer != null) {
                        // The listener is replaced on each click; at the end of the track it
                        // increments MainActivity.selectedItem and then resets the player, so the
                        // next click prepares it again.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Offline with nothing playing, the user gets a message in the chosen
                    // language, with English for any value other than 1 or 2.
                    int language = preferences.getInt("SelectLanguage",1);
                    if(language == 1){
                        showMessage(ChapterSixteenFragment4.this,"कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if(language == 2){
                        showMessage(ChapterSixteenFragment4.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else{
                        showMessage(ChapterSixteenFragment4.this,"Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches do nothing when there is no player or after a reset, because an idle
                // player has no data source to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // Dividing before multiplying keeps the arithmetic in int but
                            // truncates. For a 45,678 ms track at 50%, 45,678 / 100 = 456 and 456
                            // × 50 = 22,800 ms, which is 39 ms before the exact midpoint.
                            int seekToPosition = (totalDuration / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(seekToPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // its thumb and progress.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the pending countdown; a playing track is reset rather than
        // paused, so a later play starts from the beginning.
        cancelTimer();
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Static, so the caller passes the fragment whose rootView, inflated in onCreateView, hosts
     * the short message.
     */
    public static void showMessage(ChapterSixteenFragment4 verseFragment4, String message) {
        SharedHelpers.showMessageInLayout(verseFragment4.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Needs a created, prepared mediaPlayer, since start runs before the null check below. It
     * flips playing rather than setting it, so the flag matches the pause icon only if playing was
     * false beforehand; the completion listener is the same as the play button's.
     */
    public static void startPlayback() {
        playing = !playing;
        if(playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if(mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * Does nothing when no countdown was ever created.
     */
    public static void cancelTimer() {
        if(timer != null){
            timer.cancel();
        }
    }

    /**
     * Truncates to whole seconds, shows hours only when nonzero and never pads minutes. For
     * example, 65,000 ms gives 1:05, while 3,725,000 ms is 3725 s, or 1 h, 2 min and 5 s, so the
     * result is 1:2:05.
     */
    public static String formatTime(long milliseconds) {
        int totalSeconds = (int) (milliseconds / 1000);
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        String format = "";
        if (hours > 0) {
            format += hours + ":";
        }
        format = format + minutes + ":";
        format += (seconds < 10) ? "0" + seconds : "" + seconds;
        return format;
    }

    /**
     * Loads audioUrl into the existing player and prepares it synchronously, so the call blocks
     * until the stream is ready. On success, playerIdle clears and the bar returns to 0; any
     * exception is printed and swallowed, leaving both unchanged.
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
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if(playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Acts only while playing: at 30,000 ms of a 120,000 ms track the ratio is 0.25, so the bar is
     * set to 25. Each call posts progressRunnable again, which keeps the loop going.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            int progressInt = (int) (progress * 100);
            seekBar.setProgress(progressInt);

            // Post a delayed action to update the progress again after 150 ms
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * True only when the active network reports a validated connection; if no capabilities are
     * reported or any exception occurs, such as with a null context, the result is false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
