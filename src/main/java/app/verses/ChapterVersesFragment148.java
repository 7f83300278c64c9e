/*
 * Shows one verse and its meaning in the saved language, themes the screen from saved preferences,
 * and drives a streamed recitation with a play/pause button, a seek bar in percent and time
 * labels. The player, its views, the handler and the timer sit in static fields, so the static
 * helpers and a countdown timer built with this fragment can reach them without an instance.
 * onCreateView either starts that timer when no player exists or reloads the existing player and
 * may autostart it. Taps toggle playback, and updateProgress re-posts itself while audio plays.
 * Completion calls resetPlayer, and a reset player must pass through prepareMedia before it can
 * play again.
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
import androidx.fragment.app.Fragment;

import app.common.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Each onCreateView overwrites the static view fields, so the static methods act on the views of
 * the most recently created instance.
 */
public class ChapterVersesFragment148 extends Fragment {

    @SuppressLint("StaticFieldLeak")
    public static Button playVoiceButton;
    public static SharedPreferences prefs;
    public static String audioUrl;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTime, totalDuration, playTextView;
    public static final Handler handler = new Handler();
    /**
     * Button state as the user sees it: flipped by each accepted tap and by autoStart, and forced
     * false by resetPlayer, so it can differ from mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    public static MediaPlayer mediaPlayer;
    /**
     * True from resetPlayer until prepareMedia succeeds; while set, the seek bar ignores touches
     * and the next tap reloads the source before playing.
     */
    private static boolean playerIdle = false;
    /**
     * Held statically so cancelTimer, called from onPause, can stop it if the fragment pauses
     * before the countdown ends.
     */
    public static CountDownTimer timer = null;
    public View view;
    public ConstraintLayout verseFragmentConstraintLayout, constraintLayout;

    public int orientation;

    /**
     * Each run calls updateProgress again, which re-posts this runnable only while audio plays, so
     * the loop ends by itself on pause or completion, or when removeCallbacks drops it.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Update current time text
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTime.setText(formatTime(currentPosition));}};

    /**
     * Starts playback without a tap, showing the pause icon, hiding the prompt and starting the
     * progress loop; mediaPlayer must already be created and prepared when this is called, since
     * start() runs before any null check.
     */
    public static void autoStart() {
        isPlaying = !isPlaying;

        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);

        playVoiceButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        // Reset the player when playback completes
        if (mediaPlayer != null)

            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                // setOnCompletionListener replaces any earlier listener, so the selection counter
                // advances once per finished playback, before the reset.
                MainActivity.selectedItem++;
                resetPlayer(mediaPlayer);});}

    /**
     * Returns player and controls to the not-playing state; after reset() the player holds no
     * source, so playerIdle records that prepareMedia must run before the next start or seek.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {

        // Reset the MediaPlayer to its initial state
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending runnable stops the progress loop, which would otherwise keep
        // querying a player with no source.
        handler.removeCallbacks(updateProgressRunnable);

        isPlaying = false;

        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);

        // Reset the playSeekBar, play button and current time text
        playSeekBar.setProgress(0);
        playVoiceButton.setBackgroundResource(R.drawable.ic_play);

        currentTime.setText("0:00");}

    /**
     * Does nothing when no timer was ever created.
     */
    public static void cancelTimer() {
        if (timer != null) timer.cancel();}

    /**
     * Builds h:m:ss, dropping the hour part under one hour and padding only the seconds; 65,000 ms
     * gives "1:05", and 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, printed "1:2:05".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / 3600000);
        int minutes = (int) (millis % 3600000 / 60000);
        int seconds = (int) (millis % 60000 / 1000);

        StringBuilder timeBuilder = new StringBuilder();

        if (hours > 0) timeBuilder.append(hours).append(":");

        timeBuilder.append(minutes).append(":");
        timeBuilder.append(seconds < 10 ? "0" : "").append(seconds);
        return timeBuilder.toString();}

    public TextView verseTextView, verseMeaningOneTextView;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        //Verse Loaded
        MainActivity.currentFragmentName = "TodayVerseFragment";

        //Invisible View
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        //DECLARATION
        verseTextView = view.findViewById(R.id.sanskritVerseText);
        verseMeaningOneTextView = view.findViewById(R.id.englishVerseText);

        //DETECT ORIENTATION
        orientation = getResources().getConfiguration().orientation;

        // The prompt view is looked up only in portrait, which is why each later use of
        // playTextView is guarded by the orientation test or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = view.findViewById(R.id.playTextView);

        //FINDVIEWBYID
        currentTime = view.findViewById(R.id.currentTime);
        totalDuration = view.findViewById(R.id.totalDuration);
        playSeekBar = view.findViewById(R.id.playSeekBar);
        playVoiceButton = view.findViewById(R.id.playVerseButton);

        verseFragmentConstraintLayout = view.findViewById(R.id.playVerseLayout);
        verseFragmentConstraintLayout = view.findViewById(R.id.playVerseLayout);
        constraintLayout = view.findViewById(R.id.chaptersFragmentLayout);

        //BACKGROUND
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Values 1 to 3 pick matching images and player colours; any other value falls to the
        // fourth set, and night mode overrides all of them.
        int backgroundImage = prefs.getInt("Background", 1);

        if (prefs.getBoolean("IsNightMode", false)) {
            constraintLayout.setBackgroundResource(R.drawable.back_5);
            verseFragmentConstraintLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backgroundImage == 1) {
                constraintLayout.setBackgroundResource(R.drawable.back_1);
                verseFragmentConstraintLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundImage == 2) {
                constraintLayout.setBackgroundResource(R.drawable.back_2);
                verseFragmentConstraintLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundImage == 3) {
                constraintLayout.setBackgroundResource(R.drawable.back_3);
                verseFragmentConstraintLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                constraintLayout.setBackgroundResource(R.drawable.back_4);
                verseFragmentConstraintLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));}}

        // The playSeekBar works in percent of the duration
        playSeekBar.setMax(100);

        // Both the click handler and prepareMedia read this static URL, so it is set before the
        // player can be created or reloaded.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F40.mp3?alt=media&token=YOUR_TOKEN";

        //FOR CHECK ORIENTATION
        orientation = getResources().getConfiguration().orientation;

        // Default 1. Cases 1 and 2 show the same Devanagari verse and differ only in prompt and
        // meaning text; any other value shows the transliteration with English text.
        int selectedLanguage = prefs.getInt("SelectLanguage", 1);

        switch (selectedLanguage) {
            case 1:
                // Landscape keeps the verse on one line; portrait inserts a line break between its
                // two halves.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                    verseTextView.setText("न तदस्ति पृथिव्यां वा दिवि देवेषु वा पुन: | सत्त्वं प्रकृतिजैर्मुक्तं यदेभि: स्यात्त्रिभिर्गुणै: ||४०||");
                else
                    verseTextView.setText("न तदस्ति पृथिव्यां वा दिवि देवेषु वा पुन: |\nसत्त्वं प्रकृतिजैर्मुक्तं यदेभि: स्यात्त्रिभिर्गुणै: ||४०||");
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                verseMeaningOneTextView.setText("इस धरती पर देवताओं के बीच या उच्चतर ग्रहों में कोई भी प्राणी नहीं है जो इस प्रकृति के तीन गुणों से मुक्त हो।");
                break;

            case 2:
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                    verseTextView.setText("न तदस्ति पृथिव्यां वा दिवि देवेषु वा पुन: | सत्त्वं प्रकृतिजैर्मुक्तं यदेभि: स्यात्त्रिभिर्गुणै: ||४०||");
                else
                    verseTextView.setText("न तदस्ति पृथिव्यां वा दिवि देवेषु वा पुन: |\nसत्त्वं प्रकृतिजैर्मुक्तं यदेभि: स्यात्त्रिभिर्गुणै: ||४०||");
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                verseMeaningOneTextView.setText("या पृथ्वीवर अथवा उच्चतर ग्रहलोकातील देवदेवतांमध्ये असा कोणीही प्राणी नाही, जो या प्रकृतीच्या तीन गुणांपासून मुक्त आहे.");
                break;

            default:
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("Play This Verse");
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                    verseTextView.setText("na tad asti p\u1e5bithivy\u0101\u1e41 v\u0101 divi deve\u1e63hu v\u0101 puna\u1e25 sattva\u1e41 prak\u1e5biti-jair mukta\u1e41 yad ebhi\u1e25 sy\u0101t tribhir gu\u1e47ai\u1e25");
                else
                    verseTextView.setText("na tad asti p\u1e5bithivy\u0101\u1e41 v\u0101 divi deve\u1e63hu v\u0101 puna\u1e25\nsattva\u1e41 prak\u1e5biti-jair mukta\u1e41 yad ebhi\u1e25 sy\u0101t tribhir gu\u1e47ai\u1e25");
                verseMeaningOneTextView.setText("No living being on earth or the higher celestial abodes in this material realm is free from the influence of these three modes of nature.");
                break;}

        //MEDIA
        if (mediaPlayer == null) {
            // Only when no player exists yet; the timer receives this fragment and is stopped by
            // cancelTimer if the fragment pauses first.
            timer = new AutoPlayTimer23(this, 2000, 500);
            timer.start();}

        // A player kept in the static field from earlier is reloaded from audioUrl and its
        // duration shown before any tap.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDuration.setText(formatTime(mediaPlayer.getDuration()));

            // Autoplay needs the preference, on by default, and
            // ChapterEighteenActivity.globalVerse equal to 40.
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 40)

                autoStart();}

        //PlayHandler
        playVoiceButton.setOnClickListener(v -> {
            // Toggle the playback state
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // Accepted when online, or offline while audio plays so it can still be paused;
                // the state flips first and is flipped back at the null check below when creation
                // fails.
                isPlaying = !isPlaying;
                if (mediaPlayer == null) {
                    // The first tap creates the player from the URL. Later taps reload the
                    // existing one after a reset.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();}

                // MediaPlayer.create returns null when the source cannot be loaded, so the tap is
                // abandoned with isPlaying restored to its earlier value.
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDuration.setText(formatTime(mediaPlayer.getDuration()));

                //Play and Change Icon
                if (isPlaying) {
                    if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                    playVoiceButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                    playVoiceButton.setBackgroundResource(R.drawable.ic_play);}

                // Start or pause playback based on the current state
                if (mediaPlayer.isPlaying()) {
                    // The icon follows isPlaying, but pause or start follows the player's real
                    // state; the pending runnable is removed before pausing so the bar stops at
                    // its current value.
                    handler.removeCallbacks(updateProgressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    // Start updating the playSeekBar progress
                    updateProgress();}

                // Reset the player when playback completes
                if (mediaPlayer != null)

                    mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                        // Same completion handling as autoStart.
                        MainActivity.selectedItem++;
                        resetPlayer(mediaPlayer);});}

            // Show the snackbar if there is no connection
            else {
                // Read again at tap time, so a language changed after the view was built still
                // picks the matching message; 1 and 2 have their own text and any other value the
                // English one.
                int language = prefs.getInt("SelectLanguage", 1);

                if (language == 1) showSnackbar(ChapterVersesFragment148.this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (language == 2) showSnackbar(ChapterVersesFragment148.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else showSnackbar(ChapterVersesFragment148.this, "Please Connect to Internet..");}});

        //SeekBar
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reset player has no source, so touches are ignored until prepareMedia runs
                // again; returning false leaves the bar to handle the drag itself.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division drops up to 99 ms per percent before scaling: a
                            // 245,678 ms track gives 2,456 ms per percent, so progress 50 seeks to
                            // 122,800 ms.
                            int playPositionInMillisecconds
                                    = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);

                            currentTime.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });}
                return false;}});

        //RETURN
        return view;}

    /**
     * The seek bar is reset only if loading succeeds. Exceptions are only printed, and prepare()
     * blocks until the stream is ready.
     */
    public static void prepareMedia() {
        try {
            // MediaPlayer accepts setDataSource only in its idle state, which resetPlayer
            // produces; playerIdle is cleared only after prepare() returns.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();}}

    public static void updateProgress() {
        // Runs only while audio plays, so a paused or finished player ends the 150 ms loop; with
        // 30,000 ms played of 120,000 the fraction is 0.25 and the bar shows 25.
        if (mediaPlayer.isPlaying()) {

            // Calculate the progress fraction
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();

            // Update the playSeekBar progress
            playSeekBar.setProgress((int) (progress * 100));

            // Schedule the next update after a delay
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }

    /**
     * Anchors the message to the fragment's root view, passing the layout id and a short duration
     * to AppUtils.showMessage.
     */
    public static void showSnackbar(ChapterVersesFragment148 context, String message) {
        AppUtils.showMessage(context.view, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);}

    /**
     * Counts the network only when the active one reports validated internet access; no active
     * network gives null capabilities and false, and any exception is printed and also gives
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = manager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(network);
            return networkCapabilities != null &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;}}

    @Override
    public void onPause() {
        super.onPause();

        // Cancelling first keeps a pending timer from acting on a fragment that is leaving; a
        // playing player is then reset, which also clears the progress runnable, while a paused
        // one keeps its position.
        cancelTimer();

        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayer(mediaPlayer);
    }
}
