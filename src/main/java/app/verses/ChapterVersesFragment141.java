/*
 * Shows one verse of chapter fourteen with its translation, and streams the verse's audio with a
 * play button, a percentage seek bar and elapsed and total time labels. The MediaPlayer, the
 * player views and the flags are static, so the static helpers, the completion listeners and the
 * auto-play timer all act on whatever onCreateView stored last. Playback runs from start through
 * updateProgress, which reposts progressUpdater every 150 ms while playing, to onPlaybackComplete,
 * which resets the player and marks it idle. preparePlayer must then run before the next start.
 * Pausing the fragment cancels the timer and ends playback through that same reset path.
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

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment141 extends Fragment {
    /**
     * The player views are kept in static fields so the static playback helpers can reach them.
     * Each call to onCreateView overwrites them with the views of the newly inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true once onPlaybackComplete has reset the player, which leaves it with no data
     * source. While it is true, the click handler calls preparePlayer before starting and the seek
     * listener ignores touches.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences sharedPreferences;
    public static final Handler handler = new Handler();
    /**
     * Forms a polling loop with updateProgress: that method reposts this runnable every 150 ms
     * only while the player is playing, so the loop stops on its own after a pause or the end of
     * the track. removeCallbacks stops it sooner.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };

    public View rootView;
    public static boolean playing = false;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public static CountDownTimer countDownTimer = null;
    public TextView sanskritText, englishText;
    public int orientation;

    public static void showMessage(ChapterVersesFragment141 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // The name is recorded exactly as written, even though this fragment shows a chapter
        // verse.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is only looked up outside landscape. Every later write to it is guarded
        // either by the same orientation test or by a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        sharedPreferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // The background index defaults to 1. Night mode takes precedence over it, and any value
        // other than 1, 2 or 3 falls through to the fourth background and player colour.
        int back = sharedPreferences.getInt("Background", 1);
        if (sharedPreferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (back == 1) {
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
        }

        // The bar runs from 0 to 100, so its progress is a percentage of the track. Both the seek
        // conversion and updateProgress rely on this range.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/audio-app.example/o/ChapterFourteen%2F14.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // SelectLanguage defaults to 1. Values 1 and 2 share the same verse text and differ only
        // in the play label and the translation. Any other value shows the Latin-script verse with
        // the English label and translation. In portrait the verse is split onto two lines at the
        // \n; in landscape it stays on one line.
        int select = sharedPreferences.getInt("SelectLanguage", 1);
        if (select == 1 || select == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("\u092f\u0926\u093e \u0938\u0924\u094d\u0924\u094d\u0935\u0947 \u092a\u094d\u0930\u0935\u0943\u0926\u094d\u0927\u0947 \u0924\u0941 \u092a\u094d\u0930\u0932\u092f\u0902 \u092f\u093e\u0924\u093f \u0926\u0947\u0939\u092d\u0943\u0924\u094d | \u0924\u0926\u094b\u0924\u094d\u0924\u092e\u0935\u093f\u0926\u093e\u0902 \u0932\u094b\u0915\u093e\u0928\u092e\u0932\u093e\u0928\u094d\u092a\u094d\u0930\u0924\u093f\u092a\u0926\u094d\u092f\u0924\u0947 ||\u0967\u096a||");
            } else {
                sanskritText.setText("\u092f\u0926\u093e \u0938\u0924\u094d\u0924\u094d\u0935\u0947 \u092a\u094d\u0930\u0935\u0943\u0926\u094d\u0927\u0947 \u0924\u0941 \u092a\u094d\u0930\u0932\u092f\u0902 \u092f\u093e\u0924\u093f \u0926\u0947\u0939\u092d\u0943\u0924\u094d |\n\u0924\u0926\u094b\u0924\u094d\u0924\u092e\u0935\u093f\u0926\u093e\u0902 \u0932\u094b\u0915\u093e\u0928\u092e\u0932\u093e\u0928\u094d\u092a\u094d\u0930\u0924\u093f\u092a\u0926\u094d\u092f\u0924\u0947 ||\u0967\u096a||");
            }
            if (select == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                englishText.setText("\u091c\u092c \u092e\u0928\u0941\u0937\u094d\u092f \u0915\u093e \u092e\u0943\u0924\u094d\u092f\u0942  \u0938\u0924\u094d\u0935\u0917\u0941\u0923 \u092e\u0947\u0902 \u0939\u094b\u0924\u093e \u0939\u0948, \u0924\u094b \u0935\u0939 \u092e\u0939\u0930\u094d\u0937\u093f \u0915\u0947 \u0909\u091a\u094d\u091a \u092a\u0935\u093f\u0924\u094d\u0930 \u0917\u094d\u0930\u0939\u094b\u0902 \u0915\u094b \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0915\u0930\u0924\u093e \u0939\u0948\u0964");

            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishText.setText("\u091c\u0947\u0935\u094d\u0939\u093e \u092e\u0928\u0941\u0937\u094d\u092f\u093e\u091a\u093e \u0938\u0924\u094d\u0924\u094d\u0935\u0917\u0941\u0923\u093e\u092e\u0927\u094d\u092f\u0947 \u092e\u0943\u0924\u094d\u092f\u0942 \u0939\u094b\u0924\u094b, \u0924\u0947\u0935\u094d\u0939\u093e \u0924\u094b \u092e\u0939\u0930\u094d\u0937\u0940\u0902\u091a\u094d\u092f\u093e \u0909\u091a\u094d\u091a\u0924\u0930 \u092a\u0935\u093f\u0924\u094d\u0930 \u0917\u094d\u0930\u0939\u0932\u094b\u0915\u093e\u0902\u0928\u093e \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0939\u094b\u0924\u094b.  ");
            }

        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("yad\u0101 sattve prav\u1e5biddhe tu pralaya\u1e41 y\u0101ti deha-bh\u1e5bit tadottama-vid\u0101\u1e41 lok\u0101n amal\u0101n pratipadyate");
            } else {
                sanskritText.setText("yad\u0101 sattve prav\u1e5biddhe tu pralaya\u1e41 y\u0101ti deha-bh\u1e5bit\ntadottama-vid\u0101\u1e41 lok\u0101n amal\u0101n pratipadyate");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            englishText.setText("Those who die with predominance of sattva reach the pure abodes (which are free from rajas and tamas) of the learned. ");
        }

        // With no player yet, a timer is started with 2000 and 500 ms arguments instead of
        // building one here. Its handling lives in ChapterFourteenAutoPlay14Timer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterFourteenAutoPlay14Timer(this, 2000L, 500L);
            countDownTimer.start();
        }

        // A player left over from an earlier view is prepared again and its duration is shown. It
        // only starts on its own when auto-play is on, which is the default, and the activity's
        // current verse is 14.
        if (mediaPlayer != null) {
            preparePlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (sharedPreferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterFourteenActivity.currentVerse == 14) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check is skipped while audio is already playing, so the button can
                // still pause playback while offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The playing flag is flipped before the player exists. If MediaPlayer.create
                    // fails and returns null, the flag is flipped back and the click does nothing
                    // else.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        preparePlayer();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state decides between pause and start; the playing flag
                    // only drives the icon and the label. Pausing removes the pending progress
                    // callback, so the polling loop stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // The shared selectedItem counter is advanced only when a track
                                // plays to its end. A stop triggered by onPause calls
                                // onPlaybackComplete directly and leaves the counter unchanged.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }


                } else {
                    // The English message is the default. Language choices 1 and 2 replace it with
                    // their own text.
                    String text = "Please Connect to Internet..";
                    int select = sharedPreferences.getInt("SelectLanguage", 1);
                    if (select == 1) {
                        text = "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902";

                    } else if (select == 2) {
                        text = "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e";
                    }
                    showMessage(ChapterVersesFragment141.this, text);
                }

            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while there is no player or while the player is reset and
                // idle, because seeking needs a prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is integer-divided by 100 before it is multiplied. For
                            // example, a duration of 185000 ms at progress 40 gives 1850 × 40 =
                            // 74000 ms, and up to 99 ms of the duration is dropped per step.
                            int playPositionInMillisecConverted = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecConverted);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch as usual, so the bar still
                // moves under the finger.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both the pending auto-play timer and any playing audio are stopped when the fragment
        // pauses. Playback ends through the same reset as a finished track, so the player comes
        // back idle.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Used for auto-play when a prepared player already exists. It assumes mediaPlayer is non-null
     * and ready, and it attaches the same completion handling as the play button.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * The timer is cancelled but the field keeps its reference, so calling this again is harmless.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits the milliseconds into whole hours, minutes and seconds, and pads single-digit seconds
     * with a leading "0". For example, 3723000 ms gives hours 1, minutes 123000 / 60000 = 2 and
     * seconds 3000 / 1000 = 3 with the "0" pad. AppUtils then assembles these parts.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) (milliseconds % 3600000) / 60000;
        int seconds = (int) ((milliseconds % 60000) / 1000);
        String hoursText = hours > 0 ? AppUtils.numberWithText(hours, ":") : "";
        String secondsText = seconds < 10 ? "0" : "";
        return AppUtils.joinParts(hoursText, minutes, ":", AppUtils.textWithNumber(secondsText, seconds));
    }

    /**
     * Sets the stored URL as the data source and prepares it synchronously. Any exception is
     * printed and swallowed, and in that case playerIdle and the seek bar are left as they were.
     */
    public static void preparePlayer() {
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
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to its idle state and drops its data source. That is why
        // playerIdle is set here and preparePlayer is needed before the next start.
        mp.reset();
        playerIdle = true;
        // Stops the 150 ms progress loop, then puts the button, label, bar and time text back to
        // their not-playing state.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The current position is taken as a fraction of the duration and scaled to the bar's
            // 0 to 100 range. For example, 30000 / 120000 × 100 = 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150L);
        }
    }
    /**
     * The result is true only when the active network reports NET_CAPABILITY_VALIDATED. It is
     * false when there is no active network, because the capabilities are then null, and it is
     * also false when any exception is caught.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

            isNetworkAvailable = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isNetworkAvailable;
    }
}
