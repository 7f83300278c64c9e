/*
 * Shows one verse with its translation and a streaming audio player, styled and worded from shared
 * preferences. onCreateView binds the views into static fields and sets the text for the saved
 * language and the current orientation. It then either starts a countdown timer when no player
 * exists, or re-prepares the existing player and may start it. The player, its views, the Handler
 * and the playing flag are static, so the static methods act on whichever views were bound last
 * and need no fragment instance. A player that finished or was stopped is reset and marked idle,
 * and it must go through prepareAudio before it can play again.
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
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment91 extends Fragment {

    public static MediaPlayer mediaPlayer;
    /**
     * Set to true by onPlaybackComplete after it resets the player, and back to false only when
     * prepareAudio succeeds. While it is true, a tap re-prepares the player and seeking is
     * skipped.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    public ConstraintLayout fragmentLayout;
    public static String audioUrl;
    public ConstraintLayout playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * A no-argument Handler uses the looper of the thread that first loads this class. It is
     * shared by every method that posts or removes progressRunnable.
     */
    public static final Handler handler = new Handler();
    /**
     * Drives the play/pause icon. A tap or startPlayback flips it, and pausePlayback and
     * onPlaybackComplete set it to false.
     */
    public static boolean isPlaying = false;
    /**
     * Created only when onCreateView finds no player, and stopped through cancelCountDown from
     * onPause.
     */
    public static CountDownTimer countDownTimer = null;
    public View rootView;
    public static SharedPreferences preferences;
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    public int orientation;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // The activity's chapter list is hidden only when today's verse is being shown.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only in portrait, so every later use is guarded by an
        // orientation check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Kept static so the click handler and the static helpers read the same preference file.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int customColorChoice = preferences.getInt("Background", 1);
        // Night mode overrides the colour choice. An unset choice counts as 1, and any value
        // outside 1 to 3 falls to the fourth background.
        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (customColorChoice == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (customColorChoice == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (customColorChoice == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is a percentage from 0 to 100, and both updateProgress and the seek code
        // compute it that way.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/ChapterFive%2F2.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Language values 1 and 2 show the Devanagari verse with a translation of their own. Any
        // other value shows the transliteration with English.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // In landscape the verse is joined onto one line, and in portrait it is broken after
            // the first half.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("श्रीभगवानुवाच |\nसंन्यास: कर्मयोगश्च नि:श्रेयसकरावुभौ | " +
                        "तयोस्तु कर्मसंन्यासात्कर्मयोगो विशिष्यते ||२||");
            } else {
                sanskritVerseText.setText("श्रीभगवानुवाच |\nसंन्यास: कर्मयोगश्च नि:श्रेयसकरावुभौ |\n" +
                        "तयोस्तु कर्मसंन्यासात्कर्मयोगो विशिष्यते ||२||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");
                englishVerseText.setText("भगवान ने कहा: कर्म का संन्यास और भक्ति कर्म दोनों मुक्ति के लिए अच्छे है," +
                        " लेकिन कर्म संन्यास की तुलना में भक्ति कर्म बेहतर है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");
                englishVerseText.setText("श्रीभगवान म्हणाले: कर्माचा संन्यास आणि भक्तीभावित कर्म दोन्हीही मुक्ती देण्यास चांगले आहेत," +
                        " परंतु या दोहोंपैकी भक्तियुक्त कर्म हे कर्मसंन्यासापेक्षाही उत्तम आहे.");
            }

        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("śhrī bhagavān uvācha\nsanny\u0101sa\u1E25 karma-yoga\u015Bh cha ni\u1E25\u015Bhreyasa-kar\u0101vubhau " +
                        "tayos tu karma-sanny\u0101s\u0101t karma-yogo vi\u015Bhi\u1E63hyate");
            } else
                sanskritVerseText.setText("śhrī bhagavān uvācha\nsanny\u0101sa\u1E25 karma-yoga\u015Bh cha ni\u1E25\u015Bhreyasa-kar\u0101vubhau" +
                        "\ntayos tu karma-sanny\u0101s\u0101t karma-yogo vi\u015Bhi\u1E63hyate");
            englishVerseText.setText("The Supreme Lord said: Both the path of karm sany\u0101s (renunciation of actions) and karm yog (working in devotion) lead to " +
                    "the supreme goal. But karm yog is superior to karm sany\u0101s.");
        }

        // With no player yet, a 2000 ms timer ticking every 500 ms is started and handed this
        // fragment.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimerFive2(this, 2000, 500);
            countDownTimer.start();
        }

        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay defaults to on. Playback also needs ChapterFiveActivity.currentVerse to equal 2.
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterFiveActivity.currentVerse == 2) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is accepted offline only while audio is already playing, so the user can
                // still pause without a validated network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null on
                        // failure, so this path skips prepareAudio.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon follows the flipped flag, while the pause or start below follows
                    // the player's real state.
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

                    if (mediaPlayer.isPlaying()) {
                        // The progress loop is removed first so no pending tick reads the position
                        // after the pause.
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The completion listener is attached again on every tap. It increments
                        // MainActivity.selectedItem before resetting the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Unset language counts as 1, matching the text choice above.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(VersePlayerFragment91.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VersePlayerFragment91.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment91.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking needs a prepared player. An idle, reset player has no duration to scale
                // by.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = (int) ((SeekBar) v).getProgress();
                            long duration = mediaPlayer.getDuration();
                            // Integer division first: for a duration of 45,678 ms, each step is
                            // 456 ms, so progress 50 seeks to 22,800 ms.
                            long seekPosition = (duration / 100) * progress;
                            mediaPlayer.seekTo((int) seekPosition);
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
        // The timer is stopped so it does not fire after the fragment leaves the foreground.
        cancelCountDown();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // Stopping here resets the player and the controls, but unlike the completion
                // listener it does not advance MainActivity.selectedItem.
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Needs a prepared, non-null player and bound views. It flips isPlaying the same way a tap
     * does, then starts the 150 ms progress loop.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            // Same completion handling as the button path: advance the selected item, then reset
            // through onPlaybackComplete.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void autoPlay(boolean autoPlay) {
        if (autoPlay) {
            // This only acts on an existing player that is not playing. It re-prepares and
            // rewinds to 0 before starting.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareAudio();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    /**
     * Safe to call before any timer exists, because the null check skips it.
     */
    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The progress callbacks are left posted, but the next tick sees the player paused, does not
     * repost, and the loop ends.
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
     * Needs a fragment whose rootView is set, which happens in onCreateView. The snackbar is
     * anchored to the fragment layout id.
     */
    public static void showMessage(VersePlayerFragment91 fragment, String text) {
        AppUtils.showSnackbar(
                fragment.rootView,
                R.id.chaptersFragmentLayout,
                text,
                Snackbar.LENGTH_SHORT
        );
    }

    /**
     * For 3,725,000 ms: hours 1, minutes 2, seconds 5. Hours are joined with ":" only when above
     * zero, seconds under 10 get a "0" prefix, and the parts go to AppUtils.joinParts.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String hoursString = (hours > 0) ? AppUtils.joinIntAndString(hours, ":") : "";
        String secondsString = AppUtils.joinStringAndInt(
                (seconds < 10) ? "0" : "",
                seconds
        );

        return AppUtils.joinParts(hoursString, minutes, ":", secondsString);
    }

    /**
     * Runs updateProgress first, which posts the next tick only while playing, then shows the
     * current position.
     */
    public static final Runnable progressRunnable = new Runnable() {
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    /**
     * Calling setDataSource needs a reset player, so this follows onPlaybackComplete. prepare()
     * blocks until the stream is ready. Any exception is printed and swallowed, leaving playerIdle
     * unchanged.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // Reset drops the data source, so the next play must go through prepareAudio.
        mp.reset();
        playerIdle = true;
        // Removing the pending tick stops the progress loop from reading the reset player.
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The time text is set directly instead of calling formatTime.
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // Stops the loop by itself once the player is paused or finished, because nothing is
        // reposted then.
        if (mediaPlayer.isPlaying()) {
            // Float division avoids a zero result: at 30,000 ms of 120,000 ms the ratio is 0.25,
            // so progress is 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            // Reposting here and calling this from progressRunnable form the loop, one tick every
            // 150 ms.
            handler.postDelayed(progressRunnable, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // A null network yields null capabilities, which gives false. VALIDATED means the
            // system confirmed internet access, not only a link.
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
