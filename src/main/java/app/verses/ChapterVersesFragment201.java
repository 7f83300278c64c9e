/*
 * Shows a single verse in a layout themed from saved preferences, with the verse text and
 * translation chosen by a language setting and the screen orientation, and plays its recitation
 * streamed from a fixed URL. The player, its controls and the state flags are static, so the
 * static playback methods act on whichever view was created last. Playback moves between three
 * states: no player, a prepared player that plays or pauses, and a reset idle player that must go
 * through prepareMediaPlayer before it plays again. progressRunnable and updateProgress reschedule
 * each other every 150 ms while audio plays, and onPlaybackComplete ends that loop and returns the
 * controls to their start state.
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

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment201 extends Fragment {
    public TextView sanskritVerseText, englishVerseText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    /**
     * Null until the first successful play tap; once created, the same player is kept across later
     * views of this fragment.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player and false after prepareMediaPlayer
     * succeeds; while true the player holds no source, so a play tap reloads it and seek-bar
     * touches are ignored.
     */
    private static boolean playerIdle = false;
    /**
     * Shared by the progress loop; removing progressRunnable from it is how that loop is stopped.
     */
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    /**
     * The state the play button shows, true meaning the pause icon; it is flipped on taps and in
     * startPlayback, and forced to false on pause and on completion.
     */
    public static boolean playing = false;
    public static String audioUrl;
    public View fragmentView;
    public static SharedPreferences preferences;
    public ConstraintLayout chaptersFragmentLayout, playVerseLayout;
    public int orientation;                             //  2 is landscape
    public static CountDownTimer countDownTimer = null;

    /**
     * Shows a short snackbar through AppUtils on the given fragment's root view, anchored by the
     * chaptersFragmentLayout id.
     */
    public static void showMessage(ChapterVersesFragment201 verses, String message) {
        AppUtils.showSnackbar(verses.fragmentView, R.id.chaptersFragmentLayout,message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        fragmentView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records this screen's name in MainActivity and, when the daily-verse flag is set, hides
        // the chapter list.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = fragmentView.findViewById(R.id.sanskritVerseText);
        englishVerseText = fragmentView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;   // 2 is landscape
        // The play label is looked up only in portrait; its later uses are guarded by the same
        // orientation test or by a null check.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = fragmentView.findViewById(R.id.playTextView);
        currentTimeText = fragmentView.findViewById(R.id.currentTime);
        totalDurationText = fragmentView.findViewById(R.id.totalDuration);
        playSeekBar = fragmentView.findViewById(R.id.playSeekBar);
        playVerseButton = fragmentView.findViewById(R.id.playVerseButton);

        playVerseLayout = fragmentView.findViewById(R.id.playVerseLayout);
        playVerseLayout = fragmentView.findViewById(R.id.playVerseLayout);
        chaptersFragmentLayout = fragmentView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        // Night mode wins over the chosen background; Background values 1 to 3 pick their own
        // drawable and player color, and any other value falls through to the fourth set.
        if(preferences.getBoolean("IsNightMode", false)){
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else if(background == 1){
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }else if(background == 2){
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }else if(background == 3){
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }else{
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A maximum of 100 makes the bar's progress a percentage, which updateProgress and the
        // seek handler both rely on.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F48.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selectLanguage= preferences.getInt("SelectLanguage", 1);
            // SelectLanguage defaults to 1; values 1 and 2 show the Devanagari verse with one of
            // two translations, and any other value shows the transliterated verse with the
            // English text. Landscape keeps the verse on one line, while portrait splits it in two
            // with a newline.
            if (selectLanguage == 1 || selectLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("योगस्थ: कुरु कर्माणि सङ्गं त्यक्त्वा धनञ्जय | सिद्ध्यसिद्ध्यो: समो भूत्वा समत्वं योग उच्यते||४८||");
            else
                sanskritVerseText.setText("योगस्थ: कुरु कर्माणि सङ्गं त्यक्त्वा धनञ्जय |\nसिद्ध्यसिद्ध्यो: समो भूत्वा समत्वं योग उच्यते||४८|| ");
            if(selectLanguage==1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseText.setText("हे अर्जुन! सफलता और असफलता के सभी लगाव को छोड़ दो और सद्भाव में अपने कर्म करो। इस तरह के संयोजन को योग कहा जाता है।");
            }else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseText.setText("हे अर्जुना ! यश आणि अपयशाबद्दल संपूर्ण आसक्तीचा त्याग करून समभावाने तुझे कर्म कर. अशा समभावालाच योग असे म्हटले जाते.");
            }
        }
        else{
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("yoga-stha\u1e25 kuru karm\u0101\u1e47i sa\u1e45ga\u1e41 tyaktv\u0101 dhana\u00f1jaya siddhy-asiddhyo\u1e25 samo bh\u016btv\u0101 samatva\u1e41 yoga uchyate");
            else
                sanskritVerseText.setText("yoga-stha\u1e25 kuru karm\u0101\u1e47i sa\u1e45ga\u1e41 tyaktv\u0101 dhana\u00f1jaya\nsiddhy-asiddhyo\u1e25 samo bh\u016btv\u0101 samatva\u1e41 yoga uchyate");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishVerseText.setText("Be steadfast in the performance of your duty, O Arjun, abandoning attachment to success and failure. Such equanimity is called Yog.");
        }

        // The timer starts only while no player exists yet; onPause cancels it.
        if (mediaPlayer == null) {
            // Kept in the static field so cancelTimer can stop it from onPause.
            countDownTimer = new ChapterTwoAutoPlayTimer48(this, 2000, 500);
            countDownTimer.start();
        }

        // A player that already exists is reloaded from audioUrl and its duration shown, and it
        // starts at once when auto-play is on (default true) and the activity is on verse 48.
        if(mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 48)
                startPlayback();
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playing needs a validated network, but a tap that pauses a player already
                // playing is allowed offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player is created so the icon below follows the
                    // tap; if creation returns null the flip is undone and the tap does nothing
                    // more.
                    playing = !playing;
                    // The first tap creates the player from the URL; later taps reload the same
                    // source through prepareMediaPlayer after a reset.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMediaPlayer();

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon follows the flag, while starting or pausing follows the player's
                    // actual state.
                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    }else{
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        // Removing the pending update stops the progress loop while paused; start
                        // resumes it through updateProgress.
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    }else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Registered again on each tap; when the track ends it advances
                        // MainActivity.selectedItem and resets the player to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Offline message by language: 1 and 2 get their own text, and any other value
                    // gets the English one.
                    int selectLanguage= preferences.getInt("SelectLanguage", 1);
                    if(selectLanguage == 1)
                        showMessage(ChapterVersesFragment201.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if(selectLanguage == 2)
                        showMessage(ChapterVersesFragment201.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment201.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored when there is no player or when it is idle and unprepared.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // Calculate the corresponding time in milliseconds based on the SeekBar progress
                            int duration = mediaPlayer.getDuration();
                            int progress = ((SeekBar) v).getProgress();
                            // Example: with a 183,456 ms track, duration / 100 is 1,834 ms per
                            // step, so progress 50 seeks to 91,700 ms and progress 100 to 183,400
                            // ms, because the integer division drops the remainder first.
                            int seekTime = progress * (duration / 100);

                            // Seek to the specified time
                            mediaPlayer.seekTo(seekTime);

                            // Update the currentTimeText with the new time
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch itself, so the progress
                // read by the posted seek above is the value after this event.
                return false; // Allow other touch events to be handled
            }
        });


        return fragmentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels the auto-play timer and, if audio is playing, resets the
        // player through onPlaybackComplete, so the next play has to reload the source.
        cancelTimer();
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Starts the player and the progress loop and shows the pause icon; mediaPlayer must be
     * non-null and prepared on entry. The flag is flipped rather than set, so it ends true only
     * when it was false before the call.
     */
    public static void startPlayback() {
        playing = !playing;

            if (playTextView != null)
                playTextView.setVisibility(View.INVISIBLE);
            playVerseButton.setBackgroundResource(R.drawable.ic_pause);
            mediaPlayer.start();
            updateProgress();

            if (mediaPlayer != null) {
                // Same completion handling as the play button: advance the selected item, then
                // reset.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(mp);
                    }
                });
            }
    }


    public static void restartPlayback(boolean isTrue){
        if(isTrue) {
            // Only restarts a player that exists and is not playing; reloads the source, then
            // seeks to the start.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMediaPlayer();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelTimer(){
        // Does nothing when no timer was created.
        if(countDownTimer != null)
            countDownTimer.cancel();
    }

    public static void pausePlayback(){
        // Acts only while audio plays, so a paused or idle player and its controls are left as
        // they are.
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }

    }

    /**
     * Example: 65,000 ms gives 0 hours, 1 minute and 5 seconds, so "1:05"; 3,725,000 ms gives
     * "1:2:05", since hours appear only when nonzero and only the seconds get a leading zero.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        String formattedTime = "";
        if (hours > 0) {
            formattedTime += hours + ":";
        }
        formattedTime += minutes + ":";
        if (seconds < 10) {
            formattedTime += "0";
        }
        formattedTime += seconds;
        return formattedTime;
    }

    /**
     * Loads audioUrl into the existing player and prepares it synchronously, so the calling thread
     * waits while the stream is opened. MediaPlayer accepts setDataSource only in its idle state,
     * which the reset in onPlaybackComplete produces. On any exception the stack trace is printed
     * and playerIdle and the bar keep their values; mediaPlayer must be non-null.
     */
    public static void prepareMediaPlayer() {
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
        // Reset the UI and media player
        mp.reset();
        playerIdle = true;
        // Dropping the pending progressRunnable ends the update loop.
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // Posting again only while playing lets the loop end by itself once audio pauses or stops.
        // Example: position 30,000 ms of 120,000 ms gives 0.25, so progress 25; the float cast
        // keeps the fraction from truncating to 0.
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Each run updates the bar and, if audio still plays, schedules the next run; it then shows
     * the current position as text.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Update the current time text
            long currentPosition = mediaPlayer.getCurrentPosition();
            String currentTime = formatTime(currentPosition);
            currentTimeText.setText(currentTime);
        }
    };

    // Method to check internet connection
    public boolean isNetworkAvailable(Context context) {
        // True only when the active network reports a validated connection; with no active network
        // the capabilities are null and the result is false, and any exception, such as from a
        // null context, is printed and also gives false.
        boolean res = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities activeNetwork = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (activeNetwork != null && activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                res = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

}
