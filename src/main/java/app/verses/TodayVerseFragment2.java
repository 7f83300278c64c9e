/*
 * Shows one verse, with text picked by the SelectLanguage preference and the screen orientation,
 * and plays its recitation through one static MediaPlayer that all the static methods share. A
 * view created without a player starts AutoPlayTimer18; a view created with an existing player
 * reloads it and may auto-play. The play button, autoPlay and onPlaybackCompleted move the player
 * between playing, paused and reset. A reset sets playerIdle, so the next play calls prepareAudio
 * first. While audio plays, progressUpdater reposts itself every 150 ms to move the percent-based
 * seek bar and the time label.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class TodayVerseFragment2 extends Fragment {

    public View view;

    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackCompleted has reset the player, which then has no data source.
     * prepareAudio sets it back to false. While it is true, the play button reloads the audio
     * before starting and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    /**
     * Tracks the state the button icon shows. It can differ from mediaPlayer.isPlaying(), which is
     * what decides between pause and start.
     */
    public static boolean isPlaying = false;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public static final Handler handler = new Handler();
    public int orientation;
    public static SharedPreferences preferences;

    /**
     * Held statically so that cancelAutoPlayTimer, called from onPause, can stop a pending
     * countdown.
     */
    public static CountDownTimer autoPlayTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        view = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = view.findViewById(R.id.sanskritVerseText);
        englishText = view.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is looked up only outside landscape. Later code either tests the
        // orientation or null-checks it before use.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = view.findViewById(R.id.playTextView);
        }
        currentTimeView = view.findViewById(R.id.currentTime);
        totalDurationView = view.findViewById(R.id.totalDuration);
        seekBar = view.findViewById(R.id.playSeekBar);
        playButton = view.findViewById(R.id.playVerseButton);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        chaptersLayout = view.findViewById(R.id.chaptersFragmentLayout);

        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        preferences = sharedPreferences;
        // Night mode takes precedence over the Background choice. Any Background value other than
        // 1, 2 or 3 falls through to the fourth drawable and player colour.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept as a percent of the track: updateProgress writes 0 to 100 and the seek
        // listener turns it back into milliseconds.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F26.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Languages 1 and 2 share the same verse text and differ only in the label and
        // translation. Any other value, including an unexpected one, gets the transliteration and
        // the English text.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 ||  language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("अश्वत्थ: सर्ववृक्षाणां देवर्षीणां च नारद: | गन्धर्वाणां चित्ररथ: सिद्धानां कपिलो मुनि: ||२६||");
            } else {
                sanskritText.setText("अश्वत्थ: सर्ववृक्षाणां देवर्षीणां च नारद: |\nगन्धर्वाणां चित्ररथ: सिद्धानां कपिलो मुनि: ||२६||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("सभी वृक्षों में से, मैं अश्वत्थ वृक्ष (वटवृक्ष) हूं और सभी देवर्षीं में, मैं नारद हूं। गंधर्वों में मैं चित्ररथ हूँ और सभी सिद्ध पुरुषों में मैं कपिलमुनि हूँ।");
            } else if (language == 2) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("सर्व वृक्षांमध्ये अश्वत्थ वृक्ष ( वटवृक्ष ) मी आहे आणि सर्व देवर्षींमध्ये नारद मी आहे. गंधर्वांमध्ये चित्ररथ  मी आहे आणि सर्व सिद्ध पुरुषांमध्ये कपिलमुनी मी आहे.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("aśhvatthaḥ sarva-vṛikṣhāṇāṁ devarṣhīṇāṁ cha nāradaḥ gandharvāṇāṁ chitrarathaḥ siddhānāṁ kapilo muniḥ");
            } else {
                sanskritText.setText("aśhvatthaḥ sarva-vṛikṣhāṇāṁ devarṣhīṇāṁ cha nāradaḥ\ngandharvāṇāṁ chitrarathaḥ siddhānāṁ kapilo muniḥ");
            }
            englishText.setText("Amongst trees I am the banyan tree; of the celestial sages I am Narad. " +
                    "Amongst the Gandharvas I am Chitrath, and amongst the siddhas I am the sage Kapil.");
        }

        // With no player yet, the fragment hands itself to AutoPlayTimer18, a CountDownTimer that
        // finishes after 2000 ms with 500 ms ticks.
        if(mediaPlayer == null) {
            autoPlayTimer = new AutoPlayTimer18(this, 2000, 500);
            autoPlayTimer.start();
        }

        // An existing player may have been reset by onPlaybackCompleted, so it is given its data
        // source again. Auto-play runs only when the setting is on (default true) and currentVerse
        // is 26.
        if(mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTenActivity.currentVerse == 26) {
                    autoPlay();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A playing track can still be paused without a network. Starting playback needs a
                // connection, because the audio is loaded from audioUrl.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped before the player is known to exist. If creation fails
                    // just below, the flip is undone so the flag still matches the icon.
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
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon follows the toggled flag, while the branch below follows the
                    // player's real state. For example, a paused player gets the pause icon and is
                    // started.
                    if (isPlaying) {
                        if(playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        // Removing the pending progressUpdater stops the 150 ms loop, so the bar
                        // freezes at the paused position.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on every tap. Each finished track bumps
                        // MainActivity.selectedItem once and resets the player.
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
                        showMessage(TodayVerseFragment2.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(TodayVerseFragment2.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(TodayVerseFragment2.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // Each bar step is duration/100 ms, rounded down. For example, a
                            // 125050 ms track gives 1250 ms per step, so progress 40 seeks to
                            // 50000 ms.
                            int duration = mediaPlayer.getDuration() / 100;
                            int newPosition = duration * ((SeekBar) v).getProgress();
                            mediaPlayer.seekTo(newPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, so it still moves its own
                // thumb.
                return false;
            }
        });

        return view;
    }

    /**
     * Returns true only when the active network reports NET_CAPABILITY_VALIDATED. No active
     * network gives null capabilities, and any exception from the lookup also ends in false.
     */
    public boolean isNetworkAvailable(Context context) {

        boolean isNetwork = false;
        try {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities netCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (netCapabilities != null && netCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isNetwork = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNetwork;
    }

    @Override
    public void onPause() {

        super.onPause();

        // Leaving the screen stops a pending auto-play countdown. A playing track is reset, so
        // playback does not continue in the background and the next play reloads the audio.
        cancelAutoPlayTimer();
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }
    }

    /**
     * Needs mediaPlayer to be non-null and prepared, and isPlaying to be false so that the flip
     * turns it true. The caller in onCreateView checks the player, the IsAutoPlay setting and the
     * current verse first.
     */
    public static void autoPlay() {

        isPlaying = !isPlaying;

        if(playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        // Reset the player UI when playback finishes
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
     * Does nothing when no timer was created.
     */
    public static void cancelAutoPlayTimer() {
        if(autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * For 3725000 ms this gives hours 1, minutes 2 and seconds 5. Hours are passed on only when
     * above zero. Seconds below 10 are given a "0" prefix for AppUtils.padded.
     */
    public static String formatTime(long milliseconds) {

        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        String hoursStr = "";
        if(hours > 0) {
            hoursStr = AppUtils.withSuffix(hours, ":");
        }
        String secondsStr = AppUtils.padded(seconds < 10 ? "0" : "", seconds);

        return AppUtils.format(hoursStr, minutes, ":", secondsStr);
    }

    /**
     * setDataSource works only on a player in its reset state, so this is meant to follow
     * onPlaybackCompleted. prepare() blocks until the remote audio is ready. Any failure is
     * printed and leaves playerIdle unchanged.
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

    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mp) {
        // reset() drops the data source, and playerIdle records that. All play paths check it and
        // call prepareAudio before starting again.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }
    /**
     * Stops rescheduling as soon as the player is no longer playing, which ends the
     * progressUpdater loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The bar shows the share of the track played. For example, 30000 ms into a 120000 ms
            // track gives 0.25, so the bar is set to 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            // Update progress every 150 milliseconds
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Calls updateProgress first, which queues the next run while audio plays, and then writes the
     * current position to the time label.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition =  mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * The message is anchored to the given fragment's root view, passed to AppUtils.show with the
     * chapters layout id as a short Snackbar.
     */
    public static void showMessage(TodayVerseFragment2 messageFragment, String message) {
        AppUtils.show(messageFragment.view, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
