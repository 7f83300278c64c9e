/*
 * Shows one verse with its translation in the language saved in shared preferences, and plays its
 * recitation from a remote mp3 through one static MediaPlayer. onCreateView binds views into
 * static fields, applies the saved theme, fills the texts and wires the play button and seek bar.
 * The static helpers then drive playback through those shared fields, so the view created last is
 * the one they update. A play cycle prepares the player (MediaPlayer.create or prepareAudio), then
 * calls start plus updateProgress, which reposts progressUpdater every 150 ms while audio plays.
 * Completion or onDestroy calls resetPlayback, which marks the player idle so the next play
 * prepares it again.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment166 extends Fragment {

    public TextView englishTextView, sanskritTextView;
    /**
     * Static and assigned in onCreateView; the click handler and the offline message read it
     * later, so onCreateView must run before either.
     */
    public static SharedPreferences preferences;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    /**
     * These static views are bound again on each onCreateView, so the static helpers act on the
     * newest fragment's views; playLabelView is bound only in portrait, which is why every use of
     * it is null-checked.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playLabelView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public View rootView;

    public static String audioUrl;
    /**
     * Null until the play button first creates it; after that it survives resetPlayback and is
     * reused by later fragments.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by resetPlayback after reset(); while true the click handler calls prepareAudio
     * before starting, and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * Calls updateProgress, which reposts this runnable only while the player is playing, so the
     * loop ends by itself once playback pauses or stops; each pass also refreshes the elapsed-time
     * label.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    public int orientation;
    /**
     * Tracks which icon the button shows; it is flipped rather than assigned in both the click
     * handler and startPlayback.
     */
    public static boolean isVersePlaying = false;
    public static CountDownTimer countdownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        // Orientation decides whether the play label exists and whether each verse is split over
        // two lines.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabelView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Progress is treated as a percentage of the track by both updateProgress and the seek
        // handler.
        playSeekBar.setMax(100);

        //Background and player colour follow the saved theme
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background_index = preferences.getInt("Background",1);
        Boolean isNightMode = preferences.getBoolean("IsNightMode",false);

        // Night mode wins over the background index; indexes 1 to 3 each get their own drawable
        // and colour, and any other value, such as 4 or 0, falls through to back_4.
        if (isNightMode){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (background_index == 1){
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if (background_index == 2){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if (background_index == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        //Link to the verse's mp3 file in Firebase Storage
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterOne%2F9.mp3?alt=media&token=YOUR_TOKEN";

        //To check whether device is in portrait mode or landscape mode.
        orientation = getResources().getConfiguration().orientation;
        String englishVerseText, playVerseText;

        // Defaults to 1; values 1 and 2 show the Devanagari verse with one of two translations,
        // any other value shows the transliteration with English. Landscape keeps each verse on
        // one line, portrait breaks it at the half-verse.
        int language = preferences.getInt("SelectLanguage",1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritTextView.setText("अन्ये च बहव: शूरा मदर्थे त्यक्तजीविता: | नानाशस्त्रप्रहरणा: सर्वे युद्धविशारदा: ||९||");
            }
            else{
                sanskritTextView.setText("अन्ये च बहव: शूरा मदर्थे त्यक्तजीविता: |\nनानाशस्त्रप्रहरणा: सर्वे युद्धविशारदा: ||९||");
            }

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playVerseText = "इस श्लोक को सुनें";
                    playLabelView.setText(playVerseText);
                }

                englishVerseText = "यहां कई शूरवीर हैं जो हमेशा मेरे लिए अपना जीवन बलिदान करने के लिए तैयार हैं। " +
                        "वे सभी विभिन्न प्रकार के हथियारों से लैस हैं और युद्धकला में कुशल हैं।";
            }
            else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playVerseText = "हा श्लोक ऐका";
                    playLabelView.setText(playVerseText);
                }

                englishVerseText = "माझ्यासाठी स्वतःच्या जीवनाचा त्याग करण्यास सदैव तत्पर असलेले अनेक शूरवीर येथे आहेत." +
                        "ते सर्व विविध प्रकारच्या शस्त्रास्त्रांनी सुसज्ज असून युद्धकलेत निपुण आहेत.";
            }

        }
        else {

            if (orientation != Configuration.ORIENTATION_LANDSCAPE){
                playVerseText = "Play This Verse";
                playLabelView.setText(playVerseText);
            }

            if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritTextView.setText("anye cha bahavaḥ śhūrā madarthe tyaktajīvitāḥ nānā-śhastra-praharaṇāḥ sarve yuddha-viśhāradāḥ");
            }
            else{
                sanskritTextView.setText("anye cha bahavaḥ śhūrā madarthe tyaktajīvitāḥ\nnānā-śhastra-praharaṇāḥ sarve yuddha-viśhāradāḥ");
            }

            englishVerseText = "Also, there are many other heroic warriors, who are prepared to lay down their lives for my sake. " +
                    "They are all skilled in the art of warfare, and equipped with various kinds of weapons.";
        }

        englishTextView.setText(englishVerseText);
        // With no player yet, a timer is started for this fragment with a 2000 ms total and a 500
        // ms tick.
        if (mediaPlayer == null){
            countdownTimer = new ChapterOneVerse9Timer(this,2000,500);
            countdownTimer.start();
        }

        // A player left from an earlier fragment is prepared here and its duration shown; it
        // starts at once only when auto-play is on (default true) and
        // ChapterOneActivity.currentVerse is 9.
        if (mediaPlayer != null){
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay",true)){
                if (ChapterOneActivity.currentVerse == 9){
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes ahead when a validated network exists, or when audio is already playing, so
                // pausing works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                    // Flipped first so the icon branch below shows the state being switched to;
                    // flipped back if no player could be made.
                    isVersePlaying = !isVersePlaying;
                    if (mediaPlayer == null){
                        // MediaPlayer.create returns a prepared player, or null on failure, which
                        // the check below handles.
                        mediaPlayer = MediaPlayer.create(getContext(),Uri.parse(audioUrl));
                    }
                    else if (playerIdle){
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isVersePlaying){
                        if (playLabelView != null)
                            playLabelView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else{
                        if (playLabelView != null)
                            playLabelView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pause or start is chosen from the player's real state, not the flag; pausing
                    // removes the pending progress callback so the bar stops moving.
                    if (mediaPlayer.isPlaying()){
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    }
                    else{
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null){
                        // On completion MainActivity.selectedItem is incremented and the player is
                        // reset to idle with the controls back to play.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                ++MainActivity.selectedItem;
                                resetPlayback(mp);
                            }
                        });
                    }
                }
                else{
                    // The offline message uses the same language preference, with the same default
                    // of 1.
                    int language = preferences.getInt("SelectLanguage",1);
                    if (language == 1){
                        showMessage(VersePlayerFragment166.this,"कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if (language == 2) {
                        showMessage(VersePlayerFragment166.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else {
                        showMessage(VersePlayerFragment166.this,"Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle, since a reset player has no data
                // source.
                if (mediaPlayer != null && !playerIdle){
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 in integer math before scaling; for
                            // example 45,678 ms gives 456 ms per step, so progress 50 seeks to
                            // 22,800 ms.
                            int playPosition = (int) ((mediaPlayer.getDuration()/100)*seekBar.getProgress());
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
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the timer from firing after the fragment is destroyed.
        cancelTimer();
        // Only a playing player is reset; a paused one keeps its position and prepared state.
        if (mediaPlayer != null){
            if (mediaPlayer.isPlaying()){
                resetPlayback(mediaPlayer);
            }
        }
    }

    public static void cancelTimer(){
        if (countdownTimer != null)
            countdownTimer.cancel();
    }

    public static void showMessage(VersePlayerFragment166 versePlayerFragment166, String snackbarText) {
        // The Snackbar anchors to the given fragment's layout, so that fragment's rootView must
        // already be inflated.
        Snackbar.make(versePlayerFragment166.rootView.findViewById(R.id.chaptersFragmentLayout), snackbarText, Snackbar.LENGTH_SHORT).show();
    }

    public static String formatTime(long millis) {
        // Example: 3,725,000 ms gives hours 1, minutes 2, seconds 5, shown as 1:2:05; 65,000 ms
        // gives 1:05. Only seconds are zero-padded.
        int hours = (int) (millis / 3600000);
        int minutes = (int) (millis % 3600000) / 60000;
        int seconds = (int) (millis % 60000) / 1000;
        String timeString = (seconds < 10 ? "0" : "") + seconds;
        if (hours > 0) {
            timeString = hours + ":" + minutes + ":" + timeString;
        } else {
            timeString = minutes + ":" + timeString;
        }
        return timeString;
    }

    public static void prepareAudio(){
        try {
            // setDataSource needs a player in idle state, as left by resetPlayback; any exception
            // is printed and playerIdle keeps its previous value.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void startPlayback() {
        // Flipped, not set, so this assumes no verse was marked as playing before the call.
        isVersePlaying =! isVersePlaying;
        if (playLabelView != null)
            playLabelView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        // Callers reach this only with a non-null player; the check below never fails once start
        // has run.
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null){
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ++MainActivity.selectedItem;
                    resetPlayback(mp);
                }
            });
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mp){
        // reset() puts the player in idle state, and removing the callback ends the progress loop.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;
        if (playLabelView != null)
            playLabelView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    // To update the SeekBar.
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Example: at 30,000 ms of a 120,000 ms track this gives 25.0, so the bar shows 25.
            float longProgress = ((float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration()) * 100;
            playSeekBar.setProgress(((int) longProgress));
            handler.postDelayed(progressUpdater,150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

            // Only a network the system has validated counts, so a connection without confirmed
            // internet reports false; any exception, such as a null context, also ends in false.
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
