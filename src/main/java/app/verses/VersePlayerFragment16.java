/*
 * Shows one verse and its translation in the chosen language, and plays the verse audio through
 * one static MediaPlayer with a seek bar, an elapsed-time display and a length display. The
 * player, timer and player widgets are static so that the static helpers can drive them, and each
 * onCreateView rebinds the widgets to the newest view. Playback starts from the button, from
 * auto-play or from the countdown timer started here. While it plays, updateSeekBar and
 * progressUpdater re-post each other every 150 ms. It ends in onPlaybackComplete, which resets the
 * player and marks it idle, so prepareMediaPlayer must run before it can play again.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment16 extends Fragment {

    public View rootView;
    public ConstraintLayout backgroundLayout;
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true after reset() in onPlaybackComplete, meaning the player has no data source. The
     * play button then re-prepares it, and seek-bar touches are ignored until it does.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout playerLayout;
    public static final Handler handler = new Handler();
    public static String audioUrl;
    public TextView sanskritText, englishText;
    public int orientation;

    public static SharedPreferences preferences;
    // Runnable task for updating the seek bar's progress
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {

            // updateSeekBar re-posts this runnable only while the player is playing, so the loop
            // stops by itself after a pause or completion.
            updateSeekBar();

            final long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };
    /**
     * Tracks what the button shows rather than asking the player. The button toggles it before
     * touching the player and flips it back if the player cannot be created.
     */
    public static boolean isPlaying = false;
    /**
     * Kept so cancelTimer, called from onPause, can stop a pending countdown.
     */
    public static CountDownTimer countDownTimer = null;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is bound only outside landscape, so later uses check the orientation or
        // null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playerLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Progress is a percentage of the track, 0 to 100; both updateSeekBar and the seek touch
        // handler assume this scale.
        seekBar.setMax(100);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        Integer i = preferences.getInt("Background",1);
        boolean nightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode is checked first, then Background 1 to 3, and any other value gets the fourth
        // look. The player strip gets a color that matches the background.
        if (nightMode){
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else {
            if (i == 1){
                backgroundLayout.setBackgroundResource(R.drawable.back_1);
                playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }else if (i == 2){
                backgroundLayout.setBackgroundResource(R.drawable.back_2);
                playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }else if (i == 3){
                backgroundLayout.setBackgroundResource(R.drawable.back_3);
                playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }else {
                backgroundLayout.setBackgroundResource(R.drawable.back_4);
                playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/ChapterOne%2F5.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        int selectLanguage = preferences.getInt("SelectLanguage",1);

        // Languages 1 and 2 share the native-script verse and differ in translation and prompt;
        // other values get the transliteration and English. In landscape the verse stays on one
        // line, and in portrait a newline splits it in two.
        if (selectLanguage == 1 || selectLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("धृष्टकेतुश्चेकितान: काशिराजश्च वीर्यवान् | पुरुजित्कुन्तिभोजश्च शैब्यश्च नरपुङ्गव: ||५||");
            } else {
                sanskritText.setText("धृष्टकेतुश्चेकितान: काशिराजश्च वीर्यवान् |\nपुरुजित्कुन्तिभोजश्च शैब्यश्च नरपुङ्गव: ||५||");
            }
            String englishVerse;
            if (selectLanguage == 1){
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerse = "धृष्टकेतु, चेकितान, काशीराज, पुरुजित, कुन्तिभोज और शैब्य जैसे योद्धा हैं जो श्रेष्ठ, शूरवीर और शक्तिशाली हैं।";
            }else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerse = "तेथे श्रेष्ठ,शूरवीर आणि बलशाली असे धृष्टकेतू,चेकितान,काशिराज,पुरुजित,कुंतिभोज आणि शैब्य यांच्यासारखे योद्धे आहेत.";
            }
            englishText.setText(englishVerse);

        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("dhṛiṣhṭaketuśhchekitānaḥ kāśhirājaśhcha vīryavān purujit kuntibhojaśhcha śhaibyaśhcha nara-puṅgavaḥ");
            } else {
                sanskritText.setText("dhṛiṣhṭaketuśhchekitānaḥ kāśhirājaśhcha vīryavān\npurujit kuntibhojaśhcha śhaibyaśhcha nara-puṅgavaḥ");
            }
            englishText.setText("There are also accomplished heroes like Dhrishtaketu, Chekitan, the gallant King of Kashi, Purujit, Kuntibhoj, and Shaibya—all the best of men.");
        }

        // With no player yet, a 2000 ms countdown with 500 ms ticks is built around this fragment,
        // started, and stored so onPause can cancel it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterOneVerse5AutoPlayTimer(VersePlayerFragment16.this,2000, 500);
            countDownTimer.start();
        }

        // A player already in the static field from an earlier instance is prepared again from
        // audioUrl. If auto-play is on (default true) and ChapterOneActivity is on verse 5, it
        // starts at once.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterOneActivity.currentVerse == 5) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(v -> {
            // Offline, a tap still goes through while audio is playing, so it can be paused.
            // Otherwise the user gets a snackbar asking for a connection, in the stored language.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                // Flipped before the player is touched so the icon below shows the new state. If
                // create returns null, the flip is undone and nothing else changes.
                isPlaying = !isPlaying;

                // MediaPlayer.create returns a prepared player or null, while a player reset by
                // onPlaybackComplete needs setDataSource and prepare again.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMediaPlayer();
                }

                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                if (isPlaying) {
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

                // This branch follows the player's real state, not isPlaying. Pausing also removes
                // the pending progress update, so the bar stops where it is.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateSeekBar();
                }
                if (mediaPlayer != null) {
                    // Set again on each tap. When the track ends, it adds one to
                    // MainActivity.selectedItem and resets the player and controls.
                    mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                        MainActivity.selectedItem = MainActivity.selectedItem + 1;
                        onPlaybackComplete(mediaPlayer); // Reset the UI to its initial state
                    });
                }
            }else {
                int currentLanguage = preferences.getInt("SelectLanguage",1);
                if (currentLanguage == 1){
                    showSnackbar(VersePlayerFragment16.this, "कृपया इंटरनेट से कनेक्ट करें");
                }else if (currentLanguage == 2){
                    showSnackbar(VersePlayerFragment16.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                }else {
                    showSnackbar(VersePlayerFragment16.this, "Please Connect to Internet..");
                }
            }
        });

        // Add a touch event to the seek bar to update the audio's playback position.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped with no player or an idle one, since a reset player has no
                // track to scale against.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // This uses integer math: a 90,550 ms track gives 905 ms per percent,
                            // so progress 50 seeks to 45,250 ms.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * ((SeekBar) view).getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch and move its own thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops any pending countdown and, if audio is playing, resets the
        // player and controls so playback does not go on unseen.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Shared start path for auto-play. It assumes mediaPlayer is non-null and prepared, which
     * callers check first, and because isPlaying is toggled rather than set, it expects to be
     * called while stopped.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateSeekBar();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                onPlaybackComplete(mediaPlayer);// Reset the UI to its initial state

            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits millis into hours, minutes and seconds. Hours appear only when non-zero, and only
     * seconds are zero-padded: 65,000 ms is 0 h, 1 min, 5 s and prints "1:05", and 754,000 ms
     * prints "12:34".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String time;
        if (hours > 0) {
            time = hours + ":";
        } else {
            time = "";
        }

        String secondsString;
        String minutesString;

        if (minutes < 10) {
            minutesString = minutes + ":";
        } else {
            minutesString = String.valueOf(minutes) + ":";
        }

        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = String.valueOf(seconds);
        }
        time = time + minutesString + secondsString;
        return time;
    }

    /**
     * Loads audioUrl and prepares synchronously, blocking until ready, then resets progress; any
     * failure is only logged and playback state is left as is.
     */
    public static void prepareMediaPlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Cleared only after prepare returns, so seeking is allowed again only once the player
            // has data.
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
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");

    }

    /**
     * Progress is position over duration as a percentage, so 30,000 of 120,000 ms gives 25. The
     * next update is posted 150 ms ahead only while playing, so a paused or finished player ends
     * the cycle.
     */
    public static void updateSeekBar() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Treats the device as online only when the active network has the validated capability. No
     * active network, null capabilities or any exception thrown on the way, such as from a null
     * context, all give false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Anchors the snackbar on chaptersFragmentLayout inside the fragment's rootView, so
     * onCreateView must already have run.
     */
    public static void showSnackbar(VersePlayerFragment16 fragment, String message) {
        // Show a short Snackbar with the message on the fragment's layout
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }
}
