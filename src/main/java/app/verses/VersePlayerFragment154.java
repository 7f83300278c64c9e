/*
 * Shows a single verse, its Sanskrit text and a translation or transliteration picked by stored
 * language and screen orientation, and plays the verse audio from audioUrl. Player state lives in
 * static fields (the MediaPlayer, its views, isPlaying and playerIdle), so the static helpers and
 * the auto-play timer can drive the same player. Playback follows a fixed cycle:
 * onPlaybackComplete resets the player and marks it idle, prepareMedia sets the source and
 * prepares it again, and start plus updateProgress then post progressRunnable every 150 ms while
 * the player runs.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment154 extends Fragment {
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabelView , currentTimeView, durationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * One player shared by every instance of this fragment and by the auto-play timer; null until
     * first created.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player and until prepareMedia succeeds; while
     * true, seeking is ignored and the play button re-prepares before starting.
     */
    private static boolean playerIdle = false;
    /**
     * Toggled by the play button and startPlayback and cleared by onPlaybackComplete; it chooses
     * which icon the button shows.
     */
    public static boolean isPlaying = false;
    public static String audioUrl;
    public View rootView;
    public TextView sanskritText, englishText;
    public ConstraintLayout verseLayout, playVerseLayout;
    public int orientation;
    /**
     * Pending auto-play countdown, kept so onPause can cancel it.
     */
    public static CountDownTimer autoPlayTimer = null;
    public static SharedPreferences prefs;
    public static final android.os.Handler handler = new android.os.Handler();
    // Refreshes the seek bar and elapsed time while audio is playing.
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // updateProgress reposts this runnable only while the player is playing, so the 150 ms
            // loop ends by itself once playback pauses.
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };

    public static void showSnackbar(VersePlayerFragment154 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabelView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = (TextView) rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        verseLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);
        int background = prefs.getInt("Background", 1);
        // Night mode overrides the background setting; each branch pairs a background drawable
        // with a matching player bar colour, and values outside 1 to 3 use the fourth pair.
        if (prefs.getBoolean("IsNightMode", false)) {
            verseLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (background == 1) {
            verseLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if (background == 2) {
            verseLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if (background == 3) {
            verseLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else {
            verseLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // With a maximum of 100, seek bar progress is a percentage of the track length.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeventeen%2F13.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int language = prefs.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in label and translation;
        // other values show English with a Latin transliteration. Portrait breaks the verse at its
        // half-line mark with a newline, landscape keeps it on one line.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("विधिहीनमसृष्टान्नं मन्त्रहीनमदक्षिणम् | श्रद्धाविरहितं यज्ञं तामसं परिचक्षते ||१३||");
            else
                sanskritText.setText("विधिहीनमसृष्टान्नं मन्त्रहीनमदक्षिणम् |\nश्रद्धाविरहितं यज्ञं तामसं परिचक्षते ||१३||");
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabelView.setText("इस श्लोक को सुनें");
                englishText.setText("शास्त्रों की परवाह किए बिना, प्रसाद वितरित किए बिना, मंत्रों का उच्चारण किए बिना, उपाध्याय को दक्षिणा दिए बिना और श्रद्धा के बिना किए जाने वाले यज्ञ को तामसिक माना जाता है।");
            }
            else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabelView.setText("हा श्लोक ऐका");
                englishText.setText("शास्त्रविधींची उपेक्षा करून, प्रसाद वितरीत केल्यावाचून, मंत्रोच्चारण न करता, उपाध्यायांना दक्षिणा न देता आणि श्रद्धारहित असा जो यज्ञ केला जातो तो यज्ञ तामसिक मानला जातो.  ");
            }
        }
        else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabelView.setText("Play This Verse");
            englishText.setText("Sacrifice devoid of faith and contrary to the injunctions of the scriptures, in which no food is offered, no mantras chanted, and no donation made, is to be considered in the mode of ignorance.");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("vidhi-hīnam asṛiṣhṭānnaṁ mantra-hīnam adakṣhiṇam śhraddhā-virahitaṁ yajñaṁ tāmasaṁ parichakṣhate");
            else
                sanskritText.setText("vidhi-hīnam asṛiṣhṭānnaṁ mantra-hīnam adakṣhiṇam\nśhraddhā-virahitaṁ yajñaṁ tāmasaṁ parichakṣhate");
        }
        // No player is created here; instead a countdown of 2000 ms with 500 ms ticks is started.
        if (mediaPlayer == null) {
            autoPlayTimer = new ChapterSeventeenVerse13Timer(VersePlayerFragment154.this, 2000, 500);
            autoPlayTimer.start();
        }
        if (mediaPlayer != null) {
            // An existing player gets its data source set again before the duration is read.
            // Auto-play then needs both the setting (default on) and currentVerse 13.
            prepareMedia();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterSeventeenActivity.currentVerse == 13)
                startPlayback();
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps are allowed only to pause a playing player; starting playback needs
                // a validated network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    // create() returns an already prepared player. Later taps after a reset go through
                    // prepareMedia instead.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();
                    // MediaPlayer.create returns null when it cannot load the source; undoing the
                    // toggle keeps isPlaying and the icon unchanged.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playLabelView != null)
                            playLabelView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else {
                        if (playLabelView != null)
                            playLabelView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The branch follows the player's real state, not isPlaying; pausing also
                    // removes the pending progress update.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // updateProgress starts the 150 ms refresh loop now that the player is
                        // running.
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Set on each tap; when the track ends, MainActivity.selectedItem advances
                        // by one and the player is reset to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }
                else {
                    // Offline message in the stored language, default 1.
                    int language = prefs.getInt("SelectLanguage", 1);
                    if (language == 1)
                        showSnackbar(VersePlayerFragment154.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showSnackbar(VersePlayerFragment154.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(VersePlayerFragment154.this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A reset player has no source, so seeking is skipped until prepareMedia succeeds.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Worked example: a 185000 ms track gives 1850 ms per percent, so
                            // progress 40 seeks to 74000 ms, shown as 1:14; integer division drops
                            // up to 99 ms per step.
                            int playPositionInMilliseconds = (mediaPlayer.getDuration() / 100) * ((SeekBar)view).getProgress();
                            mediaPlayer.seekTo(playPositionInMilliseconds);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch and move its thumb as usual.
                return false;
            }
        });
        return rootView;
    }

    // Cancels the pending auto-play and stops audio that is still playing.
    @Override
    public void onPause() {
        super.onPause();
        cancelAutoPlay();
        // Stopping goes through onPlaybackComplete, which resets the player, so the next play
        // re-prepares it; a paused player is left as is.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }

    /**
     * Starts an already prepared player and shows the pause icon; isPlaying is toggled, so it ends
     * true only if it was false on entry, and mediaPlayer must be non-null.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playLabelView != null)
            playLabelView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            // Same completion handling as the play button: advance MainActivity.selectedItem, then
            // reset.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Does nothing if no countdown was ever created.
     */
    public static void cancelAutoPlay() {
        if (autoPlayTimer != null)
            autoPlayTimer.cancel();
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds: 3725000 ms gives 1, 2 and 5.
     * Hours appear only when above zero and only seconds get a leading zero, so that value formats
     * as 1:2:05 and 74000 ms as 1:14.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        String hoursText = "";
        if (hours > 0)
            hoursText = AppUtils.concat(hours,":");
        String secondsText = AppUtils.concat(seconds < 10 ? "0" : "",seconds);
        return AppUtils.concat(hoursText,minutes,":",secondsText);
    }

    /**
     * setDataSource needs a player in the idle state left by reset; prepare() then loads the
     * stream synchronously on the calling thread. On any exception the trace is printed and
     * playerIdle and the seek bar keep their values.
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
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playLabelView != null)
            playLabelView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction: 30000 ms of 120000 ms gives 0.25, so progress 25;
            // integer division would give 0.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * True only for an active network that the system has validated; missing capabilities or any
     * exception count as offline.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
