/*
 * Shows one verse, either in Devanagari or in transliteration, with a Hindi, Marathi or English
 * rendering picked by a stored language setting, and plays its recitation from a remote audio URL.
 * onCreateView binds views into mostly static fields, applies the stored background theme and
 * fills the texts. It then wires the play button and seek bar to one static MediaPlayer that all
 * the static helpers share. Playback starts through startPlayback or the click handler, and
 * updateProgress then keeps moving the seek bar and time label. onPlaybackComplete resets the
 * player and marks it idle, so prepareMedia must reload the source before the next start.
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

import app.core.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment17 extends Fragment {

    //TextViews
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    /**
     * Static so that the static helpers and progressUpdater can reach these views without an
     * instance; each onCreateView overwrites them with the views of the newest inflation.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    //Audio Url
    public static String audioUrl;

    //ViewGroups
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playLayout;

    //SharedPreferences
    public static SharedPreferences preferences;
    public int orientation;
    public View rootView;
    //MediaPlayer
    public static MediaPlayer mediaPlayer;
    /**
     * True from onPlaybackComplete until a later prepareMedia succeeds; while it is set, the click
     * handler reloads the source and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;
    /**
     * A no-argument Handler binds to the looper of the thread that first loads this class, so
     * progressUpdater runs on that thread.
     */
    public final static Handler handler = new Handler();

    /**
     * Reposted by updateProgress every 150 ms only while the player is playing, so the loop ends
     * once playback stops or the player is reset.
     */
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress reposts this runnable before the label below is set, so each tick
            // sets the time label after scheduling the next tick.
            updateProgress();
            long millis = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(millis));
        }
    };

    /**
     * Toggled by startPlayback and the click handler and cleared by onPlaybackComplete; it drives
     * the play/pause icon and label and is tracked apart from MediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;

    //Timer that starts auto play once the player is ready
    public static CountDownTimer countDownTimer = null;

    /**
     * Returns true only when the active network reports a validated internet capability; null
     * capabilities or any exception along the way leave the result false.
     */
    public boolean isOnline(Context context) {

        boolean isConnected = false;

        try {

            ConnectivityManager manager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities cap = manager.getNetworkCapabilities(manager.getActiveNetwork());

            if (cap != null && cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    /**
     * Anchors a short snackbar on the fragment's root view, so onCreateView must have run first or
     * rootView is null.
     */
    public static void showMessage(VerseFragment17 verseFragment17, String message) {
        AppUtils.showSnackbar(verseFragment17.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        //Inflate View
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Recorded on every creation so MainActivity can tell which fragment is showing.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // In today-verse mode the chapter list is made invisible rather than gone, so it keeps its
        // layout space.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);


        //Initialize TextViews
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        //Get Orientation of Phone
        orientation = getResources().getConfiguration().orientation;
        //If not Landscape
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            //Initialize Play Label
            playLabel = rootView.findViewById(R.id.playTextView);
        // In landscape playLabel is not assigned above, so it may still be null; every later use
        // checks for that.
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        //Initialize Layouts
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        //Instantiate SharedPreferences
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        //Extract the data
        int selectedBackground = preferences.getInt("Background", 1);

        //If there is no background use default
        //Default -> 1
        //If night mode is on
        if (preferences.getBoolean("IsNightMode", false)) {
            // Night mode overrides the chosen background, so the stored Background value only
            // matters in day mode.
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        //If mode is not night
        else {
            // Values 1, 2 and 3 pick the matching drawable and player colour; any other stored
            // value, for example 0 or 7, falls through to the fourth theme.
            if (selectedBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (selectedBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (selectedBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        //Max Progress for SeekBar
        seekBar.setMax(100);

        //Set audio Url
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/ChapterNine%2F8.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        //Extract the Data from Preferences
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 both show the Devanagari verse, with Hindi for 1 and Marathi for 2;
        // any other value shows the transliteration and English. Landscape keeps the two halves on
        // one line, while portrait breaks them with a newline.
        if (selectedLanguage == 1 || selectedLanguage == 2) {

            //If landscape orientation, Write one Line
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("प्रकृतिं स्वामवष्टभ्य विसृजामि पुन: पुन: | भूतग्राममिमं कृत्स्नमवशं प्रकृतेर्वशात् ||८||");

            else
                sanskritVerseText.setText("प्रकृतिं स्वामवष्टभ्य विसृजामि पुन: पुन: |\nभूतग्राममिमं कृत्स्नमवशं प्रकृतेर्वशात् ||८||");

            if (selectedLanguage == 1) {
                //If not landscape
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("इस श्लोक को सुनें");

                englishVerseText.setText("पूर्ण भौतिक निर्मिती मेरे अधीन है। मेरी मर्जी से वह बार-बार व्यक्त होती है और मेरी मर्जी से हि उसका पतन होता हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("हा श्लोक ऐका");

                englishVerseText.setText("संपूर्ण भौतिक सृष्टी माझ्या अधीन आहे. माझ्या इच्छेनेच ती पुनः पुन्हा व्यक्त होते आणि माझ्या इच्छेनेच शेवटी तिचा प्रलय होतो.");
            }

        } else {

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabel.setText("Play This Verse");

            //If landscape orientation, Write one Line
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("prak\u1e5biti\u1e41 sv\u0101m ava\u1e63h\u1e6dabhya vis\u1e5bij\u0101mi puna\u1e25 puna\u1e25 bh\u016bta-gr\u0101mam ima\u1e41 k\u1e5bitsnam ava\u015bha\u1e41 prak\u1e5biter va\u015bh\u0101t");

            else
                sanskritVerseText.setText("prak\u1e5biti\u1e41 sv\u0101m ava\u1e63h\u1e6dabhya vis\u1e5bij\u0101mi puna\u1e25 puna\u1e25\nbh\u016bta-gr\u0101mam ima\u1e41 k\u1e5bitsnam ava\u015bha\u1e41 prak\u1e5biter va\u015bh\u0101t");

            englishVerseText.setText("Presiding over My material energy, I generate these myriad forms again and again, in accordance with the force of their natures.");
        }

        // With no player yet, nothing is prepared here; a timer of 2000 ms with 500 ms ticks is
        // built around this fragment and started instead.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterNineSection8AutoPlayTimer(this, 2000L, 500L);
            countDownTimer.start();
        }

        // An existing player is reloaded with this verse's source before its duration is shown;
        // autoplay then also needs the IsAutoPlay setting (default true) and the activity showing
        // page 8.
        if (mediaPlayer != null) {

            prepareMedia();

            //Set Duration
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterNineActivity.currentPage == 8)
                startPlayback();
        }

        // A validated network is required unless audio is already playing, so pausing still works
        // offline.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {

                //Play Audio
                if (isOnline(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    //Switch Play/Pause
                    isPlaying = !isPlaying;

                    // The first click creates the player; later clicks reload the source into the
                    // existing one after a reset.
                    if (mediaPlayer == null)
                        //Initialize Media Player
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();

                    // MediaPlayer.create returns null when the source cannot be opened; the toggle
                    // is undone so isPlaying stays false for the silent player.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    //Set Length
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    // Icon and label follow the toggled flag and are set before the player is
                    // actually started or paused.
                    if (isPlaying) {
                        if (playLabel != null)
                            playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null)
                            playLabel.setVisibility(View.VISIBLE);

                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes the pending progressUpdater so the bar freezes; starting
                    // calls updateProgress once, which begins the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // The completion listener is reattached on every click; when playback ends it
                    // advances MainActivity.selectedItem and then resets through
                    // onPlaybackComplete.
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(android.media.MediaPlayer media) {
                                ++MainActivity.selectedItem;
                                onPlaybackComplete(media);
                            }
                        });
                    }
                } else {

                    // Read again at click time so the message follows the current language: 1
                    // gives Hindi, 2 Marathi, anything else English.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);

                    String errorMessage;

                    if (selectedLanguage == 1)
                        errorMessage = "कृपया इंटरनेट से कनेक्ट करें";
                    else if (selectedLanguage == 2)
                        errorMessage = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    else
                        errorMessage = "Please Connect to Internet..";

                    showMessage(VerseFragment17.this, errorMessage);
                }
            }
        });


        seekBar.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touches are ignored with no player or a reset one, since seeking needs a
                // prepared source; returning false lets the SeekBar still handle the touch itself.
                if (mediaPlayer != null && !playerIdle) {

                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 first in integer math to match the 0
                            // to 100 bar range; for a 95,450 ms track one step is 954 ms, so
                            // progress 50 seeks to 47,700 ms.
                            int duration = mediaPlayer.getDuration() / 100;
                            int playPosition = duration * seekBar.getProgress();

                            mediaPlayer.seekTo(playPosition);

                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                return false;
            }
        });

        return rootView;
    }

    /**
     * Pausing the fragment cancels the timer so it fires no further ticks, then stops any playing
     * audio through the completion path. That path resets the player, so the next start needs
     * prepareMedia.
     */
    @Override
    public void onPause() {
        super.onPause();

        cancelTimer();

        //Stop Audio
        if (mediaPlayer != null)
            if (mediaPlayer.isPlaying())
                onPlaybackComplete(mediaPlayer);
    }

    /**
     * Expects a prepared, paused mediaPlayer and a bound playButton; it flips isPlaying rather
     * than setting it, so the flag ends true only if it was false before.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;

        if (playLabel != null)
            playLabel.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        // Same listener as the click handler's: on completion it advances
        // MainActivity.selectedItem and resets the player.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(android.media.MediaPlayer media) {
                    ++MainActivity.selectedItem;
                    onPlaybackComplete(media);
                }
            });
        }

    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Splits millis into hours, minutes and seconds, and the AppUtils helpers join them. Seconds
     * get a leading zero below 10, minutes do not, and hours appear only when above zero;
     * 3,725,000 ms gives 1 h, 2 min and 5 s.
     */
    public static String formatTime(long millis) {

        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        return AppUtils.joinParts(hours > 0 ? AppUtils.numberWithSeparator(hours, ":") : "",
                minutes, ":", AppUtils.joinStrings((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * Exceptions are only printed, so a failed load leaves the player unprepared and the seek
     * bar where it was.
     */
    public static void prepareMedia() {
        try {
            // MediaPlayer accepts setDataSource only in its idle state, which is why this runs
            // after a reset; prepare blocks while the remote stream is opened.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // The idle flag and seek bar are cleared only after prepare returns without an
            // exception.
            playerIdle = false;
            seekBar.setProgress(0);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Used both for natural completion and when the fragment pauses mid-play. reset returns the
     * player to idle, so playerIdle is set and the progress loop is removed before the controls go
     * back to their start state.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(android.media.MediaPlayer media) {
        media.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);

        isPlaying = false;

        if (playLabel != null)
            playLabel.setVisibility(View.VISIBLE);

        seekBar.setProgress(0);

        playButton.setBackgroundResource(R.drawable.ic_play);

        currentTimeText.setText("0:00");
    }

    /**
     * Sets the bar to the position as a truncated percentage of the duration; 30,000 ms of 120,000
     * ms gives 25. It reschedules only while playing, so the loop stops once playback stops.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {

            int currentTimeInSong = mediaPlayer.getCurrentPosition();
            int totalDuration = mediaPlayer.getDuration();

            float progress = ((float) currentTimeInSong / (float) totalDuration) * 100;
            seekBar.setProgress((int) progress);

            handler.postDelayed(progressUpdater, 150);
        }
    }
}
