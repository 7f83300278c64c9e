/*
 * Shows one verse, in Devanagari or transliterated form, with a translation picked by a stored
 * language setting, and streams its recitation from a remote audio file. Most player state is
 * static (the MediaPlayer, the playing and idle flags, the Handler and the views), so static
 * methods can drive playback and the player outlives a single view. onCreateView binds views,
 * applies a background theme and fills the texts. It then either starts a two-second countdown
 * when no player exists, or re-prepares the existing player and may autoplay. updateProgress and
 * progressUpdater repost each other every 150 ms to move the seek bar, and after resetPlayer the
 * player must pass through prepareMedia before it can play or seek again.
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

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment37 extends Fragment {

    public View rootView;
    public TextView sanskritText, englishText;

    /**
     * These static views always point at the views from the most recent onCreateView, so the
     * static methods can update the screen without an instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public int orientation;
    /**
     * Null until the play button creates it; onCreateView uses null to choose between starting the
     * countdown and reusing the existing player.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by resetPlayer and cleared only when prepareMedia succeeds; while true, seek
     * touches are ignored and the next click re-prepares the player.
     */
    private static boolean playerIdle = false;
    /**
     * Carries the progressUpdater loop; removing that callback here is how the click pause and
     * resetPlayer stop the loop at once.
     */
    public static final Handler handler = new Handler();
    /**
     * Tracks what the button shows; click and startPlayback flip it, while pausePlayback and
     * resetPlayer force it false.
     */
    public static boolean playing = false;
    public static SharedPreferences prefs;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;

    public ConstraintLayout playVerseLayout, chaptersLayout;

    // It will show messages to user
    public static void showMessage(VersePlayerFragment37 versePlayer, String message) {
        // Delegates to AppUtils with a short Snackbar anchored to the chaptersFragmentLayout view
        // inside rootView.
        AppUtils.showMessage(versePlayer.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records this screen in MainActivity and hides its chapter list when showing the verse of
        // the day.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // Outside landscape the hint is looked up; in landscape the static field is left as it
        // was, so every later use checks orientation or null first.
        if (orientation!= Configuration.ORIENTATION_LANDSCAPE) playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the stored background; otherwise values 1 to 3 pick their theme and
        // any other value falls to the fourth.
        int fragmentNumber = prefs.getInt("Background", 1);
        if (prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else {
            if (fragmentNumber == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (fragmentNumber == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (fragmentNumber == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // A maximum of 100 makes progress a percentage, which both updateProgress and the seek
        // handler assume.
        seekBar.setMax(100); // 100% progress

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F66.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // If Language is Hindi or Marathi.
        int language = prefs.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritText.setText("सर्वधर्मान्परित्यज्य मामेकं शरणं व्रज | अहं त्वां सर्वपापेभ्यो मोक्षयिष्यामि मा शुच: ||६६||");
            else sanskritText.setText("सर्वधर्मान्परित्यज्य मामेकं शरणं व्रज |\nअहं त्वां सर्वपापेभ्यो मोक्षयिष्यामि मा शुच: ||६६||");
            // If Language is Hindi.
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("सभी धर्मों का त्याग करो और केवल मेरी शरण लो। मैं तुम्हें सभी पापों से मुक्त कर दूंगा। डरो मत।");
            }
            else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("हा श्लोक ऐका");
                englishText.setText("सर्व प्रकारच्या धर्मांचा त्याग कर आणि केवळ मलाच शरण ये. मी तुला सर्व पापांपासून मुक्त करीन. तू भयभीत होऊ नकोस.");
            }
        }

        // If Language is English .
        else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritText.setText("sarva-dharmān parityajya mām ekaṁ śharaṇaṁ vraja ahaṁ tvāṁ sarva-pāpebhyo mokṣhayiṣhyāmi mā śhuchaḥ");
            else sanskritText.setText("sarva-dharmān parityajya mām ekaṁ śharaṇaṁ vraja\nahaṁ tvāṁ sarva-pāpebhyo mokṣhayiṣhyāmi mā śhuchaḥ");
            englishText.setText("Abandon all varieties of dharmas and simply surrender unto me alone. I shall liberate you from all sinful reactions; do not fear.");
        }

        // Start a 2 second countdown timer while no player exists
        if (mediaPlayer == null) {
            // The timer runs 2000 ms with 500 ms ticks and is kept in countDownTimer so onPause
            // can cancel it.
            countDownTimer = new ChapterEighteenAutoPlayTimer66(VersePlayerFragment37.this, 2000L, 500L);
            countDownTimer.start();
        }

        // If a player already exists.
        if (mediaPlayer != null) {
            // The source is set again and prepared before the duration is read; a failure is
            // printed and swallowed inside prepareMedia.
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay defaults to on and happens only when ChapterEighteenActivity.globalVerse is
            // 66.
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 66) VersePlayerFragment37.startPlayback();
        }

        // Play and Pause the Music
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is needed to start, but a playing player may still be toggled
                // offline so that pausing works.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    // MediaPlayer.create prepares synchronously and returns null on failure; the
                    // check below then undoes the flag flip and leaves the UI unchanged.
                    if (mediaPlayer == null) mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) prepareMedia();
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playTextView!=null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else {
                        if (playTextView!=null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The action follows the player's real state rather than the playing flag, so
                    // the pause branch also clears the pending progress update.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer!=null) {
                        // The listener is registered again on every click; on completion it
                        // advances MainActivity.selectedItem and resets the player to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem ++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Language 1 and 2 get their own Devanagari messages; any other value gets the
                    // English one.
                    if (prefs.getInt("SelectLanguage", 1) == 1) showMessage(VersePlayerFragment37.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (prefs.getInt("SelectLanguage", 1) == 2) showMessage(VersePlayerFragment37.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showMessage(VersePlayerFragment37.this,"Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, a 120000 ms track with the bar at 25 gives 120000 / 100
                            // * 25 = 30000 ms.
                            int seekPosition = mediaPlayer.getDuration() / 100 * seekBar.getProgress();
                            mediaPlayer.seekTo(seekPosition);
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

    // Updates the progress and the current time while playing
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress reposts this runnable only while the player is playing, so the loop
            // ends by itself after a pause or completion.
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };

    // Restarting the Playback of Music
    public static void restartPlayback(boolean isNetworkAvailable) {
        if (isNetworkAvailable) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    // The player rewinds to 0 after its source is set again. Nothing happens
                    // without a network, without a player, or while it is already playing.
                    prepareMedia();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    // Starting the Playback of Music
    public static void startPlayback() {
        // The flag is flipped, not set, so callers call this while playing is false; mediaPlayer
        // must already exist and be prepared, because start runs before the null check.
        playing = !playing;
        if (playTextView!=null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer!=null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem ++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    // Cancel the timer and stop the Music when the fragment pauses
    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops the timer firing after the fragment leaves; a playing player is reset
        // to idle, while a paused one is left as it is.
        cancelTimer();
        if (mediaPlayer!=null) {
            if (mediaPlayer.isPlaying()) resetPlayer(mediaPlayer);
        }
    }

    // Canceling the timer
    public static void cancelTimer() {
        // Does nothing when no timer was started.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    // Pausing the Playback of Music
    public static void pausePlayback() {
        if(mediaPlayer!=null) {
            // The progress loop is not removed here; it stops on its next run because isPlaying is
            // then false.
            if (mediaPlayer.isPlaying()){
                mediaPlayer.pause();
                playing = false;
                if (playTextView!=null) playTextView.setVisibility(View.VISIBLE);
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    // Formating the Time to Set Play Time Text
    public static String formatTime(long milliseconds) {
        // For example, 3725000 ms gives 1 hour, 125000 ms left giving 2 minutes, and 5 seconds, so
        // "1:2:05"; 65000 ms gives "1:05".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String hoursText = "";
        if (hours > 0) hoursText = hours + ":";

        String secondsText = "";
        // Only seconds are zero-padded; minutes are never padded and hours appear only when above
        // zero.
        if (seconds < 10) secondsText = "0";

        return hoursText + minutes + ":" + secondsText + seconds;
    }

    // Preparing the Music Source path to Player
    public static void prepareMedia() {
        try {
            // prepare is synchronous and blocks the calling thread until the remote source is
            // ready.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Reached only when both calls succeed, so after a failure the player stays marked
            // idle and the next click tries again.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Stoping the Playback of Music and Resetting the player
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // reset returns the player to the idle state, which discards its data source until
        // prepareMedia sets it again.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView!=null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime(0) returns, so the text looks the same as a freshly prepared
        // track.
        currentTimeView.setText("0:00");
    }

    // Updating the SeekBar Progress
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            // For example, position 30000 ms of 120000 ms gives 30000 / 120000 * 100 = 25, so the
            // bar shows 25.
            float progressPercentage = (float) currentPosition / duration * 100;
            seekBar.setProgress((int) progressPercentage);
            // progressUpdater calls back into this method, forming the 150 ms loop that runs while
            // the player plays.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvail;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Only a network the system has validated as reaching the internet counts; no active
            // network yields null capabilities and so false.
            isNetworkAvail = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception ex) {
            // Any failure, such as a null context or no connectivity service, is treated as no
            // network.
            isNetworkAvail = false;
            ex.printStackTrace();
        }
        return isNetworkAvail;
    }
}
