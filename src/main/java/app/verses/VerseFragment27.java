/*
 * Shows one verse in a script and translation picked from stored preferences, themes the screen
 * from stored background settings, and plays the verse's audio through a play button and a seek
 * bar. The player, views, flags and handler are static, so the static methods and the progress
 * runnable all act on one shared player and on the views of the most recently created fragment.
 * Audio comes from a player created on the first tap, or re-prepared after a reset. While it
 * plays, the handler repeats updateProgress every 150 ms. Completion or onPause resets the player
 * to idle and the controls to their start state.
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
import com.zalrovik.bhagavadgita.ChapterTwelveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VerseFragment27 extends Fragment {
    public ConstraintLayout chapterLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView,totalDurationView,playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public TextView sanskritText,englishText;
    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player, meaning it needs prepareMedia before
     * playing again; prepareMedia clears it only when both setDataSource and prepare succeed.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    /**
     * A Handler built without a looper argument binds to the looper of the thread that first
     * initializes this class.
     */
    public static final Handler handler = new Handler();
    public static SharedPreferences preferences;
    public View rootView;public int orientation;
    public ConstraintLayout playVerseLayout;
    /**
     * Each run moves the bar through updateProgress, which reposts this same runnable after 150 ms
     * while audio plays, then shows the elapsed time; removing it from the handler is what ends
     * the loop.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition=mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks what the button shows, and is flipped on each tap before the player itself is started
     * or paused.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView=inflater.inflate(R.layout.chapter_verses_fragment,container,false);
        MainActivity.currentFragmentName="TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText=rootView.findViewById(R.id.sanskritVerseText);
        englishText=rootView.findViewById(R.id.englishVerseText);
        orientation=getResources().getConfiguration().orientation;
        // The play label is read only in portrait layouts, so each later use of playTextView sits
        // behind an orientation test or a null check.
        if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
            playTextView=rootView.findViewById(R.id.playTextView);
        }
        currentTimeView=rootView.findViewById(R.id.currentTime);
        totalDurationView=rootView.findViewById(R.id.totalDuration);
        seekBar=rootView.findViewById(R.id.playSeekBar);
        playButton=rootView.findViewById(R.id.playVerseButton);
        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);
        chapterLayout=rootView.findViewById(R.id.chaptersFragmentLayout) ;
        SharedPreferences sharedPreferences=requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);
        preferences = sharedPreferences;
        // Night mode wins over the stored background; values 1 to 3 pick their own drawable and
        // player colour, and any other value, such as 0 or 7, falls to the fourth set.
        int background = sharedPreferences.getInt("Background",1);
        if (sharedPreferences.getBoolean("IsNightMode",false))
        {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else
        {if (background == 1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        }

        // Progress is kept as a percentage, which updateProgress writes and the seek listener
        // reads back.
        seekBar.setMax(100);
        audioUrl="https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/ChapterTwelve%2F2.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation=getResources().getConfiguration().orientation;
        // Values 1 and 2 both get the Devanagari verse and differ only in play label and
        // translation; any other value gets the transliteration and English text. Landscape fits
        // the verse onto two lines, portrait onto three.
        int selectLanguage=preferences.getInt("SelectLanguage",1);
        if(selectLanguage==1||selectLanguage==2)
        {
            if(orientation==Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("श्रीभगवानुवाच |\n" +
                        "मय्यावेश्य मनो ये मां नित्ययुक्ता उपासते | श्रद्धया परयोपेतास्ते मे युक्ततमा मता: ||२||");
            }
            else sanskritText.setText("श्रीभगवानुवाच |\n" +
                    "मय्यावेश्य मनो ये मां नित्ययुक्ता उपासते |\n" +
                    "श्रद्धया परयोपेतास्ते मे युक्ततमा मता: ||२||");
            if(selectLanguage==1){
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("प्रभु ने कहा, जो लोग मेरे रूप पर अपने मन को स्थित करते हैं और दृढ़ दिव्य विश्वास के साथ मेरी लगातार पूजा करने में लगे रहते हैं वे मेरी राय में सर्वश्रेष्ठ हैं।");
            }
            else {
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("श्रीभगवान म्हणाले , जे आपले मन माझ्या साकार रुपावर स्थित करतात आणि दृढ दिव्य श्रद्धेने माझी सतत उपासना करण्यामध्ये संलग्न झालेले असतात ते माझ्या मते सर्वोत्तम आहेत.");
            }
        }
        else {
            if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if(orientation==Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("śhrī-bhagavān uvācha\n" +
                        "mayy āveśhya mano ye māṁ nitya-yuktā upāsate śhraddhayā parayopetās te me yuktatamā matāḥ");
            }
            else sanskritText.setText("śhrī-bhagavān uvācha\n" +
                    "mayy āveśhya mano ye māṁ nitya-yuktā upāsate\n" +
                    "śhraddhayā parayopetās te me yuktatamā matāḥ");
            englishText.setText("The Blessed Lord said: Those who fix their minds on Me and always engage in My devotion with steadfast faith, I consider them to be the best yogis.");
        }
        // The 2000 ms timer ticking every 500 ms starts only while no player exists. cancelTimer
        // stops it when onPause runs.
        if (mediaPlayer==null) {
            countDownTimer=new VerseFragment27Timer(this,2000L,500L);
            countDownTimer.start();
        }
        // A player left over from an earlier view is prepared again here and its duration shown;
        // autoplay needs IsAutoPlay, which defaults to true, and the activity's current verse to
        // be 2.
        if(mediaPlayer!=null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if(sharedPreferences.getBoolean("IsAutoPlay",true)&&ChapterTwelveActivity.currentVerse==2) startPlayback();
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap goes through when a validated network exists, or when audio is already
                // playing, so it can still be paused offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    // MediaPlayer.create returns an already prepared player. An existing player that was reset
                    // goes through prepareMedia instead, and setDataSource there is accepted only
                    // from the Idle state that reset() in onPlaybackComplete leaves it in.
                    if (mediaPlayer == null) mediaPlayer= MediaPlayer.create(getContext(),Uri.parse(audioUrl));
                    else if (playerIdle) prepareMedia();
                    // If create failed, the flag flip is undone so the button state matches a
                    // player that does not exist.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The actual start or pause follows the player's own state, not the flag;
                    // pausing also drops any pending progress tick, and starting begins the
                    // progress loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // The listener is set again on each tap; completion resets the player through
                    // onPlaybackComplete, leaving it idle for the next tap.
                    if (mediaPlayer != null) mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            MainActivity.selectedItem++;
                            onPlaybackComplete(mediaPlayer);
                        }
                    });
                }
                else {
                    // The offline message follows the same language values, with 1 and 2 getting
                    // their own strings and any other value the English one.
                    int selectLanguage=preferences.getInt("SelectLanguage",1);
                    if(selectLanguage==1) showSnackbar(VerseFragment27.this,"कृपया इंटरनेट से कनेक्ट करें");
                    else if(selectLanguage==2) showSnackbar(VerseFragment27.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showSnackbar(VerseFragment27.this,"Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while no player exists or while it sits reset and unprepared.
                if(mediaPlayer!=null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division runs first: a 123,456 ms track gives 1,234 ms per
                            // step, so progress 50 seeks to 61,700 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the bar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the timer and, if audio is playing, resets the player to idle
        // instead of pausing it, so coming back needs a fresh prepare.
        cancelTimer();
        if(mediaPlayer!=null&&mediaPlayer.isPlaying()) onPlaybackComplete(mediaPlayer);
    }

    /**
     * Needs a prepared, non-null mediaPlayer; the flag is flipped, not set, so it reads as playing
     * only when it was false beforehand.
     */
    public static void startPlayback() {
        playing = !playing;
        if(playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if(mediaPlayer!=null) mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                MainActivity.selectedItem++;
                onPlaybackComplete(mediaPlayer);
            }
        });
    }

    /**
     * Acts only on an existing player that is not playing; it re-prepares and rewinds to the start
     * before playing.
     */
    public static void playIfAutoPlay(boolean isAutoPlay) {
        if(isAutoPlay && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            // The position is rewound after re-preparing so playback starts from the beginning.
            prepareMedia();mediaPlayer.seekTo(0);
            startPlayback();
        }
    }
    public static void cancelTimer(){if(countDownTimer != null) countDownTimer.cancel();}
    /**
     * Leaves the pending progress tick in place; when it runs, updateProgress finds the player
     * paused and stops reposting.
     */
    public static void pausePlayback(){
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            playing = false;
            if(playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds. The hour part is added only when above
     * zero, and seconds under 10 get a leading 0, so 65,000 ms yields minutes 1 and seconds 05
     * with no hour part.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((millis % (1000 * 60)) / 1000);
        String time = "";
        if (hours > 0) time = AppUtils.intWithSuffix(hours, ":");
        time = AppUtils.concat(time, minutes, ":", AppUtils.prefixInt((seconds < 10 ? "0" : ""), seconds));
        return time;
    }
    /**
     * Needs a player in the Idle state. Because prepare is synchronous, the calling thread waits
     * while the audio at audioUrl loads. Any exception is printed and swallowed, leaving
     * playerIdle unchanged.
     */
    public static void prepareMedia() {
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
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast avoids integer division: 30,000 ms into a 120,000 ms track gives 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }
    public static void showSnackbar(VerseFragment27 fragment, String message) {
        // The value -1 is passed through unchanged as the duration to AppUtils.showMessage,
        // anchored on the chapters layout.
        int snackBarDuration=-1;
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, snackBarDuration);
    }
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // Requires the validated capability, not just a connected network; any exception, such
            // as one from a null context, reports no network.
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
