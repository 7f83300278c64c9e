/*
 * Shows one verse of chapter two, with text picked by the saved language and the screen
 * orientation, and plays its recitation streamed from a fixed URL. The player, the player views
 * and the progress loop live in static fields, so each new view of the fragment rebinds them and
 * the static methods act on whichever view was created last. The click handler and autoPlay start
 * the audio, and updateSeekBar and progressUpdater repost each other every 150 ms while it plays.
 * onPlaybackComplete resets the player and sets playerIdle, so the click handler runs prepareAudio
 * before the next start.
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
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment164 extends Fragment {

    public int orientation;
    public static MediaPlayer mediaPlayer;
    /**
     * True from a completion reset until prepareAudio succeeds; while true the player has no data
     * source, so the click handler prepares it again and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText,playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public View v;
    public TextView sanskritText, englishText;
    public ConstraintLayout playLayout, contentLayout;
    public static SharedPreferences preferences;
    /**
     * Runs progressUpdater; the same Runnable instance is posted and removed, so removeCallbacks
     * stops the whole loop.
     */
    public static final Handler handler = new Handler();
    /**
     * One tick of the progress loop: updateSeekBar reposts this runnable only while the player is
     * playing, then the elapsed-time label is refreshed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long new_time = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(new_time));
        }
    };
    /**
     * Play state as the UI sees it, flipped by the click handler and play(); the button icon and
     * prompt follow it, while start or pause follows mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        v = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When opened as the day's verse, the chapter list behind this fragment is hidden.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = v.findViewById(R.id.sanskritVerseText);
        englishText = v.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The prompt view is looked up only outside landscape, and every later write to playText
        // checks the orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = v.findViewById(R.id.playTextView);
        }
        currentTimeText = v.findViewById(R.id.currentTime);
        totalDurationText = v.findViewById(R.id.totalDuration);
        playSeekBar = v.findViewById(R.id.playSeekBar);
        playButton = v.findViewById(R.id.playVerseButton);
        playLayout = v.findViewById(R.id.playVerseLayout);
        playLayout = v.findViewById(R.id.playVerseLayout);
        contentLayout = v.findViewById(R.id.chaptersFragmentLayout);
        preferences = getContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Backgrounds 1 to 3 pick their own drawable and player colour, and any other value falls
        // back to the fourth; night mode overrides the choice entirely.
        int currentBackground = preferences.getInt("Background", 1);
        if (!preferences.getBoolean("IsNightMode", false)) {
            if (currentBackground == 1) {
                contentLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (currentBackground == 2) {
                contentLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (currentBackground == 3) {
                contentLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

            } else {
                contentLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        } else {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        // Progress is kept as a percentage of the duration, 0 to 100, by updateSeekBar and the
        // seek handler.
        playSeekBar.setMax(100);
        audioUrl="https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/ChapterTwo%2F2.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 both show the Devanagari verse, each with its own translation and
        // prompt; any other value shows the romanized verse with the English meaning. Landscape
        // joins the last two verse lines into one.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("श्रीभगवानुवाच |\nकुतस्त्वा कश्मलमिदं विषमे समुपस्थितम् | अनार्यजुष्टमस्वर्ग्यमकीर्तिकरमर्जुन ||२||");
            } else {
                sanskritText.setText("श्रीभगवानुवाच |\nकुतस्त्वा कश्मलमिदं विषमे समुपस्थितम् |\nअनार्यजुष्टमस्वर्ग्यमकीर्तिकरमर्जुन ||२||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("पुरुषोत्तम श्री भगवान ने कहा: हे अर्जुन! तुम में ऐसी अशुद्ध चीजें कैसे आईं? ये बातें ऐसे व्यक्ति को पसंद नहीं हैं" +
                        " जिन्हें जीवन के मूल्यों का ज्ञान है। ये चीजें एक आदमी को उच्च स्थिति में नहीं ले जाती हैं," +
                        " लेकिन वे उसके अपमान का कारण बनते हैं।");

            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("पुरुषोत्तम श्रीभगवान म्हणाले: हे अर्जुना! तुझ्यामध्ये अशा अशुद्ध गोष्टी कशा आल्या?" +
                        " ज्या मनुष्याला जीवनाच्या मूल्यांचे ज्ञान आहे त्याला या गोष्टी मुळीच शोभत नाही." +
                        "या गोष्टी मनुष्याला उच्चतर लोकांत जाण्यात नाही ,तर त्या त्याच्या दुष्कीर्तीला कारणीभूत  होतात.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("śhrī bhagavān uvācha\nkutastvā kaśhmalamidaṁ viṣhame samupasthitam" +
                        " anārya-juṣhṭamaswargyam akīrti-karam arjuna");
            } else {
                sanskritText.setText("śhrī bhagavān uvācha\nkutastvā kaśhmalamidaṁ viṣhame samupasthitam\n" +
                        "anārya-juṣhṭamaswargyam akīrti-karam arjuna");
            }
            englishText.setText("The Supreme Lord said: My dear Arjun, how has this delusion overcome you in this hour of peril?" +
                    " It is not befitting an honorable person. It leads not to the higher abodes, but to disgrace.");
        }
        if (mediaPlayer == null) {
            // Only onFinish matters. After 2 s it creates the player and applies the auto-play
            // setting, which defaults to true.
            countDownTimer = new ChapterTwoAutoPlayTimer2(this, 2000, 500);
            countDownTimer.start();
        }
        // A player left from an earlier view of this fragment is prepared again here, and
        // auto-play only starts it when the activity's current verse is 2.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTwoActivity.currentVerse ==2) {
                    play();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Playback streams from audioUrl, so nothing is toggled without a validated
                // network, except that a playing verse can still be paused.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped before the player is known to exist, so a failed MediaPlayer.create,
                    // which returns null, flips it back below and leaves the UI unchanged.
                    isPlaying = !isPlaying; // Toggle the play state
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    // Icon and prompt follow the new isPlaying, while the actual start or pause
                    // below follows the player's own state.
                    if (isPlaying) {
                        if (playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause); //ic_pause
                    } else {
                        if (playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play); //ic_play
                    }
                    if (mediaPlayer.isPlaying()) {
                        // Pause the audio
                        handler.removeCallbacks(progressUpdater); // Stop updating the SeekBar
                        mediaPlayer.pause();
                    } else {
                        // Start playing the audio
                        mediaPlayer.start();
                        // Starts the progress loop, which keeps reposting itself every 150 ms
                        // while the player reports playing.
                        updateSeekBar(); // Start updating the SeekBar
                    }
                    if (mediaPlayer != null) {
                        // Each completion advances MainActivity.selectedItem by one and resets the
                        // player; setting the listener again replaces the previous one.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem +1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Offline message in the saved language, with English for any value other than
                    // 1 or 2.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(VersePlayerFragment164.this,"कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VersePlayerFragment164.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment164.this,"Please Connect to Internet..");
                    }
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while the player is absent or reset, since seeking needs a
                // prepared data source.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The integer division happens first: a 123,456 ms track gives 1,234
                            // ms per step, so progress 50 seeks to 61,700 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText((formatTime(mediaPlayer.getCurrentPosition())));
                        }
                    });

                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });
        return v;
    }

    /**
     * Shows a short snackbar on the fragment's root view through AppUtils, passing the content
     * layout id.
     */
    public static void showMessage(VersePlayerFragment164 fragment, String text) {
        AppUtils.showSnackbar(fragment.v, R.id.chaptersFragmentLayout, text, Snackbar.LENGTH_SHORT);
    }

    /**
     * Starts the player and switches the UI to playing without any network check, so callers must
     * have a non-null, prepared mediaPlayer, as autoPlay and onCreateView do. It flips isPlaying
     * rather than setting it.
     */
    public static void play() {
        isPlaying = !isPlaying;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause); //ic_pause
        mediaPlayer.start();
        updateSeekBar();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem +1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Restarts the recitation from the beginning when auto-play is on and a player exists that is
     * not playing; prepareAudio runs first so a reset player gets its data source again.
     */
    public static void autoPlay(boolean autoStart) {
        if (autoStart) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareAudio();
                mediaPlayer.seekTo(0);
                play();
            }
        }
    }

    /**
     * Stops a pending auto-play countdown so it cannot create or start the player after the
     * fragment is paused.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Only acts while audio is actually playing, so a call while idle or before any player exists
     * does nothing; the progress loop then ends by itself.
     */
    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Pause the audio
            mediaPlayer.pause();
            isPlaying = false;
            if (playText != null) {
                playText.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Splits milliseconds into h:m:ss, showing hours only when non-zero and padding only the
     * seconds: 65,000 gives 1:05 and 3,725,000 gives 1:2:05.
     */
    public static String formatTime(long timeMs) {
        int hours = (int) (timeMs / (1000 * 60 * 60));
        int minutes = (int) ((timeMs % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((timeMs % (1000 * 60)) / 1000);

        String hoursString = hours > 0 ? hours + ":" : "";
        String minutesString = minutes + ":";
        String secondsString = (seconds < 10 ? "0" : "") + seconds;


        return hoursString + minutesString + secondsString;
    }

    /**
     * Gives the player the verse URL and prepares it synchronously, which blocks until enough
     * audio has been fetched; any failure is only logged and leaves playerIdle and the progress as
     * they were.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0); // Reset progress when preparing the audio
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateSeekBar() {
        // Percentage of the track played: 30,000 ms of 120,000 ms gives 25. Because it reposts
        // only while playing, the loop ends by itself once playback stops.
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts the device as online only if the active network reports a validated connection; no
     * active network, missing capabilities or any exception all give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                connected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }
}
