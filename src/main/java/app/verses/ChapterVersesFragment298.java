/*
 * Shows one verse with its translation and streams a recording of it from a fixed URL through a
 * single MediaPlayer kept in static fields. onCreateView binds the views to static fields, themes
 * them from SharedPreferences and picks the text by language and orientation. It then wires the
 * play button and the seek bar. The static helpers startPlayback, prepareMedia, resetPlayback and
 * updateProgress act on whichever views the latest onCreateView bound. Playback state lives in the
 * shared fields mediaPlayer, playing and playerIdle. Progress is driven by handler reposting
 * updateProgressRunnable every 150 ms until it is removed or the player stops.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import shared.outline.common.util.Helpers;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class ChapterVersesFragment298 extends Fragment {
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * Becomes true once resetPlayback has returned the player to the idle state; while true, the
     * next play click prepares it again and seek touches are ignored.
     */
    private static boolean playerIdle = false;
    public static  String audioUrl;
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    public static final Handler handler = new Handler();
    /**
     * Each run refreshes the bar through updateProgress, which reposts this runnable while
     * playing, and then writes the current position as text.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            String currentPositionString = formatTime(currentPosition);
            currentTimeView.setText(currentPositionString);
        }
    };
    /**
     * The playing state the button icon should show; it is flipped rather than set, so callers
     * rely on it being in step with the player.
     */
    public static boolean playing = false;
    public TextView sanskritVerseView;
    public TextView englishVerseView;
    public ConstraintLayout chaptersLayout;
    public View rootView;
    public ConstraintLayout playVerseLayout;
    public int orientation;
    /**
     * Started only when no player exists yet, and cancelled in onPause.
     */
    public static CountDownTimer pollTimer = null;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // The name stored is "TodayVerseFragment", as written.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = this.getResources().getConfiguration().orientation;
        // In landscape playTextView is not reassigned here, so each later use either checks the
        // orientation or tests for null.
        if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
        playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = this.requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over the background choice; a Background value outside 1 to 3 falls to
        // back_4 and the fourth player colour.
        int pref = preferences.getInt("Background",1);
        if(preferences.getBoolean("IsNightMode",false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(pref==1){
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if(pref==2){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if(pref==3){
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else{
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar works in percent, so progress 0 to 100 maps onto the track length.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThirteen%2F30.mp3?alt=media&token=YOUR_STORAGE_TOKEN";
        orientation = this.getResources().getConfiguration().orientation;
        // SelectLanguage 1 and 2 share the Devanagari verse and differ only in the prompt and the
        // translation; any other value gives the romanised verse with English text. The default is
        // 1.
        if(preferences.getInt("SelectLanguage",1)==1 || preferences.getInt("SelectLanguage",1)==2){
            // Landscape shows the verse on one line, portrait splits it at the half-verse mark
            // with a newline.
            if(orientation==Configuration.ORIENTATION_LANDSCAPE)sanskritVerseView.setText("प्रकृत्यैव च कर्माणि क्रियमाणानि सर्वश: | य: पश्यति तथात्मानमकर्तारं स पश्यति ||३०||");
            else sanskritVerseView.setText("प्रकृत्यैव च कर्माणि क्रियमाणानि सर्वश: |\nय: पश्यति तथात्मानमकर्तारं स पश्यति ||३०||");
            if(preferences.getInt("SelectLanguage",1)==1){
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("इस श्लोक को सुनें");
                englishVerseView.setText("जो मनुष्य देख सकता है कि भौतिक प्रकृति द्वारा निर्मित शरीर ही सभी कार्य करता है और आत्मा वास्तव में कुछ भी नहीं करता है, वह इसे वास्तविक रूप से देखता है।");
            }
            else {
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("हा श्लोक ऐका");
                englishVerseView.setText("जो मनुष्य पाहू शकतो की, भौतिक प्रकृतीद्वारे निर्मित शरीरच सर्व कर्मे करते आणि आत्मा हा अकर्ता आहे, तोच यथार्थ रूपाने पाहतो. ");
            }
        }
        else{
            englishVerseView.setText("They alone truly see who understand that all actions (of the body) are performed by material nature, while the embodied soul actually does nothing.");
            if(orientation==Configuration.ORIENTATION_LANDSCAPE)sanskritVerseView.setText("prakṛityaiva cha karmāṇi kriyamāṇāni sarvaśhaḥ yaḥ paśhyati tathātmānam akartāraṁ sa paśhyati");
            else sanskritVerseView.setText("prakṛityaiva cha karmāṇi kriyamāṇāni sarvaśhaḥ\nyaḥ paśhyati tathātmānam akartāraṁ sa paśhyati");
            if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
            playTextView.setText("Play This Verse");
        }
        if(mediaPlayer==null) {
            // The timer receives this fragment together with 2000 and 500.
            pollTimer = new ChapterThirteenVerse30Timer(ChapterVersesFragment298.this, 2000, 500);
            pollTimer.start();
        }

        // A player kept in the static field from an earlier view is prepared again, and it starts
        // on its own only when IsAutoPlay (default true) is set and ChapterThirteenActivity.currentVerse is
        // 30.
        if(mediaPlayer!=null) {
            // This path reads the duration and may start playback right after prepareMedia, so it
            // expects preparation to succeed.
            prepareMedia();
            String totalDuration = formatTime(mediaPlayer.getDuration());
            totalDurationView.setText(totalDuration);
            if(preferences.getBoolean("IsAutoPlay",true)){
                if(ChapterThirteenActivity.currentVerse==30){
                    startPlayback();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A player that is already playing can still be paused without a network; starting
                // needs a validated connection.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists and flipped back below if
                    // MediaPlayer.create returns null, so a failed create leaves the state
                    // unchanged.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle){
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    String totalDuration = formatTime(mediaPlayer.getDuration());
                    totalDurationView.setText(totalDuration);
                    // The icon and prompt follow the flag, while the branch below decides pause or
                    // start from the player's own state.
                    if (playing) {
                        if(playTextView!=null)
                        playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else{
                        if(playTextView!=null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Removing the runnable on pause stops the 150 ms refresh loop; starting calls
                    // updateProgress to begin it again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Finishing the track advances MainActivity.selectedItem before
                                // the player is reset.
                                MainActivity.selectedItem++;
                                resetPlayback(mp);
                            }
                        });
                    }
                } else {
                    if(preferences.getInt("SelectLanguage",1)==1)
                        showMessage(ChapterVersesFragment298.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if(preferences.getInt("SelectLanguage",1)==2)
                        showMessage(ChapterVersesFragment298.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showMessage(ChapterVersesFragment298.this, "Please Connect to Internet..");
                }
            }
        });
        // Returning false lets the SeekBar handle the drag itself, so this listener only adds the
        // seek.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // The duration is divided before multiplying, so 61,250 ms at 50
                            // percent gives 612 * 50 = 30,600 ms.
                            int newPosition = (totalDuration / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(newPosition);
                            String currentPosition = formatTime(mediaPlayer.getCurrentPosition());
                            currentTimeView.setText(currentPosition);
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }

    /**
     * Starts a prepared player and shows the pause state; the player is used before the null
     * check, so it must already exist, and playing must be false beforehand because it is toggled.
     */
    public static void startPlayback() {
        playing = !playing;
        if(playTextView!=null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayback(mp);
                }
            });
        }
    }

    /**
     * Safe to call when no timer was ever started, because the field starts as null.
     */
    public static void cancelTimer() {
        if (pollTimer != null)
            pollTimer.cancel();
    }

    /**
     * Leaving the screen stops the timer and, if audio is playing, resets the player so the next
     * play click prepares it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if(mediaPlayer!=null){
            if(mediaPlayer.isPlaying())
                resetPlayback(mediaPlayer);
        }
    }

    /**
     * Formats as m:ss, with hours prepended only when nonzero, e.g. 75,000 ms gives "1:15" and
     * 5,000 ms gives "0:05".
     */
    public static String formatTime(long milliseconds) {
        String time = "";
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes =(int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds =(int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000;
        if (hours > 0)
            time += hours + ":";
        time += minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
        return time;
    }

    /**
     * Loads audioUrl and prepares synchronously, blocking the caller until the stream is ready.
     * Any failure is printed and leaves playerIdle and the bar unchanged.
     */
    public static void prepareMedia(){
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
     * Returns the player to the idle state and puts every control back to its start: play icon,
     * prompt shown, bar at 0 and "0:00".
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayback( MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        // Removing the pending runnable here keeps it from calling the stopped player after the
        // reset.
        handler.removeCallbacks(updateProgressRunnable);
        playing = false;
        if(playTextView!=null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * When the player is not playing nothing is posted, so the loop ends on its own after a pause
     * or completion.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int totalDuration = mediaPlayer.getDuration();
            // The float division avoids integer truncation, e.g. 30,000 of 60,000 ms gives 0.5 *
            // 100 = 50.
            int progress = (int) (((float) currentPosition / totalDuration) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }

    // True only when the active network has a validated connection.
    public boolean isNetworkAvailable(Context context) {
        boolean networkAvailable = false;
        // Any exception here, such as from a null context, is printed and the method returns
        // false.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
            if(networkCapabilities != null){
                networkAvailable = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return networkAvailable;
    }

    /**
     * Shows a short Snackbar through Helpers on the fragment's rootView, so it must be called
     * after onCreateView has set that view.
     */
    public static void showMessage(ChapterVersesFragment298 t, String message) {
        Helpers.showSnackbar(t.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }



}
