/*
 * Shows one verse, either in Devanagari with a translation or in transliteration with English,
 * chosen by a stored language setting, beside an audio player coloured from stored background and
 * night-mode settings. The audio state (player, seek bar, time views, playing flag, timer) lives
 * in static fields shared with other classes. onCreateView either starts an AutoPlayTimer2 when no
 * player exists or reloads the existing one. The play button toggles playback while a
 * handler-posted task refreshes progress every 150 ms. Completion or onPause resets the player to
 * idle, so the next play prepares it again.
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
import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterTenVerse24Fragment extends Fragment {

    public ConstraintLayout playVerseLayout,fragmentLayout;
    public static Button playButton;
    public static SeekBar seekBar;
    public static TextView currentTimeText, totalDurationText,playText;
    public TextView sanskritText, englishText;
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player. The player must then get its source and be
     * prepared again before it plays, and seek touches are ignored.
     */
    private static boolean playerIdle = false;
    public static CountDownTimer countDownTimer = null;
    /**
     * Flipped on each accepted button press and by startPlayback, and cleared on completion; it
     * decides which icon and label are shown.
     */
    public static boolean playing = false;
    /**
     * Created when the class loads, so it posts to the looper of that thread; it carries the
     * repeated updateTask.
     */
    public final static Handler handler = new Handler();
    public static SharedPreferences preferences;
    public int orientation;
    // Refreshes the seek bar and the elapsed time while the audio is playing
    public static final Runnable updateTask =new Runnable() {
        @Override
        public void run() {
            // updateProgress reposts this task only while audio plays, so the loop stops on pause
            // or completion; the time label is then refreshed from the current position.
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    public View rootView;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        // playText is looked up only outside landscape; the uses below that can run in landscape
        // null-check it.
        if (((orientation = getResources().getConfiguration().orientation) != Configuration.ORIENTATION_LANDSCAPE)){
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int appBack = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode overrides the Background setting. Values 1 to 3 pick the matching drawable
        // and colour, and any other value picks the fourth.
        if (isNightMode) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (appBack == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (appBack == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (appBack == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Seek bar progress is kept as a percentage of the duration
        seekBar.setMax(100);
        // Read by prepareMedia and by the play button when it creates the player.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F24.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // SelectLanguage 1 or 2 shows Devanagari text with one of two translations, and any other
        // value shows the transliteration and English. Landscape joins the two verse halves with a
        // separator, while portrait splits them with a newline and also sets the play label.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2){
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                String sane = "पुरोधसां च मुख्यं मां विद्धि पार्थ बृहस्पतिम् | " + "सेनानीनामहं स्कन्द: सरसामस्मि सागर: ||२४||";
                sanskritText.setText(sane);
                if (selectedLanguage == 1){
                    String English = "हे अर्जुन! पुजारियों के बीच मुख्य पुजारी, जानो कि बृहस्पति मैं हूं। मैं सेनापतियों में कार्तिकेय हूँ और जलाशयों में समुद्र मैं हूं।";
                    englishText.setText(English);
                }else {
                    String Eng = "हे अर्जुना ! पुरोहितांमधील प्रमुख पुरोहित, बृहस्पती मीच असल्याचे जाण. सेनापतींमध्ये कार्तिकेय मी आहे आणि जलाशयांमध्ये सागर मी आहे. ";
                    englishText.setText(Eng);
                }
            }else {
                String sane = "पुरोधसां च मुख्यं मां विद्धि पार्थ बृहस्पतिम् |\n" + "सेनानीनामहं स्कन्द: सरसामस्मि सागर: ||२४||";
                sanskritText.setText(sane);
                if (selectedLanguage == 1){
                    String English = "हे अर्जुन! पुजारियों के बीच मुख्य पुजारी, जानो कि बृहस्पति मैं हूं। मैं सेनापतियों में कार्तिकेय हूँ और जलाशयों में समुद्र मैं हूं।";
                    englishText.setText(English);
                    playText.setText("इस श्लोक को सुनें");
                }else {
                    String Eng = "हे अर्जुना ! पुरोहितांमधील प्रमुख पुरोहित, बृहस्पती मीच असल्याचे जाण. सेनापतींमध्ये कार्तिकेय मी आहे आणि जलाशयांमध्ये सागर मी आहे. ";
                    englishText.setText(Eng);
                    playText.setText("हा श्लोक ऐका");
                }
            }
        }else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                String sane = "purodhas\u0101\u1e41 cha mukhya\u1e41 m\u0101\u1e41 viddhi p\u0101rtha b\u1e5bihaspatim sen\u0101n\u012bn\u0101m aha\u1e41 skanda\u1e25 saras\u0101m asmi s\u0101gara\u1e25";
                sanskritText.setText(sane);
                String English = "O Arjun, amongst priests I am Brihaspati; amongst warrior chiefs I am Kartikeya; and amongst reservoirs of water know me to be the ocean.";
                englishText.setText(English);
            }else {
                String sane = "purodhas\u0101\u1e41 cha mukhya\u1e41 m\u0101\u1e41 viddhi p\u0101rtha b\u1e5bihaspatim\n" + "sen\u0101n\u012bn\u0101m aha\u1e41 skanda\u1e25 saras\u0101m asmi s\u0101gara\u1e25";
                sanskritText.setText(sane);
                String English = "O Arjun, amongst priests I am Brihaspati; amongst warrior chiefs I am Kartikeya; and amongst reservoirs of water know me to be the ocean.";
                englishText.setText(English);
                playText.setText("Play This Verse");
            }
        }
        // Without a player, loading is left to a 2000 ms timer ticking every 500 ms. It is kept in
        // countDownTimer so onPause can cancel it.
        if (mediaPlayer == null){
            countDownTimer = new AutoPlayTimer2(this,2000,500);
            countDownTimer.start();
        }
        // An existing player is loaded again. With auto-play on, which is the default, it starts
        // only when currentVerse is 24.
        if (mediaPlayer!=null ){
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)){
                if(ChapterTenActivity.currentVerse == 24){
                    startPlayback();
                }
            }
        }
        // Set play button click listener
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A press is accepted with a validated network, or without one if audio is already
                // playing, so it can still be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                    // playing is flipped before creation and flipped back below if no player could
                    // be made, so a failed create leaves the state unchanged.
                    playing = !playing;
                    if (mediaPlayer == null){
                        mediaPlayer = MediaPlayer.create(getContext(),Uri.parse(audioUrl));
                    }
                    else if (playerIdle) prepareMedia();

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing){
                        if (playText != null){
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }else{
                        if (playText != null){
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state, not the playing flag, chooses between pause and
                    // start; pausing removes the pending update task so progress stops.
                    if (mediaPlayer.isPlaying()){
                        handler.removeCallbacks(updateTask);
                        mediaPlayer.pause();
                    }
                    else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer!=null){
                        // On completion, MainActivity.selectedItem is advanced and the player is
                        // reset to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                }else{
                    // The message language follows SelectLanguage: 1 and 2 get Devanagari
                    // messages, and anything else gets English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1){
                        showMessage(ChapterTenVerse24Fragment.this,"कृपया इंटरनेट से कनेक्ट करें");
                    }else if(language == 2){
                        showMessage(ChapterTenVerse24Fragment.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else {
                        showMessage(ChapterTenVerse24Fragment.this,"Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches do nothing without a player or while it is idle after a reset, because
                // seeking needs a prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            // Example: progress 50 on a 183,000 ms track gives 183000 / 100 =
                            // 1830, times 50 = 91,500 ms.
                            int progress = ((SeekBar) view).getProgress() * (duration / 100);
                            mediaPlayer.seekTo(progress);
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
        // Cancelling stops a pending timer from loading or starting audio after the page is left.
        // Audio that is playing is stopped by resetting the player, as on completion.
        cancelCountDown();
        if (mediaPlayer !=null){
            if (mediaPlayer.isPlaying()){
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Used for auto-play and requires a non-null, prepared mediaPlayer. It toggles playing rather
     * than setting it, so it expects playing to be false on entry. It sets the same completion
     * handling as the play button.
     */
    public static void startPlayback() {
        playing = !playing;
        if(playText != null){
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer!=null){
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
     * Does nothing when no timer has been made.
     */
    public static void cancelCountDown(){
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    /**
     * Minutes are not zero-padded and seconds are padded to two digits. Example: 3,725,000 ms
     * gives 1 h, 2 min, 5 s, so "1:2:05"; 65,000 ms gives "1:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int)(milliseconds / (1000 * 60 * 60));
        int minutes = (int)(milliseconds % (1000 * 60 * 60))/(1000 * 60);
        int seconds = (int)((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        String timeString = "";
        if (hours > 0) {
            timeString += hours + ":";
        }
        timeString += minutes + ":";

        if (seconds < 10) {
            timeString += "0";
        }
        timeString += seconds;

        return timeString;
    }

    /**
     * Gives the player audioUrl and prepares it synchronously, which blocks until the stream is
     * ready. playerIdle is cleared only on success; any failure is printed and leaves the flag as
     * it was.
     */
    public static void prepareMedia() {
        try {
            // Reset the seek bar and reload the audio source
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset returns the player to its idle state, so it needs a data source and prepare before
        // it can play again; playerIdle records this for the play button and seek bar.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(updateTask);

        playing = false;
        if (playText != null){
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int totalDuration = mediaPlayer.getDuration();
            // Float division keeps the fraction. Example: 45,000 of 180,000 ms gives 0.25 × 100 =
            // 25.
            int progress = (int) (((float) currentPosition / totalDuration) * 100);

            // Update seek bar position
            seekBar.setProgress(progress);

            // updateTask calls back into this method, so the bar refreshes every 150 ms until the
            // player stops playing.
            handler.postDelayed(updateTask, 150);
        }
    }
    /**
     * Reports a connection only when the active network has validated internet capability. No
     * active network, missing capabilities or any exception, such as a null context, yield false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null) {
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    isConnected = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
    /**
     * Passes the fragment's rootView, the layout id, the text and a short Snackbar duration to
     * AppUtils.showMessage.
     */
    public static void showMessage(ChapterTenVerse24Fragment fragment, String message) {
        AppUtils.showMessage(fragment.rootView,R.id.chaptersFragmentLayout,message, Snackbar.LENGTH_SHORT);
    }
}
