/*
 * Shows one verse, in Sanskrit plus a translation picked by a stored language setting, and plays
 * streamed audio for it through a player held in static fields. onCreateView binds the views into
 * static fields, applies background and player colours from preferences, and fills the verse text.
 * When no player exists it starts a countdown timer; otherwise it prepares the shared player and
 * may auto-play. The state that click, seek, pause and completion all share is mediaPlayer,
 * playerIdle and isPlaying, plus a Handler loop in which updateProgress reposts progressUpdater
 * while audio plays. onPlaybackComplete resets the player and marks it idle, so the next play has
 * to pass through prepareMedia before start.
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

import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterFifteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment249 extends Fragment {

    //all required variables
    public TextView sanskritVerseText , englishVerseText;
    public View rootView;
    public ConstraintLayout chaptersLayout,playVerseLayout;
    public int orientation;

    //audio variables
    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player, and false again after prepareMedia
     * succeeds. While it is true, seek touches are ignored and the next click prepares the player
     * before starting it.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText ,totalDurationText ,playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static SharedPreferences preferences;
    public final static Handler handler = new Handler();
    /**
     * Each run updates the seek bar and shows the current position. updateProgress reposts this
     * runnable only while audio plays, so the loop ends by itself after a pause; it also ends when
     * removeCallbacks is called on pause or completion.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    public static String audioUrl;
    /**
     * Flipped on each accepted click and by startPlayback, and forced back to false by
     * onPlaybackComplete. It decides whether the pause or the play icon is shown.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    //showing snack bar message
    public static void showSnackbar(ChapterVersesFragment249 fragment , String message){
        // Hands the message to AppUtils with this fragment's root view and the layout id, so the
        // bar attaches to the chapters layout.
        AppUtils.showSnackbar(fragment.rootView ,
                R.id.chaptersFragmentLayout , message , Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Publishes the current fragment name to MainActivity; in the today-verse mode the
        // activity's chapter list is hidden behind this view.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        //initialization
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);

        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        //getting device configuration
        orientation = getResources().getConfiguration().orientation;

        // In landscape, playText is not looked up here, which is why every later use of it is
        // guarded by an orientation check or a null check.
        if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        //this is for play verse layout
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        //setting background images to chapters layout
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences(
                "com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Values 1, 2 and 3 pick the matching background drawable and player colour, and any other
        // value falls to the fourth set. Night mode, checked first, overrides this choice
        // completely.
        int chapterToolbarTitle = preferences.getInt("Background", 1);

        boolean isNightModeEnabled = preferences.getBoolean("IsNightMode" , false);
        if(isNightModeEnabled){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else {
            if (chapterToolbarTitle == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (chapterToolbarTitle == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (chapterToolbarTitle == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        //player controls
        seekBar.setMax(100);
        //audio url for particular verse

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFifteen%2F18.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        //getting configuration
        orientation = getResources().getConfiguration().orientation;
        // Per the branch comments, 1 means Hindi and 2 means Marathi. Any other value shows the
        // transliterated verse with the English translation and an English play label.
        int chapterVerseLanguage = preferences.getInt("SelectLanguage" , 1);
        //setting translation according to language of particular verse
        if(chapterVerseLanguage !=1 && chapterVerseLanguage!=2){
            if(orientation!= Configuration.ORIENTATION_LANDSCAPE)//setting text play
                playText.setText("Play This Verse");
            // Landscape puts the whole verse on one line; portrait splits it into two lines with a
            // newline.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("yasmāt kṣharam atīto ’ham akṣharād api chottamaḥ ato ’smi loke vede cha prathitaḥ puruṣhottamaḥ");
            else
                sanskritVerseText.setText("yasmāt kṣharam atīto ’ham akṣharād api chottamaḥ\n" +
                        "ato ’smi loke vede cha prathitaḥ puruṣhottamaḥ");
            englishVerseText.setText("I am transcendental to the perishable world of matter, and even to the imperishable soul; hence I am celebrated, both in the Vedas and the Smṛitis, as the Supreme Divine Personality.");
        }
        else{
            // Hindi and Marathi share the Devanagari verse text; only the translation and the play
            // label differ between them, below. Landscape joins both halves with a separator, and
            // portrait breaks after the first half.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("यस्मात्क्षरमतीतोऽहमक्षरादपि चोत्तम: | " +
                        "अतोऽस्मि लोके वेदे च प्रथित: पुरुषोत्तम: ||१८||");
            else
                sanskritVerseText.setText("यस्मात्क्षरमतीतोऽहमक्षरादपि चोत्तम: |\n" +
                        "अतोऽस्मि लोके वेदे च प्रथित: पुरुषोत्तम: ||१८||");

            if(chapterVerseLanguage==1){//hindi
                if(orientation!= Configuration.ORIENTATION_LANDSCAPE)//setting text play
                    playText.setText("इस श्लोक को सुनें");
                englishVerseText.setText("मैं च्युत और अच्युत के अतीत, दिव्य और सर्वोच्च होने के कारण, विश्व में और वेदों में भी पुरुषोत्तम के नाम से प्रसिद्ध हूं।");
            }
            else {//marathi
                if(orientation!= Configuration.ORIENTATION_LANDSCAPE)//setting text play
                    playText.setText("हा श्लोक ऐका");
                englishVerseText.setText("मी च्युत आणि अच्युत यांच्याही अतीत, दिव्य आणि सर्वश्रेष्ट असल्यामुळे, जगतामध्ये तसेच वेदांमध्ये पुरुषोत्तम म्हणून प्रसिद्ध आहे. ");
            }
        }

        //handling mediaPlayer audio
        if(mediaPlayer == null){
            // The timer gets this fragment, a 2000 ms total and a 500 ms tick interval. onPause
            // cancels it through cancelCountDown.
            countDownTimer = new ChapterFifteenVerse18Timer(this , 2000 , 500);
            countDownTimer.start();
        }

        //if mediaPlayer configured earlier
        if(mediaPlayer != null){
            // Reloads audioUrl into the existing shared player. Any exception is caught and
            // printed inside prepareMedia, so the view is still built.
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
        //handling auto play if configured previously
            boolean isAutoPlayEnabled = preferences.getBoolean("IsAutoPlay" , true);

            // Auto-play defaults to on and only fires when the activity's current verse is 18.
            if(isAutoPlayEnabled && ChapterFifteenActivity.currentVerse == 18)
                startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //checking for internet connection
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                    // The click goes ahead when the network has validated internet access, or when
                    // audio is already playing, so pausing works offline. isPlaying is flipped
                    // first; if the player could not be created, the flip is undone and the click
                    // changes nothing.
                    isPlaying=!isPlaying;

                    // MediaPlayer.create returns an already prepared player, so only a reset
                    // player goes through prepareMedia.
                    if(mediaPlayer==null)
                    mediaPlayer = MediaPlayer.create(getContext() ,
                            Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();

                    if (mediaPlayer == null) {
                        isPlaying=!isPlaying;
                        return;
                    }
                    // The duration label is refreshed on every accepted click, because a newly
                    // created or re-prepared player may report a different length.
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                        if(isPlaying) {
                            if (playText != null)
                                playText.setVisibility(View.INVISIBLE);
                            playButton.setBackgroundResource(R.drawable.ic_pause);//image in button
                        }
                        else {
                            if (playText != null)
                                playText.setVisibility(View.VISIBLE);
                            playButton.setBackgroundResource(R.drawable.ic_play);
                        }

                    //handling the play button
                    if(mediaPlayer.isPlaying()) {
                        // Removing the pending update before pausing stops the progress loop. The
                        // start branch below restarts it through updateProgress.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    }
                    else {
                        mediaPlayer.start();
                        updateProgress();

                    }

                    //when media playing completes
                    if(mediaPlayer!=null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // MainActivity.selectedItem is advanced before the reset; the
                                // reset puts the player into the idle state the next click must
                                // prepare from.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                    else{
                        int lang = preferences.getInt("SelectLanguage" , 1);
                        if(lang == 1){//hindi
                            showSnackbar(ChapterVersesFragment249.this ,
                                    "कृपया इंटरनेट से कनेक्ट करें");
                        }
                        else if(lang == 2){//marathi
                            showSnackbar(ChapterVersesFragment249.this ,
                                    "कृपया इंटरनेटशी कनेक्ट व्हा");
                        }
                        else
                            showSnackbar(ChapterVersesFragment249.this , "Please Connect to Internet..");
                    }
            }
        });

        //seek bar control
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped when there is no player or it has been reset, because a reset
                // player has no media to seek in.
                if(mediaPlayer != null && !playerIdle){
                    SeekBar sb =  (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, so each percent step is a
                            // whole number of milliseconds. For example, 65432 ms gives 654 ms per step,
                            // and progress 50 seeks to 32700 ms. This runs after the SeekBar handles the
                            // event, so this reads the progress from this touch.
                            int playPositionInMillieSecond = (mediaPlayer.getDuration() / 100) * sb.getProgress();

                            mediaPlayer.seekTo(playPositionInMillieSecond);

                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so the thumb still moves
                // and the posted seek reads the new progress.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen while audio plays is handled like a finished track: the player is
        // reset and marked idle. Coming back then prepares it again instead of resuming.
        cancelCountDown();

        //if mediaPlayer configured earlier
        if(mediaPlayer!=null)
            if(mediaPlayer.isPlaying())
                onPlaybackComplete(mediaPlayer);
    }

    //starting playback audio
    public static void startPlayback() {
        // This needs a prepared, non-null player and expects isPlaying to be false on entry, as
        // after onPlaybackComplete, because it flips the flag rather than setting it.
        isPlaying=!isPlaying;

            if(playText!=null)
                playText.setVisibility(View.INVISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_pause);//image in button
        mediaPlayer.start();
        updateProgress();

        if(mediaPlayer!=null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
    }

    //cancelling CountDown Timer
    public static void cancelCountDown() {
        if(countDownTimer!=null)
            countDownTimer.cancel();
    }

    //utility methods
    public static String formatTime(long milliseconds) {
        // The fields come from integer division and remainders; minutes are not zero-padded,
        // seconds are. For example, 65432 ms gives 0 h, 1 min, 5 s, which becomes "1:05". 3725000
        // ms gives 1 h, 2 min, 5 s, which becomes "1:2:05".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        StringBuilder timeBuilder = new StringBuilder();


        if (hours > 0) {
            timeBuilder.append(hours).append(":");
        }

        timeBuilder.append(minutes).append(":");
        if (seconds < 10)  timeBuilder.append("0");
            timeBuilder.append(seconds);

        return timeBuilder.toString();
    }

    /**
     * setDataSource needs the idle state that reset leaves behind. prepare is synchronous and
     * blocks the calling thread until the stream is ready. On any exception the error is printed
     * and playerIdle keeps its old value.
     */
    public static void prepareMedia() {

        try{
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //when playing completed
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // After reset the player holds no media, so playerIdle marks that a prepare is due. The UI
        // returns to the play icon, a zero bar and "0:00".
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playText != null)
            playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    //showing progress bar for particular audio
    public static void updateProgress() {

        // The float division keeps the fraction from truncating to zero: at 30000 ms of 120000 ms,
        // progress is 0.25 and the bar goes to 25 of its 100. The repost every 150 ms happens only
        // inside this check.
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * The result is true only when the active network reports validated internet. With no active
     * network the capabilities are null and the result is false. Any exception, including from a
     * null context, also gives false.
     */
    public boolean isNetworkAvailable(Context context) {

        boolean isConnected = false;

        try {

            // get the connectivity manager for checking connectivity
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // get active network to check connectivity
            NetworkCapabilities networkCapabilities =
                    connectivityManager.getNetworkCapabilities(
                            connectivityManager.getActiveNetwork());

            // check if the available network has validated internet access
            if (networkCapabilities != null &&
                    networkCapabilities.hasCapability(
                            NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {

            // on exception, return as not connected to internet
            e.printStackTrace();
        }

        return isConnected;
    }

}
