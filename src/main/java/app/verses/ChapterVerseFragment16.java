/*
 * Shows one verse with its text in the chosen language and a player that streams the verse's audio
 * from a fixed URL. onCreateView binds the views, applies theme and language settings, and wires
 * the play button and seek bar. The static methods drive a single MediaPlayer shared through
 * static fields. progressRunnable and updateProgress re-post each other every 150 ms while audio
 * plays. Completion or onPause resets the player and marks it idle, so the next play call must go
 * through prepareMediaPlayer before starting.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVerseFragment16 extends Fragment
{
    public View rootView;
    /**
     * Static, so the preferences, views and player below are shared by every instance; the static
     * methods act on whichever views the most recent onCreateView stored.
     */
    public static SharedPreferences preferences;
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player; prepareMediaPlayer clears it once the
     * data source is set and prepared again.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public int orientation;
    public static final Handler handler = new Handler();
    // Refreshes the seek bar and elapsed time while audio is playing
    public static final Runnable progressRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            ChapterVerseFragment16.updateProgress();
            // Runs after updateProgress has re-posted this runnable, so the elapsed-time text is
            // refreshed on every 150 ms tick.
            long timeElapsed = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(ChapterVerseFragment16.formatTime(timeElapsed));
        }
    };
    public static boolean isAudioPlaying = false;
    /**
     * Created only when no player exists yet; cancelTimer and onPause cancel it.
     */
    public static CountDownTimer countDownTimer =  null;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment,container,false);
        // When the app's today-verse flag is set, the chapter list behind this fragment is hidden.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play prompt text is looked up only outside landscape; later uses check the
        // orientation or check for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundSelector = preferences.getInt("Background", 1);

        // Night mode wins over the stored background choice. Background values 1 to 3 pick their
        // own drawable and player colour, and any other value falls through to the fourth theme.
        if (preferences.getBoolean("IsNightMode",false))
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (backgroundSelector == 1)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if (backgroundSelector == 2)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if (backgroundSelector == 3)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A 0 to 100 range makes the bar a percentage, which updateProgress and the touch handler
        // both assume.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F17.mp3?alt=media&token=YOUR_ACCESS_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 show Devanagari text, each with its own translation and play prompt. Any
        // other value shows the transliteration and English. Landscape puts each verse on a single
        // line, while portrait splits it across two lines.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2)
        {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("अविनाशि तु तद्विद्धि येन सर्वमिदं ततम् | विनाशमव्ययस्यास्य न कश्चित्कर्तुमर्हति ||१७||");
            else
                sanskritText.setText("अविनाशि तु तद्विद्धि येन सर्वमिदं ततम् |\nविनाशमव्ययस्यास्य न कश्चित्कर्तुमर्हति ||१७||");

            englishText.setText(language == 1 ? "जो पूरे शरीर को ढकता है वह अविनाशी है ऐसा तुम सोचो. उस अविनाशी आत्मा को कोई नष्ट नहीं कर सकता।" :
                    "जे संपूर्ण शरीराला व्यापून आहे ते अविनाशी आहे असे तू जाण. त्या अविनाशी आत्म्याचा नाश कोणीही करु शकत नाही.");

            if (language == 1)
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");
            }
            else if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("हा श्लोक ऐका");
        }
        else
        {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("avināśhi tu tadviddhi yena sarvam idaṁ tatam vināśham avyayasyāsya na kaśhchit kartum arhati");
            else
                sanskritText.setText("avināśhi tu tadviddhi yena sarvam idaṁ tatam\n" + "vināśham avyayasyāsya na kaśhchit kartum arhati");

            englishText.setText("That which pervades the entire body, know it to be " +
                    "indestructible. No one can cause the destruction of the imperishable soul.");

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");
        }
        // On first creation there is no player yet, so only the timer starts here and no audio is
        // loaded.
        if (mediaPlayer == null)
        {
            countDownTimer = new ChapterTwoVerse17Timer(this, 2000, 500);
            countDownTimer.start();
        }
        // A player left from an earlier view is prepared again so its duration can be shown. It
        // auto-plays only if the IsAutoPlay preference (default true) is on and the current verse
        // is 17.
        if (mediaPlayer != null)
        {
            prepareMediaPlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay",true))
            {
                if (ChapterTwoActivity.currentVerse == 17)
                    startPlayback();
            }
        }
        playVerseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Going ahead while the player is playing lets the user pause with no network.
                // Starting or resuming needs a validated connection.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying()))
                {
                    // The flag is flipped before the player is known to exist. If
                    // MediaPlayer.create returns null below, the flip is undone and nothing else
                    // changes.
                    isAudioPlaying = !isAudioPlaying;
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMediaPlayer();

                    if (mediaPlayer == null) {
                        isAudioPlaying = !isAudioPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isAudioPlaying)
                    {
                        if (playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else
                    {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The button icon was already set from the flag. The player's own state
                    // decides whether to pause, which also stops the progress loop, or to start,
                    // which begins it.
                    if (mediaPlayer.isPlaying())
                    {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    }
                    else
                    {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null)
                    {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                        {
                            @Override
                            public void onCompletion(MediaPlayer mp)
                            {
                                // Reaching the end advances the shared selected-item counter
                                // before the player and controls are reset.
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }
                else
                {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1)
                        showSnackbar("कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showSnackbar("कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar("Please Connect to Internet..");

                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener()
        {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Touches are ignored while the player is reset and idle, since its duration and
                // seeking are not usable then.
                if (mediaPlayer != null && !playerIdle)
                {
                    // The seek bar runs from 0 to 100, so each step is one percent of the duration
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Integer division is used, so a duration of 200000 ms gives 2000 ms
                            // per step and progress 37 seeks to 74000. A duration of 12345 ms
                            // gives 123 per step, so progress 100 lands at 12300.
                            int progressDiv100PartDuration = mediaPlayer.getDuration() / 100;
                            int progress = seekBar.getProgress();
                            int newPosition = progressDiv100PartDuration * progress;
                            mediaPlayer.seekTo(newPosition);
                            long timeElapsed = mediaPlayer.getCurrentPosition();
                            currentTimeText.setText(formatTime(timeElapsed));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }

    /**
     * Used for auto-play and replay. It assumes the player exists and is prepared, because start
     * is called before the null check.
     */
    public static void startPlayback()
    {
        // The flag is flipped rather than set, so it reads true only if it was false on entry.
        isAudioPlaying = !isAudioPlaying;
        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
        {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void replayIfStopped(boolean replay)
    {
        if (replay)
        {
            if (mediaPlayer != null)
            {
                // Only a player that exists and is stopped is prepared, rewound and restarted. A
                // playing one is left alone.
                if (!mediaPlayer.isPlaying())
                {
                    prepareMediaPlayer();
                    mediaPlayer.seekTo(0);
                    ChapterVerseFragment16.startPlayback();
                }
            }
        }
    }

    /**
     * Safe to call before any timer exists, because of the null check.
     */
    public static void cancelTimer()
    {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Does nothing unless a player exists and is playing. The progress callback is not removed
     * here; updateProgress stops re-posting once isPlaying is false.
     */
    public static void pausePlayback()
    {
        if (mediaPlayer != null)
        {
            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.pause();
                isAudioPlaying = false;
                if (playText != null)
                    playText.setVisibility(View.VISIBLE);
                playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }
    /**
     * Minutes are not zero-padded and hours appear only when non-zero. 75000 gives 1:15, 0 gives
     * 0:00, and 3725000 gives 1 hour, 125000 ms left, so 2 minutes and 5 seconds, shown as 1:2:05.
     */
    public static String formatTime(long milliseconds)
    {
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) ((milliseconds % 3600000) / 60000);
        int seconds = (int) ((milliseconds % 60000) / 1000);

        StringBuilder timeBuilder = new StringBuilder();
        if (hours > 0)
            timeBuilder.append(hours).append(":");
        timeBuilder.append(minutes).append(":");
        timeBuilder.append((seconds < 10 ? "0" : "")).append(seconds);
        return timeBuilder.toString();
    }

    void showSnackbar(String message)
    {
        Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT)
                .setAnchorView(R.id.chaptersFragmentLayout)
                .show();
    }
    /**
     * Counts as connected only when the active network's capabilities report
     * NET_CAPABILITY_VALIDATED. Any exception from the lookup yields false.
     */
    public boolean isNetworkAvailable(Context context)
    {
        boolean isConnected = false;
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);

            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                isConnected = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return isConnected;
    }

    /**
     * Meant for a player that onPlaybackComplete has reset. Any failure, including from a player
     * in the wrong state, is only printed, so playerIdle and the seek bar stay unchanged.
     */
    public static void prepareMediaPlayer()
    {
        try
        {
            // prepare is synchronous, so this call blocks until the stream is ready or fails.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Resets the player and the controls to their initial state
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp)
    {
        // After reset the player needs a new data source and prepare, which is why playerIdle is
        // set. The play button and replayIfStopped both check it.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isAudioPlaying = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Re-posts progressRunnable, which calls back here, forming a 150 ms loop that ends once the
     * player stops playing. At 30000 ms of 120000 ms the bar is set to 25.
     */
    public static void updateProgress()
    {
        if (mediaPlayer.isPlaying())
        {
            // The float cast comes before the division, so positions below the duration do not
            // truncate to 0.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            playSeekBar.setProgress((int) progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Leaving the screen cancels the timer and, if audio is playing, fully resets the player
     * instead of pausing it, so the position is lost and the next play re-prepares from the start.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null)
        {
            if (mediaPlayer.isPlaying())
                onPlaybackComplete(mediaPlayer);
        }
    }
}
