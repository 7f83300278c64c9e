/*
 * Shows one verse of chapter four with its translations and an audio player that streams the
 * verse's recording. onCreateView picks the texts from the stored language and the screen
 * orientation, picks a background from the night-mode and background preferences, and wires up the
 * play button and seek bar. Player state lives in static fields: the MediaPlayer, the playing and
 * idle flags, the views and the timer. The static helpers therefore act on whichever instance was
 * inflated last. Playback starts through startPlayback or the button, updateProgress polls every
 * 150 ms through a shared Handler, and resetPlayback returns everything to the stopped state on
 * completion or pause.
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

import app.common.ui.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment111 extends Fragment {
    /**
     * Flips on each play or pause request before the player itself is touched; the button icon and
     * prompt visibility follow this flag, and resetPlayback clears it.
     */
    public static boolean playing = false;
    public View rootView;
    /**
     * Shared across instances and null until the button creates it; a null player at view creation
     * is what starts the auto-play timer.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayback has returned the player to its idle state, where it needs a data
     * source and prepare again before it can play; prepareMediaPlayer clears it, and the seek
     * listener ignores touches while it is set.
     */
    private static boolean playerIdle = false;
    /**
     * These static view references are overwritten by each onCreateView, so the static methods
     * update the most recently inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static String audioUrl;
    public static final Handler handler = new Handler();
    /**
     * Holds the auto-play timer started in onCreateView so that onPause can cancel it.
     */
    public static CountDownTimer countDownTimer = null;
    public int orientation;
    public TextView sanskritVerseView, englishVerseView;
    /**
     * Each run calls updateProgress, which reposts this runnable while audio plays, so the bar and
     * time text refresh about every 150 ms until a pause or reset removes it.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout backgroundLayout;
    public static SharedPreferences preferences;

    public static void showMessage(ChapterVersesFragment111 chapterVersesFragment,String message)
    {
        AppUtils.showMessage(chapterVersesFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }



    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
       setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment,container,false);
        // When today-verse mode is set, the activity's chapter list is made invisible.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The prompt label is looked up only outside landscape; in landscape the static field
        // keeps any earlier value, so later uses either repeat the orientation test or check for
        // null.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        Context context = requireContext();
        preferences = context.getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);
        boolean nightModeOn = preferences.getBoolean("IsNightMode",false);
        int backgroundImageNumber = preferences.getInt("Background",1);

        // Night mode overrides the chosen background; background values other than 1, 2 or 3 fall
        // through to the fourth image and colour.
        if(nightModeOn){
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else {
            if(backgroundImageNumber == 1) {
                backgroundLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }else if(backgroundImageNumber == 2) {
                backgroundLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }else if(backgroundImageNumber == 3) {
                backgroundLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }else {
                backgroundLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The bar works in percent of the track, which both updateProgress and the seek
        // calculation rely on.
        playSeekBar.setMax(100 );


        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/ChapterFour%2F34.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Selections 1 and 2 share the Devanagari verse and differ only in prompt and translation;
        // any other value shows the transliteration with English text. Landscape keeps the verse
        // on one line, while portrait breaks it after the first half.
        int selection = preferences.getInt("SelectLanguage",1);

            if(selection == 1 || selection == 2){
                if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritVerseView.setText("तद्विद्धि प्रणिपातेन परिप्रश्नेन सेवया | उपदेक्ष्यन्ति ते ज्ञानं ज्ञानिनस्तत्त्वदर्शिन: ||३४||");
                }else {
                    sanskritVerseView.setText("तद्विद्धि प्रणिपातेन परिप्रश्नेन सेवया |\nउपदेक्ष्यन्ति ते ज्ञानं ज्ञानिनस्तत्त्वदर्शिन: ||३४||");
                }

                if(selection == 1){
                    if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playTextView.setText("इस श्लोक को सुनें");
                    }
                    englishVerseView.setText("आध्यात्मिक गुरु के पास जाकर सिद्धांत को जानने की कोशिश करें। विनम्रतापूर्वक उनसे प्रश्न पूछें और उनकी सेवा करें। आत्मसाक्षात्कारी लोग आपको ज्ञान प्रदान कर सकते हैं, क्योंकि वे सिद्धांत को जानते हैं।");
                }else {
                    if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playTextView.setText("हा श्लोक ऐका");
                    }
                    englishVerseView.setText("आध्यात्मिक गुरूंकडे जाऊन तत्त्व जाणण्याचा प्रयत्न कर. नम्रपणे त्यांना प्रश्न विचार आणि त्यांची सेवा कर. आत्मसाक्षात्कारी व्यक्ती तुला ज्ञान प्रदान करू शकतात , कारण  त्यांनी तत्त्व जाणलेले असते.");
                }


            } else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("Play This Verse");
                }

                if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritVerseView.setText("tad viddhi praṇipātena paripraśhnena sevayā upadekṣhyanti te jñānaṁ jñāninas tattva-darśhinaḥ");
                }else {
                    sanskritVerseView.setText("tad viddhi praṇipātena paripraśhnena sevayā\nupadekṣhyanti te jñānaṁ jñāninas tattva-darśhinaḥ");
                }
                englishVerseView.setText("Learn the Truth by approaching a spiritual master. Inquire from him with reverence and render service unto him. Such an enlightened Saint can impart knowledge unto you because he has seen the Truth.");
            }



            // With no player yet, a timer built from this fragment, 2000 and 500 is started and
            // kept in countDownTimer.
            if(mediaPlayer == null){
                countDownTimer = new ChapterFourAutoPlayTimer34(this,2000,500)
                        .start();
            }



        // A player left from an earlier view is loaded with this verse's source again; it starts
        // on its own only when auto-play is on (the default is true) and the activity's current
        // page is 34.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay",true)) {
                if (ChapterFourActivity.currentPage == 34) {
                    startPlayback();
                }
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Playing needs a validated network, but an already playing track can still be
                // paused while offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                    // The flag flips before the player is created so the UI below can follow it;
                    // if creation fails, the flip is undone and nothing else changes.
                    playing = !playing;

                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon and prompt follow the flag, while the action below follows the
                    // player's real state.
                    if (playing) {
                        if(playTextView != null){
                            playTextView.setVisibility(View.INVISIBLE);
                        }

                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView != null){
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion, MainActivity.selectedItem is incremented and the player
                        // is reset, so the next press goes through prepareMediaPlayer.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayback(mediaPlayer);
                            }
                        });
                    }
                } else {
                    int selection = preferences.getInt("SelectLanguage",1);
                    if(selection == 1){
                        showMessage(ChapterVersesFragment111.this,"कृपया इंटरनेट से कनेक्ट करें");
                    }else if(selection == 2){
                        showMessage(ChapterVersesFragment111.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else {
                        showMessage(ChapterVersesFragment111.this,"Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // No seek is done while there is no player or it is idle.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is a percent, so each step is one hundredth of the
                            // duration: for a 200000 ms track the interval is 2000, and progress
                            // 37 seeks to 74000 ms. Because of integer division, a track shorter
                            // than 100 ms always seeks to 0.
                            int interval = mediaPlayer.getDuration() / 100;
                            int step = seekBar.getProgress() * interval;
                            mediaPlayer.seekTo(step );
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
        // Leaving the screen cancels the pending timer and, if audio is playing, resets the player
        // so it must be prepared again later.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayback(mediaPlayer);
        }
    }

    /**
     * Used for auto-play: expects mediaPlayer to be non-null and prepared, toggles the flag rather
     * than setting it, shows the pause icon, starts the audio and begins progress polling.
     */
    public static void startPlayback() {
        playing = !playing;

        if(playTextView != null){
            playTextView.setVisibility(View.INVISIBLE);
        }

        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayback(mediaPlayer);
                }
            });
        }
    }
    public static void cancelTimer(){
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds; hours appear only when non-zero and
     * seconds are padded to two digits, so 125000 gives "2:05" and 9000 gives "0:09".
     */
    public static String formatTime(long time) {
        int hours = (int) (time / (60 * 60 * 1000));
        int minutes = (int) ((time % (60 * 60 * 1000)) / (60 * 1000));
        int seconds = (int) ((time % (60 * 1000)) / 1000);

        StringBuilder formattedTime = new StringBuilder();

        if (hours > 0) {
            formattedTime.append(hours).append(":");
        }

        formattedTime.append(minutes).append(":");
        if (seconds < 10) {
            formattedTime.append("0");
        }
        formattedTime.append(seconds);

        return formattedTime.toString();
    }

    /**
     * Loads audioUrl into the shared player and blocks until it is prepared; on success it clears
     * the idle flag and rewinds the bar, while any exception is printed and leaves the flag
     * unchanged.
     */
    public static void prepareMediaPlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgressRunnable);
        playing = false;

        if(playTextView != null){
            playTextView.setVisibility(View.VISIBLE);
        }

        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");

    }
    /**
     * Runs only while audio plays: 30000 ms into a 120000 ms track gives 25, and the runnable is
     * queued again after 150 ms. Once playback stops, the chain ends by itself.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            playSeekBar.setProgress((int) progress);
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }
    /**
     * Returns true only when the active network has been validated by the system; no capabilities
     * or any exception give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            if (capabilities != null) {
                isConnected = (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
