/*
 * Shows one verse, with the text and backgrounds chosen from SharedPreferences, and plays its
 * audio through a MediaPlayer kept in static fields so the static helpers and the retry timer can
 * reach it. onCreateView binds the views into those statics, then either starts retryTimer (no
 * player yet) or re-prepares the existing player, and wires the play button and seek bar. Starting
 * playback calls updateProgress, which keeps posting progressUpdater every 150 ms while audio
 * plays. Completion or onPause runs onPlaybackComplete, which resets the player and sets
 * playerIdle, so the next play must go through prepareMediaPlayer first.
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

import app.common.util.helpers.AppUtils;

import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment65 extends Fragment {
    public View rootView;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    public TextView sanskritTextView;
    public TextView englishTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public static MediaPlayer mediaPlayer;
    /**
     * True from the reset in onPlaybackComplete until prepareMediaPlayer succeeds; the play button
     * and seek bar check it so an unprepared player is neither restarted nor sought.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * A single shared handler, so removeCallbacks in any method cancels the update that
     * updateProgress posted.
     */
    public static final Handler handler = new Handler();
    public int orientation;
    /**
     * updateProgress runs first and re-posts this runnable only while audio is playing, so the
     * loop ends by itself on pause or completion; the time label is refreshed on every run.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentMillis = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentMillis));
        }
    };
    /**
     * Matches the button icon: true while the pause icon shows. The click handler flips it,
     * autoPlay sets it by flipping, and onPlaybackComplete clears it.
     */
    public static boolean playing = false;
    /**
     * Created only when no player exists yet, and cancelled in onPause so it cannot fire after that.
     */
    public static CountDownTimer retryTimer = null;
    /**
     * rootView is set in onCreateView, so this only works after that has run.
     */
    public static void showSnackbar(ChapterVersesFragment65 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName="TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritTextView=rootView.findViewById(R.id.sanskritVerseText);
        englishTextView=rootView.findViewById(R.id.englishVerseText);
        // Only the portrait layout binds playTextView; later code checks the orientation or null
        // before using it.
        orientation=getResources().getConfiguration().orientation;
            if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                playTextView = rootView.findViewById(R.id.playTextView);
            }
        currentTimeView=rootView.findViewById(R.id.currentTime);
        totalDurationView=rootView.findViewById(R.id.totalDuration);
        seekBar=rootView.findViewById(R.id.playSeekBar);
        playButton=rootView.findViewById(R.id.playVerseButton);
        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout =rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences=requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1. Night mode wins over it, and any value other than 1 to 3 falls
        // to the last branch, e.g. 5 gives back_4 and playerColorFour.
        int background=preferences.getInt("Background",1);
        if(preferences.getBoolean("IsNightMode",false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else {
            if (background == 1) {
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
        }
        // The bar works as a percentage, and both updateProgress and the touch listener convert to
        // and from milliseconds on this 0 to 100 scale.
        seekBar.setMax(100);
       audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F39.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        TextView sanskritTextView=this.sanskritTextView;
        TextView englishTextView=this.englishTextView;;
        String sanskrit, english;
        // Defaults to 1. Values 1 and 2 show the Devanagari verse with a translation picked by the
        // value; any other value shows the transliteration and the English text. Landscape keeps
        // the verse on one line, and portrait splits it with a newline.
        int language=preferences.getInt("SelectLanguage",1);
        if (language==1||language==2){
            if (language == 1) {
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                english="साथ ही साथ हे अर्जुन! मैं सारी सृष्टि का बीज हूं। मेरे बिना कोई जीवित प्राणी अस्तित्व में नहीं रह सकता।";
            } else {
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                english="तसेच हे अर्जुना ! संपूर्ण सृष्टीचे बीज मी आहे. कोणताही चराचर प्राणी माझ्याविना अस्तित्वात राहू शकत नाही.";
            }
            if(orientation==Configuration.ORIENTATION_LANDSCAPE){
                sanskrit="यच्चापि सर्वभूतानां बीजं तदहमर्जुन | न तदस्ति विना यत्स्यान्मया भूतं चराचरम् ||३९||";
                sanskritTextView.setText(sanskrit);
                englishTextView.setText(english);
            }
            else {
                sanskrit="यच्चापि सर्वभूतानां बीजं तदहमर्जुन |\nन तदस्ति विना यत्स्यान्मया भूतं चराचरम् ||३९||";
                sanskritTextView.setText(sanskrit);
                englishTextView.setText(english);
            }
        }
         else {
             if(orientation!=Configuration.ORIENTATION_LANDSCAPE){
                 playTextView.setText("Play This Verse");
             }
            if(orientation==Configuration.ORIENTATION_LANDSCAPE){
                sanskrit="yach chāpi sarva-bhūtānāṁ bījaṁ tad aham arjuna na tad asti vinā yat syān mayā bhūtaṁ charācharam";
            }
            else
                sanskrit="yach chāpi sarva-bhūtānāṁ bījaṁ tad aham arjuna\nna tad asti vinā yat syān mayā bhūtaṁ charācharam";
            sanskritTextView.setText(sanskrit);
            english="I am the generating seed of all living beings, O Arjun. No creature moving or non-moving can exist without me.";
            englishTextView.setText(english);
        }
        // Only the timer's 2000 ms length and 500 ms interval are set here; it is given this
        // fragment, and onPause cancels it.
        if (mediaPlayer==null){
            retryTimer = new ChapterTenTimer5(this, 2000, 500);
            retryTimer.start();
        }
        // A player from an earlier view is given its source again and prepared before its duration
        // is shown. Auto-play needs IsAutoPlay (default true) and ChapterTenActivity.currentVerse
        // equal to 39.
        if(mediaPlayer!=null) {
            prepareMediaPlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay",true) && ChapterTenActivity.currentVerse==39){
                autoPlay();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A playing player may always be paused, even offline; starting needs a validated
                // network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is known to exist; if
                    // MediaPlayer.create returns null, the flip is undone and the click has no
                    // effect.
                    playing=!playing;
                    if (mediaPlayer == null) {
                        // create loads the URL synchronously and returns a prepared player, or
                        // null on failure.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));}
                    else if (playerIdle)
                        prepareMediaPlayer();
                    if (mediaPlayer == null) {
                        playing=!playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if(playTextView!=null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else{
                        if(playTextView!=null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The branch follows the player's real state, not the flag. Pausing removes
                    // the pending progress update so the bar freezes where it is.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on each click; on completion it increments
                        // MainActivity.selectedItem before resetting the player and the controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language values: 1, 2, then anything
                    // else.
                    if(preferences.getInt("SelectLanguage",1)==1){
                        showSnackbar(ChapterVersesFragment65.this,"कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if(preferences.getInt("SelectLanguage",1)==2){
                        showSnackbar(ChapterVersesFragment65.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else{
                        showSnackbar(ChapterVersesFragment65.this,"Please Connect to Internet..");
                    }                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // the progress that the posted seek then reads.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // For example, progress 50 with a 200,000 ms track gives 50 * 2000 =
                            // 100,000 ms.
                            int seekToPosition = (seekBar.getProgress()) * (totalDuration / 100);
                            mediaPlayer.seekTo(seekToPosition);
                            long currentMillis = mediaPlayer.getCurrentPosition();
                            String currentTime = formatTime(currentMillis);
                            currentTimeView.setText(currentTime);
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
        if (retryTimer != null) {
            retryTimer.cancel();
        }
        // Stopping playing audio on pause leaves the player idle, so the next start re-prepares
        // it; a paused player is left as it is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }
    /**
     * Works like the start branch of the click handler but skips the network check, and assumes
     * mediaPlayer exists and is prepared, as the caller in onCreateView ensures.
     */
    public static void autoPlay(){
        playing=!playing;
        if(playTextView!=null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
           mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }
    /**
     * Minutes are not zero-padded and hours appear only when nonzero. For example, 65,000 ms gives
     * "1:05", 0 gives "0:00", and 3,725,000 ms gives 1 hour, 2 minutes, 5 seconds, which is
     * "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) (milliseconds % (1000 * 60)) / 1000;
        String timeString = "";
        if (hours > 0) {
            timeString += hours + ":";
        }
        timeString += minutes + ":";
        timeString += (seconds < 10) ? "0" + seconds : seconds;
        return timeString;
    }
    /**
     * reset() in onPlaybackComplete returns the player to its idle state, so a reused player has
     * to be given its source and prepared again before start(). Any failure is printed and
     * ignored, and the seek bar stays as it was.
     */
    public static void prepareMediaPlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing=false;
        if(playTextView!=null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
}

    // Updates the seek bar and reschedules itself every 150 ms while audio is playing.
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // For example, position 30,000 of 120,000 ms gives 0.25, so the bar is set to 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }
   /**
    * Returns true only when the active network reports NET_CAPABILITY_VALIDATED; no active network
    * gives null capabilities and false, and any exception is printed and also gives false.
    */
   public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network nw = cm.getActiveNetwork();
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(nw);
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
