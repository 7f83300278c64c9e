/*
 * Shows one verse in the language chosen in preferences and plays its audio through a single
 * static MediaPlayer that static helpers and timer classes also reach. onCreateView binds the
 * views into static fields, then either starts a countdown when no player exists yet or prepares
 * the existing one and autoplays when ChapterSevenActivity.currentPage is 27. The play button
 * toggles playback, and completion or onPause resets the player and sets playerIdle, so the next
 * start must go through prepareMedia first. While audio plays, updateProgress and progressUpdater
 * re-post each other every 150 ms to move the seek bar and time label.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment47 extends Fragment {

    /**
     * Static so that timers and static callers share it; it stays null until MediaPlayer.create
     * succeeds.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player; the click and seek listeners read it to
     * know that setDataSource and prepare must run before use.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Runs progressUpdater; removeCallbacks on it stops the progress loop.
     */
    public static final Handler handler = new Handler();
    /**
     * Tracks the button icon state; the click handler and startPlayback flip it, while pausing and
     * completion force it to false.
     */
    public static boolean isPlaying = false;
    public static String audioUrl;
    public View rootView;
    public TextView sanskritText, englishText;
    /**
     * Held statically so that cancelTimer can stop it from onPause.
     */
    public static CountDownTimer startTimer = null;
    public static SharedPreferences preferences;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public int orientation;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        // playTextView is read only outside landscape, which is why later playText calls test the
        // orientation or null.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Keys read here: Background (default 1), IsNightMode (default false), SelectLanguage
        // (default 1) and IsAutoPlay (default true).
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundType = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the chosen background; types 1 to 3 pick their own drawable and
        // colour, and any other value falls through to back_4.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backgroundType == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundType == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundType == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The bar works in percent of the track, which the seek listener and updateProgress both
        // assume.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeven%2F27.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in the label and
        // translation; any other value shows the romanized verse and English text.
        if (selectLanguage == 1 || selectLanguage == 2) {
            // Landscape puts the verse on one line, while portrait splits it with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("इच्छाद्वेषसमुत्थेन द्वन्द्वमोहेन भारत | सर्वभूतानि सम्मोहं सर्गे यान्ति परन्तप ||२७||");
            else
                sanskritText.setText("इच्छाद्वेषसमुत्थेन द्वन्द्वमोहेन भारत |\nसर्वभूतानि सम्मोहं सर्गे यान्ति परन्तप ||२७||");
            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");
                englishText.setText("हे परंतप भारता ! इच्छा और घृणा से उत्पन्न होने वाले संघर्ष से भयभीत होकर सभी प्राणी मोह में पैदा होते हैं।");
            } else if (selectLanguage == 2) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");
                englishText.setText("हे परंतप भारता ! इच्छा आणि द्वेष यांपासून उद्भवणाऱ्या द्वंद्वाने मोहित झाल्यामुळे,सर्व जीव मोहामध्ये जन्म घेतात.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("ichchhā-dveṣha-samutthena dvandva-mohena bhārata sarva-bhūtāni sammohaṁ sarge yānti parantapa");
            else
                sanskritText.setText("ichchhā-dveṣha-samutthena dvandva-mohena bhārata\nsarva-bhūtāni sammohaṁ sarge yānti parantapa");
            englishText.setText("O descendant of Bharat, the dualities of desire and aversion arise from illusion. O conqueror of enemies, all living beings in the material realm are from birth deluded by these.");
        }
        // With no player yet, a 2 s countdown with 0.5 s ticks is started. cancelTimer in onPause stops
        // it.
        if (mediaPlayer == null) {
            startTimer = new ChapterSevenVerseAutoPlayTimer(this, 2000, 500);
            startTimer.start();
        }
        // An existing player is reloaded with this verse's URL before its duration is shown;
        // autoplay also needs currentPage to be 27.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterSevenActivity.currentPage == 27)
                startPlayback();
        }
        playButton.setOnClickListener(v -> {
            // Offline clicks still work when audio is already playing, so the user can always
            // pause.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag flips before the player is checked, so it is flipped back below if
                // create returned null and nothing plays.
                isPlaying = !isPlaying;
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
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
                // The player's real state, not isPlaying, decides whether to pause or start.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // Re-attached on each click; completion advances MainActivity.selectedItem and
                    // then resets this player.
                    mediaPlayer.setOnCompletionListener(mp1 -> {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(mp1);
                    });
                }
            } else {
                // The offline message follows the same language numbering as the verse text.
                int selectLanguage1 = preferences.getInt("SelectLanguage", 1);
                if (selectLanguage1 == 1)
                    showMessage(VersePlayerFragment47.this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (selectLanguage1 == 2)
                    showMessage(VersePlayerFragment47.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else
                    showMessage(VersePlayerFragment47.this, "Please Connect to Internet..");
            }
        });
        // Seek bar runs from 0 to 100, so each step is one hundredth of the track
        playSeekBar.setOnTouchListener((view, motionEvent) -> {
            // A reset player has no usable duration, so seeking is skipped while playerIdle is
            // set.
            if (mediaPlayer != null && !playerIdle) {
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                view.post(() -> {
                    int progress = ((SeekBar) view).getProgress();
                    int totalDuration = mediaPlayer.getDuration();
                    // Example: a 95,000 ms track gives 950 ms per step, so progress 40 seeks to
                    // 38,000 ms; the integer division drops up to 99 ms of the track.
                    int seekPosition = (totalDuration / 100) * progress;
                    mediaPlayer.seekTo(seekPosition);
                    currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }
            // Returning false leaves the touch to the SeekBar so that its thumb still moves.
            return false;
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The countdown is cancelled so it cannot act after the fragment leaves the screen; active
        // audio is fully reset, so returning needs prepareMedia.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }

    /**
     * Needs a non-null, prepared player; it toggles isPlaying rather than setting it, so it
     * assumes playback was off.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playText != null) playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem++;
                onPlaybackComplete(mp);
            });
        }
    }

    /**
     * Restarts this verse from 0 only when asked and the player exists but is silent.
     */
    public static void playIfRequested(boolean focusOnThisVerse) {
        if (focusOnThisVerse && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            VersePlayerFragment47.prepareMedia();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }

    public static void cancelTimer() {
        if (startTimer != null)
            startTimer.cancel();
    }

    /**
     * Unlike onPlaybackComplete it keeps the player loaded, so a later start resumes from the same
     * position.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playText != null) playText.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Example: 3,725,000 ms gives hours 1, minutes 2 and seconds 5, returning "1:2:05"; 95,000 ms
     * returns "1:35". Only the seconds are zero-padded.
     */
    public static String formatTime(long timeInMilliseconds) {
        int hours = (int) (timeInMilliseconds / (1000 * 60 * 60));
        int minutes = (int) (timeInMilliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((timeInMilliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String hoursText = hours > 0 ? hours + ":" : "";
        String zeroText = seconds < 10 ? "0" : "";
        return hoursText + minutes + ":" + zeroText + seconds;
    }

    /**
     * prepare is synchronous, so it blocks until the stream is ready; on any exception the stack
     * trace is printed and playerIdle keeps its old value.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Example: at 38,000 ms of 95,000 ms the bar is set to 40. It re-posts progressUpdater only
     * while playing, so the loop ends by itself after a pause or completion.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentTimeInMilliseconds = mediaPlayer.getCurrentPosition();
            int percentage = (int) (((float) currentTimeInMilliseconds / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(percentage);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts as online only when the active network is validated; a missing network, null
     * capabilities or any exception returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null) {
                isNetworkAvailable = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNetworkAvailable;
    }

    /**
     * Each run re-posts itself through updateProgress and then writes the current position as
     * text.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            VersePlayerFragment47.updateProgress();
            int currentTimeInMilliseconds = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTimeInMilliseconds));
        }
    };

    /**
     * Anchors a short snackbar to this fragment's root view, relative to its chapters layout.
     */
    public static void showMessage(VersePlayerFragment47 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
