/*
 * Shows one verse in Devanagari or transliteration, with a translation picked by the saved
 * language and a background picked by saved theme settings, and plays the verse's recording with a
 * seek bar. The player, its views, the flags and the handler are static, so every instance and
 * outside callers (autoPlay, pausePlayback, cancelCountdown) share one playback state.
 * onCreateView binds the views, fills the text, then either starts the autoplay timer or
 * re-prepares an existing player. While audio plays, updateProgress and progressUpdater post each
 * other every 150 ms. Completion or onPause goes through onPlaybackComplete, which resets the
 * player and sets playerIdle, so the next play must call prepareMedia first.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VerseFragment52 extends Fragment {

    /**
     * Each static view is reassigned in every onCreateView, so the static methods always act on
     * the views of the most recently created instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * showSnackbar searches this view, so it needs onCreateView to have run.
     */
    public View rootView;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public TextView sanskritText;
    public TextView englishText;
    /**
     * Set in onCreateView and read by prepareMedia and by the play button's MediaPlayer.create
     * call.
     */
    public static String audioUrl;
    /**
     * Null until the first play or the timer creates it. Because it is static, a player made by an
     * earlier screen is reused here.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player. A reset player has no data source, so the
     * play button re-prepares it and the seek listener ignores touches.
     */
    private static boolean playerIdle = false;
    /**
     * Toggled rather than assigned in most places, so it must match the button icon before each
     * toggle.
     */
    public static boolean playing = false;
    public int orientation;
    public static CountDownTimer countDownTimer = null;
    /**
     * Assigned only in portrait. In landscape it keeps whatever an earlier instance set, or stays
     * null if none did, so every use checks for null.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;

    /**
     * One handler shared by all instances. It is used only to post and remove progressUpdater.
     */
    public static final Handler handler = new Handler();

    /**
     * Keys read here are Background, IsNightMode, SelectLanguage and IsAutoPlay.
     */
    public static SharedPreferences preferences;

    /**
     * Anchors the message on chaptersFragmentLayout inside the given fragment's rootView.
     */
    public static void showSnackbar(VerseFragment52 fragment, String text) {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), text, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // In today-verse mode the chapter list behind this screen is hidden.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        // Portrait and landscape differ in whether playTextView exists and in how the verse text
        // is broken into lines.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int bg = preferences.getInt("Background", 1);
        boolean nightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode wins over the chosen background. Any Background value other than 1, 2 or 3
        // takes the fourth set, for example 7 gives back_4.
        if (nightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (bg == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (bg == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (bg == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is a percentage of the duration. The seek listener and updateProgress both
        // scale by this 100.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F19.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Codes 1 and 2 both show the Devanagari verse, each with its own prompt and meaning. Any
        // other code shows the transliteration and the English meaning. The default is 1.
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectLanguage == 1 || selectLanguage == 2) {
            // Landscape keeps the verse on one line. Portrait breaks it at the half-verse with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("य एनं वेत्ति हन्तारं यश्चैनं मन्यते हतम् | उभौ तौ न विजानीतो नायं हन्ति न हन्यते ||१९||");
            } else
                sanskritText.setText("य एनं वेत्ति हन्तारं यश्चैनं मन्यते हतम् |\nउभौ तौ न विजानीतो नायं हन्ति न हन्यते ||१९||");
            String meaning;
            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                meaning = "जो इस आत्मा को मारने वाला समझता है तथा जो इसको मरा मानता है, वे दोनों ही नहीं जानते क्योंकि यह आत्मा वास्तव में न तो किसी को मारता है और न किसी द्वारा मारा जाता है।";
            }
            else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                meaning = "ज्याला वाटते की,जीवात्मा ह मारणारा आहे किंवा तो मारला जातो, तो अज्ञानात आहे कारण जीवात्मा मारीत नही किंवा मारलाही जात नाही.";
            }
            englishText.setText(meaning);
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("ya ena\u1e41 vetti hant\u0101ra\u1e41 ya\u015bh chaina\u1e41 manyate hatam ubhau tau na vij\u0101n\u012bto n\u0101ya\u1e41 hanti na hanyate");
            } else
                sanskritText.setText("ya ena\u1e41 vetti hant\u0101ra\u1e41 ya\u015bh chaina\u1e41 manyate hatam\nubhau tau na vij\u0101n\u012bto n\u0101ya\u1e41 hanti na hanyate");
            englishText.setText("Neither of them is in knowledge—the one who thinks the soul can slay and the one who thinks the soul can be slain. For truly, the soul neither kills nor can it be killed.");
        }

        // This 2-second timer (500 ms ticks) creates the player and autoplays. It is started only
        // when no player exists yet, and cancelCountdown stops it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwoAutoPlay19Timer(this, 2000, 500);
            countDownTimer.start(); // Start the countdown timer with a two-second total duration.
        }

        if (mediaPlayer != null) {
            // An existing player from an earlier screen is re-prepared. Autoplay needs the
            // preference (default true) and currentVerse equal to 19.
            prepareMedia();
            // The duration label is only valid after prepareMedia has succeeded on the reused
            // player.
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 19) {
                startPlayback();
            }
        }

        // A tap is allowed when the active network is validated, or when audio is already playing,
        // so pausing still works offline.
        playButton.setOnClickListener(view -> {
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is flipped first. If no player can be created, the early return flips
                // it back and leaves the state unchanged.
                playing = !playing;
                if (mediaPlayer == null) {
                    // MediaPlayer.create prepares synchronously and returns null on failure, which
                    // the next check catches.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                }
                else if (playerIdle) {
                    prepareMedia();
                }
                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                // The icon shows the action the next tap will take: pause while playing, play
                // otherwise.
                if (playing) {
                    if (playTextView != null)
                        playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                }
                else {
                    if (playTextView != null)
                        playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // The player's real state decides the action. Pausing also removes any pending
                // progressUpdater so the bar stops moving.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                // The completion listener is set again after each tap, so a freshly created player
                // also gets it.
                if (mediaPlayer != null) {
                    mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                        // Natural completion advances the shared selection before resetting. onPause
                        // resets without advancing it.
                        MainActivity.selectedItem++;
                        onPlaybackComplete(mediaPlayer);
                    });
                }
            } else {
                String text;
                // The offline message follows the same language codes as the verse text.
                int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                if (selectedLanguage == 1) {
                    text = "कृपया इंटरनेट से कनेक्ट करें";
                } else if (selectedLanguage == 2) {
                    text = "कृपया इंटरनेटशी कनेक्ट व्हा";
                } else
                    text = "Please Connect to Internet..";
                showSnackbar(VerseFragment52.this, text);
            }
        });
        
        // Returning false lets the SeekBar still handle the drag itself.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = seekBar.getProgress();
                            int totalDuration = mediaPlayer.getDuration();
                            // The whole-percent step is taken before multiplying. For example, a
                            // duration of 90,500 ms gives 905 ms per percent, and progress 40
                            // seeks to 36,200 ms.
                            int seekPosition = (totalDuration / 100) * progress;
                            mediaPlayer.seekTo(seekPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops a pending autoplay. A playing player is reset without advancing
        // MainActivity.selectedItem.
        cancelCountdown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * updateProgress re-posts this runnable only while the player is playing. This makes a 150 ms
     * loop that stops by itself on pause, or through removeCallbacks on completion.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    /**
     * Expects a prepared, non-null player and playing equal to false, since it flips the flag
     * instead of setting it to true.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                MainActivity.selectedItem++;
                onPlaybackComplete(mediaPlayer);
            });
        }
    }

    /**
     * Does nothing when false is passed.
     */
    public static void autoPlay(boolean autoPlay) {
        if (autoPlay) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                // This re-prepares, rewinds and starts, but only when a player exists and is not
                // playing. Otherwise nothing happens.
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    /**
     * Safe to call repeatedly. A timer that has already finished or been cancelled is just
     * cancelled again.
     */
    public static void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel(); // Cancel the countdown timer
        }
    }

    /**
     * Does nothing unless audio is playing. It leaves progressUpdater alone because updateProgress
     * stops re-posting once isPlaying is false.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, and pads only the seconds. For example,
     * 65,000 gives 1:05 and 3,725,000 gives 1:2:05.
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
        timeString += seconds < 10 ? "0" + seconds : seconds;

        return timeString;
    }

    /**
     * Sets the source and prepares synchronously, so the call blocks until the stream is ready. On
     * any exception the trace is printed and playerIdle stays as it was.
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
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        VerseFragment52.playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Computes the position as a percentage and truncates it. For example, 30,000 ms into 120,000
     * ms sets 25. The next update is scheduled only while the player is playing.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100.0f;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts only a network marked validated. A missing active network gives null capabilities and
     * false, and any exception also returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
