/*
 * Shows one verse as Devanagari or transliterated text, with a translation picked by a stored
 * language setting, colours the layout from stored theme settings, and streams the verse audio
 * through one MediaPlayer. The player, the playback views and the flags are static, so the static
 * helpers act on whichever view was inflated last and can be called without an instance. A click
 * creates or re-prepares the player and starts it, and updateProgress then re-posts
 * progressUpdater every 150 ms to move the seek bar and time text. Completion or onPause resets
 * the player and sets playerIdle, so prepareMedia must run again before the next start.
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

import app.common.ui.utils.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment49 extends Fragment {
    /**
     * Null until the first successful click or an earlier page creates it; after a reset it stays
     * non-null but holds no data source.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete after reset and cleared only when prepareMedia succeeds; while
     * true, seek touches are ignored and a click re-prepares before starting.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Used both by MediaPlayer.create on first play and by setDataSource when an existing player
     * is re-prepared.
     */
    public static String audioUrl;
    public static CountDownTimer countDownTimer = null;
    public static SharedPreferences preferences;
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which re-posts this runnable only while the player is
     * playing, so the loop ends by itself once playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };

    /**
     * Tracks the button state and is flipped by clicks and play(); it is not read back from the
     * player.
     */
    public static boolean isPlaying = false;
    public View rootView;
    public TextView sanskritText;
    public TextView englishText;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public int orientation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When the page opens as the day's verse, the activity's chapter list is hidden behind it.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        // Only portrait looks up the prompt label; every later use checks orientation or null
        // first.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over any background index, and an index other than 1 to 3 falls through
        // to the fourth background.
        int backgroundIndex = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundIndex == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundIndex == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundIndex == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The seek bar works in percent, matching the 0 to 100 values from updateProgress and the
        // touch handler.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F34.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int selectLanguageNumber = preferences.getInt("SelectLanguage", 1);

        // Settings 1 and 2 show the Devanagari verse, and any other value shows the
        // transliteration.
        if (selectLanguageNumber == 1 || selectLanguageNumber == 2) {
            // Landscape keeps the verse on one line, while portrait breaks it after the first
            // half.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("इन्द्रियस्येन्द्रियस्यार्थे रागद्वेषौ व्यवस्थितौ | तयोर्न वशमागच्छेत्तौ ह्यस्य परिपन्थिनौ ||३४||");
            } else {
                sanskritText.setText("इन्द्रियस्येन्द्रियस्यार्थे रागद्वेषौ व्यवस्थितौ |\nतयोर्न वशमागच्छेत्तौ ह्यस्य परिपन्थिनौ ||३४||");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("indriyasyendriyasyārthe rāga-dveṣhau vyavasthitau tayor na vaśham āgachchhet tau hyasya paripanthinau");
            } else {
                sanskritText.setText("indriyasyendriyasyārthe rāga-dveṣhau vyavasthitau\ntayor na vaśham āgachchhet tau hyasya paripanthinau");
            }
        }

        // Settings 1 and 2 pick the two Devanagari-script prompts and translations; anything else
        // gets English.
        if (selectLanguageNumber == 1) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("इस श्लोक को सुनें");
            }
            englishText.setText("इंद्रियों और इंद्रियों के प्रति लगाव और विरोध को नियंत्रित करने के लिए नियम हैं। मनुष्य को इस तरह के लगाव और घृणा से प्रभावित नहीं होना चाहिए क्योंकि वे आत्म-साक्षात्कार के रास्ते में बाधाएं हैं।");
        } else if (selectLanguageNumber == 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("हा श्लोक ऐका");
            }
            englishText.setText("इंद्रिय आणि इंद्रीयविषय यांच्याशी संबंधित आसक्ती आणि विरक्ती यांना नियंत्रित करण्यासाठी नियम आहेत. मनुष्याने अशा आसक्ती आणि विरक्तीने प्रभावित होऊ नये कारण आत्मसाक्षात्काराच्या मार्गात ते अडथळेच आहेत. ");
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishText.setText("The senses naturally experience attachment and aversion to the sense objects, but do not be controlled by them, for they are way-layers and foes.");
        }

        // Without a player, a countdown timer is built for this fragment with 2000 and 500 ms
        // arguments; onPause cancels it through cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThreeVerse34AutoPlayTimer(this, 2000L, 500L);
            countDownTimer.start();
        }

        if (mediaPlayer != null) {
            // setDataSource only succeeds on a reset player; otherwise prepareMedia catches the
            // exception and the current source stays.
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true)) {
                // Autoplay defaults to on but starts only when the activity reports page 34 as
                // current.
                if (ChapterThreeActivity.currentPage == 34) {
                    play();
                }
            }
        }

        playButton.setOnClickListener(v -> {
            // Offline clicks still pass when audio is already playing, so pausing works without a
            // network.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // Flipped first and flipped back below if the player could not be created, leaving
                // the UI state unchanged.
                isPlaying = !isPlaying;
                if (mediaPlayer == null) {
                    // MediaPlayer.create prepares synchronously and returns null on failure, which
                    // the next check handles.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
                }

                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                // The duration label is refreshed on every click, so it reflects a re-prepared
                // source.
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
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
                // Start or pause follows the player's real state, and pausing removes the pending
                // updater so the seek bar freezes.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // After finishing, MainActivity.selectedItem is incremented before the player
                    // is reset.
                    mediaPlayer.setOnCompletionListener(mp1 -> {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(mp1);
                    });
                }
            } else {
                int selectLanguage = preferences.getInt("SelectLanguage", 1);

                if (selectLanguage == 1) {
                    showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (selectLanguage == 2) {
                    showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showMessage(this, "Please Connect to Internet..");
                }
            }
        });

        // Returning false lets the SeekBar still handle the touch and move its thumb.
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 first: 125000 ms gives 1250, and
                            // progress 40 seeks to 50000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });

        return rootView;
    }

    public static void showMessage(ChapterVersesFragment49 fragment, String message) {
        // The snackbar is anchored to this fragment's root view, so the fragment's view must
        // already exist.
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A playing player is reset through onPlaybackComplete rather than paused, so coming back
        // needs a fresh prepare.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Flips isPlaying rather than setting it, so callers call it from the stopped state; it then
     * sets the pause icon, starts audio, begins the progress loop and installs the completion
     * listener.
     */
    public static void play() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp1 -> {
                MainActivity.selectedItem++;
                onPlaybackComplete(mp1);
            });
        }
    }

    public static void restartIfVisible(boolean isVisible) {
        if (isVisible) {
            // Acts only for a visible page whose player exists and is not already playing.
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    // Rewinds after re-preparing so playback of a visible page starts from the
                    // beginning.
                    prepareMedia();
                    mediaPlayer.seekTo(0);
                    play();
                }
            }
        }
    }

    public static void cancelTimer() {
        // The timer reference is kept after cancelling, so a repeated call cancels it again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Unlike onPlaybackComplete this keeps the position and prepared source; the progress loop
     * stops because updateProgress sees the player is not playing.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;
                if (playTextView != null) {
                    playTextView.setVisibility(View.VISIBLE);
                }
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * 3725000 ms splits into 1 hour, 2 minutes and 5 seconds; the hour part is empty below one
     * hour and seconds under 10 get a leading "0".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        String hoursString = hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "";
        return AppUtils.concatenate(hoursString, minutes, ":", AppUtils.prependNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Prepares synchronously over the stream; any failure is printed and playerIdle stays as it
     * was, so an idle player is re-prepared on the next click.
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
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to the idle state and drops its data source, which is why
        // playerIdle is set right after.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    // Moves the seek bar along and re-posts itself while playback continues
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division is needed: at 30000 of 120000 ms it gives 0.25, so progress 25, where
            // integer division would give 0.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts only a network the system has validated, not merely connected; with no active network
     * the capabilities are null and the result is false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
