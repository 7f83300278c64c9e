/*
 * Shows one verse with its translation and a small audio player that streams the verse's
 * recording. onCreateView stores its views and the single MediaPlayer in static fields, which the
 * static helpers (startPlayback, prepareMedia, resetPlayer, updateProgress) then use, so whichever
 * instance was created last owns the shared player and controls. The play button creates or
 * re-prepares the player and toggles pause and play. A Handler loop keeps the seek bar and time
 * label in step while audio plays. Completion or pausing the fragment resets the player, and the
 * next play has to prepare it again.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import common.app.ui.util.UiUtils;
import android.content.res.Configuration;

/**
 * Other code can read and drive the player through the public static fields, so these references
 * outlive any one fragment view and are overwritten on each onCreateView.
 */
public class ChapterVersesFragment264 extends Fragment {
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
 @SuppressLint("StaticFieldLeak")
 public static Button playButton;
    public static CountDownTimer countDownTimer = null;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText;
    public static final Handler handler = new Handler();
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by resetPlayer after MediaPlayer.reset(), when the player has no data source; it
     * tells the click handler to call prepareMedia before starting and keeps the seek bar listener
     * from seeking.
     */
    private static boolean playerIdle = false;
    /**
     * Each run calls updateProgress, which posts this runnable again while audio plays, so the
     * loop runs about every 150 ms and ends on its own once playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long current = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(current));
        }
    };
    /**
     * Toggled before the player is touched, so it tracks the intended state that picks the play or
     * pause icon, not what the player reports.
     */
    public static boolean isPlayingVerse = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public ChapterVersesFragment264() {
    }

    /**
     * Uses the fragment's rootView, so it only works after onCreateView has run.
     */
    public static void showMessage(ChapterVersesFragment264 chapterVersesFragment, String message) {
        UiUtils.showSnackbar(chapterVersesFragment.rootView,
                R.id.chaptersFragmentLayout, message,
                -1);
    }

    public TextView sanskritText, englishText;

 public ConstraintLayout chaptersLayout;
 public ConstraintLayout playVerseLayout;
    public View rootView;
    public int orientation;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
     rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
     sanskritText = rootView.findViewById(R.id.sanskritVerseText);
     englishText = rootView.findViewById(R.id.englishVerseText);
        // In landscape playTextView is not looked up here, so it keeps its earlier value or stays
        // null; later code checks for null before using it.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
         playTextView = rootView.findViewById(R.id.playTextView);
        }
     currentTimeText = rootView.findViewById(R.id.currentTime);
     totalDurationText = rootView.findViewById(R.id.totalDuration);
     seekBar = rootView.findViewById(R.id.playSeekBar);
     playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",
                Context.MODE_PRIVATE);
        // Background choice: 1, 2 and 3 map to their own drawable and player colour, and any other
        // value falls back to the fourth set; night mode overrides all of them.
        int back = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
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
        // Progress is handled as a percentage from 0 to 100 by both updateProgress and the touch
        // seek below.
        seekBar.setMax(100);
        audioUrl =
                "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F4.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Language setting 1 or 2 shows the Devanagari verse and a Devanagari translation picked
        // by the exact value; any other value shows the transliteration and English text.
        // Landscape keeps the verse on one line, and portrait splits it in two with a newline.
        if (preferences.getInt("SelectLanguage", 1)==1||preferences.getInt("SelectLanguage", 1)==2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("यदा हि नेन्द्रियार्थेषु न कर्मस्वनुषज्जते | सर्वसङ्कल्पसंन्यासी योगारूढस्तदोच्यते ||४||");
            } else {
                sanskritText.setText("यदा हि नेन्द्रियार्थेषु न कर्मस्वनुषज्जते |" + "\n" + "सर्वसङ्कल्पसंन्यासी योगारूढस्तदोच्यते ||४||");
            }
            if (preferences.getInt("SelectLanguage", 1) == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("जब मनुष्य सभी प्रकार की भौतिक इच्छाओं का त्याग करता है, और इन्द्रिय-संतोषजनक कर्मों और सकाम कर्मों में लिप्त नहीं होता, तो उसे योग की प्राप्ति होती है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("जेव्हा मनुष्य सर्व प्रकारच्या भौतिक इच्छांचा त्याग करतो, तसेच इंद्रीयतृप्त्यर्थ कर्मांमध्ये आणि सकाम कर्मांमध्येही प्रवृत्त होत नाही तेव्हा तो योगारूढ झाल्याचे म्हटले जाते.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("yadā hi nendriyārtheṣhu na karmasv-anuṣhajjate sarva-saṅkalpa-sannyāsī yogārūḍhas tadochyate");
            } else {
                sanskritText.setText("yadā hi nendriyārtheṣhu na karmasv-anuṣhajjate" + "\n" + "sarva-saṅkalpa-sannyāsī yogārūḍhas tadochyate");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishText.setText("When one is neither attached to sense objects nor to actions, that person is said to be elevated in the science of Yog, for having renounced all desires for the fruits of actions.");
        }
        // A countdown timer is started only when no player exists yet. When one exists from an
        // earlier view, it is re-prepared, its duration is shown, and it plays at once if autoplay
        // is on and the activity's current verse is 4.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSixVerse4Timer(this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSixActivity.currentVerse == 4) {
                    startPlayback();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback needs a validated network, except that a player already playing may
                // still be paused while offline; otherwise a message in the chosen language is
                // shown.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped first, then flipped back if MediaPlayer.create returns null (it does
                    // so when it cannot create or prepare the source), so the flag is unchanged
                    // after a failed attempt.
                    isPlayingVerse = !isPlayingVerse;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(),
                                Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlayingVerse = !isPlayingVerse;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlayingVerse) {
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
                    // Pausing also removes the pending progress callback; starting calls
                    // updateProgress to restart the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the shared selectedItem counter in MainActivity goes up by
                        // one and the player is reset to idle, so the next press prepares it
                        // again.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment264.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment264.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment264.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // No seek is attempted while the player is reset and has no source.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is a percentage of the track's duration
                            int playPos = mediaPlayer.getDuration() / 100 * ((SeekBar) v).getProgress();
                            mediaPlayer.seekTo(playPos);
                            currentTimeText.setText(formatTime(
                                    mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }
    /**
     * Leaving the screen cancels the countdown and, if audio is playing, resets the player so it
     * does not keep playing in the background; a paused player is left as is.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelCountDown();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }
    /**
     * Assumes mediaPlayer is already prepared and not null, since it starts it before the null
     * check below. The flag is toggled, not set, so it relies on isPlayingVerse being false
     * beforehand.
     */
    public static void startPlayback() {
        isPlayingVerse = !isPlayingVerse;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    resetPlayer(mp);
                }
            });
        }
    }
    /**
     * Safe to call when no timer was ever created.
     */
    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * Splits the milliseconds into whole hours, minutes and seconds, dropping the rest. For
     * 3725000 ms: hours 1, leaving 125000; minutes 2, leaving 5000; seconds 5. The hour part and
     * its colon appear only when hours > 0. Seconds get a leading "0" below 10, while minutes are
     * not padded.
     */
    public static String formatTime(long timeInMillis) {
        int hours = (int) (timeInMillis / 3600000);
        timeInMillis -= hours * 3600000L;
        int minutes = (int) (timeInMillis / 60000);
        timeInMillis -= minutes * 60000L;
        int seconds = (int) (timeInMillis / 1000);
        String timeString = "";
        if (hours > 0) {
            timeString = UiUtils.concatIntText(hours, ":");
        }
        return UiUtils.concatTextIntTextText(timeString, minutes, ":",
                UiUtils.concatTextInt(seconds < 10 ? "0" : "", seconds));
    }
    /**
     * Called only on a player that is not null and in the idle state left by reset(). prepare()
     * blocks while the stream is fetched. Any failure is printed, and playerIdle then stays true,
     * so the next play press tries again.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlayingVerse = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }
    // Re-posts the progress updater every 150 ms while playing
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition()
                    / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100f));
            handler.postDelayed(progressUpdater, 150);
        }
    }
    /**
     * Counts only a network the system has validated as reaching the internet. A missing
     * capabilities object or any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            return capabilities != null
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
