/*
 * Shows one verse (Sanskrit text plus a translation chosen by a stored language setting) and
 * streams its recitation with a play/pause button, a seek bar and time labels. All playback state
 * sits in static fields, so the player, views and flags are shared by every instance and by the
 * static helpers. The player is created on the first button press, or, if one already exists,
 * prepared in onCreateView and possibly auto-started. onPlaybackComplete resets the player and
 * marks it idle, so the next play must go through prepareAudio first. While audio plays,
 * progressUpdater and updateSeekBar re-post each other every 150 ms.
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
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

@SuppressWarnings("deprecation")
public class ChapterVersesFragment297 extends Fragment {
    public static MediaPlayer mediaPlayer;
    /**
     * True only after onPlaybackComplete has reset the player, meaning a data source must be set
     * and prepared again before start; prepareAudio clears it. It starts false, so a player just
     * returned by MediaPlayer.create is not prepared a second time.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateSeekBar, which posts this runnable again 150 ms later while the player
     * is playing. The loop stops when playback stops or when handler.removeCallbacks is called on
     * pause or completion.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks the button's play/pause icon state; each button press flips it, and
     * onPlaybackComplete forces it back to false.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    public View v;
    public TextView sanskritText, englishText;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public int orientation;

    /**
     * Passes the fragment's root view and the layout id to AppUtils.showText with Snackbar's short
     * duration.
     */
    public static void showMessage(ChapterVersesFragment297 fragment, String message) {
        AppUtils.showText(fragment.v, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        v = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // In today's-verse mode the activity's chapter list is hidden behind this fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = v.findViewById(R.id.sanskritVerseText);
        englishText = v.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = v.findViewById(R.id.playTextView);

        currentTimeText = v.findViewById(R.id.currentTime);
        totalDurationText = v.findViewById(R.id.totalDuration);
        seekBar = v.findViewById(R.id.playSeekBar);
        playButton = v.findViewById(R.id.playVerseButton);

        playVerseLayout = v.findViewById(R.id.playVerseLayout);

        playVerseLayout = v.findViewById(R.id.playVerseLayout);

        chaptersLayout = v.findViewById(R.id.chaptersFragmentLayout);

        // The same preferences file supplies Background, IsNightMode, SelectLanguage and
        // IsAutoPlay.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int isBackground = preferences.getInt("Background", 1);
        // Night mode wins over any background choice; Background values 1 to 3 pick their own
        // drawable and colour, and every other value, including a missing key's default of 1 never
        // reaching here, falls to back_4.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (isBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (isBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (isBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // With a maximum of 100, progress is a percentage of the track duration.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F69.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 (the default is 1) show the Devanagari verse with their own translation
        // and label; any other value shows the transliteration and English.
        int selectionLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectionLanguage == 1 || selectionLanguage == 2) {
            // Landscape keeps each verse on one line; portrait breaks it after the first half with
            // a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("न च तस्मान्मनुष्येषु कश्चिन्मे प्रियकृत्तम: | भविता न च मे तस्मादन्य: प्रियतरो भुवि ||६९||");
            else
                sanskritText.setText("न च तस्मान्मनुष्येषु कश्चिन्मे प्रियकृत्तम: |\nभविता न च मे तस्मादन्य: प्रियतरो भुवि ||६९||");

            if (selectionLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("इस श्लोक को सुनें");
                englishText.setText("उससे ज्यादा प्रिय मुझे इस दुनिया में ऐसा कोई सेवक नहीं है साथ ही उससे अधिक प्रिय ऐसा कोई होगा भी नही।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("हा श्लोक ऐका");
                englishText.setText("त्याच्यापेक्षा मला अधिक प्रिय असा कोणीही सेवक या जगामध्ये नाही तसेच त्याच्यापेक्षा अधिक प्रिय असा कोणीही होणारही नाही.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("na cha tasmān manuṣhyeṣhu kaśhchin me priya-kṛittamaḥ bhavitā na cha me tasmād anyaḥ priyataro bhuvi");
            else
                sanskritText.setText("na cha tasmān manuṣhyeṣhu kaśhchin me priya-kṛittamaḥ\nbhavitā na cha me tasmād anyaḥ priyataro bhuvi");

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");

            englishText.setText("No human being does more loving service to me than they; nor shall there ever be anyone on this earth more dear to me.");
        }

        // With no shared player yet, a timer is started with 2000 ms total and 500 ms ticks. It is
        // cancelled in onPause.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterEighteenVerse69Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left over from earlier is given this verse's source and prepared here, on the
        // main thread, before the duration label is read.
        if (mediaPlayer != null) {
            prepareAudio();

            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true)) {
                // Auto-play also requires the activity's current verse to be 69, so only the
                // visible verse starts playing.
                if (ChapterEighteenActivity.globalVerse == 69) {
                    startAutoPlay();
                }
            }
        }


        playButton.setOnClickListener(v -> {
            // Offline, the button still works while audio is playing, so the user can pause
            // without a connection.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The toggle happens before the player is obtained; if creation returns null, the
                // flip is undone and nothing else changes.
                isPlaying = !isPlaying;

                if (mediaPlayer == null) {
                    // MediaPlayer.create returns an already prepared player, or null on failure.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) prepareAudio();

                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                if (isPlaying) {
                    if (playText != null) playText.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playText != null) playText.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // The branch follows the player's real state: pausing drops the pending progress
                // update so the bar freezes, and starting begins the update loop.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateSeekBar();
                }

                if (mediaPlayer != null) {
                    // The listener is replaced on every press; on completion it advances
                    // MainActivity.selectedItem and then resets the player and the controls.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem++;

                            onPlaybackComplete(mp);
                        }
                    });
                }
            } else {
                int selectLanguage = preferences.getInt("SelectLanguage", 1);
                if (selectLanguage == 1) {
                    showMessage(ChapterVersesFragment297.this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (selectLanguage == 2) {
                    showMessage(ChapterVersesFragment297.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showMessage(ChapterVersesFragment297.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            // Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar
            // position
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored for seeking when there is no player or it is idle, since the
                // duration is then unusable.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is split into hundredths with integer division, for
                            // example 125000 ms at progress 40 gives 1250 * 40 = 50000 ms; 12345
                            // ms gives 123 * 40 = 4920 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar so the thumb still moves.
                return false;
            }
        });

        return v;
    }

    // Cancels the pending timer and stops any playback in progress.
    @Override
    public void onPause() {
        super.onPause();

        cancelTimer();
        // Stopping goes through onPlaybackComplete, which resets the player and leaves it idle,
        // but unlike the completion listener it does not advance MainActivity.selectedItem.
        if (mediaPlayer != null) if (mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }

    /**
     * Expects mediaPlayer to be non-null and prepared. Like the button, it flips isPlaying, shows
     * the pause icon, starts the player and the progress loop, and installs the same completion
     * listener.
     */
    public static void startAutoPlay() {
        isPlaying = !isPlaying;

        if (playText != null) playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateSeekBar();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;

                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Safe to call whether or not a timer was ever created or has already finished.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits the time into hours, minutes and seconds, padding only the seconds: 65000 ms gives 0
     * h, 1 min, 5 s, shown as "1:05", and 3725000 ms gives "1:2:05".
     */
    public static String formatTime(long timeMillis) {
        int hour = (int) (timeMillis / 3600000L);
        long remainder = timeMillis % 3600000L;
        // The remainder is below 3600000, so narrowing it to int before dividing cannot overflow.
        int min = (int) remainder / 60000;
        int sec = (int) (remainder % 60000L / 1000L);

        // Formatted as [h:]m:ss
        return AppUtils.concatStringIntStringString(hour > 0 ? AppUtils.concatIntString(hour, ":") : "", min, ":", AppUtils.concatStringInt(sec < 10 ? "0" : "", sec));
    }

    /**
     * The progress bar is cleared after preparing succeeds. prepare() is synchronous and fetches
     * the remote URL on the calling thread. Any exception is only printed, never rethrown.
     */
    public static void prepareAudio() {
        try {
            // If any step throws, playerIdle keeps its old value and the seek bar is left as it
            // was.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the shared player and every shared control to the stopped state.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset() puts the player into its idle state and drops its data source, which is why
        // playerIdle is set and a later play must prepare again.
        mp.reset();
        playerIdle = true;
        // Removing the pending update stops the loop from polling a player that has just been
        // reset.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playText != null) playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Float division keeps the fraction before scaling, for example 30000 of 120000 ms gives 0.25
     * * 100 = 25; integer division would give 0. Nothing is posted once the player stops, so the
     * loop ends on its own.
     */
    public static void updateSeekBar() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Reports true only when the active network has the validated capability. With no active
     * network, no capabilities object is returned and the result is false; any exception is
     * printed and also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = cm.getActiveNetwork();
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities != null) {
                isConnected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
