/*
 * Shows one verse of the chapter in a chosen language and streams its recitation from a fixed
 * audio URL through a MediaPlayer held in a static field. onCreateView binds views into static
 * fields and applies the saved background and language. It then either starts a countdown timer
 * when there is no player yet, or re-prepares the existing player and may auto-play it. The play
 * button, seek bar, completion listener and static helpers all read and change the same static
 * player, idle flag, playing flag and view references, so they update whichever view was created
 * last. Progress is polled every 150 ms on the shared handler while audio plays, and onPause
 * cancels the timer and resets a playing player.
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

import app.common.util.helpers.AppUtils;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment39 extends Fragment {

    public View rootView;
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true after resetPlayer has cleared the player, so the next play click sets the data
     * source again and prepares the player; prepareMediaPlayer clears it.
     */
    private static boolean playerIdle = false;

    /**
     * Views are static so the static helpers can reach them, and each onCreateView overwrites them
     * with the newest layout's views. playPromptView is looked up only outside landscape, so in
     * landscape it keeps whatever value it had before; every use outside onCreateView checks it
     * for null.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playPromptView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * One polling step. updateProgress posts this runnable again 150 ms later while audio plays,
     * and the elapsed-time label is refreshed from the player position each time. Calling
     * removeCallbacks on the shared handler is what stops the loop on pause or reset.
     */
    public static final Runnable progressRunnable = () -> {
        updateProgress();
        long currentPosition = mediaPlayer.getCurrentPosition();
        currentTimeView.setText(formatTime(currentPosition));
    };
    /**
     * Follows the button icon: it is flipped on clicks and in startPlayback, and forced to false
     * on pause and reset.
     */
    public static boolean isPlayingVerse = false;
    public static CountDownTimer countDownTimer = null;
    public TextView sanskritVerseText, englishVerseText;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public int orientation;



    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";


        // When MainActivity.isTodayVerse is set, the activity's chapter list is hidden while it
        // still keeps its layout space.
        if(MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }


        // TextViews
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The prompt view is not looked up in landscape, so later prompt text is also set only in
        // the non-landscape case.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playPromptView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);

        // Player controls
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);

        // Layouts
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);


        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode takes priority over the stored background index. Index 1 (the default), 2 or
        // 3 picks the matching drawable and player color, and any other value falls through to the
        // fourth pair.
        int background = preferences.getInt("Background", 1);
        boolean isNightModeEnabled = preferences.getBoolean("IsNightMode", false);

        if(isNightModeEnabled)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else
        {
            if (background == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if (background == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if (background == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // A max of 100 makes the bar's progress a percentage of the duration, which updateProgress
        // and the touch listener both rely on.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEight%2F22.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 (the default) and 2 share the Devanagari verse and differ only in the prompt
        // and translation text. Any other value shows the romanized verse with English. Landscape
        // joins the two verse lines with a space, portrait with a newline.
        int language = preferences.getInt("SelectLanguage", 1);
        if(language == 1 || language == 2) {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("पुरुष: स पर: पार्थ भक्त्या लभ्यस्त्वनन्यया | " +
                        "यस्यान्त:स्थानि भूतानि येन सर्वमिदं ततम् ||२२||");
            }
            else {
                sanskritVerseText.setText("पुरुष: स पर: पार्थ भक्त्या लभ्यस्त्वनन्यया |\n" +
                        "यस्यान्त:स्थानि भूतानि येन सर्वमिदं ततम् ||२२||");
            }

            if(language == 1) {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playPromptView.setText("इस श्लोक को सुनें");
                }

                englishVerseText.setText("सर्वोच्च पुरुषोत्तम भगवान की प्राप्ति अनन्य भक्ति से ही प्राप्त होती है। भले ही वे अपने धाम में निवास करते हैं, वे सर्वव्यापी हैं और सब कुछ उनके भीतर स्थित है।");
            } else  {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playPromptView.setText("हा श्लोक ऐका");
                }

                englishVerseText.setText("सर्वांहून श्रेष्ठ असणाऱ्या पुरुषोत्तम भगवंतांची प्राप्ती अनन्य भक्तीनेच होते. ते जरी आपल्या धामामध्ये विराजमान असले तरी ते सर्वव्यापी आहेत आणि सर्व काही त्यांच्या ठायी स्थित आहे.");
            }
        }
        else {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("puruṣhaḥ sa paraḥ pārtha bhaktyā labhyas tvananyayā " +
                        "yasyāntaḥ-sthāni bhūtāni yena sarvam idaṁ tatam");
            }
            else {
                sanskritVerseText.setText("puruṣhaḥ sa paraḥ pārtha bhaktyā labhyas tvananyayā\n" +
                        "yasyāntaḥ-sthāni bhūtāni yena sarvam idaṁ tatam");
            }

            if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playPromptView.setText("Play This Verse");
            }

            englishVerseText.setText("The Supreme Divine Personality is greater than all that exists. " +
                    "Although He is all-pervading and all living beings are situated in Him, " +
                    "yet He can be known only through devotion.");
        }

        // There is no player before the first successful play click in this process. In that case
        // a timer built with this fragment, 2000 ms in total and 500 ms per tick, is started and
        // kept in the static field so that onPause can cancel it.
        if (mediaPlayer == null) {

            // Cancelled in onPause through cancelTimer.
            countDownTimer = new ChapterEightAutoPlayTimerTwo(this, 2000L, 500L);
            countDownTimer.start();
        }


        // A player left over from an earlier view is given the data source again and prepared, and
        // its duration is shown. Auto play defaults to on when the preference is missing, and it
        // fires only when ChapterEightActivity.currentVerse is 22.
        if(mediaPlayer != null) {

            // PreparePlayer and Set Duration Text
            prepareMediaPlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            // Auto play when enabled and this verse is the current one
            boolean isAutoPlayEnabled = preferences.getBoolean("IsAutoPlay", true);
            if((isAutoPlayEnabled) && ChapterEightActivity.currentVerse == 22) {
                startPlayback();
            }
        }


        playVerseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The toggle runs when a validated network is present or audio is already playing,
                // so pausing still works offline. Otherwise a snackbar is shown in the saved
                // language.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying()))
                {
                    // The flag is flipped before the player is obtained. If MediaPlayer.create
                    // returns null, which it does when creation or preparation fails, the flip is
                    // undone below and nothing else changes.
                    isPlayingVerse = !(isPlayingVerse);

                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }

                    if (mediaPlayer == null) {
                        isPlayingVerse = !(isPlayingVerse);
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlayingVerse) {
                        if(playPromptView != null) {
                            playPromptView.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playPromptView != null) {
                            playPromptView.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    /* Toggle between pause and play */
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }


                    // MediaPlayer Completion Listener
                    if(mediaPlayer != null) {
                        // Installed on every click. On completion it increments
                        // MainActivity.selectedItem and resets the player, which marks it idle and
                        // restores the play icon and the 0:00 label.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                }
                else // whenever no internet
                {
                    int language = preferences.getInt("SelectLanguage", 1);

                    if(language == 1) {
                        showSnackbar(ChapterVersesFragment39.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if (language == 2) {
                        showSnackbar(ChapterVersesFragment39.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else {
                        showSnackbar(ChapterVersesFragment39.this, "Please Connect to Internet..");
                    }

                }
            }
        });


        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Seeking is skipped when there is no player, or when the player was reset and not
                // prepared again.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 in integer math first, then
                            // multiplied by the percentage. For 185099 ms at progress 40 this
                            // gives 1850 * 40 = 74000 ms, and at progress 100 it gives 185000,
                            // which is 99 ms short of the end.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // its progress.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {

        super.onPause();
        cancelTimer();
        // Only a playing player is reset; a paused one keeps its data source and position.
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }



    // UTIL Methods
    public static void startPlayback() {
        // Flips the flag rather than setting it, then shows the pause icon, starts the player and
        // progress polling, and installs the same completion handler as the click listener.
        // mediaPlayer must be non-null here, since start runs before the null check.
        isPlayingVerse = !(isPlayingVerse);

        if (playPromptView != null) {
            playPromptView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    public static void autoPlayIfVisible(boolean value) {
        if (value) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    // Runs only when value is true and an existing player is idle. The player is
                    // re-prepared and rewound before starting.
                    prepareMediaPlayer();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Does nothing unless a player exists and is playing. Unlike the click path it leaves the
     * progress callback queued; when that callback runs, updateProgress stops posting it because
     * isPlaying is then false.
     */
    public static void pausePlayback() {

        if(mediaPlayer != null) {
            if(mediaPlayer.isPlaying()) { // only when it is playing.
                mediaPlayer.pause();
                isPlayingVerse = false;
                if(playPromptView != null) {
                    playPromptView.setVisibility(View.VISIBLE);
                }
                playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    public static String formatTime(long millis) {
        // For example, 65000 ms gives 0 h, 1 min and 5 s, so "1:05", while 3725000 ms gives
        // "1:2:05". Hours appear only when non-zero, and minutes are never zero-padded.
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        // Build the formatted time string
        StringBuilder formattedTime = new StringBuilder();
        if (hours > 0) {
            formattedTime.append(hours).append(":");
        }
        formattedTime.append(minutes).append(":");
        if (seconds < 10) {
            formattedTime.append("0");
        }
        formattedTime.append(seconds);

        // Return the formatted time as a string
        return formattedTime.toString();
    }

    public static void prepareMediaPlayer() {
        try {
            /* Reset the seek bar after preparing */
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // Reset the player and its controls
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlayingVerse = false;
        if(playPromptView != null) {
            playPromptView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {

        if (mediaPlayer.isPlaying()) {
            // Casting to float before dividing keeps the fraction: 30000 of 120000 ms gives 25,
            // where integer division would give 0 until the end. The runnable is posted again only
            // while audio plays, so the polling loop ends once playback stops.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        try {
            // The result is true only when the active network reports the validated capability. No
            // active network means null capabilities and a result of false. Any exception thrown
            // along the way, for example from a null context, is printed and also gives false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if(networkCapabilities != null) {
                isNetworkAvailable = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isNetworkAvailable;
    }

    public static void showSnackbar(ChapterVersesFragment39 context, String message) {
        // Passes the fragment's root view and the chapters layout id to AppUtils with the short
        // duration, so rootView must already be inflated.
        AppUtils.showSnackbar(context.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
