/*
 * Shows one verse in the language chosen in SharedPreferences and plays its recitation through a
 * single MediaPlayer, with a play/pause button, a percent-based seek bar and elapsed/total time
 * labels. The player, its views, the handler and the state flags are static, so the static methods
 * (startPlayback, pausePlayback, playFromStart, cancelTimer) act on whichever view was bound last
 * and can be called without an instance. onCreateView binds the views, picks background and texts,
 * then either starts the countdown timer when no player exists or prepares the existing player and
 * may autoplay it. The button creates the player from audioUrl on first use. updateProgress and
 * progressUpdater repost each other while audio plays. onPlaybackComplete resets the player and
 * marks it idle, so the next play prepares it again.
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

import app.common.ui.helpers.CommonHelpers;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment94 extends Fragment {
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView,totalDurationView,playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete after reset() has cleared the data source, and false again by
     * prepareAudio. The play button uses it to decide whether to prepare again, and the seek
     * listener uses it to ignore touches.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public TextView sanskritVerseView,englishVerseView;
    public static SharedPreferences preferences;
    public int orientation;
    public ConstraintLayout playVerseLayout,chaptersLayout;
    public View rootView;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that first
     * initialises this class. progressUpdater is the only runnable posted to it here.
     */
    public static final Handler handler = new Handler();
    /**
     * Stops on its own: updateProgress reposts this runnable after 150 ms only while the player
     * reports playing, so pausing or resetting ends the loop after one last label update.
     */
    public static final Runnable progressUpdater = new Runnable() {
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * Tracks the button's displayed state and is flipped by clicks and startPlayback. Whether to
     * pause or start is still decided from mediaPlayer.isPlaying(), not from this flag.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * The snackbar is anchored on the fragment's root view, so this needs a fragment whose
     * onCreateView has already run.
     */
    public static void showMessage(VersePlayerFragment94 verseplayerfragment94, String message) {
        CommonHelpers.showSnackbar(verseplayerfragment94.rootView,R.id.chaptersFragmentLayout,message,Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment,viewGroup,false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label only exists in the portrait layout
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Night mode takes precedence over the background number. Any number other than 1, 2 or 3
        // falls through to the fourth background.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);
        final int backgroundNumber = preferences.getInt("Background", 1);
        if(preferences.getBoolean("IsNightMode",false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundNumber == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundNumber == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundNumber == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar works in percent. updateProgress and the seek listener both scale positions by
        // this 100.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/ChapterTwo%2F21.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 get their own verse, label and translation texts; any other value gets
        // the transliteration and English. Landscape puts the verse on one line, while portrait
        // breaks it after the first half.
        int language = preferences.getInt("SelectLanguage",1);
        if(language == 1 || language == 2) {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritVerseView.setText(language == 1 ? "\u0935\u0947\u0926\u093e\u0935\u093f\u0928\u093e\u0936\u093f\u0928\u0902 \u0928\u093f\u0924\u094d\u092f\u0902 \u092f \u090f\u0928\u092e\u091c\u092e\u0935\u094d\u092f\u092f\u092e\u094d | \u0915\u0925\u0902 \u0938 \u092a\u0941\u0930\u0941\u0937: \u092a\u093e\u0930\u094d\u0925 \u0915\u0902 \u0918\u093e\u0924\u092f\u0924\u093f \u0939\u0928\u094d\u0924\u093f \u0915\u092e\u094d ||\u0968\u0967||" : "\u0935\u0947\u0926\u093e\u0935\u093f\u0928\u093e\u0936\u093f\u0928\u0902 \u0928\u093f\u0924\u094d\u092f\u0902 \u092f \u090f\u0928\u092e\u091c\u092e\u0935\u094d\u092f\u092f\u092e\u094d | \u0915\u0925\u0902 \u0938 \u092a\u0941\u0930\u0941\u0937: \u092a\u093e\u0930\u094d\u0925 \u0915\u0902 \u0918\u093e\u0924\u092f\u0924\u093f \u0939\u0928\u094d\u0924\u093f \u0915\u092e\u094d ||\u0968\u0967||");
            else sanskritVerseView.setText(language == 1 ? "\u0935\u0947\u0926\u093e\u0935\u093f\u0928\u093e\u0936\u093f\u0928\u0902 \u0928\u093f\u0924\u094d\u092f\u0902 \u092f \u090f\u0928\u092e\u091c\u092e\u0935\u094d\u092f\u092f\u092e\u094d |\n\u0915\u0925\u0902 \u0938 \u092a\u0941\u0930\u0941\u0937: \u092a\u093e\u0930\u094d\u0925 \u0915\u0902 \u0918\u093e\u0924\u092f\u0924\u093f \u0939\u0928\u094d\u0924\u093f \u0915\u092e\u094d ||\u0968\u0967||" : "\u0935\u0947\u0926\u093e\u0935\u093f\u0928\u093e\u0936\u093f\u0928\u0902 \u0928\u093f\u0924\u094d\u092f\u0902 \u092f \u090f\u0928\u092e\u091c\u092e\u0935\u094d\u092f\u092f\u092e\u094d |\n\u0915\u0925\u0902 \u0938 \u092a\u0941\u0930\u0941\u0937: \u092a\u093e\u0930\u094d\u0925 \u0915\u0902 \u0918\u093e\u0924\u092f\u0924\u093f \u0939\u0928\u094d\u0924\u093f \u0915\u092e\u094d ||\u0968\u0967||");
            if (language == 1) {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("इस श्लोक को सुनें");
                englishVerseView.setText("हे पार्थ! जो व्यक्ति जानता है कि आत्मा अविनाशी, अनन्त, अजन्मा और अमर है, वह किसी को कैसे मार सकता है?");
            } else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("हा श्लोक ऐका");
                englishVerseView.setText("हे पार्थ! जो व्यक्ती जाणतो की, आत्मा हा अविनाशी, शाश्वत ,अजन्मा आणि अव्ययी आहे ,तो कोणाला कसा मारील किंवा कोणाला कसा मारवील?");
            }
        } else{
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("Play This Verse");
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritVerseView.setText("ved\u0101vin\u0101\u015bhina\u1E41 nitya\u1E41 ya enam ajam avyayam " +
                    "katha\u1E41 sa puru\u1E63ha\u1E25 p\u0101rtha ka\u1E41 gh\u0101tayati hanti kam");
            else sanskritVerseView.setText("ved\u0101vin\u0101\u015bhina\u1E41 nitya\u1E41 ya enam ajam avyayam\n" +
                    "katha\u1E41 sa puru\u1E63ha\u1E25 p\u0101rtha ka\u1E41 gh\u0101tayati hanti kam");
            englishVerseView.setText("O Parth, how can one who knows the soul to be imperishable, eternal, unborn, and immutable kill anyone or cause anyone to kill?");
        }
        // With no player yet, the timer runs for 2000 ms with 500 ms ticks. With an existing
        // player, it is prepared again, its duration shown, and playback starts when autoplay
        // (default true) is on and the current verse is 21.
        if(mediaPlayer == null) {
            countDownTimer = new AutoPlayTimerTwo21(this,2000,500);
            countDownTimer.start();
        }
        if(mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay",true) && ChapterTwoActivity.currentVerse == 21) startPlayback();
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going offline still allows the click while audio is playing, so the user can
                // always pause.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped before the player is known to exist. The null check below flips it
                    // back if creation failed, so the button state does not drift.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null when it
                        // cannot load the source.
                        mediaPlayer =  MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if(playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing also removes the pending progress update. Starting kicks off the 150
                    // ms update loop through updateProgress.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the activity's selectedItem is advanced by one before the
                        // player is reset to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }
                else{
                    int language = preferences.getInt("SelectLanguage",1);
                    if(language == 1) showMessage(VersePlayerFragment94.this,"कृपया इंटरनेट से कनेक्ट करें");
                    else if(language == 2) showMessage(VersePlayerFragment94.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showMessage(VersePlayerFragment94.this,"Please Connect to Internet..");
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // An idle player has no data source, so seeking is skipped until it is prepared
                // again.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided before multiplying, e.g. 180000 ms at
                            // progress 40 gives 1800 * 40 = 72000 ms. Any remainder of
                            // duration/100 is dropped.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a pending auto-play timer. Audio that is still playing is fully reset through
        // onPlaybackComplete, not paused, so it restarts from the beginning after a fresh prepare.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects mediaPlayer to be non-null and prepared. isPlaying is toggled rather than set, so it
     * must be false on entry for the icon and flag to agree.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if(playTextView != null) playTextView.setVisibility(View.INVISIBLE);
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
     * Acts only when asked to, when a player exists and when it is not already playing. The player
     * is prepared again, rewound to 0 and started.
     */
    public static void playFromStart(boolean on) {
        if (on) {
            if(mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareAudio();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }
    public static void cancelTimer(){
        if(countDownTimer != null) countDownTimer.cancel();
    }
    /**
     * The pending progress update is not removed here, but updateProgress stops reposting once
     * isPlaying() returns false.
     */
    public static void pausePlayback(){
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Hours appear only when non-zero and minutes are not padded, e.g. 65000 ms gives "1:05" and
     * 3725000 ms gives 1 h, 2 min, 5 s, i.e. "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (3600 * 1000));
        int minutes = (int) (milliseconds % (3600 * 1000)) / (60 * 1000);
        int seconds = (int) (milliseconds % (60 * 1000)) / 1000;
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Prepares synchronously on the calling thread. Any exception is printed and swallowed,
     * leaving playerIdle and the seek bar unchanged.
     */
    public static void prepareAudio() {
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playTextView != null) playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * For example, 45000 ms of 180000 ms gives 0.25 * 100 = 25 percent. The float cast keeps the
     * division from truncating to 0.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Reports true only when the active network has the VALIDATED capability. Any exception during
     * the lookup is printed and yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isNetworkAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNetworkAvailable;
    }
}
