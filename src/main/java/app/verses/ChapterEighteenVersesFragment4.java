/*
 * Shows one verse and its translation in the language set in the preferences, and streams that
 * verse's audio with a play button, a seek bar and elapsed and total time. The player, the
 * playback flags and the player views are static, so the static helpers and the countdown timer
 * can reach them, and onCreateView rebinds the views each time it runs. Starting playback calls
 * updateProgress, which reposts progressUpdater every 150 ms while audio plays. Completion and
 * onPause both end in onPlaybackComplete, which resets the player, so the next play has to go
 * through prepareAudio again.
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

import gita.common.ui.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterEighteenVersesFragment4 extends Fragment {
    public TextView sanskritView;
    public TextView englishView;
    public View rootView;
    public ConstraintLayout playVerseLayout;
    public int orientation;
    /**
     * Shared by every instance and kept across view recreation; null until a player has been
     * created by the play button or the countdown timer.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, so it has no data source; prepareAudio
     * clears it again once the source is set and prepared.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView,totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static SharedPreferences preferences;
    public static String audioUrl;
    public ConstraintLayout chaptersLayout;
    /**
     * Handler bound to the thread that loads this class, which runs progressUpdater.
     */
    public static final Handler handler = new Handler();
    // Refreshes the seek bar and the elapsed time while the audio plays
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long time = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(time));
        }
    };
    /**
     * Mirrors the button state; it is flipped before the player is checked, so code that fails to
     * get a player must flip it back.
     */
    public static boolean playing = false;
    /**
     * Started only while no player exists; cancelAutoPlayTimer stops it.
     */
    public static CountDownTimer countDownTimer = null;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Other code reads this name to learn which screen is showing.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritView = rootView.findViewById(R.id.sanskritVerseText);
        englishView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // Only the portrait layout's label is looked up here; the label code below checks
        // orientation or null before using playTextView.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode overrides the chosen background; a value of 1, 2 or 3 picks a matching pair,
        // and any other value falls back to back_4.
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
        // Progress is kept as a percentage, so the player's milliseconds are scaled to 0 to 100
        // both ways.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F1.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);
        // 1 = Hindi, 2 = Marathi, anything else = English
        if (language != 1 && language != 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            String sanskritVerse;
            // In landscape the two verse halves join on one line and the text shrinks to 16; in
            // portrait each half gets its own line.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritView.setTextSize(16);
                englishView.setTextSize(16);
                sanskritVerse = "arjuna uvācha\n" +
                        "sannyāsasya mahā-bāho tattvam ichchhāmi veditum " +
                        "tyāgasya cha hṛiṣhīkeśha pṛithak keśhi-niṣhūdana";
            } else {
                sanskritVerse = "arjuna uvācha\n" +
                        "sannyāsasya mahā-bāho tattvam ichchhāmi veditum\n" +
                        "tyāgasya cha hṛiṣhīkeśha pṛithak keśhi-niṣhūdana";
            }
            sanskritView.setText(sanskritVerse);
            String englishVerse = "Arjun said: O mighty-armed Krishna, I wish to understand the nature of sanyās (renunciation of actions) and tyāg (renunciation of the desire for the fruits of actions). O Hrishikesh, I also wish to know the distinction between the two, O Keshinisudan.";
            englishView.setText(englishVerse);
        } else {
            String sanskritVerse;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "अर्जुन उवाच |\n" +
                        "सन्न्यासस्य महाबाहो तत्त्वमिच्छामि वेदितुम् | " +
                        "त्यागस्य च हृषीकेश पृथक्केशिनिषूदन ||१||";
            } else {
                sanskritVerse = "अर्जुन उवाच |\n" +
                        "सन्न्यासस्य महाबाहो तत्त्वमिच्छामि वेदितुम् |\n" +
                        "त्यागस्य च हृषीकेश पृथक्केशिनिषूदन ||१||";
            }
            sanskritView.setText(sanskritVerse);
            String englishVerse;
            // Hindi and Marathi share the Devanagari verse and differ only in the translation and
            // the play label.
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerse = "अर्जुन ने कहा, हे महाबाहो हृषिकेश ! हे केशिनीसुदन ! मैं त्याग और संन्यास के सिद्धांत को जानना चाहता हूं।";
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerse = "अर्जुन म्हणाला, हे महाबाहो हृषीकेश ! हे केशीनिसुदन ! मला त्याग आणि संन्यासाचे तत्त्व जाणण्याची इच्छा आहे.  ";
            }
            englishView.setText(englishVerse);
        }

        // With no player yet, this fragment is handed to AutoPlayTimer27 with 2000 and 500, which
        // is started and later cancelled in onPause.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimer27(this, 2000, 500);
            countDownTimer.start();
        }

        // A player that survives from earlier is loaded again with this verse's source. If it was
        // not idle, setDataSource fails; the exception is caught and printed in prepareAudio, and
        // playerIdle stays as it was.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Auto play is on by default and only fires when the activity's globalVerse is 1.
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterEighteenActivity.globalVerse == 1) {
                autoPlay();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A validated network is needed to start audio, but a player already playing can
                // still be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    // MediaPlayer.create returns null when the stream cannot be opened; the toggle
                    // is undone so the button state stays in step.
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
                    // The icon was set from the new playing flag; the actual pause or start
                    // follows the player's own state.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on each press; on completion it moves
                        // MainActivity.selectedItem forward by one before resetting.
                        mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                            MainActivity.selectedItem++;
                            onPlaybackComplete(mediaPlayer);
                        });
                    }
                } else {
                    // The language value is read again at press time, so a changed setting shows
                    // up without rebuilding the view.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1)
                        showMessage(ChapterEighteenVersesFragment4.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showMessage(ChapterEighteenVersesFragment4.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterEighteenVersesFragment4.this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A reset player has no duration to seek within, so touches do nothing while it is
                // idle.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Milliseconds per percent point, e.g. a duration of 200000 gives
                            // 2000, so progress 40 seeks to 80000. Integer division drops the
                            // remainder.
                            int playPos = mediaPlayer.getDuration() / 100;
                            int newPlaybackPosition = ((SeekBar) view).getProgress() * playPos;
                            mediaPlayer.seekTo(newPlaybackPosition);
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
        cancelAutoPlayTimer();
        // Leaving the screen stops the audio through the completion path, but selectedItem is not
        // advanced here.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }
    /**
     * Expects mediaPlayer to be non-null and prepared; callers check this first. The flag flips
     * rather than being set, so it must be false on entry.
     */
    public static void autoPlay() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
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
     * Safe to call with no timer; a timer that has already finished is left as it is.
     */
    public static void cancelAutoPlayTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * Builds h:m:ss with hours left out when zero and minutes never padded, e.g. 65000 gives
     * "1:05" and 3725000 gives "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String hoursStr = (hours > 0) ? hours + ":" : "";
        String minutesStr = minutes + ":";
        String secondsStr = ((seconds < 10) ? "0" : "") + seconds;

        return hoursStr + minutesStr + secondsStr;
    }
    /**
     * The source is set and prepare blocks until it loads. On failure the exception is printed and
     * playerIdle keeps its old value.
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset puts the player into its idle state without a source; it is kept for reuse rather
        // than released.
        mediaPlayer.reset();
        playerIdle = true;
        // Stops the 150 ms loop before the bar is cleared, so a pending update cannot move it
        // again.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }
    /**
     * The update loop ends by itself: once the player is paused or reset, isPlaying is false and
     * nothing is reposted.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The cast to float avoids integer division, e.g. 30000 of 120000 gives 25.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }
    /**
     * Uses the instance's rootView, so it only works after onCreateView has set it.
     */
    public static void showMessage(ChapterEighteenVersesFragment4 context, String message) {
        AppUtils.showSnackbar(context.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
    /**
     * Counts as connected only when the active network is validated; no active network, null
     * capabilities or any exception returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null) {
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    isConnected = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
