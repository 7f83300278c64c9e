/*
 * Shows one verse in the language saved in shared preferences, colours the screen from the saved
 * background and night-mode settings, and runs a streamed audio player for that verse. Player
 * state lives in static fields that all the static helpers share: mediaPlayer, the view
 * references, isPlaying, playerIdle, and the handler with progressRunnable. The play button
 * creates the player from audioUrl on first use, then toggles start and pause. While audio plays,
 * updateProgress repaints the seek bar every 150 ms. Completion or onPause calls resetPlayer,
 * which marks the player idle so that the next play goes through prepareMedia first.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment173 extends Fragment {
    /**
     * One player is shared by every instance of this fragment. It is null until the first
     * successful play. After resetPlayer it stays non-null but idle, so later code checks
     * playerIdle as well as null.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer and cleared by a successful prepareMedia. While it is true, the click
     * path prepares the player again before using it, and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Tracks what the button shows, not what the player reports. The click path decides pause or
     * start from mediaPlayer.isPlaying() instead.
     */
    public static boolean isPlaying = false;
    public static SharedPreferences preferences;
    public static String audioUrl;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again only while audio plays, so
     * the 150 ms loop ends by itself once playback stops.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    public View rootView;
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    public ConstraintLayout chaptersFragmentLayout;
    public ConstraintLayout playVerseLayout;
    /**
     * Static so that onPause and the static cancelTimer can reach it. It stays null until
     * onCreateView finds no player.
     */
    public static CountDownTimer countDownTimer = null;
    public int orientation;

    public ChapterVersesFragment173() {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        // Orientation decides two things: whether the play prompt view exists, and which
        // line-break layout of the verse text is used.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1. Night mode overrides it, and any value other than 1 to 3 falls
        // through to the fourth theme, so an unknown saved value still gets a background.
        int chosenBackground = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (chosenBackground == 1) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (chosenBackground == 2) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (chosenBackground == 3) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar runs from 0 to 100, so its progress is a percentage. Both updateProgress and the
        // seek handler rely on that scale.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F11.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // SelectLanguage defaults to 1. Values 1 and 2 share the same verse text and differ only
        // in the translation and the play prompt. Any other value gets a third verse text with an
        // English translation.
        int chosenLanguage = preferences.getInt("SelectLanguage", 1);

        if (chosenLanguage == 1 || chosenLanguage == 2) {
            // The landscape string matches the portrait one except that one line break becomes a
            // space, so the verse takes fewer lines on the wider screen.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("\u0936\u094d\u0930\u0940\u092d\u0917\u0935\u093e\u0928\u0941\u0935\u093e\u091a |\n\u0905\u0936\u094b\u091a\u094d\u092f\u093e\u0928\u0928\u094d\u0935\u0936\u094b\u091a\u0938\u094d\u0924\u094d\u0935\u0902 \u092a\u094d\u0930\u091c\u094d\u091e\u093e\u0935\u093e\u0926\u093e\u0902\u0936\u094d\u091a \u092d\u093e\u0937\u0938\u0947 | \u0917\u0924\u093e\u0938\u0942\u0928\u0917\u0924\u093e\u0938\u0942\u0902\u0936\u094d\u091a \u0928\u093e\u0928\u0941\u0936\u094b\u091a\u0928\u094d\u0924\u093f \u092a\u0923\u094d\u0921\u093f\u0924\u093e: ||\u0967\u0967||");
            } else {
                sanskritVerseText.setText("\u0936\u094d\u0930\u0940\u092d\u0917\u0935\u093e\u0928\u0941\u0935\u093e\u091a |\n\u0905\u0936\u094b\u091a\u094d\u092f\u093e\u0928\u0928\u094d\u0935\u0936\u094b\u091a\u0938\u094d\u0924\u094d\u0935\u0902 \u092a\u094d\u0930\u091c\u094d\u091e\u093e\u0935\u093e\u0926\u093e\u0902\u0936\u094d\u091a \u092d\u093e\u0937\u0938\u0947 |\n\u0917\u0924\u093e\u0938\u0942\u0928\u0917\u0924\u093e\u0938\u0942\u0902\u0936\u094d\u091a \u0928\u093e\u0928\u0941\u0936\u094b\u091a\u0928\u094d\u0924\u093f \u092a\u0923\u094d\u0921\u093f\u0924\u093e: ||\u0967\u0967||");
            }

            if (chosenLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                englishVerseText.setText("\u0938\u0930\u094d\u0935\u094b\u091a\u094d\u091a \u092a\u094d\u0930\u092d\u0941 \u0928\u0947 \u0915\u0939\u093e: \u091c\u092c \u0906\u092a \u091c\u094d\u091e\u093e\u0928 \u0915\u0947 \u0936\u092c\u094d\u0926 \u092c\u094b\u0932\u0924\u0947 \u0939\u0948\u0902, \u0924\u094b \u0906\u092a \u0909\u0938\u0915\u0947 \u0932\u093f\u090f \u0936\u094b\u0915 \u0915\u0930 \u0930\u0939\u0947 \u0939\u0948\u0902 \u091c\u094b \u0926\u0941\u0903\u0916 \u0915\u0947 \u092f\u094b\u0917\u094d\u092f \u0928\u0939\u0940\u0902 \u0939\u0948\u0964  \u092c\u0941\u0926\u094d\u0927\u093f\u092e\u093e\u0928 \u0935\u093f\u0932\u093e\u092a \u0928 \u0924\u094b \u091c\u0940\u0935\u093f\u0924\u094b\u0902 \u0915\u0947 \u0932\u093f\u090f \u0915\u0930\u0924\u093e \u0939\u0948 \u0914\u0930 \u0928 \u0939\u0940 \u092e\u0943\u0924\u0915\u094b\u0902 \u0915\u0947 \u0932\u093f\u090f\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                englishVerseText.setText("\u092a\u0941\u0930\u0941\u0937\u094b\u0924\u094d\u0924\u092e \u0936\u094d\u0930\u0940\u092d\u0917\u0935\u093e\u0928 \u092e\u094d\u0939\u0923\u093e\u0932\u0947: \u092a\u0902\u0921\u093f\u0924\u093e\u092a\u094d\u0930\u092e\u093e\u0923\u0947 \u092c\u094b\u0932\u0924\u093e\u0928\u093e \u0924\u0942 \u091c\u0947 \u0936\u094b\u0915 \u0915\u0930\u0923\u094d\u092f\u093e\u092f\u094b\u0917\u094d\u092f \u0928\u093e\u0939\u0940 \u0924\u094d\u092f\u093e\u092c\u0926\u094d\u0926\u0932 \u0936\u094b\u0915 \u0915\u0930\u0940\u0924 \u0906\u0939\u0947\u0938. \u091c\u0947 \u091c\u094d\u091e\u093e\u0928\u0940\u091c\u0928 \u0906\u0939\u0947\u0924 \u0924\u0947 \u091c\u0940\u0935\u093f\u0924\u093e\u0902\u092c\u0926\u094d\u0926\u0932 \u0924\u0938\u0947\u091a \u092e\u0943\u0924\u093e\u0902\u092c\u0926\u094d\u0926\u0932\u0939\u0940 \u0936\u094b\u0915 \u0915\u0930\u0940\u0924 \u0928\u093e\u0939\u0940\u0924.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            // As above, the landscape text puts the second and third lines on one line. The
            // portrait text keeps the line break and ends with an extra newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("\u015bhr\u012b bhagav\u0101n uv\u0101cha\na\u015bhochy\u0101n-anva\u015bhochas-tva\u1e41 praj\u00f1\u0101-v\u0101d\u0101n\u015bh cha bh\u0101\u1e63hase gat\u0101s\u016bn-agat\u0101s\u016bn\u015bh-cha n\u0101nu\u015bhochanti pa\u1e47\u1e0dit\u0101\u1e25 ");
            } else {
                sanskritVerseText.setText("\u015bhr\u012b bhagav\u0101n uv\u0101cha\na\u015bhochy\u0101n-anva\u015bhochas-tva\u1e41 praj\u00f1\u0101-v\u0101d\u0101n\u015bh cha bh\u0101\u1e63hase\ngat\u0101s\u016bn-agat\u0101s\u016bn\u015bh-cha n\u0101nu\u015bhochanti pa\u1e47\u1e0dit\u0101\u1e25\n");
            }

            englishVerseText.setText("The Supreme Lord said: While you speak words of wisdom, you are mourning for that which is not worthy of grief. The wise lament neither for the living nor for the dead.");
        }

        // With no player yet, nothing can play right away, so a countdown of 2000 ms ticking every
        // 500 ms is started and given this fragment.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwoAutoPlay11Timer(this, 2000L, 500L);
            countDownTimer.start();
        }

        // A player left over from an earlier view is prepared again and its duration shown. It
        // autoplays only if IsAutoPlay (default true) is set and ChapterTwoActivity.currentVerse
        // is 11.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTwoActivity.currentVerse == 11) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before touching the player. When offline, a message is
                // shown in the language picked by SelectLanguage, unless the tap pauses a playing
                // verse.
                if (hasInternet(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first so the icon can follow the tap. It is flipped back
                    // when creating the player fails, which keeps the button state unchanged in
                    // that case.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null if
                        // loading the URL fails. The null check below handles that failure.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The real player state picks the action, so a mismatch between isPlaying and
                    // the player still ends in a valid start or pause.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion the shared selectedItem counter moves on by one, and the
                        // player is reset to idle with the controls back in their play state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                MainActivity.selectedItem++;
                                resetPlayer(player);
                            }
                        });
                    }
                } else {
                    if (preferences.getInt("SelectLanguage", 1) == 1)
                        showMessage(ChapterVersesFragment173.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (preferences.getInt("SelectLanguage", 1) == 2)
                        showMessage(ChapterVersesFragment173.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment173.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a prepared, non-idle player has a usable duration to seek within.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Worked example: a duration of 200000 ms at progress 25 gives (200000
                            // / 100) * 25 = 50000 ms. Dividing first truncates, so a 12345 ms
                            // track at progress 100 seeks to 12300 ms, 45 ms short of the end.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, which moves its own thumb and
                // progress.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // A pending countdown is cancelled so that it cannot act on the player after the fragment
        // stops being in the foreground.
        cancelTimer();

        // Only a playing player is reset. A paused one keeps its position and stays prepared.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayer(mediaPlayer);
    }

    /**
     * Requires a non-null mediaPlayer. Example: position 30000 ms of 120000 ms gives 0.25 * 100 =
     * 25. The float cast keeps that ratio from truncating to 0.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Hours appear only when non-zero. Minutes are not padded; seconds are padded to two digits.
     * Examples: 65000 gives "1:05", 0 gives "0:00", and 3725000 gives hours 1, minutes 2, seconds
     * 5, which is "1:2:05".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (60 * 60 * 1000));
        int minutes = (int) (millis % (60 * 60 * 1000)) / (60 * 1000);
        int seconds = (int) (millis % (60 * 1000)) / 1000;

        String time;

        if (hours > 0) {
            time = hours + ":";
        } else {
            time = "";
        }

        time += minutes + ":";

        if (seconds < 10) {
            time += "0" + seconds;
        } else {
            time += seconds + "";
        }

        return time;
    }

    /**
     * Sets audioUrl as the source and prepares on the calling thread, which blocks until prepare
     * returns. On any exception the trace is printed and playerIdle keeps its old value.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer player) {
        // reset puts the player in its idle state, where it needs a new data source and prepare
        // before it can play again. playerIdle records that for the click path.
        player.reset();
        playerIdle = true;
        // Stops the progress loop at once, so the bar is not repainted after being set to 0 below.
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;

        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);

        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime(0) returns, so the display looks the same as a freshly started
        // track.
        currentTimeView.setText("0:00");
    }

    /**
     * Reports true only when the active network has the validated capability. It returns false
     * when there is no active network, when capabilities are null, or when any exception occurs.
     */
    public boolean hasInternet(Context context) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities =
                    cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (capabilities != null) {
                result = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static void showMessage(ChapterVersesFragment173 chapterVersesFragment173, String messageToShow) {
        // The Snackbar is anchored to the fragment's layout found through rootView, so this works
        // only after onCreateView has inflated the view.
        Snackbar.make(chapterVersesFragment173.rootView.findViewById(R.id.chaptersFragmentLayout), messageToShow, Snackbar.LENGTH_SHORT).show();
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static void playFromStart(boolean chapterTwoIsAutoPlay) {
        if (chapterTwoIsAutoPlay) {
            // This runs only when autoplay was requested and an idle player exists. The player is
            // prepared again and rewound before starting.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    /**
     * Requires a prepared, non-null player. isPlaying is toggled rather than set, so it is only
     * correct when called while the flag is false. It installs the same completion listener as the
     * click path.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;

        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    MainActivity.selectedItem++;
                    resetPlayer(player);
                }
            });
        }
    }

    /**
     * Does nothing unless the player is playing. The progress callback is not removed here;
     * updateProgress stops posting itself on its next run because the player is no longer playing.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;

            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);

            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }
}
