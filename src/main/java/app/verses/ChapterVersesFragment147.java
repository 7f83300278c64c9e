/*
 * Shows one verse, with its text and translation picked from a stored language setting, themes the
 * screen from stored background and night-mode settings, and plays the verse audio through one
 * static MediaPlayer. The play button toggles that player, and updateProgress and progressUpdater
 * repost each other every 150 ms while audio plays, moving the 0–100 seek bar. Finishing the
 * audio, or pausing the fragment while it plays, runs onPlaybackComplete, which resets the player
 * to idle. The next play must then pass through preparePlayer to load the audio again. A
 * two-second timer handles autoplay when no player exists yet, and cancelTimer stops it.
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
import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Views and player state are static, so the static helpers and the timer given this fragment can
 * reach them without an instance, and each new view overwrites them.
 */
public class ChapterVersesFragment147 extends Fragment {

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * True after reset(), when the player has no data source; the play button then calls
     * preparePlayer first, and the seek listener ignores touches.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * Each run refreshes the bar, which reposts this runnable only while audio is playing, and
     * then writes the elapsed time.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };
    /**
     * Mirrors the play/pause icon and is flipped before the player is started or paused.
     */
    public static boolean playing = false;
    /**
     * Kept static so cancelTimer can stop a pending autoplay from onPause.
     */
    public static CountDownTimer countDownTimer = null;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public int orientation;
    public View rootView;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public TextView sanskritText, englishText;

    public static void showMessage(ChapterVersesFragment147 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, com.zalrovik.bhagavadgita.R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        // In today's-verse mode the activity's chapter list is hidden behind this screen.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The play caption is only looked up outside landscape, so every later use checks
        // orientation or null.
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

        // Stored statically so the static helpers and the click handlers read the same settings.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        // Night mode wins over the chosen background; any background value other than 1, 2 or 3
        // falls through to the fourth look.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is a percentage of the duration, the scale that updateProgress and the seek
        // listener both use.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F16.mp3?alt=media&token=YOUR_STORAGE_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse but each gets its own translation and
        // captions; any other value shows the romanised verse with English.
        if (language == 1 || language == 2) {
            // Landscape shows the couplet on one line, and portrait breaks it with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("नात्यश्नतस्तु योगोऽस्ति न चैकान्तमनश्नत: | न चाति स्वप्नशीलस्य जाग्रतो नैव चार्जुन ||१६||");
            } else {
                sanskritText.setText("नात्यश्नतस्तु योगोऽस्ति न चैकान्तमनश्नत: |\nन चाति स्वप्नशीलस्य जाग्रतो नैव चार्जुन ||१६||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("हे अर्जुन! जो बहुत अधिक खाता है या बहुत कम खाता है, जो बहुत अधिक सोता है या पर्याप्त नींद नहीं लेता है, वह योगी होने की संभावना नहीं है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("हे अर्जुना ! जो अत्याधिक खातो किंवा अल्प खातो , जो अतिशय झोपतो किंवा पुरेसे झोपत नाही, तो योगी होण्याची शक्यता नाही. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("nātyaśhnatastu yogo ’sti na chaikāntam anaśhnataḥ na chāti-svapna-śhīlasya jāgrato naiva chārjuna");
            } else {
                sanskritText.setText("nātyaśhnatastu yogo ’sti na chaikāntam anaśhnataḥ\nna chāti-svapna-śhīlasya jāgrato naiva chārjuna");
            }
            englishText.setText("O Arjun, those who eat too much or eat too little, sleep too much or too little, cannot attain success in Yog.  ");
        }

        if (mediaPlayer == null) {
            // Waits two seconds, then loads the verse audio if there is no player yet and
            // autoplays it.
            countDownTimer = new ChapterSixAltAutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left by an earlier view is reloaded; autoplay runs only when the activity's
        // current verse is 16 and the IsAutoPlay setting (default true) is on.
        if (mediaPlayer != null) {
            preparePlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSixActivity.currentVerse == 16) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(view -> {
            // Proceeds when a validated network exists, or when audio is already playing, so that
            // pausing works offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is flipped first; if MediaPlayer.create fails and returns null, the
                // flip is undone below and nothing else changes.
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
                    playButton.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.ic_pause);
                } else {
                    if (playText != null) {
                        playText.setVisibility(View.VISIBLE);
                    }
                    playButton.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.ic_play);
                }
                // The player's real state, not the flag, decides between pausing and starting;
                // pausing also stops the progress loop.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // On finishing, the activity's selectedItem is advanced, and the player is
                    // reset to idle with the controls back in their play state.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            MainActivity.selectedItem++;
                            onPlaybackComplete(mediaPlayer);
                        }
                    });
                }
            } else {
                // The offline message follows the same language numbering as the verse text.
                int language1 = preferences.getInt("SelectLanguage", 1);
                if (language1 == 1) {
                    showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (language1 == 2) {
                    showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showMessage(this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches do nothing without a player or while it is idle.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // seek bar runs from 0 to 100, so each step is one hundredth of the duration
                            int playPositionInMillisecond = (((SeekBar) view).getProgress() * (mediaPlayer.getDuration() / 100));
                            mediaPlayer.seekTo(playPositionInMillisecond);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops a pending autoplay, and a playing player is reset, so playing
        // again goes through preparePlayer.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Needs a non-null, prepared player; the callers are this fragment's load path and the
     * autoplay timer.
     */
    public static void startPlayback() {
        // Flips rather than sets the flag, so it ends true only when called from the paused state.
        ChapterVersesFragment147.playing = !playing;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        ChapterVersesFragment147.playButton.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.ic_pause);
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

    public static String formatTime(long milliseconds) {
        // 65,000 ms gives 0 hours, 1 minute and 5 seconds, written as "1:05"; the hour part
        // appears only when above zero.
        int hours = (int)(milliseconds / (1000 * 60 * 60));
        long remainingMilliseconds = milliseconds % (1000 * 60 * 60);
        int minutes = (int)(remainingMilliseconds / (1000 * 60));
        remainingMilliseconds %= (1000 * 60);
        int seconds = (int)(remainingMilliseconds / 1000);

        StringBuilder builder = new StringBuilder();

        if (hours > 0) {
            builder.append(hours).append(":");
        }

        builder.append(minutes).append(":");

        // Only seconds are zero-padded, so 7 s reads "0:07".
        if (seconds < 10) {
            builder.append("0");
        }

        builder.append(seconds);

        return builder.toString();
    }

    /**
     * The prepare call is synchronous, so it waits until the remote audio is ready; any exception
     * is printed, and playerIdle then stays as it was.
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset() drops the data source, which is why playerIdle must be set and preparePlayer run
        // before the next start.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending runnable stops the 150 ms progress loop.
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
            // The float cast keeps the fraction from becoming zero under integer division; 30,000
            // ms of 120,000 gives 0.25, so progress 25.
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            // This repost keeps the loop alive; once the player stops playing, the check above
            // fails and the loop ends.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // VALIDATED means the system found working internet access on the active network; with
            // no active network the capabilities are null, so the result is false, as it is on any
            // exception.
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isAvailable = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }
}
