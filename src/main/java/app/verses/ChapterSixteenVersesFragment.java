/*
 * Shows one verse of chapter sixteen, with its text chosen by the language setting and the
 * orientation, and plays the verse audio from a remote URL using a play button, a seek bar and
 * time labels. The player, views and flags are static and are shared by the static helpers below,
 * and each onCreateView rebinds the views. A player is made with MediaPlayer.create on first use.
 * onPlaybackComplete resets it and sets playerIdle, and prepareMedia loads the URL again before
 * reuse. While audio plays, updateProgress and progressRunnable repost each other every 150 ms to
 * move the seek bar and the current-time label.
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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterSixteenVersesFragment extends Fragment {
    /**
     * Handler on which progressRunnable is posted. Removing its callbacks stops the progress loop.
     */
    public static final Handler handler = new Handler();
    /**
     * Runs one step of the progress loop: updateProgress moves the bar and reposts this runnable
     * only while the player is playing, and then the elapsed-time label is refreshed.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * View references are static so that the static helpers can update them. Every onCreateView
     * overwrites them with the views of the new layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Looked up only when the screen is not in landscape, so uses outside those orientation checks
     * test it for null.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public static SharedPreferences preferences;
    public static String audioUrl;
    /**
     * Null until a player is created. After onPlaybackComplete it is reset rather than released,
     * so it stays non-null and prepareMedia must load it again.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after a reset leaves the player with no data source. prepareMedia clears it, and both
     * the seek handler and the play button check it before using the player.
     */
    private static boolean playerIdle = false;
    /**
     * The play state shown by the button. It is toggled before the player acts and is reverted if
     * no player could be created.
     */
    public static boolean isPlaying = false;
    /**
     * Pending delayed-start timer, cancelled in onPause.
     */
    public static CountDownTimer countDownTimer = null;
    public View view;
    public ConstraintLayout layout1;
    public ConstraintLayout layout2;
    public int orientation;
    public TextView sanskritTextView;
    public TextView englishTextView;

    public ChapterSixteenVersesFragment() {
        // Required empty public constructor
    }



    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritTextView = view.findViewById(R.id.sanskritVerseText);
        englishTextView = view.findViewById(R.id.englishVerseText);

        // Orientation decides whether the play label is looked up and whether the two verse lines
        // are joined by a space or by a newline.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = view.findViewById(R.id.playTextView);
        }
        currentTimeView = view.findViewById(R.id.currentTime);
        totalDurationView = view.findViewById(R.id.totalDuration);

        seekBar = view.findViewById(R.id.playSeekBar);
        playButton = view.findViewById(R.id.playVerseButton);
        layout1 = view.findViewById(R.id.playVerseLayout);
        layout1 = view.findViewById(R.id.playVerseLayout);
        layout2 = view.findViewById(R.id.chaptersFragmentLayout);

        // Preference file that holds the background, night mode, language and auto-play settings.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background=preferences.getInt("Background", 1);

        // Night mode overrides the background choice. Values 1 to 3 pick their own backdrop and
        // player colour, and any other value falls through to the fourth.
        boolean isNightModeOn = preferences.getBoolean("IsNightMode", false);
        if (isNightModeOn) {
            layout2.setBackgroundResource(R.drawable.back_5);
            layout1.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (background == 1) {
            layout2.setBackgroundResource(R.drawable.back_1);
            layout1.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if (background ==2) {
            layout2.setBackgroundResource(R.drawable.back_2);
            layout1.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if (background ==3) {
            layout2.setBackgroundResource(R.drawable.back_3);
            layout1.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else {
            layout2.setBackgroundResource(R.drawable.back_4);
            layout1.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is kept as a percentage of the duration, which both updateProgress and the seek
        // handler rely on.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSixteen%2F24.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Language 1 or 2 (default 1) shows the Devanagari verse with a translation in that
        // language. Any other value shows the transliteration and English.
        int sel=preferences.getInt("SelectLanguage", 1);
        if (sel == 1 || sel == 2) {
            // Landscape puts both half-lines on one line, separated by a space. Other orientations
            // break them with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("तस्माच्छास्त्रं प्रमाणं ते कार्याकार्यव्यवस्थितौ | " +
                        "ज्ञात्वा शास्त्रविधानोक्तं कर्म कर्तुमिहार्हसि ||२४||");
            }
            else{
                sanskritTextView.setText("तस्माच्छास्त्रं प्रमाणं ते कार्याकार्यव्यवस्थितौ |\n" +
                        "ज्ञात्वा शास्त्रविधानोक्तं कर्म कर्तुमिहार्हसि ||२४||");
            }
            if (sel == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("इसलिए मनुष्य को शास्त्रों के माध्यम से कार्य और अकार्य के बीच के अंतर को जानना चाहिए। मनुष्य को ऐसी विधि को जानकर काम करना चाहिए, जिससे वह धीरे-धीरे आगे बढ\u093cे।");
            }
            else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                    englishTextView.setText("म्हणून, मनुष्याने शास्त्रविधींद्वारे कार्य आणि अकार्य यांच्यामधील भेद जाणला पाहिजे. अशी विधिविधाने जाणून मनुष्याने काम करावे, जेणेकरून त्याची क्रमशः उन्नती होईल. ");
            }
        }
        else{
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("tasmāch chhāstraṁ pramāṇaṁ te kāryākārya-vyavasthitau " +
                        "jñātvā śhāstra-vidhānoktaṁ karma kartum ihārhasi");
            }
            else{
                sanskritTextView.setText("tasmāch chhāstraṁ pramāṇaṁ te kāryākārya-vyavasthitau\n" +
                        "jñātvā śhāstra-vidhānoktaṁ karma kartum ihārhasi");
            }
            englishTextView.setText("Therefore, let the scriptures be your authority in determining what should be done and what should not be done. Understand the scriptural injunctions and teachings, and then perform your actions in this world accordingly.");
        }

        // With no player yet, creation is left to a timer that is given this fragment, a 2,000 ms
        // delay and 500 ms ticks.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSixteenSecondAutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }
        // For a player left from an earlier view, prepareMedia is attempted and the duration is
        // shown. Auto-play runs only when the setting is on (default true) and the activity's
        // current verse is 24.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterSixteenActivity.currentVerse == 24) {
                autoPlay();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works when a validated network exists, or without one when the player is already
                // playing, so that it can still be paused.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;

                    // MediaPlayer.create returns a prepared player or null. A player that
                    // onPlaybackComplete has reset is loaded again from the same URL instead.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle) {
                        prepareMedia();
                    }

                    // Creation failed, so the toggle is undone and nothing else changes.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon follows the toggled flag, while the action below follows the
                    // player's real state.
                    if (isPlaying) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes the pending progress step, which stops the loop. Starting
                    // restarts the loop through updateProgress.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    }
                    else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // A new listener replaces the previous one on each click. On completion it
                        // advances the selected item index and resets the player for the next
                        // play.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }
                else {
                    // With no network, the message language follows the same setting, and any
                    // value other than 1 or 2 gives English.
                    int sel=preferences.getInt("SelectLanguage", 1);
                    if (sel == 1) {
                        showMessage(ChapterSixteenVersesFragment.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (sel == 2) {
                        showMessage(ChapterSixteenVersesFragment.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterSixteenVersesFragment.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking needs a prepared player. After a reset, the touch only moves the bar.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided first, so each step is a whole per cent. For
                            // example, 61,250 ms gives 612 ms per step, and progress 50 seeks to 30,600
                            // ms. This runs after the SeekBar handles the event, so getProgress() holds
                            // the updated value.
                            int playPostion = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPostion);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch and move its own thumb.
                return false;
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels any pending delayed start. If audio is playing, it stops
        // through the completion path without advancing the selected item.
        cancelCountDown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Starts playback without a click, so the player must already be prepared. The flag is flipped
     * rather than set, so this assumes playback was not already marked as running. It installs the
     * same completion handling as the play button.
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
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelCountDown() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Formats milliseconds as [h:]m:ss, padding only the seconds and dropping leftover
     * milliseconds. For example, 3,725,000 ms is 3,725 s, which gives 1 h, 2 min and 5 s, shown as
     * "1:2:05". 61,250 ms gives "1:01".
     */
    public static String formatTime(long millis) {
        int seconds = (int) (millis / 1000);
        int hours = seconds / 3600;
        seconds %= 3600;
        int minutes = seconds / 60;
        seconds %= 60;
        String hoursStr = hours > 0 ? hours + ":" : "";
        String minutesStr = minutes + ":";
        String secondsStr = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
        return hoursStr + minutesStr + secondsStr;
    }

    /**
     * Loads the URL into a player that has no data source and prepares it synchronously, blocking
     * until it is ready. On success the player is marked usable and the bar is rewound. Any
     * exception is printed and leaves playerIdle unchanged.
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
        mediaPlayer.reset();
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

    public static void updateProgress() {
        // Only a playing player moves the bar and schedules the next step, so the loop ends by
        // itself once playback pauses or ends. For example, 30,600 of 61,250 ms is 0.4996, times
        // 100 is 49.96, which truncates to 49.
        if (mediaPlayer.isPlaying()) {
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Passes the fragment's root view and the chapters layout id to AppUtils to show a short
     * snackbar.
     */
    public static void showMessage(ChapterSixteenVersesFragment fragment, String message) {
        AppUtils.showSnackbar(fragment.view, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Returns true only when the active network is validated. With no active network the
     * capabilities are null, so the result is false. Any exception, including one from a null
     * context, is printed and treated as no network.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
