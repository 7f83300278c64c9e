/*
 * Shows one verse with its translation and streams that verse's audio through one static
 * MediaPlayer. onCreateView picks the background from saved preferences and fills the text by
 * language and orientation. It then either starts a countdown timer when no player exists, or
 * re-prepares the existing player and may auto-play it. The play button, seek bar, progressUpdater
 * loop and completion listener all work on the static player, views and flags, so static methods
 * can drive playback without a fragment instance. resetPlayer marks the player idle, and the next
 * play must pass through prepareMedia before start.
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

public class ChapterVersesFragment7 extends Fragment {

    public TextView sanskritText, englishText;
    public int orientation;
    /**
     * Shared by every instance of this fragment and kept across view re-creation; null until the
     * first play click or whatever the countdown timer sets up.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has reset the player, meaning it needs setDataSource and prepare
     * again before it can start, seek or report a duration; starts false.
     */
    private static boolean playerIdle = false;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that first
     * initializes this class; progressUpdater runs through it.
     */
    public static final Handler handler = new Handler();
    public static String audioUrl;
    public static SharedPreferences preferences;

    public ConstraintLayout chaptersLayout, playVerseLayout;
    /**
     * These views are static so the static playback methods can reach them; each onCreateView
     * points them at the newest inflated views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static CountDownTimer countDownTimer = null;
    /**
     * Mirrors what the button shows, pause icon when true and play icon when false; it is flipped
     * by hand and can drift from mediaPlayer.isPlaying().
     */
    public static boolean playing = false;

    public View rootView;

    public ChapterVersesFragment7() {}

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // playText is looked up only in portrait, so every later use checks the orientation or
        // checks for null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = (requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE));
        int backgroundName = preferences.getInt("Background", 1);
        // Night mode overrides the chosen background; otherwise values 1 to 3 pick their own
        // drawable and player colour, and any other value, including 4 or an unknown one, falls
        // back to back_4.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backgroundName == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if (backgroundName == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if (backgroundName == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // With a maximum of 100, progress is a percentage of the track, which both updateProgress
        // and the touch seek rely on.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThirteen%2F5.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 get the Devanagari verse and any other value gets a romanized
        // transliteration; landscape keeps it on one line, portrait splits it with a newline.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("ऋषिभिर्बहुधा गीतं छन्दोभिर्विविधै: पृथक् | ब्रह्मसूत्रपदैश्चैव हेतुमद्भिर्विनिश्चितै: ||५ ||");
            } else {
                sanskritText.setText("ऋषिभिर्बहुधा गीतं छन्दोभिर्विविधै: पृथक् |\nब्रह्मसूत्रपदैश्चैव हेतुमद्भिर्विनिश्चितै: ||५ ||");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("ṛiṣhibhir bahudhā gītaṁ chhandobhir vividhaiḥ pṛithak brahma-sūtra-padaiśh chaiva hetumadbhir viniśhchitaiḥ");
            } else {
                sanskritText.setText("ṛiṣhibhir bahudhā gītaṁ chhandobhir vividhaiḥ pṛithak\nbrahma-sūtra-padaiśh chaiva hetumadbhir viniśhchitaiḥ");
            }
        }

        // The same language value picks the translation and the play label, with anything other
        // than 1 or 2 falling back to English.
        if (language == 1) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("इस श्लोक को सुनें");
            }
            englishText.setText("विभिन्न वैदिक ग्रंथों में विभिन्न ऋषियों द्वारा क्षेत्र और क्षेत्रज्ञ के इस ज्ञान का वर्णन किया गया है। विशेष रूप से यह ज्ञान, कारण और परिणामों के साथ वेदांत-सूत्र में सभी तथ्यों के साथ प्रस्तुत किया गया है।");
        } else if(language == 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("हा श्लोक ऐका");
            }
            englishText.setText("क्षेत्राचे आणि क्षेत्रज्ञाचे हे ज्ञान विविध ऋषींनी विविध वैदिक ग्रंथांमध्ये वर्णीत केले आहे. विशेषकरून हे ज्ञान, कारण-परिणामांसहित वेदांत-सूत्रामध्ये सर्व तथ्यांसहित प्रस्तुत करण्यात आले आहे.");
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            englishText.setText("Great sages have sung the truth about the field and the knower of the field in manifold ways. It has been stated in various Vedic hymns, and especially revealed in the Brahma Sūtra, with sound logic and conclusive evidence.");
        }

        // With no player yet, a Chapter13Verse5AutoPlayTimer is built on this fragment with a 2000
        // ms total and a 500 ms tick and started; onPause cancels it through cancelCountDown.
        if (mediaPlayer == null) {
            countDownTimer = new Chapter13Verse5AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing player is re-prepared here. It auto-plays only when IsAutoPlay is set
        // (default true) and ChapterThirteenActivity.currentVerse is 5.
        if (mediaPlayer != null){
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterThirteenActivity.currentVerse == 5) {
                    startPlayback();
                }
            }
        }

        playVerseButton.setOnClickListener(v -> {
            // Playback needs a network because the audio is streamed from audioUrl. Without one,
            // only a localized message is shown, though a playing verse can still be paused.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is flipped before the player is known to exist, so it is flipped back
                // when creation yields null.
                playing = !playing;
                if (mediaPlayer == null) {
                    // With no player yet, one is created straight from the remote URL. An existing
                    // player is re-prepared instead after a reset.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
                }
                if (mediaPlayer == null) {
                    // MediaPlayer.create returns null when it cannot prepare the source, so the
                    // flip above is undone and nothing else changes.
                    playing = !playing;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                if (playing) {
                    if (playText != null) playText.setVisibility(View.INVISIBLE);
                    playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playText != null) playText.setVisibility(View.VISIBLE);
                    playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }

                // The branch follows the real player state, not the playing flag; pausing also
                // removes the pending progressUpdater so the seek bar stops.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                // The listener is set again on every click; on completion it moves
                // MainActivity.selectedItem forward by one and resets the player, leaving it idle.
                if (mediaPlayer != null)
                    mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                        MainActivity.selectedItem += 1;
                        resetPlayer(mediaPlayer);
                    });

            } else {
                int language2 = preferences.getInt("SelectLanguage", 1);
                String message;

                if (language2 == 1)
                    message = "कृपया इंटरनेट से कनेक्ट करें";
                else if (language2 == 2)
                    message = "कृपया इंटरनेटशी कनेक्ट व्हा";
                else
                    message = "Please Connect to Internet..";
                showMessage(ChapterVersesFragment7.this, message);
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A reset player is skipped because getDuration and seekTo are not valid in the
                // idle state.
                if (mediaPlayer != null && !playerIdle) {
                    // The seek bar runs from 0 to 100, so each step is one percent of the track
                    SeekBar sb = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 first with integer division, so for a
                            // 180,500 ms track at progress 40 the seek goes to 1,805 × 40 = 72,200
                            // ms.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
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
        cancelCountDown();
        // Only a playing player is reset; a paused one stays prepared, so a later click resumes it
        // without re-preparing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) resetPlayer(mediaPlayer);
    }

    /**
     * Static so it can run without a fragment instance; it assumes mediaPlayer and playVerseButton
     * are already set, and it flips playing rather than setting it, so it expects the flag to be
     * false.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playText != null) playText.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                MainActivity.selectedItem += 1;
                resetPlayer(mediaPlayer);
            });
    }

    /**
     * The snackbar is attached through the given fragment's rootView, so that fragment's view must
     * already exist.
     */
    public static void showMessage(ChapterVersesFragment7 context, String message) {
        AppUtils.showSnackbar(context.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Safe to call when no timer was created; it only cancels the one stored in countDownTimer.
     */
    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static void prepareMedia() {
        try {
            // The seek bar is zeroed after the synchronous prepare. Any failure is only printed,
            // and callers carry on with the player in whatever state it was left.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset returns the player to the idle state, so playerIdle tells the next click to run
        // prepareMedia before start.
        mp.reset();
        playerIdle = true;
        // Removing the callback ends the progress loop at once instead of waiting for
        // updateProgress to see the player stopped.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playText != null) playText.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Posts progressUpdater again only while the player is playing, so the loop ends by itself
     * once playback pauses or stops; for example, 45,000 ms into a 180,000 ms track sets progress
     * 25.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            playSeekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    // Keeps the seek bar and elapsed time in step while the verse plays
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The elapsed time is read after updateProgress, so the label updates on every tick,
            // including the last one when the loop stops.
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    /**
     * The minute part wraps within the hour and seconds are zero-padded to two digits; 65,000 ms
     * gives "1:05", and 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, shown as "1:2:05".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    public boolean isNetworkAvailable(Context c) {
        boolean internetConnection;
        try {
            // A null context, a missing active network or any other exception all count as no
            // connection.
            ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Only the internet capability of the active network is checked; it does not test
            // whether the audio host can actually be reached.
            internetConnection = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            e.printStackTrace();
            internetConnection = false;
        }
        return internetConnection;
    }

}
