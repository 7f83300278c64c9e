/*
 * Shows one verse with its translation and streams its recitation from a remote URL through one
 * MediaPlayer held in static fields. onCreateView binds the views to fields and picks backgrounds
 * and texts from saved preferences. It then either starts a delayed timer when no player exists
 * yet, or prepares the existing player and may autoplay it. The play button and seek bar drive
 * that shared player, while updateProgress and progressUpdater form a 150 ms loop on a shared
 * Handler that moves the bar and the elapsed time during playback. Completion and onStop call
 * resetPlayer, which sets playerIdle, so the next click runs prepareAudio before starting.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment48 extends Fragment {

    /**
     * Static so the static helpers can reach them; onCreateView rebinds them, so those helpers act
     * on the most recently inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public View rootView;
    public TextView sanskritText, englishText;
    public ConstraintLayout playVerseLayout, fragmentLayout;

    public static MediaPlayer mediaPlayer;
    /**
     * True from resetPlayer until prepareAudio succeeds; the click handler re-prepares when it is
     * set, and the seek listener ignores touches while it is set.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    /**
     * Tracks whether the button should show pause; the click handler and play() flip it, and
     * resetPlayer clears it.
     */
    public static boolean playing = false;

    /**
     * Held statically so cancelTimer and onStop can stop the delayed autoplay started in
     * onCreateView.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * One shared Handler, so removeCallbacks in the click handler and in resetPlayer cancels the
     * same pending update that updateProgress posted.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run moves the bar through updateProgress, which posts this Runnable again only while
     * audio plays, and then refreshes the elapsed time.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {

            updateProgress();

            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public int orientation;
    public static SharedPreferences preferences;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Other classes read this static name to know which screen is showing.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // In landscape this lookup is skipped, so every later use of playTextView is guarded by an
        // orientation or null check.
        if(orientation!= Configuration.ORIENTATION_LANDSCAPE){
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // The same preferences file supplies the background, night mode, language and autoplay
        // settings read below.
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);

        int background = preferences.getInt("Background",1);

        boolean night = preferences.getBoolean("IsNightMode",false);

        // Night mode overrides the chosen background; otherwise 1, 2 and 3 pick their own drawable
        // and player colour, and any other value, such as 7, falls through to the fourth.
        if(night){
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else {
            if(background == 1){
                fragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }else if(background == 2){
                fragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }else if(background == 3){
                fragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }else {
                fragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }



        // Progress is kept as a percentage, 0 to 100, by updateProgress and by the seek listener.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F32.mp3?alt=media&token=YOUR_ACCESS_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int language = preferences.getInt("SelectLanguage",1);

        // Language 1 shows Hindi and 2 Marathi under the Devanagari verse; any other value,
        // including an unexpected one such as 5, gets the transliteration and English text.
        if(language != 1 && language != 2){
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            // In landscape the two verse lines are joined on one line; in portrait a newline
            // splits them.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("adharmaṁ dharmam iti yā manyate tamasāvṛitā " +
                        "sarvārthān viparītānśh cha buddhiḥ sā pārtha tāmasī");
            }else{
                sanskritText.setText("adharmaṁ dharmam iti yā manyate tamasāvṛitā\n" +
                        "sarvārthān viparītānśh cha buddhiḥ sā pārtha tāmasī");
            }
            englishText.setText("That intellect which is shrouded in darkness, imagining irreligion to be religion, and perceiving untruth to be the truth, is of the nature of ignorance.");
        }else{
            // Both Devanagari languages share this verse text and differ only in the caption and
            // translation set below.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("अधर्मं धर्ममिति या मन्यते तमसावृता | " +
                        "सर्वार्थान्विपरीतांश्च बुद्धि: सा पार्थ तामसी ||३२||");
            }else{
                sanskritText.setText("अधर्मं धर्ममिति या मन्यते तमसावृता |\n" +
                        "सर्वार्थान्विपरीतांश्च बुद्धि: सा पार्थ तामसी ||३२||");
            }
            if(language == 1){
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("भ्रम और अंधकार के प्रभाव के कारण, जो बुद्धि धर्म को अधर्म और अधर्म को धर्म मानती है और हमेशा विपरीत तरीके से कार्य करती है वह तामसिक बुद्धि है।");
            }else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("भ्रम आणि अंधकाराच्या प्रवाभामुळे जी बुद्धी धर्माला अधर्म व अधर्माला धर्म समजते आणि सदैव विपरीत मार्गाने कार्य करते ती बुद्धी म्हणजे तामसिक बुद्धी होय.");
            }
        }

        // If no player exists yet, after 2 seconds the player is created, its length shown and it
        // is played when autoplay is on and the verse is 32. The ticks are unused.
        if(mediaPlayer == null){
            //Check initialization
            countDownTimer = new VersePlayerAutoPlayTimer(this,2000,500);
            countDownTimer.start();
        }

        // A player that survived from an earlier view is re-prepared here instead of waiting for
        // the timer.
        if(mediaPlayer != null) {
            prepareAudio();

            //Set total duration
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            // Autoplay defaults to on when the preference was never saved.
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay",true);

            if(isAutoPlay){
                if (ChapterEighteenActivity.globalVerse == 32) {
                    play();
                }
            }
        }

        //When User click on play button
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A network is needed to start streaming, but a playing player is let through so
                // that pausing still works offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // Toggled before the player is touched, so the icon below shows the new state.
                    playing = !playing;

                    //Create new instance if media player is null
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, so prepareAudio
                        // is only needed after a reset has left it idle.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    // Creation returns null when the stream cannot be opened, so the toggle is
                    // undone and nothing else changes.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    //Set total duration
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if(playing){

                        if(playTextView != null){
                            playTextView.setVisibility(View.INVISIBLE);
                        }

                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else{
                        if(playTextView != null){
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's own state, not the playing flag, decides between pause and
                    // start; pausing also stops the progress loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {

                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {

                        // On completion the shared selectedItem counter moves on by one and the
                        // player is reset to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {

                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else{
                    // Read again on each click so a language changed since the view was built is
                    // used for the message.
                    int language = preferences.getInt("SelectLanguage",1);

                    if(language == 1){
                        showSnackbar(VersePlayerFragment48.this,"कृपया इंटरनेट से कनेक्ट करें");
                    }else if(language == 2){
                        showSnackbar(VersePlayerFragment48.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else{
                        showSnackbar(VersePlayerFragment48.this,"Please Connect to Internet..");
                    }
                }
            }
        });

        //Handle user interaction with SeekBar
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // An idle player has no data source, so seeking is skipped until it is prepared
                // again.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided before multiplying; with 95,450 ms and
                            // progress 50 this gives 954 × 50 = 47,700 ms.
                            int playPositionInMillis = mediaPlayer.getDuration() / 100 * ((SeekBar) v).getProgress();
                            mediaPlayer.seekTo(playPositionInMillis);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                // Returning false leaves the touch to the SeekBar, which moves its thumb itself.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();

        // The timer is cancelled here so the delayed autoplay cannot fire after the fragment
        // stops.
        cancelTimer();

        // Only a playing player is reset; a paused one keeps its data source and position.
        if(mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }

    public static void play(){
        // Flips rather than sets the flag, so it assumes the flag was false; it also assumes
        // mediaPlayer is already prepared.
        playing = !playing;

        if(playTextView != null){ playTextView.setVisibility(View.INVISIBLE);}

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    public static void cancelTimer() {
        // Safe to call before any timer was made, since the field starts as null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static void showSnackbar(VersePlayerFragment48 fragment, String message) {

        // The snackbar is attached to the fragment's root layout, so rootView must already be
        // inflated.
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    public static String formatTime(long millis) {

        //Prepare Time
        int hours = (int) (millis / (1000 * 60 * 60));
        // Worked example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, formatted below as
        // "1:2:05"; 65,000 ms gives "1:05".
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        String time = "";
        // The hours part appears only when non-zero, and only seconds get a leading zero.
        if (hours > 0)
            time = String.valueOf(hours) + ":";
        time += String.valueOf(minutes) + ":";
        time += (seconds < 10 ? "0" : "") + String.valueOf(seconds);

        return time;
    }

    public static void prepareAudio() {
        try {
            // This works only on a player in the idle state left by reset; on failure the trace is
            // printed, playerIdle stays true and the bar keeps its value.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // The parameter shadows the static field; the completion listeners pass the player that
        // finished, and onStop passes the static one.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if(playTextView != null){
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        //noinspection HardCodedStringLiteral
        currentTimeView.setText("0:00");
    }


    public static void updateProgress() {

        if (mediaPlayer.isPlaying()) {
            // The position is turned into a whole percentage; 30,000 ms of 120,000 ms gives 25.
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            // The loop ends by itself once the player stops, because this re-post happens only
            // while it plays.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean isInternetAvailable = false ;
        try {
            ConnectivityManager connectivityManager =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the capabilities are null and the method returns false, as it
            // does for any exception.
            NetworkCapabilities connectivityManager2 = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (connectivityManager2 != null) {
                // A validated network is one the system has confirmed can reach the internet, not
                // merely connected.
                isInternetAvailable = connectivityManager2. hasCapability (NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return isInternetAvailable;
    }
}
