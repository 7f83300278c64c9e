/*
 * Shows one verse in Devanagari or transliteration, with a Hindi, Marathi or English translation
 * picked by a saved language setting, themes the screen from saved preferences and plays the verse
 * audio from a URL. The player, most views, the handler and the playing flag are static, so the
 * static helpers act on the views bound by whichever instance last ran onCreateView. onCreateView
 * either starts a countdown timer when no player exists, or reloads the track and may auto-start
 * it. The play button toggles playback, and completion or onPause resets the player to idle, so
 * the next play must reload the track through prepareTrack first.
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

import app.common.MessageUtils;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterEighteenFragment6 extends Fragment {
    public View rootView;
    public static SharedPreferences preferences;

    public int orientation;
    public TextView sanskritVerseText, englishVerseText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;

    @SuppressLint("StaticFieldLeak")
    public static TextView playLabelView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout playVerseLayout, chaptersLayout;

    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has reset the player, so it holds no data source and must be loaded
     * and prepared again before it can start; prepareTrack sets it back to false.
     */
    private static boolean playerIdle = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, so
     * progress callbacks run on that thread.
     */
    public static final Handler handler = new Handler();
    public static String audioUrl;
    /**
     * Each run calls updateProgress, which posts this runnable again while audio plays, forming a
     * 150 ms loop that also refreshes the elapsed-time label.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * Mirrors the play/pause state of the button and is flipped on each accepted click and by
     * startPlayback; resetPlayer forces it to false.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records this screen under the name TodayVerseFragment in a static field of MainActivity.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        // The label only exists in portrait; in landscape the static field is not reassigned and
        // keeps its previous value, possibly null, so later code null-checks it.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabelView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1; values 1 to 3 pick the matching drawable and player colour,
        // and any other value falls to the fourth set. Night mode overrides all of them.
        int getBackground = preferences.getInt("Background", 1);

        if(preferences.getBoolean("IsNightMode", false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else{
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

        // The bar runs from 0 to 100 as a percentage of the track; updateProgress and the seek
        // listener convert with this scale.
        seekBar.setMax(100);

        //Today Verse
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/ChapterEighteen%2F4.mp3?alt=media&token=YOUR_ACCESS_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Defaults to 1. Values 1 and 2 show the Devanagari verse with a Hindi or Marathi
        // translation; any other value shows the transliteration with English.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            // Landscape puts the verse on one line, portrait splits it into two with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText(
                        "निश्चयं शृणु मे तत्र त्यागे भरतसत्तम | त्यागो हि पुरुषव्याघ्र त्रिविध: सम्प्रकीर्तित: ||४||"
                );
            } else {
                sanskritVerseText.setText(
                        "निश्चयं शृणु मे तत्र त्यागे भरतसत्तम |\n" +
                        "त्यागो हि पुरुषव्याघ्र त्रिविध: सम्प्रकीर्तित: ||४||"
                );
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("हे भरतश्रेष्ठ! अब त्याग के बारे में मेरा फैसला सुनो। हे नरशार्दुल, शास्त्रों में तीन प्रकार के त्याग का वर्णन किया हुआ है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("हे भरतश्रेष्ठ ! आता त्यागाबद्दल माझा निर्णय ऐक. हे नरशार्दुल, शास्त्रामध्ये तीन प्रकारच्या त्यागाचे वर्णन केलेले आहे.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabelView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText(
                        "niśhchayaṁ śhṛiṇu me tatra tyāge bharata-sattama tyāgo hi puruṣha-vyāghra tri-vidhaḥ samprakīrtitaḥ"
                );
            } else {
                sanskritVerseText.setText(
                        "niśhchayaṁ śhṛiṇu me tatra tyāge bharata-sattama\n" +
                        "tyāgo hi puruṣha-vyāghra tri-vidhaḥ samprakīrtitaḥ"
                );
            }
            englishVerseText.setText("Now hear my conclusion on the subject of renunciation, O tiger amongst men, for renunciation has been declared to be of three kinds.");
        }

        // With no player yet, a ChapterEighteenAutoPlayTimer6 is built with this fragment and set
        // to count 2000 ms in 500 ms steps; cancelTimer and onPause can stop it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterEighteenAutoPlayTimer6(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is loaded again through prepareTrack and its duration shown.
        // Auto-play needs the IsAutoPlay setting (default true) and the activity's globalVerse to
        // be 4.
        if (mediaPlayer != null) {
            prepareTrack();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterEighteenActivity.globalVerse == 4) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Proceeds when a validated network exists or the player is already playing, so
                // pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player is made; if MediaPlayer.create returns null
                    // the flip is undone and nothing else changes.
                    playing = !playing;

                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                        if (mediaPlayer == null) {
                            playing = !playing;
                            return;
                        }
                    } else if (playerIdle) {
                        prepareTrack();
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if(playLabelView != null)
                            playLabelView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playLabelView != null)
                            playLabelView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes pending progress callbacks so the loop stops; starting calls
                    // updateProgress to begin the loop again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Set on each click, replacing any earlier listener. At the end of the
                        // track MainActivity.selectedItem is incremented and the player is reset
                        // to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language setting: 1 Hindi, 2 Marathi,
                    // anything else English.
                    if (preferences.getInt("SelectLanguage", 1) == 1) {
                        showSnackbar(ChapterEighteenFragment6.this,
                                "कृपया इंटरनेट से कनेक्ट करें"
                        );
                    } else if (preferences.getInt("SelectLanguage", 1) == 2) {
                        showSnackbar(ChapterEighteenFragment6.this,
                                "कृपया इंटरनेटशी कनेक्ट व्हा"
                        );
                    } else {
                        showSnackbar(ChapterEighteenFragment6.this,
                                "Please Connect to Internet.."
                        );
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking only happens when a player exists and has been loaded.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a 184000 ms track gives 1840 ms per percent; progress 50
                            // seeks to 92000 ms and the label shows 1:32.
                            int totalDuration = mediaPlayer.getDuration() / 100;
                            int seekPosition = seekBar.getProgress() * totalDuration;
                            mediaPlayer.seekTo(seekPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Called from onCreateView when auto-play applies, and needs mediaPlayer to be non-null. It
     * flips the flag, shows the pause icon, starts audio, begins the progress loop and installs
     * the same completion handling as the play button.
     */
    public static void startPlayback() {
        playing = !playing;

        if(playLabelView != null)
            playLabelView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    /**
     * Does nothing when no timer was created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the timer keeps it from acting after the screen leaves. Only a player that is
        // currently playing is reset; a paused one stays loaded.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }

    /**
     * Minutes are not zero-padded and hours appear only when non-zero. Example: 3725000 ms gives
     * hours 1, minutes 2, seconds 5, so "1:2:05"; 92000 ms gives "1:32"; 0 gives "0:00".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        StringBuilder stringBuilder = new StringBuilder();
        if (hours > 0) {
            stringBuilder.append(hours).append(":");
        }
        return stringBuilder.append(minutes).append(":").append(seconds < 10 ? "0" : "").append(seconds).toString();
    }

    /**
     * Float division keeps fractions; 46000 of 184000 ms gives 25. The repost happens only while
     * playing, so the loop ends on the first run after playback stops.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * MediaPlayer.prepare is synchronous, so the calling thread waits while the stream loads.
     */
    public static void prepareTrack() {
        try {
            // Progress is cleared after loading. Any failure is only printed, which can leave the
            // player unprepared.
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
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if(playLabelView != null)
            playLabelView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Shows a short message through MessageUtils, given the fragment's root view and the layout
     * id.
     */
    public static void showSnackbar(ChapterEighteenFragment6 iv, String message) {
        MessageUtils.showMessage(iv.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * True only when the active network has the validated capability; no active network gives null
     * capabilities and false, and any exception is printed and also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }
}
