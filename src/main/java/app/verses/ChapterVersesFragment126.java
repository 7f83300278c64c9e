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

import com.google.android.material.snackbar.Snackbar;

import app.common.util.text.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * Shows one verse with its translation and an audio player. All playback state is static, so every
 * verse page drives the same single player and the most recently inflated controls.
 */
public class ChapterVersesFragment126 extends Fragment
{

    public View rootView;

    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public TextView sanskritVerseView;
    public TextView englishVerseView;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;

    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public static boolean isPlaying = false;
    public static SharedPreferences preferences;

    // Media player instance to handle audio playback
    public static MediaPlayer mediaPlayer;
    private static boolean playerIdle = false;
    public static String audioUrl;

    public ConstraintLayout playVerseLayout, chaptersLayout;
    public int orientation;


    /**
     * A single static handler is shared by all pages, so removing progressUpdater stops the
     * updates for whichever page started them.
     */
    public static final Handler handler = new Handler();

    public static void showMessage(ChapterVersesFragment126 fragment, String message)
    {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // The floating view is hidden while this page is shown.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseView  = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // In landscape this static field is left as it was, so it may be null or may still hold a
        // view from an earlier inflation. Later uses check only for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);

        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides this choice. Values 1 to 3 pick their own background, and any other
        // value falls through to the fourth set.
        int background = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false))
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else
        {
            if (background == 1)
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if (background == 2)
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if (background == 3)
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The progress is a percentage of the duration, and both the touch seek and updateProgress
        // depend on this maximum.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterEighteen%2F12.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 share the same verse text and differ only in translation and prompt; any
        // other value, including an unset preference, takes the third set.
        int language = preferences.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2)
        {
            // Landscape shows the verse on one line, while portrait breaks it into two lines at
            // the half-verse mark.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("\u0905\u0928\u093f\u0937\u094d\u091f\u092e\u093f\u0937\u094d\u091f\u0902 \u092e\u093f\u0936\u094d\u0930\u0902 \u091a \u0924\u094d\u0930\u093f\u0935\u093f\u0927\u0902 \u0915\u0930\u094d\u092e\u0923: \u092b\u0932\u092e\u094d | \u092d\u0935\u0924\u094d\u092f\u0924\u094d\u092f\u093e\u0917\u093f\u0928\u093e\u0902 \u092a\u094d\u0930\u0947\u0924\u094d\u092f \u0928 \u0924\u0941 \u0938\u0928\u094d\u0928\u094d\u092f\u093e\u0938\u093f\u0928\u093e\u0902 \u0915\u094d\u0935\u091a\u093f\u0924\u094d ||\u0967\u0968||");
            else
                sanskritVerseView.setText("\u0905\u0928\u093f\u0937\u094d\u091f\u092e\u093f\u0937\u094d\u091f\u0902 \u092e\u093f\u0936\u094d\u0930\u0902 \u091a \u0924\u094d\u0930\u093f\u0935\u093f\u0927\u0902 \u0915\u0930\u094d\u092e\u0923: \u092b\u0932\u092e\u094d |\n\u092d\u0935\u0924\u094d\u092f\u0924\u094d\u092f\u093e\u0917\u093f\u0928\u093e\u0902 \u092a\u094d\u0930\u0947\u0924\u094d\u092f \u0928 \u0924\u0941 \u0938\u0928\u094d\u0928\u094d\u092f\u093e\u0938\u093f\u0928\u093e\u0902 \u0915\u094d\u0935\u091a\u093f\u0924\u094d ||\u0967\u0968||");

            if (language == 1)
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                englishVerseView.setText("\u0935\u0939 \u091c\u094b \u0924\u094d\u092f\u093e\u0917\u0940 \u0928\u0939\u0940\u0902 \u0939\u0948 \u0935\u0939 \u092e\u0943\u0924\u094d\u092f\u0941 \u0915\u0947 \u092c\u093e\u0926 \u092a\u094d\u0930\u093f\u092f, \u0905\u092a\u094d\u0930\u093f\u092f \u0914\u0930 \u092e\u093f\u0936\u094d\u0930 \u0910\u0938\u0947 \u0924\u0940\u0928 \u092a\u094d\u0930\u0915\u093e\u0930 \u0915\u0947 \u0915\u0930\u094d\u092e\u092b\u0932 \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0939\u094b\u0924\u0947 \u0939\u0948\u0964 \u0932\u0947\u0915\u093f\u0928 \u091c\u094b \u0932\u094b\u0917 \u0938\u0902\u0928\u094d\u092f\u093e\u0938 \u0906\u0936\u094d\u0930\u092e \u092e\u0947\u0902 \u0939\u0948\u0902 \u0909\u0928\u094d\u0939\u0947\u0902 \u0915\u0930\u094d\u092e\u092b\u0932 \u0915\u0947 \u0938\u0941\u0916 \u092f\u093e \u0926\u0941\u0916 \u0915\u093e \u0905\u0928\u0941\u092d\u0935 \u0928\u0939\u0940\u0902 \u0915\u0930\u0928\u093e \u092a\u0921\u093c\u0924\u093e \u0939\u0948\u0964");
            }
            else
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");

                englishVerseView.setText("\u091c\u094b \u0924\u094d\u092f\u093e\u0917\u0940 \u0928\u093e\u0939\u0940 \u0924\u094d\u092f\u093e\u0932\u093e \u092e\u0943\u0924\u094d\u092f\u0941\u0928\u0902\u0924\u0930 \u0907\u0937\u094d\u091f, \u0905\u0928\u093f\u0937\u094d\u091f \u0935 \u092e\u093f\u0936\u094d\u0930 \u0905\u0938\u0947 \u0924\u0940\u0928 \u092a\u094d\u0930\u0915\u093e\u0930\u091a\u0947 \u0915\u0930\u094d\u092e\u092b\u0933 \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0939\u094b\u0924\u0947. \u092a\u0930\u0902\u0924\u0941 \u091c\u0947 \u0938\u0902\u0928\u094d\u092f\u093e\u0938\u093e\u0936\u094d\u0930\u092e\u093e\u0924 \u0906\u0939\u0947\u0924 \u0924\u094d\u092f\u093e\u0902\u0928\u093e \u0915\u0930\u094d\u092e\u092b\u0933\u093e\u091a\u0947 \u0938\u0941\u0916 \u0905\u0925\u0935\u093e \u0926\u0941\u0903\u0916 \u092d\u094b\u0917\u093e\u0935\u0947 \u0932\u093e\u0917\u0924 \u0928\u093e\u0939\u0940. ");
            }
        }
        else
        {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("ani\u1e63h\u1e6dam i\u1e63h\u1e6da\u1e41 mi\u015bhra\u1e41 cha tri-vidha\u1e41 karma\u1e47a\u1e25 phalam bhavaty aty\u0101gin\u0101\u1e41 pretya na tu sanny\u0101sin\u0101\u1e41 kvachit");
            else
                sanskritVerseView.setText("ani\u1e63h\u1e6dam i\u1e63h\u1e6da\u1e41 mi\u015bhra\u1e41 cha tri-vidha\u1e41 karma\u1e47a\u1e25 phalam\nbhavaty aty\u0101gin\u0101\u1e41 pretya na tu sanny\u0101sin\u0101\u1e41 kvachit");

            englishVerseView.setText("The three-fold fruits of actions\u2014pleasant, unpleasant, and mixed\u2014accrue even after death to those who are attached to personal reward. But, for those who renounce the fruits of their actions, there are no such results in the here or hereafter.");
        }

        // The player and audioUrl are static and shared by every verse page, and audioUrl was just
        // overwritten above. So an existing player is re-prepared here with this verse's audio,
        // while a first page with no player only starts the timer.
        if(mediaPlayer == null)
        {
            // Runs for 2000 ms with a tick every 500 ms; it is only created while no player exists
            // yet.
            countDownTimer = new ChapterEighteenPlayTimer12(this, 2000L, 500L);
            countDownTimer.start();
        }

        if (mediaPlayer != null)
        {
            prepareMedia();

            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true))
            {
                // Autoplay only fires for the page matching the current verse, so neighbouring
                // verse pages that are created alongside it stay silent.
                if (ChapterEighteenActivity.globalVerse == 12)
                    startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying()))
                {
                    // Change the state of playing
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null)
                    {
                        // Set up the media player for the given audio URL
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle)
                        prepareMedia();

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // Set the total duration text view using the media player's duration
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying)
                    {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);

                        // Update the button background to a "pause" icon
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else
                    {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);

                        // Update the button background to a "play" icon
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // If the media player is already playing
                    if (mediaPlayer.isPlaying())
                    {
                        // Remove the updateProgress callbacks from the handler
                        handler.removeCallbacks(progressUpdater);

                        // Pause the media playback
                        mediaPlayer.pause();
                    }
                    // If the media player is not yet playing
                    else
                    {
                        // Start media playback
                        mediaPlayer.start();

                        // Update the progress of the playback
                        updateProgress();
                    }

                    // If the media player is not null
                    if (mediaPlayer != null)
                    {
                        // Each click installs a new completion listener that replaces the previous
                        // one. On completion it counts the verse as finished and resets the shared
                        // player and controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                        {
                            // Implement onCompletion() method to handle the completion of media playback
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer)
                            {
                                MainActivity.selectedItem++;
                                resetPlayback(mediaPlayer);
                            }
                        });
                    }
                }
                else
                {
                    // The message language follows the same preference values as the verse text,
                    // with anything other than 1 or 2 falling back to the third message.
                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1)
                        showMessage(ChapterVersesFragment126.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showMessage(ChapterVersesFragment126.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment126.this, "Please Connect to Internet..");
                }
            }
        });

        // The seek is posted, so it runs after the seek bar handles the event and the progress read
        // there is the value after this touch. Returning false lets the bar still move its thumb.
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            // Implement onTouch() method to handle touch events on the seek bar
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // If the media player is not null and not idle
                if (mediaPlayer != null && !playerIdle)
                {
                    // Cast the view as a seek bar
                    SeekBar seekBar = (SeekBar) view;

                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Compute the new media position
                            int newSeekPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();

                            // Seek the media player to the new position
                            mediaPlayer.seekTo(newSeekPosition);

                            // Update the current time text view
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                // Allow the system to perform default actions on touch
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Stops the countdown so it does not keep running while this page is paused.
        cancelTimer();

        if(mediaPlayer != null)
        {
            if(mediaPlayer.isPlaying())
            {
                // Only a playing player is reset when the page pauses; a paused player keeps its
                // position and data source.
                resetPlayback(mediaPlayer);
            }
        }
    }

    /**
     * Requires a non-null, prepared player and inflated controls. The flag is toggled rather than
     * set, so calling this while already flagged as playing clears the flag.
     */
    public static void startPlayback()
    {
        // Change the state of playing
        isPlaying = !isPlaying;

        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        // Update the button background to a "pause" icon
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();

        // Update the progress of the playback
        updateProgress();

        // If the media player is not null
        if (mediaPlayer != null)
        {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                // Implement onCompletion() method to handle the completion of media playback
                @Override
                public void onCompletion(MediaPlayer mediaPlayer)
                {
                    MainActivity.selectedItem++;

                    resetPlayback(mediaPlayer);
                }
            });
        }
    }

    public static void cancelTimer()
    {
        // Cancel the countdown timer
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    // Timer started while no media player exists yet; cancelled when the fragment pauses
    public static CountDownTimer countDownTimer = null;

    // Formats a given time duration
    public static String formatTime(long duration)
    {
        // Convert the long format to hours, minutes, and seconds
        int hours = (int) (duration / (1000 * 60 * 60));
        int minutes = (int) ((duration % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((duration % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        // Initialize variable where formatted time will be stored
        String formattedAudioPlaybackTime = AppUtils.joinWithNumber((hours > 0 ? AppUtils.numberThenText(hours, ":") : ""), minutes,":", AppUtils.textThenNumber((seconds < 10 ? "0" : ""), seconds));

        // Return formatted time
        return formattedAudioPlaybackTime;
    }

    /**
     * Runs every 150 ms through updateProgress, which posts this runnable again only while the
     * player is playing. It removes itself from the handler when the click handler pauses.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Update the current time view with the current playback position
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * The seek bar is cleared last, so it keeps its value if setting the source or preparing fails.
     * Any failure is printed and swallowed, leaving the player in whatever state the exception
     * left it.
     */
    public static void prepareMedia()
    {
        try
        {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        }
        catch(Exception e)
        {
            // Print the stack trace when an exception occurred
            e.printStackTrace();
        }
    }

    // Resets the playback
    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mediaPlayer)
    {
        // Reset the media player
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);

        // Set the state of the playback to false
        isPlaying = false;

        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        // Set progress of the seek bar to be empty
        playSeekBar.setProgress(0);

        // Set the background of the button to be play
        playButton.setBackgroundResource(R.drawable.ic_play);

        // Literal zero time shown after a reset; the SetTextI18n suppression covers this literal.
        currentTimeView.setText("0:00");
    }

    // Update the seek bar progress while playing and schedule the next update
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float division keeps the fraction before it is scaled to the 0 to 100 range set
            // in onCreateView. For example, 30,000 ms of 120,000 ms gives 25. Rescheduling only
            // happens while playing, so a paused or reset player ends the chain.
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100f));
            handler.postDelayed(progressUpdater, 150L); // Delay in milliseconds
        }
    }

    /**
     * Only a network the system has validated counts, so a connection without working internet
     * access reports false. Any exception also yields false.
     */
    public boolean isNetworkAvailable(Context context)
    {

        boolean isNetworkAvailable = false;
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                isNetworkAvailable = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return isNetworkAvailable;
    }
}
