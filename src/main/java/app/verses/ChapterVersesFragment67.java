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
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * Shows one verse in the chosen language and streams its recitation through a single MediaPlayer.
 * The player, the views it drives and the flags are static, so they outlive the fragment, and each
 * onCreateView points them at the newest layout. The play button, the 150 ms progress loop and the
 * seek bar all act on that one player. A pause only pauses it, while completion or onPause resets
 * it to idle. It must then be prepared again before it can play.
 */
public class ChapterVersesFragment67 extends Fragment {

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public View rootView;
    public static MediaPlayer mediaPlayer;
    /**
     * True after a reset until prepareAudio succeeds; it gates re-preparing on tap and blocks
     * seeking on an unprepared player.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, durationText;
    public static String audioUrl;
    public static final Handler handler = new Handler();
    public int orientation;
    /**
     * Mirrors the button icon, flipped on each tap; the real start/pause choice is made from
     * mediaPlayer.isPlaying() instead.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    public TextView englishText, sanskritText;
    public ConstraintLayout contentLayout, playLayout;
    /**
     * Each run lets updateProgress post this runnable again, so the loop repeats every 150 ms
     * while audio plays and stops on its own afterwards.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    public static SharedPreferences prefs;

    /**
     * Anchors the message to the fragment's root layout, so it needs onCreateView to have set
     * rootView first.
     */
    public static void showSnackbar(ChapterVersesFragment67 fragment, String message) {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // The same tag is set no matter how this verse was reached.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is only looked up outside landscape orientation
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        durationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        ConstraintLayout chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        contentLayout = chaptersFragmentLayout;
        // Progress is kept as a percentage of the duration; the seek handler and updateProgress
        // both convert with this scale of 100.
        seekBar.setMax(100);
        prefs = requireContext().getSharedPreferences(
                "com.example.bhagavadgita", Context.MODE_PRIVATE);
        int chaptersBackground = prefs.getInt("Background", 1);
        boolean isNightMode = prefs.getBoolean("IsNightMode", false);
        // Night mode overrides the stored background choice; Background defaults to 1, and any
        // value other than 1, 2 or 3 gets the fourth drawable and colour pair.
        if (isNightMode) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (chaptersBackground == 1) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (chaptersBackground == 2) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (chaptersBackground == 3) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Provide the URL of your .mp3 file
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterOne%2F17.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int select = prefs.getInt("SelectLanguage", 1);
        // SelectLanguage defaults to 1; values 1 and 2 share the Devanagari verse and differ only
        // in label and meaning text, and every other value uses the transliteration with English.
        if (select == 1 || select == 2) {

            // In landscape the verse stays on one line, while portrait splits it into two with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("काश्यश्च परमेष्वास: शिखण्डी च महारथ: | धृष्टद्युम्नो विराटश्च सात्यकिश्चापराजित: ||१७||");
            else
                sanskritText.setText("काश्यश्च परमेष्वास: शिखण्डी च महारथ: |\nधृष्टद्युम्नो विराटश्च सात्यकिश्चापराजित: ||१७||");

            if (select == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("हे राजन! महाधनुर्धर काशीनरेश, महान योद्धा शिखंडी, धृष्टद्युम्न, विराट, अपराजित सात्यकि है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("हे राजन! महाधनुर्धर काशिनरेश ,श्रेष्ठ योद्धा शिखंडी ,धृष्टद्युम्न ,विराट,अपराजित सात्यकी आहे.");

            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("kāśhyaśhcha parameṣhvāsaḥ śhikhaṇḍī cha mahā-rathaḥ " +
                        "dhṛiṣhṭadyumno virāṭaśhcha sātyakiśh chāparājitaḥ");
            else
                sanskritText.setText("kāśhyaśhcha parameṣhvāsaḥ śhikhaṇḍī cha mahā-rathaḥ\n" +
                        "dhṛiṣhṭadyumno virāṭaśhcha sātyakiśh chāparājitaḥ");
            englishText.setText("The excellent archer and king of Kashi, the great warrior Shikhandi," +
                    " Dhrishtadyumna, Virat, and the invincible Satyaki.");
        }
        // This timer exists only when no player has been created yet. After 2 seconds it creates
        // the player and autoplays verse 17, and its ticks do nothing. onPause cancels it.
        if (mediaPlayer == null) {
            countDownTimer = new Verse17AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }
        // A player left over from an earlier view is prepared again and shows its duration, then
        // starts at once when IsAutoPlay (default true) is on and the current verse is 17.
        if (mediaPlayer != null) {
            prepareAudio();
            durationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = prefs.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterOneActivity.currentVerse == 17)
                playVerse();
        }
        // Set up play/pause button click handler
        playButton.setOnClickListener(view -> {
            // Playing audio may still be paused offline; without a network connection, starting
            // playback is refused.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is flipped before the player exists, so a failed create flips it back
                // below.
                isPlaying = !isPlaying;
                if (mediaPlayer == null) {
                    // The first tap creates the player from the URL. Later taps reuse it through
                    // prepareAudio after a reset.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));

                } else if (playerIdle)
                    prepareAudio();
                // MediaPlayer.create returns null when the source cannot be opened, and returning
                // here leaves the UI as it was.
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                durationText.setText(formatTime(mediaPlayer.getDuration()));
                if (isPlaying) {
                    if (playTextView != null) {
                        playTextView.setVisibility(View.INVISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null)
                        playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                // Toggle between pause and playback
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // The listener is set again on each tap, replacing the earlier one; natural
                    // completion advances MainActivity.selectedItem before the reset.
                    mediaPlayer.setOnCompletionListener(player -> {
                        // Update UI when playback is complete (completed playing the song)
                        MainActivity.selectedItem++;
                        onPlaybackComplete(player);
                    });
                }
            } else {
                // The offline message follows the same SelectLanguage values as the verse text,
                // falling back to English.
                int lang = prefs.getInt("SelectLanguage", 1);
                if (lang == 1)
                    showSnackbar(this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (lang == 2)
                    showSnackbar(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else
                    showSnackbar(this, "Please Connect to Internet..");
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Calculate and set the playback position based on the touched progress
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            int progress = seekBar.getProgress();
                            // The duration is divided before multiplying, so the remainder is
                            // dropped; for example, 95000 ms at progress 50 gives 950 × 50 = 47500
                            // ms.
                            int newPosition = (duration / 100) * progress;
                            mediaPlayer.seekTo(newPosition);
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
        // The pending autoplay timer, if any, is stopped so it cannot act on a hidden fragment.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Playback is stopped with a reset rather than a pause, and called directly so
            // selectedItem is not advanced; a player that is already paused is left untouched.
            onPlaybackComplete(mediaPlayer);
        }
    }
    /**
     * Starts the already prepared static player and matches the UI to it; onCreateView calls it
     * only after prepareAudio.
     */
    public static void playVerse() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(player -> {
                // Update UI when playback is complete (completed playing the song)
                MainActivity.selectedItem++;
                onPlaybackComplete(player);
            });
        }
    }
    /**
     * countDownTimer stays null until onCreateView finds no player; it is not cleared after
     * cancelling.
     */
    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
    /**
     * Example: 3725000 ms gives hours 1, minutes 2, seconds 5, giving "1:2:05"; 65000 ms gives
     * "1:05". Only seconds are zero-padded, and hours show only when above zero.
     */
    public static String formatTime(long milliseconds) {
        String result = "";
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        if (hours > 0)
            result += hours + ":";
        result += minutes + ":";
        result += ((seconds < 10) ? "0" : "") + seconds;
        return result;
    }

    /**
     * setDataSource is accepted only by a player in the idle state, which onPlaybackComplete's
     * reset provides. prepare() is synchronous and blocks the calling thread until the stream is
     * ready. On any exception the trace is printed and playerIdle keeps its old value.
     */
    public static void prepareAudio() {
        try {
            // Set audio source, then reset seek bar progress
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
        // Update UI when playback is complete
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false; // Reset the playing flag
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // The progress loop ends by itself once the player is paused or completed.
        if (mediaPlayer.isPlaying()) {
            int duration = mediaPlayer.getDuration();
            int currentPosition = mediaPlayer.getCurrentPosition();
            // Example: 30000 ms played of 120000 ms gives 25.0, and the bar is set to 25.
            float progress = ((float) currentPosition / duration) * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * When there is no active network, getNetworkCapabilities yields null and this returns false.
     * Any exception, such as one from a null context, also ends in false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network currentNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(currentNetwork);
            // check if the network is available now
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
