/*
 * Shows one verse in a fragment, styled from stored preferences, and streams its recitation
 * through a single MediaPlayer kept in static fields so that it outlives the view. onCreateView
 * binds the views and picks the background and language text. It then either starts
 * ChapterOneVerse16AutoPlayTimer when no player exists yet, or reloads the existing player and may
 * start it. The play button creates or reloads the player and toggles pause and play, while
 * updateProgress, repeated through the static handler, moves the bar and the time text. Completion
 * or onPause calls onPlaybackComplete, which resets the player and marks it idle, so the next play
 * must run preparePlayer before start.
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
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment68 extends Fragment {
    public View rootView;
    public TextView sanskritText, englishText;
    /**
     * Static and shared by every instance of this fragment; null until the first successful
     * create, and after onPlaybackComplete it stays non-null but holds no data until preparePlayer
     * runs.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete after the reset; the play button and the seek listener read it to
     * know whether a data source must be loaded again.
     */
    private static boolean playerIdle = false;
    /**
     * The views held here are replaced on each onCreateView (playTextView only in portrait), and
     * the static playback methods act on whichever views were bound last.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout playVerseLayout, backgroundLayout;
    public int orientation;
    public static String audioUrl;
    public static SharedPreferences prefs;
    public final static Handler handler = new Handler();
    /**
     * Runs every 150 ms while audio plays: updateProgress moves the bar and posts this runnable
     * again, then the time text shows the position; once playback stops, updateProgress posts
     * nothing and the loop ends.
     */
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTimeMillis = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTimeMillis));
        }
    };
    /**
     * Tracks the state the button shows; it is flipped on each accepted tap and by startPlayback,
     * and cleared by onPlaybackComplete.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    public static void showSnackbar(VersePlayerFragment68 versePlayer16Fragment, String message) {
        AppUtils.showMessage(versePlayer16Fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is only looked up in portrait, so every later use of it checks the
        // orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Progress is kept as a percentage, so updateProgress and the seek listener both convert
        // between 0–100 and milliseconds.
        seekBar.setMax(100);
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        boolean isNightMode = prefs.getBoolean("IsNightMode", false);

        // Night mode wins over this value; 1, 2 and 3 pick their own drawable and player colour,
        // and any other number falls through to the fourth pair.
        int getBackground = prefs.getInt("Background", 1);

        if (isNightMode) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (getBackground == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (getBackground == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (getBackground == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/ChapterOne%2F16.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int selectLanguage = prefs.getInt("SelectLanguage", 1);

        // Values 1 and 2 both show the verse in Devanagari and differ only in the prompt and the
        // translation; any other value shows the transliteration with the English text. In
        // portrait a newline splits the verse into two lines, while in landscape it stays on one.
        if (selectLanguage == 1 || selectLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("अनन्तविजयं राजा कुन्तीपुत्रो युधिष्ठिर: | नकुल: सहदेवश्च सुघोषमणिपुष्पकौ ||१६||");
            else
                sanskritText.setText("अनन्तविजयं राजा कुन्तीपुत्रो युधिष्ठिर: |\nनकुल: सहदेवश्च सुघोषमणिपुष्पकौ ||१६||");
            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("कुन्तीपुत्र राजा युधिष्ठिर ने अपना अनंतविजय नामक शंख बजाया। उसके बाद नकुल और सहदेव ने सुघोष और मणिपुष्पक नामक शंख बजाये।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("कुंतीपुत्र राजा युधिष्ठीराने आपला अनंतविजय नावाचा शंख वाजविला.त्यांनतर नकुल आणि सहदेव सुघोष व मणिपुष्पक नामक शंख वाजविले.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("anantavijayaṁ rājā kuntī-putro yudhiṣhṭhiraḥ nakulaḥ sahadevaśhcha sughoṣha-maṇipuṣhpakau");
            else
                sanskritText.setText("anantavijayaṁ rājā kuntī-putro yudhiṣhṭhiraḥ\nnakulaḥ sahadevaśhcha sughoṣha-maṇipuṣhpakau");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishText.setText("King Yudhishthir, blew the Anantavijay, while Nakul and Sahadev blew the Sughosh and Manipushpak.");
        }

        // With no player yet, the timer is started with a 2000 ms span and 500 ms ticks;
        // cancelTimer stops it in onPause.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterOneVerse16AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player was reset by onPlaybackComplete, so it is reloaded here; autoplay
        // also needs the IsAutoPlay preference, true by default, and
        // ChapterOneActivity.currentVerse equal to 16.
        if (mediaPlayer != null) {
            preparePlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterOneActivity.currentVerse == 16)
                    startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap is accepted with a validated network, or offline when audio is already
                // playing so that it can still be paused.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player is known to exist; if MediaPlayer.create
                    // returns null it is flipped back, so the button state stays unchanged.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        preparePlayer();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes the pending progress update so the bar stops where it is;
                    // starting calls updateProgress once to restart the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Setting the listener on each tap replaces the previous one; natural
                        // completion increments MainActivity.selectedItem and then resets the
                        // player, while the onPause path resets without incrementing.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }


                } else {

                    // Without a network the message follows the same SelectLanguage values as the
                    // verse text, and anything other than 1 or 2 gets English.
                    int selectLanguage = prefs.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1) {
                        showSnackbar(VersePlayerFragment68.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectLanguage == 2)
                        showSnackbar(VersePlayerFragment68.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else {
                        showSnackbar(VersePlayerFragment68.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle after a reset, since it holds no
                // data then.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The integer division comes first: a 120000 ms track at progress 25
                            // gives 1200 × 25 = 30000 ms, while a 12345 ms track at progress 100
                            // gives 123 × 100 = 12300 ms, 45 ms short of the end.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // its progress; a seek is posted for each touch event, moves included.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment stops any pending timer and, if audio is playing, resets the player
        // through onPlaybackComplete, so it is idle when the view is next created.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }

    }

    /**
     * Expects mediaPlayer to be prepared; isPlaying is flipped rather than set, so it reaches true
     * only when it was false before.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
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
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Splits milliseconds into hours, minutes within the hour and seconds within the minute:
     * 3725000 ms gives 1, 2 and 5, and because 5 is below 10 the seconds go to AppUtils with a "0"
     * prefix; hours are passed only when above zero, so 75000 ms passes just 1 and 15.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / 3600000);
        int minutes = (int) ((millis % 3600000) / 60000);
        int seconds = (int) ((millis % 60000) / 1000);
        return AppUtils.joinAroundNumber(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "", minutes, ":", AppUtils.prefixedNumber((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * Loads and prepares the stream synchronously, then resets the bar. Any exception is printed
     * and swallowed, leaving the player unprepared.
     */
    public static void preparePlayer() {
        // Reads the static audioUrl, so it must be set before the call; only on success is
        // playerIdle cleared, which lets seek touches work again.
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
        // reset leaves the player with no data, which is why playerIdle is set and preparePlayer
        // must run before the next start; removing the callbacks ends the progress loop.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The time text is set literally here rather than through formatTime.
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // The bar gets the played fraction times 100: 30000 ms into a 120000 ms track gives 0.25 ×
        // 100 = 25; a paused or stopped player schedules nothing.
        if (mediaPlayer.isPlaying()) {
            // Update the SeekBar and reschedule itself while playback runs
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        // Any exception, including one from a null context, is printed and reported as no
        // connection.
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Only a network the system has validated counts, so a connected network without
            // validated internet access reports false.
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
