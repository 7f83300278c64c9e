/*
 * Shows one verse with an audio player. The verse is chapter sixteen, verse 4, going by its audio
 * path and the currentVerse check. onCreateView picks the background and texts from shared
 * preferences. It then either starts a delayed auto-play timer when no player exists, or prepares
 * and auto-plays the existing one. Player state lives in static fields shared by the click
 * listener, the timers and the completion listener: mediaPlayer, playerIdle, isPlaying, and a
 * handler that polls progress every 150 ms. resetPlayer leaves the player idle, and prepareMedia
 * must run before it can start again. onPause cancels any pending timer and resets a playing
 * player.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment168 extends Fragment {

    /**
     * A no-argument Handler is bound to the looper of the thread that first loads this class, and
     * progressUpdater runs there.
     */
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;

    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer and cleared only when prepareMedia succeeds. While it is true, a tap
     * prepares again before playing, and seek touches are ignored.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    /**
     * Mirrors what the button shows, not the player's real state. Taps and startPlayback flip it,
     * and resetPlayer clears it.
     */
    public static boolean isPlaying = false;
    /**
     * Kept static so that cancelAutoPlayTimer can stop a pending start from onPause.
     */
    public static CountDownTimer autoPlayTimer = null;
    public static String audioUrl;
    /**
     * One polling step. updateProgress moves the bar and reposts this runnable only while playing,
     * so the chain ends once the player stops, and the time label then catches up to the position.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };

    public View rootView;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;
    public TextView sanskritText;
    public TextView englishText;
    public int orientation;

    /**
     * Anchors the Snackbar to the chaptersFragmentLayout view inside rootView, so it works only
     * after onCreateView has set rootView.
     */
    public static void showMessage(VersePlayerFragment168 versePlayerFragment, String message) {
        Snackbar snackbar = Snackbar.make(versePlayerFragment.rootView.findViewById(R.id.chaptersFragmentLayout),
                message, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records this fragment in MainActivity. The chapter list is hidden only when the verse is
        // being shown as the day's verse.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // Only portrait layouts read playTextView. Later uses guard it with an orientation or null
        // check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita",
                Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);

        // Night mode wins over the Background choice. Otherwise 1, 2 and 3 each get their own
        // drawable and player color, and any other value gets the fourth set.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar runs from 0 to 100 as a percentage of the track, which is the scale
        // updateProgress and the seek listener both assume.
        playSeekBar.setMax(100);
        // Builds the URL from the chapter folder and the file name 4. The tap handler,
        // prepareMedia and the timer all read this static field.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSixteen%2F" + 4 + ".mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);

        // SelectLanguage 1 and 2 share the Devanagari verse but differ in translation and prompt,
        // and any other value gets the transliteration and English. Landscape shows the verse on
        // one line, and portrait breaks it after the first half.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("दम्भो दर्पोऽभिमानश्च क्रोध: पारुष्यमेव च | अज्ञानं चाभिजातस्य पार्थ सम्पदमासुरीम् ||४||");
            } else {
                sanskritText.setText("दम्भो दर्पोऽभिमानश्च क्रोध: पारुष्यमेव च |\n" +
                        "अज्ञानं चाभिजातस्य पार्थ सम्पदमासुरीम् ||४||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("हे पार्थ ! अहंकार, असभ्यता, अभिमान और अज्ञान ये राक्षसी प्रकृति में पैदा हुए लोगों के गुण हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("हे पार्था ! अहंकार, उर्मटपणा, अभिमान आणि अज्ञान हे आसुरी प्रकृतीत जन्मलेल्या लोकांचे गुण आहेत. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("dambho darpo ’bhimānaśh cha krodhaḥ pāruṣhyam eva cha ajñānaṁ chābhijātasya pārtha sampadam āsurīm");
            } else {
                sanskritText.setText("dambho darpo ’bhimānaśh cha krodhaḥ pāruṣhyam eva cha\n" + "ajñānaṁ chābhijātasya pārtha sampadam āsurīm");
            }
            englishText.setText("O Parth, the qualities of those who possess a demoniac nature are hypocrisy, arrogance, conceit, anger, harshness, and ignorance.");
        }

        // Prepare the audio after a short delay, then auto-play it if enabled
        if (mediaPlayer == null) {
            // The 2000 ms countdown with 500 ms ticks gives the timer its delay before it creates
            // and plays audio.
            autoPlayTimer = new AutoPlayTimerChapterSixteen4(this, 2000,  500);
            autoPlayTimer.start();
        }

        // A player left from earlier is prepared again here. If auto-play is on and the activity
        // is on verse 4, playback starts at once with no timer delay.
        if (mediaPlayer != null) {
            VersePlayerFragment168.prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterSixteenActivity.currentVerse == 4)
                    VersePlayerFragment168.startPlayback();
            }
        }

        playVerseButton.setOnClickListener(v -> {
            // A tap goes through with a validated network, or without one only to pause audio that
            // is already playing.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is flipped before the player is known to exist, and it is flipped back
                // below if creation fails.
                isPlaying = !isPlaying;
                if (mediaPlayer == null) {
                    // With no player yet, the first tap creates it from the URL. Later taps after a reset call
                    // prepareMedia on the existing one.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
                }
                // MediaPlayer.create returns null on failure. Undoing the toggle then leaves the
                // button state as it was before the tap.
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                if (isPlaying) {
                    if (playTextView != null)
                        playTextView.setVisibility(View.INVISIBLE);
                    playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null)
                        playTextView.setVisibility(View.VISIBLE);
                    playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }

                // The player's own state, not isPlaying, decides between pause and start. Pausing
                // also stops the progress polling.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // When the track ends, MainActivity.selectedItem is incremented and the player
                    // is reset to idle. The next tap or start must therefore prepare it again.
                    mediaPlayer.setOnCompletionListener(player -> {
                        MainActivity.selectedItem++;
                        resetPlayer(player);
                    });
                }

            } else {
                // Without a network, the message follows the same language choice as the verse
                // text: 1, 2, or anything else.
                int language1 = preferences.getInt("SelectLanguage", 1);
                if (language1 == 1)
                    showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (language1 == 2)
                    showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else {
                    showMessage(this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A reset player has no data source, so touches are ignored until it is prepared
                // again.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, in integers. For
                            // example, 185000 ms at progress 40 gives 1850 * 40 = 74000 ms, which
                            // shows as 1:14.
                            int playPositionInMillis = mediaPlayer.getDuration() / 100 * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillis);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
        // Cancelling first keeps a pending timer from starting audio after the fragment leaves. A
        // player that exists but is paused is left as it is.
        cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            VersePlayerFragment168.resetPlayer(mediaPlayer);
        }
    }

    /**
     * The shared start path for auto-play. It flips isPlaying instead of setting it, so it expects
     * the flag to be false, and it needs mediaPlayer to be non-null and prepared.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(player -> {
                MainActivity.selectedItem++;
                resetPlayer(player);
            });
        }
    }

    /**
     * Safe to call when no timer was ever made.
     */
    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * Renders milliseconds as m:ss, or h:m:ss from one hour up, with only the seconds padded. For
     * example, 65000 gives 1:05 and 3725000 gives 1:2:05.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        if (hours > 0) {
            return hours + ":" + minutes + ":" + ((seconds < 10 ? "0" : "") + seconds);
        } else {
            return minutes + ":" + ((seconds < 10 ? "0" : "") + seconds);
        }
    }

    /**
     * Sets the URL and prepares synchronously on the calling thread, then rewinds the bar. Any
     * failure is only logged.
     */
    public static void prepareMedia() {
        // setDataSource is valid only on an idle player, so this relies on resetPlayer having run
        // first.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Cleared only on success, so after a failed prepare the next tap tries again.
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the player to idle and the controls to their start: play icon, bar at 0 and time
     * 0:00. The player object is kept, not released, so it must go through prepareMedia before it
     * plays again.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer player) {
        player.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Sets the bar to position / duration * 100, so 30000 ms of 120000 ms gives 25. It reposts the
     * updater only while playing, so a pause or the end of the track stops the polling.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int)(((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only for an active network that the system has validated. No active network, or
     * any exception, gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities activeNetwork = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return activeNetwork != null && activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
