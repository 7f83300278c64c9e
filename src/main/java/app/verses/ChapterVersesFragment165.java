/*
 * Shows one verse, with text in the language chosen in shared preferences, and themes the screen
 * from the saved background or night mode. It plays the recitation through a single static
 * MediaPlayer. onCreateView either starts a countdown while no player exists or, when one does,
 * re-prepares it and may auto-play. The play button, seek bar touches, progressUpdater and the
 * completion listener all act on that same static state. onPlaybackComplete resets the player and
 * marks it idle, and prepareMedia must run before it can play again.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * Verse player screen. The views, player, handler and settings are static so the countdown timer
 * and the static callbacks can reach them without an instance. Each onCreateView call overwrites them with
 * the newest view.
 */
public class ChapterVersesFragment165 extends Fragment {
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText,playText,currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * One handler serves every instance for progressUpdater posts, so removeCallbacks on it stops
     * the loop whichever view started it.
     */
    public static final Handler handler = new Handler();
    public static MediaPlayer mp;
    /**
     * True after onPlaybackComplete has reset the player; a reset player needs prepareMedia before
     * it can start and is not seeked, which the click and touch handlers check.
     */
    private static boolean playerIdle = false;
    public ConstraintLayout cl;
    public static String audioUrl;
    /**
     * Mirrors the button's play or pause state; it is toggled rather than read from mp, while the
     * pause or start choice uses mp.isPlaying() directly.
     */
    public static boolean isPlaying;
    public static SharedPreferences preferences;
    /**
     * Held statically so cancelTimer, called from onPause, can stop a countdown that is still
     * pending.
     */
    public static CountDownTimer countDownTimer = null;
    public TextView eng,san;
    public ConstraintLayout playVerseLay;
    public View rootView;
    public int orientation;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        // The chapter list is hidden only when the daily verse is being shown.
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        san = rootView.findViewById(R.id.sanskritVerseText);
        eng = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playText is looked up only outside landscape, so in landscape the static field keeps
        // whatever it held before; later writes to it sit behind the same orientation test or a
        // null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLay = rootView.findViewById(R.id.playVerseLayout);

        playVerseLay =  rootView.findViewById(R.id.playVerseLayout);
        cl =  rootView.findViewById(R.id.chaptersFragmentLayout);

        // This one preferences file supplies background, night mode, language and auto-play
        // settings.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int selectedBackId = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode overrides the saved background. Background values 1 to 3 pick their own
        // drawable and player colour, and any other value falls to the fourth.
        if (isNightMode) {
            cl.setBackgroundResource(R.drawable.back_5);
            playVerseLay.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            switch (selectedBackId) {
                case 1:
                    cl.setBackgroundResource(R.drawable.back_1);
                    playVerseLay.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
                    break;
                case 2:
                    cl.setBackgroundResource(R.drawable.back_2);
                    playVerseLay.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
                    break;
                case 3:
                    cl.setBackgroundResource(R.drawable.back_3);
                    playVerseLay.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
                    break;
                default:
                    cl.setBackgroundResource(R.drawable.back_4);
                    playVerseLay.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
                    break;
            }
        }

        // Progress is kept as a percentage from 0 to 100, matching updateProgress and the seek
        // computation.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F22.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // SelectLanguage defaults to 1. Values 1 and 2 show the Devanagari verse, each with its
        // own translation and play label, while any other value shows the romanized verse with
        // English text. Landscape puts the verse on one line; portrait breaks it with a newline.
        int currentLanguage = preferences.getInt("SelectLanguage", 1);
        if (currentLanguage == 1 || currentLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                san.setText("वेदानां सामवेदोऽस्मि देवानामस्मि वासव: | इन्द्रियाणां मनश्चास्मि भूतानामस्मि चेतना ||२२||");
            else
                san.setText("वेदानां सामवेदोऽस्मि देवानामस्मि वासव: |\nइन्द्रियाणां मनश्चास्मि भूतानामस्मि चेतना ||२२||");

            if (currentLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");

                eng.setText("वेदों में मैं सामवेद हूं, देवताओं में मैं स्वर्ग का राजा इंद्र हूं, इंद्रियों में मैं मन हूं और जीवित प्राणियों में मैं चेतना हूं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");

                eng.setText("वेदांमध्ये सामवेद मी आहे, देवतांमध्ये स्वर्गाचा राजा इंद्र मी आहे, इंद्रीयांमध्ये मन मी आहे आणि प्राणिमात्रांमधील चेतना मी आहे.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                san.setText("ved\u0101n\u0101\u1e41 s\u0101ma-vedo \u2019smi dev\u0101n\u0101m asmi v\u0101sava\u1e25 indriy\u0101\u1e47\u0101\u1e41 mana\u015bh ch\u0101smi bh\u016bt\u0101n\u0101m asmi chetan\u0101");
            else
                san.setText("ved\u0101n\u0101\u1e41 s\u0101ma-vedo \u2019smi dev\u0101n\u0101m asmi v\u0101sava\u1e25\nindriy\u0101\u1e47\u0101\u1e41 mana\u015bh ch\u0101smi bh\u016bt\u0101n\u0101m asmi chetan\u0101");

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");

            eng.setText("I am the S\u0101ma Veda amongst the Vedas, and Indra amongst the celestial gods. Amongst the senses I am the mind; amongst the living beings I am consciousness.");
        }

        // No player yet: a short countdown creates it and may start auto-play
        if (mp == null) {
            // AutoPlayTimer25 gets this fragment, a 2000 ms countdown and 500 ms ticks.
            countDownTimer = new AutoPlayTimer25(this, 2000, 500);
            countDownTimer.start();
        }

        if(mp != null){
            // A player left from an earlier view is loaded and prepared again before its duration
            // is read; any exception inside prepareMedia is only printed.
            prepareMedia();
            totalDurationText.setText(formatTime(mp.getDuration()));

            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            // Auto-play defaults to on, and it starts only when currentVerse is 22.
            if (isAutoPlay && ChapterTenActivity.currentVerse == 22) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a validated network the player is only touched to pause a playing verse;
                // otherwise a snackbar is shown in the selected language instead.
                if (isNetworkAvailable(getContext()) || (mp != null && mp.isPlaying())) {
                    // The flag flips up front, and if no player can be created it flips back
                    // before returning, so the button stays as it was.
                    isPlaying = !isPlaying;
                    // The first press creates the player; after a completion reset, playerIdle
                    // makes it reload and prepare the track instead.
                    if (mp == null) mp = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) prepareMedia();

                    if (mp == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mp.getDuration()));
                    if (isPlaying) {
                        if (playText != null) playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pause or start follows the player's real state, not isPlaying; pausing also
                    // cancels the pending progress updates.
                    if (mp.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mp.pause();
                    } else {
                        mp.start();
                        updateProgress();
                    }
                    // On completion the shared MainActivity.selectedItem is advanced, then the
                    // player is reset and the button returns to play.
                    if (mp != null) mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem++;
                            onPlaybackComplete(mp);
                        }
                    });
                } else {
                    // The offline message follows the same SelectLanguage codes as the verse text.
                    int currentLanguage = preferences.getInt("SelectLanguage", 1);
                    if (currentLanguage == 1) showSnackbar(ChapterVersesFragment165.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (currentLanguage == 2) showSnackbar(ChapterVersesFragment165.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showSnackbar(ChapterVersesFragment165.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle after a reset, since it then holds
                // no prepared track.
                if (mp != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is a percentage of the track length
                            int newProgress = (mp.getDuration() / 100) * (seekBar.getProgress());
                            mp.seekTo(newProgress);
                            currentTimeText.setText(formatTime(mp.getCurrentPosition()));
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
        // Leaving the screen stops a pending countdown and, if audio is playing, resets the player
        // as completion does, so playback stops with the screen.
        cancelTimer();
        if (mp != null && mp.isPlaying()) {
            onPlaybackComplete(mp);
        }
    }
    /**
     * Starts the existing player and the progress loop and shows the pause icon; it neither
     * creates nor prepares mp, and onCreateView calls it only after finding mp non-null. It
     * toggles isPlaying rather than setting it to true.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playText != null) playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mp.start();
        updateProgress();
        if (mp != null) mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                MainActivity.selectedItem++;
                onPlaybackComplete(mp);
            }
        });
    }
    public static void cancelTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
    }
    /**
     * The snackbar is anchored to the chaptersFragmentLayout view inside the fragment's rootView.
     */
    public static void showSnackbar(ChapterVersesFragment165 fragment, String content) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, content, Snackbar.LENGTH_SHORT);
    }
    /**
     * Loads audioUrl and prepares it synchronously. On success it clears playerIdle and rewinds
     * the bar; on failure it prints the exception and leaves playerIdle as it was.
     */
    public static void prepareMedia() {
        try {
            mp.setDataSource(audioUrl);
            mp.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) { e.printStackTrace(); }
    }
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // Reset leaves the player with no data source, which is why playerIdle is set and
        // prepareMedia is needed before the next play.
        mediaPlayer.reset();
        playerIdle = true;
        // Dropping pending progressUpdater posts ends the 150 ms loop so it no longer reads the
        // reset player.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playText != null) playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }
    // Updates the seek bar and reschedules itself every 150 ms while playing
    public static void updateProgress() {
        if (mp.isPlaying()) {
            // Example: at 30000 ms of a 120000 ms track the ratio is 0.25, giving progress 25.
            // Once playback stops nothing is reposted, so the loop ends by itself.
            float progress = (float) mp.getCurrentPosition() / mp.getDuration();
            seekBar.setProgress((int) (progress * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }
    /**
     * Each run refreshes the bar first, which posts the next run while playing, and then the
     * elapsed-time label.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mp.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };
    /**
     * Splits milliseconds by integer division into hours, minutes and seconds, dropping leftover
     * milliseconds. Hours appear only when non-zero and minutes are not padded: 65000 gives 1:05,
     * 3725000 gives 1:2:05, and 0 gives 0:00.
     */
    public static String formatTime(long timeInMilliseconds) {
        int seconds, minutes;
        int hours = (int) (timeInMilliseconds / 3600000);
        int temp = (int) (timeInMilliseconds % 3600000);

        minutes = temp / 60000;
        temp = temp % 60000;

        seconds = temp / 1000;

        StringBuilder timeString = new StringBuilder();

        if (hours > 0) {
            timeString.append(hours).append(":");
        }

        timeString.append(minutes).append(":");

        if (seconds < 10) {
            timeString.append("0");
        }

        timeString.append(seconds);

        return timeString.toString();
    }
    /**
     * Returns true only when the active network's capabilities include VALIDATED. Missing
     * capabilities or any exception, such as from a null context, give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager cmg = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities cap = cmg.getNetworkCapabilities(cmg.getActiveNetwork());
            if (cap != null && cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) { e.printStackTrace(); }
        return isConnected;
    }
}
