/*
 * Shows one verse and its translation in the language chosen in shared preferences, themes the
 * screen from the stored background and night-mode settings, and plays the verse's audio from a
 * remote URL through one static MediaPlayer. The views, the player and the playback flags are
 * static so that static helpers such as startPlayback and onPlaybackComplete, and the timer
 * started in onCreateView, can reach the latest views. Playback runs in a cycle: prepareAudio
 * loads the URL, each start is followed by updateProgress, which reposts progressRunnable every
 * 150 ms to move the seek bar, and onPlaybackComplete resets the player and marks it idle so the
 * next start must prepare it again.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment80 extends Fragment {

    /**
     * Static so the static methods can reach them; each onCreateView reassigns them, so they point
     * at the views of the most recently created fragment.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationView, playLabel;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Mirrors the play/pause state of the button: it is flipped on each accepted click and by
     * startPlayback, and cleared by onPlaybackComplete.
     */
    public static boolean isPlaying = false;
    public static final Handler handler = new Handler();
    public View rootView;
    public static MediaPlayer mediaPlayer;
    /**
     * Set once onPlaybackComplete has reset the player, which leaves it without a data source;
     * prepareAudio clears it, and while it is set the click handler prepares before starting and
     * seek touches are ignored.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public int orientation;
    public static SharedPreferences preferences;
    /**
     * Created only when no player exists at view creation, and cancelled in onPause.
     */
    public static CountDownTimer countDownTimer = null;
    public TextView sanskritText, englishText;
    public ConstraintLayout playVerseLayout, chaptersLayout;

    /**
     * Hands the fragment's root view and the chapters layout id to AppUtils.showSnackbar with the
     * short duration.
     */
    public static void showMessage(VersePlayerFragment80 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Runs on handler; updateProgress reposts it while the player is playing, so the two form a
     * 150 ms loop that ends once playback stops or the callbacks are removed.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The label is only looked up outside landscape; every later use outside the portrait
        // branches checks it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabel = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // A maximum of 100 makes the progress a percentage, which both the seek calculation and
        // updateProgress assume.
        seekBar.setMax(100);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the stored background; the default is 1, and any value other than
        // 1, 2 or 3 uses the fourth drawable and colour pair.
        int selectedBackground = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (selectedBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (selectedBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (selectedBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterOne%2F47.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the Devanagari verse text and differ only in the label and
        // translation; any other value shows the transliteration with English. The landscape
        // versions put the second and third verse lines on one line, using a space instead of a
        // line break.
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectLanguage == 1 || selectLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("\u0938\u091e\u094d\u091c\u092f \u0909\u0935\u093e\u091a |\n\u090f\u0935\u092e\u0941\u0915\u094d\u0924\u094d\u0935\u093e\u0930\u094d\u091c\u0941\u0928: \u0938\u0919\u094d\u0916\u094d\u092f\u0947 \u0930\u0925\u094b\u092a\u0938\u094d\u0925 \u0909\u092a\u093e\u0935\u093f\u0936\u0924\u094d | \u0935\u093f\u0938\u0943\u091c\u094d\u092f \u0938\u0936\u0930\u0902 \u091a\u093e\u092a\u0902 \u0936\u094b\u0915\u0938\u0902\u0935\u093f\u0917\u094d\u0928\u092e\u093e\u0928\u0938: ||\u096a\u096d||");
            } else {
                // Only reached in portrait, where playLabel was just looked up.
                playLabel.setText(selectLanguage == 1 ? "इस श्लोक को सुनें" : "हा श्लोक ऐका");
                sanskritText.setText("\u0938\u091e\u094d\u091c\u092f \u0909\u0935\u093e\u091a |\n\u090f\u0935\u092e\u0941\u0915\u094d\u0924\u094d\u0935\u093e\u0930\u094d\u091c\u0941\u0928: \u0938\u0919\u094d\u0916\u094d\u092f\u0947 \u0930\u0925\u094b\u092a\u0938\u094d\u0925 \u0909\u092a\u093e\u0935\u093f\u0936\u0924\u094d |\n\u0935\u093f\u0938\u0943\u091c\u094d\u092f \u0938\u0936\u0930\u0902 \u091a\u093e\u092a\u0902 \u0936\u094b\u0915\u0938\u0902\u0935\u093f\u0917\u094d\u0928\u092e\u093e\u0928\u0938: ||\u096a\u096d||");
            }
            englishText.setText(selectLanguage == 1
                    ? "\u0938\u0902\u091c\u092f \u0928\u0947 \u0915\u0939\u093e: \u092f\u0941\u0926\u094d\u0927 \u0915\u0947 \u092e\u0948\u0926\u093e\u0928 \u092a\u0930 \u0907\u0938 \u0924\u0930\u0939 \u092c\u094b\u0932\u0928\u0947 \u0915\u0947 \u092c\u093e\u0926, \u0905\u0930\u094d\u091c\u0941\u0928 \u0928\u0947 \u0905\u092a\u0928\u093e \u0927\u0928\u0941\u0937 \u090f\u0915 \u0924\u0930\u092b \u0930\u0916 \u0926\u093f\u092f\u093e \u0914\u0930 \u0905\u092a\u0928\u0947 \u092e\u0928 \u092e\u0947\u0902 \u092c\u0939\u0941\u0924 \u0926\u0941\u0916\u0940 \u0939\u094b\u0915\u0930 \u0930\u0925 \u092e\u0947\u0902 \u092c\u0948\u0920 \u0917\u092f\u093e\u0964"
                    : "\u0938\u0902\u091c\u092f \u092e\u094d\u0939\u0923\u093e\u0932\u093e:\u0930\u0923\u092d\u0942\u092e\u0940\u0935\u0930 \u092f\u093e\u092a\u094d\u0930\u092e\u093e\u0923\u0947 \u092c\u094b\u0932\u0942\u0928 \u091d\u093e\u0932\u094d\u092f\u093e\u0928\u0902\u0924\u0930 \u0905\u0930\u094d\u091c\u0941\u0928\u093e\u0928\u0947 \u0906\u092a\u0932\u0947 \u0927\u0928\u0941\u0937\u094d\u092f\u092c\u093e\u0923 \u092c\u093e\u091c\u0942\u0932\u093e \u091f\u093e\u0915\u0932\u0947 \u0906\u0923\u093f \u092e\u0928\u093e\u092e\u0927\u094d\u092f\u0947 \u0905\u0924\u094d\u092f\u0902\u0924 \u0936\u094b\u0915\u093e\u0915\u0941\u0932 \u0939\u094b\u090a\u0928 \u0930\u0925\u093e\u092e\u0927\u094d\u092f\u0947 \u0916\u093e\u0932\u0940 \u092c\u0938\u0932\u093e.");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("sa\u00f1jaya uv\u0101cha\nevam uktv\u0101rjuna\u1e25 sa\u1e45khye rathopastha up\u0101vi\u015bhat vis\u1e5bijya sa-\u015bhara\u1e41 ch\u0101pa\u1e41 \u015bhoka-sa\u1e41vigna-m\u0101nasa\u1e25");
            } else {
                playLabel.setText("Play This Verse");
                sanskritText.setText("sa\u00f1jaya uv\u0101cha\nevam uktv\u0101rjuna\u1e25 sa\u1e45khye rathopastha up\u0101vi\u015bhat\nvis\u1e5bijya sa-\u015bhara\u1e41 ch\u0101pa\u1e41 \u015bhoka-sa\u1e41vigna-m\u0101nasa\u1e25");
            }
            englishText.setText("Sanjay said: Speaking thus, Arjun cast aside his bow and arrows, and sank into the seat of his chariot, his mind in distress and overwhelmed with grief.");
        }

        // With no player yet, a countdown of 2000 ms with a 500 ms tick is started and given this
        // fragment.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterOneVerse45AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }
        // A player kept in the static field from an earlier fragment is loaded again here; it
        // auto-plays only when IsAutoPlay (default true) is on and the current verse is 45.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterOneActivity.currentVerse == 45)
                startPlayback();
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the click is still accepted when the player is playing, so
                // audio can be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is known to exist; if
                    // MediaPlayer.create returns null, the flip is undone below and the button is
                    // left unchanged.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns a player that is already prepared, so only a
                        // player left idle by a reset needs prepareAudio.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playLabel != null)
                            playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null)
                            playLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's own state, not isPlaying, decides between pause and start;
                    // removing the callbacks ends the progress loop while paused.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every accepted click; on completion it
                        // advances MainActivity.selectedItem by one before resetting the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer m) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(m);
                            }
                        });
                    }
                } else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1)
                        showMessage(VersePlayerFragment80.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showMessage(VersePlayerFragment80.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VersePlayerFragment80.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Ignored while the player is idle, since seeking needs a loaded source.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // The duration is divided before multiplying, so for a 95,050 ms track
                            // at progress 40 the seek goes to 950 × 40 = 38,000 ms.
                            int currentPosition = (totalDuration / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(currentPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // its progress before the posted seek runs.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here stops the countdown from finishing after the fragment is paused.
        cancelTimer();
        // Leaving the screen stops playing audio by resetting the player; unlike the completion
        // listener, this path does not advance MainActivity.selectedItem.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }

    /**
     * Expects mediaPlayer to be prepared and playButton assigned; the flag is flipped rather than
     * set, so it becomes true only when it was false beforehand.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playLabel != null)
            playLabel.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer m) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(m);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * For 3,725,000 ms this gives hours 1, minutes 2 and seconds 5; the hours part is an empty
     * string when hours is 0, and seconds below 10 get a "0" in front.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) (milliseconds % (1000 * 60) / 1000);
        return AppUtils.concat(hours > 0 ? AppUtils.concatNumberFirst(hours, ":") : "", minutes,
                ":", AppUtils.concatTextFirst(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * prepare is synchronous and blocks the calling thread until the stream is ready; on any
     * exception the stack trace is printed and playerIdle keeps its previous value.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to its idle state with no data source, which is why playerIdle
        // is set and the next start goes through prepareAudio.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playLabel != null)
            playLabel.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The current time is reset to "0:00" to match the seek bar being set back to 0.
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The position is divided as a float before scaling, so 30,000 ms into a 120,000 ms
            // track gives 0.25 × 100 = 25.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    // Checks whether the active network has internet capability.
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // A null capabilities object, as when there is no active network, counts as offline,
            // as does any exception caught below.
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
