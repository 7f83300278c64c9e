/*
 * Shows a single Bhagavad Gita verse, in a script and translation picked by a stored language
 * setting, on a background themed from stored preferences, and plays its audio through one
 * MediaPlayer held in static fields. onCreateView binds the views into static fields, fills the
 * text, and then either starts an auto-play timer when no player exists yet, or prepares the
 * existing player and may start it at once. The play button toggles between start and pause, and
 * progressUpdater keeps the seek bar and time label moving while audio plays. Seeking on the bar
 * moves the player. Finishing the track, or pausing the fragment mid-play, goes through
 * resetPlayback, which sets playerIdle so the next play prepares the data source again.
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

import app.support.ui.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VerseFragment48 extends Fragment {

    public static MediaPlayer player;
    /**
     * True once resetPlayback has put the player back to its idle state; the player must then get
     * its data source and be prepared again before it can start, and seeking is ignored until
     * then.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public TextView sanskritText;
    public View rootView;
    public static SharedPreferences preferences;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public int orientation;
    public TextView englishText;
    public static final Handler handler = new Handler();
    /**
     * Runs on the shared handler every 150 ms while audio plays. updateProgress both moves the bar
     * and reposts this runnable, and then the elapsed time label is refreshed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            VerseFragment48.updateProgress();
            long position = player.getCurrentPosition();
            currentTimeText.setText(formatTime(position));
        }
    };
    /**
     * Mirrors the play/pause icon state; it is flipped before the player is touched and flipped
     * back if no player could be created.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer timer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records which fragment is showing, for code elsewhere that reads
        // MainActivity.currentFragmentName.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = this.getResources().getConfiguration().orientation;
        // The play label is bound only when the orientation is not landscape; later uses are
        // guarded by the same orientation check or by a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) playLabel = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = this.requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        boolean isNightOn = preferences.getBoolean("IsNightMode", false);
        // Night mode takes priority over the chosen background. Stored values 1, 2 and 3 pick
        // their own drawable and player colour, and any other value falls through to the fourth
        // set.
        if (isNightOn) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorFour));
            }
        }
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/ChapterThree%2F11.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = this.getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);
        // Language 1 and 2 show the verse in Devanagari with a Hindi or Marathi translation and
        // play label. Any other value shows a transliteration with English. Landscape keeps each
        // verse on one line, and portrait breaks it into two halves with a newline.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("देवान्भावयतानेन ते देवा भावयन्तु व: | परस्परं भावयन्त: श्रेय: परमवाप्स्यथ ||११||");
            } else {
                sanskritText.setText("देवान्भावयतानेन ते देवा भावयन्तु व: |\n" + "परस्परं भावयन्त: श्रेय: परमवाप्स्यथ ||११||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playLabel.setText("इस श्लोक को सुनें");
                englishText.setText("यज्ञ से संतुष्ट होने वाले देवी-देवता भी आपको संतुष्ट करेंगे, और इस तरह, मनुष्य और देवताओं के बीच आपसी सहयोग के साथ, समृद्धि का साम्राज्य सभी के लिए हर जगह फैल जाएगा।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playLabel.setText("हा श्लोक ऐका");
                englishText.setText("यज्ञाने संतुष्ट झालेल्या देवदेवता तुम्हालाही संतुष्ट करतील आणि या प्रकारे मनुष्य आणि देवदेवता यांच्यामधील परस्पर सहयोगाने ,सर्वांसाठी सर्वत्र समृद्धीचेच साम्राज्य पसरेल.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playLabel.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("devān bhāvayatānena te devā bhāvayantu vaḥ parasparaṁ bhāvayantaḥ śhreyaḥ param avāpsyatha");
            } else {
                sanskritText.setText("devān bhāvayatānena te devā bhāvayantu vaḥ\n" + "parasparaṁ bhāvayantaḥ śhreyaḥ param avāpsyatha");
            }
            englishText.setText("By your sacrifices the celestial gods will be pleased, and by cooperation between humans and the celestial gods, prosperity will reign for all.");
        }
        // With no player yet, a timer is built with this fragment, 2000 and 500 and started.
        // onPause cancels it through cancelTimer.
        if (player == null) {
            timer = new AutoPlayTimerChapter3Verse11(this, 2000, 500);
            timer.start();
        }
        // A player left from an earlier view is prepared again, and it auto-plays only when the
        // IsAutoPlay preference (default true) is on and the activity's current page is 11.
        if (player != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(player.getDuration()));
            boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (autoPlay && ChapterThreeActivity.currentPage == 11) startPlayback();
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds when there is a validated network, or when audio is already playing, so
                // a pause still works offline. Otherwise a snackbar in the chosen language asks
                // for a connection.
                if(isNetworkAvailable(getContext()) || (player != null && player.isPlaying())) {
                    isPlaying = !isPlaying;
                    if (player == null) {
                        // MediaPlayer.create returns an already prepared player, or null if
                        // creation fails. That null case is handled just below by undoing the
                        // isPlaying flip and leaving without other changes.
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (player == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(player.getDuration()));
                    if (isPlaying) {
                        if (playLabel != null) playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's actual state decides the action, not isPlaying. Pausing first
                    // removes pending updater posts so the bar stops. Starting calls
                    // updateProgress once to begin the 150 ms loop.
                    if (player.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        player.pause();
                    } else {
                        player.start();
                        updateProgress();
                    }
                    if (player != null) {
                        // Set again on every press. Completion increments
                        // MainActivity.selectedItem and returns the player and controls to their
                        // idle, stopped state.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayback(mediaPlayer);
                            }
                        });
                    }
                }else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1){
                        showMessage(VerseFragment48.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }else if (language == 2){
                        showMessage(VerseFragment48.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else{
                        showMessage(VerseFragment48.this,"Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeks only on a prepared player. Returning false lets the SeekBar still handle
                // the touch and move its thumb.
                if (player != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, so the remainder
                            // is dropped. For example, 120,050 ms gives 1,200 × 25 = 30,000 ms at
                            // progress 25.
                            int playPositionInMillisecconds = (player.getDuration() / 100) * seekBar.getProgress();
                            player.seekTo(playPositionInMillisecconds);
                            currentTimeText.setText(formatTime(player.getCurrentPosition()));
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
        // Cancelling the timer stops a pending auto-play from firing after the fragment leaves the
        // screen. Audio that is playing is fully reset, not merely paused.
        cancelTimer();
        if (player != null && player.isPlaying()) resetPlayback(player);
    }

    /**
     * Expects a prepared, non-null player and isPlaying false, because it flips the flag rather
     * than setting it. It starts the audio, begins the progress loop and installs the same
     * completion handling as the play button.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playLabel != null) playLabel.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        player.start();
        updateProgress();
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayback(mediaPlayer);
                }
            });
        }
    }

    /**
     * Safe to call before any timer exists, since a null timer is skipped.
     */
    public static void cancelTimer() {
        if(timer != null)timer.cancel();
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds. Hours appear only when non-zero,
     * and only seconds are padded to two digits. For example, 65,000 ms gives "1:05" and 3,725,000
     * ms gives "1:2:05".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        String timeString = "";
        if (hours > 0) {
            timeString += hours + ":";
        }
        timeString += minutes + ":";
        if (seconds < 10) {
            timeString += "0" + seconds;
        } else {
            timeString += seconds;
        }
        return timeString;
    }

    /**
     * Errors are printed and swallowed, which leaves the player unprepared. Progress is zeroed
     * only on success.
     */
    public static void prepareMedia() {
        // setDataSource is accepted only on an idle player, and prepare blocks the calling thread
        // until the stream is ready. When either throws, playerIdle stays as it was.
        try {
            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mp) {
        // reset returns the player to its idle state, keeping the object for reuse. playerIdle
        // makes the next play or prepareMedia call set the source again.
        mp.reset();
        playerIdle = true;
        // Removing queued updater posts keeps a late tick from moving the bar after it has been
        // zeroed.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // Expects player to be non-null; it is read without a check.
        if (player.isPlaying()) {
            // Cast to float so the ratio isn't truncated to 0 by integer division. E.g. 30,000 ms
            // of 120,000 ms gives progress 25 on the 0–100 bar. It reschedules itself every 150 ms
            // only while the player is playing, so the loop stops after a pause or
            // reset.
            seekBar.setProgress((int) (((float) player.getCurrentPosition() / player.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Shows a short snackbar through AppUtils, using the given fragment's root view and the
     * chapters layout id.
     */
    public static void showMessage(VerseFragment48 VerseFragment48, String message) {
        AppUtils.showSnackbar(VerseFragment48.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Returns false when there is no active network, when its capabilities are unavailable, or
     * when any exception is thrown, for example on a null context; the exception is printed.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // Only a validated connection counts as available
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }
}
