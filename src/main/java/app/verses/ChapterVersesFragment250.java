/*
 * Shows one verse of chapter twelve, in text chosen by the stored language and layout, with a
 * streamed audio player for it. The player, its views and its state are static, so the static
 * playback methods act on whatever views the most recently created instance stored. onCreateView
 * themes the screen, fills in the text and wires the play button and seek bar. A MediaPlayer that
 * already exists is re-prepared there and may auto-play. A handler loop moves the seek bar while
 * audio plays, and onPause resets any playback that is running.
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

import app.shared.helpers.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterTwelveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment250 extends Fragment {

    public TextView sanskritVerseText, englishVerseText;

    public ConstraintLayout chaptersLayout, playVerseLayout;

    public View rootView;

    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView, currentTimeView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    public static SharedPreferences preferences;

    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has reset the player, and false again once prepareAudio succeeds.
     * While true, a button press prepares the player before starting, and seek-bar touches are
     * ignored.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    /**
     * Play or pause state that the UI mirrors. The button handler and startPlayback flip it rather
     * than set it, so it must be false before a start.
     */
    public static boolean isVersePlaying = false;

    public int orientation;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that first
     * loads this class.
     */
    public static final Handler handler = new Handler();

    /**
     * Each run moves the bar and updates the elapsed-time label. updateProgress posts this
     * runnable again only while audio plays, which keeps a 150 ms loop going until playback stops
     * or the callbacks are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The play prompt is looked up only outside landscape. Every write to it below sits behind
        // the same orientation check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext()
                .getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Theme index: 1, 2 and 3 pick their own background and player colour, and any other value
        // falls to the fourth set. Night mode overrides all four.
        int color = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (color == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (color == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (color == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        seekBar.setMax(100);

        audioUrl = ("https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterTwelve%2F16.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN");

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 share the Devanagari verse, and each has its own translation and prompt.
        // Any other value uses the transliteration and the English text. Landscape puts the verse
        // on one line, while portrait breaks it with a newline.
        int languageValue = preferences.getInt("SelectLanguage", 1);

        if (languageValue == 1 || languageValue == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("अनपेक्ष: शुचिर्दक्ष उदासीनो गतव्यथ: | सर्वारम्भपरित्यागी यो मद्भक्त: स मे प्रिय: ||१६||");
            } else {
                sanskritVerseText.setText("अनपेक्ष: शुचिर्दक्ष उदासीनो गतव्यथ: |\nसर्वारम्भपरित्यागी यो मद्भक्त: स मे प्रिय: ||१६||");
            }
            if (languageValue == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("जो मेरा भक्त सामान्य दैनिक गतिविधियों पर निर्भर नहीं रहता, जो शुद्ध, कुशल, चिंता मुक्त, दुःख से मुक्त और कोई फल पाने के लिए कठिन प्रयास नहीं करता हैं, वह मुझे बहुत प्रिय है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("जो माझा भक्त साधारण दैनंदिन क्रियांवर अवलंबून नसतो, जो शुद्ध, कुशल, चिंतारहित, दुःखमुक्त आणि कोणतेही फळ प्राप्त करण्यासाठी महत्प्रयास करीत नाही, तो मला अत्यंत प्रिय आहे. ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("anapekṣhaḥ śhuchir dakṣha udāsīno gata-vyathaḥ sarvārambha-parityāgī yo mad-bhaktaḥ sa me priyaḥ");
            } else {
                sanskritVerseText.setText("anapekṣhaḥ śhuchir dakṣha udāsīno gata-vyathaḥ\nsarvārambha-parityāgī yo mad-bhaktaḥ sa me priyaḥ");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishVerseText.setText("Those who are indifferent to worldly gain, externally and internally pure, skillful, without cares, untroubled, and free from selfishness in all undertakings, such devotees of Mine are very dear to Me.");
        }

        // With no player yet, a 2000 ms timer ticking every 500 ms is started. It is cancelled
        // through cancelCountDown in onPause.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwelveVerse16Timer(this, 2000L, 500L);
            countDownTimer.start();
        }

        // A player that survived from an earlier instance is loaded with this verse's URL. It
        // starts on its own only if auto-play is on (default true) and the activity's current
        // verse is 16.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterTwelveActivity.currentVerse == 16) {
                startPlayback();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only on a validated network or while audio is already playing, so a
                // running verse can still be paused offline.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isVersePlaying = !isVersePlaying;
                    // MediaPlayer.create returns null when it cannot load the source. The check
                    // below then undoes the state flip and leaves the UI unchanged.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isVersePlaying) {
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

                    // Pausing also removes the pending progress runnable, and starting restarts
                    // the loop.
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
                            public void onCompletion(MediaPlayer mp) {
                                // Completion advances the activity's selected item and returns the
                                // player and the UI to the idle state.
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    if (preferences.getInt("SelectLanguage", 1) == 1) {
                        showMessage(ChapterVersesFragment250.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (preferences.getInt("SelectLanguage", 1) == 2) {
                        showMessage(ChapterVersesFragment250.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment250.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar touchedBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    touchedBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Maps bar percent to milliseconds with integer division first. For
                            // example, a 95,050 ms track gives 950 per step, so progress 40 seeks
                            // to 38,000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * touchedBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // its progress.
                return false;
            }
        });

        return rootView;
    }

    // Stops the pending load timer and resets a running verse.
    @Override
    public void onPause() {
        super.onPause();
        cancelCountDown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Shared start path for auto-play. mediaPlayer is used at start() before the null check
     * further down, so callers must ensure a prepared player exists.
     */
    public static void startPlayback() {
        isVersePlaying = !isVersePlaying;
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
                    resetPlayer(mp);
                }
            });
        }
    }

    public static void autoStartPlayback(boolean doVerseAutoPlay) {
        if (doVerseAutoPlay && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            // Re-prepares and rewinds before starting, so an auto-played verse always begins at
            // zero.
            prepareAudio();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }

    /**
     * Safe to call before any timer has been created, since the null check skips it.
     */
    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Does not remove the progress callbacks. The loop still ends, because updateProgress stops
     * reposting once isPlaying is false.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isVersePlaying = false;
            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Percent is position over duration times 100. For example, 30,000 ms of 120,000 ms gives 0.25
     * × 100 = 25. Callers must have a non-null player.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static String formatTime(long millis) {
        // Example: 3,725,000 ms gives hours 1, totalSeconds 3725, minutes (3725 % 3600) / 60 = 2
        // and seconds 5. Because seconds is below 10, the pad is "0".
        int hours = (int) (millis / (1000 * 60 * 60));
        int totalSeconds = (int) (millis / 1000);

        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;

        String pad = "";
        if (seconds < 10) {
            pad = "0";
        }

        String timeFormat = "";
        // The hour part is added only for an hour or more, so shorter tracks show minutes and
        // seconds only.
        if (hours > 0) {
            timeFormat = AppUtils.appendSeparator(hours, ":");
        }

        return AppUtils.concatParts(timeFormat, minutes, ":", AppUtils.padZero(pad, seconds));

    }

    /**
     * Loads the current audioUrl into the static player synchronously and marks it ready. Callers
     * must have a non-null player.
     */
    public static void prepareAudio() {
        try {
            // Progress is cleared last, so the bar keeps its value if preparation fails. Any
            // exception is printed and swallowed.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset() returns the player to the idle state. playerIdle records that it must be
        // prepared again before the next start.
        mp.reset();
        playerIdle = true;
        // Stops the progress loop before the bar and label are cleared, so a pending run cannot
        // write a stale position afterwards.
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Counts as online only when the active network reports the validated capability. Missing
     * capabilities or any thrown exception give false.
     */
    public boolean isInternetAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shows a short snackbar, using the fragment's root view and the chapters layout id as the
     * anchor that AppUtils.showSnackbar receives.
     */
    public static void showMessage(ChapterVersesFragment250 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Static, so cancelCountDown can reach it. It is only assigned when onCreateView runs with no
     * player.
     */
    public static CountDownTimer countDownTimer = null;
}
