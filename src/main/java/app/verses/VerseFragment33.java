/*
 * Shows one verse with its text and a streamed recitation, and lets other classes drive the same
 * player through static methods. The views, player, flags and preferences are static, so those
 * methods act on whichever view was created most recently. onCreateView binds the views and picks
 * the background from preferences. It sets the verse and translation by language and orientation,
 * then either hands startup to ChapterFiveAutoPlayTimer8 when no player exists or re-prepares the
 * existing player and may autoplay. The play button creates or re-prepares the player and toggles
 * it; progressUpdater keeps the seek bar moving, and resetPlayer returns the player to an idle
 * state that prepareMedia must leave before the next play.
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

import app.common.helpers.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment33 extends Fragment {

    /**
     * Static so the static playback methods can update it; it refers to the view of the last
     * fragment that ran onCreateView.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Created by the play button when it is null, then kept across fragment instances and reset
     * rather than released after each play.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer and cleared only by a successful prepareMedia. While it is true, the play
     * button re-prepares before playing and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * The no-argument Handler uses the looper of the thread that initializes this class;
     * progressUpdater runs there.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which reposts this runnable 150 ms later while the player is
     * playing, so the loop ends by itself once playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks what the button shows. Clicks and startPlayback flip it, and pausePlayback and
     * resetPlayer clear it.
     */
    public static boolean isPlaying = false;
    public static SharedPreferences prefs;
    public static CountDownTimer timer = null;
    public TextView sanskritText;
    public TextView englishText;
    public View rootView;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public int orientation;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // In today-verse mode the activity's chapter list is hidden behind this fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playText is bound only in portrait; in landscape it keeps its earlier value, possibly
        // null, which is why every later use is guarded.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides the background choice. Background values other than 1 to 3,
        // including any unexpected number, fall through to the fourth style.
        int backNumber = prefs.getInt("Background", 1);
        boolean isNightMode = prefs.getBoolean("IsNightMode", false);

        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(backNumber == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if(backNumber == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if(backNumber == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A range of 0 to 100 makes the bar's progress a percentage of the track.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFive%2F8.mp3?alt=media&token="
            + "YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the verse in Devanagari with one of two Devanagari-script
        // translations; every other value shows a Latin transliteration with English.
        int language = prefs.getInt("SelectLanguage", 1);
        if(language == 1 || language == 2) {
            // Landscape shows the two half-verses on one line, while portrait splits them with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("नैव किञ्चित्करोमीति युक्तो मन्येत तत्त्ववित् | पश्यञ्शृण्वन्स्पृशञ्जिघ्रन्नश्नन्गच्छन्स्वपञ्श्वसन् ||८||");
            } else
                sanskritText.setText("नैव किञ्चित्करोमीति युक्तो मन्येत तत्त्ववित् |\n" + "पश्यञ्शृण्वन्स्पृशञ्जिघ्रन्नश्नन्गच्छन्स्वपञ्श्वसन् ||८||");

            if (language == 1) {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");
                englishText.setText("भले ही दिव्य भावनाओं वाला आदमी देखता है, सुनता है, छूता है, सूंघता है, खाता है, चलता है, सोता है और सांस लेता है, वह हमेशा अपने दिल में जानता है कि हम वास्तव में कुछ भी नहीं कर रहे हैं।");
            }
            else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");
                englishText.setText("दिव्य भावनायुक्त मनुष्य जरी पाहात असला, ऐकत असला, स्पर्श करीत असला, वास घेत असला , खात असला, हालचाल करीत असला, झोपत असला आणि श्वसन करीत असला तरी त्याला आपल्या ठायी नेहमी माहीत असते की वस्तुतः आपण काहीच करीत नाही.   ");
            }
        }
        else {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("naiva kiñchit karomīti yukto manyeta tattva-vit paśhyañ śhṛiṇvan spṛiśhañjighrann aśhnangachchhan svapañśhvasan");
            else sanskritText.setText("naiva kiñchit karomīti yukto manyeta tattva-vit\n" + "paśhyañ śhṛiṇvan spṛiśhañjighrann aśhnangachchhan svapañśhvasan");

            if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");
            englishText.setText("Those steadfast in this karm yog, always think, “I am not the doer,” even while engaged in seeing, hearing, touching, smelling, moving, sleeping, breathing, speaking, excreting, and grasping, and opening or closing the eyes. ");
        }

        // With no player yet, the start is left to ChapterFiveAutoPlayTimer8, which onPause stops
        // through cancelTimer.
        if(mediaPlayer == null) {
            timer = new ChapterFiveAutoPlayTimer8(this, 2000, 500);
            timer.start();
        }

        // A player kept from an earlier view is given its source again. It autoplays only if
        // IsAutoPlay, which defaults to true, is set and the activity's current verse is 8.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if(prefs.getBoolean("IsAutoPlay", true)) {
                if(ChapterFiveActivity.currentVerse == 8) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline clicks are still accepted while audio plays, so playback can be paused
                // without a network.
                if (isOnline(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists so the button icon matches the
                    // intended state. It is flipped back below if creation fails.
                    isPlaying = !isPlaying;

                    // create returns an already prepared player. A reused player that was reset is given its data
                    // source again through prepareMedia.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle) prepareMedia();
                    // MediaPlayer.create returns null when the stream cannot be opened; the toggle
                    // is undone and nothing else changes.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if(playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else {
                        if(playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The real player state, not isPlaying, decides between pause and start.
                    // Pausing removes the pending updater so the progress loop stops at once.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Starts the progress loop; updateProgress reposts progressUpdater because
                        // the player now reports playing.
                        updateProgress();
                    }

                    if(mediaPlayer != null) {
                        // Set on every click, replacing the previous listener. At the end of the
                        // track selectedItem advances and the player is reset to idle, so the next
                        // click re-prepares it.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                MainActivity.selectedItem++;
                                resetPlayer(player);
                            }
                        });
                    }
                }
                else {
                    // The same language preference and default as the verse text select the
                    // offline message.
                    int language = prefs.getInt("SelectLanguage", 1);
                    if(language == 1) {
                        showMessage(VerseFragment33.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if(language == 2) {
                        showMessage(VerseFragment33.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else {
                        showMessage(VerseFragment33.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A reset player has no source to seek within, so touches are ignored until
                // prepareMedia succeeds.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The seek bar runs from 0 to 100, so each step is one hundredth of the track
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

    public static void showMessage(VerseFragment33 verseFragment33, String msg) {
        // The snackbar is shown with the root view of the given fragment, so that fragment must
        // have run onCreateView.
        AppUtils.showSnackbar(verseFragment33.rootView, R.id.chaptersFragmentLayout, msg, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending autoplay timer and resets a playing player, so audio does not continue
        // after the fragment leaves the screen.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Expects a prepared, non-null player. It flips isPlaying rather than setting it, so it
     * assumes playback was stopped when called.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if(playText != null)
            playText.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if(mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    MainActivity.selectedItem++;
                    resetPlayer(player);
                }
            });
        }
    }

    /**
     * Acts only when online and when a player exists but is not playing. It re-prepares, rewinds
     * to the start and plays.
     */
    public static void restartPlayback(boolean isOnline) {
        if(isOnline) {
            if(mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelTimer() {
        if(timer != null) timer.cancel();
    }

    /**
     * The pending progressUpdater is left in place, but updateProgress reposts nothing once the
     * player stops, so the loop ends after one more run.
     */
    public static void pausePlayback() {
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if(playText != null)
                playText.setVisibility(View.VISIBLE);

            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Example: 3725000 ms gives hours 1, remainder 125000, minutes 2, remainder 5000, seconds 5.
     * The hours part appears only when at least one hour is present; seconds below 10 get a
     * leading zero, and minutes are never padded.
     */
    public static String formatTime(long milliseconds) {
        String timerString = "";
        int seconds, minutes, hours;

        hours = (int) (milliseconds / 3600000);
        milliseconds = milliseconds % 3600000;
        minutes = (int) (milliseconds / 60000);
        milliseconds = milliseconds % 60000;
        seconds = (int) (milliseconds / 1000);

        if (hours > 0) timerString = AppUtils.intThenString(hours, ":");

        String secondsString = seconds < 10 ? "0" : "";

        timerString = AppUtils.concatParts(timerString, minutes, ":", AppUtils.stringThenInt(secondsString, seconds));

        return timerString;
    }

    /**
     * prepare() is synchronous, so the calling thread waits while the stream is opened. Any
     * failure is printed and leaves playerIdle unchanged.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer player) {
        player.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playText != null)
            playText.setVisibility(View.VISIBLE);

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Example: position 45000 of 180000 ms gives 0.25 × 100 = 25. The float cast avoids an integer
     * quotient of 0.
     */
    public static void updateProgress() {
        if(mediaPlayer.isPlaying()) {
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    // Online means the active network has been validated as reaching the internet
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities activeNetwork = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return (activeNetwork != null && activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
