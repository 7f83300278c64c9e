/*
 * Shows one verse in a chosen language and plays its audio from a remote URL, with a play/pause
 * button, a seek bar and elapsed and total time labels. The player, the playing and idle flags and
 * the views live in public static fields, so the static methods such as startPlayback, autoPlay
 * and pausePlayback act on the same player and views as the fragment instance. onCreateView binds
 * and styles the views and fills in the text. It then either starts a countdown timer when no
 * player exists, or prepares the existing player and may start it. A click creates, prepares,
 * starts or pauses the player; completion and onPause reset it through onPlaybackComplete, which
 * marks it idle so the next start prepares it again. While audio plays, updateProgress and
 * progressRunnable repost each other every 150 ms to move the bar.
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

import app.common.util.text.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment34 extends Fragment {
    /**
     * Created with the no-argument constructor, so it runs posted work on the looper of the thread
     * that first initialises this class; only progressRunnable is posted to it.
     */
    public static final Handler handler = new Handler();
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete after reset and set false again by prepareMedia; while true,
     * a click prepares the player before starting it and seek bar touches are ignored.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    // Refreshes the seek bar and the elapsed time while audio is playing.
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // updateProgress posts this runnable again only while audio is playing, so the two
            // keep looping until playback stops or the callbacks are removed.
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    /**
     * Flipped by clicks and by startPlayback, and cleared by pausePlayback and onPlaybackComplete;
     * it decides which icon and label are shown after a click.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;
    public static SharedPreferences prefsTodayVerse;
    public View rootView;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public TextView sanskritText, englishText;
    public int orientation;

    public static void showSnackbar(VersePlayerFragment34 versePlayerFragment, String s) {
        // The snackbar is anchored through rootView, so this works only after onCreateView has
        // inflated it.
        AppUtils.showSnackbar(versePlayerFragment.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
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
        // The play label is looked up only outside landscape; its later setText calls sit behind
        // the same orientation test, and its visibility changes behind a null check.
        if (!(orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // One preferences file holds the keys read here: Background, IsNightMode, SelectLanguage
        // and IsAutoPlay.
        prefsTodayVerse = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int back = prefsTodayVerse.getInt("Background", 1);
        // Night mode wins over the stored background: IsNightMode true with Background 3 still
        // gives back_5 and the night player colour. Background values other than 1, 2 or 3 fall
        // through to back_4.
        if (prefsTodayVerse.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            this.playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (back == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            this.playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (back == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            this.playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (back == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            this.playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            this.playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent of the track, 0 to 100, which is the scale both updateProgress
        // and the touch handler use.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F1.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int lang = prefsTodayVerse.getInt("SelectLanguage", 1);

        // Values 1 and 2 share the same Devanagari verse and differ only in the label and
        // translation; any other value gets the romanised verse with English, at 16 sp in
        // landscape. Landscape keeps the verse on one line after the header, while portrait breaks
        // it into lines.
        if (lang == 1 || lang == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                sanskritText.setText("श्रीभगवानुवाच |\nअनाश्रित: कर्मफलं कार्यं कर्म करोति य: | स संन्यासी च योगी च न निरग्निर्न चाक्रिय: ||१||");
            } else {

                sanskritText.setText("श्रीभगवानुवाच |\n" +
                        "अनाश्रित: कर्मफलं कार्यं कर्म करोति य: |\n" +
                        "स संन्यासी च योगी च न निरग्निर्न चाक्रिय: ||१||");
            }
            if (lang == 1) {
                if (!(orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                    playTextView.setText("इस श्लोक को सुनें");
                }

                englishText.setText("भगवान ने कहा: जो अपने कर्म के फल से जुड़ा नहीं है" + " और अपने कर्मों को एक कर्तव्य के रूप में करता है वह एक वास्तविक तपस्वी और" +
                        " एक वास्तविक योगी है, लेकिन वह जो अग्निहोत्रिक कर्म नहीं करता है और जो अपना कर्तव्य नहीं करता है वह न तो संन्यासी है और न ही योगी है।");
            } else {
                if (!(orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                    playTextView.setText("हा श्लोक ऐका");
                }

                englishText.setText("श्रीभगवान म्हणाले: जो आपल्या कर्मफळांवर आसक्त नसून कर्तव्य म्हणून आपले कर्म करतो तोच वास्तविक संन्यासी आणि वास्तविक योगी होय, पण जो अग्निहोत्रादिक कर्म करीत नाही तसेच आपले कर्तव्यही करीत नाही तो संन्यासीही नाही किंवा योगीसुद्धा नाही.");
            }
        } else {

            if (!(orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                playTextView.setText("Play This Verse");
            }

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setTextSize(16);
                englishText.setTextSize(16);
                sanskritText.setText("śhrī bhagavān uvācha\n" +
                        "anāśhritaḥ karma-phalaṁ kāryaṁ karma karoti yaḥ " +
                        "sa sannyāsī cha yogī cha na niragnir na chākriyaḥ");
            } else {
                sanskritText.setText("śhrī bhagavān uvācha\n" +
                        "anāśhritaḥ karma-phalaṁ kāryaṁ karma karoti yaḥ\n" +
                        "sa sannyāsī cha yogī cha na niragnir na chākriyaḥ");
            }
            englishText.setText("The Supreme Lord said: Those who perform prescribed duties without desiring the results of their actions are actual sanyāsīs (renunciates) and yogis, not those who have merely ceased performing sacrifices such as agni-hotra yajña or abandoned bodily activities.");
        }
        // A ChapterOneVersesTimer is started with a 2000 ms total and a 500 ms interval; onPause
        // cancels it through cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterOneVersesTimer(this, 2000, 500);
            countDownTimer.start();
        }
        // Exactly one of these branches runs, because starting the timer does not set mediaPlayer
        // during this call. An existing player is prepared, and it starts on its own only when
        // IsAutoPlay (default true) holds and ChapterSixActivity.currentVerse is 1.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (prefsTodayVerse.getBoolean("IsAutoPlay", true)) {
                if (ChapterSixActivity.currentVerse == 1) {
                    startPlayback();
                }
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click goes ahead when online, or when audio is already playing so that it can
                // still pause offline; otherwise a snackbar appears in the stored language.
                if (isOnline(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first. If MediaPlayer.create returns null, it is flipped
                    // back below so the flag matches the unchanged screen before the early return.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon and label follow the flag, while the player is toggled below by its
                    // own isPlaying state.
                    if (playing) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        // Removing the runnable stops the progress loop, so the bar stays at the
                        // point of pause.
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion MainActivity.selectedItem is incremented, and the player
                        // and screen are reset through onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    int lang = prefsTodayVerse.getInt("SelectLanguage", 1);
                    if (lang == 1) {
                        showSnackbar(VersePlayerFragment34.this, "कृपया इंटरनेट से कनेक्ट करें");

                    } else if (lang == 2) {
                        showSnackbar(VersePlayerFragment34.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(VersePlayerFragment34.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An idle player has been reset and has no track to seek in, so touches only seek
                // on a prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying. For a duration of
                            // 125000 ms and progress 40 this gives 1250 * 40 = 50000 ms; any
                            // duration under 100 ms gives position 0.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);

                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, which is what moves the
                // thumb and its progress.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the timer and, if audio is playing, resets the player and
        // screen. The player is then idle, so the next click prepares it again.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(VersePlayerFragment34.mediaPlayer);
        }
    }

    public static void startPlayback() {
        // The flag is toggled rather than set, so it ends true only if it was false before. The
        // method starts mediaPlayer straight away, so the player must be non-null and prepared.
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }

        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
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

    public static void autoPlay(boolean response) {
        // With response false, or while audio is already playing, nothing happens; otherwise the
        // player is prepared, rewound to 0 and started.
        if (response) {
            // Does nothing while audio is already playing. Otherwise it prepares again, rewinds
            // and starts.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelTimer() {
        // Does nothing when no timer has been created.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    public static void pausePlayback() {
        // The progress runnable is not removed here; the loop ends on its own because
        // updateProgress reposts only while isPlaying is true.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }

            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    public static String formatTime(long millis) {
        String suf = "";
        String label = "";
        // For 3725000 ms: hrs = 1, min = 125000 / 60000 = 2, sec = 5000 / 1000 = 5. Because sec <
        // 10, suf is "0" and is prefixed to the seconds, while minutes are never padded. Under an
        // hour the label stays empty, so only minutes, ":" and the padded seconds are passed to
        // AppUtils.concat.
        int hrs = (int) (millis / (1000 * 60 * 60));
        int min = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int sec = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        if (hrs > 0) {
            label = AppUtils.numberWithSeparator(hrs, ":");
        }
        if (sec < 10) {
            suf = "0";
        }
        return (AppUtils.concat(label, min, ":", AppUtils.prefixedNumber(suf, sec)));
    }

    public static void prepareMedia() {
        try {
            // prepare() is the synchronous call, so the calling thread waits while the stream is
            // opened. On any exception the trace is printed and neither playerIdle nor the bar
            // changes.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(final MediaPlayer mediaPlayer) {
        // reset returns the player to its idle state without a data source, which is why
        // playerIdle is set and the next start goes through prepareMedia.
        mediaPlayer.reset();
        playerIdle = true;
        // Stopping the loop before clearing the bar keeps a pending tick from moving it back off
        // zero.
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }

        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        String time = "0:00";
        // The literal matches what formatTime gives for 0 ms when the seconds are padded to two
        // digits.
        currentTimeView.setText(time);
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The cast to float keeps the fraction: 30000 ms played of 120000 ms gives 0.25 * 100
            // = 25. The next tick is posted 150 ms later, and only while audio is playing.
            int progressPercent = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progressPercent);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    // True when the active network reports validated internet access.
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network nw = connMgr.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(nw);
            // Capabilities are null when there is no active network, which counts as offline, as
            // does any exception caught below.
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
