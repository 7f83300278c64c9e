/*
 * Shows one verse screen: a Sanskrit line, a translation chosen by the saved language setting, and
 * a streaming audio player with a play button, a seek bar and time labels. onCreateView binds the
 * views, applies the saved theme and fills the texts. It then either starts a countdown timer when
 * no player exists yet, or prepares the existing player again and may auto-play it. The player,
 * its views, the playing flag and the idle flag are static, so all instances and the static
 * helpers share one MediaPlayer that outlives a single view. While audio plays, progress runs
 * through a Handler loop of updateProgress and progressRunnable every 150 ms. resetPlayer ends
 * that loop and marks the player idle, so the next play prepares it again.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment191 extends Fragment {
    public View rootView;
    public TextView sanskritText, englishText;

    public ConstraintLayout chapterLayout, playLayout;
    public int orientation;

    /**
     * Static so the static playback helpers can update them; each onCreateView rebinds them to the
     * newly inflated views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    /**
     * Shared by all instances; stays null until a play tap creates it successfully or other code
     * assigns it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer after reset() returns the player to its idle state, and cleared by
     * preparePlayer. While it is true, a play tap prepares the player again and seek touches are
     * ignored.
     */
    private static boolean playerIdle = false;

    public static String audioUrl;

    public static SharedPreferences preferences;


    /**
     * Created without a looper argument, so it is bound to the looper of the thread that first
     * loads this class.
     */
    public static final Handler handler = new Handler();

    /**
     * Each run refreshes the bar through updateProgress, which posts this runnable again only
     * while audio plays, and then shows the elapsed time.
     */
    public static final Runnable progressRunnable = new Runnable()
    {
        @Override
        public void run() {
            updateProgress();
            long current = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(current));
        }
    };

    /**
     * Tracks whether the UI shows the pause state; the play tap and startPlayback toggle it, and
     * resetPlayer forces it to false.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    public static void showSnackbar(ChapterVersesFragment191 fragment, String message) {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The play caption is looked up only outside landscape, so later uses check the
        // orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);

        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // The background choice defaults to 1, and any value other than 1 to 3 falls to the fourth
        // theme; night mode overrides all of them.
        int customBackground = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (customBackground == 1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (customBackground == 2) {
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (customBackground == 3) {
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent, matching the scale used by updateProgress and the seek
        // handler.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThirteen%2F25.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int selectedLang = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 show the verse in Devanagari, each with its own translation; any other
        // value shows the transliteration and English. Landscape puts each verse on one line,
        // while portrait breaks it in two.
        if (selectedLang == 1 || selectedLang == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("ध्यानेनात्मनि पश्यन्ति केचिदात्मानमात्मना | अन्ये साङ् ख्येन योगेन कर्मयोगेन चापरे ||२५||");
            }
            else {
                sanskritText.setText("ध्यानेनात्मनि पश्यन्ति केचिदात्मानमात्मना |\nअन्ये साङ् ख्येन योगेन कर्मयोगेन चापरे ||२५||");
            }
            if (selectedLang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("कुछ लोग ध्यान के माध्यम से अपने दिल के भीतर परमात्माको देखने की कोशिश करते हैं, दूसरे इसे ज्ञान के माध्यम से करते हैं और कुछ अन्य इसे निश्काम कर्म के माध्यम से करते हैं।");
            }
            else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("काहीजण परमात्म्याची अनुभूती आपल्या अंतरात ध्यानाद्वारे, इतर काहीजण ज्ञानाच्या अनुशीलाद्वारे आणि अन्य काहीजण निष्काम कर्माद्वारे करतात. ");
            }
        }
        else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("dhyānenātmani paśhyanti kechid ātmānam ātmanā anye sānkhyena yogena karma-yogena chāpare");
            }
            else {
                sanskritText.setText("dhyānenātmani paśhyanti kechid ātmānam ātmanā\nanye sānkhyena yogena karma-yogena chāpare");
            }
            englishText.setText("Some try to perceive the Supreme Soul within their hearts through meditation, and others try to do so through the cultivation of knowledge, while still others strive to attain that realization by the path of action.");
        }

        // With no player yet, a countdown of 2000 ms that ticks every 500 ms is started with this
        // fragment; onPause cancels it through cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThirteenAutoPlayTimer25(this, 2000, 500);
            countDownTimer.start();
        }

        if (mediaPlayer != null) {

            // An existing player is given its source and prepared again before its duration is
            // shown; preparePlayer prints and swallows any failure.
            preparePlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            // Auto-play defaults to on, and applies only when ChapterThirteenActivity.currentVerse
            // is 25.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterThirteenActivity.currentVerse == 25) {

                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback needs validated internet access. Otherwise a message in the selected
                // language is shown and nothing else changes unless the tap pauses a playing verse.
                if (!isConnected(getContext()) && !(mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The language is read again at tap time, so the message follows the current
                    // setting.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1)
                        showSnackbar(ChapterVersesFragment191.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showSnackbar(ChapterVersesFragment191.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(ChapterVersesFragment191.this, "Please Connect to Internet..");

                    return;
                }


                // The flag flips first so the icon below matches the new state; if no player can
                // be created, it flips back and nothing else happens.
                playing = !playing;

                if (mediaPlayer == null) {
                    // MediaPlayer.create returns a player that is already prepared, or null when
                    // the stream cannot be opened.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                }
                else if (playerIdle) {
                    preparePlayer();
                }

                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                // playText may be null when this view came from a landscape layout, which is why
                // it is checked.
                if (playing) {
                    if (playText != null)
                        playText.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                }
                else {
                    if (playText != null)
                        playText.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // The real player follows its own state, not the flag: a playing player pauses and
                // stops the progress loop, and any other player starts and begins the loop.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // On completion, MainActivity.selectedItem moves forward by one and the player
                    // is reset to idle, so the next tap prepares it again.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem += 1;
                            resetPlayer(mp);

                        }
                    });
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a 180000 ms track at progress 50 gives 1800 * 50 = 90000
                            // ms. The duration is divided before multiplying, so the result is
                            // always a whole multiple of duration / 100.
                            int playPos = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPos);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch and move its thumb itself.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Expects mediaPlayer to be prepared and the views to be bound. It flips the playing flag,
     * shows the pause icon, starts the audio, begins the progress loop and installs the same
     * completion handling as the tap.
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
                    MainActivity.selectedItem += 1;
                    resetPlayer(mp);

                }
            });
        }

    }

    /**
     * Does nothing when no timer has been created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Hours appear only when nonzero, minutes are not padded and seconds are padded to two digits.
     * For example, 65000 ms gives "1:05", and 3725000 ms is 1 h, 2 min and 5 s, giving "1:2:05".
     */
    public static String formatTime(long milliSeconds) {
        int hours = (int) (milliSeconds / (1000 * 60 * 60));
        int minutes = (int) ((milliSeconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliSeconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        String text = "";

        if (hours > 0) text = hours + ":";

        String minutesText = minutes + ":";

        String secondsText = "";
        if (seconds < 10) secondsText = secondsText + "0";
        secondsText = secondsText + seconds;
        text += "" + minutesText + secondsText;

        return text;
    }

    /**
     * Sets the source to audioUrl and prepares it synchronously, so the calling thread waits while
     * the stream opens. On success the player leaves idle and the bar returns to 0; any exception
     * is printed and leaves playerIdle unchanged.
     */
    public static void preparePlayer() {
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
    public static void resetPlayer(MediaPlayer mp) {
        // reset() returns the player to the idle state, so the flag is set to make the next play
        // tap call preparePlayer. The pending progress callback is removed so the loop stops at
        // once.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // Runs only while audio plays, so the loop ends by itself after a pause or completion.
        // Example: position 30000 of 120000 ms gives progress 25. Each call posts progressRunnable
        // 150 ms later, and that runnable calls back here.
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);

            handler.postDelayed(progressRunnable, 150);
        }
    }

    // True only when the active network has validated internet access
    public boolean isConnected(Context context) {
        // With no active network the capabilities come back null and the result stays false; any
        // exception is printed and also leaves it false.
        boolean isInternetConnected = false;
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isInternetConnected = true;
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return isInternetConnected;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pending countdown is cancelled, and a playing player is reset to idle so the audio
        // stops when the screen pauses; a paused player is kept as it is.
        cancelTimer();

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }
}
