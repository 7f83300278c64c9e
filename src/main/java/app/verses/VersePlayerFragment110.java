/*
 * Shows one verse in the language picked in shared preferences and plays that verse's audio from a
 * remote URL through one static MediaPlayer. onCreateView fills the text, sets the background,
 * wires the play button and seek bar, and then does one of two things: with no player yet it
 * starts a countdown timer, and with an existing player it re-prepares it and may autoplay. The
 * player, the idle flag, isPlaying and the views are static, so every instance shares them, and
 * each onCreateView rebinds the views. While audio plays, updateProgress and
 * updateProgressRunnable repost each other every 150 ms. onPlaybackComplete resets the player and
 * marks it idle, so prepareMedia must run before it can play again.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment110 extends Fragment
{
    /**
     * These views are static so the static playback methods and the shared runnable can reach
     * them; each onCreateView overwrites them with the newest layout's views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public View rootView;
    public TextView sanskritText, englishText;
    public ConstraintLayout mainLayout, playVerseLayout;

    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player and false again after prepareMedia loads
     * the source; while true the click handler re-prepares first and seek bar touches are ignored.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static SharedPreferences prefs;

    /**
     * Main-thread scheduler for the progress loop; its only callback is removed by name on pause
     * and on completion.
     */
    public static final Handler handler = new Handler();
    // Refreshes the seek bar and elapsed time while audio is playing
    public static final Runnable updateProgressRunnable = new Runnable()
    {
        @Override
        public void run() {
            // updateProgress reposts this runnable only while the player is playing, so the loop
            // stops by itself once playback ends.
            updateProgress();
            long timeElapsed = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(timeElapsed));
        }
    };

    /**
     * Tracks the button's pause/play look, not the player; onClick and startPlayback flip it
     * rather than set it, so it must be false before startPlayback runs.
     */
    public static boolean isPlaying = false;
    public int orientation;
    public static CountDownTimer countDownTimer = null;

    /**
     * Shows a short Snackbar anchored to this fragment's root layout.
     */
    public static void showMessage(VersePlayerFragment110 fragment, String error) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, error, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records the visible fragment's name and, in today-verse mode, hides the chapter list
        // behind this view.
        MainActivity.currentFragmentName = "TodayVerseFragment"; if (MainActivity.isTodayVerse) { MainActivity.chaptersList.setVisibility(View.INVISIBLE); }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        // playText is looked up only in portrait, so later code guards it with an orientation test
        // or a null check.
        orientation = getResources().getConfiguration().orientation; if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime); totalDurationText = rootView.findViewById(R.id.totalDuration); seekBar = rootView.findViewById(R.id.playSeekBar); playButton = rootView.findViewById(R.id.playVerseButton); playVerseLayout = rootView.findViewById(R.id.playVerseLayout); playVerseLayout = rootView.findViewById(R.id.playVerseLayout); mainLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Background defaults to 1 when never stored.
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE); int background = prefs.getInt("Background", 1);

        // Night mode wins over the stored background; a value of 1, 2 or 3 picks its pair, and any
        // other value falls to the fourth drawable and colour.
        if (prefs.getBoolean("IsNightMode", false)) { mainLayout.setBackgroundResource(R.drawable.back_5); playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight)); }
        else if (background == 1) { mainLayout.setBackgroundResource(R.drawable.back_1); playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne)); }
        else if (background == 2) { mainLayout.setBackgroundResource(R.drawable.back_2); playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo)); }
        else if (background == 3) { mainLayout.setBackgroundResource(R.drawable.back_3); playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree)); }
        else { mainLayout.setBackgroundResource(R.drawable.back_4); playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour)); }

        // A maximum of 100 makes progress a percentage of the track, which the update loop and the
        // seek handler both assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F37.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int langId = prefs.getInt("SelectLanguage", 1);

        // Language 1 and 2 (the default is 1) get the Devanagari verse plus a translation each;
        // any other id gets the transliteration and English text. Portrait splits the verse over
        // two lines, landscape keeps one.
        if (langId != 1 && langId != 2)
        {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) { playText.setText("Play This Verse"); }

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("yathaidhānsi samiddho ’gnir bhasma-sāt kurute ’rjuna jñānāgniḥ sarva-karmāṇi bhasma-sāt kurute tathā");
            } else {
                sanskritText.setText("yathaidhānsi samiddho ’gnir bhasma-sāt kurute ’rjuna\njñānāgniḥ sarva-karmāṇi bhasma-sāt kurute tathā");
            }

            englishText.setText("As a kindled fire reduces wood to ashes, O Arjun, so does the fire of knowledge burn to ashes all reactions from material activities.");
        }
        else
        {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("यथैधांसि समिद्धोऽग्निर्भस्मसात्कुरुतेऽर्जुन | ज्ञानाग्नि: सर्वकर्माणि भस्मसात्कुरुते तथा ||३७||");
            } else {
                sanskritText.setText("यथैधांसि समिद्धोऽग्निर्भस्मसात्कुरुतेऽर्जुन |\nज्ञानाग्नि: सर्वकर्माणि भस्मसात्कुरुते तथा ||३७||");
            }

            if (langId == 1)
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) { playText.setText("इस श्लोक को सुनें"); }
                englishText.setText("जिस प्रकार एक धधकती हुई अग्नि लकडी जलाती है, उसी प्रकार हे अर्जुन! ज्ञान की अग्नि सभी प्राकृत कर्मबन्धनों को भस्म कर देती है।");
            }
            else
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) { playText.setText("हा श्लोक ऐका"); }
                englishText.setText("ज्याप्रमाणे प्रज्वलित अग्नी सरपण भस्मसात करून टाकतो, त्याचप्रमाणे हे अर्जुना ! ज्ञानरूप अग्नी सर्व प्राकृत कर्मबंधने भस्मसात करून टाकते.");
            }
        }

        // With no player yet, a timer is built from this fragment with 2000 and 500 and started;
        // onPause and cancelTimer stop it.
        if (mediaPlayer == null) { countDownTimer = new ChapterFourAutoPlay37Timer(VersePlayerFragment110.this, 2000, 500); countDownTimer.start(); }
        if (mediaPlayer != null)
        {
            // An existing player is re-prepared and its duration shown; autoplay needs IsAutoPlay
            // (default true) and chapter page 37 to be current.
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 37) startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Offline, a click still goes through when audio is playing, so playback can
                // always be paused.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying()))
                {
                    // The flag is flipped before the player is checked and flipped back if no
                    // player can be made, leaving the button state unchanged on failure.
                    isPlaying = !isPlaying;

                    // MediaPlayer.create returns null when it cannot load the URL, which the next
                    // check handles; an idle player is reloaded instead of rebuilt.
                    if (mediaPlayer == null) mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) prepareMedia();

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) { if (playText != null) { playText.setVisibility(View.INVISIBLE); } playButton.setBackgroundResource(R.drawable.ic_pause); } else { if (playText != null) { playText.setVisibility(View.VISIBLE); } playButton.setBackgroundResource(R.drawable.ic_play); }

                    // The real player state, not isPlaying, decides between pause and start;
                    // pausing removes the progress callback so the bar freezes.
                    if (mediaPlayer.isPlaying())
                    {
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    }
                    else
                    {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // On natural completion selectedItem in MainActivity is advanced before the
                    // player is reset.
                    if (mediaPlayer != null) mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) { MainActivity.selectedItem++; onPlaybackComplete(mp); }
                    });
                }
                else
                {
                    // The offline message follows the same language ids as the verse text, with
                    // English for anything other than 1 or 2.
                    int language = prefs.getInt("SelectLanguage", 1);
                    if (language == 1)
                    {
                        showMessage(VersePlayerFragment110.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if (language == 2)
                    {
                        showMessage(VersePlayerFragment110.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else
                    {
                        showMessage(VersePlayerFragment110.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener()
        {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while no prepared player exists.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable()
                    {
                        @Override
                        public void run() {
                            // Duration is divided by 100 before scaling, in integer maths: a
                            // 61,234 ms track gives 612 per step, so progress 50 seeks to 30,600
                            // ms.
                            int playPos = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPos);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending timer and, if audio is playing, resets the player as on completion,
        // but without advancing selectedItem because the listener is bypassed.
        cancelTimer();

        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            onPlaybackComplete(mediaPlayer);
        }
    }

    public static void startPlayback()
    {
        // Assumes a prepared player that is not null; mediaPlayer.start is called before the null
        // check below.
        isPlaying = !isPlaying;
        if (playText != null) { playText.setVisibility(View.INVISIBLE); }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) { MainActivity.selectedItem++; onPlaybackComplete(mp); }
        });
    }

    public static void restart(boolean flag)
    {
        // This acts only when asked to and when a player exists but is idle. It re-prepares and
        // rewinds before playing.
        if (flag && mediaPlayer != null && !mediaPlayer.isPlaying())
        {
            prepareMedia();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Does nothing unless audio is actually playing, so calling it on an idle or missing player is
     * harmless.
     */
    public static void pause()
    {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
            isPlaying = false; if (playText != null) { playText.setVisibility(View.VISIBLE); }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    public static String formatTime(long milliseconds)
    {
        // 3,725,000 ms gives hours 1, minutes 125,000 / 60,000 = 2 and seconds 5,000 / 1,000 = 5,
        // and the 5 gets a leading "0"; with 0 hours an empty string replaces the hour part.
        int hours = (int) (milliseconds / 3600000), minutes = (int) (milliseconds % 3600000) / 60000, seconds = (int) ((milliseconds % 60000) / 1000);
        return AppUtils.concat(hours > 0 ? AppUtils.intWithSuffix(hours, ":") : "", minutes, ":", AppUtils.prefixInt(seconds < 10 ? "0" : "", seconds));
    }

    public static void prepareMedia()
    {
        // Progress is cleared once loading succeeds, not when preparing fails. Any exception is
        // only printed, so callers carry on with the player in whatever state it was left.
        try {
            // The URL in audioUrl is set as the source and loaded synchronously, blocking the
            // calling thread until ready.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Resets the player to its idle state and returns the bar, time text, label and button to
     * their starting look.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) { mp.reset(); playerIdle = true; handler.removeCallbacks(updateProgressRunnable); isPlaying = false; if (playText != null) { playText.setVisibility(View.VISIBLE); } seekBar.setProgress(0); playButton.setBackgroundResource(R.drawable.ic_play); currentTimeText.setText("0:00"); }

    /**
     * 30,000 ms played of 120,000 gives 0.25 × 100 = 25 on the bar; float division keeps short
     * positions from truncating to 0.
     */
    public static void updateProgress() { if (mediaPlayer.isPlaying()) { float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100; seekBar.setProgress((int) progress); handler.postDelayed(updateProgressRunnable, 150); } }

    public boolean isNetworkAvailable(Context context)
    {
        try {
            // Reports true only when the active network advertises internet capability; no
            // capabilities, or any exception, yields false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            return capabilities != null && (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
        } catch (Exception e) { e.printStackTrace(); }
        return false;
    }
}
