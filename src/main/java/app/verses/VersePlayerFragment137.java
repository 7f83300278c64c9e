/*
 * Shows one verse in Sanskrit with a translation chosen by the saved language, themes the screen
 * from saved preferences, and streams the verse audio with a play button, a seek bar and elapsed
 * and total time labels. The MediaPlayer, the player views and the playback flags are static, so
 * the static helpers act on whichever instance last ran onCreateView. Playback runs in a cycle: a
 * player is created or prepared, start launches a 150 ms progress loop through handler and
 * progressRunnable, and completion or onPause resets the player and sets playerIdle so the next
 * play prepares it again. When no player exists yet, onCreateView starts a countdown timer instead
 * of preparing audio.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.shared.util.helpers.AppUtils;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment137 extends Fragment {

    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    public static MediaPlayer mediaPlayer;  // Media Player
    /**
     * True after onPlaybackComplete has reset the player, and false again once prepareAudio
     * succeeds. The click handler checks it to decide whether to prepare, and the seek listener
     * ignores touches while it is true.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static SharedPreferences prefs;
    public final static Handler handler = new Handler();
    /**
     * One step of the progress loop: updateProgress posts this runnable again after 150 ms only
     * while the player is playing, so the loop ends by itself after a pause, and this final run
     * still refreshes the elapsed-time label.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * UI-side play state, flipped by the click handler and startPlayback rather than read from the
     * player; it drives which button icon and prompt visibility are shown.
     */
    public static boolean playing = false;
    /**
     * Kept static so cancelTimer, which onPause calls, can stop the timer started in onCreateView.
     */
    public static CountDownTimer countDownTimer = null;
    public TextView sanskritVerseView, englishVerseView;
    public ConstraintLayout fragmentLayout, playVerseLayout;
    public View rootView;
    public int orientation;

    public static void showSnackbar(VersePlayerFragment137 fragment, String message) {
        // -1: short display duration
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        int language;
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records the current screen name in shared activity state, and hides the chapter list
        // when the activity is showing the verse of the day.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = this.getResources().getConfiguration().orientation;
        // The prompt view is looked up only outside landscape. In landscape the static keeps its
        // earlier value, possibly null, so every other use is guarded by a null check or an
        // orientation check.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE){
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundId = prefs.getInt("Background", 1);
        // Night mode takes precedence over the saved background; ids 1, 2 and 3 map to their own
        // drawable and colour, and any other value, including an unexpected one, falls to the
        // fourth set.
        if (prefs.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundId == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundId == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundId == 3) {
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is kept as a percentage from 0 to 100; updateProgress and the seek listener
        // both convert between this and milliseconds.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F45.mp3?alt=media&token=YOUR_TOKEN";
        orientation = this.getResources().getConfiguration().orientation;
        language = prefs.getInt("SelectLanguage", 1);
        // Any language value other than 1 or 2 shows the Latin transliteration with the English
        // translation. Values 1 and 2 share the Devanagari verse and differ only in the
        // translation and prompt text.
        if(language != 1 && language != 2){
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape shows the verse on a single line, while portrait splits it in two with
                // a newline.
                sanskritVerseView.setText("trai-gu\u1e47ya-vi\u1e63hay\u0101 ved\u0101 nistrai-gu\u1e47yo bhav\u0101rjuna nirdvandvo nitya-sattva-stho niryoga-k\u1e63hema \u0101tmav\u0101n");
            } else {
                sanskritVerseView.setText("trai-gu\u1e47ya-vi\u1e63hay\u0101 ved\u0101 nistrai-gu\u1e47yo bhav\u0101rjuna\nnirdvandvo nitya-sattva-stho niryoga-k\u1e63hema \u0101tmav\u0101n");
            }
            englishVerseView.setText("The Vedas deal with the three modes of material nature, O Arjun. Rise above the three modes to a state of pure spiritual consciousness. Freeing yourself from dualities, eternally fixed in truth, and without concern for material gain and safety, be situated in the self.");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("\u0924\u094d\u0930\u0948\u0917\u0941\u0923\u094d\u092f\u0935\u093f\u0937\u092f\u093e \u0935\u0947\u0926\u093e \u0928\u093f\u0938\u094d\u0924\u094d\u0930\u0948\u0917\u0941\u0923\u094d\u092f\u094b \u092d\u0935\u093e\u0930\u094d\u091c\u0941\u0928 | \u0928\u093f\u0930\u094d\u0926\u094d\u0935\u0928\u094d\u0926\u094d\u0935\u094b \u0928\u093f\u0924\u094d\u092f\u0938\u0924\u094d\u0924\u094d\u0935\u0938\u094d\u0925\u094b \u0928\u093f\u0930\u094d\u092f\u094b\u0917\u0915\u094d\u0937\u0947\u092e \u0906\u0924\u094d\u092e\u0935\u093e\u0928\u094d ||\u096a\u096b||");
            } else {
                sanskritVerseView.setText("\u0924\u094d\u0930\u0948\u0917\u0941\u0923\u094d\u092f\u0935\u093f\u0937\u092f\u093e \u0935\u0947\u0926\u093e \u0928\u093f\u0938\u094d\u0924\u094d\u0930\u0948\u0917\u0941\u0923\u094d\u092f\u094b \u092d\u0935\u093e\u0930\u094d\u091c\u0941\u0928 |\n\u0928\u093f\u0930\u094d\u0926\u094d\u0935\u0928\u094d\u0926\u094d\u0935\u094b \u0928\u093f\u0924\u094d\u092f\u0938\u0924\u094d\u0924\u094d\u0935\u0938\u094d\u0925\u094b \u0928\u093f\u0930\u094d\u092f\u094b\u0917\u0915\u094d\u0937\u0947\u092e \u0906\u0924\u094d\u092e\u0935\u093e\u0928\u094d ||\u096a\u096b||");
            }
            if(language == 1){
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                englishVerseView.setText("\u0935\u0947\u0926 \u092e\u0941\u0916\u094d\u092f \u0930\u0942\u092a \u0938\u0947 \u092d\u094c\u0924\u093f\u0915 \u092a\u094d\u0930\u0915\u0943\u0924\u093f \u0915\u0947 \u0924\u0940\u0928 \u0917\u0941\u0923\u094b\u0902 \u0915\u0940 \u091a\u0930\u094d\u091a\u093e \u0915\u0930\u0924\u0947 \u0939\u0948\u0902\u0964 \u0939\u0947 \u0905\u0930\u094d\u091c\u0941\u0928! \u0907\u0928 \u0924\u0940\u0928 \u0917\u0941\u0923\u094b\u0902 \u0938\u0947 \u092a\u0930\u0947 \u0938\u094d\u0925\u093f\u0924 \u0939\u094b \u091c\u093e\u0913, \u0938\u092d\u0940 \u0938\u0902\u0918\u0930\u094d\u0937\u094b\u0902 \u0938\u0947 \u092e\u0941\u0915\u094d\u0924 \u0939\u094b \u091c\u093e\u0913, \u0914\u0930 \u0932\u093e\u092d \u0914\u0930 \u0938\u0941\u0930\u0915\u094d\u0937\u093e \u0915\u0940 \u091a\u093f\u0902\u0924\u093e\u0913\u0902 \u0938\u0947 \u0916\u0941\u0926 \u0915\u094b \u092e\u0941\u0915\u094d\u0924 \u0915\u0930\u094b\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishVerseView.setText("\u0935\u0947\u0926 \u092a\u094d\u0930\u093e\u092e\u0941\u0916\u094d\u092f\u093e\u0928\u0947 \u092d\u094c\u0924\u093f\u0915 \u092a\u094d\u0930\u0915\u0943\u0924\u0940\u091a\u094d\u092f\u093e \u0924\u0940\u0928 \u0917\u0941\u0923\u093e\u0902\u091a\u0947 \u0935\u093f\u0935\u0947\u091a\u0928 \u0915\u0930\u0924\u093e\u0924. \u0939\u0947 \u0905\u0930\u094d\u091c\u0941\u0928\u093e ! \u092f\u093e \u0924\u0940\u0928 \u0917\u0941\u0923\u093e\u0902\u091a\u094d\u092f\u093e \u092a\u0932\u0940\u0915\u0921\u0947 \u0938\u094d\u0925\u093f\u0924 \u0939\u094b, \u0938\u0930\u094d\u0935 \u0926\u094d\u0935\u0902\u0926\u094d\u0935\u093e\u0902\u0924\u0942\u0928 \u092e\u0941\u0915\u094d\u0924 \u0939\u094b \u0906\u0923\u093f \u0932\u093e\u092d \u0935 \u0930\u0915\u094d\u0937\u0923 \u092f\u093e\u0902\u091a\u094d\u092f\u093e \u0915\u093e\u0933\u091c\u0940\u0924\u0942\u0928 \u092e\u0941\u0915\u094d\u0924 \u0939\u094b\u090a\u0928 \u0906\u0924\u094d\u092e\u092a\u0930\u093e\u092f\u0923 \u0915\u0930.");
            }
        }
        // With no player yet, a timer of 2000 ms with 500 ms ticks is started. With an existing
        // player, the shared static player is re-prepared for this screen and its duration shown.
        if(mediaPlayer == null) {
            countDownTimer = new ChapterTwoAutoPlayTimer45(this, 2000, 500);
            countDownTimer.start();
        }
        if(mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay needs both IsAutoPlay, which defaults to true, and currentVerse equal to
            // 45.
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 45) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {   // For Playing Button
            @Override
            public void onClick(View v) {
                // A play or pause goes ahead when the network is validated, or when audio is
                // already playing, so a pause still works offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                    // The flag is flipped before the player is checked, and it is flipped back
                    // below if creation fails, so it stays matched to the player.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns a player that is already prepared, or null on
                        // failure. An existing player that was reset goes through prepareAudio
                        // instead.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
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

                    // The choice between pause and start uses the player's real state, not the
                    // playing flag. Pausing also removes any queued progress update.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on each click. On completion it advances
                        // MainActivity.selectedItem first, and only then resets the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // With no usable network, the message follows the saved language: 1 and 2 each
                    // have their own text, and any other value gets the English one.
                    int lang = prefs.getInt("SelectLanguage", 1);
                    if(lang == 1){
                        showSnackbar(VersePlayerFragment137.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (lang == 2) {
                        showSnackbar(VersePlayerFragment137.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(VersePlayerFragment137.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while no player exists or after a reset, when the player has
                // no duration to seek within.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division truncates. For a 120000 ms track this gives 1200 ms
                            // per percent, so progress 25 seeks to 30000 ms.
                            int duration = mediaPlayer.getDuration() / 100; // Milliseconds per percent of progress
                            int progress = seekBar.getProgress() * duration;
                            mediaPlayer.seekTo(progress);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch and move its thumb. The seek
                // above runs after that, so getProgress() is the value after this event.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Flips playing instead of setting it, so callers are expected to call it while playing is
     * false. It also needs mediaPlayer to be non-null and prepared, because start is called before
     * any check.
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
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Runs only when replayVerse is true. A non-null player that is not playing is re-prepared
     * from audioUrl and rewound to 0 before startPlayback.
     */
    public static void replayVerse(boolean replayVerse) {
        if (replayVerse) {
            // Replay happens only when a player exists and is idle. It prepares again, then
            // rewinds before starting.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareAudio();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Leaving the screen stops the autoplay timer. If audio is playing, it goes through the
     * completion path, which resets the player and restores the play button without advancing
     * selectedItem.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Acts only while audio is playing. The progress loop is not removed here; it stops once
     * updateProgress sees that the player is no longer playing.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playing = false;
                if (playTextView != null) {
                    playTextView.setVisibility(View.VISIBLE);
                }
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    // Function to format time into "[h:]m:ss"
    public static String formatTime(long milliseconds) {
        // Example: 3725000 ms gives 1 hour, (3725000 % 3600000) / 60000 = 2 minutes and (3725000 %
        // 60000) / 1000 = 5 seconds, so "1:2:05". Only the seconds are zero-padded, and 65000 ms
        // gives "1:05".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Sets the stream URL and prepares synchronously on the calling thread. On any exception the
     * stack trace is printed and playerIdle and the seek bar are left unchanged.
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // Works on the player passed in: reset returns it to the idle state. That is why
        // playerIdle is set, so the next play or replay calls prepareAudio before starting.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {  // Updates seek bar progress while playing
        if (mediaPlayer.isPlaying()) {
            // The float cast avoids integer division. For example, 30000 ms of 120000 ms gives
            // 0.25 * 100 = 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150); // Update every 150 milliseconds
        }
    }

    /**
     * Counts only an active network whose capabilities report NET_CAPABILITY_VALIDATED. If there
     * is no active network the capabilities are null, and any exception while checking also
     * returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
