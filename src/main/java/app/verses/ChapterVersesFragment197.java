/*
 * Shows one verse, its translation in the chosen language and a player that streams the verse
 * audio. onCreateView binds views into static fields, applies the theme background, sets the
 * texts, and then either schedules a delayed first load through a countdown timer or prepares
 * again a player left over from an earlier instance. One static MediaPlayer is shared by the
 * static helpers, with playing and playerIdle tracking its state: resetPlayer leaves it idle,
 * prepareMedia loads audioUrl back into it, and playVerse or the play button starts it. While
 * audio plays, updateProgress and progressRunnable re-post each other every 150 ms to move the
 * seek bar and the time label.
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
import com.zalrovik.bhagavadgita.ChapterTwelveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * Most state is static so that the static helpers can reach the current views and the shared
 * player without a fragment reference; each onCreateView points the static views at its newly
 * inflated layout.
 */
public class ChapterVersesFragment197 extends Fragment {

    /**
     * playText is only looked up outside landscape, so every use of it is guarded by a null check.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public TextView sanskritText, englishText;
    /**
     * One player is shared across instances; it stays null until the first successful create, so
     * several methods check it before use.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer, when the player has no data source; prepareMedia must run before the
     * player can play or seek again, and it clears the flag only when setDataSource and prepare
     * both succeed.
     */
    private static boolean playerIdle = false;
    public View view;
    /**
     * Created without an explicit looper, so it posts to the thread that first loads this class.
     */
    public static final Handler handler=new Handler();
    /**
     * Each run calls updateProgress, which re-posts this runnable only while the player is
     * playing, so the loop stops by itself after a pause or completion.
     */
    public static final Runnable progressRunnable=new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            updateProgress();
            long currentPosition=mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    public static SharedPreferences preferences;
    /**
     * Mirrors the button icon rather than the player; onClick and playVerse flip it, while
     * pauseVerse and resetPlayer set it to false.
     */
    public static boolean playing=false;
    public ConstraintLayout playLayout, chapterLayout;
    /**
     * Held statically so that onPause and cancelCountdown can stop a pending delayed load.
     */
    public static CountDownTimer countDownTimer=null;
    public static String audioUrl;
    public int orientation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        //Inflate Layout
        view=inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        //hide chapter list and set current fragment
        MainActivity.currentFragmentName="TodayVerseFragment";
        // The chapter list is hidden only when the activity is showing a today's verse.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText=view.findViewById(R.id.sanskritVerseText);
        englishText=view.findViewById(R.id.englishVerseText);
        //Initialise views
        orientation = getResources().getConfiguration().orientation;
        if (orientation!=Configuration.ORIENTATION_LANDSCAPE)
            playText=view.findViewById(R.id.playTextView);
        currentTimeText=view.findViewById(R.id.currentTime);
        totalDurationText=view.findViewById(R.id.totalDuration);
        playSeekBar=view.findViewById(R.id.playSeekBar);
        playButton=view.findViewById(R.id.playVerseButton);
        playLayout=view.findViewById(R.id.playVerseLayout);
        playLayout=view.findViewById(R.id.playVerseLayout);
        chapterLayout=view.findViewById(R.id.chaptersFragmentLayout);
        preferences=requireContext()
                .getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode takes precedence over the chosen background; any background value other than
        // 1, 2 or 3 falls through to the fourth style.
        int selectBackground=preferences.getInt("Background",1);
        //change view according to app theme
        if (preferences.getBoolean("IsNightMode",false)){
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else if (selectBackground==1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }else if (selectBackground==2){
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }else if (selectBackground==3) {
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        //set seek bar range
        playSeekBar.setMax(100);
        //set audio and text
        audioUrl =
                "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwelve%2F" + 17 + ".mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        //set text according to current language
        int language=preferences.getInt("SelectLanguage",1);
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and differ only in the translation and the
        // play hint; any other value gets the transliterated verse and the English text. Landscape
        // keeps each verse on one line, while portrait breaks it after the first half.
        if (language==1||language==2){
            if (orientation==Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("यो न हृष्यति न द्वेष्टि न शोचति न काङ् क्षति | " +
                        "शुभाशुभपरित्यागी भक्तिमान्य: स मे प्रिय: ||१७||");
            else sanskritText.setText("यो न हृष्यति न द्वेष्टि न शोचति न काङ् क्षति |\n" +
                    "शुभाशुभपरित्यागी भक्तिमान्य: स मे प्रिय: ||१७||");
            if (language==1) {
                if (orientation!=Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");
                englishText.setText("जो न तो आनन्दित होता हैं या न ही दुःखी होता है, न शोक करता हैं या न आकांक्षा करता है और जिसने शुभाशुभ चीजों का त्याग किया है, ऐसा भक्त मुझे बहुत प्रिय है।");
            }else {
                if (orientation!=Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");
                englishText.setText("जो हर्षितही होत नाही किंवा दुःखही करीत नाही, शोकही करीत नाही किंवा आकांक्षाही करीत नाही आणि ज्याने शुभाशुभ गोष्टींचा त्याग केला आहे, असा भक्त मला अत्यंत प्रिय आहे.");
            }
        }
        else{
            if (orientation!=Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");
            if (orientation==Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("yo na hṛiṣhyati na dveṣhṭi na śhochati na kāṅkṣhati " +
                        "śhubhāśhubha-parityāgī bhaktimān yaḥ sa me priyaḥ");
            else sanskritText.setText("yo na hṛiṣhyati na dveṣhṭi na śhochati na kāṅkṣhati\n" +
                        "śhubhāśhubha-parityāgī bhaktimān yaḥ sa me priyaḥ");
            englishText.setText("Those who neither rejoice in mundane pleasures " +
                    "nor despair in worldly sorrows, who neither lament " +
                    "for any loss nor hanker for any gain, who renounce " +
                    "both good and evil deeds, such persons who are " +
                    "full of devotion are very dear to Me.");
        }
        //load media after a short delay if no player exists yet
        if (mediaPlayer==null) {
            // The first creation and autoplay are delayed by 2000 ms, and the ticks do nothing. It
            // is scheduled only when no player is left over from earlier.
            countDownTimer=new ChapterTwelveAutoPlayTimer17(this,2000,500);
            countDownTimer.start();
        }
        // A leftover player is loaded again from audioUrl. If it was not reset first,
        // setDataSource throws, and prepareMedia only prints the exception, leaving the player as
        // it was.
        if (mediaPlayer!=null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            //check for auto play
            if (preferences.getBoolean("IsAutoPlay",true)){
                // Autoplay starts only when the activity's current verse is this one, 17.
                if (ChapterTwelveActivity.currentVerse==17)
                    playVerse();
            }
        }
        //set onclick for play Button
        playButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                //check if internet is connected or not
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    //toggle play value
                    playing=!playing;
                    //check if media player is null or not
                    if (mediaPlayer==null)
                        mediaPlayer=MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) prepareMedia();
                    // MediaPlayer.create returns null when the stream cannot be opened, so the
                    // toggle is undone and the button keeps its old icon.
                    if (mediaPlayer==null) {
                        playing=!playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing){
                        if (playText!=null)
                            playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else{
                        if (playText!=null)
                            playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The actual pause or start follows the player's real state, not the playing
                    // flag that was just flipped.
                    if (mediaPlayer.isPlaying()){
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    }else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    //set on Completion Listener on current player
                    if (mediaPlayer!=null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            // On completion, the activity's selected item moves forward one and
                            // the player is reset to idle, so the next play goes through
                            // prepareMedia.
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                }else{
                    int language=preferences.getInt("SelectLanguage",1);
                    if (language==1)
                        showMessage(ChapterVersesFragment197.this,"कृपया इंटरनेट से कनेक्ट करें");
                    else if (language==2)
                        showMessage(ChapterVersesFragment197.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showMessage(ChapterVersesFragment197.this,"Please Connect to Internet..");
                }
            }
        });

        //set on touch listener
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("SetTextI18n")
            @SuppressWarnings("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are ignored while the player is idle, because a reset player has no
                // valid duration to seek in.
                if (mediaPlayer!=null && !playerIdle) {
                    SeekBar seekBar=(SeekBar)view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The bar runs from 0 to 100, so one step is a hundredth of the
                            // duration. For example, 45,300 ms gives 453 ms per step, and progress
                            // 50 seeks to 22,650 ms.
                            int duration=mediaPlayer.getDuration()/100;
                            int currentPosition=duration*seekBar.getProgress();
                            mediaPlayer.seekTo(currentPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        return view;
    }

    //show a short message
    public static void showMessage(@NonNull ChapterVersesFragment197 fragment,@NonNull String message){
        // Needs view to have been set by onCreateView; the snackbar is anchored in the chapter
        // layout of that view.
        Snackbar.make(fragment.view.findViewById(R.id.chaptersFragmentLayout), message
                , Snackbar.LENGTH_SHORT).show();
    }

    //stop playback and cancel the pending timer
    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the timer keeps a delayed load from starting audio after the fragment is
        // left. Only a playing player is reset; a paused one stays prepared.
        cancelCountdown();
        if (mediaPlayer!=null)
            if (mediaPlayer.isPlaying())
                resetPlayer(mediaPlayer);
    }

    //play current verse
    public static void playVerse(){
        //toggle play action
        playing=!playing;
        //hide play hint text if present
        if (playText!=null)
            playText.setVisibility(View.INVISIBLE);
        //change icon to pause
        playButton.setBackgroundResource(R.drawable.ic_pause);
        //start player
        mediaPlayer.start();
        //update progress bar
        updateProgress();
        if (mediaPlayer!=null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
    }

    //restart playback
    public static void restartPlayback(boolean restart){
        // Nothing happens unless restart is true, a player exists and it is not already playing.
        if (restart)
            if (mediaPlayer!=null)
                if (!mediaPlayer.isPlaying()){
                    // Only a player that is not playing is prepared again and rewound before
                    // playVerse toggles it on.
                    prepareMedia();
                    mediaPlayer.seekTo(0);
                    playVerse();
                }
    }

    //cancel previous countdown timer
    public static void cancelCountdown(){
        if (countDownTimer!=null) countDownTimer.cancel();
    }

    //pause current media player
    public static void pauseVerse(){
        if (mediaPlayer!=null)
        if (mediaPlayer.isPlaying()){
            // The progress runnable is not removed here, since updateProgress stops re-posting
            // once isPlaying is false.
            mediaPlayer.pause();
            playing=false;
            if (playText!=null)
                playText.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    //format time before showing
    @NonNull
    public static String formatTime(long playerDuration) {
        // Splits milliseconds into hours, minutes and seconds, padding only the seconds. For
        // example, 65,000 gives "1:05", and 3,725,000 gives 1 hour, 2 minutes and 5 seconds, shown
        // as "1:2:05".
        int hours=(int) (playerDuration/(1000*60*60));
        int minutes=(int) ((playerDuration%(1000*60*60)))/(1000*60);
        int seconds=(int) (((playerDuration%(1000*60*60))%(1000*60)))/1000;
        return (hours>0 ? "" + hours + ":" : "") + minutes + ":" + (seconds<10 ? "0" : "") + seconds;
    }

    //prepare media player before playback
    public static void prepareMedia() {
        try {
            // setDataSource is only valid on a player in the idle state, as after resetPlayer; in
            // any other state the call throws and is caught below.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            // Rewinding the bar keeps it in line with a newly prepared player, which starts at 0.
            playSeekBar.setProgress(0);
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    //method to reset the current player
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(@NonNull MediaPlayer mediaPlayer){
        // Returns the player to the idle state and marks it so, so the next play or restart
        // prepares it from audioUrl again.
        mediaPlayer.reset();
        playerIdle = true;
        // Stops the progress loop at once, so no pending run reads the reset player.
        handler.removeCallbacks(progressRunnable);
        playing=false;
        if (playText!=null)
            playText.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    //method to update the current time on progress bar
    public static void updateProgress(){
        if (mediaPlayer.isPlaying()) {
            // The position as a fraction of the duration, scaled to the bar's 0 to 100 range. For
            // example, 22,650 ms of 45,300 ms gives progress 50.
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    //check for a validated internet connection
    public boolean isNetworkAvailable(Context context) {
        boolean hasInternet=false;
        try{
            // A null context, such as getContext on a detached fragment, throws here and is
            // caught, giving false.
            ConnectivityManager connectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network=connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities=connectivityManager.getNetworkCapabilities(network);
            // Capabilities are null when there is no active network. VALIDATED means the system
            // has confirmed that the network actually reaches the internet, not just that it is
            // connected.
            if (networkCapabilities!=null)
                hasInternet=networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }catch (Exception exception){
            exception.printStackTrace();
        }
        return hasInternet;
    }
}
