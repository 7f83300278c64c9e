/*
 * Shows verse 12 of chapter ten in the language chosen in preferences, on a stored background,
 * with a small audio player below it. The player, its widgets, the handler and the preferences are
 * static, so the static helpers and the ChapterTenAutoPlayTimer15 started here can reach them, and
 * each onCreateView rebinds the widgets to its new view. With no player yet, the timer is started.
 * With one left from before, onCreateView prepares it again and may autoplay. The play button, the
 * seek listener, updateProgress with progressUpdater, and resetPlayer share playerIdle to know
 * when a fresh prepare is needed.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterTenVerseFragment10 extends Fragment {

    /**
     * Static so that the static resetPlayer, startPlayback and updateProgress can change them
     * without a fragment instance; onCreateView overwrites them each time it runs.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playTextView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that first
     * initialises this class; only progressUpdater is scheduled on it.
     */
    public static final Handler handler = new Handler();

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    /**
     * Assigned in onCreateView; the keys read in this class are Background, IsNightMode,
     * SelectLanguage and IsAutoPlay.
     */
    public static SharedPreferences preferences;

    public ConstraintLayout playVerseLayout;

    /**
     * Assigned on every onCreateView and read when a player is created on click or reloaded by
     * prepareMediaPlayer.
     */
    public static String audioUrl;

    /**
     * Decides whether playTextView is looked up and whether the verse lines are broken for
     * portrait.
     */
    public int orientation;

    public TextView sanskritText, englishText;

    public View rootView;

    /**
     * Static, so the player outlives the fragment's view and is shared with the timer classes.
     * onCreateView therefore branches on whether it already exists.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer once the player has lost its source. While it is true, seek touches are
     * ignored and the next click calls prepareMediaPlayer, which clears it again on success.
     */
    private static boolean playerIdle = false;

    // Refreshes the seek bar and the elapsed time while the verse is playing.
    public static final Runnable progressUpdater = new Runnable() {
        // updateProgress runs first and re-posts this runnable while audio plays, then the elapsed
        // label is refreshed from the player's position.
        public void run() {
            updateProgress();
            // The label is set after updateProgress, so a run that finds the player paused still
            // shows its position once.
            int currentPosition = mediaPlayer.getCurrentPosition();
            String formattedTime = formatTime(currentPosition);
            currentTimeText.setText(formattedTime);
        }
    };

    /**
     * Chooses the pause or play icon on click. It is toggled by clicks and by startPlayback, and
     * set to false by resetPlayer.
     */
    public static boolean isPlaying = false;

    public ConstraintLayout backgroundLayout;

    /**
     * Kept so cancelCountDown can stop the last timer started here; only onCreateView assigns it.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The view uses the shared chapter_verses_fragment layout, and its widgets are looked up
        // by id below.
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "ChapterTenVerseFragment10";

        // INVISIBLE rather than GONE, so the chapters list keeps its layout space while hidden.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        // Read here and again below; both reads see the same configuration within one call.
        orientation = getResources().getConfiguration().orientation;

        if (!(orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            // playTextView is looked up only in portrait. Every later use is guarded by the
            // orientation or by a null check.
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // The same static SharedPreferences object then serves the click handler and the static
        // helpers.
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background ids other than 1–3 fall through to back_4. Night mode overrides every id.
        int backgroundId = preferences.getInt("Background", 1);

        boolean nightMode = preferences.getBoolean("IsNightMode", false);

        if (nightMode) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundId == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundId == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundId == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept as a percentage. updateProgress and the seek listener both assume
        // 0–100.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F12.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // A missing SelectLanguage key counts as 1.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 share the Devanagari verse. Any other value gets the romanised verse
        // and English text.
        if (selectedLanguage == 1 || selectedLanguage == 2) {

            // In landscape both half-verses share one line, while portrait splits them with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("अर्जुन उवाच |\nपरं ब्रह्म परं धाम पवित्रं परमं भवान् | पुरुषं शाश्वतं दिव्यमादिदेवमजं विभुम् ||१२||");
            } else {
                sanskritText.setText("अर्जुन उवाच |\nपरं ब्रह्म परं धाम पवित्रं परमं भवान् |\nपुरुषं शाश्वतं दिव्यमादिदेवमजं विभुम् ||१२||");
            }

            // Languages 1 and 2 differ only in the translation and in the play prompt.
            if (selectedLanguage == 1) {

                if (!(orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                    playTextView.setText("इस श्लोक को सुनें");
                }

                englishText.setText("अर्जुन ने कहा: आप पुरुषोत्तम भगवान, परम धाम, परम पवित्र, परम सत्य हैं। आप अनन्त, दिव्य, आदिपुरुष, अजन्मा, विभु हैं।");
            } else {

                if (!(orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                    playTextView.setText("हा श्लोक ऐका");
                }

                englishText.setText("अर्जुन म्हणाला: तुम्हीच पुरुषोत्तम भगवान, परम धाम, परम पवित्र, परम सत्य आहात. तुम्ही शाश्वत, दिव्य, आदिपुरुष, अजन्मा, विभू आहात.  ");
            }
        } else {

            if (!(orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                playTextView.setText("Play This Verse");
            }

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("arjuna uvācha\nparaṁ brahma paraṁ dhāma pavitraṁ paramaṁ bhavān puruṣhaṁ śhāśhvataṁ divyam ādi-devam ajaṁ vibhum");
            } else {
                sanskritText.setText("arjuna uvācha\nparaṁ brahma paraṁ dhāma pavitraṁ paramaṁ bhavān\npuruṣhaṁ śhāśhvataṁ divyam ādi-devam ajaṁ vibhum");
            }

            englishText.setText("Arjun said: You are the Supreme Divine Personality, the Supreme Abode, the Supreme Purifier, the Eternal God, the Primal Being, the Unborn, and the Greatest. ");
        }

        if (mediaPlayer == null) {
            // Only started when no player exists yet. It runs 2000 ms in total with 500 ms ticks,
            // and onPause cancels it.
            countDownTimer = new ChapterTenAutoPlayTimer15(this, 2000, 500);
            countDownTimer.start();
        }

        // A player kept from an earlier view is prepared again here. prepareMediaPlayer swallows
        // its own errors, so the duration is read from the player whatever the outcome.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            // Autoplay on return needs the IsAutoPlay preference, which defaults to true, and
            // ChapterTenActivity.currentVerse equal to 12.
            if ((preferences.getBoolean("IsAutoPlay", true)) && ChapterTenActivity.currentVerse == 12) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Offline, a click still works while audio is playing, so the user can pause it.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // isPlaying is flipped before loading and only picks the button icon. Whether
                    // to start or pause is decided by mediaPlayer.isPlaying() below.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        // create() returns a player that is already prepared, so no prepare call
                        // follows on this path.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }

                    // create() returns null when loading fails; the flag is toggled back so the
                    // next click starts from the same state.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // The duration is refreshed on every click, both after a reset and prepare and
                    // on the first load.
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }

                        // The icon follows the toggled flag before the player is touched, so it
                        // shows the state the click is about to produce.
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }

                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }


                    if (mediaPlayer.isPlaying()) {
                        // The pending updater is removed before pausing so the progress loop stops
                        // with the audio.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        // start() resumes from the paused position, and updateProgress then
                        // restarts the 150 ms refresh loop.
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on every click. On completion it bumps
                        // MainActivity.selectedItem and then resets the player and its controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Offline with nothing playing, only a message is shown. Values 1 and 2 pick
                    // the same languages as the verse text, and any other value gets English.
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);

                    String internetConnection;

                    if (selectLanguage == 1) {
                        internetConnection = "कृपया इंटरनेट से कनेक्ट करें";
                    } else if (selectLanguage == 2) {
                        internetConnection = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    } else {
                        internetConnection = "Please Connect to Internet..";
                    }

                    showSnackbar(ChapterTenVerseFragment10.this, internetConnection);

                }
            }
        });

        // Seeking needs a player that still holds a source; while playerIdle is set, the bar moves
        // but the audio position is untouched.
        seekBar.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // v is the seek bar, since this listener is only attached to it.
                            int progress = ((SeekBar) v).getProgress();
                            int duration = mediaPlayer.getDuration();
                            // Dividing the duration by 100 before multiplying keeps the product within int
                            // range. For a 185,000 ms track each step is 1,850 ms, so progress 40 seeks to
                            // 74,000 ms. Any remainder under 100 ms is dropped.
                            int newPosition = progress * (duration / 100);
                            mediaPlayer.seekTo(newPosition);
                            // The label reads the position back from the player instead of using
                            // newPosition.
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar keep handling the touch itself.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Pending autoplay and running audio both stop when the fragment pauses, so neither continues
     * behind another screen.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Cancels the timer so it does not fire after the fragment has paused.
        cancelCountDown();

        // The player is reset only while it is playing. A paused player keeps its position.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // resetPlayer also sets playerIdle, so the next play click reloads the source through
            // prepareMediaPlayer.
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Starts audio without a click and is used from onCreateView on return. mediaPlayer must be
     * non-null and prepared, since start() is called on it directly.
     */
    public static void startPlayback() {
        // The flag is toggled, not set to true, so it only matches the pause icon when it was
        // false on entry.
        isPlaying = !isPlaying;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        // Installs the same completion behaviour as the play button: advance
        // MainActivity.selectedItem, then reset.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    public static void cancelCountDown() {
        // Does nothing when no timer was ever started.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // Formats milliseconds as [h:]m:ss.
    public static String formatTime(long milliseconds) {
        // 3,725,000 ms gives 1 hour, a remainder of 125,000, 2 minutes and 5 seconds. Seconds
        // under 10 get a leading zero, and the hour part is omitted when it is 0.
        int hours = (int) (milliseconds / 3600000L);
        long remainder = milliseconds % 3600000L;
        // The int cast applies to remainder before dividing, which fits because remainder stays
        // below 3,600,000.
        int minutes = (int) remainder / 60000;
        int remainingSeconds = (int) (remainder % 60000L / 1000L);

        // Minutes get no padding here; the hour part and the seconds prefix are chosen before
        // AppUtils joins the pieces.
        return AppUtils.concat(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "", minutes, ":", AppUtils.textWithNumber(remainingSeconds < 10 ? "0" : "", remainingSeconds));
    }

    /**
     * Reloads audioUrl into the existing static player after resetPlayer. mediaPlayer must not be
     * null, and on success the bar returns to 0 and playerIdle is cleared.
     */
    public static void prepareMediaPlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            // prepare() blocks the calling thread until the source is ready. Any exception is
            // printed and swallowed, leaving the player as it was.
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the player as a parameter so completion listeners can pass the instance they receive;
     * the widgets it resets are the static ones.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // reset() returns the player to the idle state, so it needs a new data source and a
        // prepare before it can start again. That is why later clicks go through
        // prepareMediaPlayer.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending run stops progressUpdater from querying a player that no longer has
        // a source.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;

        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * getDuration must be above zero. 0 divided by 0 gives NaN, which casts to 0, and a positive
     * position over 0 gives infinity, which casts to Integer.MAX_VALUE.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast avoids integer division, which would stay at 0 until the end.
            // Progress is a percentage of the 0–100 seek bar: 30,000 of 120,000 ms gives 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            // Only re-posts while playing, so the 150 ms refresh loop ends by itself after a pause
            // or reset.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static void showSnackbar(ChapterTenVerseFragment10 todayVerseFragment, String message) {
        AppUtils.showSnackbar(todayVerseFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    // True only when the active network has validated internet access.
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            // NET_CAPABILITY_VALIDATED is set only after the system's connectivity check has
            // passed, so a network that has not reached the internet counts as offline.
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // A missing active network gives null capabilities, so the result is false.
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            // A null context, as when the fragment is detached, ends here and yields false.
            e.printStackTrace();
        }
        // Reached only through the catch block.
        return false;
    }
}
