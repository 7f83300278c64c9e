/*
 * Shows one verse as Sanskrit text and a translation in the chosen language, and plays its
 * recording with a seek bar and elapsed and total time. Views, the player and the playback flags
 * are static, so the static helpers (playVerse, updateProgress, onPlaybackComplete, prepareAudio)
 * and other classes, such as the auto-play timer built in onCreateView, can drive the same screen.
 * A finished or interrupted track is reset and marked idle through playerIdle, and prepareAudio
 * must run before it can play again. While audio plays, progressUpdater and updateProgress repost
 * each other to move the bar.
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

import app.utils.AppUtils;

import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVerseFragment3 extends Fragment {
    public View rootView;

    public int orientation;

    public ConstraintLayout fragmentLayout;

    /**
     * Read again on each onCreateView, and kept static so the click handler and static helpers can
     * look up language and auto-play settings.
     */
    public static SharedPreferences preferences;

    public ConstraintLayout playLayout;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;

    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player, false once prepareAudio has loaded the
     * source again; seeking is ignored and a click re-prepares while it is true.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public TextView sanskritText, englishText;

    @SuppressLint("StaticFieldLeak")
    public static TextView playText;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;

    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;

    public static final Handler handler = new Handler();

    /**
     * Refreshes the bar and elapsed time; updateProgress reposts this every 150 ms only while the
     * player is playing, so the loop stops by itself on pause or completion.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {

            updateProgress();

            long currentPos = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPos));

        }
    };

    /**
     * Mirrors what the button shows: true means the pause icon is up and the hint text is hidden.
     */
    public static boolean isPlaybackActive = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Announces which screen is current to the activity, and hides the chapter list only when
        // the activity is showing the day's verse.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape the hint view is not looked up here, so every later use of playText is
        // guarded by an orientation check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);

        playLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        boolean isNight = preferences.getBoolean("IsNightMode", false);

        // Night mode wins over the chosen background; backgrounds 1 to 3 map to their own drawable
        // and player colour, and any other value falls back to the fourth set.
        if (isNight) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (background == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if (background == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if (background == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // With a maximum of 100 the bar's progress is a percentage of the track, which
        // updateProgress and the seek handler both rely on.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterNine%2F16.mp3?alt=media&token=YOUR_ACCESS_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int language = preferences.getInt("SelectLanguage", 1);

        // Values 1 and 2 share the Devanagari verse and differ only in translation and hint text;
        // every other value gives transliterated English.
        if (language == 1 || language == 2) { //Hindi or Marathi Language

            // Landscape shows the verse on one line; portrait splits its two halves with a line
            // break.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritText.setText("अहं क्रतुरहं यज्ञ: स्वधाहमहमौषधम् | मन्त्रोऽहमहमेवाज्यमहमग्निरहं हुतम् ||१६||");
            else sanskritText.setText("अहं क्रतुरहं यज्ञ: स्वधाहमहमौषधम् |\nमन्त्रोऽहमहमेवाज्यमहमग्निरहं हुतम् ||१६||");

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("इस श्लोक को सुनें");
                englishText.setText("लेकिन मैं कर्मकांड हूं, मैं यज्ञ, पूर्वजों को दी जाने वाली तर्पण, वनौषधी और दिव्य मंत्र हूं। मैं ही घी, अग्नि और आहुती हूँ।");
            }
            else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("हा श्लोक ऐका");
                englishText.setText("परंतु मीच कर्मकांड आहे, मीच यज्ञ, पूर्वजांना अर्पण करण्यात येणारे तर्पण, वनौषधी आणि दिव्य मंत्र आहे. तूप, अग्नी आणि आहुतीही मीच आहे.");
            }
        }
        else { //English Language

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("Play This Verse");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritText.setText("ahaṁ kratur ahaṁ yajñaḥ svadhāham aham auṣhadham mantro ’ham aham evājyam aham agnir ahaṁ hutam");

            else sanskritText.setText("ahaṁ kratur ahaṁ yajñaḥ svadhāham aham auṣhadham\nmantro ’ham aham evājyam aham agnir ahaṁ hutam");

            englishText.setText("It is I who am the Vedic ritual, I am the sacrifice, and I am the oblation offered to the ancestors. I am the medicinal herb, and I am the Vedic mantra. I am the clarified butter, I am the fire and the act of offering.");
        }
        // With no player yet, a timer is created from this fragment with the values 2000 and 500
        // and started; cancelTimer in onPause stops it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterNineSection16AutoPlayTimer(this,2000, 500);
            countDownTimer.start();
        }
        // An existing player is loaded again and, if auto-play is on (default true) and the
        // activity is on page 16, started at once.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterNineActivity.currentPage == 16) playVerse();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click does something only with a validated network or while audio is already
                // playing, so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped first and flipped back if the player could not be
                    // created, leaving the button state unchanged on failure.
                    isPlaybackActive = !isPlaybackActive;

                    // A new player is created from the URL; an existing one that was reset must
                    // have its source set and be prepared again.
                    if (mediaPlayer == null) mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) prepareAudio();
                    if (mediaPlayer == null) {
                        isPlaybackActive = !isPlaybackActive;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaybackActive) {
                        if (playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing also removes the pending progress update; starting calls
                    // updateProgress, which begins the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // Finishing the track advances the activity's selected item before
                                // the player is reset and the controls restored.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                }
                else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) showMessage(ChapterVerseFragment3.this,"कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2) showMessage(ChapterVerseFragment3.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showMessage(ChapterVerseFragment3.this,"Please Connect to Internet..");
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Seeking is skipped when there is no player or it has been reset and not yet
                // prepared.
                if (mediaPlayer != null && !playerIdle) {

                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 first in integer math, e.g. 120000 ms at
                            // progress 25 gives 1200 × 25 = 30000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the bar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Leaving the screen stops the pending timer and, if audio is playing, resets the player as if
     * the track had ended, leaving it idle.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) onPlaybackComplete(mediaPlayer);
    }

    /**
     * Shows a short Snackbar inside the fragment's root layout.
     */
    public static void showMessage(ChapterVerseFragment3 mFragment, String message) {
        AppUtils.showMessage(mFragment.rootView,R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
    /**
     * Starts the already prepared player without a network check and switches the controls to the
     * playing state; it flips isPlaybackActive rather than setting it, so it expects the flag to
     * be false.
     */
    public static void playVerse() {
        isPlaybackActive = !isPlaybackActive;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
    }
    public static void cancelTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
    }
    /**
     * Example: 3725000 ms gives hours 1, remainder 125000, minutes 2 and seconds 5, padded to
     * "05"; the hours part is added only when above zero, and AppUtils joins the parts.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int)(milliseconds / 3600000L);
        long remainder = milliseconds % 3600000L;
        int minutes = (int) remainder / 60000;
        int seconds = (int)((remainder % 60000L) / 1000L);

        String hoursText = "";

        if (hours > 0) hoursText = AppUtils.numberWithSuffix(hours,":");

        String secondsText = AppUtils.prefixWithNumber(seconds < 10 ? "0" : "", seconds);

        return AppUtils.joinParts(hoursText, minutes, ":", secondsText);
    }
    /**
     * Loads the source synchronously; if setting the source or preparing throws, the error is only
     * printed and playerIdle stays true.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * reset puts the player back in the idle state, which is why playerIdle is set and the next
     * play goes through prepareAudio.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer vnMediaPlayer) {
        vnMediaPlayer.reset();
        playerIdle = true;
        // Removing the pending update stops the progress loop from reading the reset player.
        handler.removeCallbacks(progressUpdater);
        isPlaybackActive = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }

        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Elapsed time as a whole percentage, e.g. 30000 of 120000 ms gives 25; the float
            // division keeps short positions from rounding to zero.
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150); // Update progress every 150 ms
        }
    }
    /**
     * Counts as online only when the active network reports the validated capability; any
     * exception while asking gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isAvailable = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }
}
