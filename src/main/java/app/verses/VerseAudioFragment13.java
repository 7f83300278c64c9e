/*
 * Shows one verse, in Devanagari with a Hindi or Marathi meaning or in transliteration with
 * English, and streams its recitation through a single static MediaPlayer. onCreateView binds
 * views into static fields, applies the background theme from preferences, and either schedules
 * delayed creation of the player or, when one already exists, prepares it and may start it. The
 * play button, the seek bar and the static helpers all change the same shared state: player,
 * playing, playerIdle and the bound views. While audio plays, progressRunnable is reposted on the
 * shared handler every 150 ms. onPlaybackComplete resets the player, so prepareMedia must run
 * before it can play again.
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
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

@SuppressWarnings("deprecation")
public class VerseAudioFragment13 extends Fragment {
    /**
     * Static so the static helpers can reach them without an instance; each onCreateView
     * overwrites them with the newest views. playTextView is assigned only outside landscape, so
     * every use outside the portrait text setup checks it for null.
     */
    public static TextView playTextView, currentTimeView, durationView;
    public View rootView;
    public static SeekBar seekBar;
    public static Button playButton;
    public static MediaPlayer player;
    /**
     * True after onPlaybackComplete resets the player, which leaves it without a data source.
     * While it is set, the click handler calls prepareMedia before playing and the seek listener
     * ignores touches.
     */
    private static boolean playerIdle = false;
    /**
     * Built with the no-argument constructor when the class loads, so it is bound to that thread's
     * Looper; progressRunnable is posted to and removed from it.
     */
    public static final Handler handler = new Handler();
    /**
     * The state the button shows. The click handler flips it before acting on the player and flips
     * it back if no player could be created.
     */
    public static boolean playing = false;
    public TextView sanskritText, englishText;
    public ConstraintLayout chaptersLayout, playVerseLayout;

    public int orientation;
    public static SharedPreferences prefs;
    /**
     * Kept so onPause can cancel the delayed player creation through cancelCountdown before it
     * fires.
     */
    public static CountDownTimer countdownTimer = null;

    /**
     * Set in onCreateView; read by prepareMedia and by the click handler when it has to create a
     * player.
     */
    public static String audioUrl;

    // Refreshes the seek bar and the elapsed time while the verse is playing
    public static final Runnable progressRunnable = new Runnable() {
        @SuppressLint("DefaultLocale")
        @Override
        public void run() {
            // updateProgress reposts this runnable only while the player is playing, so the loop
            // stops on its own after a pause or reset.
            updateProgress();

            long currentPlaybackPosition = player.getCurrentPosition();

            // For example, a position of 75,000 ms is shown as 1:15.
            currentTimeView.setText(formatTime(currentPlaybackPosition));
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);

        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        // Records in MainActivity's static field which fragment is showing.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
        {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        // Landscape gets the verse on one line and no play label; other orientations get two lines
        // and the label.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // The same preference file supplies Background, IsNightMode, SelectLanguage and
        // IsAutoPlay; when a key is absent the defaults are background 1, night mode off, language
        // 1 and autoplay on.
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int getBackgroundImage = prefs.getInt("Background", 1);
        boolean getNightMode = prefs.getBoolean("IsNightMode", false);

        // Night mode takes precedence over the background choice. Any background value other than
        // 1, 2 or 3 falls to the fourth theme; for example, Background = 7 gives back_4.
        if (getNightMode)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else {
            if (getBackgroundImage == 1)
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if (getBackgroundImage == 2)
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if (getBackgroundImage == 3)
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress is a percentage from 0 to 100, which both updateProgress and the seek listener
        // rely on.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFourteen%2F19.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 pick the two Devanagari variants; any other value gives transliteration
        // with English.
        int getLanguage = prefs.getInt("SelectLanguage", 1);

        if (getLanguage == 1 || getLanguage == 2)
        {
            if (getLanguage == 1)
            {
                // playTextView is not touched here because it is not bound in landscape.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                    sanskritText.setText("नान्यं गुणेभ्य: कर्तारं यदा द्रष्टानुपश्यति | गुणेभ्यश्च परं वेत्ति मद्भावं सोऽधिगच्छति ||१९||");
                else {
                    playTextView.setText("इस श्लोक को सुनें");
                    sanskritText.setText("नान्यं गुणेभ्य: कर्तारं यदा द्रष्टानुपश्यति |\nगुणेभ्यश्च परं वेत्ति मद्भावं सोऽधिगच्छति ||१९||");
                }
                englishText.setText("जब मनुष्य सही रूप से देखता है कि प्राकृतिक गुणों को छोड़कर सभी कर्मों का कोई कर्ता नहीं है, और वह जो इन सभी गुणों से परे परमपुरष को जानता है, वह मेरे आध्यात्मिक स्वभाव को प्राप्त करता है।");
            }
            else
            {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                    sanskritText.setText("नान्यं गुणेभ्य: कर्तारं यदा द्रष्टानुपश्यति | गुणेभ्यश्च परं वेत्ति मद्भावं सोऽधिगच्छति ||१९||");
                else {
                    playTextView.setText("हा श्लोक ऐका");
                    sanskritText.setText("नान्यं गुणेभ्य: कर्तारं यदा द्रष्टानुपश्यति |\nगुणेभ्यश्च परं वेत्ति मद्भावं सोऽधिगच्छति ||१९||");
                }
                englishText.setText("जेव्हा मनुष्य योग्य रीतीने पाहतो की, सर्व कर्मांचा प्राकृतिक गुणांखेरीज इतर कोणीही कर्ता नाही आणि जो या सर्व गुणांच्या पलीकडे असणाऱ्या परमपुरषाला जाणतो तो माझ्या आध्यात्मिक स्वभावाला प्राप्त होतो.");
            }
        }
        else
        {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritText.setText("nānyaṁ guṇebhyaḥ kartāraṁ yadā draṣhṭānupaśhyati guṇebhyaśh cha paraṁ vetti mad-bhāvaṁ so ’dhigachchhati");
            }
            else
            {
                playTextView.setText("Play This Verse");
                sanskritText.setText("nānyaṁ guṇebhyaḥ kartāraṁ yadā draṣhṭānupaśhyati\nguṇebhyaśh cha paraṁ vetti mad-bhāvaṁ so ’dhigachchhati");
            }
            englishText.setText("When wise persons see that in all works there are no agents of action other than the three guṇas, and they know me to be transcendental to these guṇas, they attain my divine nature.");
        }

        // The two checks are separate ifs, but at most one runs its body now: the timer has not
        // fired yet, so player is still null when the second check runs.
        if (player == null)
        {
            // Creates the player after a short delay when none exists yet, and plays it when
            // autoplay is on and currentVerse is 19
            countdownTimer = new ChapterFourteenAutoPlay19Timer(this, 2000, 500);
            countdownTimer.start();
        }

        if (player != null)
        {
            // prepareMedia catches and prints any exception, so a failure here leaves the player
            // as it was before getDuration is read.
            prepareMedia();
            durationView.setText(formatTime(player.getDuration()));

            boolean autoPlay = prefs.getBoolean("IsAutoPlay", true);
            // Auto-play needs the preference (default true) and
            // ChapterFourteenActivity.currentVerse equal to 19.
            if (autoPlay && ChapterFourteenActivity.currentVerse == 19) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes ahead when a validated network exists or audio is already playing, so
                // pausing still works offline.
                if (isNetworkAvailable(getContext()) || (player != null && player.isPlaying())) {

                    playing = !playing;
                    // MediaPlayer.create returns a prepared player, or null on failure. An idle
                    // player that was reset is given its source again instead.
                    if (player == null) {
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (player == null) {
                        // No player could be built, so the toggle is undone and the button keeps
                        // its stopped look.
                        playing = !playing;
                        return;
                    }
                    durationView.setText(formatTime(player.getDuration()));

                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The actual player state, not the playing flag, decides between pause and
                    // start. Pausing drops the pending tick so the bar freezes; starting calls
                    // updateProgress to restart the tick loop.
                    if (player.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        player.pause();
                    } else {
                        player.start();
                        updateProgress();
                    }

                    if (player != null) {
                        // Set on every click; each call replaces the previous listener.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // Only a natural end of playback advances
                                // MainActivity.selectedItem by one. The stop in onPause resets without
                                // advancing it.
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Uses the same language numbering as the verse text, with every value other
                    // than 1 or 2 giving English.
                    if (prefs.getInt("SelectLanguage", 1) == 1)
                    {
                        showMessage(VerseAudioFragment13.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if (prefs.getInt("SelectLanguage", 1) == 2)
                    {
                        showMessage(VerseAudioFragment13.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else {
                        showMessage(VerseAudioFragment13.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A missing or reset player has no usable duration, so the touch is then left to
                // the bar alone.
                if (player != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Milliseconds per percent, truncated. For example, a duration of
                            // 180,000 ms gives 1,800, and progress 40 seeks to 72,000 ms.
                            int duration = player.getDuration() / 100;

                            int progress = seekBar.getProgress() * duration;
                            player.seekTo(progress);

                            long currentDuration = player.getCurrentPosition();
                            String time = formatTime(currentDuration);
                            currentTimeView.setText(time);
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Shows a short Snackbar through the fragment's root view and the chapters layout id.
     */
    public static void showMessage(VerseAudioFragment13 verseAudioFragment, String message)
    {
        AppUtils.showMessage(verseAudioFragment.rootView,
                R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * True only when the active network reports NET_CAPABILITY_VALIDATED. No active network gives
     * null capabilities and false. A null context throws inside the try and also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            if (capabilities != null) {
                result = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The pending timer is cancelled so no player is created or started after the fragment
        // leaves the screen.
        cancelCountdown();

        if (player != null && player.isPlaying()) {
            // Running audio is reset rather than paused, so coming back needs a fresh prepare.
            onPlaybackComplete(player);
        }
    }

    /**
     * Expects a prepared, non-null player. playing is toggled, so it ends true only if it was
     * false before.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        player.start();
        updateProgress();

        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * Acts only when the flag is true and an existing player is not playing. It re-prepares the
     * player, rewinds to 0 and starts through startPlayback.
     */
    public static void playFromStart(boolean eventTriggered) {
        if (eventTriggered) {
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
    public static void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    /**
     * Unlike onPlaybackComplete, this keeps the player prepared and at its position, so a later
     * start resumes. The next tick sees the pause and stops reposting.
     */
    public static void pausePlayback() {
        if (player != null && player.isPlaying()) {
            player.pause();
            playing = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    @SuppressLint("DefaultLocale")
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        return AppUtils.concat((hours > 0 ? AppUtils.concat(hours, ":") : ""), minutes, ":", AppUtils.concat((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * prepare is synchronous, so the calling thread waits while the stream loads. On success it
     * clears playerIdle and rewinds the bar; on any exception it prints the stack and leaves
     * playerIdle unchanged.
     */
    public static void prepareMedia() {
        try {
            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset returns the player to its idle state without a data source, which is why
        // playerIdle is set and prepareMedia is needed before the next start.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (player.isPlaying()) {
            // Float division keeps the fraction. For example, 45,000 of 180,000 ms gives 0.25, so
            // progress is 25; integer division would give 0.
            int currentProgress = (int)(((float)player.getCurrentPosition() / player.getDuration()) * 100);
            seekBar.setProgress(currentProgress);
            handler.postDelayed(progressRunnable, 150);
        }
    }
}
