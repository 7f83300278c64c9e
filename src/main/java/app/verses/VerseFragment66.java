/*
 * Shows one verse of chapter seven in the layout's background theme and language, and drives a
 * shared MediaPlayer that streams the verse's recitation from a remote URL. The player, the
 * control views and the flags are static, so the static helpers (startPlayback, resetPlayer,
 * prepareMedia, updateProgress) act on whichever fragment instance last bound them in
 * onCreateView. Play starts from the button, from the autoplay path when a player already exists,
 * or from elsewhere through startPlayback. While audio plays, updateTask and updateProgress repost
 * each other every 150 ms to move the seek bar and the time label. A reset marks the player idle,
 * so the next play prepares it again.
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

import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment66 extends Fragment {

    public View rootView;
    public static TextView playTextView,currentTimeView,totalDurationView;
    public static Button playButton;
    public TextView sanskritVerseText,englishVerseText;
    public ConstraintLayout playVerseLayout,chaptersLayout;
    public int orientation;

    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has returned the player to its idle state; the play button then calls
     * prepareMedia before starting, and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    public static SharedPreferences prefs;
    public static SeekBar seekBar;
    public static String audioUrl;

    /**
     * Runs on the handler's looper; the repost happens inside updateProgress, so the loop ends by
     * itself once the player stops playing.
     */
    public static final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // MainActivity.currentFragmentName records which screen is showing, and the chapter list
        // is hidden when this verse is opened as the verse of the day.
        super.setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName="TodayVerseFragment";
        if (MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The play caption is only looked up outside landscape; every later setText on it is
        // guarded by the same orientation check or by a null check.
        if (orientation!=Configuration.ORIENTATION_LANDSCAPE){
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);


        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);
        int selectedBackground = prefs.getInt("Background",1);

        // Night mode overrides the saved background; otherwise 1, 2 and 3 pick their own drawable
        // and player colour, and any other stored value falls to the fourth set.
        if (prefs.getBoolean("IsNightMode",false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        }else {
            if (selectedBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

            } else if (selectedBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

            } else if (selectedBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The bar runs 0 to 100, so its progress is a percentage of the track, as computed in
        // updateProgress and reversed in the seek handler.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeven%2F9.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = prefs.getInt("SelectLanguage",1);
        // Languages 1 and 2 share the Devanagari verse and differ only in caption and translation;
        // any other value shows the transliteration and English text.
        if (selectedLanguage == 1 ||selectedLanguage == 2) {
            // In portrait the verse is split over two lines with a newline; landscape keeps it on
            // one line.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("पुण्यो गन्ध: पृथिव्यां च तेजश्चास्मि विभावसौ | जीवनं सर्वभूतेषु तपश्चास्मि तपस्विषु ||९||");
            } else {
                sanskritVerseText.setText("पुण्यो गन्ध: पृथिव्यां च तेजश्चास्मि विभावसौ |\nजीवनं सर्वभूतेषु तपश्चास्मि तपस्विषु ||९||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("मैं पृथ्वी की मूल सुगंध हूँ, और मैं अग्नि में गर्मी हूँ, मैं सभी आत्माओं में जीवन-शक्ति हूँ, और मैं सभी तपस्वियों की तपस्या हूँ।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("पृथ्वीचा मूळ सुगंध मी आहे, आणि अग्निमधील उष्णता मी आहे, सर्व जिवांमधील जीवनशक्ती मी आहे आणि सर्व तपस्व्यांचे तप मी आहे. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            if (orientation==Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("puṇyo gandhaḥ pṛithivyāṁ cha tejaśh chāsmi vibhāvasau jīvanaṁ sarva-bhūteṣhu tapaśh chāsmi tapasviṣhu");
            } else{
                sanskritVerseText.setText("puṇyo gandhaḥ pṛithivyāṁ cha tejaśh chāsmi vibhāvasau\njīvanaṁ sarva-bhūteṣhu tapaśh chāsmi tapasviṣhu");
            }
            englishVerseText.setText("I am the pure fragrance of the Earth, and the brilliance in fire. I am the life-force in all beings, and the penance of the ascetics.");

        }
        // The timer starts only when no player exists yet. It is cancelled through cancelTimer()
        // in onPause.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSevenPlayTimer(this,2000,500);
            countDownTimer.start();

        }

        // An existing player is reused: prepareMedia loads the URL again, and autoplay runs only
        // when the IsAutoPlay preference is on (default true) and the activity's current page is
        // 9.
        if (mediaPlayer!=null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay",true)) {
                if (ChapterSevenActivity.currentPage==9) {
                    startPlayback();
                }
            }

        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing is allowed offline, because the check also passes when the player is
                // already playing.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists so the icon below matches the
                    // new state; if MediaPlayer.create returns null the flip is undone and nothing
                    // else changes.
                    playing = !playing;
                    if (mediaPlayer==null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playTextView!=null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView!=null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The icon follows the flag, but the actual pause or start follows the
                    // player's own state; pausing also removes the pending progress update so the
                    // loop stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateTask);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion the shared selected item index is advanced and the player
                        // is reset, which leaves it idle for the next prepare.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language codes as the verse text: 1 and
                    // 2 get their own strings, anything else English.
                    int language = prefs.getInt("SelectLanguage",1);
                    if (language == 1){
                        showMessage(VerseFragment66.this,"कृपया इंटरनेट से कनेक्ट करें");
                    }else if (language == 2){
                        showMessage(VerseFragment66.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else {
                        showMessage(VerseFragment66.this,"Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division gives milliseconds per percent, e.g. a 215000 ms
                            // track gives 2150, so progress 40 seeks to 86000 ms; the remainder
                            // below 100 ms is dropped.
                            int duration = mediaPlayer.getDuration() / 100; // in case of seekbar is 0 to 100
                            int seekTime = (seekBar.getProgress() * duration);
                            mediaPlayer.seekTo(seekTime);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch unconsumed, so the SeekBar still moves its
                // thumb itself.
                return false;
            }
        });

        return rootView;
    }
    /**
     * Static helper that shows a short Snackbar on the given fragment's root view, anchored by the
     * chapters layout id.
     */
    public static void showMessage(VerseFragment66 verseFragment66, String notInternetConnection) {
        AppUtils.showSnackbar(verseFragment66.rootView,R.id.chaptersFragmentLayout,notInternetConnection, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause(){
        super.onPause();
        // Leaving the screen stops the pending timer and resets a playing player, so audio does
        // not continue and the next play starts from a fresh prepare.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayer(mediaPlayer);
    }
    public static boolean playing=false;
    public static void startPlayback() {
        // The flag is toggled rather than set, so this gives "playing" only when called while it
        // is false.
        playing = !playing;
        if (playTextView!=null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }
    /**
     * Holds the timer started in onCreateView so cancelTimer can reach it from onPause.
     */
    public static CountDownTimer countDownTimer=null;

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    public static String formatTime(long millis) {

        // Splits milliseconds into hours, minutes and seconds; e.g. 65000 gives 0, 1 and 5, so no
        // hour part is added and seconds get a leading "0", producing pieces 1, ":" and 05.
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        return AppUtils.concat(hours > 0 ? AppUtils.withSuffix(hours, ":") : ""
                , minutes,":",AppUtils.withPrefix(seconds < 10 ? "0" : "",seconds));
    }

    /**
     * Progress is zeroed after the data source is prepared. Any exception is only printed, not
     * rethrown, so callers go on to read the duration.
     */
    public static void prepareMedia() {
        try {
            // setDataSource is only accepted on an idle player, which is why the click path calls
            // this only after a reset has set playerIdle.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // The parameter shadows the static field; the completion callback passes its own player
        // here, and the rest restores the controls to the stopped look with time "0:00".
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(updateTask);
        playing = false;
        if (playTextView!=null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Progress is position over duration as a percentage, e.g. 30000 of 120000 ms gives 25;
        // when not playing nothing is posted, which ends the update loop.
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(updateTask, 150);
        }
    }
    public boolean isNetworkAvailable(Context context) {
        try {
            // Any exception, including a null context when the fragment is detached, is printed
            // and the method falls through to return false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            // A null result means there is no active network, which also ends in false; VALIDATED
            // means the system has confirmed that internet access works on that network.
            if (networkCapabilities != null) {
                // Check If Device Has Internet Access Or Not
               return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }
}
