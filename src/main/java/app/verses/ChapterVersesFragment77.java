/*
 * Shows one verse in a fragment, picking script and translation from a stored language setting,
 * and streams its recitation through a single MediaPlayer held in static fields. onCreateView
 * binds the views and applies the stored background and text. It then either starts a delayed
 * auto-play timer when no player exists yet, or reloads the existing player and may start it at
 * once. The play button, seek bar, progress loop and completion handler all act on the same static
 * player, views and flags, so a new fragment instance takes over what an earlier one left. A
 * finished or stopped player is reset and marked idle, and it must pass through prepareMedia
 * before it can play again.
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

import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * The player, timer, flags and the views used by the static methods are static, so this fragment's
 * callbacks and static calls made from elsewhere reach the same objects. Each onCreateView
 * overwrites the view references.
 */
public class ChapterVersesFragment77 extends Fragment {
    public static SharedPreferences preferences;
    public View rootView;
    public TextView sanskritVerseText, englishVerseText;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView playHintText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static final Handler progressHandler = new Handler();
    public static MediaPlayer mediaPlayer;
    /**
     * True from the moment onPlaybackComplete resets the player until prepareMedia loads it again.
     * The click handler uses it to decide whether to reload, and the seek handler uses it to
     * decide whether seeking is allowed.
     */
    private static boolean playerIdle = false;
    /**
     * Flipped, not set, by the click handler and startPlayback, and forced to false by
     * pausePlayback and onPlaybackComplete. The play/pause icon follows this flag, not the player.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    public int orientation;
    /**
     * One tick of the progress loop. updateProgress moves the bar and reposts this runnable after
     * 150 ms while the player is playing, then the elapsed-time label is refreshed. Removing it
     * from progressHandler ends the loop.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long pos = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(pos));
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        super.setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records which fragment is showing and hides the chapter list when the activity is in its
        // today's-verse mode.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = this.getResources().getConfiguration().orientation;
        // The hint label is looked up only in portrait. In landscape the static field is not
        // reassigned, so later uses guard it with null or orientation checks.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playHintText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Stored settings are read below with defaults: background 1, night mode off, language 1,
        // auto-play on.
        preferences = this.requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int bgInt = preferences.getInt("Background", 1);
        // Night mode overrides the chosen background, so the background number is used only in day
        // mode.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (bgInt == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (bgInt == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (bgInt == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                // Any background value other than 1, 2 or 3 lands here. For example, 0 or 7 both
                // give the fourth background.
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The bar works in percent, which the progress loop and the seek math both assume.
        playSeekBar.setMax(100);
        // Stored statically because both MediaPlayer.create in the click handler and setDataSource
        // in prepareMedia load from it.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F9.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = this.getResources().getConfiguration().orientation;
        int selectLang = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in the translation and hint
        // text. Landscape puts both halves on one line, portrait splits them with a newline.
        if (selectLang == 1 || selectLang == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("यज्ञार्थात्कर्मणोऽन्यत्र लोकोऽयं कर्मबन्धन: | " + "तदर्थं कर्म कौन्तेय मुक्तसङ्ग: समाचर ||९||");
            } else {
                sanskritVerseText.setText("यज्ञार्थात्कर्मणोऽन्यत्र लोकोऽयं कर्मबन्धन: |"
                        + "\nतदर्थं कर्म कौन्तेय मुक्तसङ्ग: समाचर ||९||");
            }
            if (selectLang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playHintText.setText("इस श्लोक को सुनें");
                englishVerseText.setText("भगवान विष्णु के लिए एक बलिदान (यज्ञ) के रूप में कर्म करना चाहिए, अन्यथा, कर्म इस भौतिक दुनिया में बंधन का कारण बनता है।" +
                        " इसलिये हे कौंतेया ! भगवान विष्णु की संतुष्टि के लिए अपना कर्म करो और इस तरह तुम हमेशा कर्म से मुक्त रहोगे।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playHintText.setText("हा श्लोक ऐका");
                englishVerseText.setText("श्रीविष्णुप्रीत्यर्थ यज्ञ म्हणून कर्म केले पाहिजे, नाही तर कर्म हे या भौतिक जगामध्ये बंधनास कारणीभूत ठरते." +
                        " म्हणून हे कौंतेया ! तू आपल्या नियत कर्मांचे पालन श्रीविष्णूंच्या संतोषार्थ कर आणि या प्रकारे तू नेहमी कर्मबंधनातून नेहमी मुक्त राहशील.");
            }
        } else {
            // Any other language value shows romanized text with an English translation.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("yajñārthāt karmaṇo ’nyatra loko ’yaṁ karma-bandhanaḥ tad-arthaṁ " +
                        "karma kaunteya mukta-saṅgaḥ samāchara");
            } else {
                sanskritVerseText.setText("yajñārthāt karmaṇo ’nyatra loko ’yaṁ karma-bandhanaḥ\n" +
                        "tad-arthaṁ karma kaunteya mukta-saṅgaḥ samāchara");
            }
            englishVerseText.setText("Work must be done as a yajña (sacrifice) to the Supreme Lord; otherwise, work causes bondage in this material world." +
                    " Therefore, O son of Kunti, perform your prescribed duties, without being attached to the results, for the satisfaction of God.");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playHintText.setText("Play This Verse");
        }

        //Start Countdown Timer of 2 Seconds
        if (mediaPlayer == null) {
            // The timer is created only when no player exists yet, which is the first time any
            // instance of this fragment is opened. It is bound to this fragment and is cancelled
            // in onPause.
            countDownTimer = new ChapterThreeVerse9AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left by an earlier instance is reloaded here. prepareMedia succeeds only if
        // that player was reset to idle; otherwise its catch absorbs the failure and the player is
        // kept as it was.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            // Auto-play starts at once only when the setting is on (default true) and the hosting
            // activity reports page 9 as current.
            if (preferences.getBoolean("IsAutoPlay", true))
                if (ChapterThreeActivity.currentPage == 9)
                    startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing is allowed offline, because a playing player passes the check even
                // without a validated network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and flipped back below if no player could be made.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns a prepared player, or null if loading fails,
                        // so a new player needs no prepareMedia call.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon follows the flipped flag, while the start-or-pause choice below
                    // follows the player's real state.
                    if (isPlaying) {
                        if (playHintText != null)
                            playHintText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playHintText != null)
                            playHintText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    if (mediaPlayer.isPlaying()) {
                        // Removing the pending tick stops the bar from moving while paused.
                        progressHandler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // On natural completion the shared selected-item counter moves on
                                // by one before the player is reset.
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                } else {
                    // The offline message language follows the same setting as the verse text.
                    // Values other than 1 and 2 get English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment77.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment77.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment77.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped when there is no player, or when the player is reset and idle
                // and has no loaded media.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // One percent of the track in whole milliseconds. For example, a
                            // 61,234 ms track gives 612, so 50 percent seeks to 30,600 and 100
                            // percent to 61,200, up to 99 ms short of the end.
                            int playPos = mediaPlayer.getDuration() / 100;
                            int sBProgress = seekBar.getProgress();

                            mediaPlayer.seekTo(playPos * sBProgress);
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
        // Cancelling stops a pending auto-play from firing after the fragment leaves the screen.
        cancelCountdown();
        if (mediaPlayer != null)
            if (mediaPlayer.isPlaying())
                onPlaybackComplete(mediaPlayer);
    }

    /**
     * Needs a prepared player and bound views, as it calls start() directly. It is called from
     * onCreateView and restartIfAutoPlay.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playHintText != null)
            playHintText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mp);
                }
            });
    }

    /**
     * When the argument is false, nothing happens.
     */
    public static void restartIfAutoPlay(boolean yes) {
        if (yes) {
            if (mediaPlayer != null) {
                // Acts only when a player exists and is idle. Rewinding comes after preparing, so
                // a restart always begins from zero.
                if (!mediaPlayer.isPlaying()) {
                    prepareMedia();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    public static void cancelCountdown() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Acts only while the player is actually playing. The progress loop is not removed here, but
     * it stops on its next tick because updateProgress reposts only during playback.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;
                if (playHintText != null)
                    playHintText.setVisibility(View.VISIBLE);
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, padding only the seconds. For example,
     * 65,000 gives "1:05", and 3,725,000 gives hours 1, minutes 125,000/60,000 = 2 and seconds
     * 5,000/1,000 = 5, so "1:2:05".
     */
    public static String formatTime(long timeMs) {
        int hours = (int) (timeMs / 3600000);
        int minutes = (int) (timeMs % 3600000) / 60000; // Get remaining minutes
        int seconds = (int) ((timeMs % 60000) / 1000);  // Get remaining seconds
        String hourStr = (hours > 0) ? hours + ":" : ""; // Include hours only if non-zero
        return hourStr + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    public static void prepareMedia() {
        try {
            // The bar is reset after loading, so it keeps its value if loading fails.
            // setDataSource is accepted only after reset() has returned the player to its idle
            // state. In other states the call throws, and the catch below absorbs it, so callers
            // get no failure signal.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Cleared only after prepare() succeeds, so a failed load leaves the player marked
            // idle and the next click tries again.
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset() returns the player to its idle state and drops the loaded media, which is why
        // playerIdle is set and prepareMedia is needed before the next play.
        mediaPlayer.reset();
        playerIdle = true;
        progressHandler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playHintText != null)
            playHintText.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The elapsed label is written directly because the progress loop that would update it has
        // just been removed.
        currentTimeText.setText("0:00");
    }

    //UPDATE SEEKBAR
    public static void updateProgress() {
        // Progress is position divided by duration, in percent. For example, 30,000 of 120,000 ms
        // gives 0.25 × 100 = 25. When the player is not playing, nothing is posted, and the loop
        // ends.
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            progressHandler.postDelayed(progressUpdater, 150); // Update every 150ms
        }
    }

    public static void showMessage(ChapterVersesFragment77 chapterVersesFragment77, String s) {
        // Shows a short snackbar through the shared helper, passing this instance's root view and
        // the layout id.
        AppUtils.showSnackbar(chapterVersesFragment77.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }

    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network nw = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(nw);
            if (capabilities != null)
                result = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
