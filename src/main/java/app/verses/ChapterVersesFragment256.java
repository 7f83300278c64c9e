/*
 * Shows one verse, with its Sanskrit text and a translation picked from the saved language
 * preference, over a background picked from saved theme preferences, and plays the verse audio
 * through a MediaPlayer. onCreateView binds the views into static fields and themes them. If no
 * player exists yet it starts a PlayerCountDownTimer; otherwise it re-prepares the existing player
 * and may auto-play it. Playback progress is driven by updateProgress and progressUpdater
 * reposting each other on the shared handler every 150 ms while audio plays. The player, views and
 * flags are static, so every instance and every static caller shares them, and the static methods
 * assume onCreateView has already bound the views.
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

import app.shared.util.helpers.AppUtils;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment256 extends Fragment {

    /**
     * Both layouts get their background from the theme preferences in onCreateView.
     */
    public ConstraintLayout chaptersLayout,playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Null until the play button creates it; being static, it keeps playing and keeps its state
     * across new views of this fragment.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer once the player is reset to idle. While it is true, the next click
     * re-prepares through prepareMedia before starting, and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Assigned on every onCreateView and read both when the player is created and when
     * prepareMedia sets the data source.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * The no-argument constructor binds this handler to the looper of the thread that first
     * initializes the class; progressUpdater is posted to and removed from it.
     */
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    /**
     * Only created when no player exists yet; cancelCountDown checks it for null first.
     */
    public static CountDownTimer countDownTimer = null;
    /**
     * A UI flag for the button icon, flipped by clicks and startPlayback and cleared by
     * pausePlayback and resetPlayer. The click handler checks the player's own isPlaying to decide
     * whether to pause or start.
     */
    public static boolean isPlaying = false;
    public TextView sanskritVerseView,englishVerseView;
    public int orientation;

    /**
     * Static but takes the fragment, so the anonymous click listener can pass
     * ChapterVersesFragment256.this; the short snackbar is anchored to chaptersFragmentLayout
     * inside rootView.
     */
    public static void showSnackbar(ChapterVersesFragment256 obj, String msg) {
        AppUtils.makeSnackbar(obj.rootView, R.id.chaptersFragmentLayout, msg, Snackbar.LENGTH_SHORT);
    }

    //updating seek bar
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {

            updateProgress();

            //display currentTime..
            long currentTime = mediaPlayer.getCurrentPosition();

            // For example, a position of 75,000 ms gives 1 minute and 15 seconds.
            currentTimeView.setText(formatTime(currentTime));
        }
    };


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true); //show options menus..
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records the active fragment name on MainActivity.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When MainActivity is in its today-verse mode, its chapters list is hidden behind this
        // fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // Only the portrait layout is read for playTextView; in landscape the static field keeps
        // whatever an earlier view set, and later uses check it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1 and is ignored entirely when IsNightMode is true.
        int getBackPref = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        if (isNightMode){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().
                    getColor(R.color.playerColorNight));
        }else {
            // Values 1 to 3 choose the matching drawable and player colour; any other value,
            // including 0 or 4, falls through to back_4.
            if (getBackPref == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().
                        getColor(R.color.playerColorOne));
            } else if (getBackPref == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().
                        getColor(R.color.playerColorTwo));
            } else if (getBackPref == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().
                        getColor(R.color.playerColorThree));
            }else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().
                        getColor(R.color.playerColorFour));
            }
        }

        // A 0–100 scale, so progress is a percentage; updateProgress and the seek handler both
        // rely on it.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F6.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // 1 = Hindi, 2 = Marathi, anything else = English
        int getPref = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 share the Devanagari verse, and all other values get the romanized
        // transliteration. Portrait breaks the two halves onto separate lines, while landscape
        // keeps them on one.
        if (getPref == 1 || getPref == 2) {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("\u0905\u091c\u094b\u093d\u092a\u093f \u0938\u0928\u094d\u0928\u0935\u094d\u092f\u092f\u093e\u0924\u094d\u092e\u093e \u092d\u0942\u0924\u093e\u0928\u093e\u092e\u0940\u0936\u094d\u0935\u0930\u094b\u093d\u092a\u093f \u0938\u0928\u094d | \u092a\u094d\u0930\u0915\u0943\u0924\u093f\u0902 \u0938\u094d\u0935\u093e\u092e\u0927\u093f\u0937\u094d\u0920\u093e\u092f \u0938\u092e\u094d\u092d\u0935\u093e\u092e\u094d\u092f\u093e\u0924\u094d\u092e\u092e\u093e\u092f\u092f\u093e ||\u096c||");
            else
                sanskritVerseView.setText("\u0905\u091c\u094b\u093d\u092a\u093f \u0938\u0928\u094d\u0928\u0935\u094d\u092f\u092f\u093e\u0924\u094d\u092e\u093e \u092d\u0942\u0924\u093e\u0928\u093e\u092e\u0940\u0936\u094d\u0935\u0930\u094b\u093d\u092a\u093f \u0938\u0928\u094d |\n\u092a\u094d\u0930\u0915\u0943\u0924\u093f\u0902 \u0938\u094d\u0935\u093e\u092e\u0927\u093f\u0937\u094d\u0920\u093e\u092f \u0938\u092e\u094d\u092d\u0935\u093e\u092e\u094d\u092f\u093e\u0924\u094d\u092e\u092e\u093e\u092f\u092f\u093e ||\u096c||");

            // Only the translation and the play label differ between languages 1 and 2; the label
            // is set only in portrait, where playTextView was bound.
            if (getPref == 1){
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                englishVerseView.setText("\u092d\u0932\u0947 \u0939\u0940 \u092e\u0948\u0902 \u0905\u091c\u0928\u094d\u092e\u093e \u0939\u0942\u0901 \u0914\u0930 \u092e\u0947\u0930\u093e \u0926\u093f\u0935\u094d\u092f \u0936\u0930\u0940\u0930 \u0915\u092d\u0940 \u0928\u0937\u094d\u091f \u0928\u0939\u0940\u0902 \u0939\u094b\u0924\u093e \u0914\u0930 \u092d\u0932\u0947 \u0939\u0940 \u092e\u0948\u0902 \u0907\u0928 \u0938\u092d\u0940 \u092a\u094d\u0930\u093e\u0923\u093f\u092f\u094b\u0902 \u0915\u093e \u0908\u0936\u094d\u0935\u0930 \u0939\u0942\u0901, \u0939\u0930 \u092f\u0941\u0917 \u092e\u0947\u0902 \u092e\u0948\u0902 \u0905\u092a\u0928\u0947 \u092e\u0942\u0932 \u0926\u093f\u0935\u094d\u092f \u0930\u0942\u092a \u092e\u0947\u0902 \u0905\u0935\u0924\u0930\u093f\u0924 \u0939\u094b\u0924\u093e \u0939\u0942\u0901\u0964");
            }else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                englishVerseView.setText("\u092e\u0940 \u091c\u0930\u0940 \u0905\u091c\u0928\u094d\u092e\u093e \u0906\u0939\u0947 \u0906\u0923\u093f \u092e\u093e\u091d\u094d\u092f\u093e \u0926\u093f\u0935\u094d\u092f \u0936\u0930\u0940\u0930\u093e\u091a\u093e \u0915\u0927\u0940\u091a \u0928\u093e\u0936 \u0939\u094b\u0924 \u0928\u093e\u0939\u0940 \u0906\u0923\u093f \u092e\u0940 \u092f\u093e \u091c\u0930\u0940 \u0938\u0930\u094d\u0935 \u092a\u094d\u0930\u093e\u0923\u0940\u092e\u093e\u0924\u094d\u0930\u093e\u0902\u091a\u093e \u0908\u0936\u094d\u0935\u0930 \u0906\u0939\u0947 ,\u0924\u0930\u0940 \u092a\u094d\u0930\u0924\u094d\u092f\u0947\u0915 \u092f\u0941\u0917\u093e\u092f\u0941\u0917\u093e\u0924 \u092e\u0940 \u092e\u093e\u091d\u094d\u092f\u093e \u092e\u0941\u0933 \u0926\u093f\u0935\u094d\u092f \u0930\u0941\u092a\u093e\u0924 \u0905\u0935\u0924\u0940\u0930\u094d\u0923 \u0939\u094b\u0924 \u0905\u0938\u0924\u094b.");
            }
        }else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("ajo \u2019pi sannavyay\u0101tm\u0101 bh\u016bt\u0101n\u0101m \u012b\u015bhvaro \u2019pi san prak\u1e5biti\u1e41 sv\u0101m adhi\u1e63h\u1e6dh\u0101ya sambhav\u0101my\u0101tma-m\u0101yay\u0101");
            else
                sanskritVerseView.setText("ajo \u2019pi sannavyay\u0101tm\u0101 bh\u016bt\u0101n\u0101m \u012b\u015bhvaro \u2019pi san\nprak\u1e5biti\u1e41 sv\u0101m adhi\u1e63h\u1e6dh\u0101ya sambhav\u0101my\u0101tma-m\u0101yay\u0101");

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishVerseView.setText("Although I am unborn, the Lord of all living entities, and have an imperishable nature, yet I appear in this world by virtue of Yogmaya, my divine power.");
        }

        // With no player yet, a PlayerCountDownTimer is built around this fragment with 2000 ms in
        // total and 500 ms ticks; onPause cancels it through cancelCountDown.
        if (mediaPlayer == null) {
            countDownTimer = new PlayerCountDownTimer(this,
                    2000L, 500L);
            countDownTimer.start();
        }

        // A player left from an earlier view is re-prepared and its duration shown. Auto-play,
        // which defaults to on, starts only when ChapterFourActivity.currentPage is 6.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            //auto play..
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterFourActivity.currentPage == 6)
                startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Network is required unless the player is already playing, so pausing still works
                // offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before creating the player and flipped back if creation
                    // fails, so a failed start leaves it unchanged.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create prepares synchronously and returns null on failure,
                        // which the following check handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        //reset current media
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // Shown on every click, so a newly created or re-prepared player updates the
                    // label.
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon and the play label follow the flipped flag, not the player's state.
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    //play media
                    if (mediaPlayer.isPlaying()) {
                        //pause
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        //play
                        mediaPlayer.start();
                        // Starts the 150 ms progress loop; it ends by itself when the player
                        // stops.
                        updateProgress();
                    }

                    // The listener is attached again on each click. On completion it increments
                    // MainActivity.selectedItem and resets the player to idle, so the next click
                    // re-prepares it.
                    if (mediaPlayer != null) {

                        //media player..
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                ChapterVersesFragment256.resetPlayer(mp);
                            }
                        });

                    }
                } else {

                    // Offline: the message language follows the same preference values, with
                    // English for any value other than 1 or 2.
                    int getLanguagePref = preferences.getInt("SelectLanguage", 1);

                    if (getLanguagePref == 1) {
                        showSnackbar(ChapterVersesFragment256.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    } else if (getLanguagePref == 2) {
                        showSnackbar(ChapterVersesFragment256.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    } else {
                        showSnackbar(ChapterVersesFragment256.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        //seek bar for media player..
        seekBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                // Seeking is skipped when there is no player or it has been reset, because there
                // is then no prepared media to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division happens first. For example, a 95,500 ms track gives
                            // 955 ms per step, so progress 40 seeks to 38,200 ms.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);

                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb,
                // which the posted seek then reads.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The timer is cancelled, but the player is reset only if it is playing; a paused player
        // stays prepared.
        cancelCountDown();

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                resetPlayer(mediaPlayer);
        }
    }

    //start playback
    public static void startPlayback() {

        // Toggles rather than sets, so it expects isPlaying to be false on entry, as pausePlayback
        // and resetPlayer leave it.
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        // mediaPlayer must be non-null and prepared before this call; updateProgress then starts
        // the progress loop.
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {

            //media player..
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    ChapterVersesFragment256.resetPlayer(mp);
                }
            });
        }
    }

    //playback from the start
    public static void playFromStart(boolean isPlayerClear) {

        // Acts only when asked to and when a player exists that is not playing: it re-prepares,
        // rewinds to 0 and starts.
        if (isPlayerClear) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    //reset current media
                    prepareMedia();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    /**
     * Safe to call before any timer was created.
     */
    public static void cancelCountDown() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    //pause playback
    public static void pausePlayback() {

        // Does nothing unless audio is playing. The progress loop is not removed here; it stops
        // because updateProgress finds the player paused.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;

                if (playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    //convert milliseconds to time format [h:]m:ss
    public static String formatTime(long duration) {

        // For example, 3,725,000 ms gives hours 1, minutes 2 and seconds 5. The hour part is added
        // only when it is above zero, and seconds below 10 get a "0" prefix, so 5 is passed as 05.
        int hours = (int) (duration / (1000 * 60 * 60));
        int minutes = (int) (duration % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) (duration % (1000 * 60 * 60) % (1000 * 60) / 1000);

        String strTime = "";

        if (hours > 0) {
            strTime += AppUtils.withSuffix(hours, ":");
        }

        return AppUtils.joinParts(strTime, minutes, ":", AppUtils.withPrefix(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Sets the current audioUrl on the existing player and prepares it synchronously. Only on
     * success are playerIdle cleared and the bar rewound; any exception is printed and swallowed,
     * leaving playerIdle as it was.
     */
    public static void prepareMedia(){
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
    public static void resetPlayer(MediaPlayer pMediaPlayer) {
        // reset returns the player to its idle state with no data source, which is why playerIdle
        // is set and prepareMedia must run before it can play again.
        pMediaPlayer.reset();
        playerIdle = true;
        // Removing the pending callback stops the progress loop at once instead of one more 150 ms
        // later.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Only while playing: position over duration, scaled to the 0–100 bar. For example, 30,000
        // of 120,000 ms gives 0.25 and progress 25.
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            // Repeat this runnable again after 150 milliseconds
            handler.postDelayed(progressUpdater, 150L);
        }
    }

    /**
     * True only when the active network reports the VALIDATED capability; any exception, such as a
     * null context, leaves the result false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isAvailable = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isAvailable;
    }

}
