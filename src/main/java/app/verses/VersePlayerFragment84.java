/*
 * Shows one verse with its translation and a streaming audio player whose state lives in static
 * fields, so every instance and the static helpers share one MediaPlayer, one seek bar and one set
 * of controls. onCreateView fills the texts from saved preferences and wires the controls. If a
 * player already exists, it prepares it and may autoplay. The play button creates or prepares the
 * player, starts or pauses it, and starts a loop that refreshes the seek bar about every 150 ms
 * until playback stops. When playback finishes, or the fragment pauses mid-play, resetPlayback
 * returns the player to idle, so the next play must run prepareMedia first.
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
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment84 extends Fragment {

    public TextView englishVerseView;
    public TextView sanskritVerseView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public View rootView;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayback has reset the player; the next play must set the data source and
     * prepare again before it can start.
     */
    private static boolean playerIdle = false;
    /**
     * Shared handler that runs progressRunnable; removing its callbacks is how the progress loop
     * is stopped.
     */
    public static final Handler handler = new Handler();
    public int orientation = 0;
    public static SharedPreferences preferences;
    public ConstraintLayout contentLayout;
    public ConstraintLayout playVerseLayout;
    /**
     * Mirrors the play/pause icon, not the player itself; it is flipped before the player is
     * checked and flipped back if no player could be created.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;


    /**
     * Used both when the player is first created and when an idle player is given its data source
     * again.
     */
    public static String audioUrl;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When the daily verse is shown, the activity's chapter list is hidden so it does not show
        // through.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // Only the portrait layout looks up the label; later code guards it with null checks.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);

        playSeekBar = rootView.findViewById(R.id.playSeekBar);

        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // A stored value of 1, 2 or 3 picks that background, and any other value falls to the
        // fourth. Night mode overrides all of them.
        int background = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            contentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            contentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            contentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            contentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // With a maximum of 100, the bar's progress is a percentage of the track, which the seek
        // and progress code both assume.
        playSeekBar.setMax(100); // 100% progress

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThirteen%2F20.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int language = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 share the Devanagari verse and differ only in the label and
        // translation. Any other value gets the transliteration and English text. Landscape puts
        // the verse on one line, and portrait breaks it after the first half.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("प्रकृतिं पुरुषं चैव विद्ध्यनादी उभावपि | विकारांश्च गुणांश्चैव विद्धि प्रकृतिसम्भवान् ||२०||");
            else
                sanskritVerseView.setText("प्रकृतिं पुरुषं चैव विद्ध्यनादी उभावपि |\nविकारांश्च गुणांश्चैव विद्धि प्रकृतिसम्भवान् ||२०||");

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                englishVerseView.setText("भौतिक प्रकृति और जीवन दोनों ही शाश्वत हैं ऐसा तूम जानो। उनके विकार और त्रिगुण ये भौतिक प्रकृति से उत्पन्न होते हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");

                englishVerseView.setText("भौतिक प्रकृती आणि जीव हे दोन्ही अनादी असल्याचे जाण. त्यांचे विकार आणि त्रिगुण हे भौतिक प्रकृतीपासून उत्पन्न होतात. ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("prakṛitiṁ puruṣhaṁ chaiva viddhy anādī ubhāv api vikārānśh cha guṇānśh chaiva viddhi prakṛiti-sambhavān");
            else
                sanskritVerseView.setText("prakṛitiṁ puruṣhaṁ chaiva viddhy anādī ubhāv api\nvikārānśh cha guṇānśh chaiva viddhi prakṛiti-sambhavān");

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            englishVerseView.setText("Know that prakṛiti (material nature) and puruṣh (the individual souls) are both beginningless. Also know that all transformations of the body and the three modes of nature are produced by material energy.");
        }

        // The timer gets this fragment, a 2000 ms total and a 500 ms tick, and is started only
        // when no player exists yet. onPause cancels it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThirteenVerse20Timer(this, 2000L, 500L);
            countDownTimer.start();
        }

        // A player left from an earlier instance is given the source again, so its duration can be
        // shown at once.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            // Autoplay is on by default. It fires only when the activity's currentVerse is 20.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterThirteenActivity.currentVerse == 20)
                startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a validated network the button still works while audio is playing, so
                // playback can be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    playing = !playing;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null if the
                        // stream cannot be opened; null is handled just below.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon follows the toggled flag, while the start or pause below follows
                    // the player's real state.
                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        // Pause logic
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        // Play logic
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion it advances the activity's selected item and resets the
                        // player to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayback(mp);
                            }
                        });
                    }
                } else {
                    // Offline message in the reader's chosen language, with English for any value
                    // other than 1 or 2.
                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1)
                        showMessage(VersePlayerFragment84.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showMessage(VersePlayerFragment84.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VersePlayerFragment84.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle, because an idle, reset player has
                // no track to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // For a 95,450 ms track, 95,450 / 100 gives 954 ms per step, so
                            // progress 50 seeks to 47,700 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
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
        // If the fragment pauses mid-play, the player is reset and the next play prepares it
        // afresh.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayback(mediaPlayer);
    }

    /**
     * Static entry for autoplay. The caller must make sure mediaPlayer is non-null and prepared,
     * because start is called without a check.
     */
    public static void startPlayback() {
        // It toggles the flag rather than setting it, so it assumes playback is currently off.
        playing = !playing;

        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayback(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * The hour part appears only when it is not zero, and minutes are not padded. For example,
     * 3,725,000 ms gives 1 hour, 125,000 / 60,000 = 2 minutes and 5,000 / 1,000 = 5 seconds, so
     * "1:2:05". 75,000 ms gives "1:15".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / 60000);
        int seconds = (int) ((millis % (1000 * 60)) / 1000);

        return (hours > 0 ? hours + ":" : "") +
                minutes + ":" +
                ((seconds < 10 ? "0" : "") + seconds);
    }

    /**
     * The Snackbar is anchored to the fragment's root layout, so the fragment's view must still
     * exist.
     */
    public static void showMessage(VersePlayerFragment84 versePlayerFragment84, String message) {
        Snackbar.make(versePlayerFragment84.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Any failure here is only logged, and playerIdle then stays true. So seeking stays off, and
     * the next play tries to prepare again.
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
    public static void resetPlayback(MediaPlayer mp) {
        // reset returns the player to its idle state. The handler callbacks are removed so the
        // progress loop stops touching the reset player.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The current-time label is reset to zero, matching formatTime's format for 0 ms.
        currentTimeView.setText("0:00");
    }

    /**
     * Sets the progress to position over duration times 100, so 30,000 of 120,000 ms gives 25. It
     * reschedules itself through progressRunnable only while playing, so pausing or finishing ends
     * the loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            // Reports a connection only when the active network is validated. If there is no
            // network, its capabilities are null, and any exception, such as a null context, also
            // gives false.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each run schedules the next one through updateProgress, then shows the current position as
     * text.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
}
