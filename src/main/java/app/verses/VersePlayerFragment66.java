/*
 * Shows one verse with an audio player. onCreateView binds the views to static fields and picks
 * the background and text from shared preferences. It then either starts a timer to set up the
 * player or, if a player is already held, prepares it and may auto-play. The play button and seek
 * bar drive a single static MediaPlayer, and progressUpdater, posted on a static Handler every 150
 * ms while playing, moves the bar and the elapsed-time label. Finishing a track, or pausing the
 * fragment mid-play, goes through onPlaybackComplete, which resets the player and marks it idle so
 * the next play calls prepareMedia before starting.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;

/**
 * Views and player state are static so the static helpers and the timer classes can reach them;
 * each call of onCreateView rebinds them to the views it just inflated.
 */
public class VersePlayerFragment66 extends Fragment {
    public View rootView;
    /**
     * Assigned in onCreateView and read by the click listener and the player setup, so it is null
     * until the first inflate.
     */
    public static SharedPreferences prefs;
    public TextView englishVerseText;
    public TextView sanskritVerseText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public ConstraintLayout chaptersFragmentLayout;
    public ConstraintLayout playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Tracks whether the button shows pause or play; it is flipped on each accepted tap and in
     * autoPlay, and forced false on completion.
     */
    public static boolean isPlaying = false;
    /**
     * Held so cancelTimer can stop it from onPause; it stays null until an inflate happens with no
     * player.
     */
    public static CountDownTimer timer = null;
    public static String audioUrl;
    /**
     * Static, so it is shared across fragment instances; a non-null value at inflate time is taken
     * as an existing player to reuse.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player and false after a successful prepareMedia;
     * while true, taps re-prepare before playing and seek-bar touches are ignored, since a reset
     * MediaPlayer has no data source.
     */
    private static boolean playerIdle = false;

    /**
     * Runs progressUpdater; each stop path ends the 150 ms refresh loop by removing its callbacks
     * here.
     */
    public static final Handler handler = new Handler();

    /**
     * Each run calls updateProgress, which posts this runnable again only while playing, so the
     * loop ends on its own once playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The elapsed-time label is refreshed on every run, including the last one after
            // playback stopped, so it shows where the track ended or paused.
            long currentPosition = mediaPlayer.getCurrentPosition();
            String time = formatTime(currentPosition);
            currentTimeView.setText(time);

        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records the current fragment name in MainActivity, and makes MainActivity's chapter list
        // invisible when its today-verse flag is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);}

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is looked up only outside landscape, and every later use is guarded by the
        // same orientation test or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);


        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over the chosen background; Background values other than 1, 2 and 3 fall
        // through to the fourth drawable and colour, so a stored 7 gives back_4.
        int background = prefs.getInt("Background", 1);
        if (prefs.getBoolean("IsNightMode", false)) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else if (background == 1) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

        } else if (background == 2) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

        } else if (background == 3) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept in hundredths of the track, which updateProgress and the seek listener
        // both assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSixteen%2F17.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse with one of two Devanagari translations, and
        // any other value shows the transliteration and English. Landscape keeps each verse on one
        // line, while portrait splits it in two with a newline.
        int selectLanguage = prefs.getInt("SelectLanguage", 1);
        if (selectLanguage == 1 || selectLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("आत्मसम्भाविता: स्तब्धा धनमानमदान्विता: | यजन्ते नामयज्ञैस्ते दम्भेनाविधिपूर्वकम् ||१७||");
            } else {
                sanskritVerseText.setText("आत्मसम्भाविता: स्तब्धा धनमानमदान्विता: |\nयजन्ते नामयज्ञैस्ते दम्भेनाविधिपूर्वकम् ||१७||");
            }

            if(selectLanguage == 1){
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");}
                englishVerseText.setText("जो खुद को श्रेष्ठ मानते हैं और हमेशा असभ्य होते हैं, धन और झूठी प्रतिष्ठा से ग्रस्त राक्षसी लोग कभी-कभी शास्त्रों का पालन किए बिना,अहंकार से केवल नाममात्र यज्ञ करते हैं।");

            }else{
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("हा श्लोक ऐका");
            }
            englishVerseText.setText("आपल्याला श्रेष्ठ मानणारे आणि सदैव उद्धट असणारे, धन आणि खोट्या प्रतिष्ठेने मदांध झालेले आसुरी लोक कधीकधी शास्त्रांच्या विधीविधानांचे पालन न करता, अहंभावाने केवळ नाममात्र यज्ञ करतात.");                }

        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("ātma-sambhāvitāḥ stabdhā dhana-māna-madānvitāḥ yajante nāma-yajñais te dambhenāvidhi-pūrvakam");
            } else {
                sanskritVerseText.setText("ātma-sambhāvitāḥ stabdhā dhana-māna-madānvitāḥ\nyajante nāma-yajñais te dambhenāvidhi-pūrvakam");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishVerseText.setText("Such self-conceited and stubborn people, full of pride and arrogant in their wealth, perform ostentatious sacrifices in name only, with no regard to the rules of the scriptures.");

        }

        // With no player yet, setup is left to the timer started here, which runs 2000 ms with 500
        // ms ticks and is kept so onPause can cancel it.
        if (mediaPlayer==null){
            timer = new ChapterSixteenTimer(this,2000, 500);
            timer.start(); // Start the countdown
        }


        // A player surviving from earlier is prepared again and its length shown; it auto-plays
        // only when the preference (default true) is on and the activity's current verse is 17.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = prefs.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterSixteenActivity.currentVerse == 17) {
                autoPlay();
            }
        }


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network check is skipped when something is already playing, so pausing works
                // offline; otherwise a tap with no validated network only shows a message in the
                // chosen language.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // isPlaying is flipped first and flipped back below if no player could be
                    // created, leaving the button state as it was.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The action follows the player, not isPlaying: a playing player is paused and
                    // the refresh loop stopped, and any other is started and the loop begun.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set on every tap; on completion it increments
                        // MainActivity.selectedItem and then resets everything through
                        // onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    int language = prefs.getInt("SelectLanguage",1);
                    if(language==1){
                        showSnackbar(VersePlayerFragment66.this,"कृपया इंटरनेट से कनेक्ट करें");

                    }else if(language==2){
                        showSnackbar(VersePlayerFragment66.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else{
                        showSnackbar(VersePlayerFragment66.this,"Please Connect to Internet..");

                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are ignored while the player is idle, since seeking a reset MediaPlayer
                // is not allowed.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // The bar runs from 0 to 100, so each step is one hundredth of the track
                            int totalDuration = mediaPlayer.getDuration();
                            int progress = ((SeekBar) view).getProgress();
                            // Integer division: for a 250,050 ms track each step is 2500 ms, so
                            // progress 40 seeks to 100,000 ms and progress 100 to 250,000 ms,
                            // never past the end.
                            int duration = totalDuration / 100;
                            int seekedTo = progress * duration;
                            mediaPlayer.seekTo(seekedTo);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, which is what moves the thumb.
                return false;
            }
        });

        return rootView;
    }

    public static void showSnackbar(VersePlayerFragment66 verseOneFragment, String msg) {

        // Needs rootView from onCreateView; the bar is anchored to the fragment's
        // chaptersFragmentLayout.
        Snackbar snackbar = Snackbar.make(verseOneFragment.rootView.findViewById(R.id.chaptersFragmentLayout), msg, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the timer stops pending player setup once the fragment pauses; a playing
        // track is reset as if it had finished, so it must be prepared again on return.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects a non-null, prepared mediaPlayer and a bound playButton; like a tap it flips
     * isPlaying rather than setting it, then starts playback, the refresh loop and the completion
     * handler.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    public static void cancelTimer() {
        // Does nothing when no timer was ever created.
        if (timer != null) {
            timer.cancel();
        }
    }

    public static String formatTime(long milliseconds) {
        // Hours appear only when non-zero and minutes are not padded: 65,000 ms gives 0 hours, 1
        // minute and 5 seconds, "1:05", while 3,725,000 ms gives "1:2:05".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        String time = "";
        if (hours > 0) {
            time = hours + ":";
        }
        time += minutes + ":";
        time += (seconds < 10 ? "0" : "") + seconds;
        return time;
    }

    /**
     * Moves a reset player from idle back to prepared; prepare() is synchronous, so the call
     * blocks until the stream is ready. Any failure is only printed, leaving playerIdle as it was
     * so the next tap tries again.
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

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset() returns the player to idle and drops its source; playerIdle records that so the
        // next play goes through prepareMedia.
        mediaPlayer.reset();
        playerIdle = true;
        // Stops the refresh loop and restores the play button, bar and clock to their start
        // values.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The ratio is computed in float before scaling: 30,000 ms of 120,000 ms gives 0.25 ×
            // 100 = 25. Reposting only while playing is what ends the loop.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network has the validated capability; with no active
     * network the capabilities are null, and any exception, such as one from a null context, also
     * gives false.
     */
    public boolean isNetworkAvailable(Context con) {
        boolean isConnected = false; // Initially set to false
        try {
            ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network nw = cm.getActiveNetwork();
            NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
            if (actNw != null && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true; // Internet is available
            }
        } catch (Exception e) {
            e.printStackTrace(); // Print the exception for debugging
        }
        return isConnected; // Return the final result
    }

}
