/*
 * Shows one verse with its translation and lets the user play, pause and seek its streamed audio.
 * The saved language picks the verse text and labels, the orientation picks the line layout, and
 * the saved theme picks the backgrounds. The player, the controls and the progress loop are
 * static, so one MediaPlayer and the newest set of views are shared by every instance and by the
 * static helpers. A player that onPlaybackComplete has reset is marked idle and must pass through
 * prepareAudio before it can start again; updateProgress and progressUpdater keep the 0..100 seek
 * bar and the time label moving while audio plays.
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

import app.common.util.text.AppUtils;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTwelveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment222 extends Fragment {
    /**
     * Kept so the static showMessage can anchor its snackbar on this fragment's layout.
     */
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView, currentTimeView, playTextView;
    public TextView sanskritTextView, englishTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout playLayout, fragmentLayout;
    public static String audioUrl;
    public static MediaPlayer player;
    /**
     * Set to true when onPlaybackComplete resets the player and back to false only when
     * prepareAudio succeeds. The click handler reloads an idle player, and the seek listener
     * ignores touches while the player is idle.
     */
    private static boolean playerIdle = false;
    /**
     * Posts progressUpdater, and removeCallbacks on it stops the progress loop.
     */
    public static final Handler handler = new Handler();
    public int orientation;
    /**
     * updateProgress reposts this runnable only while audio plays. Each pass refreshes both the
     * bar and the elapsed-time label.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = player.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public static SharedPreferences preferences;
    /**
     * Tracks which icon the button should show. Each click flips it, startPlayback flips it too,
     * and onPlaybackComplete forces it back to false.
     */
    public static boolean isPlaying = false;
    /**
     * Created only when no player exists yet, and cancelled in onPause.
     */
    public static CountDownTimer countDownTimer = null;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Passing false leaves attaching the view to the fragment manager.
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (!MainActivity.isTodayVerse) {
        } else {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The hint label is looked up only in portrait, so every later use of playTextView is
        // guarded by an orientation check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);

        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // One preferences file holds every setting read here: Background, IsNightMode,
        // SelectLanguage and IsAutoPlay.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode wins over the chosen background. Values 1 to 3 select the matching drawable
        // and player colour, and any other value, 0 included, falls to the fourth pair.
        if (isNightMode) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        
        // The bar runs 0..100, so its progress is a percentage of the track. updateProgress and
        // the seek listener both depend on this scale.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwelve%2F6.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Language 1 is Hindi, 2 is Marathi, and any other value, the default 1 included in none
        // of them, would be handled as English. In landscape the two verse lines share one row; in
        // portrait a newline splits them.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            // 1 -> Hindi
            // 2 -> Marathi

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("ये तु सर्वाणि कर्माणि मयि संन्न्यस्य मत्पर: | अनन्येनैव योगेन मां ध्यायन्त उपासते ||६||");
            } else {
                sanskritTextView.setText("ये तु सर्वाणि कर्माणि मयि संन्न्यस्य मत्पर: |\nअनन्येनैव योगेन मां ध्यायन्त उपासते ||६||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }

                englishTextView.setText("लेकिन जो लोग मेरी पूजा करते हैं, जो मुझे अपने कर्म अर्पित करते हैं और अनन्य भाव से मेरी भक्ति करते हुए पूजा करते हैं, वे मुझमें मन को स्थिर करके भक्ति में संलग्न हो जाते हैं और मेराही ध्यान करते रहते हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }

                englishTextView.setText("परंतु जे माझे पूजन करतात, जे आपली सकाम कर्मे मला अर्पण करतात आणि अनन्यभावाने भक्ती करीत माझी उपासना करतात, माझ्या ठायी मन स्थिर करून भक्तीमध्ये संलग्न होतात व माझेच ध्यान करीत असतात.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("ye tu sarvāṇi karmāṇi mayi sannyasya mat-paraḥ ananyenaiva yogena māṁ dhyāyanta upāsate");
            } else {
                sanskritTextView.setText("ye tu sarvāṇi karmāṇi mayi sannyasya mat-paraḥ\nananyenaiva yogena māṁ dhyāyanta upāsate");
            }

            englishTextView.setText("But those who dedicate all their actions to Me, regarding Me as the Supreme goal, worshiping Me and meditating on Me with exclusive devotion.");
        }

        // With no shared player yet, this fragment goes to a timer running 2000 ms with 500 ms
        // ticks.
        if (player == null) {
            countDownTimer = new ChapterTwelveAutoPlayTimer6(this, 2000L, 500L);
            countDownTimer.start();
        }
        // With a shared player already in place, its source is loaded again and its duration
        // shown. Playback starts at once only if auto-play is on, which is the default, and the
        // activity's current verse is 6.
        if (player != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(player.getDuration()));
            // Auto play this verse when auto play is enabled
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTwelveActivity.currentVerse == 6) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either a validated network or audio that is already playing lets the click
                // through, so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (player != null && player.isPlaying())) {

                    // The flag is flipped before the player is created or reloaded, so a failure
                    // below has to flip it back.
                    isPlaying = !isPlaying;

                    // A new player comes back already prepared. A reset one gets its source
                    // loaded again and its progress zeroed through prepareAudio.
                    if (player == null) {
                        // Initialize the MediaPlayer with audio URL
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // Load the audio again into the reset MediaPlayer
                        prepareAudio();
                    }

                    // MediaPlayer.create returns null when it cannot build or prepare the player.
                    // Undoing the flip keeps the flag in line with the unchanged button.
                    if (player == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // Set the total duration in the UI
                    totalDurationView.setText(formatTime(player.getDuration()));

                    if (isPlaying) {
                        // Hide the play hint text
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        // Display the pause button when play button is clicked
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        // Show the play hint text
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        // Display the play button when pause button is clicked
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Check if audio is currently playing
                    if (player.isPlaying()) {
                        // Pause audio playback and remove progress updates
                        handler.removeCallbacks(progressUpdater);
                        player.pause();
                    } else {
                        // Start audio playback and update the seekbar
                        player.start();
                        updateProgress();
                    }

                    // Set a listener to handle playback completion
                    if (player != null) {
                        // Each click replaces the previous listener. On completion it advances
                        // MainActivity.selectedItem and then resets the player and controls.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(player);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language mapping as the verse text.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment222.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment222.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment222.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reset player has no source or duration, so touches are only turned into seeks
                // while a loaded player exists.
                if (player != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division runs first. For example, a 125,000 ms track gives
                            // 1,250 ms per step, so progress 40 seeks to 50,000 ms.
                            int playPosition = (player.getDuration() / 100) * seekBar.getProgress();
                            player.seekTo(playPosition);
                            currentTimeView.setText(formatTime(player.getCurrentPosition()));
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
        // Stopping the timer first keeps it from acting after the fragment leaves the screen.
        // Audio that is still playing is then reset, which also restores the play controls.
        super.onPause();
        // Cancel the countdown timer if it is running
        cancelCountDown();

        // Check if there is an existing player instance
        if (player != null && player.isPlaying()) {
            // Reset the player if it is currently playing
            onPlaybackComplete(player);
        }
    }

    /**
     * Static, so the caller passes the fragment whose rootView anchors the snackbar.
     */
    public static void showMessage(ChapterVersesFragment222 chapterVersesFragment, String s) {
        AppUtils.showSnackbar(chapterVersesFragment.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }

    /**
     * Used by the auto-play path. It expects a prepared player and a cleared isPlaying flag,
     * because it flips that flag instead of setting it.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;

        // Hide the play hint text
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }

        // Set play button to pause button
        playButton.setBackgroundResource(R.drawable.ic_pause);
        player.start();
        updateProgress();

        // Set completion listener to handle playback completion
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(player);
                }
            });
        }
    }

    // Function to cancel the countdown timer
    public static void cancelCountDown() {
        // The timer exists only if onCreateView found no player, so it may still be null here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // Function to format time from milliseconds to a readable string
    public static String formatTime(long milliseconds) {
        // Splits the time into hours, minutes and seconds. For example, 3,725,000 ms gives hours
        // 1, minutes 2 and seconds 5. The hours part is added only when above zero, and seconds
        // under 10 get a leading "0"; minutes are never padded.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        return AppUtils.concatParts((hours > 0) ? AppUtils.intWithSuffix(hours, ":") : "", minutes, ":", AppUtils.prefixInt((seconds < 10) ? "0" : "", seconds));
    }

    // Function to prepare audio playback
    public static void prepareAudio() {
        try {
            // setDataSource is valid only on a player in the idle state, which is what
            // onPlaybackComplete's reset leaves behind. If loading throws, playerIdle stays true
            // and the progress is left as it was.
            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // Function to handle playback completion
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer player) {
        // reset drops the loaded source and returns the player to idle, which is why the flag is
        // set here and the next play goes through prepareAudio.
        player.reset();
        playerIdle = true;
        // Removing the pending runnable stops the progress loop at once instead of leaving one
        // last update in the queue.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;

        // Show the play hint text
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The elapsed label goes back to zero to match the bar set to 0 above.
        currentTimeView.setText("0:00");
    }

    // Function to update playback progress
    public static void updateProgress() {
        // Called right after start() and from progressUpdater. If the player is not playing,
        // nothing happens, so no further update is posted.
        if (player.isPlaying()) {
            // This maps the position onto the 0..100 bar. For example, 30,000 ms of 120,000 ms
            // gives 0.25, which sets progress 25. It reposts itself every 150 ms only while audio
            // is playing, so the loop stops by itself after a pause or completion.
            float progress = (float) player.getCurrentPosition() / player.getDuration();
            seekBar.setProgress((int) (progress * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }


    /**
     * Returns true only when the active network reports the validated capability. Having no active
     * network, having no capabilities or hitting any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nwInfo = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // getNetworkCapabilities gives null when no network is active, so the null check
            // covers the offline case.
            if (nwInfo != null && nwInfo.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }
}
