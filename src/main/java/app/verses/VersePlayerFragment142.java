/*
 * Shows one verse with its Sanskrit text, a translation picked from a language preference, and a
 * streaming audio player for it. The player, its views and its flags are static, so the static
 * helpers (autoPlay, prepareMedia, onPlaybackComplete, updateProgress) and outside callers all act
 * on the same MediaPlayer and on the views bound by the latest onCreateView. The play button
 * creates the player on first use, toggles play and pause, and installs a completion listener,
 * while updateProgress keeps reposting progressRunnable during playback to move the seek bar and
 * time label. Completion or leaving the screen resets the player, and prepareMedia must run before
 * it can play again.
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
import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment142 extends Fragment
{
    /**
     * Shared by every instance and null until the first successful tap or an earlier view created
     * it, so a recreated view reuses the same player.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true once onPlaybackComplete resets the player and false once prepareMedia succeeds; the
     * click handler and the seek listener read it to tell whether the player still holds a data
     * source.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, durationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public View rootView;
    /**
     * Used both when the player is first created and when a reset player is given its source again
     * in prepareMedia.
     */
    public static String audioUrl;
    public ConstraintLayout playLayout, contentLayout;
    public static SharedPreferences preferences;
    public TextView sanskritTextView;
    public TextView englishTextView;
    public int orientation;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that initializes
     * this class.
     */
    public static final Handler handler = new Handler();
    /**
     * Together with updateProgress this forms a polling loop: each run may post itself again, so
     * stopping it needs removeCallbacks, as pause and onPlaybackComplete do.
     */
    public static final Runnable progressRunnable = new Runnable()
    {
        @Override
        public void run()
        {

            updateProgress();
            // Runs after updateProgress even when playback has just stopped, so the label still
            // shows the last position reached.
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };

    /**
     * Tracks the state the user asked for and drives the button icon; it is flipped before the
     * player acts and flipped back if creation fails.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * The snackbar is anchored through the given fragment's root view, so that fragment's view
     * must already be inflated.
     */
    public static void showMessage(VersePlayerFragment142 source, String message)
    {
        // -1: short display duration
        AppUtils.showSnackbar(source.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public View onCreateView(LayoutInflater q, ViewGroup C, Bundle p)
    {
        setHasOptionsMenu(true);

        rootView = q.inflate(R.layout.chapter_verses_fragment, C, false);

        // Published through a static field on the activity, which other code can read to know
        // which screen is showing.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
        {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape the label is not looked up here, so the later writes to it are guarded by
        // orientation checks or a null test.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = (TextView) rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Background, IsNightMode, SelectLanguage and IsAutoPlay are all read from this one
        // private preferences file.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode wins over the saved background; otherwise 1 to 3 pick their own drawable and
        // colour, and any other value falls through to the fourth set.
        int backgroundNumber = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false))
        {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }

        else
        {
            if (backgroundNumber == 1)
            {
                contentLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }

            else if (backgroundNumber == 2)
            {
                contentLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }

            else if (backgroundNumber == 3)
            {
                contentLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }

            else
            {
                contentLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }


        // A range of 100 makes progress a percentage, which both updateProgress and the seek
        // listener rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterNine%2F19.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the Devanagari verse and differ only in translation and label; any
        // other value gets the transliterated verse and the English text.
        int language = preferences.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2)
        {
            // Landscape keeps each verse on a single line, while portrait breaks it into two
            // halves with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritTextView.setText("तपाम्यहमहं वर्षं निगृह्णम्युत्सृजामि च | अमृतं चैव मृत्युश्च सदसच्चाहमर्जुन ||१९||");
            } else
            {
                sanskritTextView.setText("तपाम्यहमहं वर्षं निगृह्णम्युत्सृजामि च |\nअमृतं चैव मृत्युश्च सदसच्चाहमर्जुन ||१९||");
            }

            if (language == 1)
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("हे अर्जुन! मैं गर्मी देता हूं और मैं बारिश को रोकता हूं और बारिश बरसाता हूं, मैं अमृत हूं और मैं ही मूर्तिमंत मृत्यु हूं। सत्य और असत्य दोनों मुझमें स्थित हैं।");
            } else
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("हे अर्जुना ! मी उष्णता देतो आणि मीच पाऊस थांबवितो आणि पाडवितोही, मी अमृततत्व आहे आणि मूर्तिमंत मृत्यूही मीच आहे. सत् आणि असत् दोन्ही माझ्यामध्येच स्थित आहे. ");
            }
        }
        else
        {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            {
                playTextView.setText("Play This Verse");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritTextView.setText("tapāmyaham ahaṁ varṣhaṁ nigṛihṇāmyutsṛijāmi cha\namṛitaṁ chaiva mṛityuśh cha sad asach chāham arjuna");
            }

            else
            {
                sanskritTextView.setText("tapāmyaham ahaṁ varṣhaṁ nigṛihṇāmyutsṛijāmi cha amṛitaṁ chaiva mṛityuśh cha sad asach chāham arjuna");
            }

            englishTextView.setText("I radiate heat as the sun, and I withhold, as well as send forth rain. I am immortality as well as death personified, O Arjun. I am the spirit as well as matter.");
        }

        // With no player yet, a timer is started with arguments 2000 and 500; onPause cancels it
        // through cancelTimer.
        if(mediaPlayer == null)
        {
            countDownTimer = new ChapterNineAutoPlayTimer(VersePlayerFragment142.this, 2000, 500);
            countDownTimer.start();
        }

        // A player left over from an earlier view is given its source again and prepared
        // synchronously, and auto-play starts only when the preference (default on) is set and the
        // activity's current page is 19.
        if(mediaPlayer != null)
        {
            prepareMedia();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlayOn = preferences.getBoolean("IsAutoPlay", true);
            if(isAutoPlayOn && ChapterNineActivity.currentPage == 19)
            {
                VersePlayerFragment142.autoPlay();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Offline, a tap still goes through if audio is already playing, so it can be
                // paused without a connection.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying()))
                {
                    playing = !playing;

                    // The first tap creates the player from audioUrl. Later taps after a reset go through
                    // prepareMedia on the existing instance.
                    if (mediaPlayer == null)
                    {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }

                    else if (playerIdle)
                    {
                        prepareMedia();
                    }

                    // MediaPlayer.create returns null when it cannot create the player, so the
                    // toggle is undone and nothing else runs.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));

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

                    // The real play or pause follows the player's own state rather than the
                    // playing flag; pausing also removes the pending progress callback so the loop
                    // stops.
                    if (mediaPlayer.isPlaying())
                    {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else
                    {
                        mediaPlayer.start();
                        VersePlayerFragment142.updateProgress();
                    }

                    if (mediaPlayer != null)
                    {
                        // Installed again on every tap; on completion it advances the activity's
                        // selected item and then resets the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                        {
                            @Override
                            public void onCompletion(MediaPlayer mp)
                            {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }
                else
                {
                    // Offline, the connection notice is shown in the language chosen in
                    // preferences, with English for any value other than 1 or 2.
                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1)
                    {
                        showMessage(VersePlayerFragment142.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if(language == 2)
                    {
                        showMessage(VersePlayerFragment142.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else
                    {
                        showMessage(VersePlayerFragment142.this, "Please Connect to Internet..");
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
                // Seeking is skipped while the player is idle after a reset, since it then has no
                // source and no usable duration.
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
                            int progress = seekBar.getProgress();
                            int seekPosition = mediaPlayer.getDuration() / 100; // Milliseconds per SeekBar step
                            // For a 250000 ms track each step is 2500 ms, so progress 40 seeks to
                            // 100000 ms; integer division can leave the last step up to 99 ms
                            // short of the end.
                            int seekToPosition = progress * seekPosition;

                            mediaPlayer.seekTo(seekToPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, which is what moves the
                // thumb.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Returns true only when the active network reports a validated connection; no network,
     * missing capabilities or any exception all give false.
     */
    public boolean isNetworkAvailable(Context context)
    {
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            return (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops the timer started in onCreateView so it does not outlive the visible fragment.
        cancelTimer();

        // Audio that is playing is reset, not paused, so the next tap prepares the source again
        // and starts from zero.
        if (VersePlayerFragment142.mediaPlayer != null && VersePlayerFragment142.mediaPlayer.isPlaying())
        {
            onPlaybackComplete(VersePlayerFragment142.mediaPlayer);
        }
    }

    /**
     * Expects playButton and a prepared mediaPlayer to be set already, and flips playing just as a
     * tap on the button does.
     */
    public static void autoPlay()
    {
        VersePlayerFragment142.playing = !VersePlayerFragment142.playing;

        if (VersePlayerFragment142.playTextView != null)
        {
            VersePlayerFragment142.playTextView.setVisibility(View.INVISIBLE);
        }

        VersePlayerFragment142.playButton.setBackgroundResource(R.drawable.ic_pause);
        VersePlayerFragment142.mediaPlayer.start();
        VersePlayerFragment142.updateProgress();

        if (VersePlayerFragment142.mediaPlayer != null)
        {
            // Same completion handling as the button: advance the selected item, then reset the
            // player and the controls.
            VersePlayerFragment142.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Safe to call before any timer exists; a cancelled timer is not cleared, so calling it again
     * just cancels it again.
     */
    public static void cancelTimer()
    {
        if(countDownTimer != null)
        {
            countDownTimer.cancel();
        }
    }

    /**
     * Hours appear only when non-zero and seconds get a leading zero below 10; for 125000 ms this
     * gives 0 hours, 2 minutes and 5 seconds, shown as 05.
     */
    public static String formatTime(long millis)
    {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) (millis % (1000 * 60) / 1000);

        return AppUtils.concatParts((hours > 0 ? AppUtils.intWithSuffix(hours, ":") : ""), minutes, ":", AppUtils.stringWithInt((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * The prepare call blocks until the stream is ready; on any failure the stack trace is printed
     * and playerIdle keeps its old value.
     */
    public static void prepareMedia()
    {
        try
        {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer)
    {
        // Reset returns the player to its idle state with no source, which is why playerIdle is
        // set and prepareMedia must run before the next start.
        mediaPlayer.reset();
        playerIdle = true;
        // Removes the pending callback so progressRunnable cannot read the reset player.
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (VersePlayerFragment142.playTextView != null)
        {
            VersePlayerFragment142.playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Requires a non-null mediaPlayer; while it plays, for example 30000 ms of a 120000 ms track,
     * the bar is set to 25 and the runnable is posted again after 150 ms.
     */
    public static void updateProgress()
    {
        if (mediaPlayer.isPlaying())
        {
            int currentProgress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(currentProgress);
            // Reposting only while playing lets the loop end by itself once playback stops.
            handler.postDelayed(progressRunnable, 150);
        }
    }
}
