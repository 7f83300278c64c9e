/*
 * Shows one verse: stored preferences pick the background and language, the two text views get the
 * verse laid out for the current orientation, and a play button and seek bar are wired to one
 * MediaPlayer that streams the verse audio. The player, the views it updates, the handler and the
 * progress runnable are static, so the click listener, seek listener, completion callback and
 * timer code all act on shared state. With no player yet a countdown timer is started; with one,
 * it is prepared again and, when autoplay is on and the activity's verse is 56, started. Playback
 * ends by resetting the player and marking it idle, so the next play must prepare it before
 * starting.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterEighteenFragment5 extends Fragment {

    public View root;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, totalDurationView, currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static MediaPlayer mp;
    public ConstraintLayout Playlayout, fullScreenTextLayout;
    public int orientationMode;
    public TextView text, text2;
    public static final Handler handler = new Handler();
    public static String url;
    /**
     * Each run moves the bar through updateProgress, which reposts this runnable after 150 ms only
     * while mp is playing, so the loop stops by itself once playback pauses or ends.
     */
    public static final Runnable progressUpdater = new Runnable() {
        public void run() {
            updateProgress();
            long finalTime = mp.getCurrentPosition();
            currentTimeView.setText(formatTime(finalTime));
        }
    };
    /**
     * Flipped rather than set on each press, so it must stay in step with the player's real state;
     * onPlaybackComplete forces it back to false.
     */
    public static boolean isPlaying = false;
    @SuppressLint("StaticFieldLeak")
    public static Button play;
    public static CountDownTimer timer = null;
    public static SharedPreferences pref;
    /**
     * Set after onPlaybackComplete resets the player; a reset MediaPlayer cannot start until
     * prepareMedia sets the source and prepares it again, which clears this flag.
     */
    private static boolean playerIdle = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        root = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        text = root.findViewById(R.id.sanskritVerseText);
        text2 = root.findViewById(R.id.englishVerseText);

        orientationMode = getResources().getConfiguration().orientation;
        // In landscape playTextView is not looked up and keeps whatever value the static field
        // already held, which is why later uses check it for null.
        if (orientationMode != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = root.findViewById(R.id.playTextView);

        currentTimeView = root.findViewById(R.id.currentTime);
        totalDurationView = root.findViewById(R.id.totalDuration);

        seekBar = root.findViewById(R.id.playSeekBar);

        play = root.findViewById(R.id.playVerseButton);
        Playlayout = root.findViewById(R.id.playVerseLayout);
        Playlayout = root.findViewById(R.id.playVerseLayout);
        fullScreenTextLayout = root.findViewById(R.id.chaptersFragmentLayout);

        // Initial Settings
        pref = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background values 1, 2 and 3 pick matching drawables and player colours and any other
        // value falls to the fourth; night mode overrides all of them.
        int backNumber = pref.getInt("Background", 1);
        Boolean isNightMode = pref.getBoolean("IsNightMode", false);

        if (isNightMode) {
            fullScreenTextLayout.setBackgroundResource(R.drawable.back_5);
            Playlayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else { // Set Background
            if (backNumber == 1) {
                fullScreenTextLayout.setBackgroundResource(R.drawable.back_1);
                Playlayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backNumber == 2) {
                fullScreenTextLayout.setBackgroundResource(R.drawable.back_2);
                Playlayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backNumber == 3) {
                fullScreenTextLayout.setBackgroundResource(R.drawable.back_3);
                Playlayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                fullScreenTextLayout.setBackgroundResource(R.drawable.back_4);
                Playlayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // Progress is a percentage of the track, 0 to 100; updateProgress and the seek listener
        // both convert between this scale and milliseconds.
        seekBar.setMax(100);
        url = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F56.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientationMode = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and differ only in translation and prompt;
        // any other value shows the transliteration with English.
        int locale = pref.getInt("SelectLanguage", 1);


        // Hindi or Marathi Selected
        if (locale == 1 || locale == 2) {
            String s;
            // Landscape shows the verse on one line, portrait splits it into two with a newline.
            if (orientationMode == Configuration.ORIENTATION_LANDSCAPE)
                s = "सर्वकर्माण्यपि सदा कुर्वाणो मद्व्यपाश्रय: | मत्प्रसादादवाप्नोति शाश्वतं पदमव्ययम् ||५६||";
            else
                s = "सर्वकर्माण्यपि सदा कुर्वाणो मद्व्यपाश्रय: |\n" +
                        "मत्प्रसादादवाप्नोति शाश्वतं पदमव्ययम् ||५६||";
            text.setText(s);
            if (locale == 1) {
                s = "भले ही मेरा शुद्ध भक्त सभी प्रकार के कर्म कर रहा है फिर भी मेरी शरण में, मेरी कृपा से, वह अनन्त और अविनाशी धम्म को प्राप्त करता है।";
                if (orientationMode != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
            } else {
                if (orientationMode != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                s = "माझा शुद्ध भक्त जरी सर्व प्रकारची कर्मे करीत असला तरी माझ्या आश्रयाखाली, माझ्या कृपेने त्याला शाश्वत आणि अविनाशी धामाची प्राप्ती होते.";
            }
            text2.setText(s);
        }
        // English is Selected
        else {
            if (orientationMode != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientationMode == Configuration.ORIENTATION_LANDSCAPE)
                text.setText("sarva-karmāṇy api sadā kurvāṇo mad-vyapāśhrayaḥ mat-prasādād avāpnoti śhāśhvataṁ padam avyayam");
            else
                text.setText("sarva-karmāṇy api sadā kurvāṇo mad-vyapāśhrayaḥ\n" +
                        "mat-prasādād avāpnoti śhāśhvataṁ padam avyayam");
            text2.setText("My devotees, though performing all kinds of actions, take full refuge in me. " +
                    "By my grace, they attain the eternal and imperishable abode.");
        }

        // Only the first view with no player starts the timer; a player left from an earlier view
        // is prepared again below instead.
        if (mp == null) {
            timer = new AutoPlayTimer5(this, 2000, 500);
            timer.start();
        }

        if (mp != null) {
            // prepareMedia catches any failure and returns, so playerIdle alone tells whether the
            // player can now report its duration and play.
            prepareMedia();
            if (!playerIdle)
                totalDurationView.setText(formatTime(mp.getDuration()));
            if (!playerIdle && pref.getBoolean("IsAutoPlay", true)) {
                if (ChapterEighteenActivity.globalVerse == 56)
                    startPlayback();
            }
        }


        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offline, a press is still accepted while audio is playing, so the track can be
                // paused without a network.
                if (isNetworkAvailable(getContext()) || (mp != null && mp.isPlaying())) {

                    // Flipped before it is known whether a usable player exists; the early return
                    // below flips it back so it still matches the player.
                    isPlaying = !isPlaying;
                    if (mp == null) {
                        // MediaPlayer.create returns null when the player cannot be created, which
                        // the next check handles.
                        mp = MediaPlayer.create(getContext(), Uri.parse(url));
                    } else if (playerIdle)
                        prepareMedia();
                    if (mp == null || playerIdle) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mp.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        play.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        play.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The pause or start follows the player's real state, not isPlaying; the
                    // progress callback is removed before pausing so the bar stops where it is.
                    if (mp.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mp.pause();
                    } else {
                        mp.start();
                        updateProgress();
                    }
                    if (mp != null)
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                } else {
                    // The offline message uses the same language codes as the verse text.
                    String s;
                    int locale = pref.getInt("SelectLanguage", 1);
                    if (locale == 1)
                        s = "कृपया इंटरनेट से कनेक्ट करें";
                    else if (locale == 2)
                        s = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    else
                        s = "Please Connect to Internet..";
                    showMessage(ChapterEighteenFragment5.this, s);
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mp!=null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a 90,000 ms track at progress 40 seeks to (90000 / 100) *
                            // 40 = 36,000 ms; the integer division runs first, so a 12,345 ms
                            // track moves in steps of 123 ms.
                            int playPositionInMillisecconds = (mp.getDuration() / 100) * sb.getProgress();
                            mp.seekTo(playPositionInMillisecconds);
                            currentTimeView.setText(formatTime(mp.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb.
                return false;
            }
        });
        return root;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cancelling keeps the timer from acting once the fragment is paused, and a playing track
        // is reset as if it had finished.
        cancelTimer();
        if (mp != null)
            if (mp.isPlaying()) {
                onPlaybackComplete(mp);
            }
    }

    /**
     * mp must already be prepared and non-null, since start runs before the null check; isPlaying
     * is toggled, so it is expected to be false on entry.
     */
    static public void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        play.setBackgroundResource(R.drawable.ic_pause);
        mp.start();
        updateProgress();
        if (mp != null)
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
    }


    static public void cancelTimer() {
        if (timer != null)
            timer.cancel();
    }


    // Formats as [h:]m:ss
    static public String formatTime(long millis) {
        // Example: 3,725,000 ms gives 1 hour, remainder 125,000, 2 minutes and 5 seconds, so
        // "1:2:05"; minutes are not zero-padded, seconds are.
        int hours = (int) (millis / 3600000);
        long remainder = millis % 3600000;
        // The cast applies to remainder before dividing, which fits an int since remainder is
        // below 3,600,000.
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000 / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + ((seconds < 10 ? "0" : "") + seconds);
    }

    /**
     * Assumes mp is idle after a reset; any failure in setting the source or preparing is
     * printed, and a reset player is reset again so it stays idle.
     */
    static public void prepareMedia() {
        try {
            mp.setDataSource(url);
            // prepare is synchronous, so the calling thread waits while the streamed source loads.
            mp.prepare();
            playerIdle = false;
            // A fresh preparation always starts the bar at zero.
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
            if (playerIdle)
                mp.reset();
        }
    }

    @SuppressLint("SetTextI18n")
    static public void onPlaybackComplete(MediaPlayer mp) {
        // reset drops the data source and returns the player to idle, so playerIdle is set to
        // route the next play through prepareMedia.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        play.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime(0) returns.
        currentTimeView.setText("0:00");
    }

    static public void updateProgress() {
        if (mp.isPlaying()) {
            // Example: 30,000 ms of 120,000 gives 0.25 * 100 = 25; the float cast keeps the
            // division from truncating to 0.
            seekBar.setProgress((int) (((float) mp.getCurrentPosition() / mp.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static void showMessage(ChapterEighteenFragment5 context, String message) {
        // The Snackbar is anchored in the fragment's own layout, so root must already be inflated.
        Snackbar.make(context.root.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null) {
                // Only a network with validated internet access counts
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    result = true;
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null context or no system service, leaves the result false.
            e.printStackTrace();
        }
        return result;
    }
}
