/*
 * Shows one verse with its translation, picked by the saved language setting and styled by the
 * saved background or night-mode setting, and plays the verse's audio with a play button and a
 * 0–100 seek bar. The player, playback flags, key views and timer are static fields, so the static
 * methods work on one shared player without a fragment instance. onCreateView either starts an
 * auto-play timer when no player exists, or re-prepares the existing player and may start it. Each
 * play-button press creates or re-prepares the player and toggles between play and pause.
 * updateProgress and progressUpdater repost each other every 150 ms while audio plays, and
 * onPlaybackComplete resets the player to Idle and sets playerIdle, so the next press calls
 * prepareMedia.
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
import androidx.fragment.app.Fragment;

import app.common.util.text.AppUtils;
import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment46 extends Fragment {
    public ConstraintLayout chaptersLayout, playLayout;
    public View rootView;
    /**
     * Decides whether playText is looked up and whether the verse is split over two lines.
     */
    public int orientation;
    public TextView sanskritText, englishText;
    /**
     * playText is bound only in portrait, so in landscape it keeps whatever an earlier portrait
     * view stored, or null; every write to it is guarded by an orientation or null test.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playText, currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static final Handler handler = new Handler();
    /**
     * One progress tick that also refreshes the elapsed-time label; updateProgress reposts it only
     * while the player is playing, so the loop ends by itself on pause or completion.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            int currentPosition = mediaPlayer.getCurrentPosition();
            String timeLabel = formatTime(currentPosition);
            currentTimeText.setText(timeLabel);
        }
    };
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete after reset and cleared by prepareMedia once the source is
     * prepared; while true, seek touches are ignored and the next press re-prepares the player.
     */
    private static boolean playerIdle = false;
    /**
     * Mirrors the play or pause icon: flipped on each accepted press and forced false on
     * completion.
     */
    public static boolean isPlaying = false;
    public static SharedPreferences preferences;
    /**
     * Created only when no player exists yet, and cancelled in onPause.
     */
    public static CountDownTimer timer = null;

    @Override
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables", "ClickableViewAccessibility"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When the verse is opened as the day's verse, the activity's chapter list is hidden.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape playText is not looked up, and later writes to it use the same orientation
        // test.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Keys read from this store are Background (default 1), IsNightMode, SelectLanguage
        // (default 1) and IsAutoPlay (default true).
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundPosition = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode takes priority over the background choice; positions 1 to 3 each pick their
        // own drawable and colour, and any other value, such as 0 or 4, falls through to back_4.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundPosition == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundPosition == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundPosition == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A 0–100 scale, so progress is a percentage in updateProgress and in the seek listener.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/ChapterThirteen%2F22.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int getLanguage = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 show the Devanagari verse with a translation in Devanagari script; any
        // other value shows the transliteration with English; in portrait the verse is split with
        // a line break.
        if (getLanguage == 1 || getLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("पुरुष: प्रकृतिस्थो हि भुङक्ते प्रकृतिजान्गुणान् | कारणं गुणसङ्गोऽस्य सदसद्योनिजन्मसु ||२२||");
            } else {
                sanskritText.setText("पुरुष: प्रकृतिस्थो हि भुङक्ते प्रकृतिजान्गुणान् |\nकारणं गुणसङ्गोऽस्य सदसद्योनिजन्मसु ||२२||");
            }
            if (getLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("इस प्रकार जीवात्मा प्रकृति के तीन गुणों का आनंद लेते हुए, भौतिक प्रकृति में अपना जीवन बिताती है। यह भौतिक प्रकृति के साथ संबंध के कारण है। इस प्रकार वह विभिन्न योनियों में अच्छा-बुरा प्राप्त होता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("याप्रमाणे जीवात्मा प्रकृतीच्या त्रिगुणांचा भोग करीत भौतिक प्रकृतीमध्ये जीवन व्यतीत करतो. भौतिक प्रकृतीशी संग केल्यामुळे असे घडते. याप्रमाणे त्याला विविध योनींमध्ये बरे-वाईट प्राप्त होते. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("puruṣhaḥ prakṛiti-stho hi bhuṅkte prakṛiti-jān guṇān kāraṇaṁ guṇa-saṅgo ’sya sad-asad-yoni-janmasu");
            } else {
                sanskritText.setText("puruṣhaḥ prakṛiti-stho hi bhuṅkte prakṛiti-jān guṇān\nkāraṇaṁ guṇa-saṅgo ’sya sad-asad-yoni-janmasu");
            }
            englishText.setText("When the puruṣh (individual soul) seated in prakṛiti (the material energy) desires to enjoy the three guṇas, attachment to them becomes the cause of its birth in superior and inferior wombs.");
        }
        // With no player yet, a timer built with this fragment and the values 2000 and 500 is
        // started; onPause cancels it through cancelTimer.
        if (mediaPlayer == null) {
            int sleep = 2000;
            int update = 500;
            timer = new ChapterThirteenAutoPlayTimer22(this, sleep, update);
            timer.start();
        }
        // An existing player is loaded and prepared again. It starts on its own only when
        // auto-play is on and currentVerse is 22.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterThirteenActivity.currentVerse == 22) {
                    startPlayback();
                }
            }
        }
        // A press is accepted when the active network is validated, or when audio is already
        // playing so pausing works offline.
        playButton.setOnClickListener(view -> {
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                isPlaying = !isPlaying;
                if (mediaPlayer == null) {
                    // MediaPlayer.create prepares the source itself and returns null on failure.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    // prepareMedia's setDataSource works only on a player in the Idle state, as
                    // left by reset in onPlaybackComplete.
                    prepareMedia();
                }
                // Creation failed, so the isPlaying flip is undone and the UI is left as it was.
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                if (isPlaying) {
                    if (playText != null) {
                        playText.setVisibility(View.INVISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playText != null) {
                        playText.setVisibility(View.VISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                // The player's own state, not isPlaying, decides the action: pausing removes
                // pending ticks, and starting begins the progress loop.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // The listener is attached again on every press; on completion it advances
                    // MainActivity.selectedItem by one and then resets the player.
                    mediaPlayer.setOnCompletionListener(player -> {
                        MainActivity.selectedItem += 1;
                        onPlaybackComplete(player);
                    });
                }
            } else {
                // Offline message in the saved language, with the same 1, 2 and other choices as
                // the verse text.
                int getLanguage2 = preferences.getInt("SelectLanguage", 1);
                if (getLanguage2 == 1) {
                    showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (getLanguage2 == 2) {
                    showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showMessage(this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener((view, event) -> {
            if (mediaPlayer != null && !playerIdle) {
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                view.post(() -> {
                    // The seek bar runs from 0 to 100, so each step is one percent of the track.
                    int totalDuration = mediaPlayer.getDuration();
                    // Example: a 185000 ms track gives steps of 1850 ms, so progress 40 seeks to
                    // 74000 ms; because of integer division, a track under 100 ms gives a step of
                    // 0.
                    int stepValue = totalDuration / 100;
                    SeekBar seekBar = (SeekBar) view;
                    int newPosition = seekBar.getProgress() * stepValue;
                    mediaPlayer.seekTo(newPosition);
                    String timeLabel = formatTime(mediaPlayer.getCurrentPosition());
                    currentTimeText.setText(timeLabel);
                });
            }
            // Returning false lets the SeekBar handle the touch itself and move its thumb.
            return false;
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Expects a prepared mediaPlayer and a bound playButton; it flips isPlaying, so the flag
     * matches only when it was false, then shows the pause icon, starts audio and the progress
     * loop, and attaches the same completion listener as the button.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(player -> {
                MainActivity.selectedItem += 1;
                onPlaybackComplete(player);
            });
        }
    }

    /**
     * Does nothing when no timer was made; the field is not cleared, so a later call cancels the
     * same timer again.
     */
    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Example: 125000 ms gives hours 0, so the hours part is empty, minutes 2 (not padded) and
     * seconds 5, padded with "0"; the parts are handed to concatParts as hours part, minutes,
     * colon, seconds.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        // The cast applies to the remainder before dividing, and a remainder under one hour fits
        // in an int.
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60)) / (1000);
        String hoursString = (hours > 0) ? AppUtils.numberWithSuffix(hours, ":") : "";
        String secondsString = AppUtils.prefixNumber((seconds < 10) ? "0" : "", seconds);
        return AppUtils.concatParts(hoursString,
                minutes,
                ":",
                secondsString);
    }

    /**
     * setDataSource requires the Idle state, and prepare blocks until the remote file is ready; on
     * any exception the trace is printed and playerIdle and the seek bar are left unchanged.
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
    public static void onPlaybackComplete(MediaPlayer player) {
        player.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Example: position 45000 of 180000 ms gives 0.25, so progress is 25; the next tick is posted
     * only while playing.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            int progressPercentage = (int) (progress * 100);
            seekBar.setProgress(progressPercentage);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network reports the VALIDATED capability; no active
     * network gives null capabilities and false, and any exception is printed and also gives
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
            if (nc != null) {
                if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    result = true;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * Shows a short snackbar through AppUtils, using this fragment's rootView and the
     * chaptersFragmentLayout id.
     */
    public static void showMessage(ChapterVersesFragment46 chapterThirteenFragment46, String message) {
        AppUtils.showSnackbar(chapterThirteenFragment46.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
