/*
 * Shows one verse in the script and translation picked by the SelectLanguage preference, colours
 * its layout from the Background and IsNightMode preferences, and streams the verse audio through
 * one static MediaPlayer. onCreateView binds the views into static fields that the static helpers
 * share. The play button creates or re-prepares the player, switches between start and pause, and
 * starts progressRunnable through updateProgress, which repeats every 150 ms on the shared handler
 * while audio plays. resetPlayback leaves the player idle, flagged by playerIdle, so the next
 * press calls prepareMedia before starting again, and onPause cancels the countdown timer and
 * resets a playing player.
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

import app.common.ui.outline.Outlines;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment88 extends Fragment {
    public View rootView;
    /**
     * Static, so it outlives this fragment's views. Inside this class it is only created by the
     * first play-button press, and a non-null player is re-prepared when the view is created
     * again.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayback once the player has been reset. It is cleared only after prepareMedia
     * succeeds; the play button and the seek touch handler read it to re-prepare or to skip
     * seeking.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    /**
     * Assigned in onCreateView and used both by MediaPlayer.create and by setDataSource in
     * prepareMedia.
     */
    public static String audioUrl;
    public TextView sanskritVerseText, englishVerseText;
    /**
     * The no-argument Handler binds to the looper of the thread that initializes this class, and
     * every progress update is posted to it.
     */
    public static final Handler handler = new Handler();
    // Refreshes the seek bar and the elapsed time while the audio plays.
    public static final Runnable progressRunnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            updateProgress();
            // The position is in milliseconds; for example 75000 is shown as "1:15" by formatTime.
            long time = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(time));
        }
    };
    /**
     * Tracks the state the button icon shows. It is flipped before the player's real state is
     * checked, and flipped back when the player could not be created.
     */
    public static boolean isPlaying = false;
    /**
     * Only created in onCreateView when no player exists yet; cancelTimer stops it.
     */
    public static CountDownTimer countDownTimer = null;
    public ConstraintLayout playVerseLayout;
    public int orientation;
    /**
     * Static and assigned in onCreateView; the click handler reads SelectLanguage again at click
     * time, so a changed language is used for the network message.
     */
    public static SharedPreferences preferences;
    public ConstraintLayout chaptersLayout;

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending timer first so it cannot fire after the fragment leaves the
        // foreground.
        cancelTimer();

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // Only a playing player is reset, which stops the audio and returns the controls
                // to the play state; a paused player keeps its position.
                resetPlayback(mediaPlayer);
            }
        }
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records this fragment's name in MainActivity, and hides the chapter list when
        // MainActivity.isTodayVerse is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);

        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // playText is looked up only outside landscape; every later write to it is guarded by the
        // same orientation test or by a null check.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);

        totalDurationText = rootView.findViewById(R.id.totalDuration);

        playSeekBar = rootView.findViewById(R.id.playSeekBar);

        playVerseButton = rootView.findViewById(R.id.playVerseButton);



        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences(
                "com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Defaults are Background 1, IsNightMode false and SelectLanguage 1.
        int whichBack = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        int languageSelected = preferences.getInt("SelectLanguage",1);

        // Night mode overrides the background choice. Values 1 to 3 pick the matching drawable and
        // player colour, and any other value, including 4 or out of range, gets back_4 and
        // playerColorFour.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else {
            if (whichBack == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

            } else if (whichBack == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

            } else if (whichBack == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The seek bar works in percent, 0 to 100; updateProgress and the touch handler convert
        // between that and milliseconds.
        playSeekBar.setMax(100);

        // The same address is used for the first creation and for every later re-preparation.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFive%2F11.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Languages 1 and 2 show the verse in Devanagari and differ only in the prompt and
        // translation; any other value shows the transliteration with English text. Landscape
        // keeps each verse on one line, while portrait splits the two halves with a newline.
        if (languageSelected == 1 || languageSelected == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("\u0915\u093e\u092f\u0947\u0928 \u092e\u0928\u0938\u093e \u092c\u0941\u0926\u094d\u0927\u094d\u092f\u093e \u0915\u0947\u0935\u0932\u0948\u0930\u093f\u0928\u094d\u0926\u094d\u0930\u093f\u092f\u0948\u0930\u092a\u093f | \u092f\u094b\u0917\u093f\u0928: \u0915\u0930\u094d\u092e \u0915\u0941\u0930\u094d\u0935\u0928\u094d\u0924\u093f \u0938\u0919\u094d\u0917\u0902 \u0924\u094d\u092f\u0915\u094d\u0924\u094d\u0935\u093e\u0924\u094d\u092e\u0936\u0941\u0926\u094d\u0927\u092f\u0947 ||\u0967\u0967||");
            } else {
                sanskritVerseText.setText("\u0915\u093e\u092f\u0947\u0928 \u092e\u0928\u0938\u093e \u092c\u0941\u0926\u094d\u0927\u094d\u092f\u093e \u0915\u0947\u0935\u0932\u0948\u0930\u093f\u0928\u094d\u0926\u094d\u0930\u093f\u092f\u0948\u0930\u092a\u093f |\n\u092f\u094b\u0917\u093f\u0928: \u0915\u0930\u094d\u092e \u0915\u0941\u0930\u094d\u0935\u0928\u094d\u0924\u093f \u0938\u0919\u094d\u0917\u0902 \u0924\u094d\u092f\u0915\u094d\u0924\u094d\u0935\u093e\u0924\u094d\u092e\u0936\u0941\u0926\u094d\u0927\u092f\u0947 ||\u0967\u0967||");
            }
            if (languageSelected == 1) {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                englishVerseText.setText("\u092f\u094b\u0917\u0940 \u0906\u0938\u0915\u094d\u0924\u093f \u091b\u094b\u0921\u093c \u0915\u0930 \u0936\u0930\u0940\u0930, \u092e\u0928, \u092c\u0941\u0926\u094d\u0927\u093f \u0914\u0930 \u0907\u0902\u0926\u094d\u0930\u093f\u092f\u094b\u0902 \u0938\u0947 \u092d\u0940  \u0915\u0947\u0935\u0932 \u0936\u0941\u0926\u094d\u0927\u093f \u0915\u0947 \u0932\u093f\u090f \u0915\u0930\u094d\u092e \u0915\u0930\u0924\u0947 \u0939\u0948\u0902\u0964");
            } else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishVerseText.setText("\u092f\u094b\u0917\u093f\u091c\u0928 \u0906\u0938\u0915\u094d\u0924\u0940\u091a\u093e \u0924\u094d\u092f\u093e\u0917 \u0915\u0930\u0942\u0928 \u0936\u0930\u0940\u0930, \u092e\u0928, \u092c\u0941\u0926\u094d\u0927\u0940 \u0906\u0923\u093f \u0907\u0902\u0926\u094d\u0930\u0940\u092f\u093e\u0902\u0928\u0940\u0938\u0941\u0926\u094d\u0927\u093e, \u0915\u0947\u0935\u0933 \u0936\u0941\u0926\u094d\u0927\u0940\u0915\u0930\u0923\u093e\u0938\u093e\u0920\u0940 \u0915\u0930\u094d\u092e \u0915\u0930\u0924\u093e\u0924.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("k\u0101yena manas\u0101 buddhy\u0101 kevalair indriyair api yogina\u1e25 karma kurvanti sa\u1e45ga\u1e41 tyaktv\u0101tma-\u015bhuddhaye");
            } else {
                sanskritVerseText.setText("k\u0101yena manas\u0101 buddhy\u0101 kevalair indriyair api\nyogina\u1e25 karma kurvanti sa\u1e45ga\u1e41 tyaktv\u0101tma-\u015bhuddhaye");
            }
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            englishVerseText.setText("The yogis, while giving up attachment, perform actions with their body, senses, mind, and intellect, only for the purpose of self-purification.");
        }
        if (mediaPlayer == null) {
            // Runs for 2000 ms with 500 ms ticks and receives this fragment; it is only created
            // when no player exists yet.
            countDownTimer = new ChapterFiveAutoPlay11Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is re-prepared. It starts on its own only when the IsAutoPlay
        // preference (default true) is set and ChapterFiveActivity.currentVerse is 11.
        if (mediaPlayer != null) {
            // A failed prepare is only printed, and the duration is still read from the player
            // afterwards.
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse ==  11) {
                startPlayback();
            }
        }
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // The audio is streamed from audioUrl, so without a usable network only a message
                // is shown, unless a playing verse is being paused.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped first so the icon and prompt below follow the new state; if the
                    // player cannot be created the flip is undone and nothing else changes.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null when
                        // creation fails, which the next check handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // A reset player has no data source, so it must be given one and prepared
                        // before it can start.
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if(playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state, not isPlaying, decides between pause and start;
                    // removing the pending callback on pause freezes the seek bar where it is.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on each press. On completion it moves
                        // MainActivity.selectedItem on by one and resets the player, so the next
                        // press re-prepares it.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                resetPlayback(mp);
                            }
                        });
                    }
                } else {
                    // The message language follows SelectLanguage: 1 and 2 get their own text, any
                    // other value gets English.
                    int languageSelected = preferences.getInt("SelectLanguage",1);
                    if (languageSelected == 1) {
                        showMessage(VersePlayerFragment88.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    } else if (languageSelected == 2) {
                        showMessage(VersePlayerFragment88.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    } else {
                        showMessage(VersePlayerFragment88.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle after a reset.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // For a 200000 ms track at progress 30 this gives (200000 / 100) * 30
                            // = 60000 ms. Integer division drops the remainder, so 123456 ms at
                            // 100 seeks to 123400.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Called for autoplay from onCreateView. It flips isPlaying rather than setting it, so it
     * expects isPlaying to be false, and it expects mediaPlayer and the static views to be set.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if(playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            // Same completion handling as the play button: advance MainActivity.selectedItem and
            // reset.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    resetPlayback(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        // Does nothing when no timer was created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, showing hours only when non-zero and
     * padding seconds to two digits but not minutes. For 3725000 ms: hours 1, remainder 125000,
     * minutes 2, remainder 5000, seconds 5, giving "1:2:05"; 0 gives "0:00".
     */
    public static String formatTime(long time) {
        int hours = (int) ((time / 1000) / 3600);
        long difference = time % (1000 * 60 * 60);
        int minutes = (int) difference / (1000 * 60);
        difference = difference % (1000 * 60);
        int seconds = (int) (difference / 1000);
        String display = "";
        if (hours > 0) {
            display += "" + hours + ":";
        }
        display += minutes + ":";
        // secTens below 1 means fewer than 10 seconds, so a leading zero is added.
        int secTens = seconds / 10;
        display += (secTens < 1 ? "0" : "") + seconds;
        return display;
    }

    public static void prepareMedia() {
        // prepare runs synchronously on the calling thread. On any exception the error is printed
        // and playerIdle keeps its value, so after a failed attempt the next press tries again.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mp) {
        // reset drops the data source, which is why playerIdle is set and why prepareMedia must
        // run before the next start.
        mp.reset();
        playerIdle = true;
        // The pending update is removed so progressRunnable never queries the reset player.
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if(playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // The update repeats only while the player plays, so the loop ends by itself once playback
        // stops.
        if (mediaPlayer.isPlaying()) {
            // The float cast avoids integer division; 45000 of 180000 ms gives 0.25 * 100 = 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            VersePlayerFragment88.playSeekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    public static void showMessage(VersePlayerFragment88 versePlayer, String msg) {
        // Passes the root view, the chaptersFragmentLayout id and the short duration to
        // Outlines.showSnackbar.
        Outlines.showSnackbar(versePlayer.rootView,
                R.id.chaptersFragmentLayout, msg, Snackbar.LENGTH_SHORT);
    }

    public boolean isNetworkAvailable(Context context) {
        boolean haveConnectedWifi = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the capabilities are null and the method returns false.
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null) {
                // INTERNET means the network claims internet access; this is all the check
                // requires before playback may start.
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    haveConnectedWifi = true;
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return haveConnectedWifi;
    }

}
