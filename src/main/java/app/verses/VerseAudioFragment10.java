/*
 * Shows one verse in a layout chosen by saved preferences and plays its recitation through one
 * MediaPlayer held in static fields. The views, the player and the flags are static and are
 * rebound on every onCreateView, so the static methods, the timer and other classes act on
 * whichever instance created its view last. Control runs from onCreateView, which either starts a
 * 2000 ms timer when no player exists or re-prepares an existing one. The play button then
 * creates, prepares, starts or pauses the player. On completion or onPause, onPlaybackComplete
 * resets the player to idle, so the next play must load the data again through prepareAudio.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.common.Helpers;

public class VerseAudioFragment10 extends Fragment {

    /**
     * Null until first created; after onPlaybackComplete it is reset and must go through
     * prepareAudio before it can start again.
     */
    public static MediaPlayer player;
    /**
     * True between a reset in onPlaybackComplete and a successful prepareAudio; while it is set,
     * the seek bar ignores touches and the play button reloads the audio.
     */
    private static boolean playerIdle = false;
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, playTextView, durationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public View rootView;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public static String audioUrl;
    public static SharedPreferences prefs;
    /**
     * Tracks what the button shows and is flipped on each click, apart from player.isPlaying();
     * the click handler branches on the player's real state.
     */
    public static boolean isPlaying = false;
    public static final Handler handler = new Handler();
    public int orientation;
    public static CountDownTimer autoPlayTimer = null;
    // Refreshes the seek bar and elapsed time while the verse is playing
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress reposts this runnable every 150 ms while the player is playing, so
            // the two form a loop. The loop ends when playback stops or when removeCallbacks is
            // called.
            updateProgress();
            long currentPosition = player.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        // Only the portrait layout looks up playTextView, so every later use checks the
        // orientation or null first.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundId = prefs.getInt("Background", 1);
        // Night mode wins over the background choice; IDs 1 to 3 pick their own pair, and any
        // other value, such as 0 or 5, falls to the fourth pair.
        if (prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundId == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundId == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundId == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A range of 0–100 makes progress a percentage of the duration, which updateProgress and
        // the touch seek both rely on.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/PROJECT_ID.appspot.com/o/ChapterEighteen%2F72.mp3?alt=media&token=ACCESS_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // IDs 1 and 2 share the Devanagari verse and differ only in the translation and the play
        // label; any other ID shows the romanised verse with English.
        int selectedLanguageId = prefs.getInt("SelectLanguage", 1);
        String verseText = "", english_vs = "";

        if (selectedLanguageId == 1 || selectedLanguageId == 2) {
            // Landscape keeps both half-verses on one line with a " | " separator, while portrait
            // breaks them with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                verseText = "कच्चिदेतच्छ्रुतं पार्थ त्वयैकाग्रेण चेतसा | " + "कच्चिदज्ञानसम्मोह: प्रनष्टस्ते धनञ्जय ||७२||";
                sanskritText.setText(verseText);
            } else {
                verseText = "कच्चिदेतच्छ्रुतं पार्थ त्वयैकाग्रेण चेतसा |\n" + "कच्चिदज्ञानसम्मोह: प्रनष्टस्ते धनञ्जय ||७२||";
                sanskritText.setText(verseText);
            }
            if (selectedLanguageId == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                english_vs = "हे पार्थ ! हे धनंजय ! क्या तुमने एकाग्रता से यह बात सुनी है? और क्या तुम्हारा मोह और अज्ञान अब नष्ट हो गया है?";

            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                english_vs = "हे पार्थ ! हे धनंजय ! तू हे एकाग्रचित्ताने श्रवण केलेस का? आणि तुझे मोह आणि अज्ञान आता नष्ट झाले का?";
            }
            englishText.setText(english_vs);
        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                verseText = "kachchid etach chhruta\u1E41 p\u0101rtha tvayaik\u0101gre\u1E47a chetas\u0101 kachchid aj\u00F1\u0101na-sammoha\u1E25 prana\u1E63h\u1E6das te dhana\u00F1jaya";
                sanskritText.setText(verseText);
            } else {
                verseText = "kachchid etach chhruta\u1E41 p\u0101rtha tvayaik\u0101gre\u1E47a chetas\u0101\n" + "kachchid aj\u00F1\u0101na-sammoha\u1E25 prana\u1E63h\u1E6das te dhana\u00F1jaya";
                sanskritText.setText(verseText);
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            english_vs = "O Arjun, have you heard me with a concentrated mind? Have your ignorance and delusion been destroyed?";

            englishText.setText(english_vs);
        }

        // With no player yet, creation is deferred to a timer built with this fragment, a 2000 ms
        // total and 500 ms ticks; onPause cancels it.
        if (player == null) {
            autoPlayTimer = new ChapterEighteenAutoPlayTimer8(this, 2000, 500);
            autoPlayTimer.start();
        }
        if (player != null) {
            prepareAudio();
            durationView.setText(formatTime(player.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true)) {
                // Auto-play needs IsAutoPlay (on by default) and
                // ChapterEighteenActivity.globalVerse equal to 72.
                if (ChapterEighteenActivity.globalVerse == 72) {
                    autoPlay();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, the button still works when the player is already playing, so the user
                // can pause without a network.
                if (isNetworkAvailable(getContext()) || (player != null && player.isPlaying())) {
                    // The flag is flipped before the player exists; if creation fails below, it is
                    // flipped back so the UI state stays unchanged.
                    isPlaying = !isPlaying;
                    if (player == null) {
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));

                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (player == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    durationView.setText(formatTime(player.getDuration()));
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
                    // Pausing also removes progressUpdater so the 150 ms loop stops; starting
                    // calls updateProgress once to begin it again.
                    if (player.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        player.pause();
                    } else {
                        player.start();
                        updateProgress();
                    }
                    if (player != null) {
                        // Set on each click, which replaces any earlier listener. On completion it
                        // advances MainActivity.selectedItem and resets the player.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows SelectLanguage: 1 and 2 use their own scripts,
                    // and any other value uses English.
                    if (prefs.getInt("SelectLanguage", 1) == 1) {
                        showSnackbar(VerseAudioFragment10.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (prefs.getInt("SelectLanguage", 1) == 2) {
                        showSnackbar(VerseAudioFragment10.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(VerseAudioFragment10.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // An idle player has no loaded track, so touches only seek once audio is prepared.
                if (player != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is split into 100 integer steps: 45,678 ms gives delta
                            // 456, and progress 50 seeks to 22,800 ms.
                            int duration = player.getDuration();
                            int delta = duration / 100;
                            int seekPosition = delta * seekBar.getProgress();
                            player.seekTo(seekPosition);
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


    /**
     * Callers check that the player is non-null first. The method assumes a prepared player and
     * the views bound by the latest onCreateView, and it sets the same completion handling as the
     * play button.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        player.start();
        updateProgress();
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }


    /**
     * Does nothing unless audio is playing. progressUpdater is not removed here; its next run
     * finds the player paused and does not repost.
     */
    public static void pausePlayback() {
        if (player != null && player.isPlaying()) {
            player.pause();
            isPlaying = false;
            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
        if (player != null && player.isPlaying()) {
            onPlaybackComplete(player);
        }
    }


    /**
     * True only when the active network reports NET_CAPABILITY_VALIDATED. No active network gives
     * null capabilities, and any exception, such as from a null context, is printed; both yield
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    // Formats as m:ss, prefixed with hours when there are any
    public static String formatTime(long milliSec) {
        // For example, 3,725,000 ms gives hours 1, remainder 125,000, minutes 2 and seconds 5;
        // seconds below 10 get a leading "0".
        int hours = (int) (milliSec / 3600000);
        long remainder = milliSec % 3600000;
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000 / 1000);

        return Helpers.concat(hours > 0 ? Helpers.concatNumberText(hours, ":") : "", minutes, ":", Helpers.concatTextNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Requires a non-null player in the idle state. prepare() is synchronous, so the calling
     * thread waits while the remote audio loads.
     */
    public static void prepareAudio() {
        try {
            // The seek bar is reset last so it keeps its value when loading fails and the
            // exception is only printed.
            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset() returns the player to idle, and playerIdle records this so the next click calls
        // prepareAudio instead of start alone.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime(0) produces.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (player.isPlaying()) {
            // For example, 30,000 ms into a 120,000 ms track gives 25.0, cast to progress 25; the
            // repost keeps the loop going only while the player is playing.
            float progress = ((float) player.getCurrentPosition() / (float) player.getDuration()) * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static void showSnackbar(VerseAudioFragment10 fragment, String message) {
        // Uses rootView, so the fragment must have created its view first.
        Helpers.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }


}
