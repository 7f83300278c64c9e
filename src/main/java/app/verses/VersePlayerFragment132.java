/*
 * Shows one verse and streams its audio through a single static MediaPlayer that all instances
 * share. onCreateView fills the text from the stored language and orientation, colours the layouts
 * from the stored theme, and copies its views into static fields so the static playback methods
 * can reach them. A tap creates or re-prepares the player and toggles play or pause.
 * updateProgress and progressUpdater then re-post each other every 150 ms while audio plays, which
 * keeps the seek bar and clock current. When playback completes or the fragment pauses,
 * onPlaybackComplete resets the player and sets playerIdle, so the next play must go through
 * prepareMedia first.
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

import app.common.shared.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment132 extends Fragment {
    /**
     * Null until the first successful tap or until another fragment sets it. After a reset it
     * stays non-null but idle, which playerIdle records.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete and cleared only when prepareMedia succeeds. While it is true,
     * seek touches are ignored and the next tap re-prepares the player.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, durationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playHintView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Read by prepareMedia to give the reset player its data source again, so it must be assigned
     * before any re-prepare.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * The no-argument Handler binds to the looper of the thread that loads this class, and the
     * progress loop runs there.
     */
    public final static Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which re-posts this runnable only while audio is playing, so
     * the loop ends by itself after a pause or completion. The clock text is written even on that
     * last run.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDur = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDur));
        }
    };
    public TextView sanskritText, englishText;
    /**
     * Tracks what the button shows, not the player state. Both the tap path and startPlayback flip
     * it rather than set it, so it must start out false for playback to show as playing.
     */
    public static boolean isPlaying = false;
    public ConstraintLayout chaptersLayout;

    /**
     * Assigned only when no player exists yet; stopCountdown cancels whatever timer is held here.
     */
    public static CountDownTimer countDownTimer = null;
    public ConstraintLayout playVerseLayout;
    public View rootView;
    public int orientation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // While today's verse is shown, the activity's chapter list is hidden behind this page.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        // The hint view is looked up only in portrait, so each later hint update is guarded by an
        // orientation check or a null check.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playHintView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode takes priority over the chosen background. Values 1 to 3 pick matching
        // drawables, and any other value, such as 0 or 7, falls through to the fourth set.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }


        // The bar works in percent, and both updateProgress and the seek listener depend on this
        // 0–100 scale.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterSix%2F28.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Languages 1 and 2 share the Devanagari verse and differ only in the hint and the
        // translation. Any other value, such as 3, gives transliteration and English. Landscape
        // joins the two verse halves with a space instead of a line break.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("युञ्जन्नेवं सदात्मानं योगी विगतकल्मष: | सुखेन ब्रह्मसंस्पर्शमत्यन्तं सुखमश्नुते ||२८||");
            } else {
                sanskritText.setText("युञ्जन्नेवं सदात्मानं योगी विगतकल्मष: |\nसुखेन ब्रह्मसंस्पर्शमत्यन्तं सुखमश्नुते ||२८||");
            }

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playHintView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("इस प्रकार योगी, जो निरंतर योग के अभ्यास में लगा रहता है, सभी भौतिक दोषों से मुक्त हो जाता है और भगवान की दिव्य प्रेममयी सेवा में पूर्ण आनंद की सर्वोच्च स्थिति को प्राप्त कर लेता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playHintView.setText("हा श्लोक ऐका");
                }
                englishText.setText("याप्रमाणे योगाभ्यासामध्ये निरंतर युक्त असलेला योगी सर्व भौतिक दोषांतून मुक्त होतो आणि भगवंतांच्या दिव्या प्रेममयी सेवेमध्ये , परिपूर्ण सुखाच्या परमोच्च अवस्थेची प्राप्ती करतो.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playHintView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("yuñjann evaṁ sadātmānaṁ yogī vigata-kalmaṣhaḥ sukhena brahma-sansparśham atyantaṁ sukham aśhnute");
            } else {
                sanskritText.setText("yuñjann evaṁ sadātmānaṁ yogī vigata-kalmaṣhaḥ\nsukhena brahma-sansparśham atyantaṁ sukham aśhnute");
            }
            englishText.setText("The self-controlled yogi, thus uniting the self with God, becomes free from material contamination, and being in constant touch with the Supreme, achieves the highest state of perfect happiness.");
        }

        //Calling the AutoPlay Timer.
        if (mediaPlayer == null) {
            (countDownTimer = new AutoPlayTimer282(this, 2000, 500)).start();
        }

        // An existing player gets this verse's source and is prepared, and prepareMedia swallows
        // any failure. Auto play, which is on by default, starts only when the activity's current
        // verse is 28.
        if (mediaPlayer != null) {
            prepareMedia();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterSixActivity.currentVerse == 28) {
                startPlayback();
            }
        }

        //Listener for PlayButton
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap goes ahead with a validated network, or while audio is playing, so pausing
                // still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;

                    // MediaPlayer.create returns null when it cannot load the stream, and the
                    // check below handles that case.
                    if (mediaPlayer == null) {
                        // A player made here is already prepared. Later taps after a reset go through
                        // prepareMedia instead.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // Undoes the toggle above so the button state does not drift when no player
                    // could be made.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon follows the toggled flag, while the branch below follows the
                    // player's real state.
                    if (isPlaying) {
                        if (playHintView != null) {
                            playHintView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playHintView != null) {
                            playHintView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing drops the queued updater so the progress loop stops. Starting calls
                    // updateProgress, which begins the loop again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion the shared selected item moves ahead by one, then the
                        // player is reset to its idle state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    //Displaying a message
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(VersePlayerFragment132.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VersePlayerFragment132.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment132.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        //Listener for SeekBar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is allowed only on a prepared player. Returning false lets the SeekBar
                // still handle the drag itself.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seek = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seek.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is a percentage of the track duration
                            int playPosition = (mediaPlayer.getDuration() / 100) * seek.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });

        return rootView;
    }

    /**
     * Rather than pausing, this fully resets a playing player, so coming back shows the start
     * state and needs a re-prepare. The auto-play timer is cancelled first.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopCountdown();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Needs a prepared non-null player and bound views. The completion listener is attached again
     * here, so auto play also advances the selected item.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playHintView != null) {
            playHintView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * Acts only when asked and when a player exists but is idle or paused. It reloads the source,
     * rewinds to zero and starts.
     */
    public static void replayIfNeeded(boolean activatePlayback) {
        if (activatePlayback && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareMedia();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }

    /**
     * Does nothing when no timer was ever created.
     */
    public static void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Leaves the updater queued. Its next run finds nothing playing and does not re-post, so the
     * loop ends after one more tick.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playHintView != null) {
                playHintView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Counts only a validated active network. With no active network the capabilities are null and
     * the result is false. Any exception, such as a null context, also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isInternetAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities activeNetwork = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (activeNetwork != null) {
                isInternetAvailable = activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInternetAvailable;
    }

    public static String formatTime(long currentDuration) {
        // For 3,725,000 ms: hours = 1; the remainder 125,000 gives minutes = 2 and seconds = 5.
        int hours = (int) (currentDuration / (1000 * 60 * 60));
        int minutes = (int) (currentDuration % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((currentDuration % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        // Only seconds are zero-padded. For 65,000 ms the parts are no hour part, minutes 1, a
        // colon, and "0" followed by 5.
        String secondsString = seconds < 10 ? "0" : "";
        return AppUtils.join(hours > 0 ? AppUtils.intWithSuffix(hours, ":") : "", minutes, ":", AppUtils.concatPrefix(secondsString, seconds)
        );
    }


    /**
     * reset() drops the data source, so playerIdle must be set and the next play must call
     * prepareMedia. The progress loop and the UI go back to their start state.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playHintView != null) {
            playHintView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }


    /**
     * Uses the instance's rootView, so onCreateView must already have run for that instance.
     */
    public static void showMessage(VersePlayerFragment132 versePlayFragment132, String message) {
        AppUtils.showSnackbar(versePlayFragment132.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }


    /**
     * prepare() blocks the calling thread until the stream is ready. If it fails, the exception is
     * printed and playerIdle stays as it was, so a later tap tries again.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateProgress() {

        // Float division keeps the fraction. At 30,000 ms of 120,000 ms, 0.25 × 100 gives progress
        // 25, where integer division would have given 0.
        if (mediaPlayer.isPlaying()) {
            float totalDuration = mediaPlayer.getDuration();
            float currentDuration = mediaPlayer.getCurrentPosition();
            seekBar.setProgress((int) ((currentDuration / totalDuration) * 100f));
            handler.postDelayed(progressUpdater, 150);
        }
    }


}
