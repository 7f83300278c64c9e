/*
 * Shows one verse with its translation and streams its recitation through a single MediaPlayer
 * kept in static fields, so static methods can drive playback from outside the fragment.
 * onCreateView picks the background, verse text and labels from stored preferences and screen
 * orientation. It then either starts a countdown timer, when no player exists yet, or re-prepares
 * the existing player and may autoplay. The play button creates or re-prepares the player and
 * toggles start and pause, while updateProgress and progressUpdater keep re-posting each other on
 * the shared handler every 150 ms as long as the player runs. onPlaybackComplete resets the player
 * and marks it idle, so prepareAudio must run before the next start.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment13 extends Fragment {

    public ConstraintLayout playVerseLayout;
    public View rootView;
    public ConstraintLayout chaptersLayout;
    public TextView sanskritTextView, englishTextView;

    /**
     * These views are static so the static playback methods can reach them; each onCreateView
     * rebinds them to the newest view, and playLabelView is only looked up outside landscape,
     * which is why every use of it is null-checked.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabelView, currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete after reset; while true, the play button re-prepares before
     * starting and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * updateProgress re-posts this runnable only while the player is playing, so the loop stops by
     * itself after a pause or completion; each run also refreshes the elapsed-time text.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public int orientation;
    /**
     * Mirrors the button icon: flipped on each accepted click and by startPlayback, and set false
     * by pausePlayback and onPlaybackComplete.
     */
    public static boolean isPlaying = false;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static SharedPreferences preferences;
    /**
     * Created only when onCreateView finds no player, and cancelled in onPause.
     */
    public static CountDownTimer countDownTimer = null;

    public static void showSnackbar(VersePlayerFragment13 fragment, String message) {
        // The snackbar is attached through the chapters layout id of this fragment's root view, so
        // rootView must already be inflated.
        AppUtils.makeSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records the current fragment name in MainActivity; the chapters list is hidden only when
        // MainActivity.isTodayVerse is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) playLabelView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Every setting this fragment reads comes from this private preferences file: Background,
        // IsNightMode, SelectLanguage and IsAutoPlay.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int bg = preferences.getInt("Background",1);
        // Night mode overrides the background choice; Background values 1 to 3 each select their
        // own drawable and player colour, and any other value, for example 0 or 5, falls to the
        // fourth set.
        if(preferences.getBoolean("IsNightMode",false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if(bg==1){
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if(bg==2){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if(bg==3){
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept as a percentage from 0 to 100, which both updateProgress and the seek
        // listener rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEight%2F6.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse with one of two Devanagari translations; any
        // other value shows the transliteration with English. Landscape keeps the verse on one
        // line, other orientations split it with a newline.
        int selectLanguage = preferences.getInt("SelectLanguage",1);
        if(selectLanguage==1 || selectLanguage==2){
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritTextView.setText("यं यं वापि स्मरन्भावं त्यजत्यन्ते कलेवरम् | तं तमेवैति कौन्तेय सदा तद्भावभावित: ||६||");
            } else {
                sanskritTextView.setText("यं यं वापि स्मरन्भावं त्यजत्यन्ते कलेवरम् |\nतं तमेवैति कौन्तेय सदा तद्भावभावित: ||६||");
            }
            if(selectLanguage==1){
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) playLabelView.setText("इस श्लोक को सुनें");
                englishTextView.setText("हे कौन्तेय! अपने शरीर का त्याग करते हुए, मनुष्य जिस जिस भाव का स्मरण करता है, वह निस्संदेह उस भाव को प्राप्त करता है।");
            } else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) playLabelView.setText("हा श्लोक ऐका");
                englishTextView.setText("हे कौंतेय ! आपल्या देहाचा त्याग करीत असताना, मनुष्य ज्या ज्या भावाचे स्मरण करतो, त्या त्या भावाची तो निःसंदेह प्राप्ती करतो.");
            }
        }
        else {
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) playLabelView.setText("Play This Verse");
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritTextView.setText("yaṁ yaṁ vāpi smaran bhāvaṁ tyajatyante kalevaram taṁ tam evaiti kaunteya sadā tad-bhāva-bhāvitaḥ");
            }
            else {
                sanskritTextView.setText("yaṁ yaṁ vāpi smaran bhāvaṁ tyajatyante kalevaram\ntaṁ tam evaiti kaunteya sadā tad-bhāva-bhāvitaḥ");
            }
            englishTextView.setText("Whatever one remembers upon giving up the body at the time of death, O son of Kunti, one attains that state, being always absorbed in such contemplation.");
        }
        if(mediaPlayer==null) {
            // The timer is given this fragment, a 2000 ms total and a 500 ms tick.
            countDownTimer = new ChapterEightVerse6AutoPlayTimer(this,2000, 500);
            countDownTimer.start();
        }
        // A player left in the static field by an earlier view is re-prepared here before its
        // duration is shown.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay needs IsAutoPlay, which defaults to true, and
            // ChapterEightActivity.currentVerse equal to 6.
            if(preferences.getBoolean("IsAutoPlay",true) && ChapterEightActivity.currentVerse==6){
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click goes ahead when the network is validated or the player is already
                // playing, so pausing still works offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first; if the player still could not be created, it is
                    // flipped back so the icon and state stay consistent.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null when the
                        // source cannot be opened.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playLabelView != null) playLabelView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabelView != null) playLabelView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state, not isPlaying, decides between pausing and
                    // starting; removing the callbacks stops the progress loop while paused.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion MainActivity.selectedItem is advanced before the player is
                        // reset and the controls return to the play state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mPlayer);
                            }
                        });
                    }
                }
                else {
                    // The offline message follows the same SelectLanguage values as the verse
                    // text.
                    String message="";
                    int language = preferences.getInt("SelectLanguage",1);
                    if(language==1) message = "कृपया इंटरनेट से कनेक्ट करें";
                    else if(language==2) message="कृपया इंटरनेटशी कनेक्ट व्हा";
                    else message = "Please Connect to Internet..";
                    showSnackbar(VersePlayerFragment13.this, message);
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped when there is no player or it has been reset and not yet
                // prepared.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Milliseconds per percent, by integer division; for a 250000 ms track
                            // that is 2500, so progress 40 seeks to 100000 ms, shown as 1:40.
                            int duration = mediaPlayer.getDuration() / 100;
                            int seekPosition = seekBar.getProgress() * duration;
                            mediaPlayer.seekTo(seekPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, so the thumb still
                // moves.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A playing track is reset rather than paused, so returning to the fragment plays again
        // from the start after a fresh prepare.
        cancelCountdown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Starts an already prepared player and begins the progress loop; isPlaying is flipped, not
     * set, so its value afterwards depends on what it held before.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playLabelView != null) playLabelView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mPlayer);
                }
            });
        }
    }

    /**
     * When visible with a player that is not playing, the player is re-prepared, rewound to 0 and
     * started.
     */
    public static void autoPlayIfVisible(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareAudio();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelCountdown(){
        if(countDownTimer != null ) countDownTimer.cancel();
    }

    /**
     * Only the callback is left pending; its next run stops the loop because updateProgress sees
     * the player paused.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;
                if (playLabelView != null) playLabelView.setVisibility(View.VISIBLE);
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Examples: 65000 ms gives 1:05, 0 gives 0:00, and 3725000 ms gives 1:2:05, since minutes are
     * never zero-padded even after hours.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) ((milliseconds % 3600000) / 60000);
        int seconds = (int) ((milliseconds % 60000) / 1000);

        String formattedTime = "";
        if (hours > 0) {
            formattedTime = hours + ":";
        }
        formattedTime = formattedTime + minutes + ":";
        formattedTime = formattedTime + (seconds < 10 ? "0" : "") + seconds;

        return formattedTime;
    }

    /**
     * The bar goes back to 0 once prepared. Any failure in setting the source or preparing is
     * printed and otherwise ignored.
     */
    public static void prepareAudio() {
        // prepare is synchronous, so the calling thread waits while the remote source is opened
        // and buffered.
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
    public static void onPlaybackComplete(MediaPlayer mPlayer) {
        // reset returns the player to its idle state, where a data source and prepare are needed
        // again before start, hence playerIdle.
        mPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playLabelView != null) playLabelView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Percentage of the track played; at 30000 ms of 120000 ms the bar is set to 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only a validated network counts as connected; null capabilities or any exception
            // leave the result false.
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if(capabilities!=null) {
                isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
