/*
 * Shows one verse in the language chosen in SharedPreferences and plays its recitation from a
 * remote URL through one static MediaPlayer that all instances share. onCreateView binds the views
 * into static fields, applies the theme colours and sets the texts for the current orientation. It
 * then either starts a VerseAutoPlayTimer14, when no player exists yet, or prepares the existing
 * player again and may start it. The play button toggles start and pause, while updateProgress and
 * updateProgressRunnable repost each other every 150 ms to move the seek bar. onPlaybackComplete
 * resets the player to idle, prepareMedia loads it again, and playerIdle records which of the two
 * happened last.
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
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment262 extends Fragment {

    //UI
    public View rootView;
    /**
     * These views are static so the static playback methods can reach them; each onCreateView
     * overwrites them with the newest instance's views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public TextView sanskritTextView, englishTextView;
    public ConstraintLayout chaptersLayout, playVerseLayout;

    //Var
    public int orientation;
    public static SharedPreferences preferences;
    /**
     * One player is shared by every instance of this class; it stays null until the play button
     * creates it with MediaPlayer.create.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete after reset() and false once prepareMedia succeeds; the play
     * button and seek bar read it to know whether the player needs a data source again.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;

    //Timer
    public static final Handler handler = new Handler();
    /**
     * updateProgress reposts this runnable while the player is playing, so the two form a loop
     * that ends on its own after a pause or through removeCallbacks.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            ChapterVersesFragment262.currentTimeView.setText(formatTime(currentTime));
        }
    };
    public static boolean isVersePlaying = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * Needs onCreateView to have run on the given fragment, because the Snackbar anchors to a view
     * found in its rootView.
     */
    public static void showMessage(ChapterVersesFragment262 context, String message) {
        Snackbar.make(context.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // Only the portrait layout has this label; in landscape the static field keeps its old
        // value, which may be null or a view from an earlier instance, so later uses check for
        // null or for orientation first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // A maximum of 100 makes the bar's progress a percentage; updateProgress and the seek
        // handler both scale by 100.
        seekBar.setMax(100);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // A missing key defaults to background 1, and night mode below takes precedence over any
        // index.
        int backgroundIndex = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backgroundIndex == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundIndex == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundIndex == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // prepareMedia and MediaPlayer.create both read this static URL, so the instance created
        // most recently decides what the shared player loads.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterOne%2F14.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Language codes: 1 = Hindi, 2 = Marathi, anything else = English
        int language = preferences.getInt("SelectLanguage", 1);
        if (language != 1 && language != 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("tata\u1e25 \u015bhvetairhayairyukte mahati syandane sthitau m\u0101dhava\u1e25 p\u0101\u1e47\u1e0dava\u015bhchaiva divyau \u015bha\u1e45khau pradadhmatu\u1e25");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("Play This Verse");
                }
                // The portrait text breaks at the newline into two lines, while the landscape text
                // stays on one.
                sanskritTextView.setText("tata\u1e25 \u015bhvetairhayairyukte mahati syandane sthitau\nm\u0101dhava\u1e25 p\u0101\u1e47\u1e0dava\u015bhchaiva divyau \u015bha\u1e45khau pradadhmatu\u1e25");
            }
            englishTextView.setText("Then, from amidst the Pandava army, seated in a glorious chariot drawn by white horses, Madhav and Arjun blew their Divine conch shells.");
        } else {
            // Languages 1 and 2 share the same Devanagari verse; only the translation and the play
            // label differ between them.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("\u0924\u0924: \u0936\u094d\u0935\u0947\u0924\u0948\u0930\u094d\u0939\u092f\u0948\u0930\u094d\u092f\u0941\u0915\u094d\u0924\u0947 \u092e\u0939\u0924\u093f \u0938\u094d\u092f\u0928\u094d\u0926\u0928\u0947 \u0938\u094d\u0925\u093f\u0924\u094c | \u092e\u093e\u0927\u0935: \u092a\u093e\u0923\u094d\u0921\u0935\u0936\u094d\u091a\u0948\u0935 \u0926\u093f\u0935\u094d\u092f\u094c \u0936\u0919\u094d\u0916\u094c \u092a\u094d\u0930\u0926\u0927\u094d\u092e\u0924\u0941: ||\u0967\u096a||");
            } else {
                sanskritTextView.setText("\u0924\u0924: \u0936\u094d\u0935\u0947\u0924\u0948\u0930\u094d\u0939\u092f\u0948\u0930\u094d\u092f\u0941\u0915\u094d\u0924\u0947 \u092e\u0939\u0924\u093f \u0938\u094d\u092f\u0928\u094d\u0926\u0928\u0947 \u0938\u094d\u0925\u093f\u0924\u094c |\n\u092e\u093e\u0927\u0935: \u092a\u093e\u0923\u094d\u0921\u0935\u0936\u094d\u091a\u0948\u0935 \u0926\u093f\u0935\u094d\u092f\u094c \u0936\u0919\u094d\u0916\u094c \u092a\u094d\u0930\u0926\u0927\u094d\u092e\u0924\u0941: ||\u0967\u096a||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                englishTextView.setText("\u0926\u0942\u0938\u0930\u0940 \u0913\u0930, \u092d\u0917\u0935\u093e\u0928 \u0915\u0943\u0937\u094d\u0923 \u0914\u0930 \u0905\u0930\u094d\u091c\u0941\u0928, \u0938\u092b\u0947\u0926 \u0918\u094b\u0921\u093c\u094b\u0902 \u0915\u0947 \u0938\u093e\u0925 \u090f\u0915 \u092e\u0939\u093e\u0928 \u0930\u0925 \u092e\u0947\u0902 \u092c\u0948\u0920\u0947 \u0939\u0941\u090f, \u0909\u0928\u094d\u0939\u094b\u0902\u0928\u0947 \u0905\u092a\u0928\u0947 \u0926\u093f\u0935\u094d\u092f \u0936\u0902\u0916 \u092c\u091c\u093e\u090f\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishTextView.setText("\u0926\u0941\u0938\u0931\u094d\u092f\u093e \u092c\u093e\u091c\u0942\u0932\u093e,\u0936\u0941\u092d\u094d\u0930 \u0905\u0936\u094d\u0935\u093e\u0902\u0928\u0940 \u092f\u0941\u0915\u094d\u0924 \u0905\u0936\u093e \u090f\u0915\u093e \u092e\u0939\u093e\u0928 \u0930\u0925\u093e\u092e\u0927\u094d\u092f\u0947 \u092c\u0938\u0932\u0947\u0932\u094d\u092f\u093e \u092d\u0917\u0935\u093e\u0928 \u0936\u094d\u0930\u0940\u0915\u0943\u0937\u094d\u0923 \u0906\u0923\u093f \u0905\u0930\u094d\u091c\u0941\u0928 \u092f\u093e\u0902\u0928\u0940 \u0906\u092a\u093e\u092a\u0932\u0947 \u0926\u093f\u0935\u094d\u092f \u0936\u0902\u0916 \u0935\u093e\u091c\u0935\u093f\u0932\u0947.");
            }
        }

        // With no player yet, a VerseAutoPlayTimer14 is given this fragment, a 2000 ms span and a
        // 500 ms tick; it is stored so cancelTimer can stop it in onPause.
        if (mediaPlayer == null) {
            countDownTimer = new VerseAutoPlayTimer14(this, 2000, 500);
            countDownTimer.start();
        }

        // When a player already exists, it is prepared again and auto-play starts only if
        // IsAutoPlay (default true) is set and ChapterOneActivity.currentVerse is 14.
        if (mediaPlayer != null) {
            // prepareMedia catches and prints any exception, so if setDataSource fails, the code
            // below continues with the player in whatever state it was.
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 14) {
                startPlayback();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A validated network is required only to start; if the player is already playing,
                // the press goes through offline so it can pause.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists and is flipped back just below
                    // if MediaPlayer.create returned null.
                    isVersePlaying = !isVersePlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns a prepared player, or null when loading
                        // fails, for example when the stream cannot be opened.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isVersePlaying) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state, not isVersePlaying, chooses between pause and
                    // start; pausing also removes the pending progress update so the bar stops
                    // moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The completion listener is set again on every press; when the audio ends
                        // it increments MainActivity.selectedItem and then resets the player and
                        // the controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language codes as the verse texts, and
                    // any code other than 1 or 2 gives English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        ChapterVersesFragment262.showMessage(ChapterVersesFragment262.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    } else if (language == 2) {
                        ChapterVersesFragment262.showMessage(ChapterVersesFragment262.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    } else {
                        ChapterVersesFragment262.showMessage(ChapterVersesFragment262.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        // Returning false lets the SeekBar handle the touch itself and move its thumb.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An idle player has no data source, so seeking is skipped until prepareMedia has
                // run.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is split into 100 steps with integer division: for
                            // 45250 ms each step is 452 ms, so progress 40 seeks to 18080 ms and
                            // progress 100 to 45200 ms.
                            int duration = mediaPlayer.getDuration() / 100;
                            mediaPlayer.seekTo(seekBar.getProgress() * duration);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here stops the auto-play timer from firing after the fragment is paused.
        cancelTimer();
        // A playing player is reset through onPlaybackComplete, which skips the selectedItem
        // increment done by the completion listener; the next onCreateView then finds a non-null
        // player and prepares it again.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Needs a non-null, prepared player; it toggles isVersePlaying rather than setting it, starts
     * the progress loop and sets the same completion listener as the play button.
     */
    public static void startPlayback() {
        isVersePlaying = !isVersePlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Cancels the stored timer if there is one; the field itself is left set.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Returns true only when the active network reports NET_CAPABILITY_VALIDATED; a null context
     * or any other exception is printed and gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                connected = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    /**
     * Hours appear only when non-zero and minutes are not padded: 65000 ms gives "1:05", and
     * 3725000 ms gives 1 hour, 2 minutes and 5 seconds, so "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        String hoursString = hours > 0 ? hours + ":" : "";
        String secondsString = (seconds < 10 ? "0" : "") + seconds;

        return hoursString + minutes + ":" + secondsString;
    }

    /**
     * prepare() is synchronous, so with a network URL it blocks the calling thread until the
     * stream is ready; on failure playerIdle stays true, so the next play press tries again.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            // Moves the bar back to the start so it matches the freshly loaded audio.
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset() drops the data source and returns the player to its idle state, which is why
        // prepareMedia must run before it plays again.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgressRunnable);
        isVersePlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        // The time label is set directly to the zero value that formatTime would give for 0 ms.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Reposting only while playing lets the loop end by itself once playback pauses or stops.
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the ratio from dropping to 0 under integer division: position
            // 30000 of 120000 gives 0.25, so progress 25.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }
}
