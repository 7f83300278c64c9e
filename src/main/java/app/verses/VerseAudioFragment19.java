/*
 * Displays a single verse, in Sanskrit and in a translation picked from saved preferences, and
 * streams its audio from a remote URL with a MediaPlayer. The player, the flags and the widgets it
 * updates are static fields shared by every instance. onCreateView binds the views, applies the
 * theme and text, and then either starts a timer (no player yet) or prepares a surviving player
 * and may auto-play. The play button toggles playback, and a 150 ms Handler loop moves the bar.
 * Seeking, completion and onPause act on the same player; a reset marks it idle so the next click
 * re-prepares it.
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

import app.common.ui.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Every player-related field is static, so each new view of this fragment rebinds the same fields
 * and finds any MediaPlayer left by an earlier instance; onCreateView branches on whether that
 * player exists.
 */
public class VerseAudioFragment19 extends Fragment {

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, totalDurationView;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by resetPlayback after MediaPlayer.reset() has dropped the data source; the play
     * click and the seek listener read it to know prepareMedia must run before the player can
     * start or seek.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static final Handler handler = new Handler();
    /**
     * Tells the UI whether to show the pause icon; it is flipped before the player is touched,
     * flipped back if no player could be created, and forced to false by resetPlayback.
     */
    public static boolean playing = false;
    /**
     * Created only when no player exists yet; cancelTimer stops it from onPause.
     */
    public static CountDownTimer countDownTimer = null;

    public View rootView;
    public TextView englishText, sanskritText;

    public int orientation;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout fragmentLayout;
    public static SharedPreferences preferences;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // playTextView exists only in the portrait layout, so in landscape the static field is not
        // rebound and keeps its earlier value, null if no portrait view was ever created; writes
        // to it below are gated by orientation or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);

        boolean isNight = preferences.getBoolean("IsNightMode", false);
        // Night mode wins over the saved background; Background 1, 2 and 3 pick their own drawable
        // and player colour, and any other value falls to the fourth set.
        if (isNight) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent of the track, 0 to 100; updateProgress and the seek listener
        // both convert with this scale.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/" +
                "ChapterEighteen%2F21.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // 1 = Hindi, 2 = Marathi, anything else = English
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);

        if (selectedLanguage != 1 && selectedLanguage != 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            // Landscape shows the verse on one line; portrait breaks it in two with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("pṛithaktvena tu yaj jñānaṁ nānā-bhāvān pṛithag-vidhān vetti sarveṣhu bhūteṣhu taj jñānaṁ viddhi rājasam");
            else
                sanskritText.setText("pṛithaktvena tu yaj jñānaṁ nānā-bhāvān pṛithag-vidhān\nvetti sarveṣhu bhūteṣhu taj jñānaṁ viddhi rājasam");

            englishText.setText("That knowledge is to be considered in the mode of passion by which one sees the" +
                    " manifold living entities in diverse bodies as individual and unconnected.");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("पृथक्त्वेन तु यज्ज्ञानं नानाभावान्पृथग्विधान् |" +
                        " वेत्ति सर्वेषु भूतेषु तज्ज्ञानं विद्धि राजसम् ||२१||");
            } else {
                sanskritText.setText("पृथक्त्वेन तु यज्ज्ञानं नानाभावान्पृथग्विधान् |\n" +
                        "वेत्ति सर्वेषु भूतेषु तज्ज्ञानं विद्धि राजसम् ||२१||");
            }

            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("वह ज्ञान जिसके द्वारा व्यक्ति विभिन्न शरीरों में विभिन्न प्रकार के जीव को देखता है" +
                        " वह ज्ञान राजस है ऐसा जानो।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("ज्या ज्ञानामुळे एखादा मनुष्य विभिन्न शरीरांत भिन्न-भिन्न प्रकारचा जीव पाहतो" +
                        " ते ज्ञान राजस होय असे जाण.");
            }
        }

        // With no player yet, only the timer is started, built with this fragment and the values
        // 2000 and 500; the player itself is first created by the play click.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterEighteenVerse21Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player surviving from an earlier instance is prepared again so its duration can be
        // shown, and playback starts on its own only when IsAutoPlay is on (default true) and the
        // activity's current verse is 21.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);

            int verseId = ChapterEighteenActivity.globalVerse;
            if (isAutoPlay && verseId == 21) autoPlay();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is allowed with a validated network, or without one while audio is
                // already playing so the user can still pause.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips first; MediaPlayer.create returns null when it cannot prepare
                    // the URL, and then the flip is undone so the flag still matches a stopped
                    // player.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon follows the flag, while the pause-or-start choice below asks the
                    // player itself; the two agree as long as the flag tracks the player's real
                    // state.
                    if (playing) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        // Callbacks are removed before pausing so the progress loop posts no
                        // further tick; the start branch calls updateProgress, which begins the
                        // 150 ms loop.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set on every click; on completion it advances
                        // MainActivity.selectedItem and resets the player, which stops the
                        // progress loop and restores the play icon.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayback(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language codes as the verse text.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1)
                        showMessage(VerseAudioFragment19.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showMessage(VerseAudioFragment19.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showMessage(VerseAudioFragment19.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped with no player or an idle, reset one. Returning false lets
                // the SeekBar still handle the touch and move its thumb.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 before multiplying, so the result is
                            // truncated per percent: a 45,678 ms track at progress 50 seeks to 456
                            // × 50 = 22,800 ms, not 22,839.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });

        return rootView;
    }

    public boolean isNetworkAvailable(Context context) {
        // The result is true only when the active network reports NET_CAPABILITY_VALIDATED; a
        // missing network, null capabilities or any exception thrown here leaves it false.
        boolean networkAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                networkAvailable = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkAvailable;
    }

    public static void showMessage(VerseAudioFragment19 verseAudioFragment, String message) {
        // Shows a short Snackbar through AppUtils, using the fragment's root view and the chapters
        // layout id.
        AppUtils.showMessage(verseAudioFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels the timer and, if audio is playing, resets the player so it
        // stops; a paused player is left as it is.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayback(mediaPlayer);
        }
    }

    /**
     * Called only from onCreateView once an existing player has been prepared, so mediaPlayer and
     * playButton are expected to be set. It flips playing rather than setting it, so the flag must
     * be false beforehand for the icon to match.
     */
    public static void autoPlay() {
        playing = !playing;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayback(mediaPlayer);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * One tick of the progress loop: updateProgress refreshes the bar and posts this runnable
     * again only while the player is playing, so the loop ends on its own when playback pauses or
     * completes; the current-time text is refreshed after that.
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
     * Splits milliseconds into hours, minutes and seconds; the hours part is left out when zero,
     * and a "0" piece goes before seconds under 10. For 3,725,000 ms: hours 1, the remainder
     * 125,000 gives minutes 2 and seconds 5, with the padding piece.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) (milliseconds % (1000 * 60 * 60) % (1000 * 60) / 1000);
        return AppUtils.concat(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "",
                minutes, ":", AppUtils.textWithNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Needs a non-null mediaPlayer in a state that accepts setDataSource; playerIdle is cleared
     * only on success, so after a failure the next play click tries again.
     */
    public static void prepareMedia() {
        try {
            // The progress is cleared after prepare succeeds, so the bar keeps its value when
            // setDataSource or prepare throws. Exceptions are only printed. prepare() is
            // synchronous and blocks the calling thread until the stream is ready.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mediaPlayer) {
        // reset() returns the player to its idle state with no data source; playerIdle records
        // that so the next play click re-runs prepareMedia, and the UI goes back to the play icon
        // at 0:00.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position as a percent of duration: at 30,000 ms of a 120,000 ms track the bar gets
            // 25. The next tick is posted 150 ms later only while playing.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
