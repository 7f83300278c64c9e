/*
 * Shows one verse as Devanagari or transliteration with a Hindi, Marathi or English rendering
 * chosen from stored preferences, and plays its audio through one static MediaPlayer shared by
 * every instance and the static helpers. onCreateView binds views into static fields and applies
 * the saved background. It then creates an auto-play timer when no player exists, or re-prepares
 * the existing player and may start it. The play button flips isPlaying and pauses or starts the
 * player, while updateSeekBar and progressUpdater move the bar and time label every 150 ms.
 * onPlaybackComplete resets the player to idle, so prepareMedia must run again before the next
 * start.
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
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * The player, its controls and the timer live in static fields so static callbacks can reach them
 * without an instance; each onCreateView overwrites them with the newest views.
 */
public class ChapterVersesFragment23 extends Fragment {
    public TextView sanskritTextView,
            englishTextView;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public int orientation;
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView durationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete after reset and cleared by prepareMedia; while true, the seek
     * listener does nothing and a button press re-prepares before starting.
     */
    private static boolean playerIdle = false;
    /**
     * Tracks the icon state, separately from mediaPlayer.isPlaying(); the button and startPlayback
     * flip it, completion forces it false.
     */
    public static boolean isPlaying = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Bound to the looper of the thread that loads the class; progressUpdater is posted to and
     * removed from it.
     */
    public static final Handler handler = new Handler();
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container,
                false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // In landscape the label is not looked up, so the static field keeps its previous value,
        // possibly null; later uses check orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);

        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Defaults to background 1 when nothing is stored.
        int backIndex = preferences.getInt("Background", 1);

        // Night mode takes precedence over the chosen background; any index other than 1 to 3
        // falls through to back_4.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backIndex == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backIndex == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backIndex == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is a percentage: updateSeekBar writes 0 to 100 and the touch listener maps it
        // back to milliseconds.
        seekBar.setMax(100);


        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F15.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";


        orientation = getResources().getConfiguration().orientation;
        // 1 and 2 show the Devanagari verse, 1 with Hindi text and 2 with Marathi; any other value
        // shows the transliteration with English.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // Landscape keeps the verse on one line; portrait breaks it after the first "|".
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("युञ्जन्नेवं सदात्मानं योगी नियतमानस: | शान्तिं निर्वाणपरमां मत्संस्थामधिगच्छति ||१५||");
            else
                sanskritTextView.setText("युञ्जन्नेवं सदात्मानं योगी नियतमानस: |\n" +
                        "शान्तिं निर्वाणपरमां मत्संस्थामधिगच्छति ||१५||");
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("इस प्रकार शरीर, मन और क्रिया के संयम का लगातार अध्ययन करने से, योगी, जो मन में संयमित हो गया है, भौतिक जीवन की लय द्वारा भगवद-धाम को प्राप्त करता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("याप्रमाणे शरीर, मन आणि क्रिया यांच्या संयमाचा निरंतर अभ्यास करून, मन संयमित झालेला योगी, भौतिक जीवनाचा लय करून भगवद् धामाची प्राप्ती करतो.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("yuñjann evaṁ sadātmānaṁ yogī niyata-mānasaḥ śhantiṁ nirvāṇa-paramāṁ mat-sansthām adhigachchhati");
            else
                sanskritTextView.setText("yuñjann evaṁ sadātmānaṁ yogī niyata-mānasaḥ\n" +
                        "śhantiṁ nirvāṇa-paramāṁ mat-sansthām adhigachchhati");

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishTextView.setText("Thus, constantly keeping the mind absorbed in me, the yogi of disciplined mind attains nirvāṇ, and abides in me in supreme peace.");

        }

        // Start the countdown timer while no player has been created yet
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSixAutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is re-prepared. It starts on its own only when IsAutoPlay (default
        // true) is set and ChapterSixActivity.currentVerse is 15, this fragment's verse.
        if (mediaPlayer != null) {
            // setDataSource is only accepted by a MediaPlayer in its idle state; if it throws,
            // prepareMedia prints the error and the player keeps its current state.
            prepareMedia();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            // IsAutoPlay defaults to true when never stored.
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSixActivity.currentVerse == 15) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, a press still goes through when it would pause a playing track;
                // otherwise a localized message is shown.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped first so the icon below shows the new state; flipped back just below
                    // if no player could be created.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns a prepared player, or null when creation
                        // fails.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    int duration = mediaPlayer.getDuration();
                    durationView.setText(formatTime(duration));

                    if (isPlaying) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Branches on the player's real state: pausing removes the pending progress
                    // update, starting begins the update loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }

                    if (mediaPlayer != null) {
                        // Reattached on each press; on completion it advances
                        // MainActivity.selectedItem, then returns the player to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Same language mapping as the verse text, read again at press time.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    String toastText;
                    if (selectedLanguage == 1) {
                        toastText = "कृपया इंटरनेट से कनेक्ट करें";
                        showMessage(ChapterVersesFragment23.this, toastText);
                    } else if (selectedLanguage == 2) {
                        toastText = "कृपया इंटरनेटशी कनेक्ट व्हा";
                        showMessage(ChapterVersesFragment23.this, toastText);
                    } else {
                        toastText = "Please Connect to Internet..";
                        showMessage(ChapterVersesFragment23.this, toastText);
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Skipped while idle, since a reset player has no duration to map onto.
                if (mediaPlayer != null && !playerIdle) {
                    // Map the 0-100 progress onto the track duration
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a 185,000 ms track gives 1,850 ms per percent, so progress
                            // 40 seeks to 74,000 ms, which formatTime renders from 1 minute and 14
                            // seconds.
                            int duration = mediaPlayer.getDuration() / 100;

                            int newPosition = seekBar.getProgress() * duration;

                            mediaPlayer.seekTo(newPosition);

                            long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentPosition));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, so the thumb still
                // moves.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the auto-play timer if one was created.
        cancelTimer();
        // Stopping through onPlaybackComplete leaves the player idle, so the next start
        // re-prepares it; unlike the completion listener, this path does not increment
        // selectedItem.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }

    /**
     * A single shared instance, so removeCallbacks cancels exactly the posted updates; it reads
     * mediaPlayer, so it must only run while a player exists.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    public static void showMessage(ChapterVersesFragment23 fragment, String message) {
        AppUtils.showMessageInLayout(fragment.rootView,
                R.id.chaptersFragmentLayout,
                message, -1);
    }

    /**
     * Requires a prepared, non-null mediaPlayer; onCreateView calls it only after prepareMedia. It
     * flips isPlaying rather than setting it, so it assumes the flag was false.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);


        mediaPlayer.start();
        updateSeekBar();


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

    /**
     * countDownTimer stays null until onCreateView creates one for a missing player.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Example: 65,000 ms gives 0 hours, 1 minute and 5 seconds; no hour part is added, and seconds
     * under 10 get a "0" prefix so they show as two digits.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) (milliseconds % 3600000 / 60000);
        int seconds = (int) (milliseconds % 60000 / 1000);
        String formattedTime = "";

        if (hours > 0) {
            formattedTime = AppUtils.numberWithSuffix(hours, ":");
        }

        return AppUtils.joinWithNumber(formattedTime, minutes, ":", AppUtils.prefixedNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * prepare() is synchronous and blocks the calling thread until the remote file is ready. On
     * any exception playerIdle stays as it was and the seek bar is not reset.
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    // Updates the progress and reposts itself every 150 ms while audio plays
    public static void updateSeekBar() {
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int totalDuration = mediaPlayer.getDuration();

            // Float division avoids truncating to 0; e.g. 30,000 of 120,000 ms gives 0.25, so
            // progress 25.
            int progress = (int) (((float) currentPosition / totalDuration) * 100);
            seekBar.setProgress(progress);

            // progressUpdater calls back into this method, so the loop stops once the player
            // pauses or the callback is removed.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * True only when the active network reports internet capability; no capabilities or any
     * exception yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
