/*
 * Shows one fixed verse, with its script and translation picked from saved preferences, and a
 * player that streams the verse audio from a fixed URL. The views, the MediaPlayer and the
 * playback flags are static, so each onCreateView rebinds the views while the player outlives any
 * single fragment instance. Playback goes through start, then updateSeekBar, which reposts
 * progressUpdater on the handler every 150 ms while audio plays. onPlaybackComplete resets the
 * player and marks it idle, so the next play must run prepareMedia first. onPause uses the same
 * reset to stop a track that is still playing.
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

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

/**
 * Every static member is shared by all instances, and the instance created last owns the views
 * those members point at.
 */
public class VerseFragment15 extends Fragment {
    public TextView sanskritVerseView, englishVerseView;
    /**
     * Reassigned on each onCreateView; in landscape playTextView is not looked up, so it keeps
     * whatever value it already had, which may be null.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Set in onCreateView and read both by MediaPlayer.create on the first play click and by
     * prepareMedia after a reset.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;
    public View rootView;
    public int orientation;
    /**
     * Null until the first play click creates it; nothing here sets it back to null, so later
     * instances reuse the same player.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True from onPlaybackComplete until prepareMedia succeeds; while true, seek-bar touches are
     * ignored and a play click prepares the player again.
     */
    private static boolean playerIdle = false;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that first
     * loads this class.
     */
    public static final Handler handler = new Handler();
    public ConstraintLayout chaptersLayout, playVerseLayout;
    /**
     * Forms a loop with updateSeekBar, which reposts this runnable only while the player is
     * playing, so the loop ends by itself after a pause or reset.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatDuration(currentDuration));

        }
    };
    /**
     * Follows the button state rather than the player: clicks and startPlayback flip it, and
     * onPlaybackComplete forces it to false.
     */
    public static boolean isPlaying = false;

    /**
     * Started only when no player exists yet; cancelCountDown stops it but keeps the reference.
     */
    public static CountDownTimer countDownTimer = null;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // INVISIBLE hides the chapter list but keeps its layout space.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        // The play hint label is only looked up outside landscape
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
        // Keys read from this file are Background, IsNightMode, SelectLanguage and IsAutoPlay.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int chosenBackground = preferences.getInt("Background", 1);
        // Night mode overrides the chosen background. Background values 1 to 3 map to their own
        // drawable and colour, and any other value, such as 4 or 7, falls through to the fourth
        // set.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (chosenBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (chosenBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (chosenBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

            }
        }

        // Progress is a percentage from 0 to 100, and both updateSeekBar and the seek-touch math
        // depend on that range.
        seekBar.setMax(100); // Set the maximum value for SeekBar

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterFifteen%2F20.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 share the Devanagari verse and each sets its own hint and translation;
        // any other value gets the transliteration with English. Landscape puts both verse halves
        // on one line, while portrait splits them with a newline.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("इति गुह्यतमं शास्त्रमिदमुक्तं मयानघ | एतद्बुद्ध्वा बुद्धिमान्स्यात्कृतकृत्यश्च भारत ||२०||");
            } else {
                sanskritVerseView.setText("इति गुह्यतमं शास्त्रमिदमुक्तं मयानघ |\nएतद्बुद्ध्वा बुद्धिमान्स्यात्कृतकृत्यश्च भारत ||२०||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseView.setText("हे निष्पाप अर्जुन! यह वैदिक धर्मग्रंथों का सर्वोच्च आधार है और मैंने अब इसका खुलासा किया है। जो कोई भी यह जानता है वह बुद्धिमान हो जाता है और उसके प्रयासों से सिद्ध होता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseView.setText("हे निष्पाप अर्जुना ! हा वैदिक शास्त्रांचा परमगृह्य गाभा आहे आणि तो आता मी तुला प्रकट केला आहे. जो कोणी हे जाणेल तो बुद्धिमान होतो आणि त्याच्या प्रयत्नांद्वारे सिद्ध होतो.");

            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("iti guhyatamaṁ śhāstram idam uktaṁ mayānagha etad buddhvā buddhimān syāt kṛita-kṛityaśh cha bhārata");

            } else {
                sanskritVerseView.setText("iti guhyatamaṁ śhāstram idam uktaṁ mayānagha\netad buddhvā buddhimān syāt kṛita-kṛityaśh cha bhārata");

            }
            englishVerseView.setText("I have shared this most secret principle of the Vedic scriptures with you, O sinless Arjun. By understanding this, a person becomes enlightened, and fulfills all that is to be accomplished.");
        }

        // With no player yet, a timer built from this fragment, 2000 and 500 is started. The else
        // case below runs only when a player already exists, so at most one of the two runs per
        // creation.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterFifteenSection20AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }


        if (mediaPlayer != null) {
            // Called on the existing player regardless of its state; prepareMedia prints any
            // exception and carries on, so the duration and autoplay still follow.
            prepareMedia();
            totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));

            // Autoplay defaults to on when the preference is unset, and it only runs when
            // ChapterFifteenActivity.currentVerse is 20.
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterFifteenActivity.currentVerse == 20) {
                    startPlayback();
                }
            }
        }



        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A playing track may still be paused without a network; starting playback
                // requires a validated network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped before acting and flipped back below if MediaPlayer.create returns
                    // null on failure, so the flag and the button stay in step.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }else if (playerIdle) {
                        // After reset the player is in the Idle state and needs its data source
                        // and prepare again before start.
                        VerseFragment15.prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));

                    // Update play/pause button and text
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

                    // The branch follows the player's real state, not isPlaying. Pausing removes
                    // the pending progressUpdater, so the bar freezes where it stopped.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }


                    // The listener is registered again on every click; registering a new one
                    // replaces the previous one.
                    if (mediaPlayer != null) {
                        // Set a listener to handle playback completion
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                                // The counter is only bumped when a track plays to its end. The
                                // early stop in onPause does not bump it.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }

                } else {
                    if (preferences.getInt("SelectLanguage", 1) == 1) {
                        showMessage(VerseFragment15.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (preferences.getInt("SelectLanguage", 1) == 2) {
                        showMessage(VerseFragment15.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VerseFragment15.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        // Set a listener for user interaction with the SeekBar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                if (mediaPlayer != null && !playerIdle ) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The integer division happens first, so with a duration of 61234 ms
                            // and progress 50 the time is 612 * 50 = 30600 ms.
                            int time = mediaPlayer.getDuration() / 100 * seekBar.getProgress();
                            mediaPlayer.seekTo(time);
                            currentTimeView.setText(formatDuration(mediaPlayer.getCurrentPosition()));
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
        // The timer is cancelled first so it cannot fire after the fragment leaves the screen.
        cancelCountDown();

        if (mediaPlayer != null) {
            // A paused player is left as it is, still prepared at its position; only a playing one
            // is reset.
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Expects mediaPlayer to be non-null and already prepared, and isPlaying to be false, because
     * it flips the flag instead of setting it. It is reached only from the autoplay path in
     * onCreateView.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();

        if (mediaPlayer != null) {
            // Set a listener to handle playback completion
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Does nothing when no timer was ever started.
     */
    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Static, so it takes the fragment to reach its rootView.
     */
    public static void showMessage(VerseFragment15 target, String message) {
        AppUtils.showSnackbar(target.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Splits milliseconds into whole units. For 3725000 ms: hours = 1, the remainder 125000 gives
     * minutes = 2, and 5000 gives seconds = 5. The hours piece is passed only when hours > 0, and
     * seconds under 10 get a "0" prefix, so 65000 ms passes "", 1, ":" and "0" with 5.
     */
    public static String formatDuration(long durationMillis) {
        int hours, minutes, seconds;
        hours = (int) (durationMillis / (1000 * 60 * 60));
        minutes = (int) ((durationMillis % (1000 * 60 * 60)) / (1000 * 60));
        seconds = (int) (((durationMillis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return AppUtils.concat((hours > 0) ? AppUtils.numberWithSuffix(hours, ":") : "", minutes, ":", AppUtils.textWithNumber(((seconds < 10) ? "0" : ""), seconds));
    }

    /**
     * prepare() is synchronous, so it returns once the stream is ready or throws. On any exception
     * the trace is printed, playerIdle stays true, and the bar is not reset.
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
    public static void onPlaybackComplete(MediaPlayer mp) {


        // reset() returns the player to Idle so the next play can go through prepareMedia.
        // isPlaying() then reads false, and the pending progressUpdater is removed.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);

        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");

    }

    /**
     * Converts the position to a percentage, for example 30000 / 60000 * 100 = 50. It reschedules
     * progressUpdater only while the player is playing.
     */
    public static void updateSeekBar() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts only a network marked validated. With no active network the capabilities are null,
     * and any exception also leaves the result false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities network = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (network != null) {
                isConnected = network.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
