/*
 * Shows one verse in Sanskrit with a translation in the language saved in preferences, themes the
 * screen from the saved background choice, and streams the verse's audio through a MediaPlayer
 * with a play button and a seek bar. The player, its idle flag, the play state and the player
 * views are static, so they outlive this view and can be driven by the static methods. Playback
 * follows one cycle: prepareAudio loads the clip, start begins updateProgress, which reposts
 * progressUpdater every 150 ms, and resetPlayer stops that loop and returns the player to its idle
 * state, so it must be prepared again before the next start.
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
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment48 extends Fragment {

    public View rootView;
    /**
     * Static so the click listener and the static helpers read the same store that onCreateView
     * opened.
     */
    public static SharedPreferences preferences;
    public int orientation;

    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, totalDurationView;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    /**
     * The state the button shows, toggled on each press; it can differ from
     * mediaPlayer.isPlaying(), which decides whether to pause or start.
     */
    public static boolean isPlaying = false;
    /**
     * Shared by every instance and kept across view recreation; it stays null until the first
     * successful press creates it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has reset the player; prepareAudio clears it, and while it is set,
     * seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    public static CountDownTimer countDownTimer = null;
    public static String audioUrl;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // Initialising view
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Current Fragment Name
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // Hiding chapters list
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText   = rootView.findViewById(R.id.sanskritVerseText);
        englishText    = rootView.findViewById(R.id.englishVerseText);
        orientation    = getResources().getConfiguration().orientation;

        // The prompt label is only looked up outside landscape, which is why the text setters
        // below check orientation and the static methods check for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView   = rootView.findViewById(R.id.playTextView);

        currentTimeView  = rootView.findViewById(R.id.currentTime);
        totalDurationView= rootView.findViewById(R.id.totalDuration);
        playSeekBar      = rootView.findViewById(R.id.playSeekBar);
        playVerseButton  = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout  = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout  = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout   = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences      = requireContext()
                .getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Background 1 is the default; any value other than 1, 2 or 3 falls to the fourth theme.
        int background = preferences.getInt("Background", 1);

        // Setting backgrounds
        if (preferences.getBoolean("IsNightMode", false)) {

            // Night mode is checked first, so it overrides whichever background number is saved.
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else if (background == 1) {

            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

        } else if (background == 2) {

            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

        } else if (background == 3) {

            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

        } else {

            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

        }

        // Setting max seekbar progress
        playSeekBar.setMax(100);

        audioUrl   = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F14.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation= getResources().getConfiguration().orientation;
        // Language 1 is the default; 1 and 2 get the Devanagari verse with their own translation,
        // and any other value gets the romanised verse with English.
        int language = preferences.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2) {

            // Landscape shows the verse on one line, while portrait breaks it after the first half
            // with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("अन्नाद्भवन्ति भूतानि पर्जन्यादन्नसम्भव: | यज्ञाद्भवति पर्जन्यो यज्ञ: कर्मसमुद्भव: ||१४||");
            else
                sanskritText.setText("अन्नाद्भवन्ति भूतानि पर्जन्यादन्नसम्भव: |\nयज्ञाद्भवति पर्जन्यो यज्ञ: कर्मसमुद्भव: ||१४||");

            if (language == 1) {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                englishText.setText("सभी जीवित प्राणि भोजन पर जिते हैं, जो बारिश से उत्पन्न होता है। वर्षा यज्ञ से होती है और यज्ञ निर्धारित कर्मों से होता है।");

            } else {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");

                englishText.setText("सर्व प्राणिमात्र अन्नधान्यावर जगतात ,जे पावसापासून उत्पन्न होते. पाऊस यज्ञापासून उत्पन्न होतो आणि यज्ञ विहित कर्मांपासून होतो.");

            }

        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("annād bhavanti bhūtāni parjanyād anna-sambhavaḥ yajñād bhavati parjanyo yajñaḥ karma-samudbhavaḥ");
            else
                sanskritText.setText("annād bhavanti bhūtāni parjanyād anna-sambhavaḥ\nyajñād bhavati parjanyo yajñaḥ karma-samudbhavaḥ");

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            englishText.setText("All living beings subsist on food, and food is produced by rains. Rains come from the performance of sacrifice, and sacrifice is produced by the performance of prescribed duties.");

        }

        // The timer is only started when no player exists yet; with an existing player the clip is
        // prepared and its duration shown straight away.
        if (mediaPlayer == null) {

            // Timer initialisation which runs for 2sec
            countDownTimer = new ChapterThreeAutoPlayTimer14(this, 2000, 500);
            countDownTimer.start(); // Starting timer
        }

        // Setting audio duration texts
        if (mediaPlayer != null) {

            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            // Auto-play defaults to on and only fires while the activity's current page is 14, the
            // page this verse sits on.
            if (preferences.getBoolean("IsAutoPlay", true)
                    && ChapterThreeActivity.currentPage == 14)
                playVerse();
        }

        // Play verse button click listener
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checking Internet availability
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // A press is allowed with a validated network, or offline when audio is
                    // already playing so it can still be paused; the displayed state flips first.
                    isPlaying = !isPlaying;

                    // MediaPlayer initialisation
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareAudio();

                    // MediaPlayer.create returns null when the stream cannot be opened, so the
                    // flip is undone and nothing else changes.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // Setting total duration text
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {

                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);

                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

                    } else {

                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);

                        playVerseButton.setBackgroundResource(R.drawable.ic_play);

                    }

                    // The real player state, not the flag, picks the action: pausing also removes
                    // the pending progress callback so the seek bar stops moving.
                    if (mediaPlayer.isPlaying()) {

                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();

                    } else {

                        mediaPlayer.start();
                        updateProgress();
                    }

                    // MediaPlayer completion listener
                    if (mediaPlayer != null) mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {

                            // At the end of the clip the shared counter is bumped before the
                            // player is reset to idle.
                            MainActivity.selectedItem ++;
                            resetPlayer(mediaPlayer);
                        }
                    });

                } else {

                    // With no network and nothing playing, a short message in the selected
                    // language is shown instead.
                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1)
                        showMessage(ChapterVersesFragment48.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showMessage(ChapterVersesFragment48.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment48.this, "Please Connect to Internet..");
                }

            }
        });

        // SeekBar touch listener
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Touches do nothing until a prepared player exists; returning false lets the bar
                // handle the touch itself.
                if (mediaPlayer != null && !playerIdle) {

                    SeekBar seekBar = (SeekBar) view;

                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 before multiplying, so each step is a
                            // whole number of milliseconds; for a 187,450 ms clip at progress 50
                            // this gives 1,874 × 50 = 93,700 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100 ) * seekBar.getProgress();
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

    @Override
    public void onPause() {
        super.onPause();

        stopTimer();

        // Leaving the fragment cancels any pending auto-play timer and resets a playing clip, so
        // audio does not continue off screen.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayer(mediaPlayer);
    }

    /**
     * Expects mediaPlayer to be created and prepared; it starts playback without checking, and
     * flipping isPlaying from its reset value of false makes it true, matching the pause icon.
     */
    public static void playVerse() {

        isPlaying = !isPlaying;

        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);

        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem ++;
                    resetPlayer(mediaPlayer);
                }
            });
    }

    // Cancel the countdown timer
    public static void stopTimer(){

        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    // MediaPlayer reset
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {

        // After reset the player needs a new data source and prepare, so the idle flag is raised
        // for the click handler to call prepareAudio.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the queued progressUpdater stops the 150 ms loop before the bar and time label
        // are cleared.
        handler.removeCallbacks(progressUpdater);

        isPlaying = false;

        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);

        playSeekBar.setProgress(0);

        playVerseButton.setBackgroundResource(R.drawable.ic_play);

        currentTimeView.setText("0:00");
    }

    /**
     * Calls updateProgress first, which queues the next run while playback continues, then shows
     * the current position as text.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {

            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDuration));
        }
    };

    /**
     * Progress is the percentage of the clip played: 45,000 ms into a 180,000 ms clip gives 25.
     * Once the player stops, nothing is reposted, so the loop ends by itself.
     */
    public static void updateProgress() {

        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration() * 100.0f;
            playSeekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds: 3,725,000 ms gives 1 hour, a remainder
     * of 125,000 ms, 2 minutes and 5 seconds. Hours are only included when above zero, and seconds
     * under 10 get a leading "0".
     */
    public static String formatTime(long millis) {

        String output = "";

        int hours   = (int) (millis / (60 * 60 * 1000));
        long remainder = millis % (60 * 60 * 1000);
        // The cast applies to remainder before the division, which is harmless since the remainder
        // is under one hour.
        int minutes = (int) remainder / (60 * 1000);
        int seconds = (int) (remainder % (60 * 1000) / 1000);

        String h = "";
        if (hours > 0) {
            h = AppUtils.numberWithSeparator(hours, ":");
        }

        // Seconds padded to two digits
        String s = AppUtils.prefixNumber(seconds < 10 ? "0" : "", seconds);

        output = AppUtils.joinTimeParts(h, minutes, ":", s);

        return output;
    }

    /**
     * Loads audioUrl into the existing player and prepares it synchronously, so this blocks the
     * calling thread until the stream is ready.
     */
    public static void prepareAudio() {

        // MediaPlayer preparing
        try {

            // The bar is zeroed after loading succeeds. Load or prepare errors are only printed,
            // and the caller carries on.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Only reached when loading succeeded, so a failed load leaves the player marked idle.
            playerIdle = false;
            playSeekBar.setProgress(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Checking network availability
    public boolean isNetworkAvailable(Context context) {

        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager connectivityManager = ((ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Only a network whose internet access the system has validated counts; any exception
            // while asking leaves the result false.
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isNetworkAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNetworkAvailable;
    }

    // Shows a short message on the fragment's layout
    public static void showMessage (ChapterVersesFragment48 chapterVersesFragment, String message) {

        // The message is anchored to the chapters layout inside this fragment's root view, so it
        // needs a fragment whose view has been created.
        AppUtils.showSnackbar(chapterVersesFragment.rootView, R.id.chaptersFragmentLayout, message, BaseTransientBottomBar.LENGTH_SHORT);
    }

}
