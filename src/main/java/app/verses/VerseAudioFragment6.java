/*
 * Shows one verse with its translation in a fragment and plays its recitation from a remote audio
 * file through a single MediaPlayer that is held in static fields. onCreateView fills the text
 * from the saved language, background and orientation settings, then either starts a countdown
 * timer (no player yet) or re-prepares the existing player and may start it. The play button, the
 * seek bar touch listener and the completion listener all work on the same static player, views
 * and flags. A Handler reposts progressUpdater every 150 ms while audio plays, and resetPlayer,
 * called on completion and from onPause, returns everything to the stopped state.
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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseAudioFragment6 extends Fragment {

    /**
     * Shared by every instance. updateProgress posts progressUpdater here, and resetPlayer and the
     * pause branch remove it, which is what stops the 150 ms loop.
     */
    public static final Handler handler = new Handler();
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress moves the bar and reposts this runnable only while the player is
            // playing, so the loop ends by itself once playback stops.
            VerseAudioFragment6.updateProgress();
            long currentPosition = VerseAudioFragment6.mediaPlayer.getCurrentPosition();
            VerseAudioFragment6.currentTimeText.setText(VerseAudioFragment6.formatTime(currentPosition));
        }
    };
    /**
     * Held statically so cancelCountdown, called from onPause, can stop a timer started by an
     * earlier onCreateView.
     */
    public static CountDownTimer countDownTimer = null;
    /**
     * The views are static so that the static methods, the runnable and the timer class can reach
     * them; each onCreateView replaces them with the newly inflated views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabelText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar progressSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has reset the player. While true, a play press calls prepareAudio
     * instead of MediaPlayer.create, and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;
    /**
     * Drives the button icon and label. It is flipped on each press, so it reflects what the user
     * asked for, separately from mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    public static SharedPreferences preferences;
    public TextView sanskritVerseText, englishVerseText;
    public View verseView;
    public ConstraintLayout playVerseLayout, chaptersFragmentLayout;
    public int orientation;

    /**
     * The snackbar is attached through the fragment's root view, so it can only be called after
     * onCreateView has set verseView.
     */
    public static void showSnackbar(VerseAudioFragment6 context, String message) {
        AppUtils.showSnackbar(context.verseView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);
        this.verseView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // In today-verse mode the chapter list behind this fragment is hidden.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = (TextView) this.verseView.findViewById(R.id.sanskritVerseText);
        englishVerseText = (TextView) this.verseView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The landscape layout is not searched for the play label, so its text is only set when
        // the orientation is not landscape.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabelText = (TextView) this.verseView.findViewById(R.id.playTextView);
        }

        currentTimeText = (TextView) this.verseView.findViewById(R.id.currentTime);
        totalDurationText = (TextView) this.verseView.findViewById(R.id.totalDuration);
        progressSeekBar = (SeekBar) this.verseView.findViewById(R.id.playSeekBar);
        playButton = (Button) this.verseView.findViewById(R.id.playVerseButton);
        playVerseLayout = verseView.findViewById(R.id.playVerseLayout);
        playVerseLayout = (ConstraintLayout) this.verseView.findViewById(R.id.playVerseLayout);
        chaptersFragmentLayout = (ConstraintLayout) this.verseView.findViewById(R.id.chaptersFragmentLayout);

        // The same preferences object is read later by the button listener to choose the language
        // of the offline message.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int selectedBackground = preferences.getInt("Background", 1);

        // Night mode overrides the chosen background. Otherwise values 1 to 3 pick their own
        // drawable and player colour, and any other value, including 0 or 7, falls back to the
        // fourth set.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (selectedBackground == 1) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (selectedBackground == 2) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (selectedBackground == 3) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // A maximum of 100 makes the bar's progress a percentage of the track, which both
        // updateProgress and the seek listener rely on.
        progressSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/ChapterSeven%2F8.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);
        String englishTranslation;

        // Languages 1 and 2 show the verse in Devanagari and differ only in the label and
        // translation. Any other value shows the romanized verse with English text. Outside
        // landscape a line break splits the verse into two lines.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("रसोऽहमप्सु कौन्तेय प्रभास्मि शशिसूर्ययो: | प्रणव: सर्ववेदेषु शब्द: खे पौरुषं नृषु ||८||");
            } else {
                sanskritVerseText.setText("रसोऽहमप्सु कौन्तेय प्रभास्मि शशिसूर्ययो: |\nप्रणव: सर्ववेदेषु शब्द: खे पौरुषं नृषु ||८||");
            }

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelText.setText("इस श्लोक को सुनें");
                }

                englishTranslation = "हे कौन्तेय! मैं जल में रस हूं, मैं चंद्रमा और सूर्य का प्रकाश हूं, मैं वैदिक मंत्र में ॐकार हूं, मैं आकाश में शब्द हूं और मैं मनुष्य में शक्ति हूं।";
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelText.setText("हा श्लोक ऐका");
                }

                englishTranslation = "हे  कौंतेया ! पाण्यामधील रस मी आहे , चंद्र आणि सूर्याचा प्रकाश मी आहे, वैदिक मंत्रामधील ॐकार मी आहे, आकाशातील शब्द मी आणि मनुष्यांमधील सामर्थ्य मी आहे.";
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabelText.setText("Play This Verse");
            }

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("raso ’ham apsu kaunteya prabhāsmi śhaśhi-sūryayoḥ praṇavaḥ sarva-vedeṣhu śhabdaḥ khe pauruṣhaṁ nṛiṣhu");
            } else {
                sanskritVerseText.setText("raso ’ham apsu kaunteya prabhāsmi śhaśhi-sūryayoḥ\npraṇavaḥ sarva-vedeṣhu śhabdaḥ khe pauruṣhaṁ nṛiṣhu");
            }

            englishTranslation = "I am the taste in water, O son of Kunti, and the radiance of the sun and the moon. I am the sacred syllable Om in the Vedic mantras; I am the sound in ether, and the ability in humans.";
        }

        englishVerseText.setText(englishTranslation);

        // No player exists yet on first use, so a countdown timer is started with this fragment
        // and the values 2000 and 500 instead of preparing audio here.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSevenVerse8AutoPlayTimer(this, 2000L, 500L).start();
        }

        // A player left from an earlier view was reset on pause, so it has to be prepared again
        // before its duration can be read.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime((long) mediaPlayer.getDuration()));

            // Auto-play defaults to on, and playback starts only when the activity's current page
            // is 8.
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSevenActivity.currentPage == 8) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A press goes through when a network is available, or when audio is already
                // playing, so that pausing still works offline.
                if (VerseAudioFragment6.this.isNetworkAvailable(VerseAudioFragment6.this.getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    VerseAudioFragment6.isPlaying = !VerseAudioFragment6.isPlaying;

                    // The first press creates the player, which also prepares it from the URL. A
                    // player left idle by resetPlayer is given its data source again instead.
                    if (VerseAudioFragment6.mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(VerseAudioFragment6.audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    // MediaPlayer.create returns null when it cannot load the audio. The flag is
                    // flipped back so the next press behaves like a first press.
                    if (mediaPlayer == null) {
                        VerseAudioFragment6.isPlaying = !VerseAudioFragment6.isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime((long) mediaPlayer.getDuration()));

                    // The icon follows the requested state, while the branch below checks the
                    // player's real state. From a stopped player both paths lead to pause icon
                    // plus start.
                    if (VerseAudioFragment6.isPlaying) {
                        if (playLabelText != null) {
                            playLabelText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabelText != null) {
                            playLabelText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        // The updates are removed before pausing so the bar and time stop where
                        // playback stopped.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion the activity's selected item is advanced and the player is
                        // reset, which puts it back in the idle state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }

                } else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        VerseAudioFragment6.showSnackbar(VerseAudioFragment6.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        VerseAudioFragment6.showSnackbar(VerseAudioFragment6.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        VerseAudioFragment6.showSnackbar(VerseAudioFragment6.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        progressSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are ignored until a player exists and has been prepared.
                if (VerseAudioFragment6.mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Seek bar progress is a percentage of the track duration
                            int targetProgress = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            VerseAudioFragment6.mediaPlayer.seekTo(targetProgress);
                            currentTimeText.setText(formatTime((long) mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        return this.verseView;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelCountdown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Called from outside this class when playback should start without a button press. It needs
     * mediaPlayer to be prepared already and flips isPlaying, so it assumes the flag was false.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;

        if (playLabelText != null) {
            playLabelText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            // Same completion handling as the button path: advance the selected item, then reset.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    public static void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * For 3725000 ms: hours = 1, remainder 125000 gives minutes = 2 and seconds = 5. Seconds under
     * 10 get a leading "0", and the hour part is added only when hours is above zero.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        long milliseconds2 = milliseconds % 3600000;
        int minutes = (int) (milliseconds2 / 60000);
        int seconds = (int) ((milliseconds2 % 60000) / 1000);
        String timeString = "";
        if (hours > 0) {
            timeString = AppUtils.intWithSuffix(hours, ":");
        }
        return AppUtils.concatParts(timeString, minutes, ":", AppUtils.prefixWithInt(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * setDataSource only works on a player in the idle state, so this is meant to follow
     * resetPlayer. Any failure is printed and leaves playerIdle unchanged.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            progressSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // Reset returns the player to idle, so playerIdle is set and the next play press
        // re-prepares it. The progress loop is stopped and the controls show the stopped state.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;

        if (playLabelText != null) {
            playLabelText.setVisibility(View.VISIBLE);
        }

        progressSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The position is taken as a fraction of the duration in floats, then scaled to 0–100.
            // For example, 30000 of 120000 ms sets the bar to 25.
            progressSeekBar.setProgress((int) ((((float) mediaPlayer.getCurrentPosition()) / ((float) mediaPlayer.getDuration())) * 100.0f));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean networkAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetwork is null when there is no connection, and then the capabilities are
            // null too. The result is true only if the active network reports internet capability,
            // and any exception gives false.
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                networkAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkAvailable;
    }
}
