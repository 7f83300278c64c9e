/*
 * Shows one verse in a script picked from the saved language and the screen orientation, and plays
 * its streamed audio through one static MediaPlayer with a play button, a percentage seek bar and
 * time labels. Static fields hold the player, the playback flags and the latest inflated views, so
 * the static methods can drive the same player and controls from outside the fragment. A Handler
 * reposts a progress runnable every 150 ms while audio plays, and pausing or resetting removes it.
 * Once resetPlayer runs, the player is idle and prepareMedia must set the source and prepare again
 * before start() can work.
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

import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * The fragment builds its views in onCreateView, while most playback logic lives in static methods
 * that act on the shared static fields below.
 */
public class
ChapterVersesFragment309 extends Fragment {

    /**
     * Kept so showMessage can anchor its snackbar on this fragment's layout.
     */
    View rootView;
    /**
     * Read from the current configuration; in landscape the play label is not looked up, so
     * playText is only assigned in portrait.
     */
    private int orientation;
    private TextView sanskritText, englishText;
    /**
     * Static, so it outlives a single fragment instance; it stays null until the first play tap
     * creates it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true by resetPlayer and back to false by a successful prepareMedia; while true,
     * seeking is ignored and a play tap re-prepares first.
     */
    private static boolean playerIdle = false;
    /**
     * These point at the views of the most recently inflated instance, which the static methods
     * update.
     */
    @SuppressLint("StaticFieldLeak") public static TextView currentTimeText, totalDurationText, playText;

    @SuppressLint("StaticFieldLeak") private static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak") private static Button playButton;
    public static String audioUrl;
    private ConstraintLayout contentLayout, playVerseLayout;
    public static SharedPreferences preferences;

    /**
     * The one Handler that runs the progress loop; removing updateProgressRunnable from it stops
     * the loop.
     */
    private static final Handler handler = new Handler();

    private void showMessage(String s) {
        AppUtils.showMessage(rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }

    /**
     * Each tick calls updateProgress, which reposts this runnable only while the player is
     * playing, so the chain ends by itself once playback stops; the time label is refreshed on
     * every tick.
     */
    private static final Runnable updateProgressRunnable = new Runnable() {
        @SuppressLint("DefaultLocale")
        @Override
        public void run() {
            ChapterVersesFragment309.updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };

    /**
     * Tracks the state the button shows, and play taps flip it rather than set it from the player.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint({"ClickableViewAccessibility", "setTextI18n"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When today's verse is on show, the chapter list is hidden behind this fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In portrait the layout has a play label, so it is the only orientation that looks one
        // up.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // A saved night mode overrides the background choice; a value of 1, 2 or 3 picks a
        // matching pair, and any other value falls to back_4 with the fourth player colour.
        int backPos = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backPos == 1) {
            contentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backPos == 2) {
            contentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backPos == 3) {
            contentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            contentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A maximum of 100 makes seek progress a percentage of the track, which the seek listener
        // and updateProgress both rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFive%2F24.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and differ in the label and translation,
        // while any other value uses the transliteration and English text. In landscape the verse
        // sits on one line; in portrait a \n splits it into two.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("\u092f\u094b\u093d\u0928\u094d\u0924:\u0938\u0941\u0916\u094b\u093d\u0928\u094d\u0924\u0930\u093e\u0930\u093e\u092e\u0938\u094d\u0924\u0925\u093e\u0928\u094d\u0924\u091c\u094d\u0930\u094d\u092f\u094b\u0924\u093f\u0930\u0947\u0935 \u092f: \u0964 \u0938 \u092f\u094b\u0917\u0940 \u092c\u094d\u0930\u0939\u094d\u092e\u0928\u093f\u0930\u094d\u0935\u093e\u0923\u0902 \u092c\u094d\u0930\u0939\u094d\u092e\u092d\u0942\u0924\u094b\u093d\u0927\u093f\u0917\u091a\u094d\u091b\u0924\u093f \u0964\u0964\u0968\u096a\u0964\u0964");
            } else {
                sanskritText.setText("\u092f\u094b\u093d\u0928\u094d\u0924:\u0938\u0941\u0916\u094b\u093d\u0928\u094d\u0924\u0930\u093e\u0930\u093e\u092e\u0938\u094d\u0924\u0925\u093e\u0928\u094d\u0924\u091c\u094d\u0930\u094d\u092f\u094b\u0924\u093f\u0930\u0947\u0935 \u092f: \u0964\n\u0938 \u092f\u094b\u0917\u0940 \u092c\u094d\u0930\u0939\u094d\u092e\u0928\u093f\u0930\u094d\u0935\u093e\u0923\u0902 \u092c\u094d\u0930\u0939\u094d\u092e\u092d\u0942\u0924\u094b\u093d\u0927\u093f\u0917\u091a\u094d\u091b\u0924\u093f \u0964\u0964\u0968\u096a\u0964\u0964");
            }

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("वह जिसकी खुशी दिल में है, जो दिल में सक्रिय है और दिल में खुशी का अनुभव करता है, और वह जिसका लक्ष्य दिल में है वास्तव में एक परिपूर्ण योगी है। वह ब्रह्म में मुक्त हो जाता है और अंत में ब्रह्म को प्राप्त करता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("\u091c\u094d\u092f\u093e\u091a\u0947 \u0938\u0941\u0916 \u0905\u0902\u0924\u0903\u0915\u0930\u0923\u093e\u0924 \u0906\u0939\u0947, \u0924\u094b \u0905\u0902\u0924\u0930\u093e\u0924 \u0938\u0915\u094d\u0930\u0940\u092f \u0906\u0939\u0947 \u0906\u0923\u093f \u0905\u0902\u0924\u0930\u093e\u0924\u091a \u0906\u0928\u0902\u0926 \u0905\u0928\u0941\u092d\u0935\u0924 \u0905\u0938\u0924\u094b \u0906\u0923\u093f \u091c\u094d\u092f\u093e\u091a\u0947 \u0927\u094d\u092f\u0947\u092f \u0905\u0902\u0924\u0930\u093e\u0924\u091a \u0906\u0939\u0947 \u0924\u094b \u0935\u093e\u0938\u094d\u0924\u0935\u093f\u0915\u092a\u0923\u0947 \u092a\u0930\u093f\u092a\u0942\u0930\u094d\u0923 \u092f\u094b\u0917\u0940 \u0906\u0939\u0947. \u0924\u094b \u092c\u094d\u0930\u0939\u094d\u092e\u093e\u092e\u0927\u094d\u092f\u0947 \u092e\u0941\u0915\u094d\u0924 \u0939\u094b\u0924\u094b \u0906\u0923\u093f \u0936\u0947\u0935\u091f\u0940 \u092c\u094d\u0930\u092e\u094d\u0939\u093e\u091a\u0940 \u092a\u094d\u0930\u093e\u092a\u094d\u0924\u0940 \u0915\u0930\u0924\u094b.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("yo 'nta\u1e25-sukho 'ntar-\u0101r\u0101mas tath\u0101ntar-jyotir eva ya\u1e25 sa yog\u012b brahma-nirv\u0101\u1e47a\u1e41 brahma-bh\u016bto 'dhigachchhati");
            } else {
                sanskritText.setText("yo 'nta\u1e25-sukho 'ntar-\u0101r\u0101mas tath\u0101ntar-jyotir eva ya\u1e25\nsa yog\u012b brahma-nirv\u0101\u1e47a\u1e41 brahma-bh\u016bto 'dhigachchhati");
            }

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            englishText.setText("Those who are happy within themselves, enjoying the delight of God within, and are illumined by the inner light, such yogis are united with the Lord and are liberated from material existence.");
        }

        // With no player yet, nothing is prepared here; a timer built with this fragment, 2000 and
        // 500 is started instead.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimerChapter5Verse24(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left from an earlier instance is prepared again, and any failure there is only
        // logged. It then auto-starts only when the IsAutoPlay preference (default true) is set
        // and ChapterFiveActivity.currentVerse is 24.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 24)
                startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                // A tap goes through when a validated network exists, or when audio is already
                // playing, so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first; if creation yields no player, it is flipped back
                    // and the tap does nothing more.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns a player that is already prepared, or null if
                        // it fails.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // A player idle after completion or reset needs its source set and
                        // prepare() called before start().
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    // The label and icon follow the flipped flag, while the real pause or start
                    // below follows isPlaying().
                    if (playing) {
                        if (playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        // The progress loop is removed before pausing so no further tick runs.
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        ChapterVersesFragment309.updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion MainActivity.selectedItem is incremented, then the player
                        // is reset to idle and the controls go back to their play state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language setting as the verse text,
                    // with English for any value other than 1 or 2.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage("कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage("कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage("Please Connect to Internet..");
                    }
                }
            }
        });

        // Returning false lets the SeekBar handle the touch itself and move its thumb.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint({"ClickableViewAccessibility", "DefaultLocale"})
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is a percentage of the track duration
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });

        return rootView;
    }

    /**
     * Returns true only when the active network reports the validated capability. With no active
     * network the capabilities are null and the result is false, and any exception thrown here is
     * logged and also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Acts only when asked to resume, a player exists and it is not already playing. It re-prepares
     * before rewinding to 0.
     */
    public static void playFromStart(boolean resumeVerse) {
        if (resumeVerse) {
            if (ChapterVersesFragment309.mediaPlayer != null) {
                if (ChapterVersesFragment309.mediaPlayer.isPlaying() == false) {
                    ChapterVersesFragment309.prepareMedia();
                    ChapterVersesFragment309.mediaPlayer.seekTo(0);
                    // startPlayback flips playing rather than setting it to true.
                    startPlayback();
                }
            }
        }
    }

    /**
     * mediaPlayer must be non-null and prepared when this is called, since start() is called on it
     * directly. It shows the pause icon, starts audio, begins the progress loop and sets the same
     * completion handling as a play tap.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        ChapterVersesFragment309.updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    /**
     * Safe to call before any timer exists, because the null check skips cancel().
     */
    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Does nothing unless audio is playing. The progress runnable is not removed here; it stops on
     * its next tick, when isPlaying() is false.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playText != null)
                playText.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Hours show only when nonzero and minutes are not padded: 65000 ms gives "1:05", and 3725000
     * ms gives 3725 s, 62 min and 1 h, so "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int seconds = (int) (milliseconds / 1000);
        int minutes = seconds / 60;
        int hours = minutes / 60;

        seconds = seconds % 60;
        minutes = minutes % 60;
        StringBuilder result = new StringBuilder();

        if (hours > 0) result.append(hours).append(":");
        result.append(minutes).append(":");
        if (seconds < 10) result.append("0");
        result.append(seconds);

        return result.toString();
    }

    /**
     * After reset() the player is back in the idle state, so it needs the data source set and
     * prepare() called again before start() will work. Any failure is only logged and leaves the
     * seek bar as it was.
     */
    public static void prepareMedia() {
        try {
            // setDataSource is only accepted in the idle state, so this belongs after reset(); in
            // any other state the exception is caught and logged, and playerIdle stays as it was.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset() returns the player to idle, which playerIdle records so a later play tap or
        // playFromStart calls prepareMedia.
        mp.reset();
        playerIdle = true;
        // Stops the progress loop, so it cannot move the bar after it is zeroed below.
        handler.removeCallbacks(updateProgressRunnable);
        playing = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Requires a non-null mediaPlayer. For a position of 30000 ms in a 120000 ms track the bar
     * goes to 25, and the runnable is reposted 150 ms later only while playing, which keeps the
     * loop going.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();

        // Stop the media player if it is playing
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Playing audio is reset to idle when the fragment pauses; a player that is already
            // paused is left prepared at its current position.
            resetPlayer(mediaPlayer);
        }
    }
}
