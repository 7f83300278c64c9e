/*
 * Shows one verse with its text and an audio player that streams a single remote recording. The
 * player, handler, progress views and flags are static, so the static playback methods can drive
 * the screen that onCreateView last built. onCreateView applies the saved theme, fills the texts
 * for the saved language and the orientation, then either starts an auto-play timer when there is
 * no player yet, or reloads the existing player and starts it. A finished or paused-away track is
 * reset to idle, and prepareMedia must reload it before the next start.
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
import c.a.a.a.AppUtils;
import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment14 extends Fragment {

    public TextView sanskritText;
    public TextView englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player, which means setDataSource and prepare
     * must run again before it can play.
     */
    private static boolean playerIdle = false;
    /**
     * Runs progressUpdater; its callbacks are removed on pause and on completion so the progress
     * loop stops.
     */
    public static final Handler handler = new Handler();
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public int orientation;
    public View rootView;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The layout is kept in rootView because showMessage needs it to anchor the snackbar.
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // The chapter list is only hidden while the shared today-verse flag is set.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The label view is looked up only in portrait, so playText can be null and every later
        // use checks the orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);

        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int index = preferences.getInt("Background", 1);
        // Night mode wins over the saved background index; indexes 1 to 3 pick their own pair, and
        // any other value, including 4, falls to back_4.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (index == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (index == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (index == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress runs 0 to 100 as a percentage of the track, which both updateProgress and the
        // seek listener rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSixteen%2F9.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in the label and
        // translation; any other value uses the transliteration and English text.
        if (language == 1 || language == 2) {
            // Landscape shows the verse on one line, portrait splits it after the first half with
            // a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("एतां दृष्टिमवष्टभ्य नष्टात्मानोऽल्पबुद्धय: | प्रभवन्त्युग्रकर्माण: क्षयाय जगतोऽहिता: ||९||");
            else
                sanskritText.setText("एतां दृष्टिमवष्टभ्य नष्टात्मानोऽल्पबुद्धय: |\nप्रभवन्त्युग्रकर्माण: क्षयाय जगतोऽहिता: ||९||");
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");
                englishText.setText("इस तरह के निष्कर्ष के बाद स्वयं विनाशकारी और अज्ञानी, आसुरी लोग संसार को नष्ट करने के लिए हानिकारक और हिंसक कर्मों में संलग्न हो जाते हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");
                englishText.setText("अशा निष्कर्षांचे अनुगमन करीत स्वतःचा नाश ओढवून घेतलेले आणि अल्पबुद्धी, आसुरी लोक जगाचा विनाश करण्याकरीता अहितकारी व उग्र कर्मांमध्ये संलग्न होतात.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("etāṁ dṛiṣhṭim avaṣhṭabhya naṣhṭātmāno ’lpa-buddhayaḥ prabhavanty ugra-karmāṇaḥ kṣhayāya jagato ’hitāḥ");
            else
                sanskritText.setText("etāṁ dṛiṣhṭim avaṣhṭabhya naṣhṭātmāno ’lpa-buddhayaḥ\nprabhavanty ugra-karmāṇaḥ kṣhayāya jagato ’hitāḥ");
            englishText.setText("Holding fast to such views, these misdirected souls, with small intellect and cruel actions, arise as enemies of the world threatening its destruction.");
        }

        // With no player yet, a timer of 2000 ms with 500 ms ticks is started and kept in
        // countDownTimer so cancelTimer can stop it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSixteenVerse9AutoPlayTimer(VersePlayerFragment14.this, 2000L, 500L);
            countDownTimer.start();
        }
        // An existing player was left reset by onPlaybackComplete, so it is reloaded before its
        // duration is read.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true)) {
                // Auto-play only starts here when the activity's current verse is 9.
                if (ChapterSixteenActivity.currentVerse == 9) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing is allowed without a connection because the player is already playing;
                // starting needs a validated network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and flipped back below if no player could be made,
                    // so the icon and label stay in step with the player.
                    isPlaying = !isPlaying;
                    // MediaPlayer.create returns a prepared player or null on failure; an idle
                    // player left by a reset is reloaded instead.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();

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

                    // The pause or start choice follows the player's real state rather than the
                    // flag.
                    if (mediaPlayer.isPlaying()) {
                        // Removing the callbacks before pausing ends the 150 ms progress loop.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // The shared selected item counter is bumped before the player is
                                // reset.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }

                } else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1)
                        showMessage(VersePlayerFragment14.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showMessage(VersePlayerFragment14.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VersePlayerFragment14.this, "Please Connect to Internet..");
                }
            }
        });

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
                            // Progress runs from 0 to 100, so seek to that share of the duration
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * ((SeekBar) v).getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, so its thumb still
                // moves.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Static so callers that only hold a fragment reference can show a short snackbar on its root
     * view.
     */
    public static void showMessage(VersePlayerFragment14 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Leaving the screen cancels the auto-play timer, and a playing track is reset as if it had
     * ended, so the audio stops.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects a prepared player that is not yet playing; the flag is false at that point after a
     * reset or at start, so flipping it makes it true.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();
        // The same completion handling as the play button is attached, so auto-played tracks also
        // reset and bump the counter.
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
     * A network counts only when the platform has validated its internet access; a null
     * capabilities result, or any exception such as a null context, gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            isConnected = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    /**
     * For 3,725,000 ms: hours = 1, minutes = 125,000 / 60,000 = 2, seconds = 5,000 / 1,000 = 5.
     * The hours part is passed as an empty string when zero, minutes get no padding, and seconds
     * below 10 get a "0" prefix.
     */
    public static String formatTime(long milis) {
        int hours = (int) (milis / (1000 * 60 * 60));
        int minutes = (int) (milis % (1000 * 60 * 60)) / (1000 * 60);
        int second = (int) ((milis % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        return AppUtils.concat((hours > 0 ? (AppUtils.numberWithSuffix(hours, ":")) : ""), minutes, ":", AppUtils.prefixNumber(second < 10 ? "0" : "", second));
    }

    /**
     * Tracks what the button shows; onPlaybackComplete clears it and the button and startPlayback
     * flip it.
     */
    public static boolean isPlaying = false;

    public static void prepareMedia() {
        try {
            // The bar is zeroed after loading. Any failure in setDataSource or prepare is only
            // printed, leaving the player unprepared.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset returns the player to the idle state, which is why playerIdle is set and
        // prepareMedia must run before the next start.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The time text is set straight to the start value rather than formatted, matching the bar
        // being zeroed.
        currentTimeText.setText("0:00");
    }

    /**
     * Each run first re-posts itself through updateProgress, then shows the current position,
     * giving a loop every 150 ms while playing.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    /**
     * The float cast keeps the ratio from truncating to 0: at 30,000 of 120,000 ms it gives 0.25 ×
     * 100 = 25. Nothing is posted again once the player stops, so the loop ends on its own.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Holds the auto-play timer from onCreateView; it stays null until a fragment is built with no
     * existing player.
     */
    public static CountDownTimer countDownTimer = null;

}
