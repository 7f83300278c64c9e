/*
 * Shows one verse, with its wording chosen by the stored language and the screen orientation, and
 * plays its audio through one static MediaPlayer whose static helpers other classes can call to
 * start, pause or restart it. onCreateView styles the layout from preferences and fills in the
 * text. It then either starts a countdown timer when no player exists yet, or re-prepares the
 * existing player and may autoplay. The play button creates or re-prepares the player and toggles
 * between start and pause, while progressUpdater reposts itself every 150 ms during playback to
 * move the seek bar. Completion, or pausing the fragment while audio plays, resets the player to
 * idle, and prepareMedia has to run again before the next start.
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

import c.a.a.a.AppUtils;
import com.zalrovik.bhagavadgita.ChapterTwelveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class
ChapterVersesFragment281 extends Fragment {
    /**
     * Kept so showSnackbar can find the layout to anchor the message on.
     */
    public View rootView;
    public ConstraintLayout fragmentLayout, playLayout;
    public TextView sanskritText, englishText;
    /**
     * These views are static and rebound on every onCreateView, so the static helpers always act
     * on the most recently inflated view.
     */
    @SuppressLint("StaticFieldLeak") public static TextView currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak") public static TextView playTextView;
    @SuppressLint("StaticFieldLeak") public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak") public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true once onPlaybackComplete resets the player, and false after prepareMedia succeeds;
     * it decides whether the button must prepare again and whether seek bar touches are honoured.
     */
    private static boolean playerIdle = false;
    /**
     * Shared by all posts of progressUpdater, so removeCallbacks on it ends the progress loop.
     */
    public static final Handler handler = new Handler();
    /**
     * Mirrors the button icon; it is toggled rather than set, and the button handler flips it back
     * when the player cannot be created.
     */
    public static boolean playing = false;
    public static String audioUrl;
    public static CountDownTimer countDownTimer = null;
    public int orientation;
    public static SharedPreferences preferences;

    /**
     * Each run calls updateProgress, which reposts this runnable only while audio is playing, so
     * the loop stops on its own once playback ends.
     */
    public static final Runnable progressUpdater = new Runnable()
    {
        @Override
        public void run()
        {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            // Display time on screen
            currentTimeText.setText(formatTime(currentDuration));
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater
                .inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
        {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // playTextView is bound only in portrait, so every later use is guarded either by the same
        // orientation test or by a null check.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides any background choice, and a value other than 1, 2 or 3 falls
        // through to back_4.
        int background = preferences.getInt("Background", 1);

        if(preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(background == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if(background == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if(background == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The range 0–100 makes progress a percentage, as updateProgress and the touch listener
        // both assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwelve%2F10.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // With 1 (Hindi) or 2 (Marathi) the verse is shown in Devanagari with a translation in
        // that language; any other value gives the romanized verse and English. The default is 1.
        int language = preferences.getInt("SelectLanguage", 1);

        // In landscape both half-lines share one line; in portrait a \n splits them.
        if(language == 1 || language == 2) {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("अभ्यासेऽप्यसमर्थोऽसि मत्कर्मपरमो भव | मदर्थमपि कर्माणि कुर्वन्सिद्धिमवाप्स्यसि ||१०||");
            }
            else {
                sanskritText.setText("अभ्यासेऽप्यसमर्थोऽसि मत्कर्मपरमो भव |\nमदर्थमपि कर्माणि कुर्वन्सिद्धिमवाप्स्यसि ||१०||");
            }
            if(language == 1) {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("यदि आप भक्ति योग के नियमों का पालन करने में असमर्थ हैं, तो मेरे लिए केवल कर्म करें, क्योंकि मेरे लिए कर्म करने से आपको पूर्ण उपलब्धि (सिद्धी ) प्राप्त होगी।");
            }
            else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("जर तू भक्तियोगाच्या विधीविधानांचे पालन करण्यात असमर्थ असशील तर केवळ माझ्याकरिता कर्म कर, कारण माझ्याकरिता कर्म केल्याने तुला पूर्ण सिद्धी प्राप्त होईल.");
            }
        }
        else {
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("abhyāse ’py asamartho ’si mat-karma-paramo bhava mad-artham api karmāṇi kurvan siddhim avāpsyasi");
            }
            else {
                sanskritText.setText("abhyāse ’py asamartho ’si mat-karma-paramo bhava\nmad-artham api karmāṇi kurvan siddhim avāpsyasi");
            }
            englishText.setText("If you cannot practice remembering Me with devotion, then just try to work for Me. Thus performing devotional service to Me, you shall achieve the stage of perfection.");

        }

        // No player is created here; instead a ChapterTwelveAutoPlayTimer10 is built with this
        // fragment, 2000 and 500 and then started. onPause cancels it through cancelTimer.
        if(mediaPlayer == null) {
            countDownTimer = new ChapterTwelveAutoPlayTimer10
                    (ChapterVersesFragment281.this, 2000, 500);
            countDownTimer.start();
        }

        if(mediaPlayer != null)
        {
            // If this player is not idle, setDataSource throws IllegalStateException, which
            // prepareMedia catches and logs, so an already prepared player is kept as it is.
            prepareMedia();

            // Displaying file duration
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            // Autoplay is on by default and fires only when ChapterTwelveActivity.currentVerse is
            // 10.
            if(preferences.getBoolean("IsAutoPlay", true)
                    && ChapterTwelveActivity.currentVerse == 10) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a validated network the button still works, but only to pause audio that
                // is already playing.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;

                    if(mediaPlayer == null) {
                        // MediaPlayer.create returns a player that is already prepared, or null on
                        // failure, so a new player needs no prepareMedia.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    // Displaying file duration
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if(playing) {
                        if(playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else {
                        if(playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing also removes the pending progress update; starting calls
                    // updateProgress, which begins the repost loop.
                    if(mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    }
                    else{
                        mediaPlayer.start();

                        updateProgress();
                    }

                    if(mediaPlayer != null)
                    {
                        // The listener is set again on each click; on completion it advances
                        // MainActivity.selectedItem and then resets the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                        {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }

                }
                else {
                    // The offline message follows the same language codes as the verse text.
                    int language = preferences.getInt("SelectLanguage", 1);

                   if(language == 1){
                       showSnackbar(ChapterVersesFragment281.this, "कृपया इंटरनेट से कनेक्ट करें");
                   }
                   else if(language == 2){
                       showSnackbar(ChapterVersesFragment281.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                   }
                   else {
                       showSnackbar(ChapterVersesFragment281.this, "Please Connect to Internet..");
                   }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while the player is idle, because a reset player has no
                // duration to seek within.
                if(mediaPlayer != null && !playerIdle) {
                    final SeekBar seekBar = (SeekBar) v;

                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, e.g. 200000 ms at
                            // progress 30 gives 2000 × 30 = 60000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    @Override        public void onPause() {
        super.onPause();

        // Cancelling here stops a pending autoplay timer from firing after the fragment is no
        // longer in front.
        cancelTimer();
        if(mediaPlayer != null)
        {
            // Only a playing player is reset; a paused one stays prepared so it can resume from
            // the same position.
            if(mediaPlayer.isPlaying())
            {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Requires mediaPlayer to be non-null and prepared; playing is toggled, so it is expected to
     * be false on entry.
     */
    public static void startPlayback() {
        playing = !playing;

        if(playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);


        mediaPlayer.start();

        updateProgress();

        if(mediaPlayer != null)
        {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Runs only when asked to and the player exists but is idle. It prepares again, rewinds, then
     * starts.
     */
    public static void restartPlayback(boolean isPlay) {
        if(isPlay) {
            if(mediaPlayer != null)
            {
                if(!mediaPlayer.isPlaying()) {
                    prepareMedia();

                    // Rewinds to the start so the verse plays from the beginning after being
                    // prepared again.
                    mediaPlayer.seekTo(0);

                  startPlayback();

                }
            }
        }
    }

    public static void cancelTimer() {
        // countDownTimer stays null until onCreateView finds no player and creates a timer.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static void pausePlayback()
    {
        if(mediaPlayer != null)
        {
            if(mediaPlayer.isPlaying())
            {
                mediaPlayer.pause();
                playing = false;
                if(playTextView != null) {
                    playTextView.setVisibility(View.VISIBLE);
                }
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Minutes are not zero-padded: 3725000 ms gives hours 1, minutes 2 and seconds 5, so the
     * result is "1:2:05", while 65000 ms gives "1:05".
     */
    public static String formatTime(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";

        int hours = (int) (milliseconds / (1000 * 60 * 60));

        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);


        if(hours > 0) {
            finalTimerString = finalTimerString + hours + ":";
        }
        if(seconds < 10) {
            secondsString = "0";
        }

        return finalTimerString + minutes + ":" + secondsString + seconds;
    }

    /**
     * setDataSource is accepted only in the idle state, such as after reset. Any failure is logged
     * and swallowed, leaving the player and the seek bar as they were.
     */
    public static void prepareMedia()
    {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            // The bar is reset only after prepare succeeds; on failure it keeps its position.
            seekBar.setProgress(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer)
    {
        // reset returns the player to the idle state, which is why playerIdle is set and
        // prepareMedia must run before the next start.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;

        if(playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }

        seekBar.setProgress(0);

        playButton.setBackgroundResource(R.drawable.ic_play);

        // Matches what formatTime(0) would produce.
        currentTimeText.setText("0:00");

    }

    public static void updateProgress()
    {
        if(mediaPlayer.isPlaying()) {
            // Float division avoids truncating to zero, e.g. 45000 of 180000 ms gives 0.25 × 100 =
            // 25.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));

            // Reposting every 150 ms keeps the bar and the time text moving while audio plays.
            handler.postDelayed(progressUpdater, 150);
        }
    }
    public boolean isNetworkAvailable(Context context) {
        boolean haveConnectedWifi = false;
        try {
            final ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // With no active network the capabilities are null and the result is false; any
            // exception is logged and also gives false.
            final NetworkCapabilities network = cm.getNetworkCapabilities(cm.getActiveNetwork());

            if (network != null) {
                // A VALIDATED network is one the system has confirmed can reach the internet, and
                // it counts whether or not it is Wi-Fi.
                if (network.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                        haveConnectedWifi = true;
                    return haveConnectedWifi;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return haveConnectedWifi;
    }

    public static void showSnackbar(ChapterVersesFragment281 verseFragment, String msg) {
        // The message is anchored on this fragment's rootView, using the chaptersFragmentLayout
        // id.
        AppUtils.showSnackbar(verseFragment.rootView, R.id.chaptersFragmentLayout,
                msg, -1);
    }

}
