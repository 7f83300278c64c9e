/*
 * Shows one verse in a script or translation chosen by a saved language preference, themes its
 * layout from saved preferences, and plays the verse's audio from a remote URL. The player, the
 * playing and idle flags, and the player widgets are all static, so every instance and the static
 * helpers share them. onCreateView binds the views, then either starts a load timer (no player
 * yet) or prepares the existing player and may autoplay. The play button creates, prepares, starts
 * or pauses the player. A handler loop moves the seek bar while audio plays, and touching the bar
 * seeks. Completion or onPause resets the player to idle, so the next play must call prepareMedia
 * again.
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
import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment230 extends Fragment {

    /**
     * Static and shared by every instance of this fragment; null means no player exists yet, which
     * makes onCreateView start the load timer instead of preparing media.
     */
    public static MediaPlayer player;
    /**
     * Set true by resetPlayer after MediaPlayer.reset(); while true, seek-bar touches are ignored
     * and the next button press calls prepareMedia first.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences prefs;

    public View rootView;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public TextView sanskritText, englishText;
    public int orientation;

    /**
     * The no-argument Handler binds to the looper of the thread that loads this class, and
     * progressRunnable is posted there.
     */
    public static final Handler handler = new Handler();
    /**
     * Together with updateProgress this forms a loop: updateProgress reposts this runnable every
     * 150 ms while the player plays, and pause or reset removes pending posts.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = player.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };

    /**
     * Mirrors the play/pause icon; the click handler flips it before touching the player and flips
     * it back if the player cannot be created.
     */
    public static boolean playing = false;
    public static CountDownTimer loadTimer = null;

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        // The play label is only looked up outside landscape, which is why every later use of
        // playTextView is null-checked.
        if ((orientation = getResources().getConfiguration().orientation) != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        //To Set the Themes
        int background = prefs.getInt("Background", 1);

        if (prefs.getBoolean("IsNightMode", false)) {

            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else {

            if (background == 1) {

                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

            } else if (background == 2) {

                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

            } else if (background == 3) {

                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

            } else {

                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

            }

        }

        // The bar works in percent of the track: updateProgress writes 0–100 and the touch
        // listener turns that back into milliseconds.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterNine%2F3.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 both show the Devanagari verse, and any other value shows the romanized
        // text. Landscape keeps each verse on one line, while portrait splits it at the newline.
        switch (prefs.getInt("SelectLanguage", 1)) {
            case 1:
            case 2: {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                    sanskritText.setText("अश्रद्दधाना: पुरुषा धर्मस्यास्य परन्तप | अप्राप्य मां निवर्तन्ते मृत्युसंसारवर्त्मनि ||३||");
                else
                    sanskritText.setText("अश्रद्दधाना: पुरुषा धर्मस्यास्य परन्तप |\nअप्राप्य मां निवर्तन्ते मृत्युसंसारवर्त्मनि ||३||");
                break;
            }
            default: {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                    sanskritText.setText("aśhraddadhānāḥ puruṣhā dharmasyāsya parantapa aprāpya māṁ nivartante mṛityu-samsāra-vartmani");
                else
                    sanskritText.setText("aśhraddadhānāḥ puruṣhā dharmasyāsya parantapa\naprāpya māṁ nivartante mṛityu-samsāra-vartmani");
            }
        }

        // The same preference picks the translation and the play label; any value other than 1 or
        // 2 uses the English strings.
        switch (prefs.getInt("SelectLanguage", 1)) {
            case 1: {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("हे परंतप अर्जुन! जिन लोगों को भक्ति के इस मार्ग में विश्वास नहीं है, वे मुझे प्राप्त नहीं कर सकते। इसलिए इस भौतिक दुनिया में वे जन्म और मृत्यु के मार्ग पर लौटते हैं।");
                break;
            }
            case 2: {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("हे परंतप अर्जुना ! ज्यांची या भक्तिमार्गावर श्रद्धा नाही त्यांना माझी प्राप्ती होऊ शकत नाही. म्हणून या भौतिक जगतामध्ये जन्म-मृत्युच्या मार्गावर त्यांचे पुनरागमन होते.");
                break;
            }
            default: {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("Play This Verse");
                englishText.setText("People who have no faith in this dharma are unable to attain Me, O conqueror of enemies. They repeatedly come back to this world in the cycle of birth and death.");
            }
        }

        if (player == null) {

            // The timer runs for 2000 ms and ticks every 500 ms, and receives this fragment so it
            // can reach its views.
            loadTimer = new ChapterNineSecondAutoPlayTimer(this, 2000, 500);
            loadTimer.start();

        }

        // Autoplay happens only when the IsAutoPlay preference (default true) is on and
        // ChapterNineActivity.currentPage is 3.
        if (player != null) {

            prepareMedia();
            totalDurationView.setText(formatTime(player.getDuration()));

            if (prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterNineActivity.currentPage == 3) {
                    startPlayback();
                }
            }

        }

        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A validated network is required to start, but a player that is already playing
                // is let through so the user can pause offline.
                if (isNetworkAvailable(getContext()) || (player != null && player.isPlaying())) {

                    playing = !playing;

                    // MediaPlayer.create returns an already prepared player, or null if the stream
                    // cannot be opened; that null case is handled just below.
                    if (player == null)
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();

                    if (player == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(player.getDuration()));

                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Branches on the player's real state, not on the playing flag. Pausing
                    // removes the queued progress update so the bar stops where it is.
                    if (player.isPlaying()) {

                        handler.removeCallbacks(progressRunnable);
                        player.pause();

                    } else {

                        player.start();
                        updateProgress();

                    }

                    if (player != null) {
                        // On completion, MainActivity.selectedItem is incremented and the player
                        // is reset, which sets playerIdle so the next press re-prepares.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }

                } else {

                    // With no network and nothing playing, only a message in the selected language
                    // is shown and no state changes.
                    switch (prefs.getInt("SelectLanguage", 1)) {
                        case 1: {
                            showSnackbar(ChapterVersesFragment230.this, "कृपया इंटरनेट से कनेक्ट करें");
                            break;
                        }
                        case 2: {
                            showSnackbar(ChapterVersesFragment230.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                            break;
                        }
                        default: {
                            showSnackbar(ChapterVersesFragment230.this, "Please Connect to Internet..");
                        }
                    }

                }

            }

        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Seeking needs a prepared player; after a reset, seekTo would act on an idle
                // player.
                if (player != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division first: a 90,500 ms track gives 905 ms per step, so
                            // progress 40 seeks to 36,200 ms.
                            int playPosition = (player.getDuration() / 100) * sb.getProgress();
                            player.seekTo(playPosition);
                            currentTimeView.setText(formatTime(player.getCurrentPosition()));
                        }
                    });
                }

                // Returning false lets the SeekBar handle the touch itself, so its thumb still
                // follows the finger.
                return false;
            }
        });

        return rootView;

    }

    @Override
    public void onPause() {
        // The load timer is cancelled and a playing player is reset, so audio stops when the
        // fragment pauses. A player that is already paused keeps its position.
        super.onPause();
        cancelLoadTimer();
        if (player != null && player.isPlaying()) {
            resetPlayer(player);
        }
    }

    // True only when the active network has a validated internet connection
    public boolean isNetworkAvailable(Context context) {

        // Stays false when there is no active network, or when a call throws (for example a
        // SecurityException without network-state permission); the exception is only printed.
        boolean isNetworkAvailable = false;

        try {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            // Yields null when there is no active network, which leaves the result false.
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            if (capabilities != null)
                isNetworkAvailable = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

        } catch (Exception e) {

            e.printStackTrace();

        }

        return isNetworkAvailable;

    }

    public static void startPlayback() {

        // Flips playing rather than setting it, so callers need playing to be false beforehand;
        // the UI is switched to the pause icon either way.
        playing = !playing;

        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        // Precondition: player is non-null and prepared, as onCreateView and restartPlayback
        // ensure before calling.
        player.start();

        updateProgress();

        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }

    }

    /**
     * Acts only when playWith is true and a player exists that is not playing; it re-prepares,
     * rewinds to 0 and then starts.
     */
    public static void restartPlayback(boolean playWith) {

        if (playWith) {
            if (player != null && !player.isPlaying()) {
                prepareMedia();
                player.seekTo(0);
                startPlayback();
            }
        }

    }

    /**
     * Does nothing when no timer has been created.
     */
    public static void cancelLoadTimer() {
        if (loadTimer != null)
            loadTimer.cancel();
    }

    /**
     * Unlike resetPlayer, this keeps the position and the prepared state; the progress loop ends
     * on its own because updateProgress stops reposting once isPlaying is false.
     */
    public static void pausePlayback() {

        if (player != null) {
            if (player.isPlaying()) {

                player.pause();

                playing = false;
                if (playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);
                playButton.setBackgroundResource(R.drawable.ic_play);

            }
        }

    }

    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long milliseconds) {

        // Example: 3,725,000 ms gives hours 1, minutes 2 and seconds 5, so "1:2:05"; 65,000 ms
        // gives "1:05". Leftover milliseconds are dropped and minutes are never zero-padded.
        int hours = (int) ((milliseconds) / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds) % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) ((milliseconds) % (1000 * 60) / 1000);

        String format = "";

        if (hours > 0) {
            format += hours + ":";
        }

        format += minutes + ":";
        format += (seconds < 10 ? "0" : "") + seconds;

        return format;
    }

    public static void prepareMedia() {

        try {
            // prepare() is synchronous, so this blocks the calling thread while the remote stream
            // is opened. If it fails, the error is printed and playerIdle keeps its old value.
            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {

        // reset() returns the player to the idle state, so a data source must be set and prepared
        // before the next start; playerIdle records that.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");

    }

    // Updates the seek bar and reschedules itself while playing
    public static void updateProgress() {

        // Only reposts itself while playing, so the loop ends once playback pauses, completes or
        // is reset.
        if (player.isPlaying()) {

            float totalDuration = player.getDuration();
            float currentDuration = player.getCurrentPosition();

            // Float division avoids integer truncation to 0; for example 45,000 of 180,000 ms
            // gives 25.
            int percent = (int) ((currentDuration / totalDuration) * 100);

            playSeekBar.setProgress(percent);

            // progressRunnable calls back into this method, which closes the 150 ms loop.
            handler.postDelayed(progressRunnable, 150);

        }

    }

    public static void showSnackbar(ChapterVersesFragment230 fragment, String message) {

        // Passes the fragment's root view and the chapters layout id to AppUtils.showMessage with
        // Snackbar's short duration.
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);

    }

}
