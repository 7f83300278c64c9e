/*
 * Shows one verse's text in the reader's chosen language and orientation, and plays its audio
 * through one MediaPlayer held in static fields that static methods elsewhere in the app can
 * drive. onCreateView binds the views into those statics and applies the theme and text. With no
 * player yet, it starts an autoplay timer; with a player left from before, it prepares it again.
 * The play button creates or prepares the player and toggles between start and pause. While audio
 * plays, updateProgress reposts itself every 150 ms to move the seek bar and time label.
 * Completion and onStop go through resetPlayer, which marks the player idle, so the next play must
 * run prepareMedia before starting.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/** @noinspection deprecation*/
public class ChapterVersesFragment112 extends Fragment {
    public ChapterVersesFragment112() {}
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;
    public TextView sanskritVerseView,englishVerseView;
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true by resetPlayer and back to false only after prepareMedia succeeds. While true,
     * seek touches are ignored and a play click prepares the player before starting.
     */
    private static boolean playerIdle = false;
    public ConstraintLayout chaptersLayout,playVerseLayout;
    public View rootView;
    public static final Handler handler = new Handler();
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Tracks the state the button icon shows. The click handler flips it, while start or pause
     * follows mediaPlayer.isPlaying(), so the two can be out of step.
     */
    public static boolean playing = false;
    /**
     * The scheduled tick. updateProgress moves the bar and reposts this only while audio plays,
     * and the time label updates on every tick, including the last one after a pause.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run()
        {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public int orientation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = this.getResources().getConfiguration().orientation;
        if(orientation!=Configuration.ORIENTATION_LANDSCAPE){
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar=rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireActivity().getSharedPreferences(
                "com.example.bhagavadgita",Context.MODE_PRIVATE);

        // Night mode overrides the background choice. Values 1 to 3 pick matching resources, and
        // any other value, including 4, falls to back_4.
        int back = preferences.getInt("Background",1);
        if(preferences.getBoolean("IsNightMode",false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else if(back ==1){
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }else if(back ==2){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

        }else if(back ==3){
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

        }else{
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

        }

        // The bar runs from 0 to 100 as a percentage of the track, which the seek and progress
        // math below relies on.
        seekBar.setMax(100);
        audioUrl="https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F24.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        String sanskritVerse, englishVerse,playText;
        orientation = this.getResources().getConfiguration().orientation;
        // The default is 1. Values 1 and 2 show the Devanagari verse and differ only in prompt and
        // translation text; any other value shows the transliteration with English.
        int language = preferences.getInt("SelectLanguage",1);
        if(language==1 || language==2){
            // Landscape joins the two half-verses on one line with a separator, while portrait
            // breaks them with a newline.
            if(orientation==Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerse = "अच्छेद्योऽयमदाह्योऽयमक्लेद्योऽशोष्य एव च | " +
                        "नित्य: सर्वगत: स्थाणुरचलोऽयं सनातन: ||२४||";
            }else{
                sanskritVerse = "अच्छेद्योऽयमदाह्योऽयमक्लेद्योऽशोष्य एव च |\n" +
                        "नित्य: सर्वगत: स्थाणुरचलोऽयं सनातन: ||२४||";
            }
            sanskritVerseView.setText(sanskritVerse);
            if(language ==1) {
                playText = "इस श्लोक को सुनें";
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText(playText);
                englishVerse = "यह आत्मा अघुलनशील और अविनाशी है और इसे सुखाया या जलाया नहीं जा सकता है। " +
                        "यह चिरस्थायी, सर्वव्यापी, अपरिवर्तनशील, स्थिर और सनातन है।";
            }else {
                playText = "हा श्लोक ऐका";
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText(playText);
                englishVerse = "हा आत्मा अविद्राव्य व न तुटणारा आहे आणि त्याला सुकविणे किंवा जाळणेही शक्य नाही. " +
                        "हा नेहमी टिकणारा,सर्वव्यापी, अपरिवर्तनीय, निश्चल आणि नित्य सारखाच राहणारा आहे. ";
            }
            englishVerseView.setText(englishVerse);
        }else {
            if(orientation==Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "achchhedyo ’yam adāhyo ’yam akledyo ’śhoṣhya eva cha " +
                        "nityaḥ sarva-gataḥ sthāṇur achalo ’yaṁ sanātanaḥ";
            }else{
                sanskritVerse = "achchhedyo ’yam adāhyo ’yam akledyo ’śhoṣhya eva cha\n" +
                        "nityaḥ sarva-gataḥ sthāṇur achalo ’yaṁ sanātanaḥ";
            }
            sanskritVerseView.setText(sanskritVerse);
            if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishVerse = "The soul is unbreakable and incombustible; it can neither be dampened nor dried. " +
                    "It is everlasting, in all places, unalterable, immutable, and primordial.";
            englishVerseView.setText(englishVerse);
        }
        // Only the first view, before any player exists, starts a timer. It sits in the static
        // field so cancelTimer, and onStop through it, can stop it.
        if(mediaPlayer == null){
            countDownTimer = new ChapterTwoAutoPlayTimer24(this,2000,500);
            countDownTimer.start();
        }
        // A player left from an earlier view is prepared again. It starts automatically only when
        // autoplay is on (the default) and ChapterTwoActivity.currentVerse is 24.
        if(mediaPlayer!=null){
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean autoStart = preferences.getBoolean("IsAutoPlay",true);
            int currentVerse = ChapterTwoActivity.currentVerse;
            if (autoStart) {
                if (currentVerse == 24) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click goes ahead when the device is online, or when audio is already playing,
                // so pausing still works offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                    playing=!playing;
                    if(mediaPlayer == null){
                        mediaPlayer = MediaPlayer.create(getContext(),Uri.parse(audioUrl));
                    }else if (playerIdle){
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing=!playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon follows the flipped flag: pause while playing is true, play with
                    // the prompt shown again when it is false.
                    if (playing)
                    {
                        if(playTextView!=null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else
                    {
                        if(playTextView!=null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The action follows the player's real state. Pausing also removes any pending
                    // tick; starting restarts the tick chain through updateProgress.
                    if (mediaPlayer.isPlaying())
                    {
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    } else
                    {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null)
                    {
                        // Reattached on every click. At the end of the track it advances
                        // MainActivity.selectedItem and then returns the player to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mediaPlayer)
                            {
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                }else{
                    int language = preferences.getInt("SelectLanguage",1);
                    if(language == 1){
                        showMessage(ChapterVersesFragment112.this,"कृपया इंटरनेट से कनेक्ट करें");
                    }else if(language == 2){
                        showMessage(ChapterVersesFragment112.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else{
                        showMessage(ChapterVersesFragment112.this,"Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle)
                {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The duration is divided by 100 before multiplying, using integer
                            // math. For a 95,000 ms track at progress 40 this gives 950 × 40 =
                            // 38,000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, so the bar still moves the
                // thumb itself.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Flips playing rather than setting it, so it expects the flag to be false on entry, as
     * resetPlayer and pausePlayback leave it. The player must already be prepared.
     */
    public static void startPlayback()
    {
        playing = !playing;
        if(playTextView!=null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
        {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer)
                {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    public static void playFromStart(boolean isAutoPlay)
    {
        if (isAutoPlay)
        {
            // This acts only for autoplay with an existing player that is not already playing. It
            // rewinds after preparing and before starting.
            if (mediaPlayer != null && !mediaPlayer.isPlaying())
            {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }
    /**
     * Shared by all instances. It holds the timer started by the first view.
     */
    public static CountDownTimer countDownTimer = null;

    public static void cancelTimer() {
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    /**
     * The Snackbar is anchored to the chapters layout inside the given fragment's own root view,
     * so that fragment's view must exist.
     */
    public static void showMessage(ChapterVersesFragment112 chapterVersesFragment, String message) {
        Snackbar.make(chapterVersesFragment.rootView.findViewById(R.id.chaptersFragmentLayout),message,Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Does nothing unless audio is playing. It leaves the tick chain to end by itself, since
     * updateProgress reposts only while playing.
     */
    public static void pausePlayback()
    {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
            playing = false;
            if(playTextView!=null) playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }


    /**
     * Hours appear only when nonzero, and only the seconds are zero-padded. For example, 65,000 ms
     * gives "1:05" and 3,725,000 ms gives "1:2:05".
     */
    public static String formatTime(long millis)
    {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Any failure is printed and swallowed, leaving playerIdle and the bar as they were, so
     * callers go on to use the player unchanged.
     */
    public static void prepareMedia()
    {
        try
        {
            // Uses the URL set in onCreateView, so a view must have been created first.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Resets the player passed in, which the completion listeners supply and onStop passes as the
     * static one, and then puts every shared control back to its stopped look.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer)
    {
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending tick stops the chain from calling updateProgress on a player that
        // has been reset.
        handler.removeCallbacks(updateProgressRunnable);
        playing = false;
        if(playTextView!=null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * For 30,000 ms played of 120,000 ms, this sets the bar to 0.25 × 100 = 25. When audio is not
     * playing it neither updates nor reposts, which ends the 150 ms chain.
     */
    public static void updateProgress()
    {
        if (mediaPlayer.isPlaying())
        {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }


    /**
     * Needs an active network whose capabilities include internet access. With no active network
     * the capabilities are null, and any exception also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try
        {
            ConnectivityManager connectivityManager =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    //Stop Music playing when app is running in background
    @Override
    public void onStop() {
       super.onStop();
       cancelTimer();
       // Only a player that is playing gets reset. A paused one keeps its data and position, so a
       // later play resumes it without preparing again.
       if(mediaPlayer!=null){
           if (mediaPlayer.isPlaying()) {
               resetPlayer(mediaPlayer);
           }
       }
    }
}
