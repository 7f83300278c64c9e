/*
 * Shows one verse with its translation and plays its recitation from a remote audio source, with a
 * play/pause button, a percentage seek bar and elapsed and total time labels. onCreateView binds
 * the views, applies the saved background and language, then either starts a countdown timer when
 * no player exists yet or reloads the existing player and may start it at once. The player, the
 * playback flags and the player views are static, so the static helpers act on whichever fragment
 * last created its view. After resetPlayback the player is idle and must be reloaded through
 * prepareMedia before it can start again.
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

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment8 extends Fragment {
    public View rootView;
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayback and cleared by a successful prepareMedia; while it is true, a tap
     * reloads the source before playing and touches on the seek bar do not seek.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public int orientation;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Each run first lets updateProgress move the bar and post this runnable again if audio is
     * still playing, then refreshes the elapsed time label, so the loop ends by itself once
     * playback pauses or finishes.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Mirrors the button icon: true while the pause icon is shown. Taps and startPlayback flip it,
     * while pausePlayback and resetPlayback force it to false.
     */
    public static boolean playing = false;
    /**
     * Kept static so that cancelCountdown can stop it from onPause.
     */
    public static CountDownTimer countDownTimer = null;

    public VersePlayerFragment8() {

    }

    /**
     * Shows a short snackbar through AppUtils, addressed by the chapters layout id inside the
     * given fragment's root view.
     */
    public static void showMessage(VersePlayerFragment8 fragment, String message) {
        AppUtils.showMessageInLayout(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // The chapters list on MainActivity is hidden only when today's verse is being shown.
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // Only portrait layouts look up the prompt view; later code checks the orientation or null
        // before touching it.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE){
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // A missing Background value counts as 1, and any value other than 1, 2 or 3 falls through
        // to the fourth image and player colour.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int selectBackground = preferences.getInt("Background",1);
        // Night mode overrides the chosen background, so its image and player colour win whatever
        // Background holds.
        if(preferences.getBoolean("IsNightMode",false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else{
            if(selectBackground == 1){
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if(selectBackground == 2){
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if(selectBackground == 3){
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else{
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The bar works in percent, so a progress of 0 to 100 maps onto the whole track in
        // updateProgress and in the seek handler.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterTwelve%2F15.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage",1);
        // Languages 1 and 2 show the verse in Devanagari, each with its own prompt and
        // translation; any other value shows the transliteration with the English prompt and
        // translation. A missing value counts as 1.
        if(selectedLanguage == 1 || selectedLanguage == 2){
            // Landscape keeps both half-verses on one line, while portrait breaks them with a
            // newline.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("यस्मान्नोद्विजते लोको लोकान्नोद्विजते च य: | " +
                        "हर्षामर्षभयोद्वेगैर्मुक्तो य: स च मे प्रिय: ||१५||");
            }else{
                sanskritText.setText("यस्मान्नोद्विजते लोको लोकान्नोद्विजते च य: |\nहर्षामर्षभयोद्वेगैर्मुक्तो य: स च मे प्रिय: ||१५||");
            }
            if(selectedLanguage == 1){
                if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("जो किसी को चिंतित नहीं करता है और जो किसी और की वजह से परेशान नहीं होता है, जो आनंद और दुःख, भय और चिंता में संतुलन बनाए रखता है वह मुझे बहुत प्रिय है।");
            }
            else{
                if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("ज्याच्यामुळे कोणीही उद्विग्न होत नाही आणि जो इतर कोणामुळे उद्विग्न होत नाही, जो हर्ष आणि दुःख, भय आणि चिंता यामध्ये समभाव राखतो तो मला अत्यंत प्रिय आहे.");
            }
        }else{
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("yasmān nodvijate loko lokān nodvijate cha yaḥ " +
                        "harṣhāmarṣha-bhayodvegair mukto yaḥ sa cha me priyaḥ");
            }else{
                sanskritText.setText("yasmān nodvijate loko lokān nodvijate cha yaḥ\nharṣhāmarṣha-bhayodvegair mukto yaḥ sa cha me priyaḥ");
            }
            if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishText.setText("Those who are not a source of annoyance to anyone and who in turn are not agitated by anyone, who are equal in pleasure and pain, and free from fear and anxiety, such devotees of Mine are very dear to Me.");
        }
        // With no player yet, the countdown timer is started with this fragment, 2000 and 500;
        // onPause cancels it.
        if(mediaPlayer == null) {
            countDownTimer = new ChapterTwelveAutoPlay15Timer(VersePlayerFragment8.this, 2000, 500);
            countDownTimer.start();
        }
        // An existing player is reloaded from the same source and its duration shown; it starts at
        // once only if IsAutoPlay is on (the default) and the activity's current verse is 15.
        if(mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay",true);
            if(isAutoPlay && (ChapterTwelveActivity.currentVerse == 15)) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no validated network, a tap is still accepted while audio is playing, so
                // pausing works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is built; if MediaPlayer.create
                    // returns null, the second check below flips it back and leaves the icon and
                    // labels untouched.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // The first tap builds the player straight from the URL. Later taps reload
                        // the same URL through prepareMedia after a reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon follows the flipped flag, while the branch below acts on the
                    // player's real state, pausing it if it plays and otherwise starting it and
                    // the progress loop.
                    if (playing) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {

                        // When the track ends, MainActivity's selected item moves on by one and
                        // the player is reset to idle with the controls back at zero.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mr) {
                                MainActivity.selectedItem++;
                                resetPlayback(mr);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language setting: 1 and 2 get their own
                    // wording, and any other value gets English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if(language == 1)
                        showMessage(VersePlayerFragment8.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if(language == 2)
                        showMessage(VersePlayerFragment8.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VersePlayerFragment8.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The touch is ignored while there is no player or it is idle after a reset, since
                // seeking needs a prepared source.
                if (mediaPlayer != null && !playerIdle) {
                    // Seek to the position matching the bar's percentage
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Seeks by whole percent of the duration: with 95,000 ms and progress
                            // 40, the step is 95,000 / 100 = 950 ms, giving 38,000 ms; the integer
                            // division drops any remainder below 100 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so the thumb still
                // follows the finger.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops a pending countdown and, if audio is playing, resets the player
        // so the next play reloads the source.
        cancelCountdown();
        if(mediaPlayer != null && mediaPlayer.isPlaying()){ resetPlayback(mediaPlayer); }
    }

    public static void startPlayback(){
        // The flag is flipped, not set, so it ends true only when it was false beforehand;
        // mediaPlayer must already be prepared, since start is called before the null check below.
        playing = !playing;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if(mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mr) {
                    MainActivity.selectedItem++;
                    resetPlayback(mr);
                }
            });
        }
    }
    public static void playFromStart(boolean isOnline){
        if (isOnline) {
            // Does nothing offline, with no player, or while audio already plays; otherwise the
            // source is reloaded, rewound and played with the same completion handling as a tap.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                // The player rewinds to the start after the source is reloaded.
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelCountdown(){
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    public static void pausePlayback(){
        // A no-op unless audio is playing; the progress loop is not removed here and stops on its
        // next run because the player no longer plays.
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    public static String formatTime(long milliseconds) {
        // Example with 3,725,000 ms: hours = 1, minutes = 125,000 / 60,000 = 2 and seconds = 5,000
        // / 1000 = 5, so AppUtils gets a 1 with ":" as prefix, minutes 2, ":" and seconds with a
        // "0" pad. Below one hour the hour part is empty, and minutes are never padded.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        return AppUtils.concatTextIntTextText(hours > 0 ? AppUtils.concatIntText(hours, ":") : "", minutes, ":", AppUtils.concatTextInt(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * The bar is cleared after loading. Any exception from setDataSource or prepare is only
     * printed, and the player stays in whatever state the failure left it.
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

    /**
     * Returns the player to the idle state and the controls to their start: the progress loop is
     * removed, the flag cleared, the bar zeroed, the play icon and prompt restored and the time
     * label set to 0:00.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mr) {
        mr.reset();  // Reset the MediaPlayer instance
        // An idle player has no source, so this flag makes the next tap call prepareMedia before
        // start.
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            // The position is turned into a percent of the bar: at 19,000 ms of 95,000 ms the
            // ratio is 0.2, giving progress 20; the float cast keeps the ratio from collapsing to
            // 0 in integer division.
            int progress = (int) (((float) currentPosition / duration) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150); // Update SeekBar every 150 milliseconds
        }
    }

    // True only when the active network has a validated connection
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // No active network yields null capabilities, and a null context throws inside the
            // try; both cases return false, as does a network that is connected but not validated.
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
