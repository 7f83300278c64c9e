/*
 * Shows one verse as Devanagari or transliterated text with a translation chosen by a saved
 * language, colours the screen from saved theme preferences, and drives a streamed audio player
 * with a play/pause button, a percentage seek bar and elapsed and total time labels. The player,
 * its controls and the countdown live in static fields, so the static methods for completion,
 * autoplay and seek-bar refresh can reach them, and they outlast the view that set them. A button
 * press creates or reloads the player, starts it and begins a seek-bar refresh loop every 150 ms.
 * Completion resets the player to idle, sets playerIdle and restores the controls, so the next
 * press must prepare the player again before it starts. onPause cancels the countdown and resets a
 * playing player the same way.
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

import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.common.util.helpers.AppUtils;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class VerseFragment25 extends Fragment {
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    public static MediaPlayer player;
    /**
     * True after reset has left the player idle with no data source. While it is true, a press
     * reloads the audio before playing, and seek touches are ignored.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public TextView sanskritVerseText, englishVerseText;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    /**
     * Built with no argument, so it posts to the looper of the thread that first initialises the
     * class. The seek-bar refresh loop runs on it.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run refreshes the bar, which posts this runnable again only while audio is playing, and
     * then shows the elapsed time. Removing it from the handler ends the loop.
     */
    public static final Runnable seekBarUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentTime = player.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };
    /**
     * Holds the state the button shows. It is toggled before the player changes, so for a moment
     * it can differ from player.isPlaying().
     */
    public static boolean isPlaying = false;
    public View rootView;
    public int orientation;
    public static CountDownTimer verseTimer = null;
    public static SharedPreferences preference;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // The play text only exists outside landscape orientation
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }

        // TextViews for displaying current time and total duration
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Later reads from this store are Background, IsNightMode, SelectLanguage and IsAutoPlay,
        // and each has a default when it is unset.
        preference = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int themePrefs = preference.getInt("Background", 1);
        boolean nightModePrefs = preference.getBoolean("IsNightMode", false);

        // Check for Background Theme
        if (nightModePrefs) {
            // Night mode wins over any Background value.
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (themePrefs == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (themePrefs == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (themePrefs == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            // Any Background value other than 1, 2 or 3 gets the fourth look, including values out
            // of that range.
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is a percentage, so a bar at 40 on a 200000 ms track stands for 80000 ms.
        seekBar.setMax(100); // Set the maximum progress as a percentage of duration
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/verses-bucket.example/o/ChapterFour%2F25.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int langPrefs = preference.getInt("SelectLanguage", 1);

        // Check for Current Language For Texts edit
        if (langPrefs == 1 || langPrefs == 2) {
            // Language values 1 and 2 both show the Devanagari verse. Landscape puts it on one
            // line, and other orientations split it into two half-lines at the newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("दैवमेवापरे यज्ञं योगिन: पर्युपासते | ब्रह्माग्नावपरे यज्ञं यज्ञेनैवोपजुह्वति ||२५||");
            } else {
                sanskritVerseText.setText("दैवमेवापरे यज्ञं योगिन: पर्युपासते |\nब्रह्माग्नावपरे यज्ञं यज्ञेनैवोपजुह्वति ||२५||");
            }
            if (langPrefs == 1) {
                // playText is looked up only outside landscape, so each text write to it is
                // guarded by the same orientation test.
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("इस श्लोक को सुनें");
                englishVerseText.setText("कुछ योगी देवताओं की पूजा विभिन्न प्रकार के यज्ञों द्वारा करते हैं और उनमें से कुछ परब्रह्मरूप अग्नि में यज्ञ करते हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("हा श्लोक ऐका");
                englishVerseText.setText("काही  योगिजन, देवदेवतांना विविध प्रकारचे यज्ञ अर्पण करून त्यांची चांगल्या रीतीने उपासन करतात आणि त्यातील काहीजण परब्रम्हरूप अग्नीमध्ये यज्ञ अर्पण करतात.");
            }
        } else {
            // Any language value other than 1 or 2 gets the transliteration and the English
            // translation.
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("daivam evāpare yajñaṁ yoginaḥ paryupāsate brahmāgnāvapare yajñaṁ yajñenaivopajuhvati");
            } else {
                sanskritVerseText.setText("daivam evāpare yajñaṁ yoginaḥ paryupāsate\nbrahmāgnāvapare yajñaṁ yajñenaivopajuhvati");
            }
            englishVerseText.setText("Some yogis worship the celestial gods with material offerings unto them. Others worship perfectly who offer the self as sacrifice in the fire of the Supreme Truth.");
        }

        // Start the countdown timer for 2 seconds
        if (player == null) {
            // This runs only when no player exists yet. The countdown lasts 2000 ms and ticks
            // every 500 ms.
            verseTimer = new ChapterFourVerse25AutoPlayTimer(this, 2000, 500);
            verseTimer.start();
        }

        // Mount Duration
        if (player != null) {
            // A player kept from an earlier view is loaded again here before its duration is
            // shown.
            preparePlayer();
            totalDurationText.setText(formatTime(player.getDuration()));

            // Auto Play Check
            if (preference.getBoolean("IsAutoPlay", true)) {
                // Autoplay needs IsAutoPlay, which defaults to true, and
                // ChapterFourActivity.currentPage equal to 25.
                if (ChapterFourActivity.currentPage == 25) {
                    autoPlay();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check For Internet
                if (isConnected(getContext()) || (player != null && player.isPlaying())) {
                    // The state is flipped before the player exists, and it is flipped back below
                    // if creation fails.
                    isPlaying = !isPlaying;

                    if (player == null) {
                        // MediaPlayer.create returns a player that is already prepared, or null on
                        // failure, so this path skips preparePlayer.
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        preparePlayer();
                    }

                    if (player == null) {
                        // Undoing the flip keeps the button state matching a player that was never
                        // made.
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(player.getDuration()));

                    // Check for Play or Pause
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

                    // Pausing removes pending refreshes so the bar stops moving. Starting calls
                    // updateSeekBar once, which then keeps posting itself while the audio plays.
                    if (player.isPlaying()) {
                        handler.removeCallbacks(seekBarUpdater);
                        player.pause();
                    } else {
                        player.start();
                        updateSeekBar();
                    }

                    if (player != null) {
                        // The listener is set again on every press. Each completion adds one to
                        // MainActivity.selectedItem and resets the controls.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message follows SelectLanguage: values 1 and 2 get Devanagari
                    // messages, and any other value gets English.
                    int language = preference.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showSnackbar(VerseFragment25.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showSnackbar(VerseFragment25.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(VerseFragment25.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are skipped when there is no player or the player is idle, since neither
                // has a loaded duration.
                if (player != null && !playerIdle) {
                    SeekBar seek = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seek.post(new Runnable() {
                        @Override
                        public void run() {
                            int progressPercentage = seek.getProgress();
                            // Integer division drops the remainder: 199999 ms gives 1999 ms per
                            // step, so 100% seeks to 199900 ms, just short of the end.
                            int seekTo = player.getDuration() / 100; // Calculate the time per 1% increment
                            int newPosition = progressPercentage * seekTo;
                            player.seekTo(newPosition);
                            currentTimeText.setText(formatTime(player.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, so the thumb still
                // moves.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Puts the player and controls back to their starting state, both on natural completion and
     * from onPause. After reset the MediaPlayer is idle, so playerIdle makes the next press reload
     * it. The refresh loop stops, the bar goes to 0, the button shows play and the time reads
     * 0:00.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(seekBarUpdater);
        isPlaying = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Passes the message to AppUtils with this fragment's root view, the chaptersFragmentLayout id
     * and the short Snackbar length.
     */
    public static void showSnackbar(VerseFragment25 fragment, String message) {
        View rootView = fragment.rootView;
        AppUtils.showMessage(rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the countdown keeps it from finishing after the fragment pauses. A player that
        // is playing is then fully reset, so on return the verse reloads and starts from the
        // beginning.
        cancelTimer();
        // Stop audio playback
        if (player != null && player.isPlaying()) {
            onPlaybackComplete(player);
        }
    }

    // Mount Music And Player
    public static void autoPlay() {
        // Expects a player that exists and is prepared. It flips isPlaying rather than setting it,
        // so it relies on the button showing play beforehand.
        isPlaying = !isPlaying;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        player.start();
        updateSeekBar();

        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Each natural completion adds one to MainActivity.selectedItem before the
                    // controls are reset.
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    // Cancel Timer
    public static void cancelTimer() {
        // Does nothing when no countdown was ever created.
        if (verseTimer != null) verseTimer.cancel();
    }


    public static void updateSeekBar() {
        // Once playback stops, no new refresh is posted and the loop ends. At 30000 ms of 120000
        // ms the ratio is 0.25, so the bar shows 25.
        if (player.isPlaying()) {
            float progress = (float) player.getCurrentPosition() / player.getDuration();
            seekBar.setProgress((int) (progress * 100)); // Update SeekBar based on percentage
            handler.postDelayed(seekBarUpdater, 150); // Update every 150 milliseconds
        }
    }

    // Time Format
    public static String formatTime(long duration) {
        // For 3725000 ms the hours are 1, the minutes are 125000 / 60000 = 2 and the seconds are
        // 5000 / 1000 = 5. The hour part is used only when hours is above zero.
        int hours = (int) (duration / 3600000);
        int minutes = (int) (duration % 3600000) / 60000;
        int seconds = (int) ((duration % 60000) / 1000);

        String hoursStr = (hours > 0 ? AppUtils.concatIntString(hours, ":") : "");
        // Only the seconds get a leading zero (5 becomes "05"), and the minutes are left unpadded.
        String secondsStr = AppUtils.concatStringInt((seconds < 10 ? "0" : ""), seconds);

        return AppUtils.concat(hoursStr, minutes, ":", secondsStr);
    }

    // Check Internet
    public boolean isConnected(Context context) {
        // Any exception, such as a null context or a missing service, falls through to false.
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // Counts only a network the system has validated as reaching the internet, not merely
            // one that is attached.
            connected = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            return connected;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sets audioUrl as the source and calls prepare(), which blocks the calling thread until the
     * streamed audio is ready. setDataSource works only on an idle player, such as one reset by
     * onPlaybackComplete. On any exception the stack trace is printed and playerIdle keeps its
     * earlier value.
     */
    public static void preparePlayer() {
        try {
            // Resetting the progress after loading keeps the bar from showing the previous
            // position.
            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
