/*
 * Shows one verse with its translation and drives a single streamed audio player with a play/pause
 * button, a seek bar and elapsed and total time labels. onCreateView picks backgrounds, verse text
 * and labels from shared preferences and screen orientation. It then either starts a countdown
 * timer when no player exists, or re-prepares the existing player and may start it automatically.
 * The player, most views, the flags and the handler are static, so they outlive one fragment
 * instance and are shared by the static helpers. A player reset on completion or pause is marked
 * idle and must pass through prepareAudio before it can play again. During playback,
 * updateProgress and progressRunnable repost each other every 150 ms to move the seek bar.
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

import app.common.text.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseAudioFragment4 extends Fragment {
    public View rootView;
    public TextView englishVerseView, sanskritVerseView;
    public ConstraintLayout fragmentLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    public ConstraintLayout playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public static String audioUrl;
    public int orientation;
    public static SharedPreferences preferences;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that first
     * loads this class.
     */
    public static final Handler handler = new Handler();
    /**
     * Static so one player survives fragment recreation; null until the first successful create on
     * a click.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackCompleted resets the player, and false again only once prepareAudio
     * succeeds; the click handler and seek listener read it to decide whether the player is
     * usable.
     */
    private static boolean playerIdle = false;
    /**
     * Mirrors the button's play or pause icon, and is flipped rather than set in most places.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * Passes this fragment's root view and the fragment layout id to AppUtils.showMessage.
     */
    public static void showSnackbar(VerseAudioFragment4 fragment, String message) {
        // -1: short display duration
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Sets a shared name in MainActivity.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // The chapter list is hidden only when MainActivity reports the today-verse mode.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The play label exists only in the portrait layout, so it is looked up only there.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Preference defaults are background 1, night mode off, language 1 and auto-play on.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundNumber = preferences.getInt("Background", 1);
        boolean nightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode wins over the stored background number, and any number other than 1, 2 or 3
        // falls through to the fourth background.
        if (nightMode) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundNumber == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundNumber == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundNumber == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A maximum of 100 makes progress a percentage, which both updateProgress and the seek
        // computation assume.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/ChapterThree%2F4.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the same verse text and differ only in translation and label;
        // any other value uses the romanized verse with English text.
        if (selectLanguage == 1 || selectLanguage == 2) {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("\u0928 \u0915\u0930\u094d\u092e\u0923\u093e\u092e\u0928\u093e\u0930\u092e\u094d\u092d\u093e\u0928\u094d\u0928\u0948\u0937\u094d\u0915\u0930\u094d\u092e\u094d\u092f\u0902" +
                        " \u092a\u0941\u0930\u0941\u0937\u094b\u093d\u0936\u094d\u0928\u0941\u0924\u0947 | \u0928 \u091a \u0938\u0902\u0928\u094d\u092f\u0938\u0928\u093e\u0926\u0947\u0935 \u0938\u093f\u0926\u094d\u0927\u093f\u0902" +
                        " \u0938\u092e\u0927\u093f\u0917\u091a\u094d\u091b\u0924\u093f ||\u096a||");
            } else {
                // Portrait differs from landscape only by a line break between the two halves of
                // the verse.
                sanskritVerseView.setText("\u0928 \u0915\u0930\u094d\u092e\u0923\u093e\u092e\u0928\u093e\u0930\u092e\u094d\u092d\u093e\u0928\u094d\u0928\u0948\u0937\u094d\u0915\u0930\u094d\u092e\u094d\u092f\u0902" +
                        " \u092a\u0941\u0930\u0941\u0937\u094b\u093d\u0936\u094d\u0928\u0941\u0924\u0947 |\n\u0928 \u091a \u0938\u0902\u0928\u094d\u092f\u0938\u0928\u093e\u0926\u0947\u0935 \u0938\u093f\u0926\u094d\u0927\u093f\u0902 \u0938\u092e\u0927\u093f\u0917\u091a\u094d\u091b\u0924\u093f ||\u096a||");
            }

            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseView.setText(" केवल कर्म न करने से मनुष्य कर्म के बंधन से मुक्त नहीं हो सकता " +
                        "और न ही मनुष्य केवल संन्यास द्वारा सिद्धि प्राप्त कर सकता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseView.setText("\u0915\u0947\u0935\u0933 \u0915\u0930\u094d\u092e \u0928 \u0915\u0930\u0923\u094d\u092f\u093e\u0928\u0947 \u092e\u0928\u0941\u0937\u094d\u092f \u0915\u0930\u094d\u092e\u092c\u0902\u0927\u0928\u093e\u0924\u0942\u0928 \u092e\u0941\u0915\u094d\u0924 \u0939\u094b\u090a \u0936\u0915\u0924 \u0928\u093e\u0939\u0940 \u0924\u0938\u0947\u091a" +
                        " \u0915\u0947\u0935\u0933 \u0938\u0902\u0928\u094d\u092f\u093e\u0938\u093e\u0928\u0947\u0939\u0940 \u092e\u0928\u0941\u0937\u094d\u092f \u0938\u093f\u0926\u094d\u0927\u0940 \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0915\u0930\u0942 \u0936\u0915\u0924 \u0928\u0939\u0940. ");
            }
        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("na karma\u1e47\u0101m an\u0101rambh\u0101n nai\u1e63hkarmya\u1e41" +
                        " puru\u1e63ho \u2019\u015bhnute na cha sannyasan\u0101d eva siddhi\u1e41" +
                        " samadhigachchhati");
            } else {
                sanskritVerseView.setText("na karma\u1e47\u0101m an\u0101rambh\u0101n nai\u1e63hkarmya\u1e41" +
                        " puru\u1e63ho \u2019\u015bhnute\nna cha sannyasan\u0101d eva siddhi\u1e41 " +
                        "samadhigachchhati");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishVerseView.setText("One cannot achieve freedom from karmic reactions by merely abstaining" +
                    " from work, nor can one attain perfection of knowledge by mere physical renunciation.");

        }

        // With no player yet, a timer of 2000 ms total and 500 ms ticks is started and given this
        // fragment; onPause cancels it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThreeVerse4Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player comes from an earlier instance because the field is static; it is
        // re-prepared, its duration is shown, and it auto-plays only when auto-play is on and the
        // activity's current page is 4.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterThreeActivity.currentPage == 4)
                startPlayback();
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks act when the network is validated or audio is already playing, so pausing
                // still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped before the player exists; if creation returns null it is
                    // flipped back below so the icon and flag stay unchanged.
                    playing = !playing;

                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The real player state, not the flag, decides between pause and start;
                    // pausing removes the pending tick so the bar stops, and starting kicks off
                    // the tick loop.
                    if (mediaPlayer.isPlaying()) {

                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Set on every click; on completion it advances MainActivity.selectedItem
                        // by one and then resets the player and controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackCompleted(mp);
                            }
                        });
                    }
                } else {
                    // Language 1 and 2 get their own message, and any other value gets English.
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1)
                        showSnackbar(VerseAudioFragment4.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (selectLanguage == 2)
                        showSnackbar(VerseAudioFragment4.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(VerseAudioFragment4.this, "Please Connect to Internet..");
                }
            }
        });


        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Seeking is skipped while the player is idle after a reset, since it has no
                // prepared source then.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 before multiplying, so for 95,450 ms at
                            // progress 50 the target is 954 × 50 = 47,700 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment stops the timer, and audio that is playing is reset as if it had
        // finished, without advancing selectedItem.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }

    }

    /**
     * Assumes mediaPlayer is already prepared; the flag is flipped rather than set, so it ends
     * true only if it was false before.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    onPlaybackCompleted(mp);
                }
            });
        }
    }

    /**
     * Because prepareAudio catches its own exceptions, the rewind and startPlayback still run when
     * re-preparing fails.
     */
    public static void playFromStartIfIdle(boolean isTrue) {
        if (isTrue) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                // Rewinding comes after re-preparing, and everything is skipped unless the flag
                // is true and an idle player exists.
                prepareAudio();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * No callback is removed here; the tick loop ends on its own because updateProgress reposts
     * only while the player is playing.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Hours appear only when positive, and seconds get a leading zero below 10 while minutes stay
     * unpadded; for example 65,000 ms gives hours 0, minutes 1 and seconds "05".
     */
    public static String formatTime(long milliseconds) {

        int hours = (int) (milliseconds / 3600000);
        // The cast applies before the division, which gives the same result because the remainder
        // is below 3,600,000.
        int minutes = (int) (milliseconds % 3600000) / 60000;
        int seconds = (int) ((milliseconds % 60000) / 1000);

        String hoursString = (hours > 0) ? AppUtils.appendSeparator(hours, ":") : "";

        String secondsString = AppUtils.concatNumber((seconds < 10) ? "0" : "", seconds);

        return AppUtils.join(hoursString, minutes, ":", secondsString);
    }

    /**
     * Shared by all instances; each run reschedules itself through updateProgress before
     * refreshing the elapsed-time label.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    public static void prepareAudio() {
        try {
            // Setting a data source is only valid on a player returned to the idle state by reset;
            // any failure is printed and swallowed, leaving playerIdle true.
            mediaPlayer.setDataSource(audioUrl);
            // A synchronous prepare blocks the calling thread while the stream loads.
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mp) {
        // After reset the player must be given a source and prepared again, which the idle flag
        // records for the click and seek paths.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        // The fixed text matches what formatTime gives for zero.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // For position 30,000 ms of 120,000 ms the progress is 25; the 150 ms repost happens only
        // while playing, which ends the loop after pause or reset.
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition()
                    / mediaPlayer.getDuration() * 100;
            playSeekBar.setProgress((int) progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    // True only when the active network has a validated internet connection
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities connectionCapability = connectivityManager
                    .getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (connectionCapability != null) {
                // Only a validated connection counts; a network that is up but unvalidated returns
                // false.
                return connectionCapability.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
