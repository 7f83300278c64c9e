/*
 * Shows one verse in the language picked by the SelectLanguage preference and plays its audio
 * through a single static MediaPlayer, which the static helpers and the auto-play timer also use.
 * onCreateView binds views into static fields, applies the background and text, then either starts
 * a countdown (no player yet) or reuses the existing player and may auto-start it. The play button
 * toggles playback, the seek bar seeks, and progressUpdater with scheduleProgressUpdate moves the
 * bar and clock every 150 ms. onPlaybackComplete resets the player and marks it idle, so the next
 * play must run prepareAudio first.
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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment29 extends Fragment {

    public TextView sanskritText;
    public TextView englishText;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    /**
     * Shared by every instance; posting progressUpdater here and removing it by the same reference
     * starts and stops the progress loop.
     */
    public static final Handler handler = new Handler();
    /**
     * Set in onCreateView and read by prepareAudio, the play button and the auto-play timer;
     * static so the static code can reach it.
     */
    public static String audioUrl;

    /**
     * The views are static so the static playback helpers and the timer can update them; each
     * onCreateView overwrites them with the newest layout's views.
     */
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView durationView, currentTimeView, playLabelView;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player; it then has no data source, so play must
     * call prepareAudio before start, and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;
    /**
     * Tracks the state the button shows; flipped on each click and by startPlayback, and cleared
     * by onPlaybackComplete.
     */
    public static boolean playing = false;
    /**
     * Holds the countdown started when no player exists, so cancelAutoPlayTimer can stop it.
     */
    public static CountDownTimer autoPlayTimer = null;
    /**
     * Loaded in onCreateView; static so static code and the timer can read IsAutoPlay.
     */
    public static SharedPreferences preferences;
    /**
     * The same Runnable instance is always posted, so handler.removeCallbacks(progressUpdater) can
     * cancel it. It reschedules itself first, and scheduleProgressUpdate only reposts while the
     * player is playing, so the loop stops after a pause or reset.
     */
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            scheduleProgressUpdate();
            // The loop is only posted after start and removed on pause and reset, so mediaPlayer
            // is not null here.
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public int orientation;
    public View rootView;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // MainActivity.chaptersList is hidden when isTodayVerse is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // playLabelView is only looked up outside landscape, so later uses are guarded by an
        // orientation or null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabelView = rootView.findViewById(R.id.playTextView);

        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Background, IsNightMode, SelectLanguage and IsAutoPlay are all read from this private
        // preferences file.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int back = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode wins over Background; Background 1, 2 and 3 pick matching resources, and any
        // other value, such as 0 or 7, falls to the fourth set.
        if (isNightMode) {
            int colorPlayer = getResources().getColor(R.color.playerColorNight);

            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(colorPlayer);

        } else {
            if (back == 1) {
                int colorPlayer = getResources().getColor(R.color.playerColorOne);

                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(colorPlayer);

            } else if (back == 2) {
                int colorPlayer = getResources().getColor(R.color.playerColorTwo);

                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(colorPlayer);

            } else if (back == 3) {
                int colorPlayer = getResources().getColor(R.color.playerColorThree);

                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(colorPlayer);

            } else {
                int colorPlayer = getResources().getColor(R.color.playerColorFour);

                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(colorPlayer);

            }
        }

        // A max of 100 makes progress a percentage of the track, which scheduleProgressUpdate and
        // the seek listener both rely on.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterSixteen%2F23.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // SelectLanguage 1 and 2 share the Devanagari verse and differ only in label and
        // translation; any other value shows transliteration and English. Landscape keeps both
        // halves on one line, portrait breaks them with a newline.
        int valueLanguage = preferences.getInt("SelectLanguage", 1);

        if (valueLanguage == 1 || valueLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("य: शास्त्रविधिमुत्सृज्य वर्तते कामकारत: | " +
                        "न स सिद्धिमवाप्नोति न सुखं न परां गतिम् ||२३||");
            } else {
                sanskritText.setText("य: शास्त्रविधिमुत्सृज्य वर्तते कामकारत: |\n" +
                        "न स सिद्धिमवाप्नोति न सुखं न परां गतिम् ||२३||");
            }

            if (valueLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelView.setText("इस श्लोक को सुनें");

                }

                englishText.setText("वह जो शास्त्रों का त्याग करता है और अपने अनुसार कर्म करता है उसे सिद्धी, सुख और परम गति की प्राप्ति नहीं होती है।");

            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelView.setText("हा श्लोक ऐका");

                }

                englishText.setText("जो शास्त्रविधींचा त्याग करतो आणि आपल्या लहरीप्रमाणे कर्म करतो त्याला सिद्धी, सुख आणि परम गतीही प्राप्त होत नाही.");

            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabelView.setText("Play This Verse");

            }

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("yaḥ śhāstra-vidhim utsṛijya vartate kāma-kārataḥ " +
                        "na sa siddhim avāpnoti na sukhaṁ na parāṁ gatim");

            } else {
                sanskritText.setText("yaḥ śhāstra-vidhim utsṛijya vartate kāma-kārataḥ\n" +
                        "na sa siddhim avāpnoti na sukhaṁ na parāṁ gatim");

            }

            englishText.setText("Those who act under the impulse of desire, discarding the injunctions of the scriptures, attain neither perfection, nor happiness, nor the supreme goal in life.");

        }

        // With no player yet, a 2000 ms countdown ticking every 500 ms is started. It is kept in
        // autoPlayTimer so onPause can cancel it.
        if (mediaPlayer == null) {
            autoPlayTimer = new ChapterSixteenAutoPlayTimerTwo(this, 2000L, 500L);
            autoPlayTimer.start();
        }

        // A player left by an earlier view is reused; prepareAudio runs on it and any exception it
        // throws is only printed.
        if (mediaPlayer != null) {
            prepareAudio();
            durationView.setText(formatTime(mediaPlayer.getDuration()));

            // Auto-play needs the IsAutoPlay preference, which defaults to on.
            if (preferences.getBoolean("IsAutoPlay", true)) {
                // Auto-play needs the IsAutoPlay preference, which defaults to on, and
                // ChapterSixteenActivity.currentVerse equal to 23, the same number as the file name in
                // audioUrl.
                if (ChapterSixteenActivity.currentVerse == 23) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click goes ahead when online, or offline if the track is already playing so it
                // can still be paused.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // playing is flipped first so the icon below follows it; if no player can be
                    // made, it is flipped back.
                    playing = !playing;

                    // A new player comes from MediaPlayer.create, which prepares it; an idle
                    // player, reset after completion, gets prepareAudio instead.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    // MediaPlayer.create returns null when the audio can't be loaded; the toggle
                    // is undone and nothing else changes.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playLabelView != null) {
                            playLabelView.setVisibility(View.INVISIBLE);
                        }

                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabelView != null) {
                            playLabelView.setVisibility(View.VISIBLE);
                        }

                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's real state, not playing, decides pause or start; pausing
                    // removes the pending progress post so the bar stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        scheduleProgressUpdate();

                    }

                    if (mediaPlayer != null) {
                        // The completion listener is set again on every click; it adds one to
                        // MainActivity.selectedItem and resets the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows SelectLanguage: 1 and 2 get their own text, any
                    // other value English.
                    int value = preferences.getInt("SelectLanguage", 1);

                    if (value == 1) {
                        AppUtils.showMessage(rootView, R.id.chaptersFragmentLayout,
                                "कृपया इंटरनेट से कनेक्ट करें", -1);
                    } else if (value == 2) {
                        AppUtils.showMessage(rootView, R.id.chaptersFragmentLayout,
                                "कृपया इंटरनेटशी कनेक्ट व्हा", -1);
                    } else {
                        AppUtils.showMessage(rootView, R.id.chaptersFragmentLayout,
                                "Please Connect to Internet..", -1);
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // With nothing loaded there is nothing to seek; returning false lets the SeekBar
                // still handle the touch itself.
                if (mediaPlayer == null || playerIdle) {
                    return false;
                }

                // The seek bar runs from 0 to 100, one step per hundredth of the track
                SeekBar sb = (SeekBar) v;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                sb.post(new Runnable() {
                    @Override
                    public void run() {
                        int playTime = sb.getProgress();
                        int duration = mediaPlayer.getDuration();
                        // Integer math: a 61234 ms track gives 612 ms per step, so progress 50
                        // seeks to 30600 ms and progress 100 to 61200 ms.
                        int newTime = (duration / 100) * playTime;
                        mediaPlayer.seekTo(newTime);
                        currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                    }
                });

                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops a pending countdown from finishing after the fragment pauses.
        cancelAutoPlayTimer();

        // A playing track is handled as finished: reset, idle and the button back to play;
        // selectedItem is not changed here, as only the completion listener does that.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Starts the already prepared player and switches the UI to playing; used for auto-play.
     * playing is flipped, not set, so it ends true only if it was false. mediaPlayer must be
     * non-null when this is called.
     */
    public static void startPlayback() {
        playing = !playing;

        if (playLabelView != null) {
            playLabelView.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        scheduleProgressUpdate();

        if (mediaPlayer != null) {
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
     * Does nothing when no timer was ever created.
     */
    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds; 3725000 ms gives 1, 2 and 5. Hours
     * appear only when above zero, and seconds below 10 get a "0" prefix.
     */
    public static String formatTime(long timeStamp) {
        int hours = (int) (timeStamp / 3600000);
        int minutes = (int) (timeStamp % 3600000) / 60000;
        int seconds = (int) ((timeStamp % 60000) / 1000);

        String hoursStr = (hours > 0) ? AppUtils.joinNumberAndText(hours, ":") : "";
        String secondsStr = AppUtils.joinTextAndNumber((seconds < 10) ? "0" : "", seconds);

        return AppUtils.joinTextNumberTexts(hoursStr, minutes, ":", secondsStr);
    }

    /**
     * Sets audioUrl as the data source and prepares synchronously, blocking until ready; this
     * works only on a reset, idle player. On failure the exception is printed and playerIdle stays
     * unchanged.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;

        if (playLabelView != null) {
            playLabelView.setVisibility(View.VISIBLE);
        }

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    // Refreshes the seek bar every 150 ms while the track is playing
    public static void scheduleProgressUpdate() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction: 45000 ms of 90000 ms gives 0.5, then 50 on the
            // bar.
            float totalSize = mediaPlayer.getDuration();
            float progress = mediaPlayer.getCurrentPosition();

            int playProgress = (int) ((progress / totalSize) * 100);
            seekBar.setProgress(playProgress);

            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Only a network the system marks VALIDATED counts; a missing network gives null capabilities
     * and false, and any exception is printed and also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network network = connectivityManager.getActiveNetwork();

            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }


}
