/*
 * Shows one verse with an audio player for it. onCreateView fills the text views from the stored
 * language and the screen orientation, sets the background from preferences, and wires a
 * play/pause button and a seek bar to a MediaPlayer. The player, its views, the progress Handler
 * and the timer are static, so all instances share them and each onCreateView rebinds them to its
 * newest views. Playback runs create or prepareAudio, then start, then updateProgress, which
 * reposts updateProgressTask every 150 ms while playing; completion or onPause ends in
 * onPlaybackComplete, which resets the player and marks it idle so the next play prepares it
 * again.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import android.content.res.Configuration;

public class VerseFragment58 extends Fragment {
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playLabel;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Handler() with no argument binds to the looper of the thread that creates it, which here is
     * the thread that first initialises this class; updateProgressTask is posted to and removed
     * from this handler only.
     */
    public static final Handler handler = new Handler();
    public ConstraintLayout fragmentLayout, playLayout;
    /**
     * Each run refreshes the seek bar through updateProgress, which reposts this task only while
     * the player is playing, then writes the current position; the loop ends on its own once
     * playback stops, or earlier when removeCallbacks clears it.
     */
    public static final Runnable updateProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentDuration));
        }
    };
    public View rootView;
    public static boolean playing = false;
    public static MediaPlayer mediaPlayer;
    /**
     * True from onPlaybackComplete's reset until the next successful prepareAudio; while true, the
     * click handler prepares the player before starting it and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;
    /**
     * Static so that onPause and the static cancelTimer can cancel whichever timer onCreateView
     * last started.
     */
    public static CountDownTimer countDownTimer = null;
    public int orientation;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        // The name is written on every creation, whether or not isTodayVerse is set; only the
        // chapter list's visibility depends on that flag.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        // In landscape the play label is not looked up, so later code reaches playLabel only
        // behind an orientation check or a null check.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE){
            playLabel = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);
        // Night mode overrides this value; otherwise 1, 2 and 3 pick their own background and
        // player colour, and any other stored value, including 0 or 5, falls to the fourth set.
        int backColor = preferences.getInt("Background",1);
        if (preferences.getBoolean("IsNightMode",false)){
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backColor == 1){
                fragmentLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backColor == 2){
                fragmentLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backColor == 3){
                fragmentLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                fragmentLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // A maximum of 100 makes progress a percentage, which both updateProgress and the seek
        // listener assume.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F36.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse text and differ only in the label and
        // translation; any other value shows the Latin transliteration and English text.
        int language = preferences.getInt("SelectLanguage",1);
        if (language == 1 || language == 2){
            // Landscape puts both halves of the verse on one line; portrait splits them with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("\u0905\u0935\u093e\u091a\u094d\u092f\u0935\u093e\u0926\u093e\u0902\u0936\u094d\u091a \u092c\u0939\u0942\u0928\u094d\u0935\u0926\u093f\u0937\u094d\u092f\u0928\u094d\u0924\u093f \u0924\u0935\u093e\u0939\u093f\u0924\u093e: | \u0928\u093f\u0928\u094d\u0926\u0928\u094d\u0924\u0938\u094d\u0924\u0935 \u0938\u093e\u092e\u0930\u094d\u0925\u094d\u092f\u0902 \u0924\u0924\u094b \u0926\u0941:\u0916\u0924\u0930\u0902 \u0928\u0941 \u0915\u093f\u092e\u094d ||\u0969\u096c||");
            } else {
                sanskritText.setText("\u0905\u0935\u093e\u091a\u094d\u092f\u0935\u093e\u0926\u093e\u0902\u0936\u094d\u091a \u092c\u0939\u0942\u0928\u094d\u0935\u0926\u093f\u0937\u094d\u092f\u0928\u094d\u0924\u093f \u0924\u0935\u093e\u0939\u093f\u0924\u093e: |\n" +
                        "\u0928\u093f\u0928\u094d\u0926\u0928\u094d\u0924\u0938\u094d\u0924\u0935 \u0938\u093e\u092e\u0930\u094d\u0925\u094d\u092f\u0902 \u0924\u0924\u094b \u0926\u0941:\u0916\u0924\u0930\u0902 \u0928\u0941 \u0915\u093f\u092e\u094d ||\u0969\u096c||");
            }
            if (language == 1){
                if (orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playLabel.setText("इस श्लोक को सुनें");
                }
                englishText.setText("\u0924\u0941\u092e\u094d\u0939\u093e\u0930\u0947 \u0926\u0941\u0936\u094d\u092e\u0928 \u0915\u0908 \u0905\u092a\u092e\u093e\u0928\u091c\u0928\u0915 \u0936\u092c\u094d\u0926\u094b\u0902 \u092e\u0947\u0902 \u0924\u0941\u092e\u094d\u0939\u093e\u0930\u0947 \u0916\u093f\u0932\u093e\u092b \u092c\u094b\u0932\u0947\u0902\u0917\u0947, \u0914\u0930 \u0924\u0941\u092e\u094d\u0939\u093e\u0930\u093e \u092e\u091c\u093e\u0915 \u0909\u0921\u093c\u093e\u090f\u0902\u0917\u0947\u0964 \u0924\u0941\u092e\u094d\u0939\u093e\u0930\u0947 \u0932\u093f\u090f \u0907\u0938\u0938\u0947 \u092c\u0941\u0930\u093e \u0915\u094d\u092f\u093e \u0939\u094b \u0938\u0915\u0924\u093e \u0939\u0948?");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playLabel.setText("हा श्लोक ऐका");
                }
                englishText.setText("\u0924\u0941\u091d\u0947 \u0936\u0924\u094d\u0930\u0942 \u0905\u0928\u0947\u0915 \u0905\u092a\u092e\u093e\u0928\u093e\u0938\u094d\u092a\u0926 \u0936\u092c\u094d\u0926\u093e\u0902\u0924 \u0924\u0941\u091d\u0947 \u0935\u0930\u094d\u0923\u0928 \u0915\u0930\u0924\u0940\u0932 \u0906\u0923\u093f \u0924\u0941\u091d\u094d\u092f\u093e \u092f\u094b\u0917\u094d\u092f\u0924\u0947\u091a\u093e \u0909\u092a\u0939\u093e\u0938 \u0915\u0930\u0924\u0940\u0932. \u092f\u093e\u0939\u0942\u0928 \u0905\u0927\u093f\u0915 \u0926\u0941\u0916\u0903\u0915\u0930 \u0905\u0938\u0947 \u0924\u0941\u0932\u093e \u0915\u093e\u092f \u0906\u0939\u0947?");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("av\u0101chya-v\u0101d\u0101n\u015bh cha bah\u016bn vadi\u1e63hyanti tav\u0101hit\u0101\u1e25 nindantastava s\u0101marthya\u1e41 tato du\u1e25khatara\u1e41 nu kim");
            } else {
                sanskritText.setText("av\u0101chya-v\u0101d\u0101n\u015bh cha bah\u016bn vadi\u1e63hyanti tav\u0101hit\u0101\u1e25\n" +
                        "nindantastava s\u0101marthya\u1e41 tato du\u1e25khatara\u1e41 nu kim");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE){
                playLabel.setText("Play This Verse");
            }
            englishText.setText("Your enemies will defame and humiliate you with unkind words, disparaging your might. Alas, what could be more painful than that?");
        }
        // With no player yet, a timer of 2000 ms with 500 ms ticks is started and given this
        // fragment; what it does on tick and finish is defined in ChapterTwoAutoPlayTimer36.
        if (mediaPlayer == null){
            countDownTimer = new ChapterTwoAutoPlayTimer36(this,2000L,500L);
            countDownTimer.start();
        }
        if (mediaPlayer != null){
            // An existing player is prepared again with audioUrl; prepareAudio catches and prints
            // any failure, so the duration below is read either way.
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay needs both the setting (default true) and currentVerse equal to 36;
            // otherwise the player is only prepared.
            if (preferences.getBoolean("IsAutoPlay",true) && ChapterTwoActivity.currentVerse == 36){
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a validated network the button still works when audio is already
                // playing, so a running verse can be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                    // The flag flips before the player exists; if create fails below, it is
                    // flipped back so it keeps matching the real state.
                    playing = !playing;
                    if (mediaPlayer == null){
                        // MediaPlayer.create returns an already prepared player, so no
                        // prepareAudio call is needed on this path.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing){
                        if (playLabel != null){
                            playLabel.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null){
                            playLabel.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The real player state, not the playing flag, decides pause or start; pausing
                    // also removes pending progress updates so the seek bar stops moving.
                    if (mediaPlayer.isPlaying()){
                        handler.removeCallbacks(updateProgressTask);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null){
                        // The listener is set again on each click; the newest one replaces any
                        // earlier listener on the same player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // Natural completion advances MainActivity.selectedItem before the
                                // reset; onPause resets without advancing it.
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The message language follows the same stored setting as the verse text,
                    // defaulting to 1.
                    int language = preferences.getInt("SelectLanguage",1);
                    if (language == 1){
                        showMessage(VerseFragment58.this,"कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VerseFragment58.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VerseFragment58.this,"Please Connect to Internet..");
                    }
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking needs a prepared player, so touches are ignored before the first play
                // and after a reset.
                if (mediaPlayer != null && !playerIdle){
                    SeekBar sb = (SeekBar)view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division comes first: a duration of 183456 ms gives 1834 per
                            // step, and progress 50 seeks to 91700 ms.
                            int playPosition = (mediaPlayer.getDuration()/100)*sb.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
        // Cancelling the timer stops anything it would still do after the fragment leaves the
        // screen.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        // A paused player is left as it is; only a playing one is reset to the start.
        if (mediaPlayer != null && mediaPlayer.isPlaying()){
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Uses the static views that the latest onCreateView call assigned; mediaPlayer must already be prepared.
     */
    public static void cancelTimer() {
        // Cancels only the timer field; the player and progress loop are untouched.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Needs a prepared mediaPlayer and bound static views; the playing flag is toggled, not set,
     * so it becomes true only if it was false before the call.
     */
    public static void startPlayback(){
        playing = !playing;
        if (playLabel != null){
            playLabel.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null){
            // Same completion handling as the button's listener, so a verse that autoplays to its
            // end also advances MainActivity.selectedItem.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    public static void showMessage(VerseFragment58 firstFragment, String message){
        // Needs rootView from an earlier onCreateView on the given fragment, since the snackbar is
        // anchored to its layout.
        Snackbar.make(firstFragment.rootView.findViewById(R.id.chaptersFragmentLayout),message,Snackbar.LENGTH_SHORT).show();
    }

    public static String formatTime(long timeMilliSeconds){
        String timeStr = "";
        String hoursStr;
        // Example: 3725000 ms gives 1 hour, 125000 ms left makes 2 minutes, and 5000 ms left makes
        // 5 seconds.
        int hours = (int)(timeMilliSeconds / (1000 * 60 * 60));
        int minutes = (int)(timeMilliSeconds%(1000*60*60)/(1000*60));
        int seconds = (int)((timeMilliSeconds%(1000*60*60)%(1000*60)/1000));
        if (hours > 0){
            hoursStr = hours + ":";
        } else {
            hoursStr = "";
        }
        String minuteStr = ":";
        // Only seconds get a leading zero, so 65000 ms gives "1:05" and 3725000 ms gives "1:2:05".
        String secondsStr = (seconds < 10 ? "0" : "") + seconds;
        timeStr = hoursStr + minutes + minuteStr + secondsStr;
        return timeStr;
    }

    public static void prepareAudio(){
        try {
            // setDataSource is accepted only on a player in its idle state, which
            // onPlaybackComplete's reset provides.
            mediaPlayer.setDataSource(audioUrl);
            // prepare runs synchronously on the calling thread and returns once the stream is
            // ready to start.
            mediaPlayer.prepare();
            // Cleared only after prepare succeeds; on any exception the player stays marked idle
            // and the seek bar keeps its position.
            playerIdle = false;
            playSeekBar.setProgress(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset returns the player to the idle state, dropping its data source, which is why the
        // next play goes through prepareAudio.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending task stops the progress loop even if a callback was already queued.
        handler.removeCallbacks(updateProgressTask);
        playing = false;
        if (playLabel != null){
            playLabel.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Written directly rather than through formatTime; formatTime(0) gives the same text.
        currentTimeText.setText("0:00");
    }

    public boolean isNetworkAvailable(Context context) {
        boolean isConnected;
        try {
            // Any exception here, such as a null context, is caught and reported as no connection.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // NET_CAPABILITY_VALIDATED needs the system to have confirmed that the active network
            // reaches the internet, so a connected network that is not yet validated still counts
            // as offline.
            isConnected = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }catch (Exception e){
            isConnected = false;
            e.printStackTrace();
        }
        return isConnected;
    }

    public static void updateProgress() {
        // When the player is not playing nothing is posted, which is how the 150 ms loop ends
        // after pause or completion.
        if (mediaPlayer.isPlaying()) {
            // The position is divided as a float before scaling: 45000 ms of 180000 ms gives 0.25,
            // so progress 25.
            playSeekBar.setProgress((int) (((float)mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(updateProgressTask, 150); // Schedule the next update
        }
    }
}
