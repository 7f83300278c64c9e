/*
 * Shows one verse as Sanskrit text plus a translation, picked from a stored language setting and
 * the screen orientation, and themes the screen from stored background and night-mode choices. It
 * also drives one MediaPlayer that streams the verse audio. The player, its views and the flags
 * isPlaying and playerIdle are static, so the static methods act on whichever fragment view was
 * built last. prepareAudio loads and prepares the stream, and resetPlayer returns the player to
 * idle and sets playerIdle, so the next press of the play button prepares the stream again. While
 * audio plays, updateProgress and progressUpdater post each other every 150 ms to move a 0–100
 * seek bar.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import gita.common.util.text.AppUtils;

public class VerseFragment54 extends Fragment {

    public TextView sanskritText, englishText;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel, currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar progressSeekBar;
    public static String audioUrl;
    /**
     * Toggled on each accepted play-button press and by startPlayback; it drives the play/pause
     * icon and label, not the player itself.
     */
    public static boolean isPlaying = false;
    public static MediaPlayer mediaPlayer;
    /**
     * True from resetPlayer until prepareAudio succeeds; while true, seeking is ignored and a play
     * press re-prepares the stream first.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences prefs;
    public int orientation;
    public View rootView;

    /**
     * Needs rootView, so it only works after onCreateView has run; the snackbar is shown for the
     * short duration.
     */
    public static void showMessage(VerseFragment54 context, String text) {
        AppUtils.showSnackbar(context.rootView, R.id.chaptersFragmentLayout, text, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // In landscape the label is not looked up, so each later use checks the orientation or
        // null before touching playLabel.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabel = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        progressSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over the chosen background; any Background value other than 1, 2 or 3
        // falls to the fourth set, so for example 0 or 7 gives back_4.
        int selectedImage = prefs.getInt("Background", 1);
        if (prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (selectedImage == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (selectedImage == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (selectedImage == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar works as a percentage; updateProgress and the seek listener both convert through
        // this 0–100 scale.
        progressSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F8.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int language = prefs.getInt("SelectLanguage", 1);
        // Values 1 and 2 share the Devanagari verse and differ only in label and translation; any
        // other value shows the transliteration with English.
        if (language == 1 || language == 2) {
            // Landscape keeps both half-lines on one line, while portrait splits them with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("परित्राणाय साधूनां विनाशाय च दुष्कृताम् | धर्मसंस्थापनार्थाय सम्भवामि युगे युगे ||८||");
            } else {
                sanskritText.setText("परित्राणाय साधूनां विनाशाय च दुष्कृताम् |\nधर्मसंस्थापनार्थाय सम्भवामि युगे युगे ||८||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("इस श्लोक को सुनें");
                englishText.setText("भक्तों के उद्धार के लिए और दुष्टों के विनाश के लिए और धर्म की पुनर्स्थापना के लिए, मैं खुद को युगों युगों में प्रकट करता हूं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("हा श्लोक ऐका");
                englishText.setText("भक्तांचा उद्धार करण्याकरिता आणि दुष्टांचा विनाश करण्याकरिता तसेच धर्माची पुनर्स्थापना करण्याकरिता मी स्वतः युगायुगात प्रकट होतो.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("paritrāṇāya sādhūnāṁ vināśhāya cha duṣhkṛitām dharma-sansthāpanārthāya sambhavāmi yuge yuge");
            } else {
                sanskritText.setText("paritrāṇāya sādhūnāṁ vināśhāya cha duṣhkṛitām\ndharma-sansthāpanārthāya sambhavāmi yuge yuge");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabel.setText("Play This Verse");
            englishText.setText("To protect the righteous, to annihilate the wicked, and to reestablish the principles of dharma I appear on this earth, age after age.");
        }

        if (mediaPlayer == null) {
            // Started only when no shared player exists yet, with arguments 2000 and 500; it is
            // kept in the static field so onPause can cancel it through cancelTimer.
            countDownTimer = new ChapterFourAutoPlayTimer8(this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            // The player is shared across fragments; if it is not idle, setDataSource throws and
            // the catch in prepareAudio leaves the player as it was.
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay defaults to on, and playback starts only while the activity's current page
            // is 8.
            if (prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterFourActivity.currentPage == 8) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a validated network, a press is still accepted when audio is playing, so
                // pausing never needs a connection.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null if
                        // loading fails.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // setDataSource is accepted only from the idle state that resetPlayer
                        // leaves the player in.
                        prepareAudio();
                    }
                    // Undoes the toggle above so the flag and icon stay in step when no player
                    // could be made.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playLabel != null)
                            playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null)
                            playLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The action follows the real player state: a pause also drops the pending
                    // progressUpdater, and a start restarts the update loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Set again on every press; on completion it advances
                        // MainActivity.selectedItem and puts the player back to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                VerseFragment54.resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language setting as the verse text.
                    int language = prefs.getInt("SelectLanguage", 1);
                    if (language == 1)
                        showMessage(VerseFragment54.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showMessage(VerseFragment54.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VerseFragment54.this, "Please Connect to Internet..");
                }
            }
        });

        progressSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Idle players are skipped because they have no data source and so no usable
                // duration.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, for example 61234
                            // ms at 50% gives 612 * 50 = 30600 ms.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which moves its
                // progress.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing player is reset; a paused one keeps its position for when the user
        // returns.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }

    /**
     * Needs a prepared, non-null player and built views. It flips isPlaying rather than setting
     * it, so it expects the flag to be false on entry.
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
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    VerseFragment54.resetPlayer(mediaPlayer);
                }
            });
        }
    }

    // Starts the verse again from the beginning when the player is idle
    public static void restartIfStopped(boolean isComplete) {
        // Runs only when asked to and the player exists but is not playing; re-preparing works
        // after resetPlayer has left it idle, then it rewinds and starts.
        if (isComplete)
            if (mediaPlayer != null)
                if (!mediaPlayer.isPlaying()) {
                    prepareAudio();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Does nothing unless audio is playing; the pending progressUpdater runs once more and then
     * stops, because updateProgress only reposts while playing.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;
                if (playLabel != null)
                    playLabel.setVisibility(View.VISIBLE);
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Splits the milliseconds into hours, minutes and seconds, and shows hours only when above
     * zero; for example 65000 ms gives hours 0, minutes 1 and seconds 5, and the 5 is passed with
     * a "0" prefix.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) ((millis % (1000 * 60)) / 1000);

        return AppUtils.concat(hours > 0 ? AppUtils.intWithSeparator(hours, ":") : "", minutes, ":", AppUtils.prefixedInt(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Handler() uses the looper of the thread that initialises this class, and it is shared by
     * every instance.
     */
    public static final Handler handler = new Handler();
    /**
     * Calls updateProgress first, which reposts this runnable while audio plays, then refreshes
     * the elapsed-time text.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            VerseFragment54.updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast avoids integer division, which would give 0; for example 30000 of
            // 120000 ms gives 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            progressSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static CountDownTimer countDownTimer = null;

    /**
     * Needs a non-null player in the idle state. prepare() is synchronous, so the calling thread
     * waits while the stream loads. On failure the trace is printed and playerIdle is left
     * unchanged.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            progressSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer player) {
        // reset() drops the data source, which is why playerIdle is set and the next play must go
        // through prepareAudio.
        player.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playLabel != null)
            playLabel.setVisibility(View.VISIBLE);
        progressSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Returns true only when the active network reports the validated capability; no active
     * network gives null capabilities and false, and any exception also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
