/*
 * Shows one verse in the language and orientation chosen in preferences and plays its audio from a
 * remote URL. It uses a single MediaPlayer held in static fields together with the views, flags,
 * handler and preferences, so the static helpers act on whichever views the latest onCreateView
 * bound. onCreateView binds the views, applies the theme and sets the verse text. It then either
 * starts a short auto-play timer when no player exists yet or prepares the existing player again,
 * and the play button and seek bar drive playback from there. While audio plays, updateProgress
 * and progressUpdater re-post each other every 150 ms, and onPlaybackComplete and onPause reset
 * the player and stop that loop.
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

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterEighteenVersesFragment extends Fragment
{

    /**
     * These views are static so the static playback helpers can update them. playText is bound
     * only outside landscape, so every use of it is null-checked.
     */
    public static TextView currentTimeText, totalDurationText, playText;
    public TextView englishVerseText;
    public TextView sanskritVerseText;
    public static SeekBar seekBar;
    public static Button playButton;

    public static final Handler handler = new Handler();
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete after reset() and cleared by preparePlayer. While it is true, the
     * play button prepares the player before starting it and seek touches are ignored.
     */
    private static boolean playerIdle = false;
    /**
     * Tracks the state the button shows. It is toggled by onClick and startPlayback and forced to
     * false when playback completes, separately from mediaPlayer.isPlaying().
     */
    public static boolean isPlaying =false;

    public int orientation;
    public static String audioUrl;

    public static SharedPreferences preferences;

    /**
     * Holds the timer from the latest onCreateView so that the static cancelCountdown can stop it.
     */
    public static CountDownTimer countDownTimer = null;
    public ConstraintLayout playVerseLayout,rootLayout;
    public View rootView;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);


        sanskritVerseText =rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        // Decides whether the verse text is split over two lines and whether playText exists in
        // this layout.
        orientation = getResources().getConfiguration().orientation;

        if(orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        rootLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Kept static so other classes can read the same "IsAutoPlay" and language settings.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int bgNo = preferences.getInt("Background", 1);
        boolean nightTheme = preferences.getBoolean("IsNightMode",false);
        // Night mode wins over the background choice. bgNo values 1 to 3 pick their own drawable
        // and colour, and any other value, including 4 or 0, falls to the fourth.
        if(nightTheme)
        {
            rootLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(bgNo == 1)
        {
            rootLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if(bgNo == 2)
        {
            rootLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if(bgNo == 3)
        {
            rootLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else
        {
            rootLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is a percentage from 0 to 100, the scale that updateProgress and the seek
        // handler convert to and from.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterEighteen%2F9.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Languages 1 and 2 share the Devanagari verse and differ only in the translation and
        // prompt. Any other value shows the transliteration and the English text.
        int lang = preferences.getInt("SelectLanguage", 1);

        if (lang == 1 || lang == 2)
        {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritVerseText.setText("कार्यमित्येव यत्कर्म नियतं क्रियतेऽर्जुन | सङ्गं त्यक्त्वा फलं चैव स त्याग: सात्त्विको मत: ||९||");
            }
            else
            {
                sanskritVerseText.setText("कार्यमित्येव यत्कर्म नियतं क्रियतेऽर्जुन |\nसङ्गं त्यक्त्वा फलं चैव स त्याग: सात्त्विको मत: ||९||");
            }

            if (lang == 1)
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");
                englishVerseText.setText("जिस समय मनुष्य निश्चित कर्म करना ही है इसलिये करता है और सभी प्रकार की भौतिक संगत और फल के प्रति लगाव छोड़ देता है उस समय उनका त्याग सात्विक माना जाता है।");
            }
            else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");

                englishVerseText.setText("हे अर्जुन ! ज्या वेळी मनुष्य नियत कर्म करायलाच हवे म्हणून करतो आणि सर्व प्रकारची भौतिक संगत आणि फळाची आसक्ती सोडून देतो त्या वेळी त्याचा त्याग सात्त्विक समजला जातो. ");
            }
        }
        else
        {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritVerseText.setText("kāryam ity eva yat karma niyataṁ kriyate ‘rjuna saṅgaṁ tyaktvā phalaṁ chaiva sa tyāgaḥ sāttviko mataḥ");
            }
            else
            {
                // Only this branch runs outside landscape, which is where playText was bound.
                playText.setText("Play This Verse");
                sanskritVerseText.setText("kāryam ity eva yat karma niyataṁ kriyate ‘rjuna\nsaṅgaṁ tyaktvā phalaṁ chaiva sa tyāgaḥ sāttviko mataḥ");
            }
            englishVerseText.setText("When actions are taken in response to duty, Arjun, and" +
                    " one relinquishes attachment to any reward, it is considered renunciation in the nature of goodness.");
        }

        // ChapterEighteenAutoPlayTimer7 is started with 2000 and 500 only when no player exists
        // yet. onPause cancels it.
        if (mediaPlayer == null)
        {
            countDownTimer = new ChapterEighteenAutoPlayTimer7(ChapterEighteenVersesFragment.this, 2000, 500);
            countDownTimer.start(); // Start the countdown
        }

        // A player left from an earlier view is given its data source again and prepared. It
        // auto-plays only when the preference is on and the activity's globalVerse is 9.
        if (mediaPlayer != null)
        {
            preparePlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 9)
                startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Offline with nothing playing, the button shows a message in the selected language
                // and changes no state.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying()))
                {
                    // Toggled first and flipped back below if no player could be created, so the
                    // flag matches the button.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null)
                    {
                        // MediaPlayer.create returns an already prepared player, or null when
                        // creation fails, which the check below handles.
                        Uri uri = Uri.parse(audioUrl);
                        mediaPlayer = MediaPlayer.create(getContext(), uri);
                    }
                    else if (playerIdle) // A player that was reset is prepared again
                    {
                        preparePlayer();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon follows the toggled flag, while the pause or start below follows
                    // the player's real state.
                    if (isPlaying)
                    {
                        if (playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);

                    } else
                    {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing removes the pending progressUpdater so polling stops. Starting calls
                    // updateProgress, which posts it again.
                    if (mediaPlayer.isPlaying())
                    {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    }
                    else
                    {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if(mediaPlayer != null)
                    {
                        // Registered again on each click. On completion it advances
                        // MainActivity.selectedItem, then resets the player and the UI.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                        {
                            public void onCompletion(MediaPlayer mediaPlayer)
                            {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                }
                else
                {
                    int lang = preferences.getInt("SelectLanguage", 1);
                    if (lang == 1) {
                        showSnackbar(ChapterEighteenVersesFragment.this,"कृपया इंटरनेट से कनेक्ट करें");
                    } else if (lang == 2) {
                        showSnackbar(ChapterEighteenVersesFragment.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterEighteenVersesFragment.this, "Please Connect to Internet..");
                    }
                }

            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener()
        {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event)
            {
                // The seek below runs after the SeekBar handles the event, so getProgress() holds
                // the value from this touch event. Returning false lets the SeekBar move its thumb.
                if (mediaPlayer != null && !playerIdle)
                {
                    SeekBar seekBar = (SeekBar) v;

                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Example: a duration of 200,000 ms gives 2,000 ms per step, so
                            // progress 37 seeks to 74,000 ms. Integer division truncates, so
                            // 199,999 ms gives 1,999 per step and progress 100 lands at 199,900.
                            int duration = mediaPlayer.getDuration();
                            int segmentLength = duration / 100;
                            int newPosition = segmentLength * seekBar.getProgress();
                            mediaPlayer.seekTo(newPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }

    /**
     * Calls updateProgress first, which posts this runnable again only while audio plays, then
     * refreshes the elapsed-time label. It reads mediaPlayer, so every pending post is removed
     * wherever playback is paused or reset.
     */
    public static final Runnable progressUpdater = new Runnable() {
        public void run()
        {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    /**
     * Starts audio for auto-play from onCreateView. It depends on callers having checked that
     * mediaPlayer is not null, as onCreateView does. The toggle assumes isPlaying was false
     * beforehand.
     */
    public static void startPlayback()
    {
        isPlaying = !isPlaying;
        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if(mediaPlayer != null)
        {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                public void onCompletion(MediaPlayer mediaPlayer)
                {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops a pending auto-play timer so that it cannot start audio after the fragment leaves
        // the screen.
        cancelCountdown();
        // Only audio that is actually playing is reset. A paused player keeps its state and
        // position.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer); // Stop and reset playback when the fragment is paused
        }
    }

    public static void cancelCountdown() {
        // Cancel the countdown timer if it's running
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Example: 3,725,000 ms is 1 h, 2 min and 5 s and becomes "1:2:05". 65,000 ms becomes "1:05".
     * Only the seconds are padded to two digits.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String result = "";

        if (hours > 0) {
            result += hours + ":";
        }
        result = result + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;

        return result;
    }

    /**
     * Sets audioUrl as the data source and prepares synchronously, which blocks the calling thread
     * until the stream is ready. setDataSource is accepted only in the idle state reached after
     * reset(). Any exception is printed and leaves playerIdle unchanged.
     */
    public static void preparePlayer()
    {
        try
        {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset() returns the player to idle but keeps the object, so a later click goes through
        // preparePlayer instead of creating a new player.
        mediaPlayer.reset();
        playerIdle = true;
        // Stops the polling loop so that progressUpdater does not read the reset player.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Example: position 30,000 of 120,000 ms gives 0.25, so the bar shows 25. Once the player
     * stops playing, nothing is posted and the loop ends.
     */
    public static void updateProgress()
    {
        if (mediaPlayer.isPlaying())
        {
            // The cast to float comes before the division. Integer division would give 0 until the
            // very end of the track.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }
    /**
     * Static but takes the fragment, because the snackbar needs that instance's rootView as its
     * anchor.
     */
    public static void showSnackbar(ChapterEighteenVersesFragment chapterEighteenVersesFragment, String message)
    {
        AppUtils.showSnackbar(chapterEighteenVersesFragment.rootView,R.id.chaptersFragmentLayout,message,Snackbar.LENGTH_SHORT);
    }

    /**
     * Reports true only when the active network has the VALIDATED capability. No active network
     * gives null capabilities and false. Any exception, for example from a null context, is
     * printed and also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;

        try {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            if (capabilities != null) {
                isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }
}
