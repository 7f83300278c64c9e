/*
 * Shows one verse with its translation and plays its recitation audio from a network address,
 * using one MediaPlayer held in static fields. onCreateView applies the saved background and
 * language, then either starts a countdown or re-prepares an existing player and may autoplay. The
 * play button toggles playback and creates the player on first use. updateProgress reposts itself
 * every 150 ms to move the seek bar, and touching the bar seeks the player. onPlaybackComplete
 * resets the player to idle, and preparePlayer must run before the next start; since views and
 * player are static, these methods act on the views of the instance that last ran onCreateView.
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
import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment286 extends Fragment {

    public TextView sanskritVerseView, englishVerseView;
    /**
     * Static so the static playback methods and the shared runnable can reach them. Each
     * onCreateView overwrites them with the new instance's views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    public static MediaPlayer mediaPlayer;
    /**
     * True between reset in onPlaybackComplete and a successful prepare. The click handler and
     * seek listener check it to decide whether the player needs preparing or may be sought.
     */
    private static boolean playerIdle = false;
    public ConstraintLayout fragmentLayout, playVerseLayout;
    public View rootView;
    public static SharedPreferences preferences;
    public static CountDownTimer countDownTimer = null;
    /**
     * UI-side play state that picks the button icon. It is flipped by the click handler and
     * startPlayback, and forced to false on pause or completion.
     */
    public static boolean playing = false;
    public static String audioUrl;
    public int orientation;
    public static final android.os.Handler handler = new android.os.Handler();
    /**
     * One tick of the progress loop: updateProgress moves the bar and reposts this runnable only
     * while audio plays, then the elapsed time label is refreshed.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Marks the visible screen for MainActivity, using this value as it stands.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if(MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // In landscape this field is not assigned, so it keeps whatever an earlier instance
        // stored, possibly null; every later use checks for null first.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);

        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background choice defaults to 1; any value other than 1, 2 or 3 falls to the last
        // branch. Night mode overrides the choice entirely.
        int numOfBackGround = preferences.getInt("Background", 1);

        if(preferences.getBoolean("IsNightMode", false)){
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(numOfBackGround == 1){
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if(numOfBackGround == 2){
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if(numOfBackGround == 3){
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else{
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent, which both updateProgress and the seek math below rely on.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFive%2F25.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Defaults to 1. Values 1 and 2 share the Devanagari verse but differ in translation and
        // prompt text; every other value gets the transliterated verse with English text.
        int selectLanguage = preferences.getInt("SelectLanguage", 1);

        if(selectLanguage == 1 || selectLanguage == 2) {
            // Landscape shows the verse on one line; portrait splits it into two lines with a
            // newline.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritVerseView.setText("लभन्ते ब्रह्मनिर्वाणमृषय: क्षीणकल्मषा: | छिन्नद्वैधा यतात्मान: सर्वभूतहिते रता: ||२५||");
            else sanskritVerseView.setText("लभन्ते ब्रह्मनिर्वाणमृषय: क्षीणकल्मषा: |\nछिन्नद्वैधा यतात्मान: सर्वभूतहिते रता: ||२५||");
            if(selectLanguage == 1) {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("इस श्लोक को सुनें");
                englishVerseView.setText("जो लोग संदेह से उत्पन्न होने वाली दुविधा से परे हैं, जिनके मन दिल में रममाण हुए हैं, जो हमेशा सभी प्राणियों के कल्याण के लिए कार्य करने में व्यस्त रहते हैं, और जो सभी पापों से मुक्त होते हैं, वे ब्रह्म में मुक्ति प्राप्त करते हैं।");
            }
            else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("हा श्लोक ऐका");
                englishVerseView.setText("जे संशयापासून उत्पन्न होणाऱ्या द्वंद्वाच्या पलीकडे आहेत, ज्यांचे मन अंतरातच रममाण झाले आहे, जे सर्व जीवांच्या कल्याणार्थ कार्य करण्यामध्ये नेहमी व्यस्थ असतात आणि जे सर्व पापांपासून मुक्त आहेत, ते ब्रह्मामध्ये मुक्तीची प्राप्ती करतात.");
            }
        }
        else{
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("Play This Verse");
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritVerseView.setText("labhante brahma-nirvāṇam ṛiṣhayaḥ kṣhīṇa-kalmaṣhāḥ chhinna-dvaidhā yatātmānaḥ sarva-bhūta-hite ratāḥ");
            else sanskritVerseView.setText("labhante brahma-nirvāṇam ṛiṣhayaḥ kṣhīṇa-kalmaṣhāḥ\nchhinna-dvaidhā yatātmānaḥ sarva-bhūta-hite ratāḥ");
            englishVerseView.setText("Those holy persons, whose sins have been purged, whose doubts are annihilated, whose minds are disciplined, and who are devoted to the welfare of all beings, attain God and are liberated from material existence.");
        }

        // With no player yet, only the countdown with arguments 2000 and 500 is started. An
        // existing player is re-prepared instead, and it starts at once when autoplay is on and
        // ChapterFiveActivity.currentVerse is 25.
        if(mediaPlayer == null) {
            countDownTimer = new ChapterFiveAutoPlayTimer25(this, 2000, 500);
            countDownTimer.start();
        }

        if(mediaPlayer != null){

            preparePlayer();
            // getDuration is read right after prepare; if preparePlayer caught an exception, the
            // player is not prepared.
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);

            if (isAutoPlay && ChapterFiveActivity.currentVerse == 25) {
                startPlayback();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting needs a validated network, but a player that is already playing can
                // still be paused offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists so the icon matches the
                    // intended action. It is flipped back if creation fails.
                    playing = !playing;

                    // MediaPlayer.create returns a player that is already prepared, so only a
                    // reset instance goes through preparePlayer.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) preparePlayer();

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The real pause or start follows the player's own state, not the flag.
                    // Pausing removes the queued tick so the progress loop stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    //Listen for playback completion
                    if (mediaPlayer != null) {
                        // The listener is set again on every press. On completion the MainActivity
                        // counter is incremented before the player is reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }
                else{
                    // Read again at click time so the offline message matches the current language
                    // setting.
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    if(selectLanguage == 1) showSnackbar(ChapterVersesFragment286.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (selectLanguage == 2) showSnackbar(ChapterVersesFragment286.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showSnackbar(ChapterVersesFragment286.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //Update the playback position based on the SeekBar progress
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            int progress = ((SeekBar) v).getProgress();
                            // Maps percent to milliseconds using whole hundredths. For example,
                            // with a duration of 61234 ms, duration/100 is 612, and progress 50
                            // seeks to 30600 ms.
                            int newPosition = progress * (duration / 100);
                            mediaPlayer.seekTo(newPosition);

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
    public void onPause() {
        super.onPause();

        // Stops the countdown so it cannot fire after the fragment leaves the screen.
        cancelCountDown();

        // A playing player is reset to idle, so the next onCreateView re-prepares it before use.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) onPlaybackComplete(mediaPlayer);
    }

    /**
     * mediaPlayer must be non-null here, since start is called before the null check below. The
     * flag is flipped rather than set, so callers are expected to call this only while it is
     * false.
     */
    public static void startPlayback() {
        playing = !playing;

        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

        // Starting and then calling updateProgress begins the 150 ms tick loop, because
        // updateProgress reposts only while isPlaying is true.
        mediaPlayer.start();
        updateProgress();
        //Listen for playback completion

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelCountDown() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * The restart happens only when autoplay is requested and an existing player is not playing.
     * It re-prepares from audioUrl, rewinds and starts.
     */
    public static void restartPlayback(boolean isAutoPlay) {
                if(isAutoPlay) {
                    if (mediaPlayer != null) {
                        if (!mediaPlayer.isPlaying()) {
                            preparePlayer();

                            mediaPlayer.seekTo(0);
                            startPlayback();
                        }
                    }
                }
    }

    /**
     * Leaves the queued tick in place; on its next run updateProgress sees the player paused and
     * does not repost, so the loop ends by itself.
     */
    public static void pausePlayback() {

        if(mediaPlayer != null) {
            // Pause the playback
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();

                playing = false;
                // Update the pause button icon
                if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Splits milliseconds into h:m:ss. Hours appear only when nonzero, minutes are not
     * zero-padded, and seconds always have two digits. For example, 65000 gives "1:05" and 3725000
     * gives "1:2:05".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((millis % (1000 * 60)) / 1000);
        String timeString = "";

        if (hours > 0) {
            timeString += hours + ":";
        }

        timeString += minutes + ":";

        if (seconds < 10) {
            timeString += "0";
        }

        timeString += seconds;

        return timeString;
    }

    public static void preparePlayer() {
        try {
            // This expects the player to be idle, as left by reset in onPlaybackComplete. Any
            // exception here is only printed, so the player can stay unprepared while the seek bar
            // keeps its old position.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            // A fresh prepare restarts at zero, so the bar is rewound to match.
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to the idle state, which is why preparePlayer must run before
        // the next start.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgressRunnable);
        playing = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        // Written directly rather than through formatTime, matching formatTime(0).
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {

        // When nothing is playing, this does nothing and schedules nothing, which is how the tick
        // loop ends.
        if (mediaPlayer.isPlaying()) {

            // Position as a percent of duration. For example, 15000 ms of 60000 ms gives 25.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            playSeekBar.setProgress(progress);

            handler.postDelayed(updateProgressRunnable, 150);
        }
    }

    /**
     * Needs rootView, so it only works after onCreateView has run for the given instance.
     */
    public static void showSnackbar(ChapterVersesFragment286 chapterVersesFragment286, String message) {
        AppUtils.showMessage(chapterVersesFragment286.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    public boolean isNetworkAvailable(Context context) {
        boolean isOnline = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Counts as online only when the active network reports validated internet. A missing
            // network or capabilities object, or any exception, leaves the result false.
            NetworkCapabilities activeNetwork = cm.getNetworkCapabilities(cm.getActiveNetwork());

            if (activeNetwork != null && activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) isOnline = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOnline;
    }
}
