/*
 * Shows one Sanskrit verse with a translation and plays its recitation audio, with the layout and
 * language chosen from shared preferences and the screen orientation. onCreateView fills the
 * texts, binds the player views to static fields and wires the play button and seek bar. Every
 * other method is static and works on one shared MediaPlayer and those static views, so whichever
 * fragment instance was created last is the one they update. Playback toggles between start and
 * pause, a 150 ms handler loop moves the seek bar and time label, and resetPlayer returns
 * everything to the idle state. Audio is prepared again from audioUrl after each reset.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment51 extends Fragment {
    public TextView sanskritVerseText, englishVerseText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText;
    public ConstraintLayout fragmentLayout, playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by resetPlayer and false after a successful prepareAudio; while true the player
     * holds no data source, so the click handler prepares it again and the seek bar ignores
     * touches.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static final Handler handler = new Handler();
    /**
     * Button-side state that the click handler flips before acting; whether the player is actually
     * paused or started is decided from mediaPlayer.isPlaying(), not from this flag.
     */
    public static boolean playing = false;
    public View rootView;
    public int orientation;
    /**
     * Auto-play countdown, created only when no player exists yet and cancelled in onPause through
     * cancelTimer.
     */
    public static CountDownTimer timer = null;
    public static SharedPreferences preferences;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Publishes which screen is showing through MainActivity's static field, and hides its
        // chapter list in today's-verse mode.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play caption is looked up only in portrait; every later write to it is guarded by an
        // orientation check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int number = preferences.getInt("Background", 1);
        // Night mode overrides the chosen background; otherwise values 1 to 3 pick their own
        // drawable and player colour, and any other value falls back to the fourth.
        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (number == 1) {
                fragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (number == 2) {
                fragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (number == 3) {
                fragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                fragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // With a maximum of 100 the bar's progress is a percentage of the track, which both
        // updateProgress and the seek listener rely on.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterThree%2F29.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);
        // Language 1 and 2 share the Devanagari verse, and any other value gets the romanised one;
        // landscape puts each verse on one line, portrait splits it at the half-verse with a
        // newline.
        if (language == 1 || language == 2) {                                             // Hindi or Marathi
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("प्रकृतेर्गुणसम्मूढा: सज्जन्ते गुणकर्मसु | तानकृत्स्नविदो मन्दान्कृत्स्नविन्न विचालयेत् ||२९||");
            } else {
                sanskritVerseText.setText("प्रकृतेर्गुणसम्मूढा: सज्जन्ते गुणकर्मसु |\n" +
                        "तानकृत्स्नविदो मन्दान्कृत्स्नविन्न विचालयेत् ||२९||");
            }

            if (language == 1) {                                                // Hindi
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("भौतिक प्रकृति के गुणों के कारण, अज्ञानी लोग पूरी तरह से तल्लीन हो जाते हैं और भौतिक कर्म से जुड़ जाते हैं, लेकिन ऐसा करने वालों में ज्ञान की कमी होती है, भले ही उनके कर्म हीन हों, लेकिन बुद्धिमानों को उन्हें विचलित नहीं करना चाहिए।");
            } else {                                                             // Marathi
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("भौतिक प्रकृतीच्या गुणांनी मोहित झाल्यामुळे अज्ञानी लोक भौतिक कर्मांत पूर्णपणे मग्न होतात आणि आसक्त होतात, पण असे करणाऱ्यांकडे ज्ञानाचा अभाव असल्यामुळे त्यांचे कर्म जरी कनिष्ठ असले तरी ज्ञानीजनांनी  त्यांना विचलित करू नये.");
            }
        } else {                                                                    // English
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("prak\u1e5biter gu\u1e47a-samm\u016b\u1e0dh\u0101\u1e25 sajjante gu\u1e47a-karmasu t\u0101n ak\u1e5bitsna-vido mand\u0101n k\u1e5bitsna-vin na vich\u0101layet");
            } else {
                sanskritVerseText.setText("prak\u1e5biter gu\u1e47a-samm\u016b\u1e0dh\u0101\u1e25 sajjante gu\u1e47a-karmasu\nt\u0101n ak\u1e5bitsna-vido mand\u0101n k\u1e5bitsna-vin na vich\u0101layet");
            }

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            englishVerseText.setText("Those who are deluded by the operation of the guṇas become attached to the results of their actions. But the wise who understand these truths should not unsettle such ignorant people who know very little.");
        }

        // With no player yet, the timer is started with this fragment and the values 2000 and 500.
        if (mediaPlayer == null) {
            timer = new ChapterThreeVerse29AutoPlayTimer(this,2000, 500);
            timer.start();
        }
        if (mediaPlayer != null) {
            // An existing player is prepared again here and auto-plays only when the IsAutoPlay
            // preference (default true) is set and the activity is on page 29.
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay",true) && ChapterThreeActivity.currentPage == 29)
                startPlayback();
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An already-playing player passes this check even without a validated network, so
                // pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;

                    // MediaPlayer.create returns null when it cannot build the player, and the
                    // flag is then flipped back so the button state matches the unchanged audio.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause); // Change to pause icon
                    } else {
                        if (playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play); // Change to play icon
                    }

                    // Pausing removes the pending progress callback so the loop stops; starting
                    // calls updateProgress, which posts it again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // At the end of the track MainActivity.selectedItem is incremented and the
                        // player reset, so the next press needs prepareAudio again.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem += 1;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Offline message in the same language scheme as the verse: 1 and 2 get their
                    // own text, anything else gets English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showSnackbar(ChapterVersesFragment51.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showSnackbar(ChapterVersesFragment51.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment51.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while the player is idle, because seeking needs a prepared
                // data source.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Dividing first keeps the result in int range but drops remainders; a
                            // 45,678 ms track gives 456 ms per step, so progress 50 seeks to
                            // 22,800 ms.
                            int playPositionInMillis = mediaPlayer.getDuration() / 100 * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillis);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb,
                // which the posted seek then reads.
                return false;
            }
        });


        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the countdown here keeps it from firing after the fragment leaves; a playing
        // track is fully reset rather than paused, so only a player that was already paused keeps
        // its position.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) resetPlayer(mediaPlayer);
    }

    /**
     * The message is shown through AppUtils on the given fragment's root view, anchored to the
     * chapters layout.
     */
    public static void showSnackbar(ChapterVersesFragment51 versesFragment51, String message) {
        AppUtils.showSnackbar(versesFragment51.rootView,R.id.chaptersFragmentLayout,message, Snackbar.LENGTH_SHORT);
    }

    public static void startPlayback() {
        // Flips the shared flag, so it is used when playback is assumed stopped, leaving the flag
        // true afterwards.
        playing = !playing;

        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause); // Change to pause icon

        mediaPlayer.start();
        // Starts the 150 ms progress loop for the newly started player.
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

    /**
     * Safe to call before any timer exists, since a null timer is skipped.
     */
    public static void cancelTimer() {
        if (timer != null) timer.cancel();
    }

    /**
     * setDataSource is accepted only on a player in the idle state, which is why this follows
     * MediaPlayer.create or resetPlayer; prepare() blocks until the stream is ready.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds: 3,725,000 ms gives hours 1,
     * minutes 2, seconds 5.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        // The hours part and its separator are included only when hours is above zero, and seconds
        // below 10 get a leading "0"; minutes are never padded.
        return AppUtils.joinParts(hours > 0 ? AppUtils.appendSeparator(hours,":") : "", minutes, ":", AppUtils.concatStrings(seconds < 10 ? "0" : "", seconds));
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // reset() returns the player to the idle state with no data source, which playerIdle
        // records for the next prepareAudio.
        mediaPlayer.reset();
        playerIdle = true;
        // Stops the progress loop so it no longer reads a player that has been reset.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play); // Change to play icon
        currentTimeText.setText("0:00");
    }

    /**
     * Each run calls updateProgress first, which posts this runnable again while audio plays, then
     * shows the current position as text.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // The loop ends on its own once playback stops, since updateProgress then posts
            // nothing.
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float division keeps the fraction before scaling: 12,000 ms of a 48,000 ms track
            // gives 0.25, shown as progress 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts a network only when it reports NET_CAPABILITY_VALIDATED, meaning the system checked
     * that it really reaches the internet.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
