/*
 * Shows verse 26 of the chapter whose audio lives under the ChapterFourteen path, with its
 * recitation streamed from a remote MP3. onCreateView binds views into fields, most of them
 * static. It then picks background and player colours from SharedPreferences and fills the text
 * according to the SelectLanguage setting and the screen orientation. If no MediaPlayer exists yet
 * it starts an auto-play timer; otherwise it re-prepares the shared player and may start it at
 * once. Playback state lives in static fields shared by every instance, so the static helpers act
 * on whichever views were bound last. A clip that ends or is interrupted is reset by
 * onPlaybackCompleted and marked idle, and preparePlayer must run before it plays again.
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

import app.common.ui.util.CommonHelpers;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

@SuppressWarnings("deprecation")
public class VerseFragment141 extends Fragment {

    /**
     * Kept so the static showMessage can find a parent view for the snackbar.
     */
    public View rootView;
    public TextView sanskritVerseText,englishVerseText;
    /**
     * These views are static, so static methods like onPlaybackCompleted() update whichever
     * instance last ran onCreateView().
     */
    @SuppressLint("StaticFieldLeak")
    public  static TextView currentTimeView, totalDurationView;
    public ConstraintLayout backgroundLayout,playVerseLayout;
    /**
     * Read in onCreateView; in landscape the play label is never looked up, so every use of it is
     * guarded by an orientation or null check.
     */
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabelView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Static so the click handler and other instances can read SelectLanguage and IsAutoPlay
     * without a Context.
     */
    public static SharedPreferences preferences;

    /**
     * Null until the play button creates it with MediaPlayer.create; after that one player is
     * reused, and reset and re-prepared between plays.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackCompleted has reset the player; seeking is ignored and the click
     * handler re-prepares while it is set.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static final android.os.Handler handler = new Handler();
    /**
     * Each run refreshes the bar through updateProgress, which posts this runnable again 150 ms
     * later while audio plays, so the loop ends by itself on pause or completion.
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
     * Toggled on each accepted click and drives the play or pause icon; onPlaybackCompleted forces
     * it back to false.
     */
    public static boolean isVersePlaying = false;
    /**
     * Held statically so cancelTimer, called from onPause, can stop it.
     */
    public static CountDownTimer countDownTimer =null;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container,false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse)MainActivity.chaptersList.setVisibility(View.INVISIBLE);

          sanskritVerseText =rootView.findViewById(R.id.sanskritVerseText);
          englishVerseText =rootView.findViewById(R.id.englishVerseText);

          orientation = getResources().getConfiguration().orientation;
          if(orientation!= Configuration.ORIENTATION_LANDSCAPE) {
              playLabelView =rootView.findViewById(R.id.playTextView);
          }
          currentTimeView = rootView.findViewById(R.id.currentTime);
          totalDurationView = rootView.findViewById(R.id.totalDuration);
          seekBar = rootView.findViewById(R.id.playSeekBar);
          playButton = rootView.findViewById(R.id.playVerseButton);
          playVerseLayout  = rootView.findViewById(R.id.playVerseLayout);
          playVerseLayout  = rootView.findViewById(R.id.playVerseLayout);
          backgroundLayout  = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences=requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1 and night mode to false when the keys are absent.
        int selectedBackground=preferences.getInt("Background",1);
        boolean isNightMode = preferences.getBoolean("IsNightMode",false);


        // Night mode overrides the chosen background; otherwise values 1 to 3 pick their own
        // drawable and player colour, and any other value, including out-of-range ones, falls to
        // the fourth.
        if(isNightMode){
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else {
            if(selectedBackground==1){
                backgroundLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if(selectedBackground==2){
                backgroundLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if(selectedBackground==3){
                backgroundLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else {
                backgroundLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // A maximum of 100 makes the bar's progress a percentage of the clip, which updateProgress
        // and the seek code both rely on.
        seekBar.setMax(100);
        // The number 26 becomes the MP3 file name in the URL and matches the verse number checked
        // for autoplay below.
        int currentChapter = 26;
        audioUrl ="https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFourteen%2F"+ currentChapter +".mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage=preferences.getInt("SelectLanguage",1);

        // Languages 1 and 2 share the Devanagari verse and differ only in label and translation;
        // any other value uses the transliteration and English text.
        if(selectedLanguage==1 || selectedLanguage==2){
            // Landscape puts both half-lines on one line; portrait splits them with a newline.
            if(orientation==Configuration.ORIENTATION_LANDSCAPE)sanskritVerseText.setText("मां च योऽव्यभिचारेण भक्तियोगेन सेवते | स गुणान्समतीत्यैतान्ब्रह्मभूयाय कल्पते ||२६||");
            else sanskritVerseText.setText("मां च योऽव्यभिचारेण भक्तियोगेन सेवते |\nस गुणान्समतीत्यैतान्ब्रह्मभूयाय कल्पते ||२६||");

            if(selectedLanguage==1){
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE) playLabelView.setText("इस श्लोक को सुनें");
                englishVerseText.setText("जो आदमी हर परिस्थिति में निष्ठावान होकर पूरी तरह से भक्ति में संलग्न होता है वह तुरंत त्रिगुणों से परे हो जाता है और ब्रह्मस्तरप्रत उन्नत हो जाता है।");
            }
            else {
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE) playLabelView.setText("हा श्लोक ऐका");
                englishVerseText.setText("जो मनुष्य सर्व परिस्थीतीत एकनिष्ठ होऊन पूर्णतया भक्तीमध्ये संलग्न होतो तो तत्काळ त्रिगुणांच्या पलीकडे जातो आणि ब्रह्मस्तराप्रत उन्नत होतो. ");
            }
        } else {
            if(orientation!=Configuration.ORIENTATION_LANDSCAPE) playLabelView.setText("Play This Verse");
            if(orientation== Configuration.ORIENTATION_LANDSCAPE)sanskritVerseText.setText("māṁ cha yo ’vyabhichāreṇa bhakti-yogena sevate sa guṇān samatītyaitān brahma-bhūyāya kalpate");
            else sanskritVerseText.setText("māṁ cha yo ’vyabhichāreṇa bhakti-yogena sevate\nsa guṇān samatītyaitān brahma-bhūyāya kalpate");
            englishVerseText.setText("Those who serve me with unalloyed devotion rise above the three modes of material nature and come to the level of Brahman.");
        }

        // With no player yet, the timer is started instead of preparing; the two checks are
        // exclusive because nothing between them assigns mediaPlayer.
        if(mediaPlayer==null){
            countDownTimer = new ChapterFourteenAutoPlayTimer(this, 2000L, 500L);
            countDownTimer.start();
        }

        if(mediaPlayer!=null){
            // An existing player was left reset by an earlier onPlaybackCompleted, so it is given
            // the data source again and prepared synchronously before its duration is read.
            preparePlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean autoPlay = preferences.getBoolean("IsAutoPlay",true);
            // Autoplay needs both the IsAutoPlay preference (default true) and
            // ChapterFourteenActivity.currentVerse matching this verse number, 26.
            if(autoPlay && ChapterFourteenActivity.currentVerse ==26) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A click is accepted offline only when audio is already playing, so pausing still
                // works without a network.
                if(isInternetConnected(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isVersePlaying = !isVersePlaying;

                    // The first click creates and prepares the player from the URL; later clicks
                    // re-prepare it only if it was reset. If creation returns null, the toggle is
                    // undone and the click ends.
                    if(mediaPlayer==null){
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle) preparePlayer();

                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if(isVersePlaying){
                        if(playLabelView !=null) playLabelView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else{
                        if(playLabelView !=null) playLabelView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state decides between pause and start, not isVersePlaying;
                    // pausing also removes the pending progress callback so the bar stops
                    // updating.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if(mediaPlayer!=null){
                        // On completion the shared selectedItem counter is advanced before the
                        // player is reset and the controls restored.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem+=1;
                                onPlaybackCompleted(mp);

                            }
                        });
                    }
                }
                else {
                    int language = preferences.getInt("SelectLanguage",1);
                        if(language==1) showMessage(VerseFragment141.this, "कृपया इंटरनेट से कनेक्ट करें");
                        else if(language==2) showMessage(VerseFragment141.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                        else showMessage(VerseFragment141.this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The listener returns false, so the bar still handles the touch itself.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            int seekPos = ((SeekBar) view).getProgress();
                            // Progress is a percentage, so it is scaled by the duration in
                            // hundredths; with a 95000 ms clip at 40, 40 × 950 = 38000 ms.
                            seekPos = seekPos * (mediaPlayer.getDuration() /100);
                            mediaPlayer.seekTo(seekPos);
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentPosition));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }

    public static void showMessage(VerseFragment141 fragment, String s) {
        CommonHelpers.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        // Leaving the fragment mid-play resets the player through the completion path, so audio
        // does not continue behind other screens.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) onPlaybackCompleted(mediaPlayer);
    }

    public static void startPlayback(){

        // The caller must have left isVersePlaying false and the player prepared; the toggle then
        // makes it true to match the pause icon.
        isVersePlaying = !isVersePlaying;

        if(playLabelView !=null) playLabelView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if(mediaPlayer!=null){
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem+=1;
                    onPlaybackCompleted(mp);
                }
            });
        }
    }
    public static void cancelTimer() {
        // Safe to call before any timer exists, as it does nothing while the field is null.
        if(countDownTimer!=null)countDownTimer.cancel();
    }
    /**
     * Hours are shown only when non-zero and seconds are padded to two digits, but minutes are
     * not: 65000 gives "1:05", and 3725000 gives 1 h, 125000 ms left is 2 min, and 5000 ms is 5 s,
     * so "1:2:05".
     */
    public static String formatTime(long timeMillis) {
        int hours = (int) (timeMillis / 3600000);
        int minutes = (int) ((timeMillis % 3600000) / 60000);
        int seconds = (int) ((timeMillis % 60000) / 1000);

        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }
    /**
     * Any exception is printed and swallowed, leaving playerIdle and the seek bar unchanged, so
     * callers cannot tell a failed prepare from a successful one.
     */
    public static void preparePlayer() {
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
    public static void onPlaybackCompleted(MediaPlayer mp) {
        // Resetting first returns the player to its idle state, which is why playerIdle is set and
        // why preparePlayer must run before the next start.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;
        if(playLabelView !=null) playLabelView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }
    /**
     * The ratio is computed in float before scaling; 30000 ms of 120000 gives 0.25 × 100 = 25.
     * Nothing is posted when the player is not playing, which ends the progressUpdater loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }
    /**
     * Only a network the system has validated counts; null capabilities, a null context or any
     * other exception all yield false.
     */
    public boolean isInternetConnected(Context context) {
        boolean hasInternetAccess = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (capabilities != null) hasInternetAccess = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasInternetAccess;
    }
}
