/*
 * Displays one verse in the language picked in preferences and plays its recitation from a remote
 * audio URL through one shared MediaPlayer. onCreateView binds the views, applies the saved
 * background and verse text, then either starts a countdown timer when no player exists yet or
 * reloads the existing player and may start it at once. The play button toggles between start and
 * pause, and each start begins a handler loop that moves the seek bar and clock every 150 ms.
 * Finishing or pausing the screen calls resetPlayer, which leaves the player idle and sets
 * playerIdle so the next play call reloads the source first.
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

import app.utils.AppUtils;
import com.zalrovik.bhagavadgita.ChapterFifteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Shows one verse with its audio player. The player, the views it updates and the playing flag are
 * static, so the static helpers below always act on the views bound by the most recent onCreateView call.
 */
public class VersePlayerFragment109 extends Fragment {

    /**
     * Opened in onCreateView and read again by the click handler to pick the language of the
     * offline message.
     */
    public static               SharedPreferences           preferences;

    /**
     * Bound only in portrait, so every use of it in this class is guarded either by an orientation
     * check or by a null check.
     */
    @SuppressLint("StaticFieldLeak")
    public        static        TextView                    playTextView;
    public    ConstraintLayout  playVerseLayout;

    public static               MediaPlayer                 mediaPlayer;
    /**
     * True after resetPlayer has emptied the player; while set, seek-bar touches are ignored and
     * the next play click calls prepareMedia before starting.
     */
    private static boolean playerIdle = false;

    @SuppressLint("StaticFieldLeak")
    public static               TextView                    currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static               TextView                    totalDurationView;

    @SuppressLint("StaticFieldLeak")
    public static               SeekBar                     playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static               Button                      playButton;

    /**
     * Source used both by MediaPlayer.create on the first click and by prepareMedia when an idle
     * player is reloaded.
     */
    public        static        String                      audioUrl;
    public        View                                      rootView;
    public TextView                     sanskritTextView;
    public TextView                     englishTextView;
    public ConstraintLayout             chaptersLayout;
    public int                          orientation;

    // For Updating SeekBar
    public static final         Handler                     handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again while the player is playing,
     * so the seek bar and clock keep updating until playback stops or the callbacks are removed.
     */
    public static final         Runnable                    progressUpdater = new Runnable() {
        @Override
        public void run() {
            VersePlayerFragment109.updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };

    public static               boolean                     playing = false;
    public static               CountDownTimer              countDownTimer = null;

    /**
     * Leaving the screen stops the pending countdown and resets a playing player, so audio never
     * keeps running behind another screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelCountDown();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Marks the fragment as one that contributes to the app bar's options menu.
        setHasOptionsMenu(true);
        rootView        = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Publishes the current screen to MainActivity's static state; the chapter list is hidden
        // only when the today-verse mode is on.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);


        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
           playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);

        playSeekBar     = rootView.findViewById(R.id.playSeekBar);
        playButton      = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout     = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout     = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences   = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides the chosen background; any background value other than 1, 2 or 3
        // falls through to the fourth drawable and colour.
        int Background = preferences.getInt("Background", 1);
        boolean IsNightMode = preferences.getBoolean("IsNightMode", false);

        if (IsNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (Background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if (Background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }

        else if (Background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }

        else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
           playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }


        // With a maximum of 100 the bar's progress is a percentage of the track, which both
        // updateProgress and the seek handler rely on.
        playSeekBar.setMax(100);


         audioUrl = "https://firebasestorage.googleapis.com/v0/b/verses-app.example/o/ChapterFifteen%2F17.mp3?alt=media&token=YOUR_FIREBASE_TOKEN";


        String versePara = "";
        String sanskritVerse = "";

        orientation = getResources().getConfiguration().orientation;

        // Languages 1 and 2 share the Devanagari verse and differ only in the prompt and
        // paragraph; any other value shows the transliterated verse with English text.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {

            // Landscape joins the two verse lines on one line, while portrait splits them with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerse = "उत्तम: पुरुषस्त्वन्य: परमात्मेत्युदाहृत: | " +
                        "यो लोकत्रयमाविश्य बिभर्त्यव्यय ईश्वर: ||१७||";
            else
                sanskritVerse = "उत्तम: पुरुषस्त्वन्य: परमात्मेत्युदाहृत: |\n" +
                        "यो लोकत्रयमाविश्य बिभर्त्यव्यय ईश्वर: ||१७||";

            sanskritTextView.setText(sanskritVerse);


            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                versePara =
                    "इन दोनों के अलावा, एक परम पुरुष परमात्मा है, जो स्वयं अव्ययी भगवंत हैं और " +
                    "वही त्रिलोक में प्रवेश करके उनका पालन पोषण कर रहे हैं।";

            }
            else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");

                versePara =
                    "या दोहोंव्यतिरिक्त एक परम पुरुष परमात्मा आहेत, जे स्वतः अव्ययी भगवंत आहेत आणि तेच " +
                    "त्रिलोकांमध्ये प्रवेश करून त्यांचे पालनपोषण करीत आहेत. ";
            }
        }

        else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerse = "uttamaḥ puruṣhas tv anyaḥ paramātmety udāhṛitaḥ " +
                        "yo loka-trayam āviśhya bibharty avyaya īśhvaraḥ";
            else
                sanskritVerse = "uttamaḥ puruṣhas tv anyaḥ paramātmety udāhṛitaḥ\n" +
                        "yo loka-trayam āviśhya bibharty avyaya īśhvaraḥ";

            sanskritTextView.setText(sanskritVerse);

            versePara =
                    "Besides these, is the Supreme Divine Personality, who is the indestructible " +
                            "Supreme Soul. He enters the three worlds as the unchanging controller " +
                            "and supports all living beings.";
        }

        englishTextView.setText(versePara);

        if (mediaPlayer == null) {
            // Starts only when no player exists yet: a 2000 ms timer ticking every 500 ms. onPause
            // cancels it through cancelCountDown.
            countDownTimer = new ChapterFifteenAutoPlay17Timer(this, 2000L, 500L);
            countDownTimer.start();
        }

        // A player left by an earlier view is reloaded here, and it starts at once only when
        // auto-play is on (its default is true) and the activity's current verse is 17.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (autoPlay && ChapterFifteenActivity.currentVerse == 17)
                startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Being online is not required to pause, so a playing player can still be stopped
                // without a network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and restored below if MediaPlayer.create returns
                    // null, so a failed load leaves the button state unchanged.
                    playing = !playing;

                    // MediaPlayer.create returns a player that is already prepared, so only a
                    // player emptied by resetPlayer needs prepareMedia here.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle)
                        VersePlayerFragment109.prepareMedia();

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(VersePlayerFragment109.formatTime(mediaPlayer.getDuration()));

                    // The icon follows the toggled flag, while the branch below follows the
                    // player's real state to choose between pause and start.
                    if (VersePlayerFragment109.playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        // Removing the pending runnable stops the progress loop; without it the
                        // bar would keep being scheduled after a pause.
                        handler.removeCallbacks(VersePlayerFragment109.progressUpdater);
                        mediaPlayer.pause();
                    }
                    else {
                        mediaPlayer.start();
                        VersePlayerFragment109.updateProgress();
                    }

                    // Reset MediaPlayer when it's finished
                    if (mediaPlayer != null) {
                        // On completion the app-wide selected item advances by one and the player
                        // is reset to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                VersePlayerFragment109.resetPlayer(mp);
                            }
                        });
                    }
                }

                else {
                    // No network and nothing playing: a short snackbar in the selected language
                    // tells the user to connect.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1)
                        VersePlayerFragment109.showMessage(VersePlayerFragment109.this,
                                "कृपया इंटरनेट से कनेक्ट करें");
                    else if (selectedLanguage == 2)
                        VersePlayerFragment109.showMessage(VersePlayerFragment109.this,
                                "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        VersePlayerFragment109.showMessage(VersePlayerFragment109.this,
                                "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            int seekBarProgress = ((SeekBar) view).getProgress();
                            int videoDuration = mediaPlayer.getDuration();
                            // Integer division runs first, so a 61234 ms track at progress 50
                            // seeks to 612 * 50 = 30600 ms.
                            int jumpTo = videoDuration / 100 * seekBarProgress;

                            mediaPlayer.seekTo(jumpTo);
                            long currentTime = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentTime));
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
     * Anchors a short snackbar to the fragment's root view through AppUtils, passing the chapters
     * layout id.
     */
    public static void showMessage(VersePlayerFragment109 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView,
                R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Expects a prepared mediaPlayer that is not playing and a false playing flag; it flips the
     * flag to true, shows the pause icon, starts playback and the progress loop.
     */
    public static void startPlayback() {

        playing = !playing;

        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        VersePlayerFragment109.updateProgress();

        // Reset MediaPlayer when it's finished
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    VersePlayerFragment109.resetPlayer(mp);
                }
            });
        }
    }

    /**
     * Safe to call when no timer was ever created, as the null check skips cancellation.
     */
    public static void cancelCountDown()
    {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // To Format Time
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String time = "";
        String h = "", m, s = "";
        if (hours > 0) {
            h = hours + ":";
        }

        m = minutes + ":";

        if (seconds < 10)
            s = "0";
        s += seconds;

        time += h + m + s;
        return time;
    }

    /**
     * Reloads the source on a player that resetPlayer returned to the idle state; any failure is
     * printed and swallowed, which leaves playerIdle true so the next click tries again.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After reset the player holds no source, which is why playerIdle is set and why the next
     * start needs prepareMedia.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        // Stops the progress loop before the bar and clock are set back to zero, so a pending run
        // cannot overwrite them.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);

        currentTimeView.setText("0:00");
    }

    // To Update the SeekBar
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() /
                    mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Reports true only when the active network has been validated as reaching the internet; no
     * active network, null capabilities or any exception all give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean connected = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

            if (networkCapabilities != null)
                connected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return connected;
    }
}
