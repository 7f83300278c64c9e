/*
 * Shows one verse with its translation and a streamed audio player for it. onCreateView picks the
 * background from stored theme settings and fills the verse text by stored language and
 * orientation. It then either starts a timer, when no shared player exists, or re-prepares the
 * existing player and may autoplay. The player, its views, the progress Handler and the playback
 * flags are static, so startPlayback, onPlaybackCompleted, prepareMediaPlayer and updateProgress
 * all act on that one shared state. A player reset by onPlaybackCompleted is marked idle and must
 * go through prepareMediaPlayer before it can start again.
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

import java.util.Objects;

import app.core.text.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment127 extends Fragment {

    public TextView sanskritVerseText, englishVerseText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public View rootView;
    public int orientation;
    public ConstraintLayout chaptersLayout;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackCompleted has reset the player; while set, seek touches are ignored and
     * the next play tap re-prepares the player before starting it.
     */
    private static boolean playerIdle = false;
    /**
     * Shared by every instance, so removeCallbacks on it stops the progress loop no matter which
     * screen started it.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run refreshes the bar and time label; updateProgress re-posts this runnable 150 ms
     * later only while the player is playing, so the loop ends by itself on pause or completion.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Mirrors what the play button shows; it is flipped before the player is touched and flipped
     * back if creating the player fails.
     */
    public static boolean isVersePlaying = false;
    public static String audioUrl;
    /**
     * Started in onCreateView only when no shared player exists yet, and cancelled in onPause.
     */
    public static CountDownTimer countDownTimer = null;
    public static SharedPreferences preferences;

    public ConstraintLayout playVerseLayout;

    /**
     * Relies on rootView, so it only works after onCreateView has inflated the layout.
     */
    public static void showMessage(ChapterVersesFragment127 fragment, String message) {
        AppUtils.displayMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When the screen is opened for the daily verse, the activity's chapter list is hidden
        // behind it.
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        // In landscape playTextView is not looked up, so every later use of it checks orientation
        // or null first.
        orientation = getResources().getConfiguration().orientation; // get device orientation
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int Background = preferences.getInt("Background", 1);
        // Night mode wins over the stored background number; any number other than 1, 2 or 3 falls
        // through to the last drawable and colour pair.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (Background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (Background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (Background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent, which the seek and progress maths below depend on.
        playSeekBar.setMax(100);// Set the maximum value to 100 for percentage
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThirteen%2F12.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation; // get device orientation
        // Languages 1 and 2 share the Devanagari verse and differ only in caption and translation;
        // any other value gets the transliteration and the English text. Landscape keeps each
        // verse on one line, portrait splits it with a newline.
        int SelectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (SelectedLanguage == 1 || SelectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("अध्यात्मज्ञाननित्यत्वं तत्वज्ञानार्थदर्शनम् | एतज्ज्ञानमिति प्रोक्तमज्ञानं यदतोऽन्यथा ||१२||");
            } else
                sanskritVerseText.setText("अध्यात्मज्ञाननित्यत्वं तत्वज्ञानार्थदर्शनम् |\nएतज्ज्ञानमिति प्रोक्तमज्ञानं यदतोऽन्यथा ||१२||");
            if (SelectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("आत्म-साक्षात्कार के महत्व को स्वीकार करना और परम सत्य की दार्शनिक खोज यह सब ज्ञान है ऐसी मैं घोषणा करता हूं। इसके अलावा जो भी हैं वह सब अज्ञान ही है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("आत्मसाक्षात्काराच्या महत्वाचा स्वीकार करणे आणि परम सत्याचा तत्त्वज्ञानात्मक शोध हे सर्व ज्ञान आहे असे मी घोषित करतो. याव्यतिरिक्त जे काही आहे  ते सारे अज्ञानच आहे.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("adhyātma-jñāna-nityatvaṁ tattva-jñānārtha-darśhanam etaj jñānam iti proktam ajñānaṁ yad ato ’nyathā");
            } else
                sanskritVerseText.setText("adhyātma-jñāna-nityatvaṁ tattva-jñānārtha-darśhanam\netaj jñānam iti proktam ajñānaṁ yad ato ’nyathā");
            englishVerseText.setText("Constancy in spiritual knowledge; and philosophical pursuit of the Absolute Truth all these I declare to be knowledge, and what is contrary to it, I call ignorance.");
        }

        if (mediaPlayer == null) {
            // The timer gets 2000 ms in total with 500 ms ticks and a reference to this fragment.
            countDownTimer = new ChapterThirteenPlayTimer12(this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            // An existing player is re-prepared from audioUrl before its duration is read;
            // autoplay, on by default, only fires when the activity's current verse is 12.
            prepareMediaPlayer(); // Prepare the MediaPlayer
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean IsAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (IsAutoPlay && (ChapterThirteenActivity.currentVerse == 12)) {
                startPlayback();
            }
        }

        playVerseButton.setOnClickListener(v -> {
            // The check also passes while audio is playing, so a pause tap still works with no
            // network.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                isVersePlaying = !isVersePlaying;
                // MediaPlayer.create returns a prepared player or null, so a fresh player skips
                // prepareMediaPlayer; only a reset player is re-prepared.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMediaPlayer(); // Prepare the MediaPlayer
                }
                if (mediaPlayer == null) {
                    // Undo the toggle so the flag still matches the button when the player could
                    // not be created.
                    isVersePlaying = !isVersePlaying;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                if (isVersePlaying) {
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

                // Pausing drops the pending progress update; starting restarts the loop through
                // updateProgress.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (Objects.nonNull(mediaPlayer)) {
                    // Set again on every tap; on completion MainActivity.selectedItem is advanced
                    // before the player and controls are reset.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            MainActivity.selectedItem++;
                            onPlaybackCompleted(mediaPlayer);
                        }
                    });
                }
            } else {
                // Without a network the offline message is shown in the stored language and
                // nothing else changes.
                int currentLanguage = preferences.getInt("SelectLanguage", 1);
                if (currentLanguage == 1)
                    showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (currentLanguage == 2)
                    showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else
                    showMessage(this, "Please Connect to Internet..");
            }
        });
        // Add an OnTouchListener to track the user's touch events on the SeekBar
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped when there is no player or it has been reset and not yet
                // prepared again.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // For a 45,300 ms track each section is 453 ms, so progress 40 seeks
                            // to 40 × 453 = 18,120 ms.
                            int durationPerSection = mediaPlayer.getDuration() / 100;// Calculate the duration represented by each section on the SeekBar
                            int progress = ((SeekBar) v).getProgress();// Calculate the progress percentages based on the SeekBar progress
                            int seekToPercentage = progress * durationPerSection;// Calculate the desired position based on SeekBar progress
                            mediaPlayer.seekTo(seekToPercentage);// Seek to the desired position
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false; // Return false to allow the SeekBar to handle its own events
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        // Leaving the screen cancels a pending timer and ends playback through the completion
        // reset path, but without advancing selectedItem.
        super.onPause();
        cancelCountDown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }
    }

    /**
     * Expects mediaPlayer to be prepared already, as onCreateView does just before calling it;
     * because it toggles isVersePlaying, the flag must be false beforehand for the button and flag
     * to agree.
     */
    public static void startPlayback() {
        isVersePlaying = !isVersePlaying;// Toggle the playback state
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause); // Update the button UI
        mediaPlayer.start();
        updateProgress();
        if (Objects.nonNull(mediaPlayer)) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mediaPlayer);
                }
            });
        }
    }

    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static String formatTime(long milliseconds) {
        // Minutes are not zero-padded but seconds are, and hours appear only when nonzero: 65,000
        // ms gives 0 hours, 1 minute and 5 seconds, shown as 1:05.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        return AppUtils.concat((hours > 0) ? AppUtils.concatIntString(hours, ":") : "", minutes, ":", AppUtils.concatStringInt((seconds < 10) ? "0" : "", seconds));
    }

    // Function to prepare the MediaPlayer for playback
    public static void prepareMediaPlayer() {
        // setDataSource is only accepted by a player in the idle state, which reset provides;
        // prepare blocks the calling thread until the stream is ready. On failure the trace is
        // printed and playerIdle stays true, so the next tap tries again.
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
    public static void onPlaybackCompleted(MediaPlayer mp) {
        // reset returns the player to the idle state, which is why playerIdle is set and the next
        // start goes through prepareMediaPlayer.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        // The label is set directly rather than through formatTime, matching its zero output.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the fraction: 30,000 ms into a 120,000 ms track gives 0.25 ×
            // 100 = 25 percent.
            int progressPercentage = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            playSeekBar.setProgress(progressPercentage);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Needs a validated active network, not just a connected one; any exception, such as from a
     * null context, counts as offline.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
