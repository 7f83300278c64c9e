/*
 * Shows one verse with its translation and plays its recording through one MediaPlayer held in a
 * static field. onCreateView sets the background from saved preferences and fills the text by
 * language and orientation. With no player yet it starts a countdown timer; with one it prepares
 * it and may start it at once. The play button toggles start and pause, creating the player on
 * first use, and a Handler loop that re-posts itself keeps the seek bar and time label current
 * while playing. The views, player and flags are static and shared by every instance and static
 * method, and resetPlayer marks the player idle so the next play prepares it again.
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

import app.common.util.helpers.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment78 extends Fragment {

    /**
     * Kept in a field so showMessage can anchor its snackbar to this fragment's view.
     */
    public View rootView;

    public int orientation=0;
    public TextView sanskritText;
    public TextView englishText;
    /**
     * These static views are rewritten on every onCreateView, so the static methods always act on
     * the views of the instance created most recently.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has cleared the player, false again only after preparePlayer
     * succeeds; seeking is ignored while it is true.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout playLayout;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Flipped rather than set by the click handler and startPlayback, so it mirrors the button
     * icon only while every start and pause goes through those paths.
     */
    public static boolean isVersePlaying = false;

    public ConstraintLayout fragmentLayout;

@Override
@SuppressLint("ClickableViewAccessibility")
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setHasOptionsMenu(true);

    rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
    // Marks this fragment as the one on screen for MainActivity.
    MainActivity.currentFragmentName="TodayVerseFragment";

    if (MainActivity.isTodayVerse)
        MainActivity.chaptersList.setVisibility(View.INVISIBLE);


    sanskritText=rootView.findViewById(R.id.sanskritVerseText);
    englishText=rootView.findViewById(R.id.englishVerseText);
    orientation=getResources().getConfiguration().orientation;

    // The play label only exists in the portrait layout
    if (orientation!=Configuration.ORIENTATION_LANDSCAPE) {
        playLabel=rootView.findViewById(R.id.playTextView);
    }

    currentTimeText=rootView.findViewById(R.id.currentTime);
    totalDurationText=rootView.findViewById(R.id.totalDuration);
    playSeekBar=rootView.findViewById(R.id.playSeekBar);
    playButton=rootView.findViewById(R.id.playVerseButton);
    playLayout=rootView.findViewById(R.id.playVerseLayout);
    playLayout=rootView.findViewById(R.id.playVerseLayout);

    fragmentLayout=rootView.findViewById(R.id.chaptersFragmentLayout);

    preferences=requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
    // Defaults to 1 when no background has been saved.
    int bgPos=preferences.getInt("Background",1);

    // Night mode overrides the saved background; any bgPos other than 1, 2 or 3, including 0 or
    // negatives, falls to the last branch.
    if (preferences.getBoolean("IsNightMode",false))
    {
        fragmentLayout.setBackgroundResource(R.drawable.back_5);
        playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

    }
    else if (bgPos==1) {
        fragmentLayout.setBackgroundResource(R.drawable.back_1);
        playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

    }
    else if (bgPos==2) {
        fragmentLayout.setBackgroundResource(R.drawable.back_2);
        playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
    }
    else if (bgPos==3) {
        fragmentLayout.setBackgroundResource(R.drawable.back_3);
        playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

    }
    else {
        fragmentLayout.setBackgroundResource(R.drawable.back_4);
        playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

    }


    // With a maximum of 100, progress is a percentage of the track, which updateProgress and the
    // seek listener both rely on.
    playSeekBar.setMax(100);
    audioUrl="https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeventeen%2F7.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

    orientation=getResources().getConfiguration().orientation;

    // Values 1 and 2 share the same verse script and differ only in label and translation; any
    // other value uses the romanized verse and the English text.
    int type=preferences.getInt("SelectLanguage",1);
    if (type==1||type==2) {

        // Landscape shows the verse on one line, while portrait splits it in two with a newline.
        if (orientation==Configuration.ORIENTATION_LANDSCAPE)
            sanskritText.setText("आहारस्त्वपि सर्वस्य त्रिविधो भवति प्रिय: | यज्ञस्तपस्तथा दानं तेषां भेदमिमं शृणु ||७||");
        else
            sanskritText.setText("आहारस्त्वपि सर्वस्य त्रिविधो भवति प्रिय: |\nयज्ञस्तपस्तथा दानं तेषां भेदमिमं शृणु ||७||");

        if (type==1) {
            // playLabel is only looked up in portrait, so every write to it is guarded by the
            // orientation or a null check.
            if (orientation!=Configuration.ORIENTATION_LANDSCAPE)
                playLabel.setText("इस श्लोक को सुनें");
            englishText.setText("हर व्यक्ति को पसंदीदा आहार भी प्रकृति के तीन गुणों के अनुसार तीन प्रकार के होते हैं। इसी प्रकार तीन प्रकार के यज्ञ, तप और दान होते हैं। अब मैं तुम्हें उनके बीच का अंतर बताता हूं।");
        }
        else {
            if (orientation!=Configuration.ORIENTATION_LANDSCAPE)
                playLabel.setText("हा श्लोक ऐका");
            englishText.setText("प्रत्येक व्यक्तीला आवडणारा आहारही प्रकृतीच्या त्रिगुणांनुसार तीन प्रकारचा असतो. याप्रमाणे यज्ञ, तप आणि दान यांचेही तीन प्रकार असतात. आता मी तूला त्यांच्यातले भेद सांगतो ते ऐक.  ");

        }
    }
    else {

        if (orientation==Configuration.ORIENTATION_LANDSCAPE)
            sanskritText.setText("āhāras tv api sarvasya tri-vidho bhavati priyaḥ yajñas tapas tathā dānaṁ teṣhāṁ bhedam imaṁ śhṛiṇu");
        else
            sanskritText.setText("āhāras tv api sarvasya tri-vidho bhavati priyaḥ\nyajñas tapas tathā dānaṁ teṣhāṁ bhedam imaṁ śhṛiṇu");

        if (orientation!=Configuration.ORIENTATION_LANDSCAPE)
            playLabel.setText("Play This Verse");

        englishText.setText("The food persons prefer is according to their dispositions. The same is true for the sacrifice, austerity, and charity they incline toward. Now hear of the distinctions from me.");

    }

    // With no player yet, a 2000 ms countdown ticking every 500 ms is started; cancelTimer() in
    // onPause() stops it.
    if (mediaPlayer==null)
    {
        countDownTimer=new ChapterSeventeenAutoPlayTimer3(this,2000,500);
        countDownTimer.start();
    }

    if (mediaPlayer!=null) {
        // A player left from an earlier view is loaded again from audioUrl; preparePlayer catches
        // and prints its own failures.
        preparePlayer();
        totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
        // Autoplay defaults to on and fires only when the activity's current verse is 7.
        if (preferences.getBoolean("IsAutoPlay",true)) {
            if (ChapterSeventeenActivity.currentVerse == 7)
                startPlayback();
        }
    }

    playButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Being offline still allows the click while audio is playing, so the user can pause
            // without a connection.
            if (isInternetConnected(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying()))
            {
                VersePlayerFragment78.isVersePlaying = VersePlayerFragment78.isVersePlaying ? false : true;
                // A new player is created from the URL only once; after that the same static
                // instance is reloaded after a reset.
                if (mediaPlayer==null)
                    mediaPlayer=MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                else if (playerIdle)
                    VersePlayerFragment78.preparePlayer();

                // MediaPlayer.create returns null when it cannot load the URL, so the toggle is
                // undone to keep the flag matching the still-stopped player.
                if (mediaPlayer==null) {
                    VersePlayerFragment78.isVersePlaying = VersePlayerFragment78.isVersePlaying ? false : true;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                if (isVersePlaying) {
                    if (playLabel!=null)
                        playLabel.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                }
                else {
                    if (playLabel!=null)
                        playLabel.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // Pausing removes the pending progress callback before pausing, and starting
                // restarts the loop through updateProgress.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer!=null) {
                    // At the end of the track the activity's selected item is advanced and the
                    // player is reset, which re-shows the play icon and marks the player idle.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem++;
                            resetPlayer(mp);
                        }
                    });
                }
            }
            else {
                // The offline message follows the same language setting as the verse text.
                int type=preferences.getInt("SelectLanguage",1);
                if (type==1)
                    showMessage(VersePlayerFragment78.this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (type==2)
                    showMessage(VersePlayerFragment78.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else
                    showMessage(VersePlayerFragment78.this, "Please Connect to Internet..");

            }
        }
    });


    playSeekBar.setOnTouchListener(new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Touches are ignored when there is no player or it has been reset and not yet
            // prepared.
            if (mediaPlayer != null && !playerIdle) {
                SeekBar sb = (SeekBar) view;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                sb.post(new Runnable() {
                    @Override
                    public void run() {
                        // The seek bar runs from 0 to 100 percent of the track
                        int playPosition = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                        mediaPlayer.seekTo(playPosition);
                        currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                    }
                });
            }
            // Returning false lets the SeekBar handle the touch itself and move its thumb.
            return false;
        }
    });


    return rootView;
}

    /**
     * Returns true only when the active network reports the validated capability; a null
     * capabilities object or any exception gives false.
     */
    public boolean isInternetConnected(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (nc != null &&nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                connected=true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

@Override
public void onPause() {
    super.onPause();
    // The timer is cancelled so it does not outlive the fragment; a player that is paused rather
    // than playing is left as is and keeps its position.
    cancelTimer();
    if (mediaPlayer!=null) {
        if (mediaPlayer.isPlaying())
            resetPlayer(mediaPlayer);
    }
}

    /**
     * Called after the view is built when autoplay applies; it needs mediaPlayer, playButton and
     * playSeekBar already set, and it flips isVersePlaying, so it assumes the flag was false.
     */
    public static void startPlayback() {
    VersePlayerFragment78.isVersePlaying =  VersePlayerFragment78.isVersePlaying ? false : true;
    if (playLabel!=null)
        playLabel.setVisibility(View.INVISIBLE);
    playButton.setBackgroundResource(R.drawable.ic_pause);
    mediaPlayer.start();
    updateProgress();
        if (mediaPlayer!=null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    /**
     * Shared by every instance; onCreateView sets it only when no player exists yet.
     */
    public static CountDownTimer countDownTimer=null;

    /**
     * cancel leaves the reference in place, so calling this again is harmless.
     */
    public static void cancelTimer() {
        if (countDownTimer!=null)
            countDownTimer.cancel();
    }

    public static void showMessage(VersePlayerFragment78 versePlayerFragment78, String message) {
        // AppUtils gets the root view and the layout id to place a short snackbar.
        AppUtils.showSnackbar(versePlayerFragment78.rootView,R.id.chaptersFragmentLayout,message,Snackbar.LENGTH_SHORT); }

    public static String formatTime(long timeInMilliSeconds) {
    String totalLength;
    // For 3725000 ms this gives hours 1, minutes 2 and seconds 5; only seconds are zero-padded, so
    // 65000 ms gives minutes 1 and seconds text "05".
    int hours = (int)(timeInMilliSeconds / (1000*60*60));
    int minutes = (int)(timeInMilliSeconds % (1000*60*60)) / (1000*60);
    int seconds = (int) ((timeInMilliSeconds % (1000*60*60)) % (1000*60) / 1000);

    // The hours part is added only when nonzero, so tracks under an hour show just minutes and
    // seconds.
    if (hours > 0)
        totalLength = AppUtils.numberWithSuffix(hours,":");
    else
        totalLength = "";

    totalLength = AppUtils.concat(totalLength,minutes,":",AppUtils.textWithNumber((seconds < 10 ? "0" : ""),seconds));
    return totalLength;
}

    public static void preparePlayer() {
    try {
        // Expects a player that has been reset to idle; a failure is printed and playerIdle stays
        // as it was.
        mediaPlayer.setDataSource(audioUrl);
        mediaPlayer.prepare();
        playerIdle = false;
        playSeekBar.setProgress(0);
    } catch (Exception e) {
        e.printStackTrace();
    }
}

@SuppressLint("SetTextI18n")
public static void resetPlayer(MediaPlayer mediaPlayer) {
    // reset returns the player to idle, so it must go through preparePlayer before it can start
    // again.
    mediaPlayer.reset();
    playerIdle = true;
    // Removing the pending callback stops the progress loop so it does not overwrite the zeroed
    // bar and time.
    handler.removeCallbacks(progressUpdater);
    isVersePlaying=false;
    if (playLabel!=null)
        playLabel.setVisibility(View.VISIBLE);
    playSeekBar.setProgress(0);
    playButton.setBackgroundResource(R.drawable.ic_play);
    currentTimeText.setText("0:00");
}

public static void updateProgress() {
    if (mediaPlayer.isPlaying()) {
        // Position is divided by duration as a float, so 45000 of 180000 ms gives 0.25 and
        // progress 25.
        float ratio = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
        int progress = (int) (ratio * 100);
        playSeekBar.setProgress(progress);
        // The update loop re-posts itself every 150 ms only while the player is playing, so it
        // stops after a pause or reset.
        handler.postDelayed(progressUpdater, 150);
    }
}

/**
 * Created with the no-argument constructor, it uses the looper of the thread that first loads the
 * class, which the view updates in progressUpdater need to be the main thread.
 */
public static final Handler handler = new Handler();

/**
 * Calls updateProgress first, which schedules the next tick only if still playing, then writes the
 * time label, so the label gets one last update on the tick after playback ends.
 */
public static final Runnable progressUpdater = new Runnable() {
    @Override
    public void run() {
        updateProgress();
        long currentPosition = mediaPlayer.getCurrentPosition();
        String currentTime = formatTime(currentPosition);
        currentTimeText.setText(currentTime);
    }
};


}
