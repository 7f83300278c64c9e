/*
 * Shows one verse in the chosen language over a themed background, with a player for its
 * recitation that loads audio from a URL. The player, its views and its state live in static
 * fields, so the static methods can drive playback from outside any instance, always acting on the
 * views of the most recently created fragment. onCreateView binds views, applies theme and text,
 * then either starts a timer when no player exists or reloads an existing one and may auto-play.
 * Taps toggle playback, a 150 ms handler loop moves the bar, and completion resets the player and
 * marks it idle, so the next play must reload the source through prepareMedia.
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

import app.utils.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment46 extends Fragment {

    // ** Storage **
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, and false again once prepareMedia
     * succeeds; it decides whether a tap reloads the source and whether seeking is allowed.
     */
    private static boolean playerIdle = false;

    /**
     * playLabel is assigned only outside landscape, so it can stay null, and most code that
     * touches it checks for null first.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playLabel;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences prefs;
    /**
     * The no-argument Handler binds to the Looper of the thread that initializes the class, and
     * the progress loop runs there.
     */
    public static final Handler handler = new Handler();
    /**
     * updateProgress reposts this runnable only while playing, so the loop runs every 150 ms and
     * ends on the first tick after playback stops; the time label is refreshed on each tick.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            final long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * State of the play button: taps and startPlayback flip it, while pausePlayback and
     * onPlaybackComplete set it false.
     */
    public static boolean playing = false;
    /**
     * Created only when onCreateView finds no player; onPause cancels it through cancelTimer.
     */
    public static CountDownTimer timer = null;
    // ** Variables **
    public View rootView;
    public TextView sanskritText, englishText;
    public ConstraintLayout backgroundLayout, playVerseLayout;
    public int orientation;

    /**
     * Passes the fragment's root view and the background layout id to AppUtils with a short
     * duration.
     */
    public static void showSnackbar(VersePlayerFragment46 versePlayerFragment, String message) {
        AppUtils.showMessage(versePlayerFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabel = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // A range of 0 to 100 makes progress a percentage of the duration, which both
        // updateProgress and the touch seek rely on.
        playSeekBar.setMax(100);
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the saved background, and any value other than 1, 2 or 3 falls
        // through to the fourth theme.
        final int background = prefs.getInt("Background", 1);
        if (prefs.getBoolean("IsNightMode", false)) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterOne%2F45.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Languages 1 and 2 show the Devanagari verse and any other value shows the
        // transliteration; portrait breaks the verse into two lines with a newline, while
        // landscape keeps it on one.
        final int language = prefs.getInt("SelectLanguage", 1);
        if (language == 1) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritText.setText("अहो बत महत्पापं कर्तुं व्यवसिता वयम् | यद्राज्यसुखलोभेन हन्तुं स्वजनमुद्यता: ||४५||");
            else sanskritText.setText("अहो बत महत्पापं कर्तुं व्यवसिता वयम् |\nयद्राज्यसुखलोभेन हन्तुं स्वजनमुद्यता: ||४५||");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playLabel.setText("इस श्लोक को सुनें");
            englishText.setText("उफ\u093c! यह कितना अद्भुत है कि हम एक भयानक पाप करने के लिए तैयार हैं! राज्य के सुख का आनंद लेने के लिए उत्सुक, हम अपने रिश्तेदारों को मारने के लिए तैयार है ।");
        } else if (language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritText.setText("अहो बत महत्पापं कर्तुं व्यवसिता वयम् | यद्राज्यसुखलोभेन हन्तुं स्वजनमुद्यता: ||४५||");
            else sanskritText.setText("अहो बत महत्पापं कर्तुं व्यवसिता वयम् |\nयद्राज्यसुखलोभेन हन्तुं स्वजनमुद्यता: ||४५||");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playLabel.setText("हा श्लोक ऐका");
            englishText.setText("अरेरे! आम्ही भयंकर पाप करण्यास तयार झालो आहोत हे किती चमत्कारिक आहे !राज्यसुख भोगण्याच्या लोभाने उद्युक्त झाल्यामुळे आम्ही आमच्या नातलगांनाही मारण्यास तयार झालो आहोत.");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritText.setText("aho bata mahat pāpaṁ kartuṁ vyavasitā vayam yad rājya-sukha-lobhena hantuṁ sva-janam udyatāḥ");
            else sanskritText.setText("aho bata mahat pāpaṁ kartuṁ vyavasitā vayam\nyad rājya-sukha-lobhena hantuṁ sva-janam udyatāḥ");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playLabel.setText("Play This Verse");
            englishText.setText("Alas! How strange it is that we have set our mind to perform this great sin. Driven by the desire for kingly pleasures, we are intent on killing our own kinsmen.");
        }

        // No player survives from earlier, so the timer is started with 2000 and 500 instead of
        // loading audio here.
        if (mediaPlayer == null) {
            timer = new Verse43AutoPlayTimer(VersePlayerFragment46.this, 2000, 500);
            timer.start();
        }
        // The static player outlives earlier fragments, so its source is reloaded before the
        // duration is read; auto-play also needs IsAutoPlay (default true) and
        // ChapterOneActivity.currentVerse equal to 43.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 43) startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A validated network is required except while audio is playing, so a pause tap
                // still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flip is undone below when MediaPlayer.create returns null, which it does
                    // when creation fails.
                    playing = !playing;
                    // The first tap creates the player from the URL. Later taps after a reset reload it through
                    // prepareMedia.
                    if (mediaPlayer == null) mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) prepareMedia();

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playLabel != null) playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // This branches on the player's real state rather than on playing; pausing
                    // drops the pending progress callback, and starting begins the updateProgress
                    // loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // Each tap replaces the listener; on completion it increments
                    // MainActivity.selectedItem and then resets everything through
                    // onPlaybackComplete.
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    final int selectedLanguage = prefs.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) showSnackbar(VersePlayerFragment46.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (selectedLanguage == 2) showSnackbar(VersePlayerFragment46.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showSnackbar(VersePlayerFragment46.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped after a reset, because a player in the Idle state has no
                // duration to seek within.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The division truncates first: a duration of 125,000 ms gives 1,250
                            // per step, so progress 40 seeks to 50,000 ms, and up to 99 ms of the
                            // duration is never reachable.
                            final int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, which moves the thumb and sets
                // the progress read above.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A playing track gets the full reset rather than a pause, so coming back starts from zero
        // and must reload the source.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) onPlaybackComplete(mediaPlayer);
    }

    /**
     * Callers must have a non-null, prepared player; like a tap, this toggles playing and then
     * starts the progress loop.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playLabel != null) playLabel.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * This acts only when comingFrom is true and a player exists but is idle. It then reloads,
     * rewinds and starts.
     */
    public static void playFromStart(boolean comingFrom) {
        // For a paused player that still holds its source, setDataSource throws
        // IllegalStateException, which prepareMedia swallows, so the call just rewinds and
        // resumes.
        if (comingFrom && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareMedia();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }

    public static void cancelTimer() {
        // Does nothing when no timer was ever created.
        if (timer != null) timer.cancel();
    }

    /**
     * The progress callback is not removed here; the loop ends on its next tick because
     * updateProgress reposts only while playing.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Integer arithmetic: 65,000 ms gives hours 0, minutes 1 and seconds 5, so the parts passed
     * are an empty prefix, 1, ":" and "0" with 5; minutes get no zero padding, and the hour part
     * appears only when hours is above 0.
     */
    public static String formatTime(long milliSeconds) {
        final int hours = (int) (milliSeconds / (1000 * 60 * 60));
        final int minutes = (int) ((milliSeconds % (1000 * 60 * 60)) / (1000 * 60));
        final int seconds = (int) (((milliSeconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        return AppUtils.join(hours > 0 ? AppUtils.joinIntString(hours, ":") : "", minutes, ":", AppUtils.joinStringInt((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * Every call loads the source again with a blocking prepare, then rewinds the bar. Any failure
     * is printed and swallowed, leaving the player as it was.
     */
    public static void prepareMedia() {
        // setDataSource is accepted only in the Idle state that reset produces; on a player still
        // holding a source it throws, and playerIdle stays unchanged.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset returns the player to the Idle state and clears its source, which is why
        // playerIdle is set and why the next play has to go through prepareMedia.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending callback stops the progress loop at once, so it cannot move the bar
        // after it is zeroed below.
        handler.removeCallbacks(updateProgressRunnable);
        playing = false;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // The bar shows position divided by duration: 30,000 ms of 120,000 ms gives 0.25, so the
        // progress is 25, and the runnable calls back here after 150 ms.
        if (mediaPlayer.isPlaying()) {
            final float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            playSeekBar.setProgress((int) (progress * 100));
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }

    /**
     * Returns true only when the active network reports the VALIDATED capability; no active
     * network gives null capabilities and so false, and any exception also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) isConnected = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
