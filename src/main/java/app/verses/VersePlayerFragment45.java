/*
 * Shows a single verse with text chosen by the saved language and the screen orientation, and
 * plays its audio from audioUrl through one static MediaPlayer shared by all instances.
 * onCreateView binds the views into static fields, so the static playback methods work on
 * whichever views were bound last. Playback starts from the play button or from startPlayback, and
 * updateProgress then polls the player through handler every 150 ms. It ends in
 * onPlaybackCompleted, which resets the player and marks it idle. An idle player must pass through
 * prepareAudio before it can play again, and onPause stops playback through the same reset path.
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

import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment45 extends Fragment 
{
    /**
     * These views are static so the static playback methods can reach them, and each onCreateView
     * reassigns them.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView,totalDurationView,playTextView;
    @SuppressLint("StaticFieldLeak") public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak") public static Button playButton;
    public TextView sanskritText,englishText;
    /**
     * The player outlives any one fragment, which is why onCreateView checks it for null instead
     * of always creating it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true once onPlaybackCompleted has reset the player; the play button and the seek bar
     * read it to know that prepareAudio is needed before the player can be used.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public View rootView;
    public static SharedPreferences preferences;
    public ConstraintLayout chaptersLayout,playVerseLayout;
    public int orientation;
    /**
     * Flipped on each play click and by startPlayback, separately from the player's own isPlaying
     * state; it only selects which icon the button shows.
     */
    public static boolean playing = false;
    public static final Handler handler = new Handler();
    public static CountDownTimer countDownTimer = null;
    /**
     * Posted by updateProgress while the player plays. Each run schedules the next tick through
     * updateProgress and then shows the current position.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * Fills in the verse text and theme. It then either starts the timer when no player exists yet
     * or reuses the existing player, and finally wires the play button and the seek bar.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When the verse is shown as the day's verse, the chapter list behind it is hidden.
        if (MainActivity.isTodayVerse)
        {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // playTextView exists only in portrait; in landscape the static field keeps its previous
        // value, which stays null until a portrait view has been created, hence the null checks
        // elsewhere.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout =  rootView.findViewById(R.id.chaptersFragmentLayout);
        playVerseLayout =  rootView.findViewById(R.id.playVerseLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode takes precedence over the Background choice. Background defaults to 1, and
        // any value other than 1 to 3 falls through to back_4.
        Boolean isDarkMode = preferences.getBoolean("IsNightMode", false);
        int imgPosition = preferences.getInt("Background", 1);

        if (isDarkMode)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (imgPosition == 1)
        {
             chaptersLayout.setBackgroundResource(R.drawable.back_1);
             playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if (imgPosition == 2)
        {
             chaptersLayout.setBackgroundResource(R.drawable.back_2);
             playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if (imgPosition == 3)
        {
             chaptersLayout.setBackgroundResource(R.drawable.back_3);
             playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else
        {
             chaptersLayout.setBackgroundResource(R.drawable.back_4);
             playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A maximum of 100 makes the bar's progress a percentage of the duration, which both
        // updateProgress and the seek listener depend on.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEight%2F10.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // SelectLanguage defaults to 1. Values 1 and 2 show the Devanagari verse with a
        // translation in one of two languages; any other value shows the transliteration with
        // English.
        int selectLanguage = preferences.getInt("SelectLanguage",1);

        if (selectLanguage == 1 || selectLanguage == 2)
        {
            // The landscape text keeps the verse on one line, while the portrait text breaks it
            // into four lines with newlines.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritText.setText("\u092a\u094d\u0930\u092f\u093e\u0923\u0915\u093e\u0932\u0947 \u092e\u0928\u0938\u093e\u091a\u0932\u0947\u0928 \u092d\u0915\u094d\u0924\u094d\u092f\u093e \u092f\u0941\u0915\u094d\u0924\u094b \u092f\u094b\u0917\u092c\u0932\u0947\u0928 \u091a\u0948\u0935 | \u092d\u094d\u0930\u0941\u0935\u094b\u0930\u094d\u092e\u0927\u094d\u092f\u0947 \u092a\u094d\u0930\u093e\u0923\u092e\u093e\u0935\u0947\u0936\u094d\u092f \u0938\u092e\u094d\u092f\u0915\u094d \u0938 \u0924\u0902 \u092a\u0930\u0902 \u092a\u0941\u0930\u0941\u0937\u092e\u0941\u092a\u0948\u0924\u093f \u0926\u093f\u0935\u094d\u092f\u092e\u094d ||\u0967\u0966||");
            }
            else
            {
                sanskritText.setText("\u092a\u094d\u0930\u092f\u093e\u0923\u0915\u093e\u0932\u0947 \u092e\u0928\u0938\u093e\u091a\u0932\u0947\u0928\n\u092d\u0915\u094d\u0924\u094d\u092f\u093e \u092f\u0941\u0915\u094d\u0924\u094b \u092f\u094b\u0917\u092c\u0932\u0947\u0928 \u091a\u0948\u0935 |\n\u092d\u094d\u0930\u0941\u0935\u094b\u0930\u094d\u092e\u0927\u094d\u092f\u0947 \u092a\u094d\u0930\u093e\u0923\u092e\u093e\u0935\u0947\u0936\u094d\u092f \u0938\u092e\u094d\u092f\u0915\u094d\n\u0938 \u0924\u0902 \u092a\u0930\u0902 \u092a\u0941\u0930\u0941\u0937\u092e\u0941\u092a\u0948\u0924\u093f \u0926\u093f\u0935\u094d\u092f\u092e\u094d ||\u0967\u0966||");
            }

            if (selectLanguage == 1)
            {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                {
                    playTextView.setText("इस श्लोक को सुनें");
                }

               englishText.setText("वह व्यक्ति, जो अंत में, दोनों भौहों में प्राणवायु को स्थिर करता है, और योग की शक्ति से अविचलित मन से, वह पूरी तरह से भक्तिपूर्ण हो जाता है और भगवत्-स्मरण में संलग्न होता है, वह निश्चित रूप से भगवान को प्राप्त करता है।");
            }
            else
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                {
                   playTextView.setText("हा श्लोक ऐका");
                }

               englishText.setText("जो मनुष्य, अंतकाळी दोन्ही भुवयांमध्ये प्राणवायुला स्थिर करतो आणि योगसामर्थ्याद्वारे अविचलित मनाने, पूर्णपणे भक्तीभावित होऊन भगवत्-स्मरण करण्यामध्ये युक्त होतो, त्याला निश्चितच भगवंतांची प्राप्ती होते.");
            }
        }
        else
        {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritText.setText("pray\u0101\u1e47a-k\u0101le manas\u0101chalena bhakty\u0101 yukto yoga-balena chaiva bhruvor madhye pr\u0101\u1e47am \u0101ve\u015bhya samyak sa ta\u1e41 para\u1e41 puru\u1e63ham upaiti divyam");
            }
            else
            {
                sanskritText.setText("pray\u0101\u1e47a-k\u0101le manas\u0101chalena\nbhakty\u0101 yukto yoga-balena chaiva\nbhruvor madhye pr\u0101\u1e47am \u0101ve\u015bhya samyak\nsa ta\u1e41 para\u1e41 puru\u1e63ham upaiti divyam");
            }

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            {
                playTextView.setText("Play This Verse");
            }

            englishText.setText("One who at the time of death, with unmoving mind attained by the practice of Yog, fixes the pr\u0101\u1e47 (life airs) between the eyebrows, and steadily remembers the Divine Lord with great devotion, certainly attains Him.");
        }

        // With no player yet, a Verse10AutoPlayTimer is started for this fragment with 2000 and
        // 500; onPause cancels it through cancelTimer.
        if (mediaPlayer == null)
        {
            countDownTimer = new Verse10AutoPlayTimer(this,2000, 500);
            countDownTimer.start();
        }

        if (mediaPlayer != null)
        {
            // An existing player is loaded again from audioUrl. prepareAudio catches any failure,
            // so on failure playerIdle keeps its old value.
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            // Auto-play defaults to on and runs only when ChapterEightActivity.currentVerse is
            // 10.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterEightActivity.currentVerse == 10)
            {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The click is accepted with a validated network or while audio is playing, so a
                // playing verse can still be paused offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying()))
                {
                    // The flag is flipped before the player exists; if creation fails below, it is
                    // flipped back so the icon stays in step.
                    playing = !playing;

                    if (mediaPlayer == null)
                    {
                        // MediaPlayer.create prepares the player itself and returns null if it
                        // fails, so no prepareAudio call is needed here.
                        mediaPlayer = MediaPlayer.create(getContext(),Uri.parse(audioUrl));
                    }
                    else if (playerIdle)
                    {
                        // A player reset by onPlaybackCompleted has no data source, so it must be
                        // set and prepared again before start.
                        prepareAudio();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing)
                    {
                        if (playTextView != null)
                        {
                            playTextView.setVisibility(View.INVISIBLE);
                        }

                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else
                    {
                        if (playTextView != null)
                        {
                            playTextView.setVisibility(View.VISIBLE);
                        }

                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's real state decides between pause and start. Removing the
                    // callbacks stops progress polling while paused, and updateProgress restarts
                    // it.
                    if (mediaPlayer.isPlaying())
                    {
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    }
                    else
                    {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null)
                    {
                        // The listener is attached again on each click. For a player created on
                        // this click, this is where completion handling is first set.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                        {
                            @Override
                            public void onCompletion(MediaPlayer mp)
                            {
                                // Natural completion advances MainActivity.selectedItem before the
                                // reset. Stopping through onPause() resets without advancing it.
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mp);
                            }
                        });
                    }
                }
                else
                {
                    // The offline message follows the same SelectLanguage values as the verse
                    // text.
                    if (preferences.getInt("SelectLanguage",1) == 1)
                    {
                       showMessage(VersePlayerFragment45.this,"कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if (preferences.getInt("SelectLanguage",1) == 2)
                    {
                       showMessage(VersePlayerFragment45.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else
                    {
                       showMessage(VersePlayerFragment45.this,"Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener()
        {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Skipped when there is no player or it has been reset, since a reset player has
                // no duration to seek within.
                if (mediaPlayer != null && !playerIdle)
                {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            int progress = ((SeekBar) v).getProgress();
                            int duration = mediaPlayer.getDuration();
                            // The step is the whole-millisecond duration divided by 100. For
                            // example, a 45000 ms clip at progress 40 gives 40 * 450 = 18000 ms; a
                            // 12345 ms clip truncates the step to 123, so progress 100 reaches
                            // 12300.
                            int newPosition = progress * (duration / 100);
                            mediaPlayer.seekTo(newPosition);

                            long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentPosition));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb. The
                // seek uses the progress as it stands after this event.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Leaving the fragment cancels the pending timer and, if audio is playing, resets the player
     * through onPlaybackCompleted, so the next play must re-prepare it.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        cancelTimer();

        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            onPlaybackCompleted(mediaPlayer);
        }
    }

    /**
     * Callers must supply a prepared, non-null mediaPlayer. It flips playing, shows the pause
     * icon, starts the player, begins progress polling and attaches the completion handler.
     */
    public static void startPlayback()
    {
        playing = !playing;

        if (playTextView != null)
        {
            playTextView.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null)
        {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mp);
                }
            });
        }
    }

    public static void autoPlay(boolean isAutoplay)
    {
        if (isAutoplay && mediaPlayer != null && !mediaPlayer.isPlaying())
        {
            // This runs only for an existing player that is not playing. It re-prepares, then
            // rewinds before starting.
            prepareAudio();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }

    /**
     * Does nothing when no timer has been created.
     */
    public static void cancelTimer()
    {
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
    }

    /**
     * Acts only while audio plays. The pending progress runnable is not removed; on its next run
     * updateProgress sees the paused player and schedules nothing further.
     */
    public static void pausePlayback()
    {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null)
            {
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Counts the network as available only when the active network reports
     * NET_CAPABILITY_VALIDATED. Any exception during the lookup yields false.
     */
    public boolean isNetworkAvailable(Context context)
    {
        boolean networkChecker = false;
        try
        {
            ConnectivityManager dataCheck = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities myCapabilities = dataCheck.getNetworkCapabilities(dataCheck.getActiveNetwork());
            if (myCapabilities != null && myCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
            {
                networkChecker = true;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return networkChecker;
    }

    public static void showMessage(VersePlayerFragment45 fragment, String message)
    {
        // The snackbar is shown on the given fragment's rootView, using the chaptersFragmentLayout
        // id.
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    public static String formatTime(long milliseconds)
    {
        // For 65000 ms this gives hours 0, minutes 1 and seconds 5. An hours part is added only
        // when hours is above 0, and seconds below 10 get a leading "0", so 5 becomes "05".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        String secondText = "";

        String timeText = "";

        if (hours > 0)
        {
            timeText = AppUtils.joinNumberText(hours,":");
        }

        secondText = (seconds < 10) ? "0" : "";
        secondText = AppUtils.joinTextNumber(secondText,seconds);
        // The minutes and the padded seconds are joined through AppUtils.joinParts with the ":"
        // separator, after any hours text.
        timeText = AppUtils.joinParts(timeText, minutes,":",secondText);
        return timeText;
    }

    /**
     * Expects a player with no data source, as left by reset. Success clears playerIdle and
     * rewinds the bar; any exception is printed and leaves both unchanged.
     */
    public static void prepareAudio()
    {
        try
        {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * The shared end of playback for natural completion and onPause. reset leaves the player idle,
     * which is why playerIdle is set and polling is removed, and the controls return to their
     * start state.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer)
    {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgressRunnable);
        playing = false;

        if (playTextView != null)
        {
            playTextView.setVisibility(View.VISIBLE);
        }

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress()
    {
        // Only a playing player schedules the next tick, so polling stops by itself once playback
        // pauses or ends.
        if (mediaPlayer.isPlaying())
        {
            // For example, position 30000 ms of a 120000 ms clip gives 0.25 * 100 = 25, and the
            // cast to int drops any fraction.
            float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;
            seekBar.setProgress((int) progress);

            // Schedule the next progress update
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }
}
