/*
 * Shows one verse of the text in a script picked from a saved language setting, paints the screen
 * from saved theme settings, and drives one MediaPlayer that streams the verse audio. The player,
 * seek bar, time labels, play button and play label are static, so the static helpers can act on
 * them without the fragment instance; onCreateView must run first to bind them. Progress is
 * polled: updateProgress sets the bar and reposts progressRunnable on the shared handler every 150
 * ms while audio plays. resetPlayer ends the loop and returns the player to idle, and playerIdle
 * tells later calls to run prepareMedia before starting again.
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

import com.google.android.material.snackbar.Snackbar;

import app.ui.common.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment312 extends Fragment {
    /**
     * One handler carries the progress loop, so removeCallbacks on it stops the loop no matter
     * which method started it.
     */
    public static final Handler handler = new Handler();
    public static SeekBar playSeekBar = null;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView = null, durationView = null;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel = null;
    public static MediaPlayer player = null;
    /**
     * True after resetPlayer has emptied the player, false once prepareMedia has loaded it again;
     * seek-bar touches are ignored while it is true.
     */
    private static boolean playerIdle = false;
    /**
     * Each run calls updateProgress first, which reposts this runnable only while audio plays, and
     * then refreshes the elapsed-time label, so the label gets one last update after a pause.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = player.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * Play/pause state as the UI shows it: taps and startPlayback toggle it, while pausePlayback
     * and resetPlayer clear it. It can differ from player.isPlaying(), so the click handler asks
     * the player itself when choosing between pause and start.
     */
    public static boolean isPlaying = false;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton = null;

    /**
     * Set in onCreateView and read both by MediaPlayer.create and by prepareMedia, so both load
     * the same stream.
     */
    public static String audioUrl;
    public static CountDownTimer timer = null;
    public int orientation;
    public TextView sanskritText, englishText;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public View rootView;
    /**
     * Static so the click handler and the static helpers share one instance; the keys read here
     * are Background, IsNightMode, SelectLanguage and IsAutoPlay.
     */
    public static SharedPreferences prefs;

    /**
     * Relies on obj.rootView, so it only works after onCreateView has inflated the layout.
     */
    public static void showMessage(ChapterVersesFragment312 obj, String Message) {
        AppUtils.showSnackbar(obj.rootView, R.id.chaptersFragmentLayout, Message,
                Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment,
                container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When the screen was opened as the day's verse, the chapter list behind it is hidden.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is bound only in portrait, which is why every later use of playLabel
        // checks the orientation or null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabel = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = (TextView) rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over the background choice; Background defaults to 1, and any value
        // other than 1, 2 or 3, such as 7, falls through to the fourth drawable and color.
        int Background = prefs.getInt("Background", 1);
        boolean IsNightMode = prefs.getBoolean("IsNightMode", false);
        if (IsNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (Background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (Background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (Background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent from 0 to 100; updateProgress and the seek listener convert
        // between percent and milliseconds.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/ChapterTwo%2F62.mp3?alt=media&token=YOUR_STORAGE_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Languages 1 and 2 show the Devanagari verse ending in its verse number, and any other
        // value shows the transliteration; in portrait the verse is split over two lines with a
        // newline, and in landscape it stays on one line.
        int language = prefs.getInt("SelectLanguage", 1);
        String VerseText = "", SanVerse = "";

        if (language == 1 || language == 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                SanVerse = "ध्यायतो विषयान्पुंस: सङ्गस्तेषूपजायते |\nसङ्गात्सञ्जायते काम: कामात्क्रोधोऽभिजायते||६२||";
            } else
                SanVerse = "ध्यायतो विषयान्पुंस: सङ्गस्तेषूपजायते | सङ्गात्सञ्जायते काम: कामात्क्रोधोऽभिजायते||६२||";
            sanskritText.setText(SanVerse);
            if (language == 1) {
                VerseText = "इंद्रियविषयो पर विचार करते समय, उन विषयों के प्रति मनुष्य का लगाव बढ़ता है, और इस तरह के लगाव से काम उत्पन्न होता है, और काम से क्रोध पैदा होता है।";
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("इस श्लोक को सुनें");
            } else {
                VerseText = "इंद्रीयविषयांचे चिंतन करीत असताना ,मनुष्याची त्या विषयांच्या ठिकाणी आसक्ती वाढत जाते आणि अशा आसक्तीपासून काम उत्पन्न होतो आणि कामापासून क्रोधाचा उद्भव होतो.";
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("हा श्लोक ऐका");
            }

        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                SanVerse = "dhyāyato viṣhayān puṁsaḥ saṅgas teṣhūpajāyate\nsaṅgāt sañjāyate kāmaḥ kāmāt krodho ’bhijāyate";
            else
                SanVerse = "dhyāyato viṣhayān puṁsaḥ saṅgas teṣhūpajāyate saṅgāt sañjāyate kāmaḥ kāmāt krodho ’bhijāyate";
            sanskritText.setText(SanVerse);
            VerseText = "While contemplating on the objects of the senses, one develops attachment to them. Attachment leads to desire, and from desire arises anger.";
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabel.setText("Play This Verse");

        }

        englishText.setText(VerseText);

        // With no player yet, a countdown is started instead. onPause cancels it if the fragment goes
        // away first.
        if (player == null) {
            timer = new AutoPlayTimerChapter2Verse62(this, 2000, 500);
            timer.start();
        }
        // A player already held in the static field is loaded from audioUrl again and shows its
        // duration; it starts on its own only when IsAutoPlay (default true) is on and the
        // activity's current verse is 62.
        if (player != null) {
            prepareMedia();
            durationView.setText(formatTime(player.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true))
                if (ChapterTwoActivity.currentVerse == 62) {
                    startPlayback();
                }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int language;
                // Offline taps change nothing except showing a message, unless a verse is playing:
                // that tap still pauses it. isPlaying is flipped only once the check passes.
                if (isNetworkAvailable(getContext()) || (player != null && player.isPlaying())) {
                    isPlaying = !isPlaying;

                    // If audio is not prepared, prepare it
                    if (player == null) {
                        // MediaPlayer.create returns an already prepared player, or null if
                        // creation fails; the check below undoes the toggle in that case so the
                        // icon and flag stay as they were.
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();

                    }

                    if (player == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // Get the duration of the audio file and display it
                    durationView.setText(formatTime(player.getDuration()));

                    if (isPlaying) {
                        if (playLabel != null)
                            playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null)
                            playLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pause the audio if it is playing
                    if (player.isPlaying()) {
                        // Dropping the pending callback freezes the bar at the pause position.
                        handler.removeCallbacks(progressRunnable);
                        player.pause();
                    } else {
                        player.start();
                        // Sets the bar at once and starts the 150 ms polling loop.
                        updateProgress();
                    }


                    if (player != null) {
                        // Count the finished verse and reset the player
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }

                } else {
                    // Read again at tap time, so a language changed since the view was built still
                    // picks the matching message.
                    language = prefs.getInt("SelectLanguage", 1);
                    if (language == 1)
                        showMessage(ChapterVersesFragment312.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showMessage(ChapterVersesFragment312.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment312.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are passed on without seeking when there is no player or it has been
                // reset.
                if (player != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Milliseconds per percent, by integer division: a 187,450 ms track
                            // gives 1,874, so progress 50 seeks to 93,700 ms.
                            int posterDuration = player.getDuration() / 100;
                            int playerPosition = seekBar.getProgress() * posterDuration;
                            player.seekTo(playerPosition);
                            long currentTime = player.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentTime));
                        }
                    });
                }
                // Returning false lets the SeekBar itself handle the touch and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        // Stops the countdown so it cannot fire after the fragment has left, and resets a verse
        // that is playing; a paused player is left as it is.
        super.onPause();
        cancelTimer();
        if (player != null && player.isPlaying()) {
            resetPlayer(player);
        }
    }

    /**
     * Expects a prepared player, bound views and isPlaying false on entry, because it toggles the
     * flag rather than setting it to true.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playLabel != null)
            playLabel.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        player.start();
        updateProgress();

        if (player != null) {
            // Count the finished verse and reset the player
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    public static void playFromStart(boolean from) {
        // Acts only when asked, and only for an existing player that is not playing. It prepares
        // and rewinds before starting.
        if (from) {
            if (player != null && !player.isPlaying()) {
                prepareMedia();
                player.seekTo(0);
                startPlayback();
            }
        }
    }

    /**
     * Does nothing when no countdown was ever created.
     */
    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * The progress callback is left in place; its next run finds the player paused, so
     * updateProgress stops reposting and the loop ends by itself.
     */
    public static void pausePlayback() {

        if (player != null && player.isPlaying()) {
            player.pause();
            isPlaying = false;
            if (playLabel != null)
                playLabel.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Breaks the time into whole hours, minutes and seconds; 187,450 ms gives 0 h, 3 min, 7 s and
     * prints "3:07", while 3,725,000 ms gives "1:2:05", because only seconds are padded to two
     * digits.
     */
    public static String formatTime(long milliseconds) {
        // Calculation on time
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = ((int) (milliseconds % (1000 * 60)) / 1000);

        String hoursString = (hours > 0) ? hours + ":" : "";
        String minutesString = minutes + ":";
        String secondsString = (seconds < 10) ? "0" + seconds : "" + seconds;

        return hoursString + minutesString + secondsString;
    }

    /**
     * MediaPlayer accepts setDataSource only in its idle state, as after reset, and prepare()
     * blocks the calling thread while it buffers the stream; any exception is printed and
     * swallowed, so playerIdle and the bar stay as they were.
     */
    public static void prepareMedia() {
        try {
            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the player to idle, so prepareMedia must load it before it can play again; it also
     * ends the progress loop and puts the label, bar, icon and "0:00" time back to their starting
     * state.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // Reset the MediaPlayer
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playLabel != null)
            playLabel.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Computes percent from position and duration: 93,700 of 187,450 ms gives 49.99, and the cast
     * truncates it to 49. While the player plays it reposts progressRunnable after 150 ms, and
     * once it stops the chain ends.
     */
    public static void updateProgress() {
        if (player.isPlaying()) {
            float progress = (float) player.getCurrentPosition() / player.getDuration() * 100;
            playSeekBar.setProgress((int) progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Returns true only when the active network reports validated internet access; no active
     * network gives null capabilities and false, and any exception also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager
                    .getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities
                    .hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
