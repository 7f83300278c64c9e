/*
 * Shows one verse in the language stored in the shared preferences and plays its recitation from a
 * remote audio file. onCreateView binds the views into static fields, applies the background
 * theme, fills the texts and wires the play button and seek bar. The static helpers then drive one
 * shared MediaPlayer, the playing and playerIdle flags, and a Handler loop that refreshes the seek
 * bar and elapsed time. After resetPlayer the player is idle, so prepareMediaPlayer must run
 * before it can start again. onPause cancels the timer and resets a player that is still playing.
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

import app.common.AppUtils;
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment43 extends Fragment {
    public View rootView;
    public TextView sanskritText,englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public int orientation;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateSeekProgress, which posts this runnable again after 150 ms while audio
     * plays. That forms a refresh loop, which handler.removeCallbacks(progressRunnable) ends.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateSeekProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDuration));
        }
    };
    /**
     * Tracks the state the button shows; click handling and startPlayback toggle it before the
     * player itself is started or paused.
     */
    public static boolean playing=false;
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer, because reset leaves the player with no data source; prepareMediaPlayer
     * clears it after loading the file again, and the seek listener ignores touches while it is
     * true.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView,durationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Kept in a static field so cancelTimer, called from onPause, can stop it; stays null until
     * the first visit without a player creates one.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // The chapter list is hidden only when MainActivity marks this as the verse of the day.
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText=rootView.findViewById(R.id.sanskritVerseText);
        englishText=rootView.findViewById(R.id.englishVerseText);
        orientation=getResources().getConfiguration().orientation;
        if(orientation!=Configuration.ORIENTATION_LANDSCAPE){
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView=rootView.findViewById(R.id.currentTime);
        durationView=rootView.findViewById(R.id.totalDuration);
        seekBar=rootView.findViewById(R.id.playSeekBar);
        playButton=rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // This one preferences file supplies the Background, IsNightMode, SelectLanguage and
        // IsAutoPlay settings read in this class.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode wins over the stored background; values 1 to 3 pick their own theme and any
        // other value, such as 0 or 7, falls to the fourth.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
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

        // A maximum of 100 makes progress a percentage of the duration, which both
        // updateSeekProgress and the seek listener rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterEleven%2F44.mp3?alt=media&token=YOUR_ACCESS_TOKEN";
        orientation=getResources().getConfiguration().orientation;
        int language=preferences.getInt("SelectLanguage",1);
        // Language 1 shows the Hindi translation, 2 the Marathi one, and any other value the
        // transliterated verse with English.
        if(language!=1 && language!=2){
            if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if(orientation==Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape joins the four verse lines with spaces on one line, while portrait
                // puts each on its own line.
                sanskritText.setText("tasmāt praṇamya praṇidhāya kāyaṁ " +
                        "prasādaye tvām aham īśam īḍyam " +
                        "piteva putrasya sakheva sakhyuḥ " +
                        "priyaḥ priyāyārhasi deva soḍhum");
            }
            else {
                sanskritText.setText("tasmāt praṇamya praṇidhāya kāyaṁ\n" +
                        "prasādaye tvām aham īśam īḍyam\n" +
                        "piteva putrasya sakheva sakhyuḥ\n" +
                        "priyaḥ priyāyārhasi deva soḍhum");
            }
            englishText.setText("Therefore, O adorable Lord, bowing deeply and prostrating before you, I implore you for your grace. As a father tolerates his son, a friend forgives his friend, and a lover pardons the beloved, please forgive me for my offences.");
        }
        else{
            if(orientation==Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("तस्मात्प्रणम्य प्रणिधाय कायं " +
                        "प्रसादये त्वामहमीशमीड्यम् | " +
                        "पितेव पुत्रस्य सखेव सख्यु: " +
                        "प्रिय: प्रियायार्हसि देव सोढुम् ||४४||");
            }
            else {
                sanskritText.setText("तस्मात्प्रणम्य प्रणिधाय कायं\n" +
                        "प्रसादये त्वामहमीशमीड्यम् |\n" +
                        "पितेव पुत्रस्य सखेव सख्यु:\n" +
                        "प्रिय: प्रियायार्हसि देव सोढुम् ||४४||");
            }
            if(language==1){
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("आप ही हर जीव के आराध्य भगवान हैं। आपके सामने साष्टांग दंडवत करते हुए, मैं आपकी कृपा के लिए आपको प्रणाम करता हूं। जैसे पिता अपने पुत्र की अशिष्टता को सहता है या एक दोस्त दूसरे दोस्त की अशिष्टता सहता है या, जैसा कि पत्नी अपने पति के अहंकार को सहती है, उसी प्रकार कृपया मेरे द्वारा किए गए पापों को क्षमा करें।");

            }
            else{
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("प्रत्येक जीवाचे आराध्य परमेश्वर तुम्हीच आहात. मी साष्टांग प्रणिपात करून तुमच्याकडे कृपायाचना करीत आहे. ज्याप्रमाणे पिता आपल्या पुत्राचा उर्मटपणा सहन करतो किंवा एक मित्र दुसऱ्या मित्राचा उद्धटपणा सहन करतो किंवा पत्नी आपल्या पतीचा उद्दामपणा सहन करते त्याप्रमाणे कृपया मी केलेल्या अपराधांची क्षमा करा.");
            }
        }
        // With no player yet, a timer built from this fragment and the values 2000 and 500 is
        // started; the second test covers only the opposite case, so exactly one branch runs.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterElevenVerse44Timer(this, 2000, 500).start();
        }
        if (mediaPlayer != null) {
            // An existing shared player is loaded again here; any exception from setDataSource or
            // prepare is caught and printed inside prepareMediaPlayer.
            prepareMediaPlayer();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay defaults to on when the key is missing and starts only when the activity's
            // current verse is 44.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterElevenActivity.currentVerse == 44) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is attempted only on a validated network, though a playing verse can
                // still be paused. Otherwise a message in the selected language is shown.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // Toggled before the player exists, so it is flipped back below when
                // MediaPlayer.create returns null, leaving the button unchanged.
                playing=!playing;
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                }
                else if (playerIdle){
                    prepareMediaPlayer();
                }
                if (mediaPlayer == null) {
                    playing=!playing;
                    return;
                }
                durationView.setText(formatTime(mediaPlayer.getDuration()));
                if(playing){
                    if (playTextView != null) {
                        playTextView.setVisibility(View.INVISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                }
                else{
                    if (playTextView != null) {
                        playTextView.setVisibility(View.VISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                    // The real player state, not the playing flag, decides whether to pause or
                    // start, and pausing also stops the refresh loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    }
                    else {
                        mediaPlayer.start();
                        updateSeekProgress();
                    }
                    if (mediaPlayer != null) {
                        // Each completion advances MainActivity.selectedItem by one and returns
                        // the player and controls to their idle state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem +=1;
                                resetPlayer(mp);
                            }
                        });
                    }

                }
                else {
                    String message;
                    // Same language mapping as the verse text: 1 Hindi, 2 Marathi, anything else
                    // English.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        message = "कृपया इंटरनेट से कनेक्ट करें";
                    } else if (selectedLanguage == 2) {
                        message = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    } else {
                        message = "Please Connect to Internet..";
                    }
                    showMessage(VerseFragment43.this, message);
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while there is no player or it has been reset and not
                // reloaded.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a duration of 120000 ms gives 1200 per step, so progress 25
                            // seeks to 30000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
        cancelTimer();
        // Only a playing player is reset, so a paused one keeps its position while the fragment is
        // away.
        if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }
    /**
     * Expects mediaPlayer to be prepared and playing to be false, since it flips the flag rather
     * than setting it; it mirrors the start branch of the play button.
     */
    public static void startPlayback() {
        playing=!playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem +=1;
                    resetPlayer(mp);
                }
            });
        }
    }
    /**
     * Does nothing when no timer was ever created.
     */
    public static void cancelTimer(){
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static void showMessage(VerseFragment43 fragment, String message) {
        // -1: short display duration
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
    /**
     * Example: 3725000 ms gives 1 hour, 2 minutes and 5 seconds, and the 5 gets a "0" prefix; when
     * hours is 0 an empty string replaces the hour part.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return AppUtils.concat(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "", minutes, ":", AppUtils.prefixedNumber((seconds < 10) ? "0" : "", seconds));
    }
    /**
     * Must run on a player with no data source, such as one just reset, because setDataSource is
     * refused otherwise; failures are printed and leave playerIdle unchanged.
     */
    public static void prepareMediaPlayer() {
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
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }
    /**
     * Example: position 30000 of 120000 ms gives 0.25, stored as progress 25; when the player is
     * not playing nothing is posted, so the loop stops itself.
     */
    public static void updateSeekProgress() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }public boolean isNetworkAvailable(Context context) {
        // Reports true only when the active network has the validated capability; no active
        // network, missing capabilities or any exception give false.
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            // Only a validated connection counts as online
            if (networkCapabilities != null) {
                isConnected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
