/*
 * Shows one verse with its translation in the language saved in shared preferences, and plays its
 * audio from a remote URL through one MediaPlayer held in a static field. onCreateView binds the
 * views into static fields, styles the screen from the saved background and night-mode settings,
 * fills in the texts, and wires up the play button and seek bar. The static helpers share that
 * player, the playing and playerIdle flags and the bound views, so they only work once a view has
 * been created. After resetPlayback marks the player idle, prepareMedia must run before it can
 * start again.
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

import app.common.AppUtils;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment203 extends Fragment {
    public static final Handler handler = new Handler();
    /**
     * Runs on the shared handler: updateProgress reposts this runnable every 150 ms while audio
     * plays, so together they form a loop that ends once the player stops playing or the callbacks
     * are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            ChapterVersesFragment203.updateProgress();
            long currentDuration = ChapterVersesFragment203.mediaPlayer.getCurrentPosition();
            currentTimeView.setText(ChapterVersesFragment203.formatTime(currentDuration));
        }
    };
    /**
     * The views are static so the static playback helpers can reach them; each onCreateView
     * rebinds them to the newest layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayback has returned the player to its idle state, where it needs a data
     * source and prepare before it can start; prepareMedia clears it.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    /**
     * Tracks the state the button shows, play or pause; the click handler flips it before it
     * touches the player.
     */
    public static boolean playing = false;

    public View rootView;
    public TextView sanskritVerseView, englishVerseView;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public int orientation;
    public static SharedPreferences preferences;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment
                , container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When the verse is opened as the day's verse, the main chapter list is hidden behind this
        // fragment.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The play caption exists only in the portrait layout, so later writes to it check the
        // orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundValue = preferences.getInt("Background", 1);
        // Night mode takes priority over the saved background; otherwise 1, 2 and 3 pick their
        // matching drawable and player colour, and any other value, for example 7, falls through
        // to the fourth pair.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backgroundValue == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundValue == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundValue == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The bar runs in whole percent of the track, which the touch seek and updateProgress both
        // assume.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your" +
                "-project.appspot.com/o/ChapterFour%2F7.mp3?alt=media&token=YOUR_DOWNLOAD" +
                "_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int currentLang = preferences.getInt("SelectLanguage", 1);
        // Values 1 and 2 share the Devanagari verse and differ only in caption and translation;
        // any other value gets the romanized verse with English text. Landscape puts each verse on
        // a single line.
        if (currentLang == 1 || currentLang == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("यदा यदा हि धर्मस्य ग्लानिर्भवति भारत" +
                        " | अभ्युत्थानमधर्मस्य तदात्मानं सृजाम्यहम् ||७||");
            else sanskritVerseView.setText("यदा यदा हि धर्मस्य ग्लानिर्भवति भारत |\n" +
                    "अभ्युत्थानमधर्मस्य तदात्मानं सृजाम्यहम् ||७||");

            if (currentLang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseView.setText("जब भी और जहाँ भी धर्माचरण का पतन होता " +
                        "है और अधर्म प्रबल होता है, उस समय हे भारता ! मैं खुद अवतार" +
                        " लेता हू।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseView.setText("जेव्हा जेव्हा आणि जेथे जेथे धर्माचरणाचा" +
                        " ऱ्हास होतो आणि अधर्माचे वर्चस्व होते, त्या वेळी हे भारता ! " +
                        "मी स्वतः अवतीर्ण होतो. ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("yadā yadā hi dharmasya glānir bhavati bhārata " +
                        "abhyutthānam adharmasya tadātmānaṁ sṛjāmyaham");
            else sanskritVerseView.setText("yadā yadā hi dharmasya glānir bhavati bhārata\n" +
                    "abhyutthānam adharmasya tadātmānaṁ sṛjāmyaham");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishVerseView.setText("Whenever there is a decline in righteousness and " +
                    "an increase in unrighteousness, O Arjun, at " +
                    "that time I manifest myself on earth.");
        }

        // With no player yet, a timer is started and stored so that onPause can cancel it through
        // cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterFourAutoPlayTimer7(this, 2000L, 500L);
            countDownTimer.start();
        }

        // An existing player is loaded again here, and it starts on its own only if auto-play is
        // on (the default) and the activity is showing page 7.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) &&
                    ChapterFourActivity.currentPage == 7)
                startPlayback();
        }

        playVerseButton.setOnClickListener(v -> {
            // A player that is already playing is let through even when offline, so pausing never
            // needs a connection.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                playing = !playing;
                // MediaPlayer.create returns null when the player cannot be created, in which case
                // the flag toggle is undone below and nothing else changes.
                if (mediaPlayer == null)
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                else if (playerIdle)
                    prepareMedia();
                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                // The button image follows the toggled flag, while the player itself is paused or
                // started according to whether it is really playing.
                if (playing) {
                    if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                    playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                    playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                // On completion the shared selectedItem counter is advanced and the player is
                // reset to idle, so the next press runs prepareMedia.
                if (mediaPlayer != null) mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                    MainActivity.selectedItem++;
                    resetPlayback(mediaPlayer);
                });

            } else {
                // The offline message follows the same language setting as the verse text.
                int currentLanguage = preferences.getInt
                        ("SelectLanguage", 1);
                if (currentLanguage == 1)
                    showSnackbar(this, "कृपया इंटरनेट" +
                            " से कनेक्ट करें");
                else if (currentLanguage == 2)
                    showSnackbar(this, "कृपया इंटरनेटशी" +
                            " कनेक्ट व्हा");
                else showSnackbar(this,
                            "Please Connect to Internet..");
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while the player is idle, since an unprepared player has no
                // duration to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // This is the number of milliseconds per percent, truncated. For a
                            // 45,678 ms track it is 456, so progress 40 seeks to 18,240 ms and
                            // progress 100 seeks to 45,600 ms.
                            int playPos = mediaPlayer.getDuration() / 100;
                            SeekBar sb = (SeekBar) view;
                            int newPos = sb.getProgress();
                            newPos = newPos * playPos;
                            mediaPlayer.seekTo(newPos);
                            currentTimeView.setText
                                    (formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar handle the touch itself, which is what moves
                // its progress.
                return false;
            }
        });
        return rootView;
    }

    // This method is used to show the Snackbar message bar to the users of the app
    public static void showSnackbar(ChapterVersesFragment203 cvf, String text) {
        // This relies on rootView, so it only works after onCreateView has run for the given
        // fragment.
        AppUtils.displaySnackbar(cvf.rootView, R.id.chaptersFragmentLayout,
                text, Snackbar.LENGTH_SHORT);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops any pending timer and resets a playing track to idle and to the
        // start.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayback(mediaPlayer);
    }

    /**
     * This expects a prepared, non-null player and flips playing rather than setting it, so it
     * should be called only while the flag is false.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) mediaPlayer.setOnCompletionListener(mediaPlayer -> {
            MainActivity.selectedItem++;
            resetPlayback(mediaPlayer);
        });
    }

    public static void autoPlay(boolean isAutoPlayOn) {
        if (isAutoPlayOn) {
            // This acts only on an existing player that is not playing; it reloads the source and
            // restarts from zero.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                ChapterVersesFragment203.prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * For 3,725,000 ms: hours is 1, remainingMinutes, which holds the milliseconds left after
     * whole hours, is 125,000, minutes is 2, and seconds is 5. The hours part is added only when
     * it is nonzero, and minutes are not padded.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (3600 * 1000));
        int remainingMinutes = (int) (milliseconds - hours * 3600 * 1000);
        int minutes = remainingMinutes / (60 * 1000);
        int remainingSeconds = remainingMinutes - minutes * 60 * 1000;
        int seconds = remainingSeconds / 1000;
        String s = "";
        String secondsString = "";

        if (hours > 0) s = s.concat(AppUtils.numberWithSuffix(hours, ":"));
        // Seconds under 10 get a leading "0", so 65,000 ms gives seconds "05" after 1 minute.
        if (seconds < 10) secondsString = "0";
        secondsString = AppUtils.withPrefix(secondsString, seconds);
        return AppUtils.concat(s, minutes, ":", secondsString);
    }

    /**
     * Loads audioUrl into the existing player and prepares it, then resets the seek bar. A failure
     * here is only printed, and the player stays unprepared.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // The idle flag is cleared only after prepare succeeds, so on a failure it keeps its
            // earlier value.
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mediaPlayer) {
        // After reset, the player needs setDataSource and prepare again, which is why the idle
        // flag is raised.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending runnable stops the progress loop, so the bar and the time display
        // stay at zero.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The position is taken as a fraction of the duration. For example, 30,000 ms of
            // 120,000 ms gives 0.25, which sets the bar to 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            int progressPercent = (int) (progress * 100);
            playSeekBar.setProgress(progressPercent);
            // The next tick is queued only while playing, so pausing ends the loop at its next
            // check.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    // This method is used to check that the mobile is connected to the internet or not...
    // Returns False if not connected to the internet otherwise returns true
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // The network must both exist and be validated as reaching the internet. A missing
            // active network gives null capabilities, and any exception, such as from a null
            // context, also ends in false.
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
