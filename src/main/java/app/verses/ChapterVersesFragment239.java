/*
 * Shows one verse as Sanskrit text with a translation picked by a stored language setting, themes
 * the screen from stored background and night-mode settings, and streams that verse's audio with a
 * play/pause button and a seek bar. The player, the player views and the playback flags are
 * static, so every instance of this class shares one MediaPlayer and whichever views were bound
 * last. The player is built on the first play click, returns to the idle state through
 * onPlaybackComplete on completion or pause of the fragment, and must go through preparePlayer
 * before it can play again. A handler loop keeps the bar and time label in step while audio plays.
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

import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.common.util.text.AppUtils;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment239 extends Fragment {
    public View rootView;
    public TextView sanskritText, englishText;
    /**
     * Shared across instances and null until the first successful MediaPlayer.create; kept across
     * views so a later view can reuse it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player, meaning it has no data source and must be
     * prepared before playing or seeking.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText, currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences prefs;
    public static final Handler handler = new Handler();
    /**
     * Each run pushes the bar forward and refreshes the time label; updateProgress reposts this
     * every 150 ms only while audio plays, so the loop ends on its own when playback stops.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            int currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };
    /**
     * Tracks what the button shows, not the player itself; the click handler flips it before
     * acting and flips it back if no player could be made.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    public ConstraintLayout chaptersLayout, playLayout;
    public int orientation;

    public static void showMessage(ChapterVersesFragment239 context, String message) {
        AppUtils.showMessage(context.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    // Inflates the verse layout, applies theme and language, and wires the player controls.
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
        // Read once here to decide whether playText exists in this layout; every later use of
        // playText in this method repeats the same orientation test.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);
        currentTimeText = (TextView) rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout=rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Values 1, 2 and 3 pick their own backdrop and player colour, and any other value falls
        // to the fourth set; night mode overrides the choice entirely.
        int background = prefs.getInt("Background", 1);
        boolean isNightMode = prefs.getBoolean("IsNightMode", false);
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The bar works in percent, so progress maps to position as duration / 100 × progress in
        // the seek code and updateProgress.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F42.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Setting 1 shows the Hindi translation, 2 the Marathi one, and anything else the
        // romanised verse with English; 1 is the default when nothing is stored.
        int language = prefs.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            // In landscape both half-verses go on one line; in portrait a newline splits them.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("अथवा योगिनामेव कुले भवति धीमताम् | एतद्धि दुर्लभतरं लोके जन्म यदीदृशम् ||४२||");
            } else {
                sanskritText.setText("अथवा योगिनामेव कुले भवति धीमताम् |\nएतद्धि दुर्लभतरं लोके जन्म यदीदृशम् ||४२||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("इस श्लोक को सुनें");
                englishText.setText("या वह अत्यधिक बुद्धिमान योगियों के परिवार में पैदा होता है। इस दुनिया में इस तरह का जन्म वास्तव में बहुत दुर्लभ है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("अथवा तो, अत्यंत बुद्धिमान योगी व्यक्तींच्या कुळात जन्म घेतो. खरोखर अशा प्रकारचा जन्म या लोकी अत्यंत दुर्लभ आहे. ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("atha vā yoginām eva kule bhavati dhīmatām etad dhi durlabhataraṁ loke janma yad īdṛiśham");
            } else {
                sanskritText.setText("atha vā yoginām eva kule bhavati dhīmatām\netad dhi durlabhataraṁ loke janma yad īdṛiśham");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("Play This Verse");
            englishText.setText("Else, if they had developed dispassion due to long practice of Yog, they are born into a family endowed with divine wisdom. Such a birth is very difficult to attain in this world.");
        }
        // With no player yet, a timer is started, 2000 ms long with 500 ms ticks, and kept in
        // countDownTimer so onPause can cancel it.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimer37(this,2000, 500);
            countDownTimer.start();
        }
        // A player left from an earlier view is in the reset state, so it is given the source
        // again and prepared before its duration is read.
        if (mediaPlayer != null) {
            preparePlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play needs both the IsAutoPlay setting, which defaults to on, and the
            // activity's current verse being 42.
            if (prefs.getBoolean("IsAutoPlay", true))
                if (ChapterSixActivity.currentVerse == 42) {
                    startPlayback();
                }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check is skipped when audio is already playing, so the user can
                // always pause without a connection.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // create returns an already prepared player or null on failure; the null
                        // case is undone just below by flipping isPlaying back.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // A player reset by onPlaybackComplete has no data source, so it must be
                        // prepared again before start.
                        preparePlayer();
                    }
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
                    // The player's real state, not isPlaying, decides between pause and start;
                    // pausing also drops any pending progress update so the loop stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Set again on every click; on completion it advances
                        // MainActivity.selectedItem, then resets the player and controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language setting as the verse text,
                    // with English for any value other than 1 or 2.
                    int language = prefs.getInt("SelectLanguage", 1);
                    if (language == 1)
                        showMessage(ChapterVersesFragment239.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showMessage(ChapterVersesFragment239.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showMessage(ChapterVersesFragment239.this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is ignored on an idle player because it has no data source to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division comes first: a 95 000 ms track at progress 40 gives
                            // 950 × 40 = 38 000 ms, so the last few milliseconds below a whole
                            // percent cannot be reached.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            int currentTime = mediaPlayer.getCurrentPosition();
                            currentTimeText.setText(formatTime(currentTime));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    // Stops the countdown and resets any running playback.
    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops the pending timer; playing audio is then reset without advancing
        // selectedItem, unlike natural completion.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }


    /**
     * Expects mediaPlayer to be non-null and prepared, as it is after the preparePlayer call in
     * onCreateView; flips isPlaying in the same way as a button click.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playText != null) playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * Hours show only when nonzero, and seconds under 10 get a leading zero string; 65 000 ms
     * gives 0 h, 1 min, 5 s, and 3 725 000 ms gives 1 h, 2 min, 5 s, each joined by
     * AppUtils.concat.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / 3600000);
        int minutes = (int) ((millis % 3600000) / 60000);
        int seconds = (int) ((millis % 60000) / 1000);
        return AppUtils.concat(hours > 0 ? AppUtils.numberThenText(hours,":") : "",
                minutes,":", AppUtils.textThenNumber((seconds < 10 ? "0":"" ), seconds));
    }

    /**
     * setDataSource is valid only on an idle player, so this must follow a reset; prepare blocks
     * while the stream is fetched. Failures are printed and leave playerIdle as it was.
     */
    public static void preparePlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used both for natural completion and for onPause: reset returns the player to idle, which
     * later calls detect through playerIdle, then the progress loop stops and every control
     * returns to its start state.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playText != null) playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Progress is position over duration in percent, such as 30 000 of 120 000 ms giving 25; the
     * float cast keeps the ratio from truncating to 0 before the multiply.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            seekBar.setProgress((int) (((float) currentPosition / duration) * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Counts as connected only when the active network's capabilities report validated internet
     * access; no active network gives null capabilities, and any exception is printed, both
     * returning false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connMgr.getActiveNetwork();
            NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(network);
            isConnected = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
