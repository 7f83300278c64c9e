/*
 * Shows one verse in Sanskrit with a translation picked by a stored language setting, plus a
 * player that streams the verse's audio from a fixed URL. onCreateView fills the texts and
 * background, points the static view fields at the new layout, and wires the play button and seek
 * bar. The static methods share one MediaPlayer, the playing flag and playerIdle, so they carry
 * across instances of the fragment. Playback starts from the button, or from startPlayback when
 * autoplay is on and the activity is on page 11. updateProgress then reposts itself every 150 ms
 * through the shared handler, and resetPlayer, run on completion or from onPause, leaves the
 * player idle, so the next press must call preparePlayer before start.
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

import app.shared.common.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment91 extends Fragment {

    public View v;
    public int orientation;
    /**
     * Holds the state the button shows, flipped on each press rather than read from the player;
     * being static, it outlives the fragment instance that set it.
     */
    public static boolean playing = false;

    public ConstraintLayout chaptersLayout, playVerseLayout;

    public TextView sanskritVerseView, englishVerseView;

    /**
     * These views are held statically so the static player methods and the progress runnable can
     * reach them. Each call to onCreateView points them at the newest view.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, totalDurationView;
    public static SharedPreferences preferences;
    public static CountDownTimer countDownTimer = null;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by resetPlayer after MediaPlayer.reset and back to false only when preparePlayer
     * succeeds. The click handler uses it to decide whether to prepare again, and the seek bar
     * ignores touches while it is true.
     */
    private static boolean playerIdle = false;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public static String audioUrl;
    /**
     * Static, but it still needs an instance, because the snackbar is anchored on that fragment's
     * root view.
     */
    public static void showMessage(ChapterVersesFragment91 chapterVersesFragment91, String message) {AppUtils.displayMessage(chapterVersesFragment91.v, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }


    /**
     * Built with no Looper argument, so it posts to the looper of the thread that first
     * initializes this class; the runnable it runs touches views, which needs that to be the main
     * thread.
     */
    public static final Handler handler = new Handler();
    // Refreshes the seek bar and the elapsed time while the verse is playing
    public static final Runnable updateProgressRunnable = new Runnable() {
        public void run() {
            ChapterVersesFragment91.updateProgress();
            // updateProgress runs first and may schedule the next run. Pending runs are removed in
            // the click handler's pause branch and in resetPlayer, so the loop stops together with
            // playback.
            currentTimeView.setText(ChapterVersesFragment91.formatTime(ChapterVersesFragment91.mediaPlayer.getCurrentPosition()));
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle super_saved_state) {
        setHasOptionsMenu(true);
        v = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // The shared chapters list is hidden only in the day's-verse mode; otherwise its
        // visibility is left alone.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = v.findViewById(R.id.sanskritVerseText);
        englishVerseView = v.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // playTextView is looked up only in portrait, so in landscape the static field keeps
        // whatever an earlier portrait instance assigned; every later use checks orientation or
        // null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = v.findViewById(R.id.playTextView);
        }
        currentTimeView = v.findViewById(R.id.currentTime);
        totalDurationView = v.findViewById(R.id.totalDuration);
        playSeekBar = v.findViewById(R.id.playSeekBar);
        playButton = v.findViewById(R.id.playVerseButton);
        playVerseLayout = v.findViewById(R.id.playVerseLayout);
        playVerseLayout = v.findViewById(R.id.playVerseLayout);
        chaptersLayout = v.findViewById(R.id.chaptersFragmentLayout);

        // Kept in a static field so the click handler's offline message can read the language
        // setting.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode takes priority over the background choice. The choice defaults to 1, and any
        // value other than 1, 2 or 3 (for example 4 or 7) falls through to back_4.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A max of 100 makes progress a percent; updateProgress and the seek runnable both rely on
        // this scale.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/ChapterNine%2F11.mp3?alt=media&token=YOUR_ACCESS_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        String sanskritVerse, englishVerse, playText;

        // Values 1 and 2 share the Devanagari verse and differ only in the translation and button
        // label. Any other value, for example 3, uses the romanized verse and English. Landscape
        // puts the verse on one line, while portrait splits it at the half-verse.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "अवजानन्ति मां मूढा मानुषीं तनुमाश्रितम् | परं भावमजानन्तो मम भूतमहेश्वरम् ||११||";
            } else {
                sanskritVerse = "अवजानन्ति मां मूढा मानुषीं तनुमाश्रितम् |\nपरं भावमजानन्तो मम भूतमहेश्वरम् ||११||";
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText = "इस श्लोक को सुनें";
                    playTextView.setText(playText);
                }
                englishVerse = "जब मैं एक मानव के रूप में अवतार लेता हूं, तो मूर्ख लोग मेरा मजाक उड़ाते हैं। वे मेरे दिव्य स्वरूप को सभी चीजों के सर्वोच्च भगवान के रूप में नहीं जानते हैं।";
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText = "हा श्लोक ऐका";
                    playTextView.setText(playText);
                }
                englishVerse = "जेव्हा मी मानवसदृश रुपामध्ये अवतीर्ण होतो, तेव्हा मूर्ख लोक माझा उपहास करतात. अस्तित्वातील सर्व वस्तुंचा परम अधीश्वर म्हणून माझे दिव्य स्वरूप ते जाणत नाहीत.";
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "avaj\u0101nanti m\u0101\u1e41 m\u016b\u1e0dh\u0101 m\u0101nu\u1e63h\u012b\u1e41 tanum \u0101\u015bhritam para\u1e41 bh\u0101vam aj\u0101nanto mama bh\u016bta-mahe\u015bhvaram";
            } else {
                sanskritVerse = "avaj\u0101nanti m\u0101\u1e41 m\u016b\u1e0dh\u0101 m\u0101nu\u1e63h\u012b\u1e41 tanum \u0101\u015bhritam\npara\u1e41 bh\u0101vam aj\u0101nanto mama bh\u016bta-mahe\u015bhvaram";
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText = "Play This Verse";
                playTextView.setText(playText);
            }
            englishVerse = "When I descend in My personal form deluded persons are unable to recognize Me. They do not know the divinity of My personality, as the Supreme Lord of all beings.";
        }
        sanskritVerseView.setText(sanskritVerse);
        englishVerseView.setText(englishVerse);

        // With no player yet, a 2000 ms timer ticking every 500 ms is started. cancelTimer, called
        // from onPause, stops it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterNineTimerOne(this, 2000, 500);
            countDownTimer.start();
        }
        // The player is static, so it can already exist from an earlier instance. Autoplay
        // defaults to true and runs only when the activity's current page is 11, the verse number
        // shown here.
        if (mediaPlayer != null) {
            preparePlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
            if (autoplay && ChapterNineActivity.currentPage == 11) {
                ChapterVersesFragment91.startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A press is handled when a network is available, or when audio is already
                // playing, so pausing still works offline. playing is flipped first; if
                // MediaPlayer.create returns null, the flag is flipped back so it still matches
                // the idle button.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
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
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon follows the flipped flag, while the pause-or-start choice below
                    // follows the player's own isPlaying state.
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

                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // The completion listener is attached again on every press, replacing the
                    // previous one.
                    if (mediaPlayer != null) {
                        // Each completion adds one to MainActivity.selectedItem before the
                        // controls return to their stopped state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer1) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                resetPlayer(mediaPlayer1);
                            }
                        });
                    }
                } else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment91.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment91.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment91.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touches are ignored while the player is idle, because a reset player has no
                // duration to seek against.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided before the multiply, so integer division
                            // drops the remainder. For example, 120,000 ms at progress 25 gives
                            // 1,200 × 25 = 30,000 ms, while 125,050 ms at progress 100 gives 1,250
                            // × 100 = 125,000 ms, 50 ms short of the end.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * ((SeekBar) view).getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which moves the thumb
                // that the posted runnable then reads.
                return false;
            }

        });
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled and a playing player is reset; a paused player is not reset here,
        // so it keeps its position.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    public static void startPlayback() {
        // This flips playing rather than setting it, so playing is expected to be false on entry.
        // mediaPlayer must already be non-null, and onCreateView calls this only in that case.
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        // Starts with no prepare step, so the player must be in a prepared or paused state; the
        // onCreateView caller prepares it just before.
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Same completion behaviour as the click handler: the shared selection counter
                    // goes up by one and the controls return to stopped.
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    public static void cancelTimer() {
        // Cancels only the timer currently held in the static field; a null field, meaning no
        // timer was started, is skipped.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static String formatTime(long milli) {
        // Whole hours, minutes and seconds are peeled off with division and remainder. For
        // 3,725,000 ms this gives 1 h, then 125,000 ms leaves 2 min, then 5,000 ms leaves 5 s. The
        // hour piece is passed only when it is above zero, seconds under 10 get a leading "0", and
        // minutes are never padded.
        int hours = (int) (milli / 3600000);
        milli %= 3600000;
        int minutes = (int) (milli / 60000);
        milli %= 60000;
        int seconds = (int) (milli / 1000);
        return AppUtils.join(hours > 0 ? AppUtils.joinIntString(hours, ":") : "", minutes, ":", AppUtils.joinStringInt(seconds < 10 ? "0" : "", seconds));
    }

    public static void preparePlayer() {
        try {
            // prepare is the blocking call and runs on the calling thread. Any failure is only
            // printed and leaves playerIdle unchanged, so the next press tries to prepare again.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // reset sends the player back to its idle state and drops its data source; preparePlayer
        // has to run before it can start again.
        mediaPlayer.reset();
        playerIdle = true;
        // Pending progress runs are removed here so none of them reads the player after its reset.
        handler.removeCallbacks(updateProgressRunnable);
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
            // Progress is the played share as a percent of the max of 100 set in onCreateView. For example,
            // 30,000 of 120,000 ms gives 25. The update is rescheduled only while playing, so a
            // pause or completion ends the 150 ms loop.
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration()) * ((float) 100)));
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }

    /**
     * The result is true only when the active network reports NET_CAPABILITY_INTERNET. When there
     * is no active network, getNetworkCapabilities returns null and the result stays false. Any
     * exception is printed and also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                result = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }
}
