/*
 * Shows one verse, choosing its text and the player label by the stored language setting and the
 * screen orientation, and colouring the layout from the stored night-mode and background settings.
 * It also drives one shared MediaPlayer that streams the verse's audio from audioUrl. onCreateView
 * stores the views in static fields so that the static helpers can reach them. startPlayback,
 * updateProgress and resetPlayer then keep the player, play button, seek bar and time labels in
 * step. updateProgress reschedules itself through progressRunnable every 150 ms while audio plays.
 * resetPlayer ends that loop and marks the player idle, so the next press runs prepareMedia before
 * starting.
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

import app.common.util.helpers.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment106 extends Fragment {

    /**
     * Static, so one player and its position outlive this fragment's views and are shared by every
     * instance. It stays null until a player is created, as the play button does on its first
     * accepted press.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has cleared the player's source. While it is true, the play button
     * prepares the player again before starting, and touches on the seek bar are ignored.
     */
    private static boolean playerIdle = false;
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView durationView, currentTimeView, playTextView;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public static String audioUrl;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that first loads
     * this class; progressRunnable is the only task posted here.
     */
    public static final Handler handler = new Handler();
    public int orientation;
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public TextView sanskritTextView;
    public TextView englishTextView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Set by onCreateView only when no player exists yet, and cancelled through cancelTimer when
     * the fragment pauses.
     */
    public static CountDownTimer countDownTimer = null;

    public static void showMessage(ChapterVersesFragment106 chapterVersesFragment, String message) {
        AppUtils.showMessage(chapterVersesFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Decides which icon the play button shows. It is flipped on each accepted press and flipped
     * back if creating the player fails; resetPlayer sets it to false.
     */
    public static boolean playing = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // The chapters list is hidden while a today's-verse view is being shown.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        // Read here to decide whether a play label exists, because the label is only looked up in
        // portrait.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",
                Context.MODE_PRIVATE);
        // Night mode takes precedence over the background key. Keys 1, 2 and 3 pick matching
        // backgrounds and player colours, and any other value falls to the fourth. A missing key
        // reads as 1.
        int backgroundKey = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundKey == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundKey == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundKey == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The maximum of 100 makes progress a percentage, which is what updateProgress writes and
        // what the seek calculation reads.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F53.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 both show the Devanagari verse and differ only in the label and
        // translation; any other value shows the transliteration and English. Landscape keeps each
        // verse on one line, while portrait breaks it with a newline.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("श्रुतिविप्रतिपन्ना ते यदा स्थास्यति निश्चला | समाधावचला बुद्धिस्तदा योगमवाप्स्यसि||५३||");
            } else {
                sanskritTextView.setText("श्रुतिविप्रतिपन्ना ते यदा स्थास्यति निश्चला |\nसमाधावचला बुद्धिस्तदा योगमवाप्स्यसि||५३||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText(
                        "जब तुम्हारा मन वेदों की कृपापूर्ण लयबद्ध भाषा से विचलित नहीं होता है, और जब यह आत्म-साक्षात्कार में डूब जाता है, तो तुम दिव्य भावना को प्राप्त करोगे।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText(
                        "जेव्हा तुझे मन वेदांच्या डौलदार अलंकारिक भाषेने विचलित होणार नाही आणि जेव्हा ते आत्म- साक्षात्कारामध्ये समाधिस्थ होईल तेव्हा तुला दिव्य भावनेची प्राप्ती होईल.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("śhruti-vipratipannā te yadā sthāsyati niśhchalā samādhāv-achalā buddhis tadā yogam avāpsyasi");
            } else
                sanskritTextView.setText("śhruti-vipratipannā te yadā sthāsyati niśhchalā\nsamādhāv-achalā buddhis tadā yogam avāpsyasi");
            englishTextView.setText("When your intellect ceases to be allured by the fruitive sections of the Vedas and remains steadfast in divine consciousness, you will then attain the state of perfect Yog.");
        }
        // With no player yet, a timer is started and handed this fragment. With an existing
        // player, the source is loaded again and played at once if auto-play is on, which is the
        // default, and the current verse is 53.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwoAutoPlayTimer53(this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            prepareMedia();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterTwoActivity.currentVerse == 53)
                startPlayback();

        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A press is accepted on a validated network, or without one while the player is
                // already playing, so that audio can still be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns a prepared player or null on failure. The
                        // null check below flips playing back in that case, so the icon is left
                        // unchanged.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));

                    } else if (playerIdle) {
                        // A reset player has to be given its source and prepared again,
                        // because resetPlayer leaves it without one.
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state, not the playing flag, decides between pause and
                    // start. Pausing also removes the pending progressRunnable so the bar stops
                    // moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on each press, replacing the earlier one. On
                        // completion it advances MainActivity.selectedItem and resets the player
                        // to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language setting: 1 and 2 get their own
                    // text, and any other value gets English.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showMessage(ChapterVersesFragment106.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showMessage(ChapterVersesFragment106.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment106.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Update media position based on SeekBar progress
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            // Progress is a percentage of the duration. For a 61,250 ms track at
                            // progress 40, this gives (61250 / 100) * 40 = 612 * 40 = 24,480 ms,
                            // because the division is done in integers first.
                            int seekToPosition = (duration / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(seekToPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, which is what moves its
                // thumb and sets the progress read above.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the fragment cancels the timer and resets audio that is playing. A player that
        // is merely paused keeps its source and position.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }


    /**
     * Starts the shared player without a network check, so the caller must already hold a prepared
     * player. playing is flipped rather than set, so it ends up true only if it was false.
     */
    public static void startPlayback() {

        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    /**
     * Each run calls updateProgress, which posts the next run 150 ms later only while audio plays,
     * and then shows the current position.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
        }
    };

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Hours appear only when nonzero and are not padded, minutes are never padded, and seconds
     * always take two digits. For 3,725,000 ms: hours = 1, minutes = 125,000 / 60,000 = 2, seconds
     * = 5,000 / 1,000 = 5, giving "1:2:05"; zero gives "0:00".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int secs = (int) ((milliseconds % (1000 * 60)) / 1000);

        StringBuilder formattedTime = new StringBuilder();

        if (hours > 0) {
            formattedTime.append(hours).append(":");
        }

        formattedTime.append(minutes).append(":");

        if (secs < 10) {
            formattedTime.append("0");
        }
        formattedTime.append(secs);

        return formattedTime.toString();
    }

    /**
     * Loads audioUrl into the existing player and prepares it synchronously, blocking the calling
     * thread until it is ready. Only on success is the player marked not idle and the bar set to
     * 0. Any exception is printed and leaves playerIdle as it was.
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
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Converts the position into a whole percentage, so 30,000 ms of 120,000 ms gives 0.25 and
     * progress 25. It does nothing when the player is not playing, which is how the 150 ms loop
     * ends after a pause or on completion.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float fractionPlayed = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            int progressPercentage = (int) (fractionPlayed * 100);
            seekBar.setProgress(progressPercentage);

            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Counts as connected only when the active network reports validated internet access. No
     * network, missing capabilities or any thrown exception all give false, and the exception is
     * printed.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // Only a validated network counts as connected
            isConnected = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
