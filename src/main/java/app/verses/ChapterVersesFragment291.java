/*
 * Shows one verse in the chosen language with a streamed audio player made of a play/pause button,
 * a progress bar and time labels. onCreateView reads shared preferences to pick backgrounds and
 * texts, then either schedules a delayed player setup or re-prepares an existing player, and wires
 * the button and seek bar. The player, its views and the playback flags are static, so the static
 * helpers and the auto-play timer act on whatever views were stored last. The player moves between
 * prepared and idle: resetPlayback resets it and marks it idle, and the next tap calls
 * prepareMediaPlayer before starting. A 150 ms handler loop keeps the bar and the current-time
 * label in step while audio plays.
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
import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Each onCreateView reassigns the static view fields (playVerseText only in portrait), so the
 * static methods below work on the views of the most recent instance.
 */
public class ChapterVersesFragment291 extends Fragment {

    public View rootView;
    public static MediaPlayer mediaPlayer;
    /**
     * True from resetPlayback until prepareMediaPlayer succeeds; while true the seek bar ignores
     * touches and the next tap re-prepares the player instead of starting it.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playVerseText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static final Handler handler = new Handler();
    public ConstraintLayout constraintLayout;
    public static String audioUrl;
    /**
     * updateProgress reposts this runnable only while the player is playing, so the loop ends on
     * its own after a pause or completion, or earlier when removeCallbacks drops the pending post.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long timeInMilliseconds = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(timeInMilliseconds));
        }
    };
    /**
     * Flipped on each accepted tap to choose between the pause and play icons; resetPlayback
     * forces it back to false.
     */
    public static boolean isVersePlaying = false;
    public TextView sanskritVerseView, englishVerseView;
    public int orientation;
    /**
     * Kept static so cancelLoadTimer, called from onPause, can stop a pending delayed setup.
     */
    public static CountDownTimer loadTimer = null;
    public ConstraintLayout playVerseLayout;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records in MainActivity which fragment is on screen.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        // Read once here for the play-prompt lookup and read again before the verse texts are
        // chosen.
        orientation = getResources().getConfiguration().orientation;

        // The prompt view is looked up only in portrait; in landscape the static field keeps its
        // earlier value, which is why later uses check for null or for orientation first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) playVerseText = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);

        playVerseButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        constraintLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);
        // Background defaults to 1 and night mode to false when the keys have never been stored.
        int number = preferences.getInt("Background",1);
        boolean nightMode = preferences.getBoolean("IsNightMode",false);

        // Night mode takes priority over the chosen background; any number other than 1, 2 or 3
        // falls through to the fourth background and player colour.
        if (nightMode) {
            constraintLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (number==1) {
            constraintLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if (number==2) {
            constraintLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if (number==3) {
            constraintLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else {
            constraintLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Set the maximum value for the SeekBar
        playSeekBar.setMax(100);

        // Both the first-tap create and prepareMediaPlayer read this static URL, so it has to be
        // set before the click listener can run.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEight%2F27.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int currentLanguage = preferences.getInt("SelectLanguage",1);

        // Languages 1 and 2 show the Devanagari verse, and each gets its own translation and
        // prompt; any other value shows the transliteration with the English meaning.
        if (currentLanguage==1||currentLanguage==2) {
            if (orientation==Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape keeps the verse on one line, while portrait splits it into two lines
                // with a newline.
                sanskritVerseView.setText("नैते सृती पार्थ जानन्योगी मुह्यति कश्चन | तस्मात्सर्वेषु कालेषु योगयुक्तो भवार्जुन ||२७||");
            } else {
                sanskritVerseView.setText("नैते सृती पार्थ जानन्योगी मुह्यति कश्चन |\n" +
                        "तस्मात्सर्वेषु कालेषु योगयुक्तो भवार्जुन ||२७||");
            }
            if (currentLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playVerseText.setText("इस श्लोक को सुनें");
                englishVerseView.setText("हे अर्जुन! भले ही भक्त इन दोनों तरीकों को जानता हो, लेकिन वे कभी मोहित नहीं होते। इसलिए हमेशा भक्ति में रहो।");
            }
            else {
                if (orientation!=Configuration.ORIENTATION_LANDSCAPE) playVerseText.setText("हा श्लोक ऐका");
                englishVerseView.setText("हे अर्जुना ! भक्त जरी हे दोन्ही मार्ग जाणत असले तरी ते कधीच मोहित होत नाहीत. म्हणून तू सदैव भक्तीमध्ये युक्त हो.");
            }
        }
        else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playVerseText.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("naite sṛitī pārtha jānan yogī muhyati kaśhchana tasmāt sarveṣhu kāleṣhu yoga-yukto bhavārjuna");
            } else {
                sanskritVerseView.setText("naite sṛitī pārtha jānan yogī muhyati kaśhchana\n" +
                        "tasmāt sarveṣhu kāleṣhu yoga-yukto bhavārjuna");
            }
            englishVerseView.setText("Yogis who know the secret of these two paths, O Parth, are never bewildered. Therefore, at all times be situated in Yog (union with God).");
        }

        // With no player yet, wait 2 seconds, then create the player if online and show its length.
        // Auto-play fires only for entry 27 of ChapterEightActivity.
        if (mediaPlayer==null) {
            loadTimer = new ChapterEightVerseAutoPlayTimer(this, 2000, 500);
            loadTimer.start();
        }
        // An existing player is re-prepared from the static URL and its duration shown; auto-play
        // needs the IsAutoPlay preference (default true) and ChapterEightActivity.currentVerse
        // equal to 27.
        if (mediaPlayer!=null) {
            prepareMediaPlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay",true)&&ChapterEightActivity.currentVerse==27) startPlayback();

        }

        // Tap to play this verse audio
        playVerseButton.setOnClickListener(v -> {
            // Taps are accepted when online, or when audio is already playing so a pause still
            // works offline.
            if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                isVersePlaying = !isVersePlaying;
                if (mediaPlayer==null) {
                    // The player is created only on the first tap. Later taps reuse it through
                    // prepareMediaPlayer() after a reset.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                }
                else if (playerIdle) {
                    prepareMediaPlayer();
                }
                // MediaPlayer.create returns null when it cannot set up the player; the flag is
                // flipped back so it again matches the stopped state.
                if (mediaPlayer == null) {
                    isVersePlaying = !isVersePlaying;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                if (isVersePlaying) {
                    if (playVerseText!=null) playVerseText.setVisibility(View.INVISIBLE);
                    playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                }
                else {
                    if (playVerseText!=null) playVerseText.setVisibility(View.VISIBLE);
                    playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                // Check if the MediaPlayer is playing
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer!=null) {
                    // Set again on each accepted tap; on completion it increments
                    // MainActivity.selectedItem, then resets the player and the controls.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem++;
                            resetPlayback(mp);
                        }
                    });
                }
            } else {
                // The offline message follows the language setting: language 1, language 2, or
                // English for any other value.
                int selectedLanguage = preferences.getInt("SelectLanguage",1);
                if (selectedLanguage==1)
                    showSnackbar(this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (selectedLanguage==2)
                    showSnackbar(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else
                    showSnackbar(this, "Please Connect to Internet..");
            }
        });

        // Seek the audio when the SeekBar is touched
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are ignored with no player or an idle one, since getDuration and seekTo
                // need a prepared player.
                if (mediaPlayer!=null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration(); // Total duration in milliseconds
                            int progress = seekBar.getProgress(); // SeekBar progress (0-100)

                            // Calculate the position to seek to in the media player
                            int seekToPosition = duration / 100 * progress;

                            // Seek to the calculated position
                            mediaPlayer.seekTo(seekToPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, so its thumb still
                // moves and its progress changes.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Passes this fragment's root view and the layout id to AppUtils with the short Snackbar
     * length.
     */
    public static void showSnackbar(ChapterVersesFragment291 fragment, String text) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, text, Snackbar.LENGTH_SHORT);
    }
    /**
     * Cancels the delayed setup, and resets the player only if it is playing; a paused player
     * stays prepared and keeps its position.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelLoadTimer();
        if (mediaPlayer!=null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayback(mediaPlayer);
            }
        }
    }

    /**
     * Used when the player is already prepared; it repeats the play branch of the button handler:
     * hide the prompt, show the pause icon, start, begin the progress loop, and reset on
     * completion.
     */
    public static void startPlayback() {
        isVersePlaying = !isVersePlaying;
        if (playVerseText!=null) playVerseText.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer!=null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayback(mp);
                }
            });
        }
    }
    public static void cancelLoadTimer() {
        if (loadTimer!=null)
            loadTimer.cancel();
    }

    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long timeInMilliseconds) {
        // For 3725000 ms: hours 1, minutes 125000 / 60000 = 2, seconds 5000 / 1000 = 5, giving
        // "1:2:05"; only the seconds are zero-padded, so 65000 ms gives "1:05".
        int hours = (int) (timeInMilliseconds / 3600000);
        int minutes = (int) (timeInMilliseconds % 3600000) / 60000;
        int seconds = (int) ((timeInMilliseconds % 60000) / 1000);
        String timeString = "";
        if (hours > 0) timeString += hours + ":";
        timeString += minutes + ":";
        if (seconds < 10) {
            timeString = timeString + "0";
        }
        timeString += seconds;
        return timeString;
    }

    /**
     * prepare() is synchronous and blocks the calling thread until the stream is ready; any
     * failure is printed and swallowed, and playerIdle then stays as it was.
     */
    public static void prepareMediaPlayer() {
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
    public static void resetPlayback(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        // Dropping the pending post stops the progress loop, so the bar is not moved again after
        // being set to zero.
        handler.removeCallbacks(progressRunnable);
        isVersePlaying = false;
        if (playVerseText!=null) playVerseText.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Progress is a percentage matching the bar's maximum of 100: at 30000 ms of 120000 ms the bar
     * is set to 25.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressRunnable, 150);  // Update every 150 ms
        }
    }

    /**
     * Reports true only for a network that the system has validated, not just one that is
     * connected; a null context or any other exception is caught and yields false.
     */
    public boolean isInternetAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager
                    .getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities
                    .NET_CAPABILITY_VALIDATED)) result = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
