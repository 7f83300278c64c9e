/*
 * Shows one verse in Devanagari or romanized script, with a Hindi, Marathi or English translation
 * and a streaming audio player, all chosen from stored preferences. The player, its views, the
 * timer and the progress handler live in static fields, so every instance shares them and the
 * static methods act on whichever views the latest onCreateView bound. onCreateView sets up text
 * and colours, then either starts a timer or re-prepares an existing player and may auto-play it.
 * The play button creates or re-prepares the player, toggles start and pause, and starts a
 * self-reposting progress loop. Completion and onPause call resetPlayer, which marks the player
 * idle so the next play runs prepareAudio before starting.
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

import app.shared.util.helpers.AppUtils;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Because the player and its views are static, creating a new instance rebinds them, and later
 * static calls update only the most recently inflated layout.
 */
public class VersePlayerFragment61 extends Fragment {

    public View rootView;
    public TextView sanskritTextView, englishTextView;
    public ConstraintLayout playVerseLayout, chaptersLayout;

    /**
     * There is one player for all instances; the play button creates it when it is still null.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer after reset() has dropped the data source, and cleared by prepareAudio
     * once a source is set and prepared again; while it is true, touches on the seek bar are
     * ignored.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public int orientation;
    /**
     * The no-argument constructor binds to the looper of the thread that first loads this class.
     */
    public static final Handler handler = new Handler();
    /**
     * This runnable and updateProgress keep each other going: updateProgress reposts it every 150
     * ms only while audio plays, so the loop ends by itself on pause or finish, or when
     * removeCallbacks drops it.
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
     * Holds the button's intended state and picks the play or pause icon; it is flipped by clicks
     * and startPlayback and cleared by resetPlayer.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When today's verse is shown, the chapter list is hidden but still takes up its space.
        if (MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        // The play caption is looked up only outside landscape, so later uses check either the
        // orientation or null.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // The keys Background, IsNightMode, SelectLanguage and IsAutoPlay all come from this one
        // preferences file.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundNumber = preferences.getInt("Background", 1);
        boolean nightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode takes priority over the chosen background; values 1 to 3 get their own
        // drawable and colour, and any other value, such as 0 or 7, falls through to the fourth
        // set.
        if (nightMode){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else if (backgroundNumber == 1){
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }else if (backgroundNumber == 2){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }else if (backgroundNumber == 3){
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar runs from 0 to 100 as a percentage of the track, a scale that updateProgress and
        // the seek listener both rely on.
        seekBar.setMax(100);
        // This stream address is read by prepareAudio and by the play button when it creates the
        // player.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F1.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        String sanskritText;
        String englishText;
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 both show the Devanagari verse and differ only in caption and
        // translation; any other value shows the romanized verse with English text.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2){
            // Landscape keeps both halves of the verse on one line, while portrait breaks the line
            // after the first half.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText = "अर्जुन उवाच |\nमदनुग्रहाय परमं गुह्यमध्यात्मसञ्ज्ञितम् | यत्त्वयोक्तं वचस्तेन मोहोऽयं विगतो मम ||१||";
            } else {
                sanskritText = "अर्जुन उवाच |\nमदनुग्रहाय परमं गुह्यमध्यात्मसञ्ज्ञितम् |\nयत्त्वयोक्तं वचस्तेन मोहोऽयं विगतो मम ||१||";
            }
            sanskritTextView.setText(sanskritText);
            if (language == 1){
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText = "अर्जुन ने कहा: इस अलौकिक आध्यात्मिक विषय पर आपने जो उपदेश दिया है, उसे सुनकर मेरा मोह नष्ट हो गया है।";
            }else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText = "अर्जुन म्हणाला: या परमगुह्य आध्यात्मिक विषयाबद्दल तुम्ही कृपावंत होऊन जे उपदेश दिले आहेत ते ऐकून माझा मोह नष्ट झाला आहे.";
            }
        }else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText = "arjuna uvācha\nmad-anugrahāya paramaṁ guhyam adhyātma-sanjñitam yat tvayoktaṁ vachas tena moho ’yaṁ vigato mama";
            } else {
                sanskritText = "arjuna uvācha\nmad-anugrahāya paramaṁ guhyam adhyātma-sanjñitam\nyat tvayoktaṁ vachas tena moho ’yaṁ vigato mama";
            }
            sanskritTextView.setText(sanskritText);
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishText = "Arjun said: Having heard the supremely confidential spiritual knowledge, which you have revealed out of compassion to me, my illusion is now dispelled.";
        }
        englishTextView.setText(englishText);
        // With no player yet, a 2000 ms timer ticking every 500 ms is started for this fragment.
        // An existing static player is reloaded instead. It auto-plays only when IsAutoPlay is on
        // (default true) and ChapterElevenActivity.currentVerse is 1.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterElevenVerse1Timer(VersePlayerFragment61.this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null){
            prepareAudio();
            // The duration is valid only after preparation, so it is shown after prepareAudio.
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (autoPlay && ChapterElevenActivity.currentVerse == 1){
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Network is required to start, but a playing track can still be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists; if creation then fails, the
                    // flip is undone below so the icon does not change.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    // MediaPlayer.create returns null when it cannot create or prepare the player,
                    // so the click leaves no change behind.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // This branch follows the player's real state rather than isPlaying; pausing
                    // also removes the pending progress update so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // When the track finishes, MainActivity.selectedItem is advanced by one
                        // and the player and controls go back to their idle look.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language numbering as the verse text.
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1){
                        showSnackbar(VersePlayerFragment61.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }else if (selectLanguage == 2){
                        showSnackbar(VersePlayerFragment61.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else {
                        showSnackbar(VersePlayerFragment61.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent event) {
                // With no player, or an idle one after reset, there is no duration to seek within.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        public void run() {
                            // Duration is divided by 100 before multiplying, using integer maths:
                            // 180000 ms at progress 25 gives 1800 × 25 = 45000, while 1999 ms at
                            // progress 100 gives only 19 × 100 = 1900.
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

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) resetPlayer(mediaPlayer);
        }
    }

    /**
     * Static, so callers pass in the fragment whose rootView hosts the snackbar.
     */
    public static void showSnackbar(VersePlayerFragment61 versePlayerFragment61, String message) {
        // -1: short display duration
        AppUtils.displaySnackbar(versePlayerFragment61.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * This is the auto-play path: it flips isPlaying to show pause, starts audio, begins the
     * progress loop and attaches the same completion handling as the play button.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    resetPlayer(mp);
                }
            });
        }
    }

    /**
     * Does nothing when no timer has been created.
     */
    public static void cancelTimer(){
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * For 3725000 ms the parts are hours 1, minutes 2 and seconds 5; hours appear only when above
     * zero, minutes are not padded, and seconds under 10 get a leading "0". AppUtils joins the
     * pieces.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) (milliseconds % (1000 * 60)) / 1000;
        return AppUtils.concat((hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : ""), minutes, ":", AppUtils.textWithNumber(((seconds) < 10 ? "0" : ""), seconds));
    }

    /**
     * prepare() blocks the calling thread until the stream is ready; on any exception the trace is
     * printed and playerIdle and the bar keep their previous values.
     */
    public static void prepareAudio() {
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
    public static void resetPlayer(MediaPlayer mp) {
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
     * At position 30000 ms of 120000 ms the bar is set to 25; the next update is queued only while
     * audio is playing.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network reports validated internet access; a missing
     * capabilities object or any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
