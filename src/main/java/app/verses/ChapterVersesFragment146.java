/*
 * Shows one verse in the language and orientation stored in preferences and plays its audio
 * through a single static MediaPlayer. Views, preferences and the player sit in static fields so
 * that static helpers and an external countdown timer can reach them. onCreateView binds those
 * fields, then either starts the timer or reuses an existing player. After playback ends,
 * onPlaybackComplete resets the player and sets playerIdle, so the next press reloads the source
 * through prepareAudio. While audio plays, updateProgress reposts progressUpdater every 150 ms.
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

import app.common.util.ui.AppUtils;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment146 extends Fragment {

    public TextView sanskritVerseView;
    public TextView englishVerseView;
    /**
     * The static view fields hold whichever views the latest onCreateView bound, and every static
     * helper writes to those.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public static SharedPreferences preferences;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player, when it needs a data source and prepare
     * again; prepareAudio clears it.
     */
    private static boolean playerIdle = false;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public final static Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which schedules the next run only while audio plays, so the
     * chain stops by itself on pause or end.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Update your SeekBar here
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDuration));
        }
    };
    /**
     * Tracks what the button should show; it is flipped on each press, while the real start or
     * pause follows mediaPlayer.isPlaying().
     */
    public static boolean playing = false;
    public View rootView;
    public int orientation;
    public static String audioUrl;
    /**
     * Kept static so cancelAutoPlayTimer, called from onPause, can stop the countdown started in
     * onCreateView.
     */
    public static CountDownTimer autoPlayTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // For the daily verse view the chapter list behind this fragment is hidden.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // Only the portrait layout is searched for the prompt label, which is why every later
            // use checks playTextView for null.
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Stored statically so the timer and startPlayback can read IsAutoPlay without a fragment
        // instance.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);

        // Night mode takes precedence over the chosen background; values 1 to 3 pick their own
        // drawable and colour, and any other value, such as 0 or 7, falls to back_4.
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

        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeven%2F22.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 choose between the two Devanagari texts; any other value shows the
        // romanized verse with an English translation. Landscape puts the Sanskrit on one line,
        // portrait breaks it in two.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritVerseView.setText("स तया श्रद्धया युक्तस्तस्याराधनमीहते | लभते च तत: कामान्मयैव विहितान्हि तान् ||२२||");
                } else {
                    sanskritVerseView.setText("स तया श्रद्धया युक्तस्तस्याराधनमीहते |\nलभते च तत: कामान्मयैव विहितान्हि तान् ||२२||");
                }
                englishVerseView.setText("इस तरह के विश्वास के साथ, वह एक विशेष देवता की कृपा प्राप्त करने की कोशिश करता है और अपने वांछित भोग को प्राप्त करता है। लेकिन वास्तव में, मैं केवल एक ही हूं जो इन लाभों को प्रदान करता हूं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritVerseView.setText("स तया श्रद्धया युक्तस्तस्याराधनमीहते | लभते च तत: कामान्मयैव विहितान्हि तान् ||२२||");
                } else {
                    sanskritVerseView.setText("स तया श्रद्धया युक्तस्तस्याराधनमीहते |\nलभते च तत: कामान्मयैव विहितान्हि तान् ||२२||");
                }
                englishVerseView.setText("अशा श्रद्धेने युक्त होऊन तो विशिष्ट देवतेची कृपा संपादन करण्याचा प्रयत्न करतो आणि आपले इच्छित भोग प्राप्त करतो. परंतु वस्तुतः हे लाभ केवळ मीच प्रदान करतो.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("sa tayā śhraddhayā yuktas tasyārādhanam īhate labhate cha tataḥ kāmān mayaiva vihitān hi tān");
            } else {
                sanskritVerseView.setText("sa tayā śhraddhayā yuktas tasyārādhanam īhate\nlabhate cha tataḥ kāmān mayaiva vihitān hi tān");
            }
            englishVerseView.setText("Endowed with faith, the devotee worships a particular celestial god and obtains the objects of desire. But in reality I alone arrange these benefits.");
        }

        if (mediaPlayer == null) {
            // With no player yet, a 2000 ms countdown with 500 ms ticks is started. onPause cancels it
            // through cancelAutoPlayTimer.
            autoPlayTimer = new ChapterSevenVerse22AutoPlayTimer(this,2000, 500);
            autoPlayTimer.start();
        }

        if (mediaPlayer != null) {
            // An existing player is pushed through prepareAudio again; any exception there is
            // caught and printed inside that method, and the duration is then read from the player
            // as it stands.
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-start needs IsAutoPlay, which defaults to true, and
            // ChapterSevenActivity.currentPage set to 22.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterSevenActivity.currentPage == 22) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press is handled with a validated network or while audio is already playing,
                // so a pause still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, so only the reset
                        // branch goes through prepareAudio.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    // When create failed, the flag is flipped back so the button state stays as it
                    // was before the press.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's real state decides between pause and start, and pausing removes
                    // the pending progress update so the bar stops moving.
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
                                // On natural completion MainActivity.selectedItem is advanced
                                // before the player is reset.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment146.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment146.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment146.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while the player is idle after a reset, since it then has no
                // loaded source.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar mediaPlayerSeekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    mediaPlayerSeekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before scaling, so integer division
                            // truncates: 12345 ms gives 123 per step, and progress 50 seeks to
                            // 6150 ms.
                            int playerPosition = (mediaPlayer.getDuration() / 100) * mediaPlayerSeekBar.getProgress();
                            mediaPlayer.seekTo(playerPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself before this seek runs.
                return false;
            }
        });

        return rootView;
    }

    /**
     * The snackbar is shown from the fragment's root view against the chapters layout id.
     */
    public static void showMessage(ChapterVersesFragment146 chapterVersesFragment, String message) {
        AppUtils.showSnackbar(chapterVersesFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment stops a countdown still running; a player that is playing is reset,
        // while a paused one stays loaded.
        cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    public static void startPlayback() {
        // The flag is toggled rather than set, so it only shows playback when it was false
        // beforehand; the button and label switch to the playing look either way.
        playing = !playing;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        // Needs a non-null player and views bound by onCreateView; both callers check the player
        // first.
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    // Function to format milliseconds into time string
    public static String formatTime(long milliseconds) {
        // Example: 3,725,000 ms gives 1 hour, 125,000 ms left for 2 minutes, and 5 seconds, shown
        // as 1:2:05; 65,000 ms shows as 1:05. Only seconds get a leading zero.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    public static void prepareAudio() {
        try {
            // setDataSource and prepare run synchronously on the calling thread; on failure the
            // exception is printed, playerIdle stays as it was, and the bar is not reset.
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
        // reset returns the player to its idle state with no source, which is what playerIdle
        // records for the play button and the seek bar.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The label is written directly, because the progress chain has just been removed and
        // won't update it.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position over duration scaled to the bar's 0..100 range, for example 30,000 of
            // 120,000 ms gives 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean networkAvailable = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            // Only a network that has passed connectivity validation counts; missing capabilities
            // or any exception leave the result false.
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                networkAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return networkAvailable;
    }
}
