/*
 * Shows one verse with its translation and plays its recitation from a remote audio file. The text
 * shown depends on the saved language preference and the screen orientation, and the background
 * theme comes from saved preferences. The player, its views, the progress handler and the
 * countdown timer are all static fields, so onCreateView must bind the views before startPlayback,
 * prepareMedia, updateProgress or onPlaybackComplete touch them. A player that has finished is
 * reset to the idle state and marked with playerIdle, so the next play first calls prepareMedia to
 * load the source again.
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

import app.common.util.ui.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment150 extends Fragment {
    public View rootView;
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playLabel;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player. A reset player holds no data source, so
     * play must prepare it again and seeking is ignored.
     */
    private static boolean playerIdle = false;
    public ConstraintLayout playVerseLayout, contentLayout;
    public static SharedPreferences prefs;
    public TextView sanskritText, englishText;
    public static final Handler handler = new Handler();
    public static boolean isVersePlaying = false;
    public static CountDownTimer countDownTimer = null;
    /**
     * Each run calls updateProgress, which posts this runnable again after 150 ms only while audio
     * is playing. The loop therefore stops by itself when playback pauses, and
     * handler.removeCallbacks(progressUpdater) ends it at once.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public static String audioUrl;

    public ChapterVersesFragment150() {

    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records a fragment name in MainActivity's shared field; here the recorded name is
        // "TodayVerseFragment".
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playLabel is looked up only when the screen is not in landscape. Every later setText on
        // it is guarded by the same orientation check.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
            playLabel = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundValue = prefs.getInt("Background", 1);
        boolean isNightModeActive = prefs.getBoolean("IsNightMode", false);
        // Night mode overrides the background choice. Values 1, 2 and 3 select their matching
        // drawable and player colour, and any other value, such as 4 or 0, falls through to the
        // fourth set.
        if (isNightModeActive) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (backgroundValue == 1) {
            contentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }else if (backgroundValue == 2)
        {
            contentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }else if (backgroundValue == 3)
        {
            contentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }else{
            contentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The seek bar runs from 0 to 100, so its progress is a percentage of the track. Both
        // updateProgress and the touch seek depend on this.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F18.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selectLanguage = prefs.getInt("SelectLanguage", 1);
        // Languages 1 and 2 both show the Devanagari verse and differ only in the label and the
        // translation. Any other value shows the romanized verse with the English translation.
        // Landscape puts the verse on one line, while portrait breaks it over four lines.
        if(selectLanguage == 1 || selectLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("त्वमक्षरं परमं वेदितव्यं त्वमस्य विश्वस्य परं निधानम् | त्वमव्यय: शाश्वतधर्मगोप्ता सनातनस्त्वं पुरुषो मतो मे ||१८||");//ShlokNo:18
            } else {
                sanskritText.setText("त्वमक्षरं परमं वेदितव्यं\nत्वमस्य विश्वस्य परं निधानम् |\nत्वमव्यय: शाश्वतधर्मगोप्ता\nसनातनस्त्वं पुरुषो मतो मे ||१८||");//ShlokNo:18

            }
            if (selectLanguage == 1) {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("इस श्लोक को सुनें");//Setting listening label
                }
                englishText.setText("आप शास्त्रों द्वारा जाना जाने वाला परम सत्य है। इस पूरे ब्रह्मांड का आप ही परम शरण हैं। आप अविनाशी और पुरातन हैं। आप सनातन धर्म के संरक्षक,  पुरुषोत्तम भगवान है। ये मेरा विचार है।");//translation of ShlokNo:18
            } else if (selectLanguage == 2) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("हा श्लोक ऐका");//Setting listening label
                }
                englishText.setText("तुम्ही परम आद्य, अक्षर ज्ञेय आहात. या संपूर्ण विश्वाचे परम आश्रयस्थान तुम्ही आहात. तुम्ही अव्ययी आणि पुरातन आहात. तुम्हीच शाश्वत धर्माचे पालक, पुरुषोत्तम भगवान आहात. हे माझे मत आहे. ");//translation of ShlokNo:18
            }
        }else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("tvam akṣharaṁ paramaṁ veditavyaṁ tvam asya viśhvasya paraṁ nidhānam tvam avyayaḥ śhāśhvata-dharma-goptā sanātanas tvaṁ puruṣho mato me");//ShlokNo:18
            } else {
                sanskritText.setText("tvam akṣharaṁ paramaṁ veditavyaṁ\ntvam asya viśhvasya paraṁ nidhānam\ntvam avyayaḥ śhāśhvata-dharma-goptā\nsanātanas tvaṁ puruṣho mato me");//ShlokNo:18
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabel.setText("Play This Verse");
            }
            englishText.setText("I recognize you as the supreme imperishable being, the ultimate truth to be known by the scriptures. You are the support of all creation; you are the eternal protector of sanātan dharma (the eternal religion); and you are the everlasting Supreme Divine Personality.");//English of shlokNo:18
        }
        // The countdown starts only when no player exists yet. onPause cancels it.
        if(mediaPlayer == null) {
            countDownTimer = new ChapterElevenVerse18Timer(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing player is re-prepared here. It auto-plays only when IsAutoPlay (default
        // true) is on and currentVerse is 18.
        if(mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if(prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterElevenActivity.currentVerse == 18) {
                    startPlayback();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking is allowed while offline if audio is already playing, so it can still
                // be paused. isVersePlaying is toggled first and toggled back if
                // MediaPlayer.create returns null.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isVersePlaying = !isVersePlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    // The icon follows the toggled flag, while the actual pause or start follows
                    // the player's own isPlaying state. Pausing also removes the pending progress
                    // callback, so the seek bar stops advancing.
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isVersePlaying) {
                        if(playLabel != null) {
                            playLabel.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playLabel != null) {
                            playLabel.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // A new completion listener is set on every click. When it fires, it
                        // increments MainActivity.selectedItem and then resets the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    int selectLanguage = prefs.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1) {
                        showMessage(ChapterVersesFragment150.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectLanguage == 2) {
                        showMessage(ChapterVersesFragment150.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment150.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped when no player exists or the player is idle after a reset.
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // progress is a percentage of the track duration
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });

        return rootView;
    }
    /**
     * Sets the pause icon, starts the player and begins the progress loop. The caller must have
     * already prepared mediaPlayer. isVersePlaying is flipped rather than set to true, so the
     * result depends on its prior value.
     */
    public static void startPlayback() {
        isVersePlaying = !isVersePlaying;
        if(playLabel != null) {
            playLabel.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * Splits the time into hours, minutes and seconds, and pads only the seconds. For example,
     * 65,000 ms gives "1:05", and 3,725,000 ms gives 1 h, 2 min and 5 s, formatted as "1:2:05".
     * Hours appear only when they are nonzero.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        milliseconds %= 3600000;

        int minutes = (int) (milliseconds / 60000);
        milliseconds %= 60000;

        int seconds = (int) (milliseconds / 1000);
        String hoursStr = (hours > 0) ? hours + ":" : "";
        String minutesStr = minutes + ":";
        String secondsStr = (seconds < 10) ? "0" + seconds : "" + seconds;

        return hoursStr + minutesStr + secondsStr;
    }
    /**
     * setDataSource is accepted by MediaPlayer only in the idle state, which onPlaybackComplete's
     * reset produces. In any other state the exception is caught and printed, and playerIdle and
     * the seek bar are left unchanged. prepare() blocks the calling thread until the remote source
     * is ready.
     */
    public static void prepareMedia() {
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
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;
        if(playLabel != null) {
            playLabel.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }
    /**
     * Converts the position to a percentage of the duration. For example, 12,000 of 48,000 ms
     * gives 0.25, which becomes progress 25. The method then schedules progressUpdater, which
     * calls back here, so the loop continues only while isPlaying stays true.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int totalDuration = mediaPlayer.getDuration();
            float progress = (float) currentPosition / totalDuration;
            seekBar.setProgress((int)(progress * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }
    public static void showMessage(ChapterVersesFragment150 chapterVersesFragment, String message){
        // Shows a short Snackbar through AppUtils on this fragment's root view, passing the
        // content layout's id.
        AppUtils.showSnackbar(chapterVersesFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelCountDown();
        // Audio that is playing when the fragment pauses is reset the same way as on completion,
        // so the player is idle and must be prepared again before the next play.
        // MainActivity.selectedItem is not incremented on this path.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }
    public boolean isInternetAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // With no active network, getActiveNetwork returns null and no capabilities are found,
            // so the method returns false. The method requires a validated connection rather than
            // merely a connected one, and any exception, such as a null context, also yields
            // false.
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            return capabilities != null &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
