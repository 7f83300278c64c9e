/*
 * A single verse screen that shows one Bhagavad Gita verse and streams its recitation.
 * onCreateView picks the background, the verse text and the translation from SharedPreferences,
 * then either starts an auto-play timer or reloads an existing player. The player, the views and
 * the playback flags are static, so the static helpers (startPlayback, updateProgress,
 * prepareMedia, resetPlayer) always act on the views bound by the most recent onCreateView.
 * resetPlayer returns the player to its idle state and sets playerIdle; the next play tap calls
 * prepareMedia to reload the source before starting.
 */
package app.verses;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

import app.common.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment96 extends Fragment {
    public View rootView;
    public TextView  sanskritVerseView,englishVerseView;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer and false after a successful prepareMedia. It tells the click handler
     * that the source must be reloaded, and makes the seek bar ignore touches while nothing is
     * loaded.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static
    TextView currentTimeView,totalDurationView,playTextView;
    @SuppressLint("StaticFieldLeak")
    public static
    SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static
    Button playVerseButton;
    public static String audioUrl;
    public static final Handler handler = new Handler();
    /**
     * Runs every 150 ms while audio plays: updateProgress moves the bar and reposts this runnable,
     * then the elapsed time label is refreshed. The loop stops on its own once the player is no
     * longer playing, because updateProgress reposts only while playing.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * Mirrors the play or pause state shown on the button; the click handler and startPlayback
     * flip it rather than set it.
     */
    public static boolean isVersePlaying=false;
    public ConstraintLayout playVerseLayout,chaptersLayout;
    public static SharedPreferences preferences;
    /**
     * Kept so that onPause can cancel the auto-play countdown through cancelTimer.
     */
    public static CountDownTimer countDownTimer=null;
    public int orientation;


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName="TodayVerseFragment";
        if(MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play caption is looked up only outside landscape, so playTextView may be null or
        // left over from an earlier view, and later uses check the orientation or null first.
        if(orientation!=ORIENTATION_LANDSCAPE)
            playTextView=rootView.findViewById(R.id.playTextView);
        currentTimeView=rootView.findViewById(R.id.currentTime);
        totalDurationView=rootView.findViewById(R.id.totalDuration);
        playSeekBar=rootView.findViewById(R.id.playSeekBar);
        playVerseButton=rootView.findViewById(R.id.playVerseButton);
        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout=rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        // Night mode wins over the saved background choice; background values 1 to 3 pick their
        // own drawable and player colour, and any other value, such as 0 or 5, falls to the
        // fourth.
        if (preferences.getBoolean("IsNightMode",false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if (background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if (background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar runs from 0 to 100, so each step is one percent of the track; updateProgress and
        // the seek listener both depend on this scale.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEight%2F4.mp3?alt=media&token=YOUR_STORAGE_TOKEN";


        orientation = getResources().getConfiguration().orientation;
        int language=preferences.getInt("SelectLanguage",1);
        // Language values 1 and 2 get the Devanagari verse with their own translation and caption;
        // any other value gets the transliteration with the English translation. Landscape puts
        // the verse on one line, and portrait breaks it in two.
        if(language==1||language==2)
        {
            if(orientation==ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("अधिभूतं क्षरो भाव: पुरुषश्चाधिदैवतम् | अधियज्ञोऽहमेवात्र देहे देहभृतां वर ||४||");
            }
            else {
                sanskritVerseView.setText("अधिभूतं क्षरो भाव: पुरुषश्चाधिदैवतम् |\nअधियज्ञोऽहमेवात्र देहे देहभृतां वर ||४||");
            }
            if (language == 1) {
                if (orientation != ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseView.setText("हे देहाभृतांवर ! सदा बदलती भौतिक प्रकृति को अधिभूत कहा जाता है।" +
                        " चाँद-सूरज की तरह जिसमें देवी-देवता शामिल हैं, भगवान के महान रूप को आधिदैव कहा जाता है और " +
                        "प्रत्येक अवतार में, परमात्मा के रूप में, मैं, पुरुषोत्तम भगवान, निवास करता हू और" +
                        " मुझे अधियज्ञ (देवता के दर्शन) कहा जाता है।");
            }
            else {
                if (orientation != ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseView.setText("हे देहाभृतांवर ! निरंतर परिवर्तनशील असणाऱ्या भौतिक प्रकृतीला अधिभूत असे म्हणतात. " +
                        "चंद्र-सूर्यासारख्या देवदेवतांचा समावेश असणाऱ्या परमेश्वराच्या विराट रुपाला आधिदैव असे म्हणतात आणि" +
                        " प्रत्येक देहधारी जीवामध्ये परमात्मा रूपाने मी, पुरुषोत्तम भगवान वास करतो आणि" +
                        " मलाच अधियज्ञ असे म्हणतात.");
            }
        }
        else
        {
            if (orientation != ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if(orientation==ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("adhibhūtaṁ kṣharo bhāvaḥ puruṣhaśh chādhidaivatam adhiyajño ’ham evātra dehe deha-bhṛitāṁ vara");
            }
            else {
                sanskritVerseView.setText("adhibhūtaṁ kṣharo bhāvaḥ puruṣhaśh chādhidaivatam\nadhiyajño ’ham evātra dehe deha-bhṛitāṁ vara");
            }
            englishVerseView.setText("O best of the embodied souls, the physical manifestation that is constantly changing is called adhibhūta;" +
                    " the universal form of God, which presides over the celestial gods in this creation, is called adhidaiva;" +
                    " I, who dwell in the heart of every living being, am called Adhiyajña, or the Lord of all sacrifices.");
        }
        // With no player yet, a countdown timer is started with 2000 and 500 as its arguments
        // instead of loading audio here.
        if(mediaPlayer==null) {
            countDownTimer=new ChapterEightAutoPlayTimer4(this,2000,500);
            countDownTimer.start();
        }
        // An existing player is reloaded and the duration label filled in. Playback starts at once
        // only if auto-play is on, which it is by default, and the activity's current verse is 4.
        if(mediaPlayer!=null)
        {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if( preferences.getBoolean("IsAutoPlay",true)
                    &&ChapterEightActivity.currentVerse==4)
            {
                startPlayback();
            }
        }


        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is accepted when a validated network exists, or when audio is already
                // playing, so pausing still works offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists, so it is flipped back below if
                    // MediaPlayer.create returns null, which leaves the button state unchanged.
                    isVersePlaying = !isVersePlaying;
                    // The first tap creates the player. Later taps after a reset reload the source, which needs
                    // the player in its idle state after resetPlayer.
                    if (mediaPlayer == null)
                        mediaPlayer=MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();
                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isVersePlaying) {
                        if(playTextView!=null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else {
                        if(playTextView!=null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's own state decides between pause and start; on pause the pending
                    // progress update is removed so the bar and time label stop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    }
                    else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // On completion the selected item in MainActivity is advanced by
                                // one and the player is reset, so the next tap reloads the source
                                // through prepareMedia.
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                }
                else {
                    int language=preferences.getInt("SelectLanguage",1);
                    if(language==1)
                        showMessage(VersePlayerFragment96.this,"कृपया इंटरनेट से कनेक्ट करें");
                    else if(language==2)
                        showMessage(VersePlayerFragment96.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VersePlayerFragment96.this,"Please Connect to Internet..");

                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // each progress step is one hundredth of the track
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch and move its own thumb.
                return false;
            }
        });
        return rootView;
    }

    public static void showMessage(VersePlayerFragment96 frag, String message)
    {
        // Shows the message in a snackbar anchored to the chapters layout of this fragment's view,
        // with -1 passed as the last argument.
        AppUtils.showSnackbar(frag.rootView, R.id.chaptersFragmentLayout,message,
                -1);
    }
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if(mediaPlayer!=null&& mediaPlayer.isPlaying())
            resetPlayer(mediaPlayer);
    }
    /**
     * Called from onCreateView when auto-play applies. It flips isVersePlaying instead of setting
     * it, so it expects the flag to be false beforehand, as resetPlayer leaves it. It needs a
     * prepared, non-null mediaPlayer, because start is called before the null check.
     */
    public static void startPlayback() {
        isVersePlaying=!isVersePlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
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
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The position is divided as a float before scaling; for example, 30000 ms of a 120000
            // ms track gives 0.25, so the progress is 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }
    public static void cancelTimer()
    {
        if(countDownTimer!=null)
            countDownTimer.cancel();
    }
    /**
     * A network counts only if the system reports it as validated. With no active network the
     * capabilities are null and the result is false, and any exception is printed and also returns
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network nw = cm.getActiveNetwork();
            NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
            return actNw != null && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }

    }
    /**
     * Splits milliseconds into whole hours, minutes and seconds. For example, 75000 ms gives 0, 1
     * and 15, so no hour part is added; 3725000 ms gives 1, 2 and 5, the hour part gets a ":"
     * suffix, and the seconds get a "0" prefix because they are under 10.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String timeString = "";
        if (hours > 0) {
            timeString = AppUtils.withSuffix(hours, ":");
        }
        return AppUtils.join(timeString, minutes, ":", AppUtils.withPrefix((seconds < 10 ? "0" : ""), seconds));
    }
    /**
     * setDataSource is valid only on an idle player, such as one just reset. prepare blocks until
     * the stream is ready. Any failure is printed and leaves playerIdle as it was, so the next tap
     * tries to load again.
     */
    public static void prepareMedia()
    {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer)
    {
        // reset returns the player to its idle state, which is why playerIdle is set and why
        // prepareMedia must run before the next start. The pending progress update is removed so
        // the bar stays at 0 and does not jump back.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgressRunnable);

        isVersePlaying=false;
        if(playTextView!=null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }
}
