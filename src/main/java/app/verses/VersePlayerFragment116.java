/*
 * Shows one verse with an audio player: it picks a background from night mode or a stored choice,
 * fills the verse and translation by language setting and orientation, and wires a play button and
 * seek bar to one static MediaPlayer. The player, its flags and the views live in static fields so
 * that static helpers and timers can drive them. A 150 ms handler loop moves the seek bar while
 * audio plays. After completion the player is reset and marked idle, and the next play first loads
 * and prepares the audio again.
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
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment116 extends Fragment {

    /**
     * Shared by every static helper; null until first created, and it stays non-null but
     * unprepared after a completion reset.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set after onPlaybackCompleted resets the player; the click handler then re-prepares it, and
     * seek touches are ignored meanwhile.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public TextView sanskritText, englishText;
    public static String audioUrl;
    public static SharedPreferences prefs;
    public static final Handler handler = new Handler();
    /**
     * Loops together with updateProgress, which reposts this runnable only while audio is playing;
     * the loop stops when playback stops or when removeCallbacks clears it.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    public View rootView;
    /**
     * Flipped on each accepted click and used to choose between the pause and play icons.
     */
    public static boolean playing = false;
    public int orientation;
    public ConstraintLayout  playVerseLayout , backgroundLayout;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records this screen's name in MainActivity's shared state.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // The play caption exists only in the portrait layout.
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // A maximum of 100 lets progress act as a percentage of the track's duration.
        playSeekBar.setMax(100);
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int storedValue = prefs.getInt("Background", 1);

        // Night mode wins over the stored background; any stored value other than 1, 2 or 3 falls
        // back to the fourth set.
        if (prefs.getBoolean("IsNightMode", false)) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (storedValue == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (storedValue == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (storedValue == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterOne%2F43.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int getLanguage = prefs.getInt("SelectLanguage", 1);
        // Values 1 and 2 show Devanagari verse text with their own translations and captions; any
        // other value shows the transliteration with English.
        if ((getLanguage == 1) || (getLanguage == 2)) {

            // Landscape keeps both halves of the verse on one line, while portrait breaks them
            // with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("दोषैरेतै: कुलघ्नानां वर्णसङ्करकारकै: | उत्साद्यन्ते जातिधर्मा: कुलधर्माश्च शाश्वता: ||४३||");
            } else {
                sanskritText.setText("दोषैरेतै: कुलघ्नानां वर्णसङ्करकारकै: |\nउत्साद्यन्ते जातिधर्मा: कुलधर्माश्च शाश्वता: ||४३||");
            }

            if (getLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("दुष्ट कार्य जो वंश को नष्ट करते हैं और इस प्रकार अनावश्यक संतान उत्पन्न करते हैं, जो समुदाय नियोजन और परिवार कल्याण के सभी रूपों को नष्ट कर देते हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("वंशपरंपरा नष्ट करणाऱ्या आणि या प्रकारे अनावश्यक संतती उत्पन्न करणाऱ्या दुष्ट कृत्यामुळे सर्व प्रकारच्या सामुदायिक योजना आणि कुटुंबकल्याणाची सर्व कार्ये उध्वस्त होतात.");
            }

        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("do\u1e63hair etai\u1e25 kula-ghn\u0101n\u0101\u1e41 var\u1e47a-sa\u1e45kara-k\u0101rakai\u1e25 uts\u0101dyante j\u0101ti-dharm\u0101\u1e25 kula-dharm\u0101\u015bh cha \u015bh\u0101\u015bhvat\u0101\u1e25");
            } else {
                sanskritText.setText("do\u1e63hair etai\u1e25 kula-ghn\u0101n\u0101\u1e41 var\u1e47a-sa\u1e45kara-k\u0101rakai\u1e25\nuts\u0101dyante j\u0101ti-dharm\u0101\u1e25 kula-dharm\u0101\u015bh cha \u015bh\u0101\u015bhvat\u0101\u1e25");
            }

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishText.setText("Through the evil deeds of those who destroy the family tradition and thus give rise to unwanted progeny, a variety of social and family welfare activities are ruined.");

        }

        // With no player yet, creation waits on a 2000 ms timer with 500 ms ticks;
        // cancelAutoPlayTimer stops it if onPause runs first.
        if (mediaPlayer == null) {
            autoPlayTimer = new ChapterOneVerse41Timer(this, 2000, 500);
            autoPlayTimer.start();
        }

        // A player left over from earlier is loaded and prepared again; preparePlayer only prints
        // any exception it hits.
        if (mediaPlayer != null) {

            preparePlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            // Check if autoplay is enabled and play the verse audio
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 41 ) {
               playVerse(); // Start playing the current verse's audio
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is accepted with a validated network or while audio is already playing,
                // so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped before the player is checked; it is flipped back below
                    // if no player could be created.
                    playing = !playing;

                    // A missing player is created from the URL, and a player left idle after
                    // completion is prepared again before use.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), (Uri.parse(audioUrl)));
                    } else if (playerIdle) {
                        preparePlayer();
                    }

                    // MediaPlayer.create returns null on failure, so the toggle is undone and the
                    // click has no effect.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    int totalDuration = mediaPlayer.getDuration();
                    totalDurationView.setText(formatTime(totalDuration));

                    if (playing) {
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

                    // Pausing also stops the progress loop; starting calls updateProgress, which
                    // begins it.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is attached again on every click; on completion it
                        // increments MainActivity.selectedItem and then resets the player and the
                        // controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackCompleted(mp);
                            }
                        });
                    }

                } else {
                    // Offline, a short snackbar explains the problem in the chosen language.
                    int getLanguage = prefs.getInt("SelectLanguage", 1);
                    if (getLanguage == 1) {
                        showMessage(VersePlayerFragment116.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (getLanguage == 2) {
                        showMessage(VersePlayerFragment116.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment116.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touches do nothing without a player or while it is idle, since seeking needs a
                // prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = seekBar.getProgress();
                            int totalDuration = mediaPlayer.getDuration();
                            // Integer division runs first: a 65432 ms track at progress 50 gives
                            // 65432 / 100 = 654, then 654 * 50 = 32700 ms.
                            int seekToPosition = totalDuration / 100 * progress;
                            mediaPlayer.seekTo(seekToPosition);
                            long currentTime = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentTime));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, which moves the thumb.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Expects a reset (idle) player, because setDataSource only works in that state. Preparing is
     * synchronous. If anything throws, the trace is printed and playerIdle stays as it was.
     */
    public static void preparePlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a non-null player. For example, 30000 ms played of 120000 ms gives 0.25 * 100 = 25 on
     * the bar. The runnable is queued 150 ms ahead only while audio is playing, which ends the
     * loop on its own after a pause or the end of the track.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mp) {
        // Reset the media player state
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgressRunnable);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Hours appear only when nonzero and minutes are never padded. For example, 3725000 ms gives 1
     * h, 2 min, 5 s and prints "1:2:05", 65000 ms prints "1:05", and 0 prints "0:00".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String timeString = "";
        if (hours > 0) {
            timeString += hours + ":";
        }
        timeString += minutes + ":";
        if (seconds < 10) {
            timeString += "0";
        }
        timeString += seconds;
        return timeString;
    }

    /**
     * Only a network the system has validated counts. A missing active network yields null
     * capabilities and false, and any exception also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if ((capabilities != null) && (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))) {
                isConnected = true;
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
        return isConnected;
    }

    /**
     * The snackbar uses the given fragment's root view, so this needs onCreateView to have run.
     */
    public static void showMessage(VersePlayerFragment116 versePlayerFragment116, String message) {
        AppUtils.showSnackbar(versePlayerFragment116.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Called from the autoplay paths with a prepared player. The flag is flipped rather than set,
     * while the icon always switches to pause; a fresh completion listener is attached as in the
     * click handler.
     */
    public static void playVerse() {
        playing = !playing;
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
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackCompleted(mp);
                }
            });
        }
    }

    /**
     * Does nothing when no timer was ever started.
     */
    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop and reset playback when the fragment is paused
        cancelAutoPlayTimer();
        // Only a player that is actually playing is reset, so a paused player keeps its position
        // across pause.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }
    }

    /**
     * Set in onCreateView when no player exists yet and cancelled in onPause.
     */
    public static CountDownTimer autoPlayTimer = null;

}
