/*
 * Shows one verse of chapter seven, with text chosen by the saved language and orientation, themes
 * the screen from saved preferences, and drives one shared MediaPlayer for its recitation. The
 * player, views and play flags are static, so the auto-play timer, the completion listeners and
 * the progress Runnable all reach them without an instance. onCreateView must run first to bind
 * the views and prefs. The player is created or reloaded, then started or paused by the play
 * button or auto-play, and returned to idle by resetPlayer. playerIdle records that idle state so
 * the next play prepares the player again.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class Chapter7VerseFragment extends Fragment {

    /**
     * The views are static so that static helpers and timers can update them; each assignment
     * points them at the most recently inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playHintText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView durationText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Bound in onCreateView and read later by the click listener without re-fetching.
     */
    public static SharedPreferences prefs;
    /**
     * Root of the inflated layout; showMessage anchors its Snackbar here.
     */
    public View prac;
    public ConstraintLayout playVerseLayout;
    public int orientation;
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    public ConstraintLayout chaptersLayout;
    /**
     * Tracks what the button shows (the pause icon while true) and is flipped before the player
     * acts. It can differ from mediaPlayer.isPlaying(), which is what actually chooses between
     * start and pause.
     */
    public static boolean isPlaying = false;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has called reset(), meaning the player needs a source and prepare
     * before it can play or seek again.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    /**
     * Carries the progress loop; pausing and resetPlayer remove progressUpdater from it.
     */
    public static final Handler handler = new Handler();
    /**
     * Delays first creation of the player and possible auto-play; onPause cancels it.
     */
    public static CountDownTimer autoPlayTimer = null;
    /**
     * Relies on prac, so it only works after onCreateView has run for ctx.
     */
    public static void showMessage(Chapter7VerseFragment ctx, String message) {
        AppUtils.showLayoutMessage(ctx.prac, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        prac = view;
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // On the today's-verse path, the chapter list is hidden while this verse shows.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = view.findViewById(R.id.sanskritVerseText);
        englishVerseText = view.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // Only the portrait layout's hint is bound. Each later use either checks the orientation
        // or null-checks playHintText.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playHintText = view.findViewById(R.id.playTextView);
        }
        currentTimeText = view.findViewById(R.id.currentTime);
        durationText = view.findViewById(R.id.totalDuration);
        playSeekBar = view.findViewById(R.id.playSeekBar);
        playButton = view.findViewById(R.id.playVerseButton);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        chaptersLayout = view.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireContext().getSharedPreferences(
                "com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over the colour choice. Values 1 to 3 pick their own backgrounds, and
        // any other value, such as 0 or 5, falls through to the fourth.
        int backgroundColor = prefs.getInt("Background", 1);
        boolean nightMode = prefs.getBoolean("IsNightMode", false);
        if (nightMode) {
            this.chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundColor == 1) {
            this.chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundColor == 2) {
            this.chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundColor == 3) {
            this.chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            this.chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is kept as a percentage of the duration, so updateProgress and the seek
        // listener both scale by 100.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com" +
                "/o/ChapterSeven%2F20.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and differ only in hint and translation.
        // Any other value shows the transliteration and English text.
        int language = prefs.getInt("SelectLanguage", 1);
        String englishString56;
        if (language == 1 || language == 2) {
            // Landscape keeps both half-lines on one line; portrait breaks after the first.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("कामैस्तैस्तैर्हृतज्ञाना: प्रपद्यन्तेऽन्यदेवता: | " +
                        "तं तं नियममास्थाय प्रकृत्या नियता: स्वया ||२०||");
            } else {
                sanskritVerseText.setText("कामैस्तैस्तैर्हृतज्ञाना: प्रपद्यन्तेऽन्यदेवता: |\n" +
                        "तं तं नियममास्थाय प्रकृत्या नियता: स्वया ||२०||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playHintText.setText("इस श्लोक को सुनें");
                }
                englishString56 = "जिनका ज्ञान भौतिक इच्छाओं से वंचित है, वे अन्य देवताओं के सामने आत्मसमर्पण कर देते हैं और अपनी प्रकृति के अनुसार पूजा के कुछ अनुष्ठानों का पालन करते हैं।";
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playHintText.setText("हा श्लोक ऐका");
                }
                englishString56 = "ज्यांचे ज्ञान भौतिक कामनांनी हिरावलेले आहे, ते अन्य देवदेवतांना शरण जातात आणि आपल्या स्वभावानुसार आराधनेच्या विशिष्ठ विधीविधानांचे पालन करतात.";
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playHintText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("kāmais tais tair hṛita-jñānāḥ prapadyante ’nya-devatāḥ " +
                        "taṁ taṁ niyamam āsthāya prakṛityā niyatāḥ svayā");
            } else {
                sanskritVerseText.setText("kāmais tais tair hṛita-jñānāḥ prapadyante ’nya-devatāḥ\n" +
                        "taṁ taṁ niyamam āsthāya prakṛityā niyatāḥ svayā");
            }
            englishString56 = "Those whose knowledge has been carried away by material desires " +
                    "surrender to the celestial gods. Following their own nature, they worship " +
                    "the devatās, practicing rituals meant to propitiate these celestial " +
                    "personalities.";
        }
        englishVerseText.setText(englishString56);
        // With no player yet, creation is handed to the timer, which runs for 2000 ms before
        // firing.
        if (mediaPlayer == null) {
            autoPlayTimer = new ChapterSevenAutoPlayTimer20(this, 2000, 500);
            autoPlayTimer.start();
        }

        // An existing player is reused, and prepareAudio reloads the source; that succeeds from
        // the idle state resetPlayer leaves. Auto-play then runs only when the activity's current
        // page is 20.
        if (mediaPlayer != null) {
            prepareAudio();
            durationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = prefs.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterSevenActivity.currentPage == 20) {
                autoStartPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a validated connection and with nothing playing, the click only shows a
                // localized hint and leaves the play state untouched.
                if (!Chapter7VerseFragment.this.isNetworkAvailable(getContext()) && !(mediaPlayer != null && mediaPlayer.isPlaying())) {
                    int language = Chapter7VerseFragment.prefs.getInt("SelectLanguage", 1);
                    String hint;
                    if (language == 1) {
                        hint = "कृपया इंटरनेट से कनेक्ट करें";
                    } else if (language == 2) {
                        hint = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    } else {
                        hint = "Please Connect to Internet..";
                    }
                    showMessage(Chapter7VerseFragment.this, hint);
                    return;
                }
                // The flag flips first so the icon matches the intended state. If create returns
                // null, the flag is flipped back and nothing else changes.
                isPlaying = !isPlaying;
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                } else if (playerIdle) {
                    prepareAudio();
                }
                durationText.setText(formatTime(mediaPlayer.getDuration()));

                if (isPlaying) {
                    if (playHintText != null) {
                        playHintText.setVisibility(View.INVISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playHintText != null) {
                        playHintText.setVisibility(View.VISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                // The real player state, not isPlaying, chooses between pause and start. Pausing
                // also stops the 150 ms progress loop.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // Set again on every click. On completion it adds one to
                    // MainActivity.selectedItem and returns the player to idle.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem ++;
                            Chapter7VerseFragment.resetPlayer(mp);
                        }
                    });
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while the player is idle, because it has no prepared source
                // to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division drops the remainder first. With a 95,550 ms
                            // duration and progress 40, 95,550 / 100 = 955, and 955 × 40 = 38,200
                            // ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch unconsumed, so the SeekBar still moves its own
                // thumb. The seek posted above reads the progress once this touch has moved it.
                return false;
            }
        });
        return view;
    }

    /**
     * Returns true only when the active network has validated capability. With no active network
     * the capabilities come back null, giving false, and any exception is printed and also gives
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Called for auto-play once mediaPlayer exists and the views are bound. It flips isPlaying
     * rather than setting it, so the flag must be false beforehand for the pause icon and the flag
     * to agree.
     */
    public static void autoStartPlayback() {
        isPlaying = !isPlaying;
        if (playHintText != null) {
            playHintText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem ++;
                    Chapter7VerseFragment.resetPlayer(mp);
                }
            });
        }
    }

    /**
     * Cancelling the timer keeps it from creating or starting audio after the fragment leaves the
     * screen. A playing player is reset, while a paused one is left as it is.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelAutoPlayTimer();
        if (mediaPlayer != null && (mediaPlayer.isPlaying())) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * A timer that has already finished or was never started can still be cancelled here without
     * effect.
     */
    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * Splits millis into whole hours, minutes within the hour and seconds within the minute; for
     * example, 3,725,000 ms gives 1, 2 and 5. Hours are passed on only when above zero, and
     * seconds under 10 get a "0" prefix.
     */
    public static String formatTime(long millis) {
        String output;
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = ((int) ((millis % (1000 * 60 * 60)) / (1000 * 60)));
        int seconds = ((int) ((millis % (1000 * 60)) / 1000));

        output = AppUtils.joinParts(hours > 0 ? (AppUtils.numberWithSuffix(hours, ":")) : "", minutes, ":", AppUtils.prefixedNumber(seconds < 10 ? "0" : "", seconds));
        return output;
    }

    /**
     * Sets the source and prepares synchronously, then rewinds the bar. A failure is only logged,
     * which leaves the player unprepared.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Only a successful prepare clears playerIdle, so after a failure the next click tries
            // to prepare again.
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset() returns the player to its idle state. playerIdle must therefore be set, so the
        // next play reprepares and seeks are skipped until then.
        mp.reset();
        playerIdle = true;
        // Stops any pending progress update before the UI is put back to its start state.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playHintText != null) {
            playHintText.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Each run calls updateProgress first, which reposts this Runnable 150 ms later only while
     * playing. The loop therefore ends on its own once playback stops, and the time label is
     * refreshed on every run.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            Chapter7VerseFragment.updateProgress();
            long currentPosition = Chapter7VerseFragment.mediaPlayer.getCurrentPosition();
            Chapter7VerseFragment.currentTimeText.setText(Chapter7VerseFragment.formatTime(currentPosition));
        }
    };

    public static void updateProgress() {
        // Nothing is scheduled when the player is not playing, so callers can start the loop
        // without checking first.
        if (mediaPlayer.isPlaying()) {
            long curPos = mediaPlayer.getCurrentPosition();
            long totalDuration = mediaPlayer.getDuration();
            // Float division keeps the fraction: 30,000 ms of 120,000 ms gives 0.25, which becomes
            // progress 25.
            float progress = (float) curPos / totalDuration;
            int progressValue = (int) (progress * 100);
            playSeekBar.setProgress(progressValue);
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
