/*
 * A single-verse audio player screen: it shows one verse's text and translation, chosen by the
 * stored language setting and the screen orientation, and streams that verse's recording. The
 * player, its controls and the progress loop live in static fields, so the static methods and
 * other classes can drive the screen of whichever instance was created last. Playback runs through
 * play or the button listener, then updateProgress and progressUpdater keep the seek bar moving
 * every 150 ms. resetPlayer returns the player to idle and sets playerIdle, and prepareMediaPlayer
 * must run before the player can be started again.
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

public class VersePlayerFragment129 extends Fragment {

    /**
     * Static so the static helpers can reach them; each onCreateView reassigns them to the newly
     * inflated views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, playTextView, totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer and false after a successful prepare; it decides whether a click
     * re-prepares the player and whether touching the seek bar seeks at all.
     */
    private static boolean playerIdle = false;

    public static SharedPreferences preferences;

    public ConstraintLayout playLayout;
    public ConstraintLayout contentLayout;
    public TextView sanskritVerseText, englishVerseText;


    public static String audioUrl;

    public int orientation;

    public static final Handler handler = new Handler();
    /**
     * Together with updateProgress this forms a self-rescheduling loop: updateProgress posts this
     * runnable 150 ms ahead only while playing, so the loop ends by itself once playback stops or
     * when the callbacks are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    /**
     * Mirrors what the button shows rather than the player's real state; the click listener flips
     * it and undoes the flip if the player cannot be created.
     */
    public static boolean isPlaying = false;
    public View rootView;

    /**
     * Started only when no player exists yet, and cancelled in onPause through cancelTimer.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // In the verse-of-the-day flow the chapter list behind this screen is hidden.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // Only the portrait layout has this label, so every later use checks orientation or null
        // first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // The bar works in percent; updateProgress and the seek listener both convert using this 0
        // to 100 scale.
        seekBar.setMax(100);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int background_image = preferences.getInt("Background", 1);

        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the chosen background; stored values 1 to 3 pick their own pair,
        // and any other value falls back to the fourth pair.
        if (isNightMode) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background_image == 1) {
                contentLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background_image == 2) {
                contentLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background_image == 3) {
                contentLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                contentLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // One address feeds both MediaPlayer.create on first click and setDataSource when the
        // player is prepared again.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterOne%2F35.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 show the verse in Devanagari with two different label and translation
        // strings, and any other value shows the romanized verse with the English translation.
        int language = preferences.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2) {
            // In landscape the two half-lines share one line; in portrait a newline splits them.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("\u090f\u0924\u093e\u0928\u094d\u0928 \u0939\u0928\u094d\u0924\u0941\u092e\u093f\u091a\u094d\u091b\u093e\u092e\u093f \u0918\u094d\u0928\u0924\u094b\u093d\u092a\u093f \u092e\u0927\u0941\u0938\u0942\u0926\u0928 | \u0905\u092a\u093f \u0924\u094d\u0930\u0948\u0932\u094b\u0915\u094d\u092f\u0930\u093e\u091c\u094d\u092f\u0938\u094d\u092f \u0939\u0947\u0924\u094b: \u0915\u093f\u0902 \u0928\u0941 \u092e\u0939\u0940\u0915\u0943\u0924\u0947 ||\u0969\u096b||");
            } else {
                sanskritVerseText.setText("\u090f\u0924\u093e\u0928\u094d\u0928 \u0939\u0928\u094d\u0924\u0941\u092e\u093f\u091a\u094d\u091b\u093e\u092e\u093f \u0918\u094d\u0928\u0924\u094b\u093d\u092a\u093f \u092e\u0927\u0941\u0938\u0942\u0926\u0928 |\n\u0905\u092a\u093f \u0924\u094d\u0930\u0948\u0932\u094b\u0915\u094d\u092f\u0930\u093e\u091c\u094d\u092f\u0938\u094d\u092f \u0939\u0947\u0924\u094b: \u0915\u093f\u0902 \u0928\u0941 \u092e\u0939\u0940\u0915\u0943\u0924\u0947 ||\u0969\u096b||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                englishVerseText.setText("\u0939\u0947 \u091c\u0928\u093e\u0930\u094d\u0926\u0928! \u092e\u0948\u0902 \u0909\u0928\u094d\u0939\u0947\u0902 \u0915\u0947\u0935\u0932 \u092a\u0943\u0925\u094d\u0935\u0940 \u0939\u0940 \u0928\u0939\u0940\u0902, \u0924\u0940\u0928\u094b\u0902 \u0932\u094b\u0915\u094b\u0902 \u0915\u0947 \u0930\u093e\u091c\u094d\u092f \u0915\u0947 \u092c\u0926\u0932\u0947 \u092e\u0947\u0902 \u0932\u0922\u0923\u0947 \u0915\u0947 \u0932\u093f\u090f \u0924\u0948\u092f\u093e\u0930 \u0928\u0939\u0940\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishVerseText.setText("\u0939\u0947 \u091c\u0928\u093e\u0930\u094d\u0926\u0928! \u092a\u0943\u0925\u094d\u0935\u0940\u091a \u0915\u093e\u092f \u0924\u0930 \u0924\u093f\u0928\u094d\u0939\u0940 \u0932\u094b\u0915\u093e\u0902\u091a\u094d\u092f\u093e \u0930\u093e\u091c\u094d\u092f\u093e\u091a\u094d\u092f\u093e \u092c\u0926\u0932\u094d\u092f\u093e\u0924\u0939\u0940 \u092e\u0940 \u0924\u094d\u092f\u093e\u0902\u091a\u094d\u092f\u093e\u0936\u0940 \u0932\u0922\u0923\u094d\u092f\u093e\u0938 \u0924\u092f\u093e\u0930 \u0928\u093e\u0939\u0940.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("et\u0101n na hantum ichchh\u0101mi ghnato \u2019pi madhus\u016bdana api trailokya-r\u0101jyasya heto\u1e25 ki\u1e41 nu mah\u012b-k\u1e5bite");
            } else {
                sanskritVerseText.setText("et\u0101n na hantum ichchh\u0101mi ghnato \u2019pi madhus\u016bdana\napi trailokya-r\u0101jyasya heto\u1e25 ki\u1e41 nu mah\u012b-k\u1e5bite");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishVerseText.setText("O Madhusudan, I do not wish to slay them, even if they attack me. If we kill the sons of Dhritarashtra, what satisfaction will we derive from the dominion over the three worlds, what to speak of this Earth?");
        }

        // With no player yet, nothing is prepared here; a timer owned by this fragment is started
        // instead, with a total of 2000 ms and a tick every 500 ms.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterOneVerse33Timer(this, 2000L, 500L);
            countDownTimer.start();
        }

        // A player left over from earlier is prepared again, and playback starts on its own only
        // if auto-play is on (the default is on) and the activity's current verse is 33.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 33) {
                play();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a validated network, the button still works while audio is playing, so
                // pausing never needs a connection.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    isPlaying = !isPlaying;

                    // The player is created lazily on the first press, and after a reset it must
                    // be prepared again before start.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }
                    // create returns null when it fails, so the flag flip above is undone to keep
                    // the icon and the state in agreement.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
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

                    // The action follows the player's real state rather than isPlaying; pausing
                    // also removes the pending progress update so the bar freezes.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // When a track ends, MainActivity.selectedItem is advanced by one and the
                        // player is reset to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language setting as the verse text.
                    if (preferences.getInt("SelectLanguage", 1) == 1) {
                        showSnackbar(VersePlayerFragment129.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (preferences.getInt("SelectLanguage", 1) == 2) {
                        showSnackbar(VersePlayerFragment129.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(VersePlayerFragment129.this, "Please Connect to Internet..");
                    }
                }
            }

        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is allowed only on a prepared player; after a reset the touch is
                // ignored.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division comes first: for a duration of 90,500 ms, 90,500 /
                            // 100 = 905, and progress 40 gives 36,200 ms.
                            int playPositionInMilliseconds = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMilliseconds);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
     * Leaving the screen cancels the timer and, if audio is playing, resets the player, so
     * playback never continues in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Expects a player that already exists and is prepared. isPlaying is flipped rather than set,
     * so it ends up true only if it was false before the call.
     */
    public static void play() {

        isPlaying = !isPlaying;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    resetPlayer(mp);
                }
            });
        }
    }

    /**
     * Does nothing when willRestart is false or no player exists.
     */
    public static void restartPlayback(boolean willRestart) {

        if (willRestart) {

            // Restarts only an existing, stopped player: it prepares, rewinds, then plays.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMediaPlayer();
                mediaPlayer.seekTo(0);
                play();
            }

        }

    }


    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The progress loop is not removed here; it stops because updateProgress no longer reposts
     * once the player is paused.
     */
    public static void pausePlayback() {

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    public static void showSnackbar(VersePlayerFragment129 chapterVersesFragment, String text) {
        // Relies on rootView having been inflated in onCreateView.
        Snackbar.make(chapterVersesFragment.rootView.findViewById(R.id.chaptersFragmentLayout), text, Snackbar.LENGTH_SHORT).show();
    }


    /**
     * Minutes are not zero-padded: 3,725,000 ms is 1 h, 2 min and 5 s, giving "1:2:05", and 65,000
     * ms gives "1:05".
     */
    public static String formatTime(long milliseconds) {

        String formattedTime;

        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int secs = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        if (hours > 0) {
            formattedTime = hours + ":";
        } else {
            formattedTime = "";
        }
        formattedTime += (minutes + ":");
        formattedTime += (secs < 10) ? "0" + secs : secs;

        return formattedTime;

    }

    /**
     * prepare runs synchronously on the calling thread; on failure the error is only printed,
     * playerIdle keeps its old value and the bar is left as it was.
     */
    public static void prepareMediaPlayer() {
        try {
            // The seek bar is cleared after preparing, unless preparing fails.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reset puts the player back in the idle state, so it needs setDataSource and prepare (via
     * prepareMediaPlayer) before it can play again; the UI returns to play, 0:00 and an empty bar.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Float division keeps the fraction: 30,000 ms into 120,000 ms gives 0.25, so progress becomes
     * 25. When the player is not playing, nothing is posted and the loop ends.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            int progress = (int) (((float) currentPosition / duration) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150); // Update progress every 150ms
        }
    }

    /**
     * Counts as connected only when the active network is marked validated; a missing network,
     * null capabilities or any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities != null) {
                isConnected = networkCapabilities
                        .hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }


}
