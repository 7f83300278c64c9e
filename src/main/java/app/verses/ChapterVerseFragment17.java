/*
 * Shows one verse with its text and translation, themes the screen from saved settings, and offers
 * a streamed audio player for the verse. Player state lives in static fields (the MediaPlayer,
 * seek bar, button, labels, the playing and playerIdle flags, the handler), so the static helpers
 * can be called without an instance. onCreateView binds the views, then either starts a load timer
 * when no player exists or prepares the existing player and may autoplay. The play button toggles
 * playback and creates the player on first use. Both completion and onPause go through
 * resetPlayback, which leaves the player idle, so the next play must run prepareAudio first.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import android.content.res.Configuration;

public class ChapterVerseFragment17 extends Fragment {
    public View rootView;
    public TextView sanskritVerseText, englishVerseText;
    public int orientation;
    public static MediaPlayer mediaPlayer;
    /**
     * True once resetPlayback has reset the player and it has no data source; only prepareAudio
     * clears it. While it is true, touches on the seek bar are ignored and a play click prepares
     * the player before starting it.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public ConstraintLayout chapterLayout, playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    public static CountDownTimer loadTimer = null;
    public static String audioUrl;
    /**
     * Forms a loop with updateProgress, which reposts this runnable every 150 ms while the player
     * is playing. The loop ends when playback stops or when removeCallbacks runs on pause or
     * reset. It reads mediaPlayer with no null check, so the player must exist whenever the
     * runnable is posted.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };

    /**
     * Tracks which icon the button shows. The click handler and startPlayback flip it, and
     * resetPlayback forces it to false.
     */
    public static boolean playing = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);

        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // Only the portrait layout binds playTextView here. Code that can run in landscape checks
        // it for null before using it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // The keys read from this file are Background (default 1), IsNightMode (default false),
        // SelectLanguage (default 1) and IsAutoPlay (default true).
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        boolean isNight = preferences.getBoolean("IsNightMode", false);
        // Night mode takes priority over the background choice. Values 1, 2 and 3 each pick a
        // matching drawable and player color, and any other value, such as 0 or 4, falls through
        // to back_4.
        if (isNight) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar runs from 0 to 100, so its progress is a percentage of the duration. Both
        // updateProgress and the touch listener convert between milliseconds and this scale.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F31.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 show the same verse text but set a different translation and play
        // label. Any other value shows the romanized verse with an English translation. Landscape
        // puts the verse on one line, while portrait splits its two halves with a newline.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (selectedLanguage == 1) {
                    sanskritVerseText.setText("\u092f\u092f\u093e \u0927\u0930\u094d\u092e\u092e\u0927\u0930\u094d\u092e\u0902 \u091a \u0915\u093e\u0930\u094d\u092f\u0902 \u091a\u093e\u0915\u093e\u0930\u094d\u092f\u092e\u0947\u0935 \u091a | \u0905\u092f\u0925\u093e\u0935\u0924\u094d\u092a\u094d\u0930\u091c\u093e\u0928\u093e\u0924\u093f \u092c\u0941\u0926\u094d\u0927\u093f: \u0938\u093e \u092a\u093e\u0930\u094d\u0925 \u0930\u093e\u091c\u0938\u0940 ||\u0969\u0967||");
                    englishVerseText.setText("\u0939\u0947 \u092a\u093e\u0930\u094d\u0925! \u091c\u094b \u092c\u0941\u0926\u094d\u0927\u093f, \u0927\u0930\u094d\u092e \u0914\u0930 \u0905\u0927\u0930\u094d\u092e, \u0915\u0930\u094d\u092e \u0914\u0930 \u0905\u0915\u0930\u094d\u092e \u0915\u0947 \u092c\u0940\u091a \u0915\u0947 \u0905\u0902\u0924\u0930 \u0915\u094b \u0928\u0939\u0940\u0902 \u091c\u093e\u0928 \u0938\u0915\u0924\u093e \u0935\u0939 \u0930\u093e\u091c\u0938\u093f\u0915 \u092c\u0941\u0926\u094d\u0927\u093f \u0939\u0948\u0964");
                } else {
                    sanskritVerseText.setText("\u092f\u092f\u093e \u0927\u0930\u094d\u092e\u092e\u0927\u0930\u094d\u092e\u0902 \u091a \u0915\u093e\u0930\u094d\u092f\u0902 \u091a\u093e\u0915\u093e\u0930\u094d\u092f\u092e\u0947\u0935 \u091a | \u0905\u092f\u0925\u093e\u0935\u0924\u094d\u092a\u094d\u0930\u091c\u093e\u0928\u093e\u0924\u093f \u092c\u0941\u0926\u094d\u0927\u093f: \u0938\u093e \u092a\u093e\u0930\u094d\u0925 \u0930\u093e\u091c\u0938\u0940 ||\u0969\u0967||");
                    englishVerseText.setText("\u0939\u0947 \u092a\u093e\u0930\u094d\u0925 ! \u091c\u0940 \u092c\u0941\u0926\u094d\u0927\u0940, \u0927\u0930\u094d\u092e \u0906\u0923\u093f \u0905\u0927\u0930\u094d\u092e, \u0915\u093e\u0930\u094d\u092f \u0906\u0923\u093f \u0905\u0915\u093e\u0930\u094d\u092f \u092f\u093e\u0902\u092e\u0927\u0940\u0932 \u092d\u0947\u0926 \u091c\u093e\u0923\u0942 \u0936\u0915\u0924 \u0928\u093e\u0939\u0940 \u0924\u0940 \u0930\u093e\u091c\u0938\u093f\u0915 \u092c\u0941\u0926\u094d\u0927\u0940 \u0939\u094b\u092f.  ");
                }
            } else {
                if (selectedLanguage == 1) {
                    sanskritVerseText.setText("\u092f\u092f\u093e \u0927\u0930\u094d\u092e\u092e\u0927\u0930\u094d\u092e\u0902 \u091a \u0915\u093e\u0930\u094d\u092f\u0902 \u091a\u093e\u0915\u093e\u0930\u094d\u092f\u092e\u0947\u0935 \u091a |\n\u0905\u092f\u0925\u093e\u0935\u0924\u094d\u092a\u094d\u0930\u091c\u093e\u0928\u093e\u0924\u093f \u092c\u0941\u0926\u094d\u0927\u093f: \u0938\u093e \u092a\u093e\u0930\u094d\u0925 \u0930\u093e\u091c\u0938\u0940 ||\u0969\u0967||");
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                    englishVerseText.setText("\u0939\u0947 \u092a\u093e\u0930\u094d\u0925! \u091c\u094b \u092c\u0941\u0926\u094d\u0927\u093f, \u0927\u0930\u094d\u092e \u0914\u0930 \u0905\u0927\u0930\u094d\u092e, \u0915\u0930\u094d\u092e \u0914\u0930 \u0905\u0915\u0930\u094d\u092e \u0915\u0947 \u092c\u0940\u091a \u0915\u0947 \u0905\u0902\u0924\u0930 \u0915\u094b \u0928\u0939\u0940\u0902 \u091c\u093e\u0928 \u0938\u0915\u0924\u093e \u0935\u0939 \u0930\u093e\u091c\u0938\u093f\u0915 \u092c\u0941\u0926\u094d\u0927\u093f \u0939\u0948\u0964");
                } else {
                    sanskritVerseText.setText("\u092f\u092f\u093e \u0927\u0930\u094d\u092e\u092e\u0927\u0930\u094d\u092e\u0902 \u091a \u0915\u093e\u0930\u094d\u092f\u0902 \u091a\u093e\u0915\u093e\u0930\u094d\u092f\u092e\u0947\u0935 \u091a |\n\u0905\u092f\u0925\u093e\u0935\u0924\u094d\u092a\u094d\u0930\u091c\u093e\u0928\u093e\u0924\u093f \u092c\u0941\u0926\u094d\u0927\u093f: \u0938\u093e \u092a\u093e\u0930\u094d\u0925 \u0930\u093e\u091c\u0938\u0940 ||\u0969\u0967||");
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                    englishVerseText.setText("\u0939\u0947 \u092a\u093e\u0930\u094d\u0925 ! \u091c\u0940 \u092c\u0941\u0926\u094d\u0927\u0940, \u0927\u0930\u094d\u092e \u0906\u0923\u093f \u0905\u0927\u0930\u094d\u092e, \u0915\u093e\u0930\u094d\u092f \u0906\u0923\u093f \u0905\u0915\u093e\u0930\u094d\u092f \u092f\u093e\u0902\u092e\u0927\u0940\u0932 \u092d\u0947\u0926 \u091c\u093e\u0923\u0942 \u0936\u0915\u0924 \u0928\u093e\u0939\u0940 \u0924\u0940 \u0930\u093e\u091c\u0938\u093f\u0915 \u092c\u0941\u0926\u094d\u0927\u0940 \u0939\u094b\u092f.  ");
                }
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("yay\u0101 dharmam adharma\u1e41 cha k\u0101rya\u1e41 ch\u0101k\u0101ryam eva cha ayath\u0101vat praj\u0101n\u0101ti buddhi\u1e25 s\u0101 p\u0101rtha r\u0101jas\u012b");
            } else {
                sanskritVerseText.setText("yay\u0101 dharmam adharma\u1e41 cha k\u0101rya\u1e41 ch\u0101k\u0101ryam eva cha\nayath\u0101vat praj\u0101n\u0101ti buddhi\u1e25 s\u0101 p\u0101rtha r\u0101jas\u012b");
            }
            englishVerseText.setText("The intellect is considered in the mode of passion when it is confused between righteousness and unrighteousness, and cannot distinguish between right and wrong conduct.");
        }
        // With no player yet, starts a ChapterEighteenVerse31Timer, passing this fragment, a 2000
        // ms span and a 500 ms interval. cancelLoadTimer stops it in onPause.
        if (mediaPlayer == null) {
            loadTimer = new ChapterEighteenVerse31Timer(this, 2000, 500);
            loadTimer.start();
        }
        // When a player is left from earlier, it is prepared again here and its duration is shown.
        // It starts only when IsAutoPlay is on and ChapterEighteenActivity.globalVerse equals 31.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterEighteenActivity.globalVerse == 31) {
                    startPlayback();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes ahead when the active network is validated or the player is already
                // playing, so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips first. If the player cannot be created below, it flips back
                    // so the icon state does not change.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns a player that is already prepared, so only a
                        // reset player goes through prepareAudio.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    // MediaPlayer.create returns null when it fails, for example when the stream
                    // cannot be opened, so the click is undone.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon follows the playing flag, while the start or pause below follows
                    // the player's own isPlaying state.
                    if (playing) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing removes the pending progress callback so the bar stops. Starting
                    // calls updateProgress, which begins the 150 ms loop again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // The listener is set again on every click. When playback finishes it
                    // increments MainActivity.selectedItem and resets the player to idle.
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                MainActivity.selectedItem += 1;
                                resetPlayback(player);
                            }
                        });
                    }
                } else {
                    // Without a connection, the message follows SelectLanguage: 1 and 2 each have
                    // their own text and any other value gets English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showSnackbar(ChapterVerseFragment17.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    } else if (language == 2) {
                        showSnackbar(ChapterVerseFragment17.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    } else {
                        showSnackbar(ChapterVerseFragment17.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        // Seeks the player to the position the user dragged the bar to
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Ignored while idle, because a reset player has no source to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            // The position is the duration divided by 100 (integer division) times
                            // the progress. For example, a 180000 ms track with progress 40 gives
                            // 1800 × 40 = 72000 ms, shown as 1:12.
                            int newPosition = (duration / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(newPosition);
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

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any pending load timer. Only a player that is playing gets reset; a paused
        // player keeps its state and position.
        cancelLoadTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayback(mediaPlayer);
        }
    }

    /**
     * Expects mediaPlayer to be non-null and prepared, and expects playing to be false, since it
     * flips the flag rather than setting it. It starts audio, begins the progress loop and
     * installs the same completion listener as the click handler.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    MainActivity.selectedItem += 1;
                    resetPlayback(player);
                }
            });
        }
    }

    public static void cancelLoadTimer() {
        if (loadTimer != null) {
            loadTimer.cancel();
        }
    }

    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long milliseconds) {
        // Hours come from whole hours, minutes from the remainder within the hour, and seconds
        // from the remainder within the minute. For example, 3725000 ms gives 1 hour, 125000 /
        // 60000 = 2 minutes and 5000 / 1000 = 5 seconds, so "1:2:05". Only seconds are
        // zero-padded, and hours are left out under an hour, so 65000 ms gives "1:05".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        StringBuilder formattedTime = new StringBuilder();
        if (hours > 0) {
            formattedTime.append(hours).append(":");
        }
        formattedTime.append(minutes).append(":");
        if (seconds < 10) {
            formattedTime.append("0");
        }
        formattedTime.append(seconds);
        return formattedTime.toString();
    }

    /**
     * Sets the source and prepares it synchronously, so the calling thread waits until the stream
     * is ready. Only on success does it clear playerIdle and rewind the bar. Any exception is
     * printed and the flags stay as they were.
     */
    public static void prepareAudio() {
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
    public static void resetPlayback(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgressRunnable);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the ratio from truncating to zero. For example, position 45000
            // of 180000 gives 0.25 × 100 = 25. When the player is not playing nothing is reposted,
            // so the loop stops by itself.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }

    public static void showSnackbar(ChapterVerseFragment17 chapterVerseFragment17, String s) {
        // Anchors to chaptersFragmentLayout inside the fragment's rootView, so it can run only
        // after onCreateView has inflated that view.
        Snackbar.make(chapterVerseFragment17.rootView.findViewById(R.id.chaptersFragmentLayout), s, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Returns true only when the active network reports NET_CAPABILITY_VALIDATED. With no active
     * network the capabilities are null and the result is false, and any exception, such as from a
     * null context, also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isInternetAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isInternetAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInternetAvailable;
    }
}
