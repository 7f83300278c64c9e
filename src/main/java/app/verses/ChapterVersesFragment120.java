/*
 * Shows one verse in a themed screen, with the text picked from the saved language and the screen
 * orientation, and an audio player that plays the verse from a URL. onCreateView binds the views
 * into static fields. If no player exists yet it starts a countdown timer; otherwise it prepares
 * the existing player and may auto-play. The play button creates the player on first use and
 * toggles between playing and paused. progressRunnable and updateProgress form a loop that moves
 * the seek bar. resetPlayer puts the player back into MediaPlayer's idle state, and
 * prepareMediaPlayer must then reload the source before the next start.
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

import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment120 extends Fragment {

    /**
     * These fields are static, so every instance shares one player and one timer. Each call to onCreateView
     * rebinds the views, so updates reach the most recently built layout.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true by resetPlayer and back to false only when prepareMediaPlayer succeeds. The
     * click handler and the seek bar read it to decide whether the player must be prepared again,
     * or whether it can be seeked.
     */
    private static boolean playerIdle = false;
    public TextView sanskritVerseText, englishVerseText;
    public View rootView;
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler playbackHandler = new Handler();
    /**
     * Posted on playbackHandler and rescheduled by updateProgress only while the player is
     * playing, so the loop stops by itself after a pause. It then writes the elapsed time, for
     * example 65000 ms as "1:05".
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            String currentTime = formatTime(currentPosition);
            currentTimeView.setText(currentTime);
        }
    };
    public ConstraintLayout fragmentLayout, playVerseLayout;
    public static boolean isVersePlaying = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * Passes the given fragment's root view, the fragment layout id and the short Snackbar
     * duration on to AppUtils.displayMessage.
     */
    public static void showMessage(ChapterVersesFragment120 positionBubbleText, String message) {
        AppUtils.displayMessage(positionBubbleText.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The play label exists only in the portrait layout, so in landscape this static field is
        // not rebound and keeps what it last held. Later code checks the orientation or null
        // before using it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Defaults to the first background when nothing is saved. Night mode overrides this
        // choice, and any value other than 1, 2 or 3 gets the fourth theme.
        int background = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                fragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                fragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                fragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                fragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // A range of 0 to 100 makes the bar's progress a percentage of the track, which
        // updateProgress writes and the touch listener turns back into milliseconds.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeven%2F10.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // 1 = Hindi, 2 = Marathi, anything else = English
        int language = preferences.getInt("SelectLanguage", 1);
        String text;
        // Every language other than 1 and 2 gets the romanized verse. In landscape the two
        // half-lines are joined by a space; in portrait they are split by a newline.
        if (language != 1 && language != 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("bījaṁ māṁ sarva-bhūtānāṁ viddhi pārtha sanātanam buddhir buddhimatām asmi tejas tejasvinām aham");
            else
                sanskritVerseText.setText("bījaṁ māṁ sarva-bhūtānāṁ viddhi pārtha sanātanam\nbuddhir buddhimatām asmi tejas tejasvinām aham");

            text = "O Arjun, know that I am the eternal seed of all beings. I am the intellect of the intelligent, and the splendor of the glorious.";

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

        } else {
            // Hindi and Marathi share the same Devanagari verse; only the translation and the play
            // label differ between them.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText(
                        "बीजं मां सर्वभूतानां विद्धि पार्थ सनातनम् | बुद्धिर्बुद्धिमतामस्मि तेजस्तेजस्विनामहम् ||१०||");
            } else {
                sanskritVerseText.setText(
                        "बीजं मां सर्वभूतानां विद्धि पार्थ सनातनम् |\nबुद्धिर्बुद्धिमतामस्मि तेजस्तेजस्विनामहम् ||१०||");
            }

            if (language == 1) {
                text = "हे पार्थ! मैं अस्तित्व में सभी चीजों का बीज हूं, बुद्धिमानों का ज्ञान, और सभी शक्तिशाली लोगों की शक्ति मै हुं ये तुम जानो।";
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
            } else {
                text = "हे पार्था ! अस्तित्वातील सर्व वस्तूंचे बीज, बुद्धीमानांची बुद्धी आणि सर्व शक्तीमानांची शक्ती मी असल्याचे जाण. ";
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
            }
        }
        englishVerseText.setText(text);

        // With no player yet, a timer with a 2000 ms total and 500 ms ticks is started and kept in
        // countDownTimer, so that cancelTimer in onPause can stop it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSevenVerse10AutoPlayTimer(this, 2000L, 500L);
            countDownTimer.start();
        }

        // Set up MediaPlayer
        if (mediaPlayer != null) {
            // prepareMediaPlayer works only from the idle state. From any other state its
            // exception is caught and printed, and the player keeps its current source and
            // position.
            prepareMediaPlayer();
            int totalDuration = mediaPlayer.getDuration();
            String formattedTotalDuration = formatTime(totalDuration);
            totalDurationView.setText(formattedTotalDuration);

            // Auto-play runs only when the preference is on, which is the default, and the
            // activity's current page is 10.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterSevenActivity.currentPage == 10)
                autoPlay();
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, a click still goes through while audio is playing, so that it can be
                // paused. The flag is flipped first, before the player is touched.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isVersePlaying = !isVersePlaying;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null on
                        // failure. The null case is handled below by flipping the flag back and
                        // returning.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }

                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    int totalDuration = mediaPlayer.getDuration();
                    String formattedTotalDuration = formatTime(totalDuration);
                    totalDurationView.setText(formattedTotalDuration);

                    // The icon and label follow the flag, while the pause or start below follows
                    // the player's real state.
                    if (isVersePlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes the pending progress callback so the bar stops. Starting
                    // calls updateProgress, which starts the loop again.
                    if (mediaPlayer.isPlaying()) {
                        playbackHandler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // Set a listener for when playback completes
                    if (mediaPlayer != null) {
                        // The listener is set again on every click. When the track ends it bumps
                        // MainActivity.selectedItem and resets the player, so the next click
                        // prepares it again.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language codes as the verse text: 1 for
                    // Hindi, 2 for Marathi, anything else for English.
                    int preference = preferences.getInt("SelectLanguage", 1);
                    String message;
                    if (preference == 1) {
                        message = "कृपया इंटरनेट से कनेक्ट करें";
                    } else if (preference == 2) {
                        message = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    } else {
                        message = "Please Connect to Internet..";
                    }
                    showMessage(ChapterVersesFragment120.this, message);
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle, since duration and seek are only
                // valid on a prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = seekBar.getProgress();
                            int totalDuration = mediaPlayer.getDuration();
                            // The division runs first in integers. For example, with 12345 ms and
                            // progress 50 it gives 123 × 50 = 6150 ms, so up to 99 ms of the
                            // duration is dropped before scaling.
                            int newPosition = (totalDuration / 100) * progress;
                            mediaPlayer.seekTo(newPosition);
                            String currentTime = formatTime(mediaPlayer.getCurrentPosition());
                            currentTimeView.setText(currentTime);
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb,
                // which the posted runnable then reads.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        // The pending timer is cancelled, so it cannot auto-play after leaving. The player is
        // reset only when it is playing.
        super.onPause();
        cancelTimer();

        // Stop playback and reset the player when the fragment is paused
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Assumes mediaPlayer is non-null and prepared, as the call in onCreateView guarantees right
     * after prepareMediaPlayer. The flag is toggled rather than set, so it becomes true only if it
     * was false.
     */
    public static void autoPlay() {
        isVersePlaying = !isVersePlaying;

        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        // Set a listener for when playback completes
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
     * Does nothing when no timer was created. The reference is kept after cancelling.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Hours appear only when non-zero, minutes are not padded, and seconds always take two digits.
     * For example, 3725000 ms gives 1 hour, 2 minutes and 5 seconds, so "1:2:05", and 5000 ms
     * gives "0:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        StringBuilder timeString = new StringBuilder();
        if (hours > 0) {
            timeString.append(hours).append(":");
        }
        timeString.append(minutes).append(":");

        if (seconds < 10) {
            timeString.append("0");
        }
        timeString.append(seconds);

        return timeString.toString();
    }

    /**
     * Must follow a reset, since setDataSource needs the idle state. prepare is synchronous, so
     * the calling thread waits while the URL loads. On any exception the trace is printed,
     * playerIdle stays true and the bar keeps its progress.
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
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        playbackHandler.removeCallbacks(progressRunnable);
        isVersePlaying = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * The float division keeps the fraction: at 30000 ms of 120000 ms it gives 0.25 × 100 = 25,
     * while integer division would give 0. Nothing is scheduled once playback has stopped, which
     * ends the loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int pos = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100.0F);
            playSeekBar.setProgress(pos);

            // Schedule the next update after a delay
            playbackHandler.postDelayed(progressRunnable, 150L);
        }
    }

    /**
     * Counts a network as available only when the system marks it validated. No active network
     * gives null capabilities and so false, and any exception, such as from a null context, also
     * returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
