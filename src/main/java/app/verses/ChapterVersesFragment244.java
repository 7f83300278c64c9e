/*
 * Shows one verse with its translation and a streaming audio player for it, inside a fragment
 * whose player state lives in static fields shared by every instance. onCreateView picks the
 * background, script and language from SharedPreferences. It then either starts a countdown timer
 * when no player exists yet, or loads the existing player again and may autoplay it. The play
 * button creates or reloads the player, toggles start and pause, and installs a completion
 * listener; updateProgress and progressRunnable repost each other every 150 ms to move the seek
 * bar and time label while audio plays. onPlaybackComplete resets the player and controls and sets
 * playerIdle, which tells the next tap to load audioUrl again; onPause cancels the timer and
 * forces that reset if audio is playing.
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

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment244 extends Fragment {
    public TextView sanskritText, englishText;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    /**
     * These are static, so the player, views and flags are shared by all instances and by the
     * static helpers; each onCreateView rebinds the view fields to its own layout, so the most
     * recently created view is the one updated.
     */
    public static SharedPreferences prefs;
    public static TextView totalDurationText, currentTimeText, playText;
    public static SeekBar seekBar;
    public static MediaPlayer mediaPlayer;
    /**
     * True between onPlaybackComplete's reset and the next successful prepareAudio; it tells the
     * play button and the seek bar that the player has no data source loaded.
     */
    private static boolean playerIdle = false;
    public static Button playButton;
    public static final Handler handler = new Handler();
    /**
     * Chooses the play or pause icon and label; whether the player actually starts or pauses is
     * decided from mediaPlayer.isPlaying() instead.
     */
    public static boolean isPlaying = false;
    public int orientation;
    public static CountDownTimer countDownTimer = null;
    public View rootView;
    public static String audioUrl;

    /**
     * One tick of the progress loop: updateProgress sets the bar and reposts this runnable only
     * while audio plays, then the elapsed time label is refreshed; handler.removeCallbacks on this
     * runnable stops the loop.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            ChapterVersesFragment244.updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    public ChapterVersesFragment244() {
    }

    /**
     * Shows a short Snackbar through AppUtils, anchored on this fragment's inflated root view, so
     * onCreateView must have run first.
     */
    public static void showMessage(ChapterVersesFragment244 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Marks this fragment as the current one in MainActivity and hides the chapter list when
        // the verse is opened as today's verse.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // Only the portrait layout's play label is looked up; in landscape the static playText
        // keeps whatever value it had, which is why later uses check the orientation or null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Background, IsNightMode, SelectLanguage and IsAutoPlay are all read from this one
        // preferences file.
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int back = prefs.getInt("Background", 1);
        boolean isNightMode = prefs.getBoolean("IsNightMode", false);
        // Night mode overrides the Background choice; Background 1, 2 and 3 map to their own
        // drawable and player color, and any other value falls to the last branch. Example:
        // IsNightMode false with Background 7 gives back_4 and playerColorFour.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (back == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (back == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (back == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar works in percent from 0 to 100; updateProgress and the seek listener both
        // convert between this scale and milliseconds.
        seekBar.setMax(100);
        // Assigned on every creation; MediaPlayer.create on the first tap and prepareAudio both
        // load from this static field.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterThirteen%2F10.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // SelectLanguage 1 and 2 show the escaped script verse plus a meaning and play label in
        // that script; any other value shows the romanized verse, the English play label and the
        // English meaning.
        int selectLanguage = prefs.getInt("SelectLanguage", 1);
        if (selectLanguage == 1 || selectLanguage == 2) {
            // Landscape shows the verse on one line; portrait splits the same text over two lines.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                String verse = "\u0905\u0938\u0915\u094d\u0924\u093f\u0930\u0928\u092d\u093f\u0937\u094d\u0935\u0919\u094d\u0917: \u092a\u0941\u0924\u094d\u0930\u0926\u093e\u0930\u0917\u0943\u0939\u093e\u0926\u093f\u0937\u0941 | \u0928\u093f\u0924\u094d\u092f\u0902 \u091a \u0938\u092e\u091a\u093f\u0924\u094d\u0924\u0924\u094d\u0935\u092e\u093f\u0937\u094d\u091f\u093e\u0928\u093f\u0937\u094d\u091f\u094b\u092a\u092a\u0924\u094d\u0924\u093f\u0937\u0941 ||\u0967\u0966||\n";
                sanskritText.setText(verse);
            } else {
                String verse = "\u0905\u0938\u0915\u094d\u0924\u093f\u0930\u0928\u092d\u093f\u0937\u094d\u0935\u0919\u094d\u0917: \u092a\u0941\u0924\u094d\u0930\u0926\u093e\u0930\u0917\u0943\u0939\u093e\u0926\u093f\u0937\u0941 |\n" +
                        "\u0928\u093f\u0924\u094d\u092f\u0902 \u091a \u0938\u092e\u091a\u093f\u0924\u094d\u0924\u0924\u094d\u0935\u092e\u093f\u0937\u094d\u091f\u093e\u0928\u093f\u0937\u094d\u091f\u094b\u092a\u092a\u0924\u094d\u0924\u093f\u0937\u0941 ||\u0967\u0966||\n";
                sanskritText.setText(verse);
            }
            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                String meaning = "\u0905\u0928\u093e\u0938\u0915\u094d\u0924\u093f, \u0918\u0930\u0926\u093e\u0930, \u092a\u0924\u094d\u0928\u0940, \u092c\u091a\u094d\u091a\u094b\u0902 \u0906\u0926\u093f \u0938\u0947 \u0905\u0928\u093e\u0938\u0915\u094d\u0924\u093f, \u091c\u0940\u0935\u0928 \u092e\u0947\u0902 \u0935\u093e\u0902\u091b\u093f\u0924 \u0914\u0930 \u0905\u0935\u093e\u0902\u091b\u0928\u0940\u092f \u0918\u091f\u0928\u093e\u0913\u0902 \u0915\u0947 \u092c\u0940\u091a \u092d\u0940 \u0938\u092e\u093e\u0928 \u0935\u093f\u091a\u093e\u0930\u0927\u093e\u0930\u093e \u092f\u0939 \u0938\u092c \u091c\u094d\u091e\u093e\u0928 \u0939\u0948 \u0910\u0938\u0940 \u092e\u0948\u0902 \u0918\u094b\u0937\u0923\u093e \u0915\u0930\u0924\u093e \u0939\u0942\u0902\u0964 \u0907\u0938\u0915\u0947 \u0905\u0932\u093e\u0935\u093e \u091c\u094b \u092d\u0940 \u0939\u0948\u0902 \u0935\u0939 \u0938\u092c \u0905\u091c\u094d\u091e\u093e\u0928 \u0939\u0940 \u0939\u0948\u0964";
                englishText.setText(meaning);
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                String meaning = "\u0905\u0928\u093e\u0938\u0915\u094d\u0924\u0940, \u0918\u0930\u0926\u093e\u0930, \u092a\u0924\u094d\u0928\u0940, \u092e\u0941\u0932\u0947\u0902\u092c\u093e\u0933\u0947 \u0907\u0924\u094d\u092f\u093e\u0926\u0940\u0902\u092a\u093e\u0938\u0942\u0928 \u0905\u0928\u093e\u0938\u0915\u094d\u0924\u0940, \u0907\u0937\u094d\u091f \u0906\u0923\u093f \u0905\u0928\u093f\u0937\u094d\u091f \u0917\u094b\u0937\u094d\u091f\u0940\u0902\u092e\u0927\u094d\u092f\u0947\u0939\u0940 \u0938\u092e\u091a\u093f\u0924\u094d\u0924 \u0930\u093e\u0939\u0923\u0947 \u0939\u0947 \u0938\u0930\u094d\u0935 \u091c\u094d\u091e\u093e\u0928 \u0906\u0939\u0947 \u0905\u0938\u0947 \u092e\u0940 \u0918\u094b\u0937\u093f\u0924 \u0915\u0930\u0924\u094b. \u092f\u093e\u0935\u094d\u092f\u0924\u093f\u0930\u093f\u0915\u094d\u0924 \u091c\u0947 \u0915\u093e\u0939\u0940 \u0906\u0939\u0947  \u0924\u0947 \u0938\u093e\u0930\u0947 \u0905\u091c\u094d\u091e\u093e\u0928\u091a \u0906\u0939\u0947.";
                englishText.setText(meaning);
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                String verse = "asaktir anabhi\u1e63hva\u1e45ga\u1e25 putra-d\u0101ra-g\u1e5bih\u0101di\u1e63hu nitya\u1e41 cha sama-chittatvam i\u1e63h\u1e6d\u0101ni\u1e63h\u1e6dopapatti\u1e63hu";
                sanskritText.setText(verse);
            } else {
                String verse = "asaktir anabhi\u1e63hva\u1e45ga\u1e25 putra-d\u0101ra-g\u1e5bih\u0101di\u1e63hu\n" +
                        "nitya\u1e41 cha sama-chittatvam i\u1e63h\u1e6d\u0101ni\u1e63h\u1e6dopapatti\u1e63hu";
                sanskritText.setText(verse);
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            String meaning = "Non-attachment; absence of clinging to spouse, children, home, and so on; even-mindedness amidst desired and undesired events in life; all these I declare to be knowledge, and what is contrary to it, I call ignorance.";
            englishText.setText(meaning);
        }
        // With no player yet, a countdown of 2000 ms ticking every 500 ms is started with this
        // fragment; onPause cancels it through cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThirteenVerse10Timer(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing shared player is loaded from audioUrl again so the duration label can be
        // filled before any tap.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay needs the IsAutoPlay preference, which defaults to true, and
            // ChapterThirteenActivity.currentVerse equal to 10.
            if (prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterThirteenActivity.currentVerse == 10) {
                    ChapterVersesFragment244.autoPlay();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A validated network is needed to start, but a tap that pauses a playing player
                // is allowed offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // The first tap builds the player from audioUrl; later taps re-prepare the
                        // existing shared player instead, after a reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    // MediaPlayer.create returns null when it cannot load the source, so the
                    // toggle is undone and nothing else changes.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    ChapterVersesFragment244.totalDurationText.setText(ChapterVersesFragment244.formatTime(ChapterVersesFragment244.mediaPlayer.getDuration()));
                    // The icon and label follow the toggled isPlaying; playText can be null when
                    // no portrait layout has been shown.
                    if (isPlaying) {
                        if (ChapterVersesFragment244.playText != null) {
                            ChapterVersesFragment244.playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (ChapterVersesFragment244.playText != null) {
                            ChapterVersesFragment244.playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing also removes the pending progress tick so the bar freezes; starting
                    // calls updateProgress, which begins the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every tap. On completion it increments
                        // MainActivity.selectedItem and resets the player and controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message follows SelectLanguage the same way the labels do: 1, 2,
                    // or any other value for the English text.
                    String language = ChapterVersesFragment244.prefs.getInt("SelectLanguage", 1) == 1 ? "कृपया इंटरनेट से कनेक्ट करें" : ChapterVersesFragment244.prefs.getInt("SelectLanguage", 1) == 2 ? "कृपया इंटरनेटशी कनेक्ट व्हा" : "Please Connect to Internet..";
                    showMessage(ChapterVersesFragment244.this, language);
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while playerIdle is set, because the player was reset and has
                // no prepared source.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            // Integer math divides duration by 100 first, so the step per percent
                            // is truncated. Example: 83,450 ms gives 834 ms per step, and progress
                            // 50 seeks to 41,700 ms.
                            int newPos = (duration / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(newPos);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, so the bar still moves
                // under the finger.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The countdown is cancelled so its callbacks stop once the fragment is paused.
        cancelTimer();
        // Leaving the screen stops audio by running the same reset as completion, but without
        // advancing MainActivity.selectedItem as the completion listeners do.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Starts playback without a tap, and relies on onCreateView having checked that mediaPlayer is
     * non-null. Like a tap, it toggles isPlaying, shows the pause icon, starts the progress loop
     * and installs the same completion listener.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * Does nothing when no timer was ever created; a cancelled timer stays referenced in
     * countDownTimer.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long milliseconds) {
        // Example: 3,725,000 ms gives hours 1, a remainder of 125,000 ms, mins 2 and secs 5; secs
        // below 10 get a "0" prefix, and the hour part is left out when hours is 0.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        long minutes = ((milliseconds % (1000 * 60 * 60)));
        int mins = (int) (minutes / (1000 * 60));
        int secs = (int) (minutes % (1000 * 60) / 1000);
        return AppUtils.concat(hours > 0 ? AppUtils.intWithSuffix(hours, ":") : "", mins, ":", AppUtils.withPrefix(secs < 10 ? "0" : "", secs));
    }

    /**
     * The seek bar is reset after loading succeeds. Any failure is only printed, so callers
     * continue with the player in whatever state it was left.
     */
    public static void prepareAudio() {
        try {
            // MediaPlayer accepts setDataSource only in its idle state, which the reset in
            // onPlaybackComplete produces; in any other state the call throws, the catch prints
            // it, and playerIdle keeps its value.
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
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending tick ends the progress loop, so updateProgress does not run again
        // against the reset player.
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Progress is the played fraction in percent. Example: a position of 30,000 ms out of
            // 120,000 ms gives 0.25 × 100 = 25; the float cast keeps the fraction from becoming 0.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100f));
            // Reposts progressRunnable, which calls back here, so the loop continues every 150 ms
            // until playback stops or the callback is removed.
            handler.postDelayed(progressRunnable, 150);
        }
    }

    // True only when the active network has a validated connection
    public boolean isNetworkAvailable(Context context) {
        // Any exception from the connectivity lookup is printed and leaves the result false.
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Capabilities are read for the current active network; a null result counts as
            // offline.
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
