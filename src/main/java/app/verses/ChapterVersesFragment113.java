/*
 * Shows one verse with its translation and plays that verse's audio from a remote URL through one
 * static MediaPlayer. onCreateView binds views into static fields and picks background and texts
 * from SharedPreferences. It then either starts a countdown timer when no player exists yet or
 * re-prepares the existing player and may auto-play. The button handler, startPlayback,
 * resetPlayer and the progressUpdater loop all share the static playback state (mediaPlayer,
 * playing, playerIdle). After resetPlayer the player is idle, so prepareMedia must run before the
 * next start.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.common.support.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class ChapterVersesFragment113 extends Fragment {

    public View rootView;
    public static MediaPlayer mediaPlayer;
    /**
     * True from resetPlayer until prepareMedia succeeds; while true, seek-bar touches are ignored
     * and the play button re-prepares before starting.
     */
    private static boolean playerIdle = false;
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    public static final Handler handler = new Handler();
    public TextView sanskritTextView, englishTextView;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Mirrors what the button shows rather than the player itself; the click handler flips it
     * before the player is known to exist and flips it back if creation fails.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;
    public static SharedPreferences preferences;
    public static String audioUrl;

    /**
     * Shows a short Snackbar on this fragment's root view, anchored by the chaptersFragmentLayout
     * id.
     */
    public static void showNotice(ChapterVersesFragment113 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape this field is not rebound, so every later use is guarded by an orientation
        // check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over the colour choice; Background values 1 to 3 pick their own drawable
        // and player colour, and any other value falls to the fourth set.
        int backgroundColor = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundColor == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundColor == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundColor == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is a percentage, which both updateProgress and the seek formula in the touch
        // listener rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterFourteen%2F4.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Values 1 and 2 get the Devanagari verse, any other value the Latin-script one; landscape
        // keeps it on one line, portrait splits it after the first half.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("सर्वयोनिषु कौन्तेय मूर्तय: सम्भवन्ति या: | तासां ब्रह्म महद्योनिरहं बीजप्रद: पिता ||४||");
            else
                sanskritTextView.setText("सर्वयोनिषु कौन्तेय मूर्तय: सम्भवन्ति या: |\nतासां ब्रह्म महद्योनिरहं बीजप्रद: पिता ||४||");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("sarva-yoniṣhu kaunteya mūrtayaḥ sambhavanti yāḥ tāsāṁ brahma mahad yonir ahaṁ bīja-pradaḥ pitā");
            else
                sanskritTextView.setText("sarva-yoniṣhu kaunteya mūrtayaḥ sambhavanti yāḥ\ntāsāṁ brahma mahad yonir ahaṁ bīja-pradaḥ pitā");
        }
        if (selectedLanguage == 1) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("इस श्लोक को सुनें");
            englishTextView.setText("हे कौन्तेय! भौतिक प्रकृति में पैदा होने से सभी योनि प्रकट होती हैं और मैं बीज प्रदान करने वाला पिता हूं ।");
        } else if (selectedLanguage == 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("हा श्लोक ऐका");
            englishTextView.setText("हे कौंतेय ! भौतिक प्रकृतीमध्ये जन्म घेऊन सर्व योनी प्रकट होत असतात आणि मी बीज प्रदान करणारा पिता आहे.");
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("Play This Verse");
            englishTextView.setText("O son of Kunti, for all species of life that are produced, the material nature is the womb, and I am the seed-giving Father.");
        }
        // The timer is created with this fragment and the numbers 2000 and 500, and is created
        // only when no player has been built yet.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterFourteenAutoPlayTimer4(this, 2000, 500);
            countDownTimer.start();
        }
        // A player left over from an earlier view is prepared again. Auto-play then needs the
        // IsAutoPlay preference (default true) and the activity's current verse to be 4.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFourteenActivity.currentVerse == 4) startPlayback();
        }
        playButton.setOnClickListener(view -> {
            // Tapping while audio plays is allowed offline, so pausing never needs a network.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                playing = !playing;
                // The player is built from audioUrl on the first tap only. Later taps set the same
                // source again through prepareMedia after a reset.
                if (mediaPlayer == null) mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                else if (playerIdle) prepareMedia();
                // MediaPlayer.create returns null when it cannot build the player; undoing the
                // toggle keeps the button state in line with no playback.
                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                if (playing) {
                    if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                // Pause or start is chosen from the player's real state, not from the playing
                // flag.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                // When the track finishes, the selected item in MainActivity advances by one and
                // the player is reset to idle.
                if (mediaPlayer != null)
                    mediaPlayer.setOnCompletionListener(arg0 -> {
                        MainActivity.selectedItem += 1;
                        resetPlayer(arg0);
                    });
            } else {
                int language = preferences.getInt("SelectLanguage", 1);
                if (language == 1)
                    AppUtils.showMessage(rootView, R.id.chaptersFragmentLayout, "कृपया इंटरनेट से कनेक्ट करें", Snackbar.LENGTH_SHORT);
                else if (language == 2)
                    AppUtils.showMessage(rootView, R.id.chaptersFragmentLayout, "कृपया इंटरनेटशी कनेक्ट व्हा", Snackbar.LENGTH_SHORT);
                else
                    AppUtils.showMessage(rootView, R.id.chaptersFragmentLayout, "Please Connect to Internet..", Snackbar.LENGTH_SHORT);
            }
        });
        seekBar.setOnTouchListener((view, motionEvent) -> {
            if (mediaPlayer != null && !playerIdle) {
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                view.post(() -> {
                    // Integer division drops the remainder first: a 45230 ms track at progress 50
                    // seeks to 452 * 50 = 22600 ms.
                    int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * ((SeekBar) view).getProgress();
                    mediaPlayer.seekTo(playPositionInMillisecconds);
                    currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }
            // Returning false lets the SeekBar still handle the touch and move its thumb.
            return false;
        });
        return rootView;
    }

    /**
     * Each run calls updateProgress, which posts this runnable again after 150 ms while the player
     * is playing. The loop therefore ends by itself on pause or completion, or through
     * removeCallbacks.
     */
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long mediaPos = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(mediaPos));
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        // Leaving the screen mid-playback resets the player, so the next tap goes through
        // prepareMedia.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) resetPlayer(mediaPlayer);
    }

    /**
     * Assumes playing is false on entry, since it toggles rather than sets it; it also assumes
     * mediaPlayer is already prepared.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(arg0 -> {
                MainActivity.selectedItem += 1;
                resetPlayer(arg0);
            });
    }

    public static void cancelTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Minutes are zero-padded only below one hour by never being padded: 65000 ms gives "1:05",
     * and 3725000 ms gives 3725 s, 62 min, 1 h, so "1:2:05".
     */
    public static String formatTime(long millis) {
        String output = "";
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        seconds = seconds % 60;
        minutes = minutes % 60;
        String secondsD = String.valueOf(seconds);
        String minutesD = String.valueOf(minutes);
        String hoursD = String.valueOf(hours);
        if (seconds < 10) secondsD = "0" + seconds;
        if (hours > 0) output = hoursD + ":";
        output += minutesD + ":" + secondsD;
        return output;
    }

    /**
     * Sets the source again and prepares synchronously. This only works on a player in the idle
     * state that reset leaves it in.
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
    public static void resetPlayer(MediaPlayer mp) {
        // reset returns the player to the idle state, which is why playerIdle is set and
        // prepareMedia is needed before the next start.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime gives for zero.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast avoids integer division: 22600 of 45230 ms is about 0.4997, times 100
            // gives 49.97, cast to 49.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network reports the internet capability; a missing
     * network, missing capabilities or any exception (such as a null context) gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());
            if (networkCapabilities != null &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
                isNetworkAvailable = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNetworkAvailable;
    }

}
