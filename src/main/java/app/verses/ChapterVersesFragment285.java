/*
 * Shows one verse with its translation and streams its recitation, with a seek bar and time
 * labels. onCreateView themes and fills the view from preferences. It then either hands a
 * ChapterTwoAutoPlayTimer49 countdown this fragment or re-prepares a player left by an earlier
 * view, and it wires the button and seek bar. The player, flags, handler and controls are static
 * and shared with static helpers: startPlayback, pausePlayback, restartIfIdle, cancelCountdown,
 * prepareAudio, onPlaybackComplete and updateProgress. A player reset to idle by
 * onPlaybackComplete must go through prepareAudio before starting, and updateProgress with
 * progressUpdater forms a 150 ms loop that stops once playback stops.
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

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * The instance owns the verse texts and layouts, while all playback state is static. One player
 * and its controls are therefore shared across instances and reachable from the static helpers.
 */
public class ChapterVersesFragment285 extends Fragment {

    /**
     * Assigned in each onCreateView, before the click listener can read the language from it.
     */
    public static SharedPreferences prefs;
    /**
     * Null until a button press creates it. This code never sets it back to null, so later views
     * re-prepare the same player.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete and cleared only by a successful prepareAudio. While it is true, a
     * tap re-prepares before starting and the seek listener does nothing.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    /**
     * The no-argument constructor binds it to the looper of the thread that loads the class.
     * updateProgress and every removeCallbacks share this instance.
     */
    public static final Handler progressHandler = new Handler();
    /**
     * Each run calls updateProgress(), which posts this same Runnable again. This requires
     * mediaPlayer to be non-null while it is scheduled.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // updateProgress has already queued the next tick when this runs, so each tick moves
            // the bar and then the time label.
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Drives only the icon and label. startPlayback and the click handler flip it, while
     * pausePlayback and onPlaybackComplete set it to false.
     */
    public static boolean playing = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    /**
     * Kept so showSnackbar can anchor its message inside this view.
     */
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Set in onCreateView before MediaPlayer.create or prepareAudio can read it.
     */
    public static String audioUrl;
    /**
     * Decides whether playText is looked up and whether the verse is shown on one line or two.
     */
    public int orientation;
    public TextView sanskritText;
    public TextView englishText;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;
    /**
     * Static so cancelCountdown, and onPause through it, can stop whichever countdown was stored
     * last.
     */
    public static CountDownTimer timer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // The chapter list is hidden only for the today verse; otherwise its visibility is left
        // alone.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playText is looked up only outside landscape, which is why every later use is guarded by
        // an orientation or null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        // These static controls are replaced for each new view, so the static helpers act on the
        // newest one.
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Must come before the theme and language reads below, and before any tap can read the
        // language.
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Read before the night mode check, and ignored when night mode is on.
        int background = prefs.getInt("Background", 1);
        // Night mode overrides the chosen background. Any stored value other than 1 to 3 falls
        // through to the fourth theme.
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

        // The seek bar works in percent, which matches the percent math in updateProgress() and
        // the seek listener.
        playSeekBar.setMax(100);

        // Read by MediaPlayer.create in the click handler and by setDataSource in prepareAudio.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F49.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int selectedLanguage = prefs.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse, and every other value gets the
        // transliteration. The landscape layout shows the verse on one line, while portrait splits
        // it with a newline.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("दूरेण ह्यवरं कर्म बुद्धियोगाद्धनञ्जय | बुद्धौ शरणमन्विच्छ कृपणा: फलहेतव:||४९||");
            } else {
                sanskritText.setText("दूरेण ह्यवरं कर्म बुद्धियोगाद्धनञ्जय |\nबुद्धौ शरणमन्विच्छ कृपणा: फलहेतव:||४९||");
            }
            // Values 1 and 2 differ only in the label and translation; the verse text above is the
            // same for both.
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("हे धनंजय! भक्ति सेवा के द्वारा ऐसे सभी निष्काम कर्मों से छुटकारा पाओ और उस भावना में ईश्वर के प्रति समर्पण करो। जो लोग अपने श्रम का फल भोगना चाहते हैं, वे कृपण ही हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("हे धनंजया ! भक्तिमय सेवेद्वारे सर्व निंद्य अशा कर्मांना दूर सार आणि त्या भावनेमध्येच भगवंतांना शरण जा. जे आपल्या कर्मफळांचा उपभोग घेऊ इच्छितात ते कृपणच आहेत.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("dūreṇa hy-avaraṁ karma buddhi-yogād dhanañjaya buddhau śharaṇam anvichchha kṛipaṇāḥ phala-hetavaḥ");
            } else {
                sanskritText.setText("dūreṇa hy-avaraṁ karma buddhi-yogād dhanañjaya\nbuddhau śharaṇam anvichchha kṛipaṇāḥ phala-hetavaḥ");
            }
            englishText.setText("Seek refuge in divine knowledge and insight, O Arjun, and discard reward-seeking actions that are certainly inferior to works performed with the intellect established in Divine knowledge. Miserly are those who seek to enjoy the fruits of their works.");

        }


        // When no player exists yet, a 2000 ms countdown with 500 ms ticks is started instead of
        // preparing audio here.
        if (mediaPlayer == null) {
            // This fragment and the 2000 ms length with a 500 ms interval go into
            // ChapterTwoAutoPlayTimer49. The static field keeps the timer where cancelCountdown
            // can reach it.
            timer = new ChapterTwoAutoPlayTimer49(this, 2000, 500);
            timer.start();
        }

        // Runs only when a player survives from an earlier view. The timer started above does not
        // fire within this call, so both blocks never act together.
        if (mediaPlayer != null) {
            // An idle player is loaded again. A player that is paused rather than idle makes
            // setDataSource fail quietly and keeps its current source.
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Playback starts automatically only if the IsAutoPlay preference is on (default true)
            // and the active chapter equals 49.
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 49) {
                // startPlayback flips playing, so this relies on the flag being false.
                // onPlaybackComplete and pausePlayback both leave it that way.
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing a playing track works offline, but starting needs a validated network
                // because the audio streams from audioUrl.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag and the button icon are flipped before the player is touched. The
                    // actual pause or start below follows isPlaying(), not this flag.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // The first tap builds the player from the URL. Later taps re-run
                        // prepareAudio() on the existing player instead, after a reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    // MediaPlayer.create returns null on failure. The flag flip is undone so the
                    // next tap starts from the same state.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    // Refreshed on every tap, since the player may just have been created or
                    // re-prepared.
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Decided by the player's own state, so a tap pauses whenever audio is
                    // actually playing, whatever the flag says.
                    if (mediaPlayer.isPlaying()) {
                        // Removes the queued tick before pausing, so no update is still pending
                        // afterwards.
                        progressHandler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Starts the 150 ms progress loop for the track that just began.
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Replaced on every tap, so exactly one completion listener is registered.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // The selected item is advanced before the player is reset and the
                                // controls return to their idle look.
                                MainActivity.selectedItem++;
                                // onPause calls onPlaybackComplete directly, so only a natural end
                                // of the track advances MainActivity.selectedItem.
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Read again so the message follows the current language; any value other than
                    // 1 or 2 gets English.
                    int selectedLanguage = prefs.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showSnackbar(ChapterVersesFragment285.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showSnackbar(ChapterVersesFragment285.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment285.this, "Please Connect to Internet..");
                    }
                }
            }

        });


        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches do nothing while there is no player or it is idle after a reset, so no
                // seek reaches a player without a prepared source.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division runs first, so each seek bar step is a whole number of
                            // milliseconds. For a 95,500 ms track, one step is 955 ms and progress 50
                            // seeks to 47,750 ms. This runs on every touch event, including down, move and
                            // up.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            // Shows the position the player reports after the seek.
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch itself, so its thumb
                // keeps moving with the finger.
                return false;
            }
        });

        // The same view is kept in rootView, which showSnackbar uses as its anchor.
        return rootView;
    }

    /**
     * Called here from onCreateView and restartIfIdle. It needs a prepared, non-null mediaPlayer
     * and a bound playButton.
     */
    public static void startPlayback() {
        // This toggles the flag rather than setting it to true, so it assumes the flag was false
        // beforehand.
        playing = !playing;
        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        // Sets the pause icon directly instead of choosing it from the flag.
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            // Registered after start, with the same handling as the click listener: advance
            // MainActivity.selectedItem, then reset the controls.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * This acts only when the window gains focus while a player exists and is not playing. It
     * re-prepares and rewinds to 0 before starting again.
     */
    public static void restartIfIdle(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                // For a paused player, setDataSource fails and is swallowed. The track then keeps
                // its source and is simply rewound and restarted.
                prepareAudio();
                // Seeking before start makes the track begin at 0 even if it was paused midway.
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelCountdown() {
        // Does nothing if no countdown has been created yet.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pending countdown is cancelled before playback is stopped.
        cancelCountdown();
        // A track still playing is reset through the completion path, so the controls are left in
        // their idle state.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * This does nothing when no track is playing. The progress loop is not removed here; it stops
     * because updateProgress() checks isPlaying().
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // Set rather than flipped, so a later startPlayback sees false and turns it back to
            // true.
            playing = false;
            if (playText != null)
                playText.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Only hours are dropped when zero, and minutes are never zero-padded. For example, 65,000 ms
     * gives "1:05" and 3,725,000 ms gives "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        // Whole hours first; for 600,500 ms this is 0, so no hours part is shown.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // The cast applies to the remainder, which is below 3,600,000 and fits in an int. For
        // 600,500 ms this gives 10 minutes.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        // What is left after whole minutes is turned into seconds: 600,500 ms leaves 500 ms,
        // giving 0 seconds and the text "10:00".
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String hoursStr = hours > 0 ? hours + ":" : "";
        String minutesStr = minutes + ":";
        // A single digit gets a leading 0, so seconds always show as two digits.
        String secondsStr = (seconds < 10 ? "0" : "") + seconds;
        return hoursStr + minutesStr + secondsStr;
    }

    /**
     * setDataSource only succeeds on a player in the idle state, such as the state reset() leaves
     * in onPlaybackComplete. Any failure is printed and swallowed, so callers carry on with the
     * player as it is.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            // prepare() is synchronous, so the caller waits here until the remote source is ready.
            mediaPlayer.prepare();
            // Cleared only after both steps succeed, so a failure leaves the flag as it was.
            playerIdle = false;
            // Rewinds the bar to match the freshly loaded track.
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset() returns the player to the idle state, which the next prepareAudio() call relies
        // on.
        mp.reset();
        playerIdle = true;
        // Any queued tick is removed so the loop does not query the reset player.
        progressHandler.removeCallbacks(progressUpdater);
        playing = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime returns for 0 ms.
        currentTimeText.setText("0:00");
    }

    /**
     * This reschedules itself every 150 ms only while the player is playing, so the loop ends by
     * itself after a pause or completion. For example, 30,000 ms into a 120,000 ms track sets
     * progress to 25.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Dividing as a float keeps the fraction; with ints, 30,000 / 120,000 would give 0.
            float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;
            playSeekBar.setProgress((int) progress);
            progressHandler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * This needs a validated network, not just a connected one. A missing active network or any
     * exception yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            // A null context throws here, and the catch below turns that into false.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            result = (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception e) {
            e.printStackTrace();  // Log the error
        }
        return result;
    }

    /**
     * Static but needs the instance's rootView as an anchor. The message is placed inside
     * chaptersFragmentLayout for the short duration.
     */
    public static void showSnackbar(ChapterVersesFragment285 context, String message) {
        AppUtils.showSnackbar(context.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

}
