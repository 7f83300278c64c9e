/*
 * Shows one verse in a chosen language and streams its audio, with a play/pause button, a seek bar
 * running from 0 to 100 percent, and elapsed and total time labels. onCreateView binds views into
 * static fields, applies the background from shared preferences, picks the text by language
 * preference and orientation, and wires the listeners. The MediaPlayer and the player views are
 * static, so the static helpers act on whatever views the latest onCreateView bound. After
 * onPlaybackComplete resets the player, the playerIdle flag makes the next play go through
 * prepareAudio before start. While audio plays, a Handler re-posts progressUpdater every 150 ms;
 * completion or onPause stops that loop.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment52 extends Fragment {
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public TextView sanskritTextView, englishTextView;
    public int orientation;

    /**
     * These views are static so the static playback helpers and listeners can reach them; each
     * onCreateView rebinds them to the new layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public static void showSnackbar(VersePlayerFragment52 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Starts playback without a click and shows the pause icon, then attaches the same completion
     * handling that the play button attaches.
     */
    public static void autoPlay() {
        playing = !playing;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        scheduleProgressUpdate();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The shared MainActivity.selectedItem counter goes up by one each time a
                    // verse finishes playing.
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        // Removing the pending callback ends the 150 ms progress loop.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Sets the bar to the percentage played and schedules the next update. For example, 30000 ms
     * played of 60000 gives 0.5 * 100 = 50. Nothing is scheduled once the player has stopped,
     * which ends the loop.
     */
    public static void scheduleProgressUpdate() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static final Handler handler = new Handler();
    /**
     * Calls scheduleProgressUpdate first, which queues its own next run, and then updates the
     * elapsed-time label.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            scheduleProgressUpdate();
            long elapsedTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatDuration(elapsedTime));

        }
    };

    /**
     * Splits milliseconds into hours, minutes and seconds. Hours are left out when they are zero,
     * and seconds below 10 get a leading "0". For example, 65000 ms gives hours 0, minutes 1 and
     * seconds 5.
     */
    public static String formatDuration(long milliseconds) {

        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        return AppUtils.join(
                hours > 0 ? AppUtils.numberWithSeparator(hours, ":") : "",
                minutes, ":", AppUtils.paddedNumber(seconds < 10 ? "0" : "", seconds)
        );
    }

    public static MediaPlayer mediaPlayer;
    /**
     * True between onPlaybackComplete's reset and a successful prepareAudio. While it is true, the
     * seek bar ignores touches.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static boolean playing = false;
    public static SharedPreferences prefs;
    public static CountDownTimer countDownTimer = null;
    public View rootView;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView exists only in the portrait layout, so every later use checks orientation
        // or null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = (TextView) rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int selectBackground = prefs.getInt("Background", 1);

        // Night mode takes precedence over the chosen background. Values 1 to 3 pick their own
        // drawable and color, and any other value uses the fourth set.
        if (prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (selectBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (selectBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (selectBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar works in percent, which the progress and seek arithmetic rely on.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F4.mp3?alt=media&token=YOUR_STORAGE_TOKEN";

        String sanskrit = "";
        String english = "";

        orientation = getResources().getConfiguration().orientation;
        int selectLanguage = prefs.getInt("SelectLanguage", 1);
        // Language values 1 and 2 share the Devanagari verse and differ only in the translation
        // and prompt. Any other value shows the romanized verse with an English translation.
        if (selectLanguage != 1 && selectLanguage != 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            // In landscape the two verse lines are joined with a space instead of a line break.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskrit = "arjuna uvācha\n" +
                        "aparaṁ bhavato janma paraṁ janma vivasvataḥ " +
                        "katham etad vijānīyāṁ tvam ādau proktavān iti";
            } else {
                sanskrit = "arjuna uvācha\n" +
                        "aparaṁ bhavato janma paraṁ janma vivasvataḥ\n" +
                        "katham etad vijānīyāṁ tvam ādau proktavān iti";
            }

            english = "Arjun said: You were born much after Vivasvan. How am I to understand that in the beginning you instructed this science to him?";
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskrit =
                        "अर्जुन उवाच |\n" +
                                "अपरं भवतो जन्म परं जन्म विवस्वत: |" +
                                " कथमेतद्विजानीयां त्वमादौ प्रोक्तवानिति ||४||";
            } else {
                sanskrit =
                        "अर्जुन उवाच |\n" +
                                "अपरं भवतो जन्म परं जन्म विवस्वत: |\n" +
                                "कथमेतद्विजानीयां त्वमादौ प्रोक्तवानिति ||४||";
            }
            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                english = "अर्जुन ने कहा: सूर्यदेव विवस्वान आपसे उम्र में बडे है। तो मुझे कैसे पता चलेगा कि आपने उन्हें शुरुआत में यह विज्ञान सिखाया था?";
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                english = "अर्जुन म्हणाला: सूर्यदेव विवस्वान हा जन्माने तुमच्यापेक्षा जेष्ठ आहे. म्हणून प्रारंभी तुम्ही या विज्ञानाचा उपदेश त्याला सांगितला , हे मी कसे जाणावे?";
            }
        }

        sanskritTextView.setText(sanskrit);
        englishTextView.setText(english);

        // The timer is created only when no player exists yet, with this fragment and the
        // arguments 2000 and 500.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterFourVerse4AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left over from an earlier screen is prepared again and its duration shown.
        // Playback then starts on its own only if the IsAutoPlay preference (default true) is on
        // and ChapterFourActivity.currentPage is 4.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));

            if (prefs.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 4) autoPlay();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A validated network is needed to start, but a player that is already playing can
                // be paused offline.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists so the icon below follows it.
                    // If MediaPlayer.create returns null, the flag is flipped back and the click
                    // does nothing more.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns a player that is already prepared, so
                        // prepareAudio is needed only after a reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));
                    // The icon follows the toggled flag, while the player's real state decides
                    // whether to pause or start.
                    if (playing) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        scheduleProgressUpdate();
                    }
                    // The completion listener is attached again on every click, so completion
                    // always increments the counter and resets the player.
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language values as the verse text.
                    int selectLanguage = prefs.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1) {
                        showSnackbar(VersePlayerFragment52.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectLanguage == 2) {
                        showSnackbar(VersePlayerFragment52.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(VersePlayerFragment52.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored when no player exists or when the player has been reset and
                // not yet prepared.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Dividing first truncates the result. For example, a duration of
                            // 12345 ms and progress 50 give 123 * 50 = 6150 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatDuration(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    // Requires an active network whose internet access has been validated.
    public boolean isInternetAvailable(Context context) {
        // Any exception, such as a null context, makes this return false.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Capabilities are null when there is no active network, which also counts as offline.
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Loads audioUrl into the shared player and blocks until it is prepared. If that fails, the
     * error is printed and playerIdle stays true, so the next play click tries again.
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

    @Override
    public void onPause() {
        super.onPause();
        cancelCountDown();

        // Leaving the screen while audio plays resets the player and the controls. selectedItem
        // does not change here, because only the completion listener increments it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

}
