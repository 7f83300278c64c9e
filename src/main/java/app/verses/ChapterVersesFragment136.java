/*
 * Displays one verse, its translation and a small streaming audio player, choosing texts and
 * colors from stored preferences. The player, its views and its flags live in static fields, so
 * the static playback methods can be called without holding this fragment. onCreateView binds
 * views, applies the theme and the language texts, then either starts a countdown timer when no
 * player exists yet or reloads the existing player and may start it. While audio plays,
 * updateProgress and progressUpdater repost each other every 150 ms to move the seek bar and time
 * label. Completion or onPause resets the player to idle, and the next play must reload it through
 * prepareAudio.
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
import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment136 extends Fragment {
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer and until prepareAudio succeeds; while true, touches on the seek bar
     * are ignored and the next play tap reloads the source first.
     */
    private static boolean playerIdle = false;
    public static CountDownTimer countDownTimer = null;
    /**
     * Holds the state the button shows, not what the player reports; the click handler flips it
     * before acting and flips it back if no player could be created.
     */
    public static boolean isPlaying = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public View rootView;
    public int orientation;
    /**
     * Built with the no-argument constructor when the class loads, so it posts to the looper of
     * the thread that loads the class.
     */
    public final static Handler handler = new Handler();
    /**
     * One tick of the progress loop: updateProgress reposts this runnable only while the player is
     * playing, so the loop ends by itself on pause or completion.
     */
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {

            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Written before any views are bound, so the activity sees this name even if later steps
        // fail.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The prompt view is looked up only in portrait; later uses check playText for null before
        // touching it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Shared statically so the static methods and the click handler read the same preferences
        // as this setup code.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backId = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode takes precedence over the stored background; otherwise Background values 1 to
        // 3 pick their own drawable and color, and any other value, including 0 or 5, falls to
        // back_4.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backId == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backId == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backId == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress is kept as a percentage of the duration, so updateProgress and the seek
        // listener both scale by 100.
        seekBar.setMax(100); // Set the maximum value to 100 (percentage)
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterFive%2F10.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        int language = preferences.getInt("SelectLanguage", 1);

        // Language values 1 and 2 show the verse in Devanagari with their own prompt and
        // translation; any other value shows the transliteration and the English text. Landscape
        // puts the verse on one line, portrait splits it with a newline.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("ब्रह्मण्याधाय कर्माणि सङ्गं त्यक्त्वा करोति य: | लिप्यते न स पापेन पद्मपत्रमिवाम्भसा ||१०||");
            } else {
                sanskritText.setText("ब्रह्मण्याधाय कर्माणि सङ्गं त्यक्त्वा करोति य: |\nलिप्यते न स पापेन पद्मपत्रमिवाम्भसा ||१०||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("जो व्यक्ति अपने कर्म को ईश्वर को समर्पित करता है और अपने कर्मों को बिना आसक्ति के करता है, जैसे कमल का पत्ता पानी से स्पर्श नहीं होता है उसी तरह वह पाप कर्मों से प्रभावित नहीं होता है ।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("जो व्यक्ती, कर्मफळ भगवंतांना समर्पित करून आसक्ती न ठेवता आपले कर्म करतो, तो, कमलपत्र ज्याप्रमाणे पाण्याने स्पर्शिले जात नाही, त्याप्रमाणे पापकर्माने प्रभावित होत नाही. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("brahmaṇyādhāya karmāṇi saṅgaṁ tyaktvā karoti yaḥ lipyate na sa pāpena padma-patram ivāmbhasā");
            } else {
                sanskritText.setText("brahmaṇyādhāya karmāṇi saṅgaṁ tyaktvā karoti yaḥ\nlipyate na sa pāpena padma-patram ivāmbhasā");
            }
            englishText.setText("Those who dedicate their actions to God, abandoning all attachment, remain untouched by sin, just as a lotus leaf is untouched by water.");
        }

        // With no player yet, a countdown of 2000 ms with 500 ms ticks is started and given this
        // fragment; it is kept in countDownTimer so onPause can cancel it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterFiveAutoPlay10Timer(this, 2000L, 500L);
            countDownTimer.start();
        }

        // A player left from an earlier view is reloaded, and its duration is shown right away.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay defaults to on, but starts only when the activity's current verse is 10.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 10) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a validated network the tap is still accepted if audio is already
                // playing, so the user can always pause.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;

                    // MediaPlayer.create returns an already prepared player or null on failure; an
                    // idle player left by resetPlayer is reloaded instead.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    // If creation failed, the earlier flip of isPlaying is undone so the flag and
                    // the button stay in step.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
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

                    // The real player state decides between pause and start; pausing also removes
                    // the pending progress tick so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();

                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on each tap; on completion it advances
                        // MainActivity.selectedItem and returns the player to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    String msg, msg1, msg2;
                    // Read fresh on each tap, so a language change since setup picks the matching
                    // message; values other than 1 and 2 get the English text.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        msg = "कृपया इंटरनेट से कनेक्ट करें";
                        showMessage(ChapterVersesFragment136.this, msg);
                    } else if (language == 2) {
                        msg1 = "कृपया इंटरनेटशी कनेक्ट व्हा";
                        showMessage(ChapterVersesFragment136.this, msg1);
                    } else {
                        msg2 = "Please Connect to Internet..";
                        showMessage(ChapterVersesFragment136.this, msg2);
                    }

                }
            }
        });

        seekBar.setOnTouchListener(
                new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Seeks happen only on a loaded player; the listener returns false so the
                        // seek bar still handles the touch itself.
                        if (mediaPlayer != null && !playerIdle) {
                            SeekBar seekBar = (SeekBar) v;
                            // The bar moves its progress after this listener returns, so the seek
                            // runs once that has happened.
                            seekBar.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Example: a 120000 ms track gives an interval of 1200, so
                                    // progress 25 seeks to 30000 ms. Integer division drops the
                                    // remainder, and a track under 100 ms gives interval 0, which
                                    // always seeks to 0.
                                    int interval = mediaPlayer.getDuration() / 100;
                                    int currentPosition = seekBar.getProgress() * interval;
                                    mediaPlayer.seekTo(currentPosition);
                                    currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                                }
                            });
                        }
                        return false;
                    }
                });
        return rootView;
    }

    public static void startPlayback() {
        // Toggles rather than sets, so callers are expected to invoke it only while isPlaying is
        // false; from true the flag would end false while audio plays.
        isPlaying = !isPlaying;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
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

    /**
     * Does nothing unless the player exists and is playing; the progress tick is not removed here,
     * but updateProgress stops reposting once isPlaying() is false.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playText != null) {
                playText.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * With isLoadCurrent false, or a missing or playing player, nothing happens.
     */
    public static void restartPlayback(boolean isLoadCurrent) {
        if (isLoadCurrent) {
            if (mediaPlayer != null) {
                // Restart only when the player exists and is not already playing; it reloads
                // and rewinds to 0 before starting.
                if (!mediaPlayer.isPlaying()) {
                    prepareAudio();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }

    }

    /**
     * Progress is cleared after loading. Any failure from setDataSource or prepare is only
     * printed, and the player keeps whatever state it had.
     */
    public static void prepareAudio() {
        try {
            // The source is always audioUrl, so that field must be set before this runs, as
            // onCreateView does.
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
        // reset puts the player back to its idle state, which is why playerIdle is set and a later
        // play must call prepareAudio before starting.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The time label is cleared by hand because no progress tick runs after the callbacks are
        // removed.
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Example: position 30000 of duration 120000 gives 0.25, times 100 is 25. The float
            // cast keeps the ratio from truncating to 0 before scaling.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static String formatTime(long milliseconds) {
        // Splits milliseconds into hours, minutes and seconds: 125000 gives 0, 2 and 5; 3725000
        // gives 1, 2 and 5.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000;
        // The hours part and its colon are left out when hours is 0, and seconds below 10 get a
        // leading 0, so 5 seconds becomes "05".
        return AppUtils.concat(hours > 0 ? AppUtils.concat(hours, ":") : "", minutes, ":", AppUtils.concat(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Safe to call before any timer was created, since countDownTimer starts as null.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels the pending countdown and, if audio is playing, returns the
        // player to idle; a paused player is left as it is.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    // True only when the active network has a validated internet connection
    public boolean isNetworkAvailable(Context context) {
        // Any exception, or a null capability set when there is no active network, ends in false.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void showMessage(ChapterVersesFragment136 context, String msg) {
        // Uses the fragment's rootView, so this works only after onCreateView has run.
        AppUtils.showSnackbar(context.rootView, R.id.chaptersFragmentLayout, msg, Snackbar.LENGTH_SHORT);
    }
}
