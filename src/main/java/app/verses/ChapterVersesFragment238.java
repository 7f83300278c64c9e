/*
 * Shows one verse in Sanskrit script or transliteration, with a translation picked by the saved
 * language, themes the screen from saved background and night-mode settings, and plays the verse
 * audio from a remote URL. The MediaPlayer, the player views and the playback flags are static and
 * shared by every instance, so each onCreateView rebinds them and the static helpers act on the
 * most recently built view. Playback starts from the button or startPlayback, progressRunnable
 * keeps the seek bar moving by reposting itself through handler, and onPlaybackComplete resets the
 * player to idle, so prepareMedia must run before it can play again. onPause cancels the countdown
 * timer and stops any running playback.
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

import com.google.android.material.snackbar.BaseTransientBottomBar;

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment238 extends Fragment {

    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player; prepareMedia sets it back to false after
     * a successful prepare. The button and seek bar check it to decide whether the player needs a
     * new data source or can be seeked.
     */
    private static boolean playerIdle = false;
    public View rootView;
    public TextView sanskritVerseView, englishVerseView;
    public int orientation;
    public ConstraintLayout chaptersLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public ConstraintLayout playVerseLayout;
    public static String audioUrl;
    /**
     * One static handler drives progressRunnable for every instance; pausing and completion remove
     * its pending callbacks so no stale refresh runs.
     */
    public static final Handler handler = new Handler();
    public static SharedPreferences preferences;
    // Refreshes the seek bar and the elapsed time while the verse is playing
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // updateProgress reposts this runnable every 150 ms only while the player is playing,
            // so the loop ends by itself once playback stops.
            ChapterVersesFragment238.updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // setHasOptionsMenu(true) runs before the view is inflated; everything after it depends on the inflated
        // rootView.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // The play label is looked up only in portrait, so in landscape the static field keeps
        // whatever an earlier view stored, which is why later code guards it by orientation or
        // null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundIndex = preferences.getInt("Background", 1);

        if (!preferences.getBoolean("IsNightMode", false)) {
            // Indexes 1 to 3 pick a matching drawable and player colour, and any other value falls
            // to the fourth theme; night mode overrides the index entirely.
            if (backgroundIndex == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundIndex == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundIndex == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        // Progress is kept as a percentage, so the range 0 to 100 matches the arithmetic in
        // updateProgress and the seek listener.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeven%2F14.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int language = preferences.getInt("SelectLanguage", 1);

        // Language 1 shows the Hindi translation and 2 the Marathi one, both under the Devanagari
        // verse; any other value shows the transliteration and English text.
        if (language == 1 || language == 2) {
            // Landscape gets the verse on one line, portrait splits it at the half-verse with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("दैवी ह्येषा गुणमयी मम माया दुरत्यया | मामेव ये प्रपद्यन्ते मायामेतां तरन्ति ते ||१४||");
            } else {
                sanskritVerseView.setText("दैवी ह्येषा गुणमयी मम माया दुरत्यया |\nमामेव ये प्रपद्यन्ते मायामेतां तरन्ति ते ||१४||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseView.setText("तीन प्राकृतिक गुणों से युक्त मेरी दिव्य मायाशक्ती बहुत मुश्किल है; लेकिन जिन लोगों ने मुझे आत्मसमर्पण किया है वे आसानी से माया से परे हो जाते हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseView.setText("तीन प्राकृतिक गुणांनी युक्त असलेली माझी दैवी मायाशक्ती ही अतिशय दुस्तर आहे; परंतु जे मला शरण आले आहेत ते मायेला सहजपणे तरुन पलीकडे जातात.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("daivī hyeṣhā guṇa-mayī mama māyā duratyayā mām eva ye prapadyante māyām etāṁ taranti te");
            } else {
                sanskritVerseView.setText("daivī hyeṣhā guṇa-mayī mama māyā duratyayā\nmām eva ye prapadyante māyām etāṁ taranti te");
            }
            englishVerseView.setText("My divine energy Maya, consisting of the three modes of nature, is very difficult to overcome. But those who surrender unto me cross over it easily.");
        }

        // With no player yet, a timer of 2000 ms total and 500 ms ticks is started; onPause
        // cancels it through cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSevenAutoPlayTimer14(this, 2000, 500);
            countDownTimer.start();
        }

        if (mediaPlayer != null) {

            // An existing player is prepared again here; if it is not idle, setDataSource throws
            // IllegalStateException, which prepareMedia catches and prints, leaving the player and
            // playerIdle as they were.
            prepareMedia();

            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            // Auto-play runs only when the setting is on (default true) and the activity is on
            // page 14.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterSevenActivity.currentPage == 14) {
                startPlayback();
            }

        }

        playVerseButton.setOnClickListener(v -> {
            // A currently playing player bypasses the network check, so the user can still pause
            // while offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is flipped before the player exists so the icon logic below follows the
                // new state; it is flipped back if creation fails.
                isPlaying = !isPlaying;

                if (mediaPlayer == null) {
                    // MediaPlayer.create returns a prepared player or null on failure; the null
                    // case is handled just below.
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

                // The real player state, not isPlaying, decides between pause and start, so the
                // flag and player cannot drive opposite actions here.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // Finishing naturally advances MainActivity.selectedItem before the
                            // reset; stopping in onPause goes straight to onPlaybackComplete
                            // without advancing it.
                            MainActivity.selectedItem++;
                            onPlaybackComplete(mediaPlayer);
                        }
                    });
                }
            } else {
                // The snackbar text follows the same language codes as the verse text: 1 Hindi, 2
                // Marathi, anything else English.
                if (preferences.getInt("SelectLanguage", 1) == 1)
                    showMessage(ChapterVersesFragment238.this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (preferences.getInt("SelectLanguage", 1) == 2)
                    showMessage(ChapterVersesFragment238.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else
                    showMessage(ChapterVersesFragment238.this, "Please Connect to Internet..");
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle, since a reset player has no
                // duration or data source to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // For a 250,000 ms track at progress 40 this gives 2,500 × 40 =
                            // 100,000 ms.
                            int seekPosition = (totalDuration / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(seekPosition);
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentPosition));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, so its progress
                // changes before the posted seek runs.
                return false;
            }

        });
        return rootView;
    }

    @Override
    public void onPause() {

        super.onPause();
        cancelTimer();

        // Playback that is still running when the fragment pauses is reset to idle, so returning
        // later needs prepareMedia before it can play.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }

    public static void startPlayback() {
        // The flag is toggled, not set, so this assumes it was false on entry, as it is after
        // onPlaybackComplete or a fresh start.
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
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

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long milliseconds) {
        // For 125,000 ms this yields 0 hours, 2 minutes and 5 seconds, giving "2:05"; the hour
        // part appears only when at least one full hour has passed.
        int hours = (int) (milliseconds / 3600000);
        milliseconds %= 3600000;
        int minutes = (int) milliseconds / 60000;
        milliseconds %= 60000;
        int seconds = (int) (milliseconds / 1000);

        return ((hours > 0) ? hours + ":" : "") +
                minutes + ":" +
                ((seconds < 10) ? "0" : "") + seconds;
    }

    public static void prepareMedia() {
        try {
            // The bar is cleared last, so it keeps its value if preparation throws.
            // setDataSource needs an idle player; onPlaybackComplete's reset() returns it to that
            // state.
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
        // reset() returns the player to the idle state, which is what lets prepareMedia call
        // setDataSource again later.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        // The elapsed label is reset by hand because progressRunnable was just removed and will
        // not refresh it.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Elapsed time over duration, scaled to the 0 to 100 bar: 50,000 ms of 200,000 ms
            // gives 25.
            float progress = (mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration()) * 100;
            playSeekBar.setProgress((int) progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            // Only the active network's INTERNET capability is checked; a missing network, missing
            // capabilities or any exception gives false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void showMessage(ChapterVersesFragment238 chapterVersesFragment, String message) {
        // The message is shown in a short snackbar through AppUtils, using this fragment's
        // rootView and the chapters layout id.
        AppUtils.showSnackbar(chapterVersesFragment.rootView, R.id.chaptersFragmentLayout, message, BaseTransientBottomBar.LENGTH_SHORT);
    }
}
