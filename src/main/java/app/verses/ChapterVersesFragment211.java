/*
 * Shows one verse in Sanskrit with a Hindi, Marathi or English rendering chosen from saved
 * preferences, and plays its recitation from a remote audio URL. onCreateView inflates and themes
 * the layout, fills in the texts, then wires up the play button and the seek bar. One static
 * MediaPlayer, Handler and set of static views are shared with the static helpers. Playback runs
 * from a button press or autoPlay into start and then updateSeekBar, which reposts updateProgress
 * every 150 ms while playing. Completion or onPause calls resetPlayer, which marks the player
 * idle, so the next press must run prepareMediaPlayer first.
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

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment211 extends Fragment {

    public View rootView;
    public TextView sanskritVerseText, verseText;
    /**
     * Static so that the static updateProgress, updateSeekBar and resetPlayer all post and remove
     * callbacks on the same handler, which is bound to the thread that loads the class.
     */
    public static final Handler handler = new Handler();
    public ConstraintLayout chaptersLayout, playerLayout;
    public int orientation;
    /**
     * One player is shared by every instance and the static helpers; it stays null until the first
     * play press creates it, and it is kept after resetPlayer so later presses reuse it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer and cleared by prepareMediaPlayer; while it is true, seek-bar touches are
     * ignored and a play press prepares the player before starting it.
     */
    private static boolean playerIdle = false;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Flipped on each play press and by autoPlay, and it picks the pause or play icon; resetPlayer
     * sets it back to false.
     */
    public static boolean playing = false;
    public static String verseUrl;


    /**
     * Running this calls updateSeekBar, which posts it again 150 ms later while audio plays, so
     * the bar and the time label keep refreshing until a pause or reset removes the callback.
     */
    public static final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long mCurrentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(mCurrentPosition));
        }
    };


    public static SharedPreferences preferences;
    /**
     * Created only when no player exists at view creation; cancelTimer stops it.
     */
    public static CountDownTimer autoPlayTimer = null;

    public static void showMessage(ChapterVersesFragment211 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // In today's-verse mode the activity's chapter list is hidden while this fragment is
        // shown.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        verseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playText is looked up only outside landscape, and each later use repeats the orientation
        // check or tests it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playerLayout = rootView.findViewById(R.id.playVerseLayout);
        playerLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Background values 1 to 3 each pick their own drawable and player colour, and any other
        // value falls to the fourth theme; night mode overrides all of them.
        int mBackGroundImage = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false))//night mode is true then set night background
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (mBackGroundImage == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (mBackGroundImage == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (mBackGroundImage == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress runs from 0 to 100 as a percentage of the track, which both updateSeekBar and
        // the seek handler rely on.
        playSeekBar.setMax(100);

        verseUrl =  "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/ChapterSix%2F43.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        int language = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 both show the Devanagari verse, and any other value uses the
        // transliteration with English. Landscape keeps the verse on one line, while portrait
        // breaks it after the first half.
        if (language == 1 || language == 2)//Hindi or Marathi
        {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("तत्र तं बुद्धिसंयोगं लभते पौर्वदेहिकम् | यतते च ततो भूय: संसिद्धौ कुरुनन्दन ||४३||");
            } else {
                sanskritVerseText.setText("तत्र तं बुद्धिसंयोगं लभते पौर्वदेहिकम् |\nयतते च ततो भूय: संसिद्धौ कुरुनन्दन ||४३||");
            }

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                verseText.setText("हे कुरुनंदन! इस तरह पैदा होने पर, वह अपने पूर्वजों की दिव्य चेतना को पुनर्जीवित करता है और परिपूर्ण पूर्ति के लिए फिर से प्रयास करता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                verseText.setText("हे कुरुनंदन ! असा जन्म मिळाल्यावर तो आपल्या पूर्वजन्माच्या दिव्य चेतनेचे पुनरुज्जीवन करतो आणि परिपूर्ण सिद्धी प्राप्त करण्यासाठी पुन्हा प्रयत्न करतो.");
            }

        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("tatra taṁ buddhi-sanyogaṁ labhate paurva-dehikam yatate cha tato bhūyaḥ sansiddhau kuru-nandana");
            else
                sanskritVerseText.setText("tatra taṁ buddhi-sanyogaṁ labhate paurva-dehikam\nyatate cha tato bhūyaḥ sansiddhau kuru-nandana");

            verseText.setText("On taking such a birth, O descendant of Kurus, they reawaken the wisdom of their previous lives, " +
                    "and strive even harder toward perfection in Yog.");
        }


        // With no player yet, a timer is started with a 2000 ms total and 500 ms ticks.
        if (mediaPlayer == null) {
            autoPlayTimer = new AutoPlayTimer43(this, 2000, 500);
            autoPlayTimer.start();
        }

        // An existing player gets its source set and prepared again. It then starts by itself only
        // if auto play is on (the default) and the activity's current verse is 43.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true))//auto play
            {
                if (ChapterSixActivity.currentVerse == 43)
                    autoPlay();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A press goes ahead when the active network is validated, or when audio is
                // already playing so it can still be paused offline; otherwise a message in the
                // selected language is shown.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying()))
                {
                    // The flag is flipped first, and if the player still could not be created it
                    // is flipped back so the icon state stays consistent.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(verseUrl));
                    } else if (playerIdle)
                        prepareMediaPlayer();

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing){
                        if (playText!=null)
                            playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }else {
                        if (playText!=null)
                            playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's real state, not the flag, decides between pause and start;
                    // pausing removes the pending progress callback, so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateProgress);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }

                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                // When the track ends, the activity's selected item moves on by
                                // one and the player returns to its idle, play-icon state.
                                MainActivity.selectedItem +=1 ;
                                resetPlayer(player);
                            }
                        });
                }
                else{
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if(selectedLanguage==1)
                        showMessage(ChapterVersesFragment211.this,"कृपया इंटरनेट से कनेक्ट करें");
                    else if (selectedLanguage==2)
                        showMessage(ChapterVersesFragment211.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment211.this,"Please Connect to Internet..");
                }



            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped when there is no player or it has been reset and has no
                // source. Returning false lets the SeekBar still handle the touch itself.
                if (mediaPlayer != null && !playerIdle) {

                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The position is the duration divided by 100 in whole milliseconds,
                            // times the percent progress; a 180000 ms track at progress 50 gives
                            // 1800 × 50 = 90000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });

        return rootView;
    }

    /**
     * Assumes the player is already prepared and the static views are bound. It flips the flag,
     * shows the pause icon and sets the same completion behaviour as a manual press.
     */
    public static void autoPlay() {
        playing = !playing;
        if (playText!=null)
            playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();

        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    MainActivity.selectedItem +=1 ;
                    resetPlayer(player);
                }
            });
    }

    public static void cancelTimer() {
        if (autoPlayTimer !=null)
            autoPlayTimer.cancel();
    }

    /**
     * Splits milliseconds into hours, minutes and zero-padded seconds, and drops the hour part
     * when it is zero. For example, 3725000 ms leaves 125000 after one hour, giving "1:2:05", and
     * 65000 ms gives "1:05".
     */
    public static String formatTime(long mCurrentPosition) {

        int hours = (int) (mCurrentPosition / (60 * 60 * 1000L));
        long remaining = mCurrentPosition % (60 * 60 * 1000L);

        int minutes = (int) remaining / (60 * 1000);
        int seconds = (int) (remaining % (60 * 1000L) / 1000L);

        String hoursString = hours > 0 ? hours + ":" : "";
        String secondsString = (seconds < 10 ? "0" : "") + seconds;
        return hoursString + minutes + ":" + secondsString;
    }

    /**
     * setDataSource needs the player in its idle state, as after resetPlayer, and prepare blocks
     * until the audio is ready. Only when both succeed are the idle flag cleared and the bar
     * rewound; a failure is printed and leaves the state unchanged.
     */
    public static void prepareMediaPlayer() {

        try {

            mediaPlayer.setDataSource(verseUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the player to idle and the screen to its starting state: progress updates are
     * removed, the play icon and label are shown, and the bar and time go back to zero.
     * prepareMediaPlayer must run before the player can start again.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgress);
        playing = false;
        if (playText!=null)
            playText.setVisibility(View.VISIBLE);

        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Progress is the played fraction times 100, so 45000 ms of a 180000 ms track gives 25.
     * Nothing is posted while paused, which ends the update loop.
     */
    public static void updateSeekBar() {
        if (mediaPlayer.isPlaying()) {
            float position = (float) mediaPlayer.getCurrentPosition()
                    / (float) mediaPlayer.getDuration();
            playSeekBar.setProgress((int) (position * 100));
            handler.postDelayed(updateProgress, 150L);
        }
    }

    /**
     * True only when the active network reports validated internet access; any exception from the
     * lookup is printed and the result stays false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    /**
     * Leaving the screen cancels the pending timer and, if audio is playing, resets the player so
     * playback stops with the fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayer(mediaPlayer);
    }


}
