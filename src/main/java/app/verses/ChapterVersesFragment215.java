/*
 * Shows one verse in Devanagari or romanized text with a translation, and plays its recitation
 * through a MediaPlayer held in a static field. onCreateView reads the views, background and text
 * choice from SharedPreferences. It then either starts a timer, when no player exists yet, or
 * loads the existing player again and may auto-play. The play button creates or re-prepares the
 * player and toggles start and pause, and the seek bar seeks by percentage. progressRunnable and
 * updateSeekBar re-post each other through the shared handler while audio plays, and
 * onPlaybackComplete resets the player and marks it idle, so the next start must go through
 * prepareMediaPlayer first.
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
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Every playback field is static, so the static methods always update the views of whichever
 * instance inflated last, and the one MediaPlayer outlives any single fragment instance.
 */
public class ChapterVersesFragment215 extends Fragment {
    /**
     * The handler and runnable are shared by every instance. updateSeekBar reposts the runnable
     * every 150 ms while the player is playing.
     */
    public static final Handler handler = new Handler();
    /**
     * The seek bar update runs first. It only schedules the next tick while isPlaying is true, so
     * a pause or completion ends the chain. The clock text is then refreshed whatever the state,
     * which needs mediaPlayer and currentTimeView to be set.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();

            // Update Current Time
            long currentMillis = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentMillis));
        }
    };
    /**
     * Tracks the play/pause icon and is toggled on every successful tap.
     */
    public static boolean playing = false;
    /**
     * The views are static so the static playback methods can reach them. Each inflation
     * overwrites them with its own views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Stays null until the first successful tap creates it. Its nullness in onCreateView decides
     * between starting the timer and preparing the existing player again.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete after reset and false only by a successful
     * prepareMediaPlayer. It tells a tap whether the player must be prepared again, and it keeps
     * the seek listener from touching a reset player.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences prefs;
    /**
     * Assigned on every onCreateView and read both by MediaPlayer.create on the first tap and by
     * setDataSource in prepareMediaPlayer.
     */
    public static String audioUrl;
    /**
     * Holds the last timer started by onCreateView. cancelAutoPlayTimer cancels it but never sets
     * it back to null.
     */
    public static CountDownTimer countDownTimer = null;
    public TextView sanskritText;
    public TextView englishText;
    public int orientation;
    /**
     * Root of the inflated layout. showSnackbar anchors to a view found inside it, so it must be
     * assigned before any snackbar is shown.
     */
    public View view;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;

    /**
     * Requires view to be inflated already.
     */
    public static void showSnackbar(ChapterVersesFragment215 fragment, String message) {
        AppUtils.showSnackbar(fragment.view, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // INVISIBLE hides the chapter list in MainActivity but keeps its layout space, unlike
        // GONE.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = view.findViewById(R.id.sanskritVerseText);
        englishText = view.findViewById(R.id.englishVerseText);

        Configuration configuration = getResources().getConfiguration();
        orientation = configuration.orientation;

        // Only looked up outside landscape. The setText calls below use the same orientation test,
        // and the visibility calls check for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = view.findViewById(R.id.playTextView);
        currentTimeView = view.findViewById(R.id.currentTime);
        totalDurationView = view.findViewById(R.id.totalDuration);
        playSeekBar = view.findViewById(R.id.playSeekBar);
        playButton = view.findViewById(R.id.playVerseButton);

        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        chaptersLayout = view.findViewById(R.id.chaptersFragmentLayout);
        // Every key read from this file below falls back to its given default when it has never
        // been written.
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int background1;
        // Night mode takes precedence over the Background preference. Values 1 to 3 pick their own
        // drawable and colour, and any other value uses back_4.
        background1 = prefs.getInt("Background", 1);
        if (prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (background1 == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if (background1 == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if (background1 == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A max of 100 makes progress a percentage. updateSeekBar writes percentages, and the
        // touch listener turns progress back into milliseconds by duration / 100.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterEighteen%2F35.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int language;
        // Values 1 and 2 select the two Devanagari texts; any other value shows romanized Sanskrit
        // with English. Landscape shows the verse on one line, other orientations break it after
        // the "|".
        language = prefs.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                if (language == 1) playTextView.setText("इस श्लोक को सुनें");
                else playTextView.setText("हा श्लोक ऐका");
            }
            if (language == 1) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                    sanskritText.setText("यया स्वप्नं भयं शोकं विषादं मदमेव च | न विमुञ्चति दुर्मेधा धृति: सा पार्थ तामसी ||३५||");
                else
                    sanskritText.setText("यया स्वप्नं भयं शोकं विषादं मदमेव च |\nन विमुञ्चति दुर्मेधा धृति: सा पार्थ तामसी ||३५||");
                englishText.setText("हे पार्थ ! जो धृती, स्वप्न, भय, शोक, दुःख और मोह से परे नहीं जा सकती वह मूर्खतापूर्ण धृती तामसी धृति है।");
            }
            else {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                    sanskritText.setText("यया स्वप्नं भयं शोकं विषादं मदमेव च | न विमुञ्चति दुर्मेधा धृति: सा पार्थ तामसी ||३५||");
                else
                    sanskritText.setText("यया स्वप्नं भयं शोकं विषादं मदमेव च |\nन विमुञ्चति दुर्मेधा धृति: सा पार्थ तामसी ||३५||");
                englishText.setText("हे पार्थ ! जी धृती, स्वप्न, भय, शोक, विषद आणि मोहाच्या पलीकडे जाऊ शकत नाही ती दुर्बुद्धीपूर्ण धृती म्हणजेच तामसी धृती होय.");
            }
        }
        else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("yayā svapnaṁ bhayaṁ śhokaṁ viṣhādaṁ madam eva cha na vimuñchati durmedhā dhṛitiḥ sā pārtha tāmasī");
            else
                sanskritText.setText("yayā svapnaṁ bhayaṁ śhokaṁ viṣhādaṁ madam eva cha\nna vimuñchati durmedhā dhṛitiḥ sā pārtha tāmasī");
            englishText.setText("That unintelligent resolve is said to be determination in the mode of ignorance, in which one does not give up dreaming, fearing, grieving, despair, and conceit.");
        }

        // With no player yet, a timer of 2000 ms total and 500 ms ticks is started for this
        // fragment.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterEighteenVerse35AutoPlayTimer(this, 2000L, 500L);
            // The reference goes into the static field so that onPause can cancel the timer if the
            // fragment leaves before it finishes.
            countDownTimer.start();
        }
        // An existing player is given audioUrl again and prepared. Autoplay happens only if
        // IsAutoPlay (default true) is set and globalVerse is 35.
        if (mediaPlayer != null) {
            // setDataSource is accepted only by a player in the idle state, which
            // onPlaybackComplete leaves it in. Any failure is swallowed, so getDuration on the
            // next line reads the player in whatever state it reached.
            prepareMediaPlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 35) {
                startAutoPlay();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback needs a validated network; otherwise a snackbar in the selected
                // language is shown, unless the tap pauses a playing verse.
                if (isConnected(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player is checked. The icon follows the flag,
                    // while start or pause follows mediaPlayer.isPlaying().
                    playing = !playing;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, so the first tap
                        // needs no prepare call.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle) {
                        prepareMediaPlayer();
                    }

                    // MediaPlayer.create returns null when it cannot build and prepare a player,
                    // for example when the audio cannot be reached. The flag flip is then undone
                    // and the tap changes nothing else.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        // Remove the pending progress update before pausing so the refresh loop
                        // stops.
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Starts the 150 ms refresh loop. updateSeekBar posts only if isPlaying is
                        // already true after start.
                        updateSeekBar();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on every tap. Each call replaces the previous
                        // one, so only one completion handler is ever active.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // selectedItem is incremented before the player is reset.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The message uses the same numbering as the verse text: 1 and 2 get their own
                    // language, and any other value, including a missing key read as 1 only when
                    // absent, falls to English except for 1 and 2.
                    int language = prefs.getInt("SelectLanguage", 1);
                    if (language == 1) showSnackbar(ChapterVersesFragment215.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2) showSnackbar(ChapterVersesFragment215.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showSnackbar(ChapterVersesFragment215.this, "Please Connect to Internet..");
                }
            }
        });

        // Returning false lets the SeekBar still handle the touch itself. The seek is posted to run
        // after that, so the progress read there is the value from this touch event.
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped with no player or a reset one, because getDuration and seekTo
                // need a prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = seekBar.getProgress();

                            // Integer division drops the remainder. Duration 215000 ms gives fraction
                            // 2150, so progress 40 seeks to 86000 ms. Any duration under 100 ms gives
                            // fraction 0 and always seeks to 0.
                            int fraction = mediaPlayer.getDuration() / 100;
                            int position = progress * fraction;
                            mediaPlayer.seekTo(position);

                            long currentMillis = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentMillis));
                        }
                    });
                }
                return false;
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any pending timer. A playing player is reset without incrementing selectedItem.
        cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Requires mediaPlayer to be non-null and prepared.
     */
    public static void startAutoPlay() {
        // The pause icon is shown unconditionally, while the flag only flips, so the two agree
        // only when playing was false on entry.
        playing = !playing;

        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateSeekBar();

        // Same completion handling as a tap: selectedItem is advanced first and then the player is
        // reset to idle.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * May be called any number of times, including before any timer was created, because of the
     * null check.
     */
    public static void cancelAutoPlayTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * 3725000 ms gives hours 1, minutes 2, seconds 5. Seconds below 10 get a leading "0", minutes
     * are never padded, and hours appear only when above 0.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        // The nested modulo keeps only the milliseconds within the current minute. For 3725000, %
        // 3600000 leaves 125000, % 60000 leaves 5000, and / 1000 gives 5.
        int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        String prefixHr = "";
        if (hours > 0) {
            prefixHr = AppUtils.prefixWithSeparator(hours, ":");
        }

        String prefixSec = "";
        if (seconds < 10) {
            prefixSec += "0";
        }
        prefixSec = AppUtils.concatNumber(prefixSec, seconds);

        return AppUtils.concat(prefixHr, minutes, ":", prefixSec);
    }

    /**
     * Needs mediaPlayer, audioUrl and playSeekBar to be set. playerIdle is cleared and the bar
     * reset only when both steps succeed, so after a failure the next tap tries to prepare again.
     */
    public static void prepareMediaPlayer() {
        try {
            // Exceptions are printed and swallowed, so callers continue with the player in
            // whatever state it reached.
            mediaPlayer.setDataSource(audioUrl);
            // prepare is synchronous, so the calling thread waits until the stream is ready before
            // the duration can be read.
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mMediaPlayer) {
        // reset() returns the player to its idle state, so it needs setDataSource and prepare
        // before the next start.
        mMediaPlayer.reset();
        // Marking the player idle makes the next tap call prepareMediaPlayer and makes the seek
        // listener ignore touches.
        playerIdle = true;
        // Removing the pending tick keeps progressRunnable from reading the position of a player
        // that has just been reset.
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches formatTime(0).
        currentTimeView.setText("0:00");
    }

    // Moves the seek bar to the playback position and repeats while playing
    public static void updateSeekBar() {
        // Serves both to start the loop and as each tick of it. When the player is paused or
        // reset, nothing is posted and the loop ends.
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction from truncating to 0; position 30000 of 120000 ms
            // gives 25. The seek bar max is 100, so progress is a percentage.
            playSeekBar.setProgress((int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * getContext() is null once the fragment is detached. getSystemService then throws, the
     * exception is caught, and the result is false.
     */
    public boolean isConnected(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nwc = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // VALIDATED requires verified internet access. No active network, or any exception,
            // counts as not connected.
            if (nwc != null && nwc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                connected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }
}
