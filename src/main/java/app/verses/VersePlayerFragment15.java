/*
 * Shows one verse of chapter eight with its translation, themed by stored preferences, and streams
 * the verse's audio with a play button, seek bar and elapsed and total time. The player, the
 * controls and the progress loop sit in static fields, so the static helpers autoPlay,
 * prepareMedia, resetPlayer and updateProgress act on whichever view was built last. Playback
 * starts from a button tap or from autoPlay. updateProgress then re-posts progressUpdater every
 * 150 ms while audio plays. Completion or onPause calls resetPlayer, which leaves the player idle
 * until prepareMedia loads the url again.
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

import app.common.util.helper.AppUtils;
import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment15 extends Fragment {

    public int orientation;
    public View rootView;
    public TextView sanskritText;
    public TextView englishText;
    public static SharedPreferences prefs;
    public ConstraintLayout backgroundLayout, playLayout;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, playLabel, durationText;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has emptied the player, and false again once prepareMedia loads it;
     * the tap handler reloads when it is true, and the seek bar ignores touches while it is.
     */
    private static boolean playerIdle = false;

    public static String audioUrl;

    public final static Handler handler = new Handler();

    /**
     * Each run refreshes the bar through updateProgress, which queues this runnable again only
     * while audio plays, so the loop ends by itself on pause or stop; it reads mediaPlayer
     * directly, so it must only be queued once a player exists.
     */
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long startTime = mediaPlayer.getCurrentPosition();

            currentTimeText.setText(formatTime(startTime));
        }
    };

    /**
     * Holds the button's intended state and is flipped before the player is touched; the tap
     * handler flips it back when no player could be created.
     */
    public static boolean playing = false;

    public static CountDownTimer countDownTimer = null;

    public VersePlayerFragment15() {
        // Required empty public constructor
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment,container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = this.getResources().getConfiguration().orientation;

        // The label is looked up only outside landscape; every later use either sits under the
        // same orientation test or checks for null.
        if(orientation!= Configuration.ORIENTATION_LANDSCAPE)
        playLabel = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        durationText = rootView.findViewById(R.id.totalDuration);

        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);

        playLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = prefs.getInt("Background",1);
        // Night mode wins over the stored background; otherwise 1, 2 and 3 each pick their own
        // drawable and player colour, and any other value falls to the fourth set.
        if(prefs.getBoolean("IsNightMode",false)){
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else {
            //noinspection deprecation
            if (background == 1) {
                backgroundLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                backgroundLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                backgroundLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }else{
                backgroundLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The bar runs on a 0 to 100 percentage scale, which both updateProgress and the seek code
        // assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEight%2F23.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = this.getResources().getConfiguration().orientation;

        int selectLanguage = prefs.getInt("SelectLanguage", 1);

        // Values 1 and 2 share the Devanagari verse and differ only in the meaning text and play
        // label; any other value shows the romanized verse with English.
        if(selectLanguage==1 || selectLanguage==2) {
            // Landscape puts both halves of the verse on one line, while portrait breaks them with
            // a newline.
            if(orientation==Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("यत्र काले त्वनावृत्तिमावृत्तिं चैव योगिन: | " +
                        "प्रयाता यान्ति तं कालं वक्ष्यामि भरतर्षभ ||२३||");
            else
                sanskritText.setText("यत्र काले त्वनावृत्तिमावृत्तिं चैव योगिन: |\n" +
                    "प्रयाता यान्ति तं कालं वक्ष्यामि भरतर्षभ ||२३||");

            englishText.setText(selectLanguage ==1 ? "हे भारत श्रेष्ठ! अब, मैं तुम्हें उन अलग-अलग समयों के बारे में बताना चाहूंगा जिनमें योगी व्यक्ति ने इस दुनिया को छोड़ दिया होगा, मैं तुम्हे बताऊंगा कि वह वापस आता है या नहीं।" :
                    "हे भरतश्रेष्ठा ! आता ज्या वेगवेगळ्या काळी योग्याने या जगतातून प्रयाण केले असता, तो परतून येतो अथवा येत नाही, याचे मी तुला वर्णन करतो. ");

            if(orientation!= Configuration.ORIENTATION_LANDSCAPE)
            //noinspection ConstantConditions
            playLabel.setText(selectLanguage ==1 ? "इस श्लोक को सुनें" : "हा श्लोक ऐका");

        }else{
            if(orientation==Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("yatra kāle tvanāvṛittim āvṛittiṁ chaiva yoginaḥ " +
                    "prayātā yānti taṁ kālaṁ vakṣhyāmi bharatarṣhabha");
            else
                sanskritText.setText("yatra kāle tvanāvṛittim āvṛittiṁ chaiva yoginaḥ\n" +
                        "prayātā yānti taṁ kālaṁ vakṣhyāmi bharatarṣhabha");

            englishText.setText("I shall now describe to you the different paths of passing away from this world, O best of the Bharatas, one of which leads to liberation and the other leads to rebirth.");

            if(orientation!= Configuration.ORIENTATION_LANDSCAPE)
            //noinspection ConstantConditions
           playLabel.setText("Play This Verse");
        }

        // With no player yet, a CountDownTimer of 2000 ms with 500 ms ticks is started; what it
        // does on tick and finish belongs to ChapterEightVerse23AutoPlayTimer.
        if(mediaPlayer == null) {
            countDownTimer = new ChapterEightVerse23AutoPlayTimer(VersePlayerFragment15.this, 2000, 500);
            countDownTimer.start();
        }

        // A player left from an earlier view is loaded again with this verse's url before its
        // duration is shown.
        if(mediaPlayer!=null) {
            prepareMedia();
            durationText.setText(formatTime(mediaPlayer.getDuration()));

            // Auto-play is on unless turned off in preferences. It runs only when
            // ChapterEightActivity.currentVerse is 23.
            if (prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterEightActivity.currentVerse == 23) {
                    autoPlay();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps still pass when audio is already playing, so the user can pause
                // without a connection.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    // MediaPlayer.create prepares the stream before it returns and gives null on
                    // failure; that case undoes the toggle and leaves the controls unchanged.
                    if(mediaPlayer==null){
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    durationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if(playLabel!=null)
                            playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playLabel!=null)
                            playLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's actual state decides the action, and the pending progress
                    // update is removed on pause so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // On finish, MainActivity.selectedItem is advanced by one and the
                                // player is emptied, so the next tap goes through prepareMedia.
                                MainActivity.selectedItem += 1;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                }else{
                    // The connection message follows the same language setting as the verse text.
                    int select = prefs.getInt("SelectLanguage", 1);
                    if(select==1)
                        showSnackbar(VersePlayerFragment15.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if(select==2)
                        showSnackbar(VersePlayerFragment15.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(VersePlayerFragment15.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches on an idle or missing player are ignored, so seekTo only ever runs on a
                // prepared player.
                if(mediaPlayer!=null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided before multiplying, so with a 61234 ms track
                            // at progress 50 the seek goes to 612 * 50 = 30600 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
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

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled first, and a playing player is emptied, so no audio or progress
        // loop outlives the visible fragment.
        cancelTimer();
        if(mediaPlayer!=null && mediaPlayer.isPlaying()){
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Assumes mediaPlayer is already prepared and playButton is found; it flips playing rather
     * than setting it, matching the tap handler's toggle.
     */
    public static void autoPlay(){
        playing=!playing;
        if(playLabel!=null)
            playLabel.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem += 1;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * For 3723000 ms this gives hours 1, minutes 2 and seconds 3. The hours part is used only when
     * above zero, so short clips show minutes and seconds alone.
     */
    public static String formatTime(long timeInMillis) {
        int hours = (int) (timeInMillis / (1000 * 60 * 60));
        int minutes = (int) ((timeInMillis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((timeInMillis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        String time;
        if (hours > 0) {
            time = AppUtils.numberWithSeparator(hours, ":");
        } else {
            time = "";
        }
        String secondsText;
        // Seconds below 10 get a leading 0, so 65000 ms gives minutes 1 and seconds text from 5
        // with the 0 prefix.
        if (seconds < 10) {
            secondsText = AppUtils.numberWithPrefix("0", seconds);
        } else {
            secondsText = AppUtils.numberWithPrefix("", seconds);
        }
        time = AppUtils.joinParts(time, minutes, ":", secondsText);
        return time;
    }

    /**
     * Progress goes back to 0 after loading. prepare() blocks the calling thread, and any failure
     * is only printed.
     */
    public static void prepareMedia() {
        try {
            // setDataSource is only accepted on an empty player, which a fresh reset from
            // resetPlayer provides.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // After reset the player has no source, so every later play has to go through
        // prepareMedia.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if(playLabel!=null)
            playLabel.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The ratio is taken as a float, so a position of 15000 ms in a 60000 ms track sets
            // progress to 25.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns false when there is no active network, when it lacks the internet capability, or
     * when the lookup throws.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
                isConnected = true;

        } catch (Exception e){
            e.printStackTrace();
        }
        return isConnected;
    }

    public static void showSnackbar(VersePlayerFragment15 fragment, String message) {
        // The snackbar is anchored through the fragment's own root view, so the fragment must have
        // built its view before this is called.
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

}
