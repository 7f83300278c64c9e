/*
 * Displays one verse's text in a script and translation picked from saved preferences, and drives
 * a streamed audio player for that verse. onCreateView binds views into static fields, applies the
 * saved background theme, sets the texts and wires the play button and seek bar. The static
 * helpers share one MediaPlayer, the playing and playerIdle flags and a Handler loop that
 * refreshes the seek bar and clock. Completion, or pausing the screen while audio plays, resets
 * the player to idle, so the next play must prepare the source again.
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
import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/*
 * Shows chapter 13, verse 27 together with its audio player.
 */
public class ChapterVersesFragment300 extends Fragment {

    /**
     * Inflated layout, also read by showMessage to anchor the snackbar.
     */
    public View rootView;

    public TextView sanskritText, englishText;
    public int orientation;

    /**
     * Views are held statically so the static playback helpers and the Runnable can update them
     * without a fragment instance; each onCreateView replaces them.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playText, currentTimeText, durationText;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    /**
     * Shared across instances; null until first play or until something else assigns it, and left
     * in place after reset so it can be prepared again.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set after onPlaybackComplete resets the player; tells the click handler to call prepareAudio
     * and keeps the seek bar from seeking a player with no source.
     */
    private static boolean playerIdle = false;

    // Audio Url
    public static String audioUrl;

    public ConstraintLayout chaptersLayout, playLayout;

    /**
     * Same private preferences file used for theme, language and autoplay settings.
     */
    public static SharedPreferences prefs;

    /**
     * Handler used to schedule progressUpdater; callbacks are removed on pause and on completion
     * to stop the loop.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run moves the seek bar and the current-time label; updateProgress reposts this Runnable
     * only while audio plays, forming a loop of about 150 ms.
     */
    public static final Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {

            // Called first so the loop is rescheduled only when the player still reports playing.
            updateProgress();
            long getCurrentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(getCurrentPosition));

        }
    };


    // Constructor
    public ChapterVersesFragment300() {
        // Required empty public constructor
    }

    /**
     * Reads every view and preference it needs before wiring listeners, so the listeners can
     * assume the static views are set.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Global field
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When the verse is shown as the daily verse, the activity's chapter list is hidden behind
        // this screen.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        // For Orientation
        orientation = getResources().getConfiguration().orientation;
        // The landscape layout is not queried for a play label, so every later use of playText is
        // guarded by an orientation or null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);

        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        durationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Night mode overrides the background choice; otherwise values 1 to 3 pick their own
        // drawable and colour, and any other value, such as 7, falls through to the fourth theme.
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        boolean isNightMode = prefs.getBoolean("IsNightMode", false);
        int bgColor = prefs.getInt("Background", 1);

        if (isNightMode) {

            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else if (bgColor == 1) {

            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

        } else if (bgColor == 2) {

            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

        } else if (bgColor == 3) {

            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

        } else {

            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

        }

        // Progress is kept as a percentage, matching the 0 to 100 values computed in
        // updateProgress and read back in the seek handler.
        seekBar.setMax(100);

        // Audio Url
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThirteen%2F27.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        // Sanskrit Text
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the verse in Devanagari with a translation in that language; any
        // other value, including unset defaults other than 1, shows the transliteration and
        // English text.
        int language = prefs.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("यावत्सञ्जायते किञ्चित्सत्वं स्थावरजङ्गमम् | क्षेत्रक्षेत्रज्ञसंयोगात्तद्विद्धि भरतर्षभ ||२७||");
            } else {
                sanskritText.setText("यावत्सञ्जायते किञ्चित्सत्वं स्थावरजङ्गमम् |\n" +
                        "क्षेत्रक्षेत्रज्ञसंयोगात्तद्विद्धि भरतर्षभ ||२७||");
            }

            // Within the Devanagari branch, 1 selects one translation and label, and 2 the other.
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }

                englishText.setText("हे भरतर्षभ ! जिसे तुम अस्तित्व में चर और अचर के रूप में देखते हो यह केवल क्षेत्र और क्षेत्रज्ञ के संयोजन से बनता है यह जानो।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }

                englishText.setText("हे भरतर्षभ ! चर आणि अचर असे तू जे काही अस्तित्वात पाहत आहेस ते क्षेत्र आणि क्षेत्रज्ञ यांच्या केवळ संयोगापासून निर्माण होते हे जाण.  ");

            }
        } else {
            // Landscape puts the verse on one line; portrait splits it at the half-verse with a
            // newline.
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("yāvat sañjāyate kiñchit sattvaṁ sthāvara-jaṅgamam " +
                        "kṣhetra-kṣhetrajña-sanyogāt tad viddhi bharatarṣhabha");
            } else {
                sanskritText.setText("yāvat sañjāyate kiñchit sattvaṁ sthāvara-jaṅgamam\n" +
                        "kṣhetra-kṣhetrajña-sanyogāt tad viddhi bharatarṣhabha");
            }

            englishText.setText("O best of the Bharatas, whatever moving or unmoving being you see in existence, know it to be a combination of the field of activities and the knower of the field.");

        }

        // With no player yet, a timer is started with a 2000 ms span and 500 ms ticks, keeping a
        // reference in timer so onPause can cancel it.
        if (mediaPlayer == null) {
            timer = new ChapterThirteenVerse27Timer(this, 2000, 500);
            timer.start();
        }

        // An existing player is re-prepared with the source and its duration shown; errors during
        // preparation are caught and printed inside prepareAudio.
        if (mediaPlayer != null) {

            prepareAudio();
            long totalDuration = mediaPlayer.getDuration();

            // Displaying Total Duration time
            durationText.setText(formatTime(totalDuration));

            // Autoplay defaults to on when the preference was never saved.
            boolean isAutoPlay = prefs.getBoolean("IsAutoPlay", true);
            int currentVerse = ChapterThirteenActivity.currentVerse;
            // Autoplay needs the preference on, which it is by default, and currentVerse equal to
            // 27.
            if (isAutoPlay && currentVerse == 27) {
                startPlayback();
            }

        }


        // Toggles between play and pause; it runs when the network is validated or when audio
        // already plays, so pausing still works offline.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // Flipped before the player is known to exist, and flipped back below if
                    // creation fails, so the icon state stays in step with playback.
                    playing = !playing;

                    // MediaPlayer.create returns an already prepared player or null; an idle
                    // player needs its source set and prepared again instead.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    long totalDuration = mediaPlayer.getDuration();
                    durationText.setText(formatTime(totalDuration));

                    // The icon shows the action the next tap will take: pause while playing, play
                    // while stopped.
                    if (playing) {
                        if (playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing also removes the pending progress Runnable so the seek bar freezes;
                    // starting calls updateProgress to begin the loop again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On natural completion the activity's selected item is advanced before
                        // the player is reset to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }

                } else {

                    // The offline message follows the same language setting as the verse text.
                    int language = prefs.getInt("SelectLanguage", 1);

                    if (language == 1) {

                        showMessage(ChapterVersesFragment300.this, "कृपया इंटरनेट से कनेक्ट करें");

                    } else if (language == 2) {

                        showMessage(ChapterVersesFragment300.this, "कृपया इंटरनेटशी कनेक्ट व्हा");

                    } else {

                        showMessage(ChapterVersesFragment300.this, "Please Connect to Internet..");

                    }

                }

            }
        });

        // Seeks only when a prepared player exists; returning false lets the SeekBar handle the
        // touch itself.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar1 = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar1.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is a percentage, so duration is split into hundredths with
                            // integer division: for 183450 ms and progress 50, 1834 times 50 gives
                            // a seek to 91700 ms.
                            int playPositionInMils = (mediaPlayer.getDuration() / 100) * seekBar1.getProgress();
                            mediaPlayer.seekTo(playPositionInMils);

                            int currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeText.setText(formatTime(currentPosition));
                        }
                    });
                }

                return false;
            }
        });

        return rootView;

    }

    // Cancel Timer
    public static CountDownTimer timer = null;
    /**
     * Mirrors whether the UI shows the playing state; cleared by onPlaybackComplete.
     */
    public static boolean playing = false;

    /**
     * The snackbar is placed through AppUtils using the fragment's root view and the chapters
     * layout id.
     */
    public static void showMessage(ChapterVersesFragment300 fragment, String message) {
        AppUtils.showMessageInView(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Used for autoplay; it assumes mediaPlayer is already prepared and the play button is bound.
     */
    public static void startPlayback() {

        // A toggle rather than a set, so it reaches true only when playing was false beforehand.
        playing = !playing;

        if (playText != null)
            playText.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);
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
     * Safe to call when no timer was started, since a null timer is skipped.
     */
    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds; 3725000 ms gives 1 hour, 2 minutes and
     * 5 seconds, and the hour part is added only when above zero.
     */
    public static String formatTime(long timeInMillis) {
        String timeText = "";
        String timePrefix = "";
        String timeSuffix = ":";
        int hours = (int) (timeInMillis / (1000 * 60 * 60));
        int minutes = (int) (timeInMillis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((timeInMillis % (1000 * 60 * 60) % (1000 * 60)) / 1000);

        if (hours > 0) {
            timeText = AppUtils.intWithSuffix(hours, timeSuffix);
        }

        // Only seconds are zero-padded, so 65000 ms yields minutes 1 and seconds 05, while minutes
        // stay unpadded.
        if (seconds < 10) {
            timePrefix = "0";
        }

        return AppUtils.concat(timeText, minutes, timeSuffix, AppUtils.withIntSuffix(timePrefix, seconds));
    }

    /**
     * Sets the verse URL as the source and prepares it synchronously; any failure is printed and
     * leaves playerIdle unchanged.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Cleared only after prepare succeeds, so a failed prepare keeps the next click
            // retrying.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by completion and onPause; it returns player and UI to the stopped state with the
     * clock at zero.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // Reset moves the player to its idle state, which is why playback must go through
        // prepareAudio before starting again.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Does nothing when the player is not playing, which ends the progress loop.
     */
    public static void updateProgress() {

        if (mediaPlayer.isPlaying()) {
            // Float division avoids truncation: 45000 ms of 180000 ms gives 25, stored as 25
            // percent.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progress);

            // Reposting progressUpdater, which calls back into this method, keeps the loop alive
            // until playback stops.
            handler.postDelayed(progressUpdater, 150);
        }

    }

    // Stops the timer and resets the media player when the screen becomes inactive
    @Override
    public void onPause() {
        super.onPause();

        // Cancel Timer
        cancelTimer();
        // Only playing audio is stopped; a paused player is left as it is, and selectedItem is not
        // advanced on this path.
        if (mediaPlayer != null)
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }

    }

    /**
     * Counts the connection as available only when the active network reports the validated
     * capability; no active network, missing capabilities or any exception, such as from a null
     * context, yields false.
     */
    public boolean isNetworkAvailable(Context context) {

        boolean hasInternetAccess = false;

        try {

            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities
                    (connectivityManager.getActiveNetwork());

            if (capabilities != null) {

                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    hasInternetAccess = true;
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Defaults to false unless every step above succeeded.
        return hasInternetAccess;

    }


}
