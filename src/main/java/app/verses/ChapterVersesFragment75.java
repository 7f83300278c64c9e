/*
 * Shows one verse and its translation, with the language chosen by a stored setting, and colours
 * the layout from stored preferences. It also drives a single shared MediaPlayer that streams the
 * verse's audio. onCreateView binds the static views, then either starts a VerseTimer when no
 * player exists yet or reloads the audio and may auto-play it. The play button toggles between
 * start and pause, and the seek bar seeks by percentage. While audio plays, updateProgress
 * reschedules progressUpdater on the shared handler every 150 ms. onPlaybackComplete resets the
 * player and marks it idle, so the play button calls prepareAudio before starting again; onPause
 * ends active playback through that same method.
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

import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Player and views are static, so every instance shares them and they point at the views from the
 * most recent onCreateView call.
 */
public class ChapterVersesFragment75 extends Fragment {
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete once the player has been reset, and cleared by prepareAudio
     * after a successful prepare. While it is true, seek touches are ignored and a play tap
     * reloads the source before starting.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Shared by every instance; progressUpdater is posted to it while playing and removed from it
     * on pause by tap and on completion.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run first lets updateProgress move the bar and schedule the next run, then refreshes
     * the elapsed-time text. The chain ends once updateProgress finds the player not playing or
     * the callbacks have been removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long elapsedTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(elapsedTime));
        }
    };
    /**
     * Tracks the button state: true while the pause icon is shown. It is flipped by each accepted
     * tap and by startPlayback, and set false by pausePlayback and onPlaybackComplete.
     */
    public static boolean isPlaying = false;
    /**
     * Created only when onCreateView finds no player; onPause cancels it through cancelTimer.
     */
    public static CountDownTimer timer = null;
    public View rootView;
    public TextView sanskritText;
    public TextView englishText;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public int orientation;

    /**
     * Anchors the snackbar through the given fragment's rootView, which is only set once that
     * fragment's onCreateView has run.
     */
    public static void showSnackbar(ChapterVersesFragment75 context, String message) {
        AppUtils.showSnackbar(context.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When the verse is shown as the day's verse, the chapter list in MainActivity is hidden
        // behind it.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // In landscape the label is not looked up, so playLabel keeps whatever an earlier portrait
        // view assigned, or null if there was none; every later use is guarded by an orientation
        // or null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabel = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Settings read from this file are Background (default 1), IsNightMode (default false),
        // SelectLanguage (default 1) and IsAutoPlay (default true).
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int BACKGROUND_THEME = preferences.getInt("Background", 1);

        // Night mode wins over the background choice. Values 1 to 3 pick the matching background
        // and player colour, and any other value falls to the fourth set; for example, Background
        // = 7 gives back_4.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (BACKGROUND_THEME == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

        } else if (BACKGROUND_THEME == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (BACKGROUND_THEME == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A range of 0 to 100 makes progress a percentage of the duration, which both
        // updateProgress and the seek listener rely on.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThirteen%2F32.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int selectedLanguage = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 share the Devanagari verse and differ only in label and translation;
        // any other value uses the transliterated verse with English text. Landscape keeps the
        // verse on one line, while portrait breaks it after the first half-verse.
        if (selectedLanguage == 1 || selectedLanguage == 2) {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("अनादित्वान्निर्गुणत्वात्परमात्मायमव्यय: | शरीरस्थोऽपि कौन्तेय न करोति न लिप्यते ||३२||");
            else
                sanskritText.setText("अनादित्वान्निर्गुणत्वात्परमात्मायमव्यय: |\nशरीरस्थोऽपि कौन्तेय न करोति न लिप्यते ||३२||");

            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("इस श्लोक को सुनें");

                englishText.setText("जो अनंत काल की दृष्टि से संपन्न हैं वे देख सकते हैं कि अमर आत्मा दिव्य, अनन्त और पारमार्थिक है। हे अर्जुन! शारीरिक संपर्क में होने के बावजूद, आत्मा कुछ भी नहीं करती है या किसी भी चीज में संलग्न नहीं होती है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("हा श्लोक ऐका");

                englishText.setText("जे अनादित्वाच्या दृष्टींनी युक्त आहेत ते पाहू शकतात की, अव्ययी आत्मा हा दिव्य, शाश्वत आणि त्रिगुणातीत आहे. हे अर्जुना ! भौतिक संपर्कात असून देखील आत्मा काही करीतही नाही किंवा कोणत्या गोष्टीमुळे लिप्तही होत नाही.  ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("anāditvān nirguṇatvāt paramātmāyam avyayaḥ śharīra-stho ’pi kaunteya na karoti na lipyate");
            else
                sanskritText.setText("anāditvān nirguṇatvāt paramātmāyam avyayaḥ\nśharīra-stho ’pi kaunteya na karoti na lipyate");

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabel.setText("Play This Verse");

            englishText.setText("The Supreme Soul is imperishable, without beginning, and devoid of any material qualities, O son of Kunti. Although situated within the body, It neither acts, nor is It tainted by material energy.");
        }

        // With no player yet, audio is not loaded here; the player itself is only created by the
        // first accepted play tap.
        if (mediaPlayer == null) {
            timer = new VerseTimer(this, 2000, 500);
            timer.start();
        }

        // prepareAudio prepares synchronously, so getDuration is valid for the total-duration
        // label right after it.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            // Auto-play defaults to on and fires only when ChapterThirteenActivity.currentVerse
            // equals 32.
            if (preferences.getBoolean("IsAutoPlay", true))
                if ((ChapterThirteenActivity.currentVerse) == 32) {
                    startPlayback();
                }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is accepted with a validated network, or while audio is already playing,
                // so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    // The first tap creates the player from the URL; later taps reuse it and set
                    // the source again via prepareAudio after a reset.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareAudio();
                    // MediaPlayer.create returns null when it fails, so the toggle is undone to
                    // keep isPlaying matching the unchanged play icon.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playLabel != null)
                            playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null)
                            playLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's real state decides between pause and start, while isPlaying
                    // only chose the icon above. Pausing also drops the pending progressUpdater,
                    // so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // On completion, MainActivity.selectedItem is incremented and the player is
                    // reset through onPlaybackComplete.
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mp);
                            }
                        });
                } else {
                    // The offline message follows the same language setting as the verse text,
                    // with English for any value other than 1 or 2.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1)
                        showSnackbar(ChapterVersesFragment75.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (selectedLanguage == 2)
                        showSnackbar(ChapterVersesFragment75.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(ChapterVersesFragment75.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Seeks are skipped when there is no player or it has been reset, because
                // getDuration and seekTo need prepared audio.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is split into 100 steps with integer division. For
                            // example, 90,500 ms gives 905 ms per step, so progress 40 seeks to
                            // 36,200 ms.
                            int durationOfOneSecondProgress = mediaPlayer.getDuration() / 100;
                            int progress = ((SeekBar) view).getProgress();
                            int durationToPlayFrom = progress * durationOfOneSecondProgress;

                            mediaPlayer.seekTo(durationToPlayFrom);
                            long elapsedTime = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(elapsedTime));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move the thumb,
                // which the posted seek then reads.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Audio that is playing is reset through onPlaybackComplete, so leaving the fragment loses
        // the position. A paused player is left as it is.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Expects a prepared, non-null player. It flips isPlaying rather than setting it, so the flag
     * matches the pause icon only if it was false before the call.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playLabel != null)
            playLabel.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mp);
                }
            });
    }

    /**
     * Acts only when the verse is visible and an existing player is not playing.
     */
    public static void restartIfStopped(boolean doesVerseVisible) {
        if (doesVerseVisible) {
            if (mediaPlayer != null) {
                // The audio is reloaded and rewound before starting, so a stopped verse always
                // plays from the beginning.
                if (!mediaPlayer.isPlaying()) {
                    // Reloads the audio and rewinds before starting, so a stopped verse always
                    // plays from the beginning.
                    prepareAudio();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    public static void cancelTimer() {
        if (timer != null)
            timer.cancel();
    }

    /**
     * The pending progressUpdater is not removed here, but its next run finds the player paused
     * and stops rescheduling, so at most one more update happens.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null)
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;
                if (playLabel != null)
                    playLabel.setVisibility(View.VISIBLE);
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
    }

    /**
     * Splits the time into hours, minutes and seconds and drops leftover milliseconds. The hours
     * part is added only when it is above zero, and seconds get a leading "0" below 10. For
     * example, 65,000 ms gives 1 minute and 5 seconds, with seconds written as 05.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        milliseconds %= 1000 * 60 * 60;
        int minutes = (int) (milliseconds / (1000 * 60));
        milliseconds %= 1000 * 60;
        int seconds = (int) (milliseconds / 1000);

        return AppUtils.concat(hours > 0 ? AppUtils.appendSeparator(hours, ":") : "",
                minutes, ":", AppUtils.prefixNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Sets the source on the shared player and prepares it synchronously, blocking the calling
     * thread until the audio is ready. Any exception is printed and swallowed, which leaves
     * playerIdle unchanged.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to its idle state, so it needs a new data source and prepare
        // before it can play again; playerIdle records this for the tap and seek handlers.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playLabel != null)
            playLabel.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Maps position to percent. For example, 45,000 ms of 90,000 ms gives 0.5, so the bar is set
     * to 50. The next run is scheduled only while audio is playing.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration());
            seekBar.setProgress((int) (progress * 100));

            // Update the current time text view
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network reports a validated connection. No active network,
     * null capabilities or any exception all give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;

        try {
            ConnectivityManager cm = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());

            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
