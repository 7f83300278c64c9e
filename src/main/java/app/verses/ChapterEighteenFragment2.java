/*
 * Shows one verse in the language chosen in preferences and plays its recitation from a remote
 * audio file. onCreateView binds the views, applies the background theme and fills the texts. It
 * then either starts a short delay timer, when no player exists yet, or reloads the static player
 * kept from an earlier view. The play button, the seek bar listener, progressUpdater and the
 * static helpers all share the static player, views and flags, so each acts on whichever layout
 * was inflated last. playerIdle marks a player that was reset and must go through prepareAudio
 * before it can start again.
 */
package app.verses;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

import app.helpers.CommonHelpers;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Verse screen whose player state and views are static, so the timer and the static helpers below
 * can reach them. Each run of onCreateView rebinds the static views to the newly inflated layout.
 */
public class ChapterEighteenFragment2 extends Fragment {

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText, totalDurationText, currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public ConstraintLayout playerLayout, chaptersLayout;

    public TextView sanskritText, englishText;

    /**
     * True while the screen shows the pause icon; the play button and autoPlay flip it, and
     * pauseAudio and onPlaybackComplete clear it.
     */
    public static boolean isPlaying = false;
    public View rootView;
    /**
     * Shared by updateProgress, which posts progressUpdater on it, and by the pause and completion
     * paths, which remove that callback to stop the loop.
     */
    public static final Handler handler = new Handler();
    /**
     * Only set when onCreateView starts the delay timer; cancelTimer stops it.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * Static so that it outlives one view: a later onCreateView finds it non-null and reloads it
     * instead of waiting on the timer.
     */
    public static MediaPlayer player;
    /**
     * Set by onPlaybackComplete after reset and cleared by a successful prepareAudio; while true
     * the seek bar ignores touches and the play button loads the audio again first.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public int orientation;
    public static SharedPreferences prefs;

    // Moves the seek bar and the elapsed time along while audio plays
    public static final Runnable progressUpdater = new Runnable() {
        public void run() {
            // updateProgress posts this runnable again 150 ms later while the player is playing,
            // so the two form a loop that ends once playback stops or the callback is removed.
            updateProgress();

            long currentPosition = player.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When MainActivity reports that today's verse is showing, its chapter list is made
        // invisible.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The play label is only looked up in portrait; in landscape the static field keeps
        // whatever it held, which is why every later use checks orientation or null.
        if (orientation != ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);

        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playerLayout = rootView.findViewById(R.id.playVerseLayout);

        playerLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int globalBackground = prefs.getInt("Background", 1);

        // Night mode wins over the stored background; otherwise Background 1, 2 or 3 picks the
        // matching drawable and player colour, and any other value falls to the fourth.
        if(prefs.getBoolean("IsNightMode", false))
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else {
            if (globalBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (globalBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (globalBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }


        // The bar works in percent, 0 to 100, both in updateProgress and in the seek listener.
        seekBar.setMax(100);
        
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterEighteen%2F74.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int language = prefs.getInt("SelectLanguage", 1);
        // 1 - Hindi, 2 - Marathi, anything else - English
        if (language != 1 && language != 2) {
            // English
           if (orientation != ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");
            // Landscape keeps the verse body on one line after the speaker line; portrait breaks
            // it into two.
            if (orientation == ORIENTATION_LANDSCAPE)
                sanskritText.setText("sañjaya uvācha\nity ahaṁ vāsudevasya pārthasya cha mahātmanaḥ saṁvādam imam aśhrauṣham adbhutaṁ roma-harṣhaṇam");
             else
                sanskritText.setText("sañjaya uvācha\nity ahaṁ vāsudevasya pārthasya cha mahātmanaḥ\nsaṁvādam imam aśhrauṣham adbhutaṁ roma-harṣhaṇam");
            englishText.setText("Sanjay said: Thus, have I heard this wonderful conversation between Shree Krishna, the son of Vasudev, and Arjun, the noble-hearted son of Pritha. So thrilling is the message that my hair is standing on end.");
        } else {
            // Hindi and Marathi both show the verse in Devanagari; only the label and the
            // translation differ below.
            if (orientation == ORIENTATION_LANDSCAPE)
                sanskritText.setText("सञ्जय उवाच |\nइत्यहं वासुदेवस्य पार्थस्य च महात्मन: | संवादमिममश्रौषमद्भुतं रोमहर्षणम् ||७४||");
             else
                sanskritText.setText("सञ्जय उवाच |\nइत्यहं वासुदेवस्य पार्थस्य च महात्मन: |\nसंवादमिममश्रौषमद्भुतं रोमहर्षणम् ||७४||");
            if (language == 1) {
                // Hindi
                if (orientation != ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");
                englishText.setText("संजय ने कहा, इस प्रकार भगवान कृष्ण और अर्जुन मैंने इन दोनों महात्माओं के बीच संवाद सुना। यह संवाद बेहद अद्भुत और रोमांचकारी है।");
            } else {
                // Marathi
                if (orientation != ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");
                englishText.setText("संजय म्हणाला, याप्रमाणे श्रीकृष्ण आणि अर्जुन या दोन महात्म्यांचा संवाद मी ऐकला. हा संवाद अत्यंत अद्भुत आणि रोमांचकारी आहे. ");
            }
        }

        // With no player yet, loading waits for ChapterEighteenAutoPlayTimer5, built with 2000 ms
        // and a 500 ms interval and kept so onPause can cancel it.
        if (player == null)
            (countDownTimer = new ChapterEighteenAutoPlayTimer5(this, 2000, 500)).start();

        if(player!=null)
        {
            // A player left from an earlier view is loaded again and its duration shown; it only
            // starts by itself when IsAutoPlay (default true) is on and the activity's globalVerse
            // is 74.
            prepareAudio();
            long finalTime = player.getDuration();
            totalDurationText.setText(formatTime(finalTime));

            if(prefs.getBoolean("IsAutoPlay", true))
            {
                if(ChapterEighteenActivity.globalVerse==74)
                    autoPlay();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Offline, a tap is still allowed while audio is playing, so the user can always
                // pause.
                if (isInternetConnected(getContext()) || (player != null && player.isPlaying())) {
                    // The flag flips before the player exists; if MediaPlayer.create returns null
                    // the flip is undone and nothing else changes.
                    isPlaying = !isPlaying;
                    if (player == null) {
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                        if (player == null) {
                            isPlaying = !isPlaying;
                            return;
                        }
                    } else if (playerIdle) {
                        // After onPlaybackComplete has reset the player, the source must be loaded
                        // again before start.
                        prepareAudio();
                    }

                    totalDurationText.setText(formatTime(player.getDuration()));

                    if (isPlaying) {
                        if (playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's own state decides between pause and start, while the icon
                    // follows isPlaying; pausing also stops the progress loop.
                    if (player.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        player.pause();
                    } else {
                        player.start();
                        updateProgress();
                    }

                    if (player != null) {
                        // A completion listener is set on every tap; when audio ends it increments
                        // MainActivity.selectedItem and resets the player to idle.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The message language follows the same setting: 1 Hindi, 2 Marathi, anything
                    // else English.
                    int language = prefs.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        // Hindi
                        showMessage(ChapterEighteenFragment2.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        // Marathi
                        showMessage(ChapterEighteenFragment2.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        // English
                        showMessage(ChapterEighteenFragment2.this,"Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored until a prepared player exists, and returning false lets the
                // bar handle the touch itself.
                if (player != null && !playerIdle) {
                    SeekBar seekbar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekbar.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = seekbar.getProgress();
                            // The duration is cut into hundredths to match the percent scale:
                            // 183,000 ms gives 1,830 ms per step, so progress 50 seeks to 91,500
                            // ms.
                            int duration = player.getDuration() / 100;
                            int newPosition = progress * duration;
                            player.seekTo(newPosition);
                            long currentPosition = player.getCurrentPosition();
                            currentTimeText.setText(formatTime(currentPosition));
                        }
                    });
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels the pending timer and, if audio is playing, resets the player
        // fully rather than pausing it.
        cancelTimer();
        if (player != null && player.isPlaying()) {
            onPlaybackComplete(player);
        }
    }

    /**
     * The message is shown through CommonHelpers on this fragment's root view, anchored to the
     * chapters layout id.
     */
    public static void showMessage(ChapterEighteenFragment2 frag, String msg) {

    CommonHelpers.showLayoutMessage(frag.rootView, R.id.chaptersFragmentLayout, msg, Snackbar.LENGTH_SHORT);
}

    public static void autoPlay() {
        // Toggles rather than sets, so it expects isPlaying to be false and a player already
        // loaded; it mirrors the start branch of the play button.
        isPlaying = !isPlaying;
        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        player.start();
        updateProgress();

        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

   public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Does nothing unless audio is playing; unlike onPlaybackComplete it keeps the position and
     * the loaded source.
     */
    public static void pauseAudio() {
        if (player != null && player.isPlaying()) {
            player.pause();
            isPlaying = false;
            if (playText != null)
                playText.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    public static String formatTime(long milliseconds) {
        // Splits the time into whole hours, minutes and seconds: 3,725,000 ms gives 1 hour, 2
        // minutes and 5 seconds. The hour part is added only when above zero, seconds below 10 get
        // a leading zero, and minutes are never padded.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        long remainingMillis = milliseconds % (1000 * 60 * 60);
        int minutes = (int) (remainingMillis / (1000 * 60));
        long remainingMillis2 = remainingMillis % (1000 * 60);
        int seconds = (int) (remainingMillis2 / 1000);

        return CommonHelpers.concat(hours > 0 ? CommonHelpers.withSuffix(hours, ":") : "", minutes, ":", CommonHelpers.withPrefix((seconds < 10 ? "0" : ""), seconds));
    }

    public static void prepareAudio() {
        try {
            // Progress is cleared once loading succeeds. Any load failure is only printed, and the
            // player and progress are left as they are.
            player.setDataSource(audioUrl);
            // prepare is the synchronous form, so this call waits until the remote file is loaded.
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the MediaPlayer to its idle state and drops the data source, so playerIdle
        // records that prepareAudio is needed before the next start.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // When the player is not playing nothing is posted, which ends the progressUpdater loop.
        if (player.isPlaying()) {
            // Position over duration as a percent: 45,000 ms of 180,000 ms gives 25.
            int progress = (int) (((float) player.getCurrentPosition() / player.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isInternetConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Only a network the system has validated counts; no active network, null capabilities
            // or any exception gives false.
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
