/*
 * Shows one verse with its translation and streams the verse's recorded audio with a play/pause
 * button, a percent-based seek bar and elapsed and total time labels. Text, captions and
 * backgrounds come from stored preferences for language, background and night mode, and landscape
 * puts each verse on a single line. The player, the views and the flags are static, so the static
 * methods drive whichever view was created last, and the player outlives one fragment's view. A
 * reset on completion, or when the fragment pauses mid-play, marks the player idle, and the next
 * play reloads the source through prepareMedia. While audio plays, updateProgress and
 * progressUpdater repost each other through the shared handler to move the bar and the time label.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.common.ui.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment51 extends Fragment {

    public TextView sanskritTextView, englishTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public View rootView;
    public static String audioUrl;
    /**
     * This is the shared queue for progressUpdater; calling removeCallbacks on it is how pause and
     * completion stop the progress loop.
     */
    public static final Handler handler = new Handler();
    public static SharedPreferences preferences;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public static MediaPlayer mediaPlayer;
    /**
     * This is true after onPlaybackComplete resets the player. While it is true, a play click
     * reloads the source through prepareMedia and the seek-bar touch listener ignores seeks.
     */
    private static boolean playerIdle = false;
    /**
     * Each run refreshes the bar through updateProgress, which reposts this runnable only while
     * audio plays, and then updates the elapsed-time label.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            final long startTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(startTime));
        }
    };
    /**
     * The play click and playVerse toggle this flag, while pause and completion set it to false;
     * it decides which icon the button shows.
     */
    public static boolean playing = false;
    public int orientation;
    public static CountDownTimer countDownTimer = null;

    /**
     * Shows a short Snackbar through AppUtils, located from the fragment's root view and the
     * chapters layout id.
     */
    public static void showMessage(VerseFragment51 fragment, String message) {
        AppUtils.showMessageInView(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = this.getResources().getConfiguration().orientation;
        // In landscape the caption is not looked up, so playTextView keeps its earlier value;
        // later code checks it for null before use.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Values 1 and 2 show the verse in Devanagari and pick different translations and
        // captions; any other value uses the Latin transliteration with English.
        final int language = preferences.getInt("SelectLanguage", 1);
        final int background = preferences.getInt("Background", 1);
        final boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode takes precedence over the background choice. Backgrounds 1 to 3 map to their
        // own drawable and player colour, and any other value falls to the fourth.
        if (isNightMode) {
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
        // Progress is kept as a percentage from 0 to 100, the scale both updateProgress and the
        // seek listener convert against.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFive%2F3.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = this.getResources().getConfiguration().orientation;

        if (language == 1 || language == 2) {
            // Landscape joins both halves on one line, while portrait splits them with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("ज्ञेय: स नित्यसंन्यासी यो न द्वेष्टि न काङ् क्षति |" +
                        " निर्द्वन्द्वो हि महाबाहो सुखं बन्धात्प्रमुच्यते ||३||");
            } else {
                sanskritTextView.setText("ज्ञेय: स नित्यसंन्यासी यो न द्वेष्टि न काङ् क्षति |\n" +
                        "निर्द्वन्द्वो हि महाबाहो सुखं बन्धात्प्रमुच्यते ||३||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishTextView.setText("हे महाबाहु अर्जुन! वह जो नफ़रत नहीं करता और अपने फल की आकांक्षा नहीं " +
                        "करता, उसे हमेशा पता होना चाहिए कि वह एक धर्मनिष्ठ है। एक व्यक्ति जो सभी " +
                        "प्रकार के संघर्षों से मुक्त है, आसानी से शारीरिक बंधन पर काबू पा लेता है और " +
                        "पूरी तरह से मुक्त हो जाता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishTextView.setText("हे महाबाहो अर्जुना ! जो द्वेष करीत नाही तसेच आपल्या कर्मफळांची आकांक्षा" +
                        " करीत नाही तो नेहमी संन्यासीच असल्याचे जाणावे. सर्व प्रकारच्या द्वंद्वातून" +
                        " मुक्त असणारा असा मनुष्य सहजपणे भौतिक  बंधन पार करतो आणि पूर्णपणे मुक्त होतो.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("jñeyaḥ sa nitya-sannyāsī yo na dveṣhṭi na kāṅkṣhati" +
                        " nirdvandvo hi mahā-bāho sukhaṁ bandhāt pramuchyate");
            } else {
                sanskritTextView.setText("jñeyaḥ sa nitya-sannyāsī yo na dveṣhṭi na kāṅkṣhati\n" +
                        "nirdvandvo hi mahā-bāho sukhaṁ bandhāt pramuchyate");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishTextView.setText("The karm yogis, who neither desire nor hate anything, should be considered " +
                    "always renounced. Free from all dualities, they are easily liberated from the " +
                    "bonds of material energy.");
        }

        // With no player yet, a ChapterFiveAutoPlay3Timer is started and stored so that onPause
        // can cancel it through cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterFiveAutoPlay3Timer(this, 2000, 500).start();
        }
        // A player kept from an earlier view is reloaded and its duration shown.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play defaults to on, but it runs only when ChapterFiveActivity.currentVerse
            // is 3.
            if (preferences.getBoolean("IsAutoPlay", true))
                if (ChapterFiveActivity.currentVerse == 3)
                    playVerse();
        }
        playButton.setOnClickListener(v -> {
            // A click proceeds when a validated network exists, or without one while audio is
            // playing, so playback can still be paused offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is flipped first and flipped back if no player could be created, which
                // keeps the flag and the icon in step.
                playing = !playing;

                if (mediaPlayer == null) {
                    // MediaPlayer.create prepares the stream before returning and returns null on
                    // failure, a case the next check handles.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
                }
                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                if (playing) {
                    if (playTextView != null)
                        playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null)
                        playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // Start or pause follows the player's own state, not the flag. Pausing removes
                // pending progress callbacks so the loop stops.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // On completion the shared counter MainActivity.selectedItem advances by one
                    // before the player is reset.
                    mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(mediaPlayer);
                    });
                }
            } else {
                // The offline message is shown in the stored language, with English for any value
                // other than 1 or 2.
                int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                if (selectedLanguage == 1)
                    showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (selectedLanguage == 2)
                    showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else
                    showMessage(this, "Please Connect to Internet..");
            }
        });
        seekBar.setOnTouchListener((v, event) -> {
            if (null != mediaPlayer && !playerIdle) {
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                v.post(() -> {
                    // The position is worked out per percent with integer division. Example: a
                    // duration of 95,550 ms gives 955 ms per percent, so progress 40 seeks to
                    // 38,200 ms and 100 reaches 95,500 ms.
                    int playPosition = (mediaPlayer.getDuration() / 100) * ((SeekBar) v).getProgress();
                    mediaPlayer.seekTo(playPosition);

                    currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }
            // Returning false lets the SeekBar handle the touch itself and move its thumb.
            return false;
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels the pending timer. If audio is playing, it is treated as
        // finished: the player resets and the controls return to their idle look.
        cancelTimer();
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Starts playback without checking the network or the flag, flips playing, shows the pause
     * icon, starts the progress loop and installs the same completion handler as the play click.
     * Callers need a prepared player.
     */
    public static void playVerse() {
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                MainActivity.selectedItem++;
                onPlaybackComplete(mediaPlayer);
            });
        }
    }

    /**
     * Does nothing when the auto-play setting passed in is false.
     */
    public static void restartIfAutoPlay(boolean isAutoPlay) {
        if (isAutoPlay) {
            // This acts only on an existing player that is not already playing. It reloads and
            // rewinds before starting.
            if (null != mediaPlayer && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                playVerse();
            }
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Acts only while audio is actually playing. The pending progress callback is not removed
     * here, but updateProgress stops reposting once isPlaying turns false.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playing = false;
                if (playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Example: 3,725,000 ms gives 1 hour with 125,000 ms left, which is 2 minutes and 5 seconds,
     * so the result is "1:2:05". Minutes are not zero-padded, the hour part is left out under an
     * hour (65,000 ms gives "1:05"), and leftover milliseconds are dropped.
     */
    public static String formatTime(long milliSeconds) {
        String minutesString;
        long milliseconds, minutes, seconds;
        int hours;
        milliseconds = milliSeconds;

        hours = (int) (milliseconds / (1000 * 60 * 60));
        milliseconds = milliseconds % (1000 * 60 * 60);

        minutes = milliseconds / (1000 * 60);
        milliseconds = milliseconds % (1000 * 60);

        seconds = milliseconds / 1000;

        minutesString = (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;

        return minutesString;
    }

    /**
     * The seek bar is reset once loading succeeds. Any failure is only printed, so callers continue
     * with the player in whatever state it was left.
     */
    public static void prepareMedia() {
        try {
            // setDataSource and the blocking prepare need a player in its idle state, which the
            // reset in onPlaybackComplete produces. playerIdle is cleared and the bar rewound only
            // when both calls succeed.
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
        // Reset returns the player to idle and drops its source, so the next play goes through
        // prepareMedia.
        mp.reset();
        playerIdle = true;
        // Removing the pending callback stops the progress loop, so the bar stays at zero after it
        // is set below.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The elapsed label is reset directly because the progress loop no longer runs.
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            final float cVal = mediaPlayer.getCurrentPosition();
            final float dVal = mediaPlayer.getDuration();

            // Float division avoids integer truncation to zero. Example: at 30,000 of 120,000 ms,
            // 0.25 times 100 gives progress 25.
            int progress = (int) ((cVal / dVal) * 100);
            seekBar.setProgress(progress);

            // Each call schedules one more run of progressUpdater after 150 ms, which calls this
            // method again, keeping the loop going while audio plays.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network is marked validated. No active network yields null
     * capabilities and false, and any exception also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities;
            capabilities = connectivityManager.getNetworkCapabilities(connectivityManager
                    .getActiveNetwork());
            if (capabilities != null) {
                return capabilities.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
