/*
 * Shows one verse, in script and translation chosen by the stored language and the screen
 * orientation, over a background picked from stored preferences, with a player that streams the
 * verse audio. The views and the MediaPlayer are static, so the static methods (startPlayback,
 * playWhenVisible, pausePlayback, resetPlayer) can run without an instance, and the player
 * outlives any one view. onCreateView either starts a countdown timer when no player exists yet,
 * or reloads the existing player and may auto-play it. Progress runs as a loop: updateProgress
 * reposts progressUpdater every 150 ms while audio plays. playerIdle records that resetPlayer
 * emptied the player, so the next play reloads the source through prepareAudio first.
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

import app.common.support.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment151 extends Fragment {
    public View rootView;
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    /**
     * These static views are reassigned on each onCreateView, so the static methods always act on
     * the most recently inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public ConstraintLayout backgroundLayout;
    public ConstraintLayout playVerseLayout;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by resetPlayer and false only after prepareAudio succeeds; the click handler and
     * the seek listener read it to decide whether the player must be reloaded or can be sought.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    /**
     * One shared handler carries the progress loop, so removeCallbacks(progressUpdater) on it
     * stops every pending tick.
     */
    public static final Handler handler = new Handler();
    /**
     * Each tick calls updateProgress, which reposts this runnable only while the player is
     * playing, so the loop ends by itself after a pause.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
        }
    };
    /**
     * Tracks the state the button icon shows, not the player's own state; it is flipped before the
     * player is started or paused.
     */
    public static boolean isPlaying = false;
    public int orientation;
    public static SharedPreferences preferences;
    /**
     * Created only when no shared player exists yet, and cancelled in onPause through
     * cancelStartCountdown.
     */
    public static CountDownTimer startCountdown = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        // The name is set even when this fragment is not opened as the day's verse; chaptersList
        // is hidden only when MainActivity.isTodayVerse is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape playText is not looked up, so later uses are guarded either by an
        // orientation check or by a null check.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int selectBackgroundInt = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the chosen background; Background values 1 to 3 pick their own
        // drawable and colour, and any other value falls through to the fourth.
        if (isNightMode) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (selectBackgroundInt == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (selectBackgroundInt == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (selectBackgroundInt == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A max of 100 makes progress a percentage, which both updateProgress and the seek
        // listener's position arithmetic rely on.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F7.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectLanguageInt = preferences.getInt("SelectLanguage", 1);
        // Language values 1 and 2 share the Devanagari verse and differ only in translation and
        // play prompt; any other value shows the transliteration and the English text.
        if(selectLanguageInt == 1 || selectLanguageInt == 2) {
            // Landscape keeps the verse on one line, while portrait splits it into two lines with
            // a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("यस्त्विन्द्रियाणि मनसा नियम्यारभतेऽर्जुन | कर्मेन्द्रियै: कर्मयोगमसक्त: स विशिष्यते ||७||");
            } else {
                sanskritVerseText.setText("यस्त्विन्द्रियाणि मनसा नियम्यारभतेऽर्जुन |\nकर्मेन्द्रियै: कर्मयोगमसक्त: स विशिष्यते ||७||");
            }
            if (selectLanguageInt == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("दूसरी ओर, यदि कोई ईमानदार व्यक्ति इंद्रियों को मन के माध्यम से नियंत्रित करने की कोशिश कर रहा है और बिना लगाव के कर्म योग की शुरुआत कर रहा है, तो वह व्यक्ति श्रेष्ठ है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("याउलट एखादी प्रामाणिक व्यक्ती मनाद्वारे इंद्रियांना संयमित करण्याचा प्रयत्न करीत असेल आणि आसक्ती न ठेवता कर्मयोगाचा प्रारंभ करीत असेल तर ती व्यक्ती अधिक श्रेष्ठ आहे. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("yas tvindriyāṇi manasā niyamyārabhate ’rjuna karmendriyaiḥ karma-yogam asaktaḥ sa viśhiṣhyate");
            } else {
                sanskritVerseText.setText("yas tvindriyāṇi manasā niyamyārabhate ’rjuna\nkarmendriyaiḥ karma-yogam asaktaḥ sa viśhiṣhyate");
            }
            englishVerseText.setText("But those karm yogis who control their knowledge senses with the mind, O Arjun, and engage the working senses in working without attachment, are certainly superior.");
        }

        // With no shared player yet, loading is left to the timer or to a later button press.
        if (mediaPlayer == null) {
            startCountdown = new ChapterThreeVerse7Timer(this, 2000, 500);
            startCountdown.start();
        }

        // An existing player is loaded from audioUrl again; if it is not in a state that accepts a
        // new source, prepareAudio only prints the exception.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            // Auto-play needs IsAutoPlay, which defaults to true, and also needs
            // ChapterThreeActivity.currentPage to be 7.
            if (isAutoPlay && ChapterThreeActivity.currentPage == 7) {
                startPlayback();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button works offline only to pause audio that is already playing; otherwise
                // it shows a message in the stored language.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // isPlaying is flipped first so the icon can follow it; if MediaPlayer.create
                    // returns null, the flip is undone and nothing else changes.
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
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state, not isPlaying, decides between pause and start;
                    // pausing also drops the pending progress tick.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion, MainActivity.selectedItem is advanced and the player is
                        // reset, which puts playerIdle back to true.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    int selectLanguageInt = preferences.getInt("SelectLanguage", 1);
                    if (selectLanguageInt == 1) {
                        showMessage(ChapterVersesFragment151.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectLanguageInt == 2) {
                        showMessage(ChapterVersesFragment151.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment151.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while the player is idle after a reset, because it then has
                // no loaded source to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, a duration of 45,678 ms gives 456 per step because of
                            // integer division, so progress 50 seeks to 22,800 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar's own handling, which moves the
                // thumb that the posted seek then reads.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Shows a short snackbar through AppUtils, using this instance's root view and the layout id.
     */
    public static void showMessage(ChapterVersesFragment151 chapterVersesFragment151, String message) {
        AppUtils.showSnackbar(chapterVersesFragment151.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelStartCountdown();
        // Leaving the screen while audio plays resets the player instead of pausing it, so
        // playback restarts from the beginning next time.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Flips isPlaying rather than setting it, so it ends true only if it was false on entry;
     * mediaPlayer must already be prepared, because start is called before any check.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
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
     * Runs only when onShow is true and a player exists that is not playing; it reloads the
     * source, rewinds to 0 and starts.
     */
    public static void playWhenVisible(boolean onShow) {
        if (onShow) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareAudio();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelStartCountdown() {
        if (startCountdown != null) {
            startCountdown.cancel();
        }
    }

    /**
     * Does nothing unless audio is playing; the pending progress tick still runs once, finds the
     * player paused and stops reposting.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playText != null) {
                playText.setVisibility(View.VISIBLE);
            }
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * For 3,725,000 ms this gives hours 1, minutes 2 and seconds 5, and seconds below 10 get a "0"
     * prefix; hours are left out entirely when they are 0.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        milliseconds %= 3600000;
        int minutes = (int) milliseconds / 60000;
        int seconds = (int) (milliseconds % 60000) / 1000;
        return AppUtils.concat(hours > 0 ? AppUtils.intThenString(hours, ":") : "",
                minutes, ":", AppUtils.stringThenInt((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * mediaPlayer must be non-null, and prepare blocks the calling thread while the stream is
     * fetched.
     */
    public static void prepareAudio() {
        try {
            // Progress is cleared after loading. Any failure to set the source or prepare is only
            // printed, leaving the player unprepared with no message to the user.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            // On failure, playerIdle keeps its earlier value and the seek bar is not reset.
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        // The progress loop is stopped here as well, because reset leaves the player not playing
        // and the UI returns to 0:00 with the play icon.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * For example, position 30,000 ms of 120,000 ms gives 0.25, so progress is 25; the next tick
     * is posted only while playing.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }


    public boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // Counts as available only when the active network is validated; a null network gives
            // null capabilities and so false.
            isNetworkAvailable = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            
        } catch (Exception e) {
            // Any exception, including one raised by a null context, leaves the result false.
            e.printStackTrace();
        }
        return isNetworkAvailable;
    }

}
