/*
 * Shows one verse with a tap-to-play audio player: onCreateView inflates the layout, picks
 * background colours and verse text from shared preferences, and wires the play button and seek
 * bar. Playback runs through one static MediaPlayer and static views, so other code can drive it
 * with startPlayback, pausePlayback or restartIfAutoPlay after the fragment has bound the views.
 * updateProgress and progressUpdater form a loop that reposts every 150 ms while audio plays.
 * resetPlayback returns the player to its Idle state and sets playerIdle, and the next play must
 * call prepareAudio to load the source again before starting.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.common.util.helpers.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment65 extends Fragment {
    /**
     * The inflated layout, kept so showMessage can anchor its snackbar to it.
     */
    public View rootView;
    public TextView sanskritText, englishText;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    /**
     * The views are static so the static playback methods can reach them; each onCreateView call rebinds them
     * to the newest inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playPromptView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Read when the view is created; it decides whether playPromptView is bound and whether the
     * verse is split over two lines.
     */
    public int orientation;
    /**
     * Set on every onCreateView, and read both by MediaPlayer.create on the first tap and by
     * prepareAudio on later reloads.
     */
    public static String audioUrl;
    /**
     * A single shared player that stays null until the first successful tap. Because it is static,
     * it outlives the view, which is why onCreateView checks whether it exists.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayback has called reset(), which leaves the player without a source. The
     * click handler then reloads through prepareAudio, and the seek listener ignores touches.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which reposts this runnable while audio plays, so the loop
     * ends by itself once playback stops or when removeCallbacks is called.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDuration));
        }
    };
    /**
     * The intended state that picks the button icon. It is toggled by the play button and
     * startPlayback, and cleared by pausePlayback and resetPlayback.
     */
    public static boolean isPlaying = false;
    public static SharedPreferences preferences;
    /**
     * Holds the timer armed in onCreateView so cancelTimer can stop it later. It stays null until
     * the first arm.
     */
    public static CountDownTimer countDownTimer = null;
    /**
     * Shows a short snackbar through AppUtils, using the fragment's root view and the chapters
     * layout id.
     */
    public static void showMessage(VerseFragment65 versesFragment, String networkError) {
        AppUtils.showSnackbar(versesFragment.rootView, R.id.chaptersFragmentLayout, networkError, Snackbar.LENGTH_SHORT);
    }
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // Hides the chapter list while the verse of the day is on screen.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);

        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // The play prompt only exists in the portrait layout
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            ;
        else
            playPromptView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the background choice. Otherwise values 1 to 3 pick their own
        // drawable and colour, and any other value falls to the fourth set; for example,
        // Background 2 with night mode off gives back_2 and playerColorTwo.
        int fragmentBackground = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (fragmentBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (fragmentBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (fragmentBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A range of 0 to 100 makes progress a percentage, which both updateProgress and the touch
        // listener depend on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEight%2F21.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse plus a translation chosen by value. Any other
        // value shows the transliteration and English.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // Landscape keeps the verse on one line, while portrait breaks it with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("अव्यक्तोऽक्षर इत्युक्तस्तमाहु: परमां गतिम् | यं प्राप्य न निवर्तन्ते तद्धाम परमं मम ||२१||");
            else
                sanskritText.setText("अव्यक्तोऽक्षर इत्युक्तस्तमाहु: परमां गतिम् |\nयं प्राप्य न निवर्तन्ते तद्धाम परमं मम ||२१||");
            if (selectedLanguage == 1) {
                // playPromptView is bound only in portrait, so every setText on it is guarded by
                // the orientation.
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playPromptView.setText("इस श्लोक को सुनें");
                englishText.setText("वेदांत जिसे अव्यक्त और अक्षर के रूप में वर्णित करता है, जिसे अंतिम लक्ष्य के रूप में जाना जाता है, वह स्थान जो आदमी कभी भी प्राप्त करने के बाद वापस नहीं आता है, वह मेरा सर्वोच्च निवास है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playPromptView.setText("हा श्लोक ऐका");
                englishText.setText("वेदान्त ज्याचे अव्यक्त आणि अक्षर म्हणून वर्णन करतात, जे परमलक्ष्य म्हणून जाणले जाते, ज्या स्थानाची प्राप्ती झाल्यावर मनुष्य पुन्हा कधीच परतून येत नाही, तेच माझे परमधाम आहे.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playPromptView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("avyakto ’kṣhara ityuktas tam āhuḥ paramāṁ gatim yaṁ prāpya na nivartante tad dhāma paramaṁ mama");
            else
                sanskritText.setText("avyakto ’kṣhara ityuktas tam āhuḥ paramāṁ gatim\nyaṁ prāpya na nivartante tad dhāma paramaṁ mama");
            englishText.setText("That unmanifest dimension is the supreme goal, and upon reaching it, one never returns to this mortal world. That is My supreme Abode.");
        }
        // The timer is armed only when no player exists yet; onPause cancels it if the fragment goes
        // away first.
        if (mediaPlayer == null) {
            // Counts 2000 ms in 500 ms ticks and is handed this fragment.
            countDownTimer = new ChapterEightVerseTimer2(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing player is reloaded rather than recreated, and it autoplays only when the
        // preference is on (default true) and ChapterEightActivity.currentVerse is 21.
        if (mediaPlayer != null) {
            // This reload succeeds only if the player was left Idle by resetPlayback; otherwise
            // prepareAudio prints the exception and the player keeps its state.
            prepareAudio();
            long totalDuration = mediaPlayer.getDuration();
            String totalTimeStr = formatTime(totalDuration);
            totalDurationView.setText(totalTimeStr);
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterEightActivity.currentVerse == 21) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(v -> {
            // Going ahead while already playing lets the user pause without a network. Starting
            // playback needs a validated network.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // Toggled before the player is created so the icon matches the new intent; the
                // flag is restored if creation fails.
                isPlaying = !isPlaying;
                if (mediaPlayer == null)
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                else if (playerIdle)
                    prepareAudio();
                // A failed create leaves nothing to control, so the flag is undone and the tap
                // does nothing more.
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                long totalDuration = mediaPlayer.getDuration();
                String totalTimeStr = formatTime(totalDuration);
                totalDurationView.setText(totalTimeStr);
                if (isPlaying) {
                    if (playPromptView != null)
                        playPromptView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playPromptView != null)
                        playPromptView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                // Pause or start is chosen from the player's real state, not from isPlaying.
                // Pausing removes the pending progress update so the loop stops.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                // On completion, MainActivity.selectedItem is advanced and the player is reset to
                // Idle, so the next tap reloads the source.
                if (mediaPlayer != null)
                    mediaPlayer.setOnCompletionListener(mediaPlayer1 -> {
                        MainActivity.selectedItem++;
                        resetPlayback(mediaPlayer1);
                    });
            } else {
                // Offline, the message language follows SelectLanguage: 1 and 2 have their own
                // texts, and anything else shows English.
                String completion;
                int bee = preferences.getInt("SelectLanguage", 1);
                if (bee == 1)
                    completion = "कृपया इंटरनेट से कनेक्ट करें";
                else if (bee == 2)
                    completion = "कृपया इंटरनेटशी कनेक्ट व्हा";
                else
                    completion = "Please Connect to Internet..";
                showMessage(this, completion);
            }
        });
        // Returning false lets the SeekBar still handle the touch and move its thumb. Seeking
        // happens only when a player with a loaded source exists.
        seekBar.setOnTouchListener((v, event) -> {
            if (mediaPlayer != null && !playerIdle) {
                SeekBar seekBar = (SeekBar) v;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                seekBar.post(() -> {
                    int totalDuration = mediaPlayer.getDuration();
                    // Progress runs from 0 to 100, so scale it to a position in the track
                    int seekPosition = (int) (totalDuration / 100) * seekBar.getProgress();
                    mediaPlayer.seekTo(seekPosition);
                    currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }
            return false;
        });
        return rootView;
    }
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayback(mediaPlayer);
        }
    }

    /**
     * Expects a prepared player and isPlaying false, since it toggles the flag rather than setting
     * it. It installs the same completion handling as the play button.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playPromptView != null)
            playPromptView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                MainActivity.selectedItem++;
                resetPlayback(mediaPlayer);
            });
    }
    /**
     * Reloads and rewinds only when a player exists and is not already playing.
     */
    public static void restartIfAutoPlay(boolean isRestart) {
        // Seeking to 0 after reloading makes the restart begin at the top of the track.
        if (isRestart && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareAudio();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }

    /**
     * Does nothing when no timer has been armed yet.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The progress loop is not removed here; any pending update runs once more, sees the player
     * stopped and does not repost.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playPromptView != null)
                playPromptView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Example: 65000 ms gives 0 hours, 1 minute and 5 seconds. The hours part is left out, seconds
     * are padded to "05", and minutes are never padded.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        String hoursStr = (hours > 0) ? AppUtils.concatIntString(hours, ":") : "";
        String secondsStr = AppUtils.concatStringInt((seconds < 10) ? "0" : "", seconds);
        return AppUtils.concatStringIntStringString(hoursStr, minutes, ":", secondsStr);
    }
    /**
     * prepare() is synchronous, so the calling thread waits while the source at audioUrl loads.
     */
    public static void prepareAudio() {
        try {
            // The bar returns to 0 only if loading the source succeeds.
            // setDataSource is accepted only in the Idle state that reset() leaves behind;
            // otherwise the exception is printed and the player keeps its current state.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playPromptView != null)
            playPromptView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }
    /**
     * Example: position 30000 ms of 120000 ms gives progress 25. When the player isn't playing,
     * nothing is posted, which ends the loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentDuration = mediaPlayer.getCurrentPosition();
            int totalDuration = mediaPlayer.getDuration();
            int progress = (int) (((float) currentDuration / totalDuration) * 100);
            seekBar.setProgress(progress);
            int delay = 150;
            handler.postDelayed(progressUpdater, delay);
        }
    }
    /**
     * Returns true only if the active network reports the validated capability. Null capabilities,
     * such as when no network is active, or any exception give false.
     */
    public boolean isNetworkAvailable(Context mContext) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // A validated network is one the system has confirmed reaches the internet, not merely
            // one that is connected.
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
