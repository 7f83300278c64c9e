/*
 * Shows one verse with its translation and plays a streamed recording of it. onCreateView themes
 * the screen from saved preferences, picks the verse text by saved language and screen
 * orientation, and wires the play button and seek bar. The player, its views and the playback
 * flags are static, so every instance and the static playback methods share one player. A play
 * starts the player and the updateProgress loop on the shared handler. Completion or onPause
 * resets the player to idle, and prepareMediaPlayer must load audioUrl again before the next
 * start.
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

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTwelveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * Fragment whose instance members hold the text views and layouts, while the static members hold
 * the player state shared across instances.
 */
public class ChapterVersesFragment33 extends Fragment {

    public static final Handler handler = new Handler();
    public ConstraintLayout fragmentLayout;
    public View rootView;

    public int orientation;

    // UI Components
    public TextView sanskritTextView;
    public TextView englishTextView;

    /**
     * The views are static so that the static playback methods can reach them. Each call to onCreateView
     * rebinds them to the newly inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public ConstraintLayout playVerseLayout;

    // Seek Bar
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    // Play Button
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;

    // Other Instances
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player and until prepareMediaPlayer succeeds;
     * the click handler and seek listener read it to know whether the player has data loaded.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;

    // Progress Runnable
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Toggle state behind the button icon; the click handler flips it before acting on the player
     * and flips it back if no player could be created.
     */
    public static boolean isPlaying = false;
    /**
     * Kept static so cancelCountDown, called from onPause, can stop the timer started in
     * onCreateView.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * The Snackbar is anchored on the chaptersFragmentLayout view inside the fragment's inflated
     * root, so it can only be used after onCreateView has set rootView.
     */
    public static void showMessage(ChapterVersesFragment33 fragment, String message) {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Inflate Layout
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        // Assign UI elements from Layout
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        // The play label only exists to be looked up in portrait; in landscape playTextView is not
        // rebound here, so later code guards it with null checks.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Load preferences and set background
        preferences = requireContext().getSharedPreferences(
                "com.example.bhagavadgita",
                Context.MODE_PRIVATE
        );
        // Background 1 is the default when nothing is saved; night mode takes priority over any
        // background number, and any number other than 1, 2 or 3 falls through to back_4.
        int backgroundNumber = preferences.getInt("Background", 1);
        if(preferences.getBoolean("IsNightMode", false)){
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (backgroundNumber == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundNumber == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundNumber == 3){
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Seek Bar SetUp
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwelve%2F12.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        // Get current orientation
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 show the Devanagari verse with their own translation and label; any
        // other value shows the transliteration and English. In landscape the verse is set on one
        // line, in portrait it is split in two with a newline.
        int language = preferences.getInt("SelectLanguage",1);

        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("श्रेयो हि ज्ञानमभ्यासाज्ज्ञानाद्ध्यानं विशिष्यते | ध्यानात्कर्मफलत्यागस्त्यागाच्छान्तिरनन्तरम् ||१२||");
            } else {
                sanskritTextView.setText("श्रेयो हि ज्ञानमभ्यासाज्ज्ञानाद्ध्यानं विशिष्यते |\nध्यानात्कर्मफलत्यागस्त्यागाच्छान्तिरनन्तरम् ||१२||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("यदि तुम इस तरह का अध्ययन नहीं कर सकते तो ज्ञान की खोज में खुद को व्यस्त रखों। हालाँकि, ज्ञान से ध्यान श्रेष्ठ है और ध्यान से ही कर्मफलों का त्याग श्रेष्ठ है, क्योंकि कर्मफलों का ऐसा त्याग मनुष्य को मानसिक शांति देता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("तुला जर असा अभ्यास करणे शक्य नसेल तर ज्ञानाचे अनुशीलन करण्यात तू स्वतःला संलग्न कर. तथापि, ज्ञानापेक्षा ध्यान श्रेष्ठ आहे आणि ध्यानापेक्षाही कर्मफळांचा त्याग करणे श्रेष्ठ आहे, कारण अशा कर्मफळत्यागामुळे मनुष्याला मनःशांती प्राप्त होते.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("śhreyo hi jñānam abhyāsāj jñānād dhyānaṁ viśhiṣhyate dhyānāt karma-phala-tyāgas tyāgāch chhāntir anantaram");
            } else {
                sanskritTextView.setText("śhreyo hi jñānam abhyāsāj jñānād dhyānaṁ viśhiṣhyate\ndhyānāt karma-phala-tyāgas tyāgāch chhāntir anantaram");
            }
            englishTextView.setText("Better than mechanical practice is knowledge; better than knowledge is meditation. Better than meditation is renunciation of the fruits of actions, for peace immediately follows such renunciation.");
        }


        // With no player yet, an auto-play timer is created with this fragment and the values 2000
        // and 500, then started. It is stored in countDownTimer so onPause can cancel it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwelveSection12AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing player is loaded from audioUrl again before its duration is shown.
        // Auto-play, on by default, starts it only when ChapterTwelveActivity.currentVerse is 12.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTwelveActivity.currentVerse == 12) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback may begin only with a validated network, but a player that is already
                // playing can still be paused while offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first so the icon below shows the state after this
                    // click; for example, false becomes true and the pause icon is shown.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns null when the stream cannot be created, which
                        // the check below handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }
                    // Undoes the flip above so the flag matches a player that never started.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's real state decides the action, not the flag: a playing player
                    // is paused and its progress loop removed, otherwise it starts and the loop is
                    // kicked off.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion the shared MainActivity.selectedItem is advanced by one
                        // before the player is reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }

                } else {
                    // Without a network, the message text follows the saved language, with 1 and 2
                    // having their own text and any other value giving English.
                    int preferredLanguage = preferences.getInt("SelectLanguage", 1);
                    if (preferredLanguage == 1) {
                        showMessage(ChapterVersesFragment33.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (preferredLanguage == 2) {
                        showMessage(ChapterVersesFragment33.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment33.this, "Please Connect to Internet..");
                    }
                }

            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking needs a player with data loaded, so an idle player after completion is
                // skipped.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int newProgress = seekBar.getProgress();
                            int duration = mediaPlayer.getDuration();
                            // The bar runs from 0 to 100, so one step is a hundredth of the
                            // duration; for a duration of 95,000 ms each step is 950 ms, and
                            // progress 40 seeks to 38,000 ms.
                            int optionSeek = duration / 100;
                            int newPosition = newProgress * optionSeek;
                            mediaPlayer.seekTo(newPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                // Returning false leaves the touch to the SeekBar's own handling, which moves the
                // thumb that the posted seek then reads.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping a playing player goes through onPlaybackComplete, so it resets to idle without
        // advancing MainActivity.selectedItem, and the next play must prepare it again.
        cancelCountDown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    public static void startPlayback() {
        // The flag is toggled rather than set, so callers rely on isPlaying being false beforehand
        // to end with true.
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        // Starts the self-reposting progress loop; it needs the player to be playing already, or
        // no update is scheduled.
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void restartPlayback(boolean isStart) {
        // A restart happens only when requested, when a player exists and when it is not already
        // playing. The player is prepared again and rewound first.
        if (isStart) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    prepareMediaPlayer();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Does nothing unless the player is playing. The progress loop is not removed here, but its
     * next updateProgress sees a paused player and stops reposting.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    public static String formatTime(long millis) {
        // Splits milliseconds into hours, minutes and seconds, where only seconds are zero-padded
        // and hours appear only when non-zero. For example, 65,000 gives "1:05" and 3,725,000
        // gives "1:2:05".
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((millis % (1000 * 60)) / 1000);
        return (hours > 0 ? hours + ":" : "") +
                minutes + ":" +
                (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Loads audioUrl and prepares synchronously on the calling thread. Any exception is printed
     * and swallowed, and in that case playerIdle and the bar keep their old values.
     */
    public static void prepareMediaPlayer() {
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
        // reset returns the MediaPlayer to its idle state, so it needs a new data source and
        // prepare before it can start again; playerIdle records that for the click handler.
        mp.reset();
        playerIdle = true;
        // Removing the pending updater stops the progress loop so it cannot call the player after
        // the reset.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Sets the bar to the played percentage and reposts progressUpdater every 150 ms, which calls
     * back here, so the loop runs only while the player is playing. For example, at 30,000 ms of
     * 120,000 ms the bar is set to 25.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            playSeekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts as connected only when the active network reports NET_CAPABILITY_VALIDATED. No active
     * network gives null capabilities and so false, and any exception, such as a null context,
     * also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities =
                    connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities != null &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
