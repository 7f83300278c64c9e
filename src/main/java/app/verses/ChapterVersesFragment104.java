/*
 * Shows one verse as text and plays its recitation from a remote audio URL. The text depends on
 * the stored language setting and the screen orientation, and the background follows the
 * night-mode and background settings. The media player, the progress handler, the player widgets
 * and the playback flags are all static, so the static methods work on whichever views the latest
 * onCreateView bound. Playback runs a loop: updateProgress posts progressUpdater every 150 ms
 * while audio plays, and progressUpdater calls updateProgress again. On completion, resetPlayer
 * marks the player idle, and prepareMedia must run before it can start again.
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

import app.common.helper.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment104 extends Fragment {
    /**
     * Kept so that showMessage can anchor its snackbar to this fragment's layout.
     */
    public View view;
    public TextView sanskritText, englishText;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    /**
     * These widgets are static, so each onCreateView rebinds them to its own inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView, playText, currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static SharedPreferences preferences;
    public int orientation;
    /**
     * Shared by every instance and static method, and null until it is first created.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer and cleared by prepareMedia. While it is true, the click handler prepares
     * the player before use and the seek listener ignores touches.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * Loops by way of updateProgress, which reposts this runnable only while the player is
     * playing.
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
     * Tracks the play/pause state shown on the button, which is flipped on each toggle rather than
     * read from the player.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        boolean setHasOptionsMenu = true;
        setHasOptionsMenu(setHasOptionsMenu);

        View rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        view = rootView;

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = view.findViewById(R.id.sanskritVerseText);
        englishText = view.findViewById(R.id.englishVerseText);

        // In landscape playText is not bound here, so it keeps a view from an earlier portrait
        // instance or stays null; every later use checks for null or for orientation.
        orientation = getResources().getConfiguration().orientation;

        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = view.findViewById(R.id.playTextView);

        currentTimeView = view.findViewById(R.id.currentTime);
        totalDurationView = view.findViewById(R.id.totalDuration);
        seekBar = view.findViewById(R.id.playSeekBar);
        playButton = view.findViewById(R.id.playVerseButton);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        chaptersLayout = view.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // The background choice defaults to 1.
        int selectedBackground = preferences.getInt("Background", 1);

        // Night mode overrides the background choice, and any value other than 1, 2 or 3 falls
        // through to the fourth background.
        if (preferences.getBoolean("IsNightMode", false)) {

            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else if (selectedBackground == 1) {

            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

        } else if (selectedBackground == 2) {

            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

        } else if (selectedBackground == 3) {

            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A maximum of 100 makes progress a percentage of the duration, which updateProgress and
        // the seek listener both assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F27.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 share the Devanagari verse and differ only in the play label and the
        // translation. Any other value uses the romanized verse and the English text.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {

            // In landscape the verse stays on one line; in portrait a newline splits it after the
            // first half.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("प्रकृते: क्रियमाणानि गुणै: कर्माणि सर्वश: | अहङ्कारविमूढात्मा कर्ताहमिति मन्यते ||२७||");
            else {
                sanskritText.setText("प्रकृते: क्रियमाणानि गुणै: कर्माणि सर्वश: |\nअहङ्कारविमूढात्मा कर्ताहमिति मन्यते ||२७||");
            }

            if (language == 1) {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");

                englishText.setText("मिथ्या अहंकार के प्रभाव से बहकने वाली आत्मा स्वयं को कर्म का कर्ता मानती है, लेकिन वास्तव में कर्म प्रकृति के तीन गुणों के माध्यम से किया जाता है।");
            } else {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");
                englishText.setText("मिथ्या अहंकाराच्या प्रभावाने मोहित झालेला आत्मा स्वतःला कर्माचा कर्ता समजतो, पण वास्तविकपणे प्रकृतिच्या तीन गुणांद्वारे कर्मे केली जातात.");
            }

        } else {

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");

            englishText.setText("All activities are carried out by the three modes of material nature. But in ignorance, the soul, deluded by false identification with the body, thinks itself to be the doer.");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("prakṛteḥ kriyamāṇāni guṇaiḥ karmāṇi sarvaśaḥ ahankāra-vimūḍhātmā kartāham iti manyate");
            else {
                sanskritText.setText("prakṛteḥ kriyamāṇāni guṇaiḥ karmāṇi sarvaśaḥ\nahankāra-vimūḍhātmā kartāham iti manyate");
            }
        }

        // With no player yet, a countdown of 2000 ms with a 500 ms tick is started and kept in
        // countDownTimer so that onPause can cancel it.
        if (mediaPlayer == null) {

            long startMillis = 2000;
            long intervalMillis = 500;
            countDownTimer = new ChapterThreeVerse27Timer(this, startMillis, intervalMillis);
            countDownTimer.start();
        }

        // An existing player is prepared again and its duration shown, and it starts automatically
        // only when auto-play is on (the default) and the activity's current page is 27.
        if (mediaPlayer != null) {

            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterThreeActivity.currentPage == 27) startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The network is only required to start; a player that is already playing can
                // still be paused offline.
                if (isNetworkConnected(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    playing = !playing;

                    // A missing player is created from the URL. An idle one that resetPlayer left
                    // behind must be given its data source and prepared before it can start again.
                    if (mediaPlayer == null) mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) prepareMedia();

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {

                        if (playText != null) playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {

                        if (playText != null) playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // This branches on the player's real state rather than on the playing flag.
                    if (mediaPlayer.isPlaying()) {

                        // Removing the pending update first keeps the progress loop from touching
                        // the player after the pause.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {

                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {

                        // On completion MainActivity.selectedItem is advanced and the player is
                        // reset, which leaves it idle until the next prepareMedia.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {

                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {

                    // The offline message is chosen with the same language codes used for the
                    // verse text.
                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1) showMessage(ChapterVersesFragment104.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2) showMessage(ChapterVersesFragment104.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showMessage(ChapterVersesFragment104.this, "Please Connect to Internet..");
                }
            }
        });

        // Returning false lets the seek bar handle the touch itself, so its own progress changes
        // as usual.
        seekBar.setOnTouchListener(new View.OnTouchListener() {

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
                            // The position is the duration in hundredths, rounded down, times the
                            // percentage. For example, a duration of 95,000 ms at progress 40
                            // gives 950 × 40 = 38,000 ms.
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

    /**
     * Leaving the screen cancels the pending countdown and resets a player that is still playing.
     * A paused player is kept as it is.
     */
    @Override
    public void onPause() {

        super.onPause();
        cancelCountDown();

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) resetPlayer(mediaPlayer);
        }
    }

    /**
     * Requires a prepared, non-null player. The playing flag is toggled rather than set, and the
     * completion listener is attached here as it is in the click handler.
     */
    public static void startPlayback() {

        playing = !playing;
        if (playText != null) playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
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
     * When resumed, a player that is not playing is prepared again, rewound to the start and then
     * played. Nothing happens if there is no player or it is already playing.
     */
    public static void autoPlay(boolean isResumed) {

        if (isResumed) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {

                    // This re-prepares and rewinds before starting. It runs only when resumed and
                    // the player is not already playing.
                    prepareMedia();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    public static void cancelCountDown() {

        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * No callback is removed here, because the next updateProgress finds the player paused and
     * stops reposting.
     */
    public static void pausePlayback() {

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {

                mediaPlayer.pause();
                playing = false;
                if (playText != null) playText.setVisibility(View.VISIBLE);

                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Whole hours, the remaining minutes and the remaining seconds are taken from the
     * milliseconds. For example, 3,723,000 ms gives 1 h, 2 min and 3 s, and seconds below 10 get a
     * leading "0" before being joined by AppUtils. The hours part is added only when it is above
     * zero.
     */
    public static String formatTime(long milliseconds) {

        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000;

        String time = (hours > 0) ? AppUtils.appendSeparator(hours, ":") : "";
        time = AppUtils.joinParts(time, minutes, ":", AppUtils.concatPadded((seconds < 10) ? "0" : "", seconds));

        return time;
    }

    /**
     * MediaPlayer accepts setDataSource only in its idle state, such as right after reset. Any
     * exception is printed and swallowed, which leaves playerIdle and the seek bar unchanged.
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

    /**
     * Returns the player to its idle state and the controls to their stopped look. Pending
     * progress updates are removed so that progressUpdater stops.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer player) {

        player.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playText != null) playText.setVisibility(View.VISIBLE);

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * For example, 30,000 ms played of 120,000 ms gives 0.25, which sets the bar to 25. When the
     * player is not playing, nothing is posted and the loop ends.
     */
    public static void updateProgress() {

        if (mediaPlayer.isPlaying()) {

            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));

            long delayMillis = 150;

            handler.postDelayed(progressUpdater, delayMillis);
        }
    }

    /**
     * Shows a short snackbar through AppUtils, tied to the given fragment's view and its chapters
     * layout id.
     */
    public static void showMessage(ChapterVersesFragment104 chapterVersesFragment, String msg) {
        AppUtils.showSnackbar(chapterVersesFragment.view, R.id.chaptersFragmentLayout, msg, Snackbar.LENGTH_SHORT);
    }

    /**
     * Reports true only when the active network has the validated capability. It returns false
     * when there is no active network, when the capabilities are null, or when any exception is
     * thrown.
     */
    public boolean isNetworkConnected(Context context) {

        boolean result = false;
        try {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
