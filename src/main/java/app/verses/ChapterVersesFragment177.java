/*
 * Shows one verse in the selected language with a streaming audio player, as a Fragment whose
 * player state and player views live in static fields. onCreateView binds those fields to the new
 * layout and applies the theme and text from shared preferences. It then either starts an
 * auto-play timer when no player exists, or prepares the existing player and may play it at once.
 * Taps on the play button create, prepare, start or pause the player, and the static play,
 * pausePlayback, playFromStart and resetPlayer act on whichever views were bound last. A handler
 * loop of updateProgress and progressUpdater keeps the seek bar and time text in step while audio
 * plays, and resetPlayer ends it.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment177 extends Fragment {

    /**
     * Shared by all instances and kept across view recreation; null until the first tap creates
     * it, after which this class reuses and resets it but never releases it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has reset the player and false once prepareMediaPlayer succeeds; the
     * click handler prepares again when it is set, and the seek listener ignores touches while it
     * is set.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static String audioUrl;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that loads this
     * class.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again after 150 ms while audio
     * plays, then refreshes the elapsed time, so the pair forms a loop that stops once the player
     * is paused or the callbacks are removed.
     */
    public static final Runnable progressUpdater = () -> {
        updateProgress();
        long currentPosition = mediaPlayer.getCurrentPosition();
        currentTimeText.setText(formatTime(currentPosition));
    };
    /**
     * Drives the play or pause icon; flipped on each tap and by play, cleared by pausePlayback and
     * resetPlayer.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    public static SharedPreferences prefs;
    public TextView sanskritText;
    public TextView englishText;
    public int orientation;
    public ConstraintLayout chaptersLayout;
    public View rootView;
    public ConstraintLayout playVerseLayout;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // Only portrait binds this view; in landscape the static field keeps its earlier
            // value, or null, so the playback methods check it before use.
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);


        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Holds the Background, IsNightMode, SelectLanguage and IsAutoPlay values read in this
        // class.
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = prefs.getInt("Background", 1);


        // Night mode wins over the chosen background, and any Background value other than 1, 2 or
        // 3 falls to the fourth set.
        if (prefs.getBoolean("IsNightMode", false)) { // For Night Mode
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) { // For You Selected Background = 1 (Default Background)
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) { // For You Selected Background = 2
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) { // For You Selected Background = 3
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else { // For You Selected Background = 4
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent, which both updateProgress and the seek listener assume.
        playSeekBar.setMax(100);


        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F27.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int language = prefs.getInt("SelectLanguage", 1);

        // Value 1 gives Hindi text, 2 gives Marathi, and anything else a romanised verse with an
        // English meaning; portrait splits the verse into two lines with a newline, while
        // landscape keeps it on one.
        switch (language) {
            case 1:


                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritText.setText("जातस्य हि ध्रुवो मृत्युर्ध्रुवं जन्म मृतस्य च | तस्मादपरिहार्येऽर्थे न त्वं शोचितुमर्हसि ||२७||");
                } else {
                    sanskritText.setText("जातस्य हि ध्रुवो मृत्युर्ध्रुवं जन्म मृतस्य च |\nतस्मादपरिहार्येऽर्थे न त्वं शोचितुमर्हसि ||२७||");
                }

                englishText.setText("जो पैदा हुआ है उसकी मृत्यु निश्चित है और जो मरा है उसका जन्म निश्चित है। इसलिए आपको अपने अपरिहार्य कर्तव्य में शोक  करना योग्य नहीं।");
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                break;
            case 2:


                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritText.setText("जातस्य हि ध्रुवो मृत्युर्ध्रुवं जन्म मृतस्य च | तस्मादपरिहार्येऽर्थे न त्वं शोचितुमर्हसि ||२७||");
                } else {
                    sanskritText.setText("जातस्य हि ध्रुवो मृत्युर्ध्रुवं जन्म मृतस्य च |\nतस्मादपरिहार्येऽर्थे न त्वं शोचितुमर्हसि ||२७||");
                }

                englishText.setText("जो जन्मला आहे त्याचा मृत्यू निश्चित आहे आणि जो मृत झाला आहे त्याचा जन्म निश्चित आहे. म्हणून तुझ्या अपरिहार्य कर्तव्यपालनात तू शोक करणे योग्य नाही.");
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                break;
            default:


                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritText.setText("jātasya hi dhruvo mṛityur dhruvaṁ janma mṛitasya cha tasmād aparihārye ’rthe na tvaṁ śhochitum arhasi");
                } else {
                    sanskritText.setText("jātasya hi dhruvo mṛityur dhruvaṁ janma mṛitasya cha\ntasmād aparihārye ’rthe na tvaṁ śhochitum arhasi");
                }

                englishText.setText("Death is certain for one who has been born, and rebirth is inevitable for one who has died. Therefore, you should not lament over the inevitable.");
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("Play This Verse");
                }
                break;
        }


        // With no player yet, a timer is built from this fragment, 2000 and 500 and started;
        // onPause cancels it through cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwoAutoPlay27Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left from an earlier view is given its source and prepared again so the
        // duration can be shown; if setDataSource or prepare throws, the error is printed and
        // playerIdle keeps its value.
        if (mediaPlayer != null) {

            prepareMediaPlayer();

            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            // Auto-play defaults to on and fires only when the activity's current verse is 27.
            if (prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterTwoActivity.currentVerse == 27) {
                    play();
                }
            }


        }


        playVerseButton.setOnClickListener(v -> {
            // No playback without a validated connection; otherwise a message appears in the
            // selected language, unless the tap pauses a playing verse.
            if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                // The flag flips before the player is known to exist; if creation fails it is
                // flipped back below, so the icon does not change.
                isPlaying = !isPlaying;

                if (mediaPlayer == null) {
                    // MediaPlayer.create prepares the player itself and returns null on failure,
                    // which the next check handles.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMediaPlayer();
                }

                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                // The icons follow the flag, while the pause or start below follows the player's
                // real state.
                if (isPlaying) {
                    if (playTextView != null) {
                        playTextView.setVisibility(View.INVISIBLE);
                    }
                    playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null) {
                        playTextView.setVisibility(View.VISIBLE);
                    }
                    playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }

                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }


                if (mediaPlayer != null) {
                    // On completion the shared selectedItem in MainActivity grows by one and the
                    // player is reset to idle, so the next tap prepares it again.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem += 1;
                        resetPlayer(mp);
                    });
                }
            } else {

                // Defaults to 1, matching the language switch above.
                int selectedLanguage = prefs.getInt("SelectLanguage", 1);
                if (selectedLanguage == 1) {
                    showSnackbar(this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (selectedLanguage == 2) {
                    showSnackbar(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showSnackbar(this, "Please Connect to Internet..");
                }

            }

        });


        playSeekBar.setOnTouchListener((v, event) -> {
            if (mediaPlayer != null && !playerIdle) {
                SeekBar seekBar = (SeekBar) v;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                seekBar.post(() -> {
                    int totalDuration = mediaPlayer.getDuration();
                    // The integer division runs first: a 123456 ms track gives 1234 per percent,
                    // so 50 percent seeks to 61700 ms.
                    int currentPosition = totalDuration / 100 * seekBar.getProgress();

                    mediaPlayer.seekTo(currentPosition);
                    currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }
            // Returning false lets the SeekBar handle the touch itself and move its thumb.
            return false;
        });

        return rootView;
    }

    // Lifecycle callback: stops the auto-play timer and resets any running playback
    @Override
    public void onPause() {
        super.onPause();

        cancelTimer();

        // Only a playing player is reset; a paused one keeps its position.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }

    /**
     * Needs a non-null player, since start is called before the null check below; it flips
     * isPlaying rather than setting it, and always shows the pause icon and hides the prompt.
     */
    public static void play() {

        isPlaying = !isPlaying;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem += 1;
                resetPlayer(mp);
            });
        }

    }

    /**
     * Acts only when asked, when a player exists and when it is not playing. It prepares
     * again, rewinds, then plays.
     */
    public static void playFromStart(boolean fromStart) {
        if (fromStart) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    // Gives a reset player its source again before rewinding to zero.
                    prepareMediaPlayer();
                    mediaPlayer.seekTo(0);
                    play();
                }
            }
        }
    }

    /**
     * Does nothing when no timer was created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Acts only while audio plays, and it leaves the handler loop alone, which stops by itself
     * because the next updateProgress finds the player paused and posts nothing.
     */
    public static void pausePlayback() {

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;
                if (playTextView != null) {
                    playTextView.setVisibility(View.VISIBLE);
                }
                playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds: 3725000 gives 1 hour, 2 minutes
     * and 5 seconds. The hour part, with a colon, appears only when above zero, seconds below 10
     * get a leading zero, and minutes get none.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / 3600000);
        millis %= 3600000;
        int minutes = (int) (millis / 60000);
        millis %= 60000;
        int seconds = (int) (millis / 1000);

        return AppUtils.concatenate(
                hours > 0 ? AppUtils.withSeparator(hours, ":") : "",
                minutes,
                ":",
                AppUtils.withPrefix(seconds < 10 ? "0" : "", seconds)
        );
    }

    /**
     * Requires mediaPlayer to be non-null; the seek bar returns to zero only when both calls
     * succeed.
     */
    public static void prepareMediaPlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // The reset returns the player to its idle state without a source, which is why playerIdle
        // is set and a later play must call prepareMediaPlayer first.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the ratio fractional: 30000 ms of 120000 ms gives 0.25, then
            // 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * True only when the active network reports a validated connection; no active network, null
     * capabilities or any exception, such as one from a null context, leave it false.
     */
    public boolean isInternetAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Passes the fragment's root view and the chapters layout id to AppUtils with a short
     * duration, and AppUtils does the display.
     */
    public static void showSnackbar(ChapterVersesFragment177 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
