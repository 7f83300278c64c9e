/*
 * Shows one verse with its audio player. On creating its view, it picks background and player
 * colors from preferences, fills in the verse and translation for the chosen language and
 * orientation, and sets up a shared static MediaPlayer streamed from url. Playback state lives in
 * static fields, so the static helpers and the timer act on the widgets of the most recently
 * inflated view. A 2-second timer lazily builds the player and may auto-play it. The play button
 * and seek bar drive the player, and a 150 ms handler loop tracks progress. Completion or onPause
 * resets the player and marks it idle, so the next press prepares it again.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VerseFragment31 extends Fragment {

    public static SharedPreferences pref;
    public ConstraintLayout playVerseLayout, background;
    /**
     * These views are static so the static playback methods can update them; each onCreateView
     * replaces them with the new view's widgets.
     */
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText, currentTime, totalDuration;
    public TextView sanskrit, englishTextView;
    public static String url;
    public View view;
    /**
     * Shared by every instance of this fragment and by its timer; it stays null until a create
     * call succeeds.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set after onPlaybackComplete resets the player, which leaves it without a data source.
     * prepareMedia clears it again, and the seek bar ignores touches while it is set.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public final static Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again only while the player is
     * playing, so the loop stops by itself once playback pauses or ends.
     */
    public final static Runnable updateSeekBar = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTime.setText(formatTime(currentDuration));
        }
    };
    /**
     * Tracks what the play button shows. Each press and each playVerse call flips it, and
     * completion clears it.
     */
    public static boolean isPlaying = false;
    /**
     * Kept static so that onPause can cancel it through cancelTimer before it fires.
     */
    public static CountDownTimer timer = null;
    public int res;

    /**
     * The anchor is looked up inside the fragment's own view, so this can only be called after
     * onCreateView has set view.
     */
    public static void showSnackbar(VerseFragment31 chaptersFragment, String message) {
        Snackbar.make(chaptersFragment.view.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records this fragment as the one shown, and hides the chapter list while the daily verse
        // is being shown.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskrit = view.findViewById(R.id.sanskritVerseText);
        englishTextView = view.findViewById(R.id.englishVerseText);
        res = getResources().getConfiguration().orientation;

        // playText is looked up only outside landscape, so each later use is guarded by the same
        // orientation check or by a null check.
        if (res != Configuration.ORIENTATION_LANDSCAPE)
            playText = view.findViewById(R.id.playTextView);

        currentTime = view.findViewById(R.id.currentTime);
        totalDuration = view.findViewById(R.id.totalDuration);
        seekBar = view.findViewById(R.id.playSeekBar);
        playVerseButton = view.findViewById(R.id.playVerseButton);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        background = view.findViewById(R.id.chaptersFragmentLayout);
        // Theme, language and auto-play settings are all read from this single preferences file.
        pref = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int wallpaperNumber = pref.getInt("Background", 1);

        // Night mode takes precedence over the wallpaper choice. Wallpapers 1 to 3 each have their
        // own background and player color, and any other number, such as 4 or an unexpected 7,
        // falls through to the last pair.
        if (pref.getBoolean("IsNightMode", false)) {
            background.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (wallpaperNumber == 1) {
            background.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (wallpaperNumber == 2) {
            background.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (wallpaperNumber == 3) {
            background.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            background.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress runs from 0 to 100 as a percentage of the track, which matches updateProgress
        // and the seek arithmetic.
        seekBar.setMax(100);

        url = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F14.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        res = getResources().getConfiguration().orientation;

        // Languages 1 and 2 share the same verse lines and differ only in their prompt and
        // translation. Any other value, including unexpected ones, gets the Latin-script lines
        // with the English prompt and translation.
        int selectedLanguage = pref.getInt("SelectLanguage", 1);
        if (selectedLanguage != 1 && selectedLanguage != 2) {
            if (res != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");
            // Landscape shows each verse on one line, while portrait splits it in two with a
            // newline.
            if (res == Configuration.ORIENTATION_LANDSCAPE) {
                sanskrit.setText("adhi\u1e63h\u1e6dh\u0101na\u1e41 tath\u0101 kart\u0101 kara\u1e47a\u1e41 cha p\u1e5bithag-vidham vividh\u0101\u015bh cha p\u1e5bithak che\u1e63h\u1e6d\u0101 daiva\u1e41 chaiv\u0101tra pa\u00f1chamam");
            } else {
                sanskrit.setText("adhi\u1e63h\u1e6dh\u0101na\u1e41 tath\u0101 kart\u0101 kara\u1e47a\u1e41 cha p\u1e5bithag-vidham\nvividh\u0101\u015bh cha p\u1e5bithak che\u1e63h\u1e6d\u0101 daiva\u1e41 chaiv\u0101tra pa\u00f1chamam");
            }
            englishTextView.setText("The body, the doer, the various senses, the many kinds of efforts, and Divine Providence\u2014these are the five factors of action.");
        } else {
            if (res == Configuration.ORIENTATION_LANDSCAPE) {
                sanskrit.setText("\u0905\u0927\u093f\u0937\u094d\u0920\u093e\u0928\u0902 \u0924\u0925\u093e \u0915\u0930\u094d\u0924\u093e \u0915\u0930\u0923\u0902 \u091a \u092a\u0943\u0925\u0917\u094d\u0935\u093f\u0927\u092e\u094d | \u0935\u093f\u0935\u093f\u0927\u093e\u0936\u094d\u091a \u092a\u0943\u0925\u0915\u094d\u091a\u0947\u0937\u094d\u091f\u093e \u0926\u0948\u0935\u0902 \u091a\u0948\u0935\u093e\u0924\u094d\u0930 \u092a\u091e\u094d\u091a\u092e\u092e\u094d ||\u0967\u096a||");
            } else {
                sanskrit.setText("\u0905\u0927\u093f\u0937\u094d\u0920\u093e\u0928\u0902 \u0924\u0925\u093e \u0915\u0930\u094d\u0924\u093e \u0915\u0930\u0923\u0902 \u091a \u092a\u0943\u0925\u0917\u094d\u0935\u093f\u0927\u092e\u094d |\n\u0935\u093f\u0935\u093f\u0927\u093e\u0936\u094d\u091a \u092a\u0943\u0925\u0915\u094d\u091a\u0947\u0937\u094d\u091f\u093e \u0926\u0948\u0935\u0902 \u091a\u0948\u0935\u093e\u0924\u094d\u0930 \u092a\u091e\u094d\u091a\u092e\u092e\u094d ||\u0967\u096a||");
            }
            if (selectedLanguage == 1) {
                if (res != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                englishTextView.setText("\u0915\u0930\u094d\u092e \u0915\u093e \u0938\u094d\u0925\u093e\u0928 (\u0936\u0930\u0940\u0930), \u0915\u0930\u094d\u0924\u093e, \u0935\u093f\u092d\u093f\u0928\u094d\u0928 \u0907\u0902\u0926\u094d\u0930\u093f\u092f\u093e\u0901, \u0935\u093f\u092d\u093f\u0928\u094d\u0928 \u092a\u094d\u0930\u0915\u093e\u0930 \u0915\u0947 \u092a\u094d\u0930\u092f\u093e\u0938 \u0914\u0930 \u0905\u0902\u0924 \u092e\u0947\u0902 \u092a\u0930\u092e\u093e\u0924\u094d\u092e\u093e - \u092f\u0947 \u092a\u093e\u0901\u091a \u0915\u093e\u0930\u0923 \u0939\u0948\u0902\u0964");
            } else {
                if (res != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                englishTextView.setText("\u0915\u0930\u094d\u092e\u093e\u091a\u0947 \u0938\u094d\u0925\u093e\u0928( \u0936\u0930\u0940\u0930), \u0915\u0930\u094d\u0924\u093e, \u0935\u093f\u092d\u093f\u0928\u094d\u0928 \u0907\u0902\u0926\u094d\u0930\u093f\u092f\u0947, \u0905\u0928\u0947\u0915 \u092a\u094d\u0930\u0915\u093e\u0930\u091a\u0947 \u092a\u094d\u0930\u092f\u0924\u094d\u0928 \u0906\u0923\u093f \u0936\u0947\u0935\u091f\u0940 \u092a\u0930\u092e\u093e\u0924\u094d\u092e\u093e - \u0939\u0947 \u092a\u093e\u091a \u0915\u093e\u0930\u0923\u0947 \u0906\u0939\u0947\u0924.");
            }
        }

        // The delayed creation is scheduled only when no player exists yet. A player kept in the
        // static field from an earlier view is handled in the block below instead.
        if (mediaPlayer == null) {
            // Create the player after a short delay and auto-play if enabled
            timer = new CountDownTimer(2000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Connectivity is checked only when the countdown ends, 2000 ms after it
                    // starts. If the device is offline, nothing is created and creation is left to
                    // the play button.
                    if (isNetworkAvailable(getContext())) {
                        // Checked again because the play button may have created the player during
                        // the delay.
                        if (mediaPlayer == null) {
                            mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(url));
                            if (mediaPlayer != null)
                                totalDuration.setText(formatTime(mediaPlayer.getDuration()));
                        }
                        // Auto-play defaults to on and fires only when the activity's globalVerse
                        // is 14 and a player was actually created.
                        if (pref.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 14 && mediaPlayer != null) {
                            playVerse();
                        }
                    }
                }
            };
            timer.start();
        }

        // A player that already existed is prepared again with url before its duration is read and
        // auto-play is considered. A player created by the timer above never reaches this block,
        // because the timer finishes after this code has run.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDuration.setText(formatTime(mediaPlayer.getDuration()));

            if (pref.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 14)
                playVerse();
        }

        playVerseButton.setOnClickListener(v -> {

            // A press works when online, or when offline while audio is already playing so it can
            // still be paused. Otherwise a snackbar asks the user to connect.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is flipped first and flipped back if create returns null, which leaves
                // the button's state unchanged.
                isPlaying = !isPlaying;
                if (mediaPlayer == null)
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(url));
                else if (playerIdle)
                    prepareMedia();

                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDuration.setText(formatTime(mediaPlayer.getDuration()));
                // The icon and prompt follow the flag, while the pause or start below follows the
                // player's actual state.
                if (isPlaying) {
                    if (playText != null) playText.setVisibility(View.INVISIBLE);
                    playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playText != null) playText.setVisibility(View.VISIBLE);
                    playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                if (mediaPlayer.isPlaying()) {
                    // Removing the pending update stops the 150 ms progress loop while paused;
                    // start brings it back through updateProgress.
                    handler.removeCallbacks(updateSeekBar);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // When the track ends, MainActivity.selectedItem goes up by one and the player
                    // is reset, ready for the next press.
                    mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(mediaPlayer);
                    });
                }
            } else {
                // The message follows the language setting: 1 and 2 each get their own text, and
                // any other value gets the English one.
                int language = pref.getInt("SelectLanguage", 1);
                if (language == 1)
                    showSnackbar(this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                else if (language == 2)
                    showSnackbar(this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                else
                    showSnackbar(this, "Please Connect to Internet..");
            }
        });

        seekBar.setOnTouchListener((view, motionEvent) -> {
            // Seeking needs a prepared player, so touches are ignored while there is no player or
            // it is idle after a reset.
            if (mediaPlayer != null && !playerIdle) {
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                view.post(() -> {
                    // The duration is cut into hundredths before multiplying. For example, a 61234
                    // ms track gives 612 ms per step, so progress 50 seeks to 30600 ms.
                    int duration = (int) (mediaPlayer.getDuration() / 100) * ((SeekBar) view).getProgress();
                    mediaPlayer.seekTo(duration);
                    currentTime.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }
            // Returning false lets the seek bar handle the touch itself and move its thumb.
            return false;
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops the delayed creation from firing after the fragment leaves the screen.
        // Playing audio is stopped by resetting the player, the same way a finished track is
        // handled.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Starts playback for the auto-play paths, whose callers check that mediaPlayer exists. It
     * shows the pause icon, hides the prompt and installs the same completion handler as the play
     * button.
     */
    public static void playVerse() {
        isPlaying = !isPlaying;
        if (playText != null) playText.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                MainActivity.selectedItem++;
                onPlaybackComplete(mediaPlayer);
            });
        }
    }

    /**
     * Does nothing if no timer has been created yet.
     */
    public static void cancelTimer() {
        if (timer != null)
            timer.cancel();
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds, pads seconds to two digits and
     * adds hours only when they are nonzero. For example, 65000 gives 1:05 and 9000 gives 0:09.
     */
    public static String formatTime(long millis) {
        String output = "";
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        seconds = seconds % 60;
        minutes = minutes % 60;
        if (hours > 0)
            output += hours + ":";
        if (seconds < 10) {
            output += minutes + ":0" + seconds;
        } else {
            output += minutes + ":" + seconds;
        }
        return output;
    }

    /**
     * Returns a reset player to the prepared state by giving it url and preparing synchronously,
     * which blocks until the stream is ready. Any failure is only printed and leaves playerIdle as
     * it was.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(updateSeekBar);
        isPlaying = false;
        if (playText != null) playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTime.setText("0:00");
    }

    public static void updateProgress() {
        // Posts the next update only while playing, which is what ends the loop. Progress is the
        // position as a percentage of the duration: 30000 of 60000 ms gives 50.
        if (mediaPlayer.isPlaying()) {
            final int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(updateSeekBar, 150);
        }
    }

    /**
     * Counts as connected only when the active network has been validated as reaching the
     * internet. Any exception, such as one from a null context, is printed and the result is
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null)
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                    isConnected = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
