/*
 * Shows one verse, in Sanskrit plus a translation picked by a stored language setting, and streams
 * its audio from a remote URL with a play/pause button, a seek bar and time labels. The player,
 * its views and the playing/idle flags are static, so the static helpers, and the timer built in
 * onCreateView, act on whichever views the latest onCreateView stored. Playback goes create or
 * prepare, then start, then a 150 ms progress loop between updateProgress and progressRunnable.
 * Completion or onPause calls resetPlayer, which marks the player idle so the next play must call
 * prepareMedia first.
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

import app.common.ui.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterFifteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment282 extends Fragment {
    /**
     * Shared by every instance and created on the first online play tap. onCreateView checks it
     * for null to choose between starting the timer and preparing the existing player.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer after reset() and cleared by a successful prepareMedia. While true, a tap
     * prepares the player before starting it and the seek listener ignores touches.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static SharedPreferences preferences;
    public static String audioUrl;
    /**
     * Built without a Looper argument, so it posts to the looper of the thread that first loads
     * this class.
     */
    public static final Handler handler = new Handler();
    /**
     * Second half of the progress loop: updateProgress posts this after 150 ms and this calls
     * updateProgress again, which reposts only while the player is playing, so a pause or reset
     * ends the loop. The current time label is refreshed after each step.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public View rootView;
    public TextView sanskritText, englishText;
    public int orientation;
    public ConstraintLayout playVerseLayout, contentLayout;
    /**
     * UI-side toggle flipped by each tap and by startPlayback; it picks the button icon, while the
     * real start or pause follows mediaPlayer.isPlaying().
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    public static void showSnackbar(ChapterVersesFragment282 chapterVersesFragment, String message) {
        // Shows a short snackbar on this fragment's root view, targeting the
        // chaptersFragmentLayout id.
        AppUtils.makeSnackbar(chapterVersesFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When the verse is shown as the verse of the day, the chapter list behind it is hidden.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Night mode overrides the background choice. Backgrounds 1 to 3 map to their own drawable
        // and player colour, and any other stored value, 4 or otherwise, falls to back_4.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                contentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                contentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                contentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                contentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The bar uses 0 to 100 as a percentage of the duration; updateProgress and the seek
        // listener both depend on that scale.
        playSeekBar.setMax(100);
        audioUrl="https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterFifteen%2F13.mp3?alt=media&token=YOUR_FIREBASE_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse with two different translation strings and
        // captions; any other value shows the transliteration and English. Landscape joins the two
        // verse lines on one line, portrait breaks them with a newline.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("गामाविश्य च भूतानि धारयाम्यहमोजसा | " + "पुष्णामि चौषधी: सर्वा: सोमो भूत्वा रसात्मक: ||१३||");
            } else {
                sanskritText.setText("गामाविश्य च भूतानि धारयाम्यहमोजसा |\n" + "पुष्णामि चौषधी: सर्वा: सोमो भूत्वा रसात्मक: ||१३||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("मैं हर ग्रहलोक में प्रवेश करता हूं और मेरी शक्ति से वे अपनी कक्षा में स्थित रहते हैं। मैं ही चंद्रमा होकर सभी पौधों को जीवन रसों का प्रदान करता हूं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("मी प्रत्येक ग्रहलोकात प्रवेश करतो आणि माझ्या शक्तीद्वारे ते आपल्या कक्षेत स्थित राहतात. मीच चंद्र होऊन सर्व वनस्पतींना जीवनरसांचा पुरवठा करतो. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("gām āviśhya cha bhūtāni dhārayāmy aham ojasā " + "puṣhṇāmi chauṣhadhīḥ sarvāḥ somo bhūtvā rasātmakaḥ");
            } else {
                sanskritText.setText("gām āviśhya cha bhūtāni dhārayāmy aham ojasā\n" + "puṣhṇāmi chauṣhadhīḥ sarvāḥ somo bhūtvā rasātmakaḥ");
            }
            englishText.setText("Permeating the earth, I nourish all living beings with My energy. Becoming the moon, I nourish all plants with the juice of life.");
        }

        // With no player yet, a timer is built with this fragment, 2000 and 500. onPause cancels it
        // through cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterFifteenAutoPlayTimer13(ChapterVersesFragment282.this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is re-prepared with this verse's URL before its duration is shown,
        // and starts by itself only when auto play is on (the default) and the activity's current
        // verse is 13.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFifteenActivity.currentVerse == 13) {
                startPlayback();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going ahead when audio is already playing lets a pause work offline.
                if (isOnline(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // MediaPlayer.create returns null when the stream cannot be opened, so the
                    // toggle is undone and the icons stay as they were.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The icon follows the flipped flag, but the action follows the player's real
                    // state, so a pause also stops the progress loop, and a start begins it.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null)
                    {
                        // Re-set on every tap. Completion advances MainActivity.selectedItem by
                        // one, then resets the player and its controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language setting as the verse text, again
                    // defaulting to 1.
                    if (preferences.getInt("SelectLanguage", 1) == 1) {
                        showSnackbar(ChapterVersesFragment282.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (preferences.getInt("SelectLanguage", 1) == 2) {
                        showSnackbar(ChapterVersesFragment282.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment282.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent event) {
                // Seeking is skipped before the first play and after a reset, when the player has
                // no prepared source.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            // The percent is scaled by whole hundredths of the duration: a 45,678
                            // ms track gives 456 ms per step, so progress 50 seeks to 22,800 ms
                            // and progress 100 to 45,600 ms.
                            int seekTo = (duration / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(seekTo);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar go on handling the touch, which is what moves
                // its progress before the posted seek reads it.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending timer so it cannot act on this fragment after it leaves the screen.
        cancelTimer();
        if (mediaPlayer != null) {
            // Only a playing player is reset; a paused one keeps its source and position.
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }

    public static void startPlayback() {
        // Flips rather than sets the flag, so it assumes playing was false, as it is after
        // resetPlayer and at the first load.
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
        {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static String formatTime(long milliseconds) {
        // Splits the milliseconds into whole hours, minutes within the hour and seconds within the
        // minute. For 65,000 ms: hours 0, minutes 1, seconds 5.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String timeString = "";

        if (hours > 0) {
            timeString = AppUtils.intWithSuffix(hours, ":");
        }
        // The hour part is added only when hours is above zero; seconds below 10 get a leading "0"
        // (5 becomes "05"), while minutes are not padded.
        timeString = AppUtils.concat(timeString, minutes, ":", AppUtils.stringWithInt(seconds < 10 ? "0" : "", seconds));
        return timeString;
    }

    /**
     * Reloads audioUrl, then zeroes the seek bar. Any exception is printed and swallowed, so
     * callers continue with whatever state the player is in.
     */
    public static void prepareMedia() {
        try {
            // Loads the URL into the existing player and prepares it synchronously on the calling
            // thread, so it blocks until the stream is ready or fails.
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
        // After reset() the player has no source, so playerIdle marks that prepareMedia must run
        // before the next start. Removing the callback ends the progress loop at once, not at the
        // next 150 ms check.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        // The label is set to a fixed zero time instead of going through formatTime.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position over duration as a float, times 100 and truncated: 12,000 ms into a 48,000
            // ms track gives 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    public boolean isOnline(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // No active network gives null capabilities and so false. Only a network the system
            // marks as validated counts as online, and any exception also yields false.
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    isConnected = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
