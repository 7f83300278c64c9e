/*
 * Shows one verse with a translation chosen by the saved language and the screen orientation,
 * themes the layout from shared preferences, and drives a streamed audio player with a play/pause
 * button, a seek bar and an elapsed-time label. The player, its views and its flags are static, so
 * the static playback methods can act on them and a view built later reuses a player left by an
 * earlier one. The player moves between prepared and reset: onPlaybackCompleted resets it and sets
 * playerIdle, and the next play must prepare it again before starting. While audio runs,
 * updateProgress and progressUpdater repost each other on the handler every 150 ms.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterFifteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment82 extends Fragment {

    /**
     * Receive the verse text and the translation text chosen in onCreateView.
     */
    public TextView sanskritVerseText, englishVerseText;


    /**
     * The views are static so the static playback methods can reach them. Each call of onCreateView reassigns
     * them to the new layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView,currentTimeView,totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public ConstraintLayout playVerseLayout,chaptersLayout;
    /**
     * Read so that landscape gets the one-line verse and no play prompt.
     */
    public int orientation;


    public static MediaPlayer mediaPlayer;
    /**
     * True after a reset, meaning the player needs a data source and a prepare before it can
     * start; false after a successful prepare.
     */
    private static boolean playerIdle = false;
    /**
     * Carries the progressUpdater loop; removeCallbacks with progressUpdater stops it.
     */
    public static final Handler handler = new Handler();
    /**
     * Read by prepareMediaPlayer and by the button's first create call; set in onCreateView before
     * either can run.
     */
    public static String audioUrl;
    /**
     * Tracks which icon the button shows; the button and startPlayback flip it, and
     * onPlaybackCompleted clears it.
     */
    public static boolean isPlaying = false;
    /**
     * Kept so that cancelTimer in onPause can stop it; stays null until a view is built while no
     * player exists.
     */
    public static CountDownTimer countDownTimer = null;

    public View view;
    public static SharedPreferences prefs;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        view = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName="TodayVerseFragment";

        // When today's verse is shown, the activity's chapter list is hidden behind this fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = view.findViewById(R.id.sanskritVerseText);
        englishVerseText = view.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The prompt label is looked up only outside landscape, so later code guards it with null
        // or orientation checks.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE){
            playTextView = view.findViewById(R.id.playTextView);
        }
        currentTimeView = view.findViewById(R.id.currentTime);
        totalDurationView = view.findViewById(R.id.totalDuration);
        playSeekBar = view.findViewById(R.id.playSeekBar);
        playVerseButton = view.findViewById(R.id.playVerseButton);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        chaptersLayout = view.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background =  prefs.getInt("Background",1);

        // Night mode overrides the chosen background; Background defaults to 1, and any value
        // other than 1, 2 or 3 falls through to back_4.
        if(prefs.getBoolean("IsNightMode",false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight) );
        }
        else if(background == 1){
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne) );
        }
        else if(background == 2){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo) );
        }
        else if(background == 3){
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree) );
        }
        else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour) );
        }

        // The bar works in percent (0 to 100); updateProgress and the seek listener convert
        // between percent and milliseconds.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET.appspot.com/o/ChapterFifteen%2F9.mp3?alt=media&token=YOUR_FIREBASE_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // SelectLanguage defaults to 1. Values 1 and 2 both show the Devanagari verse, with 1
        // giving the Hindi translation and prompt and 2 the Marathi ones; any other value shows
        // the romanized verse with English.
        int language = prefs.getInt("SelectLanguage",1);
        if(language == 1 || language == 2){
            // Landscape keeps the verse on one line; portrait breaks it after the first half with
            // a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("श्रोत्रं चक्षु: स्पर्शनं च रसनं घ्राणमेव च | अधिष्ठाय मनश्चायं विषयानुपसेवते ||९||");
            } else {
                sanskritVerseText.setText("श्रोत्रं चक्षु: स्पर्शनं च रसनं घ्राणमेव च |\nअधिष्ठाय मनश्चायं विषयानुपसेवते ||९||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("इस प्रकार जीव दूसरे स्थूल शरीर को धारण करके मन पर ध्यान केंद्रित हुई कान, आंख, जीभ, नाक और स्पर्श जैसी विशिष्ट प्रकार की इंद्रियों को प्राप्त करता है। इस तरह वह एक खास तरह के इंद्रियां समूह का उपभोग करता हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("अशा प्रकारे जीव दुसरे स्थूल शरीर धारण करून मनाशी केंद्रित झालेली कान, नेत्र, जिह्वा, नाक आणि स्पर्श इत्यादी विशिष्ट प्रकारची इंद्रिये प्राप्त करतो. अशा रीतीने तो एका विशिष्ट प्रकारच्या इंद्रियविषय समूहाचा उपभोग घेतो.");
            }
        }
        else {
            if (orientation  == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("śhrotraṁ chakṣhuḥ sparśhanaṁ cha rasanaṁ ghrāṇam eva cha adhiṣhṭhāya manaśh chāyaṁ viṣhayān upasevate");
            } else {
                sanskritVerseText.setText("śhrotraṁ chakṣhuḥ sparśhanaṁ cha rasanaṁ ghrāṇam eva cha\nadhiṣhṭhāya manaśh chāyaṁ viṣhayān upasevate");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishVerseText.setText("Using the sense perceptions of the ears, eyes, skin, tongue, and nose, which are grouped around the mind, the embodied soul savors the objects of the senses.");
        }

        // Start a timer while no media player exists yet
        if (mediaPlayer == null) {
            // Built with this fragment, 2000 and 500, and stored so onPause can cancel it.
            countDownTimer = new ChapterFifteenVerse9AutoPlayTimer(this,2000, 500);
            countDownTimer.start();
        }

        // A player surviving from an earlier view is prepared again so its duration can be shown;
        // auto-play defaults to on and fires only when the activity's current verse is 9.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if(prefs.getBoolean("IsAutoPlay" , true) && ChapterFifteenActivity.currentVerse == 9) {
                // Start playing the audio if auto play is enabled and the 9th verse is displayed
                startPlayback();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes ahead when online, or when audio is already playing so that pausing still
                // works offline; isPlaying is flipped before the player is checked.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    // The first press creates and prepares a player from the URL; after a reset
                    // (playerIdle), the existing player is prepared again instead.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMediaPlayer();

                    // MediaPlayer.create returns null when it fails, and flipping isPlaying back
                    // keeps the flag matching the unchanged icon.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if ( playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if ( playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The branch follows the player's real state rather than isPlaying; pausing
                    // also removes the pending progress callback so the time label stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Set on each press. On finish it advances MainActivity.selectedItem by
                        // one, then resets the player and the controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem ++;
                                onPlaybackCompleted(mediaPlayer);
                            }
                        });
                    }
                }
                else {
                    // The offline message follows the saved language, which defaults to 1.
                    int language1 = prefs.getInt("SelectLanguage",1);
                    if (language1 == 1)
                        showSnackbar(ChapterVersesFragment82.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language1 == 2)
                        showSnackbar(ChapterVersesFragment82.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(ChapterVersesFragment82.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeks only on a prepared player; after a reset, touches move the bar but do not
                // seek.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, a duration of 45,000 ms with the bar at 40 gives 45,000
                            // / 100 = 450, times 40 = 18,000 ms, shown as "0:18".
                            int playPosition = mediaPlayer.getDuration() / 100 * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the event to the SeekBar, so it still moves its thumb and
                // progress.
                return false;
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancel the timer and stop current playback
        cancelTimer();
        // Leaving the screen while audio plays resets the player as a natural finish would, so the
        // next play prepares it afresh.
        if( mediaPlayer != null && mediaPlayer.isPlaying()){
            onPlaybackCompleted(mediaPlayer);
        }
    }

    /**
     * Flips isPlaying rather than setting it, so the pause icon matches the flag only when the
     * flag was false before the call.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if ( playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        // mediaPlayer must already be prepared here. The caller in onCreateView runs prepareMediaPlayer
        // first.
        mediaPlayer.start();
        // Starts the 150 ms progress loop.
        updateProgress();
        if (mediaPlayer != null) {
            // Same completion handling as the button: advance selectedItem, then reset.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem ++;
                    onPlaybackCompleted(mediaPlayer);
                }
            });
        }
    }

    /**
     * Does nothing when no timer was ever created.
     */
    public static void cancelTimer(){
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * Anchored on chaptersFragmentLayout inside the instance's view, so the instance must already
     * have run onCreateView.
     */
    public static void showSnackbar(ChapterVersesFragment82 instance ,String message) {
        Snackbar.make(instance.view.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * setDataSource is valid only on an idle player, which onPlaybackCompleted's reset provides,
     * and prepare blocks until the stream is ready. On any exception the stack trace is printed,
     * playerIdle keeps its value and the bar is not reset.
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

    /**
     * For example, 12,000 ms into 48,000 ms gives 0.25 × 100 = 25. It then posts progressUpdater,
     * which calls back here after 150 ms; the loop ends on the first tick after playback stops or
     * when the callback is removed.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            playSeekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        // reset returns the player to idle, which is why playerIdle is set and the next start must
        // go through prepareMediaPlayer.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }
    /**
     * Runs updateProgress first, which schedules the next tick only while playing, then writes the
     * current position to the time label.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Update playback progress and current time
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * Hours appear only when nonzero, minutes are not padded, and seconds always have two digits.
     * For example, 65,000 ms gives 1 minute and 5 seconds, so "1:05"; 3,725,000 ms gives 1 h, 2
     * min and 5 s, so "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) (milliseconds % 3600000) / 60000;
        int seconds = (int) ((milliseconds % 60000) / 1000);

        StringBuilder timeBuilder = new StringBuilder();
        if (hours > 0) {
            timeBuilder.append(hours).append(":");
        }
        timeBuilder.append(minutes).append(":");
        if (seconds < 10) {
            timeBuilder.append("0");
        }
        timeBuilder.append(seconds);

        return timeBuilder.toString();
    }

    /**
     * Returns true only when an active network exists and its capabilities report internet access;
     * no network, null capabilities or any exception give false.
     */
    public  boolean isNetworkAvailable(Context context) {
        try {
            // Check whether the active network offers internet access
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = cm.getActiveNetwork();

            if (activeNetwork != null) {
                NetworkCapabilities capabilities =  cm.getNetworkCapabilities(activeNetwork);

                if (capabilities != null) {
                    // Check if the device is connected to a network with internet access
                    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
