/*
 * Shows one verse, its meaning in the chosen language and a streaming audio player for it.
 * onCreateView binds the views into static fields, themes the backgrounds from preferences and
 * sets the texts by language and orientation. With no player yet it starts an autoplay timer;
 * otherwise it reloads the existing player. The play button toggles playback and creates the
 * player from audioUrl on first use, while updateProgress keeps the seek bar moving through
 * progressUpdater. onPlaybackComplete resets the player to idle, and prepareMedia must run again
 * before the next start.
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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment103 extends Fragment {

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete after reset and cleared by prepareMedia; the click handler
     * re-prepares while it is true, and the seek listener ignores touches while it is true.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    public ConstraintLayout playVerseLayout;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which reposts this runnable after 150 ms only while audio is
     * playing, so the loop ends by itself once playback stops or removeCallbacks is called.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Flipped by the click handler and startPlayback and cleared by onPlaybackComplete; it decides
     * whether the pause or play icon shows.
     */
    public static boolean playing = false;
    /**
     * Only created when no player exists yet; onPause cancels it through cancelTimer.
     */
    public static CountDownTimer countDownTimer = null;
    public TextView sanskritText, englishText;
    public ConstraintLayout chaptersLayout;
    public View rootView;
    public int orientation;

    /**
     * Needs rootView from onCreateView, because the message is placed in that view under the
     * chapters layout.
     */
    public static void showSnackbar(VersePlayerFragment103 snParam, String s) {
        AppUtils.showMessage(snParam.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records the shown fragment globally and hides the chapter list while today's verse is
        // displayed.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape playText is not looked up here, so every later use is guarded by an
        // orientation test or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Kept static because the click handler and the autoplay check read the same preferences
        // later.
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int selectBackground = preferences.getInt("Background", 1);
        // Night mode overrides the stored background; otherwise values 1 to 3 pick their own
        // drawable and colour, and any other value falls back to the fourth pair.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (selectBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

            } else if (selectBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (selectBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // A 0–100 range makes the progress a percentage of the duration, which both updateProgress
        // and the seek listener rely on.
        seekBar.setMax(100);

        // Set the URL of the audio you want to play
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterEleven%2F11.mp3?alt=media&token=YOUR_ACCESS_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);

        String meaning = "";
        String playLabel = "";
        // Languages 1 and 2 share the Devanagari verse and differ only in meaning and play label;
        // any other value gets the romanized verse with the English meaning.
        if (language == 1 || language == 2) {
            // Landscape keeps both half lines on one line, while portrait breaks them with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("दिव्यमाल्याम्बरधरं दिव्यगन्धानुलेपनम् | सर्वाश्चर्यमयं देवमनन्तं विश्वतोमुखम् ||११||");
            else
                sanskritText.setText("दिव्यमाल्याम्बरधरं दिव्यगन्धानुलेपनम् |\nसर्वाश्चर्यमयं देवमनन्तं विश्वतोमुखम् ||११||");
            if (language == 1) {
                meaning = "इस विश्वरुप नें दिव्य वस्त्र और माला धारण कि हुई थी और उनका शरीर कई दिव्य इत्र के साथ लेपित था। विश्वरुप के मामले में, सब कुछ अद्भुत, अनंत और सर्वव्यापी था।";
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel = "इस श्लोक को सुनें";
            } else {
                meaning = "या विश्वरुपाने दिव्य वस्त्रे आणि माळा धारण केल्या होत्या आणि अनेक दिव्य सुगंधी द्रव्यांचा त्यांच्या शरीराला लेप दिला होता. विश्वरुपाच्या बाबतीत सर्वच अद्भुत, अनंत आणि सर्वव्यापी होते.";
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel = "हा श्लोक ऐका";
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("divya-mālyāmbara-dharaṁ divya-gandhānulepanam sarvāśhcharya-mayaṁ devam anantaṁ viśhvato-mukham");
            else
                sanskritText.setText("divya-mālyāmbara-dharaṁ divya-gandhānulepanam\nsarvāśhcharya-mayaṁ devam anantaṁ viśhvato-mukham");
            meaning = "He wore many garlands on his body and was anointed with many sweet-smelling heavenly fragrances. He revealed himself as the wonderful and infinite Lord whose face is everywhere.";
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabel = "Play This Verse";
        }
        englishText.setText(meaning);
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText.setText(playLabel);

        // Without a player, an AutoPlayTimerChapter11Verse11 is started with a 2000 ms span and
        // 500 ms ticks and kept in countDownTimer so it can be cancelled.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimerChapter11Verse11(this, 2000, 500).start();
        }
        // An existing player is reloaded, and it autoplays only when the setting is on (default
        // true) and the activity is at verse 11.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterElevenActivity.currentVerse == 11)
                    startPlayback();
            }
        }
        // Set a click listener for the play button
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going on while already playing lets the user pause even when the network is
                // gone.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first, and if MediaPlayer.create returns null it is
                    // flipped back and the click ends with the state unchanged.
                    playing = !playing;
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon shows the next action: pause while playing, play with the label
                    // visible otherwise.
                    if (playing) {
                        if (playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Check if MediaPlayer is playing or paused
                    if (mediaPlayer.isPlaying()) {
                        // Pause the playback
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        // Start playback
                        mediaPlayer.start();
                        // Starts the 150 ms progress loop.
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion, MainActivity.selectedItem is advanced and the player is
                        // reset to idle with the controls back at zero.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Offline and not playing: the message text follows the language setting, with
                    // English for any value other than 1 or 2.
                    int sLanguage = preferences.getInt("SelectLanguage", 1);
                    VersePlayerFragment103 fragment;
                    String s;
                    if (sLanguage == 1) {
                        fragment = VersePlayerFragment103.this;
                        s = "कृपया इंटरनेट से कनेक्ट करें";
                    } else if (sLanguage == 2) {
                        fragment = VersePlayerFragment103.this;
                        s = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    } else {
                        fragment = VersePlayerFragment103.this;
                        s = "Please Connect to Internet..";
                    }
                    showSnackbar(fragment, s);
                }
            }

        });
        // Seek the playback when the seek bar is touched
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Seeks only when a prepared player exists; returning false lets the seek bar
                // handle the touch itself.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = ((SeekBar) v).getProgress();
                            // Integer maths: at progress 40 with a 95000 ms track, 95000 / 100 =
                            // 950 and 40 × 950 = 38000 ms.
                            int newPosition = progress * (mediaPlayer.getDuration() / 100);
                            mediaPlayer.seekTo(newPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                    return false;
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any pending autoplay and, if audio is playing, resets the player so playback
        // stops when the fragment leaves the foreground.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects a prepared player and playing false on entry, since it flips the flag and starts
     * without checks; it sets the same completion handling as the play button.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Minutes are not zero-padded and hours appear only when nonzero: 3725000 ms gives 1 h, 2 min,
     * 5 s, so "1:2:05", and 65000 ms gives "1:05".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        String hoursStr = (hours > 0) ? hours + ":" : "";
        String minutesStr = minutes + ":";
        String secondsStr = (seconds < 10 ? "0" : "") + seconds;
        return hoursStr + minutesStr + secondsStr;
    }

    /**
     * Only valid on an idle player; prepare blocks while the stream is opened, and if either step
     * throws the exception is printed and playerIdle keeps its old value.
     */
    public static void prepareMedia() {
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
        // reset drops the data source, which is why playerIdle is set and prepareMedia is needed
        // before the next start.
        mp.reset();
        playerIdle = true;
        // Stops the progress loop and returns every control to the play state at 0:00.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");

    }

    // Method to update the SeekBar progress
    public static void updateProgress() {
        // While playing, position 30000 of a 120000 ms track gives 0.25, so the bar is set to 25,
        // and another update is queued 150 ms later.
        if (mediaPlayer.isPlaying()) {
            float progress = ((float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration());
            int progressValue = (int) (progress * 100);
            seekBar.setProgress(progressValue);

            // Adjust the delay based on the desired frequency of updates
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * True only when the active network reports internet capability; any exception, such as one
     * from a null context, yields false.
     */
    public boolean isInternetAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
