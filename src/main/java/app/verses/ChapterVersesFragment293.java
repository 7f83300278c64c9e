/*
 * Shows one verse with text chosen by the saved language and the screen orientation, themes the
 * screen from saved preferences, and streams the verse audio through one static MediaPlayer that
 * is shared with static view references. onCreateView binds the static views. It then either
 * starts a countdown when no player exists, or re-prepares the existing player and may auto-play.
 * The play button creates or re-prepares the player, toggles between play and pause, and installs
 * a completion listener. While audio plays, updateProgress and progressRunnable repost each other
 * to move the seek bar and the clock. resetPlayback returns the player to idle, after which
 * prepareMedia must run before the next start.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment293 extends Fragment {

    public TextView sanskritVerseView, englishVerseView;
    public int orientation;

    /**
     * Views are held statically so the static playback methods and the shared Runnable can reach
     * them; each onCreateView rebinds them to the newly inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;

    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;

    /**
     * Assigned only outside landscape, so playback methods check it for null before use.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public static MediaPlayer mediaPlayer;
    /**
     * Becomes true after resetPlayback, meaning the player has been reset and needs its data
     * source set and prepared again before it can start or seek.
     */
    private static boolean playerIdle = false;

    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;
    public static String audioUrl;
    /**
     * Drives the button icon: flipped on each accepted click and by startPlayback, and cleared by
     * resetPlayback.
     */
    public static boolean isPlaying = false;

    public static SharedPreferences prefs;

    public View rootView;

    /**
     * The no-argument Handler binds to the looper of the thread on which this class is
     * initialized, so progress updates run on that thread.
     */
    public static final Handler handler = new Handler();
    /**
     * updateProgress reposts this runnable only while the player is playing, so the loop ends by
     * itself after a pause or completion; the elapsed-time label is refreshed on each pass.
     */
    public static final Runnable progressRunnable = new Runnable() {
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * Kept static so the static cancelTimer can reach it from onPause.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * Anchors to a view inside rootView, so it needs onCreateView to have run first.
     */
    public static void showSnackbar(ChapterVersesFragment293 fragment, String message) {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        // Orientation decides whether this layout provides the play caption view.
        orientation = getResources().getConfiguration().orientation;
        if(orientation != Configuration.ORIENTATION_LANDSCAPE){
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Range 0 to 100 makes progress a percentage of the track, which both updateProgress and
        // the touch listener assume.
        playSeekBar.setMax(100);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides any background choice; values other than 1 to 3 fall to the fourth
        // theme, so a stored 7 gives back_4.
        int backgroundNum = prefs.getInt("Background", 1);

        if (prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backgroundNum == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundNum == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundNum == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterOne%2F27.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        @SuppressLint("SetTextI18n")
        int languageSelected = prefs.getInt("SelectLanguage", 1);
        if(languageSelected==1 || languageSelected==2){
            if(orientation==Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerseView.setText("तान्समीक्ष्य स कौन्तेय: सर्वान्बन्धूनवस्थितान् | कृपया परयाविष्टो विषीदन्निदमब्रवीत् ||२७||");
            }else{
                sanskritVerseView.setText("तान्समीक्ष्य स कौन्तेय: सर्वान्बन्धूनवस्थितान् |\nकृपया परयाविष्टो विषीदन्निदमब्रवीत् ||२७||");
            }
            if(languageSelected==1) {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("वहाँ उपस्थित अपने सभी रिश्तेदारों को देखकर, कुंती के पुत्र अर्जुन दया से अभिभूत हो गए, और गहरे दुःख के साथ, निम्नलिखित शब्द बोले।");
            }else{
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("तेथे असलेले त्याचे सर्व नातेवाईक पाहून कुंतीचा मुलगा अर्जुन दयाळू झाला आणि तीव्र वेदनांनी त्याने पुढील शब्द बोलले.");
            }
        }else {
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if(orientation==Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerseView.setText("t\u0101n sam\u012bk\u1e63hya sa kaunteya\u1e25 sarv\u0101n bandh\u016bn avasthit\u0101n k\u1e5bipay\u0101 paray\u0101vi\u1e63h\u1e6do vi\u1e63h\u012bdann idam abrav\u012bt");
            }else{
                sanskritVerseView.setText("t\u0101n sam\u012bk\u1e63hya sa kaunteya\u1e25 sarv\u0101n bandh\u016bn avasthit\u0101n\nk\u1e5bipay\u0101 paray\u0101vi\u1e63h\u1e6do vi\u1e63h\u012bdann idam abrav\u012bt");
            }
            englishVerseView.setText("Seeing all his relatives present there, Arjun, the son of Kunti, was overwhelmed with compassion, and with deep sorrow, spoke the following words.");
        }

        // Without a player yet, a countdown of 2000 ms with 500 ms ticks is started. onPause cancels
        // it.
        if (mediaPlayer == null) {
            // The timer receives this fragment, so its callbacks can act on this instance.
            countDownTimer = new ChapterOneVerse26Timer(this, 2000, 500);
            countDownTimer.start();

        }

        if (mediaPlayer != null) {

            // An existing player is loaded again from audioUrl; auto-play, on by default, starts
            // only when ChapterOneActivity.currentVerse is 26.
            prepareMedia();

            // Set initial duration
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if(prefs.getBoolean("IsAutoPlay", true)){
                if(ChapterOneActivity.currentVerse == 26) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"SetTextI18n", "UseSwitchCompatOrMaterialCode"})
            @Override
            public void onClick(View v) {
                // A click proceeds with a validated network, or while audio is playing, so pausing
                // still works offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // Flipped before the player exists; if creation fails it is flipped back
                    // below, leaving the icon state unchanged.
                    isPlaying = !isPlaying;

                    // MediaPlayer.create returns an already prepared player or null, while a
                    // player left idle by resetPlayback goes through prepareMedia instead.
                    if(mediaPlayer==null){
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if(playTextView!=null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView!=null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's own state, not isPlaying, chooses between pause and start;
                    // pausing removes any pending progress callback, and starting begins the
                    // progress loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if(mediaPlayer != null){
                        // On completion, MainActivity.selectedItem advances and the player and
                        // controls are reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayback(mediaPlayer);
                            }
                        });
                    }
                }else {
                    // Without a network, the message language follows the same 1, 2 and other
                    // split used for the verse text.
                    @SuppressLint("SetTextI18n")
                    int languageSelected = prefs.getInt("SelectLanguage", 1);
                    if(languageSelected==1){
                        showSnackbar(ChapterVersesFragment293.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }else if(languageSelected==2){
                        showSnackbar(ChapterVersesFragment293.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else {
                        showSnackbar(ChapterVersesFragment293.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is done only on a prepared player; an idle one has no duration to seek
                // within.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is first divided by 100 with integer division: for 185,400
                            // ms each step is 1,854 ms, so progress 40 seeks to 74,160 ms.
                            int playPositionMillis = seekBar.getProgress() * (mediaPlayer.getDuration() / 100);
                            mediaPlayer.seekTo(playPositionMillis);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the event to the SeekBar itself, so the thumb still moves
                // under the finger.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The countdown is cancelled, and a playing player is reset so audio stops when the
        // fragment leaves the foreground; a paused player is kept as it is.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayback(mediaPlayer);
        }
    }

    /**
     * Used by auto-play in onCreateView. It expects a prepared player and bound views, shows the
     * pause icon, starts audio and the progress loop, and installs the same completion handling as
     * the button.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;

        if(playTextView!=null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if(mediaPlayer != null){
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayback(mediaPlayer);
                }
            });
        }
    }

    public static void cancelTimer() {
        // Does nothing when no timer was created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Minutes are not zero-padded and hours appear only when nonzero: 3,725,000 ms gives 1 h, 2
     * min, 5 s and formats as "1:2:05", 65,000 ms gives "1:05", and 0 gives "0:00".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) (milliseconds % (1000 * 60) / 1000);

        String result = "";
        if (hours > 0) {
            result += hours + ":";
        }
        result += minutes + ":";
        result += (seconds < 10 ? "0" : "") + seconds;

        return result;
    }


    /**
     * prepare() blocks the calling thread until the stream is ready. An exception is printed and
     * swallowed, leaving playerIdle unchanged, so a later click tries again.
     */
    public static void prepareMedia() {
        try {
            // The bar is cleared only after the data source is set and prepared.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mediaPlayer) {
        // The player parameter lets the completion listener pass its own player; reset returns it
        // to the idle state, which is why playerIdle is set and the next play goes through
        // prepareMedia.
        mediaPlayer.reset(); // Reset the MediaPlayer
        playerIdle = true;
        // Removing the pending callback stops the progress loop from reading the reset player.
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;

        if(playTextView!=null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        // Update the seek bar and button states
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Progress is the played fraction times 100: 30,000 ms played of 120,000 ms gives 25;
            // the float cast keeps the ratio from truncating to 0.
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Returns true only when the active network reports the validated capability; with no active
     * network the capabilities are null, and any exception also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
