/*
 * Shows one verse of chapter eighteen with its translation, plus a player that streams the verse's
 * recitation. onCreateView binds the player views into static fields, picks the background from
 * saved preferences and fills the verse text by language and orientation. It then either starts a
 * timer to obtain a player or reloads an existing one and may auto-play it. The player, its idle
 * flag, the playing flag and the progress loop are static, so they outlive one view and are shared
 * with the timer and other static callers. Completion and onPause both go through resetPlayer,
 * after which the next play must call prepareMedia before starting.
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

import app.common.ui.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterEighteenVerseFragment8 extends Fragment
{

    /**
     * Shared player, null until MediaPlayer.create succeeds here or in the auto-play timer; it is
     * kept across fragment instances.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True from resetPlayer emptying the player until prepareMedia succeeds; the play button and
     * the seek bar check it so an unprepared player is not started or sought.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public ConstraintLayout chaptersLayout;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public View rootView;
    public TextView sanskritVerseView;
    public TextView englishVerseView;
    public int orientation;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Posted every 150 ms by updateProgress. Each run moves the seek bar and, unlike
     * updateProgress alone, also refreshes the elapsed-time label.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            ChapterEighteenVerseFragment8.updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * Play state as shown by the button icon, flipped on each press and cleared by resetPlayer.
     */
    public static boolean playing = false;

    public static CountDownTimer autoPlayTimer = null;
    public ConstraintLayout playVerseLayout;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
        {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // Only the portrait layout's playTextView is looked up, so every later use of it is
        // guarded by an orientation or null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Kept static so the timer and the static methods can read the same preferences.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int isBack = preferences.getInt("Background",1);
        boolean nightMode = preferences.getBoolean("IsNightMode",false);

        // Night mode overrides the chosen background. Otherwise Background 1, 2 or 3 picks its own
        // drawable and player colour, and any other value, including 4, falls to the last pair.
        if (nightMode)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else
        {
            if (isBack == 1)
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if (isBack ==2)
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if (isBack == 3)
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
        // Progress is kept as a percentage of the track, so the bar runs from 0 to 100.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F70.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        int language = preferences.getInt("SelectLanguage",1);
        // Languages 1 and 2 show the Devanagari verse with a translation in that language; any
        // other value shows the transliteration and English. Landscape joins the two verse lines
        // with a space, portrait with a newline.
        if(language == 1 || language == 2)
        {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritVerseView.setText("अध्येष्यते च य इमं धर्म्यं संवादमावयो: | " +
                        "ज्ञानयज्ञेन तेनाहमिष्ट: स्यामिति मे मति: ||७०||");
            }
            else
            {
                sanskritVerseView.setText("अध्येष्यते च य इमं धर्म्यं संवादमावयो: |\n" +
                        "ज्ञानयज्ञेन तेनाहमिष्ट: स्यामिति मे मति: ||७०||");
            }
            if (language == 1)
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("और मैं घोषणा करता हूं कि जो कोई भी हमारे इस पवित्र संवाद का अध्ययन करता है, वह अपनी बुद्धि से मेरी पूजा करता है।");
            }
            else
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("आणि मी असे घोषित करतो की, जो कोणी आपल्या या पवित्र संवादाचे अध्ययन करतो तो आपल्या बुद्धीद्वारे माझे पूजन करतो.");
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
                sanskritVerseView.setText("adhye\u1E63hyate cha ya ima\u1E41 dharmya\u1E41 sa\u1E41v\u0101dam \u0101vayo\u1E25 " +
                        "j\u00F1\u0101na-yaj\u00F1ena ten\u0101ham i\u1E63h\u1E6Da\u1E25 sy\u0101m iti me mati\u1E25");
            }
            else
            {
                sanskritVerseView.setText("adhye\u1E63hyate cha ya ima\u1E41 dharmya\u1E41 sa\u1E41v\u0101dam \u0101vayo\u1E25\n" +
                        "j\u00F1\u0101na-yaj\u00F1ena ten\u0101ham i\u1E63h\u1E6Da\u1E25 sy\u0101m iti me mati\u1E25");
            }
            englishVerseView.setText("And I proclaim that those who study this sacred dialogue of ours will worship me (with their intellect) through the sacrifice of knowledge; such is my view.");
        }
        // Without a player yet, wait briefly and let the timer create it
        if (mediaPlayer == null)
        {
            autoPlayTimer = new ChapterEighteenAutoPlayTimer12(this,2000, 500);
            autoPlayTimer.start();
        }

        // A player left from another verse page is reloaded with this page's audio, and auto-play
        // starts only when the activity's current verse is 70.
        if (mediaPlayer != null)
        {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay)
            {
                if (ChapterEighteenActivity.globalVerse == 70)
                {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Playing needs a validated network, except that pressing while audio is already
                // playing still works offline, which pauses it.
                boolean isInternet = isNetworkAvailable(getContext());
                if (isInternet || (mediaPlayer != null && mediaPlayer.isPlaying()))
                {
                    // The flag is flipped first and flipped back below if no player could be
                    // created.
                    playing = !playing;
                    if (mediaPlayer == null)
                    {
                        // create returns an already prepared player, so prepareMedia is called
                        // only for a reset one.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(ChapterEighteenVerseFragment8.audioUrl));
                    }
                    else if (playerIdle)
                    {
                        prepareMedia();
                    }

                    // MediaPlayer.create returns null when the stream cannot be opened, so the
                    // toggle is undone and the controls stay as they were.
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
                    // The actual start or pause follows the player's own state. Starting also
                    // begins the 150 ms progress loop, and pausing removes it.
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

                    if (mediaPlayer != null)
                    {
                        // On completion the shared selected-item counter advances and the player
                        // is reset, so the next press prepares the audio again.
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
                    // The offline message follows the saved language, and any value other than 1
                    // or 2 gets English.
                    int language = preferences.getInt("SelectLanguage",1);
                    if(language == 1)
                    {
                        showMessage(ChapterEighteenVerseFragment8.this,"कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if (language == 2)
                    {
                        showMessage(ChapterEighteenVerseFragment8.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else
                    {
                        showMessage(ChapterEighteenVerseFragment8.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener()
        {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (mediaPlayer != null && !playerIdle)
                {
                    // The seek bar runs from 0 to 100, so scale its progress to the track length
                    SeekBar sbProgress = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sbProgress.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // With a 183,400 ms track the step is 1,834 ms, so progress 50 seeks
                            // to 91,700 ms. Integer division means progress 100 can land up to 99
                            // ms before the end.
                            int stepValue = mediaPlayer.getDuration() / 100;
                            int playPosition = stepValue * sbProgress.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch too. The seek is posted, so it
                // uses the progress after this event.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Precondition: mediaPlayer is prepared and playButton is bound to a current view. It flips
     * the playing flag, shows the pause icon, starts audio and the progress loop, and installs the
     * same completion listener as the play button.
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
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer)
                {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    /**
     * Leaving the page cancels a pending auto-play timer. If audio is playing it resets the
     * player, so sound stops and the audio must be prepared again; a paused player is left as it
     * is.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null)
        {
            if (mediaPlayer.isPlaying())
            {
                resetPlayer(mediaPlayer);
            }
        }
    }

    /**
     * Does nothing when no timer was created.
     */
    public static void cancelTimer()
    {
        if (autoPlayTimer != null)
        {
            autoPlayTimer.cancel();
        }
    }

    /**
     * For example, 3,725,000 ms gives 1 hour, 125,000 ms left, 2 minutes and 5 seconds, so
     * "1:2:05". Under an hour the hours part is dropped, so 65,000 ms gives "1:05". Only seconds
     * are zero-padded.
     */
    public static String formatTime(long timeMillis)
    {
        int hours = (int) (timeMillis / (1000 * 60 * 60));
        int minutes = (int) (timeMillis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((timeMillis % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        return ((hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds);
    }

    /**
     * Loads audioUrl into the player and prepares it synchronously, blocking the caller until the
     * stream is ready. Only on success is playerIdle cleared and the bar reset; any exception is
     * printed and leaves playerIdle as it was.
     */
    public static void prepareMedia()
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

    /**
     * Returns the given player to the idle state and restores the not-playing controls: the
     * progress loop is removed, the play icon shown, the bar set to 0 and the time set to "0:00".
     * Setting playerIdle makes the next play go through prepareMedia and makes seeking ignored
     * until then.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer1)
    {
        mediaPlayer1.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null)
        {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Runs only while the player is playing; for example, at 45,000 ms of 180,000 ms the bar goes
     * to 25. Each call posts progressUpdater, which calls back here, so the loop ends by itself
     * once playback stops.
     */
    public static void updateProgress()
    {
        if (mediaPlayer.isPlaying())
        {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static void showMessage(ChapterEighteenVerseFragment8 chapterFragment, String message)
    {
        AppUtils.showSnackbar(chapterFragment.rootView,R.id.chaptersFragmentLayout,message, Snackbar.LENGTH_SHORT);
    }

    /**
     * True only when the active network has the validated capability. No active network gives null
     * capabilities, and any exception is printed; both give false.
     */
    public boolean isNetworkAvailable(Context context)
    {
        boolean isConnected = false;
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
            {
                isConnected = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return isConnected;
    }
}
