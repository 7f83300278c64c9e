/*
 * Shows one verse of chapter one with its translation, plus a streaming audio player whose state
 * lives in static fields. Static fields let the static helpers and the autoplay timer reach the
 * same player and views. onCreateView binds the views, applies the theme and fills the texts. It
 * then either starts a two-second timer, when there is no player yet, or prepares the existing
 * player again. The play button creates, prepares, starts or pauses the player, while
 * progressUpdater reposts itself every 150 ms to move the seek bar during playback. resetPlayer
 * returns the player to idle, and playerIdle tells later taps to prepare it again.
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

import app.common.support.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterOneVerseFragment2 extends Fragment {
    // UI Components
    public TextView sanskritVerseText, englishVerseText;
    /**
     * Views are held statically so static methods such as resetPlayer and startPlayback can update
     * them. Each onCreateView overwrites them with the newest layout's views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout chaptersFragmentLayout;
    public ConstraintLayout playVerseLayout;

    // Media Player and Handler
    public static MediaPlayer mediaPlayer;
    /**
     * Set true after resetPlayer has called reset(), and false once prepareAudio succeeds. The
     * click and touch handlers read it to know whether the player must be prepared again or can be
     * seeked.
     */
    private static boolean playerIdle = false;
    /**
     * One handler runs progressUpdater, and removing its callbacks is how seek bar updates are
     * stopped.
     */
    public static final Handler handler = new Handler();
    public static CountDownTimer progressTimer = null;
    /**
     * Tracks what the button shows rather than the player itself. It is toggled on each accepted
     * tap and by startPlayback, and cleared by resetPlayer.
     */
    public static boolean isPlaying = false;

    // Data
    public static SharedPreferences preferences;
    /**
     * Stream address used both by MediaPlayer.create and by prepareAudio's setDataSource.
     */
    public static String audioUrl;
    public int orientation;
    public View rootView;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup fragment, Bundle chapterVersesFragment) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, fragment, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // The chapter list is hidden only when MainActivity.isTodayVerse is set.
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        // Find the verse and audio player views
        initializeViews(rootView);

        // When the keys are missing, the defaults are background theme 1 and night mode off.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int theme = preferences.getInt("Background", 1);
        boolean isDarkMode = preferences.getBoolean("IsNightMode", false);

        applyTheme(theme, isDarkMode);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterOne%2F8.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Show the verse texts and prepare the audio
        showVerseTexts();

        // The tap runs when a validated network exists or when audio is already playing, so a
        // playing verse can still be paused offline. Otherwise a message in the chosen language is
        // shown.
        playButton.setOnClickListener(v -> {

            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                                    isPlaying = !isPlaying;
                                    // The first tap creates the player. Later taps set the source
                                    // again and prepare it once a player is returned to idle by
                                    // reset(), which it needs before start().
                                    if (mediaPlayer == null) mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                                    else if (playerIdle) prepareAudio();
                                    // create returns null when the stream cannot be loaded. The
                                    // toggle is undone so the next tap starts from the same state.
                                    if (mediaPlayer == null) {
                                        isPlaying = !isPlaying;
                                        return;
                                    }
                                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                                    // Icon and label follow isPlaying. The label is null-checked
                                    // because it is only looked up outside landscape.
                                    if (isPlaying) {
                                        if(playTextView!=null){
                                            playTextView.setVisibility(View.INVISIBLE);
                                        }
                                        playButton.setBackgroundResource(R.drawable.ic_pause);
                                    } else {
                                        if(playTextView!=null){
                                            playTextView.setVisibility(View.VISIBLE);
                                        }
                                        playButton.setBackgroundResource(R.drawable.ic_play);
                                    }

                                    // Pause or start is chosen from the player's real state. A tap
                                    // while playing pauses and stops the progress loop, and any
                                    // other tap starts playback and restarts the loop.
                                    if (mediaPlayer.isPlaying()) {
                                        handler.removeCallbacks(progressUpdater);
                                        mediaPlayer.pause();
                                    } else {
                                        mediaPlayer.start();
                                        updateSeekBar();
                                    }                                    if(mediaPlayer!=null) mediaPlayer.setOnCompletionListener(mp -> {
                                        MainActivity.selectedItem++;
                                        resetPlayer(mp);
                                    });
            }



            else {
                           // Languages 1 and 2 get their own message, and any other value falls
                           // back to English.
                           int language = preferences.getInt("SelectLanguage",1);
                           String msg;
                                if (language==1){
                                    msg="कृपया इंटरनेट से कनेक्ट करें";
                                }
                                else if (language==2){
                                    msg="कृपया इंटरनेटशी कनेक्ट व्हा";
                                }
                                else msg="Please Connect to Internet..";
                        showSnackbar(ChapterOneVerseFragment2.this,msg);            }
        });


        // Handle Seek Bar Interaction
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking needs a prepared player, so touches are ignored while the player is
                // missing or idle after a reset.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is a percent of max 100, and the duration is divided first
                            // in integer math. For example, a 12345 ms track at progress 50 seeks
                            // to 123 * 50 = 6150 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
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

    private void initializeViews(View rootView) {
        sanskritVerseText=rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText=rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is assigned only outside landscape.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        // Max 100 makes progress a percentage, which both updateSeekBar and the touch handler
        // assume.
        seekBar.setMax(100);
    }
    /**
     * Sets the source again and calls prepare() synchronously, which blocks the calling thread
     * until the stream is ready. On any exception the trace is printed and playerIdle keeps its
     * old value.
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

    /**
     * Splits milliseconds into hours, minutes and seconds by integer division. The hour part is
     * added only when nonzero, and seconds below 10 get a leading "0". For example, 75000 ms gives
     * hours 0, minutes 1 and seconds 15, with no "0" prefix.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        milliseconds %= 3600000;
        int minutes = (int) (milliseconds / 60000);
        milliseconds %= 60000;
        int seconds = (int) (milliseconds / 1000);

        String time = (hours > 0) ? AppUtils.concatIntText(hours, ":") : "";
        time = AppUtils.concatTextIntTextText(time, minutes, ":", AppUtils.concatTextInt(seconds < 10 ? "0" : "", seconds));

        return time;
    }



    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playTextView!=null){
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Reschedules itself only while playing, so the loop ends on its own after pause or
     * completion. For example, 30000 ms into a 120000 ms track sets the bar to 25.
     */
    public static void updateSeekBar() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Runs updateSeekBar, which posts this runnable again after 150 ms, then writes the current
     * position to the time label.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDuration));
        }
    };


    /**
     * Used for autoplay. It flips isPlaying rather than setting it, and calls start before any
     * null check. Callers must therefore have created and prepared the player first.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if(playTextView!=null){
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();
        if(mediaPlayer!=null) mediaPlayer.setOnCompletionListener(mp -> {
            MainActivity.selectedItem++;
            resetPlayer(mp);
        });
    }

    public static void cancelProgressTimer() {
        // Non-null only once showVerseTexts has started a timer.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }
    /**
     * Night mode overrides the chosen background. Theme values other than 1, 2 and 3 use the
     * fourth set.
     */
    private void applyTheme(int theme, boolean isDarkMode) {
        if (isDarkMode) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (theme == 1) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (theme == 2) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (theme == 3) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
    }
    /**
     * Counts only a network the system has validated. A missing active network gives null
     * capabilities and so returns false, as does any exception.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = cm.getActiveNetwork();

            NetworkCapabilities capabilities =
                    cm.getNetworkCapabilities(activeNetwork);

            return capabilities != null &&
                    capabilities.hasCapability(
                            NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Passes the root view and the chaptersFragmentLayout id to AppUtils.showSnackbar with a short
     * duration.
     */
    public static void showSnackbar(ChapterOneVerseFragment2 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
    /**
     * Picks the verse and translation text by language and by orientation. Languages 1 and 2 share
     * the Devanagari verse, and anything else gets the transliteration and English. In landscape
     * the verse goes on one line instead of two.
     */
    private void showVerseTexts() {
        int language = preferences.getInt("SelectLanguage", 1);
        switch (language) {
            case 1:
            case 2:
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritVerseText.setText("भवान्भीष्मश्च कर्णश्च कृपश्च समितिञ्जय: | अश्वत्थामा विकर्णश्च सौमदत्तिस्तथैव च ||८||");
                } else {
                    sanskritVerseText.setText("भवान्भीष्मश्च कर्णश्च कृपश्च समितिञ्जय: |\nअश्वत्थामा विकर्णश्च सौमदत्तिस्तथैव च ||८||");
                }
                if (language == 1) {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playTextView.setText("इस श्लोक को सुनें");
                    }
                    englishVerseText.setText("यहाँ आप स्वयं, भीष्म, कर्ण, कृप, अश्वत्थामा, विकर्ण और भूरिश्रवा नाम के सोमदत्तपुत्र ऐसे योद्धा हैं जो हमेशा युद्ध जीतते हैं।");
                }
                else {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playTextView.setText("हा श्लोक ऐका");
                    }
                    englishVerseText.setText("येथे आपण स्वतः,भीष्म, कर्ण, कृप, अश्वत्थामा, विकर्ण आणि भूरिश्रवा नावाचा सोमदत्तपुत्र असे युद्धात नेहमी विजयी ठरणारे योद्धे आहेत.");
                }
                break;
            default:
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("Play This Verse");
                }
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritVerseText.setText("bhavānbhīṣhmaśhcha karṇaśhcha kṛipaśhcha samitiñjayaḥ aśhvatthāmā vikarṇaśhcha saumadattis tathaiva cha");
                } else {
                    sanskritVerseText.setText("bhavānbhīṣhmaśhcha karṇaśhcha kṛipaśhcha samitiñjayaḥ\naśhvatthāmā vikarṇaśhcha saumadattis tathaiva cha");
                }
                englishVerseText.setText("There are personalities like yourself, Bheeshma, Karna, Kripa, Ashwatthama, Vikarn, and Bhurishrava, who are ever victorious in battle.");
                break;
        }

        // With no player yet, a 2000 ms timer with 500 ms ticks is started. It is kept in
        // progressTimer so onPause can cancel it.
        if (mediaPlayer == null) {
            progressTimer=new ChapterOneAutoPlayTimer8(ChapterOneVerseFragment2.this,2000,500);
            progressTimer.start();
        }
        // An existing player is prepared again here. It autoplays only when the preference is on
        // and the activity's current verse is 8.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay",true) && ChapterOneActivity.currentVerse==8) {
                startPlayback();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending timer and resets the player if audio is playing, so the sound stops
        // once the fragment is paused.
        cancelProgressTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) resetPlayer(mediaPlayer);
    }
}
