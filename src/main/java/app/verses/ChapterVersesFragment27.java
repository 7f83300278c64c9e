/*
 * Shows one verse and plays its audio. The verse text is chosen by a saved language setting and
 * laid out for the screen orientation, and the audio streams from a remote URL through one static
 * MediaPlayer that the static helpers share. onCreateView binds views into static fields, applies
 * the saved background theme and sets the texts; it then either starts a countdown timer when no
 * player exists, or re-prepares the existing player and may auto-play. The play button toggles
 * isPlaying and starts or pauses the player, while updateProgress and progressRunnable reschedule
 * each other to move the seek bar. resetPlayback returns the player to idle and sets playerIdle,
 * so the next press calls prepareAudio before starting.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment27 extends Fragment {
    public TextView sanskritVerseText, englishVerseText;
    /**
     * Static, so one player outlives each fragment view and is used by every static helper; it is
     * null until created, and the play button creates it with MediaPlayer.create from audioUrl.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayback once the player has been reset and holds no source; the next play press
     * must call prepareAudio first, and seek touches are ignored while it is true.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Runs progressRunnable; the no-argument constructor ties it to the looper of the thread that
     * initializes this class.
     */
    public static final Handler handler = new Handler();
    /**
     * updateProgress posts this runnable again after 150 ms while the player plays, so the two
     * form a loop that ends once the player stops or the callbacks are removed; each pass also
     * refreshes the elapsed-time label.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };
    /**
     * Flipped on each accepted press and by startPlayback; it drives the icon and label separately
     * from mediaPlayer.isPlaying(), which decides whether to pause or start.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    public View rootView;
    public int orientation;

    /**
     * Relies on rootView, so it only works after onCreateView has inflated the layout.
     */
    public static void showMessage(ChapterVersesFragment27 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When today's verse is shown, the activity's chapter list is hidden behind this fragment.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape the label is not looked up, so later code null-checks playText or re-tests
        // the orientation before touching it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundImage = preferences.getInt("Background", 1);
        // Night mode wins over the background choice; any stored value other than 1, 2 or 3 falls
        // through to the fourth background and player colour.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundImage == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundImage == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundImage == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A range of 0 to 100 makes the seek bar's progress a percentage of the track, which
        // updateProgress and the seek handler both rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/ChapterThirteen%2F4.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Defaults to 1; settings 1 and 2 share the same verse text and differ only in label and
        // translation, and any other value uses the transliterated verse and English text.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // Landscape keeps both halves of the verse on one line, while portrait breaks them
            // with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("\u0924\u0924\u094d\u0915\u094d\u0937\u0947\u0924\u094d\u0930\u0902 \u092f\u091a\u094d\u091a \u092f\u093e\u0926\u0943\u0915\u094d\u091a \u092f\u0926\u094d\u0935\u093f\u0915\u093e\u0930\u093f \u092f\u0924\u0936\u094d\u091a \u092f\u0924\u094d | \u0938 \u091a \u092f\u094b \u092f\u0924\u094d\u092a\u094d\u0930\u092d\u093e\u0935\u0936\u094d\u091a \u0924\u0924\u094d\u0938\u092e\u093e\u0938\u0947\u0928 \u092e\u0947 \u0936\u0943\u0923\u0941 ||\u096a||");
            else
                sanskritVerseText.setText("\u0924\u0924\u094d\u0915\u094d\u0937\u0947\u0924\u094d\u0930\u0902 \u092f\u091a\u094d\u091a \u092f\u093e\u0926\u0943\u0915\u094d\u091a \u092f\u0926\u094d\u0935\u093f\u0915\u093e\u0930\u093f \u092f\u0924\u0936\u094d\u091a \u092f\u0924\u094d |\n\u0938 \u091a \u092f\u094b \u092f\u0924\u094d\u092a\u094d\u0930\u092d\u093e\u0935\u0936\u094d\u091a \u0924\u0924\u094d\u0938\u092e\u093e\u0938\u0947\u0928 \u092e\u0947 \u0936\u0943\u0923\u0941 ||\u096a||");
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                englishVerseText.setText("\u0905\u092c \u0915\u0943\u092a\u092f\u093e \u092e\u0941\u091d \u0938\u0947 \u0915\u094d\u0937\u0947\u0924\u094d\u0930 \u0914\u0930 \u0907\u0938\u0915\u093e \u0938\u094d\u0935\u0930\u0942\u092a, \u0907\u0938\u092e\u0947\u0902 \u0915\u094d\u092f\u093e \u092a\u0930\u093f\u0935\u0930\u094d\u0924\u0928 \u0939\u094b\u0924\u0947 \u0939\u0948\u0902, \u0907\u0938\u0915\u093e \u0928\u093f\u0930\u094d\u092e\u093e\u0923 \u0915\u092c \u0939\u094b\u0924\u093e \u0939\u0948\u0902, \u0907\u0938\u0915\u093e \u091c\u094d\u091e\u093e\u0924\u093e \u0915\u094c\u0928 \u0939\u0948 \u0914\u0930 \u0915\u094d\u0937\u0947\u0924\u094d\u0930\u091c\u094d\u091e \u0915\u093e \u0915\u094d\u092f\u093e \u092a\u094d\u0930\u092d\u093e\u0935 \u0939\u0948 \u0907\u0938\u0915\u093e \u0938\u0902\u0915\u094d\u0937\u093f\u092a\u094d\u0924 \u0935\u093f\u0935\u0930\u0923 \u0938\u0941\u0928\u0947\u0902\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                englishVerseText.setText("\u0906\u0924\u093e \u0915\u0943\u092a\u092f\u093e \u092e\u093e\u091d\u094d\u092f\u093e\u0915\u0921\u0942\u0928 \u0915\u094d\u0937\u0947\u0924\u094d\u0930 \u0906\u0923\u093f \u0924\u094d\u092f\u093e\u091a\u0947 \u0938\u094d\u0935\u0930\u0942\u092a, \u0924\u094d\u092f\u093e\u091a\u094d\u092f\u093e\u092e\u0927\u094d\u092f\u0947 \u0915\u094b\u0923\u0924\u0947 \u092c\u0926\u0932 \u0939\u094b\u0924\u093e\u0924, \u0924\u094d\u092f\u093e\u091a\u0940 \u0928\u093f\u0930\u094d\u092e\u093f\u0924\u0940 \u0915\u0947\u0935\u094d\u0939\u093e \u0939\u094b\u0924\u0947, \u0924\u094d\u092f\u093e\u091a\u093e \u091c\u094d\u091e\u093e\u0924\u093e \u0915\u094b\u0923 \u0906\u0939\u0947  \u0906\u0923\u093f \u0915\u094d\u0937\u0947\u0924\u094d\u0930\u091c\u094d\u091e\u093e\u091a\u093e \u0915\u093e\u092f \u092a\u094d\u0930\u092d\u093e\u0935 \u0906\u0939\u0947 \u092f\u093e\u091a\u0947 \u0938\u0902\u0915\u094d\u0937\u093f\u092a\u094d\u0924 \u0935\u0930\u094d\u0923\u0928 \u0910\u0915.    ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("tat k\u1e63hetra\u1e41 yach cha y\u0101d\u1e5bik cha yad-vik\u0101ri yata\u015bh cha yat sa cha yo yat-prabh\u0101va\u015bh cha tat sam\u0101sena me \u015bh\u1e5bi\u1e47u");
            else
                sanskritVerseText.setText("tat k\u1e63hetra\u1e41 yach cha y\u0101d\u1e5bik cha yad-vik\u0101ri yata\u015bh cha yat\nsa cha yo yat-prabh\u0101va\u015bh cha tat sam\u0101sena me \u015bh\u1e5bi\u1e47u");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");
            englishVerseText.setText("Listen and I will explain to you what that field is and what its nature is. I will also explain how change takes place within it, from what it was created, who the knower of the field of activities is, and what his powers are.");
        }
        // With no player yet, a verse-specific timer is started with 2000 and 500; onPause cancels
        // it through cancelCountDownTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThirteenVerse4Timer(this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            // A player kept from an earlier view is given the source again and prepared
            // synchronously before its duration is read.
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play defaults to on, and it only starts when the activity's currentVerse is 4.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterThirteenActivity.currentVerse == 4)
                startPlayback();
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press is accepted with a validated network, or when the player is already
                // playing, so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    // MediaPlayer.create prepares the player itself, whereas a reset player needs
                    // prepareAudio; a player that is neither new nor idle is used as it is.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareAudio();
                    // create returns null when it fails, so the earlier toggle is undone to keep
                    // isPlaying matching the idle button.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state picks pause or start; removing the pending callback
                    // before pausing stops the progress loop, and start restarts it through
                    // updateProgress.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // On completion the activity's selectedItem moves on by one and the player is
                    // reset, so the next press re-prepares the source.
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(@NonNull MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                resetPlayback(mp);
                            }
                        });
                } else {
                    // Offline message text follows the same language setting, with any value
                    // besides 1 and 2 getting the English message.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1)
                        showMessage(ChapterVersesFragment27.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (selectedLanguage == 2)
                        showMessage(ChapterVersesFragment27.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment27.this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(@NonNull View v, MotionEvent event) {
                // Seeking needs a prepared player; after resetPlayback the touch only moves the
                // bar.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is a percentage of the track duration
                            int playPositionInMilliseconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMilliseconds);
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
        // Cancelling stops the timer acting after the fragment is left, and resetting a playing
        // player stops the audio and marks it idle for the next press.
        cancelCountDownTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayback(mediaPlayer);
    }

    /**
     * Used for auto-play on a player that prepareAudio has already prepared; it flips isPlaying
     * instead of setting it, so it expects isPlaying to be false on entry.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(@NonNull MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    resetPlayback(mp);
                }
            });
    }

    public static void cancelCountDownTimer() {
        // Does nothing when no timer was ever created.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @NonNull
    public static String formatTime(long milliseconds) {
        // For 3725000 ms this gives hours 1, minutes 125000 / 60000 = 2 and seconds 5000 / 1000 =
        // 5, with the modulo steps keeping each part inside its own range.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        String formattedHours = "";
        // The hours part is added only when the time reaches an hour, and minutes are never
        // zero-padded.
        if (hours > 0)
            formattedHours = AppUtils.concatIntString(hours, ":");
        // Seconds under 10 get a leading "0", so 5 is shown as 05.
        String formattedSeconds = AppUtils.concatStringInt(seconds < 10 ? "0" : "", seconds);
        return AppUtils.concatParts(formattedHours, minutes, ":", formattedSeconds);
    }

    /**
     * The seek bar is rewound after preparing succeeds. Any exception from setting the source or
     * preparing is printed and not rethrown, so callers carry on.
     */
    public static void prepareAudio() {
        try {
            // setDataSource is only valid on a player in the idle state, which is why this runs
            // after resetPlayback, or on a player kept from an earlier view in onCreateView.
            mediaPlayer.setDataSource(audioUrl);
            // prepare blocks the calling thread until the stream is ready, so the duration read
            // after this call is known.
            mediaPlayer.prepare();
            // Cleared only when preparing succeeds; on an exception the flag keeps its value and
            // the bar is not rewound.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(@NonNull MediaPlayer mediaPlayer) {
        // reset drops the data source and returns the player to idle, so it cannot start again
        // until prepareAudio runs, which the playerIdle flag signals.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending runnable stops the progress loop even if a callback was already
        // queued.
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The elapsed label is reset by hand, because the runnable that normally updates it has
        // just been removed.
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // When the player is not playing, nothing is posted, and that ends the progress loop.
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            // The float cast avoids integer division, which would give 0; for example, 30000 ms of
            // 120000 ms gives 0.25 × 100 = 25.
            int progress = (int) ((float) currentPosition / duration * 100);
            seekBar.setProgress(progress);
            // Reposts progressRunnable, which calls back into this method, so the bar updates
            // about every 150 ms.
            handler.postDelayed(progressRunnable, 150);
        }
    }

    // Checks that the active network has validated internet access
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network, getNetworkCapabilities gets null and returns null, so the
            // method returns false; a validated network has passed the system's internet check,
            // which being merely connected does not prove.
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            // Any exception, such as one from a null context, ends up returning false.
            e.printStackTrace();
        }
        return false;
    }
}
