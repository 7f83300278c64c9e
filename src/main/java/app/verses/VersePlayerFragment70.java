/*
 * Shows one verse in the reader's chosen language and streams its audio with a play button, a seek
 * bar and time labels. The player, the shared views, the seek bar and the Handler are static, so
 * the instance callbacks and the static helpers all work on one MediaPlayer that outlives any
 * single fragment instance. onCreateView binds the views, applies the background from preferences
 * and fills in the verse text. It then either starts a timer when there is no player yet, or
 * re-prepares the existing player and may autoplay. Completion and pausing reset the player to an
 * idle state that prepareMedia must clear before it can play again, while progressUpdater and
 * updateSeekBar re-post each other every 150 ms during playback.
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
import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment70 extends Fragment {
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Shared by every instance; progressUpdater is posted here and removed whenever playback
     * pauses or completes, which ends the refresh loop.
     */
    public final static Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static SharedPreferences prefs;
    public int orientation;
    public View rootView;
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true once onPlaybackComplete resets the player, and cleared only by a successful
     * prepareMedia. While it is true, seek-bar touches are ignored and the play button re-prepares
     * instead of creating a new player.
     */
    private static boolean playerIdle = false;
    public ConstraintLayout fragmentLayout, playVerseLayout;
    public TextView sanskritText, englishText;
    /**
     * Mirrors the play/pause icon: the play button and playVerse flip it, and onPlaybackComplete
     * forces it back to false.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    /**
     * updateSeekBar re-posts this runnable only while audio is playing, so the loop stops by
     * itself once playback pauses; each pass also refreshes the current-time label.
     */
    public final static Runnable progressUpdater = new Runnable() {
        public void run() {
            updateSeekBar();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDuration));
        }
    };

    public VersePlayerFragment70() {

    }

    public static void showMessage(VersePlayerFragment70 fragment, String message) {
        // The snackbar anchors to a view found through rootView, so this works only after
        // onCreateView has inflated the layout.
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape this static view is not reassigned here, which is why later uses test the
        // orientation or test for null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides everything; otherwise 1 (the default), 2 and 3 pick their own
        // drawable and colour, and any other value falls to the fourth.
        final int curBackground = prefs.getInt("Background", 1);
        boolean isNightMode = prefs.getBoolean("IsNightMode", false);
        if (isNightMode) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (curBackground == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (curBackground == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (curBackground == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is kept as a percentage from 0 to 100; updateSeekBar and the touch seek both
        // convert with this scale.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThirteen%2F1.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        final int lang = prefs.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in the prompt and
        // translation; every other value shows the transliteration and English. In landscape the
        // two verse lines are joined into one.
        if (lang == 1 || lang == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("अर्जुन उवाच |\n" +
                        "प्रकृतिं पुरुषं चैव क्षेत्रं क्षेत्रज्ञमेव च | एतद्वेदितुमिच्छामि ज्ञानं ज्ञेयं च केशव ||१||");
            } else {
                sanskritText.setText("अर्जुन उवाच |\n" +
                        "प्रकृतिं पुरुषं चैव क्षेत्रं क्षेत्रज्ञमेव च |\n" +
                        "एतद्वेदितुमिच्छामि ज्ञानं ज्ञेयं च केशव ||१||");
            }
            if (lang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("अर्जुन ने कहा, हे कृष्ण! मैं प्रकृति, मनुष्य, क्षेत्र, क्षेत्रज्ञ और ज्ञान और ज्ञेय इसके बारे में जानना चाहता हूं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("अर्जुन म्हणाला, हे कृष्ण ! मला प्रकृती, पुरुष, क्षेत्र, क्षेत्रज्ञ आणि ज्ञान व ज्ञेय याबद्दल जाणून घ्यावयाची इच्छा आहे.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("arjuna uvācha\n" +
                        "prakṛitiṁ puruṣhaṁ chaiva kṣhetraṁ kṣhetra-jñam eva cha etad veditum ichchhāmi jñānaṁ jñeyaṁ cha keśhava");
            } else {
                sanskritText.setText("arjuna uvācha\n" +
                        "prakṛitiṁ puruṣhaṁ chaiva kṣhetraṁ kṣhetra-jñam eva cha\n" +
                        "etad veditum ichchhāmi jñānaṁ jñeyaṁ cha keśhava");
            }
            englishText.setText("Arjun said, “O Keshav, I wish to understand what are prakṛiti and puruṣh, and what are kṣhetra and kṣhetrajña? I also wish to know what is true knowledge, and what is the goal of this knowledge?");
        }
        // With no player yet, a timer of 2000 ms that ticks every 500 ms is started; onPause stops
        // it through cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThirteenPlayTimer1(this,2000, 500);
            countDownTimer.start(); // Start the timer
        }
        if (mediaPlayer != null) {
            // An existing player was left reset by onPlaybackComplete, so it must be given its
            // source and prepared again before its duration can be read.
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay defaults to on and fires only for currentVerse 1.
            if (prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterThirteenActivity.currentVerse == 1) {
                    playVerse();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle runs when the network is validated, or when audio is already playing,
                // so that pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying; // Toggle the playing state
                    // On the first press MediaPlayer.create returns a prepared player, or null if
                    // it fails; after a reset the existing player is re-prepared instead.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(VersePlayerFragment70.this.getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // When creation failed, the toggle is undone so isPlaying still matches the
                    // play icon.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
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
                    // Pause or start is decided by the player's real state rather than by
                    // isPlaying.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }
                    if (mediaPlayer != null) {
                        // On completion the selected item is advanced first, then the player and
                        // UI are reset through onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Offline message: languages 1 and 2 each get their own text, and every other
                    // value gets English.
                    final int lang = prefs.getInt("SelectLanguage", 1);
                    String message;
                    if (lang == 1) {
                        message = "कृपया इंटरनेट से कनेक्ट करें";
                    } else if (lang == 2) {
                        message = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    } else {
                        message = "Please Connect to Internet..";
                    }
                    showMessage(VersePlayerFragment70.this, message);
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is reset and unprepared.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The per-percent step is truncated before it is multiplied: a
                            // duration of 180050 ms gives 1800 per percent, so progress 25 seeks
                            // to 45000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
        // The timer is stopped, and any audio still playing is reset rather than left running
        // after the fragment pauses; a player that is already paused is left untouched.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Used for autoplay and expects a prepared player. It flips isPlaying instead of setting it,
     * so it relies on the flag being false on entry.
     */
    public static void playVerse() {
        isPlaying = !isPlaying; // Toggle the playing state
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Hours appear only when nonzero and minutes are never padded: 65000 ms gives "1:05", 3725000
     * ms gives 1 h, 2 min and 5 s, so "1:2:05", and 0 gives "0:00".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        StringBuilder time = new StringBuilder();
        if (hours > 0) {
            time.append(hours).append(":");
        }
        time.append(minutes).append(":");
        if (seconds < 10) {
            time.append("0");
        }
        time.append(seconds);

        return time.toString();
    }

    /**
     * Any failure here is only printed. The player then stays unprepared, and progress stays
     * where it was.
     */
    public static void prepareMedia() {
        try {
            // Expects the idle player left by reset; prepare() is synchronous and blocks the
            // calling thread until the stream is ready.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Cleared only after prepare succeeds, so a failed attempt keeps seeking disabled and
            // the next play press tries again.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer player) {
        // reset drops the data source and returns the player to idle, so it must be given a source
        // and prepared again before the next start.
        player.reset();
        playerIdle = true;
        // Removing the pending runnable stops the 150 ms progress loop.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        // Reset the UI
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The labels and seek bar go back to the start, matching the rewound, unprepared player.
        currentTimeView.setText("0:00");
    }

    public static void updateSeekBar() {
        if (mediaPlayer.isPlaying()) {
            // Float division avoids an integer result of zero; 30000 ms into a 120000 ms track
            // gives 0.25, shown as 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            // Rescheduled only while playing, so a pause ends the loop without further removal.
            handler.postDelayed(progressUpdater, 150); // Update SeekBar every 150 milliseconds
        }
    }

    public boolean isNetworkAvailable(Context context) {
        // Returns true only when the active network reports validated internet; no active network
        // yields null capabilities and false, and any exception also leaves false.
        boolean isInternet = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(activeNetwork);
            if(caps!=null) {
                isInternet = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInternet;
    }

}
