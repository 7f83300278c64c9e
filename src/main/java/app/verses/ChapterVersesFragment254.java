/*
 * Shows one verse in a language and layout chosen from saved preferences, and plays its audio
 * through a single MediaPlayer kept in static fields that the static helpers and listeners share.
 * onCreateView binds views into those static fields, paints the theme, sets the verse text, then
 * either starts a two-second auto-play timer or, if a player already exists, prepares it and may
 * auto-play. Playback moves through start, pause and reset: onPlaybackComplete resets the player
 * and sets playerIdle, so the next start must run prepareAudio first. While audio plays,
 * updateProgress and progressRunnable repost each other every 150 ms to move the seek bar and time
 * label.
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

import app.common.support.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment254 extends Fragment {
    /**
     * Static, so one player outlives the fragment view; onCreateView branches on whether it
     * already exists.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player and stays true until prepareAudio succeeds;
     * the play button and the seek bar both check it.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    /**
     * Posts run on the looper of the thread that initializes the class; removeCallbacks on
     * progressRunnable stops the polling loop.
     */
    public static final Handler handler = new Handler();
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // updateProgress reposts this runnable only while the player is playing, so the loop
            // ends on its own after a pause.
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Drives the play/pause icon; it is flipped rather than set on each click and in playVerse, so
     * it can only be trusted if every start and stop goes through these methods.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;
    public ConstraintLayout fragmentLayout,playVerseLayout;
    public TextView sanskritTextView, englishTextView;
    public View rootView;
    public static SharedPreferences preferences;
    public int orientation;

    public static void showSnackbar(ChapterVersesFragment254 f, String text) {
        AppUtils.showSnackbar(f.rootView, R.id.chaptersFragmentLayout, text, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // These shared MainActivity fields are written on every view creation, and the chapter
        // list is hidden only in today-verse mode.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape playTextView is not reassigned and keeps an earlier value or null, which is
        // why every later use checks it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background 1 is the default; a value outside 1 to 3 falls to the last branch, and night
        // mode wins over any background value.
        int bg = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (bg == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (bg == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (bg == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent, matching the 0 to 100 value updateProgress computes and the
        // division in the seek handler.
        seekBar.setMax(100);

        //11th verse
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterFour%2F11.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        //Set Text
        int language = preferences.getInt("SelectLanguage", 1);
        // Language values 1 and 2 show Devanagari verse text, each with its own translation and
        // prompt; any other value shows the romanized verse with English.
        if(language == 1 || language == 2){
            // Landscape puts both half-lines on one line; other orientations break them with a
            // newline.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritTextView.setText("ये यथा मां प्रपद्यन्ते तांस्तथैव भजाम्यहम् | मम वर्त्मानुवर्तन्ते मनुष्या: पार्थ सर्वश: ||११||");
            } else {
                sanskritTextView.setText("ये यथा मां प्रपद्यन्ते तांस्तथैव भजाम्यहम् |\nमम वर्त्मानुवर्तन्ते मनुष्या: पार्थ सर्वश: ||११||");
            }
            if(language == 1){
                if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishTextView.setText("जो जिस भी भाव से मेरी शरण मे आते है, उसके अनुरूप मै उन्हे फल देता हू। हे पार्थ! हर कोई हर तरह से मेरी राह पर चलता है।");
            } else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishTextView.setText("जे ज्या भावाने मला शरण येतात, त्याच्या अनुरूप फळ मी त्यांना देतो. हे पार्था ! सर्वजन माझ्या मार्गाचे सर्व प्रकारे अनुसरण करतात.");
            }
        } else {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritTextView.setText("ye yathā māṁ prapadyante tāns tathaiva bhajāmyaham mama vartmānuvartante manuṣhyāḥ pārtha sarvaśhaḥ");
            } else {
                sanskritTextView.setText("ye yathā māṁ prapadyante tāns tathaiva bhajāmyaham\nmama vartmānuvartante manuṣhyāḥ pārtha sarvaśhaḥ");
            }
            if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishTextView.setText("In whatever way people surrender unto me, I reciprocate with them accordingly. Everyone follows " +
                    "my path, knowingly or unknowingly, O son of Pritha.");
        }

        // With no player yet, a two-second timer with unused 500 ms ticks defers auto-play;
        // autoPlay still does nothing unless a player exists when it fires.
        if (mediaPlayer == null) {
            // Auto play after 2 seconds
            countDownTimer = new CountDownTimer(2000,500) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    // Auto-play needs the preference, on by default, and the activity's current
                    // page to equal 11.
                    autoPlay(preferences.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 11);
                }
            };
            countDownTimer.start();
        }

        // An existing player may have been reset by an earlier view, so it is loaded again before
        // its duration is read.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            //Autoplay
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 11)
                playVerse();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing is allowed offline: the click goes ahead if the network is validated or
                // if audio is already playing.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // create returns a player that is already prepared, so only a reset
                        // player goes through prepareAudio.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    // MediaPlayer.create returns null when it fails, so the flag flip is undone
                    // and the UI is left as it was.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The actual player state, not the playing flag, decides between pause and
                    // start.
                    if (mediaPlayer.isPlaying()) {
                        // Stop progress update
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        // Start progress update
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on every click, and it advances
                        // MainActivity.selectedItem by one before the reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language values as the verse text: 1, 2,
                    // or anything else.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if(language == 1){
                        showSnackbar(ChapterVersesFragment254.this,"कृपया इंटरनेट से कनेक्ट करें");
                    } else if(language ==2){
                        showSnackbar(ChapterVersesFragment254.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment254.this,"Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are ignored when there is no player or it has been reset and not loaded
                // again.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            int seek = ((SeekBar) view).getProgress();
                            // Integer division comes first: a 187,450 ms track gives 1,874 ms per
                            // step, so progress 50 seeks to 93,700 ms.
                            int seekPosition = mediaPlayer.getDuration() / 100 * seek;
                            mediaPlayer.seekTo(seekPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, which is what moves its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        // The timer is cancelled so a pending auto-play cannot fire after the fragment leaves; a
        // playing player is reset the same way as when a track ends.
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Assumes the player is prepared and the views are bound; the flip makes playing true only if
     * it was false before.
     */
    public static void playVerse() {
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            // Same completion handling as the play button: advance selectedItem, then reset and
            // restore the idle UI.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * The player is loaded again and rewound before starting, so auto-play always begins at the
     * start.
     */
    public static void autoPlay(boolean autoPlay) {
        // Skips a player that is already playing, so a running track is not restarted.
        if(autoPlay && mediaPlayer != null && !mediaPlayer.isPlaying()){
            prepareAudio();
            mediaPlayer.seekTo(0);
            playVerse();
        }
    }

    /**
     * Safe to call repeatedly; it cancels only the timer stored most recently.
     */
    public static void cancelTimer(){
        if(countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Keeps the position; the pending progressRunnable runs once more, sees the player paused, and
     * stops reposting.
     */
    public static void pausePlayback(){
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * 65,000 ms gives hours 0, minutes 1, seconds 5; seconds under 10 take a "0" prefix, minutes
     * take none, and hours appear only when above zero.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((millis % (1000 * 60)) / 1000);
        String s = (seconds < 10) ? "0" : "";
        return AppUtils.concat(hours > 0 ? AppUtils.numberWithSeparator(hours, ":") : "", minutes, ":", AppUtils.prefixedNumber(s, seconds));
    }

    /**
     * Expects a reset (idle) player; prepare blocks until the stream is ready, and on any
     * exception the trace is printed while playerIdle and the seek bar keep their values.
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
    public static void onPlaybackComplete(MediaPlayer mp) {
        // Reset drops the data source, so playerIdle marks that prepareAudio must run before the
        // next start.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction: 30,000 ms of 120,000 ms gives 0.25, so progress
            // is 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Returns false when there is no active network, when its capabilities are null, when the
     * network is not validated, or when any lookup throws.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();

            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            isConnected = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
