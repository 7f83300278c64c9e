/*
 * Shows one verse with its text in a language picked from shared preferences, and streams its
 * audio through one static MediaPlayer. onCreateView binds the views into static fields, themes
 * the screen and fills in the text. It then either starts a countdown timer when no player exists
 * yet, or prepares the existing player and may start it at once. The play button creates or
 * re-prepares the player and toggles play and pause, while progressUpdater reposts itself through
 * updateProgress to move the bar and clock. Completion and onPause both end in resetPlayer, which
 * leaves the player idle until the next press prepares it again.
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

import app.common.ui.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment139 extends Fragment {

    /**
     * Most player and view fields below are static, so the static helpers and every instance of
     * this fragment share one player and the views bound by the latest onCreateView.
     */
    public ConstraintLayout playLayout;
    public static SharedPreferences prefs;
    public TextView englishView;
    public TextView sanskritView;
    public static TextView totalDurationView;
    public static TextView currentTimeView;
    public static TextView playLabelView;
    public static String audioUrl;
    public static MediaPlayer player;
    /**
     * Set to true once resetPlayer has cleared the player, which then needs a data source and
     * prepare before it can play; prepareAudio clears it, and the seek listener ignores touches
     * while it is set.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * Each run moves the bar and, through updateProgress, reposts itself only while the player is
     * playing, so the loop ends by itself when playback stops; resetPlayer and the pause path also
     * remove any pending run.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            updateProgress();
            long currentDuration = player.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDuration));
        }
    };
    public static SeekBar seekBar;
    public static Button playButton;
    /**
     * Flipped on each start or button press rather than assigned; pausePlayback and resetPlayer
     * set it back to false.
     */
    public static boolean isPlayingVerse = false;
    /**
     * Created only when onCreateView finds no player, and cancelled by cancelLoadTimer when the
     * fragment pauses.
     */
    public static CountDownTimer loadTimer = null;
    public View rootView;
    public ConstraintLayout fragmentLayout;
    public int orientation;

    /**
     * Flips the playing flag, shows the pause icon, starts the player and the progress loop, then
     * installs a completion listener. That listener moves MainActivity.selectedItem on by one and
     * resets the player to idle.
     */
    public static void startPlayback() {

        isPlayingVerse = !isPlayingVerse;
        if (playLabelView != null)
            playLabelView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        player.start();
        updateProgress();

        if (player != null)
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
    }

    /**
     * Acts only when auto-play is asked for and a player exists that is not already playing; in
     * that case the verse is prepared again and restarted from 0 ms.
     */
    public static void playFromStartIfRequested(boolean autoPlay) {
        if (autoPlay && player != null && !player.isPlaying()) {
            prepareAudio();
            player.seekTo(0);
            startPlayback();
        }
    }

    public static void cancelLoadTimer() {
        if (loadTimer != null)
            loadTimer.cancel();
    }

    public static void pausePlayback() {
        if (player != null && player.isPlaying()) {
            player.pause();
            isPlayingVerse = false;
            if (playLabelView != null)
                playLabelView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);

        }
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds, prints hours only when non-zero,
     * and pads seconds but not minutes to two digits. For example 3,725,000 ms gives 1 hour, 2
     * minutes and 5 seconds, shown as 1:2:05, and 65,000 ms gives 1:05.
     */
    public static String formatTime(long millis) {

        String timerString = "";
        String secondsString;

        int hours = (int) (millis / (1000 * 60 * 60));
        // The int cast applies to the remainder before the division; for non-negative input that
        // remainder is under one hour in milliseconds, so it fits in an int.
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        if (hours > 0) {
            timerString = hours + ":";
        }

        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        timerString = timerString + minutes + ":" + secondsString;

        return timerString;
    }

    /**
     * Shows a short snackbar from the fragment's root view, so the fragment must already have run
     * onCreateView for rootView to be set.
     */
    public static void showMessage(VersePlayerFragment139 fragment, String message) {
        // -1: short display duration
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Points the shared player at audioUrl and runs the blocking prepare, then clears the idle
     * flag and rewinds the bar. Any exception is printed and swallowed, so on failure playerIdle
     * keeps its old value and the caller goes on unaware.
     */
    public static void prepareAudio() {
        try {
            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MediaPlayer.reset returns mp to the idle state with no data source, so the next play must go
     * through prepareAudio. The method also stops the progress loop and puts every control back to
     * its stopped look.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(final MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlayingVerse = false;
        if (playLabelView != null)
            playLabelView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Progress is the played fraction scaled to the bar's 0 to 100 range: 30,000 ms of a 120,000
     * ms track gives 0.25 times 100, so 25. The next update is queued 150 ms later only while
     * playing.
     */
    public static void updateProgress() {

        if (player.isPlaying()) {
            // The float cast keeps the division from truncating to 0 for every position short of
            // the end.
            seekBar.setProgress((int) ((player.getCurrentPosition() / (float) player.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                  Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment,
                container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritView = rootView.findViewById(R.id.sanskritVerseText);
        englishView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playLabelView is bound only outside landscape, so in landscape it keeps whatever an
        // earlier portrait view stored, or null; later code checks for null or for orientation
        // before using it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabelView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = prefs.getInt("Background", 1);
        boolean nightMode = prefs.getBoolean("IsNightMode", false);

        // Night mode wins over the chosen background; values 1 to 3 each pick their own drawable
        // and player colour, and any other value falls to the last branch.
        if (nightMode) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

        } else if (background == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

        } else if (background == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent, which both updateProgress and the seek listener rely on.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F67.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int language = prefs.getInt("SelectLanguage", 1);

        // Values 1 and 2 each show Devanagari text with their own translation and play label, and
        // any other value shows romanized text in English. Landscape puts both lines of the verse
        // on a single line.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritView.setText("इन्द्रियाणां हि चरतां यन्मनोऽनुविधीयते | तदस्य हरति प्रज्ञां वायुर्नावमिवाम्भसि||६७||");
            else
                sanskritView.setText("इन्द्रियाणां हि चरतां यन्मनोऽनुविधीयते |\nतदस्य हरति प्रज्ञां वायुर्नावमिवाम्भसि||६७||");

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabelView.setText("इस श्लोक को सुनें");
                englishView.setText("जैसे हवा पानी के पार नाव को ओढती है इसी प्रकार, यदि मन भटकने वाली इंद्रियों में से किसी एक पर ध्यान केंद्रित करता है, वह भाव मनुष्य की बुद्धि को गुमराह करती है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabelView.setText("हा श्लोक ऐका");
                englishView.setText("ज्याप्रमाणे सोसाट्याच्या वाऱ्याने पाण्यातील नाव इतस्ततः ओढून नेली जाते त्याप्रमाने भटकणाऱ्या कोणत्याही एका इंद्रियावर मन केंद्रित झाले तर ते इंद्रिय मनुष्याची बुद्धी हरण करते.");

            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritView.setText("indriyāṇāṁ hi charatāṁ yan mano ’nuvidhīyate tadasya harati prajñāṁ vāyur nāvam ivāmbhasi");
            } else {
                sanskritView.setText("indriyāṇāṁ hi charatāṁ yan mano ’nuvidhīyate\ntadasya harati prajñāṁ vāyur nāvam ivāmbhasi");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabelView.setText("Play This Verse");
            englishView.setText("Just as a strong wind sweeps a boat off its chartered course on the water, even one of the senses on which the mind focuses can lead the intellect astray.");
        }


        // With no player yet, a countdown timer of 2000 ms with 500 ms ticks is started and given
        // this fragment. An existing player is prepared again and its duration shown. It starts at
        // once when auto-play is on (default true) and ChapterTwoActivity.currentVerse is 67.
        if (player == null) {
            loadTimer = new ChapterTwoAutoPlayTimer67(this, 2000L, 500L);
            loadTimer.start();
        }
        if (player != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(player.getDuration()));
            boolean isAutoPlay = prefs.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterTwoActivity.currentVerse == 67)
                startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press is handled when the network has validated access, or when audio is
                // already playing, so pausing never depends on the network.
                if (isNetworkAvailable(getContext()) || (player != null && player.isPlaying())) {
                    // The flag is flipped first and flipped back below if no player could be
                    // created, leaving the state as it was.
                    isPlayingVerse = !isPlayingVerse;

                    // A first press builds and prepares the player from the URL in one call, which
                    // yields null on failure; after resetPlayer, the idle player only needs
                    // prepareAudio.
                    if (player == null) {
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    if (player == null) {
                        isPlayingVerse = !isPlayingVerse;
                        return;
                    }
                    totalDurationView.setText(formatTime(player.getDuration()));

                    if (isPlayingVerse) {
                        if (playLabelView != null)
                            playLabelView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabelView != null)
                            playLabelView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's own state decides between pause and start, and pausing removes
                    // the pending progress run so the bar stops where it is.
                    if (player.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        player.pause();
                    } else {
                        player.start();
                        updateProgress();
                    }

                    // Same completion handling as startPlayback: advance the selected item and
                    // reset the player to idle.
                    if (player != null)
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                } else {
                    // When offline and not playing, the play state is left unchanged and only a
                    // message in the selected language is shown.
                    int language = prefs.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(VersePlayerFragment139.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VersePlayerFragment139.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment139.this, "Please Connect to Internet..");

                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored until a prepared player exists, since the seek needs its
                // duration.
                if (player != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The target is the duration in hundredths times the bar's percent: a
                            // 120,000 ms track at progress 25 gives 1,200 times 25, so 30,000 ms.
                            // Integer division drops the remainder of duration divided by 100.
                            int playPositionInMillisecconds = (player.getDuration() / 100) * sb.getProgress();
                            player.seekTo(playPositionInMillisecconds);
                            currentTimeView.setText(formatTime(player.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar handle the touch itself, which is what moves
                // its progress.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Leaving the screen cancels any pending countdown timer. If audio is playing, it also resets
     * the player, so it must be prepared again; a paused player is left as it is.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelLoadTimer();
        if (player != null && player.isPlaying()) {
            resetPlayer(player);
        }
    }

    /**
     * Returns true only when the active network reports validated internet access. Null
     * capabilities or any exception, such as one from a null context, give false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nw = manager.getNetworkCapabilities(manager.getActiveNetwork());
            return nw != null && nw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
