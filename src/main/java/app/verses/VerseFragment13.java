/*
 * Shows one verse with its translation in the language stored in shared preferences, colours the
 * screen from stored settings, and plays the verse audio from a remote URL through one MediaPlayer
 * held in static fields. The player, the views it touches and the playing/idle flags are static so
 * the static methods below can work on them without an instance. A tap on the play button creates
 * or re-prepares the player, switches between start and pause, and starts a 150 ms loop of
 * progressRunnable that moves the seek bar and the time text. Completion or onPause resets the
 * player through onPlaybackComplete, so the next play must prepare it again.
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
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.common.ui.helpers.AppUtils;
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment13 extends Fragment
{
    public View rootView;
    public TextView sanskritVerseView, englishVerseView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static android.widget.SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static android.widget.Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player and false once prepareAudio succeeds;
     * while true, the click handler re-prepares before playing and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    public static String audioUrl;
    /**
     * Shared by every instance; progressRunnable is posted and removed only through this handler,
     * so removeCallbacks on pause or completion stops the progress loop.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateSeekProgress, which posts this runnable again after 150 ms only while
     * the player is playing, so the loop ends once playback stops. It reads mediaPlayer with no
     * null check, so the player has to stay non-null while a post is pending.
     */
    public static final Runnable progressRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Update the SeekBar progress
            updateSeekProgress();

            // Update the current time TextView
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    public int orientation;
    /**
     * Toggled by the click handler and playVerse and forced to false by onPlaybackComplete; it
     * only selects the button icon and prompt visibility, while start or pause is chosen from
     * mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    /**
     * Created only when no player exists as the view is built; cancelTimer stops it.
     */
    public static CountDownTimer countDownTimer = null;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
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

        // The prompt view is looked up only outside landscape, so the prompt text is set only in
        // non-landscape branches below and the other uses check it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Kept in a static field because the click handler reads SelectLanguage again to pick the
        // snackbar message.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundNumber = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode takes priority over the background number; values 1 to 3 pick their own
        // drawable and colour, and any other number, such as 0 or 7, falls to the fourth pair.
        if (isNightMode)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (backgroundNumber == 1)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if (backgroundNumber == 2)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if (backgroundNumber == 3)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

        }

        // The bar runs from 0 to 100 as a percentage of the track; updateSeekProgress and the
        // touch seek both depend on this scale.
        playSeekBar.setMax(100);
        // The same URL feeds MediaPlayer.create on a first play and setDataSource in prepareAudio
        // after a reset.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F14.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int language = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 share one form of the verse and any other value gets the second form;
        // landscape keeps each form on one line, while portrait splits it in two with a newline.
        if (language == 1 || language == 2)
        {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritVerseView.setText("\u0924\u0924: \u0938 \u0935\u093f\u0938\u094d\u092e\u092f\u093e\u0935\u093f\u0937\u094d\u091f\u094b \u0939\u0943\u0937\u094d\u091f\u0930\u094b\u092e\u093e \u0927\u0928\u091e\u094d\u091c\u092f: | \u092a\u094d\u0930\u0923\u092e\u094d\u092f \u0936\u093f\u0930\u0938\u093e \u0926\u0947\u0935\u0902 \u0915\u0943\u0924\u093e\u091e\u094d\u091c\u0932\u093f\u0930\u092d\u093e\u0937\u0924 ||\u0967\u096a||");
            }
            else
            {
                sanskritVerseView.setText("\u0924\u0924: \u0938 \u0935\u093f\u0938\u094d\u092e\u092f\u093e\u0935\u093f\u0937\u094d\u091f\u094b \u0939\u0943\u0937\u094d\u091f\u0930\u094b\u092e\u093e \u0927\u0928\u091e\u094d\u091c\u092f: |\n\u092a\u094d\u0930\u0923\u092e\u094d\u092f \u0936\u093f\u0930\u0938\u093e \u0926\u0947\u0935\u0902 \u0915\u0943\u0924\u093e\u091e\u094d\u091c\u0932\u093f\u0930\u092d\u093e\u0937\u0924 ||\u0967\u096a||");
            }
        }
        else
        {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritVerseView.setText("tata\u1e25 sa vismay\u0101vi\u1e63h\u1e6do h\u1e5bi\u1e63h\u1e6da-rom\u0101 dhana\u00f1jaya\u1e25 pra\u1e47amya \u015bhiras\u0101 deva\u1e41 k\u1e5bit\u0101\u00f1jalir abh\u0101\u1e63hata");
            }
            else
            {
                sanskritVerseView.setText("tata\u1e25 sa vismay\u0101vi\u1e63h\u1e6do h\u1e5bi\u1e63h\u1e6da-rom\u0101 dhana\u00f1jaya\u1e25\npra\u1e47amya \u015bhiras\u0101 deva\u1e41 k\u1e5bit\u0101\u00f1jalir abh\u0101\u1e63hata");
            }
        }

        // Languages 1 and 2 each get their own prompt and translation and any other value falls to
        // English; englishVerseView holds the translation in whichever language is chosen, and the
        // stored default is 1.
        if (language == 1)
        {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            {
                playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
            }

            englishVerseView.setText("\u092b\u093f\u0930, \u092d\u094d\u0930\u092e\u093f\u0924 \u0914\u0930 \u0906\u0936\u094d\u091a\u0930\u094d\u092f\u091a\u0915\u093f\u0924 \u0939\u094b\u0915\u0930 \u0936\u0930\u0940\u0930 \u092a\u0930 \u0930\u094b\u092e\u093e\u0902\u091a \u0906\u092f\u093e \u0939\u0941\u0906 \u0905\u0930\u094d\u091c\u0941\u0928 \u0928\u0947 \u0938\u093e\u0937\u094d\u091f\u093e\u0902\u0917 \u092a\u094d\u0930\u0923\u093e\u092e \u0915\u093f\u092f\u093e \u0914\u0930 \u0939\u093e\u0925 \u091c\u094b\u0921\u093c\u0915\u0930 \u0935\u0939 \u092a\u094d\u0930\u092d\u0942 \u0915\u0940 \u092a\u094d\u0930\u093e\u0930\u094d\u0925\u0928\u093e \u0915\u0930\u0928\u0947 \u0932\u0917\u093e\u0964");
        }
        else if (language == 2)
        {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            {
                playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
            }

            englishVerseView.setText("\u0924\u094d\u092f\u093e\u0928\u0902\u0924\u0930, \u092d\u094d\u0930\u092e\u093f\u0924 \u0906\u0923\u093f \u0906\u0936\u094d\u091a\u0930\u094d\u092f\u091a\u0915\u093f\u0924 \u0939\u094b\u090a\u0928 \u0905\u0902\u0917\u093e\u0935\u0930 \u0930\u094b\u092e\u093e\u0902\u091a \u0909\u092d\u093e\u0930\u0932\u0947\u0932\u093e \u0905\u0930\u094d\u091c\u0941\u0928 \u092a\u094d\u0930\u0923\u093e\u092e \u0915\u0930\u0923\u094d\u092f\u093e\u0938\u093e\u0920\u0940 \u0928\u0924\u092e\u0938\u094d\u0924\u0915 \u091d\u093e\u0932\u093e \u0906\u0923\u093f \u0939\u093e\u0924 \u091c\u094b\u0921\u0942\u0928 \u0924\u094d\u092f\u093e\u0928\u0947 \u092d\u0917\u0935\u0902\u0924\u093e\u0902\u091a\u0940 \u092a\u094d\u0930\u093e\u0930\u094d\u0925\u0928\u093e \u0915\u0930\u0923\u094d\u092f\u093e\u0938 \u092a\u094d\u0930\u093e\u0930\u0902\u092d \u0915\u0947\u0932\u093e.   ");
        }
        else
        {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            {
                playTextView.setText("Play This Verse");
            }

            englishVerseView.setText("Then, Arjun, full of wonder and with hair standing on end, bowed his head with folded hands before the Lord and addressed him thus.");
        }

        if (mediaPlayer == null)
        {
            // With no player yet, a timer of 2000 ms ticking every 500 ms is started and given
            // this fragment.
            countDownTimer = new ChapterElevenVerse14AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // With an existing player, it is prepared again and plays on its own only when IsAutoPlay
        // (default true) is on and currentVerse is 14.
        if (mediaPlayer != null)
        {
            // setDataSource works only on a player in the idle state, as after
            // onPlaybackComplete's reset; otherwise prepareAudio catches and prints the exception
            // and the player keeps its current source.
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);

            if (isAutoPlay)
            {
                if (ChapterElevenActivity.currentVerse == 14)
                {
                    playVerse();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A tap is handled when the active network is validated, or when audio is already
                // playing so a pause still works offline; otherwise a snackbar in the chosen
                // language is shown.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying()))
                {
                    // The flag is flipped before the player is known to exist, which is why it is
                    // flipped back below when creation returns null.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null)
                    {
                        // MediaPlayer.create returns an already prepared player, or null on
                        // failure, so no prepareAudio call is needed on this path.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle)
                    {
                        // A player that already exists is given its data source again and
                        // prepared. That is done only after onPlaybackComplete has reset it.
                        prepareAudio();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // Duration is in milliseconds; for example 75000 is shown as 1:15.
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying)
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

                    // The player's own state decides between pause and start; on pause the pending
                    // progress update is removed first so the bar stops moving.
                    if (mediaPlayer.isPlaying())
                    {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    }
                    else
                    {
                        mediaPlayer.start();
                        // Sets the bar at once and schedules the first repeat of progressRunnable.
                        updateSeekProgress();
                    }

                    if (mediaPlayer != null)
                    {
                        // Set completion listener to handle when playback is complete
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                        {
                            @Override
                            public void onCompletion(MediaPlayer mp)
                            {
                                // The shared selectedItem counter advances only when playback runs
                                // to its end. The reset in onPause goes through onPlaybackComplete
                                // directly and leaves it unchanged.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }
                else
                {
                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1)
                    {
                        showSnackbar(VerseFragment13.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    }
                    else if (language == 2)
                    {
                        showSnackbar(VerseFragment13.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    }
                    else
                    {
                        showSnackbar(VerseFragment13.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener()
        {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Ignored while no player exists or it has been reset, because position and
                // duration are not available then.
                if (mediaPlayer != null && !playerIdle)
                {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            android.widget.SeekBar seekBar = (android.widget.SeekBar) view;
                            // Integer division runs first: duration 125430 ms gives 1254 per step,
                            // and progress 40 seeks to 50160 ms; the dropped remainder means
                            // progress 100 lands up to 99 ms before the end.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);

                            // Update current time text view
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                // Returning false leaves the touch to the SeekBar itself, which moves its thumb
                // and progress before the posted seek runs.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops the timer so its pending finish does not run after the fragment is paused.
        cancelTimer();

        if (mediaPlayer != null)
        {
            // Only a playing player is reset here; a paused one keeps its source and position.
            if (mediaPlayer.isPlaying())
            {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Starts the player already held in mediaPlayer, which must exist and be prepared; it flips
     * isPlaying, so from false the flag becomes true, and always shows the pause icon, then starts
     * the progress loop and sets the completion listener.
     */
    public static void playVerse()
    {
        isPlaying = !isPlaying;

        if (playTextView != null)
        {
            playTextView.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateSeekProgress();

        if (mediaPlayer != null)
        {
            // Set completion listener to handle when playback is complete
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

    /**
     * Safe to call when no timer was created; the field keeps its reference after cancel.
     */
    public static void cancelTimer()
    {
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds: 3725000 gives 1 hour, 125000 left, 2
     * minutes, 5000 left, 5 seconds, so "1:2:05". Minutes are padded only by nothing and seconds
     * to two digits; a duration of -1 works out to "0:00".
     */
    public static String formatTime(long millis)
    {
        int hours = (int) (millis / 3600000L);
        long remainingMillis = millis % 3600000L;
        int minutes = (int) (remainingMillis / 60000);
        remainingMillis %= 60000;
        int seconds = (int) ((remainingMillis / 1000L) % 60);

        String time = "";

        if (hours > 0)
        {
            time += hours + ":";
        }

        time += minutes + ":" + (seconds < 10 ? "0" : "") + seconds;

        return time;
    }

    /**
     * prepare() is synchronous and blocks until the remote file is ready. playerIdle is cleared
     * and the bar reset only when both calls succeed; any failure leaves playerIdle as it was and
     * is only printed.
     */
    public static void prepareAudio()
    {
        try
        {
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

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp)
    {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;

        if (playTextView != null)
        {
            playTextView.setVisibility(View.VISIBLE);
        }

        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);

        // Reset the current time display
        currentTimeView.setText("0:00");
    }

    /**
     * Float division gives the fraction, since integer division would give 0 until the end: 30000
     * ms of 120000 gives 0.25, so progress 25. The next update is posted only while playing, so a
     * paused or reset player ends the loop.
     */
    public static void updateSeekProgress()
    {
        if (mediaPlayer.isPlaying())
        {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            playSeekBar.setProgress((int) (progress * 100.0F));
            handler.postDelayed(progressRunnable, 150L);
        }
    }

    /**
     * NET_CAPABILITY_VALIDATED means the system has confirmed internet access, not just a
     * connected link; a null capabilities result or any exception, such as from a null context,
     * leaves the result false.
     */
    public boolean isNetworkAvailable(Context context)
    {
        boolean isConnected = false;

        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);

            if (capabilities != null)
            {
                isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

        return isConnected;
    }

    /**
     * Takes the fragment as a parameter so the static message path can reach its rootView; the
     * layout id and short duration are passed to AppUtils.showMessage.
     */
    public static void showSnackbar(VerseFragment13 fragment, String message)
    {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
