/*
 * Shows one verse as Sanskrit text or a transliteration, with a Hindi, Marathi or English meaning
 * picked by a saved language setting, themes the screen from saved preferences, and streams the
 * verse's audio with a play/pause button and a seek bar. The player, its views and the progress
 * handler are static, so the static helpers startPlayback, prepareAudio, updateProgress and
 * onPlaybackComplete act on whichever layout was inflated last. The player is created on the first
 * tap and re-prepared after it has been reset. onPlaybackComplete resets it when the track
 * finishes or when the fragment pauses mid-play. While audio plays, updateProgress and
 * progressRunnable repost each other every 150 ms until playback stops.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class ChapterVersesFragment115 extends Fragment {
    public ConstraintLayout chaptersLayout;
    /**
     * These views and the player are static and shared by all instances, so the static helpers can
     * reach them. Each call to onCreateView reassigns them to the newest layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView,totalDurationView,playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String  audioUrl;
    public View rootView;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player, and false once prepareAudio succeeds. While
     * it is true, the click handler re-prepares the player before starting it and the seek bar
     * touch listener skips seeking.
     */
    private static boolean playerIdle = false;
    public TextView sanskritTextView,englishTextView;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which reposts this runnable only while the player is playing,
     * so the loop ends by itself after a pause or reset. The run then shows the current position
     * using formatTime.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Holds the button state. The click handler and startPlayback toggle it rather than set it, so
     * they expect it to match the player; onPlaybackComplete forces it back to false.
     */
    public static boolean playing = false;
    public int orientation;
    public ConstraintLayout playVerseLayout;
    public static CountDownTimer countDownTimer = null;



    /**
     * Shows a short snackbar anchored in the fragment's layout, so it needs rootView to be set by
     * onCreateView first.
     */
    public static void showMessage(ChapterVersesFragment115 chapterVersesFragment, String message) {
        AppUtils.showMessage(chapterVersesFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // In today's-verse mode the activity's chapter list is hidden so it does not show behind
        // this fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is only looked up in portrait. In landscape this static field is not
        // reassigned, which is why later uses are guarded by orientation or null checks.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView= rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1. Night mode overrides the background choice, and any value
        // other than 1 to 3 falls to the fourth theme; for example, a value of 7 gives back_4.
        int background = preferences.getInt("Background", 1);
        boolean isDark = preferences.getBoolean("IsNightMode", false);
        if (isDark) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }else if (background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }else if (background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress runs 0 to 100, so it is a percentage of the track, as both updateProgress and
        // the touch listener assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterNine%2F30.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // The language defaults to 1. Values 1 and 2 show the Devanagari verse with a Hindi or
        // Marathi meaning; any other value shows the transliteration with English. Landscape puts
        // the verse on one line, and portrait splits it at the half-verse with a newline.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("अपि चेत्सुदुराचारो भजते मामनन्यभाक् | साधुरेव स मन्तव्य: सम्यग्व्यवसितो हि स: ||३०||");
            } else {
                sanskritTextView.setText("अपि चेत्सुदुराचारो भजते मामनन्यभाक् |\nसाधुरेव स मन्तव्य: सम्यग्व्यवसितो हि स: ||३०||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("भले ही कोई दुष्ट हो यदि वह भक्ति में लीन है, तो उसे साधु माना जाना चाहिए, क्योंकि वह ठीक से अपने निश्चय में स्थित है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("जरी कोणी दुराचारी असला तरी तो भक्तीमध्ये जर युक्त झाला तर त्याला साधुच समजले पाहिजे, कारण तो आपल्या निश्चयामध्ये योग्य प्रकारे स्थित झालेला असतो.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("api chet su-durāchāro bhajate mām ananya-bhāk sādhur eva sa mantavyaḥ samyag vyavasito hi saḥ");
            } else {
                sanskritTextView.setText("api chet su-durāchāro bhajate mām ananya-bhāk\nsādhur eva sa mantavyaḥ samyag vyavasito hi saḥ");
            }
            englishTextView.setText("Even if the vilest sinners worship Me with exclusive devotion, they are to be considered righteous, for they have made the proper resolve.");
        }
        // The timer is created only when no player exists yet; onPause cancels it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterNineAutoPlayTimer30(this, 2000, 500);
            countDownTimer.start();
        }
        // A player left by an earlier instance is loaded with this verse's audio and its duration
        // is shown. Auto-play (on by default) starts it only when the activity's current page is
        // 30.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterNineActivity.currentPage == 30) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A tap goes ahead when a validated network exists or the player is already
                // playing, so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns null if it fails; the check below then undoes
                        // the toggle so playing stays false.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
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
                    // Pausing removes pending progress callbacks first. Starting calls
                    // updateProgress once to begin the 150 ms refresh loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the activity's selectedItem is advanced before the player
                        // is reset and the controls return to the play state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // With no network, the message is shown in the saved language: 1 Hindi, 2
                    // Marathi, otherwise English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment115.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment115.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment115.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Seek bar progress is a percentage of the track duration.
                            int duration = (mediaPlayer.getDuration() / 100) * ((SeekBar) view).getProgress();
                            mediaPlayer.seekTo(duration);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so its thumb still moves
                // and the posted seek reads the new progress.
                return false;
            }
        });
        return rootView;
    }

    // Cancels the pending auto-play timer and resets a player that is still playing.
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Assumes mediaPlayer is non-null and prepared, as it is after prepareAudio in onCreateView.
     * playing is toggled, so it must be false beforehand for the button and the flag to agree.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * Does nothing when no timer has been created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * The hours part appears only when it is positive, seconds are padded to two digits, and
     * minutes are not padded. For example, 3725000 ms gives hours 1, remainder 125000, minutes 2
     * and seconds 5, so seconds gets a "0" prefix.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / 3600000);
        int remainder = (int) (millis % 3600000);
        int minutes = remainder / 60000;
        int seconds = (remainder % 60000) / 1000;
        String hoursPart = hours > 0 ? AppUtils.concat(hours, ":") : "";
        String secondsPad = seconds < 10 ? "0" : "";
        return AppUtils.concat(hoursPart, minutes, ":", AppUtils.concat(secondsPad, seconds));
    }

    /**
     * setDataSource needs a player in the idle state, which is why the click handler calls this
     * only when playerIdle is true after a reset.
     */
    public static void prepareAudio() {
        // Progress is zeroed after loading. Any failure is printed and swallowed, so callers
        // carry on with whatever state the player is in.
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
        // reset returns the player to its idle state, so the next play has to go through
        // prepareAudio again; playerIdle records this.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing pending callbacks stops the progress loop, so it cannot post against a reset
        // player.
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime gives for 0 ms: no hours part, 0 minutes and padded seconds.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The position is converted to a percentage of the duration; for example, 30000 ms of
            // a 120000 ms track gives 0.25 * 100 = 25. When the player is not playing, nothing is
            // updated and nothing is reposted.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }
    /**
     * Returns true only when the active network reports the validated capability. A missing
     * network, missing capabilities or any exception counts as offline.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
