/*
 * Shows one verse in the chosen language, themes the screen, and plays the verse audio with a
 * play/pause button, a seek bar and elapsed and total time labels. The player, its views, the
 * progress handler and the timer are static, so every instance shares one player and each
 * onCreateView rebinds the views to the newest layout. Playback starts from a button tap, from
 * startPlayback when auto-play applies, and ends in onPlaybackCompleted, which resets the player
 * and marks it idle. The player must then go through prepareMedia before it can start again, while
 * updateProgress and progressUpdater repost each other every 150 ms until playback stops.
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
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment80 extends Fragment {

    public View rootView;
    public TextView sanskritTextView,englishTextView;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout mainLayout;
    public static String audioUrl;
    /**
     * Opened in onCreateView and read later by the click handler to pick the snackbar language.
     */
    public static SharedPreferences preferences;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackCompleted has reset the player, which then needs a new data source and
     * prepare before start; the seek bar ignores touches while it is true.
     */
    private static boolean playerIdle = false;
    public int orientation;

    public final static Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again only while audio is playing,
     * so the loop ends on its own after a pause or reset.
     */
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        // The text prompt is looked up only outside landscape, which is why later uses of
        // playTextView check orientation or null first.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        mainLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",
                Context.MODE_PRIVATE);
        final int themeStyle = preferences.getInt("Background", 1);

        // Night mode takes precedence over the stored background choice; stored values 1 to 3 pick
        // their own pair, and any other value falls through to the fourth.
        if (preferences.getBoolean("IsNightMode", false)) {
            mainLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (themeStyle == 1) {
                mainLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (themeStyle == 2) {
                mainLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (themeStyle == 3) {
                mainLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                mainLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // With a maximum of 100, progress is a percentage of the track, which both updateProgress
        // and the seek handler assume.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterThree%2F21.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);
        // Settings 1 and 2 share the same verse text and differ only in prompt and translation;
        // any other value gets the Latin transliteration and the English translation. Landscape
        // keeps each verse on one line, portrait splits it with a newline.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("यद्यदाचरति श्रेष्ठस्तत्तदेवेतरो जन: | स यत्प्रमाणं कुरुते लोकस्तदनुवर्तते ||२१||");
            else
                sanskritTextView.setText("यद्यदाचरति श्रेष्ठस्तत्तदेवेतरो जन: |\nस यत्प्रमाणं कुरुते लोकस्तदनुवर्तते ||२१||");

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                englishTextView.setText("आम आदमी इस बात का अनुसरण करता है कि महान व्यक्ति क्या करता है; पूरी दुनिया उनके द्वारा किए गए आदर्शों के अनुसार काम करती है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");

                englishTextView.setText("श्रेष्ठ व्यक्ती जे जे करते त्याचे अनुसरण सामान्यजन करतात; आपल्या अनुसरणीय कृत्यांनी ती जे जे आदर्श घालून देते त्यानुसार सारे जग कार्य करते.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("yad yad ācharati śreṣhṭhas tat tad evetaro janaḥ sa yat pramāṇaṁ kurute lokas tad anuvartate");
            else
                sanskritTextView.setText("yad yad ācharati śreṣhṭhas tat tad evetaro janaḥ\nsa yat pramāṇaṁ kurute lokas tad anuvartate");

            englishTextView.setText("Whatever actions great persons perform, common people follow. Whatever standards they set, all the world pursues.");
        }
        // With no player yet, the timer is started with a 2000 ms length and a 500 ms tick;
        // onPause and cancelTimer can stop it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThreeVerse21AutoPlayTimer(ChapterVersesFragment80.this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is expected to be in the reset state left by onPlaybackCompleted;
        // auto-play then runs only when the preference is on (default true) and the activity is on
        // page 21.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterThreeActivity.currentPage == 21)
                startPlayback();
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going ahead while audio is playing lets a pause work without a network;
                // otherwise a validated connection is needed because the audio is streamed from a
                // URL.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player exists, so a null result from
                    // MediaPlayer.create flips it back and leaves the button untouched.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The icon was already switched from the flag, and the actual pause or start
                    // follows from the player's own state; pausing also removes the pending
                    // progress update.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();

                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // The listener is set on every tap; completion advances
                    // MainActivity.selectedItem and then resets the player and controls.
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mp);
                            }
                        });

                } else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1)
                        showSnackbar(ChapterVersesFragment80.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showSnackbar(ChapterVersesFragment80.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(ChapterVersesFragment80.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Touches are ignored while the player is missing or reset, and the listener
                // returns false so the bar still handles the drag itself.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 before multiplying, so for a 95,000 ms
                            // track at 40 percent the seek goes to 950 × 40 = 38,000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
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
     * Callers must ensure mediaPlayer is already prepared; this toggles the flag, shows the pause
     * icon, starts audio and begins the progress loop.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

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
     * Only cancels; the field keeps the timer, so a later call cancels the same object again.
     */
    public static void cancelTimer() {
        if (ChapterVersesFragment80.countDownTimer != null)
            countDownTimer.cancel();
    }

    public static void showSnackbar(ChapterVersesFragment80 chapterVersesFragment80, String text) {
        // -1 is the short snackbar duration
        AppUtils.showMessage(chapterVersesFragment80.rootView,
                R.id.chaptersFragmentLayout, text, Snackbar.LENGTH_SHORT);
    }

    /**
     * Returns true only when the active network reports a validated connection; no active network
     * gives null capabilities and false, and any exception is printed and also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean hasInternet = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities != null) {
                hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasInternet;

    }

    /**
     * Splits milliseconds into hours, minutes and seconds: 125,000 ms gives 0, 2 and 5, and the
     * seconds are padded to "05". Hours appear only when above zero, so 3,725,000 ms adds a
     * leading 1 and colon; minutes are never padded.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String timer = "";
        if (hours > 0)
            timer = AppUtils.intThenString(hours, ":");
        timer = AppUtils.concat(timer, minutes, ":",
                AppUtils.stringThenInt(seconds < 10 ? "0" : "", seconds));
        return timer;
    }

    /**
     * Loads the URL into the shared player and prepares it synchronously; on success the player
     * leaves the idle state and the bar returns to zero, while any exception is printed and leaves
     * playerIdle unchanged.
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
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Progress is the position as a fraction of duration times 100, so 30,000 ms of 120,000 ms
     * gives 25; nothing is posted when the player is not playing.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100F);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
