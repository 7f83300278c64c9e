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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Shows one verse in the language chosen in preferences, with a single audio player for it. The
 * player, views, timer and handler are static, so the static helpers, the completion listeners and
 * progressUpdater all reach them without an instance.
 */
public class ChapterVersesFragment175 extends Fragment {

    //---------------------------------------------------------------------------------------------
    // Member Variables
    //---------------------------------------------------------------------------------------------
    public View rootView;
    public TextView sanskritText;
    public TextView englishText;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playLayout;
    /**
     * One player shared by every instance of this class. It stays null until a tap on play creates
     * it from audioUrl, and after that it is reset and prepared again rather than replaced.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete after reset() has cleared the data source, and set false
     * again only by a successful prepareAudio. While it is true, the play button prepares the
     * player before starting it and seek touches are ignored.
     */
    private static boolean playerIdle = false;
    /**
     * Drives only the play/pause icon and the visibility of the hint text. The button and autoPlay
     * toggle it, and onPlaybackComplete forces it back to false.
     */
    public static boolean isPlaying = false;

    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView durationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Created and started only when onCreateView finds no player yet. onPause cancels it through
     * cancelTimer.
     */
    public static CountDownTimer countDownTimer = null;
    /**
     * Carries progressUpdater. updateSeekBar reposts it every 150 ms while audio plays, and
     * pausing or completion removes any pending post.
     */
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public int orientation;
    public static SharedPreferences prefs;

    //---------------------------------------------------------------------------------------------
    // On Create View
    //---------------------------------------------------------------------------------------------
    @Override
    @SuppressLint("ClickableViewAccessibility")

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // setting view layout
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // Hides the activity's chapter list only when MainActivity flags this as today's verse.
        if(MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The hint label is bound only outside landscape. Every later setText on it sits behind
        // the same orientation test, and visibility changes check it for null.
        if (orientation!=Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // setting background and player colours
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // The background code defaults to 1, and night mode overrides it. Codes 1 to 3 pick their
        // own drawable and player colour, and any other value falls through to back_4.
        int background_code = prefs.getInt("Background", 1);

        if(prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (background_code == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if (background_code == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if (background_code == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept as a percentage from 0 to 100. updateSeekBar and the seek listener
        // convert between that percentage and milliseconds.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/ChapterTwo%2F69.mp3?alt=media&token=YOUR_ACCESS_TOKEN";

        // setting language
        orientation = getResources().getConfiguration().orientation;
        // Codes 1 and 2 both show the Devanagari verse and any other code shows the
        // transliteration. The translation and hint use 1, 2 or otherwise English. Portrait splits
        // the verse over two lines with a newline, while landscape keeps it on one.
        int language_code = prefs.getInt("SelectLanguage", 1);

        if(language_code==1 || language_code==2) {
            if (orientation==Configuration.ORIENTATION_LANDSCAPE) sanskritText.setText("या निशा सर्वभूतानां तस्यां जागर्ति संयमी | यस्यां जाग्रति भूतानि सा निशा पश्यतो मुने:||६९||");
            else sanskritText.setText("या निशा सर्वभूतानां तस्यां जागर्ति संयमी |\nयस्यां जाग्रति भूतानि सा निशा पश्यतो मुने:||६९||");
        }
        else {
            if (orientation==Configuration.ORIENTATION_LANDSCAPE) sanskritText.setText("yā niśhā sarva-bhūtānāṁ tasyāṁ jāgarti sanyamī yasyāṁ jāgrati bhūtāni sā niśhā paśhyato muneḥ");
            else sanskritText.setText("yā niśhā sarva-bhūtānāṁ tasyāṁ jāgarti sanyamī\nyasyāṁ jāgrati bhūtāni sā niśhā paśhyato muneḥ");
        }

        // setting translation
        if(language_code==1) {
            if (orientation!=Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("इस श्लोक को सुनें");
            englishText.setText("सभी जीवों की रात आत्म-नियंत्रित मनुष्य के जागरण का समय होता है और सभी जीवों के जागने का समय, आत्मनिरीक्षण करने वाले ऋषि की रात होती है।");
        }
        else if(language_code==2) {
            if (orientation!=Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("हा श्लोक ऐका");
            englishText.setText("सर्व जीवांची जी रात्र असते ,ती आत्मसंयमी मनुष्याच्या जागृतीची वेळ असते आणि सर्व जीवांची जी जागृतीची वेळ असते ती आत्मनिरीक्षण करणाऱ्या मुनीची  रात्र असते.");
        }
        else {
            if (orientation!=Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("Play This Verse");
            englishText.setText("What all beings consider as day is the night of ignorance for the wise, and what all creatures see as night is the day for the introspective sage.");
        }

        // With no player yet, a timer runs for 2000 ms with 500 ms ticks, and this fragment is
        // passed to it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwoAutoPlay69Timer(this, 2000L, 500L);
            countDownTimer.start();
        }

        // A player left over from an earlier view gets audioUrl loaded again and its duration
        // shown before autoplay is considered.
        if (mediaPlayer != null) {
            prepareAudio();
            durationView.setText(formatTime(mediaPlayer.getDuration()));

            // Autoplay requires IsAutoPlay (default true) and currentVerse 69; otherwise the
            // player is only prepared.
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse==69) autoPlay();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes ahead when the active network is validated, or when audio is already
                // playing, so a tap can still pause playback while offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                    // Toggled before the player exists; if MediaPlayer.create returns null, the
                    // toggle is undone below and the tap does nothing.
                    isPlaying = !isPlaying;

                    if (mediaPlayer==null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle) prepareAudio();

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));
                    if(isPlaying){
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else{
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The icon follows isPlaying, but the choice between pause and start follows
                    // the player's real state.
                    if (mediaPlayer.isPlaying()) {
                        // Removing the queued runnable stops the 150 ms progress loop while
                        // paused.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }

                    if (mediaPlayer != null) {
                        // On completion, MainActivity.selectedItem is advanced before the player
                        // is reset and the controls are restored.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }
                else {
                    // The language is read again at tap time, so the message matches the current
                    // preference.
                    int language_code = prefs.getInt("SelectLanguage", 1);

                    if(language_code==1){
                        showMessage(ChapterVersesFragment175.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if(language_code==2){
                        showMessage(ChapterVersesFragment175.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else showMessage(ChapterVersesFragment175.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while the player is idle after a reset, because it has no
                // data source then.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division comes first: a duration of 90,500 ms gives 905 ms
                            // per step, so progress 40 seeks to 36,200 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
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

    /**
     * Each run calls updateSeekBar, which posts this runnable again while playing, forming a loop
     * that ends once playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        public void run() {

            // Update the seek bar progress
            updateSeekBar();

            // Update the current time
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * Starts playback without a tap and mirrors the start branch of the click handler. It needs
     * mediaPlayer prepared and playButton bound, and it flips isPlaying on the assumption that it
     * was false.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // A player that is still playing is reset through onPlaybackComplete, which sets
        // playerIdle, so the next play tap prepares it again.
        cancelTimer();

        // Reset the media player if it is playing
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    public static void cancelTimer(){
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Hours are left out when they are zero, minutes are not padded, and seconds below 10 get a
     * leading "0". For example, 65,000 ms gives 1 minute and 5 seconds, padded as "05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String formattedTime = AppUtils.concat(
                (hours > 0 ? AppUtils.concatIntString(hours, ":") : ""),
                minutes, ":", AppUtils.concatStringInt(seconds < 10 ? "0" : "", seconds));

        return formattedTime;
    }

    /**
     * Requires a non-null player in the idle state. prepare() blocks until the stream is ready. On
     * any exception the trace is printed and playerIdle keeps its previous value.
     */
    public static void prepareAudio(){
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
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * The float cast keeps the ratio from truncating to zero: 30,000 ms of 120,000 ms gives 0.25,
     * which becomes progress 25. Nothing is reposted once the player stops, so the loop ends by
     * itself.
     */
    public static void updateSeekBar() {

        // Update the seek bar progress
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            int progress = (int) (((float) currentPosition / duration) * 100);

            seekBar.setProgress(progress);

            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts as available only when the active network reports the validated capability. A missing
     * network or any exception yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        try{
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        catch (Exception exception){
            exception.printStackTrace();
        }

        return false;
    }

    /**
     * Shows the text as a short Snackbar on this fragment's rootView, passing the
     * chaptersFragmentLayout id.
     */
    public static void showMessage(ChapterVersesFragment175 chapterVersesFragment, String s) {
        AppUtils.showSnackbar(chapterVersesFragment.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }
}
