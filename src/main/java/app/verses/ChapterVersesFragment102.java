/*
 * Shows one verse in Sanskrit with a translation chosen by the SelectLanguage preference, themes
 * the screen from the Background and IsNightMode preferences, and plays the verse audio from a
 * remote URL with a seek bar and elapsed and total times. The player, its views and the playback
 * flags are static, so the static helpers act on whichever fragment instance last ran
 * onCreateView. A play tap creates or re-prepares the player, then starts or pauses it, while
 * updateSeekBar and progressUpdater re-post each other every 150 ms as long as audio plays.
 * Natural completion, and onPause while playing, both go through onPlaybackComplete, which resets
 * the player and marks it idle until prepareMediaPlayer runs again.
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
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;

public class ChapterVersesFragment102 extends Fragment {

    public View rootView;
    public TextView sanskritTextView, englishTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player, and false again only after
     * prepareMediaPlayer gets through prepare; the play tap and the seek bar read it to know the
     * player needs a new data source.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Created with no looper argument, so it runs posted work on the looper of the thread that
     * first loads this class; removeCallbacks on it is what stops the seek bar loop.
     */
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public static SharedPreferences preferences;
    /**
     * Stays null until a timer is started in onCreateView, which is why cancelCountDownTimer
     * checks it first.
     */
    public static CountDownTimer countDownTimer = null;
    public static String audioUrl;
    public int orientation;
    /**
     * Flag behind the play or pause icon; the actual start or pause decision reads
     * mediaPlayer.isPlaying() instead of this.
     */
    public static boolean isPlaying = false;

    /**
     * This depends on rootView, which is set when onCreateView runs.
     */
    public static void showSnackbar(ChapterVersesFragment102 activity, String message) {
        // The chaptersFragmentLayout view only anchors the Snackbar, which searches upward from it
        // for a suitable parent to show in.
        Snackbar.make(activity.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records the current screen name in MainActivity and, when showing the daily verse, hides
        // MainActivity's chapter list.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is looked up only in portrait; later setText calls are guarded by the same
        // orientation test and visibility changes by a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1 and IsNightMode to false; night mode wins over any background
        // choice, and any value other than 1, 2 or 3 falls through to the fourth background.
        int backgroundChoice = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundChoice == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundChoice == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundChoice == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is a percentage from 0 to 100; updateSeekBar and the seek runnable both scale
        // by this 100.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F62.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // SelectLanguage 1 and 2 share the Devanagari verse and each get their own translation and
        // label, any other value gets the romanized verse and English; an unset preference
        // defaults to 1.
        int globalLanguage = preferences.getInt("SelectLanguage", 1);
        if (globalLanguage == 1 || globalLanguage == 2) {
            // Landscape shows the verse on one line, portrait breaks it into two lines with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("\u0924\u092e\u0947\u0935 \u0936\u0930\u0923\u0902 \u0917\u091a\u094d\u091b \u0938\u0930\u094d\u0935\u092d\u093e\u0935\u0947\u0928 \u092d\u093e\u0930\u0924 | \u0924\u0924\u094d\u092a\u094d\u0930\u0938\u093e\u0926\u093e\u0924\u094d\u092a\u0930\u093e\u0902 \u0936\u093e\u0928\u094d\u0924\u093f\u0902 \u0938\u094d\u0925\u093e\u0928\u0902 \u092a\u094d\u0930\u093e\u092a\u094d\u0938\u094d\u092f\u0938\u093f \u0936\u093e\u0936\u094d\u0935\u0924\u092e\u094d ||\u096c\u0968||");
            else
                sanskritTextView.setText("\u0924\u092e\u0947\u0935 \u0936\u0930\u0923\u0902 \u0917\u091a\u094d\u091b \u0938\u0930\u094d\u0935\u092d\u093e\u0935\u0947\u0928 \u092d\u093e\u0930\u0924 |\n\u0924\u0924\u094d\u092a\u094d\u0930\u0938\u093e\u0926\u093e\u0924\u094d\u092a\u0930\u093e\u0902 \u0936\u093e\u0928\u094d\u0924\u093f\u0902 \u0938\u094d\u0925\u093e\u0928\u0902 \u092a\u094d\u0930\u093e\u092a\u094d\u0938\u094d\u092f\u0938\u093f \u0936\u093e\u0936\u094d\u0935\u0924\u092e\u094d ||\u096c\u0968||");

            if (globalLanguage == 1) { // Hindi
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishTextView.setText("\u0939\u0947 \u092d\u093e\u0930\u0924 ! \u092a\u0942\u0930\u0940 \u0924\u0930\u0939 \u0938\u0947 \u0909\u0928\u0915\u0947 \u0938\u093e\u092e\u0928\u0947 \u0938\u092e\u0930\u094d\u092a\u0923 \u0915\u0930\u094b\u0964 \u0909\u0928\u0915\u0940 \u0915\u0943\u092a\u093e \u0938\u0947 \u0924\u0941\u092e\u094d\u0939\u0947\u0902 \u0926\u093f\u0935\u094d\u092f \u0936\u093e\u0902\u0924\u093f \u0914\u0930 \u0938\u0928\u093e\u0924\u0928 \u092a\u0930\u092e\u0927\u093e\u092e \u0915\u0940 \u092a\u094d\u0930\u093e\u092a\u094d\u0924\u093f \u0939\u094b\u0917\u0940\u0964");
            } else { // Marathi
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishTextView.setText("\u0939\u0947 \u092d\u093e\u0930\u0924\u093e ! \u092a\u0942\u0930\u094d\u0923\u092a\u0923\u0947 \u0924\u094d\u092f\u093e\u0932\u093e \u0936\u0930\u0923 \u091c\u093e. \u0924\u094d\u092f\u093e\u091a\u094d\u092f\u093e \u0915\u0943\u092a\u0947\u0928\u0947 \u0924\u0941\u0932\u093e \u0926\u093f\u0935\u094d\u092f \u0936\u093e\u0902\u0924\u0940 \u0906\u0923\u093f \u0938\u0928\u093e\u0924\u0928 \u092a\u0930\u092e\u0927\u093e\u092e\u093e\u091a\u0940 \u092a\u094d\u0930\u093e\u092a\u094d\u0924\u0940 \u0939\u094b\u0908\u0932.");
            }

        } else { // English
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("tam eva \u015bhara\u1e47a\u1e41 gachchha sarva-bh\u0101vena bh\u0101rata tat-pras\u0101d\u0101t par\u0101\u1e41 \u015bh\u0101nti\u1e41 sth\u0101na\u1e41 pr\u0101psyasi \u015bh\u0101\u015bhvatam");
            else
                sanskritTextView.setText("tam eva \u015bhara\u1e47a\u1e41 gachchha sarva-bh\u0101vena bh\u0101rata\ntat-pras\u0101d\u0101t par\u0101\u1e41 \u015bh\u0101nti\u1e41 sth\u0101na\u1e41 pr\u0101psyasi \u015bh\u0101\u015bhvatam");
            englishTextView.setText("Surrender exclusively unto him with your whole being, O Bharat. By his grace, you will attain perfect peace and the eternal abode.");
        }

        // With no player yet, a ChapterEighteenVerse62Timer built with this fragment and the
        // values 2000 and 500 is started; onPause stops it through cancelCountDownTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterEighteenVerse62Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left over from an earlier visit is given the data source again, and plays at
        // once only when IsAutoPlay (default true) is on and ChapterEighteenActivity.globalVerse
        // is 62.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true))
                if (ChapterEighteenActivity.globalVerse == 62) {
                    startPlayback();
                }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap goes through when a network is up or when audio is already playing, so
                // pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player exists; if creation yields null the flip is
                    // undone below, so the icon state stays as it was.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // create returns an already prepared player, so only a reset player goes
                        // through prepareMediaPlayer.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Start or pause is chosen from the player's own state, not from isPlaying;
                    // pausing also drops the pending progressUpdater so the seek bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }
                    if (mediaPlayer != null) {
                        // The listener is attached again on every tap; on natural completion it
                        // advances MainActivity.selectedItem by one before resetting the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows SelectLanguage too: 1 and 2 get Devanagari text,
                    // any other value gets English.
                    int globalLanguage1 = preferences.getInt("SelectLanguage", 1);
                    if (globalLanguage1 == 1)
                        showSnackbar(ChapterVersesFragment102.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (globalLanguage1 == 2)
                        showSnackbar(ChapterVersesFragment102.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showSnackbar(ChapterVersesFragment102.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped when there is no player or when it has been reset and not
                // prepared again; returning false lets the SeekBar still handle the touch itself.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a 123,456 ms track gives 123,456 / 100 = 1,234 ms per step
                            // in integer math, so progress 25 seeks to 30,850 ms.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;

    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled on every pause; a playing player is reset through
        // onPlaybackComplete, which, unlike the completion listener, does not advance
        // MainActivity.selectedItem.
        cancelCountDownTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Same start path as a play tap but with no network check or player creation: mediaPlayer must
     * already be non-null and prepared, and isPlaying is flipped rather than set.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();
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

    public static void cancelCountDownTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Example: 3,725,000 ms gives 1 hour with 125,000 ms left, then 2 minutes with 5,000 ms left,
     * then 5 seconds, so "1:2:05"; hours appear only when above zero and only seconds are
     * zero-padded, so 65,000 ms gives "1:05".
     */
    public static String formatTime(long milliseconds) {
        String hoursFormatted = "";
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // Each remainder is below one hour, so the int casts on the next lines stay in range.
        milliseconds = milliseconds % (1000 * 60 * 60);
        int minutes = (int) milliseconds / (1000 * 60);
        milliseconds = milliseconds % (1000 * 60);
        int seconds = (int) milliseconds / 1000;
        if (hours > 0) {
            hoursFormatted = hours + ":";
        }
        String secondsFormatted = "";
        if (seconds < 10) {
            secondsFormatted += "0" + seconds;
        } else {
            secondsFormatted += seconds;
        }
        return hoursFormatted + minutes + ":" + secondsFormatted;
    }

    /**
     * Runs on handler; updateSeekBar re-posts this runnable 150 ms later while audio plays, so the
     * loop ends on the first run after playback stops or when removeCallbacks clears it.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * The seek bar goes back to 0 last. Any failure is printed and swallowed, so callers go on
     * with the player in whatever state it reached.
     */
    public static void prepareMediaPlayer() {
        try {
            // setDataSource needs an idle player, which onPlaybackComplete's reset provides;
            // prepare() blocks the calling thread until the remote file is ready.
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
        // reset returns the player to the idle state with no data source, which is why playerIdle
        // is set and the next play tap calls prepareMediaPlayer.
        mp.reset();
        playerIdle = true;
        // Removing the pending progressUpdater ends the seek bar loop so it cannot read the reset
        // player.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Fixed text matches what formatTime(0) would give: zero minutes and padded zero seconds,
        // "0:00".
        currentTimeView.setText("0:00");
    }

    public static void updateSeekBar() {
        if (mediaPlayer.isPlaying()) {
            // Example: at 30,000 ms of 120,000 ms the float ratio 0.25 times 100 gives progress
            // 25; without the float cast the division would truncate to 0. When not playing,
            // nothing is posted and the loop stops.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        // Any exception during the lookup leaves the result false.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            // No active network gives null capabilities and so false; otherwise the answer is
            // whether the network claims the internet capability, not whether that access has been
            // validated.
            if (networkCapabilities != null)
                isAvailable = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }

}
