/*
 * Shows verse 26 of chapter seventeen with its text, translation and an audio player that streams
 * the verse from audioUrl. The player, the views it updates and the flags playerIdle and isPlaying
 * are static, so timers and the static methods here act on whatever the latest onCreateView set
 * up. Playback runs as a cycle: the player is created or re-prepared, started by a tap or by
 * startPlayback, kept in step with the seek bar by progressUpdater every 150 ms, and sent back to
 * idle by onPlaybackComplete when the track ends or the fragment pauses.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.content.res.Configuration;

public class ChapterVersesFragment162 extends Fragment {

    //Declaration
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player; the player then needs preparePlayer to load
     * its source again before it can start.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabelView;
    public TextView sanskritVerseText, englishVerseText;
    public View rootView;
    public int orientation;
    public static String audioUrl;
    public static SharedPreferences prefs;
    public static final Handler handler = new Handler();

    /**
     * Holds the pending auto-play countdown so onPause can cancel it through cancelTimer.
     */
    public static CountDownTimer autoPlayTimer = null;
    //Initialisation
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment,viewGroup,false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        //Visibility
        if(MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is only looked up outside landscape; later text and visibility updates
        // are guarded by the same orientation test or a null check.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) playLabelView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Kept in the static prefs so static methods and code outside this instance can read
        // IsAutoPlay from it.
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backNumber = prefs.getInt("Background",1);
        //UseNightMode
        if(prefs.getBoolean("IsNightMode",false))
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(backNumber == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if(backNumber == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if(backNumber == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else{
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The seek bar works in percent, 0 to 100, which both updateProgress and the touch handler
        // rely on.
        playSeekBar.setMax(100);
        // Static, so preparePlayer and any timer read the URL set by the most recent view.
        audioUrl="https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/ChapterSeventeen%2F26.mp3?alt=media&token=YOUR_ACCESS_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        //Language
        int language = prefs.getInt("SelectLanguage",1);
        if(language == 1 || language == 2)
        {
            // Landscape shows the verse on one line; other orientations break it after the first
            // half with a newline.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritVerseText.setText("सद्भावे साधुभावे च सदित्येतत्प्रयुज्यते | प्रशस्ते कर्मणि तथा सच्छब्द: पार्थ युज्यते ||२६||");
            else sanskritVerseText.setText("सद्भावे साधुभावे च सदित्येतत्प्रयुज्यते |\nप्रशस्ते कर्मणि तथा सच्छब्द: पार्थ युज्यते ||२६||");
            if(language == 1)
            {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) playLabelView.setText("इस श्लोक को सुनें");
                englishVerseText.setText("परम सत्य भक्ति यज्ञ का उद्देश्य है और यह सत् शब्द द्वारा निर्देशित किया जाता है। ");
            }
            else
            {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) playLabelView.setText("हा श्लोक ऐका");
                englishVerseText.setText("परम सत्य हे भक्तिमय यज्ञाचे उद्दिष्ट आहे आणि ते सत् या शब्दाने निर्देशिले जाते. ");
            }
        }
        else
        {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritVerseText.setText("sad-bhāve sādhu-bhāve cha sad ity etat prayujyate praśhaste karmaṇi tathā sach-chhabdaḥ pārtha yujyate");
            else sanskritVerseText.setText("sad-bhāve sādhu-bhāve cha sad ity etat prayujyate\npraśhaste karmaṇi tathā sach-chhabdaḥ pārtha yujyate");
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) playLabelView.setText("Play This Verse");
            englishVerseText.setText("The word “Sat” means eternal existence and goodness. O Arjun, it is also used to describe an auspicious action. ");
        }
        //Open This MediaPLayer
        if(mediaPlayer == null)
        {
            //Set Auto Play if Network Available With Delay
            autoPlayTimer = new TwentySixAutoPlayTimer(this, 2000, 500);
            // With no player yet, audio is not loaded here; a TwentySixAutoPlayTimer is started
            // instead with a 2000 ms span and 500 ms ticks.
            autoPlayTimer.start();
        }
        if(mediaPlayer != null)
        {
            // An existing player is reloaded from audioUrl here, and auto play then starts only if
            // IsAutoPlay is on and ChapterSeventeenActivity is on verse 26.
            preparePlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if(prefs.getBoolean("IsAutoPlay",true) && ChapterSeventeenActivity.currentVerse == 26){ startPlayback(); }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A network is needed to start, but a player that is already playing can still be
                // paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // isPlaying is flipped first and flipped back if no player can be made, so the
                    // flag is unchanged after a tap that fails to load audio.
                    isPlaying = !isPlaying;
                    // The first tap creates the player from audioUrl. Later taps go through
                    // preparePlayer after a reset.
                    if(mediaPlayer == null) mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) preparePlayer();

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    //Here Condition Checking
                    if (isPlaying)
                    {
                        if(playLabelView!=null) playLabelView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else
                    {
                        if(playLabelView!=null) playLabelView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    //After Button Click
                    if (mediaPlayer.isPlaying())
                    {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    }
                    else
                    {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null)
                    {
                        // On completion the shared MainActivity.selectedItem moves one forward
                        // before the player is reset.
                        mediaPlayer.setOnCompletionListener((new MediaPlayer.OnCompletionListener()
                        {
                            @Override
                            public void onCompletion(MediaPlayer mp)
                            {
                                MainActivity.selectedItem+=1;
                                onPlaybackComplete(mp);
                            }
                        }));
                    }
                }
                else
                {
                    int language = prefs.getInt("SelectLanguage",1);
                    if(language == 1) showMessage(ChapterVersesFragment162.this,"कृपया इंटरनेट से कनेक्ट करें");
                    else if(language == 2) showMessage(ChapterVersesFragment162.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showMessage(ChapterVersesFragment162.this,"Please Connect to Internet..");
                }

            }
        });
        //Seek Bar Click:
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle after a reset, since it then has no
                // loaded source.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            int progress = seekBar.getProgress();
                            //Based on Seek Progress:
                            int currentPosition = progress * (totalDuration / 100);
                            mediaPlayer.seekTo(currentPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so it still moves its
                // thumb.
                return false;
            }
        });
        return rootView;
    }

    //Cancel auto play and stop running playback
    @Override
    public void onPause()
    {
        super.onPause();
        // Cancelling first keeps the timer from starting audio after the fragment leaves the
        // screen; a playing track is then reset as if it had finished.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Needs a non-null mediaPlayer, since start is called before the null check. isPlaying is
     * flipped, not set, so this expects it to be false on entry, as onPlaybackComplete leaves it.
     */
    public static void startPlayback(){
        isPlaying = !isPlaying;
        if(playLabelView!=null) playLabelView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if(mediaPlayer!=null)
        {
            mediaPlayer.setOnCompletionListener((new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    MainActivity.selectedItem+=1;
                    onPlaybackComplete(mp);
                }
            }));
        }
    }

    public static void cancelTimer(){
        if(autoPlayTimer!=null) autoPlayTimer.cancel();
    }
    //Update SeekBar & Manage MediaPlayer
    public static final Runnable progressUpdater = new Runnable()
    {
        // Each run calls updateProgress, which posts this runnable again 150 ms later while the
        // player plays, so the loop ends once playback stops or removeCallbacks clears it.
        @Override
        public void run() {
            ChapterVersesFragment162.updateProgress();
            // The time label is set after rescheduling, from the player's position at this moment.
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public static void updateProgress()
    {
        if (mediaPlayer.isPlaying())
        {

            // Float division gives the fraction played; 30,000 ms of 120,000 ms is 0.25, shown as
            // progress 25. Integer division would give 0 until the very end.
            playSeekBar.setProgress((int)(((float)mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Loads audioUrl synchronously, then rewinds the seek bar. Any exception is only printed, and
     * callers go on with the player in whatever state it reached.
     */
    public static void preparePlayer(){
        try
        {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // playerIdle is cleared only after prepare succeeds, so a failure leaves the flag as
            // it was and the seek bar position unchanged.
            playerIdle = false;
            playSeekBar.setProgress(0);
        }
        catch (Exception e){e.printStackTrace();}
    }

    public static boolean isPlaying = false;
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp)
    {
        //Release Resources
        mp.reset();
        // Reset returns the player to its idle state, where it needs a new data source; playerIdle
        // records that for the click and seek handlers.
        playerIdle = true;
        // Removing the pending update keeps progressUpdater from reading the reset player.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playLabelView!=null) playLabelView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    //Helper Methods:
    public static String formatTime(long milliseconds)
    {
        // Example: 3,725,000 ms gives hours 1, minutes 2 and seconds 5; the hours part is left out
        // when zero, and seconds under 10 get a leading 0 while minutes get none.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        return AppUtils.concat(hours>0?AppUtils.numberWithSuffix(hours,":"):"",minutes,":",AppUtils.textWithNumber(seconds<10?"0":"",seconds));
    }
    /**
     * Static with an explicit fragment so anonymous listeners can call it with
     * ChapterVersesFragment162.this.
     */
    public static void showMessage(ChapterVersesFragment162 fragment, String message){
        AppUtils.showMessage(fragment.rootView,R.id.chaptersFragmentLayout,message,Snackbar.LENGTH_SHORT);
    }

    //NetworkChecking
    public boolean isNetworkAvailable(Context context){
        // Counts as connected only when the active network reports NET_CAPABILITY_VALIDATED; any
        // exception, such as one from a null context, is printed and yields false.
        boolean connected=false;
        try{
            ConnectivityManager connectivityManager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network=connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities=connectivityManager.getNetworkCapabilities(network);

            if(capabilities!=null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                connected =true;
        }
        catch (Exception e)
        {e.printStackTrace();
        }
        return connected;
    }
}
