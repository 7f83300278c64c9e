/*
 * Shows one verse, in Sanskrit with a translation in Hindi, Marathi or English, and streams its
 * recitation with play/pause, a seek bar and elapsed and total times. The player, the controls and
 * the flags are static, so the static helpers can drive whichever view was bound last.
 * onCreateView binds the views and either starts a timer (when no player exists yet) or prepares
 * and possibly autoplays the existing player. A running player refreshes the seek bar through a
 * 150 ms handler loop. On completion it is reset to idle, and the next play click must prepare it
 * again.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment117 extends Fragment {

    public View rootView;
    public TextView sanskritText;
    /**
     * Tracks what the controls show; clicks and startPlayback flip it, and onPlaybackComplete
     * forces it false.
     */
    public static boolean isPlaying = false;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player; while set, touches on the seek bar are
     * ignored and the next play click prepares the source again.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public ConstraintLayout playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public TextView englishText;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public ConstraintLayout backgroundLayout;
    public static final Handler handler = new Handler();
    public int orientation;

    /**
     * One tick of the progress loop: updateSeekProgress reposts this runnable 150 ms later while
     * audio plays, so the bar and elapsed time keep refreshing until a pause or completion removes
     * it.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateSeekProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };

    public static CountDownTimer countDownTimer = null;

    /**
     * Returns true only when the active network reports a validated internet capability; any
     * exception is printed and counted as offline.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = cm.getActiveNetwork();
            NetworkCapabilities nc = cm.getNetworkCapabilities(activeNetwork);
            return nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The prompt label is bound only in portrait, so every later use checks orientation or
        // null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // The bar runs 0–100 as a percentage of the track, which both the seek and the progress
        // math assume.
        seekBar.setMax(100);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Defaults are background 1 and day mode; night mode overrides the chosen background, and
        // any value outside 1–3 uses the fourth.
        int whichBack = preferences.getInt("Background",1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // background selection
        if (isNightMode) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (whichBack == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (whichBack == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (whichBack == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/ChapterOne%2F38.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage",1);
        // 1: Hindi, 2: Marathi, anything else: English
        if (language == 1 || language == 2) {
            // Landscape puts the verse on one line; portrait splits its two halves with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("यद्यप्येते न पश्यन्ति लोभोपहतचेतस: | कुलक्षयकृतं दोषं मित्रद्रोहे च पातकम् ||३८||");
            else
                sanskritText.setText("यद्यप्येते न पश्यन्ति लोभोपहतचेतस: |\nकुलक्षयकृतं दोषं मित्रद्रोहे च पातकम् ||३८||");
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("हे जनार्दन! जब हम अपने परिवार को नष्ट करने और अपने दोस्तों के साथ झगड\u093cा करने के दोषी नहीं हैं ।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("हे जनार्दन! जरी लोभाने प्रभावित झालेल्या या लोकांना आपल्या कुटुंबाची हत्या करण्यामध्ये आणि आपल्या मित्रांशी भांडण करण्यामध्ये दोष दिसत नसला.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("yady apy ete na pa\u015bhyanti lobhopahata-chetasa\u1e25 kula-k\u1e63haya-k\u1e5bita\u1e41 do\u1e63ha\u1e41 mitra-drohe cha p\u0101takam");
            else
                sanskritText.setText("yady apy ete na pa\u015bhyanti lobhopahata-chetasa\u1e25\nkula-k\u1e63haya-k\u1e5bita\u1e41 do\u1e63ha\u1e41 mitra-drohe cha p\u0101takam");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishText.setText("Their thoughts are overpowered by greed and they see no wrong in annihilating their relatives or wreaking treachery upon friends.");
        }
        // With no player yet, a timer is built with this fragment, a 2000 ms total and 500 ms
        // ticks, and started; onPause cancels it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterOneVerse36Timer(this, 2000L, 500L);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            // An existing player is loaded again from audioUrl; autoplay defaults to on and runs
            // only when the current verse is 36.
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlayChecked = preferences.getBoolean("IsAutoPlay",true);
            if (isAutoPlayChecked && ChapterOneActivity.currentVerse == 36)
                startPlayback();
        }
        playButton.setOnClickListener(v -> {
            // Without a validated network, a click is accepted only to pause audio that is already
            // playing.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag flips before a player is known to exist, so it is flipped back below if
                // MediaPlayer.create returns null.
                isPlaying = !isPlaying;
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareAudio();
                }
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                if (isPlaying) {
                    if (playTextView != null)
                        playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null)
                        playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                // Pausing also drops the pending progress tick; starting restarts the loop.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateSeekProgress();
                }
                if (mediaPlayer != null) {
                    // On completion a play is counted in MainActivity.selectedItem, and the player
                    // and controls go back to their idle state.
                    mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(mediaPlayer);
                    });
                }
            } else {
                // The message language is read from the setting again at click time.
                int currentLanguage = preferences.getInt("SelectLanguage", 1);
                if (currentLanguage == 1)
                    showSnackbar(this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (currentLanguage == 2)
                    showSnackbar(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else
                    showSnackbar(this, "Please Connect to Internet..");
            }
        });
        seekBar.setOnTouchListener((view, event) -> {
            // Seeking is skipped while the player has no source loaded.
            if (mediaPlayer != null && !playerIdle) {
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                view.post(() -> {
                    int totalDuration = mediaPlayer.getDuration();
                    // Example: a duration of 95,250 ms at progress 50 gives 952 × 50 = 47,600 ms.
                    // The integer division drops the remainder, so progress 100 lands up to 99 ms
                    // before the end.
                    int playToPosition = (totalDuration / 100) * ((SeekBar)view).getProgress();
                    mediaPlayer.seekTo(playToPosition);
                    currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }
            // Returning false leaves the touch to the SeekBar's own handling, which moves the
            // thumb before the posted seek runs.
            return false;
        });
        return rootView;
    }

    /**
     * Shows a short Snackbar through AppUtils, anchored on this fragment's root view and its
     * layout id.
     */
    public static void showSnackbar(VersePlayerFragment117 chaptersFragment, String message) {
        AppUtils.showMessage(chaptersFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment cancels the timer and, if audio is playing, runs it through the
        // completion path so that the static player is reset and the controls return to idle.
        cancelCountDown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * The caller must ensure mediaPlayer exists and is prepared, because start runs before the
     * null check. The method flips isPlaying rather than setting it, so it expects the flag to be
     * false.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                MainActivity.selectedItem++;
                onPlaybackComplete(mediaPlayer);
            });
        }
    }

    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds. The hour part is added only
     * when nonzero, and seconds under 10 get a leading "0".
     */
    public static String formatTime(long time) {
        String finalTime = "";
        int hours, minutes, seconds;
        hours = (int) (time / 3600000);
        minutes = (int) ((time % 3600000) / 60000);
        seconds = (int) (((time % 3600000) % 60000) / 1000);
        if (hours > 0)
            finalTime = AppUtils.numberWithSuffix(hours, ":");
        finalTime = AppUtils.joinParts(finalTime, minutes, ":", AppUtils.prefixedNumber((seconds < 10 ? "0" : ""), seconds));
        return finalTime;
    }

    public static void prepareAudio() {
        try {
            // setDataSource is valid only on a player in the idle state, such as after the reset
            // in onPlaybackComplete, and prepare blocks until the stream is ready. On failure the
            // exception is printed and playerIdle keeps its value.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // Reset returns the player to its idle state and drops its source, which playerIdle
        // records. Removing the callbacks ends the progress loop.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateSeekProgress() {
        if (mediaPlayer.isPlaying()) {
            // Example: 30,000 ms of 120,000 ms gives 0.25 × 100 = 25. The float cast keeps the
            // ratio from truncating to 0, and the tick is reposted only while playing, so the loop
            // ends on its own after a pause.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

}
