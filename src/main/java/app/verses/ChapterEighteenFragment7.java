/*
 * Shows one verse of chapter eighteen in the saved language and backdrop, and plays its audio from
 * a URL. onCreateView stores the views and audioUrl in static fields. It then either starts a 2000
 * ms countdown when no player exists, or prepares the carried-over player. The play button, seek
 * bar and countdown all drive one static MediaPlayer through prepareAudio, startAutoPlay,
 * updateProgress and onPlaybackComplete. The playerIdle flag marks a reset player, so each path
 * that plays prepares it first. onPause cancels the countdown and resets any playing audio.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import android.content.res.Configuration;

/**
 * Every instance shares the static player, views and flags; instance fields hold only what
 * onCreateView itself uses.
 */
public class ChapterEighteenFragment7 extends Fragment {

    public TextView sanskritText, englishText;
    /**
     * These views are static so the static playback methods can reach them, and each new view
     * replaces them. The player outlives the view, so it carries over to the next instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Set only when onCreateView found no player, and stopped through cancelTimer.
     */
    public static CountDownTimer autoPlayTimer;
    /**
     * In this class the player is only ever reset, never released, when audio ends or the fragment
     * pauses mid-play.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Static so the static prepareAudio can read it; whichever view was created last decides its
     * value.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * The no-argument Handler binds to the looper of the thread that loads this class, so
     * progressUpdater runs there.
     */
    public static final Handler handler = new Handler();
    /**
     * Shared by every instance, because the handler, the player and the views are all static. It
     * is posted only from updateProgress, which reposts it only while the player reports
     * isPlaying, so pausing, reset or completion ends the loop.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            ChapterEighteenFragment7.updateProgress();
            // The position is read after updateProgress, so the label refreshes even on the pass
            // that does not repost.
            long currentPosition = ChapterEighteenFragment7.mediaPlayer.getCurrentPosition();
            currentTimeText.setText(ChapterEighteenFragment7.formatTime(currentPosition));
        }
    };
    /**
     * Mirrors the button icon: taps and startAutoPlay toggle it, and pausePlayback and
     * onPlaybackComplete clear it.
     */
    public static boolean playing = false;
    /**
     * True from a reset until prepareAudio succeeds. Meanwhile taps prepare before playing, and
     * seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    public View rootView;
    public ConstraintLayout chapterLayout, playLayout;
    public int orientation;

    public ChapterEighteenFragment7() {
        // Required empty public constructor
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // While isTodayVerse is set, the activity's chaptersList is made invisible.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. The play label is looked up only
        // in portrait, and every later use checks orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabel = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // "Background" values 1 to 3 pick a matching backdrop and player colour, and any other
        // value gets the fourth. "IsNightMode" overrides the choice entirely.
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // A missing "Background" entry counts as 1.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                chapterLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                chapterLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                chapterLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chapterLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The seek bar runs 0 to 100, a percent of the duration. Both updateProgress and the touch
        // handler depend on this scale.
        playSeekBar.setMax(100);
        // Assigned before prepareAudio runs below, since that method reads this static.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterEighteen%2F11.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 show the Devanagari verse, and any other value shows the transliteration.
        // Landscape keeps both halves on one line, while portrait breaks them with \n.
        int languageToLoad = preferences.getInt("SelectLanguage", 1);
        if (languageToLoad == 1) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("न हि देहभृता शक्यं त्यक्तुं कर्माण्यशेषत: | यस्तु कर्मफलत्यागी स त्यागीत्यभिधीयते ||११||");
            } else {
                sanskritText.setText("न हि देहभृता शक्यं त्यक्तुं कर्माण्यशेषत: |\nयस्तु कर्मफलत्यागी स त्यागीत्यभिधीयते ||११||");
            }
            englishText.setText("जीवित व्यक्तियों के लिए सभी कर्मों को त्याग करना वास्तव में संभव नहीं है। लेकिन जो कर्मफल का त्याग करता है वही सच्चा त्यागी है।");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabel.setText("इस श्लोक को सुनें");
            }
        } else if (languageToLoad == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("न हि देहभृता शक्यं त्यक्तुं कर्माण्यशेषत: | यस्तु कर्मफलत्यागी स त्यागीत्यभिधीयते ||११||");
            } else {
                sanskritText.setText("न हि देहभृता शक्यं त्यक्तुं कर्माण्यशेषत: |\nयस्तु कर्मफलत्यागी स त्यागीत्यभिधीयते ||११||");
            }
            englishText.setText("देहधारी जीवांना सर्व कर्मांचा त्याग करणे खरोखर शक्य नाही. परंतु जो कर्मफळाचा त्याग करतो तोच खरा त्यागी होय.");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabel.setText("हा श्लोक ऐका");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("na hi deha-bhṛitā śhakyaṁ tyaktuṁ karmāṇy aśheṣhataḥ yas tu karma-phala-tyāgī sa tyāgīty abhidhīyate");
            } else {
                sanskritText.setText("na hi deha-bhṛitā śhakyaṁ tyaktuṁ karmāṇy aśheṣhataḥ\nyas tu karma-phala-tyāgī sa tyāgīty abhidhīyate");
            }
            englishText.setText("For the embodied being, it is impossible to give up activities entirely. But those who relinquish the fruits of their actions are said to be truly renounced.");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabel.setText("Play This Verse");
            }
        }
        // With no player yet, playback is left to a 2000 ms countdown that ticks every 500 ms.
        if (mediaPlayer == null) {
            autoPlayTimer = new AutoPlayCountdown(this, 2000, 500);
            autoPlayTimer.start();
        }

        // A player kept from an earlier instance is loaded from audioUrl again. It auto-plays only
        // when globalVerse is 11.
        if (mediaPlayer != null) {
            prepareAudio();
            // Read after prepareAudio so the label reflects the reloaded audio.
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterEighteenActivity.globalVerse == 11) {
                    startAutoPlay();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is accepted offline only while audio plays, so it can still pause without
                // a network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player is touched. The icon follows the flag,
                    // while pause or start follows isPlaying.
                    playing = !playing;
                    // MediaPlayer.create returns a player that is already prepared. A reset
                    // player has to go through prepareAudio instead.
                    if (mediaPlayer == null) {
                        // A player from create is already prepared and needs no prepareAudio.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                        if (mediaPlayer == null) {
                            // Undoes the flip when no player could be made, so the flag keeps
                            // matching the unchanged icon.
                            playing = !playing;
                            return;
                        }
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    // Written on each tap, because a new or re-prepared player may report a
                    // different duration.
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playLabel != null)
                            playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null)
                            playLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Removing the queued updater first stops the seek bar loop at once rather
                    // than on its next pass.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Starts the progress loop now that isPlaying is true.
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Registered again on each tap. Completion advances
                        // MainActivity.selectedItem by one, then resets the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same "SelectLanguage" values as the verse
                    // text: 1, 2, then anything else.
                    int languageToLoad = preferences.getInt("SelectLanguage", 1);
                    if (languageToLoad == 1) {
                        showSnackbar(ChapterEighteenFragment7.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (languageToLoad == 2) {
                        showSnackbar(ChapterEighteenFragment7.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterEighteenFragment7.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored on a reset player, since seeking is not allowed before it is
                // prepared again.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // Percent to milliseconds. For a duration of 95,050 the step is 950, and
                            // progress 40 seeks to 38,000. Integer division drops up to 99 ms at the end.
                            int progressValue = ((SeekBar) v).getProgress();
                            int step = mediaPlayer.getDuration() / 100;
                            int seekTo = progressValue * step;
                            mediaPlayer.seekTo(seekTo);
                            // Shows the position the player reports after seeking, not the
                            // computed value.
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch itself.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops the countdown from firing after the fragment leaves. A playing player
        // is reset rather than only paused.
        cancelTimer();
        // Only a playing player is reset, which sets playerIdle so the next play reloads the
        // audio; a paused one keeps its place.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Needs onCreateView to have run, because it anchors on the root view's
     * chaptersFragmentLayout.
     */
    public static void showSnackbar(ChapterEighteenFragment7 fragment, String message) {
        View rootLayout = fragment.rootView.findViewById(R.id.chaptersFragmentLayout);
        Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    public static void cancelTimer() {
        // Does nothing when no countdown was made. After cancelling, the field still holds the old
        // timer.
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * Precondition: mediaPlayer is non-null and prepared. The flag is toggled here, not set to
     * true.
     */
    public static void startAutoPlay() {
        playing = !playing;
        if (playLabel != null)
            playLabel.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        // start must come before updateProgress, which queues the next pass only while isPlaying
        // is true.
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            // Set here too, so audio started by auto-play or restartPlayback also resets the
            // controls when it ends.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Example: 3,725,000 ms gives "1:2:05" and 125,000 ms gives "2:05". Only seconds are
     * zero-padded.
     */
    public static String formatTime(long milliseconds) {
        // Whole hours: 3,725,000 / 3,600,000 gives 1.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // The cast applies to the remainder, which is under 3,600,000 and fits an int, before
        // dividing by 60,000: 125,000 gives 2.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        // Seconds within the minute: 125,000 % 60,000 = 5,000, which gives 5.
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String h = (hours > 0 ? hours + ":" : "");
        String m = minutes + ":";
        String s = (seconds < 10 ? "0" : "") + seconds;

        return h + m + s;
    }

    /**
     * setDataSource is valid only on an idle player, such as one after reset. prepare() blocks
     * until the stream is ready. Any failure is printed and swallowed, and the player stays in
     * whatever state it reached.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Cleared only once prepare returns. A failure leaves playerIdle as it was and the
            // seek bar untouched.
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to idle, so the next play has to go through prepareAudio.
        mp.reset();
        playerIdle = true;
        // Drops a pass that may already be queued, so it cannot rewrite the time label after it is
        // set to 0:00 below.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playLabel != null)
            playLabel.setVisibility(View.VISIBLE);
        // The bar, icon and time return to their start values to match the reset player.
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    // Moves the seek bar along and re-posts itself while audio is playing
    public static void updateProgress() {
        // A paused or reset player ends the loop here, because nothing reposts it.
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction. For example, 30,000 of 120,000 gives 0.25, which
            // is 25 percent.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            // The cast truncates, so 0.999 shows as 99 and the bar reads 100 only at the exact
            // end.
            int progressPercent = (int) (progress * 100);
            playSeekBar.setProgress(progressPercent);
            // About 150 ms between passes; each pass also refreshes the time label through
            // progressUpdater.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Acts only while playing. The progress loop stops on its own once isPlaying turns false.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // Pausing keeps the source and position, so a later tap resumes with start and no
                // prepareAudio.
                mediaPlayer.pause();
                playing = false;
                // The null check covers a landscape view, where playLabel may never have been
                // looked up.
                if (playLabel != null)
                    playLabel.setVisibility(View.VISIBLE);
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Acts only with auto-play on and a player that is not playing. It reloads the
     * source, rewinds, then starts.
     */
    public static void restartPlayback(boolean isAutoPlay) {
        if (isAutoPlay) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    prepareAudio();
                    // Rewinds after the reload, so auto-play begins from zero.
                    mediaPlayer.seekTo(0);
                    startAutoPlay();
                }
            }
        }
    }

    /**
     * Requires a validated network, not just a connected one. Any exception reports false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing capabilities object, as when no network is active, leaves the result
            // false.
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            isConnected = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception exception) {
            // The exception is only printed, and the method then reports false.
            exception.printStackTrace();
        }
        return isConnected;
    }

}
