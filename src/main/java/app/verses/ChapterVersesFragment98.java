/*
 * Shows one verse with its translation in a fragment and plays that verse's audio from a remote
 * URL through a single MediaPlayer held in static fields. onCreateView binds the views, applies
 * the saved background and language, and either starts an auto-play timer (no player yet) or
 * re-prepares an existing player. The play button, seek bar, completion listener and onPause all
 * change the same static player, the playerIdle and isPlaying flags, and the progress loop. Once
 * reset has run, playerIdle stays true until prepareMedia reloads the source, and the button and
 * seek handlers read it to decide whether to prepare or ignore touches.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;

/**
 * Views and the player live in static fields so that the static helpers can update the screen;
 * each onCreateView binds them again to the newest inflated layout.
 */
@SuppressLint("StaticFieldLeak")
public class ChapterVersesFragment98 extends Fragment
{

    public TextView sanskritTextView,englishTextView;
    public int orientation;
    /**
     * Tracks whether the UI should show the playing state; it is toggled before the player is
     * touched and reverted if no player could be created.
     */
    public static boolean isPlaying = false;
    /**
     * Progress runs from 0 to 100, a percentage of the track's duration.
     */
    public static SeekBar playSeekBar;
    public static TextView playTextView,currentTimeView,totalDurationView;
    public static Button playVerseButton;
    public static String audioUrl;
    /**
     * Shared across fragment instances, so a new view can find a player left over from an earlier
     * one.
     */
    public static MediaPlayer mediaPlayer = null;
    /**
     * True after resetPlayer has put the player back to the idle state, where it must get its data
     * source and prepare again before it can start.
     */
    private static boolean playerIdle = false;
    public static CountDownTimer countDownTimer = null;
    /**
     * Runs progressUpdater on the thread that created this Handler, so the view updates happen
     * there.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again while audio plays, giving a
     * loop every 150 ms that stops once playback stops or the callbacks are removed.
     */
    public static final Runnable progressUpdater = new Runnable()
    {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            String elapsedTime = formatTime(currentPosition);
            currentTimeView.setText(elapsedTime);
        }
    };
    public static SharedPreferences preferences;
    /**
     * Anchors the message on the chapters layout of the given fragment's current root view.
     */
    public static void showSnackbar(ChapterVersesFragment98 fragment, String message)
    {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout),message,Snackbar.LENGTH_SHORT).show();
    }
    public View rootView;
    public ConstraintLayout chaptersLayout,playVerseLayout;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle
            savedInstanceState)
    {
        rootView=inflater.inflate(R.layout.chapter_verses_fragment,container,false);
        MainActivity.currentFragmentName="TodayVerseFragment";
        // When the today-verse flag is set, the activity's chapter list is hidden behind this
        // fragment.
        if(MainActivity.isTodayVerse==true)
        {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritTextView= rootView.findViewById(R.id.sanskritVerseText);
        englishTextView= rootView.findViewById(R.id.englishVerseText);

        // Orientation decides whether playTextView is bound and whether the verse is shown on one
        // line or two.
        orientation  = getResources().getConfiguration().orientation;

        // In landscape, playTextView is not looked up, so it keeps whatever it held before,
        // possibly null.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar= rootView.findViewById(R.id.playSeekBar);
        playVerseButton =  rootView.findViewById(R.id.playVerseButton);
        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout=rootView.findViewById(R.id.chaptersFragmentLayout);
        playSeekBar.setMax(100);
        audioUrl="https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterOne%2F3.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        // The same preference file supplies the background, night mode, language and auto-play
        // settings read below.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int Background = preferences.getInt("Background",1);
        // Night mode overrides the chosen background.
        if(preferences.getBoolean("IsNightMode",false)==true)
        {

            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else
        {
            // Values 1 to 3 pick a matching background and player color; any other value,
            // including 0 or negatives, falls through to the fourth set.
            if(Background==1)
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if(Background==2)
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if(Background==3)
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }


        orientation  = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage",1);
        // Languages 1 and 2 share the Devanagari verse and differ only in the translation and
        // label; any other value shows the transliteration and the English text.
        if (selectedLanguage == 1 || selectedLanguage == 2)
        {

            // Landscape puts the whole verse on one line; portrait splits it with a line break.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("पश्यैतां पाण्डुपुत्राणामाचार्य महतीं चमूम् । व्यूढां द्रुपदपुत्रेण तव शिष्येण धीमता ।। ३।।");
            else
                sanskritTextView.setText("पश्यैतां पाण्डुपुत्राणामाचार्य महतीं चमूम् ।\nव्यूढां द्रुपदपुत्रेण तव शिष्येण धीमता ।। ३।।");
            if (selectedLanguage == 1)
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                englishTextView.setText(" हे आचार्य! आपके बुद्धिमान्\u200c शिष्य द्रुपदपुत्र धृष्टद्युम्न द्वारा व्यूहाकार खड\u093cी की हुई पाण्डुपुत्रों की इस बड\u093cी भारी सेना को देखिए ।");
            }
            else
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishTextView.setText("दुर्योधन म्हणाला: हे आचार्य ! तुमचा बुद्धिमान शिष्य ,द्रुपदपुत्र ,याने कौशल्याने रचलेली ही विशाल पांडवसेना पहा.");
            }
        }
        else
        {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("paśhyaitāṁ pāṇḍu-putrāṇām āchārya mahatīṁ chamūm vyūḍhāṁ drupada-putreṇa tava śhiṣhyeṇa dhīmatā");
            else
                sanskritTextView.setText("paśhyaitāṁ pāṇḍu-putrāṇām āchārya mahatīṁ chamūm\nvyūḍhāṁ drupada-putreṇa tava śhiṣhyeṇa dhīmatā");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            englishTextView.setText("Duryodhan said: Respected teacher! Behold the mighty army of the sons of Pandu, so expertly arrayed for battle by your own gifted disciple, the son of Drupad.");
        }
        // With no player yet, a timer with a 2000 ms total and 500 ms ticks is started and kept so
        // onPause can cancel it.
        if(mediaPlayer==null)
        {
            countDownTimer = new ChapterOneVerse3AutoPlayTimer(ChapterVersesFragment98.this,2000,500);
            countDownTimer.start();
        }
        // An existing player from an earlier instance is reloaded and its duration shown; it
        // starts at once only if auto-play is on (default true) and the activity's current verse
        // is 3.
        if(mediaPlayer!=null)
        {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) == true && ChapterOneActivity.currentVerse == 3) {
                startPlayback();
            }
        }


        // Toggles between play and pause for the shared player, creating or re-preparing it as
        // needed.
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is required only to start; pausing audio that is already playing
                // works offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying()))
                {

                    isPlaying = !isPlaying;
                    // The first press creates the player from the URL; a player left idle by a
                    // reset is prepared again instead.
                    if (mediaPlayer == null)
                        mediaPlayer = android.media.MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();
                    // Creation can return null, for example when the stream cannot be opened, so
                    // the toggle is undone and nothing else changes.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying)
                        try {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        catch (Exception e)
                        {
                            // playTextView is not set in landscape
                        }
                    // The icon follows isPlaying, while the start or pause below follows the
                    // player's real state.
                    if (isPlaying)
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    else
                    {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes the pending progress update; starting kicks off the
                    // updateProgress loop again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // At the end of the track the activity's selectedItem counter is
                        // incremented and the player is reset to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                }
                else
                {
                    int langIndex = preferences.getInt("SelectLanguage",1);
                    if(langIndex == 1)
                    {
                        showSnackbar(ChapterVersesFragment98.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if(langIndex == 2)
                    {
                        showSnackbar(ChapterVersesFragment98.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else
                    {
                        showSnackbar(ChapterVersesFragment98.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        // Seeking is skipped when there is no player or it is idle, because an unprepared player
        // has no duration to seek in.
        playSeekBar.setOnTouchListener(new View.OnTouchListener()
        {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            int seekBarProgress = ((SeekBar) v).getProgress();
                            // Integer division drops the remainder: for a 45,678 ms track the step
                            // is 456, so progress 50 seeks to 22,800 ms.
                            int stepSize = mediaPlayer.getDuration() / 100;
                            int seekToPosition = seekBarProgress * stepSize;
                            mediaPlayer.seekTo(seekToPosition);
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            String elapsedTime = formatTime(currentPosition);
                            currentTimeView.setText(elapsedTime);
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
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            resetPlayer(mediaPlayer);
        }
    }
    /**
     * Used for auto-play; unlike the click handler, it always shows the pause icon and does no
     * network check.
     */
    public static void startPlayback() {
        // Flips rather than sets the flag, so the result depends on its value before the call.
        isPlaying = !isPlaying;
        try {
            playTextView.setVisibility(View.INVISIBLE);
        }
        catch (Exception e)
        {
            // playTextView is not set in landscape
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

            mediaPlayer.start();
            updateProgress();


        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }
    /**
     * Safe to call when no timer was started, since it checks for null first.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * Builds H:M:SS, with the hour part only when it is non-zero and only seconds zero-padded:
     * 65,000 ms gives "1:05" and 3,725,000 ms gives "1:2:05".
     */
    public static String formatTime(long timeInMillis)
    {
        int hours = (int) (timeInMillis / (1000 * 60 * 60));
        int minutes = (int) (timeInMillis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((timeInMillis % (1000 * 60)) / 1000);
        String hoursStr = hours > 0 ? hours + ":" : "";
        String minutesStr = minutes + ":";
        String secondsStr = (seconds < 10 ? "0" : "") + seconds;
        return hoursStr + minutesStr + secondsStr;
    }
    /**
     * Loads the URL and prepares it synchronously, so this call blocks until the stream is ready;
     * on failure the error is printed and playerIdle stays unchanged.
     */
    public static void prepareMedia() {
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
    public static void resetPlayer(MediaPlayer mediaPlayer)
    {
        // After reset the player is idle and must be given a data source and prepared again before
        // it can play.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        try {
            playTextView.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {
            // playTextView is not set in landscape
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }
    /**
     * Updates the bar only while audio plays, and each call schedules the next one.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position over duration as a fraction: 15,000 ms of 60,000 ms gives 0.25, shown as
            // progress 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
             playSeekBar.setProgress((int) (progress * 100));
             handler.postDelayed(progressUpdater, 150);
        }
    }
    /**
     * Counts the network as available only when the system has validated its connection.
     */
    public boolean isNetworkAvailable( Context context )
    {
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // With no active network the capabilities are null, giving false; any exception also
            // gives false.
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            return false;
        }
    }

}
