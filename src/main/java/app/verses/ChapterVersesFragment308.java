/*
 * Shows one verse in the language chosen in shared preferences and plays its audio from a remote
 * URL, with a play/pause button, a seek bar and elapsed/total time labels. onCreateView picks the
 * background and texts, then stores views into static fields. When no player exists yet it starts
 * a countdown timer; otherwise it prepares the existing static player again and may auto play. The
 * button listener creates or re-prepares the MediaPlayer and toggles it, while updateSeekBar and
 * progressUpdater re-post each other every 150 ms as long as audio plays. resetPlayer, run on
 * completion and from onPause, returns the player to idle and sets playerIdle, so the next play
 * must go through prepareMediaPlayer before start.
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

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * The player, its views and the timer live in static fields so the static helpers below and the
 * timer object can reach them without an instance. Each onCreateView overwrites them with the
 * newest views.
 */
@SuppressLint("StaticFieldLeak")
public class ChapterVersesFragment308 extends Fragment {
    public TextView englishText, sanskritText;
    public int orientation;
    public View rootView;
    public static TextView currentTimeView;
    public static TextView totalDurationView;
    public static TextView playTextView;
    public static SeekBar seekBar;
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has put the player in the idle state, and false once
     * prepareMediaPlayer succeeds. The click and seek listeners read it to know whether a source
     * must be loaded before playing or seeking.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static final Handler handler = new Handler();
    public static CountDownTimer countDownTimer = null;
    public ConstraintLayout chaptersLayout;
    public static SharedPreferences preferences;
    public ConstraintLayout playVerseLayout;

    public static void showSnackbar(ChapterVersesFragment308 chapterVersesFragment308, String message) {
        AppUtils.showMessage(chapterVersesFragment308.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Each run moves the bar and the elapsed label. updateSeekBar re-posts this runnable after 150
     * ms only while the player is playing, so the loop ends by itself on pause or completion, and
     * removeCallbacks stops a pending run early.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();

            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    public static boolean isPlaying = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is only looked up outside landscape, so later code checks orientation or
        // null before touching it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int backgroundNumber = preferences.getInt("Background", 1);
        // Night mode wins over the stored background number. Values 1, 2 and 3 pick their own
        // drawable and player color, and any other value, such as 0 or 5, falls to the fourth
        // pair.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backgroundNumber == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundNumber == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundNumber == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // A 0–100 range makes progress a percentage, which updateSeekBar and the seek arithmetic
        // both assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F41.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Language codes 1 and 2 both show the verse in Devanagari and differ only in the play
        // label and translation; every other code shows a romanized verse with English text.
        // Landscape keeps both half-lines on one line, while portrait splits them with a newline.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("व्यवसायात्मिका बुद्धिरेकेह कुरुनन्दन | बहुशाखा ह्यनन्ताश्च बुद्धयोऽव्यवसायिनाम् ||४१||");
            } else {
                sanskritText.setText("व्यवसायात्मिका बुद्धिरेकेह कुरुनन्दन |\nबहुशाखा ह्यनन्ताश्च बुद्धयोऽव्यवसायिनाम् ||४१||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("जो लोग इस मार्ग पर हैं उनकी निश्चित बुद्धि और एक सामान्य लक्ष्य है। प्रिय कुरुनंदन! जो लोग संकोची होते हैं उनकी बुद्धि में कई दरारें होती हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("जे या मार्गावर असतात त्यांची  बुद्धी दृढनिश्चयी असते आणि त्यांचे ध्येयही एक असते. हे प्रिय कुरुनंदन! जे डळमळीत वृत्तीचे असतात त्यांच्या बुद्धीला अनेक फाटे फुटलेले असतात. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("vyavasāyātmikā buddhir ekeha kuru-nandana bahu-śhākhā hyanantāśh cha buddhayo ’vyavasāyinām");
            } else {
                sanskritText.setText("vyavasāyātmikā buddhir ekeha kuru-nandana\nbahu-śhākhā hyanantāśh cha buddhayo ’vyavasāyinām");
            }
            englishText.setText("O descendent of the Kurus, the intellect of those who are on this path is resolute, and their aim is one-pointed. But the intellect of those who are irresolute is many-branched.");
        }
        // Without a player yet, the fragment only starts its auto play timer with the values 2000
        // and 500 and prepares nothing here.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimerChapter2Verse41(this, 2000, 500);
            countDownTimer.start();
        }

        // A player kept in the static field is loaded with audioUrl again, and auto play starts
        // only when IsAutoPlay (default true) is set and currentVerse is 41.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 41) {
                startAutoPlay();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps while offline still work when audio is playing, so playback can be paused
                // without a connection. Otherwise a snackbar in the chosen language is shown.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and flipped back if MediaPlayer.create returns
                    // null, which it does when the stream cannot be opened, so the icon does not
                    // switch for a missing player.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }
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

                    // The real player state, not isPlaying, decides between pause and start.
                    // Pausing also drops the pending progress runnable so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }

                    if (mediaPlayer != null) {
                        // On completion the shared selectedItem counter advances and the player is
                        // reset, putting it back to idle so the next tap re-prepares it.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1) {
                        showSnackbar(ChapterVersesFragment308.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectLanguage == 2) {
                        showSnackbar(ChapterVersesFragment308.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment308.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped for a null or idle player, since an idle player has no source
                // to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division takes duration / 100 first: for 125,300 ms at
                            // progress 40 this gives 1253 * 40 = 50,120 ms.
                            int seekPos = mediaPlayer.getDuration() / 100 * sb.getProgress();
                            mediaPlayer.seekTo(seekPos);

                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer so it cannot fire after the fragment leaves the screen. A playing player
        // is reset, leaving playerIdle set for the next visit.
        cancelTimer();

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Flips isPlaying rather than setting it, and starts the player as prepareMediaPlayer left it.
     * It requires a non-null mediaPlayer, since start is called before the null check.
     */
    public static void startAutoPlay() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Minutes are not padded and hours appear only when nonzero: 65,000 ms gives "1:05", 3,725,000
     * ms (1 h, 2 min, 5 s) gives "1:2:05", and 0 gives "0:00".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        StringBuilder timeBuilder = new StringBuilder();

        if (hours > 0) {
            timeBuilder.append(hours).append(":");
        }

        timeBuilder.append(minutes).append(":");

        if (seconds < 10) {
            timeBuilder.append("0");
        }
        timeBuilder.append(seconds);

        return timeBuilder.toString();
    }

    /**
     * Sets audioUrl as the source and prepares synchronously, so the calling thread waits until
     * the stream is ready. setDataSource only works on an idle player. Any exception is printed
     * and leaves playerIdle and the bar unchanged.
     */
    public static void prepareMediaPlayer() {
        // Prepare the media player
        try {
            // Reset the seek bar progress after preparing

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
        // reset puts the player in the idle state, so it cannot play again until
        // prepareMediaPlayer runs. The pending progress update is removed so it does not query the
        // reset player.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;

        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateSeekBar() {
        // Progress is a percentage of duration: at 30,000 ms of 120,000 ms it sets 25, then
        // schedules progressUpdater, which calls back here.
        if (mediaPlayer.isPlaying()) {
            float progress = ((float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration()) * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts a network only when the system has validated it, not merely connected. A null
     * capabilities object or any exception, such as one from a null context, yields false.
     */
    public boolean isInternetAvailable(Context context) {
        try {
            ConnectivityManager c = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nc = c.getNetworkCapabilities(c.getActiveNetwork());
            return nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
