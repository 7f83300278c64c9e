/*
 * Shows one verse's text and translation, picked by a saved language setting and the screen
 * orientation, applies a saved background theme, and drives a shared audio player with a play
 * button, a seek bar and elapsed and total time labels. The player, the player views, the handler
 * and the flags are static, so the static methods act on whatever views the most recent
 * onCreateView stored. Playback starts from the button, which creates the player on first use, or
 * from startPlayback and restartPlayback on an existing player. While audio plays, updateProgress
 * and progressUpdater post each other every 150 ms. onPlaybackCompleted resets the player and
 * marks it idle, and prepareMedia must reload the source before the next start.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment29 extends Fragment {

    /**
     * Shared by every instance and null until the first successful create; after a completion it
     * is kept in its reset state with playerIdle set.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackCompleted after reset and cleared by prepareMedia once the source loads;
     * the button reloads and the seek bar ignores touches while it is true.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;
    /**
     * Only looked up outside landscape, so in landscape it stays null or keeps a view from an
     * earlier portrait creation; every static use checks for null first.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Assigned in onCreateView and read both by MediaPlayer.create on first play and by
     * prepareMedia on every reload.
     */
    public static String audioUrl;
    public View fragmentView;
    public TextView sanskritTextView, englishTextView;
    /**
     * Opened in onCreateView; it supplies the Background, IsNightMode, SelectLanguage and
     * IsAutoPlay values read here.
     */
    public static SharedPreferences preferences;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that first
     * initialises this class.
     */
    public static final Handler handler = new Handler();
    /**
     * Forms a loop with updateProgress, which posts this runnable again 150 ms later only while
     * the player is playing, so the loop ends by itself after a pause or completion.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    public int orientation;
    public ConstraintLayout contentLayout;
    public ConstraintLayout playVerseLayout;
    /**
     * Flipped by the button and startPlayback, set false by pausePlayback and onPlaybackCompleted;
     * it decides which button icon is shown.
     */
    public static boolean playing = false;
    /**
     * Created only when no player exists yet and cancelled through cancelTimer when the fragment
     * pauses.
     */
    public static CountDownTimer timer = null;

    /**
     * Static so the click listener can call it with VerseFragment29.this; fragmentView must
     * already be inflated, since it is what the message is attached to.
     */
    public static void showMessage(VerseFragment29 fragment, String message){
        AppUtils.showMessage(fragment.fragmentView,
                R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    // Creates the fragment's view.
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        fragmentView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Marks this screen as current in MainActivity; the chapter list is hidden only in
        // today's-verse mode.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritTextView = fragmentView.findViewById(R.id.sanskritVerseText);
        englishTextView = fragmentView.findViewById(R.id.englishVerseText);
        // Read before the lookup because the play label is only searched for outside landscape.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = fragmentView.findViewById(R.id.playTextView);
        }
        currentTimeView = fragmentView.findViewById(R.id.currentTime);
        totalDurationView = fragmentView.findViewById(R.id.totalDuration);
        playSeekBar = fragmentView.findViewById(R.id.playSeekBar);
        playButton = fragmentView.findViewById(R.id.playVerseButton);
        playVerseLayout = fragmentView.findViewById(R.id.playVerseLayout);
        playVerseLayout = fragmentView.findViewById(R.id.playVerseLayout);
        contentLayout = fragmentView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences(
                "com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1. Night mode overrides it, and outside night mode any value
        // other than 1, 2 or 3 falls to the last branch, so Background 7 gives back_4 and
        // playerColorFour.
        int userSelectedBackground =
                preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (userSelectedBackground == 1) {
                contentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (userSelectedBackground == 2) {
                contentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (userSelectedBackground == 3) {
                contentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                contentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // A maximum of 100 makes progress a percentage; updateProgress and the seek handler both
        // scale by that same 100.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F60.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage =
                preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in translation and label;
        // any other value gets the transliteration and English.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // Landscape shows the verse on one line, portrait splits it with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("\u092F\u0924\u0924\u094B \u0939\u094D\u092F\u092A\u093F \u0915\u094C\u0928\u094D\u0924\u0947\u092F " +
                        "\u092A\u0941\u0930\u0941\u0937\u0938\u094D\u092F \u0935\u093F\u092A\u0936\u094D\u091A\u093F\u0924: " +
                        "| \u0907\u0928\u094D\u0926\u094D\u0930\u093F\u092F\u093E\u0923\u093F \u092A\u094D\u0930\u092E\u093E\u0925\u0940\u0928\u093F " +
                        "\u0939\u0930\u0928\u094D\u0924\u093F \u092A\u094D\u0930\u0938\u092D\u0902 " +
                        "\u092E\u0928:||\u096C\u0966||");
            } else {
                sanskritTextView.setText("\u092F\u0924\u0924\u094B \u0939\u094D\u092F\u092A\u093F " +
                        "\u0915\u094C\u0928\u094D\u0924\u0947\u092F \u092A\u0941\u0930\u0941\u0937\u0938\u094D\u092F " +
                        "\u0935\u093F\u092A\u0936\u094D\u091A\u093F\u0924: |\n\u0907\u0928\u094D\u0926\u094D\u0930\u093F\u092F\u093E" +
                        "\u0923\u093F \u092A\u094D\u0930\u092E\u093E\u0925\u0940\u0928\u093F \u0939\u0930\u0928\u094D\u0924\u093F " +
                        "\u092A\u094D\u0930\u0938\u092D\u0902 \u092E\u0928:||\u096C\u0966||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0907\u0938 \u0936\u094D\u0932\u094B\u0915 \u0915\u094B \u0938\u0941\u0928\u0947\u0902");
                }
                englishTextView.setText("\u0907\u0902\u0926\u094D\u0930\u093f\u092F\u093E\u0901 \u0907\u0924\u0928\u0940 \u092A\u094D\u0930\u092C\u0932 \u0914\u0930 \u0905\u0930\u093E\u091C\u0915 \u0939\u0948\u0902 \u0915\u093F \u0939\u0947 " +
                        "\u0905\u0930\u094D\u091C\u0941\u0928! \u0935\u0947 \u090F\u0915 \u0935\u093F\u0935\u0947\u0915\u0936\u0940\u0932 \u0935\u094D\u092F\u0915\u094D\u0924\u093F \u0915\u0947 " +
                        "\u0926\u093F\u092E\u093E\u0917 \u0915\u094B \u0905\u092A\u0928\u0940 \u0907\u0902\u0926\u094D\u0930\u093F\u092F\u094B\u0902 \u0915\u094B " +
                        "\u0928\u093F\u092F\u0902\u0924\u094D\u0930\u093F\u0924 \u0915\u0930\u0928\u0947 \u0915\u0940 \u0915\u094B\u0936\u093F\u0936 \u0915\u0930\u0928\u0947 \u0915\u0947 \u0932\u093F\u090F " +
                        "\u092E\u091C\u092C\u0942\u0930 \u0915\u0930\u0924\u0947 \u0939\u0948\u0902\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0939\u093E \u0936\u094D\u0932\u094B\u0915 \u0910\u0915\u093E");
                }
                englishTextView.setText("\u0907\u0902\u0926\u094D\u0930\u093F\u092F\u0947 \u0907\u0924\u0915\u0940 \u092A\u094D\u0930\u092C\u0933 \u0906\u0923\u093F \u0909\u091A\u094D\u091B\u0943\u0902\u0916\u0932 \u0906\u0939\u0947\u0924 \u0915\u0940," +
                        " \u0939\u0947 \u0905\u0930\u094D\u091C\u0941\u0928\u093E ! \u0907\u0902\u0926\u094D\u0930\u093F\u092F\u093E\u0902\u0928\u093E " +
                        "\u0924\u093E\u092C\u094D\u092F\u093E\u0924 \u0920\u0947\u0935\u0923\u094D\u092F\u093E\u091A\u093E \u092A\u094D\u0930\u092F\u0924\u094D\u0928 \u0915\u0930\u0923\u093E\u0931\u094D\u092F\u093E " +
                        "\u0935\u093F\u0935\u0947\u0915\u0940 \u092A\u0941\u0930\u0941\u0937\u093E\u091A\u094D\u092F\u093E \u092E\u0928\u093E\u0932\u093E " +
                        "\u0938\u0941\u0926\u094D\u0927\u093E \u0924\u0940 \u092C\u0933\u091C\u092C\u0930\u0940\u0928\u0947 \u0913\u0922\u0942\u0928 \u0928\u0947\u0924\u093E\u0924.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("yatato hyapi kaunteya puru\u1e63hasya vipa\u015bhchita\u1e25 indriy\u0101\u1e47i pram\u0101th\u012bni haranti prasabha\u1e41 mana\u1e25");
            } else {
                sanskritTextView.setText("yatato hyapi kaunteya puru\u1e63hasya vipa\u015bhchita\u1e25\nindriy\u0101\u1e47i pram\u0101th\u012bni haranti prasabha\u1e41 mana\u1e25");
            }
            englishTextView.setText("The senses are so strong and turbulent, " +
                    "O son of Kunti, that they can forcibly carry away " +
                    "the mind even of a person endowed with discrimination " +
                    "and practicing self-control.");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
        }
        // True only before any player exists, as on the first opening of this screen.
        if (mediaPlayer == null) {
            timer = new VerseFragment29Timer(this, 2000L, 500L);
            timer.start();
        }
        // An existing player is reloaded and its duration shown. It auto-plays only when
        // IsAutoPlay is on (default true) and ChapterTwoActivity.currentVerse is 60.
        if (mediaPlayer != null) {
            // Reloads the source, which is needed once onPause or a completion has reset the
            // player, before its duration is read for the total label.
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) &&
                    ChapterTwoActivity.currentVerse == 60) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a validated network nothing is played, but a playing verse can be paused.
                // Otherwise only a message in the selected language is shown instead.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped before the player is created so the icon below matches; if creation
                    // fails the flag is flipped back and the click does nothing more.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // The first play creates the shared player from audioUrl. Later plays
                        // reuse it and reload the source with prepareMedia after a reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // MediaPlayer.create returns null when it cannot create or prepare the player.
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
                    // The player's real state, not the flag, picks pause or start; pausing drops
                    // the pending update so the bar freezes, starting begins the update loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // The listener is set again on every click; on completion it moves
                    // MainActivity.selectedItem on by one and resets the controls.
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackCompleted(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message follows SelectLanguage: 1 and 2 get their own texts,
                    // every other value the English one.
                    int selectedLanguage =
                            preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showMessage(VerseFragment29.this, "\u0915\u0943\u092A\u092F\u093E \u0907\u0902\u091F\u0930\u0928\u0947\u091F \u0938\u0947 \u0915\u0928\u0947\u0915\u094D\u091F \u0915\u0930\u0947\u0902");
                    } else if (selectedLanguage == 2) {
                        showMessage(VerseFragment29.this, "\u0915\u0943\u092A\u092F\u093E \u0907\u0902\u091F\u0930\u0928\u0947\u091F\u0936\u0940 \u0915\u0928\u0947\u0915\u094D\u091F \u0935\u094D\u0939\u093E");
                    } else {
                        showMessage(VerseFragment29.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // An idle player has no source loaded, so touches then do not seek.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Milliseconds per progress step, with integer division; for a 45,250
                            // ms track the step is 452, so progress 50 seeks to 22,600 ms.
                            int steper = mediaPlayer.getDuration() / 100;
                            int basedUponTouch = seekBar.getProgress() * steper;
                            mediaPlayer.seekTo(basedUponTouch);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar so it still moves its thumb.
                return false;
            }
        });
        return fragmentView;
    }

    /**
     * Flips playing instead of setting it, so callers need it false and the player non-null,
     * prepared and stopped; it then shows the pause icon, starts audio, begins the progress loop
     * and sets the completion listener.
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
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackCompleted(mediaPlayer);
                }
            });
        }
    }

    /**
     * Does nothing offline, with no player, or while audio is already playing; otherwise it
     * reloads the source, rewinds to 0 and starts.
     */
    public static void restartPlayback(boolean isNetworkAvailable) {
        if (isNetworkAvailable) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    /**
     * Does nothing when no timer was ever created.
     */
    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Unlike onPlaybackCompleted it keeps the source and position, so a later start resumes; a
     * pending progressUpdater runs once more and stops because updateProgress reposts only while
     * playing.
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

    // Called when the fragment is paused.
    @Override
    public void onPause() {
        super.onPause();
        // Playing audio is fully reset through onPlaybackCompleted when the screen pauses, while a
        // paused player is left as it is.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }
    }

    /**
     * Hours appear only when above zero, minutes are not padded and seconds always take two
     * digits: 3,725,000 ms gives "1:2:05", 65,000 gives "1:05" and 0 gives "0:00".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        String time = "";
        if (hours > 0) {
            time += hours + ":";
        }
        time += minutes + ":";
        time += seconds < 10 ? "0" + seconds : seconds;
        return time;
    }

    /**
     * Any failure to set the source or prepare is printed and swallowed, so callers carry on with
     * the player in whatever state it reached. The seek bar goes back to 0 once loading succeeds.
     */
    public static void prepareMedia() {
        try {
            String url = audioUrl;
            mediaPlayer.setDataSource(url);
            // prepare blocks the calling thread until the source is loaded and ready to start.
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        // reset drops the data source, which is why playerIdle is set and prepareMedia must run
        // before the next start.
        mediaPlayer.reset();
        playerIdle = true;
        // Stops the 150 ms update loop so the seek bar and time label stay at their reset values.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position over duration times 100, truncated to an int: 30,000 ms of 120,000 ms gives
            // 25.
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * True only when the active network reports the validated capability; no active network yields
     * null capabilities and false, and any exception such as a null context is printed and also
     * gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities != null) {
                isNetworkAvailable = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isNetworkAvailable;
    }
}
