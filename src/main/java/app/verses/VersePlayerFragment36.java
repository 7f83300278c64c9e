/*
 * Shows one verse of chapter six in Sanskrit with a translation picked by the saved language,
 * tints the layout by the night-mode and wallpaper settings, and plays the verse's audio from a
 * remote URL with a seek bar and elapsed and total times. The player, views and flags are static
 * so the static playback methods and outside timers can drive them. Play or autoPlay starts the
 * player and the progress loop, onPlaybackComplete resets it and marks it idle, and prepareTrack
 * reloads the track before the next start. onCreateView either starts a countdown when no player
 * exists or reuses the existing one.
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
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment36 extends Fragment {
    public static SharedPreferences preferences;
    public TextView sanskritText, englishText;
    /**
     * Countdown that onCreateView starts when no player exists; onPause stops it through
     * cancelTimer.
     */
    public static CountDownTimer timer = null;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public View rootView;
    public int orientation;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    public final static Handler handler = new Handler();
    /**
     * Shared by every instance and by outside timers; after onPlaybackComplete it stays allocated
     * but reset, which playerIdle records.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True once a reset has left the player with no data source; prepareTrack clears it, and both
     * the play button and the seek listener check it.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    /**
     * The state the button shows, flipped on each press; it can differ from
     * mediaPlayer.isPlaying() and is forced to false on completion.
     */
    public static boolean isPlaying = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // playTextView is looked up only outside landscape; the text setters below guard on
        // orientation and the playback paths null-check it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides the wallpaper choice; the wallpaper defaults to 1, and any value
        // other than 1, 2 or 3 falls to the fourth background.
        int chosenWallpaper = preferences.getInt("Background", 1);
        boolean isNightModeOn = preferences.getBoolean("IsNightMode", false);
        if (isNightModeOn) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (chosenWallpaper == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (chosenWallpaper == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (chosenWallpaper == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is a percentage: updateProgress writes 0 to 100, and the seek listener scales
        // it by a hundredth of the duration.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/PROJECT_ID.appspot.com/o/ChapterSix%2F26.mp3?alt=media&token=DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Language 1 (the default) and 2 share the Devanagari verse and differ only in label and
        // translation; any other value shows the romanized verse with English text. Landscape
        // keeps the verse on one line, while portrait breaks it after the first half.
        int requiredLanguage = preferences.getInt("SelectLanguage", 1);
        if (requiredLanguage == 1 || requiredLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("यतो यतो निश्चरति मनश्चञ्चलमस्थिरम् | ततस्ततो नियम्यैतदात्मन्येव वशं नयेत् ||२६||");
            else
                sanskritText.setText("यतो यतो निश्चरति मनश्चञ्चलमस्थिरम् |\n" +
                        "ततस्ततो नियम्यैतदात्मन्येव वशं नयेत् ||२६||");
            if (requiredLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("जहाँ भी मन अपने चंचल और अस्थिर स्वभाव के कारण भटकता है, मनुष्य को उसे खींचकर आत्मा के नियंत्रण में लाना चाहिए।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("आपल्या चंचल आणि अस्थिर स्वभावामुळे मन जेथे जेथे भरकटते तेथून मनुष्याने ते खेचून घ्यावे आणि आत्म्याच्या नियंत्रणात आणावे.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("yato yato niśhcharati manaśh chañchalam asthiram " +
                        "tatas tato niyamyaitad ātmanyeva vaśhaṁ nayet");
            else
                sanskritText.setText("yato yato niśhcharati manaśh chañchalam asthiram\n" +
                        "tatas tato niyamyaitad ātmanyeva vaśhaṁ nayet");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            englishText.setText("Whenever and wherever the restless and unsteady mind wanders, one should bring it back and continually focus it on God.");
        }

        if (mediaPlayer == null) {
            // With no player yet, this fragment is handed to a ChapterSixPartVersesTimer that runs
            // for 2000 ms with 500 ms ticks.
            timer = new ChapterSixPartVersesTimer(VersePlayerFragment36.this, 2000, 500);
            timer.start();
        }

        // A player left from an earlier view is reloaded with this verse's track and its length is
        // shown; autoplay runs only when it is enabled (default true) and
        // ChapterSixActivity.currentVerse is 26.
        if (mediaPlayer != null) {
            prepareTrack();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlayOn = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlayOn && ChapterSixActivity.currentVerse == 26)
                autoPlay();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Presses also work offline while audio is playing, so a playing track can always
                // be paused; otherwise a snackbar in the saved language asks for a connection.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // isPlaying is flipped first and flipped back below if MediaPlayer.create
                    // returns null, which leaves the button state unchanged.
                    isPlaying = !isPlaying;

                    // A reset player, marked by playerIdle, needs its source set and prepared
                    // again before start.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) prepareTrack();

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon follows the intended state, while the branch below follows the
                    // player's real state; pausing also drops the queued progress update so the
                    // loop stops.
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Attached again on every press; when the track ends it advances
                        // MainActivity.selectedItem, then resets the player and the controls
                        // through onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }

                } else {
                    int requiredLanguage = preferences.getInt("SelectLanguage", 1);
                    if (requiredLanguage == 1)
                        showSnackbar(VersePlayerFragment36.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (requiredLanguage == 2)
                        showSnackbar(VersePlayerFragment36.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(VersePlayerFragment36.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // No seek happens while idle, because a reset player has no track to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer math: a 65,432 ms track gives 654 ms per percent, so
                            // progress 50 seeks to 32,700 ms and progress 100 reaches 65,400 ms.
                            int playPos = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPos);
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

    public static void showSnackbar(VersePlayerFragment36 versePlayerFragment, String messageToDisplay) {
        AppUtils.showSnackbar(versePlayerFragment.rootView, R.id.chaptersFragmentLayout, messageToDisplay, Snackbar.LENGTH_SHORT);
    }

    /**
     * Precondition: mediaPlayer must be non-null and prepared, since start runs before the null
     * check. It flips isPlaying rather than setting it, so it expects false on entry, and it
     * attaches the same completion listener as the play button.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying;

        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancelling keeps the countdown from firing after the fragment leaves the screen; a
        // playing track is then reset as if it had ended, though selectedItem is not advanced.
        cancelTimer();

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    public static void cancelTimer() {
        if (timer != null)
            timer.cancel();
    }

    /**
     * Splits milliseconds into parts: 3,723,000 ms gives 1 hour, 2 minutes and 3 seconds. Hours
     * are included only above zero, and seconds under 10 get a leading "0", so 65,000 ms yields 1
     * minute and "05".
     */
    public static String formatTime(long duration) {
        int hours = (int) (duration / (1000 * 60 * 60));
        int minutes = (int) (duration % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((duration % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        return AppUtils.joinParts(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "", minutes, ":",
                AppUtils.textWithNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Exceptions are printed and swallowed, so on failure the player keeps its previous state
     * while the seek bar stays as it was.
     */
    public static void prepareTrack() {
        try {
            // setDataSource works only on an idle player, which holds after onPlaybackComplete's
            // reset; prepare blocks while the remote file loads.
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
        // reset returns the player to idle with no source, hence playerIdle and the reload through
        // prepareTrack on the next play.
        mp.reset();
        playerIdle = true;
        // Removing queued progressUpdater posts ends the 150 ms refresh loop.
        handler.removeCallbacks(progressUpdater);

        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress queues the next run, so the loop continues while the player plays and
            // ends once it stops.
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDuration));
        }
    };

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction: 30,000 ms of 120,000 ms is 0.25, which gives
            // progress 25.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
            // Counts only a network the system has validated; no active network yields null
            // capabilities and false, and any exception also gives false.
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
