/*
 * Shows one verse with its translation and a streaming audio player for it, styled from shared
 * preferences. onCreateView fills the text by language and orientation, applies the theme and sets
 * up listeners. If no player exists yet, it starts a timer; otherwise it re-prepares the existing
 * player and may start it. The play button, the completion listener and onPause move the one
 * static MediaPlayer through start, pause and reset. playerIdle marks a reset player that needs
 * prepareMedia before it can start again. A Handler loop repeats every 150 ms during playback to
 * keep the seek bar and time label current.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import c.a.a.a.AppUtils;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class ChapterVersesFragment52 extends Fragment {

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true by onPlaybackComplete after reset() and back to false by prepareMedia. While
     * true, seek-bar touches are ignored and the next click re-prepares before starting.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    /**
     * Kept so the static showMessage can anchor its Snackbar to this instance's layout.
     */
    public View rootView;
    public TextView sanskritTextView, englishTextView;
    public int orientation;
    public ConstraintLayout chaptersLayout,playVerseLayout;
    public static SharedPreferences preferences;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        // The play label is looked up only in portrait, so playText can be null; every later use
        // either checks for null or is itself limited to portrait.
        orientation = getResources().getConfiguration().orientation;
        if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout= rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences=requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);
        int background = preferences.getInt("Background",1);
        // Night mode takes priority over the stored background number. Any number other than 1, 2
        // or 3, for example 7, falls through to the fourth drawable and colour.
        if(preferences.getBoolean("IsNightMode",false))
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(background==1)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }else if(background==2)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if(background==3)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else{
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is a percentage of the track. The seek listener and updateProgress both convert
        // between this 0–100 range and milliseconds.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwelve%2F4.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // 1 = Hindi, 2 = Marathi, anything else = English
        int selectedLanguage = preferences.getInt("SelectLanguage",1);
        // Hindi and Marathi share the same Devanagari verse, and only the translation and play
        // label differ. Every other value gets the romanized verse and English text.
        if(selectedLanguage!=1 && selectedLanguage!=2)
        {
            // Landscape puts the verse on one line, while portrait inserts a line break between
            // the two halves.
            if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");
            if(orientation==Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("sanniyamyendriya-gr\u0101ma\u1e41 sarvatra sama-buddhaya\u1e25 te pr\u0101pnuvanti m\u0101m eva sarva-bh\u016bta-hite rat\u0101\u1e25");
            else
                sanskritTextView.setText("sanniyamyendriya-gr\u0101ma\u1e41 sarvatra sama-buddhaya\u1e25\nte pr\u0101pnuvanti m\u0101m eva sarva-bh\u016bta-hite rat\u0101\u1e25");
            englishTextView.setText("Such persons, engaged in the welfare of all beings, also attain Me.");
        }
        else
        {
            if(orientation==Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("\u0938\u0928\u094d\u0928\u093f\u092f\u092e\u094d\u092f\u0947\u0928\u094d\u0926\u094d\u0930\u093f\u092f\u0917\u094d\u0930\u093e\u092e\u0902 \u0938\u0930\u094d\u0935\u0924\u094d\u0930 \u0938\u092e\u092c\u0941\u0926\u094d\u0927\u092f: | \u0924\u0947 \u092a\u094d\u0930\u093e\u092a\u094d\u0928\u0941\u0935\u0928\u094d\u0924\u093f \u092e\u093e\u092e\u0947\u0935 \u0938\u0930\u094d\u0935\u092d\u0942\u0924\u0939\u093f\u0924\u0947 \u0930\u0924\u093e: ||\u096a||");
            else
                sanskritTextView.setText("\u0938\u0928\u094d\u0928\u093f\u092f\u092e\u094d\u092f\u0947\u0928\u094d\u0926\u094d\u0930\u093f\u092f\u0917\u094d\u0930\u093e\u092e\u0902 \u0938\u0930\u094d\u0935\u0924\u094d\u0930 \u0938\u092e\u092c\u0941\u0926\u094d\u0927\u092f: |\n\u0924\u0947 \u092a\u094d\u0930\u093e\u092a\u094d\u0928\u0941\u0935\u0928\u094d\u0924\u093f \u092e\u093e\u092e\u0947\u0935 \u0938\u0930\u094d\u0935\u092d\u0942\u0924\u0939\u093f\u0924\u0947 \u0930\u0924\u093e: ||\u096a||");
            if(selectedLanguage==1)
            {
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");
                englishTextView.setText("वे सभी के हितों में संलग्न होकर अंततः मेरी प्राप्ती करते हैं।");
            }
            else{
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");
                englishTextView.setText("ते सर्वांच्या हितार्थ संलग्न होऊन शेवटी माझीच प्राप्ती करतात.");
            }
        }

        // Exactly one of these two branches runs. A fresh start only schedules the timer, while a
        // surviving player is reloaded here.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwelveVerse4AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        if (mediaPlayer != null) {
            // A player still exists at this point only after an earlier reset, so it needs a new
            // data source and prepare before its duration is valid. Autoplay then requires the
            // preference, which defaults to on, and currentVerse to equal 4.
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay",true) && ChapterTwelveActivity.currentVerse == 4)
                startPlayback();
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are allowed offline only while audio is playing, so the user can still
                // pause. Starting playback needs a validated network because the source is a
                // remote URL.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first so the icon matches the new state. If
                    // MediaPlayer.create returns null because it could not load the URL, the flip
                    // is undone and nothing else changes.
                    isVersePlaying = !isVersePlaying;
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();

                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isVersePlaying) {
                        if (playText!= null)
                            playText.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing removes the pending progress update, so the loop stops until start()
                    // calls updateProgress again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // The listener is installed again on every click. On completion it bumps
                    // MainActivity.selectedItem and then resets the player through
                    // onPlaybackComplete.
                    if(mediaPlayer!=null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                } else {
                    int language = preferences.getInt("SelectLanguage",1);
                    if(language==1)
                        showMessage(ChapterVersesFragment52.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if(language==2)
                        showMessage(ChapterVersesFragment52.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment52.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: with a duration of 45,300 ms and the bar at 50, 45300 / 100
                            // is 453 in integer division, and 453 × 50 gives 22,650 ms.
                            int playPositionInMillis = mediaPlayer.getDuration() / 100 * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillis);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the event unconsumed, so the SeekBar still handles the
                // drag itself.
                return false;
            }
        });

        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // The pending timer is cancelled so it cannot fire after the fragment leaves the screen.
        // Playing audio is stopped and reset through the same path as natural completion.
        cancelCountDown();
        if(mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }

    public static void startPlayback()
    {
        // This uses the same toggle as a button press, and is expected to run while nothing is
        // playing so the flag becomes true. It assumes mediaPlayer has already been prepared.
        isVersePlaying = !isVersePlaying;
        if (playText!= null)
            playText.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if(mediaPlayer!=null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
    }

    public static void cancelCountDown()
    {
        if(countDownTimer!=null)
            countDownTimer.cancel();
    }

    public static void showMessage(ChapterVersesFragment52 fragment, String message) {
        AppUtils.displayMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    public static String formatTime(long durationInMillis) {
        // Example: 3,725,000 ms gives 1 whole hour, so the hour part with its ":" suffix is
        // included. The remainder of 125,000 ms gives 2 minutes and 5 seconds. Because 5 is below
        // 10, a "0" is passed ahead of the seconds. Under one hour, the hour part is an empty
        // string.
        return AppUtils.buildString((durationInMillis / (1000 * 60 * 60) > 0 ? AppUtils.intWithSuffix((int) (durationInMillis / (1000 * 60 * 60)), ":") : ""), (int) (durationInMillis % (1000 * 60 * 60)) / (1000 * 60)
                , ":", AppUtils.stringWithInt(((int) ((durationInMillis % (1000 * 60 * 60)) % (1000 * 60)) / 1000) < 10 ? "0" : "", (int) ((durationInMillis % (1000 * 60 * 60)) % (1000 * 60)) / 1000));
    }

    /**
     * NET_CAPABILITY_VALIDATED means the system has confirmed internet access on the active
     * network. A null capabilities object or any exception, such as a null context, yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            isNetworkAvailable = nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNetworkAvailable;
    }

    public static void prepareMedia() {
        try {
            // This works only on a player in the Idle state, which is what reset() in
            // onPlaybackComplete leaves behind. prepare() is synchronous and blocks while the
            // stream loads. On failure, the exception is printed and playerIdle stays true.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset() discards the data source, so playerIdle is raised to make the next click or
        // onCreateView call prepareMedia first. The UI is then put back to the stopped state: loop
        // removed, label shown, bar at 0, play icon, time "0:00".
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgressRunnable);
        isVersePlaying = false;
        if (playText!= null)
            playText.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static final Handler handler = new Handler();
    /**
     * The runnable calls updateProgress first, which reposts this runnable while playback
     * continues. The current-time label is updated after that call on every tick.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentDuration));
        }
    };

    public static void updateProgress() {
        // The loop ends on its own once the player is no longer playing. Example: at 22,650 ms of
        // 45,300 ms, the float ratio is 0.5, which sets the bar to 50.
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }

    /**
     * Assigned in onCreateView and read both by MediaPlayer.create and by prepareMedia when the
     * player is reloaded.
     */
    public static String audioUrl;
    public static CountDownTimer countDownTimer = null;
    /**
     * Tracks which icon the button shows: true for pause, false for play. It is flipped on clicks
     * and startPlayback, and cleared on completion.
     */
    public static boolean isVersePlaying = false;
}
