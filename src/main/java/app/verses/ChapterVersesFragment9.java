/*
 * Shows one verse with a translation in the language chosen in shared preferences, and streams its
 * recitation through a single MediaPlayer held in static fields. onCreateView binds the views into
 * statics, picks colours and text, then either starts an auto-play countdown when no player exists
 * or reloads the existing player. The play button creates or reloads the player and toggles
 * playback, while updateProgress reposts itself every 150 ms to move the seek bar during playback.
 * resetPlayer, run on completion or in onPause, returns the player and controls to their start
 * state, and playerIdle marks that prepareAudio must run before the next play or seek.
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

import app.common.util.outline.Outlines;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Views are kept in static fields so that the static playback methods and the shared runnable can
 * reach them; each onCreateView call rebinds them to the newest layout.
 */
public class ChapterVersesFragment9 extends Fragment {
    public View rootView;
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel, currentTimeText, durationText;
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true by resetPlayer and back to false only when prepareAudio loads the URL, so while
     * it is true the player has no data and must not be seeked.
     */
    private static boolean playerIdle = false;
    public int orientation;
    /**
     * Tracks the button's intended state and is flipped on each press, separately from
     * MediaPlayer.isPlaying.
     */
    public static boolean playing = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public ConstraintLayout playVerseLayout;
    /**
     * Shared by every instance so resetPlayer and a pause can remove the progress callback no
     * matter which instance posted it.
     */
    public static final Handler handler = new Handler();
    public ConstraintLayout chaptersLayout;
    /**
     * Runs every 150 ms while audio plays: updateProgress moves the bar and schedules the next
     * run, then the elapsed-time label is refreshed.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Holds the auto-play timer so cancelCountdown can stop it from onPause; it stays null until a
     * fragment is created with no player.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records this fragment as the current one, and hides the activity's chapter list when the
        // today's-verse flag is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The label is looked up only in portrait, so in landscape the static field keeps its
        // previous value; later code guards or skips it by orientation.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabel = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        durationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Night mode overrides the background choice; Background values 1 to 3 pick matching
        // drawables and colours, and any other value falls back to the fourth set.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int getBackground = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (getBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (getBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (getBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // A maximum of 100 makes the bar's progress a percentage of the track, which
        // updateProgress and the touch seek both rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F53.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Ids 1 and 2 share the Devanagari verse and differ only in the translation and label
        // text; any other id gets the romanized verse with English.
        int language_id = preferences.getInt("SelectLanguage", 1);
        if (language_id == 1 || language_id == 2) {
            // Landscape shows the two half-verses on one line, and portrait splits them with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("नाहं वेदैर्न तपसा न दानेन न चेज्यया | " +
                        "शक्य एवंविधो द्रष्टुं दृष्टवानसि मां यथा ||५३||");
            } else {
                sanskritText.setText("नाहं वेदैर्न तपसा न दानेन न चेज्यया |\n" +
                        "शक्य एवंविधो द्रष्टुं दृष्टवानसि मां यथा ||५३||");
            }
            if (language_id == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("इस श्लोक को सुनें");
                englishText.setText("जिस रूप को तुम अपनी दिव्य दृष्टि से देख रहे हो वे केवल वैदिक " +
                        "अध्ययन,कडी तपस्या, दान या पूजा के माध्यम से इसे जानना संभव नहीं है।" +
                        " इनके माध्यम से  कोई भी मुझे मेरे मूल रूप में नहीं देख सकता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("हा श्लोक ऐका");
                englishText.setText("तुझ्या दिव्य चक्षूंद्वारे तू जे रूप पाहत आहेस ते केवळ वेदाध्ययनाने, " +
                        "कठोर तपाने, दानाने किंवा पूजेने जाणणे शक्य नाही. या साधनांद्वारे कोणीही मला माझ्या मुळ स्वरूपामध्ये पाहू शकत नाही.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("nāhaṁ vedair na tapasā na dānena na chejyayā " +
                        "śhakya evaṁ-vidho draṣhṭuṁ dṛiṣhṭavān asi māṁ yathā");
                englishText.setText("Neither by the study of the Vedas, nor by penance, charity, or fire " +
                        "sacrifices, can I be seen as you have seen me.");
            } else {
                sanskritText.setText("nāhaṁ vedair na tapasā na dānena na chejyayā\n" +
                        "śhakya evaṁ-vidho draṣhṭuṁ dṛiṣhṭavān asi māṁ yathā");
                englishText.setText("Neither by the study of the Vedas, nor by penance, charity, or " +
                        "fire sacrifices, can I be seen as you have seen me.");
                playLabel.setText("Play This Verse");
            }
        }

        // With no player yet, playback is left to a countdown of 2000 ms that ticks every 500 ms.
        if (mediaPlayer == null) {
            countDownTimer = new Chapter11Verse53AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing player is reloaded with this verse's URL before its duration is shown.
        if (mediaPlayer != null) {
            prepareAudio();
            durationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play defaults to on and starts only when the activity's current verse is 53.
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterElevenActivity.currentVerse == 53){
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // When the network is down, a press is still accepted if audio is playing, so
                // playback can be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    // MediaPlayer.create returns an already prepared player or null, while a reset
                    // player is idle and needs prepareAudio before it can start.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) {
                        prepareAudio();
                    }
                    // If creation failed, the earlier toggle is undone so the button state matches
                    // the absent player.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    durationText.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon follows the toggled flag, and the actual pause or start below
                    // follows the player's real state.
                    if (playing) {
                        if (playLabel != null)
                            playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null)
                            playLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing removes the pending callback so the bar freezes, and starting calls
                    // updateProgress to restart the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the shared selected-item counter is advanced and the
                        // player is reset, which sets playerIdle, so the next press reloads the
                        // audio.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mMediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayer(mMediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language ids as the verse text.
                    int lanId = preferences.getInt("SelectLanguage", 1);
                    if (lanId == 1)
                        showSnackbar(ChapterVersesFragment9.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (lanId == 2)
                        showSnackbar(ChapterVersesFragment9.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(ChapterVersesFragment9.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle after a reset, because it then has
                // no loaded data.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            // The duration is divided before multiplying, so the remainder is
                            // dropped: a 61,250 ms track at progress 40 gives 612 × 40 = 24,480
                            // ms.
                            int position = (duration / 100) * sb.getProgress();
                            mediaPlayer.seekTo(position);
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

    /**
     * Expects a prepared player and flips playing, so it assumes the flag was false; it is called
     * from onCreateView when auto-play applies.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playLabel != null)
            playLabel.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mMediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayer(mMediaPlayer);
                }
            });
        }
    }

    /**
     * Safe to call before any timer exists, because the field stays null until one is created.
     */
    public static void cancelCountdown() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    public static String formatTime(long millis) {
        // Splits the milliseconds into hours, minutes and seconds; for 75,000 ms this gives 0, 1
        // and 15.
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // The hour part is omitted when it is zero and seconds below 10 get a leading 0, so 75,000
        // ms is built from minutes 1, ":" and seconds 15, with no hour part.
        return Outlines.concat(hours > 0 ? Outlines.joinIntAndString(hours, ":") : "", minutes, ":",
                Outlines.joinStringAndInt(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * The bar is rewound after loading succeeds. Loading is synchronous on the calling thread, and
     * any failure is only logged.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the player in its idle state, stops the progress loop and restores every control to
     * its start values.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer m) {
        m.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playLabel != null)
            playLabel.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Stops rescheduling itself once the player is no longer playing, which ends the loop after a
     * pause or completion.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int duration = mediaPlayer.getDuration();
            int currentPosition = mediaPlayer.getCurrentPosition();
            // Calculate player SeekBar progress
            float running = ((float) currentPosition) / duration * 100;
            // For a position of 30,000 ms in a 120,000 ms track, the ratio is 0.25, which sets the
            // progress to 25.
            int progress = (int) running;
            seekBar.setProgress(progress);
            // Repeat using handler
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Reports true only for an active network that the system has validated.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // A null result means there is no active network, and execution falls through to
            // return false.
            if (capabilities != null) {
                return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when capabilities are missing or any exception was logged.
        return false;
    }

    public static void showSnackbar(ChapterVersesFragment9 audioPlayerFragment, String displayText) {
        // Shows a short snackbar anchored to the chapters layout inside this instance's root view.
        Outlines.showSnackbar(audioPlayerFragment.rootView, R.id.chaptersFragmentLayout, displayText, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the countdown prevents auto-play from firing after the fragment has been left.
        ChapterVersesFragment9.cancelCountdown();
        // Only a playing player is reset; a paused one keeps its position and data.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                resetPlayer(mediaPlayer);
        }
    }
}
