/*
 * Shows one verse screen with its text and a player for audio loaded from audioUrl. onCreateView
 * fills the verse and translation by the saved language and the screen orientation, paints the
 * background by the saved theme, and wires the play button and the seek bar. Player state lives in
 * static fields (the MediaPlayer, the playing and idle flags, and the views) so the static
 * playback methods can be called without an instance. The player is created on the first play
 * click, reset on completion or when a playing screen pauses, and prepared again from audioUrl
 * before reuse. While audio plays, updateProgress and progressUpdater repost each other on the
 * shared handler every 150 ms to move the bar and the time label.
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
 * The view and player fields used by the static methods are static, so each new instance
 * overwrites the ones set by the previous instance when its view is created.
 */
public class ChapterVersesFragment57 extends Fragment {
    public View rootView;
    public ConstraintLayout chapterLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Null until the first successful play click creates it; after that it is reused by being
     * reset and prepared again rather than created anew.
     */
    public static MediaPlayer mp = null;
    /**
     * Set true by resetPlayer and false after a successful prepare; while it is true, the click
     * handler prepares the source again and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    /**
     * Shared by all instances; only progressUpdater is posted to it, and removeCallbacks with that
     * runnable stops the progress loop.
     */
    public static final Handler handler = new Handler();
    public static String audioUrl;
    public static SharedPreferences sp;
    public ConstraintLayout playVerseLayout;
    public int orientation;

    /**
     * Runs on the handler. updateProgress reposts this runnable while audio plays, so each run
     * moves the bar, schedules the next run and refreshes the elapsed time label.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            ChapterVersesFragment57.updateProgress();
            long currentPosition = mp.getCurrentPosition();
            currentTimeView.setText(ChapterVersesFragment57.formatTime(currentPosition));

        }
    };
    /**
     * Drives the play or pause icon. Clicks and startPlayback flip it, and pausePlayback and
     * resetPlayer clear it, while the choice to pause or start follows mp.isPlaying() instead.
     */
    public static boolean isPlaying = false;
    /**
     * Holds the auto-play timer started in onCreateView so that onPause can cancel it.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * Shows a short snackbar anchored to the fragment's root view and its chapter layout id.
     */
    public static void showSnackbar(ChapterVersesFragment57 chapterVersesFragment57, String messsage) {
        AppUtils.showSnackbar(chapterVersesFragment57.rootView, R.id.chaptersFragmentLayout, messsage, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records the fixed screen name in the shared activity field for other code to read.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // The chapter list is hidden only when the activity's today-verse flag is set.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        // In landscape playTextView is not looked up, so the static field keeps whatever it held
        // before. Later code only touches it in non-landscape branches or behind null checks.
        orientation=getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout =  rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout =  rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Kept in the static sp so the click handler reads the language setting at click time.
        sp = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int theme = sp.getInt("Background", 1);
        boolean isNightMode = sp.getBoolean("IsNightMode", false);
        // Night mode overrides the theme number. Themes 1 to 3 each have their own background and
        // player color, and any other value falls to the fourth set. For example, night off with
        // theme 7 gives back_4 and playerColorFour.
        if (isNightMode) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (theme == 1) {
                chapterLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (theme == 2) {
                chapterLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (theme == 3) {
                chapterLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chapterLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The bar works in percent: updateProgress sets 0 to 100, and the seek handler turns the
        // percent back into milliseconds.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFive%2F17.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Settings 1 and 2 share one verse text and differ only in the prompt and translation. Any
        // other value uses the third set, with the English translation. Landscape keeps the verse
        // on one line, while portrait breaks it with a newline.
        int lan = sp.getInt("SelectLanguage", 1);
        if (lan == 1 || lan == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("\u0924\u0926\u094d\u092c\u0941\u0926\u094d\u0927\u092f\u0938\u094d\u0924\u0926\u093e\u0924\u094d\u092e\u093e\u0928\u0938\u094d\u0924\u0928\u094d\u0928\u093f\u0937\u094d\u0920\u093e\u0938\u094d\u0924\u0924\u094d\u092a\u0930\u093e\u092f\u0923\u093e: | \u0917\u091a\u094d\u091b\u0928\u094d\u0924\u094d\u092f\u092a\u0941\u0928\u0930\u093e\u0935\u0943\u0924\u094d\u0924\u093f\u0902 \u091c\u094d\u091e\u093e\u0928\u0928\u093f\u0930\u094d\u0927\u0942\u0924\u0915\u0932\u094d\u092e\u0937\u093e: ||\u0967\u096d||");
            } else {
                sanskritText.setText("\u0924\u0926\u094d\u092c\u0941\u0926\u094d\u0927\u092f\u0938\u094d\u0924\u0926\u093e\u0924\u094d\u092e\u093e\u0928\u0938\u094d\u0924\u0928\u094d\u0928\u093f\u0937\u094d\u0920\u093e\u0938\u094d\u0924\u0924\u094d\u092a\u0930\u093e\u092f\u0923\u093e: |\n\u0917\u091a\u094d\u091b\u0928\u094d\u0924\u094d\u092f\u092a\u0941\u0928\u0930\u093e\u0935\u0943\u0924\u094d\u0924\u093f\u0902 \u091c\u094d\u091e\u093e\u0928\u0928\u093f\u0930\u094d\u0927\u0942\u0924\u0915\u0932\u094d\u092e\u0937\u093e: ||\u0967\u096d||");
            }
            if (lan == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("\u091c\u092c \u092e\u0928\u0941\u0937\u094d\u092f \u0915\u0940 \u092c\u0941\u0926\u094d\u0927\u093f, \u092e\u0928, \u092d\u0915\u094d\u0924\u093f \u0914\u0930 \u0906\u0936\u094d\u0930\u092f \u0938\u092d\u0940 \u0926\u0947\u0935\u0924\u093e\u0913\u0902 \u092a\u0930 \u0928\u093f\u0936\u094d\u091a\u093f\u0924 \u0939\u094b \u091c\u093e\u0924\u0947 \u0939\u0948\u0902, \u0924\u094b \u0909\u0938\u0915\u093e \u0938\u093e\u0930\u093e \u092e\u0948\u0932 \u092a\u0942\u0930\u0940 \u0924\u0930\u0939 \u0938\u0947 \u0928\u0937\u094d\u091f \u0939\u094b \u091c\u093e\u0924\u093e \u0939\u0948 \u0914\u0930 \u0907\u0938 \u0924\u0930\u0939 \u0935\u0939 \u0906\u0938\u093e\u0928\u0940 \u0938\u0947 \u092e\u0941\u0915\u094d\u0924\u093f \u0915\u093e \u092e\u093e\u0930\u094d\u0917 \u092a\u094d\u0930\u0936\u0938\u094d\u0924 \u0915\u0930 \u0932\u0947\u0924\u093e \u0939\u0948\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("\u091c\u0947\u0935\u094d\u0939\u093e \u092e\u0928\u0941\u0937\u094d\u092f\u093e\u091a\u0940 \u092c\u0941\u0926\u094d\u0927\u0940, \u092e\u0928, \u0928\u093f\u0937\u094d\u0920\u093e \u0906\u0923\u093f \u0906\u0936\u094d\u0930\u092f \u0939\u0947 \u0938\u0930\u094d\u0935 \u092d\u0917\u0935\u0902\u0924\u093e\u0902\u0935\u0930 \u0938\u094d\u0925\u093f\u0930 \u0939\u094b\u0924\u0947 \u0924\u0947\u0935\u094d\u0939\u093e \u092a\u0942\u0930\u094d\u0923 \u091c\u094d\u091e\u093e\u0928\u093e\u0926\u094d\u0935\u093e\u0930\u0947 \u0924\u094d\u092f\u093e\u091a\u0940 \u0938\u0930\u094d\u0935 \u0915\u0932\u094d\u092e\u0937\u0947 \u0927\u0941\u0924\u0932\u0940 \u091c\u093e\u0924\u093e\u0924 \u0906\u0923\u093f \u092f\u093e\u092a\u094d\u0930\u092e\u093e\u0923\u0947 \u0924\u094b \u0938\u0939\u091c \u092e\u0941\u0915\u094d\u0924\u0940\u092a\u0925\u093e\u0935\u0930 \u0905\u0917\u094d\u0930\u0947\u0938\u0930 \u0939\u094b\u0924\u094b.   ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("tad-buddhayas tad-\u0101tm\u0101nas tan-ni\u1e63h\u1e6dh\u0101s tat-par\u0101ya\u1e47\u0101\u1e25 gachchhantyapunar-\u0101v\u1e5bitti\u1e41 j\u00f1\u0101na-nirdh\u016bta-kalma\u1e63h\u0101\u1e25");
            } else {
                sanskritText.setText("tad-buddhayas tad-\u0101tm\u0101nas tan-ni\u1e63h\u1e6dh\u0101s tat-par\u0101ya\u1e47\u0101\u1e25\ngachchhantyapunar-\u0101v\u1e5bitti\u1e41 j\u00f1\u0101na-nirdh\u016bta-kalma\u1e63h\u0101\u1e25");
            }
            englishText.setText("Those whose intellect is fixed in God, who are wholly absorbed in God, with firm faith in Him as the supreme goal, such persons quickly reach the state from which there is no return, their sins having been dispelled by the light of knowledge.");
        }

        // With no player yet, a timer of the custom auto-play type is started with this fragment
        // and the values 2000 and 500. onPause cancels it through cancelCountDown.
        if (mp == null) {
            countDownTimer = new ChapterFiveVerse17AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }
        // With a player left from earlier, its source is set again and the total time shown.
        // Playback starts at once when auto-play is on (it defaults to true) and the activity's
        // current verse is 17.
        if (mp != null) {
            prepareMediaPlayer();
            totalDurationView.setText(formatTime(mp.getDuration()));
            boolean isAutoPlay = sp.getBoolean("IsAutoPlay", true);

            if (isAutoPlay && ChapterFiveActivity.currentVerse == 17) {
                startPlayback();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Offline clicks are refused with a message in the saved language, except when
                // audio is already playing, so pausing still works without a network.
                if (!isNetworkAvailable(getContext()) && !(mp != null && mp.isPlaying())) {
                    int lang = sp.getInt("SelectLanguage", 1);
                    if (lang == 1) {
                        showSnackbar(ChapterVersesFragment57.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (lang == 2) {
                        showSnackbar(ChapterVersesFragment57.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment57.this, "Please Connect to Internet..");
                    }
                    return;
                }

                // The flag is flipped first to pick the icon. If no player can be made, it is
                // flipped back so it still matches the button.
                isPlaying = !isPlaying;

                // MediaPlayer.create returns null when it fails, and the check just below handles
                // that case.
                if (mp == null) {
                    mp = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMediaPlayer();
                }


                if (mp == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationView.setText(formatTime(mp.getDuration()));

                if (isPlaying) {
                    if (playTextView != null) {
                        playTextView.setVisibility(View.INVISIBLE);
                    }
                    playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null) {
                        playTextView.setVisibility(View.VISIBLE);
                    }
                    playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }

                // Whether to pause or start follows the player's actual state. Pausing also
                // removes the pending progress update, so the loop stops.
                if (mp.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mp.pause();
                } else {
                    mp.start();
                    updateProgress();
                }

                if (mp != null) {
                    // On completion the shared selectedItem is advanced and the player is reset,
                    // which sets playerIdle so that the next click prepares the source again.
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            MainActivity.selectedItem++;
                            resetPlayer(mediaPlayer);
                        }
                    });
                }

            }
        });


        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touches are ignored when there is no player or the player has been reset,
                // because it then has no source to seek in.
                if (mp != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Calculate the target time based on the SeekBar progress
                            int totalDuration = mp.getDuration();
                            // Percent is converted to milliseconds with integer math. For example,
                            // 125000 ms / 100 = 1250, and a progress of 40 gives 1250 * 40 =
                            // 50000.
                            int seekTo = totalDuration / 100 * ((SeekBar) view).getProgress();

                            // Seek to the calculated target time
                            mp.seekTo(seekTo);

                            // Update the current time display on the screen
                            long currentPosition = mp.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentPosition));
                        }
                    });
                }
                // Returning false lets the bar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending auto-play before the screen goes away. A playing verse is reset, while a
        // paused one keeps its position.
        cancelCountDown();
        if (mp != null && mp.isPlaying()) {
            resetPlayer(mp);
        }
    }


    /**
     * Flips isPlaying, shows the pause icon, starts mp and begins the progress loop. mp must
     * already be prepared. The completion handling matches the click handler's.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mp.start();
        updateProgress();
        if (mp != null) {
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    public static void restartIfRequested(boolean restart) {
        if (restart) {
            // A restart is ignored while audio is playing. Otherwise the source is
            // prepared again, playback rewinds to 0, and it starts.
            if (mp != null && !mp.isPlaying()) {
                prepareMediaPlayer();
                mp.seekTo(0);
                startPlayback();
            }
        }
    }

    /**
     * Does nothing when no timer was ever started.
     */
    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Has no effect unless audio is playing. Unlike resetPlayer it keeps the position, and
     * updateProgress stops reposting once the player is paused.
     */
    public static void pausePlayback() {
        if (mp != null && mp.isPlaying()) {
            mp.pause();
            isPlaying = false;
            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Splits the time into hours, minutes and seconds. For example, 3723000 ms gives 1 hour, a
     * remainder of 123000, then 2 minutes, then 3 seconds. The hour part is built only when hours
     * is above 0, and seconds below 10 are passed with a "0" prefix.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (60 * 60 * 1000));
        long remainingMillis = milliseconds % (60 * 60 * 1000);
        int minutes = (int) (remainingMillis / (60 * 1000));
        remainingMillis %= (60 * 1000);
        int seconds = (int) (remainingMillis / 1000);

        String hoursPart = hours > 0 ? AppUtils.numberThenText(hours, ":") : "";
        return AppUtils.joinParts(hoursPart, minutes, ":", AppUtils.textThenNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Sets audioUrl as the source and prepares it synchronously. Any exception is printed and
     * leaves playerIdle unchanged, so the next click tries again.
     */
    public static void prepareMediaPlayer() {
        try {
            // The bar is cleared after preparing, so a fresh source always starts at 0.
            mp.setDataSource(audioUrl);
            mp.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The parameter shadows the static field: completion callbacks pass their own player and
     * onPause passes mp. After a reset the player needs a new source and prepare, which playerIdle
     * signals, and the display returns to the play icon at 0:00.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Converts position to percent, for example 30000 of 120000 ms gives 0.25 * 100 = 25.
     * Reposting progressUpdater only while playing keeps the loop alive, and once the player is
     * paused or reset the loop stops.
     */
    public static void updateProgress() {
        if (mp.isPlaying()) {
            int currentPosition = mp.getCurrentPosition();
            int totalDuration = mp.getDuration();
            int progress = (int) (((float) currentPosition / totalDuration) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network reports a validated connection. No capabilities,
     * or any exception along the way, yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean networkAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                networkAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkAvailable;
    }
}
