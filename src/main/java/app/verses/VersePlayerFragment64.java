/*
 * Shows one verse with its translation and plays its recitation, streamed from a URL, through a
 * single static MediaPlayer that other code can reach. onCreateView chooses the background,
 * colours and texts from shared preferences, then wires the play button and the seek bar. The play
 * button creates the player on first use, or reloads its source after a reset, and then toggles
 * playback. While audio plays, updateProgress and progressRunnable call each other every 150 ms
 * through the shared handler to move the seek bar and the clock. On completion or onPause,
 * resetPlayer returns the player to idle and sets playerIdle, so the next play goes through
 * prepareAudio first.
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

import app.helpers.UiHelper;

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment64 extends Fragment {

    /**
     * Static, so it outlives this fragment instance; onCreateView and the timer both check it for
     * null to decide whether a player must still be built.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer and cleared only when prepareAudio both sets the source and prepares
     * without an exception; while true, the seek listener does nothing and a click reloads the
     * source.
     */
    private static boolean playerIdle = false;
    /**
     * Static view references are replaced by each onCreateView, so the static helpers below always
     * update the most recently inflated views.
     */
    @SuppressLint("StaticFieldLeak") public static TextView currentTimeView, totalDurationView,playTextView;
    @SuppressLint("StaticFieldLeak") public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak") public static Button playVerseButton;
    /**
     * Created with the looper of the thread that first loads this class; progressRunnable is
     * posted on it and removed from it to stop the progress loop.
     */
    public static final Handler handler = new Handler();
    public static String audioUrl;
    public View rootView;
    public static SharedPreferences preferences;
    public ConstraintLayout chaptersLayout,playVerseLayout;
    /**
     * Each run calls updateProgress, which posts this runnable again while the player is playing,
     * so the loop ends by itself once playback stops.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * Mirrors the play/pause icon shown on the button, not the player's own state; the click
     * handler and startPlayback toggle it rather than set it.
     */
    public static boolean playing = false;
    public TextView sanskritVerseView,englishVerseView;
    public int orientation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Hides the shared chapter list only when MainActivity marks this screen as the day's
        // verse.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play prompt is looked up only outside landscape; every later setText or visibility
        // change on it is guarded by the same orientation check or by a null check.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout  = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1; values 1 to 3 pick their own drawable and player colour, and
        // any other value falls through to the fourth set.
        int backScreen = preferences.getInt("Background",1);
        boolean isNightMode = preferences.getBoolean("IsNightMode",false);
        // Night mode wins over the chosen background, whatever value Background holds.
        if(isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else if(backScreen==1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }else if(backScreen==2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }else if(backScreen==3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }else{
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar runs on a 0–100 scale, so updateProgress writes a percentage and the seek code
        // multiplies by one percent of the duration.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterTwelve%2F9.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and differ only in prompt and translation;
        // any other value shows the transliteration with English.
        int selectedLanguage = preferences.getInt("SelectLanguage",1);
        if(selectedLanguage==1 || selectedLanguage  == 2){
            // Landscape shows the verse on one line; portrait splits it into two lines with a line
            // break.
            if(orientation==Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerseView.setText("अथ चित्तं समाधातुं न शक्नोषि मयि स्थिरम् | अभ्यासयोगेन ततो मामिच्छाप्तुं धनञ्जय ||९||");
            }else{
                sanskritVerseView.setText("अथ चित्तं समाधातुं न शक्नोषि मयि स्थिरम् |\n" +
                        "अभ्यासयोगेन ततो मामिच्छाप्तुं धनञ्जय ||९||");
            }
            if(selectedLanguage==1){
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("हे धनंजय! यदि तुम अपने मन को मुझ पर स्थिर रखने में असमर्थ हो, तो भक्ति योग के नियामक सिद्धांतों का पालन करो। इस तरह से मुझे पाने की तुम इच्छा करो।");
            }else{
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("हे धनंजय ! जर तू आपले मन निश्चलत्वाने माझ्या ठायी स्थिर करण्यात असमर्थ असशील तर भक्तियोगाच्या नियामक तत्वांचे पालन कर. अशा रीतीने मला प्राप्त करण्याची इच्छा तू उत्पन्न कर.");
            }
        }else{
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerseView.setText("atha chittaṁ samādhātuṁ na śhaknoṣhi mayi sthiram " +
                        "abhyāsa-yogena tato mām ichchhāptuṁ dhanañjaya");
            }else{
                sanskritVerseView.setText("atha chittaṁ samādhātuṁ na śhaknoṣhi mayi sthiram\n" +
                        "abhyāsa-yogena tato mām ichchhāptuṁ dhanañjaya");
            }
            if(orientation!=Configuration.ORIENTATION_LANDSCAPE){
                playTextView.setText("Play This Verse");
            }

            englishVerseView.setText("If you are unable to fix your mind steadily on Me, O Arjun, then practice remembering Me with devotion while constantly restraining the mind from worldly affairs.");
        }
    // With no player yet, a timer makes one 2 s later (when online) and auto-plays it.
    if(mediaPlayer == null) {
        countDownTimer = new ChapterTwelveVerse9Timer(this, 2000, 500).start();
    }

        // A player left over from earlier is reloaded before the duration is read, since
        // getDuration needs a prepared source.
        if (mediaPlayer != null) {
            // Reload the audio and auto-play it if enabled for this verse
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay",true)) {
                // Auto-play fires only when ChapterTwelveActivity.currentVerse is 9, even with
                // IsAutoPlay on, which is the default.
                if (ChapterTwelveActivity.currentVerse == 9)
                    startPlayback();
            }
        }
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds when there is a validated network or the audio is already playing, so a
                // pause still works offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped before the player is built; if MediaPlayer.create returns null, the
                    // check below flips it back so the icon and flag stay in step.
                    playing = !playing;
                    // Initialize the MediaPlayer
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // Reload the audio source
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    // Set button icon based on playback state
                    if (playing) {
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
                    // Toggle playback
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // Reset the player when playback is complete
                    if (mediaPlayer != null) {
                        // Set again on every click; on completion it advances
                        // MainActivity.selectedItem by one and resets the player to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                resetPlayer(mp);
                            }
                        });
                    }
                }else{
                    // Offline message in the same language numbering as the verse texts: 1, 2, or
                    // anything else for English.
                    int language = preferences.getInt("SelectLanguage",1);

                    if(language==1){
                        showMessage(VersePlayerFragment64.this,"कृपया इंटरनेट से कनेक्ट करें");
                    }else if(language==2){
                        showMessage(VersePlayerFragment64.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else{
                        showMessage(VersePlayerFragment64.this,"Please Connect to Internet..");
                    }
                }
            }
        });

        // Seek when the seek bar is touched
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Skipped while idle, because a reset player has no source to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v; // Get the SeekBar from the view
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            int progress = seekBar.getProgress();

                            // Calculate the new position based on the seek bar's position
                            int newPosition = progress * (totalDuration / 100);

                            // Seek to the calculated position
                            mediaPlayer.seekTo(newPosition);

                            // Update the current time view with the new position
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb,
                // which the posted runnable then reads.
                return false; // Return false to allow for default behavior
            }
        });

        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending timer so it cannot build or start a player after the fragment has left
        // the screen.
        cancelCountDown();
        // Only a playing player is reset; a paused one keeps its source and position.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }
    /**
     * Shows a short snackbar attached to this fragment's root view and its chapters layout id.
     */
    public static void showMessage(VersePlayerFragment64 context, String message) {
        UiHelper.showSnackbar(context.rootView,R.id.chaptersFragmentLayout,message,Snackbar.LENGTH_SHORT);
    }
    /**
     * Assumes mediaPlayer is non-null and prepared; it toggles playing, so playing must be false
     * on entry for the flag to match the pause icon it sets.
     */
    public static void startPlayback() {
        playing = !playing;
        if(playTextView!=null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        // Start playback
        mediaPlayer.start();
        updateProgress();
        // Same completion handling as the click path: advance MainActivity.selectedItem and reset
        // the player.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    resetPlayer(mp);
                }
            });
        }
    }

    public static CountDownTimer countDownTimer = null;
    /**
     * Safe to call when no timer was ever created; the field is not cleared, so a second call
     * cancels the same timer again.
     */
    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * Whole hours are split off first, then minutes, then seconds; 65,000 ms gives 0 h, 1 min, 5
     * s, and prints "1:05", with an hour field added only when it is above zero.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        millis = millis % (1000 * 60 * 60);
        int minutes = (int) (millis / (1000 * 60));
        millis = millis % (1000 * 60);
        int seconds = (int) (millis / 1000);
        String timeString = "";
        if (hours > 0) {
            timeString += hours + ":";
        }
        timeString += minutes +":";
        // Only seconds are padded to two digits, so 5 seconds becomes "05".
        if (seconds < 10) {
            timeString += "0";
        }
        timeString += seconds;
        return timeString;
    }
    /**
     * Sets the source from audioUrl and prepares synchronously on the calling thread; any
     * exception is printed and leaves playerIdle unchanged.
     */
    public static void prepareAudio() {
        try {
            // Set the new audio source
            mediaPlayer.setDataSource(audioUrl);
            // Prepare the MediaPlayer
            mediaPlayer.prepare();
            playerIdle = false;
            // Reset SeekBar progress local
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset() puts the player back into the idle state without a source, which is why
        // playerIdle is set and the next play must call prepareAudio.
        mp.reset();
        playerIdle = true;
        // Removing the pending runnable ends the progress loop at once instead of waiting for its
        // isPlaying check.
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if(playTextView!=null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Does nothing when paused or stopped, which is what ends the loop it forms with
        // progressRunnable.
        if (mediaPlayer.isPlaying()) { // Check if media player is currently playing
            float currentPosition = mediaPlayer.getCurrentPosition();
            float totalDuration = mediaPlayer.getDuration();
            // Float division avoids truncating to zero: 15,000 of 60,000 ms gives 0.25, so the bar
            // moves to 25.
            int progress = (int) ((currentPosition / totalDuration) * 100);

            playSeekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150); // Continue updating every 150ms
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            // Any exception here, such as a null context, is printed and leaves the result false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // With no active network the capabilities are null, so the result stays false.
            if (capabilities != null) {
                // VALIDATED means the system has confirmed that this network actually reaches the
                // internet, not merely that it is connected.
                isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

}
