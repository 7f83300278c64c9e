/*
 * Shows one verse with its translation and plays its audio through a MediaPlayer held in static
 * fields that every instance shares. onCreateView rebinds the static views to the new layout and
 * applies the background and language from preferences. It then either starts a
 * VerseCountdownTimer2 when no player exists, or re-prepares the existing player and autoplays it
 * when ChapterFiveActivity.currentVerse is 16. The play button, the seek bar listener, the
 * progressUpdater loop and onPlaybackComplete all share the isPlaying and playerIdle flags.
 * restartPlayback and pausePlayback are static entry points for other callers; restartPlayback
 * prepares a reset player before starting it, which the reset in onPlaybackComplete requires.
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
import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment107 extends Fragment {
    /**
     * These views are static, so the most recently inflated instance's views are the ones the
     * static methods update.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    /**
     * Reassigned in every onCreateView before the player branch, since prepareMediaPlayer and
     * MediaPlayer.create both read it.
     */
    public static String audioUrl;
    /**
     * Static and not recreated for each view; onPlaybackComplete resets it, so later plays reuse
     * the same object after prepareMediaPlayer.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete and cleared only when prepareMediaPlayer succeeds; while it
     * is true, the click path re-prepares the player and the seek listener does nothing.
     */
    private static boolean playerIdle = false;
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    /**
     * Static so pausePlayback, restartPlayback and other classes can read the preferences without
     * a Context.
     */
    public static SharedPreferences sharedPreferences;
    /**
     * Built without a looper argument, so progressUpdater runs on the looper of the thread that
     * first loaded this class.
     */
    public static final Handler handler = new Handler();
    public View rootView;
    /**
     * Tracks the icon shown, not the player; it is toggled on click and in startPlayback, and
     * forced to false by onPlaybackComplete and pausePlayback.
     */
    public static boolean isPlaying = false;
    /**
     * Static so the static cancelTimer can stop the timer created in onCreateView.
     */
    public static CountDownTimer countDownTimer = null;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public int orientation;
    /**
     * Relies on rootView, so it needs onCreateView to have run first; it passes the
     * chaptersFragmentLayout id to AppUtils.makeSnackbar.
     */
    public static void showSnackbar(ChapterVersesFragment107 fragment, String message) {
        AppUtils.makeSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // ChapterVerseFragment14 writes the same value, so this name does not tell the two
        // fragments apart.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // The chapters list is hidden only when MainActivity.isTodayVerse is set; otherwise it is
        // left unchanged.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape the static playTextView is not reassigned and may keep a view from an
        // earlier inflation, which is why later uses check the orientation or null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        // These static views are rebound on every inflation, unlike playTextView, so they always
        // point at the newest layout.
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Stored statically before any listener is set, since the click handler reads the language
        // from it later.
        sharedPreferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Without a saved choice this defaults to 1, and any value other than 1–3 falls through to
        // back_4; night mode overrides all of them.
        int backgroundChoice = sharedPreferences.getInt("Background", 1);
        if (sharedPreferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backgroundChoice == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }else if (backgroundChoice == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }else if (backgroundChoice == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The bar works in percent (0–100), which the seek and progress arithmetic both rely on.
        playSeekBar.setMax(100);

        // Set before the player branch below, which may call prepareMediaPlayer with it.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterFive%2F16.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // A missing key gives 1.
        int language = sharedPreferences.getInt("SelectLanguage", 1);
        // Values 1 and 2 share the Devanagari verse, and any other value shows the transliteration
        // and English.
        if (language == 1 || language == 2) {
            // Landscape keeps the verse on one line, and portrait breaks it after the first "|".
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("ज्ञानेन तु तदज्ञानं येषां नाशितमात्मन: | तेषामादित्यवज्ज्ञानं प्रकाशयति तत्परम् ||१६||");
            } else {
                sanskritVerseText.setText("ज्ञानेन तु तदज्ञानं येषां नाशितमात्मन: |\nतेषामादित्यवज्ज्ञानं प्रकाशयति तत्परम् ||१६||");
            }

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("लेकिन, जब आत्मा अज्ञान को नष्ट करने वाले ज्ञान से प्रबुद्ध होता है, तो उसका ज्ञान सभी चीजों को प्रकट करता है, जिस तरह सूर्य दिन में सभी चीजों को प्रकाशित करता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                // Marathi code
                englishVerseText.setText("परंतु, जेव्हा अज्ञानाचा नाश करणाऱ्या ज्ञानाने जिव प्रबुद्ध होतो, तेव्हा ज्याप्रमाणे सूर्य दिवसा सर्व वस्तूंना प्रकाशित करतो त्याप्रमाणे त्याचे ज्ञान सर्व गोष्टी प्रकट करते.  ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("jñānena tu tad ajñānaṁ yeṣhāṁ nāśhitam ātmanaḥ teṣhām āditya-vaj jñānaṁ prakāśhayati tat param");
            } else {
                sanskritVerseText.setText("jñānena tu tad ajñānaṁ yeṣhāṁ nāśhitam ātmanaḥ\nteṣhām āditya-vaj jñānaṁ prakāśhayati tat param");
            }
            // The English text is set once for both orientations; only the layout of the
            // transliteration differs.
            englishVerseText.setText("But for those, in whom this ignorance of the self is destroyed by divine knowledge, that knowledge reveals the Supreme Entity, just as the sun illumines everything in daytime.");
        }
        if (mediaPlayer == null) {
            // With no player yet, a 2000 ms countdown ticking every 500 ms starts; cancelTimer()
            // stops it.
            countDownTimer = new VerseCountdownTimer2(this, 2000, 500).start();
        }
        // CountDownTimer callbacks arrive only after the timer's span, so when the branch above
        // ran, the player is still null here and this branch is skipped.
        if (mediaPlayer != null) {
            // Prepare the media player
            prepareMediaPlayer();
            //Show verse duration
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (sharedPreferences.getBoolean("IsAutoPlay", true)) {
                // Auto-play starts only when IsAutoPlay (default true) is set and currentVerse
                // is exactly 16.
                if (ChapterFiveActivity.currentVerse == 16) {
                    startPlayback();
                }
            }
        }
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click goes through when the network is validated, or when audio is already
                // playing even offline, so pausing always works; otherwise only a snackbar in the
                // chosen language appears.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The icon follows this toggled flag, while the start or pause below follows
                    // the player's own isPlaying(), so the two match only if they were in step
                    // before the click.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // create returns a player that is already prepared, or null when the
                        // source cannot be loaded.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // Prepare the media player
                        prepareMediaPlayer();
                    }
                    // On null the flag flip is undone so the icon state stays consistent, and
                    // nothing else changes.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    //Show verse duration
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        // The pending tick is dropped before pausing, so the time label stops at
                        // the point of the pause.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // updateProgress right after start posts the first 150 ms tick of the
                        // progress loop.
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Each click installs a new listener that replaces the previous one; on
                        // completion it advances selectedItem by one and then resets the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // This increments selectedItem by exactly one; the assignment just
                                // stores the incremented value again.
                                MainActivity.selectedItem = ++MainActivity.selectedItem;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The language is read at click time, so any change made since onCreateView is
                    // reflected.
                    int language = sharedPreferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showSnackbar(ChapterVersesFragment107.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showSnackbar(ChapterVersesFragment107.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment107.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Ignored when there is no player, or after a reset, when no source is loaded to
                // seek in.
                if (mediaPlayer != null && !playerIdle) {
                    // Seek to the position matching the bar's percentage
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The SeekBar applies this touch after the listener returns false, and this
                            // runs after that, so getProgress() here holds the value after the touch.
                            // Integer division drops the remainder first: with a 125,499 ms track and
                            // progress 50, the seek goes to 1,254 × 50 = 62,700 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            // Reading back the position shows where the player actually landed,
                            // not the computed target.
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch unconsumed, so the SeekBar still moves its own
                // thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling first keeps a pending countdown from firing after the fragment is paused.
        cancelTimer();
        // This stops playback by resetting rather than pausing, so the position is lost and
        // selectedItem is not advanced.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects mediaPlayer to be non-null and prepared. It is called from the autoplay path in
     * onCreateView and from restartPlayback, and being static it acts on the most recently bound
     * views.
     */
    public static void startPlayback() {
        // This toggles rather than sets the flag, so it expects to be called while isPlaying is
        // false.
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        // updateProgress right after start begins the 150 ms progress loop.
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            // This is the same listener as on the click path, so completion advances selectedItem
            // and resets the player whichever way playback began.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = ++MainActivity.selectedItem;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Starts this verse over from position 0 for other callers; because it prepares first, it
     * expects the player to be in the reset state that onPlaybackComplete leaves.
     */
    public static void restartPlayback(boolean isScrollEnded) {
        if (isScrollEnded) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                // The prepare, seek and start run only after scrolling ends and while the player
                // exists and is not playing.
                prepareMediaPlayer();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    /**
     * The null check covers the case where a player already existed when onCreateView ran, so no
     * timer was created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static void pausePlayback() {
        // This only acts while the player is actually playing; otherwise the flag and the icon
        // stay as they are.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Builds "[h:]m:ss" text through AppUtils helpers; minutes are never padded, so 3,725,000 ms
     * shows as "1:2:05".
     */
    public static String formatTime(long duration) {
        // After each %= the remainder fits in an int, so the (int) cast that binds before the
        // division is exact. For example, 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds.
        int hours = (int) (duration / 3600000);
        duration %= 3600000;
        int minutes = (int) duration / 60000;
        duration %= 60000;
        int seconds = (int) duration / 1000;
        // The hours part is left out when it is zero, and seconds below 10 get a "0" prefix.
        return AppUtils.concat(hours > 0 ? AppUtils.appendToNumber(hours, ":") : "", minutes, ":", AppUtils.appendNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Expects an idle player; playerIdle is cleared only when prepare returns normally.
     */
    public static void prepareMediaPlayer() {
        try {
            // The bar is zeroed after loading the source, so it keeps its value if prepare throws;
            // any exception is printed and swallowed.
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
        // After reset() the player is idle and needs setDataSource() and prepare() again before
        // start(), which restartPlayback does through prepareMediaPlayer().
        mp.reset();
        playerIdle = true;
        // Removing the pending tick keeps progressUpdater from reading the player after the reset.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        // The bar, the icon and the label go back to the not-started state, matching isPlaying
        // being false.
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Runs every 150 ms while audio plays. The label is written after updateProgress, so it also
     * updates on the last tick, when no further tick is posted; mediaPlayer must be non-null
     * whenever it runs.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the ratio from being truncated to 0. For example, 30,000 /
            // 120,000 = 0.25, which gives progress 25 on the 0–100 bar.
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            // This repeats every 150 ms: progressUpdater calls updateProgress again, and the loop
            // stops once the player is no longer playing or the callback is removed.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * getContext() returns null once the fragment is detached; the exception that follows is
     * caught here and turned into false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // VALIDATED requires the system to have confirmed internet access, not just a link. No
            // active network gives null capabilities, and this returns false.
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
