/*
 * Shows one verse in the script and translation chosen in shared preferences and plays its audio
 * from a remote URL through one static MediaPlayer. The player and the views it updates are
 * static, so the static helpers here can reach them; for that reason onCreateView stores the newly
 * inflated views into those fields each time. A MediaPlayer is created on the first button press.
 * After completion or onPause it is reset, and playerIdle makes the next play call prepareAudio
 * again. While audio plays, updateProgress and updateTask repost each other through the shared
 * handler to keep the seek bar and clock in step.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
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
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment92 extends Fragment {

    public View rootView;
    public TextView sanskritText, englishText;
    public ConstraintLayout playLayout, chaptersLayout;
    public int orientation;
    /**
     * Shared by every instance and static method, so removeCallbacks(updateTask) anywhere stops
     * the progress loop.
     */
    public static final Handler handler = new Handler();

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playLabel;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public static MediaPlayer mediaPlayer;
    /**
     * True from onPlaybackComplete's reset until prepareAudio succeeds; while true, seek touches
     * are ignored and the play button re-prepares first.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    /**
     * Each run calls updateProgress, which posts this task again only while the player is playing,
     * so the loop ends on its own once playback stops.
     */
    public static final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentDuration));
        }
    };

    public static SharedPreferences prefs;
    /**
     * Mirrors what the button shows, not the player itself; onClick checks mediaPlayer.isPlaying()
     * to decide between pause and start.
     */
    public static boolean isPlaying = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        // Records the active screen in MainActivity's static state; on today's verse the chapter
        // list there is hidden behind this view.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The label is looked up only outside landscape, so later uses either check the
        // orientation or check playLabel for null.
        if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
            playLabel = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);

        playLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = prefs.getInt("Background", 1);
        // Night mode overrides the saved background; values 1 to 3 pick their own pair, and any
        // other value, including an unexpected one, falls to the fourth.
        if (prefs.getBoolean("IsNightMode", false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress runs 0 to 100 as a percentage of the duration, which updateProgress and the
        // seek listener both assume.
        playSeekBar.setMax(100);

        // Remote audio for this verse
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F19.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Settings 1 and 2 both show the Devanagari verse and each has its own translation and
        // label; any other value gets the transliteration with English.
        int i2 = prefs.getInt("SelectLanguage", 1);
        if(i2==1 || i2==2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sanskritText.setText(" यस्य सर्वे समारम्भा: कामसङ्कल्पवर्जिता: | " + "ज्ञानाग्निदग्धकर्माणं तमाहु: पण्डितं बुधा: ||१९||");
            } else {
                sanskritText.setText(" यस्य सर्वे समारम्भा: कामसङ्कल्पवर्जिता: |\n" + "ज्ञानाग्निदग्धकर्माणं तमाहु: पण्डितं बुधा: ||१९||");
            }
        }
        if(i2==1) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabel.setText("इस श्लोक को सुनें");
            englishText.setText("जिसका प्रत्येक प्रयास इंद्रिय संतुष्टि की इच्छा के बिना होता है, वह पूर्ण ज्ञान में स्थित है। संतों के अनुसार, इस प्रकार कर्म करने वाले व्यक्ति का कर्म फल अग्नि-पूर्ण ज्ञान द्वारा भस्म हो जाता है।");
        }
        else if(i2==2){
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabel.setText("हा श्लोक ऐका");
            englishText.setText("ज्याचे प्रत्येक प्रयत्न इंद्रीयतृप्तीच्या इच्छेविरहित आहेत, तो पूर्ण ज्ञानामध्ये स्थित आहे असे जाणावे. साधुपुरुषांच्या मते, या प्रकारे कर्म करणाऱ्या मनुष्याचे कर्मफळ, अग्निरूपी पूर्ण ज्ञानाद्वारे जळून भस्म झाले आहे.");
        }
        else{
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabel.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("yasya sarve samārambhāḥ kāma-saṅkalpa-varjitāḥ " + "jñānāgni-dagdha-karmāṇaṁ tam āhuḥ paṇḍitaṁ budhāḥ");
            } else {
                sanskritText.setText("yasya sarve samārambhāḥ kāma-saṅkalpa-varjitāḥ\n" + "jñānāgni-dagdha-karmāṇaṁ tam āhuḥ paṇḍitaṁ budhāḥ");
            }
            englishText.setText("The enlightened sages call those persons wise, whose every action is free from the desire for material pleasures and who have burnt the reactions of work in the fire of divine knowledge.");
        }


            // A player survives from earlier views because it is static; when none exists yet, a
            // timer is started here and cancelTimer stops it in onPause.
            if (mediaPlayer == null) {
                countDownTimer = new AutoPlayTimerFour19(this,2000, 500);
                countDownTimer.start();
            }

        // An existing player is re-prepared so its duration can be shown; if it is not idle,
        // prepareAudio's exception is swallowed and the old state is kept.
        if(mediaPlayer!=null) {
            prepareAudio(); // Prepare the MediaPlayer
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            if(prefs.getBoolean("IsAutoPlay",true)) {
                // Auto-play defaults to on, and it only starts when
                // ChapterFourActivity.currentPage is 19.
                if(ChapterFourActivity.currentPage==19)
                    startPlayback(); // Start playback
            }

        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // Without a validated network the button still works when audio is already playing, so
            // the user can always pause.
            if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                // The flag is flipped before the player exists; if creation fails below, it is
                // flipped back so the icon stays in step.
                isPlaying = !isPlaying; // Toggle the playing state

                if (mediaPlayer == null) {
                    // Creating through MediaPlayer.create prepares the player synchronously, so
                    // playerIdle can stay false here.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl)); // Create a new MediaPlayer
                }
                else if (playerIdle) {
                    prepareAudio(); // Prepare the MediaPlayer
                }
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                // The label and icon follow the flag, while the branch below follows the real
                // player state, so a flag out of step cannot start a second play.
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                if (isPlaying) {
                    if (playLabel != null) {
                        playLabel.setVisibility(View.INVISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_pause); // Set the pause button
                }

                else {
                    if (playLabel != null) {
                        playLabel.setVisibility(View.VISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_play); // Set the play button
                }
                if (mediaPlayer.isPlaying()) {
                    // Progress updates are removed before pausing so the seek bar freezes at the
                    // pause point.
                    handler.removeCallbacks(updateTask);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress(); // Start progress updates
                }
                if (mediaPlayer != null ) {
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Finishing the track advances MainActivity's selected item, then
                            // resets the player to idle.
                            MainActivity.selectedItem++;
                            onPlaybackComplete(mp);
                        }
                    });
                }
            }
            else{
                // The offline message uses the same language setting as the verse text, with
                // English for any value other than 1 or 2.
                int i2 = prefs.getInt("SelectLanguage", 1);
                if(i2==1) {
                    showSnackbar(VersePlayerFragment92.this, "कृपया इंटरनेट से कनेक्ट करें"); // Show a snackbar if no internet connection is available
                }
                else if(i2==2) {
                    showSnackbar(VersePlayerFragment92.this, "कृपया इंटरनेटशी कनेक्ट व्हा"); // Show a snackbar if no internet connection is available
                } else{
                    showSnackbar(VersePlayerFragment92.this, "Please Connect to Internet.."); // Show a snackbar if no internet connection is available
                }
            }
            }
        });
        // Returning false lets the SeekBar still handle the touch and move its thumb.
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An idle, reset player has no data source, so seeking is skipped until it is
                // prepared again.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division runs first, so this is duration/100 truncated times
                            // the progress. A 12,345 ms track at progress 50 gives 123 * 50 = 6,150
                            // ms. The seek runs after the SeekBar handles the event, so it reads
                            // the progress after this touch.
                            int playerPosition = (int) ((mediaPlayer.getDuration() / 100) * sb.getProgress()); // Calculate the player position from the SeekBar progress
                            mediaPlayer.seekTo(playerPosition); // Seek to the calculated position in the audio

                            long currentDuration =  mediaPlayer.getCurrentPosition();
                            currentTimeText.setText(formatTime(currentDuration));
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
        // Cancelling the timer stops it firing after the view is gone; a playing track is reset
        // rather than paused, so coming back needs a fresh prepare.
        super.onPause();
        cancelTimer();
        if(mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * The snackbar is anchored to the chapters layout inside this fragment's current root view.
     */
    public static void showSnackbar(VersePlayerFragment92 chapterVersesFragment, String message) {
        // Display a snackbar with the given message
        AppUtils.showSnackbar(chapterVersesFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);

    }
    public static void startPlayback() {
        // Flipping rather than setting assumes the caller reaches here from the stopped state; the
        // label and icon are switched to playing regardless.
        isPlaying = !isPlaying; // Toggle the playing state
        if(playLabel!=null){
            playLabel.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause); // Set the pause button
        mediaPlayer.start(); // Start playback
        updateProgress(); // Start progress updates
        // The completion listener matches onClick's: advance the selected item, then reset to
        // idle.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void autoPlayIfEnabled(boolean isAutoPlay) {
        // Only acts on an existing, stopped player; prepareAudio makes an idle player usable
        // again, and seeking to 0 restarts the verse.
        if (isAutoPlay && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            // Rewind after preparing so playback restarts from the beginning.
            prepareAudio();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    public static void pausePlayback() {
        // updateTask is not removed here; its next run sees the player stopped and does not
        // repost, so the loop ends within one tick.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if(playLabel!=null){
                playLabel.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play); // Switch button icon
        }
    }
    public static CountDownTimer countDownTimer = null;
    /**
     * Counts only a network whose connection the system has validated, not any link that is up.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds for AppUtils to join, with the hour part
     * left out when zero and seconds padded to two digits. For 3,725,000 ms: hours 1, remainder
     * 125,000, minutes 2, seconds 5, padded as 05.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (3600 * 1000)); // Calculate the number of hours from milliseconds
        milliseconds = milliseconds % (3600 * 1000); // Calculate the remaining milliseconds after extracting hours

        // The cast binds to milliseconds before the division, which is harmless because the
        // remainder is below one hour.
        int minutes = (int) milliseconds / (60 * 1000); // Calculate the number of minutes from remaining milliseconds.

        int seconds = (int) milliseconds % (60 * 1000) / 1000;

        return AppUtils.concat((hours > 0) ? AppUtils.joinIntText(hours, ":") : "", minutes, ":", AppUtils.joinTextInt((seconds < 10) ? "0" : "", seconds));
    }
    /**
     * Must run on an idle player; setDataSource throws on one that is still prepared or playing.
     */
    public static void prepareAudio() {
        try {
            // Any exception here, including one from a player that is not idle, is printed and
            // swallowed. The seek bar is left as it was.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            // Clearing the bar only after a successful prepare keeps the old position when
            // preparing fails.
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset leaves the player idle with no data source, which is why playerIdle is set and why
        // a later play must call prepareAudio.
        mp.reset();
        playerIdle = true;
        // Stops pending progress updates so they cannot move the seek bar away from the zero set
        // below.
        handler.removeCallbacks(updateTask);
        isPlaying = false;
        if(playLabel!=null){
            playLabel.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Percentage of the track played: 30,000 ms into a 120,000 ms track gives 0.25 times
            // 100, so 25. The 150 ms repost keeps both the bar and the clock text moving.
            playSeekBar.setProgress((int) ((((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100)));
            handler.postDelayed(updateTask, 150);
        }
    }
}
