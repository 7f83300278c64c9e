/*
 * Shows one verse in the user's chosen language and lets the user stream its recitation from a
 * remote audio file. onCreateView picks the text and background from shared preferences, wires the
 * play button and seek bar, and either starts a short verseTimer (when no player exists yet) or
 * prepares the existing player and may auto-play it. All player state lives in static fields
 * shared with the static helpers: playerIdle marks a player that has been reset and needs
 * prepareAudio before it can start again. progressUpdater and updateSeekProgress re-post each
 * other every 150 ms while audio plays, keeping the bar and clock current, and onPlaybackCompleted
 * ends that loop and resets the UI.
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
import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment210 extends Fragment {
    public View rootView;
    /**
     * The views are static so that static methods such as startAutoPlay and onPlaybackCompleted
     * can reach them without an instance; each onCreateView overwrites them with the views of the
     * newest layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText,playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static SharedPreferences preferences;
    /**
     * One handler carries the progressUpdater loop, so removeCallbacks on it is enough to stop
     * progress updates.
     */
    public static final Handler handler = new Handler();
    public ConstraintLayout chaptersLayout,playVerseLayout;
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackCompleted after reset() and cleared by a successful prepareAudio; while
     * true the play button re-prepares first and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    /**
     * Created only when onCreateView runs with no player yet, and cancelled in onPause.
     */
    public static CountDownTimer verseTimer = null;
    public int orientation;
    public TextView englishText, sanskritText;
    /**
     * Tracks what the button shows (pause icon when true); the button and startAutoPlay flip it,
     * and onPlaybackCompleted forces it back to false.
     */
    public static boolean isPlaying = false;

    public static void showSnackbar(ChapterVersesFragment210 chapterVersesFragment210,String message){
        AppUtils.showSnackbarIn(chapterVersesFragment210.rootView,R.id.chaptersFragmentLayout,message,Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is read only in the portrait layout, so every later write to playText is
        // guarded by an orientation or null check.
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
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int positionBackground = preferences.getInt("Background", 1);
        // Night mode wins over the chosen background; background values 1 to 3 map to their own
        // drawable and colour, and any other value falls through to the fourth.
        if (preferences.getBoolean("IsNightMode", false))
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else if (positionBackground==1){
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }else if (positionBackground==2){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }else if (positionBackground==3){
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is kept as a percentage of the duration, which the seek handler and
        // updateSeekProgress both rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeven%2F4.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Language defaults to 1; any value other than 1 or 2 gets the romanized verse and English
        // text. In each branch landscape shows the verse on one line and portrait splits it into
        // two.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language != 1 && language != 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("bhūmir-āpo ’nalo vāyuḥ khaṁ mano buddhir eva cha ahankāra itīyaṁ me bhinnā prakṛitir aṣhṭadhā");
            } else
                sanskritText.setText("bhūmir-āpo ’nalo vāyuḥ khaṁ mano buddhir eva cha\n"
                        + "ahankāra itīyaṁ me bhinnā prakṛitir aṣhṭadhā");

            englishText.setText("Earth, water, fire, air, space, mind, intellect, and ego—these are eight components of my material energy.");

        } else if (language == 1) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("भूमिरापोऽनलो वायु: खं मनो बुद्धिरेव च | अहङ्कार इतीयं मे भिन्ना प्रकृतिरष्टधा ||४||");
            } else
                sanskritText.setText("भूमिरापोऽनलो वायु: खं मनो बुद्धिरेव च |\n" + "अहङ्कार इतीयं मे भिन्ना प्रकृतिरष्टधा ||४||");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("इस श्लोक को सुनें");
            }
            englishText.setText("पृथ्वी, जल, अग्नि, वायु, आकाश, मन, बुद्धि और अहंकार मेरी आठ अलग-अलग प्राकृतिक शक्तियाँ हैं।");

        } else if (language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("भूमिरापोऽनलो वायु: खं मनो बुद्धिरेव च | अहङ्कार इतीयं मे भिन्ना प्रकृतिरष्टधा ||४||");
            } else
                sanskritText.setText("भूमिरापोऽनलो वायु: खं मनो बुद्धिरेव च |\n" + "अहङ्कार इतीयं मे भिन्ना प्रकृतिरष्टधा ||४||");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("हा श्लोक ऐका");
            }
            englishText.setText("पृथ्वी, पाणी, अग्नी, वायु,आकाश, मन, बुद्धी आणि अहंकार या आठ माझ्या भिन्न प्राकृतिक शक्ती आहेत.");
        }
        // With no player yet the audio is not touched here; a 2000 ms CountDownTimer ticking every
        // 500 ms is started instead.
        if (mediaPlayer == null) {
            verseTimer = new ChapterSevenVerse4Timer(this, 2000, 500);
            verseTimer.start();

        }
        // A player left from earlier is re-prepared so the duration can be shown; a prepare
        // failure is only logged, so getDuration reads whatever state the player is left in.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play runs only when the preference is on (default true) and the activity's
            // current page is 4.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterSevenActivity.currentPage == 4) {
                startAutoPlay();
            }
        }

        playButton.setOnClickListener(view -> {
            // Offline the button still works while audio is playing, so a pause never needs a
            // network check.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is flipped before the player is known to exist; the null check below
                // flips it back if creation fails.
                isPlaying = !isPlaying;
                if (mediaPlayer == null) {
                    // MediaPlayer.create returns an already-prepared player, or null if it cannot
                    // load the URL.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareAudio();
                }
                // Creation failed, so the toggle is undone and the UI is left as it was.
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                if (isPlaying) {
                    if (playText != null)
                        playText.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playText != null)
                        playText.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                // The actual player state, not isPlaying, decides between pause and start; pausing
                // also stops the progress loop.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateSeekProgress();
                }
                if (mediaPlayer!=null){
                    // On completion selectedItem is increased by one before the player is reset;
                    // onPause resets without this increase.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            MainActivity.selectedItem = MainActivity.selectedItem + 1;
                            onPlaybackCompleted(mediaPlayer);
                        }
                    });
                }
            } else {
                // The offline message follows the same language rule as the verse text: 1 and 2
                // have their own text and any other value gets English.
                int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                if (selectedLanguage == 1) {
                    showSnackbar(this,"कृपया इंटरनेट से कनेक्ट करें");
                }else if (selectedLanguage == 2){
                    showSnackbar(this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                }else {
                    showSnackbar(this,"Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // A reset player has no data source, so touches are ignored until prepareAudio has
                // run.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 first in integer maths: with 120000 ms
                            // and progress 25 this gives 1200 * 25 = 30000 ms, and with 99999 ms,
                            // progress 100 lands on 99900 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * ((SeekBar) view).getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    //After pressing home button then app background stop
    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the timer and, if audio is playing, resets the player entirely
        // rather than pausing it.
        cancelVerseTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted((mediaPlayer));
        }
    }

    /**
     * Assumes mediaPlayer is non-null and prepared, as onCreateView checks before calling it.
     */
    public static void startAutoPlay() {
        // Flipped rather than set, so calling this while isPlaying is already true leaves the flag
        // false while the pause icon shows.
        isPlaying = !isPlaying;
        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekProgress();
        if (mediaPlayer!=null){
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackCompleted(mediaPlayer);
                }
            });
        }
    }

    public static void cancelVerseTimer() {
        if (verseTimer != null) {
            verseTimer.cancel();
        }
    }

    public static String formatTime(long millis) {
        // Splits milliseconds into parts, for example 3725000 ms gives hours 1, minutes 2, seconds
        // 5.
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((millis % (1000 * 60)) / 1000);
        String formattedTime = "";
        // The hour part is added only when non-zero, so times under an hour start with the
        // minutes.
        if (hours > 0) {
            formattedTime = AppUtils.intWithSuffix(hours,":");
        }
        // Minutes are passed as they are, while seconds under 10 get a "0" prefix so they always
        // use two digits.
        return AppUtils.concatParts(formattedTime, minutes, ":",
                AppUtils.prefixedInt(seconds < 10 ? "0" : "",seconds));
    }

    /**
     * Runs updateSeekProgress first, which re-posts this runnable while playing, so the loop ends
     * by itself once playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };

    /**
     * setDataSource is valid only on a player in its idle state, which is why the button calls
     * this only when playerIdle is true.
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
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        // reset() returns the player to the idle state without releasing it, so the same object
        // can be prepared again.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The clock is written directly, not through formatTime, which gives the same text for
        // zero.
        currentTimeText.setText("0:00");
    }

    public static void updateSeekProgress() {
        // When the player is not playing, nothing is re-posted, which is what ends the progress
        // loop.
        if (mediaPlayer.isPlaying()) {
            float currentTime = mediaPlayer.getCurrentPosition();
            int totalTime = mediaPlayer.getDuration();
            // currentTime is a float, so the division keeps its fraction: 30000 of 120000 ms gives
            // 0.25, then 25.
            int progress = (int) ((currentTime / totalTime) * 100);
            seekBar.setProgress(progress);
            // Schedules the next update in 150 ms; a pending one is removed whenever playback
            // pauses or resets.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any exception here, such as from a null context when the fragment is detached, ends
            // up returning false.
            NetworkCapabilities netCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (netCapabilities != null) {
                // Only a validated network counts, so being connected without working internet is
                // treated as offline.
                result = netCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
