/*
 * Displays one fixed verse with its translation, colours the screen from saved preferences, and
 * streams the verse's audio through one shared MediaPlayer. The views, player, handler and flags
 * are static, so the static helpers can drive the player and update whichever views the latest
 * onCreateView bound. The play button creates the player on first use and then toggles it; while
 * audio plays, a 150 ms handler loop keeps the seek bar and clock moving. Completion and onPause
 * both reset the player and mark it idle, so prepareAudio must load the source again before the
 * next start.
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

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Keep in mind that each static field is overwritten by every new instance's onCreateView, so the
 * static methods always act on the most recently created views.
 */
public class ChapterVersesFragment232 extends Fragment {



    public TextView englishTextView,sanskritTextView;
    public ConstraintLayout playVerseLayout,chaptersLayout;


    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player and false again once prepareAudio succeeds;
     * the button uses it to decide whether to reload, and the seek listener ignores touches while
     * it is true.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;


    public static final Handler handler = new Handler();
    public static SharedPreferences preferences;
    public int orientation;
    public View rootView;

    /**
     * Mirrors the button icon rather than the player state; the click handler flips it before it
     * knows whether a player could be created.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer=null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName="TodayVerseFragment";

        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The play label is only looked up outside landscape, which is why every later use of
        // playTextView is null-checked.
        if(orientation!= Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton =rootView.findViewById(R.id.playVerseButton);
        playVerseLayout =rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout =rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout =rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Used only when night mode is off; values 1 to 3 pick their own drawable and colour, and
        // any other value, including 0 or 4, falls through to the fourth set.
        int Background= preferences.getInt("Background",1);


        if(preferences.getBoolean("IsNightMode",false)){

            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(Background==1){
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if(Background==2){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if(Background==3){
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else {

            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept as a percentage, so 100 is the scale both updateProgress and the seek
        // listener assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET.appspot.com/o/ChapterSeventeen%2F10.mp3?alt=media&token=YOUR_ACCESS_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        int SelectLanguage= preferences.getInt("SelectLanguage",1);
        // Values 1 and 2 both show the verse in Devanagari and differ only in the translation and
        // play label; any other value shows the Roman transliteration with English.
        if(SelectLanguage==1||SelectLanguage==2){

            // Landscape puts the verse on one line, while portrait splits the two half-verses with
            // a newline.
            if(orientation== Configuration.ORIENTATION_LANDSCAPE){
                sanskritTextView.setText("यातयामं गतरसं पूति पर्युषितं च यत् | उच्छिष्टमपि चामेध्यं भोजनं तामसप्रियम् ||१०||");
            }
            else {
                sanskritTextView.setText("यातयामं गतरसं पूति पर्युषितं च यत् |\nउच्छिष्टमपि चामेध्यं भोजनं तामसप्रियम् ||१०||");
            }

            if(SelectLanguage==1){
            if(orientation!= Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("इस श्लोक को सुनें");
            }
            englishTextView.setText("तीन घंटे से अधिक समय पहले पकाया गया, बासी, नाशपाती, बदबूदार और अशुद्ध पदार्थों से भरा हुआ इस तरह के भोजन को तमोगुणी लोग पसंद करते हैं।");
        }
            else {
            if(orientation!= Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("हा श्लोक ऐका");
            }
            englishTextView.setText("तीन तासांपेक्षा अधिक काळापूर्वी शिजविलेले, बेचव, नासलेले, दुर्गंधीयुक्त, उष्टे आणि अपवित्र पदार्थांनी युक्त असे अन्न तमोगुणी लोकान्ना प्रिय असते.  ");
        }

        }
        else {

            if(orientation!= Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            if(orientation== Configuration.ORIENTATION_LANDSCAPE){
                sanskritTextView.setText("yāta-yāmaṁ gata-rasaṁ pūti paryuṣhitaṁ cha yat uchchhiṣhṭam api chāmedhyaṁ bhojanaṁ tāmasa-priyam");
            }
            else {
                sanskritTextView.setText("yāta-yāmaṁ gata-rasaṁ pūti paryuṣhitaṁ cha yat\n" +
                        "uchchhiṣhṭam api chāmedhyaṁ bhojanaṁ tāmasa-priyam"
                );
            }
            englishTextView.setText("Foods that are overcooked, stale, putrid, polluted, and impure are dear to persons in the mode of ignorance."
                   );
        }

        // With no player yet, only the timer is started here; the audio is not loaded until the
        // button is pressed.
        if (mediaPlayer==null){
            countDownTimer=new Chapter17Verse10Timer(this, 2000L, 500L);
            countDownTimer.start();
        }

        if (mediaPlayer != null) {
            // A player left over from an earlier instance is reloaded here, so the duration label
            // can be filled before any play.
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            // Autoplay needs the preference (default true) and currentVerse equal to 10.
            if (isAutoPlay && ChapterSeventeenActivity.currentVerse==10){
                startAutoPlay();
            }
        }
        playVerseButton.setOnClickListener(v -> {
            // A player that is already playing may be paused without a network, but starting or
            // reloading needs a validated connection.
            if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                playing = !playing;
                // MediaPlayer.create returns an already prepared player, or null if it could not
                // open the stream; the null case below undoes the flag flip so the icon stays as
                // it was.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                }else if (playerIdle){
                    prepareAudio();
                }
                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                if(playing) {
                    if (playTextView != null) {
                        playTextView.setVisibility(View.INVISIBLE);
                    }
                    playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                }else {
                    if (playTextView != null) {
                        playTextView.setVisibility(View.VISIBLE);
                    }
                    playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }

                // The branch goes by the player's real state, not by playing, so a press always
                // pauses audible audio or starts silent audio. Removing the callback stops the
                // progress loop while paused.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if(mediaPlayer!=null){
                    // The listener is set again on every press. Only natural completion increments
                    // MainActivity.selectedItem; the onPause path resets without incrementing.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem++;
                            onPlaybackComplete(mp);
                        }
                    });}
            }else {

                // Uses the same language codes as the verse text: 1 and 2 get their own message,
                // and anything else gets the English one.
                int language=preferences.getInt("SelectLanguage",1);
                String alertMessage;
                if (language==1) {
                    alertMessage="कृपया इंटरनेट से कनेक्ट करें";
                }
                else if(language==2) {
                    alertMessage="कृपया इंटरनेटशी कनेक्ट व्हा";
                }else {
                    alertMessage="Please Connect to Internet..";
                }
                // Main Snack-Bar
                showSnackbar(ChapterVersesFragment232.this, alertMessage);
            }
        });


        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar1 = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar1.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // Integer division runs first, so precision is lost: a 65432 ms track
                            // at 50 percent seeks to 654 * 50 = 32700 ms, not 32716.
                            int seekPosition = (totalDuration / 100 * seekBar1.getProgress());
                            mediaPlayer.seekTo(seekPosition);

                            long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentPosition));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // the thumb before the posted seek reads getProgress.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the timer and, if audio is playing, resets the player to idle
        // through the completion path, so audio never continues in the background.
        cancelCountDown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
           onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Called only after onCreateView has checked mediaPlayer for null and prepared it; it mirrors
     * the play branch of the click handler without the network check.
     */
    public static void startAutoPlay(){

        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if(mediaPlayer!=null){
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });}
    }

    public static void cancelCountDown(){
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    /**
     * Hours appear only when non-zero, minutes are never padded, and seconds always take two
     * digits. For example, 65000 ms gives "1:05", and 3725000 ms gives hours 1, minutes 125000 /
     * 60000 = 2 and seconds 5, so "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        String formattedTime = "";
        if (hours > 0) {
            formattedTime += hours + ":";
        }
        formattedTime += minutes + ":";
        if (seconds < 10) {
            formattedTime += "0";
        }
        formattedTime += seconds;

        return formattedTime;
    }


    /**
     * setDataSource only works on an idle player, which is the state left by reset in
     * onPlaybackComplete. prepare() blocks until the stream is ready, and any failure is only
     * printed, so playerIdle stays true and the next press tries again.
     */
    public static void prepareAudio() {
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
        handler.removeCallbacks(progressRunnable);
        playing=false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Together with updateProgress this forms the loop: each run reschedules itself only while the
     * player is playing, so it ends on its own after a pause or completion.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };


    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position is divided as a float before scaling, so 30000 ms of 60000 ms gives 50.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network nw = cm.getActiveNetwork();
            NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
            // Requires the validated capability, not just an active network, so a connection with
            // no working internet counts as offline. A null network gives null capabilities, and
            // any exception also leaves the result false.
            if (actNw != null && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                connected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }


    /**
     * Delegates to AppUtils with the fragment's root view and the layout id used by this screen.
     */
    public static void showSnackbar(ChapterVersesFragment232 fragment,String text) {
        // -1 is the short snackbar duration
        AppUtils.makeSnackbar(fragment.rootView,R.id.chaptersFragmentLayout, text, Snackbar.LENGTH_SHORT);
    }


}
