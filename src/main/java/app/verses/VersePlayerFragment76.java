/*
 * Shows one verse as Devanagari or transliterated text with a translation, chosen by a stored
 * language setting, and streams that verse's audio through a static MediaPlayer. onCreateView
 * binds views into static fields and picks a background from preferences. It then either starts a
 * timer, when no player exists yet, or prepares the existing player and may auto-play it. The play
 * button, startPlayback, pausePlayback and onPlaybackComplete keep isPlaying, the button icon and
 * the hint label in step. While audio plays, updateProgress and progressUpdater refresh the seek
 * bar and time label, and playerIdle records that a reset player needs prepareMedia before it can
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
import androidx.fragment.app.Fragment;

import app.common.ui.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment76 extends Fragment {
    public View rootView;
    /**
     * Static so the static control methods can reach it without a fragment instance; it is shared
     * by every instance and outlives any one view.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete after the player is reset and cleared only when prepareMedia
     * succeeds; the click handler uses it to decide whether to reload the source, and the seek
     * listener uses it to decide whether to seek.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that first loads
     * this class.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which reschedules this runnable 150 ms later while the player
     * is playing, so the chain ends once playback stops or its callbacks are removed.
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
     * The intended play state behind the icon; it is flipped before the player is touched, so
     * every path that fails has to flip it back.
     */
    public static boolean isPlaying = false;
    public int orientation;
    public TextView sanskritVerseView, englishVerseView;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;


    /**
     * Held statically so that cancelTimer, called from onPause, can stop it.
     */
    public static CountDownTimer countDownTimer = null;


    /**
     * Shows a short Snackbar through AppUtils, using the fragment's root view and the chapters
     * layout id.
     */
    public static void showMessage(VersePlayerFragment76 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records the current fragment name in MainActivity; the chapter list is hidden only when
        // MainActivity.isTodayVerse is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The hint label is looked up only outside landscape; later uses are guarded by the same
        // orientation test or by a null check.
        if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over the stored background number. Values 1 to 3 pick the matching
        // drawable and player color, and any other value falls to the fourth set; for example,
        // Background 7 gives back_4.
        int whichBackground = preferences.getInt("Background",1);
        if(preferences.getBoolean("IsNightMode",false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else if(whichBackground == 1 ){
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }else if(whichBackground == 2 ){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }else if(whichBackground == 3 ){
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }else{
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is a 0 to 100 percentage of the track, the same scale used by updateProgress
        // and the seek listener.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F39.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // SelectLanguage values 1 and 2 share the Devanagari verse and differ only in the hint and
        // translation; any other value shows the transliteration with English text.
        if (preferences.getInt("SelectLanguage",1) == 1 || preferences.getInt("SelectLanguage", 1) == 2) {
            // In landscape the two verse lines are joined on one line; in portrait they are split
            // by a newline.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("श्रद्धावान् लभते ज्ञानं तत्पर: संयतेन्द्रिय: | ज्ञानं लब्ध्वा परां शान्तिमचिरेणाधिगच्छति ||३९||");
            }else{
                sanskritVerseView.setText("श्रद्धावान् लभते ज्ञानं तत्पर: संयतेन्द्रिय: |\n" +
                        "ज्ञानं लब्ध्वा परां शान्तिमचिरेणाधिगच्छति ||३९||");
            }


            if(preferences.getInt("SelectLanguage",1) == 1) {
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("जो व्यक्ती दिव्य ज्ञान की प्राप्ति के लिए समर्पित है, और जिसने अपनी इंद्रियों को संयमित किया है, वह इस तरह के ज्ञान को प्राप्त करने का हकदार है, और इस तरह के ज्ञान को प्राप्त करने पर वह जल्द ही सर्वोच्च आध्यात्मिक शांति प्राप्त करता है।");
            }else{
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("जो श्रद्धावान मनुष्य दिव्य ज्ञानाची प्राप्ती करण्यासाठी समर्पित आहे आणि ज्याने आपली इंद्रिये संयमित केली  आहेत, तो असे ज्ञान प्राप्त करण्यास पात्र आहे आणि असे ज्ञान प्राप्त झाल्यावर त्याला परम आध्यात्मिक शांती लवकरच प्राप्त होते.");
            }

        }else{
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("śhraddhāvān labhate jñānaṁ tat-paraḥ sanyatendriyaḥ jñānaṁ labdhvā parāṁ śhāntim achireṇādhigachchhati");
            }else{
                sanskritVerseView.setText("śhraddhāvān labhate jñānaṁ tat-paraḥ sanyatendriyaḥ\n" +
                        "jñānaṁ labdhvā parāṁ śhāntim achireṇādhigachchhati");
            }

            englishVerseView.setText("Those whose faith is deep and who have practiced controlling their mind and senses attain divine knowledge. Through such transcendental knowledge, they quickly attain everlasting supreme peace.");
        }


        // With no player yet, a ChapterFourAutoPlay39Timer is started with this fragment, a 2000
        // ms total and 500 ms ticks.
        if(mediaPlayer == null) {
            countDownTimer = new ChapterFourAutoPlay39Timer(this,2000,500);
            countDownTimer.start();
        }

        // An existing player gets its source again and is prepared. Auto-play then runs only when
        // IsAutoPlay is on (it defaults to true) and ChapterFourActivity.currentPage is 39.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-Play
            if (preferences.getBoolean("IsAutoPlay",true) && ChapterFourActivity.currentPage == 39) {
                startPlayback();
            }
        }

        // Set up the play button click listener
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continues when a validated network exists, or when audio is already playing, so
                // pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                         // MediaPlayer.create returns an already prepared player, or null when
                         // creation fails.
                         mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // A failed create leaves the player null, so the flag flipped above is
                    // restored before returning.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if(playTextView!=null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView!=null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }


                    // The player's real state decides between pausing and starting; pausing also
                    // removes the pending progress updates.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }


                    if (mediaPlayer != null) {
                        // The listener is attached again on every click. On completion it advances
                        // MainActivity.selectedItem by one and then resets the player through
                        // onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Without a network, the warning text follows SelectLanguage: 1, 2, or any
                    // other value.
                    if(preferences.getInt("SelectLanguage",1) == 1)
                    showMessage(VersePlayerFragment76.this,"कृपया इंटरनेट से कनेक्ट करें");
                    else if(preferences.getInt("SelectLanguage",1) == 2)
                        showMessage(VersePlayerFragment76.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VersePlayerFragment76.this,"Please Connect to Internet..");

                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped when there is no player or after a reset, because a reset
                // player has no prepared track to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Maps 0 to 100 progress onto milliseconds, dividing before
                            // multiplying. For example, a duration of 61,250 ms and progress 40
                            // give 612 × 40 = 24,480 ms.
                            int seekPosition = mediaPlayer.getDuration() / 100 * seekBar.getProgress();
                            mediaPlayer.seekTo(seekPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar process the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Cancels the timer. If audio is playing, it resets the player through onPlaybackComplete, so
     * the next play must prepare it again; selectedItem is not advanced on this path.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Flips isPlaying instead of setting it, so it expects the flag to be false. It also expects
     * mediaPlayer to be non-null and prepared, since start runs before any check.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if(playTextView!=null){
            playTextView.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * A false argument does nothing.
     */
    public static void restartPlayback(boolean isPreviousClick) {
        if (isPreviousClick) {
            // This acts only on a previous click with an existing player that is not playing: it
            // re-prepares, rewinds and starts.
            if(mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Acts only while audio is playing, so calling it when paused or with no player leaves the UI
     * unchanged.
     */
    public static void pausePlayback(){
        if(mediaPlayer!=null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if(playTextView!=null){
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }

    }


    /**
     * Hours appear only when non-zero, minutes are unpadded and seconds are padded to two digits.
     * For example, 3,725,000 ms gives 1 h, 2 min and 5 s, shown as "1:2:05", and 65,000 ms gives
     * "1:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Loads audioUrl and prepares synchronously on the calling thread, which stays blocked until
     * preparation finishes. It expects a non-null player in a state that accepts a data source,
     * such as after reset.
     */
    public static void prepareMedia() {
        try {
            // The seek bar is reset after preparing, so it keeps its value when
            // preparing fails. Any exception is printed and swallowed.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare(); // might take long for buffering
            // Cleared only on success, so after a failure the player stays marked idle and the
            // next click tries again.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Puts the player back in its uninitialized state, sets playerIdle so the next play calls
     * prepareMedia, stops the progress chain, and returns the button, hint, bar and time label to
     * their start values.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset(); // Reset media player to uninitialized state
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playTextView!=null){
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Uses float division so the fraction does not truncate to 0. For example, 30,000 ms
            // of 120,000 ms gives 0.25 × 100 = 25.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            seekBar.setProgress(progress);
            // Schedules progressUpdater, which calls back into this method, forming a loop that
            // runs only while the player is playing.
            handler.postDelayed(progressUpdater, 150);
        }
    }


    /**
     * Returns true only when the active network reports NET_CAPABILITY_VALIDATED. Any exception,
     * including one from a null context, is printed and gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
