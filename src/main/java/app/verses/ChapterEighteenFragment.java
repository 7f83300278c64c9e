/*
 * Shows one verse with its translation and a small audio player that streams the verse's
 * recording. onCreateView binds views into static fields and colors the screen from saved
 * preferences. It fills the text by language and orientation, then either starts a countdown timer
 * (no player yet) or prepares the existing player and may auto-play. Playback state lives in
 * static fields: the click handler, autoPlay, updateProgress and onPlaybackComplete all read and
 * write the same mediaPlayer, isPlaying and playerIdle. After onPlaybackComplete resets the
 * player, prepareAudio must run before it can play again.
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

import app.shared.util.helpers.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterEighteenFragment extends Fragment {

    public View rootView;
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView durationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player to its idle state; prepareAudio clears it,
     * and both the click handler and the seek listener check it before using the player.
     */
    private static boolean playerIdle = false;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public int orientation;
    public static String audioUrl;
    public static SharedPreferences prefs;
    /**
     * The same instance posts and removes progressUpdater, so removeCallbacks on it is what stops
     * the progress loop.
     */
    public static final Handler handler = new Handler();
    /**
     * One step of the progress loop: updateProgress moves the bar and reposts this runnable 150 ms
     * later while the player is playing, then the elapsed time label is refreshed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long cTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(cTime));
        }
    };
    /**
     * Tracks whether the UI shows the pause state; it is toggled before the player is started or
     * paused, and onPlaybackComplete forces it back to false.
     */
    public static boolean isPlaying = false;
    /**
     * Held statically so cancelAutoPlayTimer can stop it from onPause.
     */
    public static CountDownTimer autoPlayTimer = null;

    /**
     * Anchors a short snackbar on the fragment's root view, so the fragment must already have run
     * onCreateView and set rootView.
     */
    public static void showSnackbar(ChapterEighteenFragment fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When Today's Verse is visible close chapters List..
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // playText is looked up only outside landscape, so every later use checks it for null or
        // repeats this orientation test.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        durationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Stored statically so the static helpers and the timer classes can read settings such as
        // IsAutoPlay and SelectLanguage.
        prefs = requireContext().getSharedPreferences(
                "com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode takes precedence over the chosen background; Background values 1 to 3 pick
        // their own drawable and player color, and any other value, such as 0 or 5, falls through
        // to the fourth set.
        int bColor = prefs.getInt("Background", 1);
        if (prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (bColor == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (bColor == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (bColor == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Set SeekBar..
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/"
                + "ChapterEighteen%2F51.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // SelectLanguage 1 and 2 show the Devanagari verse with a Hindi or Marathi translation;
        // any other value shows the romanized verse with an English translation. Portrait splits
        // the verse over two lines, landscape keeps it on one.
        int language = prefs.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            String odiaSanskrit = "बुद्ध्या विशुद्धया युक्तो धृत्यात्मानं नियम्य च | " +
                    "शब्दादीन्विषयांस्त्यक्त्वा रागद्वेषौ व्युदस्य च ||५१||";
            String hindiSanskrit = "बुद्ध्या विशुद्धया युक्तो धृत्यात्मानं नियम्य च |\n" +
                    "शब्दादीन्विषयांस्त्यक्त्वा रागद्वेषौ व्युदस्य च ||५१||";
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText(odiaSanskrit);
            } else {
                sanskritText.setText(hindiSanskrit);
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें"); // "Listen This Verse" in Hindi..
                }
                englishText.setText("अपनी बुद्धि से पूर्ण रूप से शुद्ध होकर और दृढ़ संकल्प " +
                        "के साथ मनोनिग्रह करके, इन्द्रिय संतुष्टि के विषयों को त्याग कर, आसक्ति और द्वेष से मुक्त होकर " +
                        "जो एकांत में रहता है, वह आदमी निश्चित रूप से आत्म-साक्षात्कार के स्तर पर उन्नत होता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका"); // "Listen This Verse" in Marathi..
                }
                englishText.setText("आपल्या बुद्धीद्वारे पूर्णपणे शुद्ध होऊन आणि निश्चयाने " +
                        "मनोनिग्रह करून, इंद्रीयतृप्तीच्या विषयांचा त्याग करून, आसक्ती आणि  द्वेष यातून मुक्त होऊन " +
                        "जो एकांतास्थळी राहतो, तो मनुष्य आत्मसाक्षात्काराच्या स्तराप्रात निश्चितच प्रगत होतो.");
            }
        } else {
            String sanskritVerse = "buddhyā viśhuddhayā yukto dhṛityātmānaṁ niyamya cha " +
                    "śhabdādīn viṣhayāns tyaktvā rāga-dveṣhau vyudasya cha";
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText(sanskritVerse);
            } else {
                sanskritText.setText("buddhyā viśhuddhayā yukto dhṛityātmānaṁ niyamya cha\n" +
                        "śhabdādīn viṣhayāns tyaktvā rāga-dveṣhau vyudasya cha");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            englishText.setText("One becomes fit to attain Brahman when he or she possesses a purified intellect " +
                    "and firmly restrains the senses, abandoning sound and other objects of the senses, casting aside " +
                    "attraction and aversion. Such a person relishes solitude is fit for union with Brahman " +
                    "(i.e., realization of the Absolute Truth as Brahman). ");
        }

        // With no player yet, a timer of 2000 ms ticking every 500 ms is started; onPause cancels it
        // through cancelAutoPlayTimer.
        if (mediaPlayer == null) {
            autoPlayTimer = new ChapterEighteenAutoPlayTimer3(this, 2000, 500);
            autoPlayTimer.start();
        }
        // A player left from an earlier visit is prepared again and its duration shown; it
        // auto-plays only when IsAutoPlay is on (default true) and the activity's current verse is
        // 51.
        if (mediaPlayer != null) {
            prepareAudio();
            durationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = prefs.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterEighteenActivity.globalVerse == 51) autoPlay();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline taps are accepted only while audio is already playing, so the user can
                // still pause; otherwise a snackbar in the selected language asks for a
                // connection.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // isPlaying is flipped before the player is touched; if MediaPlayer.create
                    // returns null the flip is undone so the button state stays as it was.
                    isPlaying = !isPlaying;
                    // Play Verse
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                        if (mediaPlayer == null) {
                            isPlaying = !isPlaying;
                            return;
                        }
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    durationText.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon follows isPlaying, while the actual start or pause is chosen from
                    // mediaPlayer.isPlaying; pausing also removes the pending progressUpdater so
                    // the bar stops moving.
                    if (isPlaying) {
                        if (playText != null) playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // Finishing the track advances MainActivity.selectedItem by one and then
                    // resets the player and controls through onPlaybackComplete.
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Detect Language..
                    int lan = prefs.getInt("SelectLanguage", 1);
                    if (lan == 1) {
                        showSnackbar(ChapterEighteenFragment.this, "कृपया इंटरनेट से कनेक्ट करें"); // Please Connect to Internet Hindi..
                    } else if (lan == 2) {
                        showSnackbar(ChapterEighteenFragment.this, "कृपया इंटरनेटशी कनेक्ट व्हा"); // Please Connect to Internet Marathi...
                    } else {
                        showSnackbar(ChapterEighteenFragment.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is missing or idle after a reset. Returning
                // false lets the SeekBar still handle the touch itself.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The position is the duration split into 100 integer steps times the
                            // progress: a 187,450 ms track gives 1,874 ms per step, so progress 50
                            // seeks to 93,700 ms.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment stops the pending auto-play countdown, and audio that is playing is
        // reset to the start instead of continuing; unlike natural completion, selectedItem is not
        // advanced here.
        cancelAutoPlayTimer();
        if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Starts the player with no network check and no undo on failure, so callers must make sure
     * mediaPlayer exists and is prepared. It shows the pause icon, hides the play hint, starts the
     * progress loop and installs the same completion listener as the click handler.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying;
        // Play Verse
        if (playText != null) playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) autoPlayTimer.cancel();
    }

    /**
     * Splits milliseconds into hours, minutes and seconds; hours appear only when above zero, and
     * seconds under 10 get a leading 0. For 3,725,000 ms: hours 1, minutes 2 (125,000 / 60,000),
     * seconds 5, shown with a 0 prefix.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        String timeFormat;

        if (hours > 0) {
            timeFormat = AppUtils.intWithSuffix(hours, ":"); // Include hours if greater than 0
        } else {
            timeFormat = "";
        }

        // Format the seconds with leading zero if needed..
        String secondsFormat = AppUtils.prefixedInt((seconds < 10) ? "0" : "", seconds);

        return AppUtils.concat(timeFormat, minutes, ":", secondsFormat);
    }

    /**
     * Loads audioUrl into the player and prepares it synchronously, then clears playerIdle and
     * rewinds the bar. Any failure is only printed, leaving playerIdle as it was.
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playText != null) playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Runs only while the player is playing, which is what ends the loop after a pause or
     * completion. For 30,000 ms into a 120,000 ms track the progress is 25.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100f;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }
    /**
     * Reports true only when the active network's capabilities include NET_CAPABILITY_VALIDATED;
     * no active network, missing capabilities or any exception from the lookup all yield false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities =
                    cm.getNetworkCapabilities(cm.getActiveNetwork());

            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isNetworkAvailable = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isNetworkAvailable;
    }

}
