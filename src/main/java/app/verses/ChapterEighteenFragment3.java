/*
 * Shows one verse of chapter eighteen in the text chosen by stored preferences and streams its
 * recitation through a single MediaPlayer kept in static fields. onCreateView styles the layout
 * and fills the texts. It then either starts a delayed timer that builds the player or, when a
 * player already exists, prepares it and may auto-play; after that, the play button and seek bar
 * drive the same player. Views, player, preferences and the playing and idle flags are static, so
 * every instance and the timer share them, and the static helpers assume onCreateView has already
 * bound the views. Progress loops through updateProgress and progressRunnable on one Handler until
 * playback stops or resetPlayer removes the callbacks.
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

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterEighteenFragment3 extends Fragment {

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public TextView sanskritText, englishText;
    public int orientation;

    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer after reset() returns the player to its idle state, and cleared by
     * prepareAudio. While it is true, the next play click prepares the source again and seek
     * touches are ignored.
     */
    private static boolean playerIdle = false;

    public static final Handler handler = new Handler();

    public static SharedPreferences preferences;

    public View rootView;

    /**
     * Each run refreshes the time text and, through updateProgress, posts itself again 150 ms
     * later while audio plays, so the bar and time update about six times a second.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    public ConstraintLayout chaptersLayout, playVerseLayout;

    public static String audioUrl;
    public static CountDownTimer countDownTimer = null;

    /**
     * Flipped with ^= on each play or pause and used only to pick the button icon and label
     * visibility; whether to pause or start follows mediaPlayer.isPlaying() instead.
     */
    public static boolean playing = false;

    public static void showMessage(ChapterEighteenFragment3 fragment, String message) {
        AppUtils.showLayoutMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {

        setHasOptionsMenu(true);

        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation   = getResources().getConfiguration().orientation;

        if(orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Kept in a static field so the static helpers and the auto-play timer read the same
        // settings as this view.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int backgroundNumber = preferences.getInt("Background", 1);
        boolean mode = preferences.getBoolean("IsNightMode", false);

        // Night mode wins over the chosen background, and any background number other than 1, 2 or
        // 3 falls to the fourth set.
        if (mode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundNumber == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundNumber == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundNumber == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is held as a percentage from 0 to 100; the seek listener and updateProgress
        // convert between it and milliseconds.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F57.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation   = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage",1);

        // Languages 1 and 2 show the Devanagari verse and differ only in label and translation,
        // while any other value shows the transliteration and English. Landscape keeps the verse
        // on one line and portrait splits it with a newline.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("चेतसा सर्वकर्माणि मयि सन्न्यस्य मत्पर: | बुद्धियोगमुपाश्रित्य मच्चित्त: सततं भव ||५७||");
            else
                sanskritText.setText("चेतसा सर्वकर्माणि मयि सन्न्यस्य मत्पर: |\nबुद्धियोगमुपाश्रित्य मच्चित्त: सततं भव ||५७||");

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                englishText.setText("सभी कर्मों में मेरी शरण लो और मेरे संरक्षण में हमेशा कर्म करो। ऐसे भक्ति योग में, पूरी तरह से मेरी भावनाओं में युक्त हो जाओ।");
            }
            else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");

                englishText.setText("सर्व कर्मांमध्ये माझाच आश्रय घे आणि सदैव माझ्या संरक्षणाखाली कर्म कर. अशा भक्तीयोगामध्ये, पूर्णतया माझ्या भावनेने युक्त हो.");
            }

        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("chetasā sarva-karmāṇi mayi sannyasya mat-paraḥ buddhi-yogam upāśhritya mach-chittaḥ satataṁ bhava");
            else
                sanskritText.setText("chetasā sarva-karmāṇi mayi sannyasya mat-paraḥ\nbuddhi-yogam upāśhritya mach-chittaḥ satataṁ bhava");

            englishText.setText("Dedicate your every activity to me, making me your supreme goal. Taking shelter of the Yog of the intellect, keep your consciousness absorbed in me always.");
        }

        // With no player yet, creation and any auto-play are deferred 2 seconds to the timer,
        // which can be cancelled in onPause.
        if (mediaPlayer == null) {
            // delay before creating the player and auto playing the audio
            countDownTimer = new VerseAutoPlayTimer4(this, 2000L, 500L);

            countDownTimer.start();
        }

        // A player left over from an earlier instance is prepared again here. Auto-play then also
        // needs the setting, which defaults to on, and globalVerse 57.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 57)
                autoPlay();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click acts when a network is available, or without one when audio is already
                // playing, so that pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped before the player exists so that the icon matches the intended
                    // state. If creation returns null, the flip is undone and nothing else
                    // changes.
                    playing ^= true;

                    // The first click builds the player from audioUrl, and a player left idle by
                    // resetPlayer is prepared again before use.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                        if (mediaPlayer == null) {
                            playing ^= true;
                            return;
                        }
                    } else if (playerIdle)
                        prepareAudio();

                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if(playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);

                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);

                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing also removes the pending progress update so the bar stops moving,
                    // and starting begins the update loop again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on every click. On completion it increments
                        // MainActivity.selectedItem and resets the player, leaving it idle for the
                        // next click.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    int language = preferences.getInt("SelectLanguage",1);

                    if(language == 1)
                        showMessage(ChapterEighteenFragment3.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if(language == 2)
                        showMessage(ChapterEighteenFragment3.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterEighteenFragment3.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are ignored until a prepared player exists. Returning false lets the bar
                // still handle the drag itself.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) view;

                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The integer division comes first: a 185,000 ms track at progress 40
                            // gives 1,850 * 40 = 74,000 ms, so up to 99 ms of the duration is
                            // dropped.
                            int playPositionInMilliseconds = mediaPlayer.getDuration() / 100 * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMilliseconds);

                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                return false;
            }
        });

        return rootView;
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer player) {
        player.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;

        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Starts playback as if the play button were pressed, but without the network check. It needs
     * mediaPlayer prepared and the views bound, and it flips the shared playing flag, which marks
     * playback as started only when the flag was false.
     */
    public static void autoPlay() {
        playing ^= true;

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
                    resetPlayer(mp);
                }
            });
        }
    }

    public static void updateProgress() {
        // A trace: 46,250 ms of 185,000 ms gives 25.0, so the bar shows 25 and progressRunnable is
        // queued for 150 ms later. Once playback stops, no further post is made and the loop ends.
        if (mediaPlayer.isPlaying()) {
            float progressPercentage = (float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progressPercentage);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Hours appear only when nonzero, minutes are not padded, and seconds always take two digits.
     * For example, 65,000 ms gives 1:05 and 3,725,000 ms gives 1:2:05.
     */
    public static String formatTime(long milliseconds) {
        String timerString = "";

        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        if (hours > 0)
            timerString += hours + ":";

        timerString += minutes + ":";

        if (seconds < 10)
            timerString += "0";

        timerString += seconds;

        return timerString;
    }

    /**
     * Any failure is only printed, so the player may stay unprepared with the seek bar left as it
     * was.
     */
    public static void prepareAudio() {
        try {
            // The shared audioUrl is set as the source and prepare() runs synchronously on the
            // calling thread. The player is marked non-idle and the bar cleared only when both
            // calls succeed.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the pending auto-play timer, if one was created, so that it cannot build or start the
     * player later.
     */
    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Checks only that the active network reports the internet capability. No active network, or
     * any exception (including from a null context), yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The timer is cancelled first so that a delayed auto-play cannot start after the fragment
        // leaves. Only a playing player is reset; a paused one is left as it is.
        cancelTimer();

        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayer(mediaPlayer);
    }

}
