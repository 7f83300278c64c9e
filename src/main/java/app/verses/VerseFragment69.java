/*
 * Shows one verse in the script and language chosen in shared preferences, themes the screen from
 * stored background settings, and plays the verse's audio from a remote URL through one static
 * MediaPlayer. The player, seek bar, time labels and play button are static, so the static methods
 * act on the views bound by the most recent onCreateView. The player moves between a prepared
 * state and an idle state after reset, which playerIdle tracks; a reset player must pass through
 * prepareMedia before it can start again. While audio plays, progressUpdater and updateProgress
 * re-post each other on the shared handler to move the seek bar and the current-time label.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.ui.helpers.AppUtils;

public class VerseFragment69 extends Fragment {

    public int orientation;
    /**
     * These static fields are shared by every instance. Each onCreateView call rebinds them to the newest
     * view, and the static methods act on whatever was bound last.
     */
    public static SeekBar seekBar;
    public static TextView currentTimeText;
    public static TextView totalDurationText;
    public static Button playButton;
    public static TextView playTextView;
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true when onPlaybackComplete resets the player and back to false only when
     * prepareMedia succeeds; the click handler reads it to decide whether to re-prepare, and the
     * seek listener reads it to refuse seeks on a reset player.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    public static String audioUrl;
    public TextView sanskritVerseText, englishVerseText;
    public static boolean isPlaying = false;
    /**
     * Assigned only when onCreateView finds no player; cancelTimer checks it only for null, so a
     * timer that was already cancelled is simply cancelled again.
     */
    public static CountDownTimer countDownTimer = null;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;
    public static SharedPreferences preferences;
    public View rootView;

    /**
     * This depends on rootView, so it is valid only after onCreateView has run.
     */
    public static void showSnackbar(VerseFragment69 fragmentContext, String message) {
        AppUtils.showSnackbar(fragmentContext.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // The name is written to a static field on MainActivity for the rest of the app to read.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        // playTextView exists only in the portrait layout, so in landscape the static field keeps
        // whatever an earlier instance bound, which may be null; later uses are guarded by a null
        // check or by the same orientation test.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides this value; 1, 2 and 3 pick their own drawable and player colour,
        // and any other value, including a missing key's default path, falls through to the fourth
        // pair.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar's range is 0 to 100, so its progress is a percentage of the track; the seek
        // listener and updateProgress both depend on this scale.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F34.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int verseLanguage;
        // Codes 1 and 2 show the verse in Devanagari with different translation lines; any other
        // value shows the transliteration with English text and labels.
        verseLanguage = preferences.getInt("SelectLanguage", 1);
        if (verseLanguage == 1 || verseLanguage == 2) {
            // In landscape the two half-lines are joined on one line; in portrait a newline splits
            // them.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("चञ्चलं हि मन: कृष्ण प्रमाथि बलवद्दृढम् | " +
                        "तस्याहं निग्रहं मन्ये वायोरिव सुदुष्करम्" +
                        " ||३४||");
            else
                sanskritVerseText.setText("चञ्चलं हि मन: कृष्ण प्रमाथि बलवद्दृढम् |\n" +
                        "तस्याहं निग्रहं मन्ये वायोरिव सुदुष्करम्" +
                        " ||३४||");
            if (verseLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseText.setText("हे कृष्ण! मन चंचल, अराजक, जिद्दी और बहुत मजबूत है, इसलिए मुझे लगता है कि हवा को नियंत्रित करने की तुलना में मन को नियंत्रित करना अधिक कठिन है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseText.setText("हे कृष्ण ! मन हे चंचल, उच्छृंखल, दुराग्रही आणि अत्यंत बलवान असल्यामुळे मनाचा निग्रह करणे हे वायुला नियंत्रण करण्यापेक्षाही अत्यंत कठीण आहे असे मला वाटते.  ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("chañchalaṁ hi manaḥ kṛiṣhṇa pramāthi balavad dṛiḍham " +
                        "tasyāhaṁ nigrahaṁ manye vāyor iva su-duṣhkaram");
            else
                sanskritVerseText.setText("chañchalaṁ hi manaḥ kṛiṣhṇa pramāthi balavad dṛiḍham\n" +
                        "tasyāhaṁ nigrahaṁ manye vāyor iva su-duṣhkaram");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishVerseText.setText("The mind is very restless, turbulent, strong and obstinate, O Krishna. It appears to me that it is more difficult to control than the wind.");
        }

        // When no player exists yet, the countdown timer is started. onPause cancels it through
        // cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimerChapterSix34(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left over from an earlier instance is assumed to be reset, so it is prepared
        // again here; if it is not idle, prepareMedia's setDataSource throws and the exception is
        // swallowed.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play defaults to on and starts only when the activity's current verse is 34.
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSixActivity.currentVerse == 34)
                    startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes ahead offline if audio is already playing, so the user can still
                // pause without a network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is known to exist, and flipped back
                    // below if creation fails.
                    isPlaying = !isPlaying;
                    // MediaPlayer.create returns a prepared player. An existing one that was reset goes through
                    // prepareMedia, which swallows any exception and leaves the player as it was.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) prepareMedia();

                    // MediaPlayer.create returns null when it cannot load the URL; reverting the
                    // flag keeps it in step with the unchanged button.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The button state above follows the flag, while this branch follows the
                    // player's real state.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every click; each call replaces the
                        // previous one.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Falls back to language code 1 when the preference is missing.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        VerseFragment69.showSnackbar(VerseFragment69.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        VerseFragment69.showSnackbar(VerseFragment69.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        VerseFragment69.showSnackbar(VerseFragment69.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reset player has no data source, so seeking is allowed only after it has been
                // prepared.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is a percentage of the track's duration
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            // Example: a duration of 200000 ms gives 2000 ms per step, so progress
                            // 40 seeks to 80000 ms; integer division drops any remainder of the
                            // duration.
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

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled first so it cannot act after the fragment has left the screen.
        cancelTimer();
        // Playing audio is reset rather than paused, so the position is lost and the next play
        // re-prepares from the start.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }

    public static void startPlayback() {
        // The flag is toggled rather than set, so it ends up true only if it was false on entry.
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        // Requires a non-null, prepared player; the null check below comes after this call and
        // cannot guard it.
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * This acts only when the flag is true and a player exists but is idle. It re-prepares,
     * rewinds, then starts.
     */
    public static void restartIfNotPlaying(boolean isVerseToday) {
        if (isVerseToday) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                // If the player is only paused and not reset, setDataSource throws, prepareMedia
                // swallows it, and the still-prepared player is rewound and restarted.
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    public static void pausePlayback() {
        // A paused or reset player leaves the UI untouched, so repeated calls are harmless.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    public static String formatTime(long milliseconds) {
        // Example: 3725000 ms gives hours 1, minutes 2 and seconds 5; the hour part is added only
        // when hours is above 0, and seconds below 10 get a leading "0".
        int hours = (int) (milliseconds / 3600000);
        // The cast binds before the division, but the remainder is below 3600000, so it fits in an
        // int.
        int minutes = (int) (milliseconds % 3600000) / 60000;
        int seconds = (int) ((milliseconds % 60000) / 1000);
        String hoursString = (hours > 0) ? AppUtils.numberWithSuffix(hours, ":") : "";
        String secondsString = AppUtils.prefixedNumber((seconds < 10) ? "0" : "", seconds);
        return AppUtils.concatWithNumber(hoursString, minutes, ":", secondsString);
    }

    public static void prepareMedia() {
        try {
            // This is valid only on a reset player; on a prepared one it throws and falls to the
            // catch.
            mediaPlayer.setDataSource(audioUrl);
            // prepare blocks the calling thread until the remote stream is ready.
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to idle, dropping its data source and position.
        mp.reset();
        playerIdle = true;
        // Removing the pending update stops the progress loop, which would otherwise query a reset
        // player.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Example: position 30000 ms of a 120000 ms track gives 0.25, which sets progress to
            // 25.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            // The update loop re-posts itself every 150 ms only while the player is playing, so it
            // stops after a pause or reset.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // This runs before the label update, so the next tick is already scheduled when the
            // text changes.
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };


    public boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        try {
            // Any exception here, such as a null context, makes the method return false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            // getNetworkCapabilities returns null when there is no active network; a network must
            // also be validated, not merely connected, to count as available.
            isNetworkAvailable = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNetworkAvailable;
    }
}
