/*
 * Shows one verse with its translation and a play bar for its audio, all kept in static fields so
 * the static playback helpers and a countdown timer can drive the same player and views.
 * onCreateView fills the texts from the SelectLanguage setting and paints the background. It
 * either re-prepares an existing player or starts a two-second ChapterTenAutoPlayTimer10 to build
 * one. The play button toggles playback and the touched seek bar seeks. updateProgress and
 * progressUpdater repost each other every 150 ms while audio plays. resetPlayback returns
 * everything to the stopped state, and onPause uses it to silence the verse.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;
import android.content.res.Configuration;

public class VersePlayerFragment115 extends Fragment {

    /**
     * Holds the progress loop; removeCallbacks on this handler with progressUpdater is what stops
     * that loop.
     */
    public static final Handler handler = new Handler();
    // Keeps the seek bar and the current time in step while the verse plays
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress reposts this runnable only while the player is playing, so the loop
            // ends by itself after a pause or stop.
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * These views are static so the static helpers and the timer can reach them; every
     * onCreateView overwrites them with the newest layout's views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayback after the player is reset; the button then calls prepareAudio before
     * playing, and seek touches are ignored while it is true.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Flipped on each accepted press and by startAutoPlay, cleared by resetPlayback; it decides
     * which button icon is shown.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;
    public View fragmentView;
    public int orientation;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public TextView sanskritTextView, englishTextView;

    /**
     * Anchors on chaptersFragmentLayout inside fragmentView, so it works only after onCreateView
     * has inflated that view.
     */
    public static void showSnackbar(VersePlayerFragment115 fragment, String message) {
        Snackbar.make(fragment.fragmentView.findViewById(R.id.chaptersFragmentLayout), message, BaseTransientBottomBar.LENGTH_SHORT).show();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        fragmentView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView = fragmentView.findViewById(R.id.sanskritVerseText);
        englishTextView = fragmentView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // In landscape playTextView is not looked up, so the static field keeps whatever an
        // earlier view left, possibly null; later uses check for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = fragmentView.findViewById(R.id.playTextView);

        currentTimeView = fragmentView.findViewById(R.id.currentTime);
        totalDurationView = fragmentView.findViewById(R.id.totalDuration);
        playSeekBar = fragmentView.findViewById(R.id.playSeekBar);
        playVerseButton = fragmentView.findViewById(R.id.playVerseButton);
        playVerseLayout = fragmentView.findViewById(R.id.playVerseLayout);
        playVerseLayout = fragmentView.findViewById(R.id.playVerseLayout);
        chaptersLayout = fragmentView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",
                Context.MODE_PRIVATE);

        // Night mode wins over the Background number; values 1 to 3 pick their own drawable and
        // player colour, and any other value, say 7, falls to back_4 with playerColorFour.
        int backgroundNumber = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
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

        // With a maximum of 100 the bar's progress is a percentage, which updateProgress and the
        // seek handler both rely on.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F6.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 show Devanagari text in two languages, and any other value shows the
        // romanized verse with an English translation.
        switch (preferences.getInt("SelectLanguage", 1)) {
            case 1:
            case 2:
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    if (preferences.getInt("SelectLanguage", 1) == 1)
                        playTextView.setText("इस श्लोक को सुनें");
                    else
                        playTextView.setText("हा श्लोक ऐका");
                }
                // Landscape keeps both half-lines on one row separated by a space; portrait breaks
                // them with a newline.
                sanskritTextView.setText(orientation == Configuration.ORIENTATION_LANDSCAPE ? "महर्षय: सप्त पूर्वे चत्वारो मनवस्तथा | मद्भावा मानसा जाता येषां लोक इमा: प्रजा: ||६||" : "महर्षय: सप्त पूर्वे चत्वारो मनवस्तथा |\nमद्भावा मानसा जाता येषां लोक इमा: प्रजा: ||६||");
                if (preferences.getInt("SelectLanguage", 1) == 1)
                    englishTextView.setText("सप्तऋषियों और उनसे पहले के चार महर्षियों, साथ ही मनु का निर्माण मेरे मन से होता है, अर्थात वे मुझसे उत्पन्न होते हैं, और विभिन्न लोकों पर रहने वाले सभी जीवित प्राणी उनसे उत्पन्न होते हैं।");
                else
                    englishTextView.setText("सप्तऋषीगण आणि त्यांच्या पूर्वीचे चार महर्षी तसेच मनू माझ्या मनापासून निर्माण होतात, म्हणजे माझ्यापासुन उत्पन्न होतात आणि विविध लोकांवरील निवास करणारे सर्व जीव त्यांच्यापासून उत्पन्न होतात.    ");
                break;
            default:
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("Play This Verse");
                }
                sanskritTextView.setText(orientation == Configuration.ORIENTATION_LANDSCAPE ? "maharṣhayaḥ sapta pūrve chatvāro manavas tathā mad-bhāvā mānasā jātā yeṣhāṁ loka imāḥ prajāḥ" : "maharṣhayaḥ sapta pūrve chatvāro manavas tathā\nmad-bhāvā mānasā jātā yeṣhāṁ loka imāḥ prajāḥ");
                englishTextView.setText("The seven great Sages, the four great Saints before them, and the fourteen Manus, are all born from my mind. From them, all the people in the world have descended.");
                break;
        }


        // With no player yet, creation is left to the countdown timer, which onPause cancels if the
        // screen goes away first.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTenAutoPlayTimer10(this, 2000, 500);
            countDownTimer.start();
        }

        // A player surviving from an earlier view is prepared again; it then starts at once when
        // auto-play is on and ChapterTenActivity.currentVerse is 6.
        if (mediaPlayer != null) {

            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true))

                if (ChapterTenActivity.currentVerse == 6)
                    startAutoPlay();
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press goes ahead when the network check passes or audio is already playing, so
                // pausing still works offline; otherwise a snackbar in the chosen language asks
                // for a connection.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists; if creation fails below, it is
                    // flipped back so the icon state stays as it was.
                    playing = !playing;

                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes the pending progress update first; starting calls
                    // updateProgress, which begins the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {

                        // At the end of the track, MainActivity.selectedItem is moved on and the
                        // player is reset, so the next press prepares the audio afresh.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayback(mp);
                            }
                        });
                    }
                } else {
                    switch (preferences.getInt("SelectLanguage", 1)) {
                        case 1:
                            showSnackbar(VersePlayerFragment115.this, "कृपया इंटरनेट से कनेक्ट करें");
                            break;
                        case 2:
                            showSnackbar(VersePlayerFragment115.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                            break;
                        default:
                            showSnackbar(VersePlayerFragment115.this, "Please Connect to Internet..");
                            break;
                    }
                }
            }
        });


        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false below lets the SeekBar handle the touch itself and move its
                // thumb; the seek is only scheduled here.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The seek bar runs from 0 to 100, so each step is one hundredth of the track
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });

        return fragmentView;
    }


    /**
     * Cancelling the timer stops it from creating or starting a player after the screen is gone;
     * audio that is playing is reset, which also marks the player idle.
     */
    @Override
    public void onPause() {
        super.onPause();

        cancelCountDown();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayback(mediaPlayer);
            }
        }
    }

    /**
     * Performs the same UI switch as a play press but skips the network check and player creation,
     * so callers must make sure mediaPlayer exists; playing is toggled, which assumes it was
     * false.
     */
    public static void startAutoPlay() {
        playing = !playing;

        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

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

    public static void cancelCountDown() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Hours appear only when non-zero and minutes are never padded: 65000 ms gives "1:05", and
     * 3725000 ms gives 1 h, 2 min, 5 s, that is "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        String formattedTime = "";

        if (hours > 0) {
            formattedTime += hours + ":";
        }

        formattedTime += minutes + ":";

        if (seconds < 10) {
            formattedTime += "0";
        }

        formattedTime += seconds;

        return formattedTime;
    }

    /**
     * prepare() is synchronous and blocks until the stream is ready; any exception is printed and
     * swallowed, leaving playerIdle unchanged and the seek bar untouched.
     */
    public static void prepareAudio() {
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
    public static void resetPlayback(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position over duration scaled to 0–100: 30000 ms into a 120000 ms track gives 0.25 ×
            // 100 = 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            // The 150 ms repost keeps the loop going only while audio plays; once playback stops,
            // the next call posts nothing.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Reports true only when the active network has the validated capability; no active network
     * (null capabilities) or any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                isAvailable = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }
}
