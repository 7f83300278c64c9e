/*
 * Shows one verse with its translation and a streaming audio player whose state lives in static
 * fields, so the static helpers and an outside timer drive the views of the most recently created
 * fragment. onCreateView binds the views and applies the theme and language preferences. It then
 * either starts a delayed timer when no player exists, or prepares the existing player again and
 * may autoplay. The play button toggles playback, and while audio plays updateProgress and
 * progressRunnable re-post each other every 150 ms to move the bar and clock. onPlaybackComplete
 * resets the player and marks it idle, so the next play first reloads the URL through
 * prepareAudio.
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

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterEighteenFragment4 extends Fragment {
    /**
     * Holds the inflated layout; showMessage anchors its snackbar here, so it works only after
     * onCreateView.
     */
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Shared handler for progressRunnable; removeCallbacks on pause and on completion ends the
     * update loop.
     */
    public final static Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Shared across instances and kept beyond the view; null until the play button or the timer
     * creates it, and never set back to null here.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set after onPlaybackComplete resets the player; the click handler then calls prepareAudio
     * before starting, and the seek listener ignores touches.
     */
    private static boolean playerIdle = false;
    public int orientation;
    public TextView sanskritText, englishText;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public static String audioUrl;
    /**
     * The button's intended state, flipped before the player is touched; it picks the icon and
     * label.
     */
    public static boolean isPlaying = false;
    /**
     * Holds the timer started when no player exists, so onPause can cancel it before it fires.
     */
    public static CountDownTimer countDownTimer = null;
    public static SharedPreferences preferences;

    public static void showMessage(ChapterEighteenFragment4 context, String text) {
        AppUtils.showMessage(context.rootView, R.id.chaptersFragmentLayout, text, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // In landscape playTextView is not looked up, and its text is set under the same condition
        // further down.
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

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Defaults to 1; night mode is checked first and wins, and any value other than 1, 2 or 3
        // falls through to the fourth theme.
        int background = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        int maxProgress = 100;
        // The bar runs 0 to 100 as a percentage of the track; updateProgress and the seek listener
        // both scale by this range.
        seekBar.setMax(maxProgress);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterEighteen%2F43.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and differ only in label and translation;
        // any other value gets the transliteration and English. Landscape shows the verse on one
        // line, otherwise a newline splits it in halves.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("शौर्यं तेजो धृतिर्दाक्ष्यं युद्धे चाप्यपलायनम् | दानमीश्वरभावश्च क्षात्रं कर्म स्वभावजम् ||४३||");
            } else {
                sanskritText.setText("शौर्यं तेजो धृतिर्दाक्ष्यं युद्धे चाप्यपलायनम् |\nदानमीश्वरभावश्च क्षात्रं कर्म स्वभावजम् ||४३||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("साहस, तेज, दृढ़ संकल्प, सतर्कता, युद्ध में धैर्य, उदारता और नेतृत्व " +
                        " - इन प्राकृतिक गुणों के अनुसार क्षत्रिय कर्म करते हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("शौर्य, तेज, निर्धार, दक्षता, युद्धामध्ये धैर्य, औदार्य आणि नेतृत्व - या स्वाभाविक गुणांनुसार क्षत्रिय कर्म करतात.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if ((orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                sanskritText.setText("śhauryaṁ tejo dhṛitir dākṣhyaṁ yuddhe chāpy apalāyanam dānam īśhvara-bhāvaśh cha kṣhātraṁ karma svabhāva-jam");
            } else {
                sanskritText.setText("śhauryaṁ tejo dhṛitir dākṣhyaṁ yuddhe chāpy apalāyanam\ndānam īśhvara-bhāvaśh cha kṣhātraṁ karma svabhāva-jam");
            }
            englishText.setText("Valor, strength, fortitude, skill in weaponry, resolve never to retreat from battle, large-heartedness in charity, and leadership abilities, these are the natural qualities of work for Kshatriyas.");
        }


        // With no player yet, loading is left to a timer built from this fragment with 2000 and
        // 500; onPause cancels it if the fragment leaves first.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimer3(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left from earlier is loaded again through prepareAudio; autoplay then needs the
        // preference, on by default, and globalVerse equal to 43.
        if (mediaPlayer != null) {
            prepareAudio();
            int duration = mediaPlayer.getDuration();
            totalDurationView.setText(formatTime(duration));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterEighteenActivity.globalVerse == 43) {
                    autoPlayVerse();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isInternetAvailable = isNetworkAvailable(getContext());
                // The network check is bypassed while audio plays, so pausing works offline;
                // starting needs a validated connection.
                if (isInternetAvailable || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped before the player is created and flipped back if MediaPlayer.create
                    // returns null, so a failed load leaves the button state unchanged.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                        if (mediaPlayer == null) {
                            isPlaying = !isPlaying;
                            return;
                        }
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    int duration = mediaPlayer.getDuration();
                    totalDurationView.setText(formatTime(duration));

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
                    // Pausing removes pending progress callbacks so the bar freezes; starting
                    // calls updateProgress, which begins the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Set on each click; on natural completion it advances
                        // MainActivity.selectedItem before resetting the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1) {
                        showMessage(ChapterEighteenFragment4.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectLanguage == 2) {
                        showMessage(ChapterEighteenFragment4.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterEighteenFragment4.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on an idle or missing player are ignored, though the bar still moves
                // because false is returned.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            int progress = sBar.getProgress();
                            // duration / 100 is integer milliseconds per step: a 95,000 ms track
                            // gives 950, so progress 40 seeks to 38,000 ms.
                            int play_to = progress * (duration / 100);
                            mediaPlayer.seekTo(play_to);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself. The seek above is
                // posted, so getProgress() gives the value after this touch.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling first keeps a pending timer from creating or starting the player after
        // leaving. Playing audio is stopped through onPlaybackComplete, which resets it but,
        // unlike natural completion, does not advance selectedItem.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Callers must ensure mediaPlayer is set and prepared, since start runs before the null check;
     * isPlaying is toggled, not set, so playback is assumed off.
     */
    public static void autoPlayVerse() {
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
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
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
     * Hours appear only when nonzero and minutes are not padded: 65,000 ms gives "1:05"; 3,725,000
     * ms gives 1 hour, 125,000 ms left, 2 minutes and 5 seconds, so "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        String time = "";
        if (hours > 0) {
            time += hours + ":";
        }
        time += (minutes) + ":";
        if (seconds < 10) {
            time += "0";
        }
        time += seconds;

        return time;
    }

    /**
     * Loads the URL and prepares it, then resets the bar. prepare() blocks until the stream is
     * ready. Any failure is only printed, so the player stays in whatever state the failing call
     * left it.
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
        // reset drops the data source; playerIdle records this so the next play goes through
        // prepareAudio.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Each run schedules the next through updateProgress and then shows the position; the chain
     * ends once the player stops playing.
     */
    public final static Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Fraction played, scaled to the 0 to 100 bar: 30,000 ms of 120,000 ms is 0.25, so 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            int progressUpdateInterval = 150;
            // Scheduled only while playing, so pausing or completion ends the loop.
            handler.postDelayed(progressRunnable, progressUpdateInterval);
        }
    }

    /**
     * Online only when the active network is validated; no active network gives null capabilities,
     * and any exception, such as from a null context, is caught, so both return false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if ((networkCapabilities != null) && (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
