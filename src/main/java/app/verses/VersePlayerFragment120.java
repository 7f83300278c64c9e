/*
 * Shows one verse in the saved language and plays its recitation streamed from a remote location.
 * Player state lives in static fields so that the static helpers, the auto-play timer and the
 * completion listener can all reach it: onCreateView binds the views into those statics and either
 * starts a countdown timer or reuses an existing player; the play button and startPlayback start
 * audio and begin the progressUpdater loop; onPlaybackComplete resets the player and marks it
 * idle, and prepareMedia must reload it before the next start.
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

import app.common.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment120 extends Fragment {

    /**
     * Kept so showSnackbar can anchor its message in this fragment's layout.
     */
    public View rootView;
    public TextView  sanskritVerseView, englishVerseView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, durationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Set in onCreateView and read by every create and setDataSource call in this class.
     */
    public static String audioUrl;
    public int orientation;
    /**
     * Static so code running outside a fragment instance can read IsAutoPlay and the language.
     */
    public static SharedPreferences preferences;
    //----------------- For Background ----------------------------
    public ConstraintLayout chapterLayout,playLayout;
    //------------------- MediaPlayer -----------------------------
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player; a reset player needs prepareMedia before
     * it can start or seek, and prepareMedia sets this back to false.
     */
    private static boolean playerIdle = false;
    public final static Handler handler = new Handler();
    /**
     * Toggle for the play button's icon and label; flipped on each accepted press and by
     * startPlayback, and forced to false on completion.
     */
    public static boolean playing = false;
    //------------------------- Auto-Play -------------------------------------
    public static CountDownTimer countDownTimer=null;

    public VersePlayerFragment120() { }  // Empty Constructor is required..

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Marks this fragment as current in MainActivity and, when isTodayVerse is set, hides
        // MainActivity's chapter list.
        MainActivity.currentFragmentName="TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        // ----------------- Initialising Layout elements ---------------------------------------
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        orientation=getResources().getConfiguration().orientation;
        // Only the portrait layout has the play label; in landscape it is not looked up and the
        // language switch below skips setting it.
        if (orientation!= Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        //--------------------- Layout initializing AutoPlay -----------------------------
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout=rootView.findViewById(R.id.playVerseLayout);
        chapterLayout=rootView.findViewById(R.id.chaptersFragmentLayout);
        //---------------- Accessing from Data storage --------------------------------------------
        preferences=requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);
        int BackgroundType=preferences.getInt("Background",1);

        //----------------- Setting Data for each Background ---------------------------------------
        if(preferences.getBoolean("IsNightMode",false)){
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if(BackgroundType==1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }else if(BackgroundType==2) {
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }else if(BackgroundType==3) {
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress runs 0 to 100, a percentage of the track, which updateSeekBar and the seek
        // listener both rely on.
        seekBar.setMax(100);

        // The verse number 3 is spliced into the object path of the stream location.
        String audioURLBuilder = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeven%2F" +
                3 +
                ".mp3?alt=media&token=YOUR_STORAGE_TOKEN";
        audioUrl = audioURLBuilder;
        orientation=getResources().getConfiguration().orientation;
        //--------------------------------------------------------------------------------------------------
        switch (preferences.getInt("SelectLanguage",1)){
            case 1: //---------- Hindi Version -----------
                if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritVerseView.setText("मनुष्याणां सहस्रेषु कश्चिद्यतति सिद्धये | " +
                            "यततामपि सिद्धानां कश्चिन्मां वेत्ति तत्त्वत: ||३||");

                } else {
                    sanskritVerseView.setText("मनुष्याणां सहस्रेषु कश्चिद्यतति सिद्धये |\n" +
                            "यततामपि सिद्धानां कश्चिन्मां वेत्ति तत्त्वत: ||३||");
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText( "हजारों लोगों में से केवल एक ही व्यक्ति सिद्धी के लिए प्रयास करता है और" +
                        " केवल उन लोगों में से एक कोई मुझे सिद्धांत रूप में जानता है।");
                break;

            case 2: //---------------- Marathi Version ------------------------------
                if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritVerseView.setText("मनुष्याणां सहस्रेषु कश्चिद्यतति सिद्धये | " +
                            "यततामपि सिद्धानां कश्चिन्मां वेत्ति तत्त्वत: ||३||");
                } else {
                    sanskritVerseView.setText("मनुष्याणां सहस्रेषु कश्चिद्यतति सिद्धये |\n" +
                            "यततामपि सिद्धानां कश्चिन्मां वेत्ति तत्त्वत: ||३||");
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("हजारो व्यक्तींपैकी एखादाच सिद्धी प्राप्त करण्याचा प्रयत्न करतो आणि सिद्धी प्राप्त करणाऱ्या त्या मनुष्यांपैकी एखादाच मला तत्वतः जाणतो.");
                break;

            default: //---------------- English Version ------------------------------
                if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                    sanskritVerseView.setText("manuṣhyāṇāṁ sahasreṣhu kaśhchid yatati siddhaye" +
                            " yatatām api siddhānāṁ kaśhchin māṁ vetti tattvataḥ");
                } else{
                    sanskritVerseView.setText("manuṣhyāṇāṁ sahasreṣhu kaśhchid yatati siddhaye\n" +
                            "yatatām api siddhānāṁ kaśhchin māṁ vetti tattvataḥ");
                    playTextView.setText("Play This Verse");
                }
                englishVerseView.setText("Amongst thousands of persons, hardly one strives for" +
                        " perfection; and amongst those who have achieved perfection, hardly one knows me in truth. ");
                break;
        }
        //-----------------------Auto-Play Initialisation----------------------------------------------------
        if(mediaPlayer==null) {
            // With no player yet, a ChapterSevenVerse3Timer of 2000 ms ticking every 500 ms is
            // started with this fragment and stored so cancelTimer can stop it.
            countDownTimer = new ChapterSevenVerse3Timer(this, 2000, 500);
            countDownTimer.start();
        }
        // A player kept from an earlier view is reloaded through prepareMedia, its length shown,
        // and auto-play started when IsAutoPlay is on and ChapterSevenActivity.currentPage is 3.
        if (mediaPlayer != null){
            prepareMedia();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay",true) && ChapterSevenActivity.currentPage==3)
                startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network only a playing verse can be paused; otherwise nothing changes,
                // and a snackbar in the saved language is shown instead.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped first and flipped back below if no player could be made, so a failed
                    // create leaves the flag as it was.
                    playing=!playing; // Flip the value..
                    //-----------------For Condition One time----------------------------------
                    if (mediaPlayer == null) {
                        // Created on the first press only; later presses after a reset reload the source through
                        // prepareMedia.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // A player reset by onPlaybackComplete must have its source set and be
                        // prepared again before it can start.
                        prepareMedia();
                    }
                    // MediaPlayer.create returns null when it fails, e.g. for a stream that cannot
                    // be reached.
                    if (mediaPlayer == null) {
                        playing=!playing;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        //---------- Verse is playing and we make it paused on next click --------------------
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        //---------- Verse is paused and we make it playing on next click ----------------------
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    //------------------ Play-Pause mechanism--------------------------------------
                    if (mediaPlayer.isPlaying()) {
                        // Stops the progress loop so the bar and time hold while paused.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }
                    if (mediaPlayer != null) {
                        // Set on every press, replacing the previous listener; completion advances
                        // MainActivity.selectedItem by one and then resets the player and
                        // controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            //-------------- Activates whenever Verse is completed -----------------------------------
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem+=1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }else {
                    // Message language follows SelectLanguage: 1 and 2 get their own text,
                    // anything else English.
                    if(preferences.getInt("SelectLanguage",1)==1)
                        showSnackbar(VersePlayerFragment120.this,"कृपया इंटरनेट से कनेक्ट करें");
                    else if(preferences.getInt("SelectLanguage",1)==2)
                        showSnackbar(VersePlayerFragment120.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showSnackbar(VersePlayerFragment120.this, "Please Connect to Internet..");

                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is reset and not yet prepared again.
                if (mediaPlayer!=null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // Milliseconds per percent of the bar, e.g. a 95,000 ms track gives
                            // 950, so progress 40 seeks to 38,000 ms and the time shows 0:38.
                            int offSet = mediaPlayer.getDuration()/ 100;
                            int playPosition = ((SeekBar) v).getProgress()*offSet;
                            //-------------- Seek Bar Setting --------------------------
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

    // -------- For Stopping the Media when we go to other Fragment-----------------
    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled first so auto-play cannot begin after the fragment has paused; a
        // playing verse is then reset as if it had finished, without advancing selectedItem.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }
    public static void startPlayback(){
        // Flips rather than sets the flag, so it relies on playing being false on entry; the shown
        // callers check the player for null first.
        playing=!playing;
        if (playTextView!=null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();
        if (mediaPlayer != null) {
            // Same completion handling as the play button: advance selectedItem by one, then
            // reset.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem+=1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelTimer(){
        if (countDownTimer!=null)
            countDownTimer.cancel();
    }

    public static String formatTime(long timeInMilliseconds) {
        // Splits milliseconds into hours, minutes and seconds; only seconds are zero padded, e.g.
        // 3,725,000 ms gives "1:2:05", 65,000 gives "1:05" and 0 gives "0:00".
        int hours = (int) (timeInMilliseconds / (1000 * 60 * 60));
        int minutes = (int) (timeInMilliseconds % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) ((timeInMilliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        String time = "";
        if (hours > 0) {
            time += hours + ":";
        }
        time += minutes + ":";
        if (seconds < 10) {
            time += "0";
        }
        time += seconds;
        return time;
    }

    public static void prepareMedia() {
        try {
            // setDataSource needs the idle state that reset leaves the player in; any exception is
            // printed and swallowed, and playerIdle then stays as it was.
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
        // reset returns the player to its idle state, so the next start must go through
        // prepareMedia; playerIdle records that.
        mediaPlayer.reset();
        playerIdle = true;
        // Ends the progress loop and returns the button, label, bar and time to their starting
        // state.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView!=null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateSeekBar() {
        // Runs only while audio plays; each run posts progressUpdater 150 ms later, which calls
        // back here, so the loop ends by itself once playback stops. Progress is the position as a
        // percentage, e.g. 30,000 of 120,000 ms gives 25.
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int)(((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater,150);
        }
    }
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Reschedules the next run before updating the elapsed-time label.
            updateSeekBar();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    public static void showSnackbar(VersePlayerFragment120 versePlayerFragment, String message) {
        // Shown on the given fragment's root view, anchored on the chaptersFragmentLayout id.
        AppUtils.showSnackbar(versePlayerFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    //Checking internet connectivity..
    public boolean isNetworkAvailable(Context context) {
        // True only when an active network exists and claims internet capability; no active
        // network or any exception, for example from a null context, gives false.
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities network = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
             isConnected = network != null && network.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }catch(Exception e){
            e.printStackTrace();
        }
        return isConnected;
    }
}
