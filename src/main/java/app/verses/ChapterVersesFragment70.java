/*
 * Shows one verse in Sanskrit with a translation, and runs a streaming audio player for it. The
 * translation and the play label follow the language preference, and the line layout follows the
 * screen orientation. The player, its state flags, the handler and the player views live in static
 * fields, so the static methods act on the views bound by the latest onCreateView. Tapping play
 * either creates the player or, after a reset, reloads it through prepareMediaPlayer, then starts
 * or pauses it. While playing, updateProgress and progressRunnable repost each other to move the
 * bar. Completion or onPause resets the player through onPlaybackComplete, which marks it idle so
 * the next tap reloads it.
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
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment70 extends Fragment
{
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersFragmentLayout;

    public static MediaPlayer mediaPlayer;
    /**
     * True once the player has been reset. It then needs its data source set again before it can
     * play or seek.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static boolean isPlaying = false;

    // shared prefs
    public static SharedPreferences preferences;

    // configuration
    public int orientation;
    /**
     * Drives the progress polling; progressRunnable is posted to it and removed from it when
     * playback pauses or ends.
     */
    public static final Handler handler = new Handler();

    // count down timer
    public static CountDownTimer countDownTimer = null;

    public View rootView;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When today's verse is shown, the chapter list behind this fragment is hidden.
        if(MainActivity.isTodayVerse)
        {
            // Hiding chapter list
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        // Finding views
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only outside landscape, and text is written to it only in
        // the portrait branches.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // shared prefs
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);

        // background color and images
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode takes precedence over the chosen background. A background value other than 1,
        // 2 or 3 falls through to the fourth drawable and colour, and the default is 1.
        if (isNightMode) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept as a percentage from 0 to 100; updateProgress and the seek listener
        // both use this scale.
        seekBar.setMax(100);
        // Set on every view creation, and read by both MediaPlayer.create and prepareMediaPlayer.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F7.mp3?alt=media&token=YOUR_TOKEN";
        // text
        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);
        // Language 1 is Hindi, 2 is Marathi and anything else is English, with 1 as the default.
        // Landscape puts the verse on one line, while portrait splits it with a newline.
        if (language == 1 || language == 2)
        {
            if (language == 1)
            {
                // Hindi
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                {
                    sanskritVerseText.setText("जितात्मन: प्रशान्तस्य परमात्मा समाहित: | शीतोष्णसुखदु:खेषु तथा मानापमानयो: ||७||");
                }
                else
                {
                    sanskritVerseText.setText("जितात्मन: प्रशान्तस्य परमात्मा समाहित: |\nशीतोष्णसुखदु:खेषु तथा मानापमानयो: ||७||");
                    playTextView.setText("इस श्लोक को सुनें");
                }

                englishVerseText.setText("जिसने मन को जीत लिया उसने परमात्मा को पा लिया। उसे शांति प्राप्त होती है। ऐसे आदमी के लिए, सुख और दुःख, ठंड और गर्मी, सम्मान और अपमान, सब कुछ समान है।");
            }
            else
            {
                // Marathi
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                {
                    sanskritVerseText.setText("जितात्मन: प्रशान्तस्य परमात्मा समाहित: | शीतोष्णसुखदु:खेषु तथा मानापमानयो: ||७||");
                }
                else
                {
                    sanskritVerseText.setText("जितात्मन: प्रशान्तस्य परमात्मा समाहित: |\nशीतोष्णसुखदु:खेषु तथा मानापमानयो: ||७||");
                    playTextView.setText("हा श्लोक ऐका");
                }

                englishVerseText.setText("ज्याने मन जिंकले आहे त्याला परमात्मा प्राप्तच झालेला असतो. त्याने शांती प्राप्त केलेली असते. अशा मनुष्यासाठी सुख आणि दुःख, शीत आणि उष्णता, मान आणि अपमान,  सर्व काही सारखेच असते. ");
            }
        }
        else
        {
            // English
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritVerseText.setText("jitātmanaḥ praśhāntasya paramātmā samāhitaḥ śhītoṣhṇa-sukha-duḥkheṣhu tathā mānāpamānayoḥ");
            }
            else
            {
                sanskritVerseText.setText("jitātmanaḥ praśhāntasya paramātmā samāhitaḥ\nśhītoṣhṇa-sukha-duḥkheṣhu tathā mānāpamānayoḥ");
            }

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishVerseText.setText("The yogis who have conquered the mind rise above the dualities of cold and heat, joy and sorrow, honor and dishonor. Such yogis remain peaceful and steadfast in their devotion to God.");
        }

        // media player
        if(mediaPlayer == null)
        {
            // The timer is built with 2000 and 500 and started only when no player exists yet;
            // onPause cancels it through cancelTimer.
            countDownTimer = new ChapterSevenAutoPlayTimer2(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is reloaded, and its duration is shown. If autoplay is on (the
        // default is true) and the current verse is 7, playback starts at once.
        if (mediaPlayer != null)
        {
            prepareMediaPlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            // checking autoPlay
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterSixActivity.currentVerse == 7)
            {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Pausing is allowed without a network; starting or reloading needs a validated
                // connection.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying()))
                {
                    // The flag flips first, and it flips back if creation fails, because
                    // MediaPlayer.create returns null when it cannot prepare the source.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null)
                    {
                        // The first tap builds the player from the URL. Later taps reload it
                        // through prepareMediaPlayer after a reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle)
                    {
                        prepareMediaPlayer();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying)
                    {
                        if(playTextView != null)
                        {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else
                    {
                        if(playTextView != null)
                        {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state, not the isPlaying flag, decides between pause and
                    // start.
                    if (mediaPlayer.isPlaying())
                    {
                        // Removing the queued runnable stops the polling loop while paused.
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
                        // On completion the selected item in MainActivity is advanced, and the
                        // player is then reset through onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Playback has completed, advancing the selected item
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }
                else
                {
                    // No internet
                    int language = preferences.getInt("SelectLanguage", 1);
                    // The offline message uses the same language codes as the verse text.
                    if (language == 1) {
                        showMessage(ChapterVersesFragment70.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment70.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment70.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener()
        {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Seeking is skipped while the player is idle, because a reset player has no data
                // source to seek in.
                if (mediaPlayer != null && !playerIdle){
                    SeekBar sb = (SeekBar)view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable()
                    {
                        @Override
                        public void run() {
                            // Example: with a duration of 183000 ms and progress 50, 183000 / 100
                            // = 1830, and 1830 * 50 = 91500 ms.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) *  sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, so its thumb still
                // moves.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Shows a short Snackbar in the fragment's chapters layout. It needs onCreateView to have set
     * rootView.
     */
    public static void showMessage(final ChapterVersesFragment70 fragment, final String s)
    {
        Snackbar.make((ConstraintLayout) fragment.rootView.findViewById(R.id.chaptersFragmentLayout), s, Snackbar.LENGTH_SHORT).show();
    }

    // cancels the timer and stops playback
    @Override
    public void onPause()
    {
        super.onPause();
        // Stopping the timer here keeps it from firing after the fragment leaves the screen.
        cancelTimer();

        // A playing player is reset as if it had finished, but selectedItem is not advanced on
        // this path.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Needs a prepared mediaPlayer and bound views. It flips isPlaying rather than setting it, so
     * it expects the flag to be false beforehand.
     */
    public static void startPlayback()
    {
        isPlaying = !isPlaying;
        if(playTextView != null)
        {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
        {
            // The same completion handling as the play button: advance selectedItem, then reset.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Playback has completed, advancing the selected item
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    // cancels the countdown timer
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static String formatTime(long milliseconds) {
        // Example: 3723000 ms gives 1 hour, 2 minutes and 3 seconds, shown as "1:2:03". Only
        // seconds get a leading zero, so 65000 ms gives "1:05".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String time = "";
        if (hours > 0)
        {
            time += hours + ":";
        }
        time += minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
        return time;
    }

    /**
     * setDataSource is valid only on a reset, idle player. prepare() is synchronous, so the caller
     * waits until the stream is ready. A failure is printed and playerIdle stays unchanged.
     */
    public static void prepareMediaPlayer() {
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
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset() returns the player to its idle state, so the next play goes through
        // prepareMediaPlayer.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if(playTextView != null)
        {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The label is cleared to match the progress bar, which is set back to 0.
        currentTimeView.setText("0:00");
    }

    /**
     * The bar is refreshed first, which also queues the next run while playing, and then the
     * elapsed time label is updated.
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
     * The float cast avoids integer division, which would give 0. Example: 45000 of 180000 ms
     * gives 0.25 * 100 = 25. The runnable is reposted only while playing, so the loop ends by
     * itself on pause.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int)(((float)mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Counts only a network the system has validated as reaching the internet. With no active
     * network the capabilities come back null, and any exception, such as a null context, also
     * leaves the result false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if(capabilities != null)
            {
                connected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }
}
