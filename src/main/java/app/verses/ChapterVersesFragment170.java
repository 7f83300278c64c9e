/*
 * Shows one verse with its translation and plays that verse's recording, streamed from a URL
 * through one MediaPlayer held in static fields. onCreateView picks background colours from the
 * stored theme and night-mode settings and fills the texts by stored language and orientation. It
 * then either starts a countdown timer when no player exists, or prepares the existing player and
 * may autoplay it. The play button and the static helpers share the playing and playerIdle flags
 * and the static views, so a player reset by resetPlayer must go through prepareMedia before it
 * can play again. While audio plays, updateProgress and progressUpdater repost each other through
 * the shared handler every 150 ms to move the seek bar.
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
import c.a.a.a.AppUtils;
import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment170 extends Fragment {

    public View rootView;
    public TextView sanskritTextView;
    public TextView englishTextView;
    /**
     * Static so the static playback helpers can reach the views. Each onCreateView rebinds them to
     * the newest inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView  durationView;
    /**
     * Shared across fragment instances, so a player created by one view survives into the next
     * onCreateView. It stays null until the first successful play tap.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has put the player back to its idle state, and false again once
     * prepareMedia succeeds. The play button and the seek listener use it to tell whether the
     * player has a data source loaded.
     */
    private static boolean playerIdle = false;

    public int orientation;
    public static String audioUrl;
    public static final Handler handler = new Handler();
    /**
     * Tracks what the play button shows, not what the player is doing. It is flipped before the
     * player is started or paused and flipped back if creating the player fails.
     */
    public static boolean playing = false;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;
    public static SharedPreferences preferences;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // playTextView is only looked up in portrait. In landscape the static field keeps whatever
        // an earlier view set, or stays null, which is why every later use checks it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Settings are read from this private store: theme, night mode, language and autoplay.
        preferences = requireContext().getSharedPreferences(
                "com.example.bhagavadgita", Context.MODE_PRIVATE);

        int selectedTheme = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode wins over the theme number. Theme values other than 1, 2 or 3, such as 0 or
        // 7, fall through to the fourth background and player colour.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (selectedTheme == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if (selectedTheme == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if (selectedTheme == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works on a 0 to 100 scale, so progress is a percentage. updateProgress and the
        // seek listener both depend on this scale.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThirteen%2F28.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        int language = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 both show the Devanagari verse and differ only in the prompt and
        // translation. Any other value shows the romanised verse with the English text.
        if (language == 1 || language == 2) {
            // Landscape puts the verse on one line; portrait splits it at the half-verse with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("समं सर्वेषु भूतेषु तिष्ठन्तं परमेश्वरम् | विनश्यत्स्वविनश्यन्तं य: पश्यति स पश्यति ||२८||");
            else
                sanskritTextView.setText("समं सर्वेषु भूतेषु तिष्ठन्तं परमेश्वरम् |\nविनश्यत्स्वविनश्यन्तं य: पश्यति स पश्यति ||२८||");

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishTextView.setText("जो आदमी सभी शरीरों में जीवात्मा को साथ देणे वाले परमात्मा को देखता है और जो जानता है कि नश्वर शरीर में आत्मा और परमात्मा कभी नष्ट नहीं होते वह वास्तविक रूप से देखता है।");
            }
            else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishTextView.setText("जो मनुष्य सर्व देहांमध्ये जीवात्म्याला साथ देणाऱ्या परमात्म्याला पाहतो आणि जो जाणतो की, नश्वर देहामधील आत्म्याचा आणि परमात्म्याचा कधीही विनाश होत नाही तो यथार्थ रूपाने पाहतो.");
            }
        }
        else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("sama\u1E41 sarve\u1E63hu bh\u016Bte\u1E63hu ti\u1E63h\u1E6Dhanta\u1E41 parame\u015Bhvaram vina\u015Bhyatsv avina\u015Bhyanta\u1E41 ya\u1E25 pa\u015Bhyati sa pa\u015Bhyati");
            else
                sanskritTextView.setText("sama\u1E41 sarve\u1E63hu bh\u016Bte\u1E63hu ti\u1E63h\u1E6Dhanta\u1E41 parame\u015Bhvaram\nvina\u015Bhyatsv avina\u015Bhyanta\u1E41 ya\u1E25 pa\u015Bhyati sa pa\u015Bhyati");
            englishTextView.setText("They alone truly see, who perceive the Paramātmā (Supreme Soul) accompanying the soul in all beings, and who understand both to be imperishable in this perishable body.");
        }

        // With no player yet, only a timer is started, with 2000 and 500 as arguments. It is kept
        // in the static field so cancelTimer and onPause can stop it.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimerChapter13Verse28(this, 2000L, 500L);
            countDownTimer.start();
        }

        if (mediaPlayer != null) {
            // The player is prepared again here, so a player left idle by an earlier reset can be
            // played from this view.
            prepareMedia();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay defaults to true when the setting has never been stored.
            if (preferences.getBoolean("IsAutoPlay", true)) {
                // Autoplay runs only when the activity's currentVerse is 28, matching the 28 in this
                // verse's audio file name.
                if (ChapterThirteenActivity.currentVerse == 28)
                    startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing network shows a prompt in the selected language and leaves the player
                // and the flag untouched, unless the tap pauses a playing verse.
                boolean isNetwork = isNetworkAvailable(getContext());
                // A verse that is already playing can still be paused with no network, because
                // pausing needs no download.
                if (isNetwork || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing =! playing;

                    // MediaPlayer.create returns a prepared player or null. An existing player is
                    // only prepared again when a reset has left it idle.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();

                    // Creation failed, so the flag flip is undone and the icon is left alone.
                    if (mediaPlayer == null) {
                        playing =! playing;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The action follows the player's real state rather than the flag. Removing
                    // the pending progressUpdater before pausing stops the 150 ms refresh loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    }
                    else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Setting the listener on each tap replaces the previous one. On
                        // completion it increments MainActivity.selectedItem and resets the player
                        // to idle, so the next tap prepares it again.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                }
                else {
                    if (preferences.getInt("SelectLanguage", 1) == 1)
                        showMessage(ChapterVersesFragment170.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (preferences.getInt("SelectLanguage", 1) == 2)
                        showMessage(ChapterVersesFragment170.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment170.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An idle player has no data source, so seeking is skipped until it has been
                // prepared.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            int length = mediaPlayer.getDuration();
                            // The duration is divided by 100 first in whole milliseconds. For a
                            // 95,000 ms track at progress 40 this gives 40 × 950 = 38,000 ms.
                            int newPosition = sb.getProgress() * (length / 100);
                            mediaPlayer.seekTo(newPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the drag itself. The seek above
                // runs after that, so it reads the progress as it stands after this event.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Also static, so the static cancelTimer can stop a timer started by any instance.
     */
    public static CountDownTimer countDownTimer = null;

    // Refreshes the seek bar and the elapsed time while the verse is playing
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Despite its name, the value holds the elapsed position, which is shown as current
            // time.
            long remainingTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(remainingTime));
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing player is reset when the fragment pauses. A paused player keeps its
        // position and data source.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Flips the flag instead of setting it, so the flag ends up true only if it was false on
     * entry. Both callers reach here with a player that is not playing. The player must already be
     * prepared.
     */
    public static void startPlayback() {
        playing =! playing;

        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    /**
     * Passing false does nothing.
     */
    public static void playFromStart(boolean isPlayFromStart) {
        if (isPlayFromStart) {
            // Acts only on an existing player that is not playing. prepareMedia comes before
            // seekTo(0).
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    /**
     * Safe to call before any timer exists, because the null check skips the cancel.
     */
    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Does not remove progressUpdater. The next queued run sees the player is no longer playing,
     * so updateProgress stops reposting it.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long timeInMillis) {
        // For 125,000 ms the parts are 0 hours, 2 minutes and 5 seconds. Hours are then left out
        // and seconds get a leading zero, giving 2:05. For 3,725,000 ms the parts are 1, 2 and 5.
        int hours = (int) (timeInMillis / (1000 * 60 * 60));
        int minutes = (int) (timeInMillis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((timeInMillis % (1000 * 60)) / 1000);

        String hoursString = (hours > 0) ? AppUtils.concat(hours, ":") : "";
        String secondsString = AppUtils.concat(seconds < 10 ? "0" : "", seconds);

        return AppUtils.concat(hoursString, minutes, ":", secondsString);
    }

    /**
     * Calls setDataSource and prepare, which a MediaPlayer accepts only from its idle state, as
     * after resetPlayer's reset. Any exception is printed and swallowed, so the player may stay
     * unprepared while the seek bar keeps its old value.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            // The bar returns to zero only when preparation succeeds.
            seekBar.setProgress(0);
        } catch (Exception e) { e.printStackTrace(); }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset drops the data source, so playerIdle marks that prepareMedia is needed before the
        // next start. Removing progressUpdater stops a pending refresh from reading the reset
        // player.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Schedules itself only while the player is playing, which ends the refresh loop after a
     * pause, a reset or the end of the track. The float cast keeps the ratio from rounding down to
     * zero: 30,000 of 120,000 ms gives 25.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts as online only when the active network has been validated as reaching the internet.
     * Any exception, such as a missing context or service, yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());

            return networkCapabilities != null
                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shows a short snackbar through AppUtils, passing the fragment's root view and the chapters
     * layout id.
     */
    public static void showMessage(ChapterVersesFragment170 chapterVersesFragment, String msg) {
        AppUtils.showSnackbar(chapterVersesFragment.rootView
                , R.id.chaptersFragmentLayout, msg, Snackbar.LENGTH_SHORT);
    }
}
