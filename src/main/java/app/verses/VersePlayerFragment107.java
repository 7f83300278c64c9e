/*
 * Shows one verse from chapter eleven as Sanskrit text with a translation chosen by the saved
 * language, and plays that verse's audio from a fixed remote URL with a play button and a seek
 * bar. The player, the views it updates and its state flags are static, so the static methods here
 * can drive playback from the click listener, from completion callbacks and from code outside the
 * fragment. onCreateView binds views, applies the saved theme and fills the texts. It then either
 * starts a timer when no player exists yet, or reloads the existing player and may autoplay.
 * Playback ends through onPlaybackComplete, which resets the player and marks it idle so the next
 * play reloads the source through prepareAudio.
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

import common.app.util.shared.AppUtils;
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment107 extends Fragment {

    public TextView sanskritVerseView;
    public TextView englishVerseView;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout fragmentLayout;
    /**
     * Read again before the text is chosen, so both places use the current orientation.
     */
    public int orientation;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;

    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;

    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    /**
     * Null until the first successful play click; after a reset it stays non-null, so later plays
     * reload it instead of creating a new one.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player and false once prepareAudio succeeds; it
     * gates both reloading on click and seeking.
     */
    private static boolean playerIdle = false;

    public static SharedPreferences preferences;
    public View rootView;
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class.
     */
    public static final Handler handler = new Handler();
    public static String audioUrl;
    /**
     * Flipped on every click and used to pick the play or pause icon, separately from what the
     * player itself reports.
     */
    public static boolean isVersePlaying = false;
    public static CountDownTimer timer = null;

    /**
     * Together with updateProgress this forms a loop that repeats every 150 ms; it stops once the
     * player is no longer playing or the callbacks are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * Static, so the caller passes the fragment whose rootView anchors the snackbar.
     */
    public static void showMessage(VersePlayerFragment107 VersePlayerFragment107, String message) {
        AppUtils.showSnackbar(VersePlayerFragment107.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records the shown screen in MainActivity's static field.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The play label is bound only outside landscape; in landscape the field is not
        // reassigned, which is why later uses are guarded by an orientation or null check.
        if ((orientation != Configuration.ORIENTATION_LANDSCAPE)) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Background choice defaults to 1 when nothing is saved.
        int fragmentBackground = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the chosen background; any background value other than 1, 2 or 3
        // falls through to the fourth set.
        if (isNightMode) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (fragmentBackground == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (fragmentBackground == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (fragmentBackground == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A maximum of 100 makes progress a percentage of the duration, which the seek step and
        // updateProgress both rely on.
        seekBar.setMax(100);

        // Values 1 and 2 show the Devanagari verse with a Devanagari translation; any other value
        // shows the transliteration with an English translation.
        int language = preferences.getInt("SelectLanguage", 1);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID" +
                ".appspot.com/o/ChapterEleven%2F2.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        if (language != 1 && language != 2) {
            if ((orientation != Configuration.ORIENTATION_LANDSCAPE)) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape shows both halves of the verse on one line; portrait breaks them with
                // a newline.
                sanskritVerseView.setText("bhavāpyayau hi bhūtānāṁ śhrutau vistaraśho mayā" + " tvattaḥ kamala-patrākṣha māhātmyam api chāvyayam");
            } else {
                sanskritVerseView.setText("bhavāpyayau hi bhūtānāṁ śhrutau vistaraśho mayā\n" + "tvattaḥ kamala-patrākṣha māhātmyam api chāvyayam");
            }
            englishVerseView.setText("I have heard from you in detail about the appearance and disappearance of " + "all living beings, O lotus-eyed one, and also about your eternal majesty.");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("भवाप्ययौ हि भूतानां श्रुतौ विस्तरशो मया | त्वत्त: कमलपत्राक्ष माहात्म्यमपि चाव्ययम् ||२||");
            } else {
                sanskritVerseView.setText("भवाप्ययौ हि भूतानां श्रुतौ विस्तरशो मया |\n" + "त्वत्त: कमलपत्राक्ष माहात्म्यमपि चाव्ययम् ||२||");
            }
            if (language == 1) {

                if ((orientation != Configuration.ORIENTATION_LANDSCAPE)) {
                    playTextView.setText("इस श्लोक को सुनें");
                }

                englishVerseView.setText("हे कमलनयना ! मैंने आपसे जीवन की उत्पत्ति और लय के बारे में विस्तार से सुना है, और मुझे आपके गहन ऐश्वर्य का भी अनुभव हुआ है।");
            } else {
                if ((orientation != Configuration.ORIENTATION_LANDSCAPE)) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("हे कमलनयना ! जीवांच्या उत्पत्ती आणि लयाबद्दल मी तुमच्याकडून सविस्तरपणे" +
                        " ऐकले" +
                        " आहे आणि मला तुमच्या अगाध अव्ययी माहात्म्याची अनुभूतीही झाली आहे. ");
            }
        }

        // The timer starts only when no player exists yet; a reopened fragment reuses the player
        // below instead.
        if (mediaPlayer == null) {
            timer = new ChapterElevenAutoPlay2Timer(this, 2000L, 500L);
            timer.start();
        }

        // An existing player is reloaded from audioUrl. Autoplay defaults to on and fires only
        // when ChapterElevenActivity.currentVerse is 2.
        if (mediaPlayer != null) {
            // prepareAudio catches and only logs its own failures, so the duration below comes
            // from whatever state the player is left in.
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            Boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterElevenActivity.currentVerse == 2) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
            @Override
            public void onClick(View v) {
                // Only a validated connection counts as available; see isNetworkAvailable.
                boolean isNetworkAvailable = isNetworkAvailable(getContext());
                // A playing player may still be paused while offline, because that only needs the
                // check on its state.
                if (isNetworkAvailable || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is known to exist; the block below
                    // undoes the flip if creation fails.
                    isVersePlaying = !isVersePlaying;
                    // The first click creates the player from the URL; later clicks reload the
                    // source into the existing one after a reset.
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null if it
                        // cannot, which the next check handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isVersePlaying) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Whether to pause or start follows the player's real state, while the icon
                    // above follows the toggled flag.
                    if (mediaPlayer.isPlaying()) {
                        // Removing the posted updater ends the progress loop while paused.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on each click; on completion it advances
                        // MainActivity.selectedItem by one and resets the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Without a network the message language follows the same setting as the verse
                    // text.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showMessage(VersePlayerFragment107.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showMessage(VersePlayerFragment107.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment107.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An idle player has been reset and has no loaded source to seek in, so touches
                // are ignored until it is prepared again.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // For a 180000 ms track the step is 1800 ms, so progress 40 seeks to
                            // 72000 ms; integer division makes the step 0 for tracks shorter than
                            // 100 ms.
                            int step = mediaPlayer.getDuration() / 100;
                            int seekBarTo = seekBar.getProgress() * step;
                            mediaPlayer.seekTo(seekBarTo);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar so it still moves its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment cancels any pending autoplay timer and, if audio is playing, resets
        // it as if finished, but without advancing selectedItem.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Starts the already prepared player and sets the pause icon; the flag is toggled rather than
     * set, so it must be false before the call for the icon and flag to agree.
     */
    public static void startPlayback() {
        isVersePlaying = !isVersePlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Safe to call when no timer was started, since a null timer is skipped.
     */
    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds, adds an hours label only when
     * there are hours, and pads seconds under ten with a leading zero. For 3725000 ms this gives
     * hours 1, minutes 2 and seconds 5, with seconds prefixed by "0"; for 65000 ms it gives
     * minutes 1 and seconds 5 and no hours label.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        String label = "";
        if (hours > 0) {
            label = AppUtils.numberWithSeparator(hours, ":");
        }
        return AppUtils.joinParts(label, minutes, ":", AppUtils.prefixedNumber(seconds < 10 ? "0" : "", seconds));
    }


    /**
     * Loads audioUrl into the existing player and prepares it synchronously; only on success is
     * playerIdle cleared and the bar rewound, so after a failure the idle flag keeps its earlier
     * value.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // A position of 45000 ms in a 180000 ms track gives 25.0, so the bar is set to 25.
            float progress = ((float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration()) * 100;
            seekBar.setProgress((int) progress);
            // Posting again only while playing is what ends the loop once playback stops.
            handler.postDelayed(progressUpdater, 150);
        }

    }

    /**
     * Reports true only when the active network has the validated capability, meaning connectivity
     * has been confirmed; any exception during the lookup is logged and reported as no network.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities activeNetwork = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return activeNetwork != null && activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
