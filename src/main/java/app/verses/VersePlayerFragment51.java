/*
 * Shows one verse's Sanskrit text and its translation in the language stored in preferences, and
 * drives one shared MediaPlayer that streams the verse's audio from a remote URL. The player, its
 * controls, the progress loop and the play state live in static fields, so static methods such as
 * playVerse, pausePlayback and restartAndPlay act on the views of the most recently created
 * fragment. onCreateView binds the views, applies the stored theme and language, then either
 * starts an auto-play timer when no player exists yet or re-prepares the existing one. Completion
 * or onPause resets the player through onPlaybackComplete, which sets playerIdle so the next play
 * calls prepareAudio first.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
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

import app.core.util.common.AppUtils;
import com.zalrovik.bhagavadgita.ChapterTwelveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class VersePlayerFragment51 extends Fragment {

    /**
     * Null until the play button creates it. After onPlaybackComplete resets it, it stays non-null
     * but must go through prepareAudio before it can start again.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete and cleared by a successful prepareAudio. While it is set, the
     * seek listener ignores touches and the play button re-prepares the player before starting it.
     */
    private static boolean playerIdle = false;

    /**
     * These static views are reassigned on every onCreateView, so later static calls update
     * whichever fragment view was created last.
     */
    public static @SuppressLint({"StaticFieldLeak"}) TextView currentTimeText;

    public static @SuppressLint({"StaticFieldLeak"}) TextView totalDurationText;

    /**
     * Assigned only outside landscape, so in landscape it keeps an earlier view or stays null,
     * which is why every static user checks it for null.
     */
    public static @SuppressLint({"StaticFieldLeak"}) TextView playText;

    public static @SuppressLint({"StaticFieldLeak"}) SeekBar seekBar;

    public static @SuppressLint({"StaticFieldLeak"}) Button playButton;

    public static String audioUrl;

    /**
     * All progress callbacks are posted here, and removeCallbacks(progressUpdater) on this handler
     * is what stops a pending update.
     */
    public static final Handler handler = new Handler();

    // Keeps the seek bar and the elapsed time in step with playback
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress reposts this runnable while the player is playing, so each run
            // schedules the next one before the elapsed time text is refreshed.
            VersePlayerFragment51.updateProgress();
            long currentPosition = (long) VersePlayerFragment51.mediaPlayer.getCurrentPosition();
            VersePlayerFragment51.currentTimeText.setText(VersePlayerFragment51.formatTime(currentPosition));
        }
    };

    /**
     * Tracks whether the button shows pause. The click handler flips it before the player is known
     * to exist and flips it back if creating the player fails.
     */
    public static boolean playing = false;

    /**
     * Cached statically so the click listener and its offline message can read the language
     * setting.
     */
    public static SharedPreferences preferences;

    /**
     * Holds the last started timer so cancelTimer can stop it; it is not cleared after cancelling.
     */
    public static CountDownTimer autoPlayTimer = null;

    public View rootView;

    public TextView sanskritText;

    public TextView translationText;

    public ConstraintLayout playerLayout;

    public ConstraintLayout backgroundLayout;

    /**
     * Landscape selects the one-line Sanskrit text and skips every use of playText.
     */
    public int orientation;

    /**
     * Shows a short snackbar anchored inside this fragment's root view, through the layout id
     * chaptersFragmentLayout.
     */
    public static void showSnackbar(VersePlayerFragment51 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        this.rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        // Records the current screen name in MainActivity's static field. When isTodayVerse is
        // set, the chapter list is hidden behind this fragment.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        this.sanskritText = (TextView) this.rootView.findViewById(R.id.sanskritVerseText);
        this.translationText = (TextView) this.rootView.findViewById(R.id.englishVerseText);
        this.orientation = getResources().getConfiguration().orientation;
        // The "play this verse" label is only looked up outside landscape
        if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = (TextView) this.rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = (TextView) this.rootView.findViewById(R.id.currentTime);
        totalDurationText = (TextView) this.rootView.findViewById(R.id.totalDuration);
        seekBar = (SeekBar) this.rootView.findViewById(R.id.playSeekBar);
        playButton = (Button) this.rootView.findViewById(R.id.playVerseButton);
        this.playerLayout = (ConstraintLayout) this.rootView.findViewById(R.id.playVerseLayout);
        this.playerLayout = (ConstraintLayout) this.rootView.findViewById(R.id.playVerseLayout);
        this.backgroundLayout = (ConstraintLayout) this.rootView.findViewById(R.id.chaptersFragmentLayout);
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        preferences = sharedPreferences;
        // Background defaults to 1 when it is unset. Night mode overrides it, and any value other
        // than 1, 2 or 3 falls to back_4; for example, Background 3 with IsNightMode false gives
        // back_3 and playerColorThree.
        int background = sharedPreferences.getInt("Background", 1);
        ViewGroup layout;
        Resources resources;
        int colorRes;
        if (preferences.getBoolean("IsNightMode", false)) {
            this.backgroundLayout.setBackgroundResource(R.drawable.back_5);
            layout = this.playerLayout;
            resources = getResources();
            colorRes = R.color.playerColorNight;
        } else if (background == 1) {
            this.backgroundLayout.setBackgroundResource(R.drawable.back_1);
            layout = this.playerLayout;
            resources = getResources();
            colorRes = R.color.playerColorOne;
        } else if (background == 2) {
            this.backgroundLayout.setBackgroundResource(R.drawable.back_2);
            layout = this.playerLayout;
            resources = getResources();
            colorRes = R.color.playerColorTwo;
        } else if (background == 3) {
            this.backgroundLayout.setBackgroundResource(R.drawable.back_3);
            layout = this.playerLayout;
            resources = getResources();
            colorRes = R.color.playerColorThree;
        } else {
            this.backgroundLayout.setBackgroundResource(R.drawable.back_4);
            layout = this.playerLayout;
            resources = getResources();
            colorRes = R.color.playerColorFour;
        }
        // Each branch only picks a page drawable and a colour resource; the player strip colour is
        // applied once here.
        layout.setBackgroundColor(resources.getColor(colorRes));
        // Progress is kept as a percentage from 0 to 100. Both updateProgress and the seek
        // listener convert to and from milliseconds on this scale.
        seekBar.setMax(100);
        // Both MediaPlayer.create in the click handler and prepareAudio read the audio address
        // from this field.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterTwelve%2F14.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        this.orientation = getResources().getConfiguration().orientation;
        // 1 = Hindi, 2 = Marathi, anything else = English
        int language = preferences.getInt("SelectLanguage", 1);
        String translation;
        // Any code other than 1 or 2, for example 3, selects the English label and translation.
        // Portrait splits the transliteration over two lines at the newline, while landscape keeps
        // it on one.
        if (language != 1 && language != 2) {
            if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.sanskritText.setText("santu\u1e63h\u1e6da\u1e25 satata\u1e41 yog\u012b yat\u0101tm\u0101 d\u1e5bi\u1e0dha-ni\u015bhchaya\u1e25 mayy arpita-mano-buddhir yo mad-bhakta\u1e25 sa me priya\u1e25");
            } else {
                this.sanskritText.setText("santu\u1e63h\u1e6da\u1e25 satata\u1e41 yog\u012b yat\u0101tm\u0101 d\u1e5bi\u1e0dha-ni\u015bhchaya\u1e25\nmayy arpita-mano-buddhir yo mad-bhakta\u1e25 sa me priya\u1e25");
            }
            translation = "Those devotees are very dear to Me who are ever-contented, steadily united with Me in devotion, self-controlled, firm in conviction, and dedicated to Me in mind and intellect.";
        } else {
            // Codes 1 and 2 share the same Devanagari Sanskrit text and differ only in the play
            // label and the translation.
            if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.sanskritText.setText("\u0938\u0928\u094d\u0924\u0941\u0937\u094d\u091f: \u0938\u0924\u0924\u0902 \u092f\u094b\u0917\u0940 \u092f\u0924\u093e\u0924\u094d\u092e\u093e \u0926\u0943\u0922\u0928\u093f\u0936\u094d\u091a\u092f: | \u092e\u092f\u094d\u092f\u0930\u094d\u092a\u093f\u0924\u092e\u0928\u094b\u092c\u0941\u0926\u094d\u0927\u093f\u0930\u094d\u092f\u094b \u092e\u0926\u094d\u092d\u0915\u094d\u0924: \u0938 \u092e\u0947 \u092a\u094d\u0930\u093f\u092f: ||\u0967\u096a||");
            } else {
                this.sanskritText.setText("\u0938\u0928\u094d\u0924\u0941\u0937\u094d\u091f: \u0938\u0924\u0924\u0902 \u092f\u094b\u0917\u0940 \u092f\u0924\u093e\u0924\u094d\u092e\u093e \u0926\u0943\u0922\u0928\u093f\u0936\u094d\u091a\u092f: |\n\u092e\u092f\u094d\u092f\u0930\u094d\u092a\u093f\u0924\u092e\u0928\u094b\u092c\u0941\u0926\u094d\u0927\u093f\u0930\u094d\u092f\u094b \u092e\u0926\u094d\u092d\u0915\u094d\u0924: \u0938 \u092e\u0947 \u092a\u094d\u0930\u093f\u092f: ||\u0967\u096a||");
            }
            if (language == 1) {
                if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                translation = "\u091c\u094b \u0938\u0926\u0948\u0935 \u0938\u0902\u0924\u0941\u0937\u094d\u091f \u0930\u0939\u0924\u093e \u0939\u0948, \u0906\u0924\u094d\u092e\u0938\u0902\u092f\u092e\u0940 \u0939\u0948 \u0914\u0930 \u0905\u092a\u0928\u0947 \u092e\u0928 \u0914\u0930 \u092c\u0941\u0926\u094d\u0927\u093f \u0915\u094b \u092e\u0941\u091d \u092a\u0930 \u0938\u094d\u0925\u093f\u0930 \u0915\u0930\u0915\u0947 \u091c\u094b \u0926\u0943\u0922\u093c \u0938\u0902\u0915\u0932\u094d\u092a \u0915\u0947 \u0938\u093e\u0925 \u092d\u0915\u094d\u0924\u093f \u092e\u0947\u0902 \u0938\u0902\u0932\u0917\u094d\u0928 \u0939\u0941\u0906 \u0939\u0948, \u0935\u0939 \u092e\u0941\u091d\u0947 \u092c\u0939\u0941\u0924 \u092a\u094d\u0930\u093f\u092f \u0939\u0948\u0964";
            } else {
                if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                translation = "\u091c\u094b \u0938\u0926\u0948\u0935 \u0924\u0943\u092a\u094d\u0924 \u0905\u0938\u0924\u094b, \u0906\u0924\u094d\u092e\u0938\u0902\u092f\u092e\u0940 \u0906\u0939\u0947 \u0906\u0923\u093f \u0906\u092a\u0932\u0947 \u092e\u0928 \u0935 \u092c\u0941\u0926\u094d\u0927\u0940 \u092e\u093e\u091d\u094d\u092f\u093e\u0935\u0930 \u0938\u094d\u0925\u093f\u0930 \u0915\u0930\u0942\u0928 \u091c\u094b \u0926\u0943\u0922 \u0928\u093f\u0936\u094d\u091a\u092f\u093e\u0928\u0947 \u092d\u0915\u094d\u0924\u0940\u092e\u0927\u094d\u092f\u0947 \u0938\u0902\u0932\u0917\u094d\u0928 \u091d\u093e\u0932\u0947\u0932\u093e \u0906\u0939\u0947, \u0924\u094b \u092e\u0932\u093e \u0905\u0924\u094d\u092f\u0902\u0924 \u092a\u094d\u0930\u093f\u092f \u0906\u0939\u0947.";
            }
        }
        this.translationText.setText(translation);
        // The auto-play timer is started only when no player exists yet; onPause cancels it.
        if (mediaPlayer == null) {
            // The timer receives this fragment, a 2000 ms total and 500 ms ticks, and is kept in
            // autoPlayTimer so that onPause can cancel it.
            CountDownTimer countDownTimer = new ChapterTwelveVerse14AutoPlayTimer(this, 2000L, 500L);
            autoPlayTimer = countDownTimer;
            countDownTimer.start();
        }
        // An existing player is re-prepared from audioUrl and its duration is shown. Playback
        // starts here only if IsAutoPlay, which defaults to true, is set and the activity's
        // current verse is 14.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime((long) mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterTwelveActivity.currentVerse == 14) {
                playVerse();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Proceeds when a validated network exists, or when the player is already playing
                // so that a pause still works offline. Otherwise it falls through to the offline
                // snackbar.
                if (VersePlayerFragment51.this.isNetworkAvailable(VersePlayerFragment51.this.getContext()) || (VersePlayerFragment51.mediaPlayer != null && VersePlayerFragment51.mediaPlayer.isPlaying())) {
                    VersePlayerFragment51.playing = !VersePlayerFragment51.playing;
                    if (VersePlayerFragment51.mediaPlayer == null) {
                        // MediaPlayer.create returns null when it cannot create and prepare the
                        // player, and the check below handles that case.
                        VersePlayerFragment51.mediaPlayer = MediaPlayer.create(VersePlayerFragment51.this.getContext(), Uri.parse(VersePlayerFragment51.audioUrl));
                    } else if (playerIdle) {
                        VersePlayerFragment51.prepareAudio();
                    }
                    if (VersePlayerFragment51.mediaPlayer == null) {
                        // Undoes the earlier toggle so the icon state still matches a player that
                        // does not exist.
                        VersePlayerFragment51.playing = !VersePlayerFragment51.playing;
                        return;
                    }
                    VersePlayerFragment51.totalDurationText.setText(VersePlayerFragment51.formatTime((long) VersePlayerFragment51.mediaPlayer.getDuration()));
                    if (VersePlayerFragment51.playing) {
                        if (VersePlayerFragment51.playText != null) {
                            VersePlayerFragment51.playText.setVisibility(View.INVISIBLE);
                        }
                        VersePlayerFragment51.playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (VersePlayerFragment51.playText != null) {
                            VersePlayerFragment51.playText.setVisibility(View.VISIBLE);
                        }
                        VersePlayerFragment51.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Whether to start or pause is decided by the player's own state, not by
                    // playing. Starting begins the updateProgress loop, while pausing removes the
                    // pending update first.
                    if (!VersePlayerFragment51.mediaPlayer.isPlaying()) {
                        VersePlayerFragment51.mediaPlayer.start();
                        VersePlayerFragment51.updateProgress();
                    } else {
                        VersePlayerFragment51.handler.removeCallbacks(VersePlayerFragment51.progressUpdater);
                        VersePlayerFragment51.mediaPlayer.pause();
                    }
                    if (VersePlayerFragment51.mediaPlayer != null) {
                        // Re-registered on every tap. When the audio finishes, it advances
                        // MainActivity.selectedItem and resets the player and controls.
                        VersePlayerFragment51.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                VersePlayerFragment51.onPlaybackComplete(mediaPlayer);
                            }
                        });
                        return;
                    }
                    return;
                }
                // The offline message follows the same language codes as the translation choice
                // above.
                int selectedLanguage = VersePlayerFragment51.preferences.getInt("SelectLanguage", 1);
                if (selectedLanguage == 1) {
                    VersePlayerFragment51.showSnackbar(VersePlayerFragment51.this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (selectedLanguage == 2) {
                    VersePlayerFragment51.showSnackbar(VersePlayerFragment51.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    VersePlayerFragment51.showSnackbar(VersePlayerFragment51.this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while the player is missing or idle after a reset, because it
                // would not yet have a duration.
                if (VersePlayerFragment51.mediaPlayer != null && !playerIdle) {
                    SeekBar touchedBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    touchedBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is converted to milliseconds per percent. For example,
                            // 180000 ms gives 1800, so progress 25 seeks to 45000; integer
                            // division drops any remainder below 100 ms.
                            int duration = VersePlayerFragment51.mediaPlayer.getDuration() / 100;
                            VersePlayerFragment51.mediaPlayer.seekTo(touchedBar.getProgress() * duration);
                            VersePlayerFragment51.currentTimeText.setText(VersePlayerFragment51.formatTime((long) VersePlayerFragment51.mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb.
                return false;
            }
        });
        return this.rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels a pending auto-play and resets a playing player as if it had
        // finished, without advancing selectedItem, so playback later restarts from the beginning.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects a prepared, non-null mediaPlayer. It flips playing, since true ^ playing equals
     * !playing, shows the pause icon, starts the audio, starts the progress loop and registers the
     * completion handler.
     */
    public static void playVerse() {
        playing = true ^ playing;
        TextView textView = playText;
        if (textView != null) {
            textView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    VersePlayerFragment51.onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * Acts only when restart is true and the player exists but is not playing. In that case it
     * re-prepares the player, rewinds to 0 and plays.
     */
    public static void restartAndPlay(boolean restart) {
        if (restart && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareAudio();
            mediaPlayer.seekTo(0);
            playVerse();
        }
    }

    /**
     * Does nothing when no timer has been started.
     */
    public static void cancelTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * Unlike onPlaybackComplete, a pause keeps the position and the prepared state. A pending
     * progress update then runs once, sees the player is not playing and does not repost itself.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            TextView textView = playText;
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long millis) {
        String hoursText;
        int hours = (int) (millis / 3600000);
        long remainder = millis % 3600000;
        int minutes = (int) (remainder / 60000);
        int seconds = (int) ((remainder % 60000) / 1000);
        if (hours > 0) {
            hoursText = AppUtils.intWithSuffix(hours, ":");
        } else {
            hoursText = "";
        }
        return AppUtils.concat(hoursText, minutes, ":", AppUtils.prefixInt(seconds < 10 ? "0" : "", seconds));
    }

    public static void prepareAudio() {
        try {
            // MediaPlayer.prepare is synchronous, so it blocks until the stream is ready. On any
            // failure the stack trace is printed, and both playerIdle and the seek bar keep their
            // previous values.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"SetTextI18n"})
    public static void onPlaybackComplete(MediaPlayer player) {
        // reset returns the player to its idle state without releasing it, so playerIdle is set to
        // make the next play call prepareAudio. The progress loop is removed and every control
        // returns to its start state.
        player.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        TextView textView = playText;
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float division keeps fractions that integer division would lose. For example,
            // position 45000 of 180000 gives 0.25, which becomes progress 25.
            seekBar.setProgress((int) ((((float) mediaPlayer.getCurrentPosition()) / ((float) mediaPlayer.getDuration())) * 100.0f));
            // Re-posts every 150 ms only while playing, so a pause or reset ends the
            // loop.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Reports true only when the active network has validated internet access. Any exception, such
     * as one from a null context, is printed and reported as offline.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // 16 is NET_CAPABILITY_VALIDATED
            if (networkCapabilities != null) {
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    connected = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }
}
