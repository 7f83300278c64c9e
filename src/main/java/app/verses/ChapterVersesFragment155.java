/*
 * Shows one verse in the language chosen in preferences, over a themed background, with a player
 * that streams the verse's audio. Playback state lives in static fields shared by every instance:
 * onCreateView rebinds the static views, and the static methods drive the single MediaPlayer. The
 * play button creates the player or re-prepares it, then toggles it and starts a progress loop in
 * which progressUpdater and updateProgress repost each other every 150 ms while the player plays.
 * Completing a track or pausing the fragment calls resetPlayback, which leaves the player idle, so
 * it must go through prepareMedia before it can start again.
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

import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Static playback members are reached from outside the fragment, so the class itself holds the
 * state of one shared player.
 */
public class ChapterVersesFragment155 extends Fragment {
    /**
     * These views are static so the static playback methods can reach them; each call to onCreateView
     * replaces them with the newly inflated views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView, playTextView, currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Holds the "Background", "IsNightMode", "SelectLanguage" and "IsAutoPlay" settings read by
     * onCreateView and the click listener.
     */
    public static SharedPreferences preferences;
    public TextView sanskritText, englishText;
    public ConstraintLayout playVerseLayout, chapterLayout;
    /**
     * Schedules progressUpdater, and removeCallbacks on it is how the progress loop is stopped.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again after 150 ms only while the
     * player is playing, so the loop ends by itself once playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Shared by all instances and null until the play button first creates it; onCreateView uses
     * its nullness to pick between the auto-play timer and direct preparation.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayback after reset() and cleared by a successful prepareMedia; while it is
     * true the player has no data source, so the seek listener ignores touches and the play button
     * re-prepares first.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    /**
     * Tracks what the button shows, not the player itself; it is flipped before the player is
     * started or paused.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;
    public View rootView;
    public int orientation;

    /**
     * Posts a short snackbar through the fragment's root view, so it needs onCreateView to have
     * run first.
     */
    public static void showMessage(ChapterVersesFragment155 fragment, String message) {
        AppUtils.showNotice(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        // In landscape playTextView is not reassigned, which is why every later use checks it for
        // null.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the chosen background; values 1 to 3 pick their own drawable and
        // color, and any other value falls through to the fourth.
        int current = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (current == 1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (current == 2) {
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (current == 3) {
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept as a percentage from 0 to 100, which both updateProgress and the seek
        // listener assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterThree%2F23.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the Devanagari verse and differ only in the translation and the
        // play label; any other value shows the transliteration with English text.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            sanskritText.setText("यदि ह्यहं न वर्तेयं जातु कर्मण्यतन्द्रित: | मम वर्त्मानुवर्तन्ते मनुष्या: पार्थ सर्वश: ||२३||");

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("क्योंकि, यदि मैं निर्धारित कर्मों का ध्यानपूर्वक पालन नहीं करता, तो हे पार्थ! सभी लोग मेरे रास्ते पर जरूर चलेंगे।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("कारण, जर मी नियत कर्मांचे पालन काळजीपूर्वक केले नही तर हे पार्थ ! सर्व लोक निश्चितच माझ्या मार्गाचे अनुसरण करतील.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("yadi hyahaṁ na varteyaṁ jātu karmaṇyatandritaḥ mama vartmānuvartante manuṣhyāḥ pārtha sarvaśaḥ");
            } else {
                sanskritText.setText("yadi hyahaṁ na varteyaṁ jātu karmaṇyatandritaḥ\nmama vartmānuvartante manuṣhyāḥ pārtha sarvaśaḥ");
            }
            englishText.setText("For if I did not carefully perform the prescribed duties, O Parth, all men would follow my path in all respects.");
        }

        // The timer is only started when no player exists yet, and onPause cancels it through
        // cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimerThree23(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left from an earlier page is prepared with this page's URL, and auto-play runs
        // only when "IsAutoPlay" is true and ChapterThreeActivity.currentPage is 23.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterThreeActivity.currentPage == 23) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isNetworkAvailable = isNetworkAvailable(getContext());
                // Without a validated network the tap still proceeds when the player is playing,
                // so audio can be paused offline.
                if (isNetworkAvailable || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create prepares the player synchronously and returns null
                        // when that fails, which the check below handles by undoing the flip of
                        // playing.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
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
                    // The real player state, not the playing flag, decides between pause and
                    // start.
                    if (mediaPlayer.isPlaying()) {
                        // Removing the pending update stops the progress loop while paused.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion MainActivity.selectedItem is advanced and the player is
                        // reset to idle with the controls back in their play state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayback(mp);
                            }
                        });
                    }
                } else {
                    // The offline notice follows the same language setting as the verse text.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        AppUtils.showNotice(rootView, R.id.chaptersFragmentLayout, "कृपया इंटरनेट से कनेक्ट करें", Snackbar.LENGTH_SHORT);
                    } else if (language == 2) {
                        AppUtils.showNotice(rootView, R.id.chaptersFragmentLayout, "कृपया इंटरनेटशी कनेक्ट व्हा", Snackbar.LENGTH_SHORT);
                    } else {
                        AppUtils.showNotice(rootView, R.id.chaptersFragmentLayout, "Please Connect to Internet..", Snackbar.LENGTH_SHORT);
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch with no player or an idle player only moves the bar.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Seek bar progress is a percentage of the track length
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which moves the thumb
                // the posted seek then reads.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any pending auto-play timer; a playing player is reset, so returning to a page
        // goes through prepareMedia before it can start.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayback(mediaPlayer);
            }
        }
    }

    /**
     * Expects mediaPlayer to be non-null and prepared; playing is toggled rather than set, so it
     * relies on the flag being false beforehand.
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
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayback(mp);
                }
            });
        }
    }

    /**
     * Does nothing when the page is hidden, no player exists, or the player is already playing.
     */
    public static void restartOnVisible(boolean visible) {
        if (visible) {
            if (mediaPlayer != null) {
                // Only a player that is not already playing is reloaded, rewound and started.
                if (!mediaPlayer.isPlaying()) {
                    prepareMedia();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    /**
     * Does nothing when no timer was ever created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Acts only while the player is playing; the pending progress update then runs once more, sees
     * the player paused and does not repost.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playing = false;
                if (playTextView != null) {
                    playTextView.setVisibility(View.VISIBLE);
                }
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long millis) {
        // For 3725000 ms: hours = 1, minutes = 125000 / 60000 = 2, seconds = 5000 / 1000 = 5.
        int hours = (int) (millis / (3600 * 1000));
        int minutes = (int) (millis % (3600 * 1000)) / (60 * 1000);
        int seconds = (int) ((millis % (60 * 1000)) / 1000);
        String hoursString = hours > 0 ? AppUtils.appendText(hours, ":") : "";
        // Only seconds are zero-padded, so 65000 ms gives minutes 1 and seconds "05".
        String secondsString = AppUtils.appendNumber(seconds < 10 ? "0" : "", seconds);
        return AppUtils.concat(hoursString, minutes, ":", secondsString);
    }

    /**
     * Any failure is printed and swallowed, leaving playerIdle and the bar as they were; on
     * success the player is ready to start or seek.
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
    public static void resetPlayback(MediaPlayer mp) {
        // reset() returns the player to the idle state with no data source, which is why
        // playerIdle is set and prepareMedia is needed before the next start.
        mp.reset();
        playerIdle = true;
        // Ends the progress loop so no further update reads the reset player.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime(0) produces, "0:00".
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // For position 45000 of 180000 ms the ratio is 0.25, setting progress to 25.
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network reports the validated capability; no active
     * network gives null capabilities and false, and any exception also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean value = false;
        try {
            ConnectivityManager conn = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkCapabilities networkCaps = conn.getNetworkCapabilities(conn.getActiveNetwork());
            if (networkCaps != null) {
                value = networkCaps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
