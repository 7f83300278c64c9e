/*
 * Shows verse 51 of chapter eleven in the language chosen in preferences, and plays its audio
 * through one static MediaPlayer. The player, the progress Handler and the views live in static
 * fields, so the static helpers and a later fragment instance act on the same player. The play
 * button creates or re-prepares the player, then starts or pauses it. A self-reposting Runnable
 * moves the SeekBar and time label while audio plays. resetPlayer returns everything to the start
 * and marks the player idle, so the next start must first go through prepareMediaPlayer.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import app.utils.AppUtils;
import androidx.fragment.app.Fragment;

/**
 * The audio source is held in audioUrl, and the layout is filled from the preference keys
 * SelectLanguage, Background, IsNightMode and IsAutoPlay.
 */
public class ChapterVersesFragment301 extends Fragment {

    public TextView sanskritText, englishText;
    /**
     * Views are held in static fields so the static helpers can reach them; each call of onCreateView
     * overwrites them with the newest inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by resetPlayer and false once prepareMediaPlayer succeeds. The click handler uses
     * it to decide whether to load the source again, and the touch handler uses it to refuse
     * seeks.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences prefs;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public final static Handler handler = new Handler();
    /**
     * Final but assigned in the static initializer at the end of the class, so it exists before
     * any instance calls updateProgress.
     */
    public final static Runnable progressUpdater;
    public int orientation;
    /**
     * Flipped on each successful play or pause click and cleared by resetPlayer. It picks the
     * pause or play icon.
     */
    public static boolean isPlayingVerse = false;
    public static CountDownTimer countDownTimer = null;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        setHasOptionsMenu(true);
        // Every later findViewById and showSnackbar call depends on this root view.
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape playTextView is left as it was, possibly null, so every later use of it is
        // guarded by an orientation or null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int getBackground = prefs.getInt("Background", 1);
        // Night mode takes priority over the chosen background. Values 1 to 3 pick their own pair,
        // and any other value, including out-of-range ones, falls to back_4.
        if (prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (getBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (getBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (getBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is a percentage from 0 to 100, which is the scale both updateProgress and the
        // seek calculation use.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/PROJECT_ID.appspot.com/o/ChapterEleven%2F51.mp3?alt=media&token=ACCESS_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int getLanguage = prefs.getInt("SelectLanguage", 1);

        // Languages 1 and 2 share the Devanagari verse and differ only in the translation and the
        // play label. Every other value gets the romanized verse with the English translation.
        // Landscape puts the two half-lines on one line.
        if (getLanguage == 1 || getLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("अर्जुन उवाच |\n" +
                        "दृष्ट्वेदं मानुषं रूपं तव सौम्यं जनार्दन | इदानीमस्मि संवृत्त: सचेता: प्रकृतिं गत: ||५१||");
            } else {
                sanskritText.setText("अर्जुन उवाच |\n" +
                        "दृष्ट्वेदं मानुषं रूपं तव सौम्यं जनार्दन |\n" +
                        "इदानीमस्मि संवृत्त: सचेता: प्रकृतिं गत: ||५१||");
            }
            if (getLanguage == 2) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("अर्जुनाने जेव्हा श्रीकृष्णांना मूळ रुपामध्ये पाहिले तेव्हा तो म्हणाला, हे जनार्दन, हे अतीव सुंदर मनुष्य रूप पाहून मी आता शांतचित्त झालो आहे आणि मी आपल्या पूर्वस्थितीवर आलो आहे.");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("जब अर्जुन ने भगवान कृष्ण को उनके मूल रूप में देखा, तो उन्होंने कहा, हे जनार्दन, यह बहुत सुंदर मानव रूप देखकर, मैं अब शांत हो गया हूं और मैं अपने पूर्वस्थिती में लौट आया हूं।");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("arjuna uvācha\n" +
                        "dṛiṣhṭvedaṁ mānuṣhaṁ rūpaṁ tava saumyaṁ janārdana " +
                        "idānīm asmi saṁvṛittaḥ sa-chetāḥ prakṛitiṁ gataḥ");
            } else {
                sanskritText.setText("arjuna uvācha\n" +
                        "dṛiṣhṭvedaṁ mānuṣhaṁ rūpaṁ tava saumyaṁ janārdana\n" +
                        "idānīm asmi saṁvṛittaḥ sa-chetāḥ prakṛitiṁ gataḥ");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishText.setText("Arjun said: O Shree Krishna, seeing your gentle human form (two-armed), I have regained my composure and my mind is restored to normal.");
        }

        // With no player yet, a ChapterElevenVerse51Timer is built with this fragment and the
        // values 2000 and 500 and started. onPause cancels it through cancelCountDown.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterElevenVerse51Timer(this, 2 * 1000, 500);
            countDownTimer.start();
        }
        // An existing player gets its source loaded again. Autoplay is on by default and starts
        // only when currentVerse is 51.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = prefs.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterElevenActivity.currentVerse == 51) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing when audio is already playing lets the user pause even while offline.
                // Otherwise, with no validated network, only a snackbar in the chosen language is
                // shown.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlayingVerse = !isPlayingVerse;
                    if (mediaPlayer == null) {
                        // create() returns an already prepared player, so only a player left idle
                        // by resetPlayer needs prepareMediaPlayer.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // setDataSource is accepted only in the Idle state, which reset() in
                        // resetPlayer restores.
                        prepareMediaPlayer();
                    }
                    if (mediaPlayer == null) {
                        isPlayingVerse = !isPlayingVerse;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlayingVerse) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The icon was chosen from the toggled flag, but the action here follows the
                    // player's real state. Pausing also removes the pending progress update.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion, MainActivity.selectedItem is advanced and the player is
                        // reset, leaving it idle so the next click prepares it again.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    if (prefs.getInt("SelectLanguage", 1) == 1) {
                        showSnackbar(ChapterVersesFragment301.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (prefs.getInt("SelectLanguage", 1) == 2) {
                        showSnackbar(ChapterVersesFragment301.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment301.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle after reset, because it holds no
                // source then.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division comes first. With a duration of 120000 ms and
                            // progress 40, this gives 1200 × 40 = 48000 ms. With 12345 ms, the
                            // step is 123, so progress 100 reaches only 12300.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the event unconsumed, so the SeekBar still handles the
                // drag and updates its own progress.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing player is reset here. A paused player keeps its position and prepared
        // state across the pause.
        cancelCountDown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * The player must already be prepared, as it is after prepareMediaPlayer in onCreateView. The
     * flag is toggled rather than set, so it reads true only if it was false before the call.
     */
    public static void startPlayback() {
        isPlayingVerse = !isPlayingVerse;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            // The same listener as in the click handler, so a verse started by autoplay also
            // advances selectedItem and resets when it finishes.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    /**
     * Safe to call repeatedly or before any timer exists. The field is not cleared, so a cancelled
     * timer stays referenced.
     */
    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // Method to format time in hours, minutes, seconds
    public static String formatTime(long milliseconds) {
        // Minutes are not zero-padded, only seconds are. For 65000 ms this gives "1:05", and for
        // 3725000 ms it gives hours 1, minutes 62 % 60 = 2, seconds 3725 % 60 = 5, so "1:2:05".
        // Durations under one hour omit the hour part.
        int seconds = (int) (milliseconds / 1000) % 60;
        int minutes = (int) ((milliseconds / (1000 * 60)) % 60);
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        String time = "";
        if (hours > 0) {
            time += hours + ":";
        }
        time += minutes + ":";
        if (seconds < 10) {
            time += "0";
        }
        time += seconds;
        return time;
    }

    // Method to load the verse audio into MediaPlayer
    public static void prepareMediaPlayer() {
        try {
            // This needs a player in the Idle state. A failure is only printed, which leaves
            // playerIdle and the SeekBar unchanged.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Method to reset MediaPlayer
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset() sends the player back to Idle, which is the state setDataSource requires the
        // next time prepareMediaPlayer runs.
        mp.reset();
        playerIdle = true;
        // Removing the pending updater stops the progress loop immediately instead of waiting for
        // its next isPlaying check.
        handler.removeCallbacks(progressUpdater);
        isPlayingVerse = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime(0) would produce: minutes 0 followed by zero-padded seconds.
        currentTimeView.setText("0:00");
    }

    // Method to update SeekBar progress
    public static void updateProgress() {
        // The updater posts itself again only while playing, so the 150 ms loop ends on its own
        // after a pause or completion.
        if (mediaPlayer.isPlaying()) {
            // The float cast avoids integer division. For position 30000 ms of 120000 ms, this is
            // 0.25 × 100 = 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            // Update every 150 millisecond
            handler.postDelayed(progressUpdater, 150);
        }
    }

    // Initialize the Runnable for updating SeekBar progress
    static {
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                // updateProgress runs first and may schedule the next tick. The label is then
                // updated from the position read afterwards, including on the last tick after
                // playback stops.
                updateProgress();
                long currentPosition = mediaPlayer.getCurrentPosition();
                currentTimeView.setText(formatTime(currentPosition));
            }
        };
    }

    /**
     * Static so callers can pass the fragment explicitly, as the click listener does with
     * ChapterVersesFragment301.this.
     */
    public static void showSnackbar(ChapterVersesFragment301 fragment, String message) {
        // This reads fragment.rootView, so it can only be used after onCreateView has inflated the layout.
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;

        try {
            // Any exception in the lookup, such as a null context, is caught, so the method then
            // reports no connection.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork(); // Get the active network
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network); // Get network capabilities

            // getNetworkCapabilities gives null when there is no active network. Requiring
            // VALIDATED means a network that is connected but has not passed the system's internet
            // check counts as offline.
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                // Check if the network has validated internet access
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
