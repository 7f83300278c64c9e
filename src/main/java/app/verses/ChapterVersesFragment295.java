/*
 * Shows one verse with its translation and plays its recitation from a remote audio URL, keeping
 * all player state in static fields. onCreateView binds views into those fields, applies saved
 * background choices, and fills in the verse text by language and orientation. It then either
 * starts an auto-play timer when no player exists, or re-prepares the existing player and may
 * start it at once. The play button creates or re-prepares the player and toggles play and pause.
 * Completion or onPause resets the player to idle through onPlaybackComplete, so the next play
 * must run prepareMedia first.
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

import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import core.app.ui.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

/**
 * All player state and views are static, so every instance of this fragment shares one
 * MediaPlayer, one progress loop and the views bound by the most recent onCreateView call.
 */
public class ChapterVersesFragment295 extends Fragment {
    public TextView sanskritView;
    public TextView englishView;
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true only by onPlaybackComplete after reset, when the player has no data source;
     * prepareMedia clears it. While true, the play button re-prepares before starting and the seek
     * bar ignores touches.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    public static final Handler handler = new Handler();
    /**
     * One tick of the progress loop: updateProgress reposts this runnable every 150 ms only while
     * the player is playing, so the loop stops by itself once playback pauses or ends. Each tick
     * also refreshes the elapsed-time label.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public static String audioUrl;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    public static boolean isPlaying = false;
    public int orientation;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    /**
     * Holds the pending auto-play timer so that onPause can cancel it before it fires.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // When today-verse mode is on, the chapter list behind this fragment is hidden.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritView = rootView.findViewById(R.id.sanskritVerseText);
        englishView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is only bound outside landscape, so later uses either check the orientation
        // again or test it for null.
        if(orientation!=Configuration.ORIENTATION_LANDSCAPE){
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences(
                "com.example.bhagavadgita",
                Context.MODE_PRIVATE
        );
        // Night mode wins over the chosen background. Values 1 to 3 pick back_1 to back_3 and
        // their player colours, and any other saved value falls through to back_4.
        int chosenBackground = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (chosenBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (chosenBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (chosenBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        int max = 100;
        // The bar works in percent of the track, which both updateProgress and the touch seek rely
        // on.
        seekBar.setMax(max);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/ChapterSix%2F14.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);
        // Language values 1 and 2 share the Devanagari verse and differ only in the translation
        // and play prompt. Any other value shows the transliterated verse with the English
        // translation. Portrait layouts split the verse over two lines with a newline.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritView.setText("प्रशान्तात्मा विगतभीर्ब्रह्मचारिव्रते स्थित: | मन: संयम्य मच्चित्तो युक्त आसीत मत्पर: ||१४||");
            } else {
                sanskritView.setText("प्रशान्तात्मा विगतभीर्ब्रह्मचारिव्रते स्थित: |\nमन: संयम्य मच्चित्तो युक्त आसीत मत्पर: ||१४||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishView.setText("इस तरह के स्थिर और संयमित मन के साथ, निडर, काम जीवन से पूरी तरह से मुक्त, उसे अपने दिल में मेरा ध्यान करना चाहिए और मुझे जीवन का अंतिम लक्ष्य बनाना चाहिए।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishView.setText("याप्रमाणे अविचलित आणि संयमित मनाने भयरहित होऊन, कामजीवनापासून पूर्णपणे मुक्त होऊन त्याने हृदयात माझे  ध्यान करावे आणि मला जीवनाचे परम लक्ष्य करावे. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritView.setText("praśhāntātmā vigata-bhīr brahmachāri-vrate sthitaḥ " +
                        "manaḥ sanyamya mach-chitto yukta āsīta mat-paraḥ");
            } else {
                sanskritView.setText("praśhāntātmā vigata-bhīr brahmachāri-vrate sthitaḥ\n" +
                        "manaḥ sanyamya mach-chitto yukta āsīta mat-paraḥ");
            }
            englishView.setText("Thus, with a serene, fearless, and unwavering mind, and staunch in the vow of celibacy, the vigilant yogi should meditate on me, having me alone as the supreme goal.");
        }
        // With no shared player yet, auto-play is left to a timer built with this fragment and the
        // values 2000 and 500.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimerChapterSix14(this, 2000, 500);
            countDownTimer.start();
        }
        // A player left over from an earlier instance is given its data source and prepared again
        // here. It auto-starts only when the IsAutoPlay preference (default true) is set and verse
        // 14 is the current one.
        if(mediaPlayer!=null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterSixActivity.currentVerse == 14) {
                    startPlayback();
                }
            }
        }
        playButton.setOnClickListener(view -> {
            // Playing needs a validated network, but pausing is still allowed offline while audio
            // is playing.
            if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is flipped first and flipped back below if no player could be made,
                // because MediaPlayer.create returns null on failure.
                isPlaying = !isPlaying;
                if(mediaPlayer==null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                }else if (playerIdle){
                    prepareMedia();
                }
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                // The icon follows the flipped flag, while the player's own state decides below
                // whether to pause or to start.
                if (isPlaying) {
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
                // Pausing removes the pending tick so the progress loop stops. Starting calls
                // updateProgress once to begin it.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    mediaPlayer.setOnCompletionListener(mediaPlayer1 -> {
                        // Natural completion moves MainActivity.selectedItem on by one before
                        // resetting the player.
                        MainActivity.selectedItem=MainActivity.selectedItem+1;
                        onPlaybackComplete(mediaPlayer1);
                    });
                }
            } else {
                // With no network, the notice is shown in the language chosen in preferences,
                // where 1 and 2 have their own text and any other value gets English.
                int currentLanguage = preferences.getInt("SelectLanguage", 1);
                if (currentLanguage == 1) {
                    showSnackbar(this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (currentLanguage == 2) {
                    showSnackbar(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showSnackbar(this, "Please Connect to Internet..");
                }
            }

        });
        // Seeks the player to the position picked on the seek bar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // The bar's percent is turned into a time using one hundredth of the
                            // track length, cut down by integer division. For example, a 185400 ms
                            // track gives a step of 1854, so progress 50 seeks to 92700 ms.
                            int duration = mediaPlayer.getDuration();
                            int progressStep = duration / 100;
                            int newPosition = ((SeekBar) view).getProgress() * progressStep;
                            mediaPlayer.seekTo(newPosition);
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentPosition));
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
        // Cancels a pending auto-play so it cannot start after the fragment leaves the screen.
        cancelCountDown();
        // Audio still playing is stopped through the completion path, which resets the player and
        // the controls. Unlike the completion listener, this does not move
        // MainActivity.selectedItem on.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects mediaPlayer to be prepared and the static views to be bound. It sets the pause icon
     * and, like the play button, puts in the completion listener that moves to the next item.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mediaPlayer1 -> {
                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                onPlaybackComplete(mediaPlayer1);
            });
        }
    }

    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static String formatTime(long milliseconds) {
        String formattedTime = "";
        // Splits the milliseconds into whole hours, minutes and seconds. The hour part appears
        // only when non-zero, and only seconds are padded to two digits. For example, 3725000
        // gives 1, 2 and 5, so "1:2:05"; 65000 gives "1:05"; 0 gives "0:00".
        int hours = (int) (milliseconds / (60 * 60 * 1000));
        int minutes = (int) ((milliseconds % (60 * 60 * 1000)) / (60 * 1000));
        int seconds = (int) (((milliseconds % (60 * 60 * 1000)) % (60 * 1000)) / 1000);
        if (hours > 0) {
            formattedTime += hours + ":";
        }
        formattedTime += minutes + ":";
        if (seconds < 10) {
            formattedTime += "0";
        }
        formattedTime += seconds;
        return formattedTime;
    }

    /**
     * Gives the player its source again and prepares it synchronously. On success it clears
     * playerIdle and rewinds the bar. On any exception the stack trace is printed and playerIdle
     * keeps its old value.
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset returns the player to its idle state with no data source, which is why playerIdle
        // is set and prepareMedia must run before the next start.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending tick ends the progress loop. The controls and elapsed time are then
        // put back to their stopped look.
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position over duration gives a fraction that is scaled to the bar's 0 to 100 range.
            // For example, 30000 ms into 120000 ms gives 0.25, so 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    public static void showSnackbar(ChapterVersesFragment295 sixLevelOneActivity, String message) {
        // Shows the message for a short time through AppUtils, using the fragment's root view and
        // the chapters layout id.
        AppUtils.showMessage(sixLevelOneActivity.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    public boolean isInternetAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // No active network gives null capabilities and so false. Otherwise the network must
            // be validated, not just connected. Any exception is printed and also gives false.
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                result = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
