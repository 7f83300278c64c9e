/*
 * Shows one verse of the text in the reader's chosen language and lets the reader stream its
 * recitation from a remote audio file. onCreateView binds the views, paints the background from
 * saved preferences and fills in the verse and translation. It then either starts a countdown when
 * no player exists yet, or prepares the existing player and may auto-play it. The play button, the
 * seek bar listener, the completion listener, onPause and the static helpers all share one static
 * MediaPlayer and the isPlaying and playerIdle flags. Every static helper expects onCreateView to
 * have bound the static views first.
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

import app.util.text.format.AppUtils;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment73 extends Fragment {

    public View rootView;

    public TextView sanskritText;
    public TextView englishText;

    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;

    /**
     * Static so the static helpers can reach it. The keys read in this file are Background,
     * IsNightMode, SelectLanguage and IsAutoPlay.
     */
    public static SharedPreferences prefs;
    public int orientation;

    /**
     * These views are static so the static helpers below can reach them. Each onCreateView call rebinds them
     * to the newly inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayback after the player is reset. While it is true, the play button must run
     * prepareMedia before starting, and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;

    public static final Handler handler = new Handler();
    /**
     * Each run refreshes the bar through updateProgress, which posts this runnable again only
     * while audio plays, so the loop stops on its own at pause or end. It reads mediaPlayer
     * without a null check, so it must only be posted once a player exists.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    /**
     * Tracks which icon and label the controls show. The play button and autoPlay flip it, and
     * resetPlayback clears it. What the player actually does is decided by
     * mediaPlayer.isPlaying(), not by this flag.
     */
    public static boolean isPlaying = false;
    public static String audioUrl;

    /**
     * Kept static so cancelTimer, called from onPause, can stop the countdown started in
     * onCreateView.
     */
    public static CountDownTimer countDownTimer = null;

    // Shows a short message anchored to the chapters layout
    public static void showMessage(VersePlayerFragment73 fragment, String message) {
        AppUtils.showMessageAt(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Tells MainActivity which screen is showing. When today's verse is displayed, its chapter
        // list is hidden behind this layout.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is only looked up outside landscape. The text setters below repeat the
        // orientation test, and the button handlers test the label for null before touching it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode takes priority over the stored background. Otherwise values 1 to 3 pick their
        // own drawable and player colour, and any other value, for example 5, falls through to the
        // fourth set.
        int bg = prefs.getInt("Background", 1);

        if (prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (bg == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (bg == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (bg == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent. updateProgress writes 0 to 100, and the touch handler turns
        // that percentage back into milliseconds.
        seekBar.setMax(100);

        // Kept static because prepareMedia hands it to the existing player as its data source.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F52.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 both show the verse in Devanagari and differ only in the play label
        // and translation. Any other value shows the romanized verse with an English translation.
        // In landscape the two halves of the verse share one line, while portrait splits them with
        // a newline.
        int language = prefs.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("यदा ते मोहकलिलं बुद्धिर्व्यतितरिष्यति | " +
                        "तदा गन्तासि निर्वेदं श्रोतव्यस्य श्रुतस्य च||५२||");
            } else {
                sanskritText.setText("यदा ते मोहकलिलं बुद्धिर्व्यतितरिष्यति |\n" +
                        "तदा गन्तासि निर्वेदं श्रोतव्यस्य श्रुतस्य च||५२||");
            }

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("जब तुम्हारी बुद्धि इस मोहरुपी घने जंगल को पार कर जाती है, तब तुमने जो कुछ भी सुना है और " +
                        "जो कुछ तुम सुनना चाहते हो, उसके बारे में तुम उदास हो जाएंगे।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("जेव्हा तुझी बुद्धी या मोहरूपी घनदाट अरण्याच्या पार होईल, तेव्हा तू जे सर्व ऐकलेले आहेस आणि जे सर्व ऐकावयाचे आहे त्या सर्वांबद्दल उदासीन होशील. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("yadā te moha-kalilaṁ buddhir vyatitariṣhyati " +
                        "tadā gantāsi nirvedaṁ śhrotavyasya śhrutasya cha");
            } else {
                sanskritText.setText("yadā te moha-kalilaṁ buddhir vyatitariṣhyati\n" +
                        "tadā gantāsi nirvedaṁ śhrotavyasya śhrutasya cha");
            }

            englishText.setText("When your intellect crosses the quagmire of delusion, you will then " +
                    "acquire indifference to what has been heard and what is yet to be heard " +
                    "(about enjoyments in this world and the next).");
        }

        // With no player yet, a 2000 ms countdown ticking every 500 ms is started. onPause cancels it
        // through cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwoAutoPlay52Timer(this, 2000L, 500L);
            countDownTimer.start();
        }

        if (mediaPlayer != null) {
            // An existing player gets audioUrl loaded and prepared again. A failure there is only
            // printed, and the duration shown is whatever the player reports afterward.
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play needs the IsAutoPlay preference (default true) and currentVerse equal to
            // 52.
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 52) {
                autoPlay();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continues when online, or when audio is already playing so the reader can still
                // pause without a connection. Otherwise a connection message is shown in the
                // reader's language.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player is created. If MediaPlayer.create returns
                    // null, the flag is flipped back so the icon state stays in step with the
                    // silent player.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // A player left idle by resetPlayback has lost its source and must be
                        // given it and prepared before start can work.
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The branch follows the player's real state. Pausing removes any pending
                    // progress update, and starting begins the updateProgress loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Set on every click. When the track finishes, MainActivity.selectedItem
                        // moves on by one and the player and controls return to the stopped state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                resetPlayback(mp);
                            }
                        });
                    }
                } else {
                    int language = prefs.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(VersePlayerFragment73.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VersePlayerFragment73.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment73.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // its progress before the posted seek reads it.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The percentage is scaled by whole hundredths of the duration. For a
                            // 90,500 ms track at progress 40, the seek goes to 905 * 40 = 36,200
                            // ms, and integer division can drop up to 99 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
        // onPause cancels the pending countdown and, if audio is playing, returns the player and
        // controls to the stopped state.
        super.onPause();
        cancelTimer();
        // Only a playing player is reset. A paused one keeps its position and source.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayback(mediaPlayer);
        }
    }

    /**
     * Expects a prepared, non-null player, bound static views and isPlaying false, because it
     * flips the flag rather than setting it. Like the play button, it installs the completion
     * listener that advances selectedItem and resets playback.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    resetPlayback(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Hours appear only when above zero, minutes are not padded, and seconds below 10 get a "0"
     * prefix. For 65,000 ms, minutes is 1 and seconds is 5, so the parts passed in are no hour
     * part, 1, a colon, and 5 prefixed with "0".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        return AppUtils.joinParts(hours > 0 ? AppUtils.withSuffix(hours, ":") : "", minutes, ":",
                AppUtils.withPrefix(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * prepare is synchronous and blocks until the stream is ready. Only a successful prepare
     * clears playerIdle and rewinds the bar. On any exception the stack trace is printed and
     * playerIdle keeps its old value.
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
    public static void resetPlayback(MediaPlayer mp) {
        // reset returns the player to its idle state, dropping the data source. That is why
        // playerIdle is raised, so the next play goes through prepareMedia. The progress loop is
        // also stopped and the controls show the stopped state.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            // The position is cast to float before dividing so the fraction is not truncated to
            // zero. For example, 30,000 ms of 120,000 ms gives 0.25, so the bar is set to 25.
            int progress = (int) (((float) currentPosition / duration) * 100);
            seekBar.setProgress(progress);
            // Schedule the next update
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Returns true only when the active network reports internet capability. Any exception raised
     * during the lookup is printed and the method returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
