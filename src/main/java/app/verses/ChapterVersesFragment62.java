/*
 * Shows one verse with its translation and a streamed audio player whose state sits in static
 * fields shared by every instance and by outside callers. onCreateView binds the views into those
 * statics and picks the background and language from SharedPreferences. It then either starts a
 * delayed timer when no player exists yet, or prepares the existing player and may autoplay it.
 * The play button, the seek bar touch handler, the updateProgress loop and onPlaybackComplete all
 * act on the same mediaPlayer, playing and playerIdle fields. A track that completes, or that is
 * playing when the fragment pauses, is reset and marked idle, so prepareMediaPlayer has to run
 * before it can start again.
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

import app.common.support.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * The static view fields are reassigned on every inflate, so static methods called from elsewhere
 * always act on the views of the most recently created screen.
 */
public class ChapterVersesFragment62 extends Fragment {
    /**
     * Kept so that showSnackbar can find the chapters layout after onCreateView has run.
     */
    public View     rootView;
    // Verse and its translation
    public TextView sanskritText;
    public TextView englishText;
    // Play verse text while not in landscape orientation and const layouts
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;
    // Media player variables
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    /**
     * Null until it is created by the play button or by code outside this view setup; no method
     * here releases it, so a later onCreateView finds the same player again.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete and cleared only by a successful prepareMediaPlayer; while it is
     * true, a click re-prepares before starting and seek touches are ignored.
     */
    private static boolean playerIdle = false;
    /**
     * Tracks the state the button should show, kept apart from mediaPlayer.isPlaying(); it flips
     * on each accepted click and in autoPlay, and onPlaybackComplete forces it to false.
     */
    public static boolean playing = false;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Read by prepareMediaPlayer and by MediaPlayer.create in the click handler, so it must be set
     * before either of them runs; onCreateView sets it before wiring the button.
     */
    public static String audioUrl;
    /**
     * Handler() with no argument binds to the looper of the thread that first initializes this
     * class, and every progress step is posted there.
     */
    public static final Handler handler = new Handler();
    public static SharedPreferences preferences;
    /**
     * Holds the countdown started when no player exists, so that cancelTimer can stop it from
     * onPause or from outside.
     */
    public static CountDownTimer timer = null;
    /**
     * Runs on the main-thread handler; it relies on updateProgress to schedule the next run.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The time label is refreshed after the progress call; if playback has stopped,
            // updateProgress queued nothing, so this is the last refresh.
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Decides whether playText is bound and whether the verse lines are split or joined.
     */
    public int orientation;

    /**
     * Although static, this needs a fragment whose rootView is already inflated, because the
     * message is anchored inside that view.
     */
    public static void showSnackbar(ChapterVersesFragment62 fragment, String message) {
        AppUtils.makeSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records this screen in MainActivity's static state; in today-verse mode the chapter list
        // is also made invisible underneath it.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label exists only outside landscape; everywhere else it is null-checked or
        // guarded by orientation.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Stored statically so that the click handler and the static helpers read the same
        // preferences at the moment they run.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int bgTheme = preferences.getInt("Background", 1);
        // Night mode overrides the Background choice; values other than 1 to 3 fall back to the
        // fourth theme.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (bgTheme == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (bgTheme == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (bgTheme == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is kept as a percentage, matching updateProgress and the touch handler.
        seekBar.setMax(100);
        // Every stream in this fragment comes from this one fixed address, through both
        // prepareMediaPlayer and MediaPlayer.create.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/ChapterSeventeen%2F9.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        // Filled per language below; englishVerse ends up holding the translation in the chosen
        // language, which is not always English.
        String sanskritVerse;
        String hindiVerse;
        String englishVerse;
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse with their own label and translation; any other
        // value shows the transliteration with English text.
        int mValue = preferences.getInt("SelectLanguage", 1);
        if (mValue == 1 || mValue == 2) {
            sanskritVerse = "कट्वम्ललवणात्युष्णतीक्ष्णरूक्षविदाहिन: |\n" +
                    "आहारा राजसस्येष्टा दु:खशोकामयप्रदा: ||९||";
            // In landscape the two verse lines are joined with a space instead of a line break.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "कट्वम्ललवणात्युष्णतीक्ष्णरूक्षविदाहिन: | " +
                        "आहारा राजसस्येष्टा दु:खशोकामयप्रदा: ||९||";
            }
            sanskritText.setText(sanskritVerse);
            if (mValue == 1) {
                hindiVerse = "इस श्लोक को सुनें";
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText(hindiVerse);
                }
                englishVerse = "रजोगुणी मनुष्यों को, बेहद कड़वा, खट्टा, नमकीन, गर्म, मसालेदार और सूखा भोजन पसंद करते हैं। " +
                        "इस तरह के आहार से दुःख, शोक और विकार होते हैं।";
            } else {
                hindiVerse = "हा श्लोक ऐका";
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText(hindiVerse);
                }
                englishVerse = "रजोगुणी मनुष्यांना, अत्यंत कडू, आंबट, खारट, गरम, तिखट, शुष्क आणि दाहकारक आहार प्रिय असतो. " +
                        "असा आहार दुःख, शोक आणि व्याधी निर्माण होण्यास कारणीभूत असतो. ";
            }
        } else {
            sanskritVerse = "kaṭv-amla-lavaṇāty-uṣhṇa- tīkṣhṇa-rūkṣha-vidāhinaḥ\n" +
                    "āhārā rājasasyeṣhṭā duḥkha-śhokāmaya-pradāḥ";
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "kaṭv-amla-lavaṇāty-uṣhṇa- tīkṣhṇa-rūkṣha-vidāhinaḥ " +
                        "āhārā rājasasyeṣhṭā duḥkha-śhokāmaya-pradāḥ";
            }
            sanskritText.setText(sanskritVerse);
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            englishVerse = "Foods that are too bitter, too sour, salty, very hot, pungent, dry, and chiliful, are dear to persons in the mode of passion. " +
                    "Such foods produce pain, grief, and disease.";
        }
        englishText.setText(englishVerse);
        // The player is static and outlives this fragment, so a player left from an earlier view
        // is reused instead of starting the timer.
        if (mediaPlayer == null) {
            // Counts down 2,000 ms, ticking every 500 ms.
            timer = new SeventeenVerseNineTimer(this, 2000, 500);
            timer.start();
        }
        // This is not an else branch: right after the timer is started mediaPlayer is still null,
        // so this block is skipped on a first view.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            // Shows the length of the reused track straight away, before any click.
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play defaults to on and only fires when the selected chapter number is 9.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterSeventeenActivity.currentVerse == 9) {
                autoPlay();
            }
        }
        // On play verse button click
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is accepted when online, or when offline while audio is playing so that
                // it can still be paused; otherwise the language-matched snackbar below is shown.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips first and drives the icon, while the player's own isPlaying
                    // state decides between pause and start.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create prepares the stream itself and returns null if that
                        // fails, which the next check handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }
                    // Flipping the flag back keeps playing matched to the unchanged icon when no
                    // player could be made.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    if (mediaPlayer.isPlaying()) {
                        // Drops any queued progress update so the bar stops moving while paused.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        // updateProgress is called only after start because it posts nothing while
                        // the player is not playing, so calling it earlier would not begin the
                        // loop.
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every click; a MediaPlayer keeps a single
                        // completion listener, so the latest one replaces the earlier one.
                        mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                            // The selected item advances before the player is reset and the
                            // controls go back to play.
                            MainActivity.selectedItem = MainActivity.selectedItem + 1;
                            onPlaybackComplete(mediaPlayer);
                        });
                    }
                } else {
                    // The preference is read again at click time, so a language change made after
                    // setup is used for the message.
                    int mValue = preferences.getInt("SelectLanguage", 1);
                    if (mValue == 1) {
                        showSnackbar(ChapterVersesFragment62.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (mValue == 2) {
                        showSnackbar(ChapterVersesFragment62.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment62.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        // On moving seekbar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle after a reset, because it has no
                // prepared source to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division runs first, so the position snaps to whole hundredths of
                            // the duration: 45,678 ms at progress 50 gives 456 * 50 = 22,800 ms.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar still process the touch and move its own
                // thumb.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Expects mediaPlayer to be prepared, and playButton and seekBar to be bound, before it is
     * called.
     */
    public static void autoPlay() {
        // The flag is flipped rather than set, so it becomes true only from the stopped state,
        // which matches the pause icon set below.
        playing = !playing;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            // This is the same completion action as the click handler's: selectedItem advances,
            // then onPlaybackComplete resets the player.
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                onPlaybackComplete(mediaPlayer);
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending countdown, then resets a playing player and restores the play
        // controls.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Does nothing when no timer was created; a cancelled CountDownTimer never reaches onFinish.
     */
    public static void cancelTimer() {
        if (timer != null) timer.cancel();
    }

    public static String formatTime(long milliseconds) {
        // 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds. Only seconds get a leading zero, and
        // the hours part is empty when it is zero.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String hoursString = hours > 0 ? AppUtils.numberWithSeparator(hours, ":") : "";
        String secondsString = AppUtils.concatNumber(seconds < 10 ? "0" : "", seconds);
        return AppUtils.join(hoursString, minutes, ":", secondsString);
    }

    /**
     * Expects mediaPlayer to be non-null and idle, as reset leaves it, because setDataSource is
     * only valid in that state; on success the bar also rewinds to 0.
     */
    public static void prepareMediaPlayer() {
        try {
            // Any failure here is only printed, so the player may be left unprepared and later
            // calls on it can fail.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the shared stop path for the completion listeners and for onPause; besides
     * resetting, it ends the progress loop and puts every control back to its stopped look.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // After reset the player is idle and needs a data source and prepare again before it can
        // start; prepareMediaPlayer does that on the next click.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Needs mediaPlayer to be non-null; it is reached only right after start or from the running
     * progressUpdater loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the ratio from truncating to 0 before scaling: 15,000 of 60,000
            // ms gives 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            // Reposts progressUpdater, which calls back here, so the bar refreshes every 150 ms
            // and the loop ends by itself once the player stops playing.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Gates the play button. If the fragment is detached and the context is null, getSystemService
     * throws inside the try, and the method returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // Counts as connected only when the active network is validated; no active network or
            // any exception gives false.
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
