/*
 * Shows one verse of the Gita and plays its recitation from a streamed URL. The Sanskrit text and
 * translation come from the stored language setting, line breaks follow screen orientation, and
 * the backgrounds follow the stored theme. One MediaPlayer and the player views live in static
 * fields, so the static methods and later fragment instances all work on the same player. A play
 * tap creates or re-prepares the player and starts or pauses it. updateProgress then reposts
 * progressRunnable every 150 ms to move the seek bar and clock until playback stops. Completion or
 * onPause ends in onPlaybackCompleted, which resets the player and marks it idle so the next tap
 * prepares it again.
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

import app.shared.ui.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Its static fields outlive any one instance, so each onCreateView rebinds the views and reuses
 * whatever player an earlier instance left behind.
 */
public class VersePlayerFragment83 extends Fragment {

    public TextView sanskritVerseText;
    public TextView englishVerseText;

    /**
     * These static views are the ones the static player methods update; they always point at the
     * views of the most recently created instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;

    public ConstraintLayout playVerseLayout;

    public ConstraintLayout chaptersFragmentLayout;

    /**
     * Assigned in onCreateView before any player work, and read by both MediaPlayer.create and
     * prepareAudio.
     */
    public static String audioUrl;

    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackCompleted has reset the player and it has no data source. A tap then
     * calls prepareAudio first, and the seek listener ignores touches. prepareAudio sets it back
     * to false.
     */
    private static boolean playerIdle = false;

    public View rootView;
    public static SharedPreferences preferences;

    /**
     * Handler() with no arguments binds to the looper of the thread that first loads this class;
     * every progress tick is posted here.
     */
    public static final Handler handler = new Handler();
    /**
     * One progress tick. updateProgress posts this again only while the player is playing, so the
     * loop ends once playback stops, and removeCallbacks drops any pending tick.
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
    /**
     * Toggled by a tap and by startPlayback, and forced to false by onPlaybackCompleted; it only
     * chooses the play or pause icon and label, while the real start or pause follows
     * mediaPlayer.isPlaying().
     */
    public static boolean isVersePlaying = false;
    public int orientation;
    /**
     * Static so that the static cancelCountDown can reach it from onPause.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * The snackbar is anchored on chaptersFragmentLayout inside this fragment's rootView and shown
     * briefly.
     */
    public static void showSnackbar(VersePlayerFragment83 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // In landscape the label is not bound here, so playTextView keeps the reference from an
        // earlier portrait view, or null if there was none; every later use checks for null.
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

        this.preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // With night mode on, the stored background number is ignored; numbers other than 1, 2 or
        // 3 get the fourth background.
        int backgroundNumber = preferences.getInt("Background", 1);
        boolean isNight = preferences.getBoolean("IsNightMode", false);

        if (isNight) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundNumber == 1) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundNumber == 2) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundNumber == 3) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The seek bar works in percent of the track; updateProgress and the touch seek both use
        // this 0–100 scale.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F20.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int languageSelect = preferences.getInt("SelectLanguage", 1);
        // 1 = Hindi, 2 = Marathi, anything else = English
        if(languageSelect != 1 && languageSelect != 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            // Landscape shows the verse on a single line, portrait splits it into two lines.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("sarva-bhūteṣhu yenaikaṁ bhāvam avyayam īkṣhate avibhaktaṁ vibhakteṣhu taj jñānaṁ viddhi sāttvikam");
            }
            else {
                sanskritVerseText.setText("sarva-bhūteṣhu yenaikaṁ bhāvam avyayam īkṣhate\navibhaktaṁ vibhakteṣhu taj jñānaṁ viddhi sāttvikam");
            }

            englishVerseText.setText("Understand that knowledge to be in the mode of goodness by which a person sees one undivided imperishable reality within all diverse living beings.");
        }
        else {
            // Hindi and Marathi share the Devanagari verse and differ only in the label and
            // translation.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("सर्वभूतेषु येनैकं भावमव्ययमीक्षते | अविभक्तं विभक्तेषु तज्ज्ञानं विद्धि सात्त्विकम् ||२०||");
            }
            else {
                sanskritVerseText.setText("सर्वभूतेषु येनैकं भावमव्ययमीक्षते |\nअविभक्तं विभक्तेषु तज्ज्ञानं विद्धि सात्त्विकम् ||२०||");
            }

            if(languageSelect == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("वह ज्ञान जो अनंत रूपों में विभाजित सभी जीवित प्राणियों में समान अविभाज्य आध्यात्मिक प्रकृति को दर्शाता है, उस ज्ञान को तुम सात्विक समझो।");
            }
            else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("ज्या ज्ञानामुळे अनंत रूपांत विभाजित असलेल्या सर्व जीवांमध्ये एकच अविभक्त आध्यात्मिक स्वभाव दिसून येतो, त्या ज्ञानाला तू सात्त्विक समज.");
            }
        }

        // With no player yet, a 2000 ms timer ticking every 500 ms is started. onPause cancels it
        // through cancelCountDown.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterEighteenVerse20Timer(this,2000L,500L);
            countDownTimer.start();
        }

        // A player here was left by an earlier instance. prepareAudio loads the URL into it so the
        // duration can be shown. Autoplay needs the preference (default true) and the activity's
        // current verse to be 20.
        if (mediaPlayer != null) {
            prepareAudio();

            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay",true) && ChapterEighteenActivity.globalVerse == 20) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap goes ahead with a validated network, or offline when audio is playing, so
                // pausing never needs a connection.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isVersePlaying = !isVersePlaying;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null when
                        // creation fails.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle) {
                        prepareAudio();
                    }

                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isVersePlaying) {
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

                    // The real player state decides between pause and start, not the flag. Pausing
                    // removes the pending tick so the bar freezes; start restarts the tick loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on each tap, replacing the earlier one.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // playCount grows only on natural completion, not when onPause stops
                                // playback.
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mp);
                            }
                        });
                    }
                }
                else {
                    int languageSelect = preferences.getInt("SelectLanguage", 1);
                    if(languageSelect == 1) {
                        showSnackbar(VersePlayerFragment83.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if(languageSelect == 2) {
                        showSnackbar(VersePlayerFragment83.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else {
                        showSnackbar(VersePlayerFragment83.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking needs a prepared source; returning false lets the SeekBar handle the
                // touch itself.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb=(SeekBar)v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 first with integer math. For example,
                            // 180050 ms becomes 1800, and at progress 40 the seek goes to 72000
                            // ms.
                            int playPosition=(mediaPlayer.getDuration()/100)*sb.getProgress();
                            mediaPlayer.seekTo(playPosition);

                            long currentPosition = mediaPlayer.getCurrentPosition();
                            String currentTime = formatTime(currentPosition);
                            currentTimeView.setText(currentTime);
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

        // Cancelling is safe to call when no timer was ever created.
        cancelCountDown();

        // Stopping through onPlaybackCompleted resets the player, so audio ends when the fragment
        // leaves and the next tap re-prepares. A paused player is left as it is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }
    }

    /**
     * Needs a prepared, non-null mediaPlayer and bound views; start is called before the null
     * check below. Unlike the tap path, it does not check the network.
     */
    public static void startPlayback() {
        isVersePlaying = !isVersePlaying;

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
                    onPlaybackCompleted(mp);
                }
            });
        }
    }

    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits the time into hours, minutes and seconds and pads only the seconds. For example,
     * 3725000 ms gives "1:2:05", 65000 gives "1:05" and 0 gives "0:00".
     */
    public static String formatTime(long milliSeconds) {
        int hours = (int) (milliSeconds / (1000 * 60 * 60));
        int minutes = (int) ((milliSeconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliSeconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        String currentTime = "";

        if (hours > 0) {
            currentTime += String.valueOf(hours) + ":";
        }
        currentTime += String.valueOf(minutes) + ":";
        String secondsPrefix = "";
        if (seconds < 10) {
            secondsPrefix = "0";
        }
        currentTime += String.valueOf(secondsPrefix + String.valueOf(seconds));

        return currentTime;
    }

    /**
     * prepare() blocks the calling thread until the stream is ready. On any exception the error is
     * only printed, and playerIdle and the seek bar stay unchanged.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isVersePlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * The position is cast to float before dividing so the ratio isn't truncated to 0. For
     * example, 45000 of 180000 ms gives 25. Each call posts progressRunnable, which calls back
     * here, so ticks repeat every 150 ms while playing.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Reports true only when the active network has the VALIDATED capability. Null capabilities
     * give false, and any exception, such as from a null context, also gives false.
     */
    public boolean isInternetAvailable(Context context) {
        boolean isInternetAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager
                    .getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isInternetAvailable = true;
            }
        } catch (Exception exp)
        {
            exp.printStackTrace();
        }
        return isInternetAvailable;
    }
}
