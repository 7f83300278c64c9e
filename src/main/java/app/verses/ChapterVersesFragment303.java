/*
 * Shows one verse in text and streams its single audio recording, with a play/pause button, a
 * percent-based seek bar and elapsed/total time labels. onCreateView binds the views into static
 * fields, applies the background from preferences and fills the verse text by stored language and
 * orientation. It then starts a timer if no player exists yet, or re-prepares a player left from
 * an earlier instance. A click creates or re-prepares the player and starts the 150 ms loop run by
 * updateProgress and progressUpdater. Natural completion and onPause both go through
 * onPlaybackCompleted, which resets the player and sets playerIdle so the next play prepares it
 * again.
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
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * All playback state lives in static fields, so every new instance overwrites the views and the
 * static methods always act on the most recently inflated layout.
 */
public class ChapterVersesFragment303 extends Fragment {
    /**
     * Null until the first play or an outside caller creates it. After onPlaybackCompleted it
     * stays non-null but reset, so callers test playerIdle as well as null.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true only by onPlaybackCompleted and cleared only when prepareAudio succeeds. The click
     * handler uses it to decide whether to prepare again, and the seek listener ignores touches
     * while it is true.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView playVerseLabel;
    public TextView englishVerseView;
    public TextView sanskritVerseView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    /**
     * Assigned on every view creation and read by both MediaPlayer.create in the click handler and
     * setDataSource in prepareAudio, so both paths stream the same source.
     */
    public static String audioUrl;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public ConstraintLayout playVerseLayout;
    /**
     * One handler for the whole class, so the removeCallbacks(progressUpdater) calls in the click
     * handler and onPlaybackCompleted cancel a post made from any path.
     */
    public static final Handler handler = new Handler();
    /**
     * Assigned only when the view is created with no player. cancelTimer cancels it but keeps the
     * reference.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * Drives the button icon and label visibility. The click handler and startVersePlayback toggle
     * it, and onPlaybackCompleted forces it to false.
     */
    public static boolean isVersePlaying = false;
    /**
     * Static so the static helpers and the click handler's offline branch can read the same file.
     * It is reassigned on every view creation.
     */
    public static SharedPreferences preferences;
    public ConstraintLayout chaptersLayout;
    public int orientation;
    /**
     * Kept so showMessage can anchor its snackbar inside this layout.
     */
    public View rootView;


    /**
     * Every static view field must be bound before the player branch near the end, because
     * prepareAudio, startVersePlayback and formatTime's callers write to those views.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // The chapters list is only hidden here; when isTodayVerse is false its visibility is left
        // as it was.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is only looked up outside landscape, so it can be null when the layout is
        // first built in landscape; every use of it checks for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playVerseLabel = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // The Background, IsNightMode, SelectLanguage and IsAutoPlay keys are all read from this
        // one file.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // An unset key gives 1, the first background set.
        int backgroundId = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode overrides the chosen background, and any background id other than 1, 2 or 3
        // falls through to the fourth set.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backgroundId == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundId == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundId == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress is kept as a percentage from 0 to 100; both updateProgress and the seek touch
        // handler depend on this range.
        playSeekBar.setMax(100);
        // Fixed for this verse. It is set before the player branch because prepareAudio reads it
        // there.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/ChapterEleven%2F42.mp3?alt=media&token=<FIREBASE_TOKEN>";
        orientation = getResources().getConfiguration().orientation;
        // An unset key gives 1. The same key picks the offline message in the click handler, using
        // the same values.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Values 1 and 2 share the same verse text and differ only in the label and translation.
        // Any other value shows the transliteration with the English translation. Landscape uses a
        // single line, and portrait breaks the verse with newlines.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("\u092f\u091a\u094d\u091a\u093e\u0935\u0939\u093e\u0938\u093e\u0930\u094d\u0925\u092e\u0938\u0924\u094d\u0915\u0943\u0924\u094b\u093d\u0938\u093f \u0935\u093f\u0939\u093e\u0930\u0936\u092f\u094d\u092f\u093e\u0938\u0928\u092d\u094b\u091c\u0928\u0947\u0937\u0941 | \u090f\u0915\u094b\u093d\u0925\u0935\u093e\u092a\u094d\u092f\u091a\u094d\u092f\u0941\u0924 \u0924\u0924\u094d\u0938\u092e\u0915\u094d\u0937\u0902 \u0924\u0924\u094d\u0915\u094d\u0937\u093e\u092e\u092f\u0947 \u0924\u094d\u0935\u093e\u092e\u0939\u092e\u092a\u094d\u0930\u092e\u0947\u092f\u092e\u094d ||\u096a\u0968||");
            else
                sanskritVerseView.setText("\u092f\u091a\u094d\u091a\u093e\u0935\u0939\u093e\u0938\u093e\u0930\u094d\u0925\u092e\u0938\u0924\u094d\u0915\u0943\u0924\u094b\u093d\u0938\u093f\n\u0935\u093f\u0939\u093e\u0930\u0936\u092f\u094d\u092f\u093e\u0938\u0928\u092d\u094b\u091c\u0928\u0947\u0937\u0941 |\n\u090f\u0915\u094b\u093d\u0925\u0935\u093e\u092a\u094d\u092f\u091a\u094d\u092f\u0941\u0924 \u0924\u0924\u094d\u0938\u092e\u0915\u094d\u0937\u0902\n\u0924\u0924\u094d\u0915\u094d\u0937\u093e\u092e\u092f\u0947 \u0924\u094d\u0935\u093e\u092e\u0939\u092e\u092a\u094d\u0930\u092e\u0947\u092f\u092e\u094d ||\u096a\u0968||");
            // Only the label and translation differ here; the verse text above is shared by values
            // 1 and 2.
            if (selectedLanguage == 1) {
                // Mirrors the lookup condition for playVerseLabel, so the label is only written
                // when this layout looked it up.
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playVerseLabel.setText("इस श्लोक को सुनें");
                englishVerseView.setText("\u0906\u0930\u093e\u092e \u0915\u0930\u0924\u0947 \u0938\u092e\u092f,\u092e\u091c\u093c\u093e\u0915 \u0915\u0930\u0924\u0947 \u0939\u0941\u090f, \u090f\u0915 \u0939\u0940 \u092c\u093f\u0938\u094d\u0924\u0930 \u092a\u0930 \u0938\u094b\u0924\u0947 \u0938\u092e\u092f, \u092f\u093e \u092e\u0948\u0902\u0928\u0947 \u092d\u094b\u091c\u0928 \u0915\u0930\u0924\u0947 \u0938\u092e\u092f \u092f\u093e \u092c\u0948\u0920\u0924\u0947 \u0938\u092e\u092f \u0914\u0930 \u0915\u092d\u0940 \u090f\u0915\u093e\u0902\u0924 \u092e\u0947\u0902 \u0914\u0930 \u0915\u092d\u0940-\u0915\u092d\u0940 \u0915\u0908 \u092e\u093f\u0924\u094d\u0930\u094b\u0902 \u0915\u0947 \u0938\u093e\u092e\u0928\u0947 \u0906\u092a\u0915\u093e \u0905\u092a\u092e\u093e\u0928 \u0915\u093f\u092f\u093e \u0939\u0948\u0964 \u0939\u0947 \u0905\u091a\u094d\u092f\u0941\u0924 ! \u092e\u0941\u091d\u0947 \u092e\u0947\u0930\u0947 \u0938\u092d\u0940 \u0905\u092a\u0930\u093e\u0927\u094b\u0902 \u0915\u0940 \u0915\u094d\u0937\u092e\u093e \u0915\u0930\u0947\u0902\u0964");

            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playVerseLabel.setText("हा श्लोक ऐका");
                englishVerseView.setText("\u0935\u093f\u0936\u094d\u0930\u093e\u0902\u0924\u0940\u091a\u094d\u092f\u093e \u0935\u0947\u0933\u0940, \u091a\u0947\u0937\u094d\u091f\u093e \u0915\u0930\u0924\u093e\u0928\u093e, \u090f\u0915\u093e\u091a \u0936\u092f\u094d\u092f\u0947\u0935\u0930 \u0936\u092f\u0928 \u0915\u0930\u0924\u093e\u0928\u093e \u0915\u093f\u0902\u0935\u093e \u090f\u0915\u0924\u094d\u0930 \u092d\u094b\u091c\u0928 \u0915\u0930\u0924\u093e\u0928\u093e \u0905\u0925\u0935\u093e \u092c\u0938\u0924\u093e\u0928\u093e \u0906\u0923\u093f \u0915\u0927\u0940 \u0915\u0927\u0940 \u090f\u0915\u093e\u0902\u0924\u0935\u093e\u0938\u093e\u0924 \u0924\u0930 \u0915\u0927\u0940 \u0905\u0928\u0947\u0915 \u092e\u093f\u0924\u094d\u0930\u093e\u0902\u0938\u092e\u0915\u094d\u0937 \u092e\u0940 \u0924\u0941\u092e\u091a\u093e \u0905\u092a\u092e\u093e\u0928 \u0915\u0947\u0932\u093e \u0906\u0939\u0947. \u0939\u0947 \u0905\u091a\u094d\u092f\u0941\u0924 ! \u092e\u093e\u091d\u094d\u092f\u093e \u0924\u094d\u092f\u093e \u0938\u0930\u094d\u0935 \u0905\u092a\u0930\u093e\u0927\u093e\u0902\u091a\u0940 \u0915\u094d\u0937\u092e\u093e \u0915\u0930\u093e.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("yach ch\u0101vah\u0101s\u0101rtham asat-k\u1e5bito \u2019si vih\u0101ra-\u015bhayy\u0101sana-bhojane\u1e63hu eko \u2019tha v\u0101py achyuta tat-samak\u1e63ha\u1e41 tat k\u1e63h\u0101maye tv\u0101m aham aprameyam");
                englishVerseView.setText("And if, jestfully, I treated you with disrespect, while playing, resting, sitting, eating, when alone, or before others\u2014for all that I crave forgiveness.");

            } else {
                sanskritVerseView.setText("yach ch\u0101vah\u0101s\u0101rtham asat-k\u1e5bito \u2019si\nvih\u0101ra-\u015bhayy\u0101sana-bhojane\u1e63hu\neko \u2019tha v\u0101py achyuta tat-samak\u1e63ha\u1e41\ntat k\u1e63h\u0101maye tv\u0101m aham aprameyam");
                englishVerseView.setText("And if, jestfully, I treated you with disrespect, while playing, resting, sitting, eating, when alone, or before others\u2014for all that I crave forgiveness.");
            }
            // Same guard as the other branches. In landscape only the two text views are filled.
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playVerseLabel.setText("Play This Verse");

        }

        // These two checks are exclusive. Without a player, the timer is started. With a player
        // kept from an earlier instance, it is prepared again and only autoplays when IsAutoPlay
        // (default true) is set and currentVerse is 42.
        if (mediaPlayer == null) {
            // A timer of 2,000 ms with a tick every 500 ms that receives this fragment. onPause
            // cancels it through cancelTimer.
            countDownTimer = new AutoPlayTimerChapter11Verse42(this, 2000L, 500L);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            // A player kept from an earlier instance has normally been reset by
            // onPlaybackCompleted, so it needs a new source and prepare() before its duration
            // means anything.
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay defaults to on when the key is unset. ChapterElevenActivity.currentVerse
            // must also be 42.
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterElevenActivity.currentVerse == 42)
                startVersePlayback();
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, a click still goes through if audio is playing, so the user can
                // pause. Starting from a stopped state needs a validated network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is checked, so the button icon follows
                    // the flag while pause or start follows isPlaying().
                    isVersePlaying = !isVersePlaying;
                    // MediaPlayer.create prepares synchronously and returns null on failure. A
                    // reset player instead goes through prepareAudio.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareAudio();
                    // Undoes the earlier flip so the flag still matches the icon when no player
                    // could be made.
                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    // Updated on every click, because the player may have been created or prepared
                    // again just above.
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isVersePlaying) {
                        if (playVerseLabel != null)
                            playVerseLabel.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playVerseLabel != null)
                            playVerseLabel.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // isPlaying() decides the action, so a click always reverses the player's real
                    // state even if the flag has drifted.
                    if (mediaPlayer.isPlaying()) {
                        // Removing the pending updater stops the 150 ms progress loop while
                        // paused.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        // updateProgress starts the 150 ms loop only if start() has put the player
                        // into the playing state.
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // The listener is set again on every click. Each set replaces the one before,
                    // so a single completion callback runs.
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // Natural completion advances MainActivity.selectedItem before
                                // resetting the controls.
                                MainActivity.selectedItem += 1;
                                onPlaybackCompleted(mediaPlayer);
                            }
                        });
                } else {
                    // The message follows the same language values as the verse text: 1, 2, or
                    // anything else.
                    String message;
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        message = "कृपया इंटरनेट से कनेक्ट करें";
                    } else if (selectedLanguage == 2) {
                        message = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    } else {
                        message = "Please Connect to Internet..";
                    }
                   // The snackbar is anchored in this fragment's rootView.
                   showMessage(ChapterVersesFragment303.this, message);
                }

            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reset player has no duration to seek in, so touches do nothing until
                // prepareAudio or a click has prepared it again.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 first, in integer math. For example, 95,000 ms at
                            // 50% gives 950 * 50 = 47,500 ms, and 12,345 ms at 50% gives 123 * 50 = 6,150
                            // ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            // The label is read back from the player after the seek, not taken
                            // from the bar.
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar's own handling, so the thumb
                // still moves.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Leaving the screen stops any pending timer and any playback. Playback goes through
     * onPlaybackCompleted, which resets the player without advancing MainActivity.selectedItem;
     * only natural completion does that.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        // A paused player is left as it is. Only a playing one is reset.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackCompleted(mediaPlayer);
    }

    /**
     * Assumes mediaPlayer and playVerseButton are already set. It flips isVersePlaying rather than
     * setting it, so the flag depends on its prior value.
     */
    public static void startVersePlayback() {
        // Called from onCreateView after prepareAudio. The flag starts false there in normal flow,
        // so the flip sets it to true.
        isVersePlaying = !isVersePlaying;
        if (playVerseLabel != null)
            playVerseLabel.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        // If prepareAudio failed just before, the player is not prepared for this start().
        mediaPlayer.start();
        updateProgress();
        // Same completion handling as the click path: advance MainActivity.selectedItem, then
        // reset the controls.
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem += 1;
                    onPlaybackCompleted(mediaPlayer);
                }
            });
    }

    /**
     * Only cancels the timer. The reference is kept, so calling this again is harmless.
     */
    public static void cancelTimer() {
        // Safe to call before any timer was created, because of the null check.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Formats milliseconds as m:ss, with an hours prefix only from one hour up. For example,
     * 65,000 ms gives "1:05". Only seconds get a leading zero.
     */
    public static String formatTime(long mills) {
        String time;
        // For 3,725,000 ms: hours = 1, and the remainder of 125,000 ms gives 2 minutes and 5
        // seconds, so the result is "1:2:05", since minutes are never padded.
        int hours = (int) (mills / (1000 * 60 * 60));
        int minutes = (int) (mills % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((mills % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String seconds2;
        // A single-digit value such as 7 seconds becomes "07". Values 10 to 59 get no prefix.
        if (seconds < 10)
            seconds2 = "0";
        else
            seconds2 = "";
        time = "";
        if (hours > 0)
            time += hours + ":";

        time += minutes + ":" + seconds2 + seconds;

        return time;
    }

    /**
     * After reset() the player is idle, so it needs a new data source and prepare() before
     * start(). prepare() is synchronous and blocks the calling thread while the stream loads. Any
     * exception is only printed, which leaves the player unprepared.
     */
    public static void prepareAudio() {
        try {
            // The source is the shared audioUrl, so a player made elsewhere ends up on the same
            // stream.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Reached only if prepare() returned. A failure keeps playerIdle true, so the next
            // click tries to prepare again.
            playerIdle = false;
            // The bar restarts at 0 because a freshly prepared player starts at position 0.
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by natural completion and onPause. reset() clears the source but keeps the object, so
     * mediaPlayer stays non-null and playerIdle marks that it needs preparing.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        // Removes a pending progress post so the loop does not fire again after the reset.
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;
        if (playVerseLabel != null)
            playVerseLabel.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime(0) would give, with no player query on a reset player.
        currentTimeView.setText("0:00");
    }


    /**
     * This and updateProgress repost each other every 150 ms. The loop ends on its own once
     * isPlaying() is false, or when callbacks are removed on pause.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress runs first and posts the next run only while playing. The time label
            // below is still updated on the last run, after playback has stopped.
            updateProgress();
            long position = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(position));
        }
    };

    /**
     * Each call posts at most one progressUpdater. Both start paths call it once to begin the
     * loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast avoids integer division. For example, 30,000 ms of 120,000 ms gives
            // 25.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration() * 100);
            // With the bar's maximum of 100, this percentage maps straight onto its range.
            playSeekBar.setProgress(progress);
            // The delay sets the refresh rate of both the bar and the time label, through
            // progressUpdater.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static void showMessage(ChapterVersesFragment303 fragment, String message) {
        // The view and the chapters layout id are passed through with a short duration. The
        // fragment must already have a rootView from onCreateView.
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * This counts as online only when the active network is validated. No network, missing
     * capabilities or any exception all give false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            // A missing service or a null active network ends up as false, through the exception
            // handler or the null capabilities check.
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
