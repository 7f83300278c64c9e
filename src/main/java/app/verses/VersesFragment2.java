/*
 * Shows one verse in the language chosen in preferences and lets the user stream its recitation
 * from audioUrl, with a play/pause button, a seek bar and an elapsed/total time readout. The
 * player, its flags, the handler and the player views are static and shared. onCreateView rebinds
 * the views, sets the theme and texts, then either starts a Verse18AutoPlayTimer when no player
 * exists or re-prepares the existing one and may start it. The button creates or re-prepares the
 * player and toggles it. updateSeekProgress and progressRunnable drive the seek bar every 150 ms
 * while audio runs. onPlaybackCompleted resets the player to idle, so prepareMedia must run before
 * it can play again.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersesFragment2 extends Fragment {

    public TextView sanskritVerseText, englishVerseText;
    /**
     * These views are static so the static playback methods and progressRunnable can reach them.
     * Every inflate in onCreateView reassigns them.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackCompleted has reset the player. While set, the player has no data
     * source, so the click handler calls prepareMedia before starting and the seek listener
     * ignores touches.
     */
    private static boolean playerIdle = false;
    public int orientation;
    public View rootView;
    public static SharedPreferences preferences;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public static final Handler handler = new Handler();
    /**
     * Each run moves the seek bar and the elapsed-time label. updateSeekProgress reposts this
     * runnable only while the player is playing, so the loop ends by itself once playback pauses
     * or stops.
     */
    public static final Runnable progressRunnable = new Runnable() {
        public void run() {
            VersesFragment2.updateSeekProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDuration));
        }
    };
    /**
     * Tracks the button state, not the player itself: true means the pause icon is shown. The
     * click handler and startPlayback flip it, and onPlaybackCompleted forces it false.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * Shows a short Snackbar through AppUtils, anchored on the fragment's rootView and the
     * chaptersFragmentLayout id. It therefore needs onCreateView to have run first.
     */
    public static void showSnackbar(VersesFragment2 fragment, String text) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, text, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        boolean hasOptionsMenu = true;
        setHasOptionsMenu(hasOptionsMenu);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records this fragment as the current one in MainActivity. The chapter list is hidden
        // only when the activity is in today's-verse mode.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The play label is looked up only outside landscape. In landscape the static field keeps
        // whatever an earlier inflate left, or null, so later uses are guarded by the orientation
        // check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1 and IsNightMode to false. Night mode overrides the background
        // choice, and any value other than 1, 2 or 3 falls through to back_4 with playerColorFour.
        int background = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        if (isNightMode) {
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

        // Progress runs 0–100 as a percentage of the track. updateSeekProgress and the seek
        // listener both rely on this range.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEight%2F18.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        // SelectLanguage defaults to 1. Values 1 and 2 use the escaped verse strings with a
        // translation for each, and any other value uses the romanized verse and English text.
        if (selectLanguage == 1 || selectLanguage == 2) {
            String sanskritVerse;
            // In landscape the newline is replaced by a space so the two verse lines read as one
            // line. In portrait it stays as a line break.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerse = "\u0905\u0935\u094d\u092f\u0915\u094d\u0924\u093e\u0926\u094d\u0935\u094d\u092f\u0915\u094d\u0924\u092f: \u0938\u0930\u094d\u0935\u093e: \u092a\u094d\u0930\u092d\u0935\u0928\u094d\u0924\u094d\u092f\u0939\u0930\u093e\u0917\u092e\u0947 |\n\u0930\u093e\u0924\u094d\u0930\u094d\u092f\u093e\u0917\u092e\u0947 \u092a\u094d\u0930\u0932\u0940\u092f\u0928\u094d\u0924\u0947 \u0924\u0924\u094d\u0930\u0948\u0935\u093e\u0935\u094d\u092f\u0915\u094d\u0924\u0938\u091e\u094d\u091c\u094d\u091e\u0915\u0947 ||\u0967\u096e||".replace("\n", " ");
            else
                sanskritVerse = "\u0905\u0935\u094d\u092f\u0915\u094d\u0924\u093e\u0926\u094d\u0935\u094d\u092f\u0915\u094d\u0924\u092f: \u0938\u0930\u094d\u0935\u093e: \u092a\u094d\u0930\u092d\u0935\u0928\u094d\u0924\u094d\u092f\u0939\u0930\u093e\u0917\u092e\u0947 |\n\u0930\u093e\u0924\u094d\u0930\u094d\u092f\u093e\u0917\u092e\u0947 \u092a\u094d\u0930\u0932\u0940\u092f\u0928\u094d\u0924\u0947 \u0924\u0924\u094d\u0930\u0948\u0935\u093e\u0935\u094d\u092f\u0915\u094d\u0924\u0938\u091e\u094d\u091c\u094d\u091e\u0915\u0947 ||\u0967\u096e||";

            sanskritVerseText.setText(sanskritVerse);

            String englishVerse;
            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                englishVerse = "\u092c\u094d\u0930\u0939\u094d\u092e\u093e \u0915\u0947 \u0926\u093f\u0928 \u0915\u0940 \u0936\u0941\u0930\u0941\u0906\u0924 \u092e\u0947\u0902, \u0938\u092d\u0940 \u091c\u0940\u0935\u093f\u0924 \u092a\u094d\u0930\u093e\u0923\u0940 \u0905\u0935\u094d\u092f\u0915\u094d\u0924 \u0938\u0947 \u0935\u094d\u092f\u0915\u094d\u0924 \u0939\u094b\u0924\u0947 \u0939\u0948\u0902, \u0914\u0930 \u092b\u093f\u0930 \u091c\u092c \u0930\u093e\u0924 \u0936\u0941\u0930\u0942 \u0939\u094b\u0924\u0940 \u0939\u0948, \u0924\u094b \u0935\u0947 \u0905\u0935\u094d\u092f\u0915\u094d\u0924 \u092e\u0947\u0902 \u0935\u093f\u0932\u0940\u0928 \u0939\u094b \u091c\u093e\u0924\u0947 \u0939\u0948\u0902\u0964";
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                englishVerse = "\u092c\u094d\u0930\u0939\u094d\u092e\u0926\u0947\u0935\u093e\u091a\u094d\u092f\u093e \u0926\u093f\u0935\u0938\u093e\u091a\u093e \u0906\u0930\u0902\u092d \u091d\u093e\u0932\u094d\u092f\u093e\u0935\u0930 \u0938\u0930\u094d\u0935 \u091c\u0940\u0935 \u0905\u0935\u094d\u092f\u0915\u094d\u0924\u093e\u0924\u0942\u0928 \u0935\u094d\u092f\u0915\u094d\u0924 \u0939\u094b\u0924\u093e\u0924 \u0906\u0923\u093f \u0924\u094d\u092f\u093e\u0928\u0902\u0924\u0930 \u091c\u0947\u0935\u094d\u0939\u093e \u0930\u093e\u0924\u094d\u0930 \u092a\u094d\u0930\u093e\u0930\u0902\u092d \u0939\u094b\u0924\u0947 \u0924\u0947\u0935\u094d\u0939\u093e \u0924\u0947 \u092a\u0941\u0928\u094d\u0939\u093e \u0905\u0935\u094d\u092f\u0915\u094d\u0924\u093e\u0924 \u0932\u092f \u092a\u093e\u0935\u0924\u093e\u0924.";
            }
            englishVerseText.setText(englishVerse);
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("avyakt\u0101d vyaktaya\u1e25 sarv\u0101\u1e25 prabhavantyahar-\u0101game\nr\u0101try\u0101game pral\u012byante tatraiv\u0101vyakta-sanj\u00f1ake".replace("\n", " "));
            else
                sanskritVerseText.setText("avyakt\u0101d vyaktaya\u1e25 sarv\u0101\u1e25 prabhavantyahar-\u0101game\nr\u0101try\u0101game pral\u012byante tatraiv\u0101vyakta-sanj\u00f1ake");

            englishVerseText.setText("At the advent of Brahma\u2019s day, all living beings emanate from the unmanifest source. And at the fall of his night, all embodied beings again merge into their unmanifest source.");
        }

        // With no player yet, a Verse18AutoPlayTimer is built with this fragment, a total of 2000
        // ms and ticks every 500 ms. It is kept in countDownTimer so onPause can cancel it.
        if (mediaPlayer == null) {
            countDownTimer = new Verse18AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player has usually been reset to idle by onPlaybackCompleted, so it is
        // re-prepared before its duration is read for the total-time label.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            // Auto-play needs IsAutoPlay, which defaults to true, and
            // ChapterEightActivity.currentVerse equal to 18.
            if (isAutoPlay && ChapterEightActivity.currentVerse == 18)
                startPlayback();
        }

        // Playback is allowed when the network is validated, or when audio is already playing, so
        // a pause still works offline. In every other case a localized connect-to-internet message
        // is shown.
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isOnline = isOnline(getContext());
                if (isOnline || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // playing is flipped before the player exists. If MediaPlayer.create returns
                    // null, the flip is undone and the click does nothing more.
                    playing = !playing;
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The actual player state decides between pause and start, while the icon
                    // follows the flipped flag. Pausing also removes the pending progress callback
                    // so the seek bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekProgress();
                    }

                    // On completion MainActivity.selectedItem is advanced before the player is
                    // reset and the controls return to their idle look.
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mp);
                            }
                        });
                } else {
                    String message;
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1)
                        message = "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902";
                    else if (selectLanguage == 2)
                        message = "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e";
                    else
                        message = "Please Connect to Internet..";
                    showSnackbar(VersesFragment2.this, message);
                }
            }
        });

        // Returning false lets the SeekBar handle the touch itself, so the thumb still follows the
        // finger. Touches are ignored while there is no player or it is idle.
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Works out the position from the percentage. For a 120,000 ms track,
                            // each step is 1,200 ms, so progress 25 seeks to 30,000 ms. Integer
                            // division drops the remainder: 123,456 ms gives 1,234 per step, so
                            // 100 reaches 123,400 ms.
                            int duration = mediaPlayer.getDuration() / 100;
                            int seek = duration * seekBar.getProgress();
                            mediaPlayer.seekTo(seek);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                onPlaybackCompleted(mediaPlayer);
        }
    }

    /**
     * Starts the already-prepared player and shows the pause state. It flips playing rather than
     * setting it, so the flag matches the icon only if playing was false before. The player must
     * exist and be prepared before this call.
     */
    public static void startPlayback() {
        playing = !playing;

        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekProgress();

        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mp);
                }
            });
    }

    /**
     * Stops the auto-play timer if one was made. The field is not cleared, so calling this again
     * just cancels the same timer again.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. For 3,725,000 ms: hours = 1, the
     * remainder is 125,000, which gives 2 minutes and 5 seconds. Seconds below 10 get a leading
     * "0", minutes are never padded, and the hours part is added only when above zero.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        String timeString = "";
        if (hours > 0)
            timeString = AppUtils.joinIntString(hours, ":");

        timeString = AppUtils.joinStringIntStrings(timeString, minutes, ":", AppUtils.joinStringInt(seconds < 10 ? "0" : "", seconds));
        return timeString;
    }

    /**
     * setDataSource only succeeds on a player in the idle state, which onPlaybackCompleted's
     * reset() provides. Any exception, including a wrong player state or a failed fetch, is
     * printed and ignored. The seek bar is left as it was.
     */
    public static void prepareMedia() {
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
    public static void onPlaybackCompleted(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    // Updates the seek bar and reschedules itself while playback is running
    public static void updateSeekProgress() {
        // Progress is the position as a share of the duration, times 100. For 30,000 of 120,000 ms
        // this sets 25. Nothing is scheduled when the player is not playing, which ends the
        // progressRunnable loop.
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100.0F));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Online means the active network reports NET_CAPABILITY_VALIDATED. No active network (null
     * capabilities) or any exception, such as a null context, yields false.
     */
    public boolean isOnline(Context context) {
        boolean isOnline = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            isOnline = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOnline;
    }
}
