/*
 * Shows one verse of chapter sixteen in the saved language and background, and drives one
 * MediaPlayer that streams the verse's recitation. The player, its flags and the player widgets
 * are static, so the static helpers and timers can reach them without the fragment; each new view
 * rebinds them. Playback starts from the play button, from a delayed autoplay timer or from
 * startPlayback. After that, updateProgress and progressUpdater repost each other through the
 * handler to move the seek bar. resetPlayer returns the player and controls to the stopped state
 * when a track ends or the fragment pauses while playing.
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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class ChapterVersesFragment212 extends Fragment
{
    public View rootView;
    public TextView textView1, textView2;
    public int orientation;
    public ConstraintLayout fragmentLayout, playerLayout;
    /**
     * Looked up only outside landscape, so it can be null; uses off the portrait-only paths check
     * it first.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    @SuppressLint("StaticFieldLeak") 
    public static TextView currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak") 
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Set in onCreateView and read whenever the player is created or loaded again.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Static, so it outlives the view; onCreateView therefore checks whether one already exists
     * before starting a load.
     */
    public static MediaPlayer player;
    /**
     * True once resetPlayer has reset the player, which means the source must be set and prepared
     * again before it can play. prepareAudio clears it only when that succeeds.
     */
    private static boolean playerIdle = false;
    /**
     * Schedules progressUpdater; pause and reset remove its callbacks to halt the refresh loop.
     */
    public static final Handler handler = new Handler();
    // Refreshes the seek bar and the elapsed time while the verse is playing
    public static final Runnable progressUpdater = new Runnable() 
    {
        @Override
        public void run() 
        {
            // updateProgress reposts this runnable while the player plays, so the two form a loop
            // that stops by itself once playback ends.
            updateProgress();
            long position = player.getCurrentPosition();
            currentTimeText.setText(formatTime(position));
        }
    };
    /**
     * Drives the play and pause icon only; whether to start or pause is decided from
     * player.isPlaying() instead.
     */
    public static boolean playing = false;
    /**
     * Set only when onCreateView finds no player. onPause cancels it so a pending autoplay cannot
     * fire later.
     */
    public static CountDownTimer autoPlayTimer = null;

    /**
     * Shows a short snackbar inside this fragment's layout.
     */
    public static void notifyUser(ChapterVersesFragment212 chapterVersesFragment212, String message) 
    {
        AppUtils.showMessage(chapterVersesFragment212.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater2212, ViewGroup container2212, Bundle savedInstanceState2212)
    {
        setHasOptionsMenu(true);
        rootView = inflater2212.inflate(R.layout.chapter_verses_fragment, container2212, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) 
        {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        textView1 = rootView.findViewById(R.id.sanskritVerseText);
        textView2 = rootView.findViewById(R.id.englishVerseText);
        // Decides both whether the verse text is split over two lines and whether playText is
        // bound.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) 
        {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playerLayout = rootView.findViewById(R.id.playVerseLayout);
        playerLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Holds language, background, night mode and autoplay. Because it is static, the static
        // helpers read the same instance.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides this choice. The default is 1, and any value other than 1, 2 or 3
        // falls through to the fourth style.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) 
        {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } 
        else if (background == 1) 
        {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } 
        else if (background == 2) 
        {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } 
        else if (background == 3) 
        {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } 
        else 
        {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A maximum of 100 makes progress a percentage, which updateProgress and the seek handler
        // both rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSixteen%2F11.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the Devanagari verse and differ only in the play label and the
        // translation. Any other value shows the transliteration with English text, and the
        // default is 1.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) 
        {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) 
            {
                textView1.setText("चिन्तामपरिमेयां च प्रलयान्तामुपाश्रिता: | कामोपभोगपरमा एतावदिति निश्चिता: ||११||");
            } 
            else 
            {
                textView1.setText("चिन्तामपरिमेयां च प्रलयान्तामुपाश्रिता: |\nकामोपभोगपरमा एतावदिति निश्चिता: ||११||");
            }
            if (language == 1) 
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) 
                {
                    playText.setText("इस श्लोक को सुनें");
                }
                textView2.setText("इंद्रियों को संतुष्ट करनाही मानव संस्कृति की मुख्य आवश्यकता है ऐसा उनका मानना होता है। इस प्रकार वे मरते दम तक असीम चिंता से ग्रस्त रहते है।");
            } 
            else 
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) 
                {
                    playText.setText("हा श्लोक ऐका");
                }
                textView2.setText("इंद्रीयतृप्ती करणे हीच मानव संस्कृतीची मुख्य आवश्यकता आहे असा त्यांचा विश्वास असतो. अशा प्रकारे त्यांना मरेपर्यंत अमर्याद चिंतांनी ग्रासलेले असते. ");
            }
        } 
        else 
        {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) 
            {
                textView1.setText("chintām aparimeyāṁ cha pralayāntām upāśhritāḥ kāmopabhoga-paramā etāvad iti niśhchitāḥ");
            } 
            else 
            {
                textView1.setText("chintām aparimeyāṁ cha pralayāntām upāśhritāḥ\nkāmopabhoga-paramā etāvad iti niśhchitāḥ");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) 
            {
                playText.setText("Play This Verse");
            }
            textView2.setText("They are obsessed with endless anxieties that end only with death. Still, they maintain with complete assurance that gratification of desires and accumulation of wealth is the highest purpose of life.");
        }
        // With no player yet, a 2000 ms timer ticking every 500 ms is started; onPause cancels it
        // if it is still pending.
        if (player == null) 
        {
            autoPlayTimer = new ChapterSixteenAutoPlayTimer6(this, 2000, 500);
            autoPlayTimer.start();
        }
        // A player left over from an earlier view is loaded again. It starts only with autoplay on
        // (default true) and the activity at verse 11.
        if (player != null) 
        {
            prepareAudio();
            totalDurationText.setText(formatTime(player.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterSixteenActivity.currentVerse == 11) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                // Without a connection, a tap still works to pause audio that is already playing.
                if (isNetworkAvailable(getContext()) || (player != null && player.isPlaying())) 
                {
                    // The flag flips first and the icon follows it. If no player can be made, the
                    // flip is undone so the next tap starts from the same state.
                    playing = !playing;
                    if (player == null) 
                    {
                        // MediaPlayer.create returns null when the stream cannot be opened, which
                        // the check below handles.
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } 
                    else if (playerIdle) 
                    {
                        // A player reset after completion or pause has no source and must load it
                        // again before start.
                        prepareAudio();
                    }
                    if (player == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(player.getDuration()));
                    if (playing) 
                    {
                        if (playText != null) 
                        {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } 
                    else 
                    {
                        if (playText != null) 
                        {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pause or start is chosen from the player's real state; pausing also drops
                    // the pending refresh so the bar stops moving.
                    if (player.isPlaying()) 
                    {
                        handler.removeCallbacks(progressUpdater);
                        player.pause();
                    } 
                    else 
                    {
                        player.start();
                        // Starts the refresh loop.
                        updateProgress();
                    }
                    MediaPlayer mediaPlayer = player;
                    if (mediaPlayer != null)
                    {
                        // Attached on every tap. On completion it moves MainActivity.selectedItem
                        // forward by one and returns the player and controls to the stopped state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
                        {
                            @Override
                            public void onCompletion(MediaPlayer mp) 
                            {
                                MainActivity.selectedItem += 1;
                                resetPlayer(mp);
                            }
                        });
                    }
                } 
                else
                {
                    // The language picks the message text; a missing setting counts as 1.
                    int selectedLanguage = ChapterVersesFragment212.preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) 
                    {
                        notifyUser(ChapterVersesFragment212.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } 
                    else if (selectedLanguage == 2) 
                    {
                        notifyUser(ChapterVersesFragment212.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } 
                    else
                    {
                        notifyUser(ChapterVersesFragment212.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() 
        {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                MediaPlayer mediaPlayer = player;
                // Seeking is skipped while the player is reset and holds no data.
                if (mediaPlayer != null && !playerIdle)
                {
                    SeekBar touchedBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    touchedBar.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The duration is divided before multiplying. For a 95,432 ms track at
                            // progress 50, this gives 954 × 50 = 47,700 ms.
                            int duration = (player.getDuration() / 100) * touchedBar.getProgress();
                            player.seekTo(duration);
                            currentTimeText.setText(formatTime(player.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing player is reset here; a paused one keeps its position and its loaded
        // source.
        cancelAutoPlayTimer();
        MediaPlayer mediaPlayer = player;
        if (mediaPlayer != null
                && mediaPlayer.isPlaying()) {
            resetPlayer(player);
        }
    }

    /**
     * Needs a prepared, non-null player because it calls start without a check. The playing flag
     * is flipped rather than set, so it ends up true only if it was false on entry.
     */
    public static void startPlayback() 
    {
        playing = !playing;
        TextView textView = playText;
        if (textView != null)
        {
            textView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        player.start();
        updateProgress();
        MediaPlayer mediaPlayer = player;
        if (mediaPlayer != null)
        {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    /**
     * This does nothing unless bl is true and an existing player is idle. The player prepares,
     * then rewinds to 0, then starts.
     */
    public static void playAgain(boolean bl) 
    {
        if (bl) 
        {
            MediaPlayer mediaPlayer = player;
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) 
            {
                prepareAudio();
                player.seekTo(0);
                startPlayback();
            }
        }
    }

    /**
     * Stops a pending autoplay countdown; safe to call when none was created.
     */
    public static void cancelAutoPlayTimer() 
    {
        CountDownTimer countDownTimer = autoPlayTimer;
        if (countDownTimer != null) 
        {
            countDownTimer.cancel();
        }
    }

    /**
     * Does nothing unless audio is actually playing. The handler callback is left queued, but the
     * next updateProgress sees the player stopped and does not repost, so the loop ends.
     */
    public static void pausePlayback() 
    {
        MediaPlayer mediaPlayer = player;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) 
        {
            player.pause();
            playing = false;
            TextView textView = playText;
            if (textView != null)
            {
                textView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, pads only the seconds, and shows hours
     * only when nonzero. 754,000 gives 12:34, 65,000 gives 1:05, and 3,725,000 gives 1:2:05.
     */
    public static String formatTime(long milliseconds1_) 
    {
        int millisecond2_ = (int) (milliseconds1_ / 3600000L);
        long millisecond3_ = milliseconds1_ % 3600000L;
        int miliseconds4_ = (int) millisecond3_ / 60000;
        int second5_ = (int) (millisecond3_ % 60000L / 1000L);
        String formatedHoursStr = millisecond2_ > 0 ? String.valueOf(millisecond2_) + ":" : "";
        String formatedSecondStr = second5_ < 10 ? "0" + second5_ : "" + second5_;
        return String.valueOf(formatedHoursStr) +
                miliseconds4_ +
                ":" +
                formatedSecondStr;
    }

    /**
     * Loads audioUrl into the existing player synchronously, so it needs a non-null player in the
     * idle state that resetPlayer leaves.
     */
    public static void prepareAudio() 
    {
        // The seek bar is zeroed once loading succeeds. Any failure is only printed, and the
        // player is left in whatever state it reached.
        try 
        {
            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } 
        catch (Exception ex) 
        {
            ex.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) 
    {
        // After reset the player is idle with no source, so playerIdle is set and the next play
        // must go through prepareAudio.
        mp.reset();
        playerIdle = true;
        // The refresh is removed before the bar is zeroed, so a queued update cannot move it back.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        TextView textView = playText;
        if (textView != null)
        {
            textView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Resets the elapsed-time label to the same format that formatTime produces for zero.
        currentTimeText.setText("0:00");
    }

    /**
     * A position of 30,000 out of 120,000 ms gives progress 25. The float cast keeps the ratio
     * from truncating to 0. It reposts progressUpdater 150 ms later only while playing, so calling
     * it when stopped changes nothing.
     */
    public static void updateProgress() 
    {
        if (player.isPlaying()) 
        {
            seekBar.setProgress((int) ((((float) player.getCurrentPosition() / player.getDuration()) * 100)));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts the connection as available only when the active network has the validated
     * capability. Missing capabilities or any exception, such as a null context, yield false.
     */
    public boolean isNetworkAvailable(Context context)
    {
        boolean available = false;
        try 
        {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            if (networkCapabilities != null) 
            {
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) 
                {
                    available = true;
                }
            }
        } 
        catch (Exception ex) 
        {
            ex.printStackTrace();
        }
        return available;
    }
}
