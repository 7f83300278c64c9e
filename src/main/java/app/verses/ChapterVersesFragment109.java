/*
 * Shows one verse as text chosen by language and orientation, and streams its audio through one
 * MediaPlayer shared by every instance in static fields. onCreateView finds the views, applies
 * background and text from preferences, then either starts a countdown timer when no player exists
 * yet or re-prepares the existing player and may autoplay it. The play button creates the player
 * on first press, and later toggles pause and start. updateProgress and progressRunnable form a
 * 150 ms refresh loop. resetPlayer marks the player idle so the next press calls prepareMedia. The
 * static methods touch playButton and seekBar without null checks, so onCreateView must have run
 * before they are called.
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

import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import app.common.ui.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

/**
 * Fragment for a single verse, with text chosen by language and orientation and a streamed audio
 * player. Player and view state are kept in static fields so the static playback methods below can
 * reach them without an instance.
 */
public class ChapterVersesFragment109 extends Fragment {
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Shared by all instances and assigned only by MediaPlayer.create in the play button handler,
     * which gives null when creation fails.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer puts the player back into its idle state, and false once
     * prepareMedia's prepare returns. The play button uses it to decide whether to re-prepare, and
     * the seek listener ignores touches while it is true.
     */
    private static boolean playerIdle = false;
    /**
     * Set in onCreateView and read by both the create call and prepareMedia, so both load the same
     * source.
     */
    public static String audioUrl;
    /**
     * Filled in onCreateView and read there for night mode, background, language and autoplay, and
     * again by the play button when offline.
     */
    public static SharedPreferences preferences;
    public TextView sanskritText, englishText;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * first initialises this class, and the progress loop runs on that thread.
     */
    public static final Handler handler = new Handler();
    /**
     * Runs on the static handler. Each run calls updateProgress, which posts this runnable again
     * after 150 ms while the player is playing, so the loop ends by itself once playback stops.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The bar is refreshed and the next run scheduled before the time label is set. Every
            // run reads mediaPlayer, so the loop is only ever started after a player exists.
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Drives the button icon and playText visibility. startPlayback and the click handler flip it,
     * while pausePlayback and resetPlayer set it straight to false.
     */
    public static boolean isPlaying = false;
    public int orientation;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    /**
     * Created only when no player exists at view creation, and kept static so cancelTimer can
     * reach it.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * Static, so the click listener passes the fragment explicitly. It reads rootView, so the view
     * must already be inflated.
     */
    public static void showMessage(ChapterVersesFragment109 fragment, String message) {
        AppUtils.displayMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Sets MainActivity's shared screen name to the string shown, whatever this fragment's
        // class is called.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // INVISIBLE rather than GONE hides the chapter list but keeps the space it takes in the
        // layout.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        this.sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        this.englishText = rootView.findViewById(R.id.englishVerseText);
        this.orientation = getResources().getConfiguration().orientation;
        // In landscape playText is not looked up here, so later uses either check for null or
        // check the orientation first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);
        // These static references are overwritten each time a view is created, so the static
        // playback methods always act on the newest view's controls.
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        this.playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        this.playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        this.chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // A Background value of 1, 2 or 3 picks the matching drawable and player colour, and any
        // other value falls through to the fourth set. Night mode overrides the Background setting
        // entirely.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            this.chaptersLayout.setBackgroundResource(R.drawable.back_5);
            this.playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                this.chaptersLayout.setBackgroundResource(R.drawable.back_1);
                this.playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                this.chaptersLayout.setBackgroundResource(R.drawable.back_2);
                this.playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                this.chaptersLayout.setBackgroundResource(R.drawable.back_3);
                this.playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                this.chaptersLayout.setBackgroundResource(R.drawable.back_4);
                this.playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // Progress is kept as a percentage from 0 to 100. Both updateProgress and the seek touch
        // handler depend on this range.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/ChapterFive%2F23.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        this.orientation = getResources().getConfiguration().orientation;
        // Defaults to 1 when the key has never been stored.
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the same verse text and differ only in the prompt and
        // translation. Landscape shows the verse on one line, and portrait splits it with a
        // newline.
        if (selectLanguage == 1 || selectLanguage == 2) {
            if (this.orientation == Configuration.ORIENTATION_LANDSCAPE)
                this.sanskritText.setText("\u0936\u0915\u094d\u0928\u094b\u0924\u0940\u0939\u0948\u0935 \u092f: \u0938\u094b\u0922\u0941\u0902 \u092a\u094d\u0930\u093e\u0915\u094d\u0936\u0930\u0940\u0930\u0935\u093f\u092e\u094b\u0915\u094d\u0937\u0923\u093e\u0924\u094d | \u0915\u093e\u092e\u0915\u094d\u0930\u094b\u0927\u094b\u0926\u094d\u092d\u0935\u0902 \u0935\u0947\u0917\u0902 \u0938 \u092f\u0941\u0915\u094d\u0924: \u0938 \u0938\u0941\u0916\u0940 \u0928\u0930: ||\u0968\u0969||");
            else
                this.sanskritText.setText("\u0936\u0915\u094d\u0928\u094b\u0924\u0940\u0939\u0948\u0935 \u092f: \u0938\u094b\u0922\u0941\u0902 \u092a\u094d\u0930\u093e\u0915\u094d\u0936\u0930\u0940\u0930\u0935\u093f\u092e\u094b\u0915\u094d\u0937\u0923\u093e\u0924\u094d |\n" +
                        "\u0915\u093e\u092e\u0915\u094d\u0930\u094b\u0927\u094b\u0926\u094d\u092d\u0935\u0902 \u0935\u0947\u0917\u0902 \u0938 \u092f\u0941\u0915\u094d\u0924: \u0938 \u0938\u0941\u0916\u0940 \u0928\u0930: ||\u0968\u0969|| ");
            if (selectLanguage == 1) {
                if (this.orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                this.englishText.setText("\u0935\u0930\u094d\u0924\u092e\u093e\u0928 \u0936\u0930\u0940\u0930 \u0915\u094b \u091b\u094b\u0921\u093c\u0928\u0947 \u0938\u0947 \u092a\u0939\u0932\u0947, \u092f\u0926\u093f \u092e\u0928\u0941\u0937\u094d\u092f \u092a\u094d\u0930\u093e\u0915\u0943\u0924\u093f\u0915 \u0907\u0902\u0926\u094d\u0930\u093f\u092f\u094b\u0902 \u0915\u0947 \u0906\u0935\u0947\u0917\u094b\u0902 \u0915\u094b \u0938\u0939\u0928 \u0915\u0930 \u0938\u0915\u0924\u093e \u0939\u0948 \u0914\u0930 \u0915\u093e\u092e \u0914\u0930 \u0915\u094d\u0930\u094b\u0927 \u0915\u0940 \u0917\u0924\u093f \u0915\u094b \u0928\u093f\u092f\u0902\u0924\u094d\u0930\u093f\u0924 \u0915\u0930 \u0938\u0915\u0924\u093e \u0939\u0948, \u0924\u094b \u0935\u0939 \u0920\u0940\u0915 \u0938\u0947 \u0938\u094d\u0925\u093f\u0924 \u0939\u0948 \u0914\u0930 \u0935\u0939 \u0907\u0938 \u0926\u0941\u0928\u093f\u092f\u093e \u092e\u0947\u0902 \u0916\u0941\u0936 \u0939\u0948\u0964");
            }else{
                if (this.orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                this.englishText.setText("\u0935\u0930\u094d\u0924\u092e\u093e\u0928 \u0936\u0930\u0940\u0930\u093e\u091a\u093e \u0924\u094d\u092f\u093e\u0917 \u0915\u0930\u0923\u094d\u092f\u093e\u092a\u0942\u0930\u094d\u0935\u0940, \u091c\u0930 \u092e\u0928\u0941\u0937\u094d\u092f \u092a\u094d\u0930\u093e\u0915\u0943\u0924 \u0907\u0902\u0926\u094d\u0930\u093f\u092f\u093e\u0902\u091a\u093e \u0906\u0935\u0947\u0917 \u0938\u0939\u0928 \u0915\u0930\u0942 \u0936\u0915\u0932\u093e \u0906\u0923\u093f \u0915\u093e\u092e \u0906\u0923\u093f \u0915\u094d\u0930\u094b\u0927 \u092f\u093e\u0902\u091a\u094d\u092f\u093e \u0935\u0947\u0917\u093e\u0902\u0928\u093e \u0906\u0935\u0930\u0942 \u0936\u0915\u0932\u093e \u0924\u0930 \u0924\u094b \u092f\u094b\u0917\u094d\u092f \u092a\u094d\u0930\u0915\u093e\u0930\u0947 \u0938\u094d\u0925\u093f\u0924 \u0906\u0939\u0947 \u0906\u0923\u093f \u092f\u093e \u091c\u0917\u093e\u0924 \u0924\u094b \u0938\u0941\u0916\u0940 \u0905\u0938\u0924\u094b.");
            }
        } else {
            // Every language value other than 1 and 2 lands here, including 0 or negative values,
            // and gets the transliterated verse with English text.
            if (this.orientation != Configuration.ORIENTATION_LANDSCAPE)
                this.playText.setText("Play This Verse");
            if (this.orientation == Configuration.ORIENTATION_LANDSCAPE)
                this.sanskritText.setText("\u015bhaknot\u012bhaiva ya\u1e25 so\u1e0dhu\u1e41 pr\u0101k \u015bhar\u012bra-vimok\u1e63ha\u1e47\u0101t k\u0101ma-krodhodbhava\u1e41 vega\u1e41 sa yukta\u1e25 sa sukh\u012b nara\u1e25");
            else
                this.sanskritText.setText("\u015bhaknot\u012bhaiva ya\u1e25 so\u1e0dhu\u1e41 pr\u0101k \u015bhar\u012bra-vimok\u1e63ha\u1e47\u0101t\n" +
                        "k\u0101ma-krodhodbhava\u1e41 vega\u1e41 sa yukta\u1e25 sa sukh\u012b nara\u1e25");
            this.englishText.setText("Those persons are yogis, who before giving up the body are able to check the forces of desire and anger; and they alone are happy.");
        }
        // With no player yet, only the countdown timer is started, running 2000 ms with 500 ms
        // ticks. An existing player is re-prepared instead.
        if (mediaPlayer == null) {
            // Stored in the static field so cancelTimer can stop it later from onPause.
            countDownTimer = new ChapterFiveAutoPlayTimer23(this, 2000L, 500L);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            this.prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay needs IsAutoPlay, which defaults to true, and also needs currentVerse
            // to equal 23.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 23)
                startPlayback();
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback needs an active, validated network. Without one, a message is shown in
                // the selected language (1, 2, or anything else).
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is touched. The button icon follows
                    // the flag, while pause or start below follows the player's own isPlaying
                    // state.
                    isPlaying = !isPlaying;
                    // MediaPlayer.create prepares the player as it builds it. A player left idle
                    // by resetPlayer is re-prepared instead, and a prepared player is used as it
                    // is.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();
                    // create gives null on failure, and flipping the flag back undoes the toggle
                    // above so the icon state matches a player that never started.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // The duration is refreshed on every press, so a newly created player shows
                    // its length as soon as it is built.
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The branch follows the player's real state, not isPlaying, so a press on a
                    // playing player always pauses it.
                    if (mediaPlayer.isPlaying()) {
                        // Removing pending callbacks stops the progress loop before pausing.
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // updateProgress starts the 150 ms loop only if start has left the player
                        // in the playing state.
                        updateProgress();
                    }
                    // The listener is set again on every press, and each call replaces the earlier
                    // listener.
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // After completion playerIdle is true, so the next press goes
                                // through prepareMedia before starting.
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Read fresh on each press, so a language change made since the view was
                    // created is used.
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1)
                        showMessage(ChapterVersesFragment109.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (selectLanguage == 2)
                        showMessage(ChapterVersesFragment109.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment109.this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are ignored while no player exists or while it sits idle after a reset,
                // because seeking needs a prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 first, so the step is whole milliseconds. For
                            // example, a 45,250 ms track gives 452 ms per step, so progress 50 seeks to
                            // 22,600 ms.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * ((SeekBar) view).getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            // The label is set at once rather than on the next progress tick,
                            // because ticks only run while playing.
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
        // Stops the countdown timer. The player is reset only if it is currently playing.
        super.onPause();
        // cancelTimer does nothing when no timer was created, for example when a player already
        // existed at view creation.
        cancelTimer();
        if ((mediaPlayer != null) && mediaPlayer.isPlaying())
            resetPlayer(mediaPlayer);
    }

    /**
     * Called by onCreateView's autoplay and by restartPlayback. It needs a prepared, non-null
     * mediaPlayer, since start is called before any null check.
     */
    public static void startPlayback() {
        // This flips isPlaying rather than setting it to true.
        isPlaying = !isPlaying;
        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        // The completion listener advances MainActivity.selectedItem, then returns the player and
        // controls to their initial state.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    /**
     * isVisible is the caller's flag, and false makes this a no-op.
     */
    public static void restartPlayback(boolean isVisible) {
        if (isVisible) {
            // Runs only when visible and when a player exists that is not already playing. It
            // re-prepares, rewinds to 0, then starts.
            if ((mediaPlayer != null) && !mediaPlayer.isPlaying()){
                // prepareMedia sets the source again and clears the bar, seekTo(0) rewinds to the
                // start, and startPlayback then flips the flag and starts the player.
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    /**
     * Cancels without clearing the reference, so countDownTimer stays non-null afterwards.
     */
    public static void cancelTimer(){
        if(countDownTimer!=null)
            countDownTimer.cancel();
    }

    /**
     * Does nothing unless a player exists and is playing. Pending progress runs are not removed
     * here, and the loop ends on its next run because updateProgress does not repost for a paused
     * player.
     */
    public static void pausePlayback() {
        if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // This sets the flag directly rather than flipping it.
            isPlaying = false;
            if (playText != null)
                playText.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    public static String formatTime(long milliseconds) {
        // Splits milliseconds into h:mm:ss, leaving out the hour when it is zero. For example,
        // 3,725,000 ms gives "1:02:05" and 65,000 ms gives "1:05". Minutes are not zero-padded.
        int hours = (int) (milliseconds / 3600000);
        milliseconds = milliseconds % 3600000;
        int minutes = (int) (milliseconds / 60000);
        milliseconds = milliseconds % 60000;
        int seconds = (int) (milliseconds / 1000);
        // Only the seconds get a leading zero, so 5,000 ms gives 0:05 and 3,605,000 ms gives
        // 1:0:05.
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Needs a non-null mediaPlayer. It is called after a reset when playerIdle is true, and also
     * from onCreateView and restartPlayback.
     */
    public static void prepareMedia() {
        // Progress is cleared after the source is set. Any failure from setDataSource or prepare
        // is printed and swallowed, so callers continue with the player in whatever state it
        // reached.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Cleared only once prepare returns, so a failure leaves the flag as it was and the
            // next play press tries preparing again.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the player as a parameter, so the completion listener passes the instance that
     * finished. The flags and controls it changes are the shared static ones.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // reset returns the player to its idle state, so it needs a data source and prepare again
        // before the next start. The button, progress and time text go back to their initial
        // values.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending run stops the progress loop before it can read the reset player
        // again.
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime(0) returns: 0 hours are dropped, giving 0 minutes and 00
        // seconds.
        currentTimeText.setText("0" + ":" + "00");
    }

    /**
     * The only place that schedules progressRunnable, so the refresh loop begins by calling this
     * right after start. It needs a non-null mediaPlayer.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the ratio from truncating to 0. For example, 30,000 ms of
            // 120,000 ms gives 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            // The value stays within 0 to 100, matching the bar's maximum set in onCreateView.
            seekBar.setProgress(progress);
            // Reposting only while playing is what ends the 150 ms refresh loop.
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * An instance method because it needs a Context. The click listener passes getContext() and
     * treats a false result as offline.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean connection = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkCapabilities gives null when there is no active network, and that is
            // treated as offline.
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // A network counts only if it is validated, not merely connected. Any exception also
            // leaves the result false.
            if ((networkCapabilities != null) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                connection = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays false unless a validated network was found.
        return connection;
    }

}
