/*
 * Shows one verse in the script and translation picked by a stored language setting, themes the
 * screen from stored background and night-mode settings, and plays the verse's streamed audio with
 * a play button and seek bar. The player, the control views, the playing and playerIdle flags and
 * the progress Handler are static, so the static methods such as startPlayback, pausePlayback,
 * restartPlayback and resetPlayer can be called without an instance and act on the views of the
 * most recently created view. onCreateView binds the views and either starts a timer when no
 * player exists yet or prepares the existing player again and may auto-play. While audio plays,
 * progressUpdater and updateProgress reschedule each other every 150 ms; completion or onPause
 * resets the player to idle, and prepareMedia must run before it can play again.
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

import app.common.text.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVerseFragment6 extends Fragment {

    /**
     * Static, so each new onCreateView overwrites these and the static methods work on whichever
     * views were bound last.
     */
    public static TextView totalDurationView, currentTimeView, playTextView;
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public int orientation;
    public static MediaPlayer mediaPlayer;
    /**
     * Set after resetPlayer has called reset(), which leaves the player with no data source;
     * prepareMedia clears it. The tap and seek listeners check it before using the player.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    public static String audioUrl;
    public TextView sanskritTextView, englishTextView;
    public ConstraintLayout playVerseLayout,  mainLayout;
    public static SharedPreferences preferences;
    /**
     * updateProgress posts this runnable again only while the player is playing, so the 150 ms
     * loop ends by itself after a pause; each run also refreshes the elapsed-time label.
     * mediaPlayer must be non-null when it runs.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    public View rootView;
    /**
     * The state the controls show: flipped by taps and startPlayback, cleared by pausePlayback and
     * resetPlayer.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records this fragment's name in a static field of MainActivity.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // With the today's-verse flag set, the chapter list is hidden behind this fragment.
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // playTextView is bound only in portrait; in landscape the static field keeps whatever an
        // earlier instance stored, or null, which is why later uses check for null or for
        // orientation.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);

        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        mainLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Missing keys fall back to background 1, day mode, language 1 and auto-play on.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // set background according to Mode and Current BackGround
        if(isNightMode) {
            mainLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else{
            // Backgrounds 1 to 3 have their own drawable and player colour; every other stored
            // value, 4 or not, takes the fourth.
            if (background == 1) {
                mainLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                mainLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3){
                mainLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else{
                mainLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress is a percentage of the track: 50 on a 90 000 ms track stands for 45 000 ms.
        seekBar.setMax(100); // progress range from 0 to 100

        // The verse number names the audio file and is compared with
        // ChapterTwoActivity.currentVerse before auto-play.
        String chapterVerse = String.valueOf(68);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F" + chapterVerse + ".mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        int languageChoice = preferences.getInt("SelectLanguage", 1);
        orientation = getResources().getConfiguration().orientation;

        // Hindi (1) or Marathi (2) shows the Devanagari verse, anything else the English version
        if (languageChoice == 1 || languageChoice == 2) {
            // Landscape shows the verse on one line; portrait splits it in two with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText
                        ("तस्माद्यस्य महाबाहो निगृहीतानि सर्वश: | इन्द्रियाणीन्द्रियार्थेभ्यस्तस्य प्रज्ञा प्रतिष्ठिता||६८||");
            else
                sanskritTextView.setText
                        ("तस्माद्यस्य महाबाहो निगृहीतानि सर्वश: |\nइन्द्रियाणीन्द्रियार्थेभ्यस्तस्य प्रज्ञा प्रतिष्ठिता||६८||");

            if(languageChoice == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishTextView.setText(
                        "इसलिए, हे महाबाहू!  जिनकी इंद्रियां विषयों से नियंत्रित होती हैं  उसकी बुद्धि निश्चित स्थिर होती है।"
                );
            }
            else{
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishTextView.setText(
                        "म्हणून हे महाबाहू! ज्यांची इंद्रिये विषयांपासून नियंत्रित केलेली असतात त्याची बुद्धी निश्चितपणे स्थिर झालेली असते. "
                );
            }


        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");


            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText
                        ("tasmād yasya mahā-bāho nigṛihītāni sarvaśhaḥ indriyāṇīndriyārthebhyas tasya prajñā pratiṣhṭhitā");
            else
                sanskritTextView.setText
                        ("tasmād yasya mahā-bāho nigṛihītāni sarvaśhaḥ\nindriyāṇīndriyārthebhyas tasya prajñā pratiṣhṭhitā");
            englishTextView.setText(
                    "Therefore, one who has restrained the senses from their objects, O mighty armed Arjun, is firmly established in transcendental knowledge."
            );

        }

        // With no player yet, a ChapterTwoAutoPlayTimer68 is started with a 2000 ms length and 500
        // ms tick; onPause cancels it through cancelTimer.
        if(mediaPlayer == null) {
            countDownTimer = new ChapterTwoAutoPlayTimer68(this, 2000, 500);
            countDownTimer.start();
        }

        if (mediaPlayer != null) {
            // Prepare the existing MediaPlayer again
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            // Auto-play needs the setting on, which is the default, and the host activity's
            // current verse to be this one.
            if(isAutoPlay && ChapterTwoActivity.currentVerse == 68){
                startPlayback();
            }
        }


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Offline taps with nothing playing leave the player and the controls untouched and
                // only show a message in the chosen language.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped before the player is touched so the icon shows the new
                    // state; it is flipped back if no player can be created.
                    playing = !playing;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null if it
                        // cannot load the source.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // After a reset the player has no source, so it must be prepared before
                        // start() is valid.
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon and label follow the playing flag, while the actual toggle below
                    // follows isPlaying().
                    if (playing) {
                        if(playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // toggle play/pause
                    if (mediaPlayer.isPlaying()) {
                        // Pending progress updates are dropped first so the seek bar stops moving
                        // as the audio pauses.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Starts the 150 ms progress loop.
                        updateProgress();
                    }

                    // OnCompletion resets the MediaPlayer and the player controls once playback is completed.
                    if (mediaPlayer != null) {
                        // Set on every tap, replacing the previous listener; on completion it
                        // advances MainActivity.selectedItem and returns the controls to their
                        // stopped state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem ++;
                                resetPlayer(mp);
                            }
                        });
                    }
                }else {
                    int languageChoice = preferences.getInt("SelectLanguage", 1);
                    if(languageChoice == 1)
                        showMessage(ChapterVerseFragment6.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if(languageChoice == 2){
                        showMessage(ChapterVerseFragment6.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else{
                        showMessage(ChapterVerseFragment6.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        // to enable user to control the playback progress.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped when no player exists or it has been reset and holds no
                // source.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer milliseconds per percent: a 90 500 ms track gives 905, so
                            // progress 40 seeks to 36 200 ms.
                            int duration = mediaPlayer.getDuration() / 100;
                            int progress = ((SeekBar) v).getProgress();
                            int newPosition =  progress * duration;
                            mediaPlayer.seekTo(newPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
        // Stops the timer so it does not fire after the fragment is left.
        cancelTimer();
        // A playing player is reset to idle; a paused player is kept prepared.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayer(mediaPlayer);
    }

    /**
     * Expects a prepared, non-null player and the flag at false, since it flips the flag rather
     * than setting it.
     */
    public static void startPlayback() {
        playing = !playing;
        if(playTextView != null && playTextView != null){
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem ++;
                    resetPlayer(mp);
                }
            });
        }
    }

    /**
     * Does nothing unless restart is true and an existing player is idle; the player is loaded
     * again, rewound and started.
     */
    public static void restartPlayback(boolean restart) {
        if(restart) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                // Rewinds to the start after the fresh prepare, then plays through startPlayback.
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelTimer() {
        // The timer reference is kept after cancel, so calling this again only cancels it again.
        if(countDownTimer != null) countDownTimer.cancel();
    }

    public static   void pausePlayback() {
        // Pending progress updates are not removed here; the loop ends at its next run because
        // updateProgress posts again only while playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if(playTextView != null && playTextView != null){
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    public static String formatTime(long milliseconds) {
        // Example: 3 725 000 ms gives hours 1, minutes 2, seconds 5; seconds under 10 get a
        // leading "0", minutes are not padded, and the hours part is included only when hours is
        // above 0.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        String zero = "";
        if(seconds < 10) zero = "0";
        return AppUtils.joinParts(
                (hours > 0 ? AppUtils.joinIntString(hours,":") : ""),
                minutes,
                ":",
                AppUtils.joinStringInt(zero,seconds));
    }

    public static void prepareMedia() {
        try {
            // setDataSource is accepted only while the player is in its idle state, which
            // resetPlayer puts it in. On any exception the trace is printed and playerIdle keeps
            // its value.
            mediaPlayer.setDataSource(audioUrl);
            // Blocks the calling thread until the stream is ready.
            mediaPlayer.prepare(); // Blocking call
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset() returns the player to its idle state with no source; the flag below records that
        // so the next play or onCreateView prepares it again.
        mp.reset();
        playerIdle = true;
        // Stops the progress loop so it does not read the reset player.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if(playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }


    public static void updateProgress() {
        // Example: at 30 000 ms of a 120 000 ms track the bar is set to 25. Does nothing when not
        // playing, which is what ends the loop.
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            float progress = ((float) currentPosition / duration) * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    // true only when the active network has validated internet access
    public boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        // Any exception, such as a null context, leaves the result false.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the capabilities are null and the result stays false.
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                connected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    public static void showMessage(ChapterVerseFragment6 verseFragment6, String s) {
        // Passes the fragment's root view, the main layout id, the text and -1 through to
        // AppUtils.showText.
        AppUtils.showText(
                verseFragment6.rootView,
                R.id.chaptersFragmentLayout,
                s, -1);
    }

}
