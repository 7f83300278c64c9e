/*
 * Shows one verse and streams its audio through a single MediaPlayer held in static fields, so
 * every instance of this fragment and the static helpers share one player, one set of player
 * views, one handler and one set of flags. onCreateView binds the views, applies the theme and
 * language from shared preferences and builds the audio URL. It then either starts a countdown
 * timer when no player exists yet, or prepares the existing player and may autoplay it. The play
 * button and startPlayback start playback, progressUpdater keeps the seek bar moving, and
 * onPlaybackCompleted resets the player so that prepareAudio must run before the next start.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.common.util.text.UiHelpers;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment269 extends Fragment {
    public TextView sanskritVerseText, englishVerseText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public View rootView;
    public ConstraintLayout chaptersLayout;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public int orientation;
    public ConstraintLayout playVerseLayout;
    public static SharedPreferences preferences;
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true by onPlaybackCompleted after reset and back to false only when prepareAudio
     * succeeds; seek-bar touches are ignored while it is true.
     */
    private static boolean playerIdle = false;
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class, and
     * progressUpdater posts run there.
     */
    public static final Handler handler = new Handler();
    // Refreshes the seek bar and the elapsed time while audio is playing
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateSeekBar reposts this runnable only while the player is playing, so the 150 ms
            // refresh loop stops by itself once playback pauses or ends.
            updateSeekBar();
            long currentPosition = mediaPlayer.getCurrentPosition();
            String formattedCurrentPosition = formatTime(currentPosition);
            currentTimeView.setText(formattedCurrentPosition);
        }
    };
    /**
     * Mirrors the button icon rather than the player; it is flipped before the player is touched
     * and restored if no player can be created.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * Uses rootView, so it only works after onCreateView has run for this instance.
     */
    public static void showSnackbar(ChapterVersesFragment269 chapterVersesFragment269, String message) {
        UiHelpers.displaySnackbar(chapterVersesFragment269.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape the static playTextView is not reassigned, so later uses check for null or
        // for the orientation first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int getBackgroundTheme = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the Background value; Background defaults to 1, and any value other
        // than 1, 2 or 3 falls through to back_4.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (getBackgroundTheme == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (getBackgroundTheme == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (getBackgroundTheme == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        seekBar.setMax(100); // Progress is a percentage, so the maximum is 100

        String audioFileName = "11.mp3";
        String firebaseBaseUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/";

        // "%2F" is a URL-encoded slash, so the folder and file name form a single object path in
        // the request.
        audioUrl = firebaseBaseUrl + "ChapterThirteen" + "%2F" + audioFileName + "?alt=media&token=YOUR_DOWNLOAD_TOKEN";


        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Language 1 or 2 shows the Devanagari verse with a translation in that language, and any
        // other value shows the romanized verse with English text; landscape puts each verse on
        // one line, while portrait breaks it into two.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("मयि चानन्ययोगेन भक्तिरव्यभिचारिणी | विविक्तदेशसेवित्वमरतिर्जनसंसदि ||११||");

            } else {
                sanskritVerseText.setText("मयि चानन्ययोगेन भक्तिरव्यभिचारिणी |\nविविक्तदेशसेवित्वमरतिर्जनसंसदि ||११||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                    englishVerseText.setText("मेरी निरंतर और अद्वितीय भक्ति, एकांत में रहने की इच्छा , आम लोगों से अलग होना यह सब ज्ञान है ऐसी मैं घोषणा करता हूं। इसके अलावा जो भी हैं वह सब अज्ञान ही है।");

            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                    englishVerseText.setText("माझी निरंतर आणि अनन्य भक्ती, एकांतवासात राहण्याची उत्कट इच्छा करणे, सामान्य लोकांपासून अलग होने हे सर्व ज्ञान आहे असे मी घोषित करतो. याव्यतिरिक्त जे काही आहे  ते सारे अज्ञानच आहे.");

            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("mayi chānanya-yogena bhaktir avyabhichāriṇī vivikta-deśha-sevitvam aratir jana-sansadi");

            } else {
                sanskritVerseText.setText("mayi chānanya-yogena bhaktir avyabhichāriṇī\nvivikta-deśha-sevitvam aratir jana-sansadi");
            }

                englishVerseText.setText("Constant and exclusive devotion toward Me; an inclination for solitary places and an aversion for mundane society; all these I declare to be knowledge, and what is contrary to it, I call ignorance.'");
        }
        // With no player yet, a ChapterThirteenVerse11Timer is created with this fragment, 2000L
        // and 500L, and kept so that onPause can cancel it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThirteenVerse11Timer(this, 2000L, 500L);
            countDownTimer.start();
        }
        if(mediaPlayer != null) {
            // A player left from an earlier view is prepared again before its duration is read for
            // the total-time label.
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            // Autoplay needs both the IsAutoPlay preference, true by default, and
            // ChapterThirteenActivity.currentVerse equal to 11.
            if (isAutoPlay && ChapterThirteenActivity.currentVerse == 11)
                startPlayback();
        }
        playVerseButton.setOnClickListener(v -> {
            // Needs a validated network unless audio is already playing, so pausing still works
            // when offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // Flipped before the player exists; if MediaPlayer.create returns null, the second
                // flip below restores the old value and nothing else changes.
                isPlaying = !isPlaying;
                if (mediaPlayer == null)
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                else if (playerIdle)
                    prepareAudio();
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                if (isPlaying) {
                    if (playTextView != null)
                         playTextView.setVisibility(View.INVISIBLE);
                    playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null)
                           playTextView.setVisibility(View.VISIBLE);
                    playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }

                // Pause or start is chosen from the player's real state, not from isPlaying;
                // pausing also removes any pending progressUpdater post.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateSeekBar();
                }
                if (mediaPlayer != null) {
                    // On completion, MainActivity.selectedItem is incremented and then the player
                    // is reset to idle.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem++;
                            onPlaybackCompleted(mp);
                        }
                    });
                }

            } else {
                int language = preferences.getInt("SelectLanguage", 1);
                if (language == 1) {
                    showSnackbar(this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (language == 2) {
                    showSnackbar(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showSnackbar(this, "Please Connect to Internet..");
                }
            }

        });
        seekBar.setOnTouchListener((v, event) -> {
            // Seeking is skipped while there is no player or it is idle after a reset.
            if (mediaPlayer != null && !playerIdle) {
                SeekBar seekBar = (SeekBar) v;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                seekBar.post(() -> {
                    int totalDuration = mediaPlayer.getDuration();
                    int progressPercentage = seekBar.getProgress();
                    // For a 120,000 ms track at progress 40: 120000 / 100 = 1200, times 40 gives a
                    // seek to 48,000 ms.
                    int newPosition = (totalDuration / 100) * progressPercentage;
                    mediaPlayer.seekTo(newPosition);
                    currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }
            // Returning false leaves the touch unconsumed, so the SeekBar still handles the drag
            // itself.
            return false;
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels the pending countdown, and audio that is playing is reset
        // through the completion routine, so the next play must prepare again.
        cancelCountDown();
        if (mediaPlayer != null) {
            if(mediaPlayer.isPlaying())
                onPlaybackCompleted(mediaPlayer);
        }
    }

    /**
     * Expects mediaPlayer to be non-null and prepared, as it is at the call in onCreateView; it
     * toggles isPlaying, shows the pause icon, starts the player and begins the seek-bar loop.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
          if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);

        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mp);
                }
            });
        }
    }

    /**
     * Safe to call before any timer exists; a timer that was already cancelled or has finished is
     * cancelled again without effect.
     */
    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * For 3,725,000 ms this gives 1 hour, 2 minutes and 5 seconds, and the parts passed are "1:"
     * from the hours, 2, ":" and "0" followed by 5; for 75,000 ms the hours part is empty, with
     * minutes 1 and seconds 15.
     */
    public static String formatTime(long timeInMillis) {
        int hours = (int) (timeInMillis / 3600000);
        int minutes = (int) ((timeInMillis % 3600000) / 60000);
        int seconds = (int) ((timeInMillis % 60000) / 1000);

        return UiHelpers.joinParts(hours > 0 ? UiHelpers.numberThenText(hours, ":") : "", minutes, ":", UiHelpers.textThenNumber(seconds < 10 ? "0" : "", seconds));
    }

    public static void prepareAudio() {
        try {
             // Prepares synchronously on the calling thread; if either call throws, the error is
             // only printed, playerIdle stays as it was and the seek bar is not reset.
             mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
         if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);

        currentTimeView.setText("0:00");
     }
    public static void updateSeekBar() {
        if (mediaPlayer.isPlaying()) {
            // At 30,000 ms of a 120,000 ms track, 30000 / 120000 = 0.25, times 100 gives progress
            // 25; the float cast keeps this from truncating to 0.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    // True only when the active network has a validated internet connection
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;

        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network, getNetworkCapabilities gets null and returns null, so the
            // check below yields false; any exception also leaves the result false.
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

}
