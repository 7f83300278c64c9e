/*
 * Shows one verse's text in the chosen language and a small audio player for its recording, styled
 * by the background and night-mode preferences. onCreateView binds views into static fields so the
 * static playback helpers and a delayed auto-play timer can reach them. The click handler,
 * startPlayback, updateProgress and onPlaybackComplete share one static MediaPlayer and the
 * isPlaying and playerIdle flags. A reset player is marked idle and must go through preparePlayer
 * before it plays again, while a 150 ms Handler loop keeps the seek bar and time label in step
 * during playback.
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
import androidx.fragment.app.Fragment;

import c.a.a.a.AppUtils;
import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment96 extends Fragment
{
    public TextView sanskritText, englishText;
    public int orientation ;
    /**
     * Shared by every instance and by the auto-play timer; it outlives any single view, so each
     * onCreateView rebinds the static views it drives.
     */
    public static MediaPlayer player;
    /**
     * True after onPlaybackComplete resets the player, which then needs preparePlayer before
     * start; seeking is ignored while it is set.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;

    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    
    public static final Handler handler = new Handler();

    public static String audioUrl;

    public static SharedPreferences prefs;

    /**
     * Each run refreshes the bar, and updateProgress reposts this runnable every 150 ms only while
     * audio plays, so the loop ends on its own after pause or completion, or through
     * removeCallbacks.
     */
    public static final Runnable progressUpdater = new Runnable()
    {
        @Override
        public void run()
        {
            updateProgress();
            long currentPosition = player.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    
    /**
     * Mirrors the play/pause button; it is flipped rather than set, so the click handler and
     * startPlayback rely on it matching the button.
     */
    public static boolean	isPlaying = false;
    
    /**
     * Static so cancelAutoPlayTimer, called from onPause, can stop a pending auto-start.
     */
    public static CountDownTimer autoPlayTimer = null;
    
    public ConstraintLayout chaptersLayout, playVerseLayout;
    
    public View rootView;
    
    /**
     * Hands the root view and the layout id to AppUtils.showMessage with a short Snackbar
     * duration.
     */
    public static void showMessage(ChapterVersesFragment96 fragment, String message)
    {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText	= rootView.findViewById(R.id.sanskritVerseText);
        englishText 	= rootView.findViewById(R.id.englishVerseText);
        
        orientation = getResources().getConfiguration().orientation;
        
        // Only non-landscape layouts look this label up; later uses are guarded by the same
        // orientation test or by a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabel = rootView.findViewById(R.id.playTextView);

        currentTimeText		= rootView.findViewById(R.id.currentTime);
        totalDurationText	= rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        
        int background = prefs.getInt("Background", 1);
        
        // Night mode wins over the chosen background; values 1 to 3 pick their own drawable and
        // player colour, and any other value falls back to the fourth.
        if(prefs.getBoolean("IsNightMode", false))
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(background == 1)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if(background == 2)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if(background == 3)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent: updateProgress writes position as a share of 100 and the seek
        // handler scales progress back by duration/100.
        seekBar.setMax(100);

        String sanskritVerse = "पवन: पवतामस्मि राम: शस्त्रभृतामहम् | झषाणां मकरश्चास्मि स्रोतसामस्मि जाह्नवी ||३१||";

        String englishVerse	  = "Amongst purifiers I am the wind, and amongst wielders of weapons I am " +
                "Lord Ram. Of water creatures I am the crocodile, and of flowing rivers I am the Ganges.";

        // Static so the auto-play timer and preparePlayer, which sets it again as the data source,
        // read the same URL.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F31.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int selectLanguage = prefs.getInt("SelectLanguage", 1);
        
        // Values 1 and 2 show the Devanagari verse with a Devanagari-script translation and label;
        // any other value shows the transliteration with the English text. Portrait breaks the
        // verse into two lines after its first half.
        if(selectLanguage == 1 || selectLanguage == 2)
        {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText(sanskritVerse);
            else
                sanskritText.setText("पवन: पवतामस्मि राम: शस्त्रभृतामहम् |\nझषाणां मकरश्चास्मि स्रोतसामस्मि जाह्नवी ||३१||");
            
            if(selectLanguage == 1)
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("इस श्लोक को सुनें");

                englishText.setText("मैं पवित्र करने वालों में वायु हूँ, मैं शस्त्र धारण करने वालों में राम हूँ, मैं मछलियों में मकर मासा हूँ और मैं बहती नदियों में गंगा नदी हूँ।");
            }
            else
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("हा श्लोक ऐका");

                englishText.setText("पवित्र करणाऱ्यांमध्ये वायू मी आहे, शस्त्र धारण करणाऱ्यांमध्ये राम मी आहे, मत्स्यांमध्ये मकर मासा मी आहे आणि प्रवाही नद्यांमध्ये गंगा नदी मी आहे.");
            }
        }
        else
        {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("pavanaḥ pavatām asmi rāmaḥ śhastra-bhṛitām aham jhaṣhāṇāṁ makaraśh chāsmi srotasām asmi jāhnavī");
            else
                sanskritText.setText("pavanaḥ pavatām asmi rāmaḥ śhastra-bhṛitām aham\njhaṣhāṇāṁ makaraśh chāsmi srotasām asmi jāhnavī");
            englishText.setText(englishVerse);
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabel.setText("Play This Verse");
        }
        
        // With no player yet, creation is deferred to a timer of 2000 ms with 500 ms ticks, which
        // onPause cancels.
        if (player == null)
        {
            autoPlayTimer = new AutoPlayTimer12(this, 2000, 500);
            autoPlayTimer.start();
        }

        // A player left from an earlier view is re-prepared, its duration shown, and auto-started
        // when IsAutoPlay is on and ChapterTenActivity.currentVerse is 31.
        if (player != null)
        {
            preparePlayer();
            totalDurationText.setText(formatTime(player.getDuration()));

            if (prefs.getBoolean("IsAutoPlay", true) && ChapterTenActivity.currentVerse == 31)
                startPlayback();
        }
        
        playButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Offline clicks are still accepted while audio plays, so the user can pause
                // without a network.
                if (isNetworkAvailable(getContext()) || (player != null && player.isPlaying()))
                {
                    // Flipped before the player is known to exist; if creation fails below, the
                    // flip is undone so the flag keeps matching the button.
                    isPlaying = !isPlaying;
                    
                    // A missing player is created from audioUrl; one reset by completion is
                    // re-prepared instead.
                    if(player == null)
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        preparePlayer();

                    if (player == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(player.getDuration()));

                    if (isPlaying)
                    {
                        if (playLabel != null) playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else
                    {
                        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Start or pause the audio player based on the press
                    if (player.isPlaying())
                    {
                        // The pending progress runnable is removed before pausing so the 150 ms
                        // loop stops.
                        handler.removeCallbacks(progressUpdater);
                        player.pause();
                    } else
                    {
                        player.start();
                        // Starts the progress loop, which continues only while player.isPlaying()
                        // holds.
                        updateProgress();
                    }

                    if (player != null)
                    {
                        // Registered again on each click; on completion it increments
                        // MainActivity.selectedItem and returns the player and controls to their
                        // idle state.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                        {
                            @Override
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
                    // The offline message follows the language preference: 1 and 2 get Devanagari
                    // text, others English.
                    int selectedLanguage = prefs.getInt("SelectLanguage", 1);
                    
                    if(selectedLanguage == 1)
                        showMessage(ChapterVersesFragment96.this, "कृपया इंटरनेट से कनेक्ट करें");
                    
                    else if(selectedLanguage == 2)
                        showMessage(ChapterVersesFragment96.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    
                    else
                        showMessage(ChapterVersesFragment96.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener()
        {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Seeking is skipped while the player is idle after a reset.
                if (player != null && !playerIdle)
                {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Progress is a percent, so one step is duration/100 ms: a 45,678 ms
                            // track gives 456 per step and progress 50 seeks to 22,800 ms,
                            // slightly short of the exact half because of integer division.
                            int duration	= player.getDuration() / 100;
                            int newPosition = seekBar.getProgress() * duration;
                            player.seekTo(newPosition);
                            currentTimeText.setText(formatTime(player.getCurrentPosition()));
                            // Sync the counter when the seek bar is moved
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself.
                return false;
            }
        });

        return rootView;
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        
        // Leaving the screen cancels a pending auto-start and fully resets any playing audio
        // instead of only pausing it.
        cancelAutoPlayTimer();
        
        if(player != null && player.isPlaying())
            onPlaybackComplete(player);
    }
    
    /**
     * Used for auto-play: unlike the click handler it does not check the network or create or
     * prepare the player, so a player must already exist, and it flips isPlaying expecting it to
     * be false.
     */
    public static void startPlayback()
    {
        isPlaying = !isPlaying;

        if (playLabel != null) playLabel.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);

        player.start();

        updateProgress();

        if (player != null)
        {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer)
                {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    public static void cancelAutoPlayTimer()
    {
        if(autoPlayTimer != null)
            autoPlayTimer.cancel();
    }
    
    /**
     * Hours appear only when non-zero and minutes are not padded: 3,725,000 ms gives 1 h, then
     * 125,000 ms gives 2 min, then 5,000 ms gives 5 s, so "1:2:05"; 65,000 ms gives "1:05".
     */
    public static String formatTime(long millis)
    {
        int hours = (int) (millis / 3600000);
        millis %= 3600000;
        int minutes = (int) (millis / 60000);
        millis %= 60000;
        int seconds = (int) (millis / 1000);

        String timeString = "";
        if (hours > 0)
        {
            timeString += hours + ":";
        }
        timeString += minutes + ":";
        if (seconds < 10)
        {
            timeString += "0";
        }
        timeString += seconds;

        return timeString;
    }
    
    /**
     * Meant for a player returned to idle by reset; it loads audioUrl again and prepares
     * synchronously, and any exception is only printed, leaving playerIdle true.
     */
    public static void preparePlayer()
    {
        try
        {
            // The bar is cleared last, so it keeps its value if preparing fails.
            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer)
    {
        // reset puts the player back in the idle state, so the next play needs preparePlayer,
        // which playerIdle signals to the click handler and the seek bar.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime(0) would give.
        currentTimeText.setText("0:00");
    }
    
    public static void updateProgress()
    {
        // Progress is position as a share of duration times 100: at 15,000 of 60,000 ms the bar
        // shows 25, and the cast truncates rather than rounds.
        if (player.isPlaying())
        {
            seekBar.setProgress((int) (((float) player.getCurrentPosition() / player.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }
    
    /**
     * True only when the active network reports the validated capability; no active network gives
     * null capabilities and false, and any exception, such as one from a null context, is printed
     * and also gives false.
     */
    public boolean isNetworkAvailable(Context context)
    {
        boolean connected = false;
        
        try
        {
            ConnectivityManager cm =
                    (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
        
            NetworkCapabilities nc	 = cm.getNetworkCapabilities(cm.getActiveNetwork());
            connected				 = (nc != null) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            
        }
        
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        return connected;
    }
}
