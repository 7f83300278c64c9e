/*
 * Shows one verse, Sanskrit text plus a Hindi, Marathi or English rendering, picked by saved
 * preferences, and a small audio player that streams its recitation from a fixed URL. onCreateView
 * builds the screen, binds the static views and wires the play button and seek bar. The player,
 * its views, the Handler and the state flags are static, so they outlive one fragment instance and
 * are shared by the static helpers. A player is created on the first tap, reset to idle on
 * completion or in onPause, and prepared again from audioUrl before it is reused.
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

import app.shared.util.helpers.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment20 extends Fragment
{
    public View rootView;
    public int orientation;
    /**
     * Bound in onCreateView and read later by the click handler for the language of the offline
     * message.
     */
    public static SharedPreferences preferences;

    public TextView sanskritText;
    public TextView englishText;

    public ConstraintLayout playVerseLayout, backgroundLayout;

    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, durationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    /**
     * Stays null until the first successful tap, so a recreated fragment finds the old instance
     * still here and prepares it again instead of creating one.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set after reset and cleared only by a successful prepareMedia; while true, seeking is
     * ignored and a tap prepares the player again before starting it.
     */
    private static boolean playerIdle = false;
    /**
     * The button's idea of play or pause, flipped before the player acts; resetPlayer forces it
     * back to false.
     */
    public static boolean playing = false;

    public static String audioUrl;
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that loads this
     * class; progressRunnable runs there.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run refreshes the seek bar and elapsed time; updateProgress posts this again every 150
     * ms while audio plays, making a loop that pause, resetPlayer or stopped playback ends.
     */
    public static final Runnable progressRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            updateProgress();
            final long startTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(startTime));
        }
    };

    /**
     * Held statically so cancelCountDown can stop it from onPause.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
        {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        // Read here to decide whether playTextView exists; the landscape layout is used without
        // it, so later code checks it for null.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Supplies night mode, background choice, language and auto-play settings for this screen.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over the saved background; values 1 to 3 pick their own drawable and
        // colour, and any other value, such as 0 or 7, falls through to back_4.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false))
        {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else
            if (background == 1)
            {
                backgroundLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else
                if (background == 2)
                {
                    backgroundLayout.setBackgroundResource(R.drawable.back_2);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
                }
                else
                    if (background == 3)
                    {
                        backgroundLayout.setBackgroundResource(R.drawable.back_3);
                        playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
                    }
                    else
                    {
                        backgroundLayout.setBackgroundResource(R.drawable.back_4);
                        playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
                    }

        // Progress is kept as a percentage, 0 to 100, which updateProgress and the seek listener
        // both assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFourteen%2F10.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Defaults to 1, Hindi; 2 is Marathi and any other value shows the Latin transliteration
        // with English meaning.
        final int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2)
        {
            // Hindi = 1 and Marathi = 2
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                // Landscape keeps both half-lines on one line, while the portrait text splits them
                // with a newline.
                sanskritText.setText("रजस्तमश्चाभिभूय सत्त्वं भवति भारत | रज: सत्त्वं तमश्चैव तम: सत्त्वं रजस्तथा ||१०||");
            }
            else
            {
                sanskritText.setText("रजस्तमश्चाभिभूय सत्त्वं भवति भारत |\nरज: सत्त्वं तमश्चैव तम: सत्त्वं रजस्तथा ||१०||");
            }
            englishText.setText(language == 1 ?
                    "हे भारत! कभी-कभी रजोगुण और तमोगुण को हराकर सत्वगुण प्रमुख हो जाता है। कभी-कभी रजोगुण, सत्व और तम को पराजित करता है और अन्य समय में तमोगुण, सत्त्व और रज को पराजित करता है। इस प्रकार वर्चस्व के लिए निरंतर प्रतिस्पर्धा शुरू रहती है।" :
                    "हे भारता ! कधी कधी रजोगुण व तमोगुण यांचा पाडाव करून सत्त्वगुण प्रमुख होतो. कधी कधी रजोगुण, सत्त्व आणि तम यांचा पाडाव करतो आणि इतर वेळी तमोगुण, सत्त्व आणि रज यांचा पाडाव करतो. याप्रमाणे वर्चस्वासाठी निरंतर स्पर्धा सुरु असते.");
            if (language == 1)
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                {
                    playTextView.setText("इस श्लोक को सुनें");
                }
            }
            else
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                {
                    playTextView.setText("हा श्लोक ऐका");
                }
            }
        }
        else
        {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritText.setText("rajas tamaśh chābhibhūya sattvaṁ bhavati bhārata rajaḥ sattvaṁ tamaśh chaiva tamaḥ sattvaṁ rajas tathā");
            }
            else
            {
                sanskritText.setText("rajas tamaśh chābhibhūya sattvaṁ bhavati bhārata\nrajaḥ sattvaṁ tamaśh chaiva tamaḥ sattvaṁ rajas tathā");
            }
            englishText.setText("Sometimes goodness (sattva) prevails over passion (rajas) and ignorance (tamas), O scion of Bharat. Sometimes passion (rajas) dominates goodness (sattva) and ignorance (tamas), and at other times ignorance (tamas) overcomes goodness (sattva) and passion (rajas).");
        }

        // With no player yet, a timer is started instead of preparing. cancelCountDown and onPause
        // cancel it.
        if (mediaPlayer == null)
        {
            countDownTimer = new AutoPlayTimerAlt(this, 2000, 500);
            countDownTimer.start();
        }

        // Only a player left over from an earlier instance reaches here; prepareMedia expects it
        // to be idle, and a failure there is printed and ignored before the duration is read.
        if (mediaPlayer != null)
        {
            prepareMedia();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play defaults to on, but starts only when the activity's current verse is 10.
            if (preferences.getBoolean("IsAutoPlay", true) && (ChapterFourteenActivity.currentVerse == 10))
                startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Taps pass offline while audio is playing, so it can still be paused without a
                // network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying()))
                {
                    playing = !playing;

                    // MediaPlayer.create returns an already prepared player, or null if it could
                    // not open the source.
                    if (mediaPlayer == null)
                    {
                        // creating the instance of the MediaPlayer class so that we can play it in a manner we want
                        // we have set the source of URL to it and also loaded the audio so it can buffer
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle)
                    {
                        prepareMedia();
                    }

                    // Creation failed, so the earlier flip of playing is undone and the button
                    // keeps its icon.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon follows the toggled flag, while the branch below follows the
                    // player's real state; the two normally agree.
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

                    // Pausing removes the pending progress update so the seek bar stops; starting
                    // calls updateProgress to begin the loop again.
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

                /*
                 This code listens to the event when the audio is completely over.
                 It will then reset the player so that we can run it if required again.
                 */
                    if (mediaPlayer != null)
                    {
                        // Re-set on every tap; on completion it bumps MainActivity.selectedItem
                        // and resets the player, so the next tap prepares it again.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                        {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer)
                            {
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                }
                else
                {
                    // Same language codes as above: 1 Hindi, 2 Marathi, otherwise English.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    String message;
                    if (selectedLanguage == 1)
                    {
                        message = "कृपया इंटरनेट से कनेक्ट करें";
                    }
                    else
                        if (selectedLanguage == 2)
                        {
                            message = "कृपया इंटरनेटशी कनेक्ट व्हा";
                        }
                        else
                        {
                            message = "Please Connect to Internet..";
                        }
                    showSnackbar(ChapterVersesFragment20.this, message);
                }
            }
        });

        // Seek to the position the seek bar was touched at
        seekBar.setOnTouchListener(new View.OnTouchListener()
        {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // No seeking while idle or before a player exists, since the player then has no
                // source to seek in.
                if (mediaPlayer != null && !playerIdle)
                {
                    final SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Converts percent to milliseconds with integer division first; for a
                            // 200,000 ms track at progress 37, 2,000 times 37 gives 74,000 ms, and
                            // any remainder under 100 ms is dropped.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();

                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb,
                // which the posted seek then reads.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops the pending timer so it cannot fire after the fragment leaves the screen.
        cancelCountDown();
        // Only playing audio is reset; a paused player keeps its position and state.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            resetPlayer(mediaPlayer);
        }
    }

    public static void showSnackbar(ChapterVersesFragment20 chapterVersesFragment20, String string)
    {
        // Shows the text in a short Snackbar anchored through the fragment's root view.
        AppUtils.showMessage(chapterVersesFragment20.rootView, R.id.chaptersFragmentLayout, string, Snackbar.LENGTH_SHORT);
    }

    /**
     * Used by the auto-play path in onCreateView; it flips playing rather than setting it, so it
     * expects the flag to be false beforehand.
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
        // Installs the same completion handling as the button, so auto-played audio also ends by
        // advancing selectedItem and resetting.
        if (mediaPlayer != null)
        {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer)
                {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    public static void cancelCountDown()
    {
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
    }

    public static String formatTime(long milliSeconds)
    {
        // Splits milliseconds into parts: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, each
        // part taking what is left after the larger unit.
        int hours = (int) (milliSeconds / (1000 * 60 * 60));
        int minutes = (int) ((milliSeconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliSeconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        // The hours part is added only when non-zero, and seconds under 10 get a leading zero, so
        // 65,000 ms gives minutes 1 and seconds "05".
        String hoursStr = (hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "");
        String secondsStr = AppUtils.textWithNumber(seconds < 10 ? "0" : "", seconds);
        return AppUtils.concat(hoursStr, minutes, ":", secondsStr);
    }

    public static void prepareMedia()
    {
        try
        {
            // setDataSource is accepted only while the player is idle. resetPlayer, which runs on
            // completion and in onPause, puts it there. Any exception is printed and swallowed, and the
            // caller carries on.
            mediaPlayer.setDataSource(audioUrl);
            // A synchronous prepare, so it blocks the calling thread while the stream is fetched.
            mediaPlayer.prepare();
            // Cleared only after both calls succeed; if either throws, the player stays marked
            // idle and the next tap tries again.
            playerIdle = false;
            seekBar.setProgress(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer)
    {
        // reset returns the player to its idle state, which is what setDataSource in prepareMedia
        // requires.
        mediaPlayer.reset();
        playerIdle = true;
        // Cancels the queued progress update so the loop does not overwrite the zeroed seek bar.
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null)
        {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Puts the elapsed time back to zero to match the seek bar.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress()
    {
        // The loop ends itself once playback stops, because nothing is posted when the player is
        // not playing.
        if (mediaPlayer.isPlaying())
        {
            // For time elapsed
            double timeElapsed = mediaPlayer.getCurrentPosition();
            // Elapsed over total time as a fraction: 45,000 ms of 180,000 ms gives 0.25, shown as
            // progress 25.
            float mediaPos_new = (float) timeElapsed / mediaPlayer.getDuration();
            seekBar.setProgress((int) (mediaPos_new * 100));
            // progressRunnable calls this method again, so updates repeat about every 150 ms.
            handler.postDelayed(progressRunnable, 150);
        }
    }

    public boolean isNetworkAvailable(Context context)
    {
        // Stays false unless the active network reports internet capability; any exception,
        // including from a null context, leaves it false.
        boolean result = false;
        try
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network, the capabilities come back null and the check below fails.
            NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
            {
                result = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
}
