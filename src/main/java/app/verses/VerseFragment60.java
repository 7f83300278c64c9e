/*
 * Shows one verse in Devanagari or transliteration, with a translation chosen by a stored language
 * setting, and streams its recitation through a single static MediaPlayer. onCreateView rebinds
 * the static widgets, applies the background theme and verse texts, then either starts a countdown
 * timer when no player exists yet or re-prepares the existing one and may auto-play. The play
 * button creates or re-prepares the player and toggles start and pause, while updateProgress and
 * progressUpdater re-post each other on the shared handler every 150 ms during playback.
 * Completion, and onPause while playing, go through onPlaybackComplete, which resets the player so
 * the next play must prepare it again.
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
import androidx.fragment.app.Fragment;

import app.common.Helpers;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * The player, controls and timer are static, so they are shared by every instance and rebound to
 * the newest views on each onCreateView call.
 */
public class VerseFragment60 extends Fragment {
    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player and false again after a successful
     * prepareMedia; while true, the play button re-prepares the player and the seek bar ignores
     * touches.
     */
    private static boolean playerIdle = false;
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static SharedPreferences preferences;
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    public ConstraintLayout playVerseLayout;
    /**
     * Built with no Looper argument, so it uses the looper of the thread that initializes this
     * class; every progress tick is posted here.
     */
    public static final Handler handler = new Handler();
    public ConstraintLayout chaptersLayout;
    public static String audioUrl;
    /**
     * Each run refreshes the seek bar and the elapsed-time label; updateProgress re-posts this
     * runnable only while the player is playing, so the loop ends once playback stops, and
     * removeCallbacks drops any tick still pending.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            // Update current time
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };
    public int orientation;
    /**
     * Tracks the state the button shows, not the player's own state; each toggle happens before
     * the player call and is undone if no player could be created.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records this screen in MainActivity's static state, and hides the chapter list only when
        // MainActivity.isTodayVerse is set.
        MainActivity.currentFragmentName="TodayVerseFragment";
        if(MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playText is looked up only outside landscape, and every write to it in onCreateView is guarded by
        // the same orientation test.
        if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
            playText=rootView.findViewById(R.id.playTextView);
        }

        currentTimeText= rootView.findViewById(R.id.currentTime);
        totalDurationText= rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        // Night mode overrides the chosen background; a "Background" value other than 1, 2 or 3
        // falls through to the fourth theme.
        if (preferences.getBoolean("IsNightMode", false)) { // Night Mode
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // Progress is kept as a percentage of the track, which is why updateProgress multiplies by
        // 100 and the seek listener divides the duration by 100.
        seekBar.setMax(100);

        // Static, so prepareMedia and the play button's first MediaPlayer.create both read the
        // address set by the latest onCreateView.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F29.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);

        // "SelectLanguage" defaults to 1; values 1 and 2 show the Devanagari verse with a
        // translation in the matching language, and any other value shows the transliteration and
        // English. Landscape keeps each verse on one line, while portrait breaks it after the
        // first half.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("बुद्धेर्भेदं धृतेश्चैव गुणतस्त्रिविधं शृणु | प्रोच्यमानमशेषेण पृथक्त्वेन धनञ्जय ||२९||");
            } else {
                sanskritVerseText.setText("बुद्धेर्भेदं धृतेश्चैव गुणतस्त्रिविधं शृणु |\nप्रोच्यमानमशेषेण पृथक्त्वेन धनञ्जय ||२९||");
            }

            if (selectedLanguage == 1) {
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("हे धनंजय! अब मैं आपको प्रकृति के तीन गुणों के अनुसार होने वाली विभिन्न प्रकार की बुद्धि और दृढ़ संकल्प के बारे में विस्तार से बताता हूं।");
            } else {
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("हे धनंजय ! प्रकृतीच्या तीन गुणांनुसार होणारे बुद्धी आणि निश्चय यांचे निरनिराळ्या प्रकारचे भेद आता मी तुला तपशीलवार सांगतो ते ऐक.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("buddher bhedaṁ dhṛiteśh chaiva guṇatas tri-vidhaṁ śhṛiṇu prochyamānam aśheṣheṇa pṛithaktvena dhanañjaya");
            } else {
                sanskritVerseText.setText("buddher bhedaṁ dhṛiteśh chaiva guṇatas tri-vidhaṁ śhṛiṇu\nprochyamānam aśheṣheṇa pṛithaktvena dhanañjaya");
            }
            if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            englishVerseText.setText("Hear now, O Arjun, of the distinctions of intellect and determination, according to the three modes of material nature, as I describe them in detail.");
        }

        // The timer is started only when no player exists yet; onPause cancels it through stopTimer.
        if(mediaPlayer==null){
            // A 2000 ms countdown ticking every 500 ms, given this fragment so the timer can reach
            // it.
            countDownTimer = new ChapterEighteenVerse29Timer(this,2000, 500);
            countDownTimer.start();
        }

        // A player left over from an earlier instance is prepared again here before its duration
        // is read; auto-play also needs "IsAutoPlay" (default true) and
        // ChapterEighteenActivity.globalVerse equal to 29.
        if (mediaPlayer != null) {
            prepareMedia();
            // Get total duration and set it to the Duration TextView
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            if(preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse==29) {
                autoPlay();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playing needs a validated network, but pausing a track that is already playing
                // is still allowed without one.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying=!isPlaying;
                    // MediaPlayer.create returns an already prepared player, or null on failure,
                    // while a reset player needs prepareMedia to set its source and prepare again
                    // before it can start.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(),Uri.parse(audioUrl));
                    }
                    else if (playerIdle){
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlaying=!isPlaying;
                        return;
                    }
                    // Get total duration and set it to the Duration TextView
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon and the label follow the toggled flag, while the start or pause
                    // below follows the player's own isPlaying state.
                    if(isPlaying){
                        if(playText!=null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else{
                        if(playText!=null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing removes the pending tick so the bar freezes; starting calls
                    // updateProgress, which begins the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on each click; on completion it advances
                        // MainActivity.selectedItem and then resets the controls through
                        // onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer m) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(m);
                            }
                        });
                    }
                }
                else{
                    // The offline message uses the same language setting as the verse text.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if(selectedLanguage==1){
                        showMessage(VerseFragment60.this,"कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if(selectedLanguage==2){
                        showMessage(VerseFragment60.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else{
                        showMessage(VerseFragment60.this,"Please Connect to Internet..");
                    }
                }
            }
        });

        // OnTouch listener for Seek bar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    // Returning false below lets the SeekBar still handle the touch and move its
                    // thumb, so the posted seek uses the progress as it stands after the event.
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, for example
                            // 180000 ms at progress 25 gives 1800 × 25 = 45000 ms, shown as 0:45.
                            int playPositionInMillis = mediaPlayer.getDuration()/100 * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillis);

                            // Update current time text view
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The countdown is cancelled whenever the fragment pauses, whether or not audio is
        // playing.
        stopTimer();
        // The static player is reset but kept, so a later onCreateView call finds it non-null and takes the
        // prepareMedia branch instead of starting the timer.
        if(mediaPlayer!=null && mediaPlayer.isPlaying()){
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Does the play branch's work without the network check or player creation, so the caller
     * needs a prepared, non-null player and bound controls; it flips isPlaying instead of setting
     * it to true.
     */
    public static void autoPlay(){
        isPlaying=!isPlaying;
        if(playText!=null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer m) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(m);
                }
            });
        }
    }

    /**
     * Shows a short Snackbar through Helpers in this fragment's root view, so it works only after
     * onCreateView has set rootView.
     */
    public static void showMessage(VerseFragment60 verseFragment60, String message){
        Helpers.showMessage(verseFragment60.rootView, R.id.chaptersFragmentLayout, message,Snackbar.LENGTH_SHORT);
    }

    /**
     * Does nothing when no timer was created; a cancelled timer stays referenced in
     * countDownTimer.
     */
    public static void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Minutes are not zero-padded and hours appear only when non-zero: 65000 ms gives "1:05", and
     * 3725000 ms gives hours 1, minutes 125000/60000 = 2, seconds 5000/1000 = 5, so "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        return (hours > 0 ? hours + ":" : "") + minutes + ":" +
                (seconds < 10 ? "0" : "") + seconds;
    }
    /**
     * Runs on a player in the reset state; prepare() blocks until the stream is ready. Any
     * exception is printed and swallowed, leaving playerIdle and the seek bar as they were.
     */
    public static void prepareMedia(){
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playText!=null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    // Update seek bar progress
    public static void updateProgress() {
        // For example, position 45000 of 180000 ms gives 0.25 × 100 = 25; the float cast keeps the
        // ratio from truncating to 0.
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater,150);
        }
    }

    /**
     * Returns true only when the active network reports the VALIDATED capability; no active
     * network, null capabilities or any exception all give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            result = (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
