/*
 * Shows one verse page with its meaning text and a player for the verse's audio, which streams
 * from a remote URL. onCreateView binds the layout, applies the saved background and language
 * choices, and wires the play button and seek bar. The static helpers all work on one shared
 * MediaPlayer, static view references and the flags isPlaying and playerIdle, so they can be
 * called without an instance. Starting playback begins a loop in which updateProgress reposts
 * progressUpdater every 150 ms while the player plays, keeping the seek bar and time label in
 * step. On completion, or when the fragment pauses mid-play, onPlaybackComplete resets the player
 * and sets playerIdle, so the next start must first go through prepareMedia.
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

import app.common.ui.helpers.UiHelpers;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment78 extends Fragment {

    //UI Views
    public View rootView;
    /**
     * These static view references are rebound on each onCreateView, and the static helpers write
     * to whichever views the latest inflation set.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    //Audio And Audio Controls
    public static final Handler handler = new Handler();
    /**
     * One tick of the progress loop. updateProgress reposts this runnable only while the player is
     * playing, so the loop ends by itself once playback stops. It assumes mediaPlayer and the
     * views are set.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    //Global Variable
    public static boolean isPlaying = false;
    /**
     * Started in onCreateView only when no player exists yet, and cancelled in onPause.
     */
    public static CountDownTimer countDownTimer = null;
    public int orientation;
    public static SharedPreferences sharedPreferences;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, which leaves it with no source.
     * prepareMedia sets it back to false once a load succeeds, and the click and seek handlers
     * read it to decide whether a reload is needed or a seek is allowed.
     */
    private static boolean playerIdle = false;
    /**
     * Source for both MediaPlayer.create and prepareMedia. It is set in onCreateView, so it holds
     * the URL of the most recently created page.
     */
    public static String audioUrl;

    //Inherited From Fragment Class
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
     //Initializing UI Views
        if(MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = (TextView) rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = (TextView) rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = (TextView) rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = (TextView) rootView.findViewById(R.id.currentTime);
        totalDurationText = (TextView) rootView.findViewById(R.id.totalDuration);
        seekBar = (SeekBar) rootView.findViewById(R.id.playSeekBar);
        playButton = (Button) rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = (ConstraintLayout) rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = (ConstraintLayout) rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = (ConstraintLayout) rootView.findViewById(R.id.chaptersFragmentLayout);
        // Language defaults to code 1 and background to 1 when nothing is saved.
        sharedPreferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = sharedPreferences.getInt("Background", 1);

        // Night mode wins over the chosen background. Values 1 to 3 each pick their own pair, and
        // any other value, say 7, falls through to the fourth.
        if(sharedPreferences.getBoolean("IsNightMode", false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else if(background == 1){
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }else if(background == 2){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }else if(background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar works in percent. updateProgress writes 0 to 100, and the seek code multiplies
        // progress by a hundredth of the duration.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F39.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int langCode = sharedPreferences.getInt("SelectLanguage",1);
        //Setting Selected Language Verse
        if(langCode == 1 || langCode == 2){
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("आवृतं ज्ञानमेतेन ज्ञानिनो नित्यवैरिणा | कामरूपेण कौन्तेय दुष्पूरेणानलेन च ||३९||");
            }else{
                sanskritVerseText.setText("आवृतं ज्ञानमेतेन ज्ञानिनो नित्यवैरिणा |\nकामरूपेण कौन्तेय दुष्पूरेणानलेन च ||३९||");
            }
        }else{
            //Setting Selected Language Verse
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("āvṛitaṁ jñānam etena jñānino nitya-vairiṇā kāma-rūpeṇa kaunteya duṣhpūreṇānalena cha");
            }else{
                sanskritVerseText.setText("āvṛitaṁ jñānam etena jñānino nitya-vairiṇā\nkāma-rūpeṇa kaunteya duṣhpūreṇānalena cha");
            }
        }
        // The label and meaning follow the same codes. The label is set only in portrait, where
        // playTextView was bound by this inflation.
        if(langCode == 1){
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("इस श्लोक को सुनें");
            }
            englishVerseText.setText("इस प्रकार बुद्धिमान आत्मा की विशुद्ध चेतना काम के रूप में अपने शाश्वत दुश्मन से अभिभूत है। काम कभी संतुष्ट नहीं होता है और यह आग की तरह जलता रहता है।");
        }else if(langCode == 2){
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("हा श्लोक ऐका");
            }
            englishVerseText.setText("याप्रमाणे ज्ञानी जीवाची शुद्ध चेतना त्याच्या कामरूपी नित्य शत्रूद्वारा अच्छादिली जाते. काम कधीच संतुष्ट होत नाही आणि तो अग्नीप्रमाणे जळत असतो.");
        }else{
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishVerseText.setText("The knowledge of even the most discerning gets covered by this perpetual enemy in the form of insatiable desire, which is never satisfied and burns like fire, O son of Kunti.");
        }
      if(mediaPlayer == null) {
           countDownTimer = new CountDownTimer(2000, 500) {
               @Override
               public void onTick(long millisUntilFinished) {
               }
               @SuppressLint("SwitchIntDef")
               @Override
               public void onFinish() {
               }
           }.start();
       }
        // A player left from an earlier page has this page's source reloaded. It starts by itself
        // only when IsAutoPlay is on (the default is true) and the activity's current page is 39.
        if(mediaPlayer != null){
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if(sharedPreferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterThreeActivity.currentPage == 39) {
                    startPlayback();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onClick(View v) {
                // A tap is accepted when a validated network exists, or when audio is already
                // playing, so playback can still be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // The first tap creates the player straight from the URL. Later taps reuse
                        // it and reload the source through prepareMedia after a reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // MediaPlayer.create returns null when it cannot create or prepare the player.
                    // In that case the flip is undone and the tap ends with the UI unchanged.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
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
                    // The player's real state, not isPlaying, decides between pause and start.
                    // Pausing also stops the progress loop, while starting kicks it off through
                    // updateProgress.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Reattached on each tap. On completion the shared selectedItem counter
                        // moves on by one and the player is reset to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                    } else {
                        // The offline message follows the saved language code, which defaults to
                        // 1.
                        if(sharedPreferences.getInt("SelectLanguage", 1) == 1){
                            showMessage(ChapterVersesFragment78.this, "कृपया इंटरनेट से कनेक्ट करें");
                        }else{
                            if(sharedPreferences.getInt("SelectLanguage", 1) == 2){
                                showMessage(ChapterVersesFragment78.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                            }else{
                                showMessage(ChapterVersesFragment78.this,"Please Connect to Internet..");
                            }
                        }
                    }
            }
        });
        seekBar.setOnTouchListener( new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Skipped when there is no player or it has been reset, because a reset player has
                // no loaded source to seek in. Returning false lets the SeekBar handle the touch
                // itself.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a 120000 ms track gives 1200 ms per step, so progress 25
                            // seeks to 30000 ms.
                            int duration = mediaPlayer.getDuration() / 100;
                            int newPosition = seekBar.getProgress() * duration;
                            mediaPlayer.seekTo(newPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                    return false;
                    }
                return false;
                }
            });
      return rootView;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer. If audio is playing, it resets the player through onPlaybackComplete
        // instead of pausing, so leaving the page rewinds to the start and needs a reload on
        // return.
        cancelTimer();
        if(mediaPlayer != null) {
            if(mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }
    //Audio Related Methods
    public static void startPlayback(){
        // The player is started right away, so it must already be non-null and prepared, and
        // playButton must be bound. isPlaying is flipped, so it reads playing only if it was false
        // before.
        isPlaying = !isPlaying;
            if(playTextView != null) {
                playTextView.setVisibility(View.INVISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_pause);
            mediaPlayer.start();
            updateProgress();
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        MainActivity.selectedItem += 1;
                        onPlaybackComplete(mediaPlayer);
                    }
                });
            }
            }
    /**
     * Does nothing unless autoPlay is true and an existing player is idle. In that case it
     * reloads, rewinds and starts.
     */
    public static void restartPlayback(boolean autoPlay){
        if(autoPlay) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }
    public static void cancelTimer(){
        // Null until onCreateView first runs with no player. Cancelling a timer that has already
        // finished has no effect.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }
    public static void pausePlayback(){
        // Unlike a completion, pausing keeps the source and position. playerIdle stays as it was,
        // so start can resume without prepareMedia.
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            isPlaying = false;
                if(playTextView!= null) {
                    playTextView.setVisibility(View.VISIBLE);
                }
            playButton.setBackgroundResource(R.drawable.ic_play);
           }
        }
    public static String formatTime(long milliseconds){
        // Example: 3725000 ms gives 1 hour, 2 minutes and 5 seconds, printed as 1:2:05, while
        // 65000 ms prints as 1:05. Only seconds get a leading zero, and hours appear only when
        // non-zero.
        int hours = (int) (milliseconds / 3600000);
        milliseconds %= 3600000;
        int minutes = (int) (milliseconds / 60000);
        milliseconds %= 60000;
        int seconds = (int) (milliseconds / 1000);

        String timeString = "";
        if (hours > 0) {timeString += hours + ":";}
        timeString += minutes + ":";
        if (seconds < 10) {timeString += "0";}
        timeString += seconds;

        return timeString;
    }
    /**
     * Loads audioUrl and prepares synchronously, then clears the seek bar. Any exception is only
     * logged, and callers carry on either way.
     */
    public static void prepareMedia(){
        try{
            // setDataSource needs an idle player, which is the state that onPlaybackComplete's
            // reset leaves behind.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Reached only after prepare returns, so a failed load leaves playerIdle as it was.
            playerIdle = false;
            seekBar.setProgress(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // Works on the player it is given, which is the shared one in each call here. reset drops
        // the loaded source, which is why playerIdle is set and later starts go through
        // prepareMedia.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
            if(playTextView!= null) {
                playTextView.setVisibility(View.VISIBLE);
            }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The same text that formatTime(0) gives, so the label matches what a fresh start shows.
        currentTimeText.setText("0:00");
    }
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Example: position 30000 of 120000 ms gives 0.25, so progress is 25. The float cast
            // keeps the ratio from truncating to 0 before scaling.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            // A tick that runs after playback stops does not repost, and that ends the loop.
            handler.postDelayed(progressUpdater, 150);
        }
    }
    public boolean isNetworkAvailable(Context context) {
        boolean closeConnection = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager)
                            context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities =
                    connectivityManager.getNetworkCapabilities(
                            connectivityManager.getActiveNetwork());
            // Counts only a network the system has validated as reaching the internet. With no
            // active network the capabilities are null, so the result is false. Any exception,
            // such as one from a null context, is logged and also gives false.
            if (networkCapabilities != null
                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {closeConnection = true;}
        } catch (Exception e) {
            e.printStackTrace();
        }
        return closeConnection;
        }
    public static void showMessage(ChapterVersesFragment78 mFragment, String message){
        // Shows a short snack bar through UiHelpers, passing this fragment's rootView and the
        // chapters layout id. It needs onCreateView to have run so that rootView is set.
        UiHelpers.showSnackbar(mFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
