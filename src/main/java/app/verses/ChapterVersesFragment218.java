/*
 * Shows one verse and its translation, chosen by the stored language preference, themes the screen
 * from stored preferences, and streams the verse audio through a single MediaPlayer held in static
 * fields. onCreateView binds the views into static fields, so the static playback methods and the
 * shared Handler act on the views of the latest inflated instance. resetPlayback returns the
 * player to MediaPlayer's idle state and sets playerIdle, and prepareMedia has to run before the
 * next start. While audio plays, updateProgress and progressUpdater repost each other every 150 ms
 * to move the seek bar and clock, and removing progressUpdater from the handler ends that loop.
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
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment218 extends Fragment {
    /**
     * Assigned in onCreateView and read later by the click listener for the language of the
     * offline message.
     */
    public static SharedPreferences preferences;

    public TextView sanskritVerseView, englishVerseView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView, playTextView, currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * One handler shared by every instance; it carries only the progress loop, which is removed
     * from it on pause and on reset.
     */
    public static final Handler handler = new Handler();
    public static String audioUrl;

    /**
     * Static, so it outlives a fragment instance and is null until the first successful
     * MediaPlayer.create from the play button.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set after reset() and cleared by a successful prepare; while true the seek bar ignores
     * touches and the next press prepares the player again.
     */
    private static boolean playerIdle = false;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public int orientation;
    /**
     * Tracks what the button shows (pause icon when true), flipped on each accepted press and by
     * startPlayback, and cleared by resetPlayback.
     */
    public static boolean isPlaying = false;
    public View rootView;
    public static CountDownTimer countDownTimer = null;

    /**
     * Calls updateProgress first, which reposts this runnable only while playing, then writes the
     * position to the clock view.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {

            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };

    public static void showMessage(ChapterVersesFragment218 fragment, String message) {
        // The snackbar is shown against the root view and the chapters layout id, for a short
        // duration.
        AppUtils.displayMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // The chapter list is hidden only when the activity is in its today-verse mode.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play hint view is looked up only outside landscape; later uses check the orientation
        // or test it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1; night mode overrides it, and any value other than 1, 2 or 3
        // falls to the fourth theme.
        int backgroundImage = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundImage == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundImage == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundImage == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A 0 to 100 range makes progress a percentage, which updateProgress and the seek math
        // both assume.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F50.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;


        // Languages 1 and 2 share the Devanagari verse and differ only in hint and translation;
        // any other value gets the transliteration and English text.
        int selectLang = preferences.getInt("SelectLanguage", 1);
        if (selectLang == 1 || selectLang == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape joins the verse into fewer lines; portrait breaks it after each half
                // line.
                sanskritVerseView.setText("सञ्जय उवाच |\n" +
                        "इत्यर्जुनं वासुदेवस्तथोक्त्वा स्वकं रूपं दर्शयामास भूय: | " +
                        "आश्वासयामास च भीतमेनं भूत्वा पुन: सौम्यवपुर्महात्मा ||५०||");
            } else {
                sanskritVerseView.setText("सञ्जय उवाच |\n" +
                        "इत्यर्जुनं वासुदेवस्तथोक्त्वा\n" +
                        "स्वकं रूपं दर्शयामास भूय: |\n" +
                        "आश्वासयामास च भीतमेनं\n" +
                        "भूत्वा पुन: सौम्यवपुर्महात्मा ||५०||");
            }
            if (selectLang == 1) {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("संजय ने धृतराष्ट्र से कहा, भगवान कृष्ण ने इस तरह से बोलते हुए, अर्जुन को उनके मूल चतुर्भुज रूप और अंत में द्विभुज रूप प्रकट किया, और भयभीत अर्जुन को धैर्य दिया।");
            } else {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("संजय धृतराष्ट्राला म्हणाला, भगवान श्रीकृष्णांनी याप्रमाणे बोलून अर्जुनाला आपले मुळ चतुर्भुज रूप आणि शेवटी द्विभुज रूप प्रकट केले आणि भयभीत अर्जुनाला धीर दिला. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("sañjaya uvācha\n" +
                        "ity arjunaṁ vāsudevas tathoktvā svakaṁ rūpaṁ darśhayām āsa bhūyaḥ" +
                        "āśhvāsayām āsa cha bhītam enaṁ bhūtvā punaḥ saumya-vapur mahātmā");
            } else {
                sanskritVerseView.setText("sañjaya uvācha\n" +
                        "ity arjunaṁ vāsudevas tathoktvā\n" +
                        "svakaṁ rūpaṁ darśhayām āsa bhūyaḥ\n" +
                        "āśhvāsayām āsa cha bhītam enaṁ\n" +
                        "bhūtvā punaḥ saumya-vapur mahātmā");
            }
            englishVerseView.setText("Sanjay said: Having spoken thus, the compassionate son of Vasudev displayed his personal (four-armed) form again. Then, he further consoled the frightened Arjun by assuming his gentle (two-armed) form.");
        }

        // With no player yet, only the timer is started (arguments 2000 and 500), and the
        // prepare-and-autoplay branch below does not run.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterElevenVerse50AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            // A player left from earlier is prepared again; prepareMedia catches its own
            // exceptions, so the duration is read in whatever state results.
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlaying = preferences.getBoolean("IsAutoPlay", true);
            // Autoplay defaults to on and fires only when the activity is at verse 50.
            if (isAutoPlaying && ChapterElevenActivity.currentVerse == 50) {
                startPlayback();
            }
        }

        /*let's define the OnClickListener for play button*/
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked on every press, but pausing still works while offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists so the icon choice below
                    // follows the new state.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    // MediaPlayer.create returns null when it cannot prepare the stream, so the
                    // flag is restored and nothing else changes.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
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
                    // Pause or start is chosen from the player's real state, not the flag; the
                    // progress loop is removed before pausing so it stops reposting.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the activity's selected item moves forward by one and the
                        // player is reset, so the next press prepares it again.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                resetPlayback(mp);
                            }
                        });
                    }
                } else {
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showMessage(ChapterVersesFragment218.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showMessage(ChapterVersesFragment218.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment218.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        /* handle seek bar changes */
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored until a player exists and has been prepared.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 first: for 61,250 ms each step is 612
                            // ms, so progress 50 seeks to 30,600 ms.
                            int playPositionInMillisecond = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecond);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar so its thumb still moves.
                return false;
            }
        });

        return rootView;
    }

    // pause callback: stops the auto-play timer and any running playback
    @Override
    public void onPause() {
        super.onPause();
        cancelCountDown();
        // Playing audio is reset rather than paused, so returning to the screen starts from the
        // beginning after a new prepare.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayback(mediaPlayer);
        }
    }

    /**
     * Assumes mediaPlayer is already prepared; it shows the pause icon, starts audio and begins
     * the progress loop.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            // Same completion handling as the play button: advance the selected item and reset.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    resetPlayback(mp);
                }
            });
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, padding only seconds; 3,725,000 ms
     * gives hours 1, remainder 125,000, minutes 2, seconds 5, so "1:2:05", and 65,000 ms gives
     * "1:05".
     */
    public static String formatTime(long time) {
        int hours = (int) (time / (60 * 60 * 1000));
        long remainder = time % (60 * 60 * 1000);
        int minutes = (int) remainder / (60 * 1000);
        int seconds = (int) ((remainder % (60 * 1000)) / 1000);
        // The hour part is left out entirely under one hour.
        String hour = hours > 0 ? hours + ":" : "";
        String second = seconds < 10 ? "0" + seconds : seconds + "";
        return hour + minutes + ":" + second;
    }

    /**
     * Synchronous prepare blocks the calling thread until the stream is ready; on any exception
     * playerIdle stays as it was and the error is only printed.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mMediaPlayer) {
        // reset() puts the player into the idle state, so every later start needs prepareMedia
        // first; the flag below records that.
        mMediaPlayer.reset();
        playerIdle = true;
        // Removes any pending progress update so the seek bar is not moved again after being
        // zeroed.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");

    }

    /**
     * Does nothing while paused, which ends the loop; otherwise writes the percentage and
     * schedules progressUpdater, which calls back here.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float division keeps the fraction: 30,000 ms of 120,000 ms gives 0.25, times
            // 100, so progress 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static void cancelCountDown() {
        if (countDownTimer != null) {
            // Safe to call when no timer was created, since a null timer is skipped.
            countDownTimer.cancel();
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only a network Android reports as validated counts; a connected network without that
            // capability gives false.
            NetworkCapabilities networkCapabilities =
                    cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (networkCapabilities != null &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
