/*
 * Shows verse 15 in the language set in shared preferences, themes the screen from the saved
 * background and night-mode settings, and plays the verse's audio from a remote URL. Player, seek
 * bar, labels and flags are static, so the static helpers, the progress runnable and other classes
 * all reach the same objects. Audio starts in one of three ways: a two-second timer when no player
 * exists yet, a direct start when one already exists, or the play button. updateProgress and
 * progressUpdater form a 150 ms loop while audio plays. onPlaybackComplete resets the player and
 * marks it idle, so prepareAudio must run before the next start.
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

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterEighteenVersesFragment3 extends Fragment {
    public TextView sanskritVerseView, englishVerseView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public int orientation;
    public View rootView;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player; the play button and seek handler check
     * it, so an idle player is prepared again before play and is never seeked.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Bound to the looper of the thread that first loads this class; progressUpdater is posted to
     * it and removed from it to start and stop the progress loop.
     */
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    /**
     * Tracks whether the UI shows the playing state; the play button flips it before acting and
     * flips it back if no player could be made.
     */
    public static boolean isPlaying = false;
    public static SharedPreferences preferences;
    /**
     * Held statically so onPause, through cancelAutoPlayTimer, can cancel the delayed start before
     * it fires.
     */
    public static CountDownTimer autoPlayTimer = null;

    /**
     * Each run calls updateProgress, which reposts this runnable 150 ms later while the player is
     * playing, so the seek bar and time label keep refreshing until playback pauses or ends.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * Needs rootView to be inflated already, since the snackbar is attached to it.
     */
    public static void showMessage(ChapterEighteenVersesFragment3 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // playTextView is looked up only outside landscape; every later use either repeats this
        // orientation test or checks for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int selectedBackground = preferences.getInt("Background", 1);
        boolean selectedNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode overrides the background choice; values 1 to 3 pick their own drawable and
        // player color, and any other stored value uses the fourth set.
        if (selectedNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (selectedBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (selectedBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (selectedBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The bar works in percent: updateProgress writes 0 to 100, and the seek handler maps that
        // back to milliseconds.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F15.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Settings 1 and 2 show the Devanagari verse with a translation picked by the setting; any
        // other value shows the transliteration with English text. Landscape joins the two verse
        // lines with a space, portrait with a line break.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText(
                        "शरीरवाङ्मनोभिर्यत्कर्म प्रारभते नर: | " +
                        "न्याय्यं वा विपरीतं वा पञ्चैते तस्य हेतव: ||१५||"
                );
            } else {
                sanskritVerseView.setText(
                        "शरीरवाङ्मनोभिर्यत्कर्म प्रारभते नर: |\n" +
                        "न्याय्यं वा विपरीतं वा पञ्चैते तस्य हेतव: ||१५||"
                );
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText(
                        "शारीरिक रूप से, वाणी से या मन से उचित या इसके विपरीत ऐसे मनुष्य जो भी कर्म करता है वह इन पाँच कारणों से होते है।"
                );
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText(
                        "शरीराने, वाणीने किंवा मनाने न्याय्य किंवा त्याच्या विपरीत असे जे काही कर्म मनुष्य करतो ते या पाच कारणांमुळे घडत असते."
                );
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("śharīra-vāṅ-manobhir yat karma prārabhate naraḥ" +
                        " nyāyyaṁ vā viparītaṁ vā pañchaite tasya hetavaḥ");
            } else {
                sanskritVerseView.setText("śharīra-vāṅ-manobhir yat karma prārabhate naraḥ\n" +
                        "nyāyyaṁ vā viparītaṁ vā pañchaite tasya hetavaḥ");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishVerseView.setText(
                    "These five are the contributory factors for whatever action is performed, " +
                    "whether proper or improper, with body, speech, or mind. "
            );
        }

        // With no player yet, creation waits two seconds. onFinish checks the network, creates the
        // player (MediaPlayer.create returns null on failure, hence the check), shows its
        // duration, and auto-plays only when IsAutoPlay, default true, is on and the activity's
        // globalVerse is 15.
        if (mediaPlayer == null) {
            autoPlayTimer = new CountDownTimer(2000, 500) {
                @Override
                public void onTick(long miliSec) {
                }
                @Override
                public void onFinish() {
                    if (isNetworkAvailable(getContext())) {
                        if (mediaPlayer == null) {
                            mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                            if (mediaPlayer != null)
                                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                        }
                        boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
                        if (autoPlay && ChapterEighteenActivity.globalVerse == 15) {
                            if (mediaPlayer != null)
                                autoPlay();
                        }
                    }
                }
            };
            autoPlayTimer.start();
        }

        // A player kept from an earlier view goes through prepareAudio, which catches its own
        // exceptions, then gets the same duration display and the same setting and verse test as
        // the timer path.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (autoPlay && ChapterEighteenActivity.globalVerse == 15) {
                autoPlay();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, the button still acts while audio is playing, so it can be paused;
                // otherwise a message in the chosen language is shown instead.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;

                    // A null player is created here; one left idle by onPlaybackComplete is given
                    // its data source and prepared again.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    // create can return null; flipping isPlaying back keeps the flag matching the
                    // unchanged UI.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes the pending progress runnable so the loop stops; starting
                    // calls updateProgress to begin it again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On natural completion MainActivity.selectedItem advances by one before
                        // the player is reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1)
                        showMessage(ChapterEighteenVersesFragment3.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (selectedLanguage == 2)
                        showMessage(ChapterEighteenVersesFragment3.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterEighteenVersesFragment3.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Seeks only a prepared player; after reset it has no data source until
                // prepareAudio runs.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 first, so 120000 ms at progress 25 seeks
                            // to 1200 × 25 = 30000 ms; the integer division drops the remainder,
                            // e.g. 12345 ms gives 123 ms per percent.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling keeps the delayed start from creating or playing audio after the fragment
        // leaves the screen; playing audio is then reset through onPlaybackComplete, which does
        // not advance MainActivity.selectedItem.
        cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Toggles isPlaying rather than setting it, shows the pause icon, starts the player and begins
     * the progress loop; both callers check mediaPlayer for null first. Completion advances
     * MainActivity.selectedItem and resets the player.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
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

    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null)
            autoPlayTimer.cancel();
    }

    /**
     * Splits milliseconds with integer division and remainders: 3725000 gives hours 1, leaving
     * 125000, which gives minutes 2 and seconds 5. The hours part is built only when hours is
     * above zero, minutes are not padded, and seconds below 10 get a leading zero, so 5 becomes
     * "05".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / 3600000);
        millis %= 3600000;
        int minutes = (int) (millis / 60000);
        millis %= 60000;
        int seconds = (int) (millis / 1000);

        String hoursString = (hours > 0) ? AppUtils.withSuffix(hours, ":") : "";
        String secondsString = ((seconds < 10) ? "0" : "") + seconds;

        return AppUtils.concat(hoursString, minutes, ":", secondsString);
    }

    /**
     * True only when the active network has validated internet; no active network gives null
     * capabilities and false, and any exception, such as one from a null context, is printed and
     * also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities networkInfo = cm.getNetworkCapabilities(network);
            return networkInfo != null && networkInfo.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Expects the idle player left by reset: sets the URL as source and prepares synchronously,
     * blocking the calling thread until ready. On failure the exception is printed and playerIdle
     * stays true, so the next button press tries again.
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
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Reschedules only while playing, so the loop ends by itself once playback pauses or
        // stops. The float cast keeps the fraction from truncating to 0: 30000 of 120000 ms gives
        // 0.25 × 100 = 25.
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
